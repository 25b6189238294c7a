/*
 * Plain data record for an index: its name, the names of the fields it covers, and two system
 * flags. All fields are public and mutable.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class IndexDefinition implements org.omg.CORBA.portable.IDLEntity
{
  public String indexName = null;
  public String[] fieldNames = null;
  public boolean isSystemIndex = false;
  public boolean isMandatorySystemIndex = false;

  public IndexDefinition()
  {
  }

  public IndexDefinition(String _indexName, String[] _fieldNames, boolean _isSystemIndex, boolean _isMandatorySystemIndex)
  {
    indexName = _indexName;
    // Keeps the caller's array reference rather than a copy, so later changes to that array show
    // up here.
    fieldNames = _fieldNames;
    isSystemIndex = _isSystemIndex;
    isMandatorySystemIndex = _isMandatorySystemIndex;
  }

}

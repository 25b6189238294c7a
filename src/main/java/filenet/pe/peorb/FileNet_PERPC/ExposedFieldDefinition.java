package filenet.pe.peorb.FileNet_PERPC;

/** A tag interface, all CORBA structures must have this inteface*/

public final class ExposedFieldDefinition implements org.omg.CORBA.portable.IDLEntity
{

    /** fieldName, member variable */
    public String fieldName = null;

    /** type, member variable */
    public int type = 0;

    /** length, member variable */
    public int length = 0;

    /** isSystemField, member variable */
    public boolean isSystemField = false;

    /** isMandatorySystemField, member variable */
    public boolean isMandatorySystemField = false;

    /** sourceName, member variable */
    public String sourceName = null;

    /** sourceType, member variable */
    public int sourceType = 0;

    /** prompt, member variable */
    public String prompt = null;

    /** default constructor */
    public ExposedFieldDefinition ()
    {
    } // ctor

    /** constructor, parameterized */
    public ExposedFieldDefinition (String _fieldName, int _type, int _length, boolean _isSystemField, boolean _isMandatorySystemField, String _sourceName, int _sourceType, String _prompt)
    {
        // All eight values are stored as given; fieldName, sourceName and prompt need non-null
        // values before the struct is marshalled, because CORBA strings cannot be null.
        fieldName = _fieldName;
        type = _type;
        length = _length;
        isSystemField = _isSystemField;
        isMandatorySystemField = _isMandatorySystemField;
        sourceName = _sourceName;
        sourceType = _sourceType;
        prompt = _prompt;
    } // ctor

} // class ExposedFieldDefinition

/*
 * Two-string IDL struct; StringAndStringHelper writes k before v and reads them back in that same
 * order.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndString implements org.omg.CORBA.portable.IDLEntity
{
  public String k = null;
  public String v = null;

  public StringAndString ()
  {
  } // ctor

  public StringAndString (String _k, String _v)
  {
    k = _k;
    v = _v;
  } // ctor

} // class StringAndString

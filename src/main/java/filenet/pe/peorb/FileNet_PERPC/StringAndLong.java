/*
 * Two-field IDL struct holding a string and a 32-bit int, which are encoded in that order.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndLong implements org.omg.CORBA.portable.IDLEntity
{
  public String s = null;
  public int l = 0;

  public StringAndLong ()
  {
  } // ctor

  public StringAndLong (String _s, int _l)
  {
    s = _s;
    l = _l;
  } // ctor

} // class StringAndLong

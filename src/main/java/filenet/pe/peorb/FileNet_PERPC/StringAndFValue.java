/*
 * Two-field IDL struct pairing a string with an FValue; StringAndFValueHelper encodes s before v.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndFValue implements org.omg.CORBA.portable.IDLEntity
{
  public String s = null;
  public filenet.pe.peorb.FileNet_PERPC.FValue v = null;

  public StringAndFValue ()
  {
  } // ctor

  public StringAndFValue (String _s, filenet.pe.peorb.FileNet_PERPC.FValue _v)
  {
    s = _s;
    v = _v;
  } // ctor

} // class StringAndFValue

/*
 * Boxes a StepProcessorInfo array so a CORBA operation can pass it through an out or inout
 * parameter, leaving encoding, decoding and the type code to StepProcessorInfoArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StepProcessorInfoArrayHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo value[] = null;

  public StepProcessorInfoArrayHolder ()
  {
  }

  public StepProcessorInfoArrayHolder (filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the whole array reference instead of filling the existing array.
    value = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.type ();
  }

}

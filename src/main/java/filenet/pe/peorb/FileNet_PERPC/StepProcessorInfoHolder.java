/*
 * Boxes a single StepProcessorInfo for CORBA out and inout parameters; reading replaces the held
 * value through StepProcessorInfoHelper.read, and writing and the type code come from the same
 * helper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StepProcessorInfoHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo value = null;

  public StepProcessorInfoHolder ()
  {
  }

  public StepProcessorInfoHolder (filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo initialValue)
  {
    // Stores the reference as given, so no copy is made.
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.type ();
  }

}

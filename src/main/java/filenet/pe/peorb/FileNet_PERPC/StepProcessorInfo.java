/*
 * Plain data struct that mirrors an IDL struct of eight fields and has no behavior; its field
 * order matches the order in which StepProcessorInfoHelper writes and reads them.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StepProcessorInfo implements org.omg.CORBA.portable.IDLEntity
{
  public int id = 0;
  public int ProcessorType = 0;
  public String Name = null;
  public int AppType = 0;
  /**
   * Held by reference: the full constructor stores the caller's array as given, without copying
   * it.
   */
  public filenet.pe.peorb.FileNet_PERPC.StringAndLong Locations[] = null;
  public int width = 0;
  public int height = 0;
  public String appName = null;

  public StepProcessorInfo ()
  {
  } // ctor

  public StepProcessorInfo (int _id, int _ProcessorType, String _Name, int _AppType, filenet.pe.peorb.FileNet_PERPC.StringAndLong[] _Locations, int _width, int _height, String _appName)
  {
    id = _id;
    ProcessorType = _ProcessorType;
    Name = _Name;
    AppType = _AppType;
    Locations = _Locations;
    width = _width;
    height = _height;
    appName = _appName;
  } // ctor

} // class StepProcessorInfo

package filenet.pe.peorb.FileNet_PERPC;

/**
 * Call count and timing of one server call.
 */
public final class PECallStats implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * procTimePerCallInMs is in milliseconds and totalTimeInSec is in seconds. Convert before
   * comparing them.
   */
  public String rpcName = null;
  public int nCalls = 0;
  public double procTimePerCallInMs = (double)0;
  public double totalTimeInSec = (double)0;

  public PECallStats ()
  {
  } // ctor

  public PECallStats (String _rpcName, int _nCalls, double _procTimePerCallInMs, double _totalTimeInSec)
  {
    rpcName = _rpcName;
    nCalls = _nCalls;
    procTimePerCallInMs = _procTimePerCallInMs;
    totalTimeInSec = _totalTimeInSec;
  } // ctor

} // class PECallStats

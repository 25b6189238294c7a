/*
 * Holds this configuration as a plain mutable record whose public fields SystemConfigInfoHelper
 * reads and writes in declaration order. The no-argument constructor leaves every array null and
 * every number and flag at zero or false.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The whole configuration of an isolated region as transferred: queues, rosters, logs, application spaces, step processors and settings.
 */
public final class SystemConfigInfo implements org.omg.CORBA.portable.IDLEntity
{
  public filenet.pe.peorb.FileNet_PERPC.QueueDefinition[] queueDefs = null;
  public filenet.pe.peorb.FileNet_PERPC.RosterDefinition[] rosterDefs = null;
  public filenet.pe.peorb.FileNet_PERPC.LogDefinition[] logDefs = null;
  public filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfo[] appSpaces = null;
  /**
   * stepProcessors and attributes must be non-null before SystemConfigInfoHelper.write, because
   * their array helpers read value.length.
   */
  public filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo[] stepProcessors = null;
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] attributes = null;
  /**
   * The three int fields travel as CORBA tk_long, a 32-bit value that matches Java int.
   */
  public int loggingState = 0;
  public int maxDBOperations = 0;
  public int maxInstructions = 0;
  /**
   * Marshalled through LongArrayHelper, at member index 9 of the struct type code.
   */
  public int[] serverIDs = null;
  public boolean statisticsCollection = false;
  public boolean trackAttachmentReferences = false;

  public SystemConfigInfo ()
  {
  } // ctor

  /**
   * Stores the given array references directly, so any later change the caller makes to those
   * arrays shows through this object.
   */
  public SystemConfigInfo (filenet.pe.peorb.FileNet_PERPC.QueueDefinition[] _queueDefs, filenet.pe.peorb.FileNet_PERPC.RosterDefinition[] _rosterDefs, filenet.pe.peorb.FileNet_PERPC.LogDefinition[] _logDefs, filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfo[] _appSpaces, filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo[] _stepProcessors, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _attributes, int _loggingState, int _maxDBOperations, int _maxInstructions, int[] _serverIDs, boolean _statisticsCollection, boolean _trackAttachmentReferences)
  {
    queueDefs = _queueDefs;
    rosterDefs = _rosterDefs;
    logDefs = _logDefs;
    appSpaces = _appSpaces;
    stepProcessors = _stepProcessors;
    attributes = _attributes;
    loggingState = _loggingState;
    maxDBOperations = _maxDBOperations;
    maxInstructions = _maxInstructions;
    serverIDs = _serverIDs;
    statisticsCollection = _statisticsCollection;
    trackAttachmentReferences = _trackAttachmentReferences;
  } // ctor

} // class SystemConfigInfo

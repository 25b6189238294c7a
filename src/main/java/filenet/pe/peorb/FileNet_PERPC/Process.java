package filenet.pe.peorb.FileNet_PERPC;

/**
 * The workflow that a work object runs in: roster, event log, work class, workflow number, milestones and ids.
 */
public final class Process implements org.omg.CORBA.portable.IDLEntity
{
  public String RosterName = null;
  public String EventLogName = null;
  public String WorkClassName = null;
  public String WorkflowNumber = null;
  /**
   * Stays null until set, and ProcessHelper.write passes it on without a null check.
   */
  public filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition[] MileStoneDefs = null;
  public int WorkSpaceId = 0;
  public int WorkClassId = 0;

  public Process ()
  {
  } // ctor

  /**
   * The array is stored by reference, so later changes to the caller's array show through
   * MileStoneDefs.
   */
  public Process (String _RosterName, String _EventLogName, String _WorkClassName, String _WorkflowNumber, filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition[] _MileStoneDefs, int _WorkSpaceId, int _WorkClassId)
  {
    RosterName = _RosterName;
    EventLogName = _EventLogName;
    WorkClassName = _WorkClassName;
    WorkflowNumber = _WorkflowNumber;
    MileStoneDefs = _MileStoneDefs;
    WorkSpaceId = _WorkSpaceId;
    WorkClassId = _WorkClassId;
  } // ctor

} // class Process

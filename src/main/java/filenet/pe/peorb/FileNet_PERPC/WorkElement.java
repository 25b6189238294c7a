package filenet.pe.peorb.FileNet_PERPC;

/**
 * The fields of one work object together with its id.
 */
public final class WorkElement implements org.omg.CORBA.portable.IDLEntity
{
  public filenet.pe.peorb.FileNet_PERPC.Field[] fields = null;
  public filenet.pe.peorb.FileNet_PERPC.WorkObjectId wobId = null;

  public WorkElement ()
  {
  } // ctor

  /**
   * Stores both references as given. The fields array is shared with the caller, not copied.
   */
  public WorkElement (filenet.pe.peorb.FileNet_PERPC.Field[] _fields, filenet.pe.peorb.FileNet_PERPC.WorkObjectId _wobId)
  {
    fields = _fields;
    wobId = _wobId;
  } // ctor

} // class WorkElement

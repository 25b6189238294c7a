package filenet.pe.peorb.FileNet_PERPC;

/**
 * A user or group: domain, short, distinguished and display names, GUID, security id and participant type.
 */
public final class ParticipantStruct implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * All string fields start null and write_string receives them with no null check, so set each
   * one before marshalling.
   */
  public String domainName = null;
  public String participantName = null;
  public String distinguishedName = null;
  public String displayName = null;
  public String GUID = null;
  public int userId = 0;
  public int type = 0;

  public ParticipantStruct ()
  {
  } // ctor

  /**
   * Stores each argument as given, in the same order as the fields and as ParticipantStructHelper
   * reads and writes them.
   */
  public ParticipantStruct (String _domainName, String _participantName, String _distinguishedName, String _displayName, String _GUID, int _userId, int _type)
  {
    domainName = _domainName;
    participantName = _participantName;
    distinguishedName = _distinguishedName;
    displayName = _displayName;
    GUID = _GUID;
    userId = _userId;
    type = _type;
  } // ctor

} // class ParticipantStruct

/*
 * Plain data record for a milestone, made up of a name, an integer level and a message. Its fields
 * are public and start as null or 0.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class MileStoneDefinition implements org.omg.CORBA.portable.IDLEntity
{
  public String MileStoneName = null;
  public int MileStoneLevel = 0;
  public String MileStoneMessage = null;

  public MileStoneDefinition()
  {
  }

  public MileStoneDefinition(String _MileStoneName, int _MileStoneLevel, String _MileStoneMessage)
  {
    MileStoneName = _MileStoneName;
    MileStoneLevel = _MileStoneLevel;
    MileStoneMessage = _MileStoneMessage;
  }

}

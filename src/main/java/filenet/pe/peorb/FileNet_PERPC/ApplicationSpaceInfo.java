/*
 * Plain CORBA data record of nine public fields. ApplicationSpaceInfoHelper marshals it in its own
 * fixed field order, which differs from the declaration order here.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class ApplicationSpaceInfo implements org.omg.CORBA.portable.IDLEntity
{
    public String name = null;
    public String description = null;
    public ParticipantStruct readSecurityPx[] = null;
    
    /**
     * Leaves the object and array fields null and the ints 0 until the caller or
     * ApplicationSpaceInfoHelper.read fills them.
     */
    public ApplicationSpaceInfo(){}
    
    public ParticipantStruct writeSecurityPx[] = null;
    public RoleDefinitionInfo roles[] = null;
    public RoleDefinitionInfo deletedRoles[] = null;
    public StringAndFValue attributes[] = null;
    public int revision = 0;
    public int objId = 0;
    
    /**
     * Stores each argument in its field as given; the arrays are kept by reference, not copied.
     */
    public ApplicationSpaceInfo (String _name, String _description, ParticipantStruct[] _readSecurityPx, ParticipantStruct[] _writeSecurityPx, RoleDefinitionInfo[] _roles, RoleDefinitionInfo[] _deletedRoles, StringAndFValue[] _attributes, int _revision, int _objId)
    {
        name = _name;
        description = _description;
        readSecurityPx = _readSecurityPx;
        writeSecurityPx = _writeSecurityPx;
        roles = _roles;
        deletedRoles = _deletedRoles;
        attributes = _attributes;
        revision = _revision;
        objId = _objId;
    }
    
} // class ApplicationSpaceInfo

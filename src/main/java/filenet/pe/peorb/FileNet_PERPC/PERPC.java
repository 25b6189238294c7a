package filenet.pe.peorb.FileNet_PERPC;

/**
 * The object reference of the process engine server.
 */
public interface PERPC extends PERPCOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface PERPC

package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * The directory interface as a CORBA object reference.
 */
public interface cemprpc extends cemprpcOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface cemprpc

/*
 * Client-side RMI proxy for IVWCommand. sendCommand packs its five arguments into an array, boxing
 * the two ints, and passes them through the RemoteRef together with the reflected
 * IVWCommand.sendCommand Method and its long hash. The static initializer looks that Method up
 * once, when the class loads.
 */
package filenet.vw.router;

import filenet.vw.api.VWException;
import filenet.vw.server.IVWCommand;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class VWCommandForward_Stub extends RemoteStub
    implements IVWCommand, Remote
{

    public VWCommandForward_Stub(RemoteRef ref)
    {
        super(ref);
    }

	/**
	 * Turns a missing class into NoClassDefFoundError, so the static initializer fails with a
	 * linkage error and needs no checked catch.
	 */
	static Class classForName(String s){
		try{
			return Class.forName(s);
		}catch(ClassNotFoundException classnotfoundexception){
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
    
    public byte[] sendCommand(int rpcNumber, byte commandData[], int viewId, byte logonHandles[][], int serverIds[])
        throws VWException, RemoteException
    {
        try
        {
            Object args[] = {
                new Integer(rpcNumber), commandData, new Integer(viewId), logonHandles, serverIds
            };
            // The long is the operation hash that identifies sendCommand to the remote side.
            Object result = ref.invoke(this, sendCommandMethod, args, -1156429294643902135L);
            return (byte[])result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VWException vwexception)
        {
            throw vwexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    private static final long serialVersionUID = 2L;
    private static Method sendCommandMethod;
    
    /**
     * Class objects are cached lazily; "[B", "[[B" and "[I" are the JVM names for byte[], byte[][]
     * and int[].
     */
    static Class iVWCommandClass;
    static Class byteArrayClass;
    static Class byteArrayArrayClass;
    static Class intArrayClass;

    static 
    {
        try
        {
            sendCommandMethod = (iVWCommandClass != null ? iVWCommandClass : (iVWCommandClass = classForName("filenet.vw.server.IVWCommand"))).getMethod("sendCommand", new Class[] {
                Integer.TYPE, (byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))), Integer.TYPE, (byteArrayArrayClass != null ? byteArrayArrayClass : (byteArrayArrayClass = classForName("[[B"))), (intArrayClass != null ? intArrayClass : (intArrayClass = classForName("[I")))
            });
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // If sendCommand cannot be found, the class fails to initialise with
            // NoSuchMethodError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}

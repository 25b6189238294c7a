/*
 * Client-side RMI stub for IVWCommand that forwards sendCommand to a remote object through the
 * RemoteRef given at construction. A static initializer resolves the interface's sendCommand
 * Method once, using class$ to load the array parameter types. Each call boxes the int arguments,
 * invokes through the reference and casts the reply to byte[].
 */
package filenet.vw.router;

public final class VWServerForward_Stub extends java.rmi.server.RemoteStub
        implements filenet.vw.server.IVWCommand, java.rmi.Remote
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_sendCommand_0;
    
    static Class byteArrayClass;
    static Class byteArrayArrayClass;
    static Class intArrayClass;
    
    static
    {
        try
        {
            // "[B", "[[B" and "[I" are the JVM names of byte[], byte[][] and int[]; each class is
            // loaded once and cached in its static field.
            $method_sendCommand_0 =
                    filenet.vw.server.IVWCommand.class.getMethod(
                    "sendCommand", new java.lang.Class[]
            {
                Integer.TYPE,
                        ((byteArrayClass != null)
                        ? byteArrayClass
                        : (byteArrayClass = class$("[B"))), Integer.TYPE,
                        ((byteArrayArrayClass != null)
                        ? byteArrayArrayClass
                        : (byteArrayArrayClass = class$("[[B"))),
                        ((intArrayClass != null)
                        ? intArrayClass
                        : (intArrayClass = class$("[I")))
            });
        }
        catch (java.lang.NoSuchMethodException e)
        {
            // If the interface has no matching sendCommand, class initialization fails and the
            // stub cannot be used at all.
            throw new java.lang.NoSuchMethodError(
                    "stub class initialization failed");
        }
    }
    
    // constructors
    public VWServerForward_Stub(java.rmi.server.RemoteRef ref)
    {
        super(ref);
    }
    
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException exception)
        {
            // Turns a failed class lookup into an Error, since the static initializer that calls
            // this declares no checked exceptions.
            throw new NoClassDefFoundError(exception.getMessage());
        }
        
    }
    
    // implementation of sendCommand(int, byte[], int, byte[][], int[])
    public byte[] sendCommand(int $param_int_1, byte[] $param_arrayOf_byte_2,
            int $param_int_3, byte[][] $param_arrayOf_arrayOf_byte_4,
            int[] $param_arrayOf_int_5)
            throws filenet.vw.api.VWException, java.rmi.RemoteException
    {
        try
        {
            // The long constant is passed as the operation-number argument of RemoteRef.invoke,
            // alongside the resolved Method.
            Object $result = ref.invoke(this, $method_sendCommand_0,
                    new java.lang.Object[]
            {
                new java.lang.Integer($param_int_1),
                        $param_arrayOf_byte_2, new java.lang.Integer($param_int_3),
                        $param_arrayOf_arrayOf_byte_4, $param_arrayOf_int_5
            }, -1156429294643902135L);
            return ((byte[]) $result);
        }
        catch (java.lang.RuntimeException e)
        {
            // Runtime, remote and VWException failures pass through unchanged; any other checked
            // exception is wrapped in UnexpectedException, because sendCommand declares no others.
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (filenet.vw.api.VWException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }
}

/*
 * Runs one remote command for one connection point. The static table maps each public IPECommands
 * method name to its reflective Method, keeping only one Method per name. sendCommand looks the
 * name up, decodes the argument array from bytes, invokes the method on the held IPECommands and
 * encodes the result back to bytes. Any failure becomes a server SOAP fault.
 */
package filenet.vw.soap.server;

import filenet.pe.soap.SOAPUtility;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.IPECommands;
import filenet.vw.soap.util.VWSOAPUtils;

import java.util.Hashtable;

import org.apache.soap.SOAPException;

class VWSOAPCommandHandler
{

    private VWSOAPSessionInfo   m_peregrineSession= null;
    private VWRouterInfo        m_routerInfo     = null;
    private IPECommands         m_command        = null;
    private IVWCommandManager   m_commandManager = null;
    protected static Logger exceptionLogger=  Logger.getLogger("filenet.pe.rpc.exception");
    private static String m_className = "VWSOAPCommandHandler";
    private String              m_prefix         = "";
    private static Hashtable IPECommandsMethodsTable;
    // IPECommands methods indexed by name, used to dispatch RPCs
    static {
        java.lang.reflect.Method[] ms = IPECommands.class.getMethods();
        int nMethods = ms == null ? 0 : ms.length;
        IPECommandsMethodsTable = new Hashtable(nMethods);
        for ( int i = 0 ; i < nMethods; i++ ) {
            IPECommandsMethodsTable.put(ms[i].getName(), ms[i]);
        }
    }

    public static String _get_FILE_DATE()
    {
        return "$Date:   01 Nov 2006 15:15:24  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.24  $";
    }

    protected VWSOAPCommandHandler(VWRouterInfo routerInfo,
                                 IPECommands cmd,
                                 VWSOAPSessionInfo peregrineSession, IVWCommandManager commandManager) throws SOAPException
    {
        m_routerInfo = routerInfo;
        m_command = cmd;
        m_peregrineSession = peregrineSession;
        // Prefix that goes into the timer and log method label, so entries show which router URL
        // served the call.
        m_prefix = "soapserver[" + routerInfo.getFullURL() + "] " ;
        m_commandManager = commandManager;
    }

    public byte[] sendCommand(String rpc, byte[] svrCmd) throws SOAPException
    {
        String m_method = "sendCommand:"+m_prefix+" RPC="+rpc;
        VWTimerLog timer = new VWTimerLog(m_method);
        try
        {
            // An unknown RPC name is thrown here and turned into a SOAP fault by the catch block
            // below.
            java.lang.reflect.Method m = (java.lang.reflect.Method)IPECommandsMethodsTable.get(rpc);
            if ( m == null)
                throw new Exception("Unable to find "+rpc);
            // The payload must decode to an Object[] whose length and types match the looked-up
            // method, or invoke fails.
            Object[] params = (Object[]) SOAPUtility.BytesToObject(rpc, svrCmd);
            if ( m_command == null )
            {
                // Gets a command when none is held, for example after cleanup cleared it. The true
                // flag asks the manager for a fresh connection.
                m_command = m_commandManager.getCommand(m_routerInfo.getFullURL(),true);
            }
            Object res = m.invoke(m_command, params);

            return SOAPUtility.ObjectToBytes(rpc, res);

        }
        catch (Throwable ex) {
            // Unwraps wrapper exceptions such as InvocationTargetException, so the log and fault
            // describe the real cause.
            Throwable t = VWException.getRealCause(ex);
            String s = VWException.DescribeThrowableAndItsCauseWithStackFrames(t, 20);
            exceptionLogger.severe(m_className,m_method,s);
            // For a VWException, the fault string carries the exception itself base64-serialized
            // instead of the text description logged above.
            if(t instanceof VWException)
                s = VWSOAPUtils.base64ObjectSerializer(t);
            throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER, s, t);
        }
        finally {
            // Stops the timer whether the call returned or faulted.
            timer.stop();
        }
    }

    /**
     * Drops the session, router and command references. m_commandManager and m_prefix are kept.
     */
    public synchronized void cleanup() {
        // remove pointers
        m_peregrineSession = null;
        m_routerInfo = null;
        m_command = null;
    }
}

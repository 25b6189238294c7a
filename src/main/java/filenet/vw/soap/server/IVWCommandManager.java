package filenet.vw.soap.server;

import filenet.vw.server.IPECommands;

import org.apache.soap.SOAPException;

/**
 * Keeps the process engine command sessions of a SOAP service, one a connection point.
 */
public interface IVWCommandManager
{
    /**
     * fullCP names the connection point whose session is returned; failures come back as
     * SOAPException.
     */
    public IPECommands getCommand(String fullCP, boolean reconnect) throws SOAPException;
}

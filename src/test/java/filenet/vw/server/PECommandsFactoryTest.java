package filenet.vw.server;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The factory's choice of transport for a SOAP router URL (the CORBA choice is taken by every
 * logon through VWSession against the process engine stand-in).
 */
public class PECommandsFactoryTest
{
    @Test
    public void soapRouterURLGoesOverSOAP() throws Exception
    {
        String url = "http://localhost:1/pe/vwsoaprouter?CP1";
        // Nothing listens on port 1, so the SOAP transport is picked from the URL alone without
        // connecting.
        IPECommands c = PECommandsFactory.getPECommands(null, "PEAdmin", "peadmin1", url);
        assertEquals("filenet.pe.soap.SOAPClientSession", c.getClass().getName());
        assertEquals(url, c.getServiceDestination());
    }
}

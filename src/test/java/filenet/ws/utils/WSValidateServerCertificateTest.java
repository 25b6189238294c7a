package filenet.ws.utils;

import static org.junit.Assert.*;

import filenet.ws.utils.jsse.WSJSSETest;

import java.util.Properties;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job "validate servers": each https server is reached with a handshake; a certificate that the
 * trust store does not vouch for fails it unless auto-trust is set.
 */
public class WSValidateServerCertificateTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private Properties m_savedProperties;

    @Before
    public void saveProperties()
    {
        m_savedProperties = (Properties) System.getProperties().clone();
    }

    @After
    public void restoreProperties()
    {
        System.setProperties(m_savedProperties);
    }

    @Test
    public void selfSignedServerIsNotTrustedWhenAutoTrustIsNotSet() throws Exception
    {
        WSJSSETest.useTestFolders(m_tmp);
        System.clearProperty("filenet.ws.ssl.autotrust");
        try (SSLServerSocket server = WSJSSETest.selfSignedServer(m_tmp.getRoot()))
        {
            WSValidateServerCertificate validator = new WSValidateServerCertificate();
            boolean[] res = validator.validateServers(new String[] {"https://localhost:" + server.getLocalPort() + "/"});
            assertFalse("the self-signed certificate was trusted", res[0]);
            assertTrue(String.valueOf(validator.getValidateServerExceptions()[0]),
                validator.getValidateServerExceptions()[0] instanceof SSLHandshakeException);
        }
    }
}

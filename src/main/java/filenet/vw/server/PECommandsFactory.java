package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.VWTokenHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.VWSOAPRouterURL;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

/**
 * Opens the command session (IPECommands) for a connection point, picking the transport from
 * its URL: a SOAP router URL (see VWSOAPRouterURL) goes over SOAP
 * (filenet.pe.soap.SOAPClientSession); a bootstrap URL, a connection point name, a CORBA URL or a
 * router URL goes over CORBA (filenet.pe.peorb.client.ORBSession).
 * <p>
 * The transports are loaded by name, so the API does not depend on them at build time.
 */
public final class PECommandsFactory
{
    /**
     * These classes are loaded by name. Renaming or moving them breaks this factory at run time,
     * with no build error.
     */
    private static final String CORBA_SESSION = "filenet.pe.peorb.client.ORBSession";
    private static final String SOAP_SESSION = "filenet.pe.soap.SOAPClientSession";

    private static final Logger logger = Logger.getLogger("filenet.vw.server");
    private static final String m_className = "PECommandsFactory";

    private PECommandsFactory()
    {
    }

    /**
     * Opens a command session and logs on.
     *
     * @param domain the user's domain (realm), or null
     * @param user the user name, or a logon token (then password is null)
     * @param password the password, or null with a token
     * @param url the connection point: SOAP router URL, bootstrap URL or connection point name
     * @exception VWException when the logon fails
     */
    public static IPECommands getPECommands(String domain, String user, String password, String url)
            throws VWException
    {
        // The SOAP check comes first. Anything that parses as a SOAP router URL goes over SOAP;
        // everything else, null included, goes over CORBA.
        VWSOAPRouterURL soapURL = soapRouterURL(url);
        if (soapURL != null)
        {
            // SOAP sessions carry the user as a token; a token given as the user goes as it is.
            String token = password == null ? user : VWTokenHelper.GetToken(user, password, null, soapURL.getRouterName());
            // getConstructor matches exact parameter types, so the session class needs a public
            // (String, VWSOAPRouterURL) constructor.
            return create(SOAP_SESSION, new Class[] { String.class, VWSOAPRouterURL.class }, new Object[] { token, soapURL });
        }
        // The order is url, user, password, domain. Swapping these Strings still compiles but
        // fails only at logon.
        return create(CORBA_SESSION, new Class[] { String.class, String.class, String.class, String.class },
                new Object[] { url, user, password, domain });
    }

    /**
     * Opens a command session without credentials: the CORBA session logs on with the current
     * JAAS subject, the SOAP session with the session the router URL names.
     *
     * @exception VWException when the logon fails
     */
    public static IPECommands getPECommandsFromURL(String url) throws VWException
    {
        VWSOAPRouterURL soapURL = soapRouterURL(url);
        if (soapURL != null)
            return create(SOAP_SESSION, new Class[] { String.class, VWSOAPRouterURL.class }, new Object[] { null, soapURL });
        return create(CORBA_SESSION, new Class[] { String.class }, new Object[] { url });
    }

    /**
     * The SOAP router URL, or null when the URL is not one.
     */
    private static VWSOAPRouterURL soapRouterURL(String url)
    {
        // A null URL is not a SOAP URL, so it falls through to CORBA.
        if (url == null)
            return null;
        try
        {
            return new VWSOAPRouterURL(url);
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    private static IPECommands create(String className, Class[] types, Object[] args) throws VWException
    {
        String m_method = "create:" + className;
        try
        {
            Constructor c = Class.forName(className).getConstructor(types);
            return (IPECommands) c.newInstance(args);
        }
        catch (InvocationTargetException e)
        {
            // The session constructor's own failure, such as a refused logon, is unwrapped. A
            // VWException passes through unchanged, and anything else is wrapped so callers only
            // ever see VWException.
            Throwable t = e.getTargetException();
            if (t instanceof VWException)
                throw (VWException) t;
            logger.throwing(m_className, m_method, t);
            throw new VWException(t);
        }
        catch (Exception e)
        {
            // the transport is not in this installation
            logger.throwing(m_className, m_method, e);
            // This is also reached when the constructor is missing or the class is not an
            // IPECommands, not only when the class is absent.
            VWException vwe = new VWException("vw.server.PECommandsFactoryNoTransport",
                    "The transport {0} is not available.", className);
            vwe.setCause(e);
            throw vwe;
        }
    }
}

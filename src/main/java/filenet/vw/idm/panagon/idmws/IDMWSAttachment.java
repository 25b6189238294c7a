/*
 * Links repository items (folders, documents and stored searches) to JavaScript functions in the
 * page that hosts the applet. getAttachment parses a colon-separated path and hands its parts to
 * getItem, which picks the subclass by type code; fromIVWIDMItem does the same from an existing
 * item. Instance invoke and the static logon/logoff methods take the applet from the shared
 * factory properties. They add credentials from a library token, or else the session token, and
 * then call a named window function through JSObject. Smaller helpers read product, viewer and
 * base URL from the same properties.
 */
package filenet.vw.idm.panagon.idmws;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.panagon.VWIDMAuthToken;
import filenet.vw.idm.panagon.VWPanagonFactoryProperties;
import filenet.vw.idm.toolkit.IDMUtilities;
import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.IVWParameterConstants;

import java.applet.Applet;
import java.io.Serializable;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

public class IDMWSAttachment implements Serializable , IVWParameterConstants
{
	protected static final int m_width = 700;
	protected static final int m_height = 500;
	/**
	 * Refreshed after a successful script call in invoke, when it is not null.
	 */
	IVWIDMItem m_item = null;
	/**
	 * Item id and library name are the first two arguments of every script call made by invoke.
	 */
	String m_id = null;
	String m_lib = null;
	Applet m_applet = null;
	/**
	 * Passed to the script as a string, so the default gives "2"; getAttachment accepts only 1 or
	 * 2 for this value.
	 */
	int m_libType = 2;
	protected static Logger logger = Logger.getLogger("filenet.vw.idm");
	private static final String m_className = "IDMWSAttachment";

	protected void invoke(String jsFunction)
		throws VWException
	{
		// With JavaScript disabled the call is skipped silently, with no exception.
		if (!IDMUtilities.JavascriptEnabled()) return;
		
		// Carries function, id and library, so log entries say which call failed.
		final String m_method = "invoke " + jsFunction + " for " + m_id + ", in " + m_lib;
		
		JSObject window = null;
		Object[] parameters = null;
		Object retVal = null;
		// Three arguments without credentials, seven with them.
		int paramCount = 3;

		// get the VW Factory
        IVWIDMFactory m_vwIDMFactory = VWIDMBaseFactory.instance();
	    VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties) m_vwIDMFactory.getProperties();
	
	    //	check for an applet!
	    m_applet = factoryProperties.getApplet();
	    // A missing applet is an error, but an inactive one (below) just returns without calling
	    // anything.
	    if (m_applet == null)
	    {
	        throw new VWException("idm.panagon.idmws.invoke0", "Invalid environment.  No applet was configured!");
	    }
     
        // bail out if the applet is inactive
        if (!m_applet.isActive()){
			return;
        }
	
	    // Any failure, in the script call or in the refresh, becomes a VWException naming the
	    // function, the id and the cause's message.
	    try
	    {
	        logger.entering(m_className, m_method);   
	    
			// get the optional library auth token
			VWIDMAuthToken authInfo = VWIDMAuthToken.getLibAuthInfo(m_lib);
			
			// check for the user info
			StringBuffer buf = new StringBuffer();
			buf.append("Calling ").append(jsFunction).append(" for library ").append(m_lib);
			// The library's own token wins, and the session token is only the fallback; buf
			// records which one was used.
			if (authInfo == null)
			{
				authInfo = VWIDMAuthToken.getVWSessionToken();
				if (authInfo != null)
					buf.append(" with a VW token");
			}
			else
			{
				buf.append(" with a library token");
			}
			if (authInfo!=null)
				buf.append(", user=").append(authInfo.getInternalUserName());
				
			// Printed to standard output rather than the logger; only the internal user name is
			// added, never the password.
			System.out.println(buf.toString());
			
			// collect the parameters
			if (authInfo!=null)
				paramCount = 7;
				
			// With credentials, for example: {id, lib, "2", user, password, group, token}.
			parameters = new Object[paramCount];
			parameters[0] = m_id;
			parameters[1] = m_lib;
			parameters[2] = String.valueOf(m_libType);
			if (authInfo!=null)
			{
				parameters[3] = authInfo.getUserName();
				parameters[4] = authInfo.getPassword();
				parameters[5] = authInfo.getGroup();
				parameters[6] = authInfo.getToken();
			}
			
			// get the applet window.
			window = JSObject.getWindow(m_applet);
			
			// call the window method
			window.call(jsFunction, parameters);
			
			// refresh the pane
			if (m_item!=null)
			    m_item.refresh();
	    	
	    } // try
	    catch(Exception e)
	    {
            logger.throwing(m_className, m_method, e);
	        throw new VWException("idm.panagon.idmws.invoke", "Failed to call {0} for: {1} of {2}. {3}", jsFunction, m_id, e.getMessage() );
	    }
    }
    
	/**
	 * Expects type:libtype:lib:id. For example, "3:1:LIB:42" gives an IDMWSDocument with library
	 * type 1 for id "42" in LIB. StringTokenizer skips empty tokens, so "3::1" reads like "3:1".
	 */
	public static IVWIDMAttachment getAttachment(String path) throws VWException
	{
		// type:libtype:lib:id

		StringTokenizer stmp = new StringTokenizer(path, ":");
		if ( stmp.hasMoreTokens() )
		{
			int type;
			String s = stmp.nextToken();
			try
			{
				type = Integer.parseInt(s);
			}
			catch(Exception e)
			{
				throw new VWException("idm.panagon.idmws.att.getItem2a", "{0}: Invalid type.", path);
			}

			if ( stmp.hasMoreTokens() )
			{
				int libtype;
				s = stmp.nextToken();
				try
				{
					libtype = Integer.parseInt(s);
				}
				catch(Exception e)
				{
					throw new VWException("idm.panagon.idmws.att.getItem2a1", "{0}: Invalid type.", path);
				}
				// Only library types 1 and 2 pass; anything else is rejected before the library
				// name is read.
				if ( libtype < 1 || libtype > 2 )
				{
					throw new VWException("idm.panagon.idmws.att.getItem2b1", "{0}: Invalid type.", path);
				}
				
				if ( stmp.hasMoreTokens() )
				{
					String lib = stmp.nextToken();
					if ( stmp.hasMoreTokens() )
					{
						String id = stmp.nextToken();
						// One more token is joined back with a colon, so "2:1:LIB:ab:cd" gives id
						// "ab:cd"; any tokens after that are dropped.
						if ( stmp.hasMoreTokens() )
						{
							s = stmp.nextToken();
							id = id + ":" + s;
						}
						return getItem(type, lib, libtype, id);
					}
					else
						throw new VWException("idm.panagon.idmws.att.getItem2", "{0}: Missing id.", path);
				}
				else
					throw new VWException("idm.panagon.idmws.att.getItem2", "{0}: Missing library name.", path);
			}
			else
				throw new VWException("idm.panagon.idmws.att.getItem2d", "{0}: Missing library type.", path);
			
		}
		else
			throw new VWException("idm.panagon.idmws.att.getItem2c", "{0}: Invalid IDM Item name.", path);
		
	}

	/**
	 * Type codes are 2 folder, 3 document and 4 stored search; any other code throws. libtype is
	 * not range-checked here.
	 */
	public static IVWIDMAttachment getItem(int type, String lib, int libtype, String id) throws VWException
	{
		switch(type)
		{
		case 2://folder
			return new IDMWSFolder(id, lib, libtype);
		case 3://document
			return new IDMWSDocument(id, lib, libtype);
		case 4://search
			return new IDMWSStoredSearch(id, lib, libtype);
			
		default:
			throw new VWException("idm.panagon.idmws.IDMWSAttachment.getItem", "Attachment Type Not Supported.");
		}
	}

	/**
	 * Uses the same type codes as getItem, read from item.getType().
	 */
	public static IVWIDMAttachment fromIVWIDMItem(IVWIDMItem item) throws VWException
	{
		switch(item.getType())
		{
		case 2://folder
			return new IDMWSFolder(item);
		case 3://document
			return new IDMWSDocument(item);
		case 4://search
			return new IDMWSStoredSearch(item);
			
		default:
			throw new VWException("idm.panagon.idmws.IDMWSAttachment.getItem", "Attachment Type Not Supported.");
		}
	}
	
	/**
	 * Returns false when JavaScript is off, the applet is missing or inactive, or anything throws.
	 * Otherwise it returns the script's Boolean result, and true for any other result, null
	 * included.
	 */
	public static boolean IDMWS_LibLogon(String libId, int type)
	{
		if (!IDMUtilities.JavascriptEnabled()) return false;
		
		final String m_method = "IDMWS_LibLogon:" + libId;
		
		JSObject window = null;
		Object[] parameters = null;
		Object retVal = null;
		int paramCount = 3;
		final String jsFunction = "PW_LibLogon";

		// get the VW Factory
		try
		{
	        final IVWIDMFactory m_vwIDMFactory = VWIDMBaseFactory.instance();
		    final VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties) m_vwIDMFactory.getProperties();
		
		    //	check for an applet!
		    final Applet m_applet = factoryProperties.getApplet();
	        //	bail out if the applet is inactive
	        if (m_applet==null || !m_applet.isActive()){
	            logger.warning(m_className, m_method, "NO APPLET?");
				return false;
	        }
		
	        logger.fine(m_className, m_method, "invoking PW_LibLogon.");	    

			// get the optional library auth token
			VWIDMAuthToken authInfo = VWIDMAuthToken.getLibAuthInfo(libId);
			
			// check for the user info
			if (authInfo == null)
				authInfo = VWIDMAuthToken.getVWSessionToken();
			
			// collect the parameters
			if (authInfo!=null)
				paramCount = 6;
				
			parameters = new Object[paramCount];
			parameters[0] = libId;
			parameters[1] = String.valueOf(type);
			if (authInfo!=null)
			{
                // Password and token appear only as **** in the finest log line.
                if (logger.isFinest())
                {
                    // password and token are masked
                    logger.finest(m_className, m_method, "with auth(" + authInfo.getUserName() + ",****," + authInfo.getGroup() + ",****)");
                }
				parameters[2] = authInfo.getUserName();
				parameters[3] = authInfo.getPassword();
				parameters[4] = authInfo.getGroup();
				parameters[5] = authInfo.getToken();
			}
			
			// get the applet window.
			window = JSObject.getWindow(m_applet);
			
			// call the window method
			retVal = window.call(jsFunction, parameters);
	    	
		}
		catch(Exception e)
		{
            logger.throwing(m_className, m_method, e);
            return false;
		}
		
		// A non-Boolean result counts as success.
		if (retVal instanceof Boolean)
			return ((Boolean)retVal).booleanValue();
		
		return true;
	}

	/**
	 * Reads the factory instance named "WEB_WORKFLO", not the default one. It always sends just
	 * {libId, type}, ignores the script's result, and only logs errors.
	 */
	public static void IDMWS_LibLogoff(String libId, int type)
	{
		if (!IDMUtilities.JavascriptEnabled()) return;
		
		final String m_method = "IDMWS_LibLogoff:" + libId;

		JSObject window = null;
		Object[] parameters = null;
		Object retVal = null;
		int paramCount = 3;
		final String jsFunction = "PW_LibLogoff";
		
		// get the VW Factory
		try
		{
            // get the factory properties
		    final VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties) VWIDMBaseFactory.instance("WEB_WORKFLO").getProperties();
		
		    //	check for an applet!
		    final Applet m_applet = factoryProperties.getApplet();
	        //	bail out if the applet is inactive
	        if (m_applet==null || !m_applet.isActive())
				return;

	        logger.entering(m_className, m_method);

			// collect the parameters
			paramCount = 2;
			parameters = new Object[paramCount];
			parameters[0] = libId;
			parameters[1] = String.valueOf(type);

			// get the applet window.
			window = JSObject.getWindow(m_applet);
			window.call(jsFunction, parameters);
		    logger.exiting(m_className, m_method);
		}
 		catch(Exception e)
		{
            logger.throwing(m_className, m_method, e);
		}
	}

	/**
	 * A properties lookup that throws is treated the same as product 1, so the result is true.
	 */
	protected boolean isPanagon()
	{
		try
		{
	        // get the factory and the properties
		    final VWPanagonFactoryProperties properties = (VWPanagonFactoryProperties) VWIDMBaseFactory.instance().getProperties();
		    return (properties.getProduct() == 1);
		}
		catch(Exception e)
		{
			
		}
		return true;
	}

	/**
	 * Returns an empty string both when no viewer is set and when the lookup fails, so callers
	 * never receive null.
	 */
	protected String getViewer()
	{
		try
		{
	        //	get the factory and the properties
		    final VWPanagonFactoryProperties properties = (VWPanagonFactoryProperties) VWIDMBaseFactory.instance().getProperties();
			String viewer = properties.getViewer();
			if ( viewer==null ) return "";
			return viewer;
		}
		catch(Exception e)
		{
			
		}
		return "";
	}

	/**
	 * Unlike the helpers above, a missing "baseURL" property raises a VWException instead of
	 * falling back to a default.
	 */
	protected String getBaseURL() throws VWException
	{
		String res = null;
		final IVWIDMFactoryProperties factoryProperties = VWIDMBaseFactory.instance().getProperties();
		res = (String )factoryProperties.getProperty("baseURL");
		if ( res == null )
        throw new VWException("idm.panagon.idmws.IDMWSAttachment.noBaseURL", "No Base URL is given.");
		
		return res;
	}

}//end class

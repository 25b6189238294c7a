package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import org.w3c.dom.Element;

/**
 * This class contains attributes for a particular WSRR registry.
 */
public class VWWSRRRegistry
{
	public  static final String XML_TAG_WSRR_REGISTRY    = "WSRRRegistry";

	public  static final String WSRR_TAG = XML_TAG_WSRR_REGISTRY;
	public  static final String XML_ATTRIBUTE_SERVER_NAME   = "servername";
	public  static final String XML_ATTRIBUTE_PORT          = "port";
	public  static final String XML_ATTRIBUTE_USER_INFO     = "userinfo";
	public  static final String XML_ATTRIBUTE_PUBLISH        = "publish";

	private static Logger      m_logger = Logger.getLogger("filenet.vw.base");
	protected static final String    m_className = "VWWSRRRegistry";
	
	protected String  m_sServerName = null;
	protected String  m_sPort = "";
	protected String  m_sUserName = "";
	protected String  m_sPassword = "";
	protected Element base        = null;
	private VWCapsuleAES m_encryptUtils = null;
	
	protected  boolean  m_bPublish = false;

	public static String _get_FILE_DATE() { return "$Date:   13 Jul 2007 15:54:00  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   devtwo  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.4  $"; }

	// Constructors
	/**
	 * Empty constructor
	 */
	public VWWSRRRegistry()
	{
		m_encryptUtils = new VWCapsuleAES();
	}
	
    /**
     * This constructor unpacks given value fields of a single WSRR registration.
     * @param s_serverName The registered server name.
     * @param s_port The registered WSRR Registry port.
     * @param s_decryptedUserInfo The encrypted User Name/Password information.
     * @param bPublish The publish flag.
	 */
	public VWWSRRRegistry ( String s_serverName, String s_port, String s_decryptedUserInfo, boolean bPublish) throws Exception
	{
		// A failure is logged and swallowed. A null server name or port leaves the fields after it
		// unset, and the user name and password stay empty strings.
		try
		{		
			m_encryptUtils = new VWCapsuleAES();
			m_sServerName = s_serverName.trim();
			m_sPort = s_port.trim();
			m_bPublish = bPublish;
			decryptUsernamePassword(s_decryptedUserInfo);		
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

	}

	// This constructor will be called when unpacking attributes found in a WSRRRegistry DOM element.
	public VWWSRRRegistry (Element WSRRRegistryEle) throws Exception
	{
		// Every failure here, including a null element, is logged and swallowed, so the object can
		// be left partly filled, for example with a null server name.
		try
		{		
			m_encryptUtils = new VWCapsuleAES();
			if (WSRRRegistryEle == null)
			{
				throw new VWException("filenet.vw.base.VWWSRRRegistry.constructor.DOM", "Element is null");
			}
			else
			{
				// Parse the registration information and store in their respective variables.
				m_sServerName = WSRRRegistryEle.getAttribute(XML_ATTRIBUTE_SERVER_NAME);
				m_sPort = WSRRRegistryEle.getAttribute(XML_ATTRIBUTE_PORT);
				// decrypt user, password info
				String s_decryptedUserInfo = WSRRRegistryEle.getAttribute(XML_ATTRIBUTE_USER_INFO);		
				String sPublish = WSRRRegistryEle.getAttribute(XML_ATTRIBUTE_PUBLISH);		
				// Only the exact text "1" turns publishing on. A missing attribute gives an empty
				// string, and any other value leaves it false.
				if (sPublish.compareTo("1")==0)
				{
					m_bPublish = true;
				}
				decryptUsernamePassword(s_decryptedUserInfo);		
			}		
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Return the registered ServerName
	 * @return The server name
	 */
	public String getServerName()
	{
		return m_sServerName;
	}

	/**
	 * Set the registered ServerName
	 * @param serverName The WSRR Registered ServerName
	 */
	public void setServerName(String serverName)
	{
		m_sServerName = serverName.trim();
	}

	/**
	 * Return the registered Port
	 * @return The Port number being used by the WSRRRegistry
	 */
	public String getPort()
	{
		return m_sPort;
	}

	/**
	 * Set the registered Port
	 * @param port The WSRRRegistry Port
	 */
	public void setPort(String port)
	{
		m_sPort = port.trim();
	}

	/**
	 * Return the registered WSRR user name
	 * @return The WSRR user name
	 */
	public String getUserName()
	{
		return m_sUserName;
	}

	/**
	 * Set the registered WSRR user name
	 * @param userName The WSRRRegistry user name 
	 */
	public void setUserName(String userName)
	{
		m_sUserName = userName.trim();
	}

	/**
	 * Return the WSRRRegistry's user password
	 * @return The WSRRRegistry user password
	 */
	public String getPassword()
	{
		return m_sPassword;
	}

	/**
	 * Set the WSRRRegistry's user password
	 * @param password The WSRRRegistry user password
	 */
	public void setPassword(String password)
	{
		m_sPassword = password.trim();
	}

	/**
	 * Return the Publish boolean value
	 * @return The Publish boolean
	 */
	public boolean getPublish()
	{
		return m_bPublish;
	}

	/**
	 * Set the PublishWMObjectsAsSOModels boolean value
	 * @param bPublish The PublishWMObjectsAsSOModels boolean value
	 */
	public void setPublish(boolean bPublish)
	{
		m_bPublish = bPublish;
	}

	/**
	 * Save this VWWSRRRegistry Object as a new WSRRRegistry child of an existing Element.
	 * @param parent The existing Element to which the VWWSRRRegistry Object is saved.
	 * @exception VWException  
	 */
	public void saveToXML(Element parent) throws Exception
	{
		String m_method = "saveToXML";
		
		try
		{
			base = parent.getOwnerDocument().createElement(WSRR_TAG); // "WSRRRegistry"
			// Set its attributes
			if (m_sServerName != null)
			{
				base.setAttribute(XML_ATTRIBUTE_SERVER_NAME,  m_sServerName); // "servername"
			}
			if (m_sPort != null)
			{
				base.setAttribute(XML_ATTRIBUTE_PORT,  m_sPort); // "port"
			}
			// Encrypt UserName and UserPassword before saving to an XML file
			String encryptedString = encrypt(m_sUserName, m_sPassword);
			base.setAttribute(XML_ATTRIBUTE_USER_INFO, encryptedString); 
			// Set the publishWMObjectsAsSOModels to 1 if true, 0 if false.
			base.setAttribute(XML_ATTRIBUTE_PUBLISH, m_bPublish ? "1" : "0");
			// Lastly, append this newly built Element to parent
			parent.appendChild(base);			
		}
		catch (Exception ex)
		{
			m_logger.finest(m_className, m_method, ex.toString());
			VWDebug.logException(ex);
			// Unlike the constructors, saving rethrows its failure as a VWException carrying the
			// server name.
			throw new VWException("WSRR: " + m_sServerName + " - ", ex.getLocalizedMessage());
		}
	}

	/**
	 * Extract Username and Password info out of parameter decryptedInfo.
	 * Method decrypt() will return an AuthItem Object containing Username and Password.
	 * 
	 * @param s_decryptedUserInfo Encrypted String extracted from a WSRRRegistry Element.
	 */
	private void decryptUsernamePassword (String s_decryptedUserInfo)
	{
		String m_method = "decryptUsernamePassword";
		
		try
		{
			VWAuthItem item = null;
			item = decrypt(s_decryptedUserInfo);
			
			if (item != null)
			{
				// Get username and password.
				m_sUserName = item.getName();
				m_sPassword = item.getPassword();

				// An empty password may be stored as a pair of quotes.
				if (m_sPassword != null && m_sPassword.compareTo("\"\"") == 0)
				{
					m_sPassword = "";
				}
			}
			else
			{
				// When decryption yields nothing, both credentials fall back to empty strings
				// instead of null.
				m_sUserName = "";
				m_sPassword = ""; // default this to empty string.
			}
		}
		catch (Exception ex)
		{
			m_logger.finest(m_className, m_method, ex.toString());
			VWDebug.logException(ex);
		}
	}

	/**
	 * Call to encrypt() to get back the encrypted string containing Username and Password info.
	 * Given a username and a password to encrypt and return.
	 * @param name Username
	 * @param password Password
	 * @return String containing the Username and Password info, or null on failure.
	 */
	private String encrypt(String name, String password)
	{
		String s_encrypted = null;
		String userName = null;
		String m_method = "encrypt";
		
		try
		{
			// An empty password is allowed, but an empty or null user name is rejected and gives
			// null.
			if (name != null && password != null && name.length() > 0)
			{
				String s_password = new String(password);
				s_encrypted = m_encryptUtils.encrypt(name, s_password);
			}
			else
			{
				s_encrypted = null;
				throw new VWException("filenet.vw.toolkit.utils.ws.wsrr.VWEncryptInvalidUserNamePassword",
						"User name or password is invalid for WSRR: " + m_sServerName);	
			}
		}
		catch (Throwable t)
		{
			s_encrypted = null;
			// This message is built but never read. Failures only reach the finest-level log.
			userName = t.getMessage() + " for WSRR: " + m_sServerName;
			m_logger.finest(m_className, m_method, t.toString());
		}

		return s_encrypted;
	}

	/**
	 * Call to decrypt() to get the decrypted UserInfo containing Username and Password info.
	 * The encrypted password string is passed in for decryption using VWCapsuleAES.
	 * @param encryptedPassword The encrypted password string.
	 * @return VWAuthItem containing the Username and Password info, or null on failure.
	 */
	private VWAuthItem decrypt(String encryptedPassword)
	{
		VWAuthItem item = null;
		String userName = null;
		String password = null;
		String m_method = "decrypt";

		try
		{
			// The item is returned as it is. Clearing the quoted password below changes only a
			// local variable, so decryptUsernamePassword repeats that check itself.
			item = m_encryptUtils.decrypt(encryptedPassword);
			if (item != null)
			{
				userName = item.getName();
				password = item.getPassword();
				if (password != null && password.compareTo("\"\"") == 0)
				{
					password = "";
				}
			}
		}
		catch (Throwable t)
		{
			userName = t.getMessage() + " for WSRR: " + m_sServerName;
			m_logger.finest(m_className, m_method, t.toString());
		}

		return item;
	}
	
	public String toString()
	{
		return m_sServerName;
	}

	/**
	 * After this call the getters return null and the setters' trim calls are not reached.
	 * saveToXML skips the null server name and port, and encrypt fails on the null user name.
	 */
	public void releaseResources()
	{
		m_sServerName = null;
		m_sPort = null;
		m_sUserName = null;
		m_sPassword = null;
	}

} // end class VWWSRRRegistry

package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskProcessLauncher;
import filenet.vw.apps.taskman.VWTaskProcessResult;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * An instance of this class contains the vwcemp configuration properties of the
 * system.
 */
public class VWCEMPConfigHelper
{
  // the services node.
  private VWWorkflowServicesNode m_node = null;
  // config fields
  private Map m_fields = Collections.synchronizedMap(new HashMap());
  // is CEMP configuration present
  private boolean m_isConfigured = false;
  // when the config was last applied.
  private long m_configTimeStamp = -1;
  // the error message which may occur while reading the config.
  private String m_errorMsg = null;
  // some CEMP settings to perform CEMP commands.
  public static final String SERVICE_HOST = "Host";
  public static final String IOR_PORT = "IOR Port";
  public static final String BROKER_PORT = "Broker Port";
  public static final String SERVICE_USERNAME = "ServiceUser";
  public static final String SERVICE_PASSWORD = "ServicePassword";
  public static final String CEMP_URL = "URL";
  public static final String SYSADMING_GROUP = "SysAdminG";
  public static final String SYSCONFIGG_GROUP = "SysConfigG";
  public static final String DEBUG = "DEBUG";

  private static Logger logger;
  private static String m_className = loadClass("filenet.vw.apps.taskman.wfservices.VWCEMPConfigHelper").getName();
  public static int DEFAULT_IOR_PORT = 32776;
  public static int DEFAULT_BROKER_PORT = 32777;

  static
  {
    logger = Logger.getLogger("filenet.vw.apps.taskman.wfservices");

  }

  /**
   * Create a new instance of this class for the given Services Node.
   * 
   * @param servicesNode
   *            the services node object.
   * @throws Exception
   */
  public VWCEMPConfigHelper(VWWorkflowServicesNode servicesNode) throws Exception
  {
    m_node = servicesNode;
  }

  /**
   * Get the value for the specified field <code>fieldName</code>.
   * 
   * @param fieldName
   *            the name of the field (one of the public String constants
   *            available in this class).
   * @return the value of the specified field.
   */
  public String getFieldValue(String fieldName)
  {
    if (m_fields.containsKey(fieldName))
      return (String)m_fields.get(fieldName);
    return "";
  }

  /**
   * Set the value of the field <code>fieldName</code>.
   * 
   * @param fieldName
   *            the name of the field.
   * @param fieldValue
   *            the value of the field.
   */
  private void setFieldValue(String fieldName, String fieldValue)
  {
    m_fields.put(fieldName, fieldValue);
  }

  /**
   * Is the CEMP configured?
   * 
   * @return true if CEMP is configured, otherwise false.
   */
  public boolean isConfigured()
  {
    return m_isConfigured;
  }

  /**
   * Retrieve if there is an error from read configuration.
   * 
   * @return true if an error occurred from read configuration, otherwise false.
   */
  public boolean hasReadError()
  {
    return (m_errorMsg != null);
  }

  /**
   * If an error has occurred while readConfiguration, then this method is used
   * to retrieve the error message.
   * 
   * @return the error message if an error has occurred, otherwise null.
   */
  public String getReadErrorMessage()
  {
    return m_errorMsg;
  }

  /**
   * Get the time stamp of last configuration update.
   * 
   * @return the time stamp of last configuration update.
   */
  public long getConfigurationTimestamp()
  {
    return m_configTimeStamp;
  }

  /**
   * Refresh config from last known source.
   * 
   * @throws Exception
   */
  public synchronized void refresh() throws Exception
  {
    readConfiguration();
  }

  /**
   * Apply the given values to CEMP configuration.
   * 
   * @param values
   *            the CEMP properties that need to be writen.
   * @return true if vwcemp reported that an upgrade is required.
   * @throws Exception
   */
  public synchronized boolean updateConfig(Properties values) throws Exception
  {
    // Builds the vwcemp argument list in a fixed order of flag and value pairs. A null property
    // here (for example a missing "Host") is added as a null element, so callers must supply every
    // key.
    String userName;

    try
    {
      userName = values.getProperty("ServiceUser");
      ArrayList cmdList = new ArrayList();
      cmdList.add("vwcemp");
      cmdList.add("-S");
      cmdList.add("-H");
      cmdList.add(values.getProperty("Host"));
      cmdList.add("-p");
      cmdList.add(values.getProperty("IOR Port"));
      cmdList.add("-b");
      cmdList.add(values.getProperty("Broker Port"));
      cmdList.add("-d");
      // The value of -d is always "-1"; no property controls it.
      cmdList.add("-1");
      cmdList.add("-c");

      // generate a encrypted password string.
      VWConvertTwoHelper convertTwo = new VWConvertTwoHelper();
      cmdList.add(convertTwo.getEString(userName, values.getProperty("ServicePassword")));
      cmdList.add("-u");
      cmdList.add(values.getProperty("URL"));
      cmdList.add("-s");
      cmdList.add(values.getProperty("SysAdminG"));

      // SysConfigG must be present in values, because equals on a missing property throws a
      // NullPointerException, which is then wrapped as an update error. An empty group omits the
      // -sc pair entirely.
      if (!values.getProperty("SysConfigG").equals(""))
      {
        cmdList.add("-sc");
        cmdList.add(values.getProperty("SysConfigG"));
      }
      // Only the text "true", in any case, turns debug on; a missing or any other value leaves
      // -debug off.
      Boolean isDebug = new Boolean(values.getProperty("DEBUG"));
      if (isDebug.booleanValue())
        cmdList.add("-debug");

      VWTaskProcessResult result = VWTaskProcessLauncher.exec((String[])cmdList.toArray(new String[0]), null, true,
          true, m_node);
      // A "Usage:" reply means vwcemp rejected the arguments. It is reported as a VWException so
      // that the catch below rethrows it unchanged.
      if (result.getOutput().startsWith("Usage:")){
        throw new VWException("vw.apps.taskman.wfservices.CEMPConfigCouldNotBeApplied", "The security settings could not be applied.\nPlease check the settings and try again.");
      }

      // check for error.
      checkForVWCEMPError(result.getError());

      // State and fields are updated only after both error checks pass, so a failed run leaves the
      // previous cached values in place.
      m_isConfigured = true;
      m_configTimeStamp = System.currentTimeMillis();

      // keep the fields in synch.
      setFieldValue(SERVICE_HOST, values.getProperty("Host"));
      setFieldValue(IOR_PORT, values.getProperty("IOR Port"));
      setFieldValue(BROKER_PORT, values.getProperty("Broker Port"));
      setFieldValue(SERVICE_USERNAME, values.getProperty("ServiceUser"));
      // The plain password is kept in the field map, and the property panel later reads it back
      // through getFieldValue.
      setFieldValue(SERVICE_PASSWORD, values.getProperty("ServicePassword"));
      setFieldValue(CEMP_URL, values.getProperty("URL"));
      setFieldValue(SYSADMING_GROUP, values.getProperty("SysAdminG"));
      setFieldValue(SYSCONFIGG_GROUP, values.getProperty("SysConfigG"));

      // determine whether vwcemp reported that an upgrade is required
      return checkForUpgrade(result.getError());
    }
    catch (Exception e)
    {
      // VWExceptions keep their own message; any other failure, including the plain Exception from
      // checkForVWCEMPError, is wrapped under the update-error key.
      if (e instanceof VWException) throw e;
      throw new VWException("vw.apps.taskman.wfservices.CEMPUpdateConfigError", "Error while applying the security settings: {0}", e.getLocalizedMessage());
    }
  }

  /**
   * Check the error from vwcemp command.
   * 
   * @param error
   *            the error from vwcemp command execution.
   * @throws Exception
   *             if error was detected.
   */
  private void checkForVWCEMPError(String error) throws Exception
  {
    // errors are reported as lines starting with "Error:";
    // we parse the error and throw out an exception.
    StringTokenizer tokens = new StringTokenizer(error, "\n", false);
    // Only the first "Error:" line is thrown; any later error lines are ignored.
    while (tokens.hasMoreTokens())
    {
      String line = tokens.nextToken().trim();
      if (line.startsWith("Error:"))
      {
        throw new Exception(line);
      }
    }
  }

  /**
   * Scans vwcemp error output for a line starting with "Upgrade required" and returns on the first
   * match. Output without such a line, including an empty string, yields false.
   */
  private boolean checkForUpgrade(String error)
  {
    boolean upgradeRequired = false;
    StringTokenizer tokens = new StringTokenizer(error, "\n", false);
    while (tokens.hasMoreTokens())
    {
      String line = tokens.nextToken().trim();
      // check for a line starting with "Upgrade required"
      if (line.startsWith("Upgrade required"))
      {
        upgradeRequired = true;
        break;
      }
    }
    return upgradeRequired;
  }

  /**
   * Read the current CEMP configuration using the "vwcemp -l" command and
   * populate the properties.
   * 
   * @throws Exception
   */
  private synchronized void readConfiguration() throws Exception
  {
    final String method = "readConfiguration";

    try
    {
      // clear all existing fields.
      m_fields.clear();
      // The fields are cleared before the command runs, so a failure leaves the map empty and
      // getFieldValue returns "" for every key.
      m_isConfigured = false;

      logger.fine(m_className, method, "Checking for existing vwcemp configuration.");
      // run the "vwcemp -l" command
      VWTaskProcessResult result = VWTaskProcessLauncher.exec("vwcemp -l", null, true, true, m_node);
      // check for the configuration is not present error.
      checkForVWCEMPError(result.getError());
      String output = result.getOutput();
      // setup values.
      if (output.toUpperCase(Locale.ENGLISH).startsWith("THE PROCESS ENGINE'S CONNECTION TO THE CONTENT ENGINE HAS NOT BEEN CONFIGURED"))
      {
        logger.fine(m_className, method, "There is no existing vwcemp configuration.");
        m_isConfigured = false;
        // setup default values.
        setDefaultValues();
      }
      else
      {
        logger.fine(m_className, method, "VWCEMP config found: " + output);

        StringTokenizer tokens = new StringTokenizer(output, "\n", false);
        for (; tokens.hasMoreTokens();)
        {
          String line = tokens.nextToken().trim();
          if (!line.equals(""))
          {
            // Each non-empty line is expected to have the form key = <value>. A line without "="
            // gives an index of -1, so substring throws and the whole read fails.
            int equalIndex = line.indexOf("=");
            String key = line.substring(0, equalIndex).trim();
            StringBuffer value = new StringBuffer(line.substring(equalIndex + 1, line.length()).trim());
            // Strips one leading "<" and one trailing ">" if present. For example "Host =
            // <localhost>" stores Host -> "localhost".
            if (value.length() > 0 && value.charAt(0) == '<')
              value.delete(0, 1);
            if (value.length() > 0 && value.charAt(value.length() - 1) == '>')
              value.delete(value.length() - 1, value.length());
            setFieldValue(key, value.toString());
          }
        }
        // We must make sure we got a valid port number. Just do a sanity check
        // to see whether the string can be converted to a number.
        try {
          // A missing or non-numeric IOR Port is treated as a failed read. The thrown message is
          // vwcemp's error output, which may be empty.
          Integer.parseInt(getFieldValue(IOR_PORT));
        } catch (NumberFormatException nfe) {
          throw new Exception(result.getError());
        }
        m_isConfigured = true;
        m_errorMsg = null;
      }
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, m_className, method, "Exception while retrieving CEMP config.", e);
      VWException vwEx = new VWException("vw.apps.taskman.wfservices.CEMPReadConfigError", "Error while retrieving the security settings: {0}", e.getLocalizedMessage());
      // m_errorMsg is set only on failure. A later successful read of an existing configuration
      // clears it, but the unconfigured branch leaves any earlier message in place.
      m_errorMsg = vwEx.getLocalizedMessage();
      throw vwEx;
    }
  }

  /**
   * If the CEMP configuration is not present then set some default values to
   * different fields.
   */
  private void setDefaultValues()
  {
    final String method = "setDefaultValue";
    // The ports get defaults even when m_node is null; only the URL lookup needs the node.
    setFieldValue(IOR_PORT, "" + DEFAULT_IOR_PORT);
    setFieldValue(BROKER_PORT, "" + DEFAULT_BROKER_PORT);
    // get the ce url from the WcmApiConfig.properties file.
    if (m_node == null)
      return;
    try
    {
      String fnswDir = VWTaskUtil.removeTrailingSlash(m_node.getProperty("TaskManager.ProcessService.Fnsw"));
      File wcmFile = new File(fnswDir + File.separator + "CE_API" + File.separator + "lib2" + File.separator + "WcmApiConfig.properties");
      if (wcmFile.exists())
      {
        // load the properties from the file.
        Properties wcmProps = new Properties();
        // Any failure while loading the file is logged at FINE and ignored, so the defaults for
        // the ports still stand.
        wcmProps.load(new FileInputStream(wcmFile));
        // get the RemoteServerUrl property.
        String ceURL = wcmProps.getProperty("RemoteServerUrl");
        if (ceURL != null)
        {
          // it starts with "cemp", lets get rid of it.
          if (ceURL.toUpperCase(Locale.ENGLISH).startsWith("CEMP:"))
          {
            ceURL = ceURL.substring(5, ceURL.length());
          }
          setFieldValue(CEMP_URL, ceURL);
        }
      }
    }
    catch (Exception ex)
    {
      logger.log(Level.FINE, m_className, method, "Exception while trying to read default CE URL from WcmApiConfig.properties.", ex);
    }
  }

  /**
   * Files Getter Methods
   */
  public static String _get_FILE_DATE()
  {
    return "$Date:   14 Aug 2008 14:22:10  $";
  }

  public static String _get_FILE_AUTHOR()
  {
    return "$Author:   jdoe  $";
  }

  public static String _get_FILE_REVISION()
  {
    return "$Revision:   1.11  $";
  }
  
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Fails class initialization with a NoClassDefFoundError that carries the original lookup
      // failure as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  /**
   * This helper classes exists to call two function from VWConvertTwo.
   * These functions are protected in base class so can't be called normally.
   */
  protected class VWConvertTwoHelper extends VWConvertTwo
  {
    /*
     * (non-Javadoc)
     * @see filenet.vw.base.VWConvertTwo#getKey()
     */
    protected String getKey(int id)
    {
      // Supplies the key that VWConvertTwo uses when encoding, whatever id is passed in.
      return "<VWCONVERTTWO_KEY>";
    }

    /**
     * Generate the encrypted string for the given user name and password.
     *
     * @param name
     *            the user name.
     * @param password
     *            the password to encrypt.
     * @return the encrypted string.
     * @throws Exception
     */
    protected String getEString(String name, String password) throws Exception
    {
      return super.getEString(name, password);
    }
  }
}

package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Process-wide singleton. It maps canonical properties-file paths to their properties and to their
 * vwtaskman.xml path, and caches parsed XML per XML path.
 */
public class VWTaskApplicationSettings
{
	private String m_defaultXMLPath = null;
	private VWTaskProperties m_defaultProperties = null;
	
	private HashMap m_propertiesMap = new HashMap(5);
	private HashMap m_xmlPathMap = new HashMap(5);
	private HashMap m_xmlHandlerMap = new HashMap(5);
	private HashMap m_xmlErrorMap = new HashMap(5);

	private static VWTaskApplicationSettings m_instance = null;

	public synchronized static VWTaskApplicationSettings getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new VWTaskApplicationSettings();
		}

		return m_instance;
	}

	/**
	 * Init failures are reported, not thrown. The instance is still created, with whatever state
	 * init() reached.
	 */
	private VWTaskApplicationSettings()
	{
		try
		{		
			init();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex, "Exception occurred while initializing VWTaskApplicationSettings.");
			VWTaskCore.getInstance().displayError(ex);
		}
	}
	
	// Returns the XML handler for the default xml path if one is defined, otherwise returns null.
	public synchronized VWTaskXMLHandler getXMLHandler()
	{
		return getXMLHandler(null);
	}
	
	// Returns the XML handler for the specified properties path if one is defined, otherwise returns null.
	public synchronized VWTaskXMLHandler getXMLHandler(String propertiesPath)
	{
		String xmlPath = null;
		if (propertiesPath == null)
		{
			xmlPath = m_defaultXMLPath;
		}
		else
		{
			xmlPath = (String)m_xmlPathMap.get(propertiesPath);
		}
		
		if ((xmlPath != null) && !m_xmlErrorMap.containsKey(xmlPath))
		{
			VWTaskXMLHandler xmlHandler = (VWTaskXMLHandler)m_xmlHandlerMap.get(xmlPath); 
			if (xmlHandler == null)
			{
				try
				{
					xmlHandler = new VWTaskXMLHandler(xmlPath);
		
					m_xmlHandlerMap.put(xmlPath, xmlHandler);
				}
				catch (Exception e)
				{
					// Log Exception but do not throw it so that application can run despite
					// invalid XML file.
					m_xmlErrorMap.put(xmlPath, null);
					VWTaskCore.getInstance().displayError(e);
					VWDebug.logInfo("Could not read application settings file: " + xmlPath + ". Error: " + e.getLocalizedMessage());
				}
			}
			
			return xmlHandler;
		}

		return null;
	}
	
	/**
	 * Drops the cached reading of a settings file, so the next getXMLHandler reads it again.
	 * @param xmlPath the file that was written
	 */
	public synchronized void reload(String xmlPath)
	{
		m_xmlHandlerMap.remove(xmlPath);
		m_xmlErrorMap.remove(xmlPath);
	}

	public String getXMLPath(String propertiesPath)
	{
		return (String)m_xmlPathMap.get(propertiesPath); 
	}
	
	public VWTaskProperties getProperties()
	{
		return m_defaultProperties;
	}
	
	public VWTaskProperties getProperties(String path)
	{
		return (VWTaskProperties)m_propertiesMap.get(path);
	}
	
	// Creates a clone of the HashMap containing the properties and returns it.
	public HashMap getPropertiesMap()
	{
		// Shallow copy: the map itself is separate, but the VWTaskProperties values are shared.
		return (HashMap)m_propertiesMap.clone();
	}
	
	// Read the port number for the application specific registry.
	// If the value can't be read, then return the default value.
	public int getApplicationRegistryPort()
	{
		// Used when there is no XML handler, no Root node, or no RegistryPort attribute. A
		// non-numeric attribute is logged and also falls back to this.
		int port = 32771;
		
		try
		{
			VWTaskXMLHandler xmlHandler = getXMLHandler();
			if (xmlHandler != null)
			{
				Node node = VWTaskXMLHandler.getNodeNamed(xmlHandler.getRootNode(), "Root");
				if ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE))
				{
					Element ele = (Element)node;
					
					if (ele.getAttributeNode("RegistryPort") != null)
					{
						port = Integer.parseInt(ele.getAttribute("RegistryPort"));
					}
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex, "Error parsing application port number.");
		}
		
		return port;
	}
	
	/*
	 * Write the specified HashMap XML documents to the specified file paths.
	 * The HashMap is keyed by the full path name of the file to be saved
	 * and the string form of each value is written as the file contents.
	 */
	public synchronized void updateApplicationSettings(HashMap xmlBufferMap) throws Exception
	{
		// Each file is written and then its handler dropped. A write failure throws and leaves the
		// remaining entries unwritten.
		Iterator i = xmlBufferMap.keySet().iterator();
		while (i.hasNext())
		{
			String xmlPath = (String) i.next();		
			
			writeApplicationXML(xmlPath, xmlBufferMap.get(xmlPath).toString());

			// Clear out XML handler object so that new one will automatically be
			// created next time one is requested.
			m_xmlHandlerMap.put(xmlPath, null);
			m_xmlErrorMap.remove(xmlPath);
		}		
	}
	
	private void writeApplicationXML(String filePath, String fileContents) throws Exception
	{
		OutputStream ostream = null;

		try
		{
			ostream = new FileOutputStream(filePath);
			// The writer is flushed but never closed. Without the flush, buffered text would be
			// lost when only the stream is closed.
			Writer out = new OutputStreamWriter(ostream, "UTF8");
			out.write(fileContents);
			out.flush();
		}
		finally
		{
			if (ostream != null)
			{
				try
				{
					ostream.close();
				}
				catch (Exception E)
				{
				}
				ostream = null;
			}
		}
	}	
	
	/*
	 * Initialize application settings by loading properties and 
	 * obtaining the location of vwtaskman.xml.
	 */
	private void init() throws Exception
	{
		// Get default properties.
		File file = new File(System.getProperty("TaskManager.Properties")).getAbsoluteFile();
		// The default XML path must be resolved from these properties before both maps get their
		// default entries, keyed by canonical path.
		m_defaultProperties = VWTaskProperties.getInstance(file.getPath());
	
		// Get default XML path.
		m_defaultXMLPath = getDefaultXMLPath();

		String canonicalPath = file.getCanonicalPath();
		m_propertiesMap.put(canonicalPath, m_defaultProperties);
		m_xmlPathMap.put(canonicalPath, m_defaultXMLPath);
		
		if (m_defaultProperties.getBoolean("TaskManager.Debug"))
		{
			VWTaskProperties.logProperties(canonicalPath, m_defaultProperties);
		}

		// Read in sub-product properties and xml path.
		if (m_defaultProperties.getBoolean("TaskManager.ConsolidatedView") &&
				!Boolean.getBoolean("TaskManager.AutoStart") &&
				!Boolean.getBoolean("TaskManager.AutoStop"))
		{
			try
			{
				VWDebug.logInfo("Performing consolidated view initialization for application settings.");
	
				File propsFile = null;
				
				String instancesXML = VWTaskUtil.removeTrailingSlash(m_defaultProperties.getProperty("TaskManager.P8TASKMAN_HOME")) + File.separator + "taskmaninstances.xml";
				VWTaskXMLHandler xmlHandler = new VWTaskXMLHandler(instancesXML);
				Node[] nodes = VWTaskXMLHandler.getNodesNamed(xmlHandler.getRootNode(), "Product");
				if (nodes != null)
				{
					for (int i=0; i<nodes.length; ++i)
					{
						String productName = null; 
						try
						{
							Element ele = (Element)nodes[i];
							productName = ele.getAttribute("name");

							VWDebug.logInfo("Loading product: " + productName);
		
							propsFile = new File(VWTaskXMLHandler.getXMLString(VWTaskXMLHandler.getNodeNamed(ele, "properties"))).getCanonicalFile();
							
							// Keep track of the different properties files so duplicates for the same instance will only be read once.
							String propertiesPath = propsFile.getPath();							
							// A missing properties file is skipped. A file already loaded
							// (including the default one) is read only once, because keys are
							// canonical paths.
							if (propsFile.exists() && (m_propertiesMap.get(propertiesPath) == null))
							{
								VWTaskProperties p = VWTaskProperties.getInstance(propertiesPath);
								
								// First, confirm that consolidated view is enabled.
								if (p.getBoolean("TaskManager.ConsolidatedView"))
								{
									// Save away environment from properties file in system properties.
									VWTaskProperties.initSystemProperties(p);
									
									// Find vwtaskman.xml for this taskman properties file.
									String vwtaskmanXMLPath = null;
									String haDirPath = p.getProperty("TaskManager.HASharedDirectory", null);
									if (haDirPath != null)
									{
										File haDir = new File(haDirPath);
										if (haDir.exists() && haDir.isDirectory())
										{
											vwtaskmanXMLPath = VWTaskUtil.removeTrailingSlash(haDir.getAbsolutePath()) + File.separator + "vwtaskman.xml";
										}
										else
										{
											// Caught by the per-product handler below. Only this
											// product is skipped.
											throw new VWException("filenet.vw.apps.taskman.VWTaskApplicationSettings.SubProduct", 
												"Invalid high availability directory specified in taskman.properties. Property: {0}, Directory {1}", 
												"TaskManager.HASharedDirectory", haDir.getAbsolutePath());
										}
									}
									else
									{
										vwtaskmanXMLPath = VWTaskUtil.removeTrailingSlash(propsFile.getParent()) + File.separator + "vwtaskman.xml";
									}
									
									m_propertiesMap.put(propertiesPath, p);
									m_xmlPathMap.put(propertiesPath, vwtaskmanXMLPath);
									
									if (m_defaultProperties.getBoolean("TaskManager.Debug"))
									{
										VWTaskProperties.logProperties(propertiesPath, p);
									}
								}											
							}
						}
						catch (Exception ex)
						{
							VWDebug.logException(ex, "Exception initializing product: " + productName);
						}							
					}
				}
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex, "Exception initializing consolidated view properties.");
			}
		}
		
		if (m_defaultProperties.getBoolean("TaskManager.Debug"))
		{
			VWTaskProperties.logProperties("System", System.getProperties());
		}
	}

	/*
	 * Retrieve and return the location of the application settings file,
	 * vwtaskman.xml, based on the current settings in the taskman.properties
	 * file.
	 * 
	 * Also performs move of application settings file if required.
	 */
	private String getDefaultXMLPath() throws VWException
	{
		String xmlPath = null;
		
		// The previous location of vwtaskman.xml is $FNSW_LOC$/sd/vwtaskman.xml, or the
		// current directory when no FnswLoc is set.
		// Otherwise vwtaskman.xml is located in the high availability directory, if one is
		// set, or in the same directory as the task manager properties file.
		String previousLoc = "vwtaskman.xml";
		// With FnswLoc "/fnsw" the old location is "/fnsw/sd/vwtaskman.xml". With no FnswLoc it is
		// "vwtaskman.xml" in the working directory.
		String fnsw_loc = m_defaultProperties.getProperty("TaskManager.ProcessService.FnswLoc", "");
		if (!fnsw_loc.equals(""))
		{
			previousLoc = VWTaskUtil.removeTrailingSlash(fnsw_loc) + File.separator + "sd" + File.separator + previousLoc;
		}
		xmlPath = previousLoc;
		
		String propertiesLoc = System.getProperty("TaskManager.Properties", null);
		if (propertiesLoc != null)
		{
			// Allow high availability override of the xml path
			String haDirPath = m_defaultProperties.getProperty("TaskManager.HASharedDirectory", null);
			if (haDirPath != null)
			{
				File haDir = new File(haDirPath);
				if (haDir.exists() && haDir.isDirectory())
				{
					xmlPath = VWTaskUtil.removeTrailingSlash(haDir.getAbsolutePath()) + File.separator + "vwtaskman.xml";
				}
				else
				{
					throw new VWException("filenet.vw.apps.taskman.VWTaskApplicationSettings",
						"Invalid high availability directory specified in taskman.properties. Property: {0}, Directory {1}",
						"TaskManager.HASharedDirectory", haDir.getAbsolutePath());
				}
			}
			else
			{
				xmlPath = VWTaskUtil.removeTrailingSlash(new File(propertiesLoc).getAbsoluteFile().getParent()) + File.separator + "vwtaskman.xml";
				File destinationFile = new File(xmlPath);
				// Migration happens only without an HA directory, and only when nothing is present
				// yet at the new location. An existing file there is never overwritten.
				if (!destinationFile.exists())
				{
					// If the application settings file is not found in the expected location then look
					// for it in previous location.
					File sourceFile = new File(previousLoc);
					if (sourceFile.exists())
					{
						moveApplicationFile(sourceFile, destinationFile);
					}
				}
			}
		}
			
		VWDebug.logInfo("Location of vwtaskman.xml: " + xmlPath);

		return xmlPath;
	}
	
	// Moves the application settings file, vwtaskman.xml, from the source location to
	// the destination location.
	private void moveApplicationFile(File source, File destination)
	{
		BufferedReader reader = null;
		
		try
		{
			VWDebug.logInfo("Moving file " + source.getPath() + " to " + destination.getPath());
			
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(source), "UTF8"));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			// Lines are rejoined with "\n", so line endings become "\n" and the content always
			// ends with a newline.
			while ((line = reader.readLine()) != null)
			{
				buffer.append(line);
				buffer.append("\n");
			}
			
			writeApplicationXML(destination.getPath(), buffer.toString());
			
			reader.close();
			reader = null;
			
			// Delete old application settings file after file has been successfully
			// written to new location.
			source.delete();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex, "Exception while moving application file.");
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (Exception ex)
			{			
			}			
		}
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   26 Sep 2008 19:52:04  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.13  $";
	}

}

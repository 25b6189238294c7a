package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Configuration on the server.
 */
@SuppressWarnings("boxing")
public final class Configuration implements Serializable 
{//Begin Configuration
	/**
	 * Changing this value makes streams written by the other value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4846791583317622778L;
	private static final String ITEM_MAP = "itemMap";
	private static final String BASENAME = "basename";
	private static final String IBMAP = "ibmap";

	/**
	 * Only the "ibmap" field is written to the stream. writeObject wraps propMap in a HashMap
	 * under the "itemMap" key, and readObject unwraps it the same way, so all three must change
	 * together.
	 */
	private static final ObjectStreamField[] serialPersistentFields =
	{
		// inner serialized fields
		new ObjectStreamField(IBMAP, HashMap.class),
	};
 
	
	//Local vars	
	private String		 m_parentDir=null ;
	private StringBuffer m_progress = new StringBuffer ();
	private String		 m_desc = null;
	boolean  bTracePropMap=false;

	/**
	 * An empty Locale suitable for lookups in ResourceBundles. Initialized
	 * with all empty string fields.
	 */
	protected static final Locale EMPTY_LOCALE = new Locale ("", "", "");
	
	/**describes all properties
	 */
	public String toString ()
	{// built only on demand
		// The description is computed once and cached. Progress text appended after the first
		// call, and later changes to propMap, never appear in it.
		if ( m_desc == null )
		{
			tracePropMap(); // make sure all properties are part of the description
			m_desc = m_progress.toString () ;
		}
		return m_desc;		
	}//EndtoString 

	/**
	 * Traces all properties in the property map.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void tracePropMap ()
	{//Begin tracePropMap
		// The flag is set and never cleared, so the map is traced into m_progress at most once per
		// instance, even if that first call found a null map.
		if (bTracePropMap) { // reentrance blocker
			return;
		}
		else {
			bTracePropMap = true; // block reentrance
		}
		
		// A null map ends the trace with a marker, and later calls do not retry because the flag
		// is already set.
		if (propMap == null)
		{
			m_progress.append ("NULL PROPERTY MAP!!");
			return;
		}

		Iterator iter = propMap.keySet ().iterator ();
		while (iter.hasNext ())
		{
			Object key = iter.next ();
			m_progress.append("[").append(key).append ("=").append(propMap.get (key));
		}
	}//End tracePropMap

	
	/** Instance Data: name=value pairs of the configuration, keys lower-cased */
	private HashMap propMap  = null;
		
	/**Symbolic name for looking up Resource String for CE Webservice in C(++) */
	private static final String RS = "RemoteServer";

	/**Symbolic name for looking up Resource String for remote server URL in java Server Codebase */
	private static final String REMOTESERVERURL = "RemoteServerUrl";
	
	private static final String CONFIG_FILE = "WcmApiConfig";
	

	/**
	 * Create and populate from the named resource bundle. Optionally lower-case
	 * all the keys so access is case insensitive. Note that
	 * Java is extremely case sensitive.
	 */
	protected static HashMap resourceBundleToHashMap (ResourceBundle bundle, boolean lowerCase)
	{//Begin resourceBundleToHashMap
		// The keys are lower-cased with the default locale, and getItemValue lower-cases the same
		// way, so lookups are case-insensitive. Keys that differ only by case collapse into one
		// entry, and whichever the enumeration returns last wins.
		HashMap m = new HashMap();
		
		Enumeration e = bundle.getKeys ();
		while (e.hasMoreElements ())
		{
			String key = (String)e.nextElement ();
			Object value = bundle.getObject (key);
			m.put (lowerCase ? key.toLowerCase() : key, value);
		}
		return m;
	}//End resourceBundleToHashMap
    
//Constructor Block

	private Configuration (InputStream configStream) throws VWException
	{//Begin ctor InputStream
		String m_method= "ctor:InputStream";//$NON-NLS-1$
		try 
		{//Begin S1
			m_progress.append("CTOR1:");
			// The caller owns configStream; this constructor never closes it. Any failure,
			// including a malformed properties stream, is rethrown as a VWException.
			propMap = resourceBundleToHashMap (new PropertyResourceBundle (configStream), true);
			
			// trace the loaded Config.
			if (logger.isFinest())
			    logger.finest (m_className, m_method, toString() );//$NON-NLS-1$
			}//End S1
			catch (Throwable ie)
			{//Begin catch
				logger.throwing( m_className, m_method, ie);
				throw new VWException (ie);
			}//End catch  
	}//End ctor InputStream
	
	  
	private Configuration (String basename) throws VWException
	{//Begin ctor basename
		String m_method = new StringBuffer().append("ctor:").append(basename).toString();//$NON-NLS-1$
		
	    // use .properties, not .config
		String fullName = new StringBuffer().append(basename).append(".properties").toString();
		
		// The search order is the file system first (see lookInFixedListOfPlaces), then the class
		// loaders. A file found on disk hides a bundle of the same name on the classpath.
		m_progress.append("\n").append(m_method);
		InputStream pFile = lookInFixedListOfPlaces(fullName);
		try
		{//begin try1
			ResourceBundle rb=null;
		if ( pFile != null )
		{//Begin trynull
			try
			{//Begin doit
				rb = new PropertyResourceBundle (pFile);
				m_progress.append("\n").append(m_method).append(": Found via directory search");
			}//End doit
			catch (IOException ie)
			{//Begin catch doit
				throw new VWException (ie);
			}//End catch doit
		}//End tryNull
		else
		{//Begin Classpath search
			/**
			 * Not found in the file system: look in various classloaders.
			 */
			m_parentDir =null;
			// m_parentDir stays null when the bundle comes from a class loader, so
			// GetGlobalConfigurationPath returns null in that case.
			rb = findBundleOnClasspath(basename);
		}//End Classpath search
		
		if (rb == null) {
			throw new VWException ("vw.api.configuration.FailedToGetConfigurationFile", //$NON-NLS-1$
					"Failed to get configuration file {0}", fullName); //$NON-NLS-1$
		}
		else
		{
			propMap = resourceBundleToHashMap (rb, true);
		}
		
		// trace the loaded Config.
		if (logger.isFinest()) 
			logger.finest(m_className, m_method, toString());
		
		}//End try1
		finally
		{//Begin finally
			// The stream opened by the directory search is always closed here, on both the success
			// and the error path. Close failures are ignored.
			try{if ( pFile != null ) pFile.close (); } catch (Exception e){;}
		}//End finally
	}//End ctor basename

	/** These functions are used to find the resource bundle. */

	/**
	 * Looks for the resource bundle through the available class loaders.
	 * @param basename name of the resource bundle
	 * @return the bundle, or null if none was found
	 */
	private ResourceBundle findBundleOnClasspath (String basename)
	{//Begin findBundleOnClasspath
		String m_method = new StringBuffer().append("findBundleOnClasspath:").append(basename).toString();//$NON-NLS-1$
		// This set is shared by every findViaClassLoader call below, so a loader reached by more
		// than one route is asked only once.
		Set loaders = new HashSet();
		ResourceBundle rb = null;
		ClassLoader loader	= null;
		
		// Loaders are tried in this order: this class's loader, the system loader, the thread
		// context loader, then the loader of each class on the call stack. The first bundle found
		// wins.
		loader = getClass ().getClassLoader ();
		rb = findViaClassLoader (basename, loaders, loader);
		if (rb != null)
			return rb;
		
		loader	= null;
		// A SecurityException leaves loader null, and findViaClassLoader skips null loaders, so
		// the search moves on to the next source.
		try { loader = getPrivilegedSystemClassLoader(); } catch (SecurityException e) {}
		rb = findViaClassLoader (basename, loaders, loader);
		if (rb != null)
			return rb;

		loader	= null;
		try { loader = getPrivilegedThreadClassLoader(); } catch (SecurityException e) {}
		rb = findViaClassLoader (basename, loaders, loader);
		if (rb != null)
			return rb;

		// try the class loaders of all classes on the call stack
		loader	= null;//reset before trying this
		try
		{
			// getClassContext is protected in SecurityManager, so this subclass exposes it.
			// Creating it can throw SecurityException, which ends the search with null.
			TrivialSecurityManagerSubclass tsms = new TrivialSecurityManagerSubclass();
			Class classes[] = tsms.getClassContext();
						
			for (int ii=0; ii < classes.length; ii++)
			{
				Class cls = classes[ii]; 
				loader	= null;//reset before trying this
				try { loader = getPrivilegedClassLoader(cls);
					if (logger.isFinest())
						logger.finest(m_className, m_method, "look into privileged class loader");//$NON-NLS-1$
					}catch (SecurityException e) {}
				rb = findViaClassLoader (basename, loaders, loader);
				if (rb != null)
					return rb;
			}
			
			return null; 
		}
		catch (SecurityException e)
		{
			return null;
		}
	}//End findBundleOnClasspath
	
	/** @return the system class loader, from a privileged action. */
	private static final ClassLoader getPrivilegedSystemClassLoader ()
	{
		Object o = AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
                return ClassLoader.getSystemClassLoader();
            }
		});
		return (ClassLoader)o;
	}
	
	/** @return the thread class loader, from a privileged action. */
	private static final ClassLoader getPrivilegedThreadClassLoader ()
	{
		Object o = AccessController.doPrivileged(new PrivilegedAction()
		{//Begin run
			public Object run()
			{
				return Thread.currentThread ().getContextClassLoader ();
	        }
		});//end run
		
		return (ClassLoader)o;
	}
	
	/** @return the class loader of the given class, from a privileged action. */
	private static final ClassLoader getPrivilegedClassLoader (final Class cls)
	{
		Object o = AccessController.doPrivileged(new PrivilegedAction()
		{//Begin run
			public Object run()
			{
                return cls.getClassLoader();
            }
		});//end run
		
		return (ClassLoader)o;
	}
	
	/**
	 * Can only get classContext from a subclass.
	 * @see java.lang.SecurityManager#getClassContext()
	 */
	private final static class TrivialSecurityManagerSubclass extends SecurityManager
	{//Begin TrivialSecurityMgr
		/**
		 * Gets the current class context.
		 */
		public Class[] getClassContext()
		{//Begin getClsSbxt
			return super.getClassContext();
		}//End getClsSbxt
	}//End TrivialSecMgr

	/**
	 * Attempt to load the result bundle by name through a classloader. Avoid
	 * doing duplicate work: the classloaders are added to a Set.
	 */
	private ResourceBundle findViaClassLoader (String basename, Set loaders, ClassLoader loader)
	{
		// A null loader (for example, the bootstrap loader a class may report) is skipped, and so
		// is any loader already in the set.
		if ( (loader != null) && !loaders.contains (loader))
		{
			loaders.add (loader);
			try
			{
				// The empty locale asks for the base bundle, but ResourceBundle.getBundle can
				// still use the default locale as a fallback candidate.
				ResourceBundle rb = ResourceBundle.getBundle (basename, EMPTY_LOCALE, loader);
				m_progress.append("\n").append("findViaClassLoader=").append(loader);
				return rb;
			}
			catch (MissingResourceException e)
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * @param fullName file name of the properties file
	 * @return an input stream to the Configuration file
	 */
	private InputStream lookInFixedListOfPlaces (String fullName)
	{
		// the filenet.wcmapiconfig property, when set, names the configuration file directly
		String m_method = new StringBuffer().append("lookInFixedListOfPlaces:").append(fullName).toString();//$NON-NLS-1$
		String fnProp = null;
		// Any failure reading the property is treated as "not set".
		try { fnProp = getPrivilegedJavaProperty(JPROP_FILENET_WCMAPICONFIG,m_progress); } catch (Exception e) {;}
		
		// When the property is set, it must name the file itself, not a directory. If the file
		// cannot be opened, null is returned, the home and working directories are not searched,
		// and the caller falls back to the class loaders.
		if ( fnProp != null && fnProp.length() >0  )//prty1
			{
				File fnPath = new File(fnProp);

				try
				{
					InputStream res = new FileInputStream(fnPath); 
					// m_parentDir holds the absolute path of the file itself, not of its parent
					// directory.
					m_parentDir = fnPath.getAbsolutePath ();
					m_progress.append("\n").append(m_method).append(":1:").append(m_parentDir);
					return res;			
				}
				catch (Exception e) {return null;}
			}

		//else continue to look..the old fashioned way..
		
		InputStream is = null;
		is = findInAPropertiedDirectory(fullName, JPROP_USER_HOME /* "user.home" */);
		// The directories are tried in this order: user.home, user.dir, java.home. The first
		// readable file wins.
		if ( is != null )
			return is;

		is = findInAPropertiedDirectory(fullName, JPROP_USER_DIR /* "user.dir" */);
		if ( is != null )
			return is;

		is = findInAPropertiedDirectory(fullName, JPROP_JAVA_HOME /* "java.home" */);
		if ( is != null )
			return is;

		return null;		
	}

	private InputStream findInAPropertiedDirectory(String fullName, int whichProp)
	{
		// Because of this reset, m_parentDir is non-null only when this call returns a stream.
		m_parentDir = null;//reset: do this before all possible returns
		String m_method = "findInAPropertiesDirectory";//$NON-NLS-1$
		String directory = null;
		try { directory = getPrivilegedJavaProperty(whichProp,m_progress); } catch (Exception e) {/*no op*/}
		
		if (directory == null || directory.length() == 0)
			return null;		
		
		if (logger.isFinest())
			logger.finest (m_className, m_method, directory);
		
		File fullNameInThisDir = new File (directory, fullName);

		try
		{
			// A file that exists but cannot be read is treated as absent, and so is one whose open
			// fails.
			if (fullNameInThisDir.canRead())
			{//Begin found
				m_parentDir = fullNameInThisDir.getAbsolutePath ();
				m_progress.append("\n").append(m_method).append(" found in ").append(m_parentDir);
				if (logger.isFinest())  logger.finest (m_className, m_method, "Found in "+m_parentDir);//$NON-NLS-1$									
				return   new FileInputStream (fullNameInThisDir);
			}//End found
		}
		catch (Exception e) {return null;}
		return null;
	}

	static final String m_className = "Configuration";//$NON-NLS-1$
	
	/**
	 * The logger
	 */
	protected static Logger		logger		= Logger.getLogger ("filenet.vw.server");
	
	//Begin PrivJavaProperties
	/** property IDs. See getPrivilegedJavaProperty() */
	private static final int	JPROP_FILENET_WCMAPICONFIG	= 0;//$NON-NLS-1$	//filenet.wcmapiconfig property
	/** property IDs. See getPrivilegedJavaProperty() */
	private static final int	JPROP_USER_HOME = 1;//$NON-NLS-1$	//user.home property
	/**property IDs. See getPrivilegedJavaProperty() */
	private static final int	JPROP_USER_DIR = 2;//$NON-NLS-1$	//user.dir property
	/** property IDs. See getPrivilegedJavaProperty() */
	private static final int	JPROP_JAVA_HOME = 3;//$NON-NLS-1$	//java.home property

	/**
	 * Reads a Java system property from a privileged action.
	 * @param whichOne one of the JPROP_ property IDs
	 * @param buf progress buffer, may be null
	 * @return the property value, or null for an unknown ID
	 * @throws VWException
	 */
	private static final String getPrivilegedJavaProperty (int whichOne,StringBuffer buf) throws VWException
	{//Begin getPrivilegedJProp
		String propName = null;
		switch(whichOne)
		{//Begin switch
		case JPROP_FILENET_WCMAPICONFIG: {propName= "filenet.wcmapiconfig"; break;}
		case JPROP_USER_HOME: {propName= "user.home"; break;}
		case JPROP_USER_DIR: {propName= "user.dir"; break;}
		case JPROP_JAVA_HOME: {propName= "java.home"; break;}
		// An unknown ID returns null without reading any property.
		default: return null;
		}//End switch
		
		final String fpropName = propName;
		
		Object o = AccessController.doPrivileged(new PrivilegedAction()
		{//Begin privileged action
			public Object run()
			{//Begin run
				return System.getProperty(fpropName);
			}//End run
		});//End privileged action
		
		if (logger.isFinest())
		{
			logger.finest(m_className, "getPrivilegedJavaProperty", propName+"="+o);//$NON-NLS-1$
			// The value is recorded in the progress buffer only when finest logging is on.
			if (buf !=null) { buf.append("\n").append(fpropName).append("=").append(o);}
		}
		return (String)o;
	}//End getPrivJProp
 
	/**
	 * Returns the value of a particular setting in the configuration.
	 *
	 * @param item -- the name of the setting.
	 *
	 * @return String value of the setting.
	 *
	 */
	private String getItemValue (String item)
	{
		if ( item == null ) {
			return null;
		}
		// This cast assumes every stored value is a String. PropertyResourceBundle values are
		// Strings.
		return (String) propMap.get( item.toLowerCase() );
	}
	
	/**
	 * Strips a leading "cemp:" prefix from the URI.
	 * @param uri
	 * @return the URI without the prefix
	 */
	public static String NormalizeCEURI(String uri)
	{
		if (uri == null) return uri;//$NON-NLS-1$
		if (uri.startsWith("cemp:") || uri.startsWith("CEMP:"))//$NON-NLS-1$
			return uri.substring("cemp:".length ());//$NON-NLS-1$
		else return uri;
	}
	
	private static Configuration G_CONFIGURATION=null;
	/**
	 * Factory-instance method
	 * @return what is basically also a class wide singleton
	 * @throws VWException 
	 */
	public static Configuration GetGLOBALConfiguration(InputStream m_bootstrapConfigStream,String configFile) throws VWException
	{//BeginGetGlobalConfig
		// This check is not synchronized. The arguments of the first successful call fix the
		// configuration, and later arguments are ignored. If construction throws, the field stays
		// null and the next call tries again.
		if (G_CONFIGURATION==null) {

			// A non-null stream takes precedence, and configFile is then ignored. With neither
			// set, the bundle named by CONFIG_FILE is searched for.
			if( m_bootstrapConfigStream != null ) {
				// m_bootstrapConfigStream, when available, overrides any file configuration
				G_CONFIGURATION = new Configuration( m_bootstrapConfigStream );
			} else {
				G_CONFIGURATION = new Configuration((configFile != null) ? configFile : CONFIG_FILE);
			}
		}
		return G_CONFIGURATION;
	}//EndGetGlobalConfig
	
	public static String GetGlobalConfigurationPath(InputStream m_bootstrapConfigStream,String l_configFile) throws VWException 
	{//Begin GetPath
	   GetGLOBALConfiguration(m_bootstrapConfigStream,l_configFile); //ensure config object is created
	   // This is the absolute path of the configuration file found on disk. It is null when the
	   // configuration came from a stream or a class loader.
	   return G_CONFIGURATION.m_parentDir;
	}//End GetPath
	
	/**
	 * Convenience interface to the main factory method 
	 * @return Current CE uri pointed to by Config
	 * @throws VWException
	 */
	public static String GetCEURI(
		InputStream m_bootstrapConfigStream, 
		String l_configFile) 
		throws VWException 
	{//Begin GetRemoteServerURL
	   GetGLOBALConfiguration(m_bootstrapConfigStream,l_configFile); //ensure config object is created
	   // The REMOTESERVERURL entry is looked up case-insensitively and has any "cemp:" prefix
	   // removed. It is null if the entry is absent.
	   return NormalizeCEURI(G_CONFIGURATION.getItemValue(REMOTESERVERURL));
	}//End GetRemoteServerURL

	   
	public static String GetProperty(
		InputStream m_bootstrapConfigStream, 
		String l_configFile,
		String propName) 
		throws VWException 
	{
	   GetGLOBALConfiguration(m_bootstrapConfigStream,l_configFile); //ensure config object is created
	   return G_CONFIGURATION.getItemValue(propName);
	}  


	private void writeObject(ObjectOutputStream s) throws IOException 
	{//Begin writeObj
		// Use the Serializable PutField API to format the serialized
		// bytes as expected.
		ObjectOutputStream.PutField pf = s.putFields(); 
		HashMap ibmap = new HashMap();
		ibmap.put (ITEM_MAP, propMap);
		pf.put (IBMAP, ibmap);
		// Serialize the property map
		s.writeFields();
	}//End writeObj

	
	private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException 
	{//Begin readObj
		// Read the fields using the Serializable GetField
		// API.
		ObjectInputStream.GetField gf = s.readFields();

		// Deserialize the property map
		HashMap ibmap = (HashMap)gf.get (IBMAP, null);
		// The map is copied, so the instance does not share the HashMap read from the stream.
		propMap = new HashMap ((HashMap)ibmap.get (ITEM_MAP));
		m_progress = new StringBuffer ();
    
	}//End readObj
	/**Loads the default configuration and resolves the CE URI.
	 * @param args
	 */
	public static void main(String[] args)
	{
		try {
			// Both arguments are null, so this runs the default file and classpath search for
			// CONFIG_FILE.
			GetCEURI(null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}//End Configuration

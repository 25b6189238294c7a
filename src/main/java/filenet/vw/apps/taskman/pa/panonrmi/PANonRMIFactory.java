package filenet.vw.apps.taskman.pa.panonrmi;

import filenet.vw.apps.taskman.VWTaskClassLoader;

import java.io.File;

/**
 * This class is a factory for returning PANonRMIImpl instances.
 * The class loader used for the Process Analyzer classes is rebuilt only when
 * the JDBC classpath changes.
 * 
 */
public class PANonRMIFactory
{
	private static ClassLoader m_classLoader = null;
	private static String m_jdbcClasspath = null;
	
	/**
	 * The loader is cached in static fields, so callers passing the same JDBC classpath share one
	 * loader; a null argument throws NullPointerException, and concurrent calls are not
	 * synchronized.
	 */
	public static PANonRMIImpl getInstance(String jdbcClasspath) throws Exception
	{
		if(!jdbcClasspath.equals(m_jdbcClasspath))
		{
			// The JDBC entries come before the application classpath, so driver classes are found
			// first in the new loader.
			StringBuffer classpath = new StringBuffer();
			classpath.append(jdbcClasspath);
			classpath.append(File.pathSeparator);
			classpath.append(System.getProperty("java.class.path"));
			m_jdbcClasspath = jdbcClasspath;
			m_classLoader = VWTaskClassLoader.getInstance(classpath.toString(), "filenet.pa");
		}
		
		// Each call builds a new admin object even when the loader is reused.
		return new PANonRMIImpl(m_classLoader, PANonRMIImpl.class.getClassLoader());
	}
}

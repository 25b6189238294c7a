package util;

import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public class VWBuildInfoHelper {
	public static final String CLASS_NAME = "className"; //$NON-NLS-1$
	public static final String JAR_FILE_PATH = "jarFilePath"; //$NON-NLS-1$

	public static void main(String[] args) {
		try {
			VWCommandLineArgs cmdlineArgs = new VWCommandLineArgs(args);
			if ( cmdlineArgs != null ) {
				String className = cmdlineArgs.getParameter(CLASS_NAME);
				String jarFilePath = cmdlineArgs.getParameter(JAR_FILE_PATH);
				VWBuildInfoHelper testApp = new VWBuildInfoHelper();
				String varVersion = testApp.getJarVersion(className, jarFilePath);
				System.out.println("Jar version = " + varVersion); //$NON-NLS-1$
			}
		}
		catch (Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * This method determines the version of the jar file specified -- note that, the class with the
	 * given className must be in the jar file.
	 * @param className
	 * @param jarFilePath
	 */
	public String getJarVersion(String className, String jarFilePath) {
		try {
			ClassLoader customCL = getCustomClassLoader(jarFilePath);
			// Slashes are turned into dots, and a trailing ".class" (6 characters) is cut off. For
			// example, "a/b/V.class" becomes "a.b.V".
			if ( customCL != null && className != null && className.length() > 0 ) {
				className = className.replace('/', '.');
				if ( className.endsWith(".class") ) { //$NON-NLS-1$
					className = className.substring(0, className.length() - 6);
				}
				// The class needs an accessible no-arg constructor. Any class that does not
				// implement IVWBuildInfo yields null.
				Object versionClass = customCL.loadClass(className).newInstance();
				if ( versionClass != null && versionClass instanceof IVWBuildInfo ) {
					IVWBuildInfo buildInfoClass = (IVWBuildInfo) versionClass;
					return buildInfoClass.getJarVersion();
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Creates a ClassLoader for the given jar file, or returns this class's
	 * own loader if no path is given.
	 * 
	 * @param jarFilePath
	 */
	protected ClassLoader getCustomClassLoader(String jarFilePath) {
		if ( jarFilePath != null && jarFilePath.length() > 0 ) {
			try {
				File jarFile = new File(jarFilePath.trim());            
				URL[] urls = new URL[1];
				urls[0] = jarFile.toURL();
				// The application loader is the parent, so classes visible to it win over
				// same-named classes in the jar.
				return new URLClassLoader(urls, this.getClass().getClassLoader());

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Also reached when building the URL fails, after the trace is printed.
		return this.getClass().getClassLoader();
	}	
}

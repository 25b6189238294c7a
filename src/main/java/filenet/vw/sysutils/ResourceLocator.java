/*
 * Searches each entry of a classpath list in turn for a resource bundle, using a new
 * URLClassLoader per entry, and stops at the first entry where the bundle loads. A missing
 * resource or cp argument prints usage and exits.
 */
package filenet.vw.sysutils;

import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceLocator {

	private static void msg (String s) {
		System.out.println(s);
	}

	public static void printUsage() {

		msg("Usage:  filenet.vw.sysutils.ResourceLocator -resource <resourceName -cp <cppath>");
		msg ("Or just filenet.vw.sysutils.ResourceLocator -inputfile < file> where file contains the arguments");
		msg (" e.g. ");
		msg("     resource=ResourceName");
		msg("     cp=<classpath, separate by path separator>");
		System.exit(1);
	}

	protected final static Locale EMPTY_LOCALE = new Locale("", "", "");


	/**
	 * Returns null instead of throwing when the bundle is not on the loader's path.
	 */
	private static ResourceBundle findViaClassLoader(
			String basename, ClassLoader loader) {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(basename,
					EMPTY_LOCALE, loader);
			return rb;
		} catch (MissingResourceException x) {
			return null;
		}
	}

	public static void main(String[] args) {

		VWCommandLineArgs c = new VWCommandLineArgs(args);
		c.list(System.out);


		if (c.isPresent("h"))
			printUsage();

		String resourceName = c.getParameter("resource");
		if (resourceName == null)
			printUsage();

		String cpList = c.getParameter("cp");
		if (cpList == null)
			printUsage();

		String[] items = cpList.split(File.pathSeparator);

		// The one-element array is reused, so each loader searches a single entry: with cp
		// a.jar:b.jar on a colon-separated system, a.jar is searched before b.jar.
		URL[] cpURL = new URL[1];

		int nItems = (items == null) ? 0 : items.length;
		msg ("Num items = " + nItems);
		for (int i = 0; i < nItems; ++i) {
			String item = items[i];
			if (item != null) {
				msg("Searching " + resourceName + " in " + item);
				try {
					cpURL[0] = new File(item).toURL();
					URLClassLoader cl = new URLClassLoader(cpURL);
					ResourceBundle rb = findViaClassLoader(resourceName, cl);
					if (rb != null) {
						msg ("!!!!------- FOUND IT IN " + item);
						break;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}

			}
		}
		msg ("THE END..");

	}
}

/*
 * Command-line tool that loads each named class by reflection and prints a report on it to
 * standard output. main reads the switches once, then treats each remaining argument as a class
 * name. For each class it prints a header with the location from getClassLoc, then runs the print
 * helpers chosen by the switches, checkInterface for /qi and a SerializableTest walk for /s. A
 * failure on one class is printed, and the loop moves on to the next class.
 */
package util;

import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Date;

/**
 * Its own static _get_FILE_* methods let /v report on this class as well.
 */
public class ClassInspector {
	
	public static String _get_FILE_DATE() { return "$Date:   25 Aug 2008 16:03:30  $";}

	public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }

	public static String _get_FILE_REVISION() { return "$Revision:   1.12  $"; }

	protected static final String dashes = "-----------------------------------------------";

	/**
	 * Print the revision, author and date reported by the class
	 * @param theClass
	 */
	protected static final void printVersion(Class theClass) {
		try {
			String[] methodNames=new String[] {"_get_FILE_REVISION","_get_FILE_AUTHOR","_get_FILE_DATE"};  //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
			for ( int j=0; j<methodNames.length; j++) {	
				try {
					// Each name is looked up as a public no-argument method and invoked with a
					// null receiver, so only a static method can answer; a missing method, one
					// that throws, or one that returns a non-String prints nothing for that entry.
					Method method = theClass.getMethod(methodNames[j], null);
					String res = (String) method.invoke(null,null);
					System.out.println("\t" + res);  //$NON-NLS-1$
				}
				catch ( Exception e )
				{}
			}
		}
		catch (Throwable t)
		{}
	}

	/**
	 * Print constructors
	 * @param theCls
	 */
	protected static final void printCtors(Class theCls) {
		try { 
			// Get ctors
			Constructor[] ctors=theCls.getConstructors();
			// getConstructors returns only public constructors, so a class whose constructors are
			// all non-public reports 0.
			int nMethods=(ctors==null)?0:ctors.length;
			System.out.println("Found " + nMethods + " constructor(s)..............");  //$NON-NLS-2$ //$NON-NLS-1$
			for (int j=0; j<nMethods; j++ ) {
				System.out.println("\t" + ctors[j]);  //$NON-NLS-1$
			}
		}
		catch(Exception theEx) {
		}
	}
	/**
	 * Print public methods
	 * @param theCls
	 */
	protected static final void printMethods(Class theCls) {
		try { 
			// Get public methods
			Method[] publicMethods=theCls.getMethods();
			// getMethods includes inherited public methods, those of Object among them, so even an
			// empty class reports several.
			int nMethods=(publicMethods==null)?0:publicMethods.length;
			System.out.println("Found " + nMethods + " public methods.................");  //$NON-NLS-2$ //$NON-NLS-1$
			for (int j=0; j<nMethods; j++ ) {
				System.out.println("\t" + publicMethods[j]);  //$NON-NLS-1$
			}
		}
		catch(Exception theEx) {
		}
	}
	/**
	 * Prints only the interfaces each class declares directly, then recurses up the superclass
	 * chain until getSuperclass returns null; interfaces extended by those interfaces are not
	 * expanded.
	 */
	protected static final void printInterfaces(Class theCls) {
		try { 
			// Get interfaces
			Class[] interfaces=theCls.getInterfaces();
			int nInterfaces=(interfaces==null)?0:interfaces.length;
			System.out.println("Implements " + nInterfaces + " interfaces." );
			for (int j=0; j<nInterfaces; j++ ) {
				System.out.println(interfaces[j]);
			}
			// get from superClass
			Class theSuperCls = theCls.getSuperclass();
			if ( theSuperCls != null ) {
				System.out.println("Getting superclass " + theSuperCls.getName());
				printInterfaces(theSuperCls);
			}
		}
		catch(Exception theEx) {
      theEx.printStackTrace();
		}
	}

	public static void printUsage() {
		System.out.println("ClassInspector [/v] [/m] [/c] [/i] [/s] [/qi <interfacename>] [/h] [/?] classname classname");  //$NON-NLS-1$
		System.out.println("   /m:  print public methods of the class.");  //$NON-NLS-1$
		System.out.println("   /c:  print construtors of the class.");  //$NON-NLS-1$
		System.out.println("   /i:  print interfaces that class implemented.");  //$NON-NLS-1$
		System.out.println("   /qi <interfacename>: query to see if the class implemented the interface.. directly or via a superclass.");  //$NON-NLS-1$
		System.out.println("   /v:  print PVCS-related stuff for the class");  //$NON-NLS-1$
		System.out.println("   /s:  print the serializable member variables recursively");
		System.out.println("   /h, /?:  this message.");  //$NON-NLS-1$
	}

	public static void main(String[] args) {
		// With no arguments at all the program ends at once with status 0, before any parsing.
		int nArgs=(args==null)?0:args.length;
		if ( nArgs == 0 ) {
			System.exit(0);
		}
		VWCommandLineArgs c = new VWCommandLineArgs(args);
		// Help exits even when class names were also given.
		if ( c.isPresent("h") || c.isPresent("?")) { //$NON-NLS-2$ //$NON-NLS-1$
			printUsage();
			System.exit(0);
		}

		boolean printMethod = c.isPresent("m");  //$NON-NLS-1$
		boolean printVersion = c.isPresent("v");  //$NON-NLS-1$
		boolean printCtor = c.isPresent("c");  //$NON-NLS-1$
		boolean printInterfaces = c.isPresent("i"); //$NON-NLS-1$
		boolean printSerializable = c.isPresent("s");
		String queryInterface = c.getParameter("qi");  //$NON-NLS-1$

		// Only the exact switches listed below are skipped, and /qi also skips the next argument,
		// its interface name, so that name is not loaded as a class; any other argument is treated
		// as a class name.
		for (int i=0; i<nArgs; i++)
		{
			if ( args[i].equals("/v") || args[i].equals("/m") || args[i].equals("/i") || args[i].equals("/c") || args[i].equals("/s"))  //$NON-NLS-2$ //$NON-NLS-1$  //$NON-NLS-1$
				continue;
			if ( args[i].equals("/qi") ) {  //$NON-NLS-1$
				++i;
				continue;
			}

			// Now process the class
			try {
				System.out.println(dashes);
				System.out.println(new Date().toString());
				String className = getClassName(args, i);
				System.out.println("Class  " + className);  //$NON-NLS-1$
				// getClassLoc loads the class itself; if loading fails it prints a stack trace and
				// "location = null" appears, and then forName below throws as well.
				System.out.println ("location = " + getClassLoc(className)); //$NON-NLS-1$
				System.out.println(dashes);
				Class theCls = Class.forName(className);
				
				// Print out the interfaces
				if(printInterfaces) {
					printInterfaces(theCls);
				}

				// Print out the ctors
				if(printCtor) {
					printCtors(theCls);
				}

				// Print out the methods
				if(printMethod) {
					printMethods(theCls);
				}

				// Print the version
				if(printVersion)
					printVersion(theCls);
				
        // The same /qi name is checked against each class given.
        if ( queryInterface != null ) {
          checkInterface(theCls, queryInterface);
        }	
        
        if ( printSerializable ) {
        	SerializableTest test = new SerializableTest(className);
        	test.inspect();
        }
				
				System.out.println(dashes);

			}
			catch (Throwable e)
			{
				// Catching Throwable keeps a ClassNotFoundException or linkage error on one class
				// from stopping the rest.
				e.printStackTrace();
			}
		}
		// The exit status is 0 even when some classes failed.
		System.exit(0);
	}
	/**
	 * Strips a trailing .class or .java extension from the argument and
	 * turns file separators into dots to form a class name.
	 */
	private static String getClassName(String[] args, int i) {
		String s = args[i].trim();
		if ( s.endsWith(".class") ) { //$NON-NLS-1$ 
			 int kk = s.lastIndexOf(".class"); 
			 s = s.substring(0,kk); 
		 }
		 else if ( s.endsWith(".java") ) {   //$NON-NLS-1$
			 int kk = s.lastIndexOf(".java");   //$NON-NLS-1$
			 s = s.substring(0, kk); 
		 }
		 
		// The endsWith checks remove only a trailing extension, and only the platform separator is
		// replaced; with '/' as separator, "util/ClassInspector.class" becomes
		// "util.ClassInspector".
		return s.replace(File.separatorChar, '.');
	}

	/**
	 * Returns the code source location of the named class
	 * @param className
	 */
	public static String getClassLoc(String className) {

		String error = null;
		String classLocation = null;
		String classLoaderInfo = null;

		// The trimmed name is written back and used for loading; a null or blank name returns null
		// without loading anything.
		if ((className != null) && ((className = className.trim()).length() != 0 ))
		{
			try
			{
				// Class.forName loads and initializes the class; on any failure the stack trace is
				// printed and null is returned.
				ProtectionDomain pd = Class.forName(className).getProtectionDomain(); 
				if (pd != null)
				{
					CodeSource cs = pd.getCodeSource();
					if (cs != null)
						classLocation = cs.toString();
					else
						classLocation = "No CodeSource found!";

					classLoaderInfo = Class.forName(className).getClassLoader().toString();
				}
				else
					classLocation = "No ProtectionDomain found!";
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		return classLocation;	
	}
	
	/**
   * Check if a given the interface is implemented by the class
   * @param thisCls
   * @param iName
   */
  protected static final void checkInterface(Class thisCls, String iName) {
    // Walks from thisCls up through its superclasses and stops after the first class whose
    // directly declared interfaces match; nothing is printed when no class matches.
    try { 
      // walk up the class hierarchy until the interface is found
      Class theCls = thisCls;
      boolean found = false;
      while ( theCls != null && !found ) {
        Class[] interfaces=theCls.getInterfaces();
        int nInterfaces=(interfaces==null)?0:interfaces.length;
        for (int j=0; j<nInterfaces; j++ ) {
          String iFromClassName = interfaces[j].getName();
          int loc = iFromClassName.indexOf(iName);
          // The first occurrence of iName must end where the full name ends, so a simple or dotted
          // suffix works. For example, "Serializable" (found at 8, 8+12=20) and "io.Serializable"
          // (5+15=20) both match "java.io.Serializable", but "Serial" (8+6=14) does not.
          if ( loc >= 0 && loc + iName.length() == iFromClassName.length() ) {
            found = true;
            // The inner loop keeps going after a match, so every matching interface of that class
            // is printed.
            System.out.println(thisCls.getName() + " implements " + iName + " in " + theCls.getName()); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
          }
        }
        if ( !found ) 
          theCls = theCls.getSuperclass();
      }
    }
    catch(Exception theEx) {
      theEx.printStackTrace();
    }
  }	


}

package filenet.vw.base;

import filenet.vw.base.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;

/**
 * Base class for localizeable strings.
 *
 */
public class VWString
{

    private static Logger       logger                   = Logger.getLogger( "filenet.vw.base");

    //Lazily loaded VWString class object.
    static Class                vwStringClass;

    /**
     * This is resolved during static initialisation, before logger calls in getResourceURL can use
     * it.
     */
    private static String       m_className    = ( vwStringClass == null ? ( vwStringClass = loadClass( "filenet.vw.base.VWString") ) : vwStringClass).getName();

    protected String            key            = null;
    protected String            defaultString  = null;
    protected Object            args[]         = null;

    //Object to synchronize the loading of resourcebundles.
    public static Object        synchObject     = new Object();

    //Hashtable of loaded ResourceBundles used by all classes.
    protected static Hashtable propBundleHashTable = new Hashtable( 3);

    private static boolean      warned                = false;

    //Final locale of resource bundle
    private static Locale       resourceBundleLocale       = null;

    public static String _get_FILE_DATE()
    {
        return( "$Date:   09 Sep 2008 01:12:42  $");
    }

    public static String _get_FILE_AUTHOR()
    {
        return( "$Author:   qdang  $");
    }

    public static String _get_FILE_REVISION()
    {
        return( "$Revision:   1.25  $");
    }

    /**
     * Constructor
     *
     * @param aKey
     *                  Key for the strings in the resource bundles
     * @param engString
     *                  English string used for default on message formatting errors
    */
    public VWString( String aKey, String engString )
    {
        this.key = aKey;
        this.defaultString = engString;
    }

    /**
     * Constructor
     *
     * @param aKey
     *                  Key for the strings in the resource bundles
     * @param engString
     *                  English string used for default on message formatting errors
     * @param arg0
     *                  Argument to be inserted into "engString"
    */
    public VWString( String aKey, String engString, Object arg0)
    {
        this.key = aKey;
        this.defaultString = engString;
        this.args = new Object[1];
        this.args[0] = arg0;
    }

    /**
     * Constructor
     *
     * @param aKey
     *                  Key for the strings in the resource bundles
     * @param engString
     *                  English string used for default on message formatting errors
     * @param arg0
     *                  Argument to be inserted into "engString"
     * @param arg1
     *                  Argument to be inserted into "engString"
    */
    public VWString( String aKey, String engString, Object arg0, Object arg1)
    {
        this.key = aKey;
        this.defaultString = engString;
        this.args = new Object[2];
        this.args[0] = arg0;
        this.args[1] = arg1;
    }

    /**
     * Constructor
     *
     * @param aKey
     *                  Key for the strings in the resource bundles
     * @param engString
     *                  English string used for default on message formatting errors
     * @param arg0
     *                  Argument to be inserted into "engString"
     * @param arg1
     *                  Argument to be inserted into "engString"
     * @param arg2
     *                  Argument to be inserted into "engString"
    */
    public VWString( String aKey, String engString, Object arg0, Object arg1, Object arg2)
    {
        this.key = aKey;
        this.defaultString = engString;
        this.args = new Object[3];
        this.args[0] = arg0;
        this.args[1] = arg1;
        this.args[2] = arg2;
    }

    /**
     * Constructor
     *
     * @param aKey
     *                  Key for the strings in the resource bundles
     * @param engString
     *                  English string used for default on message formatting errors
     * @param arguments
     *                  Arguments to be inserted into "engString"
    */
    public VWString( String aKey, String engString, Object[] arguments)
    {
        this.key = aKey;
        this.defaultString = engString;
        this.args = arguments;
    }


    /**
     * Called to localize English base string (no arguments).
     *
     * @return The localized string.
    */
    public String toString()
    {
        return toString( this.args);
    }


    /**
     * Called to localize English base string with single argument.
     * @param arg0
     *                  Argument to be inserted into "engString"
     *
     * @return The localized string.
    */
    public String toString( Object arg0)
    {
        Object args[] = new Object[1];
        args[0] = arg0;
        return toString( args);
    }

    /**
     * Called to localize English base string with two arguments.
     * @param arg0
     *                  Argument to be inserted into "engString"
     * @param arg1
     *                  Argument to be inserted into "engString"
     *
     * @return The localized string.
    */
    public String toString( Object arg0, Object arg1)
    {
        Object args[] = new Object[2];
        args[0] = arg0;
        args[1] = arg1;
        return toString( args);
    }

    /**
     * Called to localize English base string with three arguments.
     * @param arg0
     *                  Argument to be inserted into "engString"
     * @param arg1
     *                  Argument to be inserted into "engString"
     * @param arg2
     *                  Argument to be inserted into "engString"
     *
     * @return The localized string.
    */
    public String toString( Object arg0, Object arg1, Object arg2)
    {
        Object args[] = new Object[3];
        args[0] = arg0;
        args[1] = arg1;
        args[2] = arg2;
        return toString( args);
    }

    /**
     * Called to localize English base string with several arguments.
     * @param args
     *                  Arguments to be inserted into "engString"
     *
     * @return The localized string.
    */
    public String toString( Object[] args)
    {
        String result = null;

        try
        {
            // The bundle is looked up for the runtime subclass, so a subclass's own VWStrings
            // files take priority. A missing key or missing bundle leaves result null and falls
            // back to defaultString.
            PropertyResourceBundle prb = getResourceBundle(this.getClass());
            result = prb.getString( this.key);
        }
        catch( Exception e)
        {
        }

        try
        {
            if( result == null)
                result = this.defaultString;
            // The text is always run through MessageFormat, even with null args, so a quote
            // character in a resource string follows MessageFormat quoting rules. If formatting
            // fails, the unformatted defaultString is returned.
            return MessageFormat.format( result, args);
        }
        catch(Exception e)
        {
        }

        return this.defaultString;
    }

    public String getKey()
    {
      return key;
    }

    public static String getStringFromKey( String theKey)
    {
      String result = null;

      try
      {
          PropertyResourceBundle prb = getResourceBundle( ( vwStringClass == null ? ( vwStringClass = loadClass( "filenet.vw.base.VWString") ) : vwStringClass) );
          result = prb.getString( theKey);
      }
      catch( Exception e)
      {
      }

      // Unknown keys give an empty string, never null.
      if( result == null)
        result = "";

      return result;
    }

    //Used to get the resource locale that was chosen
    public static Locale getResourceBundleLocale()
    {
       return resourceBundleLocale;
    }



    //Builds the cache key from the locale and the class name.
    private static String getKeyName(Class theClass, Locale theLocale)
    {
       return theLocale.toString()+":"+theClass.getName();
    }


    /*
     *  Access resource file(s).  These files should be in the same directory
     *  as the application/applet class that derives from VWString.
     *
     * @param theClass Class that derives from VWString.
     *
     * @returns PropertyResourceBundle if resource bundle is found.
     */
    protected static PropertyResourceBundle getResourceBundle(Class theClass) throws IOException
    {

        PropertyResourceBundle prb = null;

        //No class, return null PRB.
        if(theClass == null)
         return prb;

        // One lock covers both the cache and resourceBundleLocale, so concurrent first loads
        // cannot build the same bundle twice.
        synchronized(synchObject)
        {
          //Get locale from UserContextInfo
          UserContextInfo userContext = UserContextInfo.get();
          Locale locale;

          //If no UserContextInfo, get JVM Default.
          if(userContext == null)
             locale = Locale.getDefault();
          else
             locale = userContext.getLocale();

          // The cache key joins locale and class name, for example
          // "en_US:filenet.vw.base.VWString", so each locale of each class is cached on its own.
          String key = getKeyName(theClass,locale);

          //Look for prb already in Hashtable.
          prb = (PropertyResourceBundle)propBundleHashTable.get(key);
          boolean fromVWString = false;

          //If not cached, locate the resource file.
          if(prb == null)
          {
            URL choice = getResourceURL(theClass, locale);


            // A subclass with no resource of its own shares VWString's bundle. If that bundle is
            // already cached, it is returned without being stored under the subclass key, so this
            // lookup repeats on later calls.
            if(choice == null && theClass != (vwStringClass == null ? ( vwStringClass = loadClass( "filenet.vw.base.VWString") ) : vwStringClass))
            {
                //Handle case of properties in VWString
                prb = (PropertyResourceBundle)propBundleHashTable.get(getKeyName((vwStringClass == null ? ( vwStringClass = loadClass( "filenet.vw.base.VWString") ) : vwStringClass),locale));
                if(prb == null)
                {
                  choice = getResourceURL((vwStringClass == null ? ( vwStringClass = loadClass( "filenet.vw.base.VWString") ) : vwStringClass),locale);
                  fromVWString = true;
                }

            }

            //Build and put into table
            if(choice != null)
            {

                InputStream in = null;

                try
                {
                  in = choice.openStream();
                  prb = new PropertyResourceBundle(in);
                  propBundleHashTable.put(key,prb);

                  //Handle case of properties in VWString
                  if(fromVWString)
                   propBundleHashTable.put(getKeyName((vwStringClass == null ? ( vwStringClass = loadClass( "filenet.vw.base.VWString") ) : vwStringClass),locale), prb);
                }
                catch(Exception e)
                {
                }
                finally
                {
                    try
                    {
                      if(in != null)
                        in.close();

                        in = null;
                    }
                    catch(Exception e)
                    {
                    }
                }
             }
          }
        }

        return prb;

    }

    /*
    *  Access resource file(s).  These files should be in the same directory
    *  as the application/applet class that derives from VWString.
    *
    * @param theClass Class that derives from VWString.
    *
    * @returns URL that can be used to create PropertyResourceBundle.
   */
   private static URL getResourceURL(Class thisClass, Locale locale)
   {
         // Tries language_country, then language alone, then en_US. resourceBundleLocale records
         // the locale of the last file found and is shared across all classes.
         final String method = "getResourceURL";
         URL choice;

         //Check for exact match in locale including countries
         choice = tryResourceURL(thisClass, "VWStrings_" + locale.getLanguage() + "_" + locale.getCountry());

         //If choice found, return it.
         if (choice != null)
         {
             //Set locale global
             resourceBundleLocale = locale;
             return choice;
         }

        // Try finding resources based on language only.
        choice = tryResourceURL(thisClass, "VWStrings_" + locale.getLanguage());

        //If choice found, return it.
        if (choice != null)
        {
            //Set locale global
            resourceBundleLocale = locale;
            return choice;
        }

        //Get English by default.
        choice = tryResourceURL(thisClass, "VWStrings_en_US");

        //If choice found, return it.
        if (choice != null)
        {
            //Set locale global
            resourceBundleLocale = new Locale("en","US");
            return choice;
        }

        //If no files found, return null.  We don't want to issue too many warnings.
        //Warn once.
        if (!warned)
        {
           logger.fine(m_className, method, "" + "[WARNING] " + thisClass.getName() + ":  Could not find resource file! Locale=" + locale);
           warned = true;
        }

        return null;

    }


    /*
     *  Try getting resource relative to the classes location.
     *
     * @returns URL that can be used to create PropertyResourceBundle.
    */
    protected static URL tryResourceURL(Class thisClass, String resourceURL)
    {
        final String method = "tryResourceURL";

        // The name is relative, so it resolves within the package of thisClass.
        URL choice = thisClass.getResource(resourceURL);

        if (choice != null)
        {
          logger.fine(m_className, method, "Resource file for " + thisClass.getName() + " = " + choice.toString());
          return choice;
        }

        return null;
    }

    /**
     * Use a replacement for Class.forName when initializing a static class field.
     * @param className the name of the class
     * @return the loaded class
    */

    @SuppressWarnings("unchecked")
    static Class loadClass(String className) {
    // Turns a missing class into NoClassDefFoundError and rethrows every throwable unchecked, so
    // this can run in a static field initialiser.
    try {
      try {
        return(Class.forName(className));
      }
      catch(ClassNotFoundException cnf) {
        throw(new NoClassDefFoundError().initCause(cnf));
          }
    }
    catch(Throwable thrown) {
      throw(rethrow(thrown));
    }
  }

  /**
   * Unchecked generic cast: the compiler treats the checked throwable as T and allows it through
   * without a throws clause. The return type only lets callers write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw((T)thrown);
  }

}

package filenet.vw.toolkit.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * Utility class to parse name/values off a command line array (String[]).
 * <p>
 * Command line parameters that begin with "/" or "-" are assumed to be parameter
 * names corresponding to the following parameter value. A value must either
 * follow the name immediately (separated by a space) or be part of the name
 * following an "=" or ":" character. Arguments that do not begin with a
 * parameter character are stored as names with an empty string value.
 * Parameter names without a corresponding value will have an empty string
 * value.
 * <p>
 * Command line arguments can be specified in a file one parameter per line.
 * Each parameter name and value must be separated by an "=" or ":".
 * <p>
 * The following are examples of valid command line arguments:
 * 
 * <pre>
 *  cmd -ORA -GGG:ggg x y -a=b z -c:d 1 2 3 4 -g -h 5 6 -i
 *  cmd -ORA GGG:ggg x y a:b z c=d 1 2 3 4 /g: h= 5 6 -i=
 * </pre>
 */
public class VWCommandLineArgs
{
    /** Storage for named parameter/value pairs. */
    private Properties properties;

    /** Value parameter delimiters. */
    private char[] paramValueDelimiters;

    /** Character begins parameter name. */
    private char[] paramBeginChars;

    /** Set true to ignore parameter name case. */
    private boolean ignoreCase;

    /**
     * Constructor.
     * <p>
     * 
     * @param props
     *            Command line parameters and values stored in a Properties
     *            object.
     */
    public VWCommandLineArgs (Properties props)
    {
        properties = new Properties ();
        paramValueDelimiters = new char[] { '=', ':' };
        paramBeginChars = new char[] { '/', '-' };
        ignoreCase = false;

        // The caller's object is used directly rather than copied, so later changes on either side
        // are visible to both.
        if (props != null)
            properties = props;
    }
    
    public VWCommandLineArgs (String[] argv)
    {
    	properties = new Properties ();
        paramValueDelimiters = new char[] { '=', ':' };
        paramBeginChars = new char[] { '/', '-' };
        ignoreCase = false;
    	
        parseArgs (argv);
        
        try
        {
        	// check if an input file has been specified on the command line
        	String filename = this.getParameter ("inputfile");
        	if ((filename != null) && (filename.length() > 0))
        	{
        		// File entries are loaded after the command line, so a name in both takes the
        		// file's value. File keys keep their case as written.
        		readFileArgs (filename);
        	}
        }
        catch (Exception ex)
        {
        	// we couldn't read any arguments from file - this is not an error, just don't read
        }
    }

    /**
     * Constructor.
     * <p>
     * 
     * @param argv
     *            Array containing command line argument values in the same
     *            format as passed to the "main" method.
     */
    public VWCommandLineArgs (String[] argv, boolean ignoreCase)
    {
        properties = new Properties ();
        paramValueDelimiters = new char[] { '=', ':' };
        paramBeginChars = new char[] { '/', '-' };
        this.ignoreCase = ignoreCase;

        parseArgs (argv);
    }

    /**
     * Constructor.
     * <p>
     * 
     * @param argv
     *            Array containing command line argument values in the same
     *            format as passed to the "main" method.
     */
    public VWCommandLineArgs (String[] argv, boolean ignoreCase, char[] paramBeginChars)
    {
        properties = new Properties ();
        paramValueDelimiters = new char[] { '=', ':' };
        // This must not be null, because parseArgs reads it at once for every non-empty argument.
        this.paramBeginChars = paramBeginChars;
        this.ignoreCase = ignoreCase;

        parseArgs (argv);
    }

    /**
     * Constructor
     * 
     * @param fileName
     *            Name of file containing command line arguments formatted as
     *            'name=value' one per line.
     * @param ignoreCase
     *            True if argument name case is to be ignored, false otherwise.
     * @throws Exception
     *             when error occurs
     */
    public VWCommandLineArgs (String fileName, boolean ignoreCase) throws Exception
    {
        properties = new Properties ();
        paramValueDelimiters = new char[] { '=', ':' };
        paramBeginChars = new char[] { '/', '-' };
        this.ignoreCase = ignoreCase;

        readFileArgs (fileName);

        if (this.ignoreCase)
        {
            Properties upper = new Properties ();
            for (Enumeration e = properties.propertyNames (); e.hasMoreElements ();)
            {
                String name = (String) e.nextElement ();
                upper.setProperty (name.toUpperCase (Locale.ENGLISH), properties.getProperty (name));
            }
            properties = upper;
        }
    }

    /**
     * Read arguments from the given file.
     * 
     * @param fileName
     *            of text file containing arguments formatted as name or
     *            key/value pairs (name=value).
     * @throws Exception
     *             when error occurs
     */
    private void readFileArgs (String fileName) throws Exception
    {
        InputStream inStream = null;

        try
        {
            inStream = new BufferedInputStream (new FileInputStream (fileName));
            // Uses the standard Properties file format: '=', ':' or whitespace separate key and
            // value, and '#' or '!' start comments.
            properties.load (inStream);
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            if (inStream != null)
            {
                try
                {
                    // A close failure is ignored so that any exception from opening or loading is
                    // the one that propagates.
                    inStream.close ();
                }
                catch (Exception e1)
                {
                }
            }
        }
    }

    /**
     * Constructor. Build parameters list from a string array of values and a
     * corresponding string array of parameter names.
     * <p>
     * 
     * @param argv
     *            Array containing command line argument values in the same
     *            format as passed to the "main" method.
     * @param argNames
     *            Name of each argument value in argv.
     * @param ignoreCase
     *            True if argument name case is to be ignored, false otherwise.
     */
    public VWCommandLineArgs (String[] argv, String[] argNames, boolean ignoreCase)
    {
        properties = new Properties ();
        paramValueDelimiters = new char[] { '=', ':' };
        paramBeginChars = new char[] { '/', '-' };

        // If either array is null, nothing is stored and ignoreCase stays false.
        if (argv == null || argNames == null)
            return;

        this.ignoreCase = ignoreCase;

        int nArgv = argv.length;
        int nArgNames = argNames.length;

        // Values are paired with names by index; surplus values or surplus names are ignored.
        for (int i = 0; i < nArgv && i < nArgNames; ++i)
        {
            String name = argNames[i];

            if (this.ignoreCase)
                name = name.toUpperCase (Locale.ENGLISH);

            properties.setProperty (name, argv[i]);
        }
    }

    /**
     * Set the values of the parameter identifiers.
     * <p>
     * 
     * @param s
     *            Set of value identifiers.
     */
    public void setParamValueDelimiters (final char[] s)
    {
        // A null array is ignored. Array order sets delimiter priority.
        if (s != null)
            paramValueDelimiters = s;
    }

    /**
     * Set the the character that begins a parameter of a set of parameters. For
     * example the traditional value for this would be the "/" and "-" signs.
     * <p>
     * 
     * @param s
     *            Set of characters that specify the begining of a parameter
     *            name.
     */
    public void setParamBeginChars (final char[] s)
    {
        if (s != null)
            paramBeginChars = s;
    }

    /**
     * Set ignore case flag. When set true, the case of command line argument
     * name is ignored during search operations.
     * <p>
     * 
     * @param ignoreCase
     *            True if argument name case is to be ignored, false otherwise.
     */
    public void setIgnoreCase (boolean ignoreCase)
    {
        // Only later lookups change; names already stored keep the case they were stored with.
        this.ignoreCase = ignoreCase;
    }

    /**
     * Get the value of the named parameter (keyword)
     * 
     * @param paramName
     *            The key name corresponding to the value (parameter).
     * @return Value string of the named parameter. Null if no value exists.
     */
    public String getParameter (String paramName)
    {
        if (ignoreCase)
            paramName = paramName.toUpperCase (Locale.ENGLISH);

        return properties.getProperty (paramName);
    }

    /**
     * Get the value of the named parameter (keyword)
     * <p>
     * 
     * @param paramName
     *            The key name corresponding to the value (parameter).
     * @param defaultValue
     *            Default value to use if no value for the key is found.
     * @return Value string of the named parameter. Default value if no value
     *         exists.
     */
    public String getParameter (String paramName, String defaultValue)
    {
        if (ignoreCase)
            paramName = paramName.toUpperCase (Locale.ENGLISH);

        return properties.getProperty (paramName, defaultValue);
    }

    /**
     * Get the value of the named parameter (keyword).
     * <p>
     * 
     * @param paramName
     *            The key name corresponding to the value (argument).
     * @param defaultValue
     *            Default value to use if the key is missing or its value
     *            cannot be parsed as an integer.
     * @return Integer value of parameter value.
     */
    public int getIntParameter (String paramName, int defaultValue)
    {
        if (ignoreCase)
            paramName = paramName.toUpperCase (Locale.ENGLISH);

        String value = properties.getProperty (paramName);
        if (value == null)
        {
            return defaultValue;
        }

        try
        {
            // An empty value, as stored for a flag given without one, fails to parse and yields
            // the default.
            return Integer.parseInt (value);
        }
        catch (Exception e)
        {
        }

        return defaultValue;
    }

    /**
     * Test whether the named parameter (keyword) is present.
     * <p>
     * 
     * @param flag
     *            The key name corresponding to the argument.
     * @return True if the flag exists on the command line, false otherwise.
     */
    public boolean isPresent (String flag)
    {
        if (ignoreCase)
            flag = flag.toUpperCase (Locale.ENGLISH);

        // A flag with an empty value counts as present.
        return null != properties.getProperty (flag);
    }

    /**
     * Prints this property list out to the specified output stream. This method
     * is useful for debugging.
     * <p>
     * 
     * @param out
     *            an output stream.
     */
    public void list (PrintStream out)
    {
        properties.list (out);
    }

    /**
     * Prints this property list out to the specified output stream. This method
     * is useful for debugging.
     * <p>
     * 
     * @param out
     *            a PrintWriter object.
     */
    public void list (PrintWriter out)
    {
        properties.list (out);
    }

    /**
     * Reads a property list (key and element pairs) from the input stream
     * assuming the file format described in the Properties file format
     * description.
     * <p>
     * 
     * @param inStream
     *            the input stream.
     * @exception IOException
     *                if an error occurred when reading from the input stream.
     */
    public void load (InputStream inStream) throws IOException
    {
        properties.load (inStream);
    }

    /**
     * Return enumeration of command line parameter names.
     * <p>
     * 
     * @return the Enumeration.
     */
    public Enumeration parameterNames ()
    {
        return properties.propertyNames ();
    }

    public static void main (String[] argv)
    {
        String theRouterName = null;
        String theServerURL = null;
        String userName = null;
        String password = null;
        int aRouterPort = 0;
        int aPPMPort = 0;
        int isolatedRegion = 0;
        int connectRetry = 0;
        int multirmiconnects = 0;
        int debugOn = 0;
        String aVWJSName = null;
        int aVWJSPort = 0;
        int register = 1;

        String UNBIND = "unbind";
        String HELP = "?";

        // optional named params
        String NAMED_PARAMS = "namedParams";
        String ROUTER_NAME = "routerName";
        String SERVER_URL = "serverURL";
        String USER = "user";
        String PW = "pw";
        String IR = "ir";
        String ROUTER_PORT = "routerPort";
        String PPM_PORT = "ppmPort";
        String MULTI_RMI = "multiRMI";
        String DEBUG_LEVEL = "debugLevel";
        String CONNECT_RETRY = "connectRetry";
        String VWJS_NAME = "VWJSName";
        String VWJS_PORT = "VWJSPort";

        String[] argNames = { ROUTER_NAME, SERVER_URL, USER, PW, IR, ROUTER_PORT, PPM_PORT, MULTI_RMI, DEBUG_LEVEL,
                CONNECT_RETRY, VWJS_NAME, VWJS_PORT };

        // Case-insensitive, so "-UNBIND" and "-unbind" are treated the same.
        VWCommandLineArgs c = new VWCommandLineArgs (argv, true);

        // With no arguments, execution falls through and every parameter takes its default.
        if (argv.length == 0)
        {
            // no arguments given
            System.out.println ("Getting dialog here.");
        }
        else if (c.isPresent (UNBIND))
        {
            // unbind only, do not bootstrap
            System.out.println ("want to unbind?");
            // The unbind and help branches both end the process with status 1 before any
            // parameters are read.
            System.exit (1);
        }
        else if (c.isPresent (HELP))
        {
            // help only, do not bootstrap
            System.out.println ("Want help information?");
            System.exit (1);
        }
        else if (!c.isPresent (NAMED_PARAMS))
        {
            // not named parameters. assume positional parameters
            c = new VWCommandLineArgs (argv, argNames, true);
        }

        theRouterName = c.getParameter (ROUTER_NAME, "vwrouter");
        theServerURL = c.getParameter (SERVER_URL, "localhost");
        userName = c.getParameter (USER, "PEAdmin");
        password = c.getParameter (PW, "PASSWORD_PLACEHOLDER");
        aRouterPort = c.getIntParameter (ROUTER_PORT, 32771);
        aPPMPort = c.getIntParameter (PPM_PORT, 32771);
        isolatedRegion = c.getIntParameter (IR, 1);
        connectRetry = c.getIntParameter (CONNECT_RETRY, 0);
        multirmiconnects = c.getIntParameter (MULTI_RMI, 0);
        debugOn = c.getIntParameter (DEBUG_LEVEL, 0);
        // The only lookup without a default, so this prints "null" when absent.
        aVWJSName = c.getParameter (VWJS_NAME);
        aVWJSPort = c.getIntParameter (VWJS_PORT, 0);

        System.out.println (ROUTER_NAME + "=" + theRouterName);
        System.out.println (SERVER_URL + "=" + theServerURL);
        System.out.println (USER + "=" + userName);
        System.out.println (PW + "=" + password);
        System.out.println (ROUTER_PORT + "=" + aRouterPort);
        System.out.println (PPM_PORT + "=" + aPPMPort);
        System.out.println (IR + "=" + isolatedRegion);
        System.out.println (CONNECT_RETRY + "=" + connectRetry);
        System.out.println (MULTI_RMI + "=" + multirmiconnects);
        System.out.println (DEBUG_LEVEL + "=" + debugOn);
        System.out.println (VWJS_NAME + "=" + aVWJSName);
        System.out.println (VWJS_PORT + "=" + aVWJSPort);
    }

    /**
     * Test if specified string is a command line argument.
     * 
     * @param s
     *            String containing a command line argument.
     */
    private boolean isAParam (String s)
    {
        boolean foundIt = false;

        if (s != null && s.length () > 0)
        {
            // Only the first character is tested; null or empty input is never a parameter.
            for (int j = 0; j < paramBeginChars.length && !foundIt; j++)
            {
                foundIt = (s.charAt (0) == paramBeginChars[j]);
            }
        }

        return foundIt;
    }

    /**
     * Parse the specified arguments into parameters and values.
     * 
     * @param argv
     *            Array containing command line argument values in the same
     *            format as passed to the "main" method.
     */
    private void parseArgs (String[] argv)
    {
        for (int i = 0; i < argv.length; i++)
        {
            int k = 0;
            int x = 0;
            String name = null;
            String value = null;

            if (isAParam (argv[i]))
            { // parameter
                // Searching from index 1 skips the begin character, so "-=x" gives an empty name
                // with value "x".
                k = 1;
                boolean foundIt = false;
                // Delimiters are tried in array order, and the first one present anywhere after
                // index 1 wins, not the earliest position: "-a:b=c" gives name "a:b" and value
                // "c", because '=' is checked first.
                for (int j = 0; j < paramValueDelimiters.length && !foundIt; j++)
                {
                    x = argv[i].indexOf (paramValueDelimiters[j], k);
                    foundIt = (x > -1);
                }

                // With no inline delimiter, the next argument becomes the value unless it starts
                // with a begin character. So "-g -h 5" stores g="" and h="5", and a bare word
                // after a flag is never stored as its own name.
                if (!foundIt)
                {
                    name = argv[i].substring (k);

                    // get parameter value
                    i++;
                    if (i < argv.length)
                    {
                        if (isAParam (argv[i]))
                        {
                            // parameter but no value
                            i--;
                        }
                        else
                        {
                            value = argv[i];
                        }
                    }
                }
                else
                {
                    name = argv[i].substring (k, x);
                    value = argv[i].substring (x + 1);
                }

                if (null == value)
                    value = "";

                if (ignoreCase)
                {
                    // Locale.ENGLISH keeps the uppercase mapping independent of the default
                    // locale, so lookups, which use the same locale, always match.
                    name = name.toUpperCase (Locale.ENGLISH);
                }

                // A repeated name overwrites the earlier value, so the last occurrence wins.
                properties.setProperty (name, value);
            }
            else
            { // just a name only parameter or programmatic argument
                // Anything not starting with a begin character is stored as a name with an empty
                // value; an empty string argument is stored under the empty name.
                name = argv[i];
                if (ignoreCase)
                    name = name.toUpperCase (Locale.ENGLISH);
                properties.setProperty (name, "");
            }

        }
    }

    /**
     * Look for standard help keywords/parameters on the command line. If any
     * are found, return true. Help keywords/params are "H" "h" "?" and
     * "HELP".
     */
    public boolean help ()
    {
        // With ignoreCase false, "h" and "H" are separate keys. With it true, both look up "H".
        return (isPresent ("h") || isPresent ("H") || isPresent ("?") || isPresent ("HELP"));
    }
}

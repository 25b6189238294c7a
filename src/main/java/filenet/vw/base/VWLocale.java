package filenet.vw.base;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 
 * Class VWLocale
 *
 * Supports more flexible construction of Java Locales from a String. The string parsing 
 * is lenient and passes thru the "C" locale as a special case. Results are cached.
 *
 */
public class VWLocale
{
    // <primary-tag>: helper regular expression for matching
    // a primary language tag

    private static final Pattern m_primaryTag = Pattern.compile("[ix]|[a-zA-Z]{2,3}");

    // <subtag>: helper regular expression for matching
    // a subtag

    private static final Pattern m_subTag = Pattern.compile("[a-zA-Z0-9]{2,8}");

    // helper regular expression for splitting a
    // language tag

    private static final Pattern m_separator = Pattern.compile("[_-]");
    
    /**
     * The cache is a static map, accessed under its own lock, that grows with each distinct string asked for,
     * bad ones included.
     */
    private final static HashMap  m_locales = new HashMap();

    
    /**
     * parseLocale - create a locale from a lang_country_variant string
     * @param localeString
     * @return Locale, or null for a bad string
     */
    public static Locale parseLocale(String localeString)
    {
    	Locale locale = null;
    	
    	// containsKey is used rather than a null check because failed parses are stored with a
    	// null value.
    	synchronized (m_locales) {
    	    if (m_locales.containsKey(localeString))
    	        return (Locale) m_locales.get(localeString);
    	}

    	String[] localeParts = validateLocaleName(localeString);
    	// A non-null result always has three slots, so the indexes below are safe.
    	if (localeParts != null && localeParts.length > 0) {
    		if (localeParts[2] != null)
    			locale = new Locale(localeParts[0], localeParts[1] == null ? "" : localeParts[1], localeParts[2]);
    		else if (localeParts[1] != null)
    			locale = new Locale(localeParts[0], localeParts[1]);
    		else
    			locale = new Locale(localeParts[0]);
    	}

    	// unparsable strings are cached as null as well
    	synchronized (m_locales) {
    	    m_locales.put(localeString, locale);
    	}
    	return locale;
    }
    
    /**
     * validateLocaleName - parse the string as far as possible into language, country and variant
     * @param localeString a string representing a locale; uses _ or - to delimit language, country, and variant
     * @return the language, country and variant parts (null where absent), EN language for empty, null for bad string
     */
    private static String[] validateLocaleName(String localeString)
    {
    	if (localeString == null)
    		return null;

    	boolean bMatches = true;
    	String[] localeParts = { null, null, null };

    	// attempt to validate the lang, country, and variant one part at a
    	// time; parts beyond the variant are ignored

    	String[] stringParts = m_separator.split(localeString);
    	if (stringParts != null) {
    		// Only the first three parts are looked at; e.g. "en_US_POSIX_x" keeps en, US, POSIX.
    		for (int i=0; i < stringParts.length && bMatches && i <= 2; i++) {
    			if (i == 0) {
    				// language portion
    				if (stringParts[0] != null && stringParts[0].length() > 0) {
    					// "i" or "x", or two or three letters, are accepted for the language; e.g.
    					// "eng" passes, "e" alone does not.
    					bMatches = m_primaryTag.matcher(stringParts[0]).matches();
    					if (bMatches)
    						localeParts[0] = stringParts[0].toLowerCase();
    				} else
    					localeParts[0] = "en";
    			} else {
    				// An empty middle part, as in "en__WIN", leaves the country null and still
    				// takes the variant.
    				if (stringParts[i].length() > 0) {
    					bMatches = m_subTag.matcher(stringParts[i]).matches();
    					if (bMatches)
    						localeParts[i] = stringParts[i];
    				}
    			}
    		} //for
    	}

    	// a single letter language tag needs a following subtag
    	if (localeParts[0] != null && localeParts[0].length() == 1 && localeParts[1] == null)
    		bMatches = false;

    	if (!bMatches) {
    		// the unparsable "C" locale is passed thru as the default
    		// locale of the JVM; any other unparsable string is rejected

    		if (localeString.equals("C")) {
    			// "C" fails the language check because it is one letter other than i or x, so it
    			// reaches this branch and maps to the JVM default.
    			localeParts[0] = Locale.getDefault().getLanguage().toLowerCase();
    			localeParts[1] = Locale.getDefault().getCountry();
    			localeParts[2] = Locale.getDefault().getVariant();
    		} else
    			localeParts = null;
    	}

    	return localeParts;
    }
    
    public static String _get_FILE_DATE()
    {
        return "$Date:   13 Jul 2006 23:34:46  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.2  $";
    }

    public static void main(String[] argv)
    {
    	try
    	{
    		Locale [] locales = Locale.getAvailableLocales();
    		for (int i =0;i< locales.length;i++)
    		{
    			Locale tmpLocale = parseLocale(locales[i].toString());
    			// parseLocale returns null for a locale string it cannot parse (one with a script)
    			System.out.println( locales[i].getDisplayName()+ " = " + (tmpLocale == null ? null : tmpLocale.getDisplayName()));
    		}


    	}catch(Exception ex)
    	{
    		VWDebug.logException(ex);
    	}	
    	System.exit(0);
    }
    

    
}

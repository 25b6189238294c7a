package filenet.vw.api;

import java.io.Serializable;

/**
 * Base of the definition objects whose names and texts are authored in one language and shown
 * in the language of the session's user. The object keeps the session it was fetched with; the
 * translate methods look the authored strings up through that session and fall back to the
 * authored string when there is no session or no translation.
 */
public abstract class VWMLABase implements Serializable
{
    private static final long serialVersionUID = 7560L;

    /** The session used for translation; not saved with the object. */
    protected transient VWSession m_session = null;

    protected VWMLABase()
    {
    }

    /** Sets the session used to translate the strings of this object. */
    protected void setSession(VWSession theSession)
    {
        m_session = theSession;
    }

    /** The session used to translate the strings of this object, may be null. */
    protected VWSession getSession() throws VWException
    {
        return m_session;
    }

    /**
     * Subclasses override getSession and may throw; a failure is treated the same as having no
     * session.
     */
    private VWSession sessionOrNull()
    {
        try
        {
            return getSession();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** The string in the user's language, or the string itself when it has no translation. */
    protected String translateStr(String theString)
    {
        if (theString == null)
            return null;
        VWSession session = sessionOrNull();
        if (session == null)
            return theString;
        try
        {
            String result = session.translate(theString);
            // A null result means no translation, so the authored string is returned instead.
            return result == null ? theString : result;
        }
        catch (Exception e)
        {
            return theString;
        }
    }

    /** Translates each string of the array; see translateStr. */
    protected String[] translateStrArray(String[] theStrings)
    {
        // A null or empty array is returned as it is. Otherwise the result is a new array, and
        // null entries stay null.
        if (theStrings == null || theStrings.length == 0)
            return theStrings;
        String[] result = new String[theStrings.length];
        for (int i = 0; i < theStrings.length; i++)
            result[i] = translateStr(theStrings[i]);
        return result;
    }

    /** The authored string for a string in the user's language, or the string itself. */
    protected String translateToAuthored(String theString)
    {
        if (theString == null)
            return null;
        VWSession session = sessionOrNull();
        if (session == null)
            return theString;
        try
        {
            String result = session.translateToAuthored(theString);
            return result == null ? theString : result;
        }
        catch (Exception e)
        {
            return theString;
        }
    }
}

package filenet.vw.apps.taskman.pa;

import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;

/**
 * Stores the process analyzer's user names and passwords as one token in analyzer.properties and
 * reads them back.
 */
public class PANodeUtil extends VWConvertTwo
{
    protected String getKey(int id)
    {
        // Returns the same value for every id, so every token is built with one key.
        return "KEY_PLACEHOLDER";
    }

    public String getEString(String name, String password) throws Exception
    {
        return super.getEString(name, password);
    }

    /**
     * @return the name and password of the token, or null for an empty or unreadable one
     */
    public VWAuthItem getDString(String token) throws Exception
    {
        if (token == null || token.length() == 0)
            return null;
        try
        {
            return super.getDString(token);
        }
        catch (Exception e)
        {
            // An unreadable token is treated like an empty one: callers get null, meaning no
            // stored name and password.
            return null;
        }
    }
}

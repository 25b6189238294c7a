package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWConfigInfo;

import java.io.Serializable;

/**
 * Base of the server-side collections a session opens by name (queues, rosters): the authored
 * name, the session and its server commands, and the class and view ids of the collection
 * taken from the server's configuration, which the queries use.
 */
public abstract class VWPersistentCollection implements Serializable
{
    private static final long serialVersionUID = 7563L;

    /** The name of the index on the work object number. */
    protected String FWobNum = "F_WobNum";

    /** The authored name of the collection. */
    protected String name = null;
    /** The session that opened the collection. */
    protected transient VWSession serviceSession = null;
    /** The server commands of the session. */
    protected transient IPECommands cmdSession = null;
    /** The server of a user-centric queue ("Inbox(0)" gives 0), -1 for any. */
    protected int userCentricServer = -1;
    /** The class and view ids from the server configuration, -1 until set. */
    protected int classId = -1;
    protected int viewId = -1;

    protected VWPersistentCollection(String theName, VWSession theSession) throws VWException
    {
        this(theName, theSession, -1);
    }

    /**
     * A null name or session throws. cmdSession is read from the session once, here, so a later
     * change to the session's cmdSession is not followed.
     */
    protected VWPersistentCollection(String theName, VWSession theSession, int theServerId) throws VWException
    {
        if (theName == null)
            throw new VWException("vw.api.VWPersistentCollectionNullName", "The name cannot be null.");
        if (theSession == null)
            throw new VWException("vw.api.VWPersistentCollectionNullSession", "The session cannot be null.");
        name = theName;
        serviceSession = theSession;
        cmdSession = theSession.cmdSession;
        userCentricServer = theServerId;
    }

    /** Takes the class and view ids from the server's configuration entry of the collection. */
    protected void setConfigInfo(VWConfigInfo theConfig)
    {
        // A null configuration leaves both ids at -1.
        if (theConfig != null)
        {
            classId = theConfig.getClassId();
            viewId = theConfig.getViewId();
        }
    }

    /** The name in the user's language. */
    public String getName()
    {
        return translateStr(name);
    }

    /** The name as authored. */
    protected String getAuthoredName()
    {
        return name;
    }

    /** The session that opened the collection. */
    public VWSession getServiceSession()
    {
        return serviceSession;
    }

    protected VWSession getSession()
    {
        return serviceSession;
    }

    /**
     * Null input, no session or any exception from the translation all return the input as given,
     * so a failed translation never reaches the caller.
     */
    protected String translateStr(String theString)
    {
        if (theString == null || serviceSession == null)
            return theString;
        try
        {
            return serviceSession.translate(theString);
        }
        catch (Exception e)
        {
            return theString;
        }
    }

    /**
     * Same fallback as translateStr: on null input, no session or any exception, the array is
     * returned as given.
     */
    protected String[] translateArr(String[] theStrings)
    {
        if (theStrings == null || serviceSession == null)
            return theStrings;
        try
        {
            return serviceSession.translateStrArray(theStrings);
        }
        catch (Exception e)
        {
            return theStrings;
        }
    }

    /** The authored form of a name in the user's language. */
    protected String authorStr(String theString)
    {
        // Same fallback as translateStr: the input comes back unchanged when it cannot be
        // translated.
        if (theString == null || serviceSession == null)
            return theString;
        try
        {
            return serviceSession.translateToAuthored(theString);
        }
        catch (Exception e)
        {
            return theString;
        }
    }
}

package filenet.pe.ce.wfeventhandler;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Logger;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Caches VWSession objects for re-use later. Each unique bootstrap URI will
 * have its own linked list of sessions.
 */
public class PESessionPool
{
    private Logger logger = Logger.getLogger("filenet.pe.ce.wfeventhandler");
    private String classname = "PESessionPool";
    private Object lock = new Object();

    /**
     * Maps a bootstrap URI to a LinkedList of idle VWSession objects; guarded by lock.
     */
    private HashMap sessionsMap = null;

    // single shared instance
    private static Object  stFactoryLock = new Object();
    /**
     * Created lazily by getSessionPool under stFactoryLock; never reset, so one pool lives for the
     * whole class loader.
     */
    private static PESessionPool stSessionPool = null;


    private PESessionPool()
    {
        this.sessionsMap = new HashMap();
    }

    /**
     * Returns handle to the singleton instance of this class
     * @return singleton instance
     */
    protected static PESessionPool getSessionPool()
    {
        // The check and the assignment share stFactoryLock, so two first callers cannot each build
        // a pool.
        synchronized (stFactoryLock) {
            if (stSessionPool == null) {
                stSessionPool = new PESessionPool();
            }
        }
        return stSessionPool;
    }

    /**
     * Returns the given session to the pool for its bootstrapURI
     * @param vwBootstrapURL bootstrap URI used by this session
     * @param vwSession VWSession obj that is no longer in use
     */
    protected void returnSessionToPool(String vwBootstrapURL, VWSession vwSession)
    {
        String method = "returnSessionToPool";
        // Both the map lookup and the list append must happen under lock, or a concurrent checkout
        // could see a half-built list.
        synchronized (lock) {
            LinkedList sessions = (LinkedList) sessionsMap.get(vwBootstrapURL);
            // The list is created on first return, not on first checkout, so a URI that was only
            // ever checked out has no entry.
            if (sessions == null) {
                logger.fine(classname, method,
                        "create linkedlist of sessions for bootstrapurl: " + vwBootstrapURL);
                sessions = new LinkedList();
                sessionsMap.put(vwBootstrapURL, sessions);
            }
            if (logger.isFinest()) {
                logger.finest(classname, method,
                        "return session for bootstrapurl: " + vwBootstrapURL);
            }
            // Sessions are appended at the tail and taken from the head, so idle sessions are
            // reused oldest first. Nothing bounds the list or rejects a session returned twice.
            sessions.addLast(vwSession);
        }
    }

    /**
     * Returns session for the given bootstrapURI
     * @param vwBootstrapURL bootstrap URI used by this session
     * @return VWSession obj
     * @throws VWException
     */
    protected VWSession checkoutSessionFromPool(String vwBootstrapURL)
        throws VWException
    {
        String method = "checkoutSessionFromPool";
        // The pool lookup and the creation are separate steps, so creation runs outside lock and
        // callers for different URIs are not blocked by a slow connect.
        VWSession session = getSessionFromPool(vwBootstrapURL);
        if (session == null) {
            // A new session is not recorded anywhere; it joins the pool only when the caller hands
            // it back.
            session = newSession(vwBootstrapURL);
        }
        return session;
    }

    /**
     * Pull PE session from pool
     * @param vwBootstrapURL bootstrap URI used by this session
     * @return VWSession for the given bootstrap URI
     */
    private VWSession getSessionFromPool(String vwBootstrapURL)
    {
        String method = "getSessionFromPool";
        synchronized (lock) {
            LinkedList sessions = (LinkedList) sessionsMap.get(vwBootstrapURL);
            // A missing list and an empty list both return null, telling the caller to build a new
            // session.
            if (sessions == null) {
                if (logger.isFinest()) {
                    logger.finest(classname, method,
                            "no session for bootstrapurl: " + vwBootstrapURL +
                            ", need to create one");
                }
                return null;
            }
            if (sessions.size() == 0) {
                if (logger.isFinest()) {
                    logger.finest(classname, method,
                            "no more sessions for bootstrapurl: " + vwBootstrapURL +
                            ", need to create one more");
                }
                return null;
            }
            if (logger.isFinest()) {
                logger.finest(classname, method,
                        "get session for bootstrapurl: " + vwBootstrapURL);
            }
            return (VWSession) sessions.removeFirst();
        }
    }

    /**
     * Returns newly-constructed PE session
     * @param vwBootstrapURL bootstrap URI for the new session
     * @return VWSession for the given bootstrap URI
     */
    private VWSession newSession(String vwBootstrapURL)
        throws VWException
    {
        String method = "newSession";
        // May throw VWException, which passes straight to the checkout caller.
        VWSession session = new VWSession(vwBootstrapURL);
        if (logger.isFinest()) {
            logger.finest(classname, method,
                "created session for bootstrapurl: " + vwBootstrapURL);
        }
        return session;
    }
}

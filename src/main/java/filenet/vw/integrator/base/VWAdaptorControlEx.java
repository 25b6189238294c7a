/*
 * Runs a queue's integrator adaptors as a remote-controllable unit. start() reads settings from
 * the XML component descriptor and builds one adaptor per concurrent thread, each on its own
 * daemon thread. For adaptors that are not web-services adaptors, it also starts a
 * WorkflowDispatcher thread. That thread queries the queue, hands each step element to an idle
 * adaptor chosen round-robin, and waits between polls. triggerEvent() can cut that wait short.
 * stop() flags the dispatcher, stops every adaptor and discards the adaptors vector. The
 * dispatcher and stop() both lock that vector, which is shared.
 */
package filenet.vw.integrator.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.RetryManager;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.IVWAdaptorControl;
import filenet.vw.integrator.adaptors.webservices.VWWebServicesAdaptor;
import filenet.vw.server.VWCapsule;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/*
 * This class controls the adaptors that work on a queue
 */
public class VWAdaptorControlEx extends java.rmi.server.UnicastRemoteObject
        implements IVWAdaptorControl
{
    private static final long serialVersionUID = 7449L;

    /**
     * Inner polling thread that reads the outer control's fields (adaptors, username, realPw,
     * connection_point, buffer_size, component_descriptor_doc) for each session, query and worker
     * lookup. It has its own session and queue objects, separate from the control's queue.
     */
    class WorkflowDispatcher extends Thread
    {
        String m_className;
        /**
         * Cleared until stopMe() or run() sets it. Once true, run() leaves its loops and
         * isRunning() reports false.
         */
        boolean done = false;
        /**
         * Latest progress or error text. toString() returns it, so the control's status() shows it
         * on the first line.
         */
        String m_status;
        private VWSession session = null;
        private VWQueue queue = null;
        private VWQueueDefinition qdef = null;
        /**
         * Starts at -1 so that the first increment in getNextWorker picks index 0.
         */
        private int workerIndex = -1;

        public String toString()
        {
            return m_status;
        }

        protected boolean isRunning()
        {
            return !done;
        }

        protected void stopMe()
        {
            done = true;
        }

        public WorkflowDispatcher()
        {
            // queuename is read from the enclosing control at construction, so each queue's
            // dispatcher thread has a distinct name.
            m_className = "VWAdaptorControlEx.WorkflowDispatcher." + queuename;
            setName(m_className);
        }

        /**
         * Walks the adaptors vector round-robin, one slot per pass, starting after the slot picked
         * last time. It returns the first adaptor that is both running and idle. It keeps trying
         * as long as the RetryManager allows, then returns null. Also returns null when stop() has
         * already discarded the vector.
         */
        private IVWAdaptorThread getNextWorker() throws Throwable
        {
            IVWAdaptorThread res = null;
            if (adaptors == null) {
                return null;
            }
            RetryManager retry = new RetryManager();
            do {
                // Checked again on every pass because stop() can set adaptors to null between
                // retries.
                if (adaptors == null) {
                    return null;
                }
                // stop() empties the vector while holding this same lock, so the size check and
                // get() below see one consistent vector.
                synchronized(adaptors) 
                {
                    // With three adaptors and workerIndex at 2, the increment gives 3, which wraps
                    // to 0, so the order is 0, 1, 2, 0, ...
                    workerIndex++;
                    if (workerIndex >= adaptors.size()) {
                        workerIndex = 0;
                    }
                    IVWAdaptorThread adaptor = (IVWAdaptorThread) adaptors.get(workerIndex);
                    if (adaptor.isRunning() && adaptor.isIdle()) 
                    {
                        return adaptor;
                    }
                }
            } while (retry.again());
            if (logger.isFinest()) {
                logger.finest(m_className, "getNextWorker", retry.toString());
            }
            return null;
        }

        /**
         * Opens a fresh VWSession with the control's credentials and connection point, and
         * replaces this thread's session, queue and qdef fields. run() calls it once at the start
         * and again on every session recovery.
         */
        private void getSessionAndQueue() throws Throwable
        {
            session = new VWSession(username, realPw,connection_point);
            queue = session.getQueue(queuename);
            queue.setBufferSize(buffer_size);
            qdef = queue.fetchQueueDefinition();
        }

        /**
         * First checks write and then read security on the queue definition. Then it polls in a
         * loop until done. Each round runs queries while they return elements and passes each
         * element to a worker. When a query comes back empty the polling rate backs off, and any
         * element found resets it. Query failures either trigger a session rebuild after a pause
         * or end the thread, depending on the exception. On exit it aborts the elements still held
         * in the last query and logs the session off.
         */
        public void run()
        {
            String m_method = "run";
            logger.entering(m_className, m_method);
            try
            {
                getSessionAndQueue();
                // Members of this group skip both the write and the read privilege checks.
                if (!session.isMemberOfGroup("SysAdminG"))
                {
                    // A null or empty write list skips this check, so access is then not refused
                    // here.
                    String[] writeusers = qdef.getWriteSecurity();
                    if (writeusers != null && writeusers.length > 0)
                    {
                        boolean found = false;
                        // fetchIsGroup returns one flag per entry. Group entries are tested by
                        // membership; user entries must equal username exactly. The loop stops at
                        // the first match.
                        boolean[] isgroup = session.fetchIsGroup(writeusers);
                        for (int i = 0; i < isgroup.length && !found; i++) {
                            if (isgroup[i]) {
                                found = session.isMemberOfGroup(writeusers[i]);
                            } else if (username.equals(writeusers[i])) {
                                found = true;
                            }
                        }
                        if (!found)
                        {
                            VWException ex = new VWException("VWAdaptorControl.UserLacksWritePrivileges",
                                        "User {0} does not have write privileges to queue {1}.  " +
                                        "Verify users privileges via the System Configuration application.", 
                                        username, qdef.getName());
                            m_status = ex.getMessage();
                            logger.throwing(m_className, m_method, ex);
                            // The return bypasses the done assignment at the end of run(), so done
                            // is set here for isRunning() to report the stop.
                            done = true;
                            return;
                        }
                    }
                    String[] readusers = qdef.getReadSecurity();
                    if (readusers != null && readusers.length > 0)
                    {
                        boolean found = false;
                        boolean[] isgroup = session.fetchIsGroup(readusers);
                        for (int i = 0; i < isgroup.length && !found; i++)
                        {
                            if (isgroup[i]) {
                                found = session.isMemberOfGroup(readusers[i]);
                            } else if (username.equals(readusers[i])) {
                                found = true;
                            }
                        }
                        if (!found)
                        {
                            VWException vwex = new VWException("VWAdaptorControl.UserLacksReadPrivileges",
                                    "User {0} does not have read privileges to queue {1}.  " +
                                    "Verify users privileges via the System Configuration application.", 
                                    username, qdef.getName());
                            m_status = vwex.getMessage();
                            logger.throwing(m_className, m_method, vwex);
                            done = true;
                            return;
                        }
                    }
                }
                // A missing polling_rate leaves the rate at 0; the wait below then takes the
                // increment.
                String pr = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "polling_rate"); //$NON-NLS-1$
                int polling_rate = 0;
                if (pr != null) {
                    polling_rate = Integer.parseInt(pr);
                }
                // Kept so that finding any element can restore the configured rate after backing
                // off.
                int initial_polling_rate = polling_rate;
                int max_polling_rate = VWAdaptorEx.get_max_polling_rate(polling_rate);
                int polling_increment = VWAdaptorEx.get_polling_increment();
                VWQueueQuery queue_query = null;
                // Set when a query fails with a non-VWException, or when the loop catches a
                // VWException. The next round then pauses for exception_polling_interval and
                // rebuilds the session before querying again.
                boolean needToRecoverVWSession = false;
                String needToRecoverVWSessionReason = null;
                // Default of 15000 ms. The first system property takes precedence over the second.
                // A value that fails to parse is ignored and leaves 15000.
                int exception_polling_interval = 15000;
                try {
                    String s = System.getProperty("filenet.PE.exception.polling.interval.ms");
                    if (s == null) {
                        s = System.getProperty("filenet.pe.cm.exception.polling.interval");
                    }
                    if (s != null) {
                        exception_polling_interval = Integer.parseInt(s);
                    }
                }
                catch (Exception e) {
                }
                if (logger.isFinest()) {
                    logger.finest(m_className, m_method, 
                        "Exception Polling Interval=" + exception_polling_interval);
                }
                while (!done)
                {
                    try
                    {
                        // If getSessionAndQueue() fails here, the Throwable catch at the bottom of
                        // the loop decides whether to retry or stop.
                        if (needToRecoverVWSession)
                        {
                            synchronized(this) {
                                wait(exception_polling_interval);
                            }
                            logger.info(m_className, m_method, 
                                    "Attempt to recover VWSession, " + username + ", " + 
                                    connection_point + " ,reason=" + needToRecoverVWSessionReason);
                            getSessionAndQueue();
                            needToRecoverVWSession = false;
                        }
                        // Queries are repeated while each one returns elements. The first empty or
                        // failed query leaves this loop for the polling wait.
                        boolean more_items_to_query = true;
                        while (more_items_to_query && !done) 
                        {
                            m_status = VWResources.VWS_WFDISPATCHER_RUN_STARTED.toString(
                                    VWAdaptorEx.getLocaleDateStringNow());
                            try
                            {
                                // Each round builds a new query on the dispatcher's own queue
                                // object, with the fixed arguments shown.
                                queue_query = queue.createQuery(null, null, null,
                                                                16, 
                                                                null, null, 
                                                                5);
                                if (queue_query != null && queue_query.hasNext()) 
                                {
                                    // Elements are present; fall through to dispatch them.
                                    ;
                                } else {
                                    more_items_to_query = false;
                                    // Backoff, with illustrative numbers: a rate of 1000, an
                                    // increment of 500 and a maximum of 3000 give 1500, 2000,
                                    // 2500, 3000, 3000 on consecutive empty queries.
                                    polling_rate = Math.min(max_polling_rate, polling_rate + polling_increment);
                                    break; // from the while loop of more_items_to_query
                                }
                            }
                            catch (VWException vwex)
                            {
                                String s = VWException.DescribeThrowableAndItsCauseWithStackFrames(vwex, 20);
                                m_status = VWResources.VWS_WFDISPATCHER_QUERY_EXCEPTION.toString(new Object[]{ 
                                            VWAdaptorEx.getLocaleDateStringNow(), s });
                                logger.severe(m_className, m_method, m_status);
                                // A message containing this code ends the dispatcher for good. Any
                                // other VWException is only logged, and the query is tried again
                                // after the polling wait.
                                if (vwex.getLocalizedMessage().indexOf("21000012") >= 0)
                                {
                                    done = true;
                                }
                                break; // from the while loop of more_items_to_query
                            }
                            catch (Exception e) 
                            {
                                // Any non-VWException from the query is treated as a lost session.
                                // The description is kept as the reason logged when recovery is
                                // attempted.
                                needToRecoverVWSessionReason = VWException.DescribeThrowableAndItsCauseWithStackFrames(e, 20);
                                m_status = VWResources.VWS_WFDISPATCHER_QUERY_EXCEPTION.toString(new Object[]{ 
                                        VWAdaptorEx.getLocaleDateStringNow(), needToRecoverVWSessionReason });
                                logger.severe(m_className, m_method, m_status);
                                needToRecoverVWSession = true;
                                break; // from the while loop of more_items_to_query
                            }
                            // queue_query is not null here: a null query ends the loop above
                            // through the else branch, and both catches break out.
                            while (queue_query.hasNext() && !done) 
                            {
                                // Any element found restores the initial rate, so the wait after
                                // this round is back to the configured value.
                                polling_rate = initial_polling_rate;
                                VWStepElement se = (VWStepElement) queue_query.next();
                                // This call may spend a while retrying before it returns. The done
                                // test right after it covers a stop that arrives meanwhile.
                                IVWAdaptorThread worker = getNextWorker();
                                // stop() may have set done while getNextWorker() was searching.
                                // The element is then not given to any worker and is aborted
                                // here.
                                if (done) 
                                {
                                    se.doAbort();
                                    m_status = VWResources.VWS_WFDISPATCHER_STOPPED.toString(
                                            VWAdaptorEx.getLocaleDateStringNow());
                                    logger.info(m_className, m_method, m_status);
                                } 
                                else 
                                {
                                    // No idle worker within the retry limit stops the dispatcher
                                    // completely rather than waiting. The element just read is
                                    // then aborted here.
                                    if (worker == null) 
                                    {
                                        se.doAbort();
                                        m_status = VWResources.VWS_WFDISPATCHER_NOWORKER.toString(
                                                VWAdaptorEx.getLocaleDateStringNow());
                                        done = true;
                                        break; // from the while loop of queue_query
                                    }
                                    // The element now belongs to that worker. This thread moves on
                                    // to the next element without waiting for the work to finish.
                                    worker.startWork(se);
                                }
                            }
                        }
                    }
                    catch (Throwable t) 
                    {
                        m_status = VWResources.VWS_WFDISPATCHER_FAILED.toString(new Object[] { 
                                       m_status, VWException.DescribeThrowableAndItsCause(t) });
                        logger.severe(m_className, m_method, m_status);
                        // For a VWException without that code, the session is rebuilt on the next
                        // round. Any other Throwable ends the dispatcher.
                        if (t instanceof VWException) 
                        {
                            VWException vwex = (VWException) t;
                            if (vwex.getLocalizedMessage().indexOf("21000012") >= 0)
                            {
                                done = true;
                                break; // from the while loop of !done
                            }
                            needToRecoverVWSessionReason = m_status;
                            needToRecoverVWSession = true;
                        } else {
                            done = true;
                        }
                    }
                    // m_status shows the wait length, which is also the value used for the wait
                    // below.
                    if (!done) 
                    {
                        m_status = VWResources.VWS_ADAPTOR_RUN_WAITING.toString(
                                     new Object[]{ m_className, new Long(polling_rate), 
                                     VWAdaptorEx.getLocaleDateStringNow() });
                        // Timed wait that triggerEvent() can end early through notifyAll on this
                        // thread object; a polling rate of 0 waits for the polling increment.
                        synchronized (this) { wait(polling_rate > 0 ? polling_rate : polling_increment); }
                    }
                }
                // The query from the last round may still hold unread elements after a stop. Each
                // one is aborted so none is left unhandled.
                if (queue_query != null) {
                    while (queue_query.hasNext()) 
                    {
                        VWStepElement se = (VWStepElement) queue_query.next();
                        se.doAbort();
                    }
                }
                // Uses VWAdaptor's date helper here, where the rest of run() uses VWAdaptorEx's.
                m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_className, VWAdaptor.getLocaleDateStringNow());
                if (logger.isFinest()) {
                    logger.finest(m_className, m_method, m_status);
                }
                if (session != null) {
                    session.logoff();
                }
            }
            catch (Throwable t) 
            {
                String cause = VWException.DescribeThrowableAndItsCause(t);
                String s = VWResources.VWS_ADAPTOR_RUN_STOPPED_WITH_EX.toString(new Object[]{ m_className, cause, m_status });
                m_status = s;
                logger.severe(m_className, m_method, m_status);
                logger.throwing(m_className, m_method, t);
            }
            // Reached after a normal stop or the outer catch, so isRunning() turns false. The
            // early privilege returns set done themselves.
            done = true;
            logger.exiting(m_className, m_method);
        }
    }


    public static String _get_FILE_DATE()
    {
        return "$Date:   24 Jan 2008 22:28:38  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.1  $";
    }

    /**
     * Set by start() on success and by stop() every time it completes, including the stop() that
     * start() calls first.
     */
    protected Date lastStartTime = null;
    protected Date lastStopTime = null;
    /**
     * Created by start() and set to null by stop(). The dispatcher reads it under its own lock,
     * and the RMI methods iterate it when it is not null.
     */
    protected Vector adaptors = null;
    protected VWQueue queue = null;
    protected String username = null;
    /**
     * Password as returned by the VWCapsule round trip in getComponentParametersFromDescriptor.
     * Used only to open dispatcher sessions.
     */
    protected String realPw = null;
    protected String queuename = null;
    protected String connection_point = null; 
    /**
     * Number of adaptors start() creates. Parsing forces it to at least 1.
     */
    protected int concurrent_threads = 1;
    protected String adaptor_class_name;
    /**
     * Passed to queue.setBufferSize by the dispatcher. Defaults to 5 when neither the descriptor
     * nor the system property supplies a value.
     */
    protected int buffer_size = 5;
    protected String component_descriptor = null;
    /**
     * Non-null only between start() and stop() for adaptors that are not web-services adaptors.
     * Its presence changes what adaptorIsStarted() and triggerEvent() look at.
     */
    protected WorkflowDispatcher workflow_dispatcher = null;
    protected VWXMLWrapper component_descriptor_doc = null;
    /**
     * Static, so every control instance logs through the same logger.
     */
    protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator"); //$NON-NLS-1$
    protected String m_className = "VWAdaptorControlEx:"; //$NON-NLS-1$
    /**
     * Derived from adaptor_class in the descriptor. It chooses the adaptor type, whether a
     * dispatcher runs, whether the descriptor is persisted, and whether refresh() does anything.
     */
    protected boolean is_web_services = false;

    /*
     * Constructor initializes the adaptor control and requires a reference
     * to the queue for which it is responsible as well as the xml descriptor
     * of the configuration of this control.
     */
    public VWAdaptorControlEx(VWQueue queue, String component_descriptor) throws java.rmi.RemoteException
    {
        String m_method = "<init>";
        // The queue's toString() becomes queuename, which is used in log class names, the
        // dispatcher thread name and recoverUser().
        queuename = queue.toString();
        m_className += queuename;

        logger.entering(m_className, "<init>"); //$NON-NLS-1$
        
        if (logger.isFinest()) {
            logger.finest(m_className, "<init>", "queue: " + queue + //$NON-NLS-1$ //$NON-NLS-2$
                    "comp. desc=" + component_descriptor); //$NON-NLS-1$
        }
        
        try {
            this.queue = queue;
            this.component_descriptor = component_descriptor;
            // Only parsed here. The fields taken from it stay at their defaults until start() or
            // setComponentDescriptor() calls getComponentParametersFromDescriptor().
            component_descriptor_doc = new VWXMLWrapper(component_descriptor);
            
            connection_point  = queue.getServiceSession().getConnectionPointName(); 
        } catch (Exception e) {
            logger.throwing(m_className, "<init>", e); //$NON-NLS-1$
            throw new java.rmi.RemoteException("VWAdaptorControlEx::<init>", e); //$NON-NLS-1$
        } finally {
            logger.exiting(m_className, "<init>"); //$NON-NLS-1$
        }
    }

    /**
     * Copies settings from the parsed descriptor into the fields used by start() and the
     * dispatcher. These are the adaptor class and web-services flag, username, password,
     * concurrent thread count and buffer size. Any Throwable in the outer block is swallowed.
     * Fields assigned before the failing step keep their new values, and the rest keep their old
     * ones. For example, a missing concurrent_threads node makes parseInt throw, which leaves
     * concurrent_threads and buffer_size unchanged. Does nothing when no descriptor has been
     * parsed.
     */
    protected void getComponentParametersFromDescriptor()
    {
        if (component_descriptor_doc == null) {
            return;
        }
        try {
            adaptor_class_name = VWXMLWrapper.getNodeValue(
                component_descriptor_doc.getRootNode(), "adaptor_class"); 
            
            // A substring match, so any adaptor_class value that contains this class name counts
            // as web services.
            is_web_services = adaptor_class_name.indexOf(
                "filenet.vw.integrator.adaptors.webservices.VWWebServicesAdaptor") != -1;
            
            username = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(),
                    "jaas_username");  //$NON-NLS-1$

            String password = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(),
                        "jaas_password"); //$NON-NLS-1$
            
            VWCapsule capsule = new VWCapsule();
            capsule.setString(password);
            realPw = capsule.getString();

            String ct = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), 
                        "concurrent_threads"); //$NON-NLS-1$
            
            // Values below 1 become 1; for example "0" or "-3" both give 1.
            concurrent_threads = Math.max(1, Integer.parseInt(ct));
            
            try {
                ct = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "buffer_size"); 
                // Raised to at least the thread count. With 8 threads, a descriptor value of 5
                // gives 8. A failure here affects only the buffer size.
                if (ct != null) { buffer_size = Math.max(concurrent_threads, Integer.parseInt(ct)); }
            }
            catch (Throwable t) {}

            try {
                // When set, this property replaces any descriptor value. It is not raised to the
                // thread count, so it can be lower than concurrent_threads.
                String s = System.getProperty("filenet.pe.cm.buffer.size");
                if (s != null) {
                    buffer_size = Integer.parseInt(s);
                }
            }
            catch (Exception e) {}
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Returns the live vector, not a copy. It is null whenever the control is stopped.
     */
    Vector getAdaptors() {
        return adaptors;
    }


    /*
     * Returns the name of this adaptor control. This name is from the
     * xml component descriptor.
     */
    public String getName() throws java.rmi.RemoteException
    {
        // Reads the name node from the current descriptor each call, so it reflects the latest
        // setComponentDescriptor() or refresh().
        return VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "name"); //$NON-NLS-1$
    }


    /*
     * Returns the xml component descriptor for this adaptor control
     */
    public String getComponentDescriptor() throws java.rmi.RemoteException
    {
        return component_descriptor;
    }
    
    /*
     * Sets the xml component descriptor for this adaptor control
     */
    public void setComponentDescriptor(String component_descriptor) throws java.rmi.RemoteException
    {
        String m_method = "setComponentDescriptor"; //$NON-NLS-1$
        logger.entering(m_className, "setComponentDescriptor"); //$NON-NLS-1$
        if (logger.isFinest()) {
            logger.finest(m_className, "setComponentDescriptor", component_descriptor); //$NON-NLS-1$
        }
        try {
            // Order matters: the new text is stored and parsed, then the fields are re-read. Only
            // then is is_web_services tested, so persistence follows the new descriptor's adaptor
            // class. Running adaptors are not restarted here.
            this.component_descriptor = component_descriptor;
            component_descriptor_doc = new VWXMLWrapper(component_descriptor);
            getComponentParametersFromDescriptor();
            if (is_web_services) {
                VWWebServicesAdaptor.PersistComponentDescriptor(component_descriptor);
            }
        } catch (Exception e) {
            logger.throwing(m_className, "setComponentDescriptor", e); //$NON-NLS-1$
            throw new java.rmi.RemoteException("VWAdaptorControlEx::setComponentDescriptor", e); //$NON-NLS-1$
        } finally {
            logger.exiting(m_className, "setComponentDescriptor"); //$NON-NLS-1$
        }
    }

    /*
     * Returns the date of the last start of this adaptor, null if the adaptor
     * was never started.
     */
    public Date getLastStartTime() throws java.rmi.RemoteException
    {
        return lastStartTime;
    }


    /*
     * Returns the date of the last stop of this adaptor.
     */
    public Date getLastStopTime() throws java.rmi.RemoteException
    {
        return lastStopTime;
    }


    /*
     * Returns the average number of calls per minute, summed over all
     * adaptors, which is a measure of throughput.
     */
    public long getAverageCallsPerMinute() throws java.rmi.RemoteException
    {
        String m_method = "getAverageCallsPerMinute"; //$NON-NLS-1$
        
        try {
            // Sums each adaptor's own average. With no adaptors, or while stopped, the result is
            // 0.
            long callsPerMinute = 0;
            try
            {
                if (adaptors != null)
                {
                    Enumeration elements = adaptors.elements();
                    while (elements.hasMoreElements())
                    {
                        IVWAdaptorThread adaptor = (IVWAdaptorThread) elements.nextElement();
                        callsPerMinute += adaptor.getAverageCallsPerMinute();
                    }
                }
            } catch (Exception e) {
                logger.throwing(m_className, "getAverageCallsPerMinute", e); //$NON-NLS-1$
                throw new java.rmi.RemoteException("VWAdaptorControlEx::getAverageCallsPerMinute", e); //$NON-NLS-1$
            }
    
            return callsPerMinute;
            
        } finally {
            
            ;
        }
    }


    /*
     * Returns the average call time in milliseconds across all adaptors.
     */
    public long getAverageCallTimeMillis() throws java.rmi.RemoteException
    {
        String m_method = "getAverageCallTimeMillis"; //$NON-NLS-1$
        
        try {
            long result = 0;
            try
            {
                long callTimeMillis = 0;
                // The size check also guards the division below against zero adaptors.
                if (adaptors != null && adaptors.size() > 0)
                {
                    Enumeration elements = adaptors.elements();
                    while (elements.hasMoreElements())
                    {
                        IVWAdaptorThread adaptor = (IVWAdaptorThread) elements.nextElement();
                        callTimeMillis += adaptor.getAverageCallTimeMillis();
                    }
                    // Integer mean of the per-adaptor averages; for example 100, 200 and 250 ms
                    // give 550 / 3 = 183.
                    result = callTimeMillis / adaptors.size();
                }
            } catch (Exception e) {
                logger.throwing(m_className, "getAverageCallTimeMillis", e); //$NON-NLS-1$
                throw new java.rmi.RemoteException("VWAdaptorControlEx::getAverageCallTimeMillis", e); //$NON-NLS-1$
            }
    
            return result;
            
        } finally {
            
            ;
        }
    }


    /*
     * Resets the call time statistics of all adaptors.
     */
    public void resetCallTimeStatistics() throws java.rmi.RemoteException
    {
        String m_method = "resetCallTimeStatistics"; //$NON-NLS-1$

        try {
            try
            {
                if (adaptors != null)
                {
                    Enumeration elements = adaptors.elements();
                    while (elements.hasMoreElements())
                    {
                        IVWAdaptorThread adaptor = (IVWAdaptorThread) elements.nextElement();
                        // Each adaptor resets its own counters. Nothing is kept at control level.
                        adaptor.resetCallTimeStatistics();
                    }
                }
            } catch (Exception e) {
                logger.throwing(m_className, "resetCallTimeStatistics", e); //$NON-NLS-1$
                throw new java.rmi.RemoteException("VWAdaptorControlEx::resetCallTimeStatistics", e); //$NON-NLS-1$
            }
    
            return;
            
        } finally {
            
            ;
        }
    }


    /*
     * Returns true if this adaptor is currently "started", and false
     * if it is not.
     */
    public boolean adaptorIsStarted() throws java.rmi.RemoteException
    {
        boolean isStarted = false;
        // When a dispatcher exists, its state alone decides the answer, even if adaptor threads
        // are still running.
        if (workflow_dispatcher != null) {
            isStarted = workflow_dispatcher.isRunning();
            return isStarted; 
        }
        
        // Web-services case, or no dispatcher: started if at least one adaptor reports running.
        if (adaptors != null)
        {
            Enumeration elements = adaptors.elements();
            while (elements.hasMoreElements())
            {
                IVWAdaptorThread adaptor = (IVWAdaptorThread) elements.nextElement();
                if (adaptor.isRunning()) {
                    isStarted = true;
                }
            }
        }
        return isStarted;
    }


    /*
     * Returns the status of this adaptor, suitable for display to
     * the user.
     */
    public String status() throws java.rmi.RemoteException
    {
        try
        {
            // Null adaptors means stopped. Any exception while building the text also falls
            // through to the no-adaptors message.
            if (adaptors != null)
            {
                StringBuffer buf = new StringBuffer();
                if (workflow_dispatcher != null) {
                    buf.append(workflow_dispatcher.toString()).append("\n");
                }
                Enumeration elements = adaptors.elements();
                while (elements.hasMoreElements())
                {
                    IVWAdaptorThread adaptor = (IVWAdaptorThread) elements.nextElement();
                    buf.append(adaptor.toString()).append("\n");
                }
                return buf.toString();
            }
        } catch (Exception e) {}

        return VWResources.S_ADAPTORCONTROL_NOADAPTORS;
    }
    
    /*
     * Triggers an event that causes the adaptor to begin processing the queue
     * again. To cause this to happen, the adaptor sleeps prior to looking for
     * more work if it has already processed all work items on the queue. The
     * sleep time is determined by the polling rate in the component descriptor
     * assigned to this control. This method allows another process to "force"
     * the adaptor to check immediately for work.
     */
    public void triggerEvent() throws java.rmi.RemoteException
    {
        // Only one side is notified. With a dispatcher, just its timed wait is ended. Without one,
        // each adaptor is notified under its own monitor.
        if (workflow_dispatcher != null) {
            synchronized(workflow_dispatcher) {
                workflow_dispatcher.notifyAll();
            }
        }
        else
        if (adaptors != null && adaptors.size() > 0)
        {
            Enumeration elements = adaptors.elements();
            while (elements.hasMoreElements())
            {
                IVWAdaptorThread adaptor = (IVWAdaptorThread) elements.nextElement();
                synchronized(adaptor)
                {
                    adaptor.notifyAll();
                }
            }
        }
    }


    /*
     * Instructs the adaptor to start. Any adaptors already running are
     * stopped first and then started again.
     */
    public void start() throws java.rmi.RemoteException
    {
        String m_method = "start"; //$NON-NLS-1$
        logger.entering(m_className, "start"); //$NON-NLS-1$
        
        // Read before stop() so the new concurrent_threads, class and credentials apply to the
        // adaptors created below.
        getComponentParametersFromDescriptor();
        
        try {
            // Stop any adaptors previously running.
            stop();
            try {
                // A failure to recover the user's queue state is logged only; start continues.
                queue.getServiceSession().recoverUser(username, new String[] {queuename});
            } catch (Exception e) {
               logger.throwing(m_className, "start", e); //$NON-NLS-1$
            }
            adaptors = new Vector();
            // Adaptors are numbered from 1; for example concurrent_threads 3 creates adaptors 1, 2
            // and 3.
            for (int i = 1; i <= concurrent_threads; i++) {
                IVWAdaptorThread adaptor = null;
                if (is_web_services) {
                    adaptor = new VWWebServicesAdaptor(queue, component_descriptor, i);
                }
                else {
                    adaptor = new VWAdaptorEx(queue, component_descriptor, i, this);
                }
                adaptors.add(adaptor);
            }
            if (!is_web_services) {
                // Started before the adaptor threads below. Until those threads run, getNextWorker
                // may find no idle worker within its retries.
                workflow_dispatcher = new WorkflowDispatcher();
                workflow_dispatcher.start();
            }
            Enumeration elements = adaptors.elements();
            while (elements.hasMoreElements())
            {
                Runnable adaptor = (Runnable) elements.nextElement();
                Thread t = new Thread(adaptor, adaptor.toString());
                // Daemon threads, so adaptor threads alone do not keep the JVM running. The
                // dispatcher thread is not marked daemon.
                t.setDaemon(true);
                t.start();
            }
            lastStartTime = new Date();
        } catch (Exception e) {
            logger.throwing(m_className, "start", e); //$NON-NLS-1$
            // Tears down whatever part of the start completed before the failure, then reports it
            // as a RemoteException.
            stop();
            throw new java.rmi.RemoteException("VWAdaptorControlEx::start", e); //$NON-NLS-1$
        }
        logger.exiting(m_className, "start"); //$NON-NLS-1$
    }
    
    
    /*
     * Instructs the adaptor to stop. Once stopped, the adaptor
     * can be started again via the start() method.
     */
    public void stop() throws java.rmi.RemoteException
    {
        String m_method = "stop"; //$NON-NLS-1$
        logger.entering(m_className, "stop"); //$NON-NLS-1$
        
        try {
            if (workflow_dispatcher != null) {
                // stopMe() only sets the flag; the dispatcher ends when its loops next test done.
                // Because the field is cleared first, the triggerEvent() below notifies the
                // adaptors rather than the dispatcher. The dispatcher then sees done when its
                // current wait times out.
                workflow_dispatcher.stopMe();
            }
            workflow_dispatcher = null;
            
            if (adaptors != null)
            {
                Enumeration elements = adaptors.elements();
                while (elements.hasMoreElements())
                {
                    IVWAdaptorThread adaptor = (IVWAdaptorThread) elements.nextElement();
                    adaptor.stop();
                }
                // Wakes adaptors that are waiting between polls so they can notice their stop.
                triggerEvent();
                // Taken under the same lock as getNextWorker, so the dispatcher never sees a
                // half-cleared vector.
                synchronized (adaptors)
                {
                    adaptors.removeAllElements();
                    adaptors = null;
                }
            }
            
            lastStopTime = new Date();
        } catch (Exception e) {
            logger.throwing(m_className, "stop", e); //$NON-NLS-1$
            throw new java.rmi.RemoteException("VWAdaptorControlEx::stop", e); //$NON-NLS-1$
        }
        
        logger.exiting(m_className, "stop"); //$NON-NLS-1$
    }


    /*
     * Stops the adaptor, reloads the xml component descriptor from the
     * queue definition, then starts the adaptor again. Does nothing for
     * web services adaptors.
     */
    public void refresh() throws java.rmi.RemoteException
    {
        // Based on the flag from the last descriptor parse. A control never started or configured
        // has the flag false and so refreshes.
        if (is_web_services) {
            return;
        }
        String m_method = "refresh"; //$NON-NLS-1$
        logger.entering(m_className, "refresh"); //$NON-NLS-1$
        
        try {
            stop();
            // Cleared first so the null check below detects a descriptor that could not be read.
            component_descriptor_doc = null;

            VWQueueDefinition qdef = null;
            VWAttributeInfo attributes = null;
            if (queue != null) {
                qdef = queue.fetchQueueDefinition();
            }
            if (qdef != null) {
                attributes = qdef.getAttributeInfo();
            }
            if (attributes != null) {
                // If the queue, its definition or its attributes are unavailable,
                // component_descriptor keeps its previous text, and that text is parsed again
                // below.
                component_descriptor = (String) attributes.getFieldValue("F_ComponentDescriptor"); 
            }
            if (component_descriptor != null) {
                component_descriptor_doc = new VWXMLWrapper(component_descriptor);
            }
            if (component_descriptor_doc == null) {
                throw new java.rmi.RemoteException("VWAdaptorControlEx::refresh", new VWException(
                        "VWAdaptorControlEx.CouldNotRefreshDesc", 
                        "Failed to refresh component descriptor."));
            }

            // start() re-reads every parameter from the freshly parsed descriptor before creating
            // the new adaptors.
            start();
        } catch (Exception e) {
            logger.throwing(m_className, "refresh", e); //$NON-NLS-1$
            throw new java.rmi.RemoteException("VWAdaptorControlEx::refresh", e); //$NON-NLS-1$
        }

        logger.exiting(m_className, "refresh"); //$NON-NLS-1$
    }


    /*
     * Returns the queue that is managed by this adaptor control
     */
    public VWQueue getQueue() {
        return queue;
    }
    
    public String toString() {
        // The full descriptor text, including any password node it contains, is part of this
        // string.
        return "VWAdaptorControlEx: " + //$NON-NLS-1$
            "queue=" + queuename + ", " +
            "desc=" + component_descriptor;
    }
}

/*
 * Runs one worker thread that serves a single workflow queue. run logs in through JAAS with
 * credentials from the component descriptor XML, checks the user's rights on the queue, then loads
 * and initializes the adaptor class named in the descriptor. It then repeatedly queries the queue,
 * hands each step element to the adaptor and dispatches it. Adaptor init and execute calls run as
 * the logged-in subject through the two inner action classes. run, stop and the statistics getters
 * share the done flag, m_status and the call counters, and the constructor must run first to set
 * the queue name, id and parsed descriptor.
 */
package filenet.vw.integrator.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.IVWAdaptor;
import filenet.vw.server.VWCallbackHandler;
import filenet.vw.server.VWCapsule;
import filenet.vw.server.VWLoginModule;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

public class VWAdaptor implements Runnable
{
	public static String _get_FILE_DATE()
	{ return "$Date:   09 Apr 2008 16:09:10  $"; }
	public static String _get_FILE_AUTHOR()
	{ return "$Author:   lnguyen  $"; }
	public static String _get_FILE_REVISION()
	{ return "$Revision:   1.38  $"; }

	/**
	 * Queue name taken from the constructor's queue; run looks the queue up by this name in every
	 * session it opens, including recovered ones.
	 */
	protected String m_queueName = null;
	protected String component_descriptor = null;
	protected VWXMLWrapper component_descriptor_doc = null;
	/**
	 * Loop flag for run: cleared when run starts, and set by stop, by the invalid-session checks
	 * and when run ends; isRunning reports its negation.
	 */
	protected boolean done = false;
	/**
	 * Instance created in run from the descriptor's adaptor_class; stop also calls its stop method
	 * once it exists.
	 */
	protected IVWAdaptor adaptor = null;
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");
	protected long startTime = 0;
	/**
	 * Lock for callTime and callCount, so updates from the run thread and the getter and reset
	 * calls see the two values as a consistent pair.
	 */
	protected Object statsSyncObj = new Object();
	/**
	 * Sum of adaptor execute times in milliseconds, measured from just before execute to just
	 * after it returns, so dispatch time is not included.
	 */
	protected double callTime = 0;
	protected double callCount = 0;
	/**
	 * Logging prefix; the constructor appends the id, giving "VWAdaptor:" followed by the queue
	 * name and "[index]".
	 */
	protected String m_className = "VWAdaptor:";
	/**
	 * Last progress message written by run and read by toString; failure paths append their cause
	 * text to it.
	 */
	protected String m_status = null;
	
    /**
     * Filled on the first getClientName call and then kept for the life of the process.
     */
    private static String g_ClientName = null;
	
	/**
	 * Build once the client name (INET address/name of host)
	 * @return the host name followed by its address in parentheses
	 */
	public static String getClientName(){
		if (g_ClientName == null) {
			try {
				g_ClientName = InetAddress.getLocalHost().getHostName() + "(" +   InetAddress.getLocalHost().getHostAddress() + ") ";
			} catch (Exception e) {
				g_ClientName = "localhost ";
			}
		}
		return g_ClientName;
	}

	/**
	 * Wraps one execute call so that run can pass it to Subject.doAsPrivileged; the result is
	 * always null.
	 */
	class AdaptorAction implements PrivilegedExceptionAction
	{
		protected IVWAdaptor adaptor = null;
		protected VWStepElement se = null;
		protected String signature = null;

		public AdaptorAction(IVWAdaptor adaptor, VWStepElement se, String signature)
		{
			this.adaptor = adaptor;
			this.se = se;
			this.signature = signature;
		}

		public Object run() throws Exception
		{
			adaptor.execute(se, signature);
			return null;
		}
	}

	/**
	 * Same kind of wrapper for the adaptor's one-time init with the full descriptor text, run as
	 * the logged-in subject before polling starts.
	 */
	class AdaptorInitAction implements PrivilegedExceptionAction
	{
		protected IVWAdaptor adaptor = null;
		protected String descriptor = null;

		public AdaptorInitAction(IVWAdaptor adaptor, String descriptor)
		{
			this.adaptor = adaptor;
			this.descriptor = descriptor;
		}
		
		public Object run() throws Exception
		{
			adaptor.init(descriptor);
			return null;
		}
	}
	

	private String m_routerURL = null;

	/**
	 * Builds the id from the queue name plus the worker index and parses the descriptor once for
	 * run. It then copies the session's router URL into a process-wide system property, so each
	 * instance constructed in the JVM overwrites the same value. run later reuses m_routerURL to
	 * build replacement sessions.
	 */
	public VWAdaptor(VWQueue queue, String component_descriptor, int index) throws Exception
	{
		final String m_method="<init>";
		m_queueName = queue.toString();
		m_id = m_queueName + "[" + index + "]";
		m_className += m_id;
		m_index = index;

		logger.entering(m_className, "<init>");

		this.component_descriptor = component_descriptor;
		this.component_descriptor_doc = new VWXMLWrapper(component_descriptor);

		// Store Connection Point URL for "filenet.pe.cm.connectionPoint" property 
		m_routerURL = queue.getServiceSession().getRouterURL();
		System.getProperties().setProperty("filenet.pe.cm.connectionPoint",m_routerURL);

		logger.exiting(m_className, "<init>");
	}

	/**
	 * Long date and time format in the default locale, used to stamp each status message.
	 */
	protected static final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	protected static String getLocaleDateStringNow()
	{
		return df.format(new Date());
	}

	/**
	 * Returns the property value when it is set and parsable; an absent or non-numeric value keeps
	 * the default. run passes the initial polling rate as that default, so without the property
	 * the rate never grows. A property value below the initial rate lowers the rate to that value
	 * after the first empty poll.
	 */
	private static int get_max_polling_rate(int default_polling_rate)
	{
		// the maximum polling interval can be specified via a system property.
		int max_polling_rate = default_polling_rate;
		try
		{
			String s = System.getProperty("filenet.pe.cm.max.polling.interval");
			if(s != null)
				max_polling_rate = Integer.parseInt(s);
		}
		catch(Exception e)
		{
		}
		return max_polling_rate;
	}
	/**
	 * Amount added to the polling rate after each empty query: 15000 ms unless the property holds
	 * a parsable integer.
	 */
	private static int get_polling_increment()
	{
		// allow user to override the polling increment used while the queue is empty
		// default 15 seconds
		int polling_increment = 15*1000;
		try
		{
			String s = System.getProperty("filenet.pe.cm.polling.increment");
			if(s != null)
				polling_increment = Integer.parseInt(s);
		}
		catch(Exception e)
		{
		}
		return polling_increment;
	}

	/**
	 * Covers the worker's whole life: one login and setup, then poll cycles until done is set,
	 * then cleanup. Any throwable that reaches the outermost catch ends the worker with a
	 * stopped-with-exception status, and done is set to true on every path that leaves the try.
	 */
	public void run()
	{
		final String m_method="run";
		logger.entering(m_className, m_method);

		try
		{
			done = false;
			startTime = System.currentTimeMillis();
			callTime = 0;
			callCount = 0;
			m_status = VWResources.VWS_ADAPTOR_RUN_STARTING.toString(m_id, getLocaleDateStringNow());

			String context,  username, password;
			VWSession session = null;
			VWCapsule capsule = null;
			String realPW = null;

			HashMap queues = new HashMap();

			if (this.component_descriptor_doc == null)
				throw new VWException("vw.integrator.base.NoComponentDescriptor", "Unable to obtain valid component descriptor for {0}.", m_id);
			context = VWXMLWrapper.getNodeValue(this.component_descriptor_doc.getRootNode(), "jaas_configcontext");
			username = VWXMLWrapper.getNodeValue(this.component_descriptor_doc.getRootNode(), "jaas_username");
			password = VWXMLWrapper.getNodeValue(this.component_descriptor_doc.getRootNode(), "jaas_password");
			// The descriptor's JAAS context name and credentials drive the login; the subject of
			// this LoginContext is reused for every adaptor call below, including after a session
			// recovery.
			LoginContext lc = new LoginContext(context, new VWCallbackHandler(username, password));

			m_status = VWResources.VWS_ADAPTOR_RUN_PERFORMJAASLOGIN.toString(new Object[] {m_id,context, username, getLocaleDateStringNow()});
			lc.login();
			session = VWLoginModule.getSession(lc);
			if (session == null)
				throw new VWException("vw.integrator.base.NoValidSession", "Unable to obtain valid session object for {0}.", username);

			realPW = null;
			// The password passes through a VWCapsule and the result is kept in realPW for
			// rebuilding sessions during recovery; only maskPw is ever written to the log.
			capsule = new VWCapsule();
			capsule.setString(password);
			realPW = capsule.getString();
			String maskPw = VWComponentManager.maskPW(realPW);
			
			VWQueue queue = session.getQueue(m_queueName);
			queue.setBufferSize(1);
			VWQueueDefinition qdef = queue.fetchQueueDefinition();
			
			// Check that the user has write privileges on the queue
			if (!session.isMemberOfGroup("SysAdminG") ) {
				String writeusers[] = qdef.getWriteSecurity();
				if ((writeusers != null) && (writeusers.length > 0))
				{
					boolean found = false;
					// fetchIsGroup returns one flag per listed name. A group entry matches when
					// the user is a member of it, a user entry matches only on an exact name
					// match, and the loop stops at the first match.
					boolean isgroup[] = session.fetchIsGroup(writeusers);
					for (int i=0; i<isgroup.length && !found; i++)
					{
						if (isgroup[i])
							found = session.isMemberOfGroup(writeusers[i]);
						else if (username.equals(writeusers[i]))
							found = true;
					}

					// Throw exception if user doesn't have write privileges for this queue
					if (!found) {
						VWException ex = new VWException(
								"VWAdaptorControl.UserLacksWritePrivileges",				
								"User {0} does not have write privileges to queue {1}.  Verify users privileges via the System Configuration application.",  
								username, qdef.getName());
						logger.throwing(m_className, m_method, ex);
						throw ex;
					}
					
				}
				
				// Check read privileges too
				String readusers[] = qdef.getReadSecurity();
				if ((readusers != null) && (readusers.length > 0))
				{
					boolean found = false;
					boolean isgroup[] = session.fetchIsGroup(readusers);
					for (int i=0; i<isgroup.length && !found; i++)
					{
						if (isgroup[i])
							found = session.isMemberOfGroup(readusers[i]);
						else if (username.equals(readusers[i]))
							found = true;
					}

					// Throw exception if user doesn't have read privileges for this queue
					if (!found) {
						VWException vwex = new VWException(
								"VWAdaptorControl.UserLacksReadPrivileges",				
								"User {0} does not have read privileges to queue {1}.  Verify users privileges via the System Configuration application.",  
								username, qdef.getName());
						logger.throwing(m_className, m_method, vwex);
						throw vwex;
					}
				}
			}
			


			// the polling rate is initially fed from the component descriptor, then increased
			// while the queue is empty, up to the system property filenet.pe.cm.max.polling.interval
			String pr = VWXMLWrapper.getNodeValue(this.component_descriptor_doc.getRootNode(), "polling_rate");
			// A missing polling_rate gives 0; a non-numeric value throws and ends run through the
			// outermost catch.
			int polling_rate = 0;
			if(pr != null)
				polling_rate = Integer.parseInt(pr);
			int initial_polling_rate = polling_rate;
			int max_polling_rate = get_max_polling_rate(polling_rate);
			// Worked example: initial 5000, increment 15000 and max property 60000 give waits of
			// 20000, 35000, 50000 and then 60000 while the queue stays empty. Processing an
			// element resets the rate to 5000, so the next empty query raises it to 20000 again.
			int polling_increment = get_polling_increment();

			String exception_submap = VWXMLWrapper.getNodeValue(this.component_descriptor_doc.getRootNode(), "exception_submap");
			// Step elements the adaptor fails on are routed to this submap; an empty or absent
			// value falls back to "Malfunction".
			if (exception_submap == null || exception_submap.length() == 0)
				exception_submap = "Malfunction";

			String adaptor_class_name = VWXMLWrapper.getNodeValue(this.component_descriptor_doc.getRootNode(), "adaptor_class");
			if (adaptor_class_name == null)
				throw new VWException("vw.integrator.base.AdaptorClassNotDefined", "Adaptor class not specified in component descriptor.");

			Class adaptor_class = Class.forName(adaptor_class_name);
			if (adaptor_class == null)
				throw new VWException("vw.integrator.base.CantLoadAdaptorClass", "Unable to load adaptor class: {0}.", adaptor_class_name);

			// The class needs a public no-argument constructor and must implement IVWAdaptor;
			// otherwise newInstance or the cast throws and run ends.
			this.adaptor = (IVWAdaptor) adaptor_class.newInstance();
			if (this.adaptor == null)
				throw new VWException("vw.integrator.base.CantCreateAdaptorInstance", "Unable to create instance of adaptor: {0}.", adaptor_class_name);

			AdaptorInitAction init_action = new AdaptorInitAction(this.adaptor, this.component_descriptor);
			{
				try
				{
					// Run the adaptor as the logged-in subject.
					Subject.doAsPrivileged(lc.getSubject(), init_action, null);
				} catch (PrivilegedActionException pae)
				{
					// Unwrapping lets the adaptor's own init exception reach the outermost catch,
					// which stops the worker before any polling.
					throw pae.getException();
				}
				
				VWQueueQuery queue_query = null;
				
				// Separate exception polling interval from polling_rate
				boolean needToRecoverVWSession = false;
				String  needToRecoverVWSessionReason = null;
			    // Wait before each recovery attempt. The first property name takes precedence over
			    // the second, and an unparsable value keeps 15000.
			    int exception_polling_interval = 15000; // default 15 seconds
			    try {
			    	String s = System.getProperty("filenet.PE.exception.polling.interval.ms");
			    	if (s == null) {
			    		s = System.getProperty("filenet.pe.cm.exception.polling.interval");
			    	}
			    	if (s != null) {
			    		exception_polling_interval = Integer.parseInt(s);
			    	}
			    } catch (Exception ex) {
			    	// ignore invalid values
			    }
			    if (logger.isFinest()) {
			    	logger.finest(m_className, m_method, "Exception Polling Interval=" + exception_polling_interval);
			    }

				// Each iteration does an optional session recovery, then queries and processes
				// until the queue is empty or an error occurs, then waits for the current polling
				// rate.
				while (!this.done)
				{
					pollCycle:
					{
						try
						{
							// Recovery drops the old query, queue and session and logs in again
							// with the saved name, password and router URL instead of through
							// JAAS. Adaptor calls still run under the original LoginContext
							// subject. A VWException thrown here goes to the handler below, which
							// flags recovery again unless the message holds the invalid-session
							// code.
							if (needToRecoverVWSession) {

								synchronized(this)
								{
									// wait before attempting to recover the session
									this.wait(exception_polling_interval);
								}

								m_status = VWResources.VWS_ADAPTOR_RUN_NEEDTORECOVERSESSION.toString(m_id);
								queue_query = null;
								queue = null;
								session = null;
			
								logger.info(m_className, m_method, "Attempt to recover VWSession ("+m_id+"), "+ username + ", " + maskPw + ", " + m_routerURL + " ,reason=" + needToRecoverVWSessionReason);
								session = new VWSession(username, realPW, m_routerURL);
								queue = session.getQueue(m_queueName);
								queue.setBufferSize(1);
								needToRecoverVWSession = false;
							}
							
							m_status = VWResources.VWS_ADAPTOR_RUN_STARTED.toString(m_id, getLocaleDateStringNow());
							boolean more_items_to_query = true;
							while (more_items_to_query && !this.done)
							{
								try {
									// A fresh query on each pass picks up newly arrived step
									// elements; an empty result ends the cycle and lengthens the
									// next wait.
									queue_query = queue.createQuery(null, null, null, 16, null, null, 5);
									if (queue_query == null || !queue_query.hasNext())
									{
										more_items_to_query = false;
										// increase polling time here due to queue is empty
										polling_rate = Math.min(max_polling_rate, (polling_rate + polling_increment));
										break pollCycle;
									}
								} catch(VWException vwex) {
									// Describe entire chained throwable with stack-frames
									String desc = VWException.DescribeThrowableAndItsCauseWithStackFrames(vwex, 20);
									logger.info(m_className, m_method, "query got VWException=" + desc);

									// Session invalid: stop the adaptor
									if ((vwex.getLocalizedMessage().indexOf("21000012") >= 0)) {
										done = true; 
									}

									// Let the outer handler decide on session recovery
									throw vwex;
									
								} 
								catch (Exception e)
								{
									String desc = VWException.DescribeThrowableAndItsCauseWithStackFrames(e, 20);
									logger.severe( m_className, m_method, "query got Exception=" + desc );
									needToRecoverVWSessionReason = desc;
									needToRecoverVWSession = true;
									// Exceptions from the query that are not VWExceptions flag
									// recovery directly and skip straight to the wait.
									break pollCycle;
								}

								while (queue_query.hasNext())
								{

									// The queue not empty, so reset the polling rate to 
									// how it was initialized from the component descriptor.
									polling_rate = initial_polling_rate;

									VWStepElement se = (VWStepElement) queue_query.next();
									String wobId = se.getWorkObjectNumber();
									String workflowName = se.getWorkflowName();

									if(logger.isFinest()) logger.finest(m_className, m_method, "execute step element...");

									// Signatures are cached first by queue name and then by
									// operation name for the length of this run call; because
									// m_queueName never changes, queues holds a single entry.
									HashMap signatures = (HashMap) queues.get(this.m_queueName);
									if (signatures == null)
									{
										signatures = new HashMap();
										queues.put(this.m_queueName, signatures);
									}

									String opname = se.getOperationName();

									if(logger.isFinest()) logger.finest(m_className, m_method, "operation name:  " + opname);

									String signature = (String) signatures.get(opname);
									// On a cache miss the signature is read from the operation's
									// F_OperationDescriptor XML. If the lookup throws, or the
									// operation or its attribute info is missing, nothing is
									// cached and null is passed to the adaptor, so the lookup
									// repeats for the next element with that operation.
									if (signature == null)
									{
										VWOperationDefinition opdef = null;
										try
										{
											opdef = qdef.getOperation(opname);
										}
										catch (Throwable t)
										{
										}
										if (opdef != null)
										{
											VWAttributeInfo ai = opdef.getAttributeInfo();
											if (ai != null)
											{
												String operation_descriptor = (String)ai.getFieldValue("F_OperationDescriptor");
												VWXMLWrapper operation_descriptor_doc = new VWXMLWrapper(operation_descriptor);
												signature = VWXMLWrapper.getNodeValue(operation_descriptor_doc.getRootNode(), "signature");
												signatures.put(opname, signature);
											}
										}
									}

									try
									{
										// Failed execute calls skip the statistics update, so only
										// successful calls are counted and timed.
										long tempCallTime = System.currentTimeMillis();

										m_status = VWResources.VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT.toString(new Object[] {m_id, wobId , workflowName, signature, getLocaleDateStringNow()});
										AdaptorAction action = new AdaptorAction(this.adaptor, se, signature);
										Object result = null;
										
										try
										{
											// Run the adaptor as the logged-in subject.
											result = Subject.doAsPrivileged(lc.getSubject(), action, null);
										} catch (PrivilegedActionException pae)
										{
											throw pae.getException();
										}

										synchronized(this.statsSyncObj)
										{
											this.callTime += (double)(System.currentTimeMillis() - tempCallTime);
											this.callCount += 1;
										}
										try
										{
											se.doDispatch();
											m_status = VWResources.VWS_ADAPTOR_RUN_DISPATCHEDSTEPELEMENTOK.toString(new Object[] {m_id, wobId, workflowName, signature, getLocaleDateStringNow()});
											logger.info(m_className, m_method, m_status);
										}
										catch(VWException ex)
										{
											// For this code, the last parameter returned by
											// getParameters is read, the element is locked, the
											// value is written back and the element is dispatched
											// again; continue then moves to the next element. Any
											// failure here falls through to the Throwable handler
											// below.
											if (ex.getLocalizedMessage().indexOf("d56d000c") >= 0)
											{
												VWParameter[] se_params = se.getParameters(255, 1);
												String resultName = se_params[se_params.length-1].getName();
												Object resultValue = se.getParameterValue(resultName);
												se.doLock(true);
												se.setParameterValue(resultName, resultValue, true);
												se.doDispatch();
												continue;
											}
											String cause = " !!! FAILED in dispatching !!! due to " + VWException.DescribeThrowableAndItsCause(ex);
											// Any other dispatch failure flags recovery and leaves
											// this element loop. The flag is read only at the
											// start of the next poll cycle, so the query loop
											// above runs again first.
											m_status += cause;
											logger.severe(m_className, m_method, m_status);
											// Recover the session before the next poll
											needToRecoverVWSessionReason = m_status;
											needToRecoverVWSession = true;
											break; // while(queue_query.hasNext())
										}
									}
									catch(Throwable t)
									{
										logger.throwing(m_className, m_method, t);
										try
										{
											// update step element exception status to indicate that the
											// adapter encountered a problem processing the step.
											if (t instanceof InvocationTargetException)
											{
												t = ((InvocationTargetException) t).getTargetException();
											}
											String cause = VWException.DescribeThrowableAndItsCause(t);
											// Prepend the client info (name, IP) to the error 
											se.setException(exception_submap, getClientName() + cause);
											m_status = VWResources.VWS_ADAPTOR_RUN_DISPATCHSETOEXCEPTIONMAP.toString(new Object[] {m_id, wobId, workflowName, signature, exception_submap, cause, getLocaleDateStringNow()});
											logger.info(m_className, m_method, m_status);
											se.doDispatch();
										}
										catch(Throwable t1)
										{
											// If even that dispatch fails, recovery is flagged in
											// the same way as for a normal dispatch failure.
											String cause = " !!! FAILED in dispatching to Exception map !!! due to " + VWException.DescribeThrowableAndItsCause(t1);
											m_status += cause;
											logger.severe(m_className, m_method, m_status);
											needToRecoverVWSessionReason = m_status;
											needToRecoverVWSession = true;
											break; // while(queue_query.hasNext())
										}
									}
								}
							}
						}
						catch(VWException vwex)
						{
							String cause = " !!! FAILED !!! due to " + VWException.DescribeThrowableAndItsCause(vwex);
							m_status += cause;
							logger.severe(m_className, m_method, m_status);

							// Invalid session: stop the adaptor
							if ((vwex.getLocalizedMessage().indexOf("21000012") >= 0)) {
								logger.throwing("filenet.vw.integrator.base.VWAdaptor","run", vwex);
								done = true; 
								throw vwex;
							}
							
							// Recover the session after the exception polling interval
							needToRecoverVWSessionReason = m_status;
							needToRecoverVWSession = true;
							
						}
						catch(Throwable t)
						{
							logger.throwing("filenet.vw.integrator.base.VWAdaptor","run", t);
							// Any other throwable leaves the loop and ends run through the
							// outermost catch.
							throw t;
						}
					}

					if (!this.done)
					{
						// report the current polling rate in the status
						m_status = VWResources.VWS_ADAPTOR_RUN_WAITING.toString(new Object[] {m_id, new Long(polling_rate), getLocaleDateStringNow()});
						// The wait is on this object's monitor, so a notify on the adaptor ends it
						// early; otherwise a done flag set by stop is seen only after the interval
						// ends.
						synchronized(this)
						{
							// Object.wait(0) waits until notified, so a polling rate of 0 waits
							// for the polling increment instead.
							this.wait(polling_rate > 0 ? polling_rate : polling_increment);
						}
					}
				}
				
				// Abort any step elements still held by the last query
				if (queue_query != null)
				{
					// Only the last query is drained, after the loop ends; its remaining elements
					// are aborted and never handed to the adaptor.
					while (queue_query.hasNext())
					{
						VWStepElement se = (VWStepElement) queue_query.next();
						se.doAbort();
					}
				}

			   // If stop has already run, the adaptor's stop is called a second time here.
			   this.adaptor.stop();
			   m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_id, getLocaleDateStringNow());
			   // After a recovery, this logs off the replacement session, because session now
			   // refers to it.
			   if (session != null) session.logoff();
			}

			if(logger.isFinest()) logger.finer(m_className, m_method, Thread.currentThread() + " - has shut down.");
		}
		catch(Throwable t)
		{
			String cause = VWException.DescribeThrowableAndItsCause(t);
			String s = VWResources.VWS_ADAPTOR_RUN_STOPPED_WITH_EX.toString(new Object[] {m_id, cause, m_status});
			m_status = s;
			logger.severe(m_className, m_method, m_status);
			logger.throwing(m_className, m_method, t);
		}

		this.done = true;

		logger.exiting(m_className, m_method);
	}

	/**
	 * Stops the adaptor first, logging and ignoring any exception it throws, then sets done. run
	 * notices done only at its next loop check, after its current wait or batch of elements.
	 */
	public void stop()
	{
		final String m_method="stop";
		logger.entering(m_className, "stop");

		try
		{
			if (this.adaptor != null)
			{
				this.adaptor.stop();
			}
		}
		catch(Exception ex)
		{
			logger.info(m_className, "stop", ex);
		}
		this.done = true;

		logger.exiting(m_className, "stop");
	}

	/**
	 * Elapsed time is truncated to whole minutes: 150000 ms gives 2 minutes, and 10 calls then
	 * give 5. With less than one full minute elapsed, the raw call count is returned.
	 */
	public synchronized long getAverageCallsPerMinute() throws Exception
	{
		long elapsedTimeInMinutes = (System.currentTimeMillis() - this.startTime) / (60 * 1000);

		if (elapsedTimeInMinutes == 0)
			return (long)this.callCount;

		return (long)(this.callCount / (double)elapsedTimeInMinutes);
	}

	/**
	 * Example: 3 calls totalling 1000 ms give 333; with no calls the result is 0, which avoids a
	 * division by zero.
	 */
	public long getAverageCallTimeMillis() throws Exception
	{
		synchronized(this.statsSyncObj)
		{
			if (this.callCount == 0)
				return 0;

			return (long)(this.callTime / this.callCount);
		}
	}

	/**
	 * Restarts the measuring window and clears the counters under both locks, so neither getter
	 * sees a new start time paired with old counts.
	 */
	public synchronized void resetCallTimeStatistics() throws Exception
	{
		synchronized(this.statsSyncObj)
		{
			this.startTime = System.currentTimeMillis();
			this.callTime = 0;
			this.callCount = 0;
		}
	}

	/**
	 * Also returns true before run has started, because done starts out false.
	 */
	public boolean isRunning()
	{
		return !done;
	}

	protected int m_index = 1;
	protected String m_id = null;

	/**
	 * Both counters are doubles, so the output reads like "4.0 RPCs (1200.0ms)."; before run sets
	 * any status, only the class name with the id is returned.
	 */
	public String toString()
	{
		if (m_status != null)
			return m_status + ". " + this.callCount + " RPCs (" + this.callTime + "ms).";
		else
			return m_className;
	}
}

/*
 * Runs one worker thread that takes step elements from a process queue and hands each to a
 * pluggable adaptor. run first calls init, which logs in through JAAS, obtains a session, loads
 * the adaptor class named in the component descriptor and initializes it under the login subject.
 * The loop then blocks in gotWork until another thread calls startWork with a step element, looks
 * up the operation's signature, runs the adaptor as the subject, records timing and dispatches the
 * element. On failure it routes the element to an exception map instead. The done flag, set by
 * stop or by errors, ends the loop.
 */
package filenet.vw.integrator.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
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

public class VWAdaptorEx implements Runnable,IVWAdaptorThread
{
	 public static String _get_FILE_DATE() { return "$Date:   06 Jun 2008 12:39:56  $"; }
	 public static String _get_FILE_AUTHOR() { return "$Author:   pdev  $"; }
	 public static String _get_FILE_REVISION() { return "$Revision:   1.2  $"; }

	protected String m_queueName = null;
	protected String component_descriptor = null;
	protected VWXMLWrapper component_descriptor_doc = null;
	protected boolean done = false;
	private boolean bIsIdle = true;
	protected IVWAdaptor adaptor = null;
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");
	protected long startTime = 0;

	protected Object statsSyncObj = new Object();		// used to protect access to call time statistics
	protected double callTime = 0, callCount = 0;		// used to keep track of call time averages

	protected String m_className = "VWAdaptorEx:";
	protected String m_status = null;
	protected String exception_submap = null;
	protected String adaptor_class_name = null;
	/**
	 * Two-level cache: queue name to a map of operation name to signature string. Since
	 * m_queueName never changes, the outer map holds at most one entry.
	 */
	private HashMap queueSignature = new HashMap();

	private static String g_ClientName=null;
	private VWSession session = null;

	public static String getClientName(){
		if (g_ClientName==null) {
			try {
				g_ClientName = new StringBuffer().append(InetAddress.getLocalHost().getHostName()).append("(").append(InetAddress.getLocalHost().getHostAddress()).append(") ").toString();
			} // try
			catch (Exception ex){
				g_ClientName="localhost ";
			} // catch
		} // if
		return (g_ClientName);
	} // getClientName


	/**
	 * Wraps adaptor.execute so Subject.doAsPrivileged can run it with the JAAS subject from init.
	 */
	class AdaptorAction implements PrivilegedExceptionAction
	{
		protected IVWAdaptor adaptor = null;
		protected VWStepElement se = null;
		protected String signature = null;
		public AdaptorAction(IVWAdaptor adaptor,VWStepElement se,String signature)
		{
			this.adaptor = adaptor;
			this.se = se;
			this.signature = signature;
		}
		public Object run() throws Exception
		{
			adaptor.execute(se,signature);
			return null;
		}
	};

	/**
	 * Wraps adaptor.init the same way, so initialization also runs as the logged-in subject.
	 */
	class AdaptorInitAction implements PrivilegedExceptionAction
	{
		protected IVWAdaptor adaptor = null;
		protected String descriptor = null;
		public AdaptorInitAction(IVWAdaptor adaptor,String descriptor)
		{
			this.adaptor = adaptor;
			this.descriptor = descriptor;
		}
		public Object run() throws Exception
		{
			adaptor.init(this.descriptor);
			return null;
		}
	};

	protected int m_index = 1;
	protected String m_id = null;
	VWAdaptorControlEx m_parent = null;
	VWQueueDefinition qdef = null;
	/**
	 * Derives the identity used in logs and status, e.g. queue "Q" with index 2 gives m_id "Q[2]"
	 * and m_className "VWAdaptorEx:Q[2]".
	 */
	public VWAdaptorEx(VWQueue queue,String component_descriptor,int index,VWAdaptorControlEx parent) throws Exception{
		final String m_method = "<init>";
		m_queueName = queue.toString();
		m_id = new StringBuffer().append(m_queueName).append("[").append(index).append("]").toString();
		m_className = new StringBuffer().append(m_className).append(m_id).toString();
		m_index = index;
		m_parent = parent;

		logger.entering(m_className, "<init>");

		qdef = queue.fetchQueueDefinition();

		this.component_descriptor = component_descriptor;
		component_descriptor_doc = new VWXMLWrapper( component_descriptor );
		
		// The connection point is written to a process-wide system property, so the last instance
		// constructed sets it for every instance; the connection_point field's null initializer
		// runs before this body even though it is declared later.
		connection_point = queue.getServiceSession ().getConnectionPointName ();
		System.getProperties().setProperty ("filenet.pe.cm.connectionPoint", connection_point );
		
		logger.exiting(m_className, "<init>");
	}

	/**
	 * Shared formatter for the long date-and-time stamps that end each status message.
	 */
	protected static final DateFormat df=DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG);
	protected static String getLocaleDateStringNow(){
		return (df.format(new Date()));
	} // getLocaleDateStringNow


	/**
	 * Reads the override from a system property; a missing or unparsable value keeps the caller's
	 * default, e.g. "30000" gives 30000, "abc" gives default_polling_rate.
	 */
	protected static int get_max_polling_rate(int default_polling_rate)
	{
		int max_polling_rate = default_polling_rate;

		try
		{
	    	String s=System.getProperty("filenet.pe.cm.max.polling.interval");
	    	if(s!=null) max_polling_rate = Integer.parseInt(s);
		}
		catch(Exception e){}

		return max_polling_rate;
	}
	
	/**
	 * Same pattern with a default of 15000 when the property is absent or not an integer.
	 */
	protected static int get_polling_increment()
	{
		int polling_increment = 15000;

		try
		{
	    	String s=System.getProperty("filenet.pe.cm.polling.increment");
	    	if(s!=null) polling_increment = Integer.parseInt(s);
		}
		catch(Exception e){}

		return polling_increment;
	}


	private VWStepElement se = null;
	private LoginContext lc = null;
	private Object hasWorkObject = new Object();

	/**
	 * Called from another thread: stores the element and wakes the worker blocked in gotWork's
	 * wait on this same monitor.
	 */
	public synchronized void startWork(VWStepElement se)
	{
		bIsIdle = false;
		this.se = se;
		notifyAll();
	}

	/**
	 * Marks the worker idle and blocks until notified; returns true only if a step element was
	 * handed over during the wait.
	 */
	public synchronized boolean gotWork()
	{
		final String m_method = "gotWork";
		try
		{
			bIsIdle = true;
			m_status = VWResources.VWS_ADAPTOR_RUN_WAITING_FOR_WORK.toString(m_id, getLocaleDateStringNow());

			// A worker is woken by startWork, which sets se before notifyAll. The previous step
			// element is let go first, so a wakeup without work (stop) finds none to run again.
			// Interruption or any other Throwable here stops the run loop by setting done.
			se = null;
			wait();
			if(se==null) {
				if(logger.isFinest()) logger.finest(m_className, "gotWork", "NO STEP ELEMENT!");
			}

			return (se!=null);
		}
		catch(Throwable t)
		{
			done = true;
			m_status = VWResources.VWS_ADAPTOR_RUN_WAITING_FOR_WORK_GOT_EX.toString(m_id, VWException.DescribeThrowableAndItsCause(t), getLocaleDateStringNow());
			if(logger.isFinest()) logger.throwing(m_className,"gotWork",t);
			if(logger.isFinest()) logger.finest(m_className, "gotWork", "NOWORK");
			return false;
		}
	}

	public void run()
	{
		final String m_method = "run";
		logger.entering(m_className,m_method);

		try
		{
			// If login, loading the adaptor or its init throws, done is set and the thread ends
			// without ever waiting for work, so isRunning turns false.
			init();

		}
		catch(Throwable t)
		{
			if (logger.isFinest())
			{
				logger.throwing(m_className,m_method,t);
			}
			done = true;
			return;
		}

		while(!done)
		{
			if(gotWork())
			{
				String wobId = null, workflowName = null, signature = null;

				try
				{
					// When init produced a session, it is bound to the step element before any of
					// its data is read.
					if(session!=null) {
						VWClassFactory.setSession(session, se, 234L);
					}

					String opname = se.getOperationName();
					wobId = se.getWorkObjectNumber();
					workflowName = se.getWorkflowName();

					m_status = VWResources.VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT.toString(new Object[]{m_id, wobId, workflowName, opname, getLocaleDateStringNow()});
					HashMap signatures;
					// Cache lookup; an operation missing from the queue definition, or one without
					// attribute info, leaves signature null and uncached, so it is looked up again
					// next time and the adaptor receives null.
					signatures = (HashMap)queueSignature.get(m_queueName);

					if( signatures == null )
					{
						signatures = new HashMap();
						queueSignature.put(m_queueName, signatures);
					}
					signature = (String)signatures.get(opname);

					if( signature == null )
					{
						VWOperationDefinition opdef = null;
						opdef = qdef.getOperation(opname);
						if( opdef != null )
						{
							VWAttributeInfo ai = opdef.getAttributeInfo();

							if( ai != null )
							{
								String operation_descriptor = (String)ai.getFieldValue("F_OperationDescriptor");
								VWXMLWrapper operation_descriptor_doc = new VWXMLWrapper( operation_descriptor );
								signature = VWXMLWrapper.getNodeValue( operation_descriptor_doc.getRootNode(), "signature" );
								signatures.put(opname, signature);
							}
						}
					}
					m_status = VWResources.VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT.toString(new Object[]{m_id, wobId, workflowName, signature, getLocaleDateStringNow()});

					// Timing covers only the adaptor call, not the signature lookup or dispatch.
					long tempCallTime = System.currentTimeMillis();

					AdaptorAction action = new AdaptorAction(adaptor,se,signature);
					Object result = null;
					try
					{
						// Runs with the login subject and no extra access-control context;
						// unwrapping the PrivilegedActionException lets the adaptor's own
						// exception reach the outer handler.
						result = Subject.doAsPrivileged(lc.getSubject(),action,null);
					}
					catch(PrivilegedActionException pae)
					{
						throw pae.getException();
					}

					// Statistics are updated only after the adaptor returns normally, so failed
					// calls are not counted.
					synchronized(statsSyncObj)
					{
						callTime += (double)(System.currentTimeMillis() - tempCallTime);
						callCount += 1.0;
					}

					try
					{
						se.doDispatch();
						m_status = VWResources.VWS_ADAPTOR_RUN_DISPATCHEDSTEPELEMENTOK.toString(new Object[]{m_id, wobId, workflowName, signature, getLocaleDateStringNow()});
						logger.info(m_className, m_method, m_status);
					} // try
					catch (VWException ex)
					{
						// process stepelement could be released due to initial dispatch error (d56d000c), handle the release and re-dispatch
						String cause = new StringBuffer().append(" !!! FAILED in dispatching !!! due to ").append(VWException.DescribeThrowableAndItsCause(ex)).toString();
						// For this error the last parameter of the returned array is saved, the
						// element is relocked, that value is set again and the dispatch is retried
						// once; a second failure falls through to the exception-map path.
						if (ex.getLocalizedMessage().indexOf("d56d000c") >= 0)
						{

							VWParameter[] se_params = se.getParameters(255, 1);
							String resultName = se_params[se_params.length - 1].getName();
							Object resultValue = se.getParameterValue(resultName);
							if(logger.isFinest()) logger.finest(m_className, m_method, new StringBuffer().append("RELOCK the step element because the initial dispatch failed with ").append(cause).toString());
							se.doLock(true);
							se.setParameterValue(resultName, resultValue, true);
							se.doDispatch();
						}
						else
						{
							m_status =  new StringBuffer().append(m_status).append(cause).toString();
							logger.severe(m_className, m_method, m_status);
						}
					}

				} // try
				catch(Throwable e)
				{
					// Any failure, from the adaptor or from dispatching, ends here and the element
					// is routed to exception_submap with the cause text.
					Throwable t = e;

					logger.throwing(m_className, m_method, t);

					try
					{
						// Reflection-style wrappers are unwrapped so the recorded cause names the
						// underlying error.
						if(t instanceof InvocationTargetException)
							t = ((InvocationTargetException)t).getTargetException();

						String cause = VWException.DescribeThrowableAndItsCause(t);

						m_status = VWResources.VWS_ADAPTOR_RUN_DISPATCHSETOEXCEPTIONMAP.toString(new Object[]{m_id, wobId, workflowName, signature, exception_submap, cause, getLocaleDateStringNow()});

						// The cause stored on the element is prefixed with getClientName(),
						// identifying the host that failed.
						se.setException(exception_submap, new StringBuffer().append( getClientName()).append(cause).toString());
						se.doDispatch();
						logger.info(m_className, m_method, m_status);
					}
					catch(Throwable t2)
					{
						m_status = VWResources.VWS_ADAPTOR_STATUS_FAILED_DISPATCHING_TO_EXCEPTIONMAP.toString(new Object[]{m_status, VWException.DescribeThrowableAndItsCause(t2)});
						logger.severe(m_className,m_method,m_status);
					}
				}
			}
		}
	}

	private String connection_point = null; 

	/**
	 * Must succeed before the run loop starts; it resets the statistics and the done flag, then
	 * builds the login, session and adaptor that every later call uses.
	 */
	private void init() throws Exception
	{
		done = false;
		startTime = System.currentTimeMillis();
		callTime = 0;
		callCount = 0;

		if( component_descriptor_doc == null )
		{
			throw new VWException("vw.integrator.base.NoComponentDescriptor", "Unable to obtain valid component descriptor for {0}.", m_id);
		}

		//obtain jaas context name
		String context = VWXMLWrapper.getNodeValue( component_descriptor_doc.getRootNode(), "jaas_configcontext" );
		String username = VWXMLWrapper.getNodeValue( component_descriptor_doc.getRootNode(), "jaas_username" );
		String password = VWXMLWrapper.getNodeValue( component_descriptor_doc.getRootNode(), "jaas_password" );

		VWCapsule capsule = new VWCapsule();
		capsule.setString(password);
		
		String realPw = capsule.getString();

		m_status = VWResources.VWS_ADAPTOR_RUN_GETTING_JAAS_CONTEXT.toString(new Object[]{m_id, context, getLocaleDateStringNow()});
		lc = new LoginContext(context,new VWCallbackHandler(username,password));

		m_status = VWResources.VWS_ADAPTOR_RUN_PERFORMJAASLOGIN.toString(new Object[]{m_id, context, username, getLocaleDateStringNow()});
		lc.login();

		//obtain VWSession, or if it's not there, resort to
		//creating a session this way
		session = VWLoginModule.getSession(lc);

		// Falls back to opening a session directly with the descriptor's user name and the
		// connection point captured in the constructor.
		if( session == null )
		{
			session = new VWSession(username,realPw,connection_point);
		}

		// An absent or empty exception_submap element defaults to "Malfunction".
		exception_submap = VWXMLWrapper.getNodeValue( component_descriptor_doc.getRootNode(), "exception_submap" );
		if( ( exception_submap == null ) || ( exception_submap.length() == 0 ) )
			exception_submap = "Malfunction";

		adaptor_class_name = VWXMLWrapper.getNodeValue( component_descriptor_doc.getRootNode(), "adaptor_class" );

		if( adaptor_class_name == null )
		{
			throw new VWException("vw.integrator.base.AdaptorClassNotDefined","Adaptor class not specified in component descriptor.");
		}

		// The class must implement IVWAdaptor and have a public no-argument constructor, or the
		// cast or newInstance throws and init fails.
		Class adaptor_class = Class.forName( adaptor_class_name );
		if( adaptor_class == null )
		{
			throw new VWException("vw.integrator.base.CantLoadAdaptorClass","Unable to load adaptor class: {0}.",adaptor_class_name);
		}

		adaptor = (IVWAdaptor)adaptor_class.newInstance();
		if( adaptor == null )
		{
			throw new VWException("vw.integrator.base.CantCreateAdaptorInstance","Unable to create instance of adaptor: {0}.",adaptor_class_name);
		}

		// Adaptor initialization receives the full component descriptor text, not the parsed
		// document.
		AdaptorInitAction init_action = new AdaptorInitAction(adaptor, component_descriptor);
		try
		{
			Subject.doAsPrivileged(lc.getSubject(),init_action,null);

			return;
		}
		catch(PrivilegedActionException pae)
		{
			throw pae.getException();
		}
	}

	/**
	 * Asks the adaptor to stop and sets done; a thread already waiting in gotWork keeps waiting
	 * until it is notified or interrupted, and then the loop exits because done is true.
	 */
	public void stop()
	{
		final String m_method = "stop";
		logger.entering(m_className, "stop");

		try
		{
			if( adaptor != null )
				adaptor.stop();
		}
		catch( Exception ex )
		{
			logger.info(m_className, "stop", ex);
		}

		done = true;
		logger.exiting(m_className, "stop");
	}

	/**
	 * Elapsed time is truncated to whole minutes, e.g. 150 seconds and 10 calls give 10 / 2 = 5;
	 * in the first minute the raw count is returned.
	 */
	public synchronized long getAverageCallsPerMinute() throws Exception
	{
		long elapsedTimeInMinutes = (System.currentTimeMillis() - startTime) / 60000;

		if( elapsedTimeInMinutes == 0 )
			return (long)callCount;

		return (long)(callCount / elapsedTimeInMinutes);
	}

	/**
	 * Mean duration of successful adaptor calls, e.g. 3 calls totalling 120 ms give 40; zero calls
	 * give 0 rather than dividing by zero.
	 */
	public long getAverageCallTimeMillis() throws Exception
	{
		synchronized(statsSyncObj)
		{
			if( callCount == 0 )
				return 0;

			return (long)(callTime / callCount);
		}
	}

	/**
	 * Restarts the window used by both averages.
	 */
	public synchronized void resetCallTimeStatistics() throws Exception
	{
		synchronized(statsSyncObj)
		{
			startTime = System.currentTimeMillis();
			callTime = 0;
			callCount = 0;
		}
	}

	public boolean isRunning()
	{
		return !done;
	}

	/**
	 * True from construction until the first startWork, and again whenever gotWork is entered.
	 */
	public synchronized boolean isIdle()
	{
		return bIsIdle;
	}

	/**
	 * Appends the running totals to the last status, e.g. "... . 3.0 RPCs (120.0ms)." since both
	 * counters are doubles.
	 */
	public String toString()
	{
		if (m_status != null)
		{
			return new StringBuffer().append(m_status).append( ". " ).append(callCount).append(" RPCs (").append(callTime).append("ms).").toString();
		}
		else
			return m_className;
	}

}

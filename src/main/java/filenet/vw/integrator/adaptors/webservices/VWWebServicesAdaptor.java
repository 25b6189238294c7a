/*
 * Runs a polling worker thread for web service queue work: each instance logs on to the router
 * with credentials from its component descriptor, repeatedly queries its queue for step elements
 * matching a filter, and hands each element to a WSInvokeOperation or WSReplyOperation. A static
 * setup step, run once for all instances, loads the listener properties, installs the SSL socket
 * factory and registers one WS-RM callback with Sandesha. The static getters then read tuning
 * values from those shared properties and fall back to fixed defaults when a value is absent or
 * unparsable. The adaptor with index 1 also owns the reliable messaging client listener, which it
 * starts at the top of run and stops on shutdown. While queries come back empty the wait between
 * them grows, and it drops back to the configured rate as soon as work appears.
 */
package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.PathUtils;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.base.IVWAdaptorThread;
import filenet.vw.integrator.base.VWAdaptor;
import filenet.vw.integrator.base.VWResources;
import filenet.vw.server.VWCapsule;
import filenet.ws.api.wsrr.WSWSRRRegistry;
import filenet.ws.listener.axis.rm.WSRMCallback;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.axis.rm.WSUUIDGenFactory;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.jsse.WSJSSE;

import java.net.BindException;

import org.apache.sandesha.SandeshaContext;
import org.apache.sandesha.client.ClientListener;
import org.apache.sandesha.server.Sender;
import org.apache.sandesha.server.SenderWorker;
import org.apache.sandesha.util.PropertyLoader;
import org.apache.sandesha.ws.rm.providers.RMProvider;

//######################################################################
//# CLASS:	VWWebServicesAdaptor
//#
//# DESCRIPTION:
//#	Component integrator adaptor that polls the router queue for web
//#	service Invoke and Reply work and dispatches it.
//######################################################################

public class VWWebServicesAdaptor extends VWAdaptor implements IVWAdaptorThread
{
	public static String _get_FILE_DATE() 
	{ 
		return "$Date:   02 Oct 2008 10:25:16  $";
	}
	public static String _get_FILE_AUTHOR() 
	{ 
		return "$Author:   jdeveloper  $";
	}

	public static String _get_FILE_REVISION() 
	{ 
		return "$Revision:   1.46  $";
	}

	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.WebServices");
	protected static final String g_className = "VWWebServicesAdaptor:";

	public boolean isIdle()
	{
		return false;
	}
	
	public void startWork(VWStepElement se)
	{
		
		
	}
	
	/**
	 * Created only by the adaptor constructed with index 1; run starts it before polling and stops
	 * it after the loop ends.
	 */
	protected ClientListener 	rmClientListener = null;

	/**
	 * Shared by every instance and null until STATIC_INITIALIZER succeeds in loading it; while it
	 * is null, each static getter below returns its hard-coded default.
	 */
	public static WSListenerProperties gWSListenerProperties = null;

	/**
	 * Assigns gWSListenerProperties before the other steps, so if a later step throws, the field
	 * is already set and the constructor will not call this method again. The exception is only
	 * logged.
	 */
	public static void STATIC_INITIALIZER( String connectionPoint )
	{
		try
		{
			// create props for this instance of the Axis server
			gWSListenerProperties = WSListenerProperties.instance(new PathUtils(), connectionPoint);
			
			// install the SSL socket factory
			WSJSSE.installAxisJSSESocketFactory(gWSListenerProperties);
			
			// register the WS-RM callback with Sandesha
			WSRMCallback cb = WSRMCallback.getCallbackInstance();
			// One callback instance is registered with RMProvider, Sender and SenderWorker, so all
			// three Sandesha components report to the same object.
			RMProvider.setCallback(cb);
			
			Sender.setCallback(cb);
			SenderWorker.setCallback(cb);
			
			// establish a UUID generator
			WSUUIDGenFactory.getUUIDGen();
			
			// allow static WSRM functions to access WS-RM properties
			WSRMUtils.setWSListenerProperties(gWSListenerProperties);
			
			WSWSRRRegistry.addIBMSecurityProviders ();
		}
		catch (Exception ex)
		{
			logger.throwing (g_className, "static initializer", ex);
		}
	}
	

/********** METHODS -- Constructor **********/

    public VWWebServicesAdaptor(VWQueue queue, String component_descriptor, int index) throws Exception
    {
        // The static setup runs lazily, on the first construction that finds the shared properties
        // still null, using this queue's connection point name.
        super(queue, component_descriptor, index);
        
		if (gWSListenerProperties == null)
		{
			STATIC_INITIALIZER (queue.getServiceSession().getConnectionPointName());
		}
        // Appending m_id lets log lines tell several adaptor instances apart.
        m_className = g_className+m_id;
        
        if (gWSListenerProperties != null)
        {
    		gWSListenerProperties.WSRMSandeshaSettings ();

    		if (logger.isFinest()) logger.finest(m_className, "ctor", "finished setting WSRM stuff..");        
        }
        
        // Only the first adaptor opens the client listener, because its port comes from one
        // Sandesha-wide setting.
        if (index==1)
        	rmClientListener = new ClientListener(PropertyLoader.getClientSideListenerPort());
        
    }
    
	/**
	 * Boolean parsing yields true only for the text "true" in any letter case, so any other value
	 * disables validation.
	 */
	public static boolean GetWSRequestValidateMessages ()
	{
		boolean res = false;
		try
		{
			if (gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty ("filenet.ws.request.validate.messages");
				if (s != null)
					res = new Boolean (s);
			}
		}
		catch( Throwable t )
		{
		}
		return res;
	}

	/**
	 * Interval in milliseconds between queue queries, defaulting to 1000; a non-numeric value
	 * keeps the default because parseLong throws before the assignment.
	 */
	public static long GetPollingRate ()
	{
		long res = 1000;
		try
		{
			if (gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty ("cm.ws.request.polling.interval");
				if (s != null)
					res = Long.parseLong (s);
			}
		}
		catch( Throwable t )
		{
		}
		return res;
	}

	/**
	 * Upper bound in milliseconds for the backed-off polling interval, defaulting to 60000.
	 */
	public static long GetMaxPollingRate ()
	{
		long res = 60000;
		try
		{
			if (gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty ("cm.ws.request.max.polling.interval");
				if (s != null)
					res = Long.parseLong (s);
			}
		}
		catch( Throwable t )
		{
		}
		return res;
	}

	/**
	 * Looks up the listener property first and, only if that is missing, the system property
	 * filenet.ws.num.threads; this fallback happens only when the shared properties exist,
	 * otherwise the result is 1.
	 */
	public static long GetConcurentThreads ()
	{
		long res = 1;
		try
		{
			if (gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty ("filenet.ws.request.concurrent.threads");
				
				logger.finest("VWWebServicesAdaptor", "GetConcurrentThreads", s);
				
				// if we don't have a concurrent throughput setting then fall back to the system property based value
				if (s == null)
					s = System.getProperty("filenet.ws.num.threads", "1");

				logger.finest("VWWebServicesAdaptor", "GetConcurrentThreads -- really", s);

				res = Long.parseLong (s);
			}
		}
		catch( Throwable t )
		{
		}
		return res;
	}

	/**
	 * The order here must match the order of the values array built in PersistComponentDescriptor,
	 * since setProperties pairs names and values by position.
	 */
	private static String WSRequestPollingPropertyNames[] = 
			{ 
				"cm.ws.request.polling.interval",
				"cm.ws.request.max.polling.interval",
				"filenet.ws.request.concurrent.threads"
			};
	
	/**
	 * Copies polling_rate, max_polling_rate and concurrent_threads from the descriptor XML into
	 * the shared properties, using 1000, 60000 and 1 for missing nodes. The getters above then
	 * return these values on their next call.
	 */
	public static void PersistComponentDescriptor (String component_descriptor)
	{
		try
		{
			if (gWSListenerProperties != null)
			{
				VWXMLWrapper cdoc = new VWXMLWrapper (component_descriptor);
				String pr = VWXMLWrapper.getNodeValue (cdoc.getRootNode(), "polling_rate");
				pr = (pr != null ? pr : "1000");

				String maxpr = VWXMLWrapper.getNodeValue (cdoc.getRootNode(), "max_polling_rate");
				maxpr = (maxpr != null ? maxpr : "60000");
				
				String concurrentThreads = VWXMLWrapper.getNodeValue (cdoc.getRootNode(), "concurrent_threads");
				concurrentThreads = (concurrentThreads != null ? concurrentThreads : "1");
				
				// All three values are written in one call while holding the lock on the shared
				// properties object.
				synchronized (gWSListenerProperties)
				{
					gWSListenerProperties.setProperties 
										(
											WSRequestPollingPropertyNames, 
											new String[] { pr, maxpr, concurrentThreads }, 
											true
										);
				}
			}
		}
		catch (Throwable t)
		{
		}
	}	
	
	/**
	 * The property is in seconds and is converted to milliseconds, so a value of 120 gives 120000.
	 * The default is 300000 ms, and a bad value keeps that default.
	 */
	private static int GetWsTimeout ()
	{
        int res = 300000;
        
		try
		{
			if (gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty ("synchronous.timeout");
		        if (s != null)
		        	res = Integer.parseInt(s) * 1000;
			}
	       
		}
		catch (Exception e)
		{
		}
		
		return res;	        
	}
	
	/**
	 * The property is in hours; the default of 4 becomes 4 * 60 * 60 * 1000 = 14,400,000 ms.
	 */
	public static long GetWSRequestCacheTimeout()
	{	
		long res = 4;
		try
		{
			if (gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty ("filenet.ws.request.cache.timeout");
				if (s != null)
					res = Long.parseLong(s);
			}
		}
		catch( Throwable t )
		{
		}
		return	(res * 60 * 60 * 1000);		// in hours		
	}

	/**
	 * Builds the attachment session by reflection from the class named in "att.handler", or from
	 * the built-in class name if that property is absent. The class needs a public no-argument
	 * constructor. Any failure returns null, which makes run try again on the next element.
	 */
	private IWSAttSession getWSSession(String username, String password)
	{		
		String m_method = "getWSSession:"+username;
		logger.entering (m_className, m_method);	

		IWSAttSession res;
		try
		{
			String handlerClassName = null;
			if (gWSListenerProperties != null)
			{
				handlerClassName = gWSListenerProperties.getProperty ("att.handler");
			}
			
			if (handlerClassName == null)
			{
				handlerClassName = "filenet.vw.idm.trident.WSSession";			
			}
			Class handlerClass = Class.forName (handlerClassName);
			res = (IWSAttSession)handlerClass.newInstance();
			res.setCredentials(username, password);
			return res;
		}
        catch( Throwable t )
        {
        	return null;
        }
		finally 
		{
			// Runs on both the success and the null path, so the entering and exiting log entries
			// always pair up.
			logger.exiting(m_className, m_method);
		}		
				
	}
	
	private static String GetMyListenerURL()
	{		
		String m_method = "getMyListenerURL";
		String res = null;
		try
		{
			if (gWSListenerProperties != null)
			{
				res = gWSListenerProperties.getProperty ("listener.base.url");
			}
		}
        catch( Exception e )
        {
        }
        
        if (logger.isFinest())
        	logger.finest(g_className, "getMyListenerURL", res);
		return res;	
	}
	
	private static String GetTraceFile ()
	{		
        String m_method = "GetTraceFile";
        String res = null;
        try
        {
			if (gWSListenerProperties != null)
			{
				res = gWSListenerProperties.getProperty ("filenet.ws.request.tracefile");
			}
        }
		catch( Exception e )
		{
		}
		
	    if (logger.isFinest())
	    	logger.finest(g_className, "GetTraceFile", res);
	    	
	    	return res;	
	}
	
	/**
	 * Limit in bytes, 5,000,000 by default; the inner catch keeps that default when the value is
	 * not a number.
	 */
	private static long GetTraceFileSize ()
	{		
        long res = 5000000;		// default for trace file is 5MB
        try
        {
			if (gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty ("filenet.ws.request.tracefilesize");
				if (s != null)  
				{
					try
					{
						res = Long.parseLong (s);
					}
					catch (Exception e)
					{
					}
				}
			}
        }
        catch( Exception e )
        {
        }
	    	
        return res;	
	}

	private static boolean GetTraceOption ()
	{		
		String m_method = "getTraceOption";
		boolean res = false;
		try
		{
			if (gWSListenerProperties != null)
			{
				res = (new Boolean (gWSListenerProperties.getProperty("filenet.ws.request.tracing", "true"))).booleanValue();
			}
		}
        catch( Exception e )
        {
        }
		
		res = true;
		if (logger.isFinest())
	        logger.finest(g_className, "getTraceOption", (new Boolean(res)).toString());
	
	        return res;	
	}

	public void run()
	{
		String m_method = "run";
		
		logger.entering(m_className, "run");

		// web service request/reply work that is still waiting
		String filter = "(F_OperationId = 39 or F_OperationId = 41) and F_WsStatus = 0";

		try
		{
			// indicate running
			m_status = VWResources.VWS_ADAPTOR_RUN_STARTING.toString(m_id, VWAdaptor.getLocaleDateStringNow());
			
		    // polling_rate is amount of time in milliseconds to wait between searching the router queue,
			// if the queue has no messages
		    long polling_rate = GetPollingRate();
			// Remembered separately so that, after a backoff, the loop can restore the configured
			// rate as soon as a query finds work.
			long initial_polling_rate = polling_rate;

			// indicate not done yet
		    done = false;
			
			// init stats
			startTime = System.currentTimeMillis();
			callTime = 0.0;
			callCount = 0.0;

		    // if empty descriptor, bail
		    if (component_descriptor_doc == null)
			{
			    // Thrown before logon and caught by the outermost handler, so the thread stops
			    // with a stopped-with-exception status instead of polling.
			    throw new VWException("vw.integrator.base.NoComponentDescriptor", "Unable to obtain valid component descriptor for {0}.", m_id);
			}

		    // get jaas username/password
		    
		    String username = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_username");
		    String password = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_password");
		    
            // unscramble password for use with VWSession
            VWCapsule capsule = new VWCapsule();
            capsule.setString(password);
            // The descriptor holds the password in scrambled form, and this round trip through
            // VWCapsule gives the plain text that VWSession and the attachment session need.
            password = capsule.getString();

		    // get router url
		    String routerurl = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "routerurl");

			// if its the first one in the bunch then start the client listener
		    if (m_index == 1 && rmClientListener != null)
		    {
			    try
			    {
		            /* start the client side listener */
			    	rmClientListener.start();
		            
		            /* initialize the Sandesha context with a client listener */
		            SandeshaContext.init(true /* have client listener */);
			    }
        		catch (BindException e)
        		{        			
        			VWException ex = new VWException
        									(
        										"vw.integrator.base.FailedStartRMClientListener", 
        										"Failed to establish connection to the Reliable Messaging client listener port {0}: {1}.", 
        										Integer.toString(PropertyLoader.getClientSideListenerPort()),
        										e.getMessage()
        									);
        			ex.setCause (e);
        			throw ex;
        		}
			    catch (Exception e)
			    {
			    	VWException ex = new VWException ("vw.integrator.base.FailedToInitalizedSandesha", "Failed to initialized Sandesha for Reliable Messaging: {0}.", e.getMessage());
		            ex.setCause(e);
		            throw ex;
			    }
		    }
		    
			VWSession 		session = null;
			IWSAttSession 	wsSession = null;
		    VWQueueQuery 	queue_query = null;		
		    
			// done is a field from VWAdaptor that this method does not set until it returns. Each
			// pass of this outer loop logs on again, so a failure inside the inner loops leads to
			// a fresh session after one wait.
			while (!done)
			{
				try
				{
					// log on to connection point
					session = new VWSession(username, password, routerurl);
	
					// get queue
					VWQueue queue = session.getQueue(m_queueName);
					// setBufferSize(1) is applied to each new queue object before any query is
					// created from it.
					queue.setBufferSize(1);

					// The rates, the timeout and the increment are reread at every logon, so
					// changes saved through PersistComponentDescriptor apply after the next
					// reconnect.
					polling_rate = GetPollingRate();		// user may have changed it
					initial_polling_rate = polling_rate;

					int wsTimeout = GetWsTimeout();
					
					long max_polling_rate = GetMaxPollingRate();	// user may have changed this too

					// Default step of 15000 ms added to the wait after each empty query; a
					// polling_increment node in the descriptor replaces it, and a non-numeric
					// value keeps 15000.
					int polling_increment = 15000;
                    // get polling_increment
                    String pollingIncr = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "polling_increment");
                    if (pollingIncr != null)
                    {
                    	try
		        		{
		        			polling_increment = Integer.parseInt (pollingIncr);
		        		}
		        		catch (Exception ex)
		        		{
		        			
		        		}
                    }
                    
					// loop until done flag
					while (!done)
					{
						// as usual query the router to find work
						while (!done)
						{
							// clear query
							queue_query = null; 

							// query each time because cannot predict how many items will be in queue.
							if (logger.isFinest())
								logger.finest (m_className, "run", "New loop, filter="+filter);
							
							// A new query is created on every pass, so elements added since the
							// last pass are seen.
							queue_query = queue.createQuery(null, null, null, 16, filter, null, 5);
			
							// process work if there is some.. otherwise, only wait if there is a polling rate != 0
							if (! queue_query.hasNext() )
							{
							    // wait for period of time, then try again
							    // passing a polling interval of 0 means do not back off..
								if (initial_polling_rate != 0)
								{
									// With rate 1000, increment 15000 and max 60000, successive
									// empty polls wait 16000, 31000, 46000, 61000 and then 60000
									// ms, because the clamp applies only once the rate has reached
									// the max.
									if (polling_rate < max_polling_rate)
									{
										polling_rate += polling_increment;
									}
									else 
									{
										polling_rate = max_polling_rate;
									}									
								}
								
								if (logger.isFinest())
									logger.finest (m_className, "run", "end of list, next polling_rate="+Long.toString(polling_rate)+ "ms");
								
								m_status = VWResources.VWS_ADAPTOR_RUN_WAITING.toString(new Object[]{m_id, new Long(polling_rate), VWAdaptor.getLocaleDateStringNow()});

								synchronized (this)
								{
									// The wait runs inside a monitor on this adaptor, as
									// Object.wait requires.
									this.wait(polling_rate);
								}
							}
							else
							{
								polling_rate = initial_polling_rate;
								if (logger.isFinest())
									logger.finest (m_className, "run", "Got work!");
								// Leaves only the search loop; the processing block below then
								// drains this query.
								break;
							}
									
						}

						// determine if it's okay to proceed.
						if (!done && queue_query!= null)
						{
							while (queue_query.hasNext())
							{
								
								try
								{
									// counters for performance tracking
									long tempCallTime = System.currentTimeMillis();

									// get queue element
									VWStepElement se = (VWStepElement)queue_query.next();
																					
									// get operation name and object id
									String opName = se.getOperationName();
									String wobId = se.getWorkObjectNumber();
									String workflowName = se.getWorkflowName();
		
									String description = opName + " wobNum=" + wobId + ", workflowName=" + workflowName;
		
									m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSE.toString(new Object[]{m_id, opName, wobId, workflowName, VWAdaptor.getLocaleDateStringNow()});
									if (logger.isFinest()) logger.finest(m_className, "run", m_status);
									
									gWSListenerProperties.WSRMSandeshaSettings ();
									
									// get session
									if (wsSession == null)
										wsSession = getWSSession(username, password);

									try
									{
										// dispatch to the appropriate operation
										if (opName.equals(WSConst.QUEUE_OP_INVOKE))
										{
											
											// A new operation object is built for each element,
											// with timeout, trace, cache and validation settings
											// read from the current properties.
											WSInvokeOperation wsOp = new WSInvokeOperation(	session, 
																							wsSession,
																							wsTimeout,
																							GetTraceOption(),
																							GetTraceFile(),
																							GetTraceFileSize(),
																							GetWSRequestCacheTimeout(),
																							GetMyListenerURL(),
																							GetWSRequestValidateMessages(),
																							m_index);									
											wsOp.invoke(se);
										}
										else // QUEUE_OP_REPLY
										{
											
											WSReplyOperation wsOp = new WSReplyOperation(session, 
																							wsSession, 
																							wsTimeout,
																							GetTraceOption(),
																							GetTraceFile(),
																							GetTraceFileSize(),
																							GetWSRequestCacheTimeout(),
																							GetWSRequestValidateMessages(),
																							m_index);									
											wsOp.reply(se);
										}
		
										m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSEOK.toString(new Object[]{m_id, opName, wobId, workflowName, VWAdaptor.getLocaleDateStringNow()});
										logger.info(m_className, "run", m_status);
									}
									catch (Exception e)
									{
										// A failure in one element is logged and recorded in the
										// status, and the loop goes on to the next element.
										m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSE_EX.toString(new Object[]{m_id, opName, wobId, workflowName, VWAdaptor.getLocaleDateStringNow(), VWException.DescribeThrowableAndItsCause(e)});
										logger.severe(m_className, "run", m_status);									
									}

									// Elapsed time is counted for failed elements as well, since
									// the start time was taken before dispatch.
									synchronized (statsSyncObj)
									{
										callTime += (System.currentTimeMillis()-tempCallTime);
										callCount++;								
									}
									
							}
							catch (Exception e)
							{
								logger.throwing (m_className, "run", e);
							}
						}																			
					}

					
				}
				}
				catch( Throwable t )
				{
					// Any failure in logon, querying or setup lands here; the thread then waits
					// the current polling rate before logging on again.
					logger.throwing( "filenet.vw.integrator.base.VWAdaptor", "run", t );
				}

				if ( !done )
				{
					// wait before logging on again
					m_status = VWResources.VWS_ADAPTOR_RUN_WAITING.toString(new Object[]{m_id, new Long(polling_rate), VWAdaptor.getLocaleDateStringNow()});
					synchronized (this)
					{
						this.wait(polling_rate);
					}
				}
			}
			
			// Shutdown starts here, after done is true: the client listener is stopped and the
			// WSDL cache is cleared before the session resources are released.
			if (rmClientListener != null)
				rmClientListener.stop();
			
			WSRequestOperation.ClearWSDLCache();
			
			/* shutting down */
			if (logger.isFinest()) logger.finest(m_className, "run", "time to get out..");
			
			// Elements still unread in the last query are aborted one by one, and any error from
			// that is ignored.
			if (queue_query != null)
				try { while (queue_query.hasNext()) ((VWStepElement)queue_query.next()).doAbort(); } catch (Exception qe) { }
			if (session != null)						// release any other resources gathered
				try { session.logoff(); } catch (Exception se) {  }
			if (wsSession != null)			
				try { wsSession.close(); } catch (Exception wse) {  }
			if (logger.isFinest()) logger.finer(m_className, "run", Thread.currentThread() + " - has shut down.");

		}
		catch (Exception e)
		{
			// The stopped message includes the previous status, so the last activity before the
			// failure stays visible.
			String cause = VWException.DescribeThrowableAndItsCause(e);
			String s = VWResources.VWS_ADAPTOR_RUN_STOPPED_WITH_EX.toString(new Object[]{m_id, cause, m_status});
			m_status = s;
			logger.throwing(m_className, "run", e);
			logger.severe(m_className, "run", s);
		}
		
		// Set on both normal and failed exit, so done reads true once this thread has finished.
		done = true;
		logger.exiting(m_className, "run");
	}

}

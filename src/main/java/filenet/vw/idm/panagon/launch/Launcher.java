/*
 * Launches workflows automatically when a document is added or checked in. setCSParams stores the
 * library credentials, configures the IDM factory and logs on to the library. setVWParams opens
 * one VWSession per router URL and records each session's isolated region at the same index.
 * launch maps the event code to an event type, fetches the document and its launch links, and for
 * each link picks the router session whose region matches the link's region, reconnecting missing
 * sessions on the way; launchLink then creates, fills and dispatches the workflow. launch relies
 * on the fields the two setters fill, and cleanup logs off the sessions and the library and
 * releases the factory.
 */
package filenet.vw.idm.panagon.launch;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.RetryManager;
import filenet.vw.idm.panagon.VWPanagonFactoryProperties;
import filenet.vw.idm.panagon.api.OleDate;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.ntutil.EventLog;
import filenet.vw.toolkit.utils.IVWParameterConstants;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class Launcher implements IVWParameterConstants {
	/**
	 * Static, so the level and file are shared by every Launcher in the process and the
	 * constructor of the most recently built one sets them for all.
	 */
	protected static int 	gDebugLevel = 1;
	protected static String	gDebugFile = "c:\\vwlaunch.txt";
	protected int tid = 0;
	protected int pid = 0;
	/**
	 * Pattern gives year.month.day and a 24-hour hour:minute:second stamp at the start of each
	 * trace line.
	 */
	protected static SimpleDateFormat gDateFormatter = new SimpleDateFormat ("yyyy.MM.dd HH:mm:ss");

	/**
	 * Opens gDebugFile in append mode, writes one line prefixed with timestamp, pid, tid and
	 * library id, and closes it again on every call. Nothing is written when gDebugLevel is 0 or
	 * below, and any exception is swallowed so tracing cannot end the caller.
	 */
	protected void trace( String x )
	{
		if ( gDebugLevel > 0 )
		{
			try
			{
				PrintWriter outFile = null;
				outFile = new PrintWriter (new FileOutputStream (gDebugFile, true ));
				outFile.println( gDateFormatter.format(new Date()) + " pid=" + Integer.toString(pid) + " tid=" + Integer.toString(tid) +
									" Launcher(JAVA) [" + m_libraryId + "] "  + x );
				outFile.flush();
				outFile.close();

				outFile = null;
			}
			catch (Exception ex)
			{
				;
			}
		}
	}

	/**
	 * Parallel to m_vwSessions and m_routerURLs by index; -1 marks a router without a usable
	 * session, which launch treats as needing a reconnect.
	 */
	private int			m_regions[] =  null;
	private VWSession[]	m_vwSessions = null;
	private String[]	m_routerURLs = null;
	private int			m_nRouters = 0;
	private String 		m_libraryId;
	private String		m_DSUsername;
	private String		m_DSPassword;
	private String 		m_VWUsername;
	private String 		m_VWPassword;
	private IVWIDMLibrary	m_lib = null;
	private IVWIDMFactory m_vwIDMFactory = null;
	private EventLog log = new EventLog();

	/**
	 * The only event codes launch acts on; any other code returns UNAPPLICABLE_EVENT.
	 */
	private static final int CSEVENT_ADD     = 25;
	private static final int CSEVENT_CHECKIN = 26;

	/**
	 * Looks up the library for m_libraryId, repeating the lookup while the RetryManager allows,
	 * then logs on with the stored credentials. Callers see a logged-on m_lib and true, null m_lib
	 * and false after an event is logged, or an exception from logon.
	 */
	private boolean getLibrary ()
		throws Exception
	{
		boolean ret = true;

		RetryManager retry = new RetryManager (30000L);
		do
		{
			try
			{
				m_lib = m_vwIDMFactory.getIDMLibrary(m_libraryId);

				// Ends the retry loop after the first successful lookup.
				retry.stop();
			}
			catch (Exception e)
			{
				m_lib = null;
			}
		} while (retry.again());

		if (retry.getStatus())
		{
			try
			{
				m_lib.logon(m_DSUsername, m_DSPassword, "");
			}
			catch (Exception e)
			{
				// Nulling m_lib makes the next launch call getLibrary again rather than use a
				// library that is not logged on.
				m_lib = null;
				throw e;
			}
			trace ( "logged on OK" );
		}
		else
		{
			String s = "(VWLaunch.getLibrary) Unable to retrieve info for " + m_libraryId +
										".  Will retry later.  EXCEPTION=" + retry.toString();
			trace ( s );	
			log.LogEvent( -536870910L, s, 1);
			
			// False lets launch answer UNABLE_TO_RETRIEVE_LIBRARY instead of failing.
			ret = false;
		}

		return ret;
	}

	/**
	 * Stores the library id and credentials, with a null password kept as an empty string, and
	 * sets the IDM port on the factory before trying to log on. getLibrary's boolean is not
	 * checked here: if no library is found, m_lib stays null and launch tries again later, while a
	 * logon failure is logged and rethrown.
	 */
	public void setCSParams (int idmPortNo, String libraryId, String DSUsername, String DSPassword )
							throws Exception {
		
		try {
			this.m_libraryId = libraryId;
			if (DSPassword==null)
				DSPassword = "";

			this.m_DSUsername = DSUsername;
			this.m_DSPassword = DSPassword;
			
			trace("setCSParams DSUserName="+ m_DSUsername);
			VWPanagonFactoryProperties props = new VWPanagonFactoryProperties ();
			props.setProperty("idmPort", new Integer (idmPortNo));
			m_vwIDMFactory = VWIDMBaseFactory.instance("WEB_WORKFLO");
			m_vwIDMFactory.setProperties(props);
		
			getLibrary ();
		}
		catch (Exception e) {
			String s = "(VWLaunch.setCSParams) for " + m_libraryId + ": EXCEPTION=" + e.getMessage();
			trace ( s );
			log.LogEvent( -536870910L, s, 1);
			throw e;
		}
	}

	/**
	 * Opens one VWSession per router URL and stores each session's isolated region at the same
	 * index. A router that never connects keeps a null session and region -1 and is logged; if
	 * none connects only a warning is logged, nothing is thrown, and launch reconnects such
	 * routers later. Throws when routerURLs is null or empty.
	 */
	public void setVWParams	(String[] routerURLs, String VWUsername, String VWPassword)
								throws Exception {
		try {
			if ((routerURLs == null) || (routerURLs.length == 0)) {
				throw new Exception(m_libraryId + " (VWLaunch.setVWParams) Exception: No Router URL was specified for launching." +
									"  Please use the eProcess Services Administrator to configure a router for automatic launching of workflow.");
			}
			this.m_routerURLs = routerURLs;
			
			if (VWPassword==null) 
				VWPassword = "";
			
			this.m_VWUsername = VWUsername;
			this.m_VWPassword = VWPassword;
			trace("setVWParams: VWUserName="+ m_VWUsername);
			
			m_nRouters = routerURLs.length;
			m_vwSessions = new VWSession[m_nRouters];
			m_regions = new int[m_nRouters];

			boolean hasOne = false;
			RetryManager retry = new RetryManager (30000L);
			for (int i = 0; i < m_nRouters; i++) {
				// Reset so the retry state left by the previous router does not carry over to this
				// one.
				retry.reset();
				do {
					try {
						m_vwSessions[i] = null;
						m_regions[i] = -1;
						m_vwSessions[i] = new VWSession(m_VWUsername, m_VWPassword, m_routerURLs[i]);
						m_regions[i] = m_vwSessions[i].getIsolatedRegion();
						trace ("setVWParams, got router: " + routerURLs[i] + ", region = " + Integer.toString(m_regions[i]));
						hasOne = true;
						retry.stop();
					}
					catch (Exception e) {
						// Cleared here as well because the session may have been created before
						// getIsolatedRegion threw.
						m_vwSessions[i] = null;
						m_regions[i] = -1;
						// Hands the exception to the RetryManager, whose toString goes into the
						// message logged below.
						retry.setCauseObj(e);
					}
				} while (retry.again());
				
				if (retry.getStatus() == false) {
					String s = "(VWLaunch.setVWParams) " + m_libraryId + ": EXCEPTION in getting VWSession for router " + m_routerURLs[i] +
								 ", " + retry.toString();
					trace ( s );
					log.LogEvent( -536870910L, s, 1);
				}
			}
			
			if (hasOne == false) {
				String s =  "(VWLaunch.setVWParams) " + m_libraryId + ": No routers are running yet on this machine.  Will retry later.  Meanwhile, " +
							"please make sure that a router is configured via the eProcess Services Administrator for automatic launching of workflow.";
				trace ( s );
				log.LogEvent( 1610612737L, s, 2);
			}
		}
		catch (Exception ex) {
			trace(ex.getMessage());
			log.LogEvent( -536870910L, ex.getMessage(), 1);
			throw ex;
		}
	}
	
	/**
	 * Besides setting pid and tid for this instance's trace lines, this overwrites the static
	 * trace level and file for all instances.
	 */
	public Launcher (int debugLevel, String debugFile, int pid, int tid) {
		gDebugLevel = debugLevel;
		gDebugFile = debugFile;
		this.pid = pid;
		this.tid = tid;
	}
	
	/**
	 * Counts the attachment value as empty when it is null or holds exactly one attachment whose
	 * name is null. Any other length, zero included, counts as non-empty, and so does a value that
	 * cannot be read or cast, or a null first element. E.g. one named attachment returns false, so
	 * launchLink appends the document after it.
	 */
	private boolean isAttachmentArrayEmpty (VWParameter parameter) {
		VWAttachment[] attachmentArray = null;
		try {
			attachmentArray = (VWAttachment[])parameter.getValue();
			
			if (attachmentArray == null) {
				return true;
			}
			else if (attachmentArray.length != 1) {
				return false;
			}
			else if (attachmentArray[0].getAttachmentName() != null) {
				return false;
			}
		}
		catch (Exception ex) {
			trace( "EXCEPTION in isAttachmentArrayEmpty EX="+ ex.getMessage());
			return false;
		}
		
		return true;
	}

	/**
	 * Replaces an OleDate with its getTime() result and an OleDate[] with a new Date[] of the same
	 * length filled element by element; null and all other values pass through unchanged. A null
	 * element inside an OleDate[] throws, which setWorkflowFields records against that field.
	 */
	private Object checkAndAdjustDate(Object obj) {
		if (obj == null)
			return obj;
				
		if (obj instanceof OleDate) {
			return ((OleDate)obj).getTime();			
		}
		
		if (obj instanceof OleDate[]) {
			int 		len = Array.getLength(obj);
			Object    	newObj = new Date[len];
			for (int i=0; i<len; i++) {
				OleDate dd = (OleDate) Array.get(obj, i);				
				Array.set(newObj, i, dd.getTime() );
			}
			
			return newObj;
		}

		return obj;
	}	// end checkAndAdjustDate ( )
	
	/**
	 * Writes class name and value, recursing into arrays; e.g. String[]{"a","b"} gives
	 * [Ljava.lang.String;:len=2,item[0]=java.lang.String:a,item[1]=java.lang.String:b, and null
	 * anywhere gives NULL.
	 */
	private void ObjectToString (Object obj, StringBuffer buf) {
		if (obj == null) {
			buf.append("NULL");
			return;
		}
		
		String className = obj.getClass().getName();
				
		if (obj.getClass().isArray()) {
			int len = Array.getLength(obj);
			buf.append(className).append(":len=").append(len);
			
			for (int i=0; i<len; i++) {
				buf.append(",item[").append(i).append("]=");
				ObjectToString (Array.get(obj, i), buf);
			}
		}
		else {
			buf.append(obj.getClass().getName()).append(":").append(obj);
		}
	}	// end ObjectToString ( )
	
	private String asString (Object obj) {
		StringBuffer buf = new StringBuffer();
		ObjectToString(obj,buf);
		
		return buf.toString();
	}
	
	/**
	 * Copies document properties into workflow parameters by name: a parameter named doc_author in
	 * any case gets the author argument, and any other parameter starting with doc_ gets the
	 * property named by the rest, e.g. doc_Title reads Title. All properties come from one
	 * getProps call and are matched to names by index. Failures are written into the returned
	 * summary instead of thrown, and launchLink appends that summary to its log message.
	 */
	private String setWorkflowFields (VWStepElement m_vwStepElement, IVWIDMDocument doc, String author) {
		StringBuffer fieldInfo = new StringBuffer();
		
		trace("setWorkfowFields ENTER");
		
		VWParameter[] params = null;
		Hashtable<String,VWParameter> 	h = new Hashtable<String,VWParameter>();
		Object[] 			propValues = null;
		String[]			propNames = null;
		
		try {
			params = m_vwStepElement.getParameters (19, 1);		

			if (params != null  &&  params.length > 0) {
				int nParams = params.length;
				for (int j=0; j<nParams; j++) {
					String paramName = params[j].getName();
					
					trace("setWorkflowField, paramName = " + paramName);
						
					// Lower-casing makes the prefix test case-insensitive, but propName is cut
					// from the original name, so the property name keeps its case.
					String s = paramName.toLowerCase();
					if (s.equalsIgnoreCase("doc_author")) {
						m_vwStepElement.setParameterValue(paramName, author, true);
						fieldInfo.append(",").append(paramName).append(" = ").append(author);
						continue;
					}
						
					if (s.startsWith("doc_") == false) {
						continue;
					}
						
					// Drops the four-character prefix; a parameter named just doc_ yields an empty
					// name and is skipped.
					String propName = paramName.substring(4);
					if (propName.length() <= 0) {
						continue;
					}
					// Two parameters whose names differ only in prefix case, such as DOC_x and
					// doc_x, share the key x and the later one wins.
					h.put(propName, params[j]);
				}	// end for each step element property field
				
				// The doc_ fields collected in h, keyed by document property name
				int nProps = h.size();
				if (nProps > 0) {
					// prepare the propNames list
					propNames = h.keySet().toArray(new String[0]);
					
					trace ("setWorkflowFiels, propNames = " + asString(propNames));
					
					/* 	
					 * 	Use the property names calculated so far to get an array of values
					 * 	for the corresponding document properties. */
					try {
						// Values are read below by the same index k as propNames, so the k-th
						// value must belong to the k-th name.
						propValues = doc.getProps (propNames);
						trace ("setWorkflowFiels, propValues = " + asString(propValues));
						
						if (propValues==null) {
							fieldInfo.append(", ").append("Cannot set any of the document properties..");
						}
						else {
							for (int k=0; k<nProps; k++) {
								Object propValue = propValues [k];
								VWParameter param = h.get(propNames[k]);
								String paramName = param.getName();
								
								if (propValue != null) {
									try {
										propValue = checkAndAdjustDate (propValue);
										
										Class propValueClass = propValue.getClass();
										// Fits the value to the parameter's shape: a scalar for an
										// array parameter is wrapped in a one-element array of its
										// own class, and an array for a scalar parameter is cut to
										// its first element; an empty array throws and only that
										// field is recorded as failed.
										if (param.isArray() && propValueClass.isArray() == false) {
											Object propValueArray = Array.newInstance(propValueClass, 1);
											Array.set(propValueArray, 0,  propValue);
											propValue = propValueArray;
										}
										else if (param.isArray()==false && propValueClass.isArray()) {
											propValue = Array.get(propValue, 0);
										}
										
										m_vwStepElement.setParameterValue (paramName, propValue, true);
										fieldInfo.append(", ").append(paramName).append(" = [").append(asString(propValue)).append("]\n");
									}
									catch (Exception ex) {
										// A per-field failure is noted and the remaining fields
										// are still set.
										fieldInfo.append(", ").append(paramName).append(" got EX=").append(ex.getMessage());
									}
								}
								else {
									fieldInfo.append(", ").append(paramName).append(" = NULL\n");
								}
							}	// end for each field of the properties array
						}
					} // end try getting props
					catch (Exception e) {
						// Reached when getProps itself throws, so no doc_ field is set.
						fieldInfo.append(", FAILED to set properties, EX=");
						fieldInfo.append(e.getMessage());
						fieldInfo.append("\n");
					}					
				}	// end if total number of properties > 0
			}	// end if total number of VWParameters > 0
			
			params = null;
			propValues = null;
			propNames = null;
		}
		catch (Exception e) {
			// Ignore
			params = null;
			propValues = null;
			propNames = null;
		}
		finally {
			params = null;
			propValues = null;
			propNames = null;
		}
		
		String s = fieldInfo.toString();
		trace("setWorkflowFields EXIT, result=" + s);
		return s;
	}	// end setWorkflowFields ( )
	
	/**
	 * Creates a workflow from the link's VW version on the given session, sets its subject and
	 * document fields, attaches the document and dispatches it. The outcome is appended to info,
	 * traced and logged; on failure the message is appended and the exception rethrown, and launch
	 * catches it and moves to the next link.
	 */
	private void launchLink (IVWIDMLink link, IVWIDMDocument doc, VWSession vwSession, String author, StringBuffer info) 
							throws Exception {
		String attDesc = "";
		String fieldInfo = "";

		try {					
			VWStepElement m_vwStepElement = vwSession.createWorkflow(link.getVWVersion());
			m_vwStepElement.setParameterValue("F_Subject", link.getSubject(), true);
			fieldInfo = setWorkflowFields (m_vwStepElement, doc, author);

			// The document is attached only when the workflow has F_MAINATTACHMENT, whose value
			// names the attachment parameter to fill.
			if (m_vwStepElement.hasParameterName("F_MAINATTACHMENT")) {
				VWAttachment[] 		tempAttachArray = null;
				VWAttachment[] 		attachArray = null;
				VWParameter 		mainAttachmentParameter = null;
				String 				mainAttachmentParameterName = (String)m_vwStepElement.getParameterValue("F_MAINATTACHMENT");
				VWParameter[] attachmentParameters = m_vwStepElement.getParameters(32, 3);
				if (attachmentParameters != null) {
					// No break, so if several parameters share the name the last match is used.
					for (int i=0; i < attachmentParameters.length; i++) {
						if (attachmentParameters[i].getName().equals(mainAttachmentParameterName)) {
							mainAttachmentParameter = attachmentParameters[i];						
						}
					}
				}
								
				if (mainAttachmentParameter != null) {
					VWAttachment mainAttachment = doc.getVWAttachment();
					
					// An array parameter gets the document appended after its existing entries,
					// e.g. two entries become three with the document last; a null or single
					// unnamed placeholder becomes a one-element array holding just the document.
					if (mainAttachmentParameter.isArray()) {
						if (isAttachmentArrayEmpty(mainAttachmentParameter)) {
							tempAttachArray = new VWAttachment[1];
							tempAttachArray[0] = mainAttachment;
						}
						else {
							attachArray = (VWAttachment[])mainAttachmentParameter.getValue();
							tempAttachArray = new VWAttachment[attachArray.length + 1];
							for (int i=0; i < attachArray.length; i++) {
								tempAttachArray[i] = attachArray[i];
							}
							tempAttachArray[attachArray.length] = mainAttachment;
						}
						m_vwStepElement.setParameterValue(mainAttachmentParameterName, tempAttachArray, true);
					}
					else {
						m_vwStepElement.setParameterValue(mainAttachmentParameterName, mainAttachment, true);
					}
					attDesc = ", Main Attachment = " + doc.getCanonicalName();
				}
			}
			
			// Dispatched only after fields and attachment are set; an exception earlier means this
			// workflow was not dispatched.
			m_vwStepElement.doDispatch();

			info.append("SUCCESSFUL").append(attDesc).append(fieldInfo).append(".");			
			String s = info.toString();
			trace( s );
			log.LogEvent(1610612737L, s, 4);
		}
		catch (Exception e) {
			info.append( "EXCEPTION ex=" );
			info.append( e.getMessage() );
			
			String s = info.toString();
			trace ( s );
			log.LogEvent( -536870910L, s, 1);
			throw e;
		}
	}	// end launchLink ( )
	
	/**
	 * Always returns null.
	 */
	public String retryLaunch (String docId, int eventCode, String author, String linkIds) {
		return null;
	}
	
	/**
	 * Attempt to launch workflows for the specified document.
	 */
	public LaunchResult launch (String docId, int eventCode, String author)
			throws Exception
	{
		// The outer finally runs System.gc() after every call, including early returns and
		// exceptions.
		try {
			StringBuffer result = null;

			trace ("launch: docId="+ docId +", eventCode=" + Integer.toString(eventCode) +", author=" +author );

			String eventTypeStr = "Document Add";
			int eventType = 0;

			// CSEVENT_ADD maps to type 2; a check-in also maps to type 2 when docId contains ":0",
			// otherwise to type 1 labelled Document Checkin. E.g. "1234:0" is handled as an add
			// and "1234:3" as a check-in.
			if( eventCode == CSEVENT_ADD )
			{
				eventType = 2;
			}
			else if( eventCode == CSEVENT_CHECKIN )
			{
				if ( docId.indexOf(":0") != -1 )
				{
					eventType = 2;
				}
				else
				{
					eventType = 1;
					eventTypeStr = "Document Checkin";
				}
			}
			else
			{
				return new LaunchResult(LaunchResult.UNAPPLICABLE_EVENT);
			}

			IVWIDMDocument doc = null;			
			IVWIDMLink[] links = null;

			try
			{
				// For type 2 everything from the first colon on is dropped, e.g. "1234:0" is
				// looked up as "1234"; check-in ids keep the full string.
				int k = docId.indexOf (':');
				if ( k != -1 ) {
					if ( eventType == 2) {
						docId = docId.substring (0, k);
					}
				}

				trace ( "launch: retrieving document..." + docId );

				// Short-circuit: getLibrary runs only when m_lib is null, and its false result
				// returns UNABLE_TO_RETRIEVE_LIBRARY so the caller can retry later.
				if( m_lib == null && !getLibrary() )
				{
					trace ( "launch: cannot get the library -- retry later." );
					return new LaunchResult( LaunchResult.UNABLE_TO_RETRIEVE_LIBRARY );
				}
				else
				{
					try{
						doc = m_lib.getDocument(docId);
						
						if( doc == null )
						{
							return new LaunchResult( LaunchResult.FAIL_TO_RETRIEVE_DOC );
						}										
					}
					catch( Exception e )
					{
						trace ( "launch: ex. retrieving doc, ex=" + e.getMessage() );
						return new LaunchResult( LaunchResult.FAIL_TO_RETRIEVE_DOC, e.getMessage() );
					}

					trace ( "launch: retrieving links.." );
					// Only a null result ends with NOLINKS; an empty array falls through and
					// returns OK with nothing launched.
					links = doc.getWorkflowLinksForLaunch( eventType, -2 );										
					if( links == null )
					{
						trace ( "launch: EXIT with NO LINKs (check condition)" );
						return new LaunchResult( LaunchResult.NOLINKS );
					}
					else
					{
						for ( int i=0; i<links.length; i++ ) {
							// A fresh buffer per link, so each link's log message starts clean.
							StringBuffer buf = new StringBuffer();

							try {
								IVWIDMLink link = links[i];
								int linkRegion = link.getIsolatedRegion();

								boolean foundRegion = false;
								String vwVersion = link.getVWVersion();

								buf.append ( m_libraryId +" AUTO launch workflow for doc=");
								buf.append ( docId);
								buf.append ( ", for event=");
								buf.append ( eventTypeStr);
								buf.append ( ",\n using linkId=");
								buf.append ( link.getId() );
								buf.append ( ", linkName=");
								buf.append ( link.getName() );
								buf.append ( ", workflow docId=");
								buf.append ( link.getWflDocID() );
								buf.append ( ", ir=");
								buf.append ( link.getIsolatedRegion() );
								buf.append ( ", expression=[");
								buf.append ( link.getExpression() );
								buf.append ( "]" );
								buf.append ( "\n with CS User=");
								buf.append ( m_DSUsername);
								buf.append ( ", VW User=");
								buf.append ( m_VWUsername);
								buf.append ( ", VW Version=[");
								buf.append ( vwVersion );
								buf.append ( "]");
								
								// reconnect routers whose session is missing, then use the one serving the link's region
								for (int r=0; r<m_nRouters; r++) {
									// Unusable routers are reconnected once per link before their
									// region is compared; a failed reconnect is logged, that
									// router is skipped for this link and tried again for the
									// next.
									if ((m_vwSessions[r] == null) || (m_regions[r] == -1)) {
										try {
											m_vwSessions[r] = null;
											m_vwSessions[r] = new VWSession(m_VWUsername, m_VWPassword, m_routerURLs[r]);
											m_regions[r] = m_vwSessions[r].getIsolatedRegion();
											trace ("launch: got router: " + m_routerURLs[r] + ", region = " + Integer.toString(m_regions[r]));
										}
										catch (Exception e) {
											m_vwSessions[r] = null;
											m_regions[r] = -1;
											
											String s = "(VWLaunch.Launch) " + m_libraryId + ":  No VWSession for router " +
												m_routerURLs[r] + ", ex=" + e.getMessage();
											trace ( s );
											(new EventLog ()).LogEvent( -536870910L, s, 1);
											continue;		// skip this router
										}
									}
									
									// Only the first router whose region equals the link's region
									// is used; break ends the search whether the launch succeeded
									// or not.
									if (m_regions[r] == linkRegion) {
										foundRegion = true;

										buf.append ( ", via router " );
										buf.append ( m_routerURLs[r] );
										buf.append ( ":  " );
										if( m_vwSessions[r].checkWorkflowIdentifier ( link.getVWVersion() ))
										{
											try {
												// launchLink has already traced and logged its own
												// outcome before throwing.
												launchLink (link, doc, m_vwSessions[r], author, buf);
											}
											catch (Exception e) {
											}
										}
										else
										{
											buf.append("SKIPPED (invalid VWVersion identifier)");
											
											String s = buf.toString();
											log.LogEvent(-536870910L, s, 1);
											trace( s );
										}
										break;
									}
								}	// end for each router

								// No router's region matched the link's region, so the link is
								// skipped and logged.
								if( foundRegion == false )
								{
									buf.append("SKIPPED (NO ROUTER AVAILABLE FOR REGION ");
									buf.append(linkRegion).append(")");

									String s = buf.toString();
									log.LogEvent(-536870910L, s, 1);
									trace( s );
								}
							}
							catch (Exception ez)
							{
								// continue with the next link
							}
						}

						// Returned once every link was processed, even if launches were skipped or
						// failed; those outcomes are visible only in the trace and event log.
						return new LaunchResult( LaunchResult.OK );
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
			finally
			{
				doc = null;				
				links = null;
			}
		}
		finally
		{
			System.gc();
		}
	}

	/**
	 * Logs off each open router session, then the library, then releases the factory. An exception
	 * at any step is traced and ends the method, so later steps do not run; e.g. with m_lib null,
	 * the library logoff throws before the factory is released.
	 */
	public void cleanup()
	{
		try{
			trace ("cleanup(E)" );
			for (int i=0; i<m_nRouters; i++) {
				if (m_vwSessions[i] != null) {
					trace ("logging off routers: " +  m_routerURLs[i]);
					m_vwSessions[i].logoff();				
				}
			}
			
			m_lib.logoff();

			m_vwIDMFactory.release();
			m_vwIDMFactory = null;
			m_lib = null;
			
			trace ("cleanup(X)" );
		}
		catch (Exception e) {
			trace ( "Launch.cleanup got exception: " + e.getMessage());
		}
	}

}

/*
 * Maps an operation name to one of a fixed set of TestCode constants and runs the matching test
 * against a VWSession. getTestCode matches names case-insensitively and falls back to NOOP. run
 * then dispatches on rpcCode to a private test method, passing myId followed by the operation name
 * as the message tag. Each test reads its settings from VWCommandLineArgs, applying defaults where
 * given. testCreateWorkflow, testProcessQueue and testWorkplaceMyWorkflows catch their exceptions
 * and print them; testCreateLiveWO and testIsMemberOfGroup let setup failures propagate to the
 * caller.
 */
package filenet.pe.peorb.test;

import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWXMLUtil;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.util.Date;

class TestCode {
	private static final int CODE_CREATE_LIVE_WORKOBJECT = 1;
	private static final int CODE_CREATE_WORKFLOW = 2;
	private static final int CODE_IS_MEMBER_OF_GROUP = 3;
	private static final int CODE_PROCESS_QUEUE = 4;
	private static final int CODE_VIEW_QUEUE = 5;
	private static final int CODE_MYWORKFLOWS = 6;
	/**
	 * No case in run matches this code, so a NOOP run does nothing.
	 */
	private static final int CODE_NOOP = -1;
	protected static final TestCode CREATE_LIVE_WORKOBJECT = new TestCode("createLiveWO", CODE_CREATE_LIVE_WORKOBJECT);
	protected static final TestCode CREATE_WORKFLOW = new TestCode("createWorkflow", CODE_CREATE_WORKFLOW);
	protected static final TestCode IS_MEMBER_OF_GROUP = new TestCode("isMemberOfGroup", CODE_IS_MEMBER_OF_GROUP);
	protected static final TestCode PROCESS_QUEUE = new TestCode("processQueue", CODE_PROCESS_QUEUE);
	protected static final TestCode VIEW_QUEUE = new TestCode("viewQueue", CODE_VIEW_QUEUE);
	protected static final TestCode MYWORKFLOWS = new TestCode("myWorkflows", CODE_MYWORKFLOWS);
	protected static final TestCode NOOP = new TestCode("noOp", CODE_NOOP);
	/**
	 * NOOP is left out of this table; unknown names still reach it through the fallback in
	 * getTestCode.
	 */
	private static final TestCode [] values = { CREATE_LIVE_WORKOBJECT, CREATE_WORKFLOW, IS_MEMBER_OF_GROUP, PROCESS_QUEUE, VIEW_QUEUE, MYWORKFLOWS };
	private String rpc;
	private int rpcCode;
	private TestCode(String rpc, int rpcCode) {
		this.rpc = rpc;
		this.rpcCode = rpcCode;
	}
	/**
	 * Comparison is case-insensitive, so "PROCESSQUEUE" selects PROCESS_QUEUE. A null or unknown
	 * name returns NOOP.
	 */
	protected static TestCode getTestCode(String rpc) {
		for (int i=0; i<values.length; i++) {
			TestCode op = values[i];
			if (op.rpc.equalsIgnoreCase(rpc)) return op;
		}
		return NOOP;
	}

	void run(String myId, VWCommandLineArgs c, VWSession ses) 
		throws Exception 
	{
		switch(rpcCode) {
			case CODE_CREATE_LIVE_WORKOBJECT:
				// The tag is a plain concatenation. For example, "T1" gives "T1createLiveWO".
				testCreateLiveWO(myId+rpc, c, ses);
				break;
			case CODE_CREATE_WORKFLOW:
				testCreateWorkflow(myId+rpc, c, ses);
				break;
			case CODE_IS_MEMBER_OF_GROUP:
				testIsMemberOfGroup(myId+rpc, c, ses);
				break;
			case CODE_PROCESS_QUEUE:
				testProcessQueue(myId+rpc, c, ses, false);
				break;
			case CODE_VIEW_QUEUE:
				testProcessQueue(myId+rpc, c, ses, true);
				break;
			case CODE_MYWORKFLOWS:
				testWorkplaceMyWorkflows(myId+rpc, c, ses);
				break;
		}
	}
	
	/**
	 * Returns silently when createWorkflow.wc is not set. Otherwise it sets F_Subject to the tag
	 * plus the current time, then dispatches the new step element.
	 */
	private void testCreateWorkflow(String myId, VWCommandLineArgs c, VWSession ses) {
		try {
			String wcClass = c.getParameter("createWorkflow.wc");
			if (wcClass == null) return;
			APIClientTest.msg(myId, "Starting..");
			VWStepElement vwStepElement = ses.createWorkflow(wcClass);
			vwStepElement.setParameterValue("F_Subject", myId + " ApiClientTest " + new Date().toString(), true);
			if (APIClientTest.verbose) APIClientTest.msg(myId, VWXMLUtil.makeXMLBlock(vwStepElement));
			APIClientTest.msg(myId, ".. dispatching ..");
			vwStepElement.doDispatch();
			APIClientTest.msg(myId, "Finished dispatching..");
	    } 
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * With viewOnly set, elements are only listed; otherwise each fetched element is also
	 * dispatched.
	 */
	private void testProcessQueue(String myId, VWCommandLineArgs c, VWSession ses, boolean viewOnly) {
		try {
			String queueName = c.getParameter("queueName", "Inbox");
			int queueSize = c.getIntParameter("queueSize", 10);
			// queueSize defaults to 10 and is capped at 100 elements.
			if (queueSize > 100) {
				queueSize = 100;
				APIClientTest.msg(myId, "Reseting queueSize for processing to "+queueSize);
			}
		    VWQueue q = ses.getQueue(queueName);
		    // combined fetch type flags; locked elements are fetched only when dispatching
		    int option = 610;
		    if (!viewOnly) option += 16;

		    q.setBufferSize(queueSize);
		    VWQueueQuery queue_query = q.createQuery(null, null, null, option, null, null, 5);
		    int nItems = queue_query.fetchCount();
			// At most the smaller of the requested size and the queue's count is handled. For
			// example, a size of 10 against 4 items handles 4.
			queueSize = Math.min(queueSize, nItems);
		    APIClientTest.msg(myId, queueName+" has "+nItems+" items.");
		    if (queueSize > 0) APIClientTest.msg(myId, queueSize+" items....");
		    // The counter advances only after next() returns, and the ++i gives a 1-based index in
		    // the printed label.
		    for (int i=0; i < queueSize && queue_query.hasNext(); ) 
			{
				try {
					VWStepElement vwStepElement = (VWStepElement) queue_query.next();
					APIClientTest.msg(myId, "--------- " + queueName+"["+ (++i) +"]:");
					if (APIClientTest.verbose) APIClientTest.msg(myId, VWXMLUtil.makeXMLBlock(vwStepElement));
					if (!viewOnly) {
						APIClientTest.msg(myId, "Dispatching step element...");
		    	        vwStepElement.doDispatch();
						APIClientTest.msg(myId, "Finished dispatching step element...");
					}
			    } 
			    catch (Exception e) {
			        // Catching per element lets the loop go on after one element fails.
			        e.printStackTrace();
			    }
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * For each roster, lists the elements whose originator is the named user and whose tracker
	 * status is 0. The user defaults to sampleuser.
	 */
	private void testWorkplaceMyWorkflows(String myId, VWCommandLineArgs c, VWSession ses) {
		try {
			String userName = c.getParameter("user", "sampleuser");
			int userId = ses.convertUserNameToId(userName);
			String[] rosterNames = ses.fetchRosterNames(false);
			// A null roster list is treated as having no rosters.
			int nRosters = (rosterNames == null) ? 0 : rosterNames.length;
			for (int i=0; i<nRosters; i++) {
				String rosterName = rosterNames[i];
				APIClientTest.msg(myId, "--------- " + rosterName+"["+ userName +"]:");
				VWRoster r = ses.getRoster(rosterName);
				VWRosterQuery roster_query = r.createQuery(null, null, null , 0,
					"F_Originator=" + userId + " and F_TrackerStatus=0", 
					null, 5);
				while (roster_query.hasNext()) {
					try {
						VWStepElement vwStepElement = (VWStepElement) roster_query.next();
						String sSubject = vwStepElement.getSubject();
						APIClientTest.msg(myId, "VWStepElement.getSubject = " + sSubject);
						String m_subject = (String) vwStepElement.getParameterValue ("F_Subject");
						APIClientTest.msg(myId, "VWStepElement.getParameterValue(\"F_Subject\")=" + m_subject);
						if (APIClientTest.verbose) APIClientTest.msg(myId, VWXMLUtil.makeXMLBlock(vwStepElement));
				    } 
				    catch (Exception e) {
				        e.printStackTrace();
				    }
				}
		    }
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds parallel name and value arrays from numbered parameters. For example, nFields=2 reads
	 * createLiveWO.field1.* and createLiveWO.field2.*. Parse errors and unknown field types throw
	 * before the session is called.
	 */
	private void testCreateLiveWO(String myId, VWCommandLineArgs c, VWSession ses)
		throws Exception 
	{
		String wc = c.getParameter("createLiveWO.wc");
		int nFields = c.getIntParameter("createLiveWO.nFields", 0);
		String [] fieldNames = new String[nFields];
		Object [] fieldValues = new Object[nFields];
		for (int i=0; i<nFields; i++) {
			String suffix = Integer.toString(i+1); 
			String fieldName = c.getParameter("createLiveWO.field"+suffix+".name");
			fieldNames[i] = fieldName;
			String fieldValueStr = c.getParameter("createLiveWO.field"+suffix+".value");
			int fieldType = c.getIntParameter("createLiveWO.field"+suffix+".fieldType", 0);
			// For array fields, no value is built, so the slot in fieldValues stays null.
			boolean fieldIsArray = Boolean.valueOf(c.getParameter("createLiveWO.field"+suffix+".isArray", "false")).booleanValue();
			switch(fieldType) {
				case VWFieldType.FIELD_TYPE_INT:
					if (!fieldIsArray) fieldValues[i] = new Integer(fieldValueStr);
					break;
				case VWFieldType.FIELD_TYPE_FLOAT:
					if (!fieldIsArray) fieldValues[i] = new Double(fieldValueStr);
					break;
				case VWFieldType.FIELD_TYPE_BOOLEAN:
					if (!fieldIsArray) fieldValues[i] = new Boolean(fieldValueStr);
					break;
				case VWFieldType.FIELD_TYPE_TIME:
					// For time fields, the configured value string is ignored and the current time
					// is used.
					if (!fieldIsArray) fieldValues[i] = new Date();
					break;
				case VWFieldType.FIELD_TYPE_STRING:
				case VWFieldType.FIELD_TYPE_ATTACHMENT:
				case VWFieldType.FIELD_TYPE_PARTICIPANT:
				case VWFieldType.FIELD_TYPE_XML:
					if (!fieldIsArray) fieldValues[i] = fieldValueStr;
					break;
				default:
					throw new Exception("invalid field type");
			} 
				
		}
		try {
			APIClientTest.msg(myId, "calling CreateLiveWO, wc="+wc);
			VWCreateLiveWOResult [] res = ses.createLiveWorkObject(
				fieldNames, fieldValues, wc, 1);
			APIClientTest.msg(myId, "returns "+Logger.asString(res));
	    } 
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Prints the user name taken from the username parameter, which defaults to PEAdmin, and the
	 * group, which defaults to PEAdministrators. Exceptions from the session call reach the
	 * caller.
	 */
	private void testIsMemberOfGroup(String myId, VWCommandLineArgs c, VWSession ses) 
		throws Exception 
	{
		String group = c.getParameter("group", "PEAdministrators");
		APIClientTest.msg(myId, " check for "+group+"?...");
		boolean isMember = ses.isMemberOfGroup(group);
		APIClientTest.msg(myId, c.getParameter("username", "PEAdmin") + " is " + (isMember?"":"not") + " in " + group);
	}
}

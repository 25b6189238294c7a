/*
 * Exposes a process simulator engine, reached over RMI, as SOAP operations: start a scenario, stop
 * it, read its status, statistics and event data, switch publishing on or off, and query or delete
 * published data. Most operations first call LookUpSimulator, which binds the shared sim field
 * again from m_url, with retries. The published-data operations then also fetch m_AEDataSources
 * from that engine. startSimulation needs a VWSIMSOAPSessionInfo stored beforehand through
 * setContext under PEREGRINE_SESSION. Most failures reach the client as SOAPException server
 * faults whose string is a base64-serialized exception: a VWSIMException as it was thrown,
 * anything else wrapped in a VWException with a message key and the original as cause.
 */
package filenet.sim.appserver;

import com.filenet.wcm.api.Session;

import filenet.sim.api.VWSIMSimulationXMLHandler;
import filenet.sim.api.VWSIMXMLOptions;
import filenet.vw.api.VWException;
import filenet.vw.base.RetryManager;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWCapsule;
import filenet.vw.soap.util.VWSOAPUtils;

import java.net.MalformedURLException;
import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;

import simulator.ISimulator;
import simulator.publisher.IAEDataSources;
import simulator.scenario.BasicScenario;
import simulator.util.VWSIMException;

public class VWSIMSOAPService {
    /**
     * Context key that must hold the caller's VWSIMSOAPSessionInfo before startSimulation runs;
     * newScenario reads the same entry to get the user name.
     */
    public static final String PEREGRINE_SESSION = "WcmSession";

	/**
	 * RMI name passed to Naming.lookup on every lookup; the constructor and setSimEngUrl replace
	 * it, and startSimulation also writes it into the options as the PS server URL.
	 */
	private String m_url = "rmi://localhost:32771/WorkflowSimulator";

	/**
	 * Budget handed to the fresh RetryManager that LookUpSimulator creates on each call.
	 */
	private static final long m_retryTimeLimit = 10000;

	/**
	 * Remote engine stub, overwritten by each successful lookup and dropped by cleanupEx.
	 */
	ISimulator sim = null;

	/**
	 * Set only by getAEDataSources; deletePublishedData reuses it when it is not null.
	 */
	IAEDataSources m_AEDataSources = null;

	private static Logger logger = Logger
			.getLogger("filenet.sim.appserver");

	private static final String m_className = "VWSIMSOAPService";

	/**
	 * Performs a lookup at once, so a service whose engine cannot be reached fails at construction
	 * with the fault built in LookUpSimulator.
	 */
	public VWSIMSOAPService(String url) throws SOAPException {
		if (logger.isFinest())
			logger.finest(m_className, "ctor", url);

		if (sim != null) // already initialized
			return;

		m_url = url; // update the url to a new one

		LookUpSimulator(null);
	}
	
	/**
	 * Hashtable rejects null keys and null values with a NullPointerException, so setContext with
	 * either one throws.
	 */
	private Hashtable m_context = new Hashtable(3);
	public void setContext(String key, Object value)
	{
		m_context.put(key, value);
	}
	
	public Object getContext(String key)
	{
		// Returns null for a key never set; startSimulation then fails when it reads the session
		// from that null entry.
		return m_context.get(key);
	}
	
	/**
	 * start simulation, user-session information is retrieved from the
	 * session context.
	 */
	public String startSimulation(String scenarioXML, String optionsXML) throws SOAPException {
		final String m_method = "startSimulation";
		logger.entering(m_className, m_method);

		logger.info(m_className, m_method, "optionsXML=" + optionsXML);

		String newOptionsXML;

		try {
			// A null id skips the id check, and a lookup failure ends the call before the options
			// XML is parsed.
			LookUpSimulator(null);

			// get system, region, and simulation name from the options xml
			VWSIMXMLOptions options = VWSIMSimulationXMLHandler.parseXMLSimulationOptions(optionsXML);

			// get the session from the context
			VWSIMSOAPSessionInfo ses = (VWSIMSOAPSessionInfo) getContext(PEREGRINE_SESSION);
			// If no session info was stored, ses is null and this call throws; the Throwable
			// handler below reports that as a server fault carrying the exception text.
			Session buzzSes = ses.getSession();
			String serverUrl = buzzSes.getRemoteServerUrl();
			String serverUploadUrl = buzzSes.getRemoteServerUploadUrl();
			String serverDownloadUrl = buzzSes.getRemoteServerDownloadUrl();
			
			String user = ses.getUser();
			String pw = ses.getPassword();
			// A missing password is sent as an empty string, so the capsule is always built from a
			// non-null value.
			if (pw == null)
				pw = "";
			

			if (logger.isFinest())
				logger.finest(m_className, m_method, "orig. user=" + user);

			// cap the user name and password before setting them into the
			// options
			VWCapsule cap1 = new VWCapsule(user);
			// Only the capsule strings go into the options; the plain user name appears only in
			// the finest-level log above.
			user = cap1.getStr();

			VWCapsule cap2 = new VWCapsule(pw);
			pw = cap2.getStr();

			// overwrite the user name and password in the options xml
			options.setUser(user);
			options.setPw(pw);
			options.setServerUrl(serverUrl);
			options.setServerDownloadUrl(serverDownloadUrl);
			options.setServerUploadUrl(serverUploadUrl);
			// Values from the session and this service replace whatever the client put in the
			// options XML; system, region and name are kept and passed to newScenario.
			options.setPsServerUrl(m_url);

			// convert back to xml string
			StringBuffer newOptionsBuf = new StringBuffer();
			options.toXML(newOptionsBuf);
			newOptionsXML = newOptionsBuf.toString();

			if (logger.isFinest())
				logger.finest(m_className, m_method, newOptionsXML);

			// the scenario XML is passed to the backend unchanged
			BasicScenario scn = newScenario(options.getSystem(), options
					.getRegion(), options.getName(), scenarioXML,
					newOptionsXML);

			// The engine-assigned id; clients pass it back as simGuid to the other operations.
			return scn.id;
		} catch (SOAPException se) {
			// Faults from LookUpSimulator or newScenario already carry a serialized exception and
			// pass through unchanged; any other throwable becomes a fault whose string is just its
			// toString text.
			throw se;
		} catch (Throwable ex) {
			String msg = (ex == null) ? "NULL" : ex.toString();
			logger.severe(m_className, m_method, "propagate exception:" + msg);

			throw new SOAPException(Constants.FAULT_CODE_SERVER,
					msg);
		}
	}

	/**
	 * stop simulation
	 */
	public void stopSimulation(String simGuid) throws SOAPException {
		final String m_method = "stopSimulation" + ":" + simGuid;

		try {
			// Because simGuid is not null, LookUpSimulator rejects an id lacking "[__]" before
			// contacting the engine.
			LookUpSimulator(simGuid);

			sim.stopScenario(simGuid);
		} catch (SOAPException se) {
			throw se;
		} catch (Throwable vwe) {
			// An engine VWSIMException is serialized as it is; anything else, including RMI
			// errors, is wrapped in a VWException with this operation's message key so the client
			// still gets a deserializable fault. The same pattern is repeated in the methods
			// below.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToStopSimulation",
						"Fail to stop simulation");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}

	/**
	 * get scenario status
	 */
	public int getStatus(String simGuid) throws SOAPException {
		final String m_method = "getStatus" + ":" + simGuid;

		int status = 0;

		try {
			LookUpSimulator(simGuid);

			// The scheduler status is returned as the raw int the engine reports; nothing here
			// interprets it.
			status = sim.getScenarioSchedulerStatus(simGuid);

			if (logger.isFinest())
				logger.finest(m_className, "getStatus", "status="
						+ Integer.toString(status));

			return status;
		} catch (SOAPException se) {
			throw se;
		} catch (Throwable vwe) {
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToGetScenarioStatus",
						"Fail to get scenario status");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}

	/**
	 * read sim data events
	 */
	public byte[][] readSimulationData(String simGuid,
			String clientIDContext, int maxRecords) throws SOAPException {
		final String m_method = "readSimulationData" + ":" + simGuid;

		try {
			LookUpSimulator(simGuid);

			byte[][] events = null;

			// Records come back from the engine unchanged; clientIDContext and maxRecords are
			// passed through without checks here.
			events = sim.readStatsData(simGuid, clientIDContext,
					maxRecords);

			return events;
		} catch (SOAPException e) {
			throw e;
		} catch (Throwable vwe) {
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToReadSimData",
						"Fail to read sim data");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}

	public void publishData(int startOrStop, String simGuid)
		throws SOAPException
	{
		final String m_method = "publishData" + ":" + simGuid;

		try
		{
			LookUpSimulator(simGuid);

			// any non-zero value starts publishing, zero stops it
			if (startOrStop != 0) {
				if (logger.isFinest())
					logger.finest(m_className, m_method,
						"start publishing: " + simGuid);

				sim.startPublishScenario(simGuid);

			} else {
				if (logger.isFinest())
					logger.finest(m_className, m_method,
						"stop publishing: " + simGuid);

				sim.stopPublishScenario(
					simGuid);
			}
		} catch (SOAPException e) {
			throw e;
		} catch (Throwable vwe) {
			if (!(vwe instanceof VWSIMException)) {
				// The {0} placeholder gets "start" or "stop", matching the branch that failed.
				VWException newvwe = new VWException(
						"sim.appserver.FailToPublishData",
						"Fail to {0} publishing.", (startOrStop != 0) ? "start"
						: "stop");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}

	/**
	 * query the published simulations; a null token starts a new query,
	 * otherwise the query identified by the token is continued.
	 */
	public byte[] getPublishedSimulations(String user,
			byte[] token, int maxRecords) throws SOAPException {
		final String m_method = "getPublishedSimulations";

		try {
			LookUpSimulator(null);

			// Data sources are fetched again on every query, so each query uses the engine just
			// looked up.
			this.getAEDataSources();

			return getPublishedSimulations1(user, token, maxRecords);
		} catch (SOAPException e) {
			throw e;
		} catch (Exception e) {
			String msg = (e == null) ? "NULL" : e.toString();
			logger.severe(m_className, m_method, "propagate exception:" + msg);
			throw new SOAPException(Constants.FAULT_CODE_SERVER,
					"getPublishedSimulation exception: " + e.getMessage());
		}
	}

	public void deletePublishedData(byte[] publishedSimulations)
			throws SOAPException {
		final String m_method = "deletePublishedData";

		try {
			// Reuses the data sources from an earlier query; on a new instance or after cleanupEx
			// it looks up the engine first.
			if (m_AEDataSources == null) {
				LookUpSimulator(null);
				this.getAEDataSources();
			}

			this.deletePublishedData1(publishedSimulations);
		} catch (SOAPException e) {
			throw e;
		} catch (Exception e) {
			String msg = (e == null) ? "NULL" : e.toString();
			logger.severe(m_className, m_method, "propagate exception:" + msg);
			throw new SOAPException(Constants.FAULT_CODE_SERVER,
					"deletePublishedData exception: " + e.getMessage());
		}
	}

	// give users ability to set sim engine url after instantiating the
	// soap service.
	public void setSimEngUrl(String url) {
		// Takes effect at the next LookUpSimulator, which every operation calls; the current sim
		// stays bound until then.
		m_url = url;
	}

	/**
	 * get statistics info
	 */
	public String getStatistics(String simGuid) throws SOAPException {
		final String m_method = "getStatistics" + ":" + simGuid;

		String stats = null;

		try {
			LookUpSimulator(simGuid);

			stats = sim.getSimStatisticsInfo(simGuid);

			if (logger.isFinest())
				logger.finest(m_className, m_method, "stats=" + stats);

			return stats;
		} catch (SOAPException se) {
			throw se;
		} catch (Throwable vwe) {
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToGetScenarioStatistics",
						"Fail to get scenario statistics.");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}


	/**
	 * finalize method, cleanup datasources
	 */
	protected void finalize() {
		// Only drops the engine and data-source references; no remote call is made.
		this.cleanupEx();
	}

	/**
	 * cleanup method, does nothing here
	 */
	public void cleanup() {
		// Intentionally empty; cleanupEx is the method that releases references.
		return;
	}

	/**
	 * drops the references to the simulator engine and data sources
	 */
	public void cleanupEx() {
		// Afterwards deletePublishedData must look up again, and the other operations rebind sim
		// themselves.
		logger.entering(m_className, "CleanupEx");

		// clean up connection to simulator engine and event publisher
		sim = null;
		m_AEDataSources = null;

		logger.exiting(m_className, "CleanupEx");
	}

	/**
	 * Binds sim to the engine at m_url, retrying transient RMI failures until the RetryManager
	 * stops; it returns normally only on success and otherwise always throws a SOAPException.
	 */
	private void LookUpSimulator(String simGuid) throws SOAPException {
		final String m_method = "LookUpSimulator";

		Exception vwe = null;

		try {
			// A fresh manager per call, so each lookup gets the full time budget.
			RetryManager retry = new RetryManager(m_retryTimeLimit);

			do {
				try {
					String url = m_url;
					if (simGuid != null) {
						// the simulation id carries the simulator host before "[__]"; the lookup
						// stays with the simulator this service is configured for
						int indexOf = simGuid.indexOf("[__]");
						if (indexOf == -1) {
							VWException newvwe = new VWException("sim.appserver.InvalidId", "{0} is not a valid simulation id", simGuid);
							logger.severe(m_className, m_method, "throwing exception: "+newvwe.getMessage());
							String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
							// This fault is caught by the catch of Exception below, stored in vwe
							// and ends the loop without retrying; it is rethrown unchanged after
							// the loop.
							throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
						}
					}
					
					if (logger.isFinest())
						logger.finest(m_className, m_method, url);
					
					// sim changes only when the lookup succeeds, and the return skips all fault
					// handling.
					sim = (ISimulator) Naming.lookup(url);

					return;
				} catch (NotBoundException e) {
					// Unbound name, access denial and other remote failures are treated as
					// transient: the cause is recorded and the loop repeats while retry.again()
					// allows. AccessException is a RemoteException, so both branches behave alike.
					retry.setCauseObj(e);
				} catch (AccessException e) {
					retry.setCauseObj(e);
				} catch (MalformedURLException e) {
					// A malformed URL cannot succeed on a retry, so the loop ends at once.
					vwe = e;
					break;
				} catch (RemoteException e) {
					retry.setCauseObj(e);
				} catch (Exception e) {
					vwe = e;
					break;
				}
			}
			while (retry.again());

			// Keeps the invalid-id fault intact instead of wrapping it in the lookup failure
			// message.
			if (vwe != null && vwe instanceof SOAPException)
				throw (SOAPException) vwe;
			
			// The loop ran out of retries, so the last recorded transient cause is reported.
			if (vwe == null)
				vwe = (Exception) retry.getCauseObj();

			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToLookUpSimulator",
						"Cannot connect to the Process Simulator. "
								+ "Please make sure the Process Simulator is running.");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		} catch (Throwable e) {
			// Every path above ends in a SOAPException, so callers only see that type.
			throw e; // caller should catch SOAPException
		}
	}

	private BasicScenario newScenario(String system, int region,
			String simulationName, String scenarioXML, String filenetOptionsXML)
			throws Exception {
		final String m_method = "newScenario";

		logger.entering(m_className, m_method);

		try {
			String user = null;

			VWSIMSOAPSessionInfo ses = null;

			try {
				// Any failure reading the context is logged and treated as having no session.
				ses = (VWSIMSOAPSessionInfo) getContext(PEREGRINE_SESSION);
			} catch (Exception e) {
				logger.info(m_className, m_method,
						"getVWSIMSOAPSessionInfo failed");
				ses = null;
			}

			if (ses != null) {
				try {
					user = ses.getUser();
				} catch (Exception e) {
					user = null;
					logger.info(m_className, m_method, "get user failed");
				}
			}

			// The scenario is always created with a user name, "Unknown" when none could be read.
			if (user == null)
				user = "Unknown";

			logger.info(m_className, m_method, user + simulationName);

			// Passes the plain session user, not the capsule string placed in the options XML.
			return sim.newScenario(system, region,
					simulationName, user, scenarioXML, filenetOptionsXML);
		} catch (Throwable vwe) {
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToNewScenario",
						"Failed to create scenario: {0}", vwe.getMessage());
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}

	private void getAEDataSources() throws Exception {
		final String m_method = "getAEDataSources";

		try {
			// The returned data sources are stored in m_AEDataSources for getPublishedSimulations1
			// and deletePublishedData1.
			m_AEDataSources = sim.getAEDataSources();
		} catch (Throwable vwe) {
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToGetDataSources",
						"Fail to get PA datasources");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}

	/**
	 * query the published simulations; a null token starts a new query,
	 * otherwise the query identified by the token is continued.
	 */
	private byte[] getPublishedSimulations1(String user,
			byte[] token, int maxRecords) throws Exception {

		final String m_method = "getPublishedSimulations1";

		// A null token starts a new query for the user; any other token continues the query it
		// identifies through queryNext.
		if (token == null) {
			try {
			return m_AEDataSources.queryDataSources(user, maxRecords);
			} catch (Throwable vwe) {
				if (!(vwe instanceof VWSIMException)) {
					VWException newvwe = new VWException(
							"sim.appserver.FailToGetPublishedData",
							"Fail to get published data");
					newvwe.setCause(vwe);
					logger.severe(m_className, m_method, "Got: "
							+ vwe.getClass().getName() + ", msg="
							+ vwe.getMessage());
					String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
					throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
				} else {
					String s = VWSOAPUtils.base64ObjectSerializer(vwe);
					logger.severe(m_className, m_method, "Got: "
							+ vwe.getClass().getName() + ", msg="
							+ vwe.getMessage());
					throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
				}
			}
		}

		try {
		return m_AEDataSources.queryNext(token, maxRecords);
		} catch (Throwable vwe) {
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToGetPublishedData",
						"Fail to get published data");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}

	private void deletePublishedData1(byte[] publishedSimulations)
			throws Exception {

		final String m_method = "deletePublishedData1";

		try {
			// The byte array is handed to the data sources unchanged; its format is not examined
			// here.
			m_AEDataSources.deletePublishedData(publishedSimulations);
		} catch (Throwable vwe) {
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToDeletePublishedData",
						"Fail to delete published data");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			} else {
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				throw new SOAPException(Constants.FAULT_CODE_SERVER, s);
			}
		}
	}
}

/*
 * Stand-in for the process engine server (a whole engine run by its maker, not available here).
 * PEEngine is the CORBA servant of the project's PERPC interface. It keeps isolated regions with
 * their queues, rosters, event logs, work classes, transferred workflow definitions, work objects
 * and user records in memory, so what a client saves or dispatches it reads back. A work object made
 * from a transferred workflow enters the queue of the step its launch step routes to; a dispatch
 * moves it along the step's first route and writes the event to the region's event log. A listener's
 * receive launches a work object at the step the launch step leads to, or goes to the work object
 * waiting at its step with the same correlation values, which then moves on. There is no routing
 * engine beyond that: no conditions, no timers; of the system steps' instructions only receive, reply
 * and invoke (a step on the web-service queue WSRequest) are taken.
 */
package standin.pe;

import filenet.pe.peorb.FileNet_PERPC.*;
import filenet.pe.peorb.FileNet_PERPC.Process;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.omg.CORBA.BooleanHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.ce.CEDirectory;

/**
 * The engine: one servant answering every PERPC call against the in-memory regions.
 */
public class PEEngine extends PERPCPOA
{
	//=== error tuples the client handles ===========================================================
	public static final int ERR_TOKEN_TIMEOUT = -714276726;
	public static final int ERR_NULL_RETURN = -720371712;
	public static final int ERR_SECURITY = -714276796;
	public static final int ERR_SESSION_TIMEOUT = -714276860;
	/** A name (queue, roster, log, work class, user, work object) that the region does not have. */
	public static final int ERR_NOT_FOUND = -714276864;
	/** A work object locked by another user. */
	public static final int ERR_LOCKED = -714276862;
	/** A request the stand-in cannot make sense of (bad workflow XML, wrong arguments). */
	public static final int ERR_BAD_REQUEST = -714276858;

	public static final String VERSION = "4.5.0 stand-in";
	/** The directory group (stubs/ce-directory.xml) the system administrator and configuration groups map to. */
	public static final String ADMIN_GROUP = "PEAdmins";

	//=== event types of the log (F_EventType), the codes the client's history classes read =========
	/** A launch: the launch step is done and the work object exists. */
	static final int EV_LAUNCHED = 140;
	/** A work object arrives at a step (a participant's part begins). */
	static final int EV_STEP_BEGIN = 352;
	/** A step is dispatched (the participant's part ends, completed). */
	static final int EV_STEP_END = 360;
	/** A step handed to another participant: reassigned, delegated, returned. */
	static final int EV_REASSIGNED = 382, EV_DELEGATED = 384, EV_RETURNED = 386;
	/** A work object deleted or terminated. */
	static final int EV_DELETED = 190, EV_TERMINATED = 200;
	/** A work object reaches a milestone of its workflow (F_Text holds the milestone's name). */
	static final int EV_MILESTONE_REACHED = 500;

	/** F_UIFlag bit of a delegated work object: it can be returned to the participant who delegated it. */
	static final int FLAG_CAN_RETURN = 0x02;

	// VW field types, as the client's VWFieldType sends them
	static final int T_INT = 1, T_STRING = 2, T_BOOLEAN = 4, T_FLOAT = 8, T_TIME = 16, T_ATTACHMENT = 32, T_PARTICIPANT = 64;

	//=== state =====================================================================================
	private final Map m_regions = new HashMap();          // Integer -> Region
	private final Map m_participantIds = new LinkedHashMap(); // upper-case name -> Integer
	private final Map m_participantNames = new HashMap();     // Integer -> name as first given
	private final Map m_sessions = new HashMap();         // client id -> Long last call (ms)
	private final Set m_seenTokens = new HashSet();
	private final Set m_expiredTokens = new HashSet();
	private final Map m_stats = new LinkedHashMap();      // rpc -> long[]{calls, nanos}
	private int m_defaultRegion;
	private PEServer m_server;

	/** One isolated region. */
	static class Region
	{
		int number;
		int ws = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap queues = new LinkedHashMap();      // name -> QueueDefinition
		LinkedHashMap rosters = new LinkedHashMap();     // name -> RosterDefinition
		LinkedHashMap logs = new LinkedHashMap();        // name -> LogDefinition
		LinkedHashMap events = new LinkedHashMap();      // log name -> List of String[] events (see log)
		LinkedHashMap workClasses = new LinkedHashMap(); // name -> WorkClass
		LinkedHashMap wobs = new LinkedHashMap();        // wob number -> WorkObj
		LinkedHashMap users = new LinkedHashMap();       // upper-case short name -> EnvironmentData
		LinkedHashMap attributes = new LinkedHashMap();  // name -> FValue
		// the region's web application, as the configuration console sets it up: Workplace (1) at the
		// web application's default address (standin.web.WebAppServer)
		SystemWideConfig swc = new SystemWideConfig(3600, 15, 0, new StringAndFValue[] {
			new StringAndFValue("F_WebApp", fv(T_INT, Integer.valueOf(1))),
			new StringAndFValue("F_WebServer.1", fv(T_STRING, "http://localhost:8080/web")) });
		SystemConfigInfo config;
		int nextClassId = 1;
		int nextWob = 1;
	}

	/** A transferred workflow: its fields, steps and routes. */
	static class WorkClass
	{
		String name;
		int id;
		String subject = "";
		String xml = "";
		String versionId;
		String roster = "DefaultRoster";
		String mainAttachment = ""; // the name of the workflow's main attachment field, unquoted
		List fieldDefs = new ArrayList();   // Field templates
		LinkedHashMap steps = new LinkedHashMap(); // Integer id -> String[]{name, queue[, operation, parameter expressions...]}
		LinkedHashMap routes = new LinkedHashMap(); // Integer source -> List of Integer destination
		int launchStep = 0;
		List milestones = new ArrayList();          // MileStoneDefinition, in the definition's order
		LinkedHashMap stepMilestones = new LinkedHashMap(); // Integer step id -> String[]{pre, post} milestone names
		HashMap replies = new HashMap();             // Integer compound step id -> message expression of its reply instruction
		HashMap receives = new HashMap();            // operation -> Object[]{Integer compound step id, String[][] correlation properties (name, query)}
		List partnerLinks = new ArrayList();         // partner link names
		boolean hasMyPortType;                       // a partner link has a port type of its own
	}

	/** A work object: where it is and its field values. */
	static class WorkObj
	{
		String wobNum;
		double uniqueId;
		WorkClass wc;
		int stepId;
		String queue;
		LinkedHashMap fields = new LinkedHashMap(); // name -> Field
		String lockedBy;
		boolean done;
		Field returnTo; // F_BoundUser before a delegation, given back on return
		HashMap correlations = new HashMap(); // correlation set name -> Map of property name -> value
	}

	public PEEngine(int region)
	{
		m_defaultRegion = region;
		region(region);
		participantId("PEAdmin", true);
	}

	void setServer(PEServer server)
	{
		m_server = server;
	}

	//=== test hooks (not RPCs) =====================================================================

	/**
	 * Every token seen so far expires: the next call carrying one gets the token timeout error.
	 */
	public synchronized void expireTokens()
	{
		m_expiredTokens.addAll(m_seenTokens);
	}

	/**
	 * Forgets every session, as a server restart would, so the next call of each finds its
	 * session timed out.
	 */
	public synchronized void dropSessions()
	{
		for (Iterator it = m_sessions.keySet().iterator(); it.hasNext(); )
			m_sessions.put(it.next(), Long.valueOf(0L));
	}

	//=== plumbing ==================================================================================

	public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in,
			org.omg.CORBA.portable.ResponseHandler rh)
	{
		long t0 = System.nanoTime();
		try {
			return super._invoke(method, in, rh);
		} finally {
			synchronized (m_stats) {
				long[] s = (long[]) m_stats.get(method);
				if (s == null)
					m_stats.put(method, s = new long[2]);
				s[0]++;
				s[1] += System.nanoTime() - t0;
			}
		}
	}

	static VWException error(int tuple, String text)
	{
		return new VWException(text, tuple, text);
	}

	private synchronized Region region(int n)
	{
		Region r = (Region) m_regions.get(Integer.valueOf(n));
		if (r == null) {
			r = new Region();
			r.number = n;
			m_regions.put(Integer.valueOf(n), r);
			initRegion(r);
		}
		return r;
	}

	/**
	 * A new region has the system queues, the default roster and the default event log.
	 */
	private void initRegion(Region r)
	{
		r.queues.clear(); r.rosters.clear(); r.logs.clear(); r.events.clear();
		r.workClasses.clear(); r.wobs.clear();
		addQueue(r, "Inbox", 2);
		addQueue(r, "Tracker", 2);
		addQueue(r, "Conductor", 3);
		addQueue(r, "Delay", 3);
		// the web-service queue: its Invoke and Reply steps are taken by the component manager's web-service adaptor
		addQueue(r, "WSRequest", 3);
		((QueueDefinition) r.queues.get("WSRequest")).operations = new OperationDefinition[] {wsOperation("Invoke"), wsOperation("Reply")};
		// a roster also exposes F_MinMilestone, the lowest level of the milestones a work object has reached
		List rf = new ArrayList(Arrays.asList(systemFieldDefs()));
		rf.add(new ExposedFieldDefinition("F_MinMilestone", T_INT, 0, true, true, "F_MinMilestone", 0, "F_MinMilestone"));
		r.rosters.put("DefaultRoster", new RosterDefinition("DefaultRoster", "",
			(ExposedFieldDefinition[]) rf.toArray(new ExposedFieldDefinition[0]), new IndexDefinition[0], new StringAndFValue[0]));
		r.logs.put("DefaultEventLog", new LogDefinition("DefaultEventLog", "", systemFieldDefs(), new IndexDefinition[0], new StringAndFValue[0]));
		r.events.put("DefaultEventLog", new ArrayList());
		r.ws = (int) (System.currentTimeMillis() / 1000);
	}

	private static void addQueue(Region r, String name, int type)
	{
		// a queue carries at least the mandatory system index on the work object number
		r.queues.put(name, new QueueDefinition(name, "", type, systemFieldDefs(),
			new IndexDefinition[] {new IndexDefinition("F_WobNum", new String[] {"F_WobNum"}, true, true)},
			new StringAndFValue[0], new WorkBasketDefinition[0]));
	}

	/** An operation of the WSRequest queue with the parameters the web-service adaptor reads (1 in, 2 out, 3 both). */
	private static OperationDefinition wsOperation(String name)
	{
		String[] names = {"WsdlEndPoint", "PortType", "Op", "InputMsg", "InputMsgName", "OutputMsgName", "ReliableFlag", "WsFolder",
			"EndPointRef", "Status", "OutputMsg", "FaultName"};
		int[] types = {T_STRING, T_STRING, T_STRING, T_STRING, T_STRING, T_STRING, T_BOOLEAN, T_ATTACHMENT, T_STRING, T_INT, T_STRING, T_STRING};
		int[] modes = {1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 2, 2};
		Field[] p = new Field[names.length];
		for (int i = 0; i < names.length; i++)
			p[i] = new Field(names[i], fv(types[i], initial(types[i], "")), types[i], false, false, modes[i], false, new boolean[0], "");
		return new OperationDefinition(name, "", p, new StringAndFValue[0]);
	}

	/**
	 * The name a queue is listed under: the user-centric queues and the web-service queue are server
	 * 0's and are listed with that subscript, as the engine lists them and the component manager asks
	 * for WSRequest.
	 */
	private static String listed(Region r, String name)
	{
		QueueDefinition d = (QueueDefinition) r.queues.get(name);
		return name.equals("WSRequest") || d != null && d.queueType == 2 ? name + "(0)" : name;
	}

	/** A queue named with its server's subscript, as "WSRequest(0)", is the queue itself. */
	private static String unpartitioned(String name)
	{
		return name == null ? null : name.replaceFirst("\\(\\d+\\)$", "");
	}

	private static ExposedFieldDefinition[] systemFieldDefs()
	{
		String[] names = {"F_WobNum", "F_Subject", "F_StepName", "F_Originator", "F_Locked", "F_TrackerStatus"};
		int[] types = {T_STRING, T_STRING, T_STRING, T_PARTICIPANT, T_INT, T_INT};
		ExposedFieldDefinition[] d = new ExposedFieldDefinition[names.length];
		for (int i = 0; i < names.length; i++)
			d[i] = new ExposedFieldDefinition(names[i], types[i], 0, true, true, names[i], 0, names[i]);
		return d;
	}

	private synchronized int participantId(String name, boolean assign)
	{
		Integer id = (Integer) m_participantIds.get(name.toUpperCase());
		if (id == null && assign) {
			id = Integer.valueOf(1000 + m_participantIds.size());
			m_participantIds.put(name.toUpperCase(), id);
			m_participantNames.put(id, name);
		}
		return id == null ? 0 : id.intValue();
	}

	/**
	 * Checks the header of a call and fills in what the server keeps in it; returns the region the
	 * header names. A new session, or one whose workspace stamp is old, gets the configuration back.
	 */
	private synchronized Region begin(RPCHeaderHolder hdr) throws VWException
	{
		RPCHeader h = hdr.value;
		if (h == null || h.userName == null || h.userName.trim().length() == 0)
			throw error(ERR_SECURITY, "No user name in the RPC header.");
		if (h.typeFlags != null && h.typeFlags.length > 0) {
			String tok = hex(h.typeFlags);
			if (m_expiredTokens.contains(tok))
				throw error(ERR_TOKEN_TIMEOUT, "The security token has expired.");
			m_seenTokens.add(tok);
		}
		if (h.syncVersion == null)
			throw error(ERR_SECURITY, "The RPC header is not signed.");
		long now = System.currentTimeMillis();
		Region r = region(h.regionId <= 0 ? m_defaultRegion : h.regionId);
		Long last = (Long) m_sessions.get(h.client);
		if (h.lgTimeStamp != 0 && last != null && r.swc.sessionTimeOut > 0
				&& now - last.longValue() > r.swc.sessionTimeOut * 1000L) {
			m_sessions.remove(h.client);
			throw error(ERR_SESSION_TIMEOUT, "The session has timed out.");
		}
		m_sessions.put(h.client, Long.valueOf(now));
		h.userId = participantId(h.userName, true);
		boolean newSession = h.lgTimeStamp == 0;
		if (newSession)
			h.lgTimeStamp = (int) (now / 1000);
		h.adj = (int) (now / 1000) - h.rpcTimeStamp;
		boolean askedForConfig = false;
		try {
			askedForConfig = h.cVal != null && h.cVal.discriminator() == 2;
		} catch (org.omg.CORBA.BAD_OPERATION e) {
		}
		if (h.cVal == null)
			h.cVal = new PEConfig();
		if (newSession || askedForConfig || h.wsTimeStamp != r.ws) {
			h.cVal.c(configOf(r));
			h.wsTimeStamp = r.ws;
		} else {
			h.cVal.n(false);
		}
		return r;
	}

	private ConfigHdrResult configOf(Region r)
	{
		List q = new ArrayList(), ro = new ArrayList(), wc = new ArrayList();
		for (Iterator it = r.queues.values().iterator(); it.hasNext(); ) {
			QueueDefinition d = (QueueDefinition) it.next();
			q.add(new ConfigInfo(listed(r, d.name), listed(r, d.name).equals(d.name) ? 1 : 0, q.size() + 1, q.size() + 1, "127.0.0.1", true, d.queueType, d.isConnectorQueue));
		}
		for (Iterator it = r.rosters.keySet().iterator(); it.hasNext(); )
			ro.add(new ConfigInfo((String) it.next(), 1, ro.size() + 1, ro.size() + 1, "127.0.0.1", false, 0, false));
		for (Iterator it = r.workClasses.values().iterator(); it.hasNext(); ) {
			WorkClass c = (WorkClass) it.next();
			wc.add(new ConfigInfo(c.name, 1, c.id, c.id, "127.0.0.1", false, 0, false));
		}
		return new ConfigHdrResult((ConfigInfo[]) ro.toArray(new ConfigInfo[0]), (ConfigInfo[]) q.toArray(new ConfigInfo[0]),
			(ConfigInfo[]) wc.toArray(new ConfigInfo[0]), "localhost", 0, 0, r.swc.systemWideFlags, r.swc.sessionTimeOut, 0,
			ADMIN_GROUP, ADMIN_GROUP, "en");
	}

	static String hex(byte[] b)
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			s.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
		return s.toString().toUpperCase();
	}

	static byte[] unhex(String s)
	{
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	//=== values ====================================================================================

	static FValue fv(int vwType, Object o)
	{
		SingleValue s = new SingleValue();
		FValue f = new FValue();
		if (o == null) {
			s.ns(null == o ? "" : o.toString());
			f.v(FieldType.STRING_NULL_TYPE, s);
		} else if (vwType == T_INT) {
			s.t(((Number) o).intValue());
			f.v(FieldType.INTEGER_TYPE, s);
		} else if (vwType == T_BOOLEAN) {
			s.b(((Boolean) o).booleanValue());
			f.v(FieldType.BOOLEAN_TYPE, s);
		} else if (vwType == T_FLOAT) {
			s.f(((Number) o).doubleValue());
			f.v(FieldType.FLOAT_TYPE, s);
		} else if (vwType == T_TIME) {
			s.d(((Number) o).longValue());
			f.v(FieldType.DATE_TYPE, s);
		} else if (vwType == T_PARTICIPANT) {
			s.p(o.toString());
			f.v(FieldType.PARTICIPANT_TYPE, s);
		} else if (vwType == T_ATTACHMENT) {
			s.a(o.toString());
			f.v(FieldType.ATTACHMENT_TYPE, s);
		} else {
			s.s(o.toString());
			f.v(FieldType.STRING_TYPE, s);
		}
		return f;
	}

	/** The single value of a field as a Java object (arrays give null). */
	static Object valueOf(FValue v)
	{
		if (v == null)
			return null;
		switch (v.discriminator().value()) {
			case FieldType._INTEGER_TYPE: return Integer.valueOf(v.v().t());
			case FieldType._STRING_TYPE: return v.v().s();
			case FieldType._BOOLEAN_TYPE: return Boolean.valueOf(v.v().b());
			case FieldType._FLOAT_TYPE: return Double.valueOf(v.v().f());
			case FieldType._DATE_TYPE: return Long.valueOf(v.v().d());
			case FieldType._PARTICIPANT_TYPE: return v.v().p();
			case FieldType._WOBNUMBER_TYPE: return v.v().w();
			case FieldType._XML_TYPE: return v.v().x();
			case FieldType._ATTACHMENT_TYPE: return v.v().a();
			default: return null;
		}
	}

	static Field field(String name, int vwType, Object value, boolean system)
	{
		return new Field(name, fv(vwType, value), vwType, system, false, 3, false, new boolean[0], "");
	}

	private void setSystemFields(WorkObj w, String originator)
	{
		String[] step = (String[]) w.wc.steps.get(Integer.valueOf(w.stepId));
		w.fields.put("F_WobNum", field("F_WobNum", T_STRING, w.wobNum, true));
		w.fields.put("F_StepName", field("F_StepName", T_STRING, step == null ? "" : step[0], true));
		w.fields.put("F_Queue", field("F_Queue", T_STRING, w.queue == null ? "" : w.queue, true));
		w.fields.put("F_Operation", field("F_Operation", T_STRING, step == null || step.length < 3 ? "" : step[2], true));
		String op = step == null || step.length < 3 ? "" : step[2];
		// the engine's numbers of the web-service operations, which the web-service adaptor's filter asks for
		w.fields.put("F_OperationId", field("F_OperationId", T_INT, Integer.valueOf(op.equals("Invoke") ? 39 : op.equals("Reply") ? 41 : 0), true));
		w.fields.put("F_WsStatus", field("F_WsStatus", T_INT, Integer.valueOf(0), true));
		w.fields.put("F_WorkClassId", field("F_WorkClassId", T_INT, Integer.valueOf(w.wc.id), true));
		w.fields.put("F_WorkClassName", field("F_WorkClassName", T_STRING, w.wc.name, true));
		w.fields.put("F_WorkFlowNumber", field("F_WorkFlowNumber", T_STRING, w.wobNum, true));
		w.fields.put("F_WorkSpaceId", field("F_WorkSpaceId", T_INT, Integer.valueOf(0), true));
		w.fields.put("F_RosterName", field("F_RosterName", T_STRING, w.wc.roster, true));
		w.fields.put("F_StepProcId", field("F_StepProcId", T_INT, Integer.valueOf(2), true));
		w.fields.put("F_EnqueueTime", field("F_EnqueueTime", T_TIME, Long.valueOf(System.currentTimeMillis() / 1000), true));
		w.fields.put("F_Locked", field("F_Locked", T_INT, Integer.valueOf(w.lockedBy == null ? 0 : 1), true));
		w.fields.put("F_TrackerStatus", field("F_TrackerStatus", T_INT, Integer.valueOf(w.done ? 1 : 0), true));
		if (originator != null) {
			w.fields.put("F_Originator", field("F_Originator", T_INT, Integer.valueOf(participantId(originator, true)), true));
			w.fields.put("F_StartTime", field("F_StartTime", T_TIME, Long.valueOf(System.currentTimeMillis() / 1000), true));
		}
	}

	/**
	 * The work object as its current step shows it: at a step that calls an operation of its
	 * (component) queue, the system fields and the operation's parameters, each valued from the
	 * step's expression for it (a field name or a literal); elsewhere all its fields.
	 */
	private WorkElement element(Region r, WorkObj w)
	{
		OperationDefinition op = operation(r, w);
		if (op == null)
			return new WorkElement((Field[]) w.fields.values().toArray(new Field[0]), wobId(w));
		String[] step = (String[]) w.wc.steps.get(Integer.valueOf(w.stepId));
		List res = new ArrayList();
		for (Iterator it = w.fields.values().iterator(); it.hasNext(); ) {
			Field f = (Field) it.next();
			if (f.isSystemField)
				res.add(f);
		}
		for (int i = 0; i < op.parameters.length; i++) {
			Field p = op.parameters[i];
			String expr = 3 + i < step.length ? step[3 + i] : "";
			Field from = (Field) w.fields.get(expr);
			FValue v = from != null ? from.value : p.isArray ? arrayValue(p.fieldType, expr) : fv(p.fieldType, initial(p.fieldType, expr));
			res.add(new Field(p.name, v, p.fieldType, false, p.isArray, p.mode, false, new boolean[0], ""));
		}
		return new WorkElement((Field[]) res.toArray(new Field[0]), wobId(w));
	}

	/** The queue operation the work object's current step calls, or null. */
	private static OperationDefinition operation(Region r, WorkObj w)
	{
		String[] step = (String[]) w.wc.steps.get(Integer.valueOf(w.stepId));
		QueueDefinition q = step == null || step.length < 3 ? null : (QueueDefinition) r.queues.get(step[1]);
		for (int i = 0; q != null && q.operations != null && i < q.operations.length; i++)
			if (q.operations[i].name.equals(step[2]))
				return q.operations[i];
		return null;
	}

	private static WorkObjectId wobId(WorkObj w)
	{
		return new WorkObjectId(w.uniqueId, unhex(w.wobNum), w.queue == null ? 0 : 1);
	}

	/**
	 * Writes an event to the region's event log: time, event type, work object number, work class,
	 * step, queue, user, the work object's unique id and a text.
	 */
	private static void log(Region r, int eventType, WorkObj w, String user)
	{
		log(r, eventType, w, user, "");
	}

	private static void log(Region r, int eventType, WorkObj w, String user, String text)
	{
		List l = (List) r.events.get("DefaultEventLog");
		String[] step = (String[]) w.wc.steps.get(Integer.valueOf(w.stepId));
		l.add(new String[] {String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(eventType), w.wobNum, w.wc.name,
			step == null ? "" : step[0], w.queue == null ? "" : w.queue, user, String.valueOf(w.uniqueId), text});
	}

	/**
	 * The work object reaches the pre (which 0) or post (which 1) milestone of its current step, if
	 * the step names one the workflow defines: logs the milestone event with the milestone's name as
	 * its text, and keeps in F_MinMilestone the lowest level reached so far.
	 */
	private static void reachMilestone(Region r, WorkObj w, int which, String user)
	{
		String[] names = (String[]) w.wc.stepMilestones.get(Integer.valueOf(w.stepId));
		for (Iterator it = w.wc.milestones.iterator(); names != null && names[which] != null && it.hasNext(); ) {
			MileStoneDefinition m = (MileStoneDefinition) it.next();
			if (!m.MileStoneName.equals(names[which]))
				continue;
			log(r, EV_MILESTONE_REACHED, w, user, m.MileStoneName);
			Field min = (Field) w.fields.get("F_MinMilestone");
			if (min == null || ((Integer) valueOf(min.value)).intValue() > m.MileStoneLevel)
				w.fields.put("F_MinMilestone", field("F_MinMilestone", T_INT, Integer.valueOf(m.MileStoneLevel), true));
		}
	}

	//=== workflow transfer =========================================================================

	/** A version string of a transferred work class as the API reads them (see filenet.vw.base.VWVersion). */
	private static String versionString(Region r, WorkClass wc)
	{
		return "~~1\tstandin\t" + r.number + "\t" + r.ws + "\t" + wc.id + "\t" + System.currentTimeMillis() / 1000;
	}

	private WorkClass parseWorkflow(Region r, byte[] xml) throws VWException
	{
		int len = xml.length;
		while (len > 0 && (xml[len - 1] == 0 || xml[len - 1] == ' '))
			len--;
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// the DOCTYPE names a DTD the stand-in does not have
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml, 0, len));
		} catch (Exception e) {
			throw error(ERR_BAD_REQUEST, "The workflow definition is not valid XML: " + e.getMessage());
		}
		Element root = doc.getDocumentElement();
		WorkClass wc = new WorkClass();
		wc.name = attr(root, "Name");
		if (wc.name.length() == 0)
			throw error(ERR_BAD_REQUEST, "The workflow definition has no name.");
		wc.subject = attr(root, "Subject");
		if (attr(root, "Roster").length() > 0)
			wc.roster = attr(root, "Roster");
		wc.mainAttachment = attr(root, "MainAttachment").replace("\"", "");
		wc.xml = new String(xml, 0, len, java.nio.charset.StandardCharsets.UTF_8);
		NodeList fl = root.getElementsByTagName("Field");
		for (int i = 0; i < fl.getLength(); i++) {
			Element e = (Element) fl.item(i);
			int t = typeOf(attr(e, "Type"));
			String expr = attr(e, "ValueExpr");
			Field f;
			if (attr(e, "IsArray").equalsIgnoreCase("true")) {
				f = new Field(attr(e, "Name"), arrayValue(t, expr), t, false, true, 3, false, new boolean[0], "");
			} else {
				f = field(attr(e, "Name"), t, initial(t, expr), false);
			}
			wc.fieldDefs.add(f);
		}
		// the main map is the first one (named "Workflow" by the designer)
		NodeList maps = root.getElementsByTagName("Map");
		Element map = maps.getLength() > 0 ? (Element) maps.item(0) : root;
		NodeList sl = map.getElementsByTagName("Step");
		for (int i = 0; i < sl.getLength(); i++) {
			Element e = (Element) sl.item(i);
			int id = Integer.parseInt(attr(e, "StepId").length() == 0 ? String.valueOf(i) : attr(e, "StepId"));
			String q = attr(e, "QueueName");
			List step = new ArrayList(Arrays.asList(new String[] {attr(e, "Name"), q.length() == 0 ? "Inbox" : q}));
			NodeList ops = e.getElementsByTagName("StepOperation");
			if (ops.getLength() > 0) {
				step.add(attr((Element) ops.item(0), "Name"));
				NodeList ex = ((Element) ops.item(0)).getElementsByTagName("Expression");
				for (int j = 0; j < ex.getLength(); j++)
					step.add(attr((Element) ex.item(j), "Val"));
			}
			wc.steps.put(Integer.valueOf(id), step.toArray(new String[0]));
			if (e.hasAttribute("PreMilestone") || e.hasAttribute("PostMilestone"))
				wc.stepMilestones.put(Integer.valueOf(id), new String[] {
					e.hasAttribute("PreMilestone") ? attr(e, "PreMilestone") : null, e.hasAttribute("PostMilestone") ? attr(e, "PostMilestone") : null});
			if (i == 0)
				wc.launchStep = id;
		}
		// system (compound) steps hold instructions, not a queue: a work object there is in no queue (but see invoke)
		NodeList cl = map.getElementsByTagName("CompoundStep");
		for (int i = 0; i < cl.getLength(); i++) {
			Element e = (Element) cl.item(i);
			wc.steps.put(Integer.valueOf(attr(e, "StepId")), new String[] {attr(e, "Name"), ""});
			NodeList rp = e.getElementsByTagName("reply");
			if (rp.getLength() > 0)
				wc.replies.put(Integer.valueOf(attr(e, "StepId")), attr((Element) rp.item(0), "message"));
			NodeList rc = e.getElementsByTagName("receive");
			for (int j = 0; j < rc.getLength(); j++) {
				NodeList ps = ((Element) rc.item(j)).getElementsByTagName("property");
				String[][] props = new String[ps.getLength()][];
				for (int k = 0; k < props.length; k++)
					props[k] = new String[] {attr((Element) ps.item(k), "name"), attr((Element) ps.item(k), "query")};
				wc.receives.put(attr((Element) rc.item(j), "operation"), new Object[] {Integer.valueOf(attr(e, "StepId")), props});
			}
			// an invoke instruction is a step on WSRequest's Invoke, its parameters (see wsOperation) taken from the
			// instruction and its partner link; the incoming message (OutputMsg) goes to the field the instruction names
			NodeList iv = e.getElementsByTagName("invoke");
			if (iv.getLength() > 0) {
				Element in = (Element) iv.item(0), pl = in;
				NodeList links = root.getElementsByTagName("partnerLink");
				for (int j = 0; j < links.getLength(); j++)
					if (attr((Element) links.item(j), "name").equals(attr(in, "partnerLink")))
						pl = (Element) links.item(j);
				wc.steps.put(Integer.valueOf(attr(e, "StepId")), new String[] {attr(e, "Name"), "WSRequest", "Invoke",
					attr(pl, "partnerEndPoint"), attr(pl, "partnerPortType"), attr(in, "operation"), attr(in, "inputMessage"),
					attr(in, "inputMessageName"), attr(in, "outputMessageName"), String.valueOf(attr(in, "useReliableMessaging").equals("true")),
					"", "", "", attr(in, "outputMessage"), ""});
			}
		}
		NodeList pl = root.getElementsByTagName("partnerLink");
		for (int i = 0; i < pl.getLength(); i++) {
			wc.partnerLinks.add(attr((Element) pl.item(i), "name"));
			wc.hasMyPortType |= attr((Element) pl.item(i), "myPortType").length() > 0;
		}
		NodeList ml = root.getElementsByTagName("Milestone");
		for (int i = 0; i < ml.getLength(); i++) {
			Element e = (Element) ml.item(i);
			String level = attr(e, "Level");
			wc.milestones.add(new MileStoneDefinition(attr(e, "Name"), level.length() == 0 ? 1 : Integer.parseInt(level), attr(e, "Message")));
		}
		NodeList rl = map.getElementsByTagName("Route");
		for (int i = 0; i < rl.getLength(); i++) {
			Element e = (Element) rl.item(i);
			Integer src = Integer.valueOf(attr(e, "SourceStepId"));
			List d = (List) wc.routes.get(src);
			if (d == null)
				wc.routes.put(src, d = new ArrayList());
			d.add(Integer.valueOf(attr(e, "DestinationStepId")));
		}
		WorkClass old = (WorkClass) r.workClasses.get(wc.name);
		wc.id = old != null ? old.id : r.nextClassId++;
		return wc;
	}

	private static String attr(Element e, String name)
	{
		String v = e.getAttribute(name);
		return v == null ? "" : v;
	}

	private static int typeOf(String s)
	{
		s = s.toLowerCase();
		if (s.startsWith("int")) return T_INT;
		if (s.startsWith("bool")) return T_BOOLEAN;
		if (s.startsWith("float") || s.startsWith("double")) return T_FLOAT;
		if (s.startsWith("time") || s.startsWith("date")) return T_TIME;
		if (s.startsWith("participant")) return T_PARTICIPANT;
		if (s.startsWith("attachment")) return T_ATTACHMENT;
		return T_STRING;
	}

	private static Object initial(int t, String expr)
	{
		String s = expr;
		if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\""))
			s = s.substring(1, s.length() - 1);
		try {
			switch (t) {
				case T_INT: return Integer.valueOf(s.length() == 0 ? "0" : s);
				case T_BOOLEAN: return Boolean.valueOf(s);
				case T_FLOAT: return Double.valueOf(s.length() == 0 ? "0" : s);
				case T_TIME: return Long.valueOf(0L);
				default: return s;
			}
		} catch (NumberFormatException e) {
			return t == T_INT ? (Object) Integer.valueOf(0) : (Object) Double.valueOf(0);
		}
	}

	/**
	 * The first value of an array field: the items of its literal {v1, v2, ...}, each of the
	 * field's type, in an array of that type.
	 */
	static FValue arrayValue(int vwType, String expr)
	{
		String s = expr.trim();
		if (s.startsWith("{") && s.endsWith("}"))
			s = s.substring(1, s.length() - 1).trim();
		// commas inside quoted items do not split
		String[] items = s.length() == 0 ? new String[0] : s.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
		SingleValue[] av = new SingleValue[items.length];
		for (int i = 0; i < items.length; i++)
			av[i] = fv(vwType, initial(vwType, items[i].trim())).v();
		FieldType at;
		switch (vwType) {
			case T_INT: at = FieldType.INTEGER_ARRAY_TYPE; break;
			case T_BOOLEAN: at = FieldType.BOOLEAN_ARRAY_TYPE; break;
			case T_FLOAT: at = FieldType.FLOAT_ARRAY_TYPE; break;
			case T_TIME: at = FieldType.DATE_ARRAY_TYPE; break;
			case T_PARTICIPANT: at = FieldType.PARTICIPANT_ARRAY_TYPE; break;
			case T_ATTACHMENT: at = FieldType.ATTACHMENT_ARRAY_TYPE; break;
			default: at = FieldType.STRING_ARRAY_TYPE;
		}
		FValue f = new FValue();
		f.av(at, av);
		return f;
	}

	private WorkClass workClass(Region r, String nameOrVersion) throws VWException
	{
		WorkClass wc = (WorkClass) r.workClasses.get(nameOrVersion);
		int classId = -1;
		try {
			// "~1" followed by a version string names the workflow of that version
			String version = nameOrVersion.startsWith("~1~~") ? nameOrVersion.substring(2) : nameOrVersion;
			if (wc == null && version.startsWith("~~"))
				classId = new filenet.vw.base.VWVersion(version).getWorkClassId();
		} catch (Exception e) {
			// not a version string
		}
		if (wc == null)
			for (Iterator it = r.workClasses.values().iterator(); it.hasNext() && wc == null; ) {
				WorkClass c = (WorkClass) it.next();
				if (c.versionId.equals(nameOrVersion) || c.id == classId)
					wc = c;
			}
		if (wc == null)
			throw error(ERR_NOT_FOUND, "Work class " + nameOrVersion + " does not exist.");
		return wc;
	}

	/**
	 * Transfers a workflow definition read at start (see PEServer), as the designer's transfer
	 * would.
	 */
	public synchronized String loadWorkflow(int region, byte[] xml) throws VWException
	{
		Region r = region(region);
		WorkClass wc = parseWorkflow(r, xml);
		wc.versionId = versionString(r, wc);
		r.workClasses.put(wc.name, wc);
		r.ws++;
		return wc.name;
	}

	/**
	 * Moves a work object to the step its current step routes to first, or completes it, and logs
	 * the end of the step (the launch event ends the launch step) and the arrival at the next.
	 */
	private void advance(Region r, WorkObj w, String user)
	{
		List next = (List) w.wc.routes.get(Integer.valueOf(w.stepId));
		w.lockedBy = null;
		if (w.stepId != w.wc.launchStep)
			log(r, EV_STEP_END, w, user);
		reachMilestone(r, w, 1, user);
		if (next == null || next.isEmpty()) {
			w.done = true;
			w.queue = null;
		} else {
			// Only the first route is followed, with no condition checked. The real engine
			// evaluates each route's condition and can follow several routes at once.
			w.stepId = ((Integer) next.get(0)).intValue();
			w.queue = ((String[]) w.wc.steps.get(Integer.valueOf(w.stepId)))[1];
			log(r, EV_STEP_BEGIN, w, user);
			reachMilestone(r, w, 0, user);
		}
		setSystemFields(w, null);
	}

	private WorkObj wob(Region r, WorkObjectId id) throws VWException
	{
		WorkObj w = (WorkObj) r.wobs.get(hex(id.wobNumber));
		if (w == null)
			throw error(ERR_NOT_FOUND, "Work object " + hex(id.wobNumber) + " does not exist.");
		return w;
	}

	//=== PERPCOperations: connection ===============================================================

	public String orb_rpc_ping(String clientInfo)
	{
		return "Process engine stand-in " + VERSION + " answers " + clientInfo;
	}

	public PECallStats[] orb_rpc_getCallStatistics()
	{
		synchronized (m_stats) {
			PECallStats[] res = new PECallStats[m_stats.size()];
			int i = 0;
			for (Iterator it = m_stats.entrySet().iterator(); it.hasNext(); i++) {
				Map.Entry e = (Map.Entry) it.next();
				long[] s = (long[]) e.getValue();
				res[i] = new PECallStats((String) e.getKey(), (int) s[0], s[1] / 1e6 / s[0], s[1] / 1e9);
			}
			return res;
		}
	}

	public void orb_rpc_shutdown()
	{
		final PEServer s = m_server;
		if (s != null)
			new Thread(new Runnable() {
				public void run() { s.stop(); System.exit(0); }
			}).start();
	}

	public String orb_rpc_getCurrentVersion(RPCHeaderHolder hdr) throws VWException
	{
		begin(hdr);
		return VERSION;
	}

	public boolean orb_rpc_checkVWVersion(RPCHeaderHolder hdr, String vwVersion) throws VWException
	{
		Region r = begin(hdr);
		for (Iterator it = r.workClasses.values().iterator(); it.hasNext(); )
			if (((WorkClass) it.next()).versionId.equals(vwVersion))
				return true;
		return false;
	}

	public boolean orb_rpc_getLimitApplicationFunctionalityFlag(RPCHeaderHolder hdr) throws VWException
	{
		begin(hdr);
		return false;
	}

	public String orb_rpc_getFileFromServer(RPCHeaderHolder hdr, String fileName, int fileType) throws VWException
	{
		begin(hdr);
		// the engine's files (schemas the workflows name) are read from the folder standin.pe.files
		java.io.File f = new java.io.File(System.getProperty("standin.pe.files", "stubs/pe-files"), fileName);
		if (f.isFile())
		{
			try
			{
				return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
			}
			catch (java.io.IOException ex)
			{
				throw error(ERR_NOT_FOUND, "File " + fileName + " can't be read: " + ex);
			}
		}
		throw error(ERR_NOT_FOUND, "File " + fileName + " does not exist on the server.");
	}

	public String[] orb_rpc_getAvailableLocales(RPCHeaderHolder hdr) throws VWException
	{
		begin(hdr);
		return new String[] {"en"};
	}

	public void orb_rpc_logMessage(RPCHeaderHolder hdr, int viewId, int loggingOption, String msg) throws VWException
	{
		Region r = begin(hdr);
		synchronized (this) {
			// the logging option is the event type the message is logged under
			((List) r.events.get("DefaultEventLog")).add(new String[] {String.valueOf(System.currentTimeMillis() / 1000),
				String.valueOf(loggingOption), "", "", "", "", hdr.value.userName, "0", msg});
		}
	}

	public synchronized StringAndString[] orb_rpc_fetchServerConfiguration(RPCHeaderHolder hdr, String[] keyList) throws VWException
	{
		Region r = begin(hdr);
		Map all = new LinkedHashMap();
		all.put("ServerVersion", VERSION);
		all.put("IsolatedRegion", String.valueOf(r.number));
		all.put("SessionTimeOut", String.valueOf(r.swc.sessionTimeOut));
		all.put("ServerLanguage", "en");
		List res = new ArrayList();
		for (Iterator it = all.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry) it.next();
			if (keyList == null || keyList.length == 0 || Arrays.asList(keyList).contains(e.getKey()))
				res.add(new StringAndString((String) e.getKey(), (String) e.getValue()));
		}
		return (StringAndString[]) res.toArray(new StringAndString[0]);
	}

	/**
	 * Administrator privileges (1) to members of the group the region's configuration maps the
	 * system administrator group to, configuration privileges (2) to members of its configuration
	 * group; the members are the content engine directory's (stubs/ce-directory.xml).
	 */
	public synchronized int orb_rpc_fetchPrivileges(RPCHeaderHolder hdr) throws VWException
	{
		ConfigHdrResult c = configOf(begin(hdr));
		CEDirectory d = CEDirectory.get();
		CEDirectory.PrincipalRec user = d.findPrincipal(hdr.value.userName, false);
		return (isGroupMember(d, user, d.findPrincipal(c.mappedSysAdminG, true), new HashSet()) ? 1 : 0)
			| (isGroupMember(d, user, d.findPrincipal(c.mappedSysConfigG, true), new HashSet()) ? 2 : 0);
	}

	/** Whether the user is a member of the group, directly or through the groups it holds. */
	private static boolean isGroupMember(CEDirectory d, CEDirectory.PrincipalRec user, CEDirectory.PrincipalRec group, Set seen)
	{
		if (user == null || group == null || !seen.add(group) || user.realm != group.realm)
			return false;
		for (Iterator it = group.memberUsers.iterator(); it.hasNext(); )
			if (user.shortName.equalsIgnoreCase((String) it.next()))
				return true;
		for (Iterator it = group.memberGroups.iterator(); it.hasNext(); )
			if (isGroupMember(d, user, d.findMember(group.realm, (String) it.next(), true), seen))
				return true;
		return false;
	}

	//=== administration ============================================================================

	public synchronized void orb_rpc_initializeAllRegions(RPCHeaderHolder hdr) throws VWException
	{
		begin(hdr);
		for (Iterator it = m_regions.values().iterator(); it.hasNext(); )
			initRegion((Region) it.next());
	}

	public synchronized void orb_rpc_initializeRegion(RPCHeaderHolder hdr, boolean emptyIt, int webApp) throws VWException
	{
		Region r = begin(hdr);
		if (emptyIt)
			initRegion(r);
		else
			r.wobs.clear();
		r.ws++;
	}

	public synchronized void orb_rpc_removeDatabase(RPCHeaderHolder hdr) throws VWException
	{
		Region r = begin(hdr);
		m_regions.remove(Integer.valueOf(r.number));
	}

	public synchronized StringAndFValue[] orb_rpc_getAttributes(RPCHeaderHolder hdr, int flag) throws VWException
	{
		Region r = begin(hdr);
		Map src = flag == 0 ? attributesOf(r.swc.attributes) : r.attributes;
		List res = new ArrayList();
		for (Iterator it = src.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry) it.next();
			res.add(new StringAndFValue((String) e.getKey(), (FValue) e.getValue()));
		}
		return (StringAndFValue[]) res.toArray(new StringAndFValue[0]);
	}

	private static Map attributesOf(StringAndFValue[] a)
	{
		Map m = new LinkedHashMap();
		for (int i = 0; a != null && i < a.length; i++)
			m.put(a[i].s, a[i].v);
		return m;
	}

	public synchronized void orb_rpc_setSystemWideConfig(RPCHeaderHolder hdr, SystemWideConfig config) throws VWException
	{
		Region r = begin(hdr);
		if (config.attributes == null)
			config.attributes = new StringAndFValue[0];
		r.swc = config;
		r.ws++;
	}

	public synchronized SystemWideConfig orb_rpc_getSystemWideConfig(RPCHeaderHolder hdr) throws VWException
	{
		return begin(hdr).swc;
	}

	public synchronized SystemConfigInfo orb_rpc_getSystemConfigInfo(RPCHeaderHolder hdr, int productId) throws VWException
	{
		Region r = begin(hdr);
		SystemConfigInfo c = r.config != null ? r.config : new SystemConfigInfo();
		// a region's transaction limits are never 0 (the console accepts 1 to 10000)
		if (c.maxDBOperations == 0) c.maxDBOperations = 100;
		if (c.maxInstructions == 0) c.maxInstructions = 100;
		c.queueDefs = (QueueDefinition[]) r.queues.values().toArray(new QueueDefinition[0]);
		c.rosterDefs = (RosterDefinition[]) r.rosters.values().toArray(new RosterDefinition[0]);
		c.logDefs = (LogDefinition[]) r.logs.values().toArray(new LogDefinition[0]);
		if (c.appSpaces == null) c.appSpaces = new ApplicationSpaceInfo[0];
		c.stepProcessors = stepProcessors(r);
		c.attributes = r.swc.attributes;
		if (c.serverIDs == null) c.serverIDs = new int[] {1};
		return c;
	}

	public synchronized TransferResult orb_rpc_transferConfig(RPCHeaderHolder hdr, SystemConfigInfo config, boolean makeNewWorkSpace) throws VWException
	{
		Region r = begin(hdr);
		for (int i = 0; config.queueDefs != null && i < config.queueDefs.length; i++)
			r.queues.put(config.queueDefs[i].name, config.queueDefs[i]);
		for (int i = 0; config.rosterDefs != null && i < config.rosterDefs.length; i++)
			r.rosters.put(config.rosterDefs[i].name, config.rosterDefs[i]);
		for (int i = 0; config.logDefs != null && i < config.logDefs.length; i++) {
			r.logs.put(config.logDefs[i].name, config.logDefs[i]);
			if (!r.events.containsKey(config.logDefs[i].name))
				r.events.put(config.logDefs[i].name, new ArrayList());
		}
		if (config.attributes != null)
			r.swc.attributes = config.attributes;
		// a transfer carries the changed application spaces and step processors only
		if (r.config != null) {
			config.appSpaces = (ApplicationSpaceInfo[]) merged(r.config.appSpaces, config.appSpaces, "name");
			config.stepProcessors = (StepProcessorInfo[]) merged(r.config.stepProcessors, config.stepProcessors, "id");
		}
		r.config = config;
		r.ws++;
		TransferResult t = new TransferResult();
		t.version("config." + r.ws);
		return t;
	}

	public synchronized TransferResult orb_rpc_transferWorkflow(RPCHeaderHolder hdr, byte[] workflowXML, String docKey, boolean linked,
			boolean makeNewWorkSpace, String connectionPointName) throws VWException
	{
		Region r = begin(hdr);
		TransferResult t = new TransferResult();
		WorkClass wc;
		try {
			wc = parseWorkflow(r, workflowXML);
		} catch (VWException e) {
			t.errors(new String[] {e.errorTxt});
			return t;
		}
		wc.versionId = versionString(r, wc);
		r.workClasses.put(wc.name, wc);
		r.ws++;
		t.version(wc.versionId);
		return t;
	}

	/**
	 * A collection (the WorkflowCollection element the client sends, holding the workflows marked
	 * for transfer) is taken workflow by workflow as a single transfer takes one; the result names
	 * the versions, separated by commas.
	 */
	public synchronized TransferResult orb_rpc_transferWorkflowCollection(RPCHeaderHolder hdr, byte[] collectionXML, String docKey, boolean linked,
			boolean makeNewWorkSpace, String connectionPointName) throws VWException
	{
		Region r = begin(hdr);
		TransferResult t = new TransferResult();
		int len = collectionXML.length;
		while (len > 0 && (collectionXML[len - 1] == 0 || collectionXML[len - 1] == ' '))
			len--;
		List parsed = new ArrayList();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(collectionXML, 0, len));
			javax.xml.transform.Transformer out = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
			for (org.w3c.dom.Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element) || !"WorkFlowDefinition".equals(n.getNodeName()))
					continue;
				java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
				out.transform(new javax.xml.transform.dom.DOMSource(n), new javax.xml.transform.stream.StreamResult(bytes));
				parsed.add(parseWorkflow(r, bytes.toByteArray()));
			}
		} catch (VWException e) {
			t.errors(new String[] {e.errorTxt});
			return t;
		} catch (Exception e) {
			t.errors(new String[] {"The workflow collection is not valid XML: " + e.getMessage()});
			return t;
		}
		StringBuffer versions = new StringBuffer();
		for (Iterator it = parsed.iterator(); it.hasNext(); ) {
			WorkClass wc = (WorkClass) it.next();
			wc.versionId = versionString(r, wc);
			r.workClasses.put(wc.name, wc);
			versions.append(versions.length() > 0 ? "," : "").append(wc.versionId);
		}
		r.ws++;
		t.version(versions.toString());
		return t;
	}

	public synchronized String orb_rpc_getWorkClassXML(RPCHeaderHolder hdr, int workSpaceId, String workflowIdentifier, boolean authorForm,
			boolean convert) throws VWException
	{
		Region r = begin(hdr);
		WorkClass wc = workClass(r, workflowIdentifier);
		// a transferred workflow comes back with its runtime id (region, workspace, work class)
		int root = wc.xml.indexOf("<WorkFlowDefinition");
		int end = root < 0 ? -1 : wc.xml.indexOf('>', root);
		if (end < 0 || wc.xml.indexOf("<WFRuntimeId") >= 0)
			return wc.xml;
		StringBuffer id = new StringBuffer("\n");
		try {
			new filenet.vw.api.VWWorkflowRuntimeId("PEService", r.number, r.ws, wc.id, new java.util.Date((long) r.ws * 1000)).toXML(id);
		} catch (filenet.vw.api.VWException e) {
			return wc.xml;
		}
		return wc.xml.substring(0, end + 1) + id + wc.xml.substring(end + 1);
	}

	public synchronized StringAndLong[] orb_rpc_getWorkClassNames(RPCHeaderHolder hdr, boolean ignoreSecurity, String baseWorkClassName) throws VWException
	{
		Region r = begin(hdr);
		List res = new ArrayList();
		for (Iterator it = r.workClasses.values().iterator(); it.hasNext(); ) {
			WorkClass c = (WorkClass) it.next();
			res.add(new StringAndLong(c.name, c.id));
		}
		return (StringAndLong[]) res.toArray(new StringAndLong[0]);
	}

	public synchronized WorkfloSignature orb_rpc_getWorkflowSignature(RPCHeaderHolder hdr, String workflowIdentifier) throws VWException
	{
		return signature(workClass(begin(hdr), workflowIdentifier));
	}

	private WorkfloSignature signature(WorkClass c)
	{
		return new WorkfloSignature(c.name, c.name, String.valueOf(c.id), c.versionId, (Field[]) c.fieldDefs.toArray(new Field[0]),
			(String[]) c.partnerLinks.toArray(new String[0]), c.hasMyPortType);
	}

	public synchronized WorkfloSignature[] orb_rpc_getMultipleWorkflowSignatures(RPCHeaderHolder hdr, int flags) throws VWException
	{
		Region r = begin(hdr);
		List res = new ArrayList();
		for (Iterator it = r.workClasses.values().iterator(); it.hasNext(); )
			res.add(signature((WorkClass) it.next()));
		return (WorkfloSignature[]) res.toArray(new WorkfloSignature[0]);
	}

	public synchronized Process orb_rpc_getProcess(RPCHeaderHolder hdr, int workSpaceId, int workClassId, String workflowNumber) throws VWException
	{
		Region r = begin(hdr);
		WorkObj w = (WorkObj) r.wobs.get(workflowNumber);
		WorkClass c = w != null ? w.wc : null;
		for (Iterator it = r.workClasses.values().iterator(); c == null && it.hasNext(); ) {
			WorkClass x = (WorkClass) it.next();
			if (x.id == workClassId)
				c = x;
		}
		if (c == null)
			throw error(ERR_NOT_FOUND, "Workflow " + workflowNumber + " does not exist.");
		return new Process(c.roster, "DefaultEventLog", c.name, workflowNumber, (MileStoneDefinition[]) c.milestones.toArray(new MileStoneDefinition[0]),
			workSpaceId, c.id);
	}

	//=== queues, rosters, logs =====================================================================

	public synchronized String[] orb_rpc_getQueueNames(RPCHeaderHolder hdr, boolean includeSystemQueues, boolean ignoreSecurity) throws VWException
	{
		Region r = begin(hdr);
		List res = new ArrayList();
		for (Iterator it = r.queues.values().iterator(); it.hasNext(); ) {
			QueueDefinition d = (QueueDefinition) it.next();
			if (includeSystemQueues || d.queueType != 3)
				res.add(listed(r, d.name));
		}
		return (String[]) res.toArray(new String[0]);
	}

	public synchronized String[] orb_rpc_getRosterNames(RPCHeaderHolder hdr, boolean ignoreSecurity) throws VWException
	{
		return (String[]) begin(hdr).rosters.keySet().toArray(new String[0]);
	}

	public synchronized String[] orb_rpc_getLogNames(RPCHeaderHolder hdr) throws VWException
	{
		return (String[]) begin(hdr).logs.keySet().toArray(new String[0]);
	}

	public synchronized QueueDefinition orb_rpc_getQueueDefinition(RPCHeaderHolder hdr, String queueName) throws VWException
	{
		QueueDefinition d = (QueueDefinition) begin(hdr).queues.get(unpartitioned(queueName));
		if (d == null)
			throw error(ERR_NOT_FOUND, "Queue " + queueName + " does not exist.");
		return d;
	}

	public synchronized RosterDefinition orb_rpc_getRosterDefinition(RPCHeaderHolder hdr, String rosterName) throws VWException
	{
		RosterDefinition d = (RosterDefinition) begin(hdr).rosters.get(rosterName);
		if (d == null)
			throw error(ERR_NOT_FOUND, "Roster " + rosterName + " does not exist.");
		return d;
	}

	public synchronized LogDefinition orb_rpc_getLogDefinition(RPCHeaderHolder hdr, String logName) throws VWException
	{
		LogDefinition d = (LogDefinition) begin(hdr).logs.get(logName);
		if (d == null)
			throw error(ERR_NOT_FOUND, "Event log " + logName + " does not exist.");
		return d;
	}

	public synchronized String[] orb_rpc_getQueueOperations(RPCHeaderHolder hdr, String queueName) throws VWException
	{
		orb_rpc_getQueueDefinition(hdr, queueName);
		return new String[0];
	}

	public synchronized IndexDefinition[] orb_rpc_getIndexFields(RPCHeaderHolder hdr, String queueName) throws VWException
	{
		return orb_rpc_getQueueDefinition(hdr, queueName).indexes;
	}

	public synchronized String[] orb_rpc_getExposedFields(RPCHeaderHolder hdr, String queueName) throws VWException
	{
		ExposedFieldDefinition[] e = orb_rpc_getQueueDefinition(hdr, queueName).exposedFields;
		String[] res = new String[e.length];
		for (int i = 0; i < e.length; i++)
			res[i] = e[i].fieldName;
		return res;
	}

	private List queueItems(Region r, String queue)
	{
		List res = new ArrayList();
		for (Iterator it = r.wobs.values().iterator(); it.hasNext(); ) {
			WorkObj w = (WorkObj) it.next();
			if (queue == null || queue.equals(w.queue))
				res.add(w);
		}
		return res;
	}

	private String[] names(Map m, int viewId)
	{
		return (String[]) m.keySet().toArray(new String[0]);
	}

	/**
	 * The view id is the 1-based position of the queue (query type 0), roster (1) or event log (3)
	 * in the region. A client without a view id (-1: the configuration lists none for event logs)
	 * names the view instead.
	 */
	private String nameOfView(Region r, int queryType, int viewId, String name) throws VWException
	{
		Map m = queryType == 1 ? r.rosters : queryType == 3 ? r.logs : r.queues;
		if (viewId == -1 && name != null && name.length() > 0) {
			name = unpartitioned(name);
			if (!m.containsKey(name))
				throw error(ERR_NOT_FOUND, "View " + name + " does not exist.");
			return name;
		}
		String[] n = names(m, viewId);
		if (viewId < 1 || viewId > n.length)
			throw error(ERR_NOT_FOUND, "View " + viewId + " does not exist.");
		return n[viewId - 1];
	}

	public synchronized int orb_rpc_getQueueDepth(RPCHeaderHolder hdr, int viewId, boolean boundUserQueueDepth) throws VWException
	{
		Region r = begin(hdr);
		return queueItems(r, nameOfView(r, 0, viewId, null)).size();
	}

	public synchronized int orb_rpc_getRosterCount(RPCHeaderHolder hdr, int viewId) throws VWException
	{
		Region r = begin(hdr);
		return rosterItems(r, nameOfView(r, 1, viewId, null)).size();
	}

	/** The work objects of a roster: those whose F_RosterName names it. */
	private static List rosterItems(Region r, String roster)
	{
		List res = new ArrayList();
		for (Iterator it = r.wobs.values().iterator(); it.hasNext(); ) {
			WorkObj w = (WorkObj) it.next();
			Field f = (Field) w.fields.get("F_RosterName");
			if (f != null && roster.equalsIgnoreCase(String.valueOf(valueOf(f.value))))
				res.add(w);
		}
		return res;
	}

	/** Queue items, roster items or log events of one view. */
	private List view(Region r, int viewId, int queryType, String viewName) throws VWException
	{
		String name = nameOfView(r, queryType, viewId, viewName);
		if (queryType == 1)
			return rosterItems(r, name);
		if (queryType == 3) {
			List res = new ArrayList();
			List ev = (List) r.events.get(name);
			for (int i = 0; ev != null && i < ev.size(); i++) {
				String[] e = (String[]) ev.get(i);
				Field[] f = {field("F_SeqNumber", T_INT, Integer.valueOf(i + 1), true),
					field("F_TimeStamp", T_TIME, Long.valueOf(e[0]), true), field("F_EventType", T_INT, Integer.valueOf(e[1]), true),
					field("F_WobNum", T_STRING, e[2], true), field("F_WorkFlowNumber", T_STRING, e[2], true),
					field("F_WorkClassName", T_STRING, e[3], true), field("F_StepName", T_STRING, e[4], true),
					field("F_Queue", T_STRING, e[5], true), field("F_UserName", T_STRING, e[6], true),
					field("F_UniqueId", T_FLOAT, Double.valueOf(e[7]), true), field("F_Text", T_STRING, e[8], true)};
				res.add(new WorkElement(f, new WorkObjectId(i + 1, e[2].length() == 0 ? new byte[16] : unhex(e[2]), 0)));
			}
			return res;
		}
		return queueItems(r, name);
	}

	/**
	 * The filter the client sends, in the forms the query builders write: comparisons "Name op value"
	 * (op =, <>, !=, <, <=, >, >=, like, not like) and "Name is [not] null", joined by and, or, not
	 * and parentheses. A value is a quoted string ('' for a quote), ":name" (the next of the
	 * substitution values) or bare text up to the next and, or or ")". Values that both read as
	 * numbers compare as numbers (booleans as 1 and 0), others as text; like takes % and _.
	 */
	private static boolean matches(Map fields, String filter, FValue substitutionValues) throws VWException
	{
		if (filter == null || filter.trim().length() == 0)
			return true;
		Filter f = new Filter(fields, filter, substitutionValues == null ? null : substitutionValues.av());
		boolean b = f.or();
		f.skip();
		if (f.m_pos < filter.length())
			throw error(ERR_BAD_REQUEST, "The filter cannot be read from: " + filter.substring(f.m_pos));
		return b;
	}

	/** Reads and evaluates a filter for one item; every term is read, so substitutions stay in order. */
	private static class Filter
	{
		final Map m_fields;
		final String m_text;
		final SingleValue[] m_subs;
		int m_pos = 0;
		int m_nextSub = 0;

		Filter(Map fields, String text, SingleValue[] subs)
		{
			m_fields = fields; m_text = text; m_subs = subs == null ? new SingleValue[0] : subs;
		}

		boolean or() throws VWException
		{
			boolean b = and();
			while (word("or"))
				b = and() | b;
			return b;
		}

		boolean and() throws VWException
		{
			boolean b = not();
			while (word("and"))
				b = not() & b;
			return b;
		}

		boolean not() throws VWException
		{
			if (word("not"))
				return !not();
			if (symbol("(")) {
				boolean b = or();
				if (!symbol(")"))
					throw bad();
				return b;
			}
			return comparison();
		}

		boolean comparison() throws VWException
		{
			skip();
			int start = m_pos;
			while (m_pos < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_'))
				m_pos++;
			if (start == m_pos)
				throw bad();
			Object have = field(m_text.substring(start, m_pos));
			if (word("is")) {
				boolean negate = word("not");
				if (!word("null"))
					throw bad();
				return (have == null) != negate;
			}
			boolean negate = word("not");
			if (word("like")) {
				String pattern = String.valueOf(value());
				StringBuffer re = new StringBuffer();
				for (int i = 0; i < pattern.length(); i++) {
					char c = pattern.charAt(i);
					re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
				}
				return have != null && String.valueOf(have).matches(re.toString()) != negate;
			}
			String[] ops = {"<>", "!=", "<=", ">=", "=", "<", ">"};
			String op = null;
			for (int i = 0; op == null && i < ops.length; i++)
				if (!negate && symbol(ops[i]))
					op = ops[i];
			if (op == null)
				throw bad();
			Object want = value();
			if (have == null)
				return false;
			int c = compare(have instanceof Boolean ? Integer.valueOf(((Boolean) have).booleanValue() ? 1 : 0) : have, want);
			return op.equals("=") ? c == 0 : op.equals("<") ? c < 0 : op.equals(">") ? c > 0
				: op.equals("<=") ? c <= 0 : op.equals(">=") ? c >= 0 : c != 0;
		}

		/** The value of the named field; null when the item has none. */
		Object field(String name)
		{
			Field f = (Field) m_fields.get(name);
			for (Iterator it = m_fields.values().iterator(); f == null && it.hasNext(); ) {
				Field x = (Field) it.next();
				if (x.name.equalsIgnoreCase(name))
					f = x;
			}
			return f == null ? null : valueOf(f.value);
		}

		Object value() throws VWException
		{
			skip();
			if (symbol("'")) {
				StringBuffer v = new StringBuffer();
				while (true) {
					int q = m_text.indexOf('\'', m_pos);
					if (q < 0)
						throw bad();
					v.append(m_text, m_pos, q);
					m_pos = q + 1;
					if (!m_text.startsWith("'", m_pos))
						return v.toString();
					v.append('\'');
					m_pos++;
				}
			}
			if (symbol(":")) {
				while (m_pos < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_'))
					m_pos++;
				if (m_nextSub >= m_subs.length)
					throw bad();
				FValue v = new FValue();
				v.v(m_subs[m_nextSub].discriminator(), m_subs[m_nextSub++]);
				return valueOf(v);
			}
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)\\)|\\s(and|or)(?![\\w])").matcher(m_text);
			int end = m.find(m_pos) ? m.start() : m_text.length();
			String v = m_text.substring(m_pos, end).trim();
			m_pos = end;
			if (v.length() == 0)
				throw bad();
			return v;
		}

		static int compare(Object have, Object want)
		{
			Double h = number(have), w = number(want);
			if (h != null && w != null)
				return h.compareTo(w);
			return String.valueOf(have).compareTo(String.valueOf(want));
		}

		static Double number(Object o)
		{
			if (o instanceof Number)
				return Double.valueOf(((Number) o).doubleValue());
			if (o instanceof Boolean)
				return Double.valueOf(((Boolean) o).booleanValue() ? 1 : 0);
			try {
				return Double.valueOf(String.valueOf(o).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}

		void skip()
		{
			while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
				m_pos++;
		}

		/** Reads the keyword when it stands next, as a whole word. */
		boolean word(String w)
		{
			skip();
			int end = m_pos + w.length();
			if (!m_text.regionMatches(true, m_pos, w, 0, w.length())
				|| (end < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(end)) || m_text.charAt(end) == '_')))
				return false;
			m_pos = end;
			return true;
		}

		boolean symbol(String sym)
		{
			skip();
			if (!m_text.startsWith(sym, m_pos))
				return false;
			m_pos += sym.length();
			return true;
		}

		VWException bad()
		{
			return error(ERR_BAD_REQUEST, "The filter cannot be read at " + m_pos + ": " + m_text);
		}
	}

	public synchronized QueryResult orb_rpc_fetchQuery(RPCHeaderHolder hdr, int viewId, int queryType, int resultType, int maxNumToReturn,
			String indexName, FValue minValues, FValue maxValues, int queryFlags, String preFilterSQL, FValue substitutionValues,
			WorkElement startRecord, double rpUniqueId, boolean userBoundQuery, String name, int workBasketId, String sortColumn,
			String[] filterNames) throws VWException
	{
		Region r = begin(hdr);
		List items = view(r, viewId, queryType, name);
		IndexDefinition[] indexes = indexesOf(r, queryType, nameOfView(r, queryType, viewId, name));
		List res = new ArrayList();
		boolean started = startRecord == null || startRecord.wobId == null || startRecord.wobId.wobNumber == null
			|| startRecord.wobId.wobNumber.length == 0;
		boolean lock = (queryFlags & 16) != 0;
		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof WorkElement) {
				// log events continue after the sequence number of the start record
				if ((started || i + 1 > seqOf(startRecord)) && matches(fieldsOf((WorkElement) o), preFilterSQL, substitutionValues)
						&& inRange(fieldsOf((WorkElement) o), indexes, indexName, minValues, maxValues))
					res.add(o);
				continue;
			}
			WorkObj w = (WorkObj) o;
			if (!started) {
				started = w.wobNum.equals(hex(startRecord.wobId.wobNumber));
				continue;
			}
			if (!matches(w.fields, preFilterSQL, substitutionValues) || !inRange(w.fields, indexes, indexName, minValues, maxValues))
				continue;
			if (lock && maxNumToReturn > 0 && res.size() == maxNumToReturn) {
				res.add(null); // more items match: they stay unlocked for the next batch
				break;
			}
			if (lock) {
				// an item already locked is locked again only by its locker, and only when the query reads
				// locked items (flag 1)
				if (w.lockedBy != null && (!w.lockedBy.equalsIgnoreCase(hdr.value.userName) || (queryFlags & 1) == 0))
					continue;
				w.lockedBy = hdr.value.userName;
				setSystemFields(w, null);
			}
			res.add(element(r, w));
		}
		boolean over = maxNumToReturn <= 0 || res.size() <= maxNumToReturn;
		if (!over)
			res = res.subList(0, maxNumToReturn);
		return new QueryResult((WorkElement[]) res.toArray(new WorkElement[0]), over);
	}

	private static Map fieldsOf(WorkElement e)
	{
		Map m = new HashMap();
		for (int i = 0; e.fields != null && i < e.fields.length; i++)
			m.put(e.fields[i].name, e.fields[i]);
		return m;
	}

	private static int seqOf(WorkElement e)
	{
		for (int i = 0; e.fields != null && i < e.fields.length; i++)
			if (e.fields[i].name.equals("F_SeqNumber"))
				return ((Integer) valueOf(e.fields[i].value)).intValue();
		return 0;
	}

	public synchronized int orb_rpc_fetchCount(RPCHeaderHolder hdr, int viewId, int queryType, int resultType, String indexName, FValue minValues,
			FValue maxValues, int queryFlags, String preFilterSQL, FValue substitutionValues, boolean userBoundQuery, String name) throws VWException
	{
		Region r = begin(hdr);
		List items = view(r, viewId, queryType, name);
		IndexDefinition[] indexes = indexesOf(r, queryType, nameOfView(r, queryType, viewId, name));
		int n = 0;
		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			Map fields = o instanceof WorkObj ? ((WorkObj) o).fields : fieldsOf((WorkElement) o);
			if (matches(fields, preFilterSQL, substitutionValues) && inRange(fields, indexes, indexName, minValues, maxValues))
				n++;
		}
		return n;
	}

	/** The indexes of a queue (query type 0), roster (1) or event log (3). */
	private static IndexDefinition[] indexesOf(Region r, int queryType, String view)
	{
		if (queryType == 1)
			return ((RosterDefinition) r.rosters.get(view)).indexes;
		if (queryType == 3)
			return ((LogDefinition) r.logs.get(view)).indexes;
		return ((QueueDefinition) r.queues.get(view)).indexes;
	}

	/**
	 * Whether an item lies in the index range of a query: its values of the index's fields (the
	 * view's index of that name, else the field of that name) from the minimum to the maximum values
	 * given, compared in turn (text as text, others as the filters compare); a query without an index
	 * takes every item.
	 */
	private static boolean inRange(Map fields, IndexDefinition[] indexes, String indexName, FValue minValues, FValue maxValues)
	{
		if (indexName == null || indexName.length() == 0)
			return true;
		String[] names = {indexName};
		for (int i = 0; indexes != null && i < indexes.length; i++)
			if (indexes[i].indexName.equalsIgnoreCase(indexName))
				names = indexes[i].fieldNames;
		return compareIndex(fields, names, minValues) >= 0 && compareIndex(fields, names, maxValues) <= 0;
	}

	/** The item's values of the fields against the values given, in turn (0 when none is given or all are equal; a null bounds nothing). */
	private static int compareIndex(Map fields, String[] names, FValue values)
	{
		SingleValue[] v = values == null || values.discriminator().value() != FieldType._MIXED_ARRAY_TYPE ? new SingleValue[0] : values.av();
		for (int i = 0; i < v.length && i < names.length; i++) {
			Field f = (Field) fields.get(names[i]);
			FValue one = new FValue();
			one.v(v[i].discriminator(), v[i]);
			Object have = f == null ? null : valueOf(f.value), want = valueOf(one);
			int c = have == null || want == null ? 0 : have instanceof String ? ((String) have).compareTo(String.valueOf(want)) : Filter.compare(have, want);
			if (c != 0)
				return c;
		}
		return 0;
	}

	public synchronized QueueStatistics orb_rpc_getQueueStatistics(RPCHeaderHolder hdr, int viewId, int startTime, int endTime, int timeUnits) throws VWException
	{
		Region r = begin(hdr);
		String q = nameOfView(r, 0, viewId, null);
		int depth = queueItems(r, q).size();
		int locked = 0;
		for (Iterator it = queueItems(r, q).iterator(); it.hasNext(); )
			if (((WorkObj) it.next()).lockedBy != null)
				locked++;
		int now = (int) (System.currentTimeMillis() / 1000);
		QueueStatistics s = new QueueStatistics();
		s.className = q; s.evaluationTime = now; s.startTime = startTime; s.endTime = endTime;
		s.userStartTime = startTime; s.userEndTime = endTime; s.userTimeUnit = timeUnits; s.numOfSamples = 1;
		s.numOfUnitsInPeriod = 1; s.initialQueueCount = depth; s.remainingQueuedCount = depth; s.wOLockedCount = locked;
		s.currentQueueDepth = depth; s.currentWOLocked = locked; s.avgQueueDepth = depth; s.sumQueueDepth = depth;
		s.avgWOLocked = locked; s.sumWOLocked = locked;
		return s;
	}

	public synchronized RosterStatistics orb_rpc_getRosterStatistics(RPCHeaderHolder hdr, int viewId, int startTime, int endTime, int timeUnits) throws VWException
	{
		Region r = begin(hdr);
		String ro = nameOfView(r, 1, viewId, null);
		List items = rosterItems(r, ro);
		int active = 0;
		for (Iterator it = items.iterator(); it.hasNext(); )
			if (!((WorkObj) it.next()).done)
				active++;
		int now = (int) (System.currentTimeMillis() / 1000);
		RosterStatistics s = new RosterStatistics();
		s.className = ro; s.evaluationTime = now; s.startTime = startTime; s.endTime = endTime;
		s.userStartTime = startTime; s.userEndTime = endTime; s.userTimeUnit = timeUnits; s.numOfSamples = 1;
		s.numOfUnitsInPeriod = 1; s.createdTotalWOsCount = items.size(); s.createdParentsCount = items.size();
		s.terminatedTotalWOsCount = items.size() - active; s.terminatedParentsCount = items.size() - active;
		s.remainingTotalWOsCount = active; s.remainingParentsCount = active; s.currentWOsCount = active;
		s.currentParentsCount = active; s.avgNumActiveWOs = active; s.sumActiveWOs = active;
		return s;
	}

	public synchronized StackElement[] orb_rpc_RosterOrQueueGetReturnStackElements(RPCHeaderHolder hdr, TableType tableType, int viewId,
			WorkObjectId wobId, boolean userBoundQuery) throws VWException
	{
		wob(begin(hdr), wobId);
		return new StackElement[0];
	}

	//=== work objects ==============================================================================

	public synchronized Field[] orb_rpc_getNewStepElement(RPCHeaderHolder hdr, String workClassName, boolean isVWVersion, boolean returnWobNum) throws VWException
	{
		Region r = begin(hdr);
		WorkClass c = workClass(r, workClassName);
		List res = new ArrayList(c.fieldDefs);
		res.add(field("F_Subject", T_STRING, c.subject.length() == 0 ? c.name : c.subject, true));
		res.add(field("F_WorkClassName", T_STRING, c.name, true));
		if (c.mainAttachment.length() > 0)
			res.add(field("F_MAINATTACHMENT", T_STRING, c.mainAttachment, true));
		res.add(field("F_WorkClassId", T_INT, Integer.valueOf(c.id), true));
		res.add(field("F_WorkSpaceId", T_INT, Integer.valueOf(0), true));
		res.add(field("F_StepName", T_STRING, ((String[]) c.steps.get(Integer.valueOf(c.launchStep)))[0], true));
		res.add(field("F_StepProcId", T_INT, Integer.valueOf(1), true));
		res.add(field("F_Originator", T_INT, Integer.valueOf(participantId(hdr.value.userName, true)), true));
		if (returnWobNum)
			res.add(field("F_WobNum", T_STRING, hex(newWobNum(r)), true));
		return (Field[]) res.toArray(new Field[0]);
	}

	private byte[] newWobNum(Region r)
	{
		String s = Integer.toHexString(r.number) + "0000" + Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(r.nextWob++);
		while (s.length() < 32)
			s = "0" + s;
		return unhex(s.substring(s.length() - 32));
	}

	private WorkObj launch(Region r, WorkClass c, Field[] fields, String user)
	{
		WorkObj w = new WorkObj();
		w.wc = c;
		String wob = null;
		for (int i = 0; fields != null && i < fields.length; i++)
			if (fields[i].name.equals("F_WobNum"))
				wob = (String) valueOf(fields[i].value);
		w.wobNum = wob != null && wob.length() == 32 ? wob.toUpperCase() : hex(newWobNum(r));
		w.uniqueId = r.nextWob++;
		for (Iterator it = c.fieldDefs.iterator(); it.hasNext(); ) {
			Field f = (Field) it.next();
			w.fields.put(f.name, f);
		}
		w.fields.put("F_Subject", field("F_Subject", T_STRING, c.subject.length() == 0 ? c.name : c.subject, true));
		for (int i = 0; fields != null && i < fields.length; i++)
			if (!fields[i].isSystemField || fields[i].name.equals("F_Subject"))
				w.fields.put(fields[i].name, given((Field) w.fields.get(fields[i].name), fields[i]));
		w.stepId = c.launchStep;
		r.wobs.put(w.wobNum, w);
		setSystemFields(w, user);
		log(r, EV_LAUNCHED, w, user);
		reachMilestone(r, w, 0, user);
		advance(r, w, user);
		return w;
	}

	/**
	 * A value given at launch for a field of the workflow takes that field's type and flags (a
	 * live work object's values come typed by their Java class, a null one untyped); a null value
	 * leaves the field as it is.
	 */
	private static Field given(Field def, Field f)
	{
		if (def == null) {
			f.altered = false;
			return f;
		}
		if (f.value == null || f.value.discriminator() == FieldType.STRING_NULL_TYPE)
			return def;
		FValue v = f.value;
		if (!def.isArray) {
			Object o = valueOf(v);
			if (o instanceof String && def.fieldType != T_STRING && def.fieldType != T_PARTICIPANT)
				o = initial(def.fieldType, (String) o);
			v = fv(def.fieldType, o);
		}
		return new Field(def.name, v, def.fieldType, def.isSystemField, def.isArray, def.mode, false, new boolean[0], "");
	}

	public synchronized StringAndLong orb_rpc_saveNewStepElement(RPCHeaderHolder hdr, Field[] fields, String workClassName, int workspaceId) throws VWException
	{
		Region r = begin(hdr);
		WorkObj w = launch(r, workClass(r, workClassName), fields, hdr.value.userName);
		return new StringAndLong(w.wobNum, w.wc.id);
	}

	public synchronized CreateResult[] orb_rpc_createLiveWorkObject(RPCHeaderHolder hdr, String workflowIdentifier, Field[] fields, int numberToCreate) throws VWException
	{
		Region r = begin(hdr);
		CreateResult[] res = new CreateResult[numberToCreate];
		WorkClass c = null;
		try {
			c = workClass(r, workflowIdentifier);
		} catch (VWException e) {
			// answered per work object below
		}
		// a listener's call: names Fa<i> (P8-3.0-1, receive, port type, operation, ...), values Fb<i>
		// (sync mode, end point, message, revision, fault, RM flag, correlation set, its properties)
		List a = new ArrayList(), b = new ArrayList();
		for (int j = 0; j < fields.length; j++)
			if (fields[j].name.matches("F[ab]\\d+"))
				(fields[j].name.charAt(1) == 'a' ? a : b).add(valueOf(fields[j].value));
		Object[] rcv = c != null && a.size() > 3 && "receive".equals(a.get(1)) ? (Object[]) c.receives.get(a.get(3)) : null;
		String set = rcv != null && b.size() > 6 ? (String) b.get(6) : null;
		Map values = set == null ? null : correlation((String[][]) rcv[1], (String) b.get(2));
		List first = rcv == null ? null : (List) c.routes.get(Integer.valueOf(c.launchStep));
		// only a receive of the step the launch step leads to launches; another goes to the work
		// object waiting at its step whose correlation set has the message's values
		boolean launches = rcv == null || first != null && first.contains(rcv[0]);
		for (int i = 0; i < numberToCreate; i++) {
			WorkObj w = null;
			if (c != null && !launches)
				for (Iterator it = r.wobs.values().iterator(); w == null && it.hasNext(); ) {
					WorkObj o = (WorkObj) it.next();
					if (o.wc == c && !o.done && rcv[0].equals(Integer.valueOf(o.stepId)) && set != null && values.equals(o.correlations.get(set)))
						w = o;
				}
			if (c == null) {
				res[i] = new CreateResult("", "", "Work class " + workflowIdentifier + " does not exist.");
			} else if (!launches && w == null) {
				res[i] = new CreateResult("", "", "No work object of " + c.name + " waits at the receive " + a.get(3)
					+ (set == null ? " (no correlation set given)." : " with " + set + " " + values + "."));
			} else {
				if (launches)
					w = launch(r, c, fields, hdr.value.userName);
				else
					for (int j = 0; j < fields.length; j++)
						w.fields.put(fields[j].name, given((Field) w.fields.get(fields[j].name), fields[j]));
				if (set != null)
					w.correlations.put(set, values);
				res[i] = new CreateResult(c.roster, w.wobNum, "");
				// a listener's receive (Fa1) whose end point (Fb9) carries a reply header: the reply
				// instruction of the step the work object reached answers to the header's address
				String reply = (String) c.replies.get(Integer.valueOf(w.stepId));
				String to = null, action = null, msg = reply == null ? null : reply.trim();
				for (int j = 0; j < fields.length; j++) {
					Object v = valueOf(fields[j].value);
					if (fields[j].name.equals("Fa1") && !"receive".equals(v))
						msg = null;
					else if (fields[j].name.equals("Fb9") && v instanceof String && ((String) v).indexOf("<ReplySOAPAction>") >= 0) {
						String h = (String) v;
						to = h.substring(h.lastIndexOf("<Address>") + 9, h.lastIndexOf("</Address>")).trim();
						action = h.substring(h.indexOf("<ReplySOAPAction>") + 17, h.indexOf("</ReplySOAPAction>")).trim();
					}
				}
				if (msg != null && to != null) {
					// the message expression is a string literal holding the reply's body XML
					if (msg.length() > 1 && msg.startsWith("\"") && msg.endsWith("\""))
						msg = msg.substring(1, msg.length() - 1).replace("\"\"", "\"");
					final String url = to, soapAction = action, body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
						+ msg + "</s:Body></s:Envelope>";
					// sent from another thread: the listener holds its request until this reply comes in
					new Thread("reply " + w.wobNum) {
						public void run() {
							try {
								java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
								h.setDoOutput(true);
								h.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
								h.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
								h.getOutputStream().write(body.getBytes("UTF-8"));
								h.getOutputStream().close();
								h.getResponseCode();
							} catch (Exception e) {
								System.err.println("reply to " + url + " failed: " + e);
							}
						}
					}.start();
				}
				if (rcv != null) // the receive is taken: the work object goes on
					advance(r, w, hdr.value.userName);
			}
		}
		return res;
	}

	/**
	 * The values of a receive's correlation properties in a message: each property's query is an
	 * XPath read from the message's root element (element names without prefixes).
	 */
	private static Map correlation(String[][] props, String msg) throws VWException
	{
		Map res = new java.util.TreeMap();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
				new org.xml.sax.InputSource(new java.io.StringReader(msg))).getDocumentElement();
			javax.xml.xpath.XPath x = javax.xml.xpath.XPathFactory.newInstance().newXPath();
			for (int i = 0; i < props.length; i++)
				res.put(props[i][0], x.evaluate(props[i][1], root).trim());
		} catch (Exception e) {
			throw error(ERR_BAD_REQUEST, "The message's correlation properties cannot be read: " + e);
		}
		return res;
	}

	public synchronized WorkElementUnion[] orb_rpc_getWorkElementFields(RPCHeaderHolder hdr, int viewId, TableType tableType, WorkObjectId[] wobIds,
			int resultType, String reserved, boolean lock, boolean overrideLock, boolean userBoundQuery, int queryFlags, int command) throws VWException
	{
		Region r = begin(hdr);
		WorkElementUnion[] res = new WorkElementUnion[wobIds.length];
		for (int i = 0; i < wobIds.length; i++) {
			res[i] = new WorkElementUnion();
			try {
				WorkObj w = wob(r, wobIds[i]);
				if (lock) {
					if (w.lockedBy != null && !overrideLock && !w.lockedBy.equalsIgnoreCase(hdr.value.userName))
						throw error(ERR_LOCKED, "Work object " + w.wobNum + " is locked by " + w.lockedBy + ".");
					w.lockedBy = hdr.value.userName;
					setSystemFields(w, null);
				}
				res[i].we(element(r, w));
			} catch (VWException e) {
				res[i].err(new VWExceptionStruct(e.errorTuple, e.errorTxt));
			}
		}
		return res;
	}

	public synchronized longOrVWExeption[] orb_rpc_getLockStatus(RPCHeaderHolder hdr, WorkObjectId[] wobIds, int viewId, int queryType,
			boolean userBoundQuery) throws VWException
	{
		Region r = begin(hdr);
		longOrVWExeption[] res = new longOrVWExeption[wobIds.length];
		for (int i = 0; i < wobIds.length; i++) {
			res[i] = new longOrVWExeption();
			try {
				WorkObj w = wob(r, wobIds[i]);
				res[i].value(w.lockedBy == null ? 0 : (w.lockedBy.equalsIgnoreCase(hdr.value.userName) ? 1 : 2));
			} catch (VWException e) {
				res[i].err(new VWExceptionStruct(e.errorTuple, e.errorTxt));
			}
		}
		return res;
	}

	public synchronized WorkObjectIdOrVWExeption[] orb_rpc_unlockSaveAndRedirect(RPCHeaderHolder hdr, int viewId, int queryType, int saveType,
			WorkElement[] elements, String exception, String queueName, String exceptionDescription, boolean isExceptionMap, boolean unlockAll,
			boolean dispatchAll, boolean userBoundQuery, String domainName, String participantName, RedirectType redirectType) throws VWException
	{
		Region r = begin(hdr);
		String user = hdr.value.userName;
		WorkObjectIdOrVWExeption[] res = new WorkObjectIdOrVWExeption[elements.length];
		for (int i = 0; i < elements.length; i++) {
			res[i] = new WorkObjectIdOrVWExeption();
			try {
				WorkObj w = wob(r, elements[i].wobId);
				if (w.lockedBy != null && !w.lockedBy.equalsIgnoreCase(user))
					throw error(ERR_LOCKED, "Work object " + w.wobNum + " is locked by " + w.lockedBy + ".");
				OperationDefinition op = operation(r, w);
				String[] step = (String[]) w.wc.steps.get(Integer.valueOf(w.stepId));
				for (int j = 0; op != null && elements[i].fields != null && j < elements[i].fields.length; j++)
					for (int k = 0; k < op.parameters.length; k++)
						if (op.parameters[k].name.equals(elements[i].fields[j].name) && (op.parameters[k].mode & 2) != 0 && 3 + k < step.length
								&& w.fields.get(step[3 + k]) instanceof Field) {
							Field to = (Field) w.fields.get(step[3 + k]);
							w.fields.put(to.name, new Field(to.name, elements[i].fields[j].value, to.fieldType, false, to.isArray, to.mode,
								false, new boolean[0], ""));
						}
				for (int j = 0; op == null && elements[i].fields != null && j < elements[i].fields.length; j++)
					if (!elements[i].fields[j].isSystemField || elements[i].fields[j].name.equals("F_Subject")) {
						elements[i].fields[j].altered = false; // saved: no longer a change of the client's
						w.fields.put(elements[i].fields[j].name, elements[i].fields[j]);
					}
				switch (redirectType.value()) {
					case RedirectType._REASSIGN_TYPE:
					case RedirectType._DELEGATE_TYPE:
						if (queueName.length() > 0) {
							if (!r.queues.containsKey(unpartitioned(queueName)))
								throw error(ERR_NOT_FOUND, "Queue " + queueName + " does not exist.");
							w.queue = unpartitioned(queueName);
						}
						w.lockedBy = null;
						if (redirectType.value() == RedirectType._DELEGATE_TYPE) {
							w.returnTo = (Field) w.fields.get("F_BoundUser");
							w.fields.put("F_UIFlag", field("F_UIFlag", T_INT, Integer.valueOf(FLAG_CAN_RETURN), true));
						}
						if (participantName.length() > 0)
							w.fields.put("F_BoundUser", field("F_BoundUser", T_INT, Integer.valueOf(participantId(participantName, true)), true));
						log(r, redirectType.value() == RedirectType._DELEGATE_TYPE ? EV_DELEGATED : EV_REASSIGNED, w, user);
						log(r, EV_STEP_BEGIN, w, user);
						setSystemFields(w, null);
						break;
					case RedirectType._RETURN_TYPE:
						w.lockedBy = null;
						w.fields.remove("F_UIFlag");
						w.fields.remove("F_BoundUser");
						if (w.returnTo != null)
							w.fields.put("F_BoundUser", w.returnTo);
						w.returnTo = null;
						log(r, EV_RETURNED, w, user);
						log(r, EV_STEP_BEGIN, w, user);
						setSystemFields(w, null);
						break;
					default:
						// save type 2 (or dispatchAll) dispatches; else the fields are kept, and unlockAll unlocks.
						// An exception map set by the client is not run here: its description is kept in
						// F_LastErrorText and the work object goes on.
						if (isExceptionMap)
							w.fields.put("F_LastErrorText", field("F_LastErrorText", T_STRING, exceptionDescription, true));
						if (dispatchAll || saveType == 2)
							advance(r, w, user);
						else {
							if (unlockAll)
								w.lockedBy = null;
							setSystemFields(w, null);
						}
				}
				res[i].wobid(wobId(w));
			} catch (VWException e) {
				res[i].err(new VWExceptionStruct(e.errorTuple, e.errorTxt));
			}
		}
		return res;
	}

	public synchronized boolOrVWExeption[] orb_rpc_deleteWorkObject(RPCHeaderHolder hdr, WorkObjectId[] wobIds, int viewId, int queryType,
			boolean terminate, boolean overrideLock, boolean throwException, boolean userBoundQuery) throws VWException
	{
		Region r = begin(hdr);
		boolOrVWExeption[] res = new boolOrVWExeption[wobIds.length];
		for (int i = 0; i < wobIds.length; i++) {
			res[i] = new boolOrVWExeption();
			try {
				WorkObj w = wob(r, wobIds[i]);
				if (w.lockedBy != null && !overrideLock && !w.lockedBy.equalsIgnoreCase(hdr.value.userName))
					throw error(ERR_LOCKED, "Work object " + w.wobNum + " is locked by " + w.lockedBy + ".");
				log(r, terminate ? EV_TERMINATED : EV_DELETED, w, hdr.value.userName);
				r.wobs.remove(w.wobNum);
				res[i].value(true);
			} catch (VWException e) {
				res[i].err(new VWExceptionStruct(e.errorTuple, e.errorTxt));
			}
		}
		return res;
	}

	public synchronized boolean[] orb_rpc_fetchAttachmentIsReferenced(RPCHeaderHolder hdr, Attachment[] attachments) throws VWException
	{
		Region r = begin(hdr);
		boolean[] res = new boolean[attachments.length];
		for (int i = 0; i < attachments.length; i++)
			res[i] = !referencing(r, attachments[i]).isEmpty();
		return res;
	}

	private List referencing(Region r, Attachment a)
	{
		List res = new ArrayList();
		for (Iterator it = r.wobs.values().iterator(); it.hasNext(); ) {
			WorkObj w = (WorkObj) it.next();
			for (Iterator f = w.fields.values().iterator(); f.hasNext(); ) {
				Object v = valueOf(((Field) f.next()).value);
				if (v instanceof String && a.DocId.length() > 0 && ((String) v).indexOf(a.DocId) >= 0) {
					res.add(w);
					break;
				}
			}
		}
		return res;
	}

	public synchronized QueryResult orb_rpc_fetchAttachmentIsReferencedBy(RPCHeaderHolder hdr, Attachment attachment, int limit, int workClassId,
			String wobNum) throws VWException
	{
		Region r = begin(hdr);
		List ws = referencing(r, attachment);
		List res = new ArrayList();
		for (int i = 0; i < ws.size() && (limit <= 0 || res.size() < limit); i++)
			res.add(element(r, (WorkObj) ws.get(i)));
		return new QueryResult((WorkElement[]) res.toArray(new WorkElement[0]), true);
	}

	public synchronized boolean orb_rpc_deleteInjectSession(RPCHeaderHolder hdr, String rosterName, String sessionName) throws VWException
	{
		begin(hdr);
		return false;
	}

	//=== users and participants ====================================================================

	public synchronized void orb_rpc_saveUserInfo(RPCHeaderHolder hdr, EnvironmentData userInfo) throws VWException
	{
		Region r = begin(hdr);
		userInfo.PEId = participantId(userInfo.shortName, true);
		userInfo.timeStamp = (int) (System.currentTimeMillis() / 1000);
		r.users.put(userInfo.shortName.toUpperCase(), userInfo);
	}

	public synchronized EnvironmentData[] orb_rpc_fetchUserInfo(RPCHeaderHolder hdr, String[] userNames) throws VWException
	{
		Region r = begin(hdr);
		EnvironmentData[] res = new EnvironmentData[userNames.length];
		for (int i = 0; i < userNames.length; i++) {
			res[i] = (EnvironmentData) r.users.get(userNames[i].toUpperCase());
			if (res[i] == null)
				res[i] = new EnvironmentData(userNames[i], participantId(userNames[i], false), new StringAndFValue[0], 0);
		}
		return res;
	}

	public synchronized void orb_rpc_deleteUserInfo(RPCHeaderHolder hdr, String userName) throws VWException
	{
		if (begin(hdr).users.remove(userName.toUpperCase()) == null)
			throw error(ERR_NOT_FOUND, "No user record for " + userName + ".");
	}

	public synchronized EnvironmentData[] orb_rpc_fetchUserEnvironmentRecords(RPCHeaderHolder hdr, int maxBufferSize, String startUserName,
			BooleanHolder queryIsOver, boolean throwException) throws VWException
	{
		Region r = begin(hdr);
		List res = new ArrayList();
		boolean started = startUserName == null || startUserName.length() == 0;
		Iterator it = r.users.values().iterator();
		while (it.hasNext() && (maxBufferSize <= 0 || res.size() < maxBufferSize)) {
			EnvironmentData e = (EnvironmentData) it.next();
			if (started)
				res.add(e);
			else
				started = e.shortName.equalsIgnoreCase(startUserName);
		}
		queryIsOver.value = !it.hasNext();
		return (EnvironmentData[]) res.toArray(new EnvironmentData[0]);
	}

	public synchronized boolean orb_rpc_recoverUser(RPCHeaderHolder hdr, String userName, String[] queueNames) throws VWException
	{
		Region r = begin(hdr);
		boolean any = false;
		for (Iterator it = r.wobs.values().iterator(); it.hasNext(); ) {
			WorkObj w = (WorkObj) it.next();
			if (userName.equalsIgnoreCase(w.lockedBy) && (Arrays.asList(queueNames).contains(w.queue) || Arrays.asList(queueNames).contains(listed(r, w.queue)))) {
				w.lockedBy = null;
				setSystemFields(w, null);
				any = true;
			}
		}
		return any;
	}

	public synchronized ParticipantStruct[] orb_rpc_convertSecurityIdstoNames(RPCHeaderHolder hdr, int[] ids) throws VWException
	{
		begin(hdr);
		ParticipantStruct[] res = new ParticipantStruct[ids.length];
		for (int i = 0; i < ids.length; i++) {
			String n = (String) m_participantNames.get(Integer.valueOf(ids[i]));
			res[i] = new ParticipantStruct("", n == null ? "" : n, n == null ? "" : n, n == null ? "" : n, "", ids[i], n == null ? 0 : 1);
		}
		return res;
	}

	public synchronized int[] orb_rpc_convertSecurityNamestoIds(RPCHeaderHolder hdr, String[] names, boolean assignId) throws VWException
	{
		begin(hdr);
		int[] res = new int[names.length];
		for (int i = 0; i < names.length; i++)
			res[i] = names[i] == null ? 0 : participantId(names[i], assignId);
		return res;
	}

	//=== application spaces, roles, work baskets, step processors ==================================

	private ApplicationSpaceInfo appSpace(Region r, String name)
	{
		for (int i = 0; r.config != null && r.config.appSpaces != null && i < r.config.appSpaces.length; i++)
			if (r.config.appSpaces[i].name.equals(name))
				return r.config.appSpaces[i];
		return null;
	}

	private RoleDefinitionInfo roleDef(Region r, String appSpace, String role) throws VWException
	{
		ApplicationSpaceInfo a = appSpace(r, appSpace);
		for (int i = 0; a != null && a.roles != null && i < a.roles.length; i++)
			if (a.roles[i].name.equals(role))
				return a.roles[i];
		throw error(ERR_NOT_FOUND, "Role " + role + " does not exist in application space " + appSpace + ".");
	}

	private static boolean isMember(RoleDefinitionInfo d, String user, String[] groups)
	{
		for (int i = 0; d.members != null && i < d.members.length; i++) {
			String m = d.members[i].participantName;
			if (m.equalsIgnoreCase(user))
				return true;
			for (int j = 0; groups != null && j < groups.length; j++)
				if (m.equalsIgnoreCase(groups[j]))
					return true;
		}
		return false;
	}

	private static Role role(String appSpace, RoleDefinitionInfo d)
	{
		return new Role(d.revision, d.name, d.description, d.homePageURL, d.attributes == null ? new StringAndFValue[0] : d.attributes,
			appSpace, d.workbaskets == null ? new StringAndString[0] : d.workbaskets, d.objId);
	}

	public synchronized ParticipantStruct[] orb_rpc_fetchRoleParticipants(RPCHeaderHolder hdr, String appSpaceName, String roleName,
			String[] groupMembership, boolean isRunTimeCaller) throws VWException
	{
		RoleDefinitionInfo d = roleDef(begin(hdr), appSpaceName, roleName);
		return d.members == null ? new ParticipantStruct[0] : d.members;
	}

	public synchronized Role orb_rpc_fetchMyRole(RPCHeaderHolder hdr, String roleName, String appSpaceName, String[] groupMembership) throws VWException
	{
		RoleDefinitionInfo d = roleDef(begin(hdr), appSpaceName, roleName);
		if (!isMember(d, hdr.value.userName, groupMembership))
			throw error(ERR_SECURITY, hdr.value.userName + " is not a member of role " + roleName + ".");
		return role(appSpaceName, d);
	}

	public synchronized Role[] orb_rpc_fetchMyRoles(RPCHeaderHolder hdr, String appSpaceName, String[] groupMembership) throws VWException
	{
		Region r = begin(hdr);
		List res = new ArrayList();
		ApplicationSpaceInfo a = appSpace(r, appSpaceName);
		for (int i = 0; a != null && a.roles != null && i < a.roles.length; i++)
			if (isMember(a.roles[i], hdr.value.userName, groupMembership))
				res.add(role(appSpaceName, a.roles[i]));
		return (Role[]) res.toArray(new Role[0]);
	}

	private WorkBasket[] basketsOf(Region r, String queue, String[] names)
	{
		List res = new ArrayList();
		QueueDefinition q = (QueueDefinition) r.queues.get(queue);
		for (int i = 0; q != null && q.workBaskets != null && i < q.workBaskets.length; i++)
			if (names == null || Arrays.asList(names).contains(q.workBaskets[i].name))
				res.add(new WorkBasket(q.workBaskets[i]));
		return (WorkBasket[]) res.toArray(new WorkBasket[0]);
	}

	public synchronized WorkBasket orb_rpc_fetchMyWorkBasket(RPCHeaderHolder hdr, String appSpaceName, String roleName, int queueClassId,
			String workBasketName, String[] groupMembership) throws VWException
	{
		Region r = begin(hdr);
		WorkBasket[] b = basketsOf(r, nameOfView(r, 0, queueClassId, null), new String[] {workBasketName});
		if (b.length == 0)
			throw error(ERR_NOT_FOUND, "Work basket " + workBasketName + " does not exist.");
		return b[0];
	}

	public synchronized WorkBasket[] orb_rpc_fetchMyWorkBaskets(RPCHeaderHolder hdr, String appSpaceName, String roleName, String[] groupMembership) throws VWException
	{
		Region r = begin(hdr);
		RoleDefinitionInfo d = roleDef(r, appSpaceName, roleName);
		List res = new ArrayList();
		for (int i = 0; d.workbaskets != null && i < d.workbaskets.length; i++)
			res.addAll(Arrays.asList(basketsOf(r, d.workbaskets[i].k, new String[] {d.workbaskets[i].v})));
		return (WorkBasket[]) res.toArray(new WorkBasket[0]);
	}

	public synchronized WorkBasket[] orb_rpc_fetchWorkBasketsFromQueue(RPCHeaderHolder hdr, int queueClassId, String[] workBasketNames) throws VWException
	{
		Region r = begin(hdr);
		return basketsOf(r, nameOfView(r, 0, queueClassId, null), workBasketNames.length == 0 ? null : workBasketNames);
	}

	private StepProcessorInfo[] stepProcessors(Region r)
	{
		if (r.config != null && r.config.stepProcessors != null && r.config.stepProcessors.length > 0)
			return r.config.stepProcessors;
		// the default launch (1) and step (2) processors: Java (64), shown by web application 1
		return new StepProcessorInfo[] {
			new StepProcessorInfo(1, 1, "Launch Step Processor", 64, new StringAndLong[] {new StringAndLong("launch", 1)}, 800, 600, "standin.pe.LaunchStepProcessor"),
			new StepProcessorInfo(2, 2, "Step Processor", 64, new StringAndLong[] {new StringAndLong("step", 1)}, 800, 600, "step")};
	}

	/** The old entries with those of the same key (a public field) replaced and the new ones added. */
	private static Object[] merged(Object[] old, Object[] changed, String key)
	{
		Map m = new LinkedHashMap();
		try {
			for (int i = 0; old != null && i < old.length; i++)
				m.put(old[i].getClass().getField(key).get(old[i]), old[i]);
			for (int i = 0; changed != null && i < changed.length; i++)
				m.put(changed[i].getClass().getField(key).get(changed[i]), changed[i]);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Object[] res = (Object[]) java.lang.reflect.Array.newInstance(changed != null ? changed.getClass().getComponentType()
			: old.getClass().getComponentType(), m.size());
		return m.values().toArray(res);
	}

	public synchronized StepProcessorInfo[] orb_rpc_getStepProcessorList(RPCHeaderHolder hdr, int processorType, int productId) throws VWException
	{
		StepProcessorInfo[] all = stepProcessors(begin(hdr));
		List res = new ArrayList();
		for (int i = 0; i < all.length; i++)
			// the client asks with a set of bits (1 launch, 2 step, 15 all)
			if (processorType <= 0 || (all[i].ProcessorType & processorType) != 0)
				res.add(all[i]);
		return (StepProcessorInfo[]) res.toArray(new StepProcessorInfo[0]);
	}

	public synchronized StepProcessorInfo orb_rpc_getLaunchStepProcessor(RPCHeaderHolder hdr, String workflowIdentifier, int productId) throws VWException
	{
		Region r = begin(hdr);
		workClass(r, workflowIdentifier);
		return stepProcessors(r)[0];
	}

	public synchronized StepProcessorInfo orb_rpc_getStepProcessorByName(RPCHeaderHolder hdr, String processName, int productId) throws VWException
	{
		StepProcessorInfo[] all = stepProcessors(begin(hdr));
		for (int i = 0; i < all.length; i++)
			if (all[i].Name.equals(processName))
				return all[i];
		throw error(ERR_NULL_RETURN, "No step processor named " + processName + ".");
	}

	public synchronized StepProcessorInfo orb_rpc_getStepProcessorById(RPCHeaderHolder hdr, int processorId, int productId) throws VWException
	{
		StepProcessorInfo[] all = stepProcessors(begin(hdr));
		for (int i = 0; i < all.length; i++)
			if (all[i].id == processorId)
				return all[i];
		throw error(ERR_NULL_RETURN, "No step processor with id " + processorId + ".");
	}
}

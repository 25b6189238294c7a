/*
 * Translates PERPC IDL structures to and from the workflow API objects. Inbound, it rebuilds
 * definitions for queues, rosters, logs, in-baskets, application spaces, roles and signatures,
 * many of them through construct, which reaches non-public constructors by reflection. Outbound,
 * it fills IDL structures and replaces null arrays and strings with empty ones.
 * SystemConfigInfoToVWSystemConfigInfo and makeORBConfigFromJavaConfig carry a whole configuration
 * and fan out to the per-table helpers. Attribute tables on every level go through
 * attributesToHashtable and hashtableToAttributes, and from there through the FValue converters.
 */
package filenet.pe.peorb.client;

import filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfo;
import filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult;
import filenet.pe.peorb.FileNet_PERPC.ConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.EnvironmentData;
import filenet.pe.peorb.FileNet_PERPC.FValue;
import filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition;
import filenet.pe.peorb.FileNet_PERPC.Field;
import filenet.pe.peorb.FileNet_PERPC.IndexDefinition;
import filenet.pe.peorb.FileNet_PERPC.FieldType;
import filenet.pe.peorb.FileNet_PERPC.LogDefinition;
import filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition;
import filenet.pe.peorb.FileNet_PERPC.OperationDefinition;
import filenet.pe.peorb.FileNet_PERPC.ParticipantStruct;
import filenet.pe.peorb.FileNet_PERPC.QueryResult;
import filenet.pe.peorb.FileNet_PERPC.QueueDefinition;
import filenet.pe.peorb.FileNet_PERPC.Role;
import filenet.pe.peorb.FileNet_PERPC.RoleDefinitionInfo;
import filenet.pe.peorb.FileNet_PERPC.RosterDefinition;
import filenet.pe.peorb.FileNet_PERPC.SingleValue;
import filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo;
import filenet.pe.peorb.FileNet_PERPC.StringAndLong;
import filenet.pe.peorb.FileNet_PERPC.StringAndString;
import filenet.pe.peorb.FileNet_PERPC.StringAndFValue;
import filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.WorkBasket;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinition;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition;
import filenet.pe.peorb.FileNet_PERPC.WorkElement;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectId;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.WorkfloSignature;
import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWMilestoneDefinition;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWServerException;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.api.VWTableDefinition;
import filenet.vw.api.VWWorkBasketColumnDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.api.VWWorkBasketFilterDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWField;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;
import filenet.vw.server.WorkBasketRef;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Converts between the IDL structures of the PERPC interface and the API's own objects, in both
 * directions, for ORBSession. Field values travel as FValue unions: a single value, or an array of
 * single values, tagged with its FieldType; times travel as seconds since 1970.
 */
class ORBUtility
{
	protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");
	static final String m_className = "ORBUtility";

	//==============================================================================================
	// server exceptions
	//==============================================================================================

	/**
	 * The server's exception becomes a VWServerException that carries the server's text and error
	 * tuple.
	 */
	static VWException mapServerException(filenet.pe.peorb.FileNet_PERPC.VWException serverEx)
	{
		// Without error text, the message is the tuple number itself, so tuple 1234 with null text
		// reads "1234". The tuple is also passed on as a Long.
		return new VWServerException("server.exception", "{0}", new Long(serverEx.errorTuple),
			serverEx.errorTxt == null ? String.valueOf(serverEx.errorTuple) : serverEx.errorTxt);
	}

	/**
	 * Each result is the VWWorkObjectID the server saved, a VWServerException for the item that
	 * failed, or null for an empty slot.
	 */
	static Object[] convertWorkObjectIdOrVWExeption(WorkObjectIdOrVWExeption[] objres) throws VWException
	{
		// objres must not be null, and each slot of the answer matches the slot at the same index.
		Object[] res = new Object[objres.length];
		for (int i = 0; i < objres.length; i++) {
			// Tag 0 reads the wobid branch and tag 1 the err branch, as the accessor used in each
			// case shows.
			switch (objres[i].discriminator().value()) {
				case 0:
					res[i] = getWorkObjectId(objres[i].wobid());
					break;
				case 1:
					// The message joins tuple and text, so tuple 42 with the text locked gives "42
					// : locked". A null text prints as "null".
					res[i] = new VWServerException("server.unlockSave.exception", objres[i].err().errorTuple + " : " + objres[i].err().errorTxt,
						new Long(objres[i].err().errorTuple));
					break;
				default:
					res[i] = null;
			}
		}
		return res;
	}

	//==============================================================================================
	// configuration
	//==============================================================================================

	static VWConfigResult updateConfigResultFromConfigHdrResult(VWConfigResult res, ConfigHdrResult hdr)
	{
		// res is filled in place and also returned. A null config array in hdr stays null on res.
		res.setRosterConfigs(configInfos(hdr.rosterConfigs));
		res.setQueueConfigs(configInfos(hdr.queueConfigs));
		res.setWorkClassConfigs(configInfos(hdr.workClassConfigs));
		res.setNCHServerName(hdr.NCHServerName);
		res.setDBType(hdr.dbType);
		res.setIsolatedRegionDefaultWebApp(hdr.webAppDefault);
		res.setSystemWideFlag(hdr.systemWideFlag);
		return res;
	}

	private static VWConfigInfo[] configInfos(ConfigInfo[] c)
	{
		// A null array stays null here, unlike most converters below, which turn null into an
		// empty array.
		if (c == null)
			return null;
		VWConfigInfo[] res = new VWConfigInfo[c.length];
		for (int i = 0; i < c.length; i++) {
			InetAddress addr = null;
			try {
				// Only a non-empty address is looked up. getByName may ask the name service, so
				// this step can wait on the network.
				if (c[i].serverAddress != null && c[i].serverAddress.length() > 0)
					addr = InetAddress.getByName(c[i].serverAddress);
			} catch (Exception e) {
				// an address that does not resolve is left out
			}
			res[i] = new VWConfigInfo(c[i].name, c[i].serverId, c[i].classId, c[i].viewId, addr, c[i].queueFlag, c[i].queueType,
				c[i].isConnectorQueue);
		}
		return res;
	}

	static VWSystemConfigInfo SystemConfigInfoToVWSystemConfigInfo(SystemConfigInfo c) throws VWException
	{
		VWSystemConfigInfo res = new VWSystemConfigInfo();
		// Each null sequence from the server becomes an empty array, so the setters never receive
		// null.
		int n = c.queueDefs == null ? 0 : c.queueDefs.length;
		VWQueueDefinition[] q = new VWQueueDefinition[n];
		for (int i = 0; i < n; i++)
			q[i] = makeVWQueueDefinition(c.queueDefs[i]);
		res.setQueueDefinitions(q);
		n = c.rosterDefs == null ? 0 : c.rosterDefs.length;
		VWRosterDefinition[] r = new VWRosterDefinition[n];
		for (int i = 0; i < n; i++)
			r[i] = makeVWRosterDefinition(c.rosterDefs[i]);
		res.setRosterDefinitions(r);
		n = c.logDefs == null ? 0 : c.logDefs.length;
		VWLogDefinition[] l = new VWLogDefinition[n];
		for (int i = 0; i < n; i++)
			l[i] = makeVWLogDefinition(c.logDefs[i]);
		res.setLogDefinitions(l);
		// The queues must be converted before this call, because the application spaces look up
		// their roles' in-baskets among these queue definitions.
		res.setApplicationSpaceDefinitions(makeVWApplicationSpaces(c.appSpaces, q));
		n = c.stepProcessors == null ? 0 : c.stepProcessors.length;
		VWStepProcessorInfoDefinition[] sp = new VWStepProcessorInfoDefinition[n];
		for (int i = 0; i < n; i++)
			sp[i] = new VWStepProcessorInfoDefinition(StepProcessortoVWStepProcessor(c.stepProcessors[i]));
		res.setStepProcessorInfoDefinitions(sp);
		res.setLoggingState(c.loggingState);
		res.setMaxDBOperations(c.maxDBOperations);
		res.setMaxInstructions(c.maxInstructions);
		n = c.serverIDs == null ? 0 : c.serverIDs.length;
		Integer[] ids = new Integer[n];
		// Each int server id is boxed so the list fits the Integer[] the setter takes.
		for (int i = 0; i < n; i++)
			ids[i] = new Integer(c.serverIDs[i]);
		res.setServerIDs(ids);
		res.setStatisticsCollection(c.statisticsCollection);
		res.setTrackAttachmentReferences(c.trackAttachmentReferences);
		res.setAttributes(attributesToHashtable(c.attributes));
		return res;
	}

	static SystemConfigInfo makeORBConfigFromJavaConfig(VWSystemConfigInfo c) throws VWException
	{
		SystemConfigInfo res = new SystemConfigInfo();
		VWQueueDefinition[] q = c.getQueueDefinitions();
		// Null arrays from the API become sequences of length 0, and text turns null strings into
		// empty ones, so the IDL structure is never handed null.
		res.queueDefs = new QueueDefinition[q == null ? 0 : q.length];
		for (int i = 0; i < res.queueDefs.length; i++)
			res.queueDefs[i] = new QueueDefinition(q[i].getName(), text(q[i].getDescription()), q[i].getQueueType(), exposedFields(q[i]),
				indexes(q[i]), tableAttributes(q[i]), workBaskets(q[i]));
		// The connector flag and the operations are set in a second pass, because the
		// QueueDefinition constructor above does not take them.
		for (int i = 0; i < res.queueDefs.length; i++) {
			res.queueDefs[i].isConnectorQueue = q[i].getIsConnectorQueue();
			res.queueDefs[i].operations = operations(q[i]);
		}
		VWRosterDefinition[] r = c.getRosterDefinitions();
		res.rosterDefs = new RosterDefinition[r == null ? 0 : r.length];
		for (int i = 0; i < res.rosterDefs.length; i++)
			res.rosterDefs[i] = new RosterDefinition(r[i].getName(), text(r[i].getDescription()), exposedFields(r[i]), indexes(r[i]),
				tableAttributes(r[i]));
		VWLogDefinition[] l = c.getLogDefinitions();
		res.logDefs = new LogDefinition[l == null ? 0 : l.length];
		for (int i = 0; i < res.logDefs.length; i++)
			res.logDefs[i] = new LogDefinition(l[i].getName(), text(l[i].getDescription()), exposedFields(l[i]), indexes(l[i]),
				tableAttributes(l[i]));
		// Application spaces, step processors and the system attributes each have their own
		// converter below.
		res.appSpaces = applicationSpaces(c.getApplicationSpaceDefinitions());
		res.stepProcessors = stepProcessors(c.getStepProcessorInfoDefinitions());
		res.attributes = hashtableToAttributes(c.getAttributes());
		res.loggingState = c.getLoggingState();
		res.maxDBOperations = c.getMaxDBOperations();
		res.maxInstructions = c.getMaxInstructions();
		Integer[] ids = c.getServerIDs();
		res.serverIDs = new int[ids == null ? 0 : ids.length];
		for (int i = 0; i < res.serverIDs.length; i++)
			res.serverIDs[i] = ids[i].intValue();
		res.statisticsCollection = c.getStatisticsCollection();
		res.trackAttachmentReferences = c.getTrackAttachmentReferences();
		return res;
	}

	private static String text(String s)
	{
		return s == null ? "" : s;
	}

	private static ExposedFieldDefinition[] exposedFields(VWTableDefinition t) throws VWException
	{
		// The queue, roster and log converters all share this method; a table without fields gives
		// an empty array.
		filenet.vw.api.VWExposedFieldDefinition[] f = t.getFields();
		ExposedFieldDefinition[] res = new ExposedFieldDefinition[f == null ? 0 : f.length];
		for (int i = 0; i < res.length; i++)
			res[i] = exposedField(f[i]);
		return res;
	}

	private static ExposedFieldDefinition exposedField(VWExposedFieldDefinition f) throws VWException
	{
		// Null source names and prompts go out as empty strings; the other members are copied as
		// they are.
		return new ExposedFieldDefinition(f.getName(), f.getFieldType(), f.getLength(), f.isSystemField(), f.isMandatorySystemField(),
			text(f.getSourceName()), f.getFieldSourceType(), text(f.getPrompt()));
	}

	private static IndexDefinition[] indexes(VWTableDefinition t) throws VWException
	{
		filenet.vw.api.VWIndexDefinition[] x = t.getIndexes();
		IndexDefinition[] res = new IndexDefinition[x == null ? 0 : x.length];
		// Each index keeps its field names, its system flag and its mandatory flag.
		for (int i = 0; i < res.length; i++)
			res[i] = new IndexDefinition(x[i].getName(), x[i].getFieldNames(), x[i].isSystemIndex(), x[i].isMandatorySystemIndex());
		return res;
	}

	private static StringAndFValue[] tableAttributes(VWTableDefinition t) throws VWException
	{
		return attributes(t.getAttributeInfo());
	}

	/**
	 * The queue's operations; each parameter is a Field with its type, array flag and mode, its
	 * value expression as a string value and its description as the display string.
	 */
	private static OperationDefinition[] operations(VWQueueDefinition q) throws VWException
	{
		VWOperationDefinition[] ops = q.getOperations();
		OperationDefinition[] res = new OperationDefinition[ops == null ? 0 : ops.length];
		for (int i = 0; i < res.length; i++) {
			VWParameterDefinition[] p = ops[i].getParameterDefinitions();
			Field[] f = new Field[p == null ? 0 : p.length];
			for (int j = 0; j < f.length; j++)
				f[j] = new Field(p[j].getName(), ObjectToFValue(VWFieldType.FIELD_TYPE_STRING, p[j].getValue()), p[j].getDataType(), false,
					p[j].getIsArray(), p[j].getMode(), false, new boolean[0], text(p[j].getDescription()));
			res[i] = new OperationDefinition(ops[i].getName(), text(ops[i].getDescription()), f, attributes(ops[i].getAttributeInfo()));
		}
		return res;
	}

	private static StringAndFValue[] attributes(VWAttributeInfo a) throws VWException
	{
		// Attributes whose value is null are skipped because a Hashtable cannot hold null. A null
		// info gives an empty array.
		Hashtable h = new Hashtable();
		String[] names = a == null ? null : a.getAttributeNames();
		for (int i = 0; names != null && i < names.length; i++)
			if (a.getFieldValue(names[i]) != null)
				h.put(names[i], a.getFieldValue(names[i]));
		return hashtableToAttributes(h);
	}

	/**
	 * The definition classes are built through their own (non public) constructors; the fields and
	 * indexes, the system's too (the commit sends them back), are added to them.
	 */
	static VWQueueDefinition makeVWQueueDefinition(QueueDefinition d) throws VWException
	{
		// construct matches the name and the Integer queue type against a non-public constructor;
		// the Integer can stand for an int parameter.
		VWQueueDefinition q = (VWQueueDefinition) construct(VWQueueDefinition.class, new Object[] {d.name, new Integer(d.queueType)});
		q.setIsConnectorQueue(d.isConnectorQueue);
		// fillTable resets the changed flag once, before the operations exist, which is why it is
		// reset again after them.
		fillTable(q, d.description, d.exposedFields, d.indexes, d.attributes);
		for (int i = 0; d.operations != null && i < d.operations.length; i++) {
			VWOperationDefinition op = q.createOperation(d.operations[i].name);
			op.setDescription(d.operations[i].description);
			for (int j = 0; d.operations[i].parameters != null && j < d.operations[i].parameters.length; j++) {
				Field f = d.operations[i].parameters[j];
				VWParameterDefinition p = (VWParameterDefinition) construct(VWParameterDefinition.class, new Object[] {f.name,
					Integer.valueOf(f.mode), Integer.valueOf(f.fieldType), Boolean.valueOf(f.isArray), f.displayString});
				// The parameter keeps its value as text, so an Integer 5 becomes "5". A value that
				// converts to null leaves the parameter without one.
				Object v = FieldValuetoVWObject(f.value, 0);
				if (v != null)
					p.setValue(v.toString());
				op.createParameter(p);
			}
			// Operation attributes are copied key by key into the attribute info that the new
			// operation already has.
			Hashtable a = attributesToHashtable(d.operations[i].attributes);
			for (Enumeration e = a.keys(); e.hasMoreElements();) {
				String k = (String) e.nextElement();
				op.getAttributeInfo().setFieldValue(k, a.get(k));
			}
		}
		// Adding operations would otherwise leave the freshly read queue marked as changed. The
		// in-baskets below are added after this reset.
		q.setHasChanged(false);
		for (int i = 0; d.workBaskets != null && i < d.workBaskets.length; i++) {
			filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition b = d.workBaskets[i];
			VWWorkBasketDefinition w = q.createWorkBasketDefinition(b.name);
			w.setDescription(b.description);
			w.setQueryFilterString(b.queueQueryFilter);
			// An empty index name is not applied, so the in-basket keeps whatever index it starts
			// with.
			if (b.indexName != null && b.indexName.length() > 0)
				w.setIndexName(b.indexName);
			for (int j = 0; b.columns != null && j < b.columns.length; j++) {
				// tableField reuses the queue's own exposed field of that name when there is one,
				// so the column points at the field object that the queue holds.
				VWWorkBasketColumnDefinition c = w.createWorkBasketColumnDefinition(b.columns[j].prompt, tableField(q, b.columns[j].field));
				c.setSortable(b.columns[j].sortable);
				if (b.columns[j].indexName != null && b.columns[j].indexName.length() > 0)
					c.setIndexName(b.columns[j].indexName);
				c.setAttributeInfo(new VWAttributeInfo(attributesToHashtable(b.columns[j].attributes)));
			}
			fillWorkBasket(w, b, q);
		}
		return q;
	}

	/**
	 * The in-basket with its columns, filters and content filter; its queue (and the queue's fields
	 * the columns name) is joined to it by initFromOrb.
	 */
	private static VWWorkBasketDefinition makeVWWorkBasketDefinition(filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition b)
			throws VWException
	{
		VWWorkBasketDefinition w = new VWWorkBasketDefinition(b.name, null);
		w.setDescription(b.description);
		// Empty strings from the IDL structure become null here, whereas makeVWQueueDefinition
		// applies the filter string as it comes.
		w.setQueryFilterString(nonEmpty(b.queueQueryFilter));
		w.setIndexName(nonEmpty(b.indexName));
		int n = b.columns == null ? 0 : b.columns.length;
		VWWorkBasketColumnDefinition[] columns = new VWWorkBasketColumnDefinition[n];
		for (int j = 0; j < n; j++)
			columns[j] = (VWWorkBasketColumnDefinition) construct(VWWorkBasketColumnDefinition.class, new Object[] {b.columns[j].prompt,
				b.columns[j].field.fieldName, Boolean.valueOf(b.columns[j].sortable), nonEmpty(b.columns[j].indexName),
				new VWAttributeInfo(attributesToHashtable(b.columns[j].attributes))});
		w.setWorkBasketColumnDefinitions(columns);
		// With no queue, each filter's search field is built from its IDL definition.
		fillWorkBasket(w, b, null);
		return w;
	}

	/** The in-basket's filters, on the fields of queue q (as read when q is null), and its attributes. */
	private static void fillWorkBasket(VWWorkBasketDefinition w, filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition b, VWTableDefinition q)
			throws VWException
	{
		for (int j = 0; b.adHocFilters != null && j < b.adHocFilters.length; j++) {
			VWWorkBasketFilterDefinition f = w.createWorkBasketFilterDefinition(b.adHocFilters[j].name);
			f.setPrompt(b.adHocFilters[j].prompt);
			f.setDescription(b.adHocFilters[j].description);
			// The operator travels as a string: parseInt turns "3" into 3, and turns non-numeric
			// or null text into 0.
			f.setSearchField(tableField(q, b.adHocFilters[j].field), parseInt(b.adHocFilters[j].operator));
			f.setAttributeInfo(new VWAttributeInfo(attributesToHashtable(b.adHocFilters[j].attributes)));
		}
		w.setAttributeInfo(new VWAttributeInfo(attributesToHashtable(b.attributes)));
	}

	private static String nonEmpty(String s)
	{
		return s == null || s.length() == 0 ? null : s;
	}

	static VWRosterDefinition makeVWRosterDefinition(RosterDefinition d) throws VWException
	{
		// Rosters and logs take only a name in their constructor; everything else comes from
		// fillTable.
		VWRosterDefinition r = (VWRosterDefinition) construct(VWRosterDefinition.class, new Object[] {d.name});
		fillTable(r, d.description, d.exposedFields, d.indexes, d.attributes);
		return r;
	}

	static VWLogDefinition makeVWLogDefinition(LogDefinition d) throws VWException
	{
		VWLogDefinition l = (VWLogDefinition) construct(VWLogDefinition.class, new Object[] {d.name});
		fillTable(l, d.description, d.exposedFields, d.indexes, d.attributes);
		return l;
	}

	private static void fillTable(VWTableDefinition t, String description, ExposedFieldDefinition[] fields, IndexDefinition[] indexes,
			StringAndFValue[] attributes) throws VWException
	{
		t.setDescription(description);
		// A field whose name the table already has is skipped, so fields listed twice, or already
		// in the table, are not added again. A new system field keeps its full definition, while a
		// new user field is made from its name, type and length alone.
		for (int i = 0; fields != null && i < fields.length; i++)
			if (!t.hasFieldName(fields[i].fieldName) && fields[i].isSystemField)
				t.createFieldDefinitions(new VWExposedFieldDefinition[] {exposedField(fields[i])});
			else if (!t.hasFieldName(fields[i].fieldName))
				t.createFieldDefinition(fields[i].fieldName, fields[i].type, fields[i].length);
		// Each index is created, and its mandatory flag is then set on the definition that
		// createIndexDefinition returns.
		for (int i = 0; indexes != null && i < indexes.length; i++)
			t.createIndexDefinition(indexes[i].indexName, indexes[i].fieldNames, indexes[i].isSystemIndex)
				.setMandatorySystemIndex(indexes[i].isMandatorySystemIndex);
		t.setAttributeInfo(new VWAttributeInfo(attributesToHashtable(attributes)));
		// as fetched, the definition has no changes of its own
		t.setHasChanged(false);
	}

	/**
	 * Calls the first declared constructor whose parameters take the given arguments, whatever its
	 * access.
	 */
	private static Object construct(Class cls, Object[] args) throws VWException
	{
		// getDeclaredConstructors returns the constructors in no particular order, so when two
		// constructors accept the same arguments, which one runs is not fixed.
		Constructor[] cs = cls.getDeclaredConstructors();
		for (int i = 0; i < cs.length; i++) {
			Class[] p = cs[i].getParameterTypes();
			if (p.length != args.length)
				continue;
			boolean ok = true;
			for (int j = 0; j < p.length && ok; j++)
				ok = args[j] == null ? !p[j].isPrimitive() : box(p[j]).isInstance(args[j]);
			if (!ok)
				continue;
			try {
				// setAccessible lets a private or package-private constructor be called from this
				// class.
				cs[i].setAccessible(true);
				return cs[i].newInstance(args);
			} catch (Exception e) {
				// Any reflection failure, including an exception thrown by the constructor itself,
				// comes back wrapped in a VWException.
				throw new VWException(e);
			}
		}
		throw new VWException("orb.utility.noConstructor", "No constructor of {0} takes these values.", cls.getName());
	}

	private static Class box(Class c)
	{
		// Only int, long, boolean and double are mapped. Any other primitive, such as float, stays
		// primitive, isInstance is then false, and a constructor with such a parameter never
		// matches a non-null argument.
		if (c == Integer.TYPE) return Integer.class;
		if (c == Long.TYPE) return Long.class;
		if (c == Boolean.TYPE) return Boolean.class;
		if (c == Double.TYPE) return Double.class;
		return c;
	}

	//==============================================================================================
	// in-baskets, application spaces and step processors of the configuration
	//==============================================================================================

	private static filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition[] workBaskets(VWQueueDefinition q) throws VWException
	{
		// Each in-basket goes out with its columns, its filters, its revision and object id, and
		// the name of the queue it belongs to.
		VWWorkBasketDefinition[] w = q.getWorkBasketDefinitions();
		filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition[] res = new filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition[w == null ? 0 : w.length];
		for (int i = 0; i < res.length; i++) {
			VWWorkBasketColumnDefinition[] c = w[i].getWorkBasketColumnDefinitions();
			WorkBasketColumnDefinition[] columns = new WorkBasketColumnDefinition[c == null ? 0 : c.length];
			for (int j = 0; j < columns.length; j++)
				columns[j] = new WorkBasketColumnDefinition(text(c[j].getPrompt()), exposedField(c[j].getColumn()), c[j].isSortable(),
					text(c[j].getIndexName()), attributes(c[j].getAttributeInfo()));
			VWWorkBasketFilterDefinition[] f = w[i].getWorkBasketFilterDefinitions();
			WorkBasketFilterDefinition[] filters = new WorkBasketFilterDefinition[f == null ? 0 : f.length];
			for (int j = 0; j < filters.length; j++)
				filters[j] = new WorkBasketFilterDefinition(f[j].getAuthoredName(), text(f[j].getPrompt()), exposedField(f[j].getSearchField()),
					Integer.toString(f[j].getOperator()), text(f[j].getDescription()), attributes(f[j].getAttributeInfo()));
			res[i] = new filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition(w[i].getName(), text(w[i].getDescription()),
				text(w[i].getIndexName()), text(w[i].getQueryFilterString()), columns, filters, attributes(w[i].getAttributeInfo()),
				w[i].getRevision(), q.getName(), w[i].getObjId());
		}
		return res;
	}

	/** The exposed field of the queue that an in-basket column or filter shows (made as read when not there or no queue). */
	private static VWExposedFieldDefinition tableField(VWTableDefinition t, ExposedFieldDefinition e) throws VWException
	{
		VWExposedFieldDefinition f = t == null ? null : t.getField(e.fieldName);
		return f != null ? f : exposedField(e);
	}

	/** The exposed field as read from the server (a system field stays one). */
	private static VWExposedFieldDefinition exposedField(ExposedFieldDefinition e) throws VWException
	{
		// The field name also serves as the source name, and the source type follows the system
		// flag.
		return (VWExposedFieldDefinition) construct(VWExposedFieldDefinition.class, new Object[] {e.fieldName,
			new Integer(e.type), new Integer(e.length), Boolean.valueOf(e.isSystemField), e.fieldName, new Integer(e.isSystemField
				? VWTableDefinition.SOURCE_TYPE_SYSTEM_FIELD : VWTableDefinition.SOURCE_TYPE_DATA_FIELD)});
	}

	private static ApplicationSpaceInfo[] applicationSpaces(VWApplicationSpaceDefinition[] a) throws VWException
	{
		ApplicationSpaceInfo[] res = new ApplicationSpaceInfo[a == null ? 0 : a.length];
		for (int i = 0; i < res.length; i++) {
			VWRoleDefinition[] r = a[i].getRoleDefinitions();
			RoleDefinitionInfo[] roles = new RoleDefinitionInfo[r == null ? 0 : r.length];
			for (int j = 0; j < roles.length; j++) {
				VWWorkBasketDefinition[] w = r[j].getWorkBasketDefinitions();
				StringAndString[] refs = new StringAndString[w == null ? 0 : w.length];
				for (int k = 0; k < refs.length; k++)
					refs[k] = new StringAndString(w[k].getQueueName(), w[k].getName());
				// Role members become participant structs that carry names only, and the two
				// trailing numbers go out as 0.
				roles[j] = new RoleDefinitionInfo(r[j].getName(), text(r[j].getDescription()), text(r[j].getHomePageURL()),
					participants(r[j].getRoleParticipantNames()), refs, attributes(r[j].getAttributeInfo()), 0, 0);
			}
			// Write security becomes name-only participant structs. The other participant list and
			// the second role list go out empty, and one number goes out as 0.
			res[i] = new ApplicationSpaceInfo(a[i].getName(), text(a[i].getDescription()), new ParticipantStruct[0],
				participants(a[i].getWriteSecurity()), roles, new RoleDefinitionInfo[0], attributes(a[i].getAttributeInfo()), 0, a[i].getId());
		}
		return res;
	}

	/** The roles' in-baskets are found among the queues read with them. */
	private static VWApplicationSpaceDefinition[] makeVWApplicationSpaces(ApplicationSpaceInfo[] a, VWQueueDefinition[] q) throws VWException
	{
		VWApplicationSpaceDefinition[] res = new VWApplicationSpaceDefinition[a == null ? 0 : a.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = new VWApplicationSpaceDefinition(a[i].objId, a[i].name, a[i].description);
			// Only the participant names of the write security are kept.
			res[i].setWriteSecurity(names(a[i].writeSecurityPx));
			for (int j = 0; a[i].roles != null && j < a[i].roles.length; j++) {
				RoleDefinitionInfo ri = a[i].roles[j];
				VWRoleDefinition r = res[i].createRoleDefinition(ri.name);
				r.setDescription(ri.description);
				r.setHomePageURL(ri.homePageURL);
				r.setRoleParticipantByNames(names(ri.members));
				ArrayList wbs = new ArrayList();
				// A reference is kept only when a queue of that name holds an in-basket of that
				// name; any other reference is dropped without an error. For example, ("Inbox",
				// "Mine") is added only if some queue named Inbox has an in-basket named Mine.
				for (int k = 0; ri.workbaskets != null && k < ri.workbaskets.length; k++)
					for (int m = 0; m < q.length; m++)
						if (q[m].getName().equals(ri.workbaskets[k].k) && q[m].getWorkBasketDefinition(ri.workbaskets[k].v) != null)
							wbs.add(q[m].getWorkBasketDefinition(ri.workbaskets[k].v));
				r.setWorkBasketDefinitions((VWWorkBasketDefinition[]) wbs.toArray(new VWWorkBasketDefinition[0]));
				r.setAttributeInfo(new VWAttributeInfo(attributesToHashtable(ri.attributes)));
			}
			res[i].setAttributeInfo(new VWAttributeInfo(attributesToHashtable(a[i].attributes)));
		}
		return res;
	}

	private static ParticipantStruct[] participants(String[] names)
	{
		ParticipantStruct[] res = new ParticipantStruct[names == null ? 0 : names.length];
		// Only the name is known here, so it fills two of the struct's strings, and every other
		// member is empty or zero.
		for (int i = 0; i < res.length; i++)
			res[i] = new ParticipantStruct("", names[i], "", names[i], "", 0, 0);
		return res;
	}

	private static String[] names(ParticipantStruct[] p)
	{
		String[] res = new String[p == null ? 0 : p.length];
		// Only participantName is kept; the other members of each struct are dropped.
		for (int i = 0; i < res.length; i++)
			res[i] = p[i].participantName;
		return res;
	}

	private static StepProcessorInfo[] stepProcessors(VWStepProcessorInfoDefinition[] s)
	{
		StepProcessorInfo[] res = new StepProcessorInfo[s == null ? 0 : s.length];
		for (int i = 0; i < res.length; i++) {
			ArrayList locations = new ArrayList();
			// The locations table maps a web application number to a location string. A null table
			// gives no locations, and the pairs follow the table's enumeration order, which is not
			// fixed.
			for (Enumeration e = s[i].getLocations() == null ? null : s[i].getLocations().keys(); e != null && e.hasMoreElements();) {
				Integer webApp = (Integer) e.nextElement();
				locations.add(new StringAndLong((String) s[i].getLocations().get(webApp), webApp.intValue()));
			}
			// A null application name goes out as an empty string.
			res[i] = new StepProcessorInfo(s[i].getId(), s[i].getProcessorType(), s[i].getName(), s[i].getAppType(),
				(StringAndLong[]) locations.toArray(new StringAndLong[0]), s[i].getWidth(), s[i].getHeight(), text(s[i].getApplicationName()));
		}
		return res;
	}

	//==============================================================================================
	// field values
	//==============================================================================================

	/**
	 * A single value of the VW field type; null goes as a null string.
	 */
	private static SingleValue toSingleValue(int fieldType, Object value)
	{
		SingleValue s = new SingleValue();
		if (value == null) {
			s.ns("");
			return s;
		}
		switch (fieldType) {
			case VWFieldType.FIELD_TYPE_INT:
				// Number.intValue narrows, so a Long keeps only its low 32 bits and a Double loses
				// its fraction. A value of the wrong class throws ClassCastException, which holds
				// for each cast below too.
				s.t(((Number) value).intValue());
				break;
			case VWFieldType.FIELD_TYPE_BOOLEAN:
				s.b(((Boolean) value).booleanValue());
				break;
			case VWFieldType.FIELD_TYPE_FLOAT:
				s.f(((Number) value).doubleValue());
				break;
			case VWFieldType.FIELD_TYPE_TIME:
				// A Date is cut to whole seconds, so 1500 milliseconds gives 1. A Number is taken
				// as already counting seconds.
				s.d(value instanceof Date ? ((Date) value).getTime() / 1000 : ((Number) value).longValue());
				break;
			case VWFieldType.FIELD_TYPE_ATTACHMENT:
				s.a(value.toString());
				break;
			case VWFieldType.FIELD_TYPE_PARTICIPANT:
				// A participant goes out by its participant name only.
				s.p(value instanceof VWParticipant ? ((VWParticipant) value).getParticipantName() : value.toString());
				break;
			case VWFieldType.FIELD_TYPE_XML:
				s.x(value.toString());
				break;
			default:
				// Every other type, strings included, goes out as its toString text.
				s.s(value.toString());
		}
		return s;
	}

	private static FieldType arrayType(int fieldType)
	{
		// Element types not listed here are sent as a mixed array.
		switch (fieldType) {
			case VWFieldType.FIELD_TYPE_INT: return FieldType.INTEGER_ARRAY_TYPE;
			case VWFieldType.FIELD_TYPE_BOOLEAN: return FieldType.BOOLEAN_ARRAY_TYPE;
			case VWFieldType.FIELD_TYPE_FLOAT: return FieldType.FLOAT_ARRAY_TYPE;
			case VWFieldType.FIELD_TYPE_TIME: return FieldType.DATE_ARRAY_TYPE;
			case VWFieldType.FIELD_TYPE_ATTACHMENT: return FieldType.ATTACHMENT_ARRAY_TYPE;
			case VWFieldType.FIELD_TYPE_PARTICIPANT: return FieldType.PARTICIPANT_ARRAY_TYPE;
			case VWFieldType.FIELD_TYPE_XML: return FieldType.XML_ARRAY_TYPE;
			case VWFieldType.FIELD_TYPE_STRING: return FieldType.STRING_ARRAY_TYPE;
			default: return FieldType.MIXED_ARRAY_TYPE;
		}
	}

	/**
	 * An array becomes an array of single values, each tagged by its own type.
	 */
	static FValue ObjectToFValue(int fieldType, Object value)
	{
		FValue f = new FValue();
		if (value != null && value.getClass().isArray()) {
			// Only object arrays are handled; a primitive array such as int[] fails this cast.
			Object[] a = (Object[]) value;
			SingleValue[] av = new SingleValue[a.length];
			for (int i = 0; i < a.length; i++)
				av[i] = toSingleValue(a[i] == null ? fieldType : VWFieldType.getVWFieldType(a[i]), a[i]);
			f.av(arrayType(fieldType), av);
		} else {
			SingleValue s = toSingleValue(fieldType, value);
			// The single value's own tag becomes the union's tag.
			f.v(s.discriminator(), s);
		}
		return f;
	}

	/**
	 * The values of a query range or substitution list, each of its own type; null gives an empty
	 * mixed array.
	 */
	static FValue ObjectArrayToFValue(Object[] values)
	{
		FValue f = new FValue();
		int n = values == null ? 0 : values.length;
		SingleValue[] av = new SingleValue[n];
		for (int i = 0; i < n; i++)
			av[i] = toSingleValue(values[i] == null ? VWFieldType.FIELD_TYPE_STRING : VWFieldType.getVWFieldType(values[i]), values[i]);
		f.av(FieldType.MIXED_ARRAY_TYPE, av);
		return f;
	}

	private static Object singleValueToObject(SingleValue s) throws VWException
	{
		// Dates come back from seconds, so 2 becomes the Date at 2000 milliseconds. Attachment and
		// participant names are wrapped in their API classes, and any other tag gives null.
		switch (s.discriminator().value()) {
			case FieldType._INTEGER_TYPE: return new Integer(s.t());
			case FieldType._STRING_TYPE: return s.s();
			case FieldType._BOOLEAN_TYPE: return Boolean.valueOf(s.b());
			case FieldType._FLOAT_TYPE: return new Double(s.f());
			case FieldType._DATE_TYPE: return new Date(s.d() * 1000L);
			case FieldType._ATTACHMENT_TYPE: return new VWAttachment(s.a());
			case FieldType._PARTICIPANT_TYPE: return new VWParticipant(s.p());
			case FieldType._PARTICIPANT_STRUCT_TYPE: return ParticipantToVWParticipant(s.ps());
			case FieldType._XML_TYPE: return s.x();
			case FieldType._WOBNUMBER_TYPE: return s.w();
			default: return null;
		}
	}

	private static Object[] newArray(int fieldType, int n)
	{
		// The array's class follows the tag, so an integer array comes back as Integer[]. XML
		// arrays come back as String[], and mixed ones as Object[].
		switch (fieldType) {
			case FieldType._INTEGER_ARRAY_TYPE: return new Integer[n];
			case FieldType._STRING_ARRAY_TYPE: return new String[n];
			case FieldType._BOOLEAN_ARRAY_TYPE: return new Boolean[n];
			case FieldType._FLOAT_ARRAY_TYPE: return new Double[n];
			case FieldType._DATE_ARRAY_TYPE: return new Date[n];
			case FieldType._ATTACHMENT_ARRAY_TYPE: return new VWAttachment[n];
			case FieldType._PARTICIPANT_ARRAY_TYPE: return new VWParticipant[n];
			case FieldType._XML_ARRAY_TYPE: return new String[n];
			default: return new Object[n];
		}
	}

	/**
	 * The Java value of an FValue: Integer, String, Boolean, Double, Date, VWAttachment,
	 * VWParticipant, or a typed array of them. The type argument is not needed, the value carries
	 * its own.
	 */
	static Object FieldValuetoVWObject(FValue v, int fieldType) throws VWException
	{
		if (v == null)
			return null;
		int d = v.discriminator().value();
		// Every tag at or above _INTEGER_ARRAY_TYPE counts as an array here, so the array tags
		// must stay numbered above the single-value tags.
		if (d >= FieldType._INTEGER_ARRAY_TYPE) {
			SingleValue[] av = v.av();
			// A null element list gives an empty array of the tag's class.
			Object[] res = newArray(d, av == null ? 0 : av.length);
			for (int i = 0; i < res.length; i++)
				res[i] = singleValueToObject(av[i]);
			return res;
		}
		return singleValueToObject(v.v());
	}

	static VWField[] FieldArraytoVWFieldArray(Field[] f) throws VWException
	{
		// Unlike VWFieldArraytoFieldArray, this method keeps a null array as null.
		if (f == null)
			return null;
		VWField[] res = new VWField[f.length];
		for (int i = 0; i < f.length; i++)
			res[i] = new VWField(f[i].name, FieldValuetoVWObject(f[i].value, f[i].fieldType), f[i].fieldType, f[i].isSystemField,
				f[i].isArray, f[i].mode, f[i].altered, f[i].hasBeenAlteredArray, f[i].displayString);
		return res;
	}

	static Field[] VWFieldArraytoFieldArray(VWField[] f)
	{
		// A null array gives an empty one, a null altered-array gives an empty one and a null
		// display string gives "", so nothing null goes into an IDL Field.
		int n = f == null ? 0 : f.length;
		Field[] res = new Field[n];
		for (int i = 0; i < n; i++) {
			boolean[] altered = f[i].getHasBeenAlteredArray();
			String display = f[i].getDisplayString();
			res[i] = new Field(f[i].getName(), ObjectToFValue(f[i].getType(), f[i].getValue()), f[i].getType(), f[i].getIsSystemField(),
				f[i].isArray(), f[i].getMode(), f[i].hasBeenAltered(), altered == null ? new boolean[0] : altered,
				display == null ? "" : display);
		}
		return res;
	}

	private static Hashtable attributesToHashtable(StringAndFValue[] a) throws VWException
	{
		Hashtable h = new Hashtable();
		for (int i = 0; a != null && i < a.length; i++) {
			// A null array gives an empty table, and entries whose value converts to null are left
			// out because a Hashtable refuses null.
			Object v = FieldValuetoVWObject(a[i].v, 0);
			if (v != null)
				h.put(a[i].s, v);
		}
		return h;
	}

	private static StringAndFValue[] hashtableToAttributes(Hashtable h)
	{
		// Each value is tagged with the type of its own class. The order follows the table's
		// enumeration, which is not fixed.
		if (h == null)
			return new StringAndFValue[0];
		StringAndFValue[] res = new StringAndFValue[h.size()];
		int i = 0;
		for (Enumeration e = h.keys(); e.hasMoreElements(); i++) {
			String k = (String) e.nextElement();
			Object v = h.get(k);
			res[i] = new StringAndFValue(k, ObjectToFValue(VWFieldType.getVWFieldType(v), v));
		}
		return res;
	}

	//==============================================================================================
	// work objects
	//==============================================================================================

	static WorkObjectId[] getWorkObjectIdsFromVWWorkObjectIds(VWWorkObjectID[] ids)
	{
		// A null array gives an empty one.
		int n = ids == null ? 0 : ids.length;
		WorkObjectId[] res = new WorkObjectId[n];
		for (int i = 0; i < n; i++)
			res[i] = new WorkObjectId(ids[i].getUniqueID(), ids[i].getWorkObjectNumber(), ids[i].getQueueId());
		return res;
	}

	static VWWorkObjectID getWorkObjectId(WorkObjectId id)
	{
		return new VWWorkObjectID(id.uniqueID, id.wobNumber, id.queueId);
	}

	static WorkElement WorkElementFromFieldandIds(VWField[] fields, VWWorkObjectID id)
	{
		// The single id is wrapped in an array so that the array converter can be reused.
		return new WorkElement(VWFieldArraytoFieldArray(fields), getWorkObjectIdsFromVWWorkObjectIds(new VWWorkObjectID[] {id})[0]);
	}

	static WorkElement[] WorkElementsFromFieldandIds(VWField[][] fields, VWWorkObjectID[] ids)
	{
		WorkElement[] res = new WorkElement[ids.length];
		for (int i = 0; i < ids.length; i++)
			res[i] = WorkElementFromFieldandIds(fields == null || fields.length <= i ? null : fields[i], ids[i]);
		return res;
	}

	/**
	 * The record a query continues after; no record sends an empty element, which starts at the
	 * beginning.
	 */
	static WorkElement VWWorkRecordToWorkElement(VWWorkRecord r)
	{
		if (r == null)
			return new WorkElement(new Field[0], new WorkObjectId(0, new byte[0], 0));
		byte[] wob = r.getWorkObjectNumber();
		// Only the work object number is sent; the unique id and the queue id go out as 0.
		return new WorkElement(VWFieldArraytoFieldArray(r.getUserFields()), new WorkObjectId(0, wob == null ? new byte[0] : wob, 0));
	}

	/**
	 * The record of the last element, so that the next fetch continues after it.
	 */
	private static class LastRecord extends VWWorkRecord
	{
		LastRecord(byte[] wob, VWField[] fields)
		{
			setWorkObjectNumber(wob);
			setUserFields(fields);
		}
	}

	static VWQueryResults getVWQueryResults(QueryResult res, int queryType) throws VWException
	{
		// A missing result stays null.
		if (res == null)
			return null;
		// A null element list counts as no elements.
		int n = res.elements == null ? 0 : res.elements.length;
		VWField[][] fields = new VWField[n][];
		VWWorkObjectID[] ids = new VWWorkObjectID[n];
		for (int i = 0; i < n; i++) {
			fields[i] = FieldArraytoVWFieldArray(res.elements[i].fields);
			ids[i] = getWorkObjectId(res.elements[i].wobId);
		}
		// With 3 elements, the continuation record is built from the id and fields at index 2.
		// With no elements it is null.
		VWWorkRecord last = n == 0 ? null : new LastRecord(ids[n - 1].getWorkObjectNumber(), fields[n - 1]);
		return new VWQueryResults(fields, ids, last, res.queryIsOver);
	}

	//==============================================================================================
	// users, participants, roles, work baskets
	//==============================================================================================

	static VWEnvironmentData EnvironmentDataToVWEnvironmentData(EnvironmentData e) throws VWException
	{
		return new VWEnvironmentData(e.shortName, e.PEId, attributesToHashtable(e.fields), e.timeStamp);
	}

	static EnvironmentData VWEnvironmentDataToEnvironmentData(VWEnvironmentData e)
	{
		// The user id is cast to int for the IDL structure.
		return new EnvironmentData(e.getUserName(), (int) e.getUserId(), hashtableToAttributes(e.getFields()), e.getTimeStamp());
	}

	static VWParticipant ParticipantToVWParticipant(ParticipantStruct p)
	{
		if (p == null)
			return null;
		return VWClassFactory.createVWParticipant(p.domainName, p.participantName, p.distinguishedName, p.displayName, p.GUID,
			p.userId, p.type, 234L);
	}

	static VWParticipant[] ParticipantArrayToVWParticipantArray(ParticipantStruct[] p)
	{
		if (p == null)
			return null;
		VWParticipant[] res = new VWParticipant[p.length];
		for (int i = 0; i < p.length; i++)
			res[i] = ParticipantToVWParticipant(p[i]);
		return res;
	}

	static VWRole RoleToVWRole(Role r) throws VWException
	{
		if (r == null)
			return null;
		int n = r.workbaskets == null ? 0 : r.workbaskets.length;
		WorkBasketRef[] wbs = new WorkBasketRef[n];
		for (int i = 0; i < n; i++)
			wbs[i] = new WorkBasketRef(r.workbaskets[i].k, r.workbaskets[i].v);
		// VWRole is built through construct, with the revision and the object id boxed as Integer
		// so they can match int parameters.
		return (VWRole) construct(VWRole.class, new Object[] {new Integer(r.revision), r.name, r.description, r.homePageURL,
			new VWAttributeInfo(attributesToHashtable(r.attributes)), r.applicationSpaceName, wbs, new Integer(r.objId)});
	}

	static VWRole[] RoleArrayToVWRoleArray(Role[] r) throws VWException
	{
		if (r == null)
			return null;
		VWRole[] res = new VWRole[r.length];
		for (int i = 0; i < r.length; i++)
			res[i] = RoleToVWRole(r[i]);
		return res;
	}

	static InternalVWWorkBasket makeInternalVWWorkBasket(WorkBasket wb) throws VWException
	{
		if (wb == null)
			return null;
		return new InternalVWWorkBasket(makeVWWorkBasketDefinition(wb.workBasketDef));
	}

	static InternalVWWorkBasket[] makeInternalVWWorkBasketArray(WorkBasket[] wbs) throws VWException
	{
		if (wbs == null)
			return null;
		InternalVWWorkBasket[] res = new InternalVWWorkBasket[wbs.length];
		for (int i = 0; i < wbs.length; i++)
			res[i] = makeInternalVWWorkBasket(wbs[i]);
		return res;
	}

	//==============================================================================================
	// workflows and step processors
	//==============================================================================================

	static VWMilestoneDefinition MilestoneToVWMilestone(MileStoneDefinition m) throws VWException
	{
		// The milestone starts with a null first argument and its name, and its level and message
		// are set afterwards.
		VWMilestoneDefinition res = (VWMilestoneDefinition) construct(VWMilestoneDefinition.class, new Object[] {null, m.MileStoneName});
		res.setLevel(m.MileStoneLevel);
		res.setMessage(m.MileStoneMessage);
		return res;
	}

	static VWStepProcessorInfo StepProcessortoVWStepProcessor(StepProcessorInfo s)
	{
		Hashtable locations = new Hashtable();
		for (int i = 0; s.Locations != null && i < s.Locations.length; i++)
			locations.put(new Integer(s.Locations[i].l), s.Locations[i].s);
		return new VWStepProcessorInfo(s.id, s.ProcessorType, s.Name, s.AppType, locations, s.width, s.height, s.appName);
	}

	/**
	 * The launch parameters of the signature become its field definitions; its partner link names and
	 * whether one has its own port type are kept.
	 */
	static VWWorkflowSignature WorkflowSignaturetoVWWorkflowSignature(WorkfloSignature s) throws VWException
	{
		if (s == null)
			return null;
		int n = s.parameters == null ? 0 : s.parameters.length;
		VWFieldDefinition[] defs = new VWFieldDefinition[n];
		// defs is handed to the signature while still empty and is filled in the loop below,
		// because each field definition is built with the signature res as its first argument.
		VWWorkflowSignature res = (VWWorkflowSignature) construct(VWWorkflowSignature.class, new Object[] {s.name,
			new Integer(parseInt(s.workflowNumber)), s.workClassName, s.vwVersion, new Integer(0), defs, new String[0], new String[0],
			s.partnerLinkNames, Boolean.valueOf(s.hasMyPortType)});
		for (int i = 0; i < n; i++) {
			Object v = FieldValuetoVWObject(s.parameters[i].value, s.parameters[i].fieldType);
			// The default value becomes an expression: a string is put in double quotes, so abc
			// gives "abc". Other values give their toString text, and no value gives an empty
			// string.
			String expr = v == null ? "" : (v instanceof String ? "\"" + v + "\"" : v.toString());
			defs[i] = (VWFieldDefinition) construct(VWFieldDefinition.class, new Object[] {res, s.parameters[i].name, expr,
				new Integer(s.parameters[i].fieldType), Boolean.valueOf(s.parameters[i].isArray), "", new Integer(0), Boolean.TRUE});
		}
		return res;
	}

	private static int parseInt(String s)
	{
		try {
			// Any parse failure, a null string included, gives 0 instead of an exception.
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static VWWorkflowSignature[] WorkflowSignatureArraytoVWWorkflowSignatureArray(WorkfloSignature[] s) throws VWException
	{
		if (s == null)
			return null;
		VWWorkflowSignature[] res = new VWWorkflowSignature[s.length];
		for (int i = 0; i < s.length; i++)
			res[i] = WorkflowSignaturetoVWWorkflowSignature(s[i]);
		return res;
	}
}

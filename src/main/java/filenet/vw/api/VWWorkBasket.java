package filenet.vw.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWWorkRecord;

import java.io.Serializable;
import java.util.Date;

/**
 * <P>
 * The VWWorkBasket class represents a work basket. Work baskets are
 * configurations that define the fields of work that are queried from a
 * {@link filenet.vw.api.VWQueue}.
 * 
 * <P>
 * A work basket defines the columns that are returned and may expose filter
 * definitions, which can be used as arguments when fetching queue elements.
 * 
 * <P>
 * <B>Fetching Queue Elements</B>
 * <P>
 * To fetch work items in a batch, call {@link #fetchNextBatch fetchNextBatch}
 * on the work basket, which returns a {@link QueryResults} holding an array of
 * {@link VWWorkElement} and the last record to pass to the next call.
 * 
 * @see filenet.vw.api.VWQueue
 * @see filenet.vw.api.VWWorkElement
 */
public class VWWorkBasket extends VWQueueQuery implements Serializable {
	protected static final Logger logger = Logger
			.getLogger(VWWorkBasket.class.getName());
	protected static final String m_className = "VWWorkBasket";

	// Retrieve the FILE_DATE, FILE_AUTHOR, and FILE_REVISION for this class.
	public static String _get_FILE_DATE() {
		return "$Date:   07 Oct 2008 11:11:20  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jsmith  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.30  $";
	}

	private static final long serialVersionUID = 7424L;
	private Column[] columns;
	private int nColumns = 0;

	private Filter[] filters;
	private int nFilters = 0;

	private VWWorkBasketDefinition wbDef;
	private String qName = null;
	private VWSession session;

	/**
	 * The session is looked up lazily and cached; if the lookup throws, the error is swallowed and
	 * null is returned, and a later call tries again.
	 */
	private VWSession getSession() {
		if (session == null) {
			try {
				session = getSource().getServiceSession();
			} catch (Exception e) {
			}
		}
		return session;
	}

	private Filter getFilter(String filterName) throws VWException {
		// With no filters defined, any name yields null without touching the session.
		if (nFilters == 0) {
			return null;
		}
		// Filter names are translated before comparison against the authored names of the defined
		// filters.
		filterName = GetName(filterName, getSession());
		for (int i = 0; i < nFilters; i++) {
			if (filters[i].getAuthoredName().equals(filterName)) {
				return filters[i];
			}
		}
		return null;
	}

	/**
	 * Get the work basket name.
	 * 
	 * @return
	 *         <P>
	 *         Returns the work basket name.
	 * 
	 * @throws VWException
	 */
	public String getName() throws VWException {
		// These getters use the session field directly rather than getSession(), so they do not
		// retry a failed session lookup.
		return GetName(wbDef.getName(), session);
	}

	/**
	 * Get the work basket authored name.
	 * 
	 * @return
	 *         <P>
	 *         Returns the work basket authored name.
	 * 
	 * @throws VWException
	 */
	public String getAuthoredName() throws VWException {
		return GetAuthorName(wbDef.getName(), session);
	}

	/**
	 * Get the work basket description.
	 * 
	 * @return
	 *         <P>
	 *         Returns the work basket description.
	 * 
	 * @throws VWException
	 */
	public String getDescription() throws VWException {
		return wbDef.getDescription();
	}

	/**
	 * Get the queue name associated with this work basket.
	 * 
	 * @return
	 *         <P>
	 *         Returns the queue name associated with this work basket.
	 */
	public String getQueueName() {
		// The queue name is taken from the query source on first use and cached; it stays null
		// while there is no query source.
		if (qName == null && querySource != null)
			qName = querySource.getAuthoredName();
		return qName;
	}

	/**
	 * Get the work basket internal ID.
	 * 
	 * @return
	 *         <P>
	 *         Returns the work basket internal ID.
	 */
	public int getId() {
		return workBasketId;
	}

	/**
	 * Get the work basket revision.
	 * 
	 * @return
	 *         <P>
	 *         Returns the work basket revision.
	 * 
	 * @throws VWException
	 */
	public int getRevision() throws VWException {
		return wbDef.getRevision();
	}

	/**
	 * Gets attribute info for this work basket.
	 * 
	 * @return
	 *         <P>
	 *         Returns attribute info for this work basket.
	 * 
	 * @throws VWException
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException {
		return wbDef.getAttributeInfo();
	}

	/**
	 * Get the queue associated with this work basket.
	 * 
	 * @return
	 *         <P>
	 *         Returns the queue associated with this work basket.
	 */
	public VWQueue getQueue() {
		return (VWQueue) querySource;
	}

	/**
	 * Gets the column definitions for this work basket.
	 * 
	 * @return
	 *         <P>
	 *         Returns the column definitions for this work basket.
	 */
	public Column[] getColumns() {
		return columns;
	}

	/**
	 * Gets the filter definitions for this work basket.
	 * 
	 * @return
	 *         <P>
	 *         Returns the filter definitions for this work basket.
	 */
	public Filter[] getFilters() {
		return filters;
	}

	// operators 9 and 8 take no substitution value
	private boolean notNullnorNonNulLOperator(Filter f) throws VWException {
		int filterOp = f.getOperator();
		return filterOp != VWWorkBasketFilterDefinition.OPERATOR_NOT_NULL && filterOp != VWWorkBasketFilterDefinition.OPERATOR_NULL;
	}

	private void validateFetchInBatchArgs(int query_flags, int buffer_size,
			String sort_column, String[] filter_names,
			Object[] substitution_vars, int fetch_type) throws VWException {

		// The batch size must be at least 1; zero or negative sizes are rejected before any server
		// call.
		if (buffer_size < 1) {
			throw new VWException("vw.api.VWQueuefetchBufferSizeInvalid",
					"Buffer size specified to fetch is not valid.");
		}

		// Fetch type 4 is rejected here even though VWFetchType accepts it.
		if (!VWFetchType.isValid(fetch_type) || fetch_type == 4) {
			throw new VWException("vw.api.VWQueuefetchTypeInvalid",
					"Fetch type for VWQueue is not valid. {0}", new Integer(
							fetch_type));
		}

		if (sort_column != null) {
			boolean isValid = false;
			// A sort column must match a column's authored name exactly; a translated name is not
			// accepted.
			for (int i = 0; i < nColumns && !isValid; i++) {
				if (sort_column.equals(columns[i].getAuthoredName())) {
					isValid = true;
				}
			}// for
			if (!isValid) {
				throw new VWException("vw.api.VWWorkBasketInvalidColumn",
						"Column name is not valid. {0}", sort_column);
			}
		}// if

		int nAskedFilters = filter_names == null ? 0 : filter_names.length;
		int nSubstitutionVars = substitution_vars == null ? 0
				: substitution_vars.length;
		int nExpSubsVars = 0;
		// Each requested filter is matched against the defined filters; every filter whose
		// operator takes a value uses the next substitution variable, in request order. Example:
		// filters A (operator 1), B (operator 9), C (operator 2) need two values, A's at index 0
		// and C's at index 1.
		if (nAskedFilters > 0) {
			for (int j = 0; j < nAskedFilters; j++) {
				// filters are matched by their authored name
				filter_names[j] = GetAuthorName(filter_names[j], getSession());
				boolean isValid = false;
				for (int i = 0; i < nFilters && !isValid; i++) {
					if (filter_names[j].equals(filters[i].getAuthoredName())) {
						if (notNullnorNonNulLOperator(filters[i])) {
							// Running out of substitution variables before a value-taking filter
							// is an error; surplus variables beyond those consumed are not
							// rejected here.
							if (nExpSubsVars == nSubstitutionVars) {
								throw new VWException(
										"vw.api.VWWorkBasket.fetch.FilterDoesNotHaveValue",
										"Filter [{0}] does not have a value specified.",
										filter_names[j]);
							}
							nExpSubsVars++;
						}

						switch (filters[i].getType()) {
						// Type 16 filters are checked to hold a Date value; a null value is
						// accepted. Other types are not checked here.
						case VWFieldType.FIELD_TYPE_TIME:
							if (notNullnorNonNulLOperator(filters[i])) {
								// nExpSubsVars was just incremented for this filter, so index
								// nExpSubsVars - 1 is this filter's own value.
								Object o = substitution_vars[nExpSubsVars - 1];
								if (o != null) {
									if (!(o instanceof Date)) { // passing null
																// for date is
																// valid
										throw new VWException(
												"vw.api.VWWorkBasket.fetch.SubVarIsNotDate",
												"The value for filter [{0}] is not of Date type.",
												filter_names[j]);
									}
								}
							}
							break;
						default:
							break;
						}// case
						isValid = true;
					}// if
				}// for
				if (!isValid) {
					throw new VWException(
							"vw.api.VWWorkBasket.fetch.InvalidFilterName",
							"Filter name is not valid. {0}", filter_names[j]);
				}
			}// for
		}// if
	}

	/**
	 * <p>
	 * Retrieves the next batch of work items from the queue, based on the work
	 * basket. This method can be called repeatedly, and it will pick up where
	 * it left off, as determined by the value of the last record from the
	 * previous fetch operation. When there are no more work items left to
	 * process, returns null.
	 * 
	 * @param query_flags
	 *            Flags affecting query behavior. Optional.
	 * @param buffer_size
	 *            Size of batch.
	 * @param sort_column
	 *            Name of column to sort by. Optional.
	 * @param filter_names
	 *            <br>
	 *            Optional.
	 * @param substitution_vars
	 *            Optional.
	 * @param lastWorkRecStr
	 *            Last record from previous fetch. This must be null on an
	 *            initial fetch request.
	 * @param fetch_type
	 *            One of the {@link filenet.vw.api.VWFetchType fetch types}.
	 * @return
	 *            <p>
	 *            {@link QueryResults} instance
	 * @throws VWException
	 */
	public QueryResults fetchNextBatch(int query_flags, int buffer_size,
			String sort_column, String filter_names[],
			Object substitution_vars[], String lastWorkRecStr, int fetch_type)
			throws VWException {
		// Once the query is over this object stays over; a new fetch with a null last record does
		// not restart it.
		if (queryIsOver) {
			return null;
		}

		String m_method = "fetchNextBatch";

		// errorCheck.
		validateFetchInBatchArgs(query_flags, buffer_size, sort_column,
				filter_names, substitution_vars, fetch_type);

		// "construct" an instance of the last record.
		if (lastWorkRecStr != null && lastWorkRecStr.length() > 0) {
			lastRecord = VWWorkRecord
					.fromString(
							lastWorkRecStr,
							queryRecordClass == null ? (queryRecordClass = classForName("filenet.vw.server.VWQueueRecord"))
									: queryRecordClass);
			if (lastRecord == null) {
				throw new VWException("vw.api.VWWorkBasket.invalidLastRecord",
						"The last record is invalid");
			}
		} else {
			lastRecord = null;
		}

		// set property values
		queryFetchType = fetch_type;
		queryFlags = mapQueryFlags(query_flags);
		bufferSize = buffer_size;
		sortColumn = sort_column;
		wbFilterNames = filter_names;
		substitutionVars = substitution_vars;

		// The buffer stays empty unless finest logging is on, so QueryResults gets an empty query
		// description in normal runs.
		StringBuffer buf = new StringBuffer();
		if (logger.isFinest()) {
			buf.append(toString()).append("\nfetchNextBatch")
					.append(": qf=").append(query_flags).append(",bs=")
					.append(buffer_size).append(",sc=").append(sort_column)
					.append(",fn=").append(Logger.asString(filter_names))
					.append(",sv=").append(Logger.asString(substitution_vars))
					.append(",lr=").append(lastWorkRecStr).append(",ft=")
					.append(fetch_type);
		}

		try {
			dofetch();
			// An empty fetch marks the query over, so every later call returns null at once
			// without reaching the server.
			if (fetchCount == 0) {
				queryIsOver = true;
				return null;
			}
			returnCount = fetchCount;
			// The returned last record string is what the caller passes back on the next call to
			// continue after this batch.
			lastWorkRecStr = lastRecord == null ? null : lastRecord
					.getStringVersion();

			QueryResults res = new QueryResults(buf.toString(),
					(VWWorkElement[]) fetchedObjects, lastWorkRecStr);

			if (logger.isFinest()) {
				logger.finest(m_className, m_method, res.toString());
			}

			return res;
		} catch (VWServerException ex) {
			// This server error code is treated as the end of the query rather than a failure: the
			// query is marked over and null is returned, as for an empty fetch.
			if (ex.getTuple().longValue() == -714276809L) {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "Query is Over?");
				}
				queryIsOver = true;
				return null;
			} else {
				throw ex;
			}
		}
	}

	private String m_desc;

	/**
	 * With finest logging on, the detailed description is built once and cached, so later changes
	 * to fetch settings do not show in it.
	 */
	public String toString() {
		if (logger.isFinest()) {
			if (m_desc == null) {
				StringBuffer buf = new StringBuffer();
				buf.append("VWWorkBasket[");
				try {
					buf.append(getName()).append("], q=").append(qName)
							.append(", id=").append(workBasketId)
							.append(", idx=").append(indexName)
							.append(", fSQL=").append(filterSQL)
							.append(", qft=").append(queryFetchType)
							.append(",\n\tColumns=")
							.append(Logger.asString(columns))
							.append(",\n\tFilters=")
							.append(Logger.asString(filters));
				} catch (Exception e) {
					buf.append("Got exception!");
				}
				m_desc = buf.toString();
			}
			return m_desc;
		}

		return super.toString();
	}

	/**
	 * <P>
	 * Constructor
	 */
	protected VWWorkBasket(VWPersistentCollection querySource,
			String index_Name, Object[] min_Values, Object[] max_Values,
			int query_Flags, String pre_Filter_SQL, Object[] substitution_Vars,
			int query_Type) throws VWException {
		super(querySource, index_Name, min_Values, max_Values, query_Flags,
				pre_Filter_SQL, substitution_Vars, query_Type);
		// The session is resolved up front so that setColumns and setFilters can pass it to each
		// definition.
		getSession();
	}

	/**
	 * <P>
	 * Constructor
	 */
	protected VWWorkBasket(VWPersistentCollection querySource,
			String index_Name, Object[] min_Values, Object[] max_Values,
			int query_Flags, String pre_Filter_SQL, Object[] substitution_Vars,
			int query_Type, int buffer_Size, int fetch_Type) throws VWException {
		super(querySource, index_Name, min_Values, max_Values, query_Flags,
				pre_Filter_SQL, substitution_Vars, query_Type, buffer_Size,
				fetch_Type);
		getSession();
	}

	/********************************* protected extra methods ****************************/
	static protected VWWorkBasket getVWWorkBasket(
			InternalVWWorkBasket _workBasket, VWQueue queue) throws VWException {
		VWWorkBasketDefinition wbDef = _workBasket.wbDef;
		// The definition gets the queue's session before the work basket reads names and
		// definitions from it.
		wbDef.setSession(queue.getSession());
		// Work baskets built here use query flags 1, query type 2, a buffer size of 50 and fetch
		// type 5, with no index bounds or substitution variables.
		VWWorkBasket res = new VWWorkBasket(queue, wbDef.getIndexName(), null,
				null, 1, wbDef.getQueryFilterString(), null, 2, 50, 5);
		res.workBasketId = wbDef.getObjId();
		res.wbDef = wbDef;

		res.setColumns(wbDef.getWorkBasketColumnDefinitions());
		res.setFilters(wbDef.getWorkBasketFilterDefinitions());
		return res;
	}

	/**
	 * A null definition array gives an empty, non-null columns array, so getColumns never returns
	 * null after this.
	 */
	private void setColumns(VWWorkBasketColumnDefinition[] columns) {
		nColumns = columns == null ? 0 : columns.length;
		this.columns = new Column[nColumns];
		for (int i = 0; i < nColumns; i++) {
			this.columns[i] = new Column(columns[i], getSession());
		}
	}

	/**
	 * As with columns, a null definition array gives an empty filters array.
	 */
	private void setFilters(VWWorkBasketFilterDefinition[] filters) {
		nFilters = filters == null ? 0 : filters.length;
		this.filters = new Filter[nFilters];
		for (int i = 0; i < nFilters; i++) {
			this.filters[i] = new Filter(filters[i], getSession());
		}
	}

	/**
	 * If there is no session or translation throws, the name is returned unchanged.
	 */
	protected static String GetName(String name, VWSession session)
			throws VWException {
		if (session != null) {
			try {
				return session.translate(name);
			} catch (Exception e) {
			}
		}
		return name;
	}

	/**
	 * Falls back to the given name when no session exists or the translation fails.
	 */
	protected static String GetAuthorName(String name, VWSession session)
			throws VWException {
		if (session != null) {
			try {
				return session.translateToAuthored(name);
			} catch (Exception e) {
			}
		}
		return name;
	}

	public static class Column implements Serializable {
		private static final long serialVersionUID = 7424L;
		private VWWorkBasketColumnDefinition columnDef = null;

		/**
		 * Gets a column name.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a column name.
		 * 
		 * @throws VWException
		 */
		public String getName() throws VWException {
			return columnDef.getName();
		}

		/**
		 * Gets a column authored name.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a column authored name.
		 * 
		 * @throws VWException
		 */
		public String getAuthoredName() throws VWException {
			return columnDef.getAuthoredName();
		}

		/**
		 * Gets a column type.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a column type.
		 * 
		 * @throws VWException
		 */
		public int getType() throws VWException {
			return columnDef.getType();
		}

		/**
		 * Determines if a column is sortable.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns true, if a column is sortable. Otherwise,
		 *                 returns false.
		 * 
		 * @throws VWException
		 */
		public boolean isSortable() throws VWException {
			return columnDef.isSortable();
		}

		/**
		 * Gets a column prompt.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a column prompt.
		 * 
		 * @throws VWException
		 */
		public String getPrompt() throws VWException {
			return columnDef.getPrompt();
		}

		/**
		 * The column definition is shared, not copied, and its session is replaced with the given
		 * one.
		 */
		protected Column(VWWorkBasketColumnDefinition columnDef,
				VWSession session) {
			this.columnDef = columnDef;
			this.columnDef.setSession(session);
		}

		private String m_desc = null;

		/**
		 * The description is cached on first call, so its detail depends on the logging level at
		 * that moment.
		 */
		public String toString() {
			if (m_desc == null) {
				if (logger.isFinest()) {
					StringBuffer buf = new StringBuffer();
					buf.append("VWWorkBasket.Column=");
					try {
						buf.append(getName()).append(", t=").append(getType())
								.append(", p=").append(getPrompt());
					} catch (Exception e) {
						buf.append("Got exception!").append(e);
					}
					m_desc = buf.toString();
				} else {
					try {
						m_desc = new StringBuffer()
								.append("VWWorBasket.Column:")
								.append(getName()).toString();
					} catch (Exception e) {
						m_desc = "VWWorkBasket.Column";
					}
				}
			}

			return m_desc;
		}
	}

	public static class Filter implements Serializable {
		private static final long serialVersionUID = 7424L;
		private VWWorkBasketFilterDefinition filter = null;

		/**
		 * Gets operation.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns an operation.
		 */
		public int getOperator() throws VWException {
			return filter.getOperator();
		}

		/**
		 * The filter definition is shared, not copied, and its session is replaced with the given
		 * one.
		 */
		protected Filter(VWWorkBasketFilterDefinition filter, VWSession session) {
			this.filter = filter;
			this.filter.setSession(session);
		}

		/**
		 * Gets a queue filter name.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a queue filter name.
		 * 
		 * @throws VWException
		 */
		public String getName() throws VWException {
			return filter.getName();
		}

		/**
		 * Gets a queue filter authored name.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a queue filter authored name.
		 * 
		 * @throws VWException
		 */
		public String getAuthoredName() throws VWException {
			return filter.getAuthoredName();
		}

		/**
		 * Gets a queue filter prompt.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a queue filter prompt.
		 * 
		 * @throws VWException
		 */
		public String getPrompt() throws VWException {
			return filter.getPrompt();
		}

		/**
		 * Gets a queue filter description.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a queue filter description.
		 * 
		 * @throws VWException
		 */
		public String getDescription() throws VWException {
			return filter.getDescription();
		}

		/**
		 * Gets a queue filter type.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a queue filter type.
		 * 
		 * @throws VWException
		 */
		public int getType() throws VWException {
			return filter.getType();
		}

		/**
		 * Gets a queue filter info.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns a queue filter info.
		 * 
		 * @throws VWException
		 */
		public VWAttributeInfo getAttributeInfo() throws VWException {
			return filter.getAttributeInfo();
		}

		private String m_desc = null;

		public String toString() {
			if (m_desc == null) {
				if (logger.isFinest()) {
					StringBuffer buf = new StringBuffer(
							"VWWorkBasket.Filter=");
					try {
						buf.append(getName()).append(", t=").append(getType())
								.append(", p=").append(getPrompt())
								.append(", d=").append(getDescription());
					} catch (Exception e) {
						buf.append("Got exception ").append(e);
					}
					m_desc = buf.toString();
				} else {
					try {
						m_desc = new StringBuffer()
								.append("VWWorkBasket.Filter:")
								.append(getName()).toString();
					} catch (Exception e) {
						m_desc = "VWWorkBasket.Filter";
					}
				}
			}

			return m_desc;
		}
	}

	public static class QueryResults implements Serializable {
		private static final long serialVersionUID = 7424L;
		private VWWorkElement[] wobs;
		private String lastRecord;
		private String queryChars = null;

		protected QueryResults(String queryChars, VWWorkElement[] wobs,
				String lastRecord) {
			this.wobs = wobs;
			this.lastRecord = lastRecord;
			this.queryChars = queryChars;
		}

		private String m_desc = null;

		/**
		 * Gets last record.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns the last record.
		 */
		public String getLastRecord() {
			return lastRecord;
		}

		/**
		 * Gets work objects.
		 * 
		 * @return
		 *                 <P>
		 *                 Returns the work objects.
		 */
		public Object[] getWorkObjects() {
			return wobs;
		}

		public String toString() {
			if (logger.isFinest()) {
				if (m_desc == null) {
					// If building the description fails, nothing is cached and the default Object
					// string is returned; the next call tries again.
					try {
						StringBuffer buf = new StringBuffer();
						buf.append(queryChars)
								.append("\nQuery Results:").append("\n\tlr=")
								.append(lastRecord);

						int nItems = wobs == null ? 0 : wobs.length;
						buf.append("\n\t").append(nItems).append(" ")
								.append(nItems > 0 ? wobs[0].getClass()
										.getName() : "").append("items");
						for (int i = 0; i < nItems; i++) {
							buf.append("\n\t").append(wobs[i].getWorkObjectNumber());
						}
						m_desc = buf.toString();
					} catch (Exception e) {
					}
				}

				if (m_desc != null) {
					return m_desc;
				}
			}

			return super.toString();
		}
	}

	static Class queryRecordClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError with the original exception as cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}

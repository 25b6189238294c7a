/*
 * Reads tab-separated timer log files and keeps only lines whose class field is VWTimerLog and
 * whose orb field is ORB. It groups those lines by the id field into SessionData entries, each of
 * which updates its own statistics and the analyzer-wide totals. processFile must run before
 * getHeaderOnly, getSessionDesc or toString, because those build their text once and cache it.
 * main analyzes each file named on the command line and prints its summary, plus the per-session
 * table when the verbose system property is set. It then counts the ids shared by each pair of
 * files.
 */
package filenet.pe.peorb.test;

import filenet.vw.base.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class ORBSessionTimerAnalyzer {
    /**
     * Column widths for the report. formatString pads to these widths but never truncates, so a
     * longer value pushes the later columns to the right.
     */
    private static final int IDLEN = 44;
	private static final int NLEN = 12;
	private static final int RPCLEN = 46;
	private static int USERLEN = 20;
	/**
	 * Built lazily by getHEADER and shared by all instances.
	 */
	private static String HEADER = null;
	/**
	 * Parses the first field of each matching line. The single S reads the trailing digits as
	 * milliseconds.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S");
	
	/**
	 * Field positions after splitting a log line on tabs; lines with fewer than six fields are
	 * skipped.
	 */
	private static final int I_DATE = 0;
	private static final int I_CLASSNAME = 1;
	private static final int I_ORB = 2;
	private static final int I_ID = 3;
	private static final int I_RPC = 4;
	private static final int I_STARTSTOP = 5;
	/**
	 * Read only when the start/stop field holds a single word.
	 */
	private static final int I_DURATION = 6;
	
	/**
	 * Pads a number to NLEN, so 484 becomes "484" followed by nine spaces.
	 */
	private static String getLongString(long i) {
		return formatString(Long.toString(i), NLEN);
	}
	/**
	 * Appends spaces until the text reaches len. Longer text is left as is, because the loop
	 * starts with a negative count. A null s is appended by StringBuffer as "null".
	 */
	private static String formatString(String s, int len) {
		StringBuffer buf = new StringBuffer();
		buf.append(s);
		for (int nChars=len-buf.length(); nChars-- > 0;) buf.append(' ');
		return buf.toString();
	}
	
	/**
	 * The column titles use the same widths, in the same order, as SessionData.toString. The last
	 * column is left unpadded.
	 */
	private static String getHEADER() {
		if (HEADER == null) {
			HEADER = new StringBuffer()
				.append("\n\n")
				.append(formatString("OrbID", IDLEN))
				.append(formatString("User", USERLEN))
				.append(formatString("Max Proc", NLEN))
				.append(formatString("RPC", RPCLEN))
				.append(formatString("Max Idle", NLEN))
				.append(formatString("RPC", RPCLEN))
				.append(formatString("#Starts", NLEN))
				.append(formatString("#Stops", NLEN))
				.append(formatString("First Start RPC", RPCLEN))
				.append(formatString("Last Stop RPC", RPCLEN))
				.append(formatString("Was working on RPC", RPCLEN))
				.append("Currently working RPC")
				.append("\n")
				.toString();
		}
		return HEADER;
	}
	
	/**
	 * Counts stops by whole seconds of duration: index 0 holds 0–999 ms and index 5 holds 5000 ms
	 * and over. This field and the counters below are totals across all sessions, updated from
	 * SessionData.process.
	 */
	protected long[] m_rpcTimeBuckets = {0,0,0,0,0,0};
	protected long m_numStarts = 0;
	protected long m_numStops = 0;
	protected long m_numWereInProgress = 0;
	/**
	 * Incremented on each start and decremented on a stop whose session has already logged a start
	 * in this file.
	 */
	protected long m_numStillInProgress = 0;
	protected long m_maxProcessingTime = 0;
	protected long m_maxIdleTime = 0;
	/**
	 * Timestamps of the first and last matching lines, in file order.
	 */
	Date m_initialDate = null;
	Date m_finalDate = null;

	/**
	 * Keyed by the id field; being a TreeMap, it yields the sessions in sorted id order for the
	 * report and for getCommonObjects.
	 */
	TreeMap m_sessions = new TreeMap();
    private String m_fileName = null;
	
	/**
	 * This is an inner class rather than a static one, so process can update the enclosing
	 * analyzer's totals as well as its own fields.
	 */
	class SessionData {
		public String id;
		public String user;
		public String orbId;
		public String firstStartRPC = null;
		public String lastStopRPC = null;
		public long numStarts = 0;
		public long numStops = 0;
		public boolean wasWorking = false;
		/**
		 * Starts as true. A stop that follows a start clears it, and a later start sets it again.
		 */
		public boolean stillWorking = true;
		public long maxIdleTime = 0;
		public long maxProcessingTime = 0;
	    public String rpcMaxIdleTime = null;
		public String rpcMaxProcessingTime = null;
		public String lastRPC = null;
		public String wasWorkingOnRPC = null;
		private String m_desc = null;
		
		/**
		 * Cached on the first call, so it must not be called before all of the file's lines have
		 * been processed.
		 */
		public String toString() {
			if (m_desc == null) {
				StringBuffer buf = new StringBuffer();
				buf.append(formatString(orbId, IDLEN))
					.append(formatString(user, USERLEN))
					.append(getLongString(maxProcessingTime))
					.append(formatString(rpcMaxProcessingTime, RPCLEN))
					.append(getLongString(maxIdleTime))
					.append(formatString(rpcMaxIdleTime, RPCLEN))
					.append(getLongString(numStarts))
					.append(getLongString(numStops))
					.append(formatString(firstStartRPC, RPCLEN))
					.append(formatString(lastStopRPC, RPCLEN))
					.append(formatString(wasWorking?wasWorkingOnRPC:"N/A", RPCLEN))
					.append(stillWorking?lastRPC:"N/A");
				m_desc = buf.toString();
			}
			return m_desc;
		}
		/**
		 * The text before the first colon becomes orbId and the second part becomes user. For
		 * example, "abc:u1:x" gives orbId "abc" and user "u1". Without a colon, user stays null
		 * and prints as "null".
		 */
		public SessionData(String id) {
		    this.id = id;
			String [] ss = id.split(":");
			orbId = ss[0];
			if (ss.length > 1) user = ss[1];
		}
		public void process(String[] tokens) {
			// The duration follows the start/stop word in its field ("stops 484"), or has its own
			// field at index 6 when a tab separates them ("stops", "484").
			lastRPC = tokens[I_RPC];
			String[] startStop = tokens[I_STARTSTOP].trim().split(" ");
			long processingTime = Long.parseLong(startStop.length > 1 ? startStop[startStop.length - 1] : tokens[I_DURATION]);
			// The duration logged with a start is recorded as idle time, and the duration logged
			// with a stop is recorded as processing time.
			if (tokens[I_STARTSTOP].indexOf("starts") >= 0) {
			    if (firstStartRPC == null) firstStartRPC = lastRPC;
			    numStarts++;
			    m_numStarts++;
			    m_numStillInProgress++;
			    stillWorking = true;
			    // The zero check makes the first start always set rpcMaxIdleTime, even when its
			    // duration is 0.
			    if (maxIdleTime == 0 || processingTime > maxIdleTime) {
			        maxIdleTime = processingTime;
			        rpcMaxIdleTime = lastRPC;
			    }
			    if (m_maxIdleTime == 0 || processingTime > m_maxIdleTime) m_maxIdleTime = processingTime;
			}
			if (tokens[I_STARTSTOP].indexOf("stops") >= 0) {
			    // firstStartRPC is null only while this session has logged no start. Once any
			    // start is seen, every later stop counts as completing work.
			    if (firstStartRPC == null) {
			        //in progress but our start was beyond our log file range
			        wasWorkingOnRPC = lastRPC;
			        m_numWereInProgress++;
			        wasWorking = true;
			    }
			    else {
			        // This decrement balances the increment made by a start, so stops of work that
			        // was already running when the log began are left out.
			        m_numStillInProgress--;
			        stillWorking = false;
			    }
			    lastStopRPC = lastRPC;
			    numStops++;
			    m_numStops++;
			    if (processingTime > maxProcessingTime) {
			        maxProcessingTime = processingTime;
			        rpcMaxProcessingTime = lastRPC;
			    }
			    if (processingTime > m_maxProcessingTime) m_maxProcessingTime = processingTime;
			    
				// Integer division yields the bucket. For example, 484 ms goes to bucket 0, 2500
				// ms goes to 2, and 7200 ms gives 7, which is capped to 5.
				long seconds = processingTime / 1000;
				int bucket = (int) seconds;
				if (bucket > 5) bucket = 5;
				m_rpcTimeBuckets[bucket]++;
			}
		}
	}
	protected String getFileName() {return m_fileName;}
	/**
	 * Only checks that the file exists; the file is read later by processFile.
	 */
	public ORBSessionTimerAnalyzer(String fileName) throws IllegalArgumentException {
	    m_fileName = fileName;
		if (!new File(fileName).exists()) {
			throw new IllegalArgumentException(fileName+" does not exist!");
		}
	}
	protected void processFile() throws Exception {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(m_fileName));
			String line;
			int lineNo = 0;
			while ((line = reader.readLine()) != null) {
				lineNo++;
				String [] tokens = StringUtils.split(line, "\t");
				// Header or unrelated lines with fewer than six tab fields are skipped without
				// error.
				if (tokens.length < 6) continue;
				
				if (tokens[I_CLASSNAME].equals("VWTimerLog") && tokens[I_ORB].equals("ORB")) {
				    // Every matching line moves m_finalDate forward. A parse failure propagates
				    // out of processFile and stops reading that file.
				    m_finalDate = df.parse(tokens[0]);
					if (m_initialDate == null) m_initialDate = m_finalDate;
					String id = tokens[I_ID];
				    // On its first sighting an id gets a new SessionData, which processes its line
				    // before being stored.
				    if (!m_sessions.containsKey(id)) {
						SessionData data = new SessionData(id);
						data.process(tokens);
						m_sessions.put(id, data);
					}
					else {
						SessionData data = (SessionData) m_sessions.get(tokens[3]);
						data.process(tokens);
					}
				}
			}
		}
		finally {
			// Errors while closing are ignored, so they cannot hide an exception from the read
			// loop.
			if (reader != null) try {reader.close();} catch (Exception e) {}
		}
	}
	/**
	 * Caches for toString and getHeaderOnly. Once filled, they are never rebuilt.
	 */
	private String m_results = null;
	private String m_headerDesc = null;
	/**
	 * With no matching line, or when all lines share one timestamp, the elapsed time and the
	 * per-second rate are reported as 0.
	 */
	protected String getHeaderOnly() {
		if (m_headerDesc == null) {
			StringBuffer buf = new StringBuffer();
			buf.append("\n--------------------------------------------------------------------");
			buf.append("\nAnalyzing ").append(m_fileName);
			buf.append("\n--------------------------------------------------------------------");
			long elapsed = (m_initialDate == null || m_finalDate == null) ? 0 : m_finalDate.getTime() - m_initialDate.getTime();
			buf.append("\nTime elapsed = ").append(elapsed).append(" ms")
				.append("\n# of objects = ").append(m_sessions.size())
				.append("\nmax Processing Time = ").append(m_maxProcessingTime).append(" ms")
				.append("\nmax Idle Time = ").append(m_maxIdleTime).append(" ms")
				.append("\n\n# RPCs started = ").append(m_numStarts)
				.append("\n# RPCs stopped = ").append(m_numStops)
				.append("\n# RPCs were in progress = ").append(m_numWereInProgress)
				.append("\n# RPCs are still in progress = ").append(m_numStillInProgress)
				.append("\nAvg # of RPCs per second = ").append(elapsed == 0 ? 0 : 1000*m_numStarts/elapsed)
				.append("\n\n0-1sec      1-2sec      2-3sec      3-4sec      4-5sec      >5sec\n")
				.append(getLongString(m_rpcTimeBuckets[0]))
				.append(getLongString(m_rpcTimeBuckets[1]))
				.append(getLongString(m_rpcTimeBuckets[2]))
				.append(getLongString(m_rpcTimeBuckets[3]))
				.append(getLongString(m_rpcTimeBuckets[4]))
				.append(getLongString(m_rpcTimeBuckets[5]))
				.append("\n");
			m_headerDesc = buf.toString();
		}
		return m_headerDesc;
	}
	private String m_SessionsDesc = null;
	/**
	 * The column header followed by one line per session, in id order. The text is cached after
	 * the first call.
	 */
	protected String getSessionDesc() {
		if (m_SessionsDesc == null) {
			StringBuffer buf = new StringBuffer();
			buf.append(getHEADER());
			Iterator iter = m_sessions.values().iterator();
			while (iter.hasNext()) {
				SessionData data = (SessionData) iter.next();
				buf.append("\n").append(data);
			}
			m_SessionsDesc = buf.toString();
		}
		return m_SessionsDesc;
	}
	
	public String toString() {
		if (m_results == null) {
			m_results = new StringBuffer()
							.append(getHeaderOnly())
							.append(getSessionDesc())
							.toString();
		}
		return m_results;
	}
	protected boolean contains(String id) {
		return m_sessions.containsKey(id);
	}
	/**
	 * Returns the ids of this file that also appear in another, in this file's sorted id order.
	 * Returns null when another is null.
	 */
	public String [] getCommonObjects(ORBSessionTimerAnalyzer another) {
		if (another == null) return null;
		Vector v = new Vector();
		Iterator iter = m_sessions.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if (another.contains(key)) {
				v.add(key);
			}
		}
		return (String []) v.toArray(new String[0]);
	}
	
	/**
	 * Exits the JVM with status 1 after printing.
	 */
	protected static void printUsage() {
		System.out.println("--------------------------------------------------------------");
		System.out.println("Usage:");
		System.out.println("ORBSessionTimerAnalyzer <file1> <file2> .. <fileN>");
		System.out.println("\nWhere fileX has the timing data as enabled by filenet.pe.rpc.timer.level=FINEST");
		System.out.println("An example of timing traces:");
		System.out.println("2006.10.13 16:10:44.374  VWTimerLog  ORB    553d5030-0aa0-422a-89a0-df3d43d67a02    orb_rpc_getIndexFields\tstops 484");
		System.out.println("2006.10.13 16:10:44.405 VWTimerLog  ORB bf49d509-d8b6-4214-bb50-759b306887e2    orb_rpc_fetchQuery\tstarts 406");
		System.out.println("For verbose output, pass -Dverbose as the JVM system property.");
		System.exit(1);
	}
	
	public static void main(String[] args) {
		boolean verbose = System.getProperty("verbose") != null;
		int nArgs = args == null ? 0 : args.length;
		// Shows the usage text and exits when there are no arguments or the first one starts with
		// -h.
		if (nArgs == 0 || args[0].startsWith("-h")) printUsage();
		ORBSessionTimerAnalyzer[] lists = new ORBSessionTimerAnalyzer[nArgs];
		for (int i=0; i<nArgs; i++) {
			try {
				lists[i] = new ORBSessionTimerAnalyzer(args[i]);
				lists[i].processFile();
			}
			catch (Exception e) {
				// A file that fails construction leaves its slot null and is skipped below. A file
				// whose processing fails keeps the partial results it had gathered.
				e.printStackTrace();
			}
		}
		for (int i=0; i<nArgs; i++) {
			if (lists[i] != null) {
				System.out.println(lists[i].getHeaderOnly());
				if (verbose) System.out.println(lists[i].getSessionDesc());
			}
		}
		// Visits each unordered pair once. With three files, the pairs are (0,1), (0,2) and (1,2).
		for (int i=0; i <nArgs-1; i++) {
			if (lists[i] != null) {
				for (int j=i+1; j <nArgs; j++) {
					if (lists[j] != null) {
						System.out.println("\n===========================================================================");
						System.out.println("Checking objects of " + lists[i].getFileName() + " in " + lists[j].getFileName());
						String[] commonObjs = lists[i].getCommonObjects(lists[j]);
						int nItems = commonObjs == null ? 0 : commonObjs.length;
						System.out.println("Number of common objects=" + nItems);
						if (verbose) {
							for (int k=0; k<nItems; k++) {
								System.out.println(commonObjs[k]);
							}
						}
					}
				}
			}
		}
	}
}

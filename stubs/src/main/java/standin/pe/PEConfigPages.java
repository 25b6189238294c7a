/*
 * Stand-in for the configuration pages of the process engine server (the FileNet.PE.* pages its
 * IOR port serves, which the task manager's process-engine node reads and writes through
 * filenet.vw.server.ConfigUtils). It keeps the farm and server settings, the server list, load
 * balancers, isolated regions, languages and RDB objects in memory, seeded with this host as the
 * one server and region 1, so that what the console saves it reads back. It configures no engine.
 */
package standin.pe;

import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PEConfigPages
{
	private final Map<String, String> m_farm = new TreeMap<String, String>();
	private final Map<String, Map<String, String>> m_servers = new TreeMap<String, Map<String, String>>();
	private final Map<String, String> m_balancers = new TreeMap<String, String>();
	private final Map<Integer, int[]> m_regions = new TreeMap<Integer, int[]>();
	private final Map<String, String[]> m_languages = new TreeMap<String, String[]>();
	private final Map<String, String> m_rdbObjects = new TreeMap<String, String>();
	private final String m_host;

	public PEConfigPages()
	{
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			host = "localhost";
		}
		m_host = host;
		m_farm.put("DateTimeMask", "mm/dd/yy hh:tt");
		m_farm.put("vworbbroker.numVWKs", "5");
		Map<String, String> server = new TreeMap<String, String>();
		server.put("vworbbroker.numVWKs", "");
		m_servers.put(host, server);
		m_regions.put(Integer.valueOf(1), new int[] { 0, 0 });
		m_languages.put("en_US", new String[] { "mm/dd/yy hh:tt", "#,###.##", "", "ISO8859_1" });
		m_rdbObjects.put("pe_data", "VWDATA_TS");
		m_rdbObjects.put("pe_data.1", "VWDATA_TS");
	}

	/** @return whether the name is one of the configuration pages */
	public static boolean serves(String name)
	{
		return name.startsWith("FileNet.PE.") && !name.equals(PEServer.VWORBBROKER);
	}

	public synchronized void serve(HttpExchange ex) throws IOException
	{
		String name = ex.getRequestURI().getPath().substring("/IOR/".length()).substring("FileNet.PE.".length());
		String query = ex.getRequestURI().getRawQuery();
		query = (query == null) ? null : URLDecoder.decode(query, "UTF-8");
		List<String> in = new ArrayList<String>();
		if ("POST".equals(ex.getRequestMethod())) {
			BufferedReader r = new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
			for (String line; (line = r.readLine()) != null;)
				in.add(line);
		}
		boolean post = !in.isEmpty();
		List<String> out = new ArrayList<String>();
		if (name.equals("servers")) {
			for (String s : m_servers.keySet())
				out.add("0,Svr,Active,127.0.0.1," + s);
			for (String b : m_balancers.keySet())
				out.add("0,Bal,Active,127.0.0.1," + b);
		} else if (name.equals("farmConfig")) {
			if (post)
				putAll(m_farm, in, 0);
			pairs(m_farm, out);
		} else if (name.equals("svrConfig")) {
			Map<String, String> server = m_servers.get(query);
			if (server == null) {
				reply(ex, 404, out);
				return;
			}
			if (post)
				putAll(server, in, 0);
			pairs(server, out);
		} else if (name.equals("localInfo")) {
			out.add("hostname=" + m_host);
		} else if (name.equals("IsolRegList")) {
			for (Map.Entry<Integer, int[]> e : m_regions.entrySet())
				out.add(e.getKey() + "," + e.getValue()[0] + "," + e.getValue()[1]);
		} else if (name.equals("IsolReg")) {
			m_regions.put(Integer.valueOf(query.substring(0, query.indexOf(':'))), new int[] { 0, 0 });
		} else if (name.equals("EnableRegionBackup")) {
			region(query)[0] = 1;
		} else if (name.equals("LockRegion")) {
			region(query.substring(0, query.indexOf(':')))[1] = query.endsWith(":LOCK") ? 1 : 0;
		} else if (name.equals("DeleteRegion")) {
			m_regions.remove(Integer.valueOf(query));
		} else if (name.equals("languageList")) {
			for (Map.Entry<String, String[]> e : m_languages.entrySet()) {
				out.add(e.getKey());
				out.add(e.getValue()[0]);
				out.add(e.getValue()[1]);
				out.add(e.getValue()[3]);
			}
		} else if (name.equals("Language")) {
			if (query.endsWith("=REMOVE"))
				m_languages.remove(query.substring(0, query.length() - 7));
			else
				m_languages.put(query, new String[] { in.get(0), in.get(1), in.get(2), in.size() > 3 ? in.get(3) : "" });
		} else if (name.equals("Restorelanguage")) {
			// The stored language is what it restores to; nothing to do.
		} else if (name.equals("LoadBalancer")) {
			if (query.endsWith("=REMOVE"))
				m_balancers.remove(query.substring(0, query.length() - 7));
			else
				m_balancers.put(query, query);
		} else if (name.equals("Server")) {
			if (query.endsWith("=REMOVE"))
				m_servers.remove(query.substring(0, query.length() - 7));
		} else if (name.equals("RDBObj")) {
			if (post) {
				for (int i = 1; i < in.size(); i++) {
					String line = in.get(i);
					int eq = line.indexOf('=');
					if (eq > 0)
						m_rdbObjects.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
			pairs(m_rdbObjects, out);
		} else if (name.equals("RDBInfo")) {
			out.add("DatabaseType=" + (m_farm.containsKey("DatabaseType") ? m_farm.get("DatabaseType") : "Oracle"));
		} else if (name.equals("RDBTablespace")) {
			for (Integer region : m_regions.keySet()) {
				StringBuilder line = new StringBuilder(region.toString());
				for (Map.Entry<String, String> e : m_rdbObjects.entrySet()) {
					String[] key = e.getKey().split("\\.");
					if (key.length > 1 && key[1].equals(region.toString()) && line.indexOf("," + e.getValue()) < 0)
						line.append(',').append(e.getValue());
				}
				out.add(line.toString());
			}
		} else {
			reply(ex, 404, out);
			return;
		}
		reply(ex, 200, out);
	}

	private int[] region(String number)
	{
		int[] r = m_regions.get(Integer.valueOf(number.trim()));
		if (r == null)
			throw new IllegalArgumentException("no region " + number);
		return r;
	}

	private static void putAll(Map<String, String> map, List<String> lines, int from)
	{
		for (int i = from; i < lines.size(); i++) {
			String line = lines.get(i);
			int eq = line.indexOf('=');
			if (eq > 0)
				map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
	}

	private static void pairs(Map<String, String> map, List<String> out)
	{
		for (Iterator<Map.Entry<String, String>> i = map.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, String> e = i.next();
			out.add(e.getKey() + "=" + e.getValue());
		}
	}

	private static void reply(HttpExchange ex, int code, List<String> lines) throws IOException
	{
		StringBuilder b = new StringBuilder();
		for (String line : lines)
			b.append(line).append('\n');
		byte[] body = b.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}

package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The ConfigUtils class describes a collection of utilities used to configure
 * the PE Server through its HTTP interface.
 */
public class ConfigUtils {
    /**
     * Subclass of VWConvertTwo that supplies its own getKey and overrides getEString and
     * getDString by delegating straight to the parent; setIsolatedRegionAttributes is the caller
     * shown here, using getEString.
     */
    final class VWNodeConvertTwo extends VWConvertTwo {
        /**
         * Holds the value given to the constructor; setIsolatedRegionAttributes passes 0.
         */
        int KEY_MASK = 0;

        protected VWNodeConvertTwo(int _keyMask) {
            KEY_MASK = _keyMask;
        }

        /**
         * Returns the same constant for every aType; the argument does not affect the result.
         */
        protected String getKey(int aType) {
            return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
        }

        protected String getEString(String value, String key) throws Exception {
            return super.getEString(value, key);
        }

        protected VWAuthItem getDString(String key) throws Exception {
            return super.getDString(key);
        }
    }

    /**
     * The logger writes messages to the log files.
     */
    protected static Logger logger = Logger
            .getLogger("filenet.pe.server");
    /**
     * Class label passed as the first argument of every log call in this class.
     */
    private static final String m_className = "ConfigUtils";
    /**
     * Host and port are fixed at construction and have no setter, so one instance always talks to
     * the same endpoint; every request URL is built from these two fields.
     */
    private String m_host;
    private int m_port;

    /**
     * <PRE>
     * This class is used to describe a logical server entry in the list of servers.
     * The first token (needReboot) is "1" when the server needs to be
     * rebooted after changes to it in the farm configuration.
     * Each line of the list has the format:
     *      needReboot,serverCategory,serverStatus,IPAddr,machineName
     * </PRE>
     */

    public static class ServerInfo {
        /**
         * Each type constant is an index into sType and each category constant an index into sCat,
         * so the order of the string arrays must match these values.
         */
        public static final int ACTIVE = 0, INACTIVE = 1, DELETED = 2,
                UNKNOWN = 3;
        public static final int SVR = 0, BAL = 1, UNK = 2;
        private static final String sCat[] = new String[] { "Svr", "Bal", "Unk" };
        private static final int nCats = sCat.length;
        private static final String sType[] = new String[] { "Active",
                "Inactive", "Deleted", "Unknown" };
        private static final int nTypes = sType.length;

        /**
         * Matches exactly and case-sensitively, so "active" or " Active" is rejected; for example
         * "Deleted" gives 2. An unknown value throws an IllegalArgumentException with no message,
         * which escapes the constructor and getServerList as an unchecked exception rather than a
         * VWException.
         */
        private int getTypeFromString(String aType) {
            for (int i = 0; i < nTypes; i++) {
                if (aType.equals(sType[i]))
                    return i;
            }
            throw new IllegalArgumentException();
        }

        /**
         * Same lookup as getTypeFromString but over sCat; "Bal" gives 1, anything not in the table
         * throws IllegalArgumentException.
         */
        private int getCatFromString(String aCat) {
            for (int i = 0; i < nCats; i++) {
                if (aCat.equals(sCat[i]))
                    return i;
            }
            throw new IllegalArgumentException();
        }

        public boolean getNeedReboot() {
            return needReboot;
        }

        /**
         * Rejects a null name, type, category or address, but accepts a null needRebootStr. Only
         * the address and name are trimmed; type and category are matched untrimmed. For example
         * ("0","Bal","Active","addr","b1") gives category 1, type 0, no reboot and the description
         * "Bal:b1[addr]:Active," with a trailing comma.
         */
        protected ServerInfo(String needRebootStr, String aCat, String aType,
                String aIPAddr, String aName) {
            needReboot = false;
            if (aName == null || aType == null || aCat == null
                    || aIPAddr == null) {
                throw new IllegalArgumentException();
            }

            // A null needRebootStr throws NullPointerException here, which the empty catch
            // absorbs, leaving needReboot false; any text other than exactly "1", such as "true",
            // also leaves it false.
            try {
                if (needRebootStr.equals("1"))
                    needReboot = true;
            } catch (Exception e) {
            }
            IPAddr = aIPAddr.trim();
            name = aName.trim();
            type = getTypeFromString(aType);
            cat = getCatFromString(aCat);
            // Built once from the raw, untrimmed arguments, so toString can show spaces that
            // getName and getIPAddr have removed.
            m_desc = aCat + ":" + aName + "[" + aIPAddr + "]:" + aType + ","
                    + (needReboot ? "NEEDREBOOT" : "");
        }

        public String getIPAddr() {
            return IPAddr;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getCat() {
            return cat;
        }

        /**
         * Because the lookup was exact, this returns the same text the server sent for the
         * category.
         */
        public String getCatString() {
            return sCat[cat];
        }

        public String getTypeString() {
            return sType[type];
        }

        public String toString() {
            return m_desc;
        }

        private String IPAddr, name;
        private int cat, type;
        private String m_desc;
        private boolean needReboot = false;
    }

    /**
     * Construct a new ConfigUtils object
     */
    public ConfigUtils(String host, int port) {
        m_host = host;
        m_port = port;
    }

    /**
     * This method returns the list of tablespaces in use by each Process Engine
     * region. The return value is a hashmap, with key = region number, value = list
     * of tablespace names.
     * 
     * @throws VWException contains any http exceptions.
     */
    public HashMap getTableSpacesInUse() throws VWException {
        // Each non-blank response line has the form region,name1,name2,...; for example
        // "3,TS_A,TS_B" maps the Integer 3 to the list [TS_A, TS_B]. A line that repeats a region
        // replaces the earlier list for it.
        String m_method = "getTableSpacesInUse";
        HashMap map = new HashMap();
        ArrayList lines = doGetURL("FileNet.PE.RDBTablespace");
        Iterator i = lines.iterator();
        while (i.hasNext()) {
            String line = (String) i.next();
            ArrayList ts = new ArrayList();
            // Tokens are not trimmed individually, so "3, TS_A" stores " TS_A" with its leading
            // space.
            String tokens[] = line.trim().split(",");
            // A first token that is not a decimal integer throws NumberFormatException, which
            // escapes as an unchecked exception rather than a VWException.
            Integer region = new Integer(tokens[0]);
            for (int j = 1; j < tokens.length; j++) {
                ts.add(tokens[j]);
            }
            map.put(region, ts);
        }

        return map;
    }

    /**
     * Returns the name=value lines of the response as a map; lines without '=' are skipped by
     * parseNameValue.
     */
    public HashMap getRDBObjects() throws VWException {
        return doGetURLNameValuePairs("FileNet.PE.RDBObj");
    }

    public HashMap getRDBInfo() throws VWException {
        return doGetURLNameValuePairs("FileNet.PE.RDBInfo");
    }

    /**
     * A null map is rejected with IllegalArgumentException, and an empty map sends nothing at all,
     * so no request reaches the server.
     */
    public void setRDBObjects(int regionId, HashMap objects)
            throws VWException {
        ArrayList lines = new ArrayList();

        if (objects == null) {
            throw new IllegalArgumentException();
        } else if (objects.size() == 0) {
            return;
        }

        // The region id must be the first body line; the name=value lines follow in HashMap
        // iteration order, which is not defined.
        lines.add("" + regionId);
        addHashMapEntriesToList(objects, lines);
        doPostURL("FileNet.PE.RDBObj", lines);
    }

    /**
     * The region number is passed as the query string and the response lines are discarded; any
     * HTTP failure still surfaces as a VWException.
     */
    public void enableRegionBackup(int regionNum) throws VWException {
        doGetURL("FileNet.PE.EnableRegionBackup?" + regionNum);
    }

    /**
     * Region 7 produces the query "7:LOCK"; unlockRegion differs only in sending ":UNLOCK".
     */
    public void lockRegion(int regionNum) throws VWException {
        doGetURL("FileNet.PE.LockRegion?" + regionNum + ":LOCK");
    }

    public void unlockRegion(int regionNum) throws VWException {
        doGetURL("FileNet.PE.LockRegion?" + regionNum + ":UNLOCK");
    }

    public void deleteRegion(int regionNum) throws VWException {
        doGetURL("FileNet.PE.DeleteRegion?" + regionNum);
    }

    /**
     * When there is no connection, or HttpURLConnection has no error stream (no error body or no
     * error status), the original exception is wrapped directly. Otherwise the error body is read
     * as UTF-8 and becomes the message of a new exception whose cause is the original. If reading
     * the body fails, the returned VWException wraps that read failure instead of the original.
     */
    public static VWException getHttpServerError(Exception ex,
            HttpURLConnection conn) {
        BufferedReader data = null;
        String m_method = "getHttpServerError";
        try {
            InputStream e = conn == null ? null : conn.getErrorStream();
            if (e == null)
                return new VWException(ex);
            StringBuffer buf = new StringBuffer();
            data = new BufferedReader(new InputStreamReader(e, Charset
                    .forName("UTF-8")));
            try {
                String line;
                while ((line = data.readLine()) != null) {
                    buf.append(line);
                }
                line = buf.toString();
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Got error=" + line);
                // Lines are joined with no separator, so an error body of "bad" and "request"
                // becomes the message "badrequest".
                ex = new Exception(line, ex);
                return new VWException(ex);
            } catch (Exception iex) {
                logger.throwing(m_className, m_method, iex);
                return new VWException(iex);
            }
        } finally {
            // Closing the reader here runs on every return path above, including the early return
            // when there is no error stream.
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Get the list of servers that are part of this farm.
     * 
     * @throws VWException contains any http exceptions.
     * 
     * @return an Array of ServerInfo classes, one for each server.
     */
    public ServerInfo[] getServerList() throws VWException {
        // Each response line must hold at least five comma-separated tokens, in the order reboot
        // flag, category, status, address, name. A shorter line throws
        // ArrayIndexOutOfBoundsException, and extra tokens are ignored. An empty response yields a
        // zero-length array, never null.
        String m_method = "getServerList";
        ArrayList lines = doGetURL("FileNet.PE.servers");
        Vector v = new Vector(4);

        Iterator i = lines.iterator();
        while (i.hasNext()) {
            String line = (String) i.next();
            String tokens[] = line.trim().split(",");
            ServerInfo s = new ServerInfo(tokens[0], tokens[1], tokens[2],
                    tokens[3], tokens[4]);
            v.add(s);
        }

        return (ServerInfo[]) v.toArray(new ServerInfo[0]);
    }

    /**
     * Returns the farm configuration.
     * 
     * @throws VWException contains any http exceptions.
     * 
     * @return a HashMap containing all the name value pairs from the entry
     *         sent in from the handler for FileNet.PE.farmConfig.
     */
    public HashMap getFarmConfig() throws VWException {
        return doGetURLNameValuePairs("FileNet.PE.farmConfig");
    }

    /**
     * Set the farm configuration.
     * 
     * @throws VWException contains any HTTP exceptions.
     * 
     * @param firstServerInfo a HashMap containing all the fields necessary to set up the farm.
     */
    public void setFarmConfig(HashMap firstServerInfo) throws VWException {
        // Same rules as setRDBObjects: null is rejected, empty sends nothing, and the body is only
        // name=value lines with no leading id line.
        if (firstServerInfo == null) {
            throw new IllegalArgumentException();
        } else if (firstServerInfo.size() == 0) {
            return;
        }

        ArrayList lines = new ArrayList();
        addHashMapEntriesToList(firstServerInfo, lines);
        doPostURL("FileNet.PE.farmConfig", lines);
    }

    /**
     * Get the configuration for a particular server.
     * 
     * @throws VWException contains any HTTP exceptions.
     * 
     * @return a HashMap containing the name value pairs of the server's configuration.
     */
    public HashMap getServerConfig(String serverName) throws VWException {
        // The null check comes before encoding because URLEncoder.encode throws on null. If
        // encoding fails the catch keeps the raw name; a name such as "svr 1" is sent as "svr+1".
        String m_method = "getServerConfig:" + serverName;

        if (serverName == null)
            throw new IllegalArgumentException();
        try {
            serverName = URLEncoder.encode(serverName, "UTF-8");
        } catch (Exception iex) {
        }

        StringBuffer url = new StringBuffer();
        url.append("FileNet.PE.svrConfig?").append(serverName);
        return doGetURLNameValuePairs(url.toString());
    }

    /**
     * Set the configuration for a particular server.
     * 
     * @throws VWException contains any HTTP exceptions.
     * 
     * @param serverName the name of the server.
     * @param serverInfo a HashMap containing the name value pairs to set.
     */
    public void setServerConfig(String serverName, HashMap serverInfo)
            throws VWException {
        // Unlike getServerConfig, serverName is not null-checked: encode throws on null, the catch
        // absorbs it, and StringBuffer.append then writes the text "null" into the URL.
        String m_method = "setServerConfig";

        if (serverInfo == null) {
            throw new IllegalArgumentException();
        } else if (serverInfo.size() == 0) {
            return;
        }
        try {
            serverName = URLEncoder.encode(serverName, "UTF-8");
        } catch (Exception iex) {
        }

        StringBuffer url = new StringBuffer();
        url.append("FileNet.PE.svrConfig?").append(serverName);
        ArrayList lines = new ArrayList();
        addHashMapEntriesToList(serverInfo, lines);
        doPostURL(url.toString(), lines);
    }

    /**
     * Returns information about this server.
     * 
     * @throws VWException contains any http exceptions.
     * 
     * @return a HashMap containing all the name value pairs from the entry
     *         sent in from the handler for FileNet.PE.localInfo.
     */
    public HashMap getServerLocalInfo() throws VWException {
        return doGetURLNameValuePairs("FileNet.PE.localInfo");
    }

    /**
     * Simple utility class for used to store info on an Isolated Region.
     */
    public static class IsolatedRegionInfo implements Cloneable {
        /**
         * Fields are public and mutable, but m_desc is computed once in the constructor, so
         * toString keeps showing the values the object was created with.
         */
        public int number;
        public boolean backupEnabled, locked;
        public String m_desc;

        public IsolatedRegionInfo(int region, boolean yesOrNo, boolean lock) {
            number = region;
            backupEnabled = yesOrNo;
            locked = lock;
            m_desc = "RegionInfo: " + region + "," + backupEnabled + ","
                    + locked;
        }

        public String toString() {
            return m_desc;
        }

        /**
         * Object.clone gives a field-by-field copy, so the clone shares the same m_desc string.
         */
        public Object clone() {
            try {
                return (IsolatedRegionInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(); // this shouldn't happen,
                                                   // since we are Cloneable
            }
        }
    }

    /**
     * Returns the list of isolated regions.
     * 
     * @throws VWException contains any http exceptions.
     * 
     * @return an array containing all the isolated regions.
     */
    public IsolatedRegionInfo[] getIsolatedRegionList() throws VWException {
        // Each line is region,backupFlag,lockFlag; for example "5,1,0" gives region 5 with backup
        // enabled and not locked. A flag is true only when it parses to exactly 1, so 2 counts as
        // false.
        String m_method = "getIsolatedRegionList";
        ArrayList lines = doGetURL("FileNet.PE.IsolRegList");
        Vector v = new Vector();

        Iterator i = lines.iterator();
        while (i.hasNext()) {
            String line = (String) i.next();
            // Tokens are not trimmed, and Integer.parseInt rejects spaces, so "5, 1,0" throws
            // NumberFormatException; fewer than three tokens throws
            // ArrayIndexOutOfBoundsException.
            String tokens[] = line.trim().split(",");

            int region = Integer.parseInt(tokens[0]);
            boolean backupEnabled = Integer.parseInt(tokens[1]) == 1;
            boolean locked = Integer.parseInt(tokens[2]) == 1;

            v.add(new IsolatedRegionInfo(region, backupEnabled, locked));
        }

        return (IsolatedRegionInfo[]) v.toArray(new IsolatedRegionInfo[0]);
    }

    /**
     * Simple utility class for used to store info on an Language.
     */
    public static class LanguageInfo implements Cloneable {
        /**
         * Fields are public and set directly by callers such as main; setLanguageInfo reads them
         * and requires all but charSet to be non-null.
         */
        public String name, dateTimeMask, numberMask, path, charSet;
        protected String m_desc;

        public LanguageInfo(String name, String dateTimeMask,
                String numberMask, String path, String charSet) {
            this.name = name;
            this.dateTimeMask = dateTimeMask;
            this.numberMask = numberMask;
            this.path = path;
            this.charSet = charSet;

            // The description omits numberMask and, like IsolatedRegionInfo, is not refreshed if
            // fields change after construction.
            m_desc = "LanguageInfo: " + name + "," + dateTimeMask + "," + path
                    + "," + charSet;
        }

        public String toString() {
            return m_desc;
        }

        public Object clone() {
            try {
                return (LanguageInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(); // this shouldn't happen,
                                                   // since we are Cloneable
            }
        }
    }

    /**
     * Returns a list of the languages that have been saved.
     * 
     * @throws VWException contains any http exceptions.
     * 
     * @return a array containing LanguageInfo classes.
     */
    public LanguageInfo[] getLanguageList() throws VWException {
        // The response is read as groups of four lines: name, date/time mask, number mask,
        // charset. Because doGetURL drops blank lines, an empty mask would shift every later group
        // by one line. A missing mask throws VWException, ending the whole call.
        String m_method = "getLanguageList";
        ArrayList lines = doGetURL("FileNet.PE.languageList");
        Vector v = new Vector(4);

        Iterator i = lines.iterator();
        while (i.hasNext()) {
            String name = (String) i.next();
            if (!i.hasNext()) {
                throw new VWException("pe.server.ConfigUtils.MissingLanguageDateTimeMask", "Missing language date time mask.");
            }
            String dateTimeMask = (String) i.next();
            if (!i.hasNext()) {
                throw new VWException("pe.server.ConfigUtils.MissingLanguageNumberMask", "Missing language number mask.");
            }
            String numMask = (String) i.next();
            String charSet = null;
            // The VWException thrown here is caught by the surrounding block, so charSet stays
            // null. Since the next line is taken whenever one exists, a missing charSet can only
            // be detected for the last language in the response.
            try {
                if (!i.hasNext()) {
                    throw new VWException("pe.server.ConfigUtils.MissingLanguageCharSet", "Missing charSet.");
                }
                charSet = (String) i.next();
            } catch (Throwable tex) {
            } // a missing charSet leaves it null.

            // The path is always null because the response format carries no path line.
            LanguageInfo l = new LanguageInfo(name, dateTimeMask, numMask,
                    null, charSet);
            if (logger.isFinest())
                logger.finest(m_className, m_method, "Got " + l);
            v.add(l);
        }

        return (LanguageInfo[]) v.toArray(new LanguageInfo[0]);
    }

    /**
     * Asks the server to restore the given language.
     * 
     * @param name - the language to restore
     * @throws VWException contains any http exceptions.
     */
    public void restoreLanguage(String name) throws VWException {
        // The name is URL-encoded before it is added as the query; if encoding fails, the raw name
        // is used, and a null name appends "null".
        String m_method = "restoreLanguage";
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (Exception iex) {
        }

        StringBuffer url = new StringBuffer();
        url.append("FileNet.PE.Restorelanguage?").append(name);
        doGetURL(url.toString());
    }

    /**
     * This method will set the password for an isolated region.
     * 
     * Parameters:
     * 
     * @param isolatedRegionNumber - the region number
     * @param password - the password to use with this region.
     * 
     * @throws VWException contains any HTTP exceptions.
     */
    public void setIsolatedRegionAttributes(int isolatedRegionNumber,
            String password) throws VWException {
        // The password goes through the converter's getEString with a fixed first argument, then
        // is URL-encoded. Unlike the other methods, a failure here is logged and rethrown as
        // VWException, so no request is sent.
        String m_method = "setIsolatedRegionAttributes";

        try {
            VWNodeConvertTwo aNodeCon = new VWNodeConvertTwo(0);
            String temp = aNodeCon.getEString("blah", password);
            password = URLEncoder.encode(temp, "UTF-8");
        } catch (Exception iex) {
            logger.throwing(m_className, m_method, iex);
            throw new VWException(iex);
        }

        StringBuffer buf = new StringBuffer();
        // The query has the form region:value, for example 2 followed by ':' and the encoded
        // result.
        buf.append("FileNet.PE.IsolReg?").append(isolatedRegionNumber).append(
                ":").append(password);
        doGetURL(buf.toString());
    }

    /**
     * This method sets the load balancer name.
     * 
     * Parameters:
     * 
     * @param hostName - the network host name for a load balancer
     * The host name can either be an IP address or the name of the machine.
     * 
     * @throws VWException contains any HTTP exceptions.
     */
    public void setLoadBalancerName(String hostName) throws VWException {
        // The host name is URL-encoded on its own and sent as the whole query string; if encoding
        // fails, the raw name is used.
        String m_method = "setLoadBalancerName";

        try {
            hostName = URLEncoder.encode(hostName, "UTF-8");
        } catch (Exception iex) {
        }

        StringBuffer buf = new StringBuffer();
        buf.append("FileNet.PE.LoadBalancer?").append(hostName);
        doGetURL(buf.toString());
    }

    /**
     * This method sends the settings of a language to the server. Nothing is
     * sent if the name, masks or path are missing.
     * 
     * @param li - the language settings
     * 
     * @throws VWException contains any HTTP exceptions.
     */
    public void setLanguageInfo(LanguageInfo li) throws VWException {
        // A null object or a missing name, mask or path ends the call silently with only a
        // finest-level log line, while a null charSet is allowed through.
        String m_method = "setLanguageInfo";
        if (li == null || li.name == null || li.dateTimeMask == null
                || li.numberMask == null || li.path == null) {
            if (logger.isFinest())
                logger.finest(m_className, m_method,
                        "Missing info to set language");
            return;
        }
        if (logger.isFinest())
            logger.finest(m_className, m_method, "" + li);

        String name = li.name;
        String dateTimeMask = li.dateTimeMask;
        String numberMask = li.numberMask;
        String path = li.path;
        String charSet = li.charSet;
        // Only the name is URL-encoded because it goes into the URL; the other values go into the
        // body. UTF8EncodedString round-trips each one through UTF-8 bytes and returns null for
        // null, so a null charSet stays null. An encoding failure keeps the values reached so far.
        try {
            name = URLEncoder.encode(name, "UTF-8");
            dateTimeMask = UTF8EncodedString(dateTimeMask);
            numberMask = UTF8EncodedString(numberMask);
            path = UTF8EncodedString(path);
            charSet = UTF8EncodedString(charSet);
        } catch (Exception iex) {
        }

        StringBuffer buf = new StringBuffer();
        // This method builds its own URL and connection instead of using doPostURL, because its
        // body is exactly four lines in a fixed order: date/time mask, number mask, path, charset.
        buf.append("http://").append(m_host).append(":").append(m_port).append(
                "/IOR/FileNet.PE.Language?").append(name);

        String url = buf.toString();
        HttpURLConnection conn = null;
        BufferedReader data = null;
        try {
            URL theURL = new URL(url);
            conn = (HttpURLConnection) theURL.openConnection();
            // HttpURLConnection only allows getOutputStream when doOutput is set before
            // connecting.
            conn.setDoOutput(true);
            conn.connect();
            logger.fine(m_className, m_method, "We're connecting " + url);
            // PrintStream(OutputStream) encodes with the platform default charset, while the
            // response below is decoded as UTF-8.
            PrintStream outStream = new PrintStream(conn.getOutputStream());
            if (logger.isFinest())
                logger.finest(m_className, m_method, "Sending: "
                        + dateTimeMask);
            outStream.println(dateTimeMask);
            if (logger.isFinest())
                logger.finest(m_className, m_method, "Sending: "
                        + numberMask);
            outStream.println(numberMask);
            if (logger.isFinest())
                logger.finest(m_className, m_method, "Sending: " + path);
            outStream.println(path);
            if (logger.isFinest())
                logger.finest(m_className, m_method, "Sending: "
                        + charSet);
            // When charSet is null, println writes the text "null" as the fourth line.
            outStream.println(charSet);
            // Closing the stream completes the request body; getInputStream then sends the request
            // and throws an IOException for error statuses, which the catch hands to
            // getHttpServerError.
            outStream.close();

            String line;
            data = new BufferedReader(new InputStreamReader(conn
                    .getInputStream(), Charset.forName("UTF-8")));
            // The response is read to the end only for logging; its content is not returned.
            while ((line = data.readLine()) != null) {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Line = " + line);
            }
        } catch (Exception ioEx) {
            logger.throwing(m_className, m_method, ioEx);
            VWException ex = getHttpServerError(ioEx, conn);
            throw ex;
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * This method can be used to remove a load balancer from the list
     * of servers in the farm configuration.
     * 
     * @param hostName - the network host name for a load balancer
     * The host name can either be an IP address or the name of the machine.
     * 
     * @throws VWException contains any HTTP exceptions.
     */
    public void removeLoadBalancer(String hostName) throws VWException {
        String m_method = "removeLoadBalancer";

        try {
            hostName = URLEncoder.encode(hostName, "UTF-8");
        } catch (Exception iex) {
        }

        StringBuffer buf = new StringBuffer();
        // The name is encoded before "=REMOVE" is appended, so the '=' of the suffix reaches the
        // server unencoded while any '=' in the name itself is escaped.
        buf.append("FileNet.PE.LoadBalancer?").append(hostName).append(
                "=REMOVE");
        doGetURL(buf.toString());
    }

    /**
     * This method can be used to remove a server from the farm configuration.
     * 
     * @param hostName - the network host name for a PE server
     * The host name can either be an IP address or the name of the machine.
     * 
     * @throws VWException contains any HTTP exceptions.
     */
    public void removeServerFromFarm(String hostName) throws VWException {
        String m_method = "removeServerFromFarm";

        try {
            hostName = URLEncoder.encode(hostName, "UTF-8");
        } catch (Exception iex) {
        }

        StringBuffer buf = new StringBuffer();
        // Same pattern as removeLoadBalancer, under a different command.
        buf.append("FileNet.PE.Server?").append(hostName).append("=REMOVE");
        doGetURL(buf.toString());
    }

    /**
     * This method can be used to remove a language from the list of languages
     * in the farm configuration.
     * 
     * @param name - the name of the language.  For example, en_US.
     * 
     * @throws VWException contains any HTTP exceptions.
     */
    public void removeLanguage(String name) throws VWException {
        String m_method = "removeLanguage";

        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (Exception iex) {
        }

        StringBuffer buf = new StringBuffer();
        // Same pattern as removeLoadBalancer, under a different command, with the language name as
        // the key.
        buf.append("FileNet.PE.Language?").append(name).append("=REMOVE");
        doGetURL(buf.toString());
    }

    /**
     * Encodes to UTF-8 bytes and decodes them back, so a well-formed string comes back with equal
     * content. A null input throws inside the try, and the catch returns null unchanged.
     */
    private static String UTF8EncodedString(String str) {
        try {
            return new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (Exception ex) {
            return str;
        }
    }

    /**
     * Builds the URL from m_host, m_port and the command, which may already carry a query string.
     * A malformed URL, a connection failure or an error status all land in the catch and become a
     * VWException through getHttpServerError.
     */
    private ArrayList doGetURL(String command) throws VWException {
        String m_method = "doGetURL";

        StringBuffer url = new StringBuffer();
        url.append("http://").append(m_host).append(":").append(m_port).append(
                "/IOR/").append(command);

        HttpURLConnection conn = null;
        BufferedReader data = null;

        ArrayList lines = new ArrayList();
        try {
            URL theURL = new URL(url.toString());
            conn = (HttpURLConnection) theURL.openConnection();
            logger.fine(m_className, m_method, "We're connecting " + url);
            conn.connect();
            data = new BufferedReader(new InputStreamReader(conn
                    .getInputStream(), Charset.forName("UTF-8")));

            String line;
            while ((line = data.readLine()) != null) {
                // Lines are trimmed and blank ones dropped, so callers that split lines never see
                // empty entries and positional parsers such as getLanguageList cannot rely on
                // blank lines.
                line = line.trim();
                if (line.length() > 0) {
                    lines.add(line);
                }
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Line = " + line);
            }
        } catch (Exception ioEx) {
            logger.throwing(m_className, m_method, ioEx);
            VWException ex = getHttpServerError(ioEx, conn);
            throw ex;
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                }
            }
        }

        return lines;
    }

    /**
     * Uses the same connection pattern as doGetURL, but hands each raw line to parseNameValue,
     * which does its own trimming and filtering.
     */
    private HashMap doGetURLNameValuePairs(String command) throws VWException {

        String m_method = "doGetURLNameValuePairs";
        StringBuffer url = new StringBuffer();
        url.append("http://").append(m_host).append(":").append(m_port).append(
                "/IOR/").append(command);

        HttpURLConnection conn = null;
        BufferedReader data = null;
        HashMap map = new HashMap(10);

        try {
            URL theURL = new URL(url.toString());
            conn = (HttpURLConnection) theURL.openConnection();
            logger.fine(m_className, m_method, "We're connecting " + url);
            conn.connect();
            data = new BufferedReader(new InputStreamReader(conn
                    .getInputStream(), Charset.forName("UTF-8")));

            String line;
            while ((line = data.readLine()) != null) {
                parseNameValue(map, line);
            }

            // Returning from inside the try still runs the finally block, so the reader is closed
            // before the map reaches the caller.
            return map;
        } catch (Exception ioEx) {
            logger.throwing(m_className, m_method, ioEx);
            VWException ex = getHttpServerError(ioEx, conn);
            throw ex;
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The whole body is written before the response is read; each line goes through
     * UTF8EncodedString and then println. The response lines are only logged, and any failure,
     * including an error status raised by getInputStream, becomes a VWException.
     */
    private void doPostURL(String command, ArrayList lines)
            throws VWException {
        String m_method = "doPostURL";
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(m_host).append(":").append(m_port).append(
                "/IOR/").append(command);
        String url = buf.toString();
        HttpURLConnection conn = null;
        BufferedReader data = null;
        try {
            URL theURL = new URL(url);
            conn = (HttpURLConnection) theURL.openConnection();
            conn.setDoOutput(true);
            conn.connect();
            logger.fine(m_className, m_method, "We're connecting " + url);
            PrintStream outStream = new PrintStream(conn.getOutputStream());
            Iterator i = lines.iterator();
            while (i.hasNext()) {
                String line = (String) i.next();
                line = UTF8EncodedString(line);
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Writing "
                            + line);
                outStream.println(line);
            }
            // Closing the output stream finishes the request body; the response cannot be read
            // until it is complete.
            outStream.close();

            String line;
            data = new BufferedReader(new InputStreamReader(conn
                    .getInputStream(), Charset.forName("UTF-8")));
            while ((line = data.readLine()) != null) {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Line = " + line);
            }
        } catch (Exception ioEx) {
            logger.throwing(m_className, m_method, ioEx);
            VWException ex = getHttpServerError(ioEx, conn);
            throw ex;
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Splits at the first '=', so "a=b=c" stores name "a" with value "b=c", and "=x" stores an
     * empty name. The line is trimmed as a whole but name and value are not, so "a = b" stores "a
     * " and " b". A repeated name keeps the last value.
     */
    private void parseNameValue(HashMap res, String line) {
        String m_method = "parseNameValue";
        if (logger.isFinest())
            logger.finest(m_className, m_method, "Line = " + line);

        line = line.trim();
        if (line.length() > 0) {
            int equalSignIndex = line.indexOf("=");
            // A non-blank line with no '=' is logged at finest level and otherwise ignored, so it
            // leaves no trace in the result.
            if (equalSignIndex == -1) {
                if (logger.isFinest())
                    logger.finest(m_className, m_method,
                            "Invalid line!" + line);
            } else {
                String name, value;
                name = line.substring(0, equalSignIndex);
                value = line.substring(equalSignIndex + 1);
                res.put(name, value);
            }
        }
    }

    /**
     * Every key and value must be a String, or the casts throw ClassCastException. A null value is
     * written as "key=" and a null key as "null=". Because parseNameValue splits at the first '=',
     * a value containing '=' survives the round trip but a key containing '=' does not.
     */
    private void addHashMapEntriesToList(HashMap map, ArrayList list) {
        String key, value, line;
        for (Iterator i = map.keySet().iterator(); i.hasNext();) {
            key = (String) i.next();
            value = (String) map.get(key);
            line = key + "=" + (value == null ? "" : value);
            list.add(line);
        }
    }

    public static String _get_FILE_DATE() {
        return "$Date:   15 Apr 2008 23:01:40  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.21  $";
    }

    /**
     * Fetches one URL once and prints the response, labeled with its instance number, to standard
     * output; httpGet runs one of these per thread.
     */
    protected static class GetURL implements Runnable {
        String url;
        int instance;

        public GetURL(String url, int instance) {
            this.url = url;
            this.instance = instance;
        }

        public void run() {
            StringBuffer buf = new StringBuffer();
            buf.append("\n----------------------------------\nGetURL[").append(
                    instance).append("], ").append(url).append(":\n");

            HttpURLConnection conn = null;
            BufferedReader data = null;

            try {
                URL theURL = new URL(url);
                conn = (HttpURLConnection) theURL.openConnection();
                conn.connect();
                data = new BufferedReader(new InputStreamReader(conn
                        .getInputStream(), Charset.forName("UTF-8")));

                String line;
                while ((line = data.readLine()) != null) {
                    buf.append("\n").append(line);
                }
            } catch (Exception ioEx) {
                Exception ex = getHttpServerError(ioEx, conn);
                ex.printStackTrace();
                buf.append(VWException
                        .DescribeThrowableCompletely(ioEx));
            } finally {
                if (data != null) {
                    try {
                        data.close();
                    } catch (Exception e) {
                    }
                }
            }
            buf.append("\n-----------------------------\n");
            // The whole report goes out in a single println, so each thread's block is written in
            // one call.
            System.out.println(buf.toString());
        }
    }

    /**
     * All threads are created before any starts, then all are started, then all joined, so the
     * method returns only after every fetch ends. Zero threads does nothing; a negative count
     * throws inside the try and is only printed, so nothing is thrown to the caller.
     */
    protected static void httpGet(String url, int nthreads)
            throws VWException {
        try {
            Thread[] threads = new Thread[nthreads];
            for (int i = 0; i < nthreads; i++) {
                threads[i] = new Thread(new GetURL(url, i));
            }
            for (int i = 0; i < nthreads; i++) {
                threads[i].start();
            }
            for (int i = 0; i < nthreads; i++) {
                threads[i].join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the JVM with status 1, so the trailing return is never reached and main does no further
     * work once the h option is given.
     */
    private static void printUsage() {

        System.out.println("/host <host> /port <port>");
        System.out.println("OR /url <URL> [/nthreads=#]");
        System.out
                .println("For example:\njava -cp pe.jar filenet.vw.server.ConfigUtils /url http://localhost:32776/IOR/FileNet.PE.servers\n");
        System.out.println("OR /socket /url <URL>");

        System.out
                .println("For example:\n\njava -cp pe.jar filenet.vw.server.ConfigUtils /socket /url http://localhost:32776/IOR/FileNet.PE.servers");

        System.out.println("List of URL paths:");
        System.out.println("/IOR/FileNet.PE.servers");
        System.out.println("/IOR/FileNet.PE.farmConfig");
        System.out.println("/IOR/FileNet.PE.svrConfig?svrName");
        System.out.println("/IOR/FileNet.PE.localInfo");
        System.out.println("/IOR/FileNet.PE.IsolRegList");
        System.out.println("/IOR/FileNet.PE.languageList");
        System.out.println("/IOR/FileNet.PE.vworbbroker");
        System.out.println("/IOR/FileNet.CE.PEDirectoryServer");

        System.exit(1);
        return;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            VWCommandLineArgs c = new VWCommandLineArgs(args);

            if (c.isPresent("h")) {
                printUsage();
            }

            // The url option takes precedence: the program either fetches that URL on nthreads
            // threads (default 1) or sends a raw socket request, then exits with status 0 without
            // reaching the configuration calls below.
            if (c.isPresent("url")) {
                String url = c.getParameter("url");

                if (!c.isPresent("socket")) {
                    httpGet(c.getParameter("url"), c.getIntParameter(
                            "nthreads", 1));
                } else {
                    URL m_url = new URL(url);
                    // URL.getPort returns -1 when the URL has no explicit port; Socket then throws
                    // IllegalArgumentException, which useSocket does not catch, so it ends in
                    // main's outer catch.
                    useSocket(m_url.getHost(), m_url.getPort(), m_url.getPath());
                }
                System.exit(0);
            }

            // Without the url option, the program targets localhost on port 32776 unless host or
            // port are given.
            String host = c.getParameter("host", "localhost");
            int port = c.getIntParameter("port", 32776);

            ConfigUtils obj = new ConfigUtils(host, port);
            String testName = c.getParameter("test", "all");

            // A failure here is a VWException caught by the outer catch, which skips every call
            // below; the later calls each have their own catch, so one failure does not stop the
            // next.
            ServerInfo servers[] = obj.getServerList();
            int nServers = (servers == null) ? 0 : servers.length;
            System.out.println("Servers at " + host + ":" + port + "="
                    + nServers);
            for (int i = 0; i < nServers; i++) {
                System.out.println(servers[i]);
            }
            HashMap h = null;
            try {
                System.out.println("Calling getServerLocalInfo");
                h = obj.getServerLocalInfo();
                System.out.println("getServerLocalInfo=" + h.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                System.out.println("Calling setIsolatedRegionAttributes");
                // Uses region 1 and the default password text when no region or password options
                // are given.
                obj.setIsolatedRegionAttributes(c
                        .getIntParameter("region", 1), c.getParameter(
                        "password", "myPassword"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                System.out.println("Calling setLanguageInfo");
                obj.setLanguageInfo(new LanguageInfo(c.getParameter(
                        "languageName", "en_US"), c.getParameter(
                        "languageDateMask", "DD/MM/YY HH:MM:ss"),
                        c.getParameter("languageNumMask", "#,###.##"), c
                                .getParameter("languagePath",
                                        "R:\\FNSW_LOC\\sd\\msg"), c
                                .getParameter("languageCharSet", "ISO-8859-1")));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a hand-built HTTP/1.1 GET with a fixed Host header and prints every response line.
     * readLine returns null only when the server closes the connection, so the loop can wait as
     * long as a keep-alive connection stays open. If setup fails, a message is printed and the
     * method returns without sending anything.
     */
    protected static void useSocket(String hostName, int portNumber,
            String path) throws Exception {
        Socket aSocket = null;
        DataOutputStream os = null;
        DataInputStream is = null;

        System.out.println("UseSocket for " + hostName + ":" + portNumber
                + " path=" + path);
        try {
            aSocket = new Socket(hostName, portNumber);
            os = new DataOutputStream(aSocket.getOutputStream());
            is = new DataInputStream(aSocket.getInputStream());
        } catch (UnknownHostException e) {
            System.err.println("Don't know about host: hostname");
        } catch (IOException e) {
            System.err
                    .println("Couldn't get I/O for the connection to: hostname");
        }

        // Requires all three objects, because an exception while opening the streams can leave the
        // socket created but a stream null.
        if (aSocket != null && os != null && is != null) {
            try {
                String s = "GET "
                        + path
                        + " HTTP/1.1\r\nUser-Agent: IORHttpClient\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
                System.out.println(s);
                // DataOutputStream.writeBytes writes only the low byte of each char, so the
                // request line passes through unchanged only when it holds single-byte characters.
                os.writeBytes(s);

                String responseLine;
                while ((responseLine = is.readLine()) != null) {
                    System.out.println("Server: " + responseLine);
                }
            } catch (UnknownHostException e) {
                System.err.println("Trying to connect to unknown host: " + e);
            } catch (IOException e) {
                System.err.println("IOException:  " + e);
                e.printStackTrace();
            } finally {
                // The streams are closed before the socket, and this runs whether the exchange
                // succeeded or failed.
                os.close();
                is.close();
                aSocket.close();
            }
        }
    }
}

package filenet.vw.ntutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a key of the Windows registry: its values and its sub keys. The registry is read from an
 * export of it in the text format of the registry editor ("REGEDIT4" / version 5: [key] lines,
 * then "name"="string" or "name"=dword:hex lines), named by the system property
 * filenet.vw.ntutil.registry (default stubs/registry.reg under the working directory).
 */
public class RegKey
{
    /**
     * Slot 0 is null so roots 1 and 2 index the array directly; fullName rejects any other number.
     */
    private static final String[] ROOT_NAMES = { null, "HKEY_LOCAL_MACHINE", "HKEY_CURRENT_USER" };

    private final int m_root;
    private final String m_path;
    private final int m_access;
    private final Map<String, Object> m_values;

    /**
     * Opens the key path (without the root) under root 1 (HKEY_LOCAL_MACHINE) or 2
     * (HKEY_CURRENT_USER); a key that is not in the registry fails.
     */
    public RegKey(int root, String path, int access) throws IOException
    {
        m_root = root;
        // Slashes are trimmed so that "\SOFTWARE\X\" and "SOFTWARE\X" open the same key.
        m_path = trimSlashes(path);
        m_access = access;
        // The whole file is read on each open, so changes to it are seen by the next open.
        Map<String, Map<String, Object>> keys = readRegistry();
        // Key and value names are upper-cased on both sides, which makes lookups case-insensitive.
        m_values = keys.get(fullName(root, m_path).toUpperCase());
        if (m_values == null)
            throw new IOException("Registry key not found: " + fullName(root, m_path));
    }

    private static String trimSlashes(String s)
    {
        while (s.startsWith("\\")) s = s.substring(1);
        while (s.endsWith("\\")) s = s.substring(0, s.length() - 1);
        return s;
    }

    private static String fullName(int root, String path)
    {
        if (root < 1 || root >= ROOT_NAMES.length)
            throw new IllegalArgumentException("Unknown registry root " + root);
        return ROOT_NAMES[root] + "\\" + path;
    }

    /**
     * Reads the export file into key name (upper case) to values; a value is a String or an Integer.
     */
    private static Map<String, Map<String, Object>> readRegistry() throws IOException
    {
        File f = new File(System.getProperty("filenet.vw.ntutil.registry", "stubs/registry.reg"));
        Map<String, Map<String, Object>> keys = new LinkedHashMap<String, Map<String, Object>>();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), charsetOf(f)));
        try
        {
            Map<String, Object> current = null;
            String line;
            while ((line = r.readLine()) != null)
            {
                line = line.trim();
                // A header line starts a new value map. A key listed twice keeps only its later
                // values.
                if (line.startsWith("[") && line.endsWith("]"))
                {
                    String name = trimSlashes(line.substring(1, line.length() - 1));
                    current = new LinkedHashMap<String, Object>();
                    keys.put(name.toUpperCase(), current);
                }
                else if (current != null && line.startsWith("\"") && line.indexOf("\"=") > 0)
                {
                    int eq = line.indexOf("\"=");
                    String name = line.substring(1, eq);
                    String data = line.substring(eq + 2);
                    if (data.startsWith("dword:"))
                        current.put(name.toUpperCase(), Integer.valueOf((int) Long.parseLong(data.substring(6), 16)));
                    else if (data.startsWith("\"") && data.endsWith("\""))
                        current.put(name.toUpperCase(), data.substring(1, data.length() - 1).replace("\\\\", "\\").replace("\\\"", "\""));
                }
            }
        }
        finally
        {
            r.close();
        }
        return keys;
    }

    /**
     * UTF-16 (little endian, by its byte order mark) for a version 5 export, else UTF-8.
     */
    private static Charset charsetOf(File f) throws IOException
    {
        FileInputStream in = new FileInputStream(f);
        try
        {
            // FF FE is the UTF-16 little-endian byte order mark; the UTF-16 decoder reads the mark
            // and drops it.
            return (in.read() == 0xFF && in.read() == 0xFE) ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8;
        }
        finally
        {
            in.close();
        }
    }

    /**
     * The keys directly below this one, in the order of the registry file.
     */
    public RegKey[] getSubKeys() throws IOException
    {
        String prefix = fullName(m_root, m_path).toUpperCase() + "\\";
        List<RegKey> res = new ArrayList<RegKey>();
        // A direct child matches the prefix and has no further backslash. Under SOFTWARE\X,
        // SOFTWARE\X\A is kept but SOFTWARE\X\A\B is not.
        for (String k : readRegistry().keySet())
            if (k.startsWith(prefix) && k.indexOf('\\', prefix.length()) < 0)
                res.add(new RegKey(m_root, m_path + "\\" + k.substring(prefix.length()), m_access));
        return res.toArray(new RegKey[0]);
    }

    private Object value(String name)
    {
        return m_values.get(name.toUpperCase());
    }

    public String getStringValue(String name) throws IOException
    {
        Object v = value(name);
        if (v == null)
            throw new IOException("Registry value not found: " + fullName(m_root, m_path) + "\\" + name);
        // A dword value comes back as decimal text.
        return v.toString();
    }

    public String getStringValue(String name, String defaultValue)
    {
        Object v = value(name);
        return v == null ? defaultValue : v.toString();
    }

    /**
     * A string value holding a number is read as that number.
     */
    public int getIntValue(String name) throws IOException
    {
        Object v = value(name);
        if (v == null)
            throw new IOException("Registry value not found: " + fullName(m_root, m_path) + "\\" + name);
        // A string that is not a whole number throws NumberFormatException.
        return (v instanceof Integer) ? ((Integer) v).intValue() : Integer.parseInt(v.toString().trim());
    }

    public int getIntValue(String name, int defaultValue)
    {
        Object v = value(name);
        if (v == null)
            return defaultValue;
        // The default applies only to a missing value; one that is present but not numeric still
        // throws.
        return (v instanceof Integer) ? ((Integer) v).intValue() : Integer.parseInt(v.toString().trim());
    }
}

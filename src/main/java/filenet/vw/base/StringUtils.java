package filenet.vw.base;

import java.util.Vector;

/**
 * String helpers: splitting on a delimiter and hex text of bytes.
 */
public class StringUtils
{
    /**
     * Splits the text at every occurrence of the delimiter (a plain string, not a pattern). Empty
     * pieces are kept, so "/a/b" split on "/" gives "", "a", "b". Null text gives null.
     */
    public static String[] split(String s, String delim)
    {
        if (s == null)
            return null;
        Vector v = new Vector();
        int start = 0;
        int inx;
        // An empty delimiter skips the loop, so the whole text comes back as one piece.
        while (delim.length() > 0 && (inx = s.indexOf(delim, start)) >= 0)
        {
            v.addElement(s.substring(start, inx));
            // The search resumes after the delimiter, so "aaa" split on "aa" gives "" and "a".
            start = inx + delim.length();
        }
        v.addElement(s.substring(start));
        String[] res = new String[v.size()];
        v.copyInto(res);
        return res;
    }

    /**
     * Two lower-case hex digits a byte; null gives "null".
     */
    public static String hexEncode(byte[] data)
    {
        if (data == null)
            return "null";
        StringBuffer buf = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++)
        {
            // The mask drops the sign bits the shift carries, so byte -1 gives "ff".
            buf.append(Character.forDigit((data[i] >> 4) & 0xF, 16));
            buf.append(Character.forDigit(data[i] & 0xF, 16));
        }
        return buf.toString();
    }
}

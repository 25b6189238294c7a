package filenet.vw.toolkit.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes the labels (queue names, work object numbers, subjects ...) that go into the page URLs
 * of the web applications.
 */
public class VWUrlEncodingUtils
{
    /**
     * Encodes the label as UTF-8 for a URL query; spaces become %20 rather than '+', so that the
     * page reads the label back unchanged. Null gives an empty string.
     */
    public static String encodeLabel(String label)
    {
        if (label == null)
            return "";
        // URLEncoder writes a space as '+' and a literal '+' as "%2B", so this replace changes
        // only the spaces.
        return URLEncoder.encode(label, StandardCharsets.UTF_8).replace("+", "%20");
    }
}

package com.filenet.wcm.toolkit.util;

/**
 * Stand-in for the web client toolkit's encoding helpers: a label (object store name) encoded for a
 * URL query. Only the members the project's code calls.
 */
public class WcmEncodingUtil
{
    public static String encodeLabel(String label)
    {
        try
        {
            return java.net.URLEncoder.encode(label, "UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            return label;
        }
    }
}

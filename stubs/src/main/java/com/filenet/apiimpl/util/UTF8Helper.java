package com.filenet.apiimpl.util;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the content engine API's UTF-8 helper.
 */
public class UTF8Helper
{
    public static String decodeString(byte[] data)
    {
        return new String(data, StandardCharsets.UTF_8);
    }
}

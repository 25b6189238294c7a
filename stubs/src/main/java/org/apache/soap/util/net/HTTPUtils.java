package org.apache.soap.util.net;

import filenet.pe.sso.CookieManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.transport.TransportMessage;

/**
 * Stand-in for the SOAP library's HTTP helper as the program's patched copy of that library had
 * it: the released jar's class lacks the header helpers getHeaderValue and removeHeader, and this
 * class hides the jar's one, so it also carries the post its SOAPHTTPConnection calls. When
 * VWSOAPHTTPConnection has set filenet.vw.soap.transport.enabled and the request carries a Cookie
 * header (single sign-on cookies), post hands the request and response headers to CookieManager,
 * which merges the response's Set-Cookie into the response's Cookie header for the next request.
 */
public class HTTPUtils
{
    /**
     * Posts the saved request message and returns the response message, read; the response
     * headers join the values of a repeated header with ",". The JDK's HTTP client buffers and
     * sets its socket options itself, so outputBufferSize and tcpNoDelay are not used.
     */
    public static TransportMessage post(URL url, TransportMessage request, int timeout, String httpProxyHost,
            int httpProxyPort, int outputBufferSize, Boolean tcpNoDelay)
            throws IllegalArgumentException, IOException, SOAPException
    {
        Proxy proxy = (httpProxyHost == null) ? Proxy.NO_PROXY
                : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpProxyHost, httpProxyPort));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(request.getContentLength());
        conn.setRequestProperty("Content-Type", request.getContentType());
        Hashtable reqHeaders = request.getHeaders();
        for (Enumeration e = reqHeaders.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            conn.setRequestProperty(key, (String) reqHeaders.get(key));
        }
        OutputStream out = conn.getOutputStream();
        request.writeTo(out);
        out.close();

        int code = conn.getResponseCode();
        InputStream in = (code >= 400) ? conn.getErrorStream() : conn.getInputStream();
        if (in == null)
            throw new SOAPException(Constants.FAULT_CODE_PROTOCOL, "HTTP " + code + " " + conn.getResponseMessage());

        Hashtable resHeaders = new Hashtable();
        for (Iterator it = conn.getHeaderFields().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() != null)
                resHeaders.put(entry.getKey(), String.join(",", (List) entry.getValue()));
        }
        if (Boolean.getBoolean("filenet.vw.soap.transport.enabled") && getHeaderValue(reqHeaders, "Cookie") != null)
            CookieManager.checkSMCookiesForRequestResponseHeaders(url, reqHeaders, resHeaders, String.valueOf(code));

        try
        {
            TransportMessage response = new TransportMessage(in, conn.getContentLength(), conn.getContentType(),
                    new SOAPContext(), resHeaders);
            response.read();
            return response;
        }
        catch (MessagingException e)
        {
            throw new SOAPException(Constants.FAULT_CODE_PROTOCOL, e.getMessage(), e);
        }
        finally
        {
            in.close();
        }
    }

    /** The value of the header named name, in any case, or null. */
    public static String getHeaderValue(Hashtable headers, String name)
    {
        for (Enumeration e = headers.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            if (key.equalsIgnoreCase(name))
                return (String) headers.get(key);
        }
        return null;
    }

    /** Removes every header named name, in any case. */
    public static void removeHeader(Hashtable headers, String name)
    {
        for (Iterator it = headers.keySet().iterator(); it.hasNext();)
        {
            if (((String) it.next()).equalsIgnoreCase(name))
                it.remove();
        }
    }
}

/*
 * CookieManager's sample run must print "newerCookie=" and a header that combines a new session
 * cookie with the old one. mergeCookies must drop cookies whose path does not match, that have
 * expired or whose expiry cannot be read, and must keep the new cookies when there is no old
 * header. Cookies stored from one host are served to another host in the same domain.
 * checkSMCookiesForRequestResponseHeaders must fold a response's Set-Cookie into the request's
 * Cookie header.
 */
package filenet.pe.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

/**
 * CookieManager's sample run merges a new single sign-on session cookie into an old Cookie header;
 * then the rules that merge rests on: path and expiry of a stored cookie, one store per domain, the
 * old header kept when it cannot be read, and the merge of a response's Set-Cookie into the headers.
 */
public class CookieManagerTest
{
    /**
     * The request path /Workplace/vwsoaprouter decides which path attributes match, and the host
     * appserver.sso.example decides which hosts share its store.
     */
    private static final String URL_TEXT = "http://appserver.sso.example:7001/Workplace/vwsoaprouter";

    /** The cookies of a Cookie header, whatever their order. */
    private static Set cookies(String header)
    {
        // Splitting on "; " and comparing as a set lets a merged header pass in any cookie order.
        Set set = new HashSet(Arrays.asList(header.split("; ")));
        // An empty header splits to a single "", which would otherwise count as a cookie.
        set.remove("");
        return set;
    }

    private static Set set(String... cookies)
    {
        return new HashSet(Arrays.asList(cookies));
    }

    @Test
    public void mainMergesItsCookies()
    {
        PrintStream oldOut = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The autoflush stream sends main's output straight into buf, and the finally block puts
        // stdout back even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            CookieManager.main(new String[0]);
        } finally {
            System.setOut(oldOut);
        }
        String out = buf.toString().trim();
        // The output must open with the "newerCookie=" label, and the rest is read as a Cookie
        // header.
        assertEquals("newerCookie=", out.substring(0, "newerCookie=".length()));
        assertEquals(set("SMSESSION=NEW_SMSESSION_PLACEHOLDER", "JSESSIONID=JSESSIONID_PLACEHOLDER",
                "SMIDENTITY=SMIDENTITY_PLACEHOLDER"), cookies(out.substring("newerCookie=".length())));
    }

    @Test
    public void cookieOfAnotherPathIsNotSent() throws Exception
    {
        // "B=x=y" must come back whole, so only the first '=' separates name from value. Its path
        // and Secure attributes are stripped. C's Path=/Other does not prefix the request path, so
        // C is dropped; the attribute name matches whatever its case.
        String merged = CookieManager.mergeCookies(new URL(URL_TEXT), "A=1",
                new String[] { "B=x=y; path=/Workplace; Secure", "C=3; Path=/Other" });
        assertEquals(set("A=1", "B=x=y"), cookies(merged));
    }

    @Test
    public void expiredOrUnreadableExpiryIsNotSent() throws Exception
    {
        // The format has no locale, so dates are written and read in the default one; OLD expires
        // at epoch 0, which is long past.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy hh:mm:ss z");
        String past = format.format(new Date(0L));
        String future = format.format(new Date(4102444800000L)); // 2100
        String merged = CookieManager.mergeCookies(new URL(URL_TEXT), "A=1",
                new String[] { "OLD=1; Expires=" + past, "NEW=2; expires=" + future, "BAD=3; expires=soon" });
        assertEquals(set("A=1", "NEW=2"), cookies(merged));
    }

    @Test
    public void hostsOfOneDomainShareTheirCookies() throws Exception
    {
        CookieManager manager = new CookieManager();
        Vector setCookies = new Vector();
        setCookies.add("SMSESSION=S1; path=/");
        manager.storeCookiesFromSetCookieHeaders(new URL(URL_TEXT), setCookies);

        // A cookie stored for appserver.sso.example is returned to other.sso.example without its
        // path attribute. A host under other.example gets null, not an empty string.
        assertEquals("SMSESSION=S1", manager.getCookie(new URL("http://other.sso.example/x")));
        assertNull(manager.getCookie(new URL("http://appserver.other.example/x")));
    }

    @Test
    public void noOldCookieKeepsTheNewOne() throws Exception
    {
        // A null old header yields exactly the new cookie, with no leading separator.
        assertEquals("A=1", CookieManager.mergeCookies(new URL(URL_TEXT), null, new String[] { "A=1" }));
    }

    @Test
    public void responseSetCookieReplacesRequestCookie() throws Exception
    {
        Hashtable request = new Hashtable();
        request.put("Cookie", "SMSESSION=OLD; JSESSIONID=J1");
        Hashtable response = new Hashtable();
        // The header key "Set-cookie" has a lowercase c, so the lookup must accept that spelling.
        response.put("Set-cookie", "SMSESSION=NEW; path=/");

        CookieManager.checkSMCookiesForRequestResponseHeaders(new URL(URL_TEXT), request, response, "200");

        // SMSESSION is replaced and JSESSIONID is kept. The response then carries the same Cookie
        // header, and its Set-cookie entry is removed.
        assertEquals(set("SMSESSION=NEW", "JSESSIONID=J1"), cookies((String) request.get("Cookie")));
        assertEquals(request.get("Cookie"), response.get("Cookie"));
        assertNull(response.get("Set-cookie"));
    }

    @Test
    public void responseCookieWithExpiryDateIsKept() throws Exception
    {
        // Locale.US keeps the day and month names parseable. The pattern puts a comma after the
        // day name, so the Set-Cookie value holds a comma inside the date as well as the one
        // between its two cookies, and splitting must not cut at the date.
        String future = new SimpleDateFormat("EEE, dd-MMM-yyyy hh:mm:ss z", Locale.US).format(new Date(4102444800000L));
        Hashtable request = new Hashtable();
        request.put("Cookie", "SMSESSION=OLD; JSESSIONID=J1");
        Hashtable response = new Hashtable();
        response.put("Set-Cookie", "SMSESSION=NEW; expires=" + future + "; path=/,SMIDENTITY=I2; path=/");

        CookieManager.checkSMCookiesForRequestResponseHeaders(new URL(URL_TEXT), request, response, "200");

        assertEquals(set("SMSESSION=NEW", "SMIDENTITY=I2", "JSESSIONID=J1"), cookies((String) request.get("Cookie")));
    }
}

/*
 * Calls VWLocale.parseLocale on hyphen, underscore, empty, malformed and "C" forms. It also runs
 * VWLocale's main in a child JVM with the current class path and expects one output line for each
 * available locale.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

/** The locale parsing job: parseLocale on the forms main feeds it. */
public class VWLocaleTest
{
    @Test
    public void parsesLanguageCountryAndVariant()
    {
        assertEquals(new Locale("fr", "CA"), VWLocale.parseLocale("fr-CA"));
        assertEquals(new Locale("en", "", "WIN"), VWLocale.parseLocale("en__WIN"));
        // An empty string parses to the plain "en" locale.
        assertEquals(new Locale("en"), VWLocale.parseLocale(""));
    }

    @Test
    public void badStringsGiveNullButCIsTheDefault()
    {
        assertNull(VWLocale.parseLocale("sr_BA_#Latn"));
        assertNull(VWLocale.parseLocale("x"));
        // "C" takes its language from the JVM default locale, so the check holds on any machine.
        assertEquals(Locale.getDefault().getLanguage(), VWLocale.parseLocale("C").getLanguage());
    }

    @Test
    public void mainListsEveryLocale() throws Exception
    {
        // Uses the java launcher under java.home so the child runs the same JVM. Error output is
        // merged in, so any error text adds lines and breaks the count.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "filenet.vw.base.VWLocale").redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        assertEquals(Locale.getAvailableLocales().length, out.split("\n").length);
    }
}

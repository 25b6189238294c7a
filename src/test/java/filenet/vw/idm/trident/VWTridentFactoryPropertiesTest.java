/*
 * Writes a settings file of URL-encoded values, runs VWTridentFactoryProperties main on it, and
 * checks what it prints. The site preferences reach standard output. The default objects, a
 * cut-off tag, make it print an exception to standard error.
 */
package filenet.vw.idm.trident;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;

/** VWTridentFactoryProperties main reads the site preferences and default objects of a settings file. */
public class VWTridentFactoryPropertiesTest
{
	@Test
	public void readsTheEncodedPreferencesOfAFile() throws Exception
	{
		File f = File.createTempFile("trident", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), ("sitePreferences=" + URLEncoder.encode("<sitePrefs><filterFolderMaxResults>50</filterFolderMaxResults></sitePrefs>", "UTF-8")
				+ "\ndefaultPrefsObjects=" + URLEncoder.encode("<defaultObjects", "UTF-8") + "\n").getBytes("UTF-8"));
		// Both streams are captured and put back in finally, so a failing run still restores them.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		try
		{
			System.setOut(new PrintStream(o, true));
			System.setErr(new PrintStream(e, true));
			// The whole file path follows /inputfile= in a single argument.
			VWTridentFactoryProperties.main(new String[] { "/inputfile=" + f.getPath() });
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		assertTrue(o.toString(), o.toString().contains("<sitePrefs><filterFolderMaxResults>50</filterFolderMaxResults></sitePrefs>"));
		// the default objects are not XML: reported, and the run goes on
		assertTrue(e.toString(), e.toString().contains("Exception"));
	}
}

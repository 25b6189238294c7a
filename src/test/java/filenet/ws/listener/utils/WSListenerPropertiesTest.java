/*
 * Builds a two-level properties layout in a temporary folder: a bootstrap file whose router.path
 * points at a router folder, and a routed file there that holds the real settings. The system
 * property filenet.ws.listener.properties.location points WSListenerProperties at the bootstrap
 * folder, and it is cleared afterwards so later tests do not see it. The test expects a default to
 * be filled in and the merge to reach the routed file while that file's own keys are kept.
 */
package filenet.ws.listener.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job "tools": the listener properties are found through the bootstrap file, get their
 * defaults, and a merged properties file is saved into the routed file.
 */
public class WSListenerPropertiesTest
{
	/**
	 * The rule gives each test a new folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	private static void write(File f, String text) throws Exception
	{
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@Test
	public void mergeIsSavedIntoTheRoutedFile() throws Exception
	{
		File router = m_dir.newFolder("router");
		// Backslashes become forward slashes because Properties.load reads a backslash as an
		// escape.
		write(new File(m_dir.getRoot(), "P8BPMWSBroker.properties"), "router.path=" + router.getAbsolutePath().replace('\\', '/') + "\n");
		File routed = new File(router, "P8BPMWSBroker.properties");
		write(routed, "cm.router=vwrouter\ncm.name=admin\n");
		System.setProperty("filenet.ws.listener.properties.location", m_dir.getRoot().getAbsolutePath());
		try
		{
			WSListenerProperties props = WSListenerProperties.instance(null, null);
			assertEquals("600000", props.getProperty("filenet.wsrm.inactivity.timeout"));
			Properties merge = new Properties();
			merge.setProperty("custom.key", "merged");
			props.putAll(merge);
			// No save call follows: the routed file is read right after, so setting this key is
			// expected to write it.
			props.setProperty("__mergeFile__", "merge.properties");

			Properties saved = new Properties();
			FileInputStream in = new FileInputStream(routed);
			saved.load(in);
			in.close();
			assertEquals("merged", saved.getProperty("custom.key"));
			// A key that was already in the routed file must survive the merge.
			assertEquals("vwrouter", saved.getProperty("cm.router"));
		}
		finally
		{
			System.clearProperty("filenet.ws.listener.properties.location");
		}
	}
}

package standin.browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Stands in for the web browser that hosts the programs' applets: it shows one applet in a frame
 * and answers the applet's stub calls (its parameters, document and code base) and its context's
 * calls: documents open in the desktop's browser, a "javascript:window.close()" document closes
 * the page (no other script runs), the status shows under the applet. No more of a browser is offered.
 *
 * Usage: AppletFrame APPLET_CLASS [name=value ...]   e.g. filenet.vw.apps.config.VWConfigApplet
 * router=localhost:32771/vwrouter user=admin password=...
 */
public class AppletFrame implements AppletStub, AppletContext
{
	private final Map<String, String> m_parameters = new HashMap<String, String>();
	private final Map<String, InputStream> m_streams = new HashMap<String, InputStream>();
	private final Applet m_applet;
	private boolean m_bActive = false;
	private JFrame m_frame = null;
	private final JLabel m_status = new JLabel(" ");

	AppletFrame(Applet applet, String[] parameters)
	{
		m_applet = applet;
		for (String p : parameters)
		{
			int i = p.indexOf('=');
			if (i > 0)
				m_parameters.put(p.substring(0, i).toLowerCase(), p.substring(i + 1));
		}
	}

	public boolean isActive()
	{
		return m_bActive;
	}

	/**
	 * Gives the working directory, the same as getCodeBase, whereas a browser gives the URL of the
	 * page that holds the applet.
	 */
	public URL getDocumentBase()
	{
		return getCodeBase();
	}

	public URL getCodeBase()
	{
		try
		{
			return new File(".").getAbsoluteFile().toURI().toURL();
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public String getParameter(String name)
	{
		return name == null ? null : m_parameters.get(name.toLowerCase());
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	//=== the applet context =======================================================================

	public AudioClip getAudioClip(URL url)
	{
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name)
	{
		return name != null && name.equalsIgnoreCase(getParameter("name")) ? m_applet : null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.singletonList(m_applet));
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	/**
	 * The target is ignored: every document opens in the desktop's browser, whereas AppletContext
	 * shows it in the named frame or window, or in this page for "_self".
	 */
	public void showDocument(URL url, String target)
	{
		if (JAVASCRIPT.equals(url.getProtocol()))
		{
			if (url.toExternalForm().substring(JAVASCRIPT.length() + 1).trim().equals("window.close()"))
				closePage();
			return;
		}
		try
		{
			Desktop.getDesktop().browse(url.toURI());
		}
		catch (Exception ex)
		{
			showStatus(url + ": " + ex);
		}
	}

	public void showStatus(String status)
	{
		m_status.setText(status == null || status.length() == 0 ? " " : status);
	}

	public void setStream(String key, InputStream stream)
	{
		if (stream == null)
			m_streams.remove(key);
		else
			m_streams.put(key, stream);
	}

	public InputStream getStream(String key)
	{
		return m_streams.get(key);
	}

	public Iterator<String> getStreamKeys()
	{
		return m_streams.keySet().iterator();
	}

	/** The page's window closes; the applet has been stopped by then or is stopped here. */
	private void closePage()
	{
		if (m_bActive)
		{
			m_bActive = false;
			m_applet.stop();
			m_applet.destroy();
		}
		if (m_frame != null)
			m_frame.dispose();
	}

	private static final String JAVASCRIPT = "javascript";

	/** "javascript:" URLs name a script for the browser; they open no connection. */
	private static class ScriptHandler extends URLStreamHandler
	{
		protected URLConnection openConnection(URL url) throws IOException
		{
			throw new IOException("a script is not a document: " + url);
		}
	}

	public void appletResize(int width, int height)
	{
		m_applet.setSize(width, height);
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("usage: AppletFrame APPLET_CLASS [name=value ...]");
			System.exit(2);
		}
		URL.setURLStreamHandlerFactory(protocol -> JAVASCRIPT.equals(protocol) ? new ScriptHandler() : null);
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		String[] parameters = new String[args.length - 1];
		System.arraycopy(args, 1, parameters, 0, parameters.length);
		final AppletFrame stub = new AppletFrame(applet, parameters);
		applet.setStub(stub);

		final JFrame frame = new JFrame(args[0]);
		stub.m_frame = frame;
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.getContentPane().add(stub.m_status, BorderLayout.SOUTH);
		frame.setSize(900, 650);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				stub.closePage();
			}

			/** The browser holds this one page: it ends with it. */
			public void windowClosed(WindowEvent e)
			{
				System.exit(0);
			}
		});
		applet.init();
		frame.setVisible(true);
		stub.m_bActive = true;
		applet.start();
	}
}

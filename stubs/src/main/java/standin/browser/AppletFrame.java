package standin.browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Stands in for the web browser that hosts the programs' applets: it shows one applet in a frame
 * and answers the applet's stub calls (its parameters, document and code base). No more of a
 * browser is offered; the applet context is not available.
 *
 * Usage: AppletFrame APPLET_CLASS [name=value ...]   e.g. filenet.vw.apps.config.VWConfigApplet
 * router=localhost:32771/vwrouter user=admin password=...
 */
public class AppletFrame implements AppletStub
{
	private final Map<String, String> m_parameters = new HashMap<String, String>();
	private final Applet m_applet;
	private boolean m_bActive = false;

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
		return null;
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
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		String[] parameters = new String[args.length - 1];
		System.arraycopy(args, 1, parameters, 0, parameters.length);
		final AppletFrame stub = new AppletFrame(applet, parameters);
		applet.setStub(stub);

		final JFrame frame = new JFrame(args[0]);
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.setSize(900, 650);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				stub.m_bActive = false;
				stub.m_applet.stop();
				stub.m_applet.destroy();
				frame.dispose();
			}
		});
		applet.init();
		frame.setVisible(true);
		stub.m_bActive = true;
		applet.start();
	}
}

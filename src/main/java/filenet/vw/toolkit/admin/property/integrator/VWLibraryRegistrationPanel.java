/*
 * Keeps an editable list of jar file paths for a region, read from and written back to one
 * attribute of the region's system configuration. The constructor fills the list model through
 * readList; Add picks a file with an AWT file dialog, Remove drops the selected row, and both set
 * the modified flag, which save leaves as it is. getLibraryURLs turns the current paths into file
 * URLs, which the configuration module panel uses as the class path of its class loader. readList
 * and writeList are package-level helpers that the module panel also uses for its own attribute.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWUIConstants;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The libraries (jar files) registered for the component adaptors of an isolated region. They are
 * kept in the region's attributes (F_AdditionalLibraryFiles) and make up the class path the
 * configuration modules are loaded from.
 */
public class VWLibraryRegistrationPanel extends JPanel implements ActionListener
{
	// the attribute of the region holding the jar file locations
	private static final String ATTR_LIBRARIES = VWUIConstants.ATTRINFO_CONFIG_ADDITIONAL_LIBRARY_FILES;

	/**
	 * Owner of the file dialog opened by Add; it is always a Frame or a JDialog, since only those
	 * two public constructors reach the private one.
	 */
	private java.awt.Window m_parent = null;
	private VWSystemConfiguration m_sysConfig = null;
	private DefaultListModel<String> m_model = new DefaultListModel<String>();
	private JList<String> m_list = null;
	private JButton m_addButton = null;
	private JButton m_removeButton = null;
	/**
	 * Set by each add or remove that changes the list; nothing in this class resets it.
	 */
	private boolean m_bModified = false;

	/**
	 * Both public constructors pass the owner on as a Window, so the owner can only be one of the
	 * two kinds a FileDialog can be built on.
	 */
	public VWLibraryRegistrationPanel(Frame parent, VWSystemConfiguration sysConfig)
	{
		this((java.awt.Window) parent, sysConfig);
	}

	public VWLibraryRegistrationPanel(JDialog parent, VWSystemConfiguration sysConfig)
	{
		this((java.awt.Window) parent, sysConfig);
	}

	private VWLibraryRegistrationPanel(java.awt.Window parent, VWSystemConfiguration sysConfig)
	{
		m_parent = parent;
		m_sysConfig = sysConfig;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(VWResource.JarFileLocations));
		// readList gives an empty array when the attribute is absent or cannot be read, so such a
		// region starts with an empty list.
		String[] libs = readList(sysConfig, ATTR_LIBRARIES);
		for (int i = 0; i < libs.length; i++)
			m_model.addElement(libs[i]);
		m_list = new JList<String>(m_model);
		m_addButton = new JButton(VWResource.Add);
		m_addButton.addActionListener(this);
		m_removeButton = new JButton(VWResource.s_remove);
		m_removeButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_addButton);
		buttons.add(m_removeButton);
		add(new JScrollPane(m_list), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * @return the locations of the registered jar files as URLs
	 */
	public URL[] getLibraryURLs()
	{
		Vector<URL> urls = new Vector<URL>();
		for (int i = 0; i < m_model.size(); i++)
		{
			try
			{
				// File.toURI resolves a relative path against the working directory, so a stored
				// path such as lib/a.jar becomes a file: URL under wherever the program runs.
				urls.addElement(new File(m_model.elementAt(i)).toURI().toURL());
			}
			catch (Exception ex)
			{
				// A path that cannot be made into a URL is logged and skipped, so the array can be
				// shorter than the list.
				VWDebug.logException(ex);
			}
		}
		// An empty list gives an empty array; a class loader built on it then finds classes only
		// through its parent.
		return urls.toArray(new URL[0]);
	}

	public boolean isModified()
	{
		return m_bModified;
	}

	/**
	 * writes the list into the region's attributes
	 */
	public void save() throws Exception
	{
		// The whole list replaces the attribute's value, in the order shown.
		String[] libs = new String[m_model.size()];
		m_model.copyInto(libs);
		writeList(m_sysConfig, ATTR_LIBRARIES, libs);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_addButton)
		{
			// FileDialog can only be built on a Frame or a Dialog, so the owner's concrete type
			// picks the constructor; a JDialog owner takes the Dialog branch.
			FileDialog fd = m_parent instanceof Frame ? new FileDialog((Frame) m_parent, VWResource.SelectJarFile, FileDialog.LOAD)
				: new FileDialog((java.awt.Dialog) m_parent, VWResource.SelectJarFile, FileDialog.LOAD);
			fd.setVisible(true);
			// getFile is null when the user cancels the file dialog, and then nothing changes.
			if (fd.getFile() == null)
				return;
			String path = new File(fd.getDirectory(), fd.getFile()).getPath();
			// Only an existing plain file is accepted; a directory or a file that has vanished is
			// refused with an error naming the path.
			if (!new File(path).isFile())
			{
				JOptionPane.showMessageDialog(this, VWResource.InvalidLibraryPath.toString(path), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Duplicates are found by exact string match, so adding a path already listed changes
			// nothing and leaves the flag as it was.
			if (!m_model.contains(path))
			{
				m_model.addElement(path);
				m_bModified = true;
			}
		}
		else if (e.getSource() == m_removeButton)
		{
			// With no selection getSelectedIndex is -1 and nothing is removed; with several rows
			// selected only the lowest one goes.
			int i = m_list.getSelectedIndex();
			if (i >= 0)
			{
				m_model.remove(i);
				m_bModified = true;
			}
		}
	}

	public void releaseResources()
	{
		// After this, save would have no configuration to write to, so call it only when the panel
		// is done.
		m_sysConfig = null;
		m_parent = null;
		removeAll();
	}

	//=================================================
	// helpers shared with the configuration module panel
	//=================================================
	static String[] readList(VWSystemConfiguration sysConfig, String name)
	{
		try
		{
			// A null configuration or null attribute info both fall through to the empty array.
			VWAttributeInfo info = sysConfig == null ? null : sysConfig.getAttributeInfo();
			Object value = info == null ? null : info.getFieldValue(name);
			// The attribute may hold an array or a single string; "a.jar" yields {"a.jar"}, and
			// any other type, including null, yields an empty array.
			if (value instanceof String[])
				return (String[]) value;
			if (value instanceof String)
				return new String[] { (String) value };
		}
		catch (Exception ex)
		{
			// Read failures are logged rather than thrown, and the caller gets an empty array.
			VWDebug.logException(ex);
		}
		return new String[0];
	}

	static void writeList(VWSystemConfiguration sysConfig, String name, String[] values) throws Exception
	{
		// When the configuration has no attribute info yet, a new one is made that holds only this
		// field; failures propagate to save.
		VWAttributeInfo info = sysConfig.getAttributeInfo();
		if (info == null)
			info = new VWAttributeInfo();
		// The array goes in as one Object value, the String[] form readList recognises on the way
		// back.
		info.setFieldValue(name, (Object) values);
		sysConfig.setAttributeInfo(info);
	}
}

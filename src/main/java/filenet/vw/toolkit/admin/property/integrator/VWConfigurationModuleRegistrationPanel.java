package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWUIConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLClassLoader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The configuration module classes registered for the component adaptors of an isolated region,
 * kept in the region's attributes (F_ConfigurationModules). The modules are loaded through
 * a class loader over the libraries of the library registration panel.
 */
public class VWConfigurationModuleRegistrationPanel extends JPanel implements ActionListener
{
	// the attribute of the region holding the module class names
	private static final String ATTR_MODULES = VWUIConstants.ATTRINFO_CONFIG_CONFIGURATION_MODULES;

	private VWSystemConfiguration m_sysConfig = null;
	private VWLibraryRegistrationPanel m_libPanel = null;
	private DefaultListModel<String> m_model = new DefaultListModel<String>();
	private JList<String> m_list = null;
	private JButton m_addButton = null;
	private JButton m_removeButton = null;
	private boolean m_bModified = false;

	/**
	 * @param parent the owner of the panel
	 * @param sysConfig the configuration of the region
	 * @param libPanel the libraries the modules are loaded from
	 */
	public VWConfigurationModuleRegistrationPanel(Container parent, VWSystemConfiguration sysConfig, VWLibraryRegistrationPanel libPanel)
	{
		m_sysConfig = sysConfig;
		m_libPanel = libPanel;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(VWResource.ConfigurationModuleClasses));
		// The modules are listed in the order stored in the attribute.
		String[] modules = VWLibraryRegistrationPanel.readList(sysConfig, ATTR_MODULES);
		for (int i = 0; i < modules.length; i++)
			m_model.addElement(modules[i]);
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
	 * @return a class loader over the registered libraries
	 */
	public ClassLoader getCustomClassLoader()
	{
		// A new loader each call. Lookups go to this class's loader first, so a class found there
		// is never taken from the libraries.
		return new URLClassLoader(m_libPanel.getLibraryURLs(), getClass().getClassLoader());
	}

	/**
	 * @return the class names of the registered modules
	 */
	public Vector getConfigurationModuleClasses()
	{
		// A copy: changing the vector does not change the list.
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < m_model.size(); i++)
			v.addElement(m_model.elementAt(i));
		return v;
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
		// The whole list is written, replacing the stored one.
		String[] modules = new String[m_model.size()];
		m_model.copyInto(modules);
		VWLibraryRegistrationPanel.writeList(m_sysConfig, ATTR_MODULES, modules);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_addButton)
		{
			String name = JOptionPane.showInputDialog(this, VWResource.EnterClassName);
			// Cancel gives null; blank names and names already listed are ignored, and the trimmed
			// name is both checked and stored.
			if (name != null && name.trim().length() > 0 && !m_model.contains(name.trim()))
			{
				m_model.addElement(name.trim());
				m_bModified = true;
			}
		}
		else if (e.getSource() == m_removeButton)
		{
			// With no selection this is -1 and nothing is removed; with several rows selected only
			// the first is removed.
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
		m_sysConfig = null;
		m_libPanel = null;
		removeAll();
	}
}

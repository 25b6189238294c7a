package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWUIConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The web services tab of the region property dialog: the UDDI registries the region's
 * workflows are published to, kept in the region's attributes (F_UDDIRegistries).
 */
class VWConfigWebServicesPanel extends JPanel implements ActionListener
{
	private Frame m_parent = null;
	private VWAttributeInfo m_attributeInfo = null;
	private DefaultListModel<String> m_model = new DefaultListModel<String>();
	private JList<String> m_list = null;
	private JButton m_addButton = null;
	private JButton m_removeButton = null;
	private boolean m_bChanged = false;

	public VWConfigWebServicesPanel(Frame parent, VWSessionInfo sessionInfo, VWAttributeInfo attributeInfo)
	{
		m_parent = parent;
		m_attributeInfo = attributeInfo;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(VWResource.UDDIRegistryList));
		Object value = attributeInfo == null ? null : attributeInfo.getFieldValue(VWUIConstants.ATTRINFO_CONFIG_UDDI_REGISTRIES);
		if (value instanceof String[])
			for (int i = 0; i < ((String[]) value).length; i++)
				m_model.addElement(((String[]) value)[i]);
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
	 * writes the list into the attributes
	 */
	public boolean update()
	{
		if (!m_bChanged)
			return true;
		try
		{
			String[] values = new String[m_model.size()];
			m_model.copyInto(values);
			m_attributeInfo.setFieldValue(VWUIConstants.ATTRINFO_CONFIG_UDDI_REGISTRIES, (Object) values);
			return true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_parent, ex.getLocalizedMessage(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public boolean hasChanged()
	{
		return m_bChanged;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_addButton)
		{
			String name = JOptionPane.showInputDialog(m_parent, VWResource.UDDIRegistry);
			if (name == null || name.trim().length() == 0)
				return;
			if (m_model.contains(name.trim()))
			{
				JOptionPane.showMessageDialog(m_parent, VWResource.DuplicatedUDDIRegistryName.toString(name.trim()), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				return;
			}
			m_model.addElement(name.trim());
			m_bChanged = true;
		}
		else if (e.getSource() == m_removeButton && m_list.getSelectedIndex() >= 0)
		{
			m_model.remove(m_list.getSelectedIndex());
			m_bChanged = true;
		}
	}

	public void releaseResources()
	{
		m_attributeInfo = null;
		m_parent = null;
		removeAll();
	}
}

package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWUIConstants;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The web applications tab of the region and service property dialogs: the web applications
 * (id and URL) kept in the attributes (F_WebServer.id). The standard applications are always
 * listed; custom ones can be added and removed.
 */
public class VWConfigWebApplicationPanel extends JPanel implements ActionListener
{
	private VWConfigAttributesTableModel m_model = null;
	private VWTable m_table = null;
	private JButton m_addButton = null;
	private JButton m_removeButton = null;

	/**
	 * @param parent the property dialog
	 * @param attributeInfo the attributes edited
	 * @param sessionInfo the session
	 */
	public VWConfigWebApplicationPanel(Dialog parent, VWAttributeInfo attributeInfo, VWSessionInfo sessionInfo)
	{
		setLayout(new BorderLayout());
		m_model = new VWConfigAttributesTableModel(parent, attributeInfo, VWResource.URL, VWUIConstants.ATTRINFO_CONFIG_WEB_SERVER);
		m_table = new VWTable(m_model);
		VWAccessibilityHelper.setAccessibility(m_table, this, VWResource.WebApplications, VWResource.WebApplications);
		m_addButton = new JButton(VWResource.Add);
		m_addButton.addActionListener(this);
		m_removeButton = new JButton(VWResource.s_remove);
		m_removeButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_addButton);
		buttons.add(m_removeButton);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * writes the changes into the attributes; false when the settings are not valid
	 */
	public boolean update()
	{
		// Ends an edit in progress so the typed value reaches the model before it is verified.
		if (m_table.getCellEditor() != null)
			m_table.getCellEditor().stopCellEditing();
		// Short-circuit: nothing is written when the settings do not verify.
		return m_model.verifySettings() && m_model.update();
	}

	public boolean hasChanged()
	{
		return m_model.hasChanged();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_addButton)
			m_model.addRow();
		else if (e.getSource() == m_removeButton)
		{
			int row = m_table.getSelectedRow();
			// Rows below the minimum count are the standard applications and cannot be removed.
			if (row >= m_model.getMinimumRowCount())
				m_model.removeRow(row);
		}
	}

	public void releaseResources()
	{
		// The null check makes a second call harmless.
		if (m_model != null)
		{
			m_model.releaseResources();
			m_model = null;
		}
		removeAll();
	}
}

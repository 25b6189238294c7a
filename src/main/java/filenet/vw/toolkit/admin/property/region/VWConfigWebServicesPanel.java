/*
 * Edits two parts of the region's attributes in two equal halves. The UDDI half parses the
 * attribute text into a VWUDDIRegistryList and mirrors its registries in m_registries, which backs
 * the inner table model. Cell edits change the registry objects in place, and add and remove go
 * through both the list and the vector. If the text cannot be parsed, the list stays null and
 * every UDDI control is disabled. The WSRR half hands its parsed registries to its own model.
 * update closes open edits in both tables and writes back, as XML, only the halves that changed.
 */
package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWUDDIRegistry;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.base.VWWSRRRegistry;
import filenet.vw.base.VWWSRRRegistryList;
import filenet.vw.toolkit.admin.property.wsrr.VWConfigWSRRRegistryListTableModel;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWUIConstants;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * The web services tab of the region property dialog: the UDDI registries the region's
 * workflows are published to (name, inquiry URL, publish URL, the name of the region's business
 * there), whether the designer may enter WSDL links and whether the listener answers UDDI
 * inquiries for the region's business entity, kept as the XML text of
 * VWUDDIRegistryList in the region's attributes (F_UDDIRegistries); and the service registry
 * servers (VWConfigWSRRRegistryListTableModel), kept as VWWSRRRegistryList (F_WSRRRegistries).
 */
class VWConfigWebServicesPanel extends JPanel implements ActionListener
{
	/**
	 * Column indexes of the UDDI table; the publish URL column is reached only through the default
	 * branches below.
	 */
	private static final int COLUMN_NAME = 0;
	private static final int COLUMN_INQUIRY_URL = 1;
	private static final int COLUMN_PUBLISH_URL = 2;
	private static final int COLUMN_BUSINESS_NAME = 3;

	private Frame m_parent = null;
	private VWAttributeInfo m_attributeInfo = null;
	private VWUDDIRegistryList m_registryList = null;
	/**
	 * Row i of the table is element i of this vector.
	 */
	private Vector<VWUDDIRegistry> m_registries = new Vector<VWUDDIRegistry>();
	private RegistryTableModel m_model = new RegistryTableModel();
	private VWTable m_table = null;
	private JCheckBox m_enterWSDLCheckBox = null;
	private JCheckBox m_enableEntityCheckBox = null;
	private JButton m_addButton = null;
	private JButton m_removeButton = null;
	/**
	 * Covers the UDDI half only; changes in the WSRR half are tracked by its model.
	 */
	private boolean m_bChanged = false;
	private VWConfigWSRRRegistryListTableModel m_wsrrModel = null;
	private VWTable m_wsrrTable = null;
	private JButton m_wsrrAddButton = null;
	private JButton m_wsrrRemoveButton = null;

	public VWConfigWebServicesPanel(Frame parent, VWSessionInfo sessionInfo, VWAttributeInfo attributeInfo)
	{
		m_parent = parent;
		m_attributeInfo = attributeInfo;
		setLayout(new GridLayout(2, 1));
		JPanel uddiPanel = new JPanel(new BorderLayout());
		uddiPanel.setBorder(BorderFactory.createTitledBorder(VWResource.UDDIRegistryList));
		// A value that is not a string is passed on as null.
		Object value = attributeInfo == null ? null : attributeInfo.getFieldValue(VWUIConstants.ATTRINFO_CONFIG_UDDI_REGISTRIES);
		try
		{
			// A missing session info gives a null session.
			m_registryList = new VWUDDIRegistryList(attributeInfo, value instanceof String ? (String) value : null,
					sessionInfo == null ? null : sessionInfo.getSession());
			VWUDDIRegistry[] registries = m_registryList.getUDDIRegistries();
			for (int i = 0; i < registries.length; i++)
				m_registries.addElement(registries[i]);
		}
		catch (Exception ex)
		{
			// text that is no registry list is left as it is: the tab has nothing to edit
			VWDebug.logException(ex);
		}
		m_table = new VWTable(m_model);
		VWAccessibilityHelper.setAccessibility(m_table, this, VWResource.UDDIRegistryListTable, VWResource.UDDIRegistryListTable);
		// Without a parsed list, both check boxes start cleared.
		m_enterWSDLCheckBox = new JCheckBox(VWResource.EnableEnteringWSDL, m_registryList != null && m_registryList.getAllowUserEnterWSDL());
		m_enterWSDLCheckBox.addActionListener(this);
		m_enableEntityCheckBox = new JCheckBox(VWResource.EnableRegionBusinessEntity, m_registryList != null && m_registryList.getEnableRegionBusinessEntity());
		m_enableEntityCheckBox.addActionListener(this);
		m_enableEntityCheckBox.setEnabled(m_registryList != null);
		m_addButton = new JButton(VWResource.Add);
		m_addButton.addActionListener(this);
		m_removeButton = new JButton(VWResource.s_remove);
		m_removeButton.addActionListener(this);
		// With no list every UDDI control is disabled, so the add and remove handlers are not
		// reached while m_registryList is null.
		m_enterWSDLCheckBox.setEnabled(m_registryList != null);
		m_addButton.setEnabled(m_registryList != null);
		m_removeButton.setEnabled(m_registryList != null);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_addButton);
		buttons.add(m_removeButton);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(m_enterWSDLCheckBox, BorderLayout.NORTH);
		bottom.add(m_enableEntityCheckBox, BorderLayout.CENTER);
		bottom.add(buttons, BorderLayout.SOUTH);
		uddiPanel.add(new JScrollPane(m_table), BorderLayout.CENTER);
		uddiPanel.add(bottom, BorderLayout.SOUTH);
		add(uddiPanel);
		add(createWSRRPanel(parent, sessionInfo, attributeInfo));
	}

	/**
	 * the service registry servers of F_WSRRRegistries in their table, with add and remove
	 */
	private JPanel createWSRRPanel(Frame parent, VWSessionInfo sessionInfo, VWAttributeInfo attributeInfo)
	{
		Object value = attributeInfo == null ? null : attributeInfo.getFieldValue(VWWSRRRegistryList.FIELD_NAME);
		VWWSRRRegistry[] registries = null;
		try
		{
			// The WSRR list is parsed without a session; if that throws, the model receives null
			// registries.
			registries = new VWWSRRRegistryList(attributeInfo, value instanceof String ? (String) value : null, null).getWSRRRegistries();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// The model itself does get the session, or null when there is no session info.
		m_wsrrModel = new VWConfigWSRRRegistryListTableModel(parent, sessionInfo == null ? null : sessionInfo.getSession(), registries);
		m_wsrrTable = new VWTable(m_wsrrModel);
		VWAccessibilityHelper.setAccessibility(m_wsrrTable, this, VWResource.WSRRRegistryListTable, VWResource.WSRRRegistryListTable);
		m_wsrrAddButton = new JButton(VWResource.Add);
		m_wsrrAddButton.addActionListener(this);
		m_wsrrRemoveButton = new JButton(VWResource.s_remove);
		m_wsrrRemoveButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_wsrrAddButton);
		buttons.add(m_wsrrRemoveButton);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(VWResource.WSRRRegistryList));
		panel.add(new JScrollPane(m_wsrrTable), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * writes the lists into the attributes; false when a UDDI registry lacks its name or a URL,
	 * or has the name of another, or a service registry server does not pass its model's checks
	 */
	public boolean update()
	{
		// Open edits in both tables are committed first, so their values reach the models before
		// the checks and the change flags are read.
		if (m_table.getCellEditor() != null)
			m_table.getCellEditor().stopCellEditing();
		if (m_wsrrTable.getCellEditor() != null)
			m_wsrrTable.getCellEditor().stopCellEditing();
		try
		{
			// The whole UDDI XML is rebuilt when anything changed, even a single check box toggle.
			if (m_bChanged)
			{
				String msg = verify();
				if (msg != null)
				{
					JOptionPane.showMessageDialog(m_parent, msg, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The check box states go into the list before it is written out.
				m_registryList.setAllowUserEnterWSDL(m_enterWSDLCheckBox.isSelected());
				m_registryList.setEnableRegionBusinessEntity(m_enableEntityCheckBox.isSelected());
				m_attributeInfo.setFieldValue(VWUIConstants.ATTRINFO_CONFIG_UDDI_REGISTRIES, m_registryList.toXML());
			}
			// The UDDI value has already been written when this check fails; update still returns
			// false.
			if (m_wsrrModel.hasChanged())
			{
				if (!m_wsrrModel.verifyWSRRRegistries())
					return false;
				// A fresh list holding just the model's registries is serialized in place of the
				// parsed one.
				VWWSRRRegistryList wsrrList = new VWWSRRRegistryList(null, null, null);
				wsrrList.setWSRRRegistries(m_wsrrModel.getWSRRRegistries());
				m_attributeInfo.setFieldValue(VWWSRRRegistryList.FIELD_NAME, wsrrList.toXML());
			}
			return true;
		}
		catch (Exception ex)
		{
			// Any exception is logged, its message is shown, and false is returned.
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_parent, ex.getLocalizedMessage(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * the message for the first registry that cannot be kept, or null; a publish URL is needed
	 * only where the registry is published to, a business name where there is a publish URL
	 */
	private String verify()
	{
		for (int i = 0; i < m_registries.size(); i++)
		{
			VWUDDIRegistry registry = m_registries.elementAt(i);
			// Rows are numbered from 1 in the messages.
			String row = String.valueOf(i + 1);
			if (registry.getName() == null)
				return VWResource.MissingUDDIRegName.toString(row);
			if (registry.getInquiryURL() == null)
				return VWResource.MissingUDDIRegInquiryURL.toString(row);
			// A publish URL is required only when the registry publishes, and a business name is
			// required whenever a publish URL is set, whether the registry publishes or not.
			if (registry.getPublish() && registry.getPublishURL() == null)
				return VWResource.MissingUDDIRegPublishURL.toString(row);
			if (registry.getPublishURL() != null && registry.getBusinessName() == null)
				return VWResource.MissingUDDIRegBusinessName.toString(row);
			// Each name is compared with the earlier rows only; with rows 1 and 3 both named R,
			// the message names R, row 3 and row 1.
			for (int j = 0; j < i; j++)
				if (registry.getName().equals(m_registries.elementAt(j).getName()))
					return VWResource.DuplicatedUDDIRegistryName.toString(registry.getName(), row, String.valueOf(j + 1));
		}
		return null;
	}

	public boolean hasChanged()
	{
		// True when either half has changed.
		return m_bChanged || m_wsrrModel.hasChanged();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_addButton)
		{
			// The list makes the new registry and the registry is appended to the vector, so its
			// row is the last one.
			m_registries.addElement(m_registryList.addUDDIRegistry());
			m_model.fireTableRowsInserted(m_registries.size() - 1, m_registries.size() - 1);
			m_bChanged = true;
		}
		else if (e.getSource() == m_removeButton && m_table.getSelectedRow() >= 0)
		{
			int row = m_table.getSelectedRow();
			// An open edit is dropped, not applied, before the rows shift under it.
			if (m_table.getCellEditor() != null)
				m_table.getCellEditor().cancelCellEditing();
			// The registry leaves the list by object and the vector by index.
			m_registryList.removeUDDIRegistry(m_registries.elementAt(row));
			m_registries.removeElementAt(row);
			m_model.fireTableRowsDeleted(row, row);
			m_bChanged = true;
		}
		else if (e.getSource() == m_enterWSDLCheckBox || e.getSource() == m_enableEntityCheckBox)
			m_bChanged = true;
		else if (e.getSource() == m_wsrrAddButton)
			m_wsrrModel.addRow();
		else if (e.getSource() == m_wsrrRemoveButton)
			m_wsrrModel.removeRow(m_wsrrTable.getSelectedRow());
	}

	public void releaseResources()
	{
		// The lists are dropped and the vector cleared before the components are removed; the WSRR
		// model is released but stays referenced.
		m_attributeInfo = null;
		m_registryList = null;
		m_registries.removeAllElements();
		m_wsrrModel.releaseResources();
		m_parent = null;
		removeAll();
	}

	/**
	 * The registries as table rows: name, inquiry URL, publish URL, business name, all editable.
	 */
	private class RegistryTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return m_registries.size();
		}

		public int getColumnCount()
		{
			return 4;
		}

		public String getColumnName(int column)
		{
			switch (column)
			{
				case COLUMN_NAME:
					return VWResource.Name;
				case COLUMN_INQUIRY_URL:
					return VWResource.InquiryURL;
				case COLUMN_BUSINESS_NAME:
					return VWResource.BusinessName;
				default:
					return VWResource.PublishURL;
			}
		}

		public boolean isCellEditable(int row, int column)
		{
			return true;
		}

		public Object getValueAt(int row, int column)
		{
			VWUDDIRegistry registry = m_registries.elementAt(row);
			// Column 2 falls to the publish URL.
			String value = column == COLUMN_NAME ? registry.getName()
					: column == COLUMN_INQUIRY_URL ? registry.getInquiryURL()
					: column == COLUMN_BUSINESS_NAME ? registry.getBusinessName() : registry.getPublishURL();
			// A null field shows as an empty string.
			return value == null ? "" : value;
		}

		public void setValueAt(Object value, int row, int column)
		{
			// Input is trimmed, and null becomes an empty string.
			String s = value == null ? "" : value.toString().trim();
			// The new value is compared with the shown one, so retyping R as "R " with a trailing
			// space is not a change.
			if (s.equals(getValueAt(row, column)))
				return;
			VWUDDIRegistry registry = m_registries.elementAt(row);
			if (column == COLUMN_NAME)
				registry.setName(s);
			else if (column == COLUMN_INQUIRY_URL)
				registry.setInquiryURL(s);
			else if (column == COLUMN_BUSINESS_NAME)
				registry.setBusinessName(s);
			else
				registry.setPublishURL(s);
			// Only a real change sets the flag.
			m_bChanged = true;
		}
	}
}

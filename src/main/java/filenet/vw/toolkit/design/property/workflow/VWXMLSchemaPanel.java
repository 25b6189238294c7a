package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.VWWebServiceUtils;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWXMLSchemaTableModel;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWTableActionListener;
import filenet.vw.toolkit.utils.event.VWTableActionEvent;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * This panel contains the XML schemas as well as their definitions.
 */
class VWXMLSchemaPanel extends JPanel implements IVWMapChangedListener, IVWToolbarBorderActionListener, TableModelListener, ListSelectionListener, IVWTableActionListener, DocumentListener, ActionListener
{
	// Variable declarations
	private VWToolbarBorder m_schemaNameToolbar = null;
	private VWTable m_schemaNameTable = null;
	private VWXMLSchemaTableModel m_xmlSchemaTableModel = null;
	private VWToolbarBorder m_schemaDefToolbar = null;
	private JRadioButton m_useServerFileRB = null;
	private JRadioButton m_specifySchemaRB = null;
	private JTextField m_serverFileTextField = null;
	private JButton m_loadFromServerButton = null;
	private JTextArea m_schemaDefTextArea = null;	
	private VWAuthPropertyData m_authPropertyData = null;

	/**
	 * Constructor
	 */
	public VWXMLSchemaPanel()
	{
		super();
	}
	
	/**
	 * This method initializes the panel.
	 */
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;
			// Controls must exist before reinitialize() runs, because it clears the definition
			// area and selects the first table row.
			createControls();
			reinitialize();
			// Listeners are registered only after the first reinitialize(), so that initial reset
			// is not delivered back through these callbacks.
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);				
			m_authPropertyData.getTableActionEventNotifier().addTableActionListener(this);				
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Stop any editing that might be in progress before getting the data.
	 */
	public void stopEditing()
	{
		if (m_schemaNameTable != null)
			m_schemaNameTable.stopEditing();
	}

	/**
	 * Remove event listeners
	 */
	public void releaseReferences()
	{
		// Release references
		if (m_schemaNameToolbar != null)
		{
			m_schemaNameToolbar.removeToolbarBorderActionNotifier(this);
			m_schemaNameToolbar.releaseReferences();
			m_schemaNameToolbar = null;
		}
		if (m_schemaDefToolbar != null)
		{
			m_schemaDefToolbar.removeToolbarBorderActionNotifier(this);
			m_schemaDefToolbar.releaseReferences();
			m_schemaDefToolbar = null;
		}
		m_schemaNameTable = null;
		m_xmlSchemaTableModel = null;
	}	

	/*
	 * @see filenet.vw.toolkit.design.property.event.IVWMapChangedListener#mapChanged(filenet.vw.toolkit.design.property.event.VWMapChangedEvent)
	 */
	public void mapChanged(VWMapChangedEvent event)
	{
		// Process the event
		switch(event.getID())
		{
			// Update user interface
			case 554:
				reinitialize();
				break;
		}
	}

	/*
	 * @see filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener#
	 *      toolbarBorderActionPerformed(filenet.vw.toolkit.utils.uicontrols.border.
	 *      VWToolbarBorderActionEvent)
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		try
		{
			// Stop any editing that might be in progress.
			stopEditing();
			// Process the event
			if (event.getSource().equals(m_schemaNameToolbar))
			{
				// Get the selected row
				int nRowIndex = m_schemaNameTable.getSelectedRow();
				// Copy and remove need a selected row; with no selection the event is dropped.
				if (nRowIndex != -1)
				{
					switch(event.getID())
					{
						// Copy
						case VWToolbarBorder.COPY:
							m_xmlSchemaTableModel.copyItem(nRowIndex);
							break;
						// Remove
						case VWToolbarBorder.DELETE:
							m_xmlSchemaTableModel.deleteItem(nRowIndex);
							break;
					}
				}
			}
			else if (event.getSource().equals(m_schemaDefToolbar))
			{
				// Process the event
				switch(event.getID())
				{
					// Check schema
					case VWToolbarBorder.VALIDATE:
						try
						{
							// Get schema to check
							String schema = m_serverFileTextField.getText();
							if ((schema == null) || (schema.trim().length() == 0))
								schema = m_schemaDefTextArea.getText();
								
							// Check if web service utilities are available
							VWWebServiceUtils wsUtils = m_authPropertyData.getWebServiceUtils();
							if (wsUtils != null)
							{
								// Get name of the selected schema
								String schemaName = VWResource.s_undefined;
								int nRowIndex = m_schemaNameTable.getSelectedRow();
								if (nRowIndex != -1)
									schemaName = (String)m_xmlSchemaTableModel.getValueAt(nRowIndex, 1);
		
								// Validate the schema
								schema = wsUtils.isValidSchema(schemaName, schema);
								if (schema != null)
								{
									// Format the XML
									String formattedString = VWStringUtils.xmlPrettyFormat(schema);
									VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_xmlIsWellFormed, 2);
									if ((formattedString != null) && (formattedString.length() > 0))
									{
										// In server-file mode the formatted text is shown without
										// the document listener attached. The selected row
										// therefore keeps the file name rather than the schema
										// content. In specify-value mode the listener stays
										// attached, so the formatted text is written into the
										// model.
										if (m_useServerFileRB.isSelected())
										{
											m_schemaDefTextArea.getDocument().removeDocumentListener(this);
											m_schemaDefTextArea.setText(formattedString);
											m_schemaDefTextArea.getDocument().addDocumentListener(this);
										}
										else
											m_schemaDefTextArea.setText(formattedString);
									}
								}
							}
						}
						catch (Exception ex)
						{
							// Validation failures are reported through the exception message. If
							// the message is empty, a generic "not well formed" text is used
							// instead.
							String message = ex.getLocalizedMessage();
							if ((message == null) || (message.length() == 0))
								message = VWResource.s_xmlIsNotWellFormed;
							VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), message, VWResource.s_errorCheckingSchema, 1);
						}
						break;
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}


	/*
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.
	 *      TableModelEvent)
	 */
	public void tableChanged(TableModelEvent event)
	{
		// Only inserts and deletes move the selection; updates leave it as is.
		try
		{
			// Process the event
			switch(event.getType())
			{
				case TableModelEvent.DELETE:		// Data has been deleted
				case TableModelEvent.INSERT:		// Data has been inserted
				{
					// Determine the row to select
					int nRow = event.getLastRow();
					// The last affected row is clamped into the current table range. For example,
					// with three rows, deleting row 2 leaves two rows, so row 1 is selected. If
					// the table is empty the clamp yields -1, the selection call throws, and the
					// exception is logged.
					if (nRow < 0)
						nRow = 0;
					if (nRow > (m_schemaNameTable.getRowCount()-1))
						nRow = m_schemaNameTable.getRowCount()-1;
						
					// Clear and set the selection
					if (nRow == m_schemaNameTable.getSelectedRow())
						m_schemaNameTable.clearSelection();
					m_schemaNameTable.setRowSelectionInterval(nRow, nRow);
					break;
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/*
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.
	 *      ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// Process the event
			if (!event.getValueIsAdjusting())
			{
				// Set the state of the toolbar buttons and determine if edit mode is
				// supported.
				boolean bCanEditItem = true;

				// Disable buttons
				m_schemaNameToolbar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_schemaNameToolbar.getClientPanel(), 2, 268435456));

				// Re-enable them when a valid item is selected
				int nRowIndex = m_schemaNameTable.getSelectedRow();
				if ((m_xmlSchemaTableModel != null) && (nRowIndex != -1))
				{
					int nRowCount = m_xmlSchemaTableModel.getRowCount();

					// Check for edit mode; Copy is always enabled, Remove only
					// if the item can be deleted.
					bCanEditItem = m_xmlSchemaTableModel.canDeleteRow(nRowIndex);
					// The last row receives no copy or remove buttons.
					if (nRowIndex != (nRowCount-1))
					{
						// Copy, and Remove if allowed
						int nButtons = 4;
						if (bCanEditItem)
							nButtons |= 0x10;
						m_schemaNameToolbar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_schemaNameToolbar.getClientPanel(), 1, nButtons));
					}
					else
						// The last row is always editable
						bCanEditItem = true;
				}

				// Initialize the schema definition properties
				String schema = (String)m_xmlSchemaTableModel.getValueAt(nRowIndex, m_xmlSchemaTableModel.getActualColumnIndex(2));
				VWWebServiceUtils wsUtils = m_authPropertyData.getWebServiceUtils();
				// An empty value, or one the web service utilities can parse, is shown as an
				// inline schema. Any other value is treated as a server file name. Without web
				// service utilities the server-file branch is always taken.
				if ((wsUtils != null) && ((schema == null) || (schema.length() == 0) || (wsUtils.isParsableSchema(schema))))
				{
					// Radio button listeners are detached so that setSelected does not run
					// performSchemaSourceAction, which would clear both fields.
					m_specifySchemaRB.removeActionListener(this);
					m_specifySchemaRB.setSelected(true);
					m_specifySchemaRB.addActionListener(this);
					// Document listeners are detached around every setText in this method.
					// Otherwise clearing the unused field would write an empty value into the
					// newly selected row's definition column.
					m_serverFileTextField.getDocument().removeDocumentListener(this);
					m_serverFileTextField.setText(null);
					m_serverFileTextField.setEditable(false);
					m_serverFileTextField.getDocument().addDocumentListener(this);
					m_loadFromServerButton.setEnabled(false);
					m_schemaDefTextArea.getDocument().removeDocumentListener(this);
					m_schemaDefTextArea.setText(schema);
					m_schemaDefTextArea.setEditable(bCanEditItem);
					m_schemaDefTextArea.getDocument().addDocumentListener(this);
				}
				else
				{
					m_useServerFileRB.removeActionListener(this);
					m_useServerFileRB.setSelected(true);
					m_useServerFileRB.addActionListener(this);
					m_serverFileTextField.getDocument().removeDocumentListener(this);
					m_serverFileTextField.setText(schema);
					m_serverFileTextField.setEditable(bCanEditItem);
					m_serverFileTextField.getDocument().addDocumentListener(this);
					m_loadFromServerButton.setEnabled(bCanEditItem);
					m_schemaDefTextArea.getDocument().removeDocumentListener(this);
					m_schemaDefTextArea.setText(null);
					m_schemaDefTextArea.setEditable(false);
					m_schemaDefTextArea.getDocument().addDocumentListener(this);
				}

				// Set the state of the toolbar buttons
				int nAction = 1;
				// The definition toolbar uses the same enable (1) and disable (2) actions as the
				// name toolbar, driven by whether the row can be edited.
				if (!bCanEditItem)
					nAction = 2;
				m_schemaDefToolbar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_schemaDefToolbar.getClientPanel(), nAction, 268435456));

				// Enable and disable the radio buttons
				m_specifySchemaRB.setEnabled(bCanEditItem);
				m_useServerFileRB.setEnabled(bCanEditItem);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/*
	 * @see filenet.vw.toolkit.utils.event.IVWTableActionListener#tableActionPerformed(filenet.vw.toolkit.utils.event.VWTableActionEvent)
	 */
	public void tableActionPerformed(VWTableActionEvent e)
	{
		// Process the event
		switch (e.getID())
		{
			// Stop editing
			case 100:
				stopEditing();
				break;
		}
	}

	/*
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent event)
	{
		try
		{		
			// Both fields share this listener, so the event is routed by its source document.
			// Edits in either field go straight into the model.
			if (event.getDocument() == m_serverFileTextField.getDocument())
				onUpdateSchema(true);
			else if (event.getDocument() == m_schemaDefTextArea.getDocument())
				onUpdateSchema(false);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/*
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent event)
	{
		// Inserts and removals are handled the same as attribute changes, by copying the whole
		// field text.
		changedUpdate(event);
	}

	/*
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent event)
	{
		changedUpdate(event);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();
		if (src.equals(m_useServerFileRB))
			performSchemaSourceAction(true);
		else if (src.equals(m_specifySchemaRB))
			performSchemaSourceAction(false);
		else if (src.equals(m_loadFromServerButton))
			performLoadFromServerAction();
	}

	/**
	 * Resets the schema definition, the table model and the table selection.
	 */
	private void reinitialize()
	{
		// Initialize the properties
		if (m_schemaDefTextArea != null)
		{
			// The listener is detached so that clearing the area does not write an empty
			// definition into the row that is still selected.
			m_schemaDefTextArea.getDocument().removeDocumentListener(this);
			m_schemaDefTextArea.setText("");
			m_schemaDefTextArea.getDocument().addDocumentListener(this);
		}
		if (m_xmlSchemaTableModel != null)
			m_xmlSchemaTableModel.reinitialize();
		if (m_schemaNameTable != null)
		{
			// Clear and set the selection
			m_schemaNameTable.clearSelection();
			m_schemaNameTable.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * This method initializes this panel
	 */
	private void createControls()
	{
		try
		{
			// Create the panel containing the XML schema names
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			setLayout(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.weightx = 0.5;
			gbCons.weighty = 1.0;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(2, 2, 2, 2);
			add(createTablePanel(), gbCons);
			gbCons.gridx++;
			add(createSchemaValuePanel(), gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * This method creates the panel containing the XML schema names.
	 */
	private JPanel createTablePanel()
	{
		try
		{
			// Create the panel containing the XML schema names
			m_schemaNameToolbar = new VWToolbarBorder(VWResource.s_xmlSchema, 20);
			m_schemaNameToolbar.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 3));
			m_schemaNameToolbar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_schemaNameToolbar.getClientPanel(), 2, 268435456));
			m_schemaNameToolbar.addToolbarBorderActionNotifier(this);
			JPanel xmlSchemaNamePanel = m_schemaNameToolbar.getClientPanel();
			xmlSchemaNamePanel.setLayout(new BorderLayout());
			m_xmlSchemaTableModel = new VWXMLSchemaTableModel(m_authPropertyData);
			m_xmlSchemaTableModel.addTableModelListener(this);
			m_schemaNameTable = new VWTable(m_xmlSchemaTableModel);
			ListSelectionModel selModel = m_schemaNameTable.getSelectionModel();
			if (selModel != null)
			{
				selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				selModel.addListSelectionListener(this);
			}
			
			// Set custom column width if required
			if (m_authPropertyData.getShowInheritedProperties())
			{
				// Set width of the Inherited column
				TableColumn tcElement = (m_schemaNameTable.getColumnModel()).getColumn(m_xmlSchemaTableModel.getActualColumnIndex(0));
				if (tcElement != null)
				{
					tcElement.setMaxWidth(20);
					tcElement.setMinWidth(20);
				}
			}
			xmlSchemaNamePanel.add(new JScrollPane(m_schemaNameTable), BorderLayout.CENTER);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// The toolbar border itself is the returned panel. If construction failed early this may
		// be null.
		return m_schemaNameToolbar;
	}

	/**
	 * This method creates the panel containing the XML schema definition.
	 */
	private JPanel createSchemaValuePanel()
	{
		try
		{
			// Create the panel containing the XML schema definition
			m_schemaDefToolbar = new VWToolbarBorder(VWResource.s_schemaDefinition, VWToolbarBorder.VALIDATE);
			m_schemaDefToolbar.setBorder(BorderFactory.createEmptyBorder(6, 3, 6, 6));
			m_schemaDefToolbar.addToolbarBorderActionNotifier(this);
			JPanel childPanel = m_schemaDefToolbar.getClientPanel();
			childPanel.setLayout(new GridBagLayout());
			GridBagConstraints childGBCons = new GridBagConstraints();
			childGBCons.gridx = 0;
			childGBCons.gridy = 0;
			childGBCons.fill = GridBagConstraints.HORIZONTAL;
			childGBCons.weightx = 1.0;
			childGBCons.weighty = 0.0;
			childGBCons.anchor = GridBagConstraints.NORTHWEST;
			childGBCons.gridheight = 1;
			childGBCons.gridwidth = 1;
			childGBCons.insets = new Insets(5, 5, 0, 5);
			
			// Create and layout the schema source radio buttons
			JPanel innerPanel_1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			m_useServerFileRB = new JRadioButton(VWResource.s_useServerFile);
			m_useServerFileRB.setSelected(false);
			m_useServerFileRB.addActionListener(this);
			innerPanel_1.add(m_useServerFileRB);
			m_specifySchemaRB = new JRadioButton(VWResource.s_specifyValue);
			// Specify-value is the initial source, matching the disabled file field and load
			// button below.
			m_specifySchemaRB.setSelected(true);
			m_specifySchemaRB.addActionListener(this);
			innerPanel_1.add(m_specifySchemaRB);
			// The group keeps the two sources mutually exclusive.
			ButtonGroup authenticationGrp = new ButtonGroup();
			authenticationGrp.add(m_useServerFileRB);
			authenticationGrp.add(m_specifySchemaRB);
			childPanel.add(innerPanel_1, childGBCons);

			// Create and layout the file name and load button
			JPanel innerPanel_2 = new JPanel(new BorderLayout(6, 6));
			innerPanel_2.add(new JLabel(VWResource.s_colon.toString(VWResource.s_file)), BorderLayout.WEST);
			m_serverFileTextField = new JTextField();
			m_serverFileTextField.setEditable(false);
			m_serverFileTextField.getDocument().addDocumentListener(this);
			innerPanel_2.add(m_serverFileTextField, BorderLayout.CENTER);
			m_loadFromServerButton = new JButton(VWResource.s_load);
			m_loadFromServerButton.setEnabled(false);
			m_loadFromServerButton.addActionListener(this);
			innerPanel_2.add(m_loadFromServerButton, BorderLayout.EAST);
			childGBCons.gridy++;
			childPanel.add(innerPanel_2, childGBCons);

			// Create the XML schema definition field
			childGBCons.gridy++;
			childGBCons.fill = GridBagConstraints.BOTH;
			childGBCons.weightx = 1.0;
			childGBCons.weighty = 1.0;
			m_schemaDefTextArea = new JTextArea();
			// Four-space tabs keep pretty-printed XML readable.
			m_schemaDefTextArea.setTabSize(4);
			m_schemaDefTextArea.getDocument().addDocumentListener(this);
			childPanel.add(new JScrollPane(m_schemaDefTextArea), childGBCons);		
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return m_schemaDefToolbar;
	}

	/**
	 * This method is called to update the XML schema definitions.
	 */
	private void onUpdateSchema(boolean bServerFileName)
	{
		try
		{	
			// Check that valid objects are present
			if ((m_xmlSchemaTableModel != null) && (m_schemaNameTable != null))
			{
				// Obtain the value to set
				String schema = null;
				if (bServerFileName)
					schema = m_serverFileTextField.getText();
				else
					schema = m_schemaDefTextArea.getText();
					
				// Set the value
				int nRowIndex = m_schemaNameTable.getSelectedRow();
				// The logical column 2 is mapped through getActualColumnIndex, because the visible
				// columns depend on whether inherited properties are shown.
				m_xmlSchemaTableModel.setValueAt(schema, nRowIndex, m_xmlSchemaTableModel.getActualColumnIndex(2));
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}		

	/**
	 * This method is called to handle the schema source radio button action (e.g.
	 * enable / disable XML schema file controls).
	 */
	private void performSchemaSourceAction(boolean bUseServerFile)
	{
		// Enable controls based on specified source
		m_serverFileTextField.setEditable(bUseServerFile);
		m_loadFromServerButton.setEnabled(bUseServerFile);
		m_schemaDefTextArea.setEditable(!bUseServerFile);

		// Set the values
		m_serverFileTextField.setText(null);
		m_schemaDefTextArea.setText(null);
	}		

	/**
	 * This method is called to handle the load from server button action.
	 */
	private void performLoadFromServerAction()
	{
		try
		{
			// Check web service utilities are available
			VWWebServiceUtils wsUtils = m_authPropertyData.getWebServiceUtils();			
			if (wsUtils != null)
			{
				// Get name of the selected schema
				String schemaName = null;
				int nRowIndex = m_schemaNameTable.getSelectedRow();
				if (nRowIndex != -1)
					schemaName = (String)m_xmlSchemaTableModel.getValueAt(nRowIndex, 1);
				if (schemaName == null)
					schemaName = VWResource.s_undefined;

				// Load and validate the schema from the server file
				String fileName = m_serverFileTextField.getText();
				// The file name is passed as the schema argument. The returned schema content is
				// what gets displayed.
				String schema = wsUtils.isValidSchema(schemaName, fileName);
				if (schema != null)
					schema = VWStringUtils.xmlPrettyFormat(schema);
				// The loaded content is only displayed; the model keeps the file name as the row's
				// value.
				m_schemaDefTextArea.getDocument().removeDocumentListener(this);
				m_schemaDefTextArea.setText(schema);
				m_schemaDefTextArea.getDocument().addDocumentListener(this);
			}
		}
		catch (Exception ex)
		{
			// A load failure is logged and also reported to the user, with a generic message when
			// the exception has none.
			VWDebug.logException(ex);
			String message = ex.getLocalizedMessage();
			if ((message == null) || (message.length() == 0))
				message = VWResource.s_errorLoadingSchemaFromFile;
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), message, VWResource.s_errorMessageTitle, 1);
			
			// Clear the schema definition
			m_schemaDefTextArea.getDocument().removeDocumentListener(this);
			m_schemaDefTextArea.setText(null);
			m_schemaDefTextArea.getDocument().addDocumentListener(this);
		}
	}		
}

package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWException;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.textannotations.VWTextAnnotationComboBoxEditor;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;
import filenet.vw.toolkit.utils.table.VWColorListCellRenderer;
import filenet.vw.toolkit.utils.table.VWTextAnnotationListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Property panel for the text annotations of the current map. It listens for map changes,
 * selection changes and toolbar actions, and writes edits to the message and background colour
 * back into the selected annotation.
 */
class VWDiagramTextAnnotationPropertyPanel extends JPanel implements IVWMapChangedListener, ItemListener, DocumentListener, ActionListener, IVWToolbarActionListener, IVWPropertyChangeSource
{
	protected VWAuthPropertyData m_authPropertyData = null;
	
	private VWTextAnnotationDefinition m_selectedTextAnnotation = null;
	
	private Vector m_changedItems = null;
	private Vector m_controls = null;
	
	private JComboBox m_textAnnotationCombo = null;
	private VWTextAnnotationComboBoxEditor m_textAnnotationComboBoxEditor = null;
	private JTextArea m_messageTextArea = null;
	private JComboBox m_colorCombo = null;
	
/**
 * Constructor.
 */
	public VWDiagramTextAnnotationPropertyPanel(VWAuthPropertyData authPropertyData) {
		super();
		
		m_authPropertyData = authPropertyData;
		
		createControls();
		// The panel starts disabled. It is enabled once a map is loaded and holds at least one
		// annotation.
		setEnabled(false);

		// The panel is registered as a listener only after createControls, so events arriving from
		// here on find the combos and text area already built.
		m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
		m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
		m_authPropertyData.getToolbarActionNotifier().addToolbarActionListener(this);
	}
	
/**
 * Set enabled method.	
 * 
 * @param bEnable boolean flag indicating whether to enable/disable controls.
 */
	public void setEnabled(boolean bEnable) {
		super.setEnabled(bEnable);
		
		if (m_controls == null)
			return;

		// The other controls are enabled only when enabling is asked for and the combo holds at
		// least one annotation. The text area follows bEnable alone.
		boolean bEnableControls = false;
		if (bEnable == true) {
			if ((m_textAnnotationCombo != null) && m_textAnnotationCombo.getItemCount() > 0)
				bEnableControls = true;
		}
		
		for (int i=0; i<m_controls.size(); ++i) {
			JComponent component = (JComponent)m_controls.elementAt(i);
			if (component != null) {
				if (component == m_textAnnotationCombo) {
					((JComboBox)component).setEditable(bEnableControls);
					// The annotation combo stays usable for choosing whenever it has items, even
					// when editing is off.
					component.setEnabled(m_textAnnotationCombo.getItemCount() > 0);
				}
				else if(component instanceof JTextArea) {
					JTextArea textArea = (JTextArea)component;
					textArea.setEditable(bEnable);
					if(bEnable) {
						textArea.setBackground(SystemColor.text);
					}
					else {
						// While read-only, the text area takes the panel background so it looks
						// inactive.
						textArea.setBackground(getBackground());
					}
				}
				else
					component.setEnabled(bEnableControls);
			}
		}
	}
	  
/**
 * Reselect text annotation.   
 */
	protected void reselectTextAnnotation() {
		// Re-sends the current annotation as selected (selection id 1), using the same id as
		// setSelectedTextAnnotation.
		m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1, m_selectedTextAnnotation);
	}
	
/**
 * Method to display help page.
 */
	protected void displayHelpPage() {
		VWHelp.displayPage("designer/vwdiagramtextannotationproppanel.htm");
	}
	
/**
 * Method to release object references used by this object.
 */
	protected void releaseReferences() {
		if(m_textAnnotationCombo != null) {
			m_textAnnotationCombo.removeActionListener(this);
			m_textAnnotationCombo.removeAllItems();
			m_textAnnotationCombo = null;
		}
		
		if(m_colorCombo != null){
			m_colorCombo.removeActionListener(this);
			m_colorCombo.removeAllItems();
			m_colorCombo = null;
		}
		
		removeAll();
	}
	
/**
 * Map changed method.	
 * 
 * @param event The VWMapChangedEvent object.
 */
	public void mapChanged(VWMapChangedEvent event) {
		try {
			switch (event.getID()) {
				// text annotations were added
				case 101:
					VWTextAnnotationDefinition vwTextAnnotationDefs[] = m_authPropertyData.getMapChangeEventNotifier().getChangedTextAnnotations();
					if (vwTextAnnotationDefs == null || vwTextAnnotationDefs.length == 0)
						break;
					
						// The action listener is detached while the model is filled, so adding
						// items does not fire actionPerformed and change the selection or notify
						// listeners.
						m_textAnnotationCombo.removeActionListener(this); 
						addTextAnnotations(vwTextAnnotationDefs);
						m_textAnnotationCombo.addActionListener(this); 

						break;

				// text annotations were removed
				case 102:

					vwTextAnnotationDefs = m_authPropertyData.getMapChangeEventNotifier().getChangedTextAnnotations();
					if (vwTextAnnotationDefs == null || vwTextAnnotationDefs.length == 0)
						break;

					// The action listener is detached for the same reason as for additions:
					// removing the selected item would otherwise fire a selection action.
					m_textAnnotationCombo.removeActionListener(this); 
					removeTextAnnotations(vwTextAnnotationDefs);
					if (m_selectedTextAnnotation != null && ((DefaultComboBoxModel)m_textAnnotationCombo.getModel()).getIndexOf(m_selectedTextAnnotation) < 0)
						setSelectedTextAnnotation((VWTextAnnotationDefinition)m_textAnnotationCombo.getSelectedItem(), false);
					m_textAnnotationCombo.addActionListener(this); 

					break;
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}		
	}
	
/**
 * Item state changed method.
 * Implementation of the ItemListener interface.   
 * @param event The ItemEvent object.
 */
	public void itemStateChanged(ItemEvent event) {
		Object item = null;
		
		// Deselect events are ignored; only the item that becomes selected matters.
		if(event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		
		if(m_textAnnotationCombo == null || m_textAnnotationCombo.getItemCount() == 0) {
			return;
		}
		
		item = event.getItem();
		
		if(item != null && (item instanceof VWTextAnnotationDefinition)) {
			// The selection comes from outside this panel, so it is passed on without re-notifying
			// the selection notifier. That avoids a feedback loop.
			setSelectedTextAnnotation((VWTextAnnotationDefinition)item,false);
		}
	}
	
/**
 * Action performed method.
 * Implementation of the ActionListener interface.   
 * @param event The ActionEvent object.
 */	
	public void actionPerformed(ActionEvent event) {
		try{
			// A user pick in the combo is sent out to the selection listeners (bNotify true).
			if(event.getSource().equals(m_textAnnotationCombo)) {
				VWTextAnnotationDefinition selectedTextAnnotation = (VWTextAnnotationDefinition)m_textAnnotationCombo.getSelectedItem();
				setSelectedTextAnnotation(selectedTextAnnotation, true);
			}
			
			else if(event.getSource().equals(m_colorCombo)) {
				Color selectedColor = (Color)m_colorCombo.getSelectedItem();
				setSelectedBackgroundColor(selectedColor);	
			}
			
		}catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
/**
 * Changed update method.
 * Implementation of the DocumentListener interface.   
 * @param event The DocumentEvent object.
 */
	public void changedUpdate(DocumentEvent event) {
		// Text typed while no annotation is selected is not stored anywhere.
		if(m_selectedTextAnnotation == null) {
			return;
		}
		if(event.getDocument() == m_messageTextArea.getDocument()) {
			try {
				// Every keystroke copies the whole text area into the annotation, marks the
				// workflow dirty and sends a property change.
				m_selectedTextAnnotation.setMessage(m_messageTextArea.getText());
				m_authPropertyData.setDirty();										
				notifyPropertyChange();
			}
			catch(VWException ex) {
				VWDebug.logException(ex);
			}
		}
	}

/**
 * Insert update method.
 * Implementation of the DocumentListener interface.   
 * @param event The DocumentEvent object.
 */
	public void insertUpdate(DocumentEvent event) {
		changedUpdate(event);
	}
	
/**
 * Remove update method.
 * Implementation of the DocumentListener interface.   
 * @param event The DocumentEvent object.
 */
	public void removeUpdate(DocumentEvent event) {
		changedUpdate(event);
	}
	
/**
 * Toolbar action performed method.
 * Implementation of the IVWToolbarActionListener interface.   
 * @param event The VWToolbarActionEvent object.
 */
	public void toolbarActionPerformed(VWToolbarActionEvent event) {
		switch (event.getID()) {
			
			// a map was selected
			case 502:
				// When a new map is selected, the combo is rebuilt for that map and the selection
				// is cleared without notification.
				reinitialize((String)event.getParam());
				setSelectedTextAnnotation(null, false);
				break;
		}
	}

/**
 * Method to notify all listeners that the selected text annotation has changed.
 */
	public void notifyPropertyChange() {
		// A new vector is built on each change, so getItemsChanged holds only the annotation from
		// the latest change.
		m_changedItems = new Vector();
		m_changedItems.addElement(m_selectedTextAnnotation);
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 572);
	}
	
/**
 * Method to get the changed text annotations.
 * 
 * @return The vector object of changed text annotations.
 */
	public Vector getItemsChanged() {
		return m_changedItems;
	}
	
	/**
	 * Create the controls on the panel. 
	 */
	private void createControls() {
		try {
			setLayout(new BorderLayout(6, 6));
			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			m_controls = new Vector();
			
			add(getNamePanel(), BorderLayout.NORTH);
			add(getMainPanel(), BorderLayout.CENTER);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Create the text annotation name panel.
	 * 
	 * @return JPanel The created panel.
	 */
	private JPanel getNamePanel() {
		try {
			VWToolbarBorder routeNameBorder = new VWToolbarBorder(VWResource.s_textAnnotation, 0, 1);	
			JPanel childPanel = routeNameBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			
			m_textAnnotationCombo = new JComboBox(new DefaultComboBoxModel());
			m_textAnnotationCombo.setName("m_textAnnotationCombo_VWDiagramTextAnnotationPropertyPanel");
			// Editable so the custom editor can rename annotations in place. setEnabled and
			// reinitialize switch this off when the map cannot be edited.
			m_textAnnotationCombo.setEditable(true);
	
			// install custom combobox editor
			m_textAnnotationComboBoxEditor = new VWTextAnnotationComboBoxEditor(m_authPropertyData);
			m_textAnnotationCombo.setEditor(m_textAnnotationComboBoxEditor);
			m_textAnnotationCombo.setRenderer(new VWTextAnnotationListCellRenderer());
			m_controls.addElement(m_textAnnotationCombo);
			childPanel.add(m_textAnnotationCombo, BorderLayout.CENTER); 	
			
			return routeNameBorder;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}
	
	/**
	 * Create the main panel.
	 * 
	 * @return JPanel The created panel.
	 */
	private JPanel getMainPanel() {
		try {
			
				JPanel mainPanel = new JPanel(new BorderLayout(5,5));
				VWToolbarBorder toolbarBorder = new VWToolbarBorder(VWResource.s_messageStr, 0, 1);
				JPanel childPanel = toolbarBorder.getClientPanel();
				childPanel.setLayout(new BorderLayout());
				
				m_messageTextArea = new JTextArea();
				m_messageTextArea.setName("m_messageTextArea_VWTextAnnotationPropertyPanel");
				m_messageTextArea.setLineWrap(true);
				m_messageTextArea.setWrapStyleWord(true);
				m_messageTextArea.getDocument().addDocumentListener(this);
				childPanel.add(new JScrollPane(m_messageTextArea), BorderLayout.CENTER);
				m_controls.addElement(m_messageTextArea);
				mainPanel.add(toolbarBorder,BorderLayout.CENTER);
				
				toolbarBorder =new VWToolbarBorder(VWResource.s_backgroundColor, 0, 1);
				childPanel = toolbarBorder.getClientPanel();
				childPanel.setLayout(new BorderLayout());
				m_colorCombo = new JComboBox(VWColorListCellRenderer.AVAILABLE_COLORS);
				m_colorCombo.setName("m_colorCombo_VWTextAnnotationPropertyPanel");
				m_colorCombo.setRenderer(new VWColorListCellRenderer());
				m_colorCombo.addActionListener(this);
				childPanel.add(m_colorCombo, BorderLayout.CENTER);
				m_controls.addElement(m_colorCombo);
				
				mainPanel.add(toolbarBorder,BorderLayout.SOUTH);
				return mainPanel;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}
	
	/**
	 * Reinitialize this panel when the map changes.
	 * 
	 * @param mapName The name of the map that was just selected.
	 */
	private void reinitialize(String mapName) {
		try {
		
			m_textAnnotationCombo.removeActionListener(this);
			// The editor's own document listener is detached while the model is replaced, so
			// clearing the combo is not taken as a rename. The finally block reattaches it.
			m_textAnnotationComboBoxEditor.removeDocumentListener(m_textAnnotationComboBoxEditor);
			
			if (m_textAnnotationCombo != null)
				m_textAnnotationCombo.setModel(new DefaultComboBoxModel());
			
			if (m_authPropertyData.getWorkflowDefinition() != null) {
				VWMapDefinition vwMapDef = null;
				
				if (mapName == null)
					vwMapDef = m_authPropertyData.getMapDefinition("Workflow");
				
				else
					vwMapDef = m_authPropertyData.getMapDefinition(mapName);
				
				if (vwMapDef != null) {
					VWTextAnnotationDefinition vwTextAnnotationDefs[] = vwMapDef.getTextAnnotations();
					if (m_textAnnotationCombo != null && vwTextAnnotationDefs != null) {
						addTextAnnotations(vwTextAnnotationDefs);
					}
				}
			}
			// The annotation selected on the previous map is replaced by the one the combo shows.
			setSelectedTextAnnotation((VWTextAnnotationDefinition)m_textAnnotationCombo.getSelectedItem(), false);
			// Controls are enabled only for an editable map that has at least one annotation.
			setEnabled(m_authPropertyData.isCurrentMapEditable() && m_textAnnotationCombo.getItemCount() > 0);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		finally {
			// The listeners are reattached in finally so that a failed reload cannot leave the
			// combo or editor deaf.
			m_textAnnotationCombo.addActionListener(this);
			m_textAnnotationComboBoxEditor.addDocumentListener(m_textAnnotationComboBoxEditor);
			m_textAnnotationCombo.setEditable(m_authPropertyData.isCurrentMapEditable());
		}
	}
	
	/**
	 * Add the given array of text annotation objects to the existing list of text annotation objects.
	 * 
	 * @param vwTextAnnotationDefs The array of text anottation objects to add to the existing list.
	 */
	private void addTextAnnotations(VWTextAnnotationDefinition vwTextAnnotationDefs[]) {
		try {
			if (m_textAnnotationCombo != null && vwTextAnnotationDefs != null && vwTextAnnotationDefs.length > 0) {
				
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_textAnnotationCombo.getModel();
				if (cbModel != null) {
					for (int i=0; i<vwTextAnnotationDefs.length; ++i) {
						// Annotations are added in array order. Duplicates are not filtered out.
						cbModel.addElement(vwTextAnnotationDefs[i]);
					}
				}
			}
			
			setEnabled(m_authPropertyData.isCurrentMapEditable() && m_textAnnotationCombo.getItemCount() > 0);
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Remove the given array of text annotation objects from the existing list of text annotation objects.
	 * 
	 * @param vwTextAnnotationDefs The array of text anottation objects to remove from the existing list.
	 */
	private void removeTextAnnotations(VWTextAnnotationDefinition vwTextAnnotationDefs[]) {
		try {
			if(m_textAnnotationCombo != null && vwTextAnnotationDefs != null && vwTextAnnotationDefs.length > 0) {
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_textAnnotationCombo.getModel();
				if(cbModel != null) {
					for(int i=0; i<vwTextAnnotationDefs.length; ++i) {
						// removeElement drops the first matching entry and ignores definitions
						// that are not in the list.
						cbModel.removeElement(vwTextAnnotationDefs[i]);
					}
				}
			}
			setEnabled(m_authPropertyData.isCurrentMapEditable() && m_textAnnotationCombo.getItemCount() > 0);
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Set the selected text annotation properties on the panel.
	 * 
	 * @param vwTextAnnotationDef The VWTextAnnotationDefinition object to select.
	 * @param bNotify boolean flag indication whether to notify the listeners.
	 */
	private void setSelectedTextAnnotation(VWTextAnnotationDefinition vwTextAnnotationDef, boolean bNotify) {
		try {
			setEnabled(m_authPropertyData.isCurrentMapEditable() && m_textAnnotationCombo.getItemCount() > 0);
			
			// Selecting the current annotation again only moves focus to the text area. No events
			// are sent.
			if(vwTextAnnotationDef == m_selectedTextAnnotation) {
				if (m_authPropertyData.isCurrentMapEditable() == true) {
					boolean bLikelyToSucceed = m_messageTextArea.requestFocusInWindow();
					if(!bLikelyToSucceed) {
						VWDebug.logInfo("Cannot set focus to text annotation text area. (1)");
					}
				}
				return;
			}
			
			if(m_selectedTextAnnotation != null && bNotify == true) {
				// The previous annotation is first reported with selection id 2 before the new one
				// is reported with id 1.
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(2, m_selectedTextAnnotation);
			}
				
			m_selectedTextAnnotation = vwTextAnnotationDef;
			
			if(m_selectedTextAnnotation != null) {
				if(m_selectedTextAnnotation != m_textAnnotationCombo.getSelectedItem()) {
					m_textAnnotationCombo.setSelectedItem(m_selectedTextAnnotation);
				}
				try {
					// Listeners are detached while the fields are loaded, so showing an annotation
					// does not write its own values back, mark the workflow dirty or fire a colour
					// change.
					m_messageTextArea.getDocument().removeDocumentListener(this);
					m_colorCombo.removeActionListener(this);
					m_messageTextArea.setText(vwTextAnnotationDef.getMessage());
					m_colorCombo.setSelectedItem(vwTextAnnotationDef.getBgColor());
				}
				finally {
					m_messageTextArea.getDocument().addDocumentListener(this);
					m_colorCombo.addActionListener(this);
				}
				boolean bLikelyToSucceed = m_messageTextArea.requestFocusInWindow();
				if(!bLikelyToSucceed) {
					VWDebug.logInfo("Cannot set focus to text annotation text area. (2)");
				}
			}
			else {
				// A null selection clears the text. The message listener is still attached here,
				// but changedUpdate exits at once because no annotation is selected.
				m_messageTextArea.setText("");
			}
				
			if(m_selectedTextAnnotation != null && bNotify == true) {
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1, m_selectedTextAnnotation);
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Method to set the background color of the selected text annotation.
	 * 
	 * @param selectedColor The new background color.
	 */
	private void setSelectedBackgroundColor(Color selectedColor) {
		try {
			if(m_selectedTextAnnotation != null) {
				m_selectedTextAnnotation.setBgColor(selectedColor);
				m_authPropertyData.setDirty();
				notifyPropertyChange();
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}

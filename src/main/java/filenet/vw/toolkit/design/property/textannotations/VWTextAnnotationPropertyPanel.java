/*
 * Provides a property editor for the text annotations of a workflow map. A combo box picks an
 * annotation, and a card panel shows either an editable message area and background colour combo,
 * or an HTML read-only summary, depending on whether the current map is editable. init builds the
 * controls and registers the panel with the map-change, selection and toolbar notifiers held by
 * the shared VWAuthPropertyData, and releaseReferences detaches them again. Map and toolbar events
 * add, remove or reload the combo items, and selections are routed through
 * setSelectedTextAnnotation. Edits are written straight into the selected definition, which marks
 * the shared data dirty and raises a property change.
 */
package filenet.vw.toolkit.design.property.textannotations;

import filenet.vw.api.VWException;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;
import filenet.vw.toolkit.utils.table.VWColorListCellRenderer;
import filenet.vw.toolkit.utils.table.VWTextAnnotationListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to its own combos and message document as well as the shared notifiers, and acts as the
 * property-change source, so receivers can call getItemsChanged to see what was edited.
 */
public class VWTextAnnotationPropertyPanel extends JPanel implements IVWMapChangedListener, ItemListener, DocumentListener, ActionListener, IVWToolbarActionListener, IVWPropertyChangeSource {
	/**
	 * Card keys: these must match the names used when the two cards are added to m_cardPanel.
	 */
	private final static String CARD_EDITABLE = "Editable";
	private final static String CARD_READ_ONLY = "ReadOnly";
	private CardLayout m_cardLayout;
	private JPanel m_cardPanel;
	private JComboBox m_textAnnotationCombo;
	private VWTextAnnotationComboBoxEditor m_textAnnotationComboBoxEditor;
	private JTextArea m_messageTextArea;
	private JComboBox m_colorCombo;
	private JTextPane m_readOnlyTextPane;
	/**
	 * Components that setEnabled switches together; null until init, which setEnabled uses to skip
	 * them.
	 */
	private Vector m_controls;
	private VWAuthPropertyData m_authPropertyData;
	/**
	 * The definition that message and colour edits are written into; while it is null, those edits
	 * are ignored.
	 */
	private VWTextAnnotationDefinition m_selectedTextAnnotation;
	/**
	 * Rebuilt on every notifyPropertyChange and holds just the selected annotation.
	 */
	private Vector m_changedItems;
	
	/**
	 * Only nulls the fields; init must run before the panel is used, because it creates every
	 * control and listener.
	 */
	public VWTextAnnotationPropertyPanel() {
		super();
		m_cardLayout = null;
		m_cardPanel = null;
		m_textAnnotationCombo = null;
		m_textAnnotationComboBoxEditor = null;
		m_messageTextArea = null;
		m_colorCombo = null;
		m_readOnlyTextPane = null;
		m_controls = null;
		m_authPropertyData = null;
		m_selectedTextAnnotation = null;
		m_changedItems = null;
	}

    /**
     * Order matters: m_controls must exist before the builders add to it, and m_cardPanel must
     * exist before both cards are added. An exception is logged and leaves the panel partly built.
     */
    public void init(VWAuthPropertyData authPropertyData) {
		try {
			m_authPropertyData = authPropertyData;
			m_controls = new Vector();
			setLayout(new BorderLayout());
			
			// GUI.
			//////////
			
			JPanel topPanel = getTextAnnotationNameControls();
			add(topPanel, BorderLayout.NORTH);
			
			m_cardLayout = new CardLayout();
			m_cardPanel = new JPanel();
			m_cardPanel.setLayout(m_cardLayout);
			add(m_cardPanel, BorderLayout.CENTER);
			
			initReadOnlyPanel();
			initEditablePanel();
			
			m_cardLayout.show(m_cardPanel, CARD_EDITABLE);
			
			// Starts disabled because the combo stays empty until reinitialize or a map-change
			// event fills it.
			setEnabled(false);
			
			// Listeners.
			/////////////
			
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
			m_authPropertyData.getToolbarActionNotifier().addToolbarActionListener(this);
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
    
    /**
     * The panel takes the requested flag, but the child controls are enabled only if the request
     * is true and the combo holds items. For example, setEnabled(true) with an empty combo still
     * disables all three controls, the combo included.
     */
    public void setEnabled(boolean bEnabled) {
    	boolean bEnable;
    	
    	bEnable = false;
    	super.setEnabled(bEnabled);
    	
    	if( m_controls == null ) {
    		return;
    	}
    	
    	if( bEnabled == true && m_textAnnotationCombo != null ) {
    		if( m_textAnnotationCombo.getItemCount() > 0 ) {
    			bEnable = true;
    		}
    	}
    	
    	for(int nIndex = 0; nIndex < m_controls.size(); nIndex++) {
    		JComponent component = (JComponent)m_controls.elementAt(nIndex);
    		if( component != null ) {
    			component.setEnabled(bEnable);
    		}
    	}
    }
    
    public void displayHelpPage() {
    	VWHelp.displayPage("designer/vwtextannotationproppanel.htm");
    }
    
    /**
     * Re-sends selection code 1 for the current annotation, which may be null.
     */
    public void reselectTextAnnotation() {
    	m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1, m_selectedTextAnnotation);
    }
    
    /**
     * Detaches from all three notifiers and empties both combos. Once m_textAnnotationCombo is
     * null, reinitialize returns at once.
     */
    public void releaseReferences() {
    	if( m_authPropertyData != null ) {
    		m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
    		m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
    		m_authPropertyData.getToolbarActionNotifier().removeToolbarActionListener(this);
    	}
    	
    	if( m_textAnnotationCombo != null ) {
			m_textAnnotationCombo.removeActionListener(this);
			m_textAnnotationCombo.removeAllItems();
			m_textAnnotationCombo = null;
    	}
    	
		if( m_colorCombo != null ) {
			m_colorCombo.removeActionListener(this);
			m_colorCombo.removeAllItems();
			m_colorCombo = null;
		}
    }
    
    // IVWMapChangedListener interface implementation.
	//////////////////////////////////////////////////
	
	public void mapChanged(VWMapChangedEvent event) {
		try {
			VWTextAnnotationDefinition[] vwTextAnnotationDefs;
			
			// Event 101 appends the changed annotations to the combo, event 102 removes them, and
			// event 554 reloads the default map.
			switch( event.getID() ) {
				case 101: {
					vwTextAnnotationDefs = m_authPropertyData.getMapChangeEventNotifier().getChangedTextAnnotations();
					if( vwTextAnnotationDefs != null && vwTextAnnotationDefs.length != 0 ) {
						// The action listener is off while items are added, because the model
						// auto-selects the first item added to an empty list, which would
						// otherwise fire actionPerformed and send selection notices.
						m_textAnnotationCombo.removeActionListener(this);
						addTextAnnotations(vwTextAnnotationDefs);
						m_textAnnotationCombo.addActionListener(this);
					}
				}
				break;
				
				case 102: {
					vwTextAnnotationDefs = m_authPropertyData.getMapChangeEventNotifier().getChangedTextAnnotations();
					if( vwTextAnnotationDefs != null && vwTextAnnotationDefs.length != 0 ) {
						m_textAnnotationCombo.removeActionListener(this);
						removeTextAnnotations(vwTextAnnotationDefs);
						// When the removed annotations included the selected one, the panel falls
						// back to whatever the combo now shows. DefaultComboBoxModel moves the
						// selection when its selected item is removed: removing A from [A, B]
						// leaves B selected.
						if( m_selectedTextAnnotation != null && ((DefaultComboBoxModel)m_textAnnotationCombo.getModel()).getIndexOf(m_selectedTextAnnotation) < 0 ) {
							m_selectedTextAnnotation = null;
							// Clearing the selection first makes any non-null combo item count as
							// new, so its message and colour get loaded.
							m_messageTextArea.setText("");
							setSelectedTextAnnotation((VWTextAnnotationDefinition)m_textAnnotationCombo.getSelectedItem(), false);
						}
						m_textAnnotationCombo.addActionListener(this);
					}
				}
				break;
				
				case 554: {
					reinitialize(null);
				}
				break;
				
				default: {
				}
				break;
			}
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
    
    // ItemListener interface implementation.
	/////////////////////////////////////////
    
    public void itemStateChanged(ItemEvent event) {
    	Object item;
    	
    	item = null;
    	if( event.getStateChange() != ItemEvent.SELECTED ) {
    		return;
    	}
    	
    	// With an empty combo nothing has been loaded yet, so the selection is ignored.
    	if( m_textAnnotationCombo == null || m_textAnnotationCombo.getItemCount() == 0 ) {
    		return;
    	}
    	
		item = event.getItem();
		if( item != null && item instanceof VWTextAnnotationDefinition ) {
			setSelectedTextAnnotation((VWTextAnnotationDefinition)item, false);
		}
    }
    
    // ActionListener interface implementation.
	///////////////////////////////////////////
	
	public void actionPerformed(ActionEvent event) {
		try {
			// A combo choice notifies the other listeners (bNotify true). A colour choice only
			// updates the selected definition.
			if( event.getSource().equals(m_textAnnotationCombo) ) {
				setSelectedTextAnnotation((VWTextAnnotationDefinition)m_textAnnotationCombo.getSelectedItem(), true);
			}
			else if( event.getSource().equals(m_colorCombo) ) {
				setSelectedBackgroundColor((Color)m_colorCombo.getSelectedItem());
			}
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	// DocumentListener interface implementation.
	/////////////////////////////////////////////
	
	public void changedUpdate(DocumentEvent event) {
		if( m_selectedTextAnnotation == null ) {
			return;
		}
		
		if( event.getDocument() == m_messageTextArea.getDocument() ) {
			try {
				m_selectedTextAnnotation.setMessage(m_messageTextArea.getText());
				m_authPropertyData.setDirty();
				notifyPropertyChange();
			}
			catch(VWException ex) {
				VWDebug.logException(ex);
			}
		}
	}
	
	public void insertUpdate(DocumentEvent event) {
		changedUpdate(event);
	}
	
	public void removeUpdate(DocumentEvent event) {
		changedUpdate(event);
	}
	
	// IVWToolbarActionListener interface implementation.
	////////////////////////////////////////////////////
	
	public void toolbarActionPerformed(VWToolbarActionEvent event) {
		// Event 502 reloads the map named by the event parameter; a null parameter falls back to
		// the default map in reinitialize.
		switch( event.getID() ) {
			case 502: {
				reinitialize((String)event.getParam());
			}
			break;
		}
	}
	
	// IVWPropertyChangeSource interface implementation.
	////////////////////////////////////////////////////
	
	public void notifyPropertyChange() {
		m_changedItems = new Vector();
		m_changedItems.addElement(m_selectedTextAnnotation);
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 572);
	}
	
	public Vector getItemsChanged() {
		return m_changedItems;
	}
	
	// Card panel methods.
	//////////////////////
	
	private JPanel getTextAnnotationNameControls() {
		JPanel namePanel;
		GridBagConstraints gbCons;
		
		try {
			namePanel = new JPanel(new GridBagLayout());
			
			gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.gridx = 0; gbCons.gridy = 0;
			gbCons.gridwidth = 1; gbCons.gridheight = 1;
			gbCons.weightx = 0.0; gbCons.weighty = 0.0;
			gbCons.insets = new Insets(4, 4, 0, 0);
			namePanel.add(new JLabel(VWResource.s_nameStr), gbCons);
			
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.gridx = 1; gbCons.gridy = 0;
			gbCons.gridwidth = 1; gbCons.gridheight = 1;
			gbCons.weightx = 1.0; gbCons.weighty = 0.0;
			gbCons.insets = new Insets(4, 4, 4, 4);
			// A DefaultComboBoxModel is required: the add, remove and map-change code casts
			// getModel() to it.
			m_textAnnotationCombo = new JComboBox(new DefaultComboBoxModel());
			m_textAnnotationCombo.setName("m_textAnnotationCombo_VWTextAnnotationPropertyPanel");
			m_textAnnotationCombo.setEditable(true);
			m_textAnnotationComboBoxEditor = new VWTextAnnotationComboBoxEditor(m_authPropertyData);
			m_textAnnotationCombo.setEditor(m_textAnnotationComboBoxEditor);
			m_textAnnotationCombo.setRenderer(new VWTextAnnotationListCellRenderer());
			m_controls.addElement(m_textAnnotationCombo);
			namePanel.add(m_textAnnotationCombo, gbCons);
			
			return namePanel;
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}
	
	private void initReadOnlyPanel() {
		JPanel readOnlyPanel;
		
		readOnlyPanel = new JPanel();
		readOnlyPanel.setLayout(new BorderLayout());
		
		m_readOnlyTextPane = new JTextPane();
		m_readOnlyTextPane.setName("m_readOnlyTextPane_VWTextAnnotationPropertyPanel");
		// HTML content type so the table markup from displayReadOnlyProperties renders as a table.
		m_readOnlyTextPane.setContentType("text/html");
		m_readOnlyTextPane.setEditable(false);
		
		readOnlyPanel.add(new JScrollPane(m_readOnlyTextPane));
		
		m_cardPanel.add(readOnlyPanel, CARD_READ_ONLY);
	}
	
	private void initEditablePanel() {
		VWToolbarBorder toolbarBorder;
		JPanel editablePanel;
		JPanel childPanel;
		
		try {
			editablePanel = new JPanel(new BorderLayout(5, 5));
			
			toolbarBorder = new VWToolbarBorder(VWResource.s_messageStr, 0);
			childPanel = toolbarBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			m_messageTextArea = new JTextArea();
			m_messageTextArea.setName("m_messageTextArea_VWTextAnnotationPropertyPanel");
			m_messageTextArea.setLineWrap(true);
			m_messageTextArea.setWrapStyleWord(true);
			// Attached once here; setSelectedTextAnnotation detaches it briefly while it loads
			// text.
			m_messageTextArea.getDocument().addDocumentListener(this);
			childPanel.add(new JScrollPane(m_messageTextArea), BorderLayout.CENTER);
			m_controls.addElement(m_messageTextArea);
			editablePanel.add(toolbarBorder, BorderLayout.CENTER);
			
			toolbarBorder = new VWToolbarBorder(VWResource.s_backgroundColor, 0);
			childPanel = toolbarBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			// The colour choices come from the renderer's AVAILABLE_COLORS, and the listener
			// writes a choice into the selected definition.
			m_colorCombo = new JComboBox(VWColorListCellRenderer.AVAILABLE_COLORS);
			m_colorCombo.setName("m_colorCombo_VWTextAnnotationPropertyPanel");
			m_colorCombo.setRenderer(new VWColorListCellRenderer());
			m_colorCombo.addActionListener(this);
			childPanel.add(m_colorCombo, BorderLayout.CENTER);
			m_controls.addElement(m_colorCombo);
			editablePanel.add(toolbarBorder, BorderLayout.SOUTH);
			
			m_cardPanel.add(editablePanel, CARD_EDITABLE);
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Detaches listeners and installs a fresh empty model, dropping the old items and selection.
	 * It then loads annotations from the named map, or from "Workflow" when mapName is null.
	 * Finally it picks the card by editability, reattaches listeners and selects the combo's
	 * current item without notifying. For a map holding [A, B], the first addElement selects A, so
	 * A's message and colour appear.
	 */
	private void reinitialize(String mapName) {
		VWTextAnnotationDefinition[] vwTextAnnotationDefs;
		VWMapDefinition vwMapDef;
		
		if( m_textAnnotationCombo == null ) {
			return;
		}
		
		try {
			m_textAnnotationCombo.removeActionListener(this);
			// The editor's own document listener is paired with the re-add after loading, so the
			// reload is not seen as name typing.
			m_textAnnotationComboBoxEditor.removeDocumentListener(m_textAnnotationComboBoxEditor);
			
			if( m_textAnnotationCombo != null ) {
    			m_textAnnotationCombo.setModel(new DefaultComboBoxModel());
    		}
			m_selectedTextAnnotation = null;
			m_messageTextArea.setText("");
			
			if( m_authPropertyData.getWorkflowDefinition() != null ) {
				vwMapDef = null;
				
				if( mapName == null ) {
					vwMapDef = m_authPropertyData.getMapDefinition("Workflow");
				}
				else {
					vwMapDef = m_authPropertyData.getMapDefinition(mapName);
				}
				
				if( vwMapDef != null ) {
					vwTextAnnotationDefs = vwMapDef.getTextAnnotations();
					if( m_textAnnotationCombo != null && vwTextAnnotationDefs != null ) {
						addTextAnnotations(vwTextAnnotationDefs);
					}
				}
			}
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
		
		// Runs even when loading failed, so the card and listeners are always restored.
		if( m_authPropertyData.isCurrentMapEditable() == true ) {
			m_cardLayout.show(m_cardPanel, CARD_EDITABLE);
		}
		else {
			m_cardLayout.show(m_cardPanel, CARD_READ_ONLY);
		}
		
		m_textAnnotationCombo.addActionListener(this);
		m_textAnnotationComboBoxEditor.addDocumentListener(m_textAnnotationComboBoxEditor);
		m_textAnnotationCombo.setEditable(m_authPropertyData.isCurrentMapEditable());
		setSelectedTextAnnotation((VWTextAnnotationDefinition)m_textAnnotationCombo.getSelectedItem(), false);
	}
	
	/**
	 * Appends in array order without checking duplicates: an annotation passed twice appears
	 * twice. Afterwards the controls are enabled only when the combo holds at least one item.
	 */
	private void addTextAnnotations(VWTextAnnotationDefinition[] vwTextAnnotationDefs) {
		int nIndex;
		DefaultComboBoxModel cbModel;
		
		try {
			if( m_textAnnotationCombo != null && vwTextAnnotationDefs != null && vwTextAnnotationDefs.length > 0 ) {
				cbModel = (DefaultComboBoxModel)m_textAnnotationCombo.getModel();
				if( cbModel != null ) {
					for(nIndex = 0; nIndex < vwTextAnnotationDefs.length; nIndex++) {
						cbModel.addElement(vwTextAnnotationDefs[nIndex]);
					}
				}
			}
			
			setEnabled(m_textAnnotationCombo.getItemCount() > 0);
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * removeElement drops only the first equal entry and ignores annotations not in the combo;
	 * enablement then follows the remaining count.
	 */
	private void removeTextAnnotations(VWTextAnnotationDefinition[] vwTextAnnotationDefs) {
		int nIndex;
		DefaultComboBoxModel cbModel;
		
		try {
			if( m_textAnnotationCombo != null && vwTextAnnotationDefs != null && vwTextAnnotationDefs.length > 0 ) {
				cbModel = (DefaultComboBoxModel)m_textAnnotationCombo.getModel();
				if( cbModel != null ) {
					for(nIndex = 0; nIndex < vwTextAnnotationDefs.length; nIndex++) {
						cbModel.removeElement(vwTextAnnotationDefs[nIndex]);
					}
				}
			}
			
			setEnabled(m_textAnnotationCombo.getItemCount() > 0);
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * A null or already-selected argument only requests focus (in editable mode) and changes
	 * nothing. Otherwise, with bNotify true, it sends code 2 for the old selection and code 1 for
	 * the new one, bracketing the switch.
	 */
	private void setSelectedTextAnnotation(VWTextAnnotationDefinition vwTextAnnotationDef, boolean bNotify) {
		boolean bLikelyToSucceed;
	
		try {
			if( vwTextAnnotationDef == null || vwTextAnnotationDef == m_selectedTextAnnotation ) {
				if( m_authPropertyData.isCurrentMapEditable() == true ) {
					bLikelyToSucceed = m_messageTextArea.requestFocusInWindow();
					if( bLikelyToSucceed == false ) {
						VWDebug.logInfo("Cannot set focus to text annotation text area. (1)");
					}
				}
				
				return;
			}
			
			if( m_selectedTextAnnotation != null && bNotify == true ) {
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(2, m_selectedTextAnnotation);
			}
			
			// Assigned before setSelectedItem, so the action event this may fire re-enters with
			// the same item and returns at the first check instead of recursing.
			m_selectedTextAnnotation = vwTextAnnotationDef;
			if( m_selectedTextAnnotation != m_textAnnotationCombo.getSelectedItem() ) {
    			m_textAnnotationCombo.setSelectedItem(m_selectedTextAnnotation);
    		}
			
			if( m_authPropertyData.isCurrentMapEditable() == true ) {
				m_cardLayout.show(m_cardPanel, CARD_EDITABLE);
				// Both listeners are off while the fields load, so showing a definition is not
				// treated as an edit that would mark it dirty or write back.
				m_messageTextArea.getDocument().removeDocumentListener(this);
				m_colorCombo.removeActionListener(this);
				m_messageTextArea.setText(vwTextAnnotationDef.getMessage());
				m_colorCombo.setSelectedItem(vwTextAnnotationDef.getBgColor());
				m_messageTextArea.getDocument().addDocumentListener(this);
				m_colorCombo.addActionListener(this);
				
				bLikelyToSucceed = m_messageTextArea.requestFocusInWindow();
				if( bLikelyToSucceed == false ) {
					VWDebug.logInfo("Cannot set focus to text annotation text area. (2)");
				}
			}
			else {
				displayReadOnlyProperties(vwTextAnnotationDef);
				m_cardLayout.show(m_cardPanel, CARD_READ_ONLY);
			}
			
			if( m_selectedTextAnnotation != null && bNotify == true ) {
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1, m_selectedTextAnnotation);
			}
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Writes the chosen colour into the selected definition and marks the data dirty; ignored when
	 * nothing is selected.
	 */
	private void setSelectedBackgroundColor(Color selectedColor) {
		try {
			if( m_selectedTextAnnotation != null ) {
				m_selectedTextAnnotation.setBgColor(selectedColor);
				m_authPropertyData.setDirty();
				notifyPropertyChange();
			}
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Builds two header/row pairs, message then background colour. The message goes through
	 * toXMLString so markup characters in it are escaped rather than rendered. An empty message or
	 * colour name shows s_blank.
	 */
	private void displayReadOnlyProperties(VWTextAnnotationDefinition textAnnotationDef) {
		StringBuffer buffer;
		String message;
		JLabel colorLabel;
		
		try {
			buffer = new StringBuffer("<html><body>");
			buffer.append("<table border='0' width='100%'>");
			
			// Message.
			///////////
			
			appendTextLine(buffer, VWResource.s_messageStr, 1);
			
			message = textAnnotationDef.getMessage();
			if( message != null && message.length() != 0 ) {
				message = VWStringUtils.toXMLString(message, true);
			}
			else {
				message = VWResource.s_blank;
			}
			
			appendTextLine(buffer, message, 2);
			
			// Background color.
			////////////////////
			
			message = VWResource.s_backgroundColor;
			appendTextLine(buffer, message, 1);
			
			// The colour's display name is taken from the renderer's label for that colour.
			colorLabel = VWColorListCellRenderer.getLabel(textAnnotationDef.getBgColor());
			
			if( colorLabel != null && colorLabel.getText().length() != 0 ) {
				message = colorLabel.getText();
			}
			else {
				message = VWResource.s_blank;
			}
			
			appendTextLine(buffer, message, 2);
			
			buffer.append("</table>");
			buffer.append("</body></html>");
			
			m_readOnlyTextPane.setText(buffer.toString());
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	// 0 = Section header, 1 = Header, 2 = Row.
	private void appendTextLine(StringBuffer buffer, String newLine, int nType) {
		if( buffer == null || newLine == null ) {
			return;
		}
		
		switch( nType ) {
			case 0: {
				buffer.append("<tr><td width='100%'><font size='4'><b>");
				buffer.append(newLine + "</b></font></td></tr>");
			}
			break;
			
			case 1: {
				buffer.append("<tr><td width='100%' bgcolor='#888888'><font color='#ffffff'>");
				buffer.append(newLine + "</font></td></tr>");
			}
			break;
			
			case 2: {
				buffer.append("<tr><td width='100%'>&nbsp;" + newLine + "</td></tr>");
			}
			break;
		}
	}
}

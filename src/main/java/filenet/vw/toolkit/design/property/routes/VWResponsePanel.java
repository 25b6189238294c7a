package filenet.vw.toolkit.design.property.routes;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PRIVATE CLASS representing the panel that displays the response information
 * for a select step.
 */
public class VWResponsePanel extends JPanel 
	implements ItemListener, IVWConditionParameterSource, IVWPropertyChangeListener, ActionListener
{
	//=================================================
	// Private Constants
	//=================================================
	private static final String CONDITION_ALL = "ALL";
	/**
	 * Tokens emitted into the condition string. These are fixed and never localized, unlike the
	 * combo labels they replace.
	 */
	private static final String CONDITION_NONE = "NONE";
	private static final String CONDITION_ANY = "ANY";
	private static final String CONDITION_COUNT = "COUNT";
	/**
	 * Operators carry their own surrounding spaces, so "COUNT(x) >= 3" needs no extra padding when
	 * appended.
	 */
	private static final String OPERATOR_EQUAL = " = ";
	private static final String OPERATOR_NOT_EQUAL = " <> ";
	private static final String OPERATOR_GREATER_THAN = " > ";
	private static final String OPERATOR_GREATER_THAN_OR_EQUAL = " >= ";
	private static final String OPERATOR_LESS_THAN = " < ";
	private static final String OPERATOR_LESS_THAN_OR_EQUAL = " <= ";
	private static final String PARENTHESIS_LEFT = "(";
	private static final String PARENTHESIS_RIGHT = ")";
	//=================================================
	// Private Data Members
	//=================================================
	private JComboBox		m_conditionCombo		= null;
	private JComboBox		m_responseCombo			= null;
	private JComboBox		m_operatorsCombo		= null;
	private JTextField		m_valueTextField		= null;
	// vector of controls
	private Vector						m_controls = null;
	// current route to display
	private VWRouteDefinition			m_routeDefinition = null;
	// currently selected map node
	private VWMapNode					m_selectedMapNode = null;

	//---------------------------------------------------------------------
	// Method:		VWResponsePanel
	// Purpose:		Constructor.
	// Arguments:
	//		authPropertyData - parent's property data.
	//---------------------------------------------------------------------
	public VWResponsePanel(VWAuthPropertyData authPropertyData) 
	{
		try {
			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			// Created before createControls, which appends into it. setEnabled also checks it for
			// null, because JPanel may call setEnabled before this line runs.
			m_controls = new Vector();
			createControls();
			// The panel listens for selection changes from here on, so the response list follows
			// the route chosen elsewhere in the property sheet.
			authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
			authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
        }
		catch (Exception e) {
			VWDebug.logException(e);
		} 
	}

	//---------------------------------------------------------------------
	// Method:		setEnabled
	// Purpose:		Method is defined to enable or disable the controls.
	// Arguments:
	//		bEnable - true to enable, false to disable.
	//---------------------------------------------------------------------
	public void setEnabled(boolean bEnable) 
	{
		super.setEnabled(bEnable);
		
		// Guards against calls that arrive during superclass construction, before the constructor
		// has created the vector.
		if (m_controls == null) {
			return;
		}
		
		for (int i=0; i<m_controls.size(); i++) {
			JComponent comp = (JComponent)m_controls.elementAt(i);
			if (comp != null)
				comp.setEnabled(bEnable);
		}
		
		// Enabling everything would also turn on the operator and value controls; this step
		// disables them again unless COUNT is selected. When disabling, nothing extra is needed.
		if (bEnable) {
			enableExtraControls();
		}
	}

	//---------------------------------------------------------------------
	// Method:		itemStateChanged
	// Purpose:		Method is called when the currently selected map node or
	//				route changes.
	// Arguments:
	//		event - ItemEvent object.
	//---------------------------------------------------------------------
    public void itemStateChanged(ItemEvent event) 
	{
		Object item = null;
		
		// Both a DESELECTED and a SELECTED event arrive for one change; only the SELECTED one
		// carries the new item.
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;

		item = event.getItem();
		// Only the node is remembered here; propertyChange compares it with the route's source
		// step before refreshing responses.
		if (item != null && item instanceof VWMapNode) {
			m_selectedMapNode = (VWMapNode)item;
		}
		else if (item != null && item instanceof VWRouteDefinition) {
			setSelectedRoute((VWRouteDefinition)item);
		}
	}

	//---------------------------------------------------------------------
	// Method:		getConditionString
	// Purpose:		Method is called to return the condition string for this panel.
	// Arguments:	
	//				None.
	//---------------------------------------------------------------------
	public String getConditionString()
	{
		try {
			// The combo holds localized labels, which are mapped back to fixed tokens. An
			// unmatched label passes through unchanged.
			String conditionString = (String)m_conditionCombo.getSelectedItem();
			if (VWStringUtils.compare(conditionString, VWResource.s_conditionAll) == 0)
				conditionString = CONDITION_ALL;
			else if (VWStringUtils.compare(conditionString, VWResource.s_conditionNone) == 0)
				conditionString = CONDITION_NONE;
			else if (VWStringUtils.compare(conditionString, VWResource.s_conditionAny) == 0)
				conditionString = CONDITION_ANY;
			else if (VWStringUtils.compare(conditionString, VWResource.s_conditionCount) == 0)
				conditionString = CONDITION_COUNT;
		
			StringBuffer buffer = new StringBuffer();
			// Example: "ANY(" + "Approve" + ")" gives "ANY(Approve)". With no responses the
			// selected item is null, which gives "ANY(null)".
			buffer.append(conditionString + PARENTHESIS_LEFT);
			buffer.append((String)m_responseCombo.getSelectedItem() + PARENTHESIS_RIGHT);
		
			// Only COUNT takes a comparison, e.g. "COUNT(Approve) >= 2". The value text is
			// appended as typed, without validation.
			if (VWStringUtils.compare(conditionString, CONDITION_COUNT) == 0) {
				String opString = (String)m_operatorsCombo.getSelectedItem();
				if (VWStringUtils.compare(opString, VWResource.s_isEqualOp) == 0)
					opString = OPERATOR_EQUAL;
				else if (VWStringUtils.compare(opString, VWResource.s_notEqualOp) == 0)
					opString = OPERATOR_NOT_EQUAL;
				else if (VWStringUtils.compare(opString, VWResource.s_isGreaterThanOp) == 0)
					opString = OPERATOR_GREATER_THAN;
				else if (VWStringUtils.compare(opString, VWResource.s_isGreaterThanOrEqualOp) == 0)
					opString = OPERATOR_GREATER_THAN_OR_EQUAL;
				else if (VWStringUtils.compare(opString, VWResource.s_isLessThanOp) == 0)
					opString = OPERATOR_LESS_THAN;
				else if (VWStringUtils.compare(opString, VWResource.s_isLessThanOrEqualOp) == 0)
					opString = OPERATOR_LESS_THAN_OR_EQUAL;
				buffer.append(opString);
				buffer.append(m_valueTextField.getText());
			}
			return buffer.toString();
		}
		catch (Exception e) {
			VWDebug.logException(e);
		}
		// Any failure, such as a missing combo, yields null, so callers must allow for it.
		return null;
	}

	//---------------------------------------------------------------------
	// Method:		propertyChange
	// Purpose:		Method is called when a property changes.  If the source step
	//				of the current route is the selected map node, its responses
	//				are redisplayed.
	// Arguments:	
	//		event	- property change event object.
	//---------------------------------------------------------------------
	public void propertyChange(VWPropertyChangeEvent event)
	{
		try {
			if (m_routeDefinition == null)
				return;
		
			// A change to some other step must not repopulate this route's responses.
			if (getSourceStep() != m_selectedMapNode)
				return;

			switch (event.getID()) {
			// These event ids cause the response list to be rebuilt from the source step. Other
			// ids are ignored.
			case 536:
			case 537:
			case 538:
			case 539:
				setSelectedRoute(m_routeDefinition);
				break;
			default:
				break;
			}
		}
		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	//---------------------------------------------------------------------
	// Method:		actionPerformed
	// Purpose:		Method is called when the condition selection changes.
	// Arguments:
	//		event	- The event object.
	//---------------------------------------------------------------------
    public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_conditionCombo)
			enableExtraControls();
	}

	//---------------------------------------------------------------------
	// Method:		createControls
	// Purpose:		Method is called to create the Condition dropdown, Response dropdown,
	// 				Operator dropdown, and the value text field.
	// Arguments:	
	//				None.
	//---------------------------------------------------------------------
	private void createControls()
	{
		try {
			setLayout(new GridBagLayout());
			// create first constraint for conditional label
			GridBagConstraints gbCons = new GridBagConstraints();
			// RELATIVE puts each label in the next-to-last cell and REMAINDER ends the row, so
			// every label/control pair takes one row.
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			gbCons.gridheight = 1;
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			gbCons.insets = new Insets(4,4,4,4);
			add(new JLabel(VWResource.s_conditionStr), gbCons);
			m_conditionCombo = new JComboBox();
			m_conditionCombo.setName("m_conditionCombo_VWResponsePanel");
			m_conditionCombo.addItem(VWResource.s_conditionAll);
			m_conditionCombo.addItem(VWResource.s_conditionNone);
			m_conditionCombo.addItem(VWResource.s_conditionAny);
			m_conditionCombo.addItem(VWResource.s_conditionCount);
			m_conditionCombo.addActionListener(this);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			add(m_conditionCombo, gbCons);
			// Only the editable controls go into m_controls; the labels stay enabled whatever
			// setEnabled is given.
			m_controls.addElement(m_conditionCombo);
			// add response label
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			add(new JLabel(VWResource.s_responseStr), gbCons);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			m_responseCombo = new JComboBox();
			m_responseCombo.setName("m_responseCombo_VWResponsePanel");
			add(m_responseCombo, gbCons);
			m_controls.addElement(m_responseCombo);
			// add operator label and combo box
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			add(new JLabel(VWResource.s_operator), gbCons);
			m_operatorsCombo = new JComboBox();
			m_operatorsCombo.setName("m_operatorsCombo_VWResponsePanel");
			m_operatorsCombo.addItem(VWResource.s_isEqualOp);
			m_operatorsCombo.addItem(VWResource.s_notEqualOp);
			m_operatorsCombo.addItem(VWResource.s_isGreaterThanOp);
			m_operatorsCombo.addItem(VWResource.s_isGreaterThanOrEqualOp);
			m_operatorsCombo.addItem(VWResource.s_isLessThanOp);
			m_operatorsCombo.addItem(VWResource.s_isLessThanOrEqualOp);
			m_controls.addElement(m_operatorsCombo);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			add(m_operatorsCombo, gbCons);
			// add value label
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			gbCons.gridheight = 1;
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			add(new JLabel(VWResource.s_value), gbCons);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;		
			m_valueTextField = new JTextField();
			m_valueTextField.setName("m_valueTextField_VWResponsePanel");
			add(m_valueTextField, gbCons);
			m_controls.addElement(m_valueTextField);
		}
		catch (Exception e) {
			VWDebug.logException(e);
		}
	}
	
	//---------------------------------------------------------------------
	// Method:		setSelectedRoute
	// Purpose:		Method is called to initialize the dialog fields with the
	//				current route definition contents.
	// Arguments:
	//		routeDefinition - route to work on.
	//---------------------------------------------------------------------
	private void setSelectedRoute(VWRouteDefinition routeDefinition) 
	{
		try {
			m_routeDefinition = routeDefinition;
			String[] responses = null;
       
			if (m_routeDefinition != null) {
				VWMapNode mapNode = getSourceStep();
				if (mapNode != null && mapNode instanceof VWStepDefinition)
					responses = ((VWStepDefinition)mapNode).getResponses();
			}
			// Called even when responses is null, so a route with no source step or a non-step
			// source leaves the combo empty rather than stale.
			initializeComboBox(m_responseCombo, responses);
		}
		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	//---------------------------------------------------------------------
	// Method:		initializeComboBox
	// Purpose:		Method is called to initialize the given combobox with the
	//				given items.
	// Arguments:
	//		comboBox - combo box to initialize.
	//		items - array of items to initialize the combo box with.
	//---------------------------------------------------------------------
	private void initializeComboBox(	JComboBox comboBox,
										String[] items	) 
	{
		try {
			// Relies on the combo using its default model, which holds for combos built with new
			// JComboBox().
			DefaultComboBoxModel dataModel = (DefaultComboBoxModel)comboBox.getModel();
			if (dataModel.getSize() > 0)
				dataModel.removeAllElements();

			if (items != null) {
				for (int i=0; i<items.length; i++)
					dataModel.addElement(items[i]);
			}
       
			// Selects the first response so getConditionString never builds from a leftover
			// selection; an empty list keeps no selection.
			if (comboBox.getItemCount() > 0)
				comboBox.setSelectedIndex(0);
		}
		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	//---------------------------------------------------------------------
	// Method:		enableExtraControls
	// Purpose:		Method is called to disable the control when "Count" is not specified in the
	//				first combo box.
	// Arguments:
	//---------------------------------------------------------------------
	private void enableExtraControls()
	{
		boolean bEnable = false;
		String conditionString = (String)m_conditionCombo.getSelectedItem();
		// The comparison uses the localized label, as the combo holds display text.
		if (VWStringUtils.compare(conditionString, VWResource.s_conditionCount) == 0)
			bEnable = true;
		m_operatorsCombo.setEnabled(bEnable);
		m_valueTextField.setEnabled(bEnable);
	}

    //---------------------------------------------------------------------
	// Method:		getSourceStep
	// Purpose:		Method is called to get the source step associated with the
	//				route.
	// Arguments:	
	//				None.
	//---------------------------------------------------------------------
	private VWMapNode getSourceStep()
	{
		try {
			if (m_routeDefinition == null)
				return null;
			
			return m_routeDefinition.getSourceStep();
		}
		catch (Exception e) {
			// A failure while reading the route is treated as having no source step.
			return null;
		}
	}
}

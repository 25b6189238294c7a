/*
 * Edits the parameters of a step of type 0 in the property sheet. A select parameters panel lists
 * the step's parameters, and when it reports a selected parameter through
 * updateParameterProperties, this tab shows that parameter's mode in a combo and its description
 * in a text area. Any user change is written straight back into the parameter, and the authoring
 * data is marked dirty. Step selections arrive from the shared selection notifier and reach the
 * panel through setSelectedStep, and a map change event with ID 554 clears everything through
 * reinitialize. init must run before any other call, because it builds the editors that the
 * listeners use.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The Parameters tab of the launch step, and the base of the general steps' one: the step's
 * parameters chosen from the workflow's fields (select parameters panel), and for the selected
 * parameter its mode (in, out, in/out) and its description, both written back to the parameter.
 */
public class VWLaunchStepParametersTab extends JPanel implements IVWPropertyTab, ItemListener, ActionListener,
	IVWPropertyChangeListener, IVWMapChangedListener, IVWSelectParametersParentFrame, DocumentListener
{
	//===================================================================
	// members
	//===================================================================
	protected VWAuthPropertyData m_authPropertyData = null;
	/**
	 * The step whose parameters are shown; setSelectedStep compares it by reference to skip
	 * reloading the same step.
	 */
	protected VWStepDefinition m_stepDefinition = null;
	protected VWSelectParametersPanel m_selectParamPanel = null;
	/**
	 * Item index i stands for mode i + 1, because the items are built from VWModeType strings 1, 2
	 * and 3 in that order.
	 */
	protected JComboBox m_modeComboBox = null;
	protected JTextArea m_descriptionTextArea = null;
	/**
	 * The parameter that the mode combo and the description write to. It is null while nothing is
	 * selected and while updateParameterProperties refills the editors, so the listeners ignore
	 * those refills.
	 */
	private VWParameterDefinition m_paramDef = null;

	//===================================================================
	// IVWPropertyTab
	//===================================================================
	public void init(VWAuthPropertyData authPropertyData)
	{
		// Order matters here. createSelectParametersPanel builds the combo and the text area, so
		// they can be disabled only after it runs, and both stay inactive until a parameter is
		// selected. The notifier listeners are added last, after every field they use exists. Any
		// failure is logged and leaves the tab partly built.
		try
		{
			m_authPropertyData = authPropertyData;
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			setLayout(new GridBagLayout());
			createSelectParametersPanel();
			m_modeComboBox.setEnabled(false);
			m_descriptionTextArea.setEditable(false);
			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Undoes init by unregistering from the three notifiers, releasing the panel and dropping all
	 * references. A second call finds these fields null and only removes the children again.
	 */
	public void releaseReferences()
	{
		if (m_authPropertyData != null)
		{
			m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
			m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
			m_authPropertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);
			m_authPropertyData = null;
		}
		if (m_selectParamPanel != null)
		{
			m_selectParamPanel.releaseReferences();
			m_selectParamPanel = null;
		}
		m_stepDefinition = null;
		m_paramDef = null;
		removeAll();
	}

	//===================================================================
	// listeners
	//===================================================================
	public void itemStateChanged(ItemEvent event)
	{
		// Only a selection, not a deselection, of a step definition matters; other map nodes are
		// ignored.
		if (event.getStateChange() != ItemEvent.SELECTED || !(event.getItem() instanceof VWStepDefinition))
			return;
		// Only steps of type 0 are shown, and passing true means reselecting the current step does
		// nothing.
		if (VWStepUtils.getStepType((VWMapNode) event.getItem()) == 0)
			setSelectedStep((VWStepDefinition) event.getItem(), true);
	}

	public void actionPerformed(ActionEvent event)
	{
		// Ignores other sources and any time when no parameter is set, which includes the refills
		// done by updateParameterProperties.
		if (event.getSource() != m_modeComboBox || m_paramDef == null)
			return;
		try
		{
			// Converts the combo index to a mode: index 0 gives mode 1 and index 2 gives mode 3.
			int mode = m_modeComboBox.getSelectedIndex() + 1;
			// Writing only on a real change keeps a reselection of the same item from marking the
			// map dirty.
			if (mode != m_paramDef.getMode())
			{
				m_paramDef.setMode(mode);
				m_authPropertyData.setDirty();
				if (m_selectParamPanel != null)
					m_selectParamPanel.refreshUI();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Property changes need no action here, although init still registers this listener.
	 */
	public void propertyChange(VWPropertyChangeEvent event)
	{
	}

	public void mapChanged(VWMapChangedEvent event)
	{
		// Event ID 554 is the only map change handled; it clears the step, the panel and the
		// parameter editors.
		if (event.getID() == 554)
			reinitialize();
	}

	/**
	 * Every typed or deleted character writes the whole text back to the selected parameter.
	 */
	public void insertUpdate(DocumentEvent event)
	{
		updateDescription();
	}

	public void removeUpdate(DocumentEvent event)
	{
		updateDescription();
	}

	/**
	 * An attribute-only change leaves the text as it is, so nothing is written.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}

	//===================================================================
	// IVWSelectParametersParentFrame
	//===================================================================
	public void updateParameterProperties(VWParameterDefinition paramDef)
	{
		// Clearing m_paramDef first, and removing each listener around its programmatic change,
		// keeps the refill from writing the shown values into any parameter. m_paramDef is set
		// again only at the end.
		m_paramDef = null;
		m_modeComboBox.removeActionListener(this);
		// With no parameter, or a mode outside 1 to 3, the combo keeps its previous item; with no
		// parameter the combo is disabled as well.
		if (paramDef != null && paramDef.getMode() >= 1 && paramDef.getMode() <= 3)
			m_modeComboBox.setSelectedIndex(paramDef.getMode() - 1);
		m_modeComboBox.addActionListener(this);
		m_descriptionTextArea.getDocument().removeDocumentListener(this);
		// A null parameter or a null description shows an empty text.
		m_descriptionTextArea.setText(paramDef == null || paramDef.getDescription() == null ? "" : paramDef.getDescription());
		m_descriptionTextArea.getDocument().addDocumentListener(this);
		m_modeComboBox.setEnabled(paramDef != null);
		m_descriptionTextArea.setEditable(paramDef != null);
		m_paramDef = paramDef;
	}

	//===================================================================
	// protected methods
	//===================================================================
	/** Forgets the step (another map definition is shown). */
	protected void reinitialize()
	{
		// Forgetting the step means a later selection of the same step object is not skipped by
		// setSelectedStep.
		m_stepDefinition = null;
		if (m_selectParamPanel != null)
			m_selectParamPanel.reinitialize();
		updateParameterProperties(null);
	}

	/** Builds the parameter list, the mode row and the description below it. */
	protected void createSelectParametersPanel()
	{
		// Lays out three rows in one column, all filling the width. The list gets 70 percent of
		// any extra height, the mode row keeps its natural height and the description gets 30
		// percent.
		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weightx = 1.0;
		gbCons.weighty = 0.7;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.insets = new Insets(0, 0, 0, 0);
		m_selectParamPanel = new VWSelectParametersPanel(this, m_authPropertyData);
		add(m_selectParamPanel, gbCons);

		++gbCons.gridy;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.weighty = 0.0;
		add(getAccessRightsPanel(), gbCons);

		++gbCons.gridy;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weighty = 0.3;
		add(getDescriptionPanel(), gbCons);
	}

	/** The row with the selected parameter's mode. */
	protected JPanel getAccessRightsPanel()
	{
		// The combo is created once and reused, so a second call wraps the same combo in a new row
		// and adds no second action listener.
		if (m_modeComboBox == null)
		{
			m_modeComboBox = new JComboBox(new String[] { VWModeType.getLocalizedString(1), VWModeType.getLocalizedString(2), VWModeType.getLocalizedString(3) });
			m_modeComboBox.addActionListener(this);
		}
		JPanel panel = new JPanel(new BorderLayout(5, 0));
		panel.add(new JLabel(VWResource.s_colon.toString(VWResource.s_accessRights)), BorderLayout.WEST);
		panel.add(m_modeComboBox, BorderLayout.CENTER);
		return panel;
	}

	/** The selected parameter's description. */
	protected JPanel getDescriptionPanel()
	{
		// Like the combo, the text area is created once and gets one document listener.
		if (m_descriptionTextArea == null)
		{
			m_descriptionTextArea = new JTextArea(3, 20);
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.getDocument().addDocumentListener(this);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(VWResource.s_descriptionColon), BorderLayout.NORTH);
		panel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);
		return panel;
	}

	/** Shows the parameters of the step. */
	protected void setSelectedStep(VWStepDefinition stepDefinition, boolean bCheckStepDefinition)
	{
		// With the check on, the same step object is not reloaded, including null twice in a row;
		// onChangedField turns the check off to force a reload.
		if (bCheckStepDefinition && stepDefinition == m_stepDefinition)
			return;
		m_stepDefinition = stepDefinition;
		// Clears the parameter editors first, because the parameter they show may not belong to
		// the new step.
		updateParameterProperties(null);
		if (m_selectParamPanel != null)
			m_selectParamPanel.setSelectedStep(stepDefinition);
	}

	/** Fields were changed: the parameter list is shown again. */
	protected void onChangedField(Vector items)
	{
		// The changed items are not used; the current step is reloaded as a whole.
		setSelectedStep(m_stepDefinition, false);
	}

	//===================================================================
	// private methods
	//===================================================================
	private void updateDescription()
	{
		// Nothing is written while no parameter is set, which includes the time the editors are
		// being refilled.
		if (m_paramDef == null)
			return;
		m_paramDef.setDescription(m_descriptionTextArea.getText());
		m_authPropertyData.setDirty();
	}
}

/*
 * Keeps two name lists in step with a step definition. fill rebuilds both lists from the step's
 * parameters and the authoring data's fields, and every change of step, of the kinds shown or of
 * the parameters ends in fill. The Add and Remove buttons change the step's parameters directly,
 * mark the authoring data dirty and refill the lists. A selection in the parameter list is looked
 * up by name, and the parameter definition the step returns is handed to the parent through
 * updateParameterProperties. The lists show nothing unless both the step and the authoring data
 * are set.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The two lists of the select parameters panel: the workflow's data fields, attachments,
 * workflow groups and XML fields that the step does not yet pass (each kind shown or hidden by
 * the panel's check boxes), and the step's parameters. Add makes a parameter of the chosen
 * field (same name, type and array kind, the field as its value, in and out); Remove deletes it.
 * The parameter selected on the right is shown by the parent tab.
 */
public class VWParametersAddRemovePanel extends JPanel implements ActionListener, ListSelectionListener
{
	//===================================================================
	// members
	//===================================================================
	private IVWSelectParametersParentFrame m_parent = null;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_stepDefinition = null;
	/**
	 * Field names that can still be added: only shown kinds, only names not yet used by a
	 * parameter, and no duplicates.
	 */
	private DefaultListModel m_availableModel = new DefaultListModel();
	/**
	 * The step's parameter names, which are also the keys used to find and delete parameters.
	 */
	private DefaultListModel m_selectedModel = new DefaultListModel();
	private JList m_availableList = null;
	private JList m_selectedList = null;
	private JButton m_addButton = null;
	private JButton m_removeButton = null;
	/**
	 * Each flag shows or hides one kind of field in the available list, as isShown maps field
	 * types to flags.
	 */
	private boolean m_bFields = true;
	private boolean m_bAttachments = true;
	private boolean m_bWorkflowGroups = true;
	private boolean m_bXMLFields = true;
	/**
	 * Off by default, so the lists keep the order of the step's parameters and of the fields.
	 */
	private boolean m_bSorted = false;

	/**
	 * One row of three equal cells holds the available fields, the buttons and the step's
	 * parameters. Only the parameter list reports its selections.
	 */
	public VWParametersAddRemovePanel(IVWSelectParametersParentFrame parent, VWAuthPropertyData authPropertyData)
	{
		m_parent = parent;
		m_authPropertyData = authPropertyData;
		setLayout(new GridLayout(1, 3, 5, 0));
		m_availableList = new JList(m_availableModel);
		m_selectedList = new JList(m_selectedModel);
		m_selectedList.addListSelectionListener(this);
		JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 5));
		m_addButton = new JButton(VWResource.s_add + " >");
		m_removeButton = new JButton("< " + VWResource.s_remove);
		m_addButton.addActionListener(this);
		m_removeButton.addActionListener(this);
		buttons.add(m_addButton);
		buttons.add(m_removeButton);
		JPanel middle = new JPanel(new BorderLayout());
		middle.add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(m_availableList));
		add(middle);
		add(new JScrollPane(m_selectedList));
	}

	//===================================================================
	// public methods
	//===================================================================
	/** Lists are sorted by name when any sort option is given. */
	public void enableSorting(int nOptions)
	{
		// Only records the choice; the lists are reordered at the next fill.
		m_bSorted = nOptions != 0;
	}

	public void displayFields(boolean bShow)
	{
		m_bFields = bShow;
		fill();
	}

	public void displayAttachments(boolean bShow)
	{
		m_bAttachments = bShow;
		fill();
	}

	public void displayWorkflowGroups(boolean bShow)
	{
		m_bWorkflowGroups = bShow;
		fill();
	}

	public void displayXMLFields(boolean bShow)
	{
		m_bXMLFields = bShow;
		fill();
	}

	/**
	 * A null step leaves both lists empty.
	 */
	public void setSelectedStep(VWStepDefinition stepDefinition)
	{
		m_stepDefinition = stepDefinition;
		fill();
	}

	/** Lists the fields and parameters again. */
	public void refreshUI()
	{
		fill();
	}

	public void emptyLists()
	{
		m_availableModel.removeAllElements();
		m_selectedModel.removeAllElements();
	}

	/**
	 * Returns the first selected parameter name, or null when nothing is selected.
	 */
	public String getSelectedParameterName()
	{
		Object value = m_selectedList.getSelectedValue();
		return (value == null) ? null : value.toString();
	}

	public String[] getSelectedParameterNames()
	{
		Object[] values = m_selectedList.getSelectedValues();
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++)
			names[i] = values[i].toString();
		return names;
	}

	/**
	 * Looks for an exact, case-sensitive match among the selected parameter names.
	 */
	public boolean isSelected(String itemName)
	{
		String[] names = getSelectedParameterNames();
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(itemName))
				return true;
		return false;
	}

	/**
	 * With the step and the data gone, any later fill leaves the lists empty.
	 */
	public void releaseReferences()
	{
		m_selectedList.removeListSelectionListener(this);
		m_parent = null;
		m_authPropertyData = null;
		m_stepDefinition = null;
		emptyLists();
	}

	public void actionPerformed(ActionEvent event)
	{
		// Without a step, the buttons do nothing.
		if (m_stepDefinition == null)
			return;
		try
		{
			if (event.getSource() == m_addButton)
			{
				Object[] names = m_availableList.getSelectedValues();
				for (int i = 0; i < names.length; i++)
				{
					// A name that no longer matches a field is skipped.
					VWFieldDefinition field = m_authPropertyData.getField(names[i].toString());
					// The new parameter takes the field's name, type and array kind, gets the
					// field's name again as its third argument, and gets mode 3.
					if (field != null)
						m_stepDefinition.createParameter(field.getName(), 3, field.getName(), field.getFieldType(), field.isArray());
				}
			}
			else if (event.getSource() == m_removeButton)
			{
				// Parameters are deleted by name. A failure stops the loop, skips setDirty and
				// leaves the remaining selected parameters in place.
				String[] names = getSelectedParameterNames();
				for (int i = 0; i < names.length; i++)
					m_stepDefinition.deleteParameter(names[i]);
			}
			m_authPropertyData.setDirty();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// The lists are refilled after any outcome, so they match what the step now holds even
		// after a logged failure.
		fill();
	}

	public void valueChanged(ListSelectionEvent event)
	{
		// Only the final selection is forwarded and intermediate updates are ignored; after
		// releaseReferences, nothing is forwarded.
		if (event.getValueIsAdjusting() || m_parent == null)
			return;
		// A name with no matching parameter sends null.
		m_parent.updateParameterProperties(findParameter(getSelectedParameterName()));
	}

	//===================================================================
	// private methods
	//===================================================================
	private VWParameterDefinition findParameter(String name)
	{
		// Finds the parameter by a linear search on its name. Returns null when the name is null,
		// there is no step, the lookup fails or no parameter has that name.
		VWParameterDefinition[] params = null;
		try
		{
			if (m_stepDefinition != null)
				params = m_stepDefinition.getParameterDefinitions();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		for (int i = 0; name != null && params != null && i < params.length; i++)
			if (name.equals(params[i].getName()))
				return params[i];
		return null;
	}

	private boolean isShown(VWFieldDefinition field)
	{
		// Attachment, participant and XML fields each have their own flag, and every other type
		// falls under m_bFields.
		switch (field.getFieldType())
		{
		case VWFieldType.FIELD_TYPE_ATTACHMENT:
			return m_bAttachments;
		case VWFieldType.FIELD_TYPE_PARTICIPANT:
			return m_bWorkflowGroups;
		case VWFieldType.FIELD_TYPE_XML:
			return m_bXMLFields;
		default:
			return m_bFields;
		}
	}

	private void fill()
	{
		// The lists are emptied first, so the early return leaves both of them empty.
		emptyLists();
		if (m_stepDefinition == null || m_authPropertyData == null)
			return;
		Vector selected = new Vector();
		VWParameterDefinition[] params = null;
		try
		{
			params = m_stepDefinition.getParameterDefinitions();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		for (int i = 0; params != null && i < params.length; i++)
			selected.addElement(params[i].getName());
		Vector available = new Vector();
		// Fields come from getFields(1) and then getFields(2). A name seen in both is listed once,
		// and a name already used by a parameter is left out. For example, fields x and y with
		// parameter y give available [x] and selected [y].
		for (int which = 1; which <= 2; which++)
		{
			VWFieldDefinition[] fields = m_authPropertyData.getFields(which);
			for (int i = 0; fields != null && i < fields.length; i++)
			{
				String name = fields[i].getName();
				if (isShown(fields[i]) && !selected.contains(name) && !available.contains(name))
					available.addElement(name);
			}
		}
		Object[] availableNames = available.toArray();
		Object[] selectedNames = selected.toArray();
		// Sorting uses the natural String order, which is case-sensitive, so B, a, A becomes A, B,
		// a.
		if (m_bSorted)
		{
			Arrays.sort(availableNames);
			Arrays.sort(selectedNames);
		}
		for (int i = 0; i < availableNames.length; i++)
			m_availableModel.addElement(availableNames[i]);
		for (int i = 0; i < selectedNames.length; i++)
			m_selectedModel.addElement(selectedNames[i]);
	}
}

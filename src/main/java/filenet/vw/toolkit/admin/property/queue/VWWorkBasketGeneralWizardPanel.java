/*
 * Holds the first wizard page: a name field and a combo box of the queues offered. checkForErrors
 * needs a trimmed, non-empty name and a selected queue, and it refuses a name the queue already
 * holds. It then makes a new in-basket definition and gives the queue and the in-basket to the
 * wizard. A later call with the same name and queue keeps the definition already made, so the
 * other pages keep working on one object.
 */
package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * First page of the new in-basket wizard: the in-basket's name and the queue it views. Leaving
 * the page makes the in-basket for that queue (again, when the name or queue changed) and hands it
 * to the other pages. An empty name is refused.
 */
class VWWorkBasketGeneralWizardPanel extends JPanel implements IVWWizardPanel
{
	private VWNewWorkBasketWizard m_wizard = null;
	private JTextField m_nameField = new JTextField(30);
	private JComboBox<VWQueueDefinition> m_queueComboBox = null;
	private VWQueueDefinition m_queueDef = null;
	private VWWorkBasketDefinition m_workBasketDef = null;
	private boolean m_bDisplay = true;

	public VWWorkBasketGeneralWizardPanel(VWNewWorkBasketWizard wizard, VWQueueDefinition[] queueDefs)
	{
		m_wizard = wizard;
		// A null queue array gives an empty combo box, which checkForErrors then rejects.
		m_queueComboBox = new JComboBox<VWQueueDefinition>(queueDefs == null ? new VWQueueDefinition[0] : queueDefs);
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0; c.gridy = 0;
		add(new JLabel(VWResource.InbasketNameTextField), c);
		c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
		add(m_nameField, c);
		VWAccessibilityHelper.setAccessibility(m_nameField, this, VWResource.InbasketNameTextField, VWResource.InbasketNameTextFieldDescription);
		c.gridx = 0; c.gridy = 1; c.fill = GridBagConstraints.NONE; c.weightx = 0;
		add(new JLabel(VWResource.Queue), c);
		c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
		add(m_queueComboBox, c);
		VWAccessibilityHelper.setAccessibility(m_queueComboBox, this, VWResource.QueueComboBox, VWResource.QueueComboBoxDescription);
		// The empty panel with vertical weight takes the spare height and keeps both rows at the
		// top.
		c.gridy = 2; c.weighty = 1;
		add(new JPanel(), c);
	}

	//=================================================
	// IVWWizardPanel
	//=================================================
	public void checkForErrors() throws Exception
	{
		// The trimmed name is both the one checked and the one used for the new definition.
		String name = m_nameField.getText().trim();
		if (name.length() == 0)
			throw new VWException("vw.toolkit.admin.property.queue.WorkBasketNameEmpty", VWResource.NameCanNotBeNull);
		VWQueueDefinition queueDef = (VWQueueDefinition) m_queueComboBox.getSelectedItem();
		if (queueDef == null)
			throw new VWException("vw.toolkit.admin.property.queue.WorkBasketQueueEmpty", VWResource.QueueComboBoxDescription);
		// The queue is compared by identity; a later call with the name changed from A to B, or
		// with another queue picked, drops the earlier definition.
		if (m_workBasketDef != null && (queueDef != m_queueDef || !name.equals(m_workBasketDef.getName())))
			m_workBasketDef = null;
		// The duplicate check below runs only when a definition is about to be made, so an
		// unchanged name and queue pass without it.
		if (m_workBasketDef == null)
		{
			// made apart from the queue: the caller adds it to the queue (the role panel a copy)
			if (queueDef.getWorkBasketDefinition(name) != null)
				throw new VWException("vw.api.VWQueueDefinitionWorkBasketExists", "The in-basket {0} already exists in queue {1}.", name,
						queueDef.getName());
			m_workBasketDef = new VWWorkBasketDefinition(name, queueDef);
			m_queueDef = queueDef;
			// The wizard gets the queue before the in-basket.
			m_wizard.setQueueDefinition(queueDef);
			m_wizard.setWorkBasketDefinition(m_workBasketDef);
		}
	}

	public String getHelpTopic()
	{
		return "general";
	}

	public String getUniqueIdentifier()
	{
		return "VWWorkBasketGeneralWizardPanel";
	}

	public String getInstructions()
	{
		return VWResource.QueueSelectionPanelInstructions;
	}

	public String getTitle()
	{
		return VWResource.QueueSelectionPanelTitle;
	}

	public void initialize() throws Exception
	{
		// Only focuses the name field.
		m_nameField.requestFocus();
	}

	public void releaseResources()
	{
		m_wizard = null;
		removeAll();
	}

	/**
	 * The display state is only stored and returned here.
	 */
	public boolean getDisplayState()
	{
		return m_bDisplay;
	}

	public void setDisplayState(boolean bState)
	{
		m_bDisplay = bState;
	}

	/**
	 * Finish is allowed from this page.
	 */
	public boolean getEnableFinishButton()
	{
		return true;
	}
}

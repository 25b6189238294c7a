/*
 * Edits a general or general start step in place. init builds the controls, registers this tab on
 * each control and on the selection notifier, then shows no step. itemStateChanged hands over each
 * selected step whose general and start-general kinds match the tab's type, and setStep fills the
 * controls from it. Edits go back through actionPerformed and textChanged, which write to m_step
 * and mark the workflow changed. m_bLoading is raised while the code itself fills the controls, so
 * those fills are not written back.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWStepUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The General tab of a general (or general start) step: its instructions, the step processor
 * that shows it, its work queue, its participants (names separated by commas) and the
 * participants' privileges. Every change is written to the step as it is made.
 */
public class VWGeneralStepGeneralTab extends JPanel implements IVWPropertyTab, ItemListener, ActionListener, DocumentListener
{
	//===================================================================
	// members
	//===================================================================
	private int m_nStepType = -1;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_step = null;
	/**
	 * True while setStep or setStepProcessors fill the controls. The listeners return early
	 * meanwhile, so showing a step neither rewrites it nor marks the workflow changed.
	 */
	private boolean m_bLoading = false;
	private JTextArea m_instructionsArea = null;
	private JComboBox m_stepProcessorCombo = null;
	private JButton m_newStepProcessorButton = null;
	private JTextField m_queueField = null;
	private JTextField m_participantsField = null;
	private JCheckBox m_reassignBox = null;
	private JCheckBox m_viewStatusBox = null;
	private JCheckBox m_viewHistoryBox = null;
	private JCheckBox m_ignoreMissingBox = null;

	public VWGeneralStepGeneralTab(int nStepType)
	{
		m_nStepType = nStepType;
	}

	//===================================================================
	// IVWPropertyTab
	//===================================================================
	public void init(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// A two-column grid of label and control pairs; the step processor row holds the combo and
		// the button that registers a new processor.
		JPanel top = new JPanel(new GridLayout(0, 2, 5, 5));
		m_stepProcessorCombo = new JComboBox();
		m_queueField = new JTextField();
		m_participantsField = new JTextField();
		top.add(new JLabel(VWResource.s_stepProcessor));
		JPanel spPanel = new JPanel(new BorderLayout(5, 0));
		m_newStepProcessorButton = new JButton(VWResource.s_new + "...");
		spPanel.add(m_stepProcessorCombo, BorderLayout.CENTER);
		spPanel.add(m_newStepProcessorButton, BorderLayout.EAST);
		top.add(spPanel);
		// a launch step (type 0) has no queue and no participants
		if (m_nStepType != 0)
		{
			top.add(new JLabel(VWResource.s_workQueue));
			top.add(m_queueField);
			top.add(new JLabel(VWResource.s_participants));
			top.add(m_participantsField);
		}
		add(top, BorderLayout.NORTH);

		m_instructionsArea = new JTextArea(4, 20);
		m_instructionsArea.setLineWrap(true);
		JPanel middle = new JPanel(new BorderLayout());
		middle.add(new JLabel(VWResource.s_colon.toString(VWResource.s_instructions)), BorderLayout.NORTH);
		middle.add(new JScrollPane(m_instructionsArea), BorderLayout.CENTER);
		add(middle, BorderLayout.CENTER);

		JPanel privileges = new JPanel(new GridLayout(0, 1));
		privileges.setBorder(BorderFactory.createTitledBorder(VWResource.s_participantPrivileges));
		m_reassignBox = new JCheckBox(VWResource.s_allowReassign);
		m_viewStatusBox = new JCheckBox(VWResource.s_allowViewStatus);
		m_viewHistoryBox = new JCheckBox(VWResource.s_allowViewHistory);
		m_ignoreMissingBox = new JCheckBox(VWResource.s_ignoreMissingParticipants);
		privileges.add(m_reassignBox);
		privileges.add(m_viewStatusBox);
		privileges.add(m_viewHistoryBox);
		privileges.add(m_ignoreMissingBox);
		add(privileges, BorderLayout.SOUTH);

		// Listeners are attached only after every control exists, and before setStep(null), which
		// runs with m_bLoading raised so the empty fill writes nothing.
		m_stepProcessorCombo.addActionListener(this);
		m_newStepProcessorButton.addActionListener(this);
		m_reassignBox.addActionListener(this);
		m_viewStatusBox.addActionListener(this);
		m_viewHistoryBox.addActionListener(this);
		m_ignoreMissingBox.addActionListener(this);
		m_queueField.getDocument().addDocumentListener(this);
		m_participantsField.getDocument().addDocumentListener(this);
		m_instructionsArea.getDocument().addDocumentListener(this);
		m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
		// The tab stays empty until a matching step is selected.
		setStep(null);
	}

	public void releaseReferences()
	{
		// Only the selection listener is removed here; the controls go away with removeAll.
		if (m_authPropertyData != null)
			m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
		m_authPropertyData = null;
		m_step = null;
		removeAll();
	}

	/** The processors offered for the step's kind; the step's own is selected. */
	public void setStepProcessors(VWStepProcessorInfoDefinition[] availableStepProcessors, VWStepProcessorInfoDefinition defaultStepProcessor)
	{
		m_bLoading = true;
		// The combo is refilled with names. The selected name is the step's requested interface,
		// else the default processor's name; with neither, the first name added stays selected.
		m_stepProcessorCombo.removeAllItems();
		for (int i = 0; availableStepProcessors != null && i < availableStepProcessors.length; i++)
			m_stepProcessorCombo.addItem(availableStepProcessors[i].getName());
		String current = (m_step == null) ? null : m_step.getRequestedInterface();
		if (current == null && defaultStepProcessor != null)
			current = defaultStepProcessor.getName();
		if (current != null)
			m_stepProcessorCombo.setSelectedItem(current);
		m_bLoading = false;
	}

	//===================================================================
	// listeners
	//===================================================================
	public void itemStateChanged(ItemEvent event)
	{
		if (event.getStateChange() != ItemEvent.SELECTED || !(event.getItem() instanceof VWStepDefinition))
			return;
		int nType = VWStepUtils.getStepType((VWMapNode) event.getItem());
		// A general tab takes only general steps that are not start steps, and a start tab only
		// start ones, because both kind tests must agree with the tab's own type.
		if (VWStepUtils.isGeneralStep(nType) == VWStepUtils.isGeneralStep(m_nStepType)
				&& VWStepUtils.isStartGeneralStep(nType) == VWStepUtils.isStartGeneralStep(m_nStepType))
			setStep((VWStepDefinition) event.getItem());
	}

	public void actionPerformed(ActionEvent event)
	{
		// The new-processor button is handled before the guard, so a processor can be registered
		// even when no step is shown.
		if (event.getSource() == m_newStepProcessorButton)
		{
			registerStepProcessor();
			return;
		}
		if (m_bLoading || m_step == null)
			return;
		Object src = event.getSource();
		if (src == m_stepProcessorCombo)
		{
			Object sp = m_stepProcessorCombo.getSelectedItem();
			// The combo holds names, so the chosen name is stored as the step's requested
			// interface.
			m_step.setRequestedInterface(sp == null ? null : sp.toString());
		}
		else if (src == m_reassignBox)
			m_step.setCanReassign(m_reassignBox.isSelected());
		else if (src == m_viewStatusBox)
			m_step.setCanViewStatus(m_viewStatusBox.isSelected());
		else if (src == m_viewHistoryBox)
			m_step.setCanViewHistory(m_viewHistoryBox.isSelected());
		else if (src == m_ignoreMissingBox)
			m_step.setIgnoreInvalidUsers(m_ignoreMissingBox.isSelected());
		// This is reached for every accepted action source, so each one marks the workflow
		// changed.
		m_authPropertyData.setDirty();
	}

	public void insertUpdate(DocumentEvent event)
	{
		textChanged(event);
	}

	public void removeUpdate(DocumentEvent event)
	{
		textChanged(event);
	}

	public void changedUpdate(DocumentEvent event)
	{
	}

	//===================================================================
	// package and private methods
	//===================================================================
	/** Shows the step (nothing when null). */
	void setStep(VWStepDefinition step)
	{
		// Each control is set from the step, or blanked when it is null, while m_bLoading keeps
		// all listeners quiet.
		m_bLoading = true;
		m_step = step;
		m_instructionsArea.setText(step == null || step.getDescription() == null ? "" : step.getDescription());
		m_queueField.setText(step == null || step.getQueueName() == null ? "" : step.getQueueName());
		// Participant names are joined with ", ", so the field reads like "Ann, Bob", which
		// textChanged splits back on commas.
		StringBuffer names = new StringBuffer();
		VWParticipant[] participants = (step == null) ? null : step.getParticipants();
		for (int i = 0; participants != null && i < participants.length; i++)
		{
			if (i > 0)
				names.append(", ");
			names.append(participants[i].getParticipantName());
		}
		m_participantsField.setText(names.toString());
		// With no requested interface, the combo keeps its current selection.
		if (step != null && step.getRequestedInterface() != null)
			m_stepProcessorCombo.setSelectedItem(step.getRequestedInterface());
		m_reassignBox.setSelected(step != null && step.getCanReassign());
		m_viewStatusBox.setSelected(step != null && step.getCanViewStatus());
		m_viewHistoryBox.setSelected(step != null && step.getCanViewHistory());
		m_ignoreMissingBox.setSelected(step != null && step.getIgnoreInvalidUsers());
		// The tab's own enabled state follows whether a step is shown.
		setEnabled(step != null);
		m_bLoading = false;
	}

	/**
	 * Registers a new (custom) step processor for steps of this kind, launch (4) or step (8),
	 * and offers the processors again.
	 */
	private void registerStepProcessor()
	{
		try
		{
			// The dialog is given 4 for a launch tab (type 0) and 8 otherwise, as the method
			// comment says. The data dictionary is then asked with 0 or 1, chosen by the same
			// test.
			VWStepProcessorRegistrationDialog dialog = new VWStepProcessorRegistrationDialog(m_authPropertyData, m_nStepType == 0 ? 4 : 8);
			dialog.reinitialize();
			dialog.setVisible(true);
			VWDataDictionary dataDictionary = m_authPropertyData.getDesignerCoreData().getDataDictionary();
			int nKind = (m_nStepType == 0) ? 0 : 1;
			// The processors are read again after setVisible returns, so a newly registered one
			// can appear in the combo.
			setStepProcessors(dataDictionary.getStepProcessors(nKind), dataDictionary.getDefaultStepProcessor(nKind));
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void textChanged(DocumentEvent event)
	{
		// Edits made while loading, or with no step shown, are ignored.
		if (m_bLoading || m_step == null)
			return;
		try
		{
			// The event's document tells which control changed; any document other than the
			// instructions or queue document is the participants field.
			if (event.getDocument() == m_instructionsArea.getDocument())
				m_step.setDescription(m_instructionsArea.getText());
			else if (event.getDocument() == m_queueField.getDocument())
			{
				String queue = m_queueField.getText().trim();
				// A blank or all-space queue name is stored as null rather than as an empty name.
				m_step.setQueueName(queue.length() == 0 ? null : queue);
			}
			else
			{
				Vector participants = new Vector();
				// Tokens are trimmed and blanks are skipped: "Ann, , Bob" yields "Ann", " " and "
				// Bob", which become the participants Ann and Bob.
				StringTokenizer tokens = new StringTokenizer(m_participantsField.getText(), ",");
				while (tokens.hasMoreTokens())
				{
					String name = tokens.nextToken().trim();
					if (name.length() > 0)
						participants.addElement(new VWParticipant(name));
				}
				// The whole participant list is replaced on every keystroke.
				m_step.setParticipants((VWParticipant[]) participants.toArray(new VWParticipant[0]));
			}
			m_authPropertyData.setDirty();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}

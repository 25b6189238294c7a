/*
 * Asks how to treat a checked-out document before going on. The constructor places a question icon
 * beside the prompt and two exclusive radio buttons, with OK and Cancel below. Every control
 * reports to the one actionPerformed: radio clicks record the choice, and either button records
 * the status and hides the dialog. Callers read getStatus and getChoice after the modal dialog
 * returns.
 */
package filenet.vw.apps.designer;

import filenet.vw.apps.designer.images.VWImageLoader;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The modal dialog that asks what to do with a checked-out document before another operation:
 * check it in, or the given other option (cancel the checkout). getStatus tells whether the user
 * answered (0) or cancelled (1); getChoice tells the answer.
 */
class VWSaveOptionDialog extends VWModalDialog implements ActionListener
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_CANCEL = 1;

	public static final int CHOICE_OTHER = 1;
	public static final int CHOICE_CHECKIN = 2;

	private JRadioButton m_checkinRadioButton = null;
	private JRadioButton m_otherRadioButton = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	/**
	 * A new dialog reads as cancelled until OK is pressed, so closing it without either button
	 * also counts as cancel; the default choice matches the check-in button, which starts
	 * selected.
	 */
	private int m_nStatus = STATUS_CANCEL;
	private int m_nChoice = CHOICE_CHECKIN;

	public VWSaveOptionDialog(java.awt.Frame parent, String title, String optionString)
	{
		super(parent);
		setTitle(title);

		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		// The icon spans the three rows that the prompt and the two radio buttons take in column
		// 1.
		gbCons.gridheight = 3;
		gbCons.insets = new Insets(5, 5, 2, 10);
		mainPanel.add(new JLabel(VWImageLoader.createImageIcon("question.gif")), gbCons);

		gbCons.gridx = 1;
		gbCons.gridheight = 1;
		gbCons.weightx = 1;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.insets = new Insets(5, 0, 2, 0);
		mainPanel.add(new JLabel(VWResource.s_doYouWantTo), gbCons);

		m_checkinRadioButton = new JRadioButton(VWResource.s_checkItIn, true);
		m_checkinRadioButton.addActionListener(this);
		gbCons.gridy = 1;
		mainPanel.add(m_checkinRadioButton, gbCons);

		m_otherRadioButton = new JRadioButton(optionString);
		m_otherRadioButton.addActionListener(this);
		gbCons.gridy = 2;
		mainPanel.add(m_otherRadioButton, gbCons);

		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(m_checkinRadioButton);
		radioGroup.add(m_otherRadioButton);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		m_okButton = new JButton(VWResource.s_ok);
		m_okButton.addActionListener(this);
		buttonPanel.add(m_okButton);
		m_cancelButton = new JButton(VWResource.s_cancel);
		m_cancelButton.addActionListener(this);
		buttonPanel.add(m_cancelButton);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// OK is the default button, so Enter confirms whichever option is selected.
		getRootPane().setDefaultButton(m_okButton);
	}

	public int getStatus()
	{
		return m_nStatus;
	}

	public int getChoice()
	{
		return m_nChoice;
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		// The choice follows radio action events rather than being read from the buttons when OK
		// is pressed; a click on the button that is already selected just sets the same value
		// again.
		if(source == m_checkinRadioButton)
			m_nChoice = CHOICE_CHECKIN;
		else if(source == m_otherRadioButton)
			m_nChoice = CHOICE_OTHER;
		else if(source == m_okButton)
		{
			m_nStatus = STATUS_OK;
			setVisible(false);
		}
		else if(source == m_cancelButton)
		{
			m_nStatus = STATUS_CANCEL;
			setVisible(false);
		}
	}
}

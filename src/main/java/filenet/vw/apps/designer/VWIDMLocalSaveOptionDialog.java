package filenet.vw.apps.designer;

import filenet.vw.apps.designer.images.VWImageLoader;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The VWIDMLocalSaveOptionDialog class displays a modal dialog that allows the user to choose
 * whether to save the current document to IDM or as a local file.
 */
public class VWIDMLocalSaveOptionDialog extends
		VWModalDialog implements
		ActionListener {

	public static final int STATUS_SAVE = 0;

	public static final int STATUS_ADD = 1;

	public static final int STATUS_SAVELOCAL = 2;

	/**
	 * Status values are distinct bits, yet getStatus() returns one at a time; the default is
	 * STATUS_CANCEL, so closing the window without a button reports cancel.
	 */
	public static final int STATUS_CANCEL = 4;

	public static final int STATUS_YES = 8;

	public static final int STATUS_NO = 16;

	public static final int CHOICE_SAVE_IDM = 0;

	public static final int CHOICE_ADD_IDM = 1;

	public static final int CHOICE_SAVE_LOCAL = 2;

	/**
	 * When used to store a VW Workflow.
	 */
	public static final int DOC_TYPE_WORKFLOW = 0;

	/**
	 * When used to store a VW Step Palette.
	 */
	public static final int DOC_TYPE_STEPPALETTE = 1;

	private JRadioButton m_saveAddRadioButton = null;

	private JRadioButton m_saveLocalRadioButton = null;

	private ButtonGroup m_radioGroup = null;

	private JButton m_yesButton = null;

	private JButton m_noButton = null;

	private JButton m_cancelButton = null;

	/**
	 * The IDM Local Save option dialog's choice field.
	 */
	protected int m_nChoice = 0;

	/**
	 * The dialog's status, used for button tracking...
	 */
	protected int m_nStatus = STATUS_CANCEL;

	/**
	 * Specifies whether the current document is from IDM or local presently...
	 */
	protected boolean m_bSaveIDMDoc = false;

	/**
	 * Specifies whether the save option is part of an exit operation...
	 */
	protected boolean m_bExit = false;

	protected int m_nDocType = 0;

	/**
	 * Creates a new "Save As" dialog for workflows.
	 * 
	 * @param parent The parent frame for this dialog.
	 * @param title The dialog's title.
	 * @param nDocType Specifies the type of document (see DOC_TYPE_XXX constants).
	 * @param bSaveIDMDoc Specifies whether the current workflow is from IDM or local.
	 * @param bExit Specifies whether the workflow save is part of an exit operation.
	 */
	public VWIDMLocalSaveOptionDialog(Frame parent, String title,
			int nDocType, boolean bSaveIDMDoc, boolean bExit) {
		super(parent);

		try {
			setTitle(title);

			m_nDocType = nDocType;
			m_bSaveIDMDoc = bSaveIDMDoc;
			// Opening with an IDM document means saving updates the existing document; otherwise
			// the IDM choice adds a new one. This default matches the pre-selected first radio
			// button.
			if (m_bSaveIDMDoc)
				m_nChoice = CHOICE_SAVE_IDM;
			else
				m_nChoice = CHOICE_ADD_IDM;
			m_bExit = bExit;
			initLayout();
		} catch (Exception exc) {
			VWDebug.logException(exc);
		}
	}

	/**
	 * Creates a new "Save As" dialog, defaults to VWWorkflow save type.
	 * 
	 * @param parent The parent frame for this dialog.
	 * @param title
	 *            The dialog's title.
	 * @param bSaveIDMDoc
	 *            Specifies whether the current workflow is from IDM or local
	 *            presently.
	 * @param bExit
	 *            Specifies whether the workflow save is part of an exit
	 *            operation.
	 */
	public VWIDMLocalSaveOptionDialog(Frame parent, String title,
			boolean bSaveIDMDoc, boolean bExit) {
		this(parent, title, DOC_TYPE_WORKFLOW, bSaveIDMDoc, bExit);
	}

	/**
	 * Returns the dialog's status. This value will indicate which command button
	 * the user clicked to hide the dialog.
	 * 
	 * @return int	The dialog's status.
	 */
	public int getStatus() {
		return m_nStatus;
	}

	/**
	 * Returns the dialog's current choice.
	 * 
	 * @return int	The dialog's current choice. Valid options include: CHOICE_SAVE_IDM, 
	 *             	CHOICE_ADD_IDM, and CHOICE_SAVE_LOCAL.
	 */
	public int getChoice() {
		return m_nChoice;
	}

	/**
	 * Performs any required work in response to radio button and command button
	 * actions.
	 * 
	 * @param event The action event object.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			Object source = event.getSource();

			if (source == m_saveAddRadioButton) {
				performSaveAddIDM();
			} else if (source == m_saveLocalRadioButton) {
				performSaveLocal();
			} else if (source == m_yesButton) {
				performYes();
			} else if (source == m_noButton) {
				performNo();
			} else if (source == m_cancelButton) {
				performCancel();
			}
		} catch (Exception exc) {
			VWDebug.logException(exc);
		}
	}

	/**
	 * Initializes the dialog layout.
	 */
	protected void initLayout() {
		try {
			getContentPane().setLayout(new BorderLayout(5, 5));

			getContentPane().add(getMainPanel(), BorderLayout.CENTER);
			getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		} catch (Exception exc) {
			VWDebug.logException(exc);
		}
	}

	/**
	 * Returns the main panel for this dialog.
	 * 
	 * @return JPanel The main panel.
	 */
	protected JPanel getMainPanel() {
		try {
			JPanel mainPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			//	Start by adding the question icon (at gridx, gridy = 0,0)...
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			// RELATIVE with gridheight 2 makes the icon span the label and first radio row to its
			// right.
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			gbCons.gridheight = 2;
			gbCons.insets = new Insets(5, 5, 2, 10);

			ImageIcon questionIcon = VWImageLoader.createImageIcon("question.gif");
			mainPanel.add(new JLabel(questionIcon), gbCons);

			//	Next add the label (at gridx, gridy = 1,1)...
			gbCons.gridx++;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.gridheight = 1;
			gbCons.insets = new Insets(5, 0, 2, 0);
			mainPanel.add(new JLabel(VWResource.s_exitQuestion), gbCons);

			//	Next add radio button #1 (at gridx, gridy = 1,2)...
			gbCons.gridy++;
			gbCons.insets = new Insets(0, 0, 2, 0);
			// Any document type other than the two constants leaves the button null and the
			// setSelected call below throws; the exception is logged and the main panel comes back
			// null.
			switch (m_nDocType) {
			case DOC_TYPE_STEPPALETTE:
				if (m_bSaveIDMDoc)
					m_saveAddRadioButton = new JRadioButton(VWIDMBaseFactory.instance().getVWString(23).toString());
				else
					m_saveAddRadioButton = new JRadioButton(VWIDMBaseFactory.instance().getVWString(19).toString());
				break;
			case DOC_TYPE_WORKFLOW:
		    	if (m_bSaveIDMDoc)
		    		m_saveAddRadioButton = new JRadioButton(VWIDMBaseFactory.instance().getVWString(21).toString());
		    	else
					m_saveAddRadioButton = new JRadioButton(VWIDMBaseFactory.instance().getVWString(17).toString());
		        break;
		    default:
		        break;
			}
			// Starting selected matches m_nChoice set in the constructor, so a Yes with no radio
			// click still saves to IDM.
			m_saveAddRadioButton.setSelected(true);
			m_saveAddRadioButton.addActionListener(this);
			mainPanel.add(m_saveAddRadioButton, gbCons);

			//	Next add radio button #2 (at gridx, gridy = 1,3)...
			gbCons.gridy++;
			switch (m_nDocType) {
			case DOC_TYPE_STEPPALETTE:
				m_saveLocalRadioButton = new JRadioButton(
						VWResource.s_saveStepPaletteLocal);
				break;
			case DOC_TYPE_WORKFLOW:
				m_saveLocalRadioButton = new JRadioButton(
						VWResource.s_saveFileLocal);
				break;
			default:
				break;
			}
			m_saveLocalRadioButton.setSelected(false);
			m_saveLocalRadioButton.addActionListener(this);
			mainPanel.add(m_saveLocalRadioButton, gbCons);

			//	Finally, create a button group for radio buttons #1 and #2...
			m_radioGroup = new ButtonGroup();
			m_radioGroup.add(m_saveAddRadioButton);
			m_radioGroup.add(m_saveLocalRadioButton);

			return mainPanel;
		} catch (Exception exc) {
			VWDebug.logException(exc);
		}

		return null;
	}

	/**
	 * Returns the button panel for this dialog.
	 * 
	 * @return JPanel The button panel.
	 */
	protected JPanel getButtonPanel() {
		try {
			JPanel buttonPanel = new JPanel(new FlowLayout(
					FlowLayout.CENTER, 5, 5));

			m_yesButton = new JButton(VWResource.s_yes);
			m_yesButton.addActionListener(this);
			buttonPanel.add(m_yesButton);

			m_noButton = new JButton(VWResource.s_no);
			m_noButton.addActionListener(this);
			buttonPanel.add(m_noButton);

			//	The Cancel command is not enabled if this operation is
			//	part of an overall package exit...
			if (!m_bExit) {
				m_cancelButton = new JButton(VWResource.s_cancel);
				m_cancelButton.addActionListener(this);
				buttonPanel.add(m_cancelButton);
			}

			return buttonPanel;
		} catch (Exception exc) {
			VWDebug.logException(exc);
		}

		return null;
	}

	/**
	 * Handles an invocation of the "Save to IDM" choice. This method sets the
	 * choice value.
	 */
	protected void performSaveAddIDM() {
		if (m_bSaveIDMDoc)
			m_nChoice = CHOICE_SAVE_IDM;
		else
			m_nChoice = CHOICE_ADD_IDM;
	}

	/**
	 * Handles an invocation of the "Save Local" choice. This method sets the choice 
	 * value.
	 */
	protected void performSaveLocal() {
		m_nChoice = CHOICE_SAVE_LOCAL;
	}

	/**
	 * Handles an invocation of the "Yes" choice. This method sets the status value.
	 */
	protected void performYes() {
		m_nStatus = STATUS_YES;
		// Hiding the modal dialog returns control to the caller, which then reads getStatus() and
		// getChoice().
		setVisible(false);
	}

	/**
	 * Handles an invocation of the "No" choice. This method sets the status value.
	 */
	protected void performNo() {
		m_nStatus = STATUS_NO;
		setVisible(false);
	}

	/**
	 * Handles an invocation of the "Cancel" choice. This method sets the status value.
	 */
	protected void performCancel() {
		m_nStatus = STATUS_CANCEL;
		setVisible(false);
	}
}

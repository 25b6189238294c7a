/*
 * Lets the user register a new step processor in a modal dialog: pick a registered web application
 * from a combo box, enter a name and a URL, and on OK create the entry in the designer's data
 * dictionary. The constructor sizes the dialog and builds the controls once, and reinitialize()
 * then loads the web application table into the combo box and clears both text fields. Every
 * button, plus the combo box, reports to actionPerformed, which branches on the event source.
 * Choosing web application id 8 reveals an open-browser row and makes OK keep only the URL text
 * after "#pid=". A successful create broadcasts a coordination event, sets the exit status to 0
 * and hides the dialog. Cancel sets it to 1, and releaseReferences detaches the listeners.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWAttachmentSelectionHelper;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.VWWebAppComboBox;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.uicontrols.border.VWInfoLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

// ------------------
// class definition
// ------------------
class VWStepProcessorRegistrationDialog extends VWModalDialog implements ActionListener
{
	// -----------------
	// private members
	// -----------------
	private VWAuthPropertyData m_authPropertyData = null;
	/**
	 * Processor type handed to createStepProcessor on OK; the initial value is always replaced by
	 * the constructor argument.
	 */
	private int m_nProcessorType = 8;
	/**
	 * Filled by reinitialize() with Integer ids as keys; the entry for id 8 is read as a String
	 * and used as a fallback URL by the open-browser branch. It stays null until reinitialize()
	 * runs, which that branch checks for.
	 */
	private Hashtable m_webAppTable = null;
	/**
	 * Its selected id drives both the visibility of the open-browser row and the web application
	 * id passed to createStepProcessor.
	 */
	private VWWebAppComboBox m_applicationComboBox = null;
	/**
	 * The label and the open-browser button are created hidden and shown only while the selected
	 * web application id is 8.
	 */
	private JLabel m_openMessageLabel = null;
	private JButton m_openBrowserButton = null;
	private JTextField m_nameTextfield = null;
	private JTextField m_urlTextfield = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JButton m_helpButton = null;

	// ------------------------------
	// constructor for this subclass
	// ------------------------------
	public VWStepProcessorRegistrationDialog(VWAuthPropertyData authPropertyData, int nProcessorType)
	{
		// authPropertyData is dereferenced here, before the try block, so a null argument fails
		// the constructor rather than being logged.
		super(authPropertyData.getSessionInfo().getParentFrame());

		// save the authenticated property data
		m_authPropertyData = authPropertyData;
		m_nProcessorType = nProcessorType;

		// initialize the dialog
		try
		{
			// The size comes from a resource string; if it does not convert to a Dimension, the
			// dialog falls back to 400 by 350.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_stepProcessorRegistrationDialogDim);
			if (dim != null)
				setSize(dim);
			else
				setSize(new Dimension(400, 350));
			setTitle(VWResource.s_registeringANewStepProcessor);

			// create controls within the dialog
			createControls();
		}
		catch (Exception ex)
		{
			// Setup failures are only logged, so the dialog can come back partly built.
			VWDebug.logException(ex);
		}
	}

	// -------------------------------------------
	// called whenever a button or combobox fires
	// -------------------------------------------
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			Object source = event.getSource();
			if (source.equals(m_applicationComboBox))
			{
				Integer webAppId = m_applicationComboBox.getSelectedWebApp();
				// Example: a selected id of 8 gives true and shows both controls; a null selection
				// or any other id hides them.
				boolean bVisible = ((webAppId != null) && (webAppId.intValue() == 8));
				m_openMessageLabel.setVisible(bVisible);
				m_openBrowserButton.setVisible(bVisible);
			}
			else if (source.equals(m_openBrowserButton))
			{
				String urlValue = m_urlTextfield.getText();
				// Text typed in the URL field wins. Only when it is empty, and the table is loaded
				// and not empty, is the stored entry for id 8 used instead. If both are empty, no
				// URL is opened.
				if (((urlValue == null) || (urlValue.length() == 0)) && (m_webAppTable != null) && (!m_webAppTable.isEmpty()))
					urlValue = (String)m_webAppTable.get(new Integer(8));

				if ((urlValue != null) && (urlValue.length() > 0))
					VWAttachmentSelectionHelper.openURL(urlValue);
			}
			else if (source.equals(m_okButton))
			{
				// build up the new registration entry
				Integer webAppId = m_applicationComboBox.getSelectedWebApp();
				String name = m_nameTextfield.getText();
				String location = m_urlTextfield.getText();

				// for web application 8, keep only the value that
				// follows "#pid=" in the URL
				if ((webAppId != null) && (webAppId.intValue() == 8))
				{
					// An empty location skips the parsing and is stored empty.
					if ((location != null) && (location.length() > 0))
					{
						String token = "#pid=";
						int nIndex = location.indexOf(token);
						if (nIndex == -1)
							throw new VWException("vw.toolkit.utils.VWStepProcessorRegistrationDialogInvalidURL",
													"The URL does not appear to be formatted correctly.");
						location = location.substring(nIndex + token.length()).trim();
					}
				}

				// create a new registation entry
				VWDataDictionary dataDictionary = m_authPropertyData.getDesignerCoreData().getDataDictionary();
				// If creation returns false, the dialog stays open and the exit status is not
				// touched.
				if (dataDictionary.createStepProcessor(name, m_nProcessorType, webAppId, location))
				{
					// invalidate the screens that may be showing
					// processor information, like the step page dialog
					VWCoordinationEvent coordEvent = new VWCoordinationEvent(this, 765, null);
					m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().sendCoordinationEvent(coordEvent);

					// m_nExitStatus is inherited from VWModalDialog; 0 is set only on this
					// successful-create path, before the dialog is hidden.
					m_nExitStatus = 0;
			        setVisible(false);
				}
			}
			else if (source.equals(m_cancelButton))
			{
				// Cancel sets status 1 and hides the dialog without writing to the data
				// dictionary.
				m_nExitStatus = 1;
		        setVisible(false);
			}
			else if (source.equals(m_helpButton))
				VWHelp.displayPage("designer/vwstepprocessorregistrationdialog.htm");
		}
		catch (Exception ex)
		{
			// Any failure in a handler, including the URL-format exception, is logged and its
			// localized message is shown to the user. The dialog stays visible.
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
		}
	}

	// --------------------------------------------------------------------
	// called to read the registered application information and default
	// all the configurable items as needed
	// --------------------------------------------------------------------
	protected void reinitialize() throws VWException
	{
		// read all the registed web application entries from
		// the data dictionary and initialize the combobox
		m_webAppTable = m_authPropertyData.getDesignerCoreData().getDataDictionary().getWebApplications();
		// The combo box is rebuilt from the freshly read table; the first entry is selected only
		// when the model has at least one item.
		m_applicationComboBox.initialize(m_webAppTable);
		if (m_applicationComboBox.getModel().getSize() > 0)
			m_applicationComboBox.setSelectedIndex(0);

		// set everything else to empty/null
		m_nameTextfield.setText(null);
		m_urlTextfield.setText(null);
	}

	// -----------------------------------------------------
	// return the resulting step processor name (can be "")
	// -----------------------------------------------------
	protected String getStepProcessorName()
	{
		// Returns the name exactly as typed, untrimmed; it can be empty after reinitialize() or
		// when the user entered nothing.
		return m_nameTextfield.getText();
	}

	// -----------------------------
	// release reference to objects
	// -----------------------------
	public void releaseReferences()
	{
		// Each control is checked for null before its listener is removed, so calling this twice
		// does no harm. After the call, actionPerformed and reinitialize() must not run, because
		// they dereference these fields.
		if (m_applicationComboBox != null)
		{
			m_applicationComboBox.removeActionListener(this);
			m_applicationComboBox = null;
		}
		m_openMessageLabel = null;
		if (m_openBrowserButton != null)
		{
			m_openBrowserButton.removeActionListener(this);
			m_openBrowserButton = null;
		}
		m_nameTextfield = null;
		m_urlTextfield = null;
		if (m_okButton != null)
		{
			m_okButton.removeActionListener(this);
			m_okButton = null;
		}
		if (m_cancelButton != null)
		{
			m_cancelButton.removeActionListener(this);
			m_cancelButton = null;
		}
		if (m_helpButton != null)
		{
			m_helpButton.removeActionListener(this);
			m_helpButton = null;
		}
	}

	// ------------------------------------------
	// create controls within the dialog window
	// ------------------------------------------
	private void createControls()
	{
		// The main panel goes in the center and the OK/Cancel/Help row goes south. Each builder
		// logs its own failure and returns null, and the resulting add failure is caught and
		// logged here.
		try
		{
			// create primary layout
			getContentPane().setLayout(new BorderLayout(6, 6));

			// create the main panel of dialog
			getContentPane().add(getMainPanel(), BorderLayout.CENTER);

			// create the ok/cancel button area
			add(getButtonPanel(), BorderLayout.SOUTH);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	// ---------------------------------------------------------
	// create the main panel (everything but the ok/cancel area)
	// ---------------------------------------------------------
	private JPanel getMainPanel()
	{
		try
		{
			// setup main panel with gridbag layout
			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10 ,10 ,10));
			// One constraints object is reused for every cell, so each row resets the fields it
			// changes: number icon in column 0, content stretching horizontally in column 1.
			GridBagConstraints gbCons = new GridBagConstraints();

			// define first element area
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			// The icon's top inset is 5 pixels larger than its content's (15 vs 10 here, 35 vs 30
			// on later rows), which lines the icon up with the content beside it.
			gbCons.insets = new Insets(15, 10, 1, 5);
			gbCons.gridheight = 1;
			// RELATIVE puts the icon next-to-last in its row; REMAINDER on the content ends the
			// row.
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			JLabel numberOneLabel = new JLabel(VWImageLoader.createImageIconNoMessage("number_1.gif"));
			VWAccessibilityHelper.setAccessibility(numberOneLabel, this, VWResource.s_one, VWResource.s_one);
			mainPanel.add(numberOneLabel, gbCons);
			gbCons.gridx ++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.insets = new Insets(10, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(getNumberOneMessagePanel(), gbCons);

			// define second element area
			gbCons.gridx = 0;
			// Moving to the next row means resetting gridx, fill, weight, insets and width that
			// the content cell of the previous row changed.
			gbCons.gridy ++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.insets = new Insets(35, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			JLabel numberTwoLabel = new JLabel(VWImageLoader.createImageIconNoMessage("number_2.gif"));
			VWAccessibilityHelper.setAccessibility(numberTwoLabel, this, VWResource.s_two, VWResource.s_two);
			mainPanel.add(numberTwoLabel, gbCons);
			gbCons.gridx ++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.insets = new Insets(30, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(getNumberTwoMessagePanel(), gbCons);

			// define third element area
			gbCons.gridx = 0;
			gbCons.gridy ++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.insets = new Insets(35, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			JLabel numberThreeLabel = new JLabel(VWImageLoader.createImageIconNoMessage("number_3.gif"));
			VWAccessibilityHelper.setAccessibility(numberThreeLabel, this, VWResource.s_three, VWResource.s_three);
			mainPanel.add(numberThreeLabel, gbCons);
			gbCons.gridx ++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.insets = new Insets(30, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			// Step three is only instructions: a read-only, word-wrapping text area that is not
			// opaque, so it shows the panel background.
			JTextArea lastMessageTextArea = new JTextArea(VWResource.s_registeredStepProcessorMessage);
			lastMessageTextArea.setOpaque(false);
			lastMessageTextArea.setEditable(false);
			lastMessageTextArea.setLineWrap(true);
			lastMessageTextArea.setWrapStyleWord(true);
			VWAccessibilityHelper.setAccessibility(lastMessageTextArea, this, VWResource.s_registeredStepProcessorMessage, VWResource.s_registeredStepProcessorMessage);
			mainPanel.add(lastMessageTextArea, gbCons);

			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// Reached only after an exception; the caller receives null.
		return null;
	}

	// ----------------------------------------------------------
	// create the first number panel (application combo box area)
	// ----------------------------------------------------------
	private JPanel getNumberOneMessagePanel()
	{
		try
		{
			// create primary layout
			JPanel messagePanel = new JPanel(new BorderLayout());

			// select an application
			JLabel titleLabel = new JLabel(VWResource.s_selectAnApplication);
			VWAccessibilityHelper.setAccessibility(titleLabel, this, VWResource.s_selectAnApplication, VWResource.s_selectAnApplication);
			messagePanel.add(titleLabel, BorderLayout.NORTH);
			// The combo box is created and wired here, so its selection changes reach
			// actionPerformed from the start.
			m_applicationComboBox = new VWWebAppComboBox();
			m_applicationComboBox.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_applicationComboBox, this, VWResource.s_applicationList, VWResource.s_applicationList);
			messagePanel.add(m_applicationComboBox, BorderLayout.SOUTH);

			return messagePanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	// --------------------------------------------------------
	// create the second number panel (new step processor info)
	// --------------------------------------------------------
	private JPanel getNumberTwoMessagePanel()
	{
		try
		{
			// create primary layout
			JPanel messagePanel = new JPanel(new GridBagLayout());
			// The panel is a single-column grid: instructions, then the open-browser row, then
			// name label and field, then URL label and field.
			GridBagConstraints gbCons = new GridBagConstraints();

			// message area label
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.insets = new Insets(1, 1, 1, 1);
			gbCons.gridheight = 1;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			JTextArea messageTextArea = new JTextArea(VWResource.s_stepProcessorRegistrationInstructions);
			messageTextArea.setOpaque(false);
			messageTextArea.setEditable(false);
			messageTextArea.setLineWrap(true);
			messageTextArea.setWrapStyleWord(true);
			VWAccessibilityHelper.setAccessibility(messageTextArea, this, VWResource.s_stepProcessorRegistrationInstructions, VWResource.s_stepProcessorRegistrationInstructions);
			messagePanel.add(messageTextArea, gbCons);

			// open browser label and button
			gbCons.anchor = GridBagConstraints.EAST;
			gbCons.gridy ++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.insets = new Insets(5, 1, 1, 1);
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			m_openMessageLabel = new JLabel(VWResource.s_clickToCreateNewStepProcessor);
			m_openMessageLabel.setVisible(false);
			VWAccessibilityHelper.setAccessibility(m_openMessageLabel, this, VWResource.s_clickToCreateNewStepProcessor, VWResource.s_clickToCreateNewStepProcessor);
			messagePanel.add(m_openMessageLabel, gbCons);
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx ++;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			// The toolbar button helper's result is cast to JButton so the margin and listener can
			// be set on it.
			m_openBrowserButton = (JButton)VWImageLoader.createToolBarButton("small_arrow.gif", VWResource.s_clickToCreateNewStepProcessor, false);
			m_openBrowserButton.setMargin(new Insets(0, 5, 0, 5));
			m_openBrowserButton.addActionListener(this);
			m_openBrowserButton.setVisible(false);
			VWAccessibilityHelper.setAccessibility(m_openBrowserButton, this, VWResource.s_clickToCreateNewStepProcessor, VWResource.s_clickToCreateNewStepProcessor);
			messagePanel.add(m_openBrowserButton, gbCons);

			// name label and textfield
			gbCons.gridx = 0;
			gbCons.gridy ++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			VWInfoLabel nameLabel = new VWInfoLabel(VWResource.s_name);
			VWAccessibilityHelper.setAccessibility(nameLabel, this, VWResource.s_name, VWResource.s_name);
			messagePanel.add(nameLabel, gbCons);
			gbCons.gridy ++;
			// Insets drop back to 1 on every side from the name field down.
			gbCons.insets = new Insets(1, 1, 1, 1);
			m_nameTextfield = new JTextField();
			m_nameTextfield.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_nameTextfield, this, VWResource.s_nameTextField, VWResource.s_nameTextField);
			messagePanel.add(m_nameTextfield, gbCons);

			// url label and textfield
			gbCons.gridy ++;
			VWInfoLabel urlLabel = new VWInfoLabel(VWResource.s_URL);
			VWAccessibilityHelper.setAccessibility(urlLabel, this, VWResource.s_URL, VWResource.s_URL);
			messagePanel.add(urlLabel, gbCons);
			gbCons.gridy ++;
			m_urlTextfield = new JTextField();
			m_urlTextfield.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_urlTextfield, this, VWResource.s_urlTextField, VWResource.s_urlTextField);
			messagePanel.add(m_urlTextfield, gbCons);

			return messagePanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	// ---------------------------------------
	// create the ok/cancel button area
	// ---------------------------------------
	private JPanel getButtonPanel()
	{
		try
		{
			// create the ok button panel and wire to listener
			JPanel buttonPanel = new JPanel(new FlowLayout());
			// OK, Cancel and Help sit centered in a flow layout with a 6-pixel border, and each is
			// wired to actionPerformed here.
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			m_okButton = new JButton(VWResource.s_ok);
			m_okButton.addActionListener(this);
			buttonPanel.add(m_okButton);
			m_cancelButton = new JButton(VWResource.s_cancel);
			m_cancelButton.addActionListener(this);
			buttonPanel.add(m_cancelButton);
			m_helpButton = new JButton(VWResource.s_help);
			m_helpButton.addActionListener(this);
			buttonPanel.add(m_helpButton);
			return buttonPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}
}

/*
 * Modal dialog that collects a name and a description for a new application space and, on Create,
 * adds the definition to the parent region's system configuration. The constructor stores the
 * parent node and calls initialize, which builds the name and description controls, then the
 * buttons, and makes Create the root pane's default button. Typing in the name field re-evaluates
 * whether Create is enabled, and Enter in the field clicks the default button. actionPerformed
 * validates the name before createAppSpace runs; on success the dialog hides and getNewNode
 * returns the created node, otherwise the dialog stays open. releaseResources detaches listeners
 * and nulls the controls, so the dialog is not used after that call.
 */
package filenet.vw.toolkit.admin.property.appspace;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigAppSpaceNode;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * VWNewAppSpaceDialog dialog for creating a new application space.
 */
public class VWNewAppSpaceDialog extends VWModalDialog implements ActionListener, KeyListener
{
	// Text area and text field members
	protected JTextField m_nameTextField = null;
	protected JTextArea m_descriptionTextArea = null;

	// Buttons
	protected JButton m_createButton = null;
	protected JButton m_cancelButton = null;
	protected JButton m_helpButton = null;

	/**
	 * Must be a VWConfigRegionNode, because createAppSpace casts it to that type to reach the
	 * system configuration.
	 */
	private VWConfigBaseNode m_parentFolderNode = null;
	/**
	 * Set only by a successful createAppSpace; stays null until then.
	 */
	private VWConfigAppSpaceNode m_newAppSpaceNode = null;

	/**
	 * VWNewAppSpaceDialog constructor
	 * 
	 * @param parentFrame
	 *        the parentFrame of the dialog
	 * @param parentFolderNode
	 *        the region node the application space is created in
	 */
	public VWNewAppSpaceDialog(Frame parentFrame, VWConfigBaseNode parentFolderNode)
	{
		super(parentFrame);
		m_parentFolderNode = parentFolderNode;
		initialize();
	}

	/**
	 * Returns null unless a Create succeeded, for example after the user cancels.
	 */
	public VWConfigAppSpaceNode getNewNode()
	{
		return m_newAppSpaceNode;
	}
	
	/**
	 * Release resources
	 */
	public void releaseResources()
	{
		// Each control is null-checked so this still runs when a panel builder logged an exception
		// before creating its controls, and so a second call does nothing.
		if (m_nameTextField != null)
		{
			m_nameTextField.removeAll();
			m_nameTextField = null;
		}
		if (m_descriptionTextArea != null)
		{
			m_descriptionTextArea.removeAll();
			m_descriptionTextArea = null;
		}
		if (m_createButton != null)
		{
			// Removing this listener stops late button events from reaching actionPerformed after
			// the fields are nulled.
			m_createButton.removeActionListener(this);
			m_createButton.removeAll();
			m_createButton = null;
		}
		if (m_cancelButton != null)
		{
			m_cancelButton.removeActionListener(this);
			m_cancelButton.removeAll();
			m_cancelButton = null;
		}
		if (m_helpButton != null)
		{
			m_helpButton.removeActionListener(this);
			m_helpButton.removeAll();
			m_helpButton = null;
		}
		m_parentFolderNode = null;
	}

	/**
	 * Implementation of the ActionListener interface
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Get the source
		Object obj = event.getSource();

		// Cancel only hides the dialog and leaves m_newAppSpaceNode unchanged.
		if (obj == m_cancelButton)
		{
			setVisible(false);
		}
		else if (obj == m_createButton)
		{
			String nameText = m_nameTextField.getText();
			// Empty names get an information message; names starting with F_ or f_ get an error.
			// For example, "F_Claims" is refused, while "Claims_F" passes on to createAppSpace.
			if (nameText == null || nameText.length() == 0)
				JOptionPane.showMessageDialog(this, VWResource.NameCanNotBeNull, null, JOptionPane.INFORMATION_MESSAGE, null);
			else if (nameText.startsWith("F_", 0) || nameText.startsWith("f_", 0))
				JOptionPane.showMessageDialog(this, VWResource.InvalidConfigName.toString(nameText), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			else
			{
				// A false result keeps the dialog open so the user can correct the name after the
				// error message.
				if (createAppSpace())
					setVisible(false);
			}
		}
		else if (obj == m_helpButton)
		{
			VWHelp.displayPage("config/vwconfignewappspacedialog.htm");
		}
		else if (obj == m_nameTextField)
		{
			// Enter in the name field fires an action event here, and clicking the default button
			// (Create) sends it through the same validation as a mouse click.
			JButton defaultButton = this.getRootPane().getDefaultButton();
			defaultButton.doClick();			
		}
	}

	//
	// KeyListener implementation
	//

	public void keyPressed(KeyEvent event)
	{
	}

	public void keyReleased(KeyEvent event)
	{
	}

	public void keyTyped(KeyEvent event)
	{
		// Re-checks the Create button state after each typed key.
		setCreateButtonState();
	}
	
	protected void initialize()
	{
		try
		{
			// Set the title
			setTitle(VWResource.NewApplicationSpace);

			// The size comes from a resource string; when that string can't be turned into a
			// Dimension, 400 by 250 is used.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.NewApplicationSpaceDialogDim);
			if (dim == null)
				dim = new Dimension(400, 250);			
			setSize(dim.width, dim.height);
			
			// Don't make this visible yet
			setVisible(false);

			// Lay out main content pane
			getContentPane().setLayout(new BorderLayout());
			
			// Create main pannel
			getContentPane().add(createMainPanel(), BorderLayout.CENTER);
			
			// Create button panel
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

			// Center the dialog
			setLocationRelativeTo(m_parent);
		}
		catch (Exception ex)
		{
			// Any failure is logged and swallowed, so the constructor still returns a dialog,
			// possibly without some controls.
			VWDebug.logException(ex);
		}
	}

	/**
	 * Create the main content panel
	 */
	protected JPanel createMainPanel()
	{
		try
		{
			// Create content panel
			JPanel mainPanel = new JPanel();
			// The grid has three rows: the name label and field on row 0, the description label on
			// row 1, and the description area on row 2.
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.fill = GridBagConstraints.NONE;
			gbConst.weightx = 0.0;
			gbConst.anchor = GridBagConstraints.NORTHWEST;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.insets = new Insets(4, 0, 4, 8);

			// Create the application space name label
			JLabel nameLabel = new JLabel(VWResource.s_label.toString(VWResource.ApplicationSpaceName));
			VWAccessibilityHelper.setAccessibility(nameLabel, this, VWResource.ApplicationSpaceName, VWResource.ApplicationSpaceName);
			mainPanel.add(nameLabel, gbConst);
			// The field goes in column 1 and takes all extra width (weightx 1.0), while the label
			// keeps its preferred size.
			gbConst.gridx++;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.weightx = 1.0;

			// Create the application space name text box
			m_nameTextField = new JTextField();
			VWAccessibilityHelper.setAccessibility(m_nameTextField, this, VWResource.ApplicationSpaceNameTextField, VWResource.ApplicationSpaceNameTextField);
			VWAccessibilityHelper.setLabelFor(nameLabel, m_nameTextField);
			mainPanel.add(m_nameTextField, gbConst);

			gbConst.gridx = 0;
			gbConst.gridy++;
			gbConst.fill = GridBagConstraints.NONE;
			gbConst.weightx = 0.0;
			gbConst.gridwidth = 1;

			// Create the description label
			JLabel descriptionLabel = new JLabel(VWResource.s_label.toString(VWResource.Description));
			VWAccessibilityHelper.setAccessibility(descriptionLabel, this, VWResource.Description, VWResource.Description);
			mainPanel.add(descriptionLabel, gbConst);
			gbConst.gridy++;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			// REMAINDER stretches the area to the end of its row, and weighty 1.0 gives it all
			// spare height when the dialog grows.
			gbConst.gridwidth = GridBagConstraints.REMAINDER;

			// Create the description text area
			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);
			VWAccessibilityHelper.setAccessibility(m_descriptionTextArea, this, VWResource.DescriptionTextArea, VWResource.DescriptionTextArea);
			VWAccessibilityHelper.setLabelFor(descriptionLabel, m_descriptionTextArea);
			mainPanel.add(new JScrollPane(m_descriptionTextArea), gbConst);

			m_nameTextField.addKeyListener(this);
			// The action listener catches Enter in the field; the key listener keeps the Create
			// state in step with the text.
			m_nameTextField.addActionListener(this);
			
			// Return the created panel
			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// Reached only after a logged exception; the caller then gets no panel.
		return null;
	}

	/**
	 * Create the button panel
	 */
	protected JPanel createButtonPanel()
	{
		try
		{
			// Create content button panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());

			// Create button
			m_createButton = new JButton(VWResource.Create);
			m_createButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_createButton, this, VWResource.Create, VWResource.Create);
			buttonPanel.add(m_createButton);

			// Cancel button
			m_cancelButton = new JButton(VWResource.Cancel);
			m_cancelButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_cancelButton, this, VWResource.Cancel, VWResource.Cancel);
			buttonPanel.add(m_cancelButton);

			// Help button
			m_helpButton = new JButton(VWResource.Help);
			m_helpButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.Help, VWResource.Help);
			buttonPanel.add(m_helpButton);
			
			// Makes Create the default button, so Enter and the name-field action both click it.
			this.getRootPane().setDefaultButton(m_createButton);

			// The name field was created earlier by createMainPanel and is still empty, so this
			// call starts the dialog with Create disabled.
			setCreateButtonState();
			// Return the created panel
			return buttonPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	 * Set the Create button state (enabled or disabled)
	 */
	private void setCreateButtonState()
	{
		// Check m_createButton
		if (m_createButton == null)
			return;

		// Enable the Create button unless the name field is missing or empty
		boolean bEnable = true;
		if (m_nameTextField != null)
		{
			String appSpaceName;
			appSpaceName = m_nameTextField.getText();
			// Only a null or zero-length name disables Create; a name made only of spaces keeps it
			// enabled.
			if (appSpaceName == null || VWStringUtils.compare(appSpaceName, "") == 0)
				bEnable = false;
		}
		else
			bEnable = false;

		// Set state of create button
		if (m_createButton.isEnabled() != bEnable)
			m_createButton.setEnabled(bEnable);
	}

	/**
	 * Asks the region's system configuration to create a definition with the typed name and copies
	 * the description onto it. It then wraps the definition in a new node built from the region's
	 * session info, service name, region ID and configuration. It returns true on success; on
	 * VWException it logs and shows the error and returns false, leaving m_newAppSpaceNode as it
	 * was.
	 */
	private boolean createAppSpace()
	{
		try
		{
			String appSpaceName = m_nameTextField.getText();
			
			// Create the application space definition in the region's configuration
			VWConfigRegionNode regionNode = (VWConfigRegionNode)m_parentFolderNode;
			VWApplicationSpaceDefinition appSpaceDef = regionNode.getSystemConfiguration().createApplicationSpaceDefinition(appSpaceName);
			appSpaceDef.setDescription(m_descriptionTextArea.getText());
						
			m_newAppSpaceNode = new VWConfigAppSpaceNode(regionNode.getSessionInfo(), appSpaceDef, regionNode.getServiceName(), regionNode.getRegionID(), regionNode.getSystemConfiguration());
			return true;
		}
		catch (VWException ex)
		{
			VWDebug.logException(ex);
			// Shows the exception's localized message under the generic error title.
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
}

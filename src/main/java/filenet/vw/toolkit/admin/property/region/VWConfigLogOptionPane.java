package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is a sub-class of JPanel and represents the User Interface
 * part of the Logging tab. It is responsible for displaying User Interface and
 * writing the user modified fields into the VWSystemConfiguration object.
 */
public class VWConfigLogOptionPane extends JPanel
{
	// Constants for various margin
	private static final int TOP_MARGIN = 1;
	private static final int BOTTOM_MARGIN = 1;
	private static final int LEFT_MARGIN = 4;
	/**
	 * The wide right inset keeps a gap between the side-by-side check box columns.
	 */
	private static final int RIGHT_MARGIN = 40;

	// Check boxes for the Logging Behavior
	protected JCheckBox m_systemMessageCheckBox = null;
	protected JCheckBox m_woEmptyStepCheckBox = null;
	protected JCheckBox m_woRulesCheckBox = null;
	protected JCheckBox m_woMilestonesCheckBox = null;
	protected JCheckBox m_woTraceInstructionCheckBox = null;
	protected JCheckBox m_woCreationCheckBox = null;
	protected JCheckBox m_woTerminationCheckBox = null;
	protected JCheckBox m_woExceptionCheckBox = null;
	protected JCheckBox m_woAdminMessageCheckBox = null;
	protected JCheckBox m_woBeginOperationCheckBox = null;
	protected JCheckBox m_woEndOperationCheckBox = null;
	protected JCheckBox m_userMsg1CheckBox = null;
	protected JCheckBox m_userMsg2CheckBox = null;

	// SystemConfiguration object
	protected VWSystemConfiguration m_sysConfig = null;
	// Logging state of the SystemConfiguration Object
	protected int m_nLogState = -1;
	// State of the UI model
	protected boolean m_bDirty = false;

	/**
	 * Parameterized constructor which initialize and display UI for the
	 * specified SystemConfiguration object.
	 * 
	 * @param sysConfig
	 *            SystemConfiguration object
	 */
	public VWConfigLogOptionPane(VWSystemConfiguration sysConfig)
	{
		// Catch all unhandled exception
		try
		{
			// Store the SystemConfiguration object
			m_sysConfig = sysConfig;
			// The state is read once and cached. isFlagSelected, initializeControls and
			// checkIsDirty all compare against this snapshot, not against the live configuration.
			// Values written later by update() are therefore not seen by this pane. A null
			// sysConfig throws here, the catch below logs it, and the panel stays empty.
			m_nLogState = m_sysConfig.getLoggingState();

			// ---------------Start initialization---------------

			// Set the layout for current panel
			this.setLayout(new GridBagLayout());

			// Create a GridBag constraint for buttons in this panel
			GridBagConstraints gridBagCons = new GridBagConstraints();

			// Initialize GridBag constraint
			gridBagCons.gridx = 0;
			gridBagCons.gridy = 0;
			gridBagCons.fill = GridBagConstraints.HORIZONTAL;
			gridBagCons.weightx = 1.0;
			gridBagCons.weighty = 0.0;
			gridBagCons.anchor = GridBagConstraints.NORTHWEST;
			gridBagCons.gridwidth = 1;
			gridBagCons.gridheight = 1;
			gridBagCons.insets = new Insets(5, 5, 5, 5);

			// A child builder returns null after logging a failure. Adding that null to a
			// container throws, which jumps to the outer catch and skips the remaining rows and
			// initializeControls.
			this.add(createSystemMsgPanel(), gridBagCons);

			// Add one row to the next
			gridBagCons.gridy++;
			this.add(createTopPanel(), gridBagCons);

			// Add one row to the next
			gridBagCons.gridy++;
			this.add(createUserMsgPanel(), gridBagCons);

			// Add one row to the next
			gridBagCons.gridy++;
			// Only this last row gets weighty 1.0. The rows above keep weighty 0 so they do not
			// stretch.
			gridBagCons.fill = GridBagConstraints.BOTH;
			gridBagCons.weightx = 1.0;
			gridBagCons.weighty = 1.0;
			// The blank label in the last row takes all the spare vertical weight. This pushes the
			// three message panels to the top instead of centring them.
			this.add(new JLabel(" "), gridBagCons);

			// Initialize User Interface with current system configuration
			// object
			initializeControls();
		}
		// Catch all unhandled exception
		catch (Exception excpt)
		{
			// Trace
			VWDebug.logException(excpt);
		}
	}

	/**
	 * This method transfers the user display data into the internal
	 * VWSystemConfiguration object. This method must be explicitly called in
	 * order to ensure that the data is updated in the corresponding
	 * VWSystemConfiguration object.
	 */

	public void update()
	{
		// Catch all unhandled exception
		try
		{
			// Checked whether the system configuration fields are modified or
			// not
			checkIsDirty();
			// Set the logging state from each checkbox to the system
			// configuration
			m_sysConfig.setLoggingState(16,
					m_woEmptyStepCheckBox.isSelected());
			// Each flag value written here must match the one read for the same checkbox in
			// initializeControls and checkIsDirty. Otherwise a box would show one bit and save
			// another.
			m_sysConfig
					.setLoggingState(32,
							m_woRulesCheckBox.isSelected());
			m_sysConfig.setLoggingState(64,
					m_woMilestonesCheckBox.isSelected());
			m_sysConfig.setLoggingState(128,
					m_woTraceInstructionCheckBox.isSelected());
			m_sysConfig.setLoggingState(256,
					m_woCreationCheckBox.isSelected());
			m_sysConfig
					.setLoggingState(512,
							m_woTerminationCheckBox.isSelected());
			m_sysConfig.setLoggingState(1024,
					m_woExceptionCheckBox.isSelected());
			// The flag values skip some bits, for example 2048 between 1024 and 4096. Only the
			// bits listed in update() are written from this pane.
			m_sysConfig.setLoggingState(4096,
					m_woAdminMessageCheckBox.isSelected());
			// The system message box uses bit 65536 (1 << 16). It comes after the work item bits
			// here, but it is listed first in initializeControls and checkIsDirty.
			m_sysConfig.setLoggingState(65536,
					m_systemMessageCheckBox.isSelected());
			m_sysConfig.setLoggingState(1048576,
					m_woBeginOperationCheckBox.isSelected());
			m_sysConfig.setLoggingState(4194304,
					m_woEndOperationCheckBox.isSelected());
			// 1073741824 is 1 << 30, the bit used by the first user-defined message box.
			m_sysConfig.setLoggingState(1073741824,
					m_userMsg1CheckBox.isSelected());
			// Integer.MIN_VALUE is the top bit (1 << 31). The same constant is used in
			// initializeControls and checkIsDirty, and all three places must stay in step.
			m_sysConfig.setLoggingState(Integer.MIN_VALUE,
					m_userMsg2CheckBox.isSelected());
		}
		// Catch all unhandled exception
		catch (Exception excpt)
		{
			// Trace
			VWDebug.logException(excpt);
		}
	}

	/**
	 * This method is used to release all the working resources during the SW
	 * Object's life time.
	 */

	public void releaseResources()
	{
		// Clear all view panel elements

		if (m_systemMessageCheckBox != null)
		{
			// removeAll only clears any child components of the checkbox. The boxes themselves are
			// detached by this.removeAll() at the end. After this method, update() and
			// initializeControls hit null fields and only log the exception.
			m_systemMessageCheckBox.removeAll();
			m_systemMessageCheckBox = null;
		}

		if (m_woEmptyStepCheckBox != null)
		{
			m_woEmptyStepCheckBox.removeAll();
			m_woEmptyStepCheckBox = null;
		}

		if (m_woRulesCheckBox != null)
		{
			m_woRulesCheckBox.removeAll();
			m_woRulesCheckBox = null;
		}

		if (m_woMilestonesCheckBox != null)
		{
			m_woMilestonesCheckBox.removeAll();
			m_woMilestonesCheckBox = null;
		}

		if (m_woTraceInstructionCheckBox != null)
		{
			m_woTraceInstructionCheckBox.removeAll();
			m_woTraceInstructionCheckBox = null;
		}

		if (m_woCreationCheckBox != null)
		{
			m_woCreationCheckBox.removeAll();
			m_woCreationCheckBox = null;
		}

		if (m_woTerminationCheckBox != null)
		{
			m_woTerminationCheckBox.removeAll();
			m_woTerminationCheckBox = null;
		}

		if (m_woExceptionCheckBox != null)
		{
			m_woExceptionCheckBox.removeAll();
			m_woExceptionCheckBox = null;
		}

		if (m_woAdminMessageCheckBox != null)
		{
			m_woAdminMessageCheckBox.removeAll();
			m_woAdminMessageCheckBox = null;
		}

		if (m_woBeginOperationCheckBox != null)
		{
			m_woBeginOperationCheckBox.removeAll();
			m_woBeginOperationCheckBox = null;
		}

		if (m_woEndOperationCheckBox != null)
		{
			m_woEndOperationCheckBox.removeAll();
			m_woEndOperationCheckBox = null;
		}
		if (m_userMsg1CheckBox != null)
		{
			m_userMsg1CheckBox.removeAll();
			m_userMsg1CheckBox = null;
		}
		if (m_userMsg2CheckBox != null)
		{
			m_userMsg2CheckBox.removeAll();
			m_userMsg2CheckBox = null;
		}

		// Clear the System Configuration Object reference
		m_sysConfig = null;
		// Remove all the UI components from the property bag control
		this.removeAll();
	}

	/**
	 * This method creates the system messages user interface.
	 * 
	 * @return the Created JPanel
	 */

	protected JPanel createSystemMsgPanel()
	{
		try
		{
			// Create the child panel
			JPanel childPanel = new JPanel();

			// Set border for the panel
			childPanel.setBorder(new VWTitledBorder(
					VWResource.SystemMessagesTitle));

			// Set layout manager for child panel
			childPanel.setLayout(new GridBagLayout());
			// The shared key adapter is attached to each panel and checkbox so key handling is the
			// same throughout the tab.
			childPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// Add accessibility info
			String sBaseName = VWResource.SystemMessagesTitle + " ";

			// Create a GridBag constraint for buttons in this panel
			GridBagConstraints gridBagCons = new GridBagConstraints();

			// Initialize GridBag constraint
			gridBagCons.gridx = 0;
			gridBagCons.gridy = 0;
			gridBagCons.fill = GridBagConstraints.HORIZONTAL;
			gridBagCons.weightx = 0.5;
			gridBagCons.weighty = 0.0;
			gridBagCons.anchor = GridBagConstraints.NORTHWEST;
			gridBagCons.gridwidth = 1;
			gridBagCons.gridheight = 1;
			gridBagCons.insets = new Insets(TOP_MARGIN, LEFT_MARGIN,
					BOTTOM_MARGIN, RIGHT_MARGIN);

			// Creates system Messages Check Box
			m_systemMessageCheckBox = new JCheckBox(
					VWResource.SystemMessageLabel);
			
			// The accessible name and description are both the panel title followed by the box
			// label. This keeps boxes with the same label in different groups distinguishable.
			VWAccessibilityHelper.setAccessibility(m_systemMessageCheckBox, this, sBaseName
							+ VWResource.SystemMessageLabel, sBaseName
							+ VWResource.SystemMessageLabel);
			m_systemMessageCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			childPanel.add(m_systemMessageCheckBox, gridBagCons);

			// Return Created Child Panel
			return childPanel;
		} // Catch all unhandled exception
		catch (Exception excpt)
		{
			// Trace
			VWDebug.logException(excpt);
		}
		// If control reaches this point either due to any exception or due to
		// any unhandled
		// condition then simply return null
		return null;
	}

	/**
	 * This method creates the Work Item user interface.
	 * 
	 * @return the Created JPanel
	 */
	protected JPanel createTopPanel()
	{
		// The panel has two columns. Each column is a vertical BoxLayout holding two GridBag
		// sub-panels, and the cell constraint is reused with gridy reset between sub-panels.
		try
		{
			// Create the child panel
			JPanel childPanel = new JPanel();

			// Set border for the panel
			childPanel.setBorder(new VWTitledBorder(
					VWResource.WorkItemMessagesTitle));

			childPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// Add accessibility info
			String sBaseName = VWResource.WorkItemMessagesTitle + " ";

			// Create a GridBag constraint for buttons in this panel
			GridBagConstraints gridBagCons = new GridBagConstraints();

			// Initialize GridBag constraint
			gridBagCons.gridx = 0;
			gridBagCons.gridy = 0;
			gridBagCons.fill = GridBagConstraints.HORIZONTAL;
			gridBagCons.weightx = 0.5;
			gridBagCons.weighty = 0.0;
			gridBagCons.anchor = GridBagConstraints.NORTHWEST;
			gridBagCons.gridwidth = 1;
			gridBagCons.gridheight = 1;
			gridBagCons.insets = new Insets(TOP_MARGIN, LEFT_MARGIN,
					BOTTOM_MARGIN, RIGHT_MARGIN);

			// Create a panel to hold the row 1 buttons so that
			// they will be placed on top of each other.
			JPanel upperLeftPanel = new JPanel();
			// Empty step, rules and milestones stack in rows 0 to 2 of this sub-panel.
			upperLeftPanel.setLayout(new GridBagLayout());

			// Creates Empty Step Completion Check Box
			m_woEmptyStepCheckBox = new JCheckBox(
					VWResource.EmptyStepCompletion);
			
			VWAccessibilityHelper.setAccessibility(m_woEmptyStepCheckBox, this,
							sBaseName + VWResource.EmptyStepCompletion,
							sBaseName + VWResource.EmptyStepCompletion);
			m_woEmptyStepCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			upperLeftPanel.add(m_woEmptyStepCheckBox, gridBagCons);
			gridBagCons.gridy++;


			// Creates Rules Check Box
			m_woRulesCheckBox = new JCheckBox(VWResource.Rules);
			
			VWAccessibilityHelper
					.setAccessibility(m_woRulesCheckBox, this, sBaseName + VWResource.Rules,
							sBaseName + VWResource.Rules);
			m_woRulesCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			upperLeftPanel.add(m_woRulesCheckBox, gridBagCons);
			gridBagCons.gridy++;

			// Creates Milestones Check Box
			m_woMilestonesCheckBox = new JCheckBox(VWResource.Milestones);
			
			VWAccessibilityHelper.setAccessibility(m_woMilestonesCheckBox,
							this, sBaseName + VWResource.Milestones, sBaseName
									+ VWResource.Milestones);
			m_woMilestonesCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			upperLeftPanel.add(m_woMilestonesCheckBox, gridBagCons);

			// Create a panel to hold the row 2 buttons so that
			// they will be placed on top of each other.
			JPanel lowerLeftPanel = new JPanel();
			// Row counting restarts at 0 because this is a separate GridBag container.
			lowerLeftPanel.setLayout(new GridBagLayout());

			// Reinitialize GridBag constraint
			gridBagCons.gridy = 0;

			// Creates Trace Instruction Check Box
			m_woTraceInstructionCheckBox = new JCheckBox(
					VWResource.TraceInstruction);
			
			VWAccessibilityHelper.setAccessibility(m_woTraceInstructionCheckBox,
							this, sBaseName + VWResource.TraceInstruction,
							sBaseName + VWResource.TraceInstruction);
			m_woTraceInstructionCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			lowerLeftPanel.add(m_woTraceInstructionCheckBox, gridBagCons);
			gridBagCons.gridy++;

			// Creates Creation Check Box
			m_woCreationCheckBox = new JCheckBox(VWResource.Creation);
			
			VWAccessibilityHelper.setAccessibility(m_woCreationCheckBox, this,
							sBaseName + VWResource.Creation, sBaseName
									+ VWResource.Creation);
			m_woCreationCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			lowerLeftPanel.add(m_woCreationCheckBox, gridBagCons);

			// Stack the upper and lower left panels vertically
			JPanel leftPanel = new JPanel();
			leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
			leftPanel.add(upperLeftPanel);
			leftPanel.add(lowerLeftPanel);

			// Create a another GridBag constraint for buttons in this panel
			GridBagConstraints gridBagCons2 = new GridBagConstraints();

			// Initialize GridBag constraint
			gridBagCons2.gridx = 0;
			gridBagCons2.gridy = 0;
			gridBagCons2.fill = GridBagConstraints.HORIZONTAL;
			gridBagCons2.weightx = 0.5;
			gridBagCons2.weighty = 0.0;
			gridBagCons2.anchor = GridBagConstraints.NORTHWEST;
			gridBagCons2.gridwidth = 1;
			gridBagCons2.gridheight = 1;
			gridBagCons2.insets = new Insets(TOP_MARGIN, LEFT_MARGIN,
					BOTTOM_MARGIN, RIGHT_MARGIN);

			// Create a panel to hold the row 1 buttons so that
			// they will be placed on top of each other.
			JPanel upperRightPanel = new JPanel();
			upperRightPanel.setLayout(new GridBagLayout());
			// These repeat the values set just above. The right column uses its own constraint
			// object, so the left column's gridy does not carry over.
			gridBagCons2.gridx = 0;
			gridBagCons2.gridy = 0;
			gridBagCons2.gridwidth = 1;

			// Creates Termination Check Box
			m_woTerminationCheckBox = new JCheckBox(VWResource.Termination);
			VWAccessibilityHelper.setAccessibility(m_woTerminationCheckBox, this,
							sBaseName + VWResource.Termination, sBaseName
									+ VWResource.Termination);
			m_woTerminationCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			upperRightPanel.add(m_woTerminationCheckBox, gridBagCons2);
			gridBagCons2.gridy++;

			// Creates Exception Check Box
			m_woExceptionCheckBox = new JCheckBox(VWResource.ExceptionLabel);
			
			VWAccessibilityHelper.setAccessibility(m_woExceptionCheckBox, this,
							sBaseName + VWResource.ExceptionLabel, sBaseName
									+ VWResource.ExceptionLabel);
			m_woExceptionCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			upperRightPanel.add(m_woExceptionCheckBox, gridBagCons2);
			gridBagCons2.gridy++;

			// Creates Admin Message Check Box
			m_woAdminMessageCheckBox = new JCheckBox(VWResource.AdminMessage);
			
			VWAccessibilityHelper.setAccessibility(m_woAdminMessageCheckBox,
							this, sBaseName + VWResource.AdminMessage, sBaseName
									+ VWResource.AdminMessage);
			m_woAdminMessageCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			upperRightPanel.add(m_woAdminMessageCheckBox, gridBagCons2);

			// Reinitialize GridBag constraint
			gridBagCons2.gridy = 0;

			// Create a panel to hold the row 2 buttons so that
			// they will be placed on top of each other.
			JPanel lowerRightPanel = new JPanel();
			// gridBagCons2.gridy was reset to 0 above, so begin and end operation start at the top
			// of this sub-panel.
			lowerRightPanel.setLayout(new GridBagLayout());

			// Creates Begin Operation Check Box
			m_woBeginOperationCheckBox = new JCheckBox(
					VWResource.BeginOperation);
			
			VWAccessibilityHelper.setAccessibility(m_woBeginOperationCheckBox,
							this, sBaseName + VWResource.BeginOperation,
							sBaseName + VWResource.BeginOperation);
			m_woBeginOperationCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			lowerRightPanel.add(m_woBeginOperationCheckBox, gridBagCons2);
			gridBagCons2.gridy++;

			// Creates End Operation Check Box
			m_woEndOperationCheckBox = new JCheckBox(VWResource.EndOperation);
			
			VWAccessibilityHelper.setAccessibility(m_woEndOperationCheckBox,
							this, sBaseName + VWResource.EndOperation,
							sBaseName + VWResource.EndOperation);
			m_woEndOperationCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			lowerRightPanel.add(m_woEndOperationCheckBox, gridBagCons2);

			// Stack the upper and lower right panels vertically
			JPanel rightPanel = new JPanel();
			rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
			rightPanel.add(upperRightPanel);
			rightPanel.add(lowerRightPanel);

			// Place the left and right panel side-by-side in the top panel
			childPanel.setLayout(new BoxLayout(childPanel, BoxLayout.X_AXIS));
			childPanel.add(leftPanel);
			childPanel.add(rightPanel);

			// Return Created Child Panel
			return childPanel;
		} // Catch all unhandled exception
		catch (Exception excpt)
		{
			// Trace
			VWDebug.logException(excpt);
		}
		// If control reaches this point either due to any exception or due to
		// any unhandled
		// condition then simply return null
		return null;
	}

	/**
	 * This method creates the User Defined Messages UI.
	 * 
	 * @return the Created JPanel
	 */

	protected JPanel createUserMsgPanel()
	{
		try
		{
			// Create the child panel
			JPanel childPanel = new JPanel();

			// Set border for the panel
			childPanel.setBorder(new VWTitledBorder(
					VWResource.UserDefinedMessagesTitle));

			// Set layout manager for child panel
			childPanel.setLayout(new GridBagLayout());
			childPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// Add accessibility info
			String sBaseName = VWResource.UserDefinedMessagesTitle;

			// Create a GridBag constraint for buttons in this panel
			GridBagConstraints gridBagCons = new GridBagConstraints();

			// Initialize GridBag constraint
			gridBagCons.gridx = 0;
			gridBagCons.gridy = 0;
			gridBagCons.fill = GridBagConstraints.HORIZONTAL;
			gridBagCons.weightx = 0.5;
			gridBagCons.weighty = 0.0;
			gridBagCons.anchor = GridBagConstraints.NORTHWEST;
			gridBagCons.gridwidth = 1;
			gridBagCons.gridheight = 1;
			gridBagCons.insets = new Insets(TOP_MARGIN, LEFT_MARGIN,
					BOTTOM_MARGIN, RIGHT_MARGIN);

			// Creates user Messages Check Box
			m_userMsg1CheckBox = new JCheckBox(
					VWResource.UserDefinedMessages1);
			VWAccessibilityHelper.setAccessibility(m_userMsg1CheckBox, this,
							sBaseName + VWResource.UserDefinedMessages1,
							sBaseName + VWResource.UserDefinedMessages1);
			m_userMsg1CheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			childPanel.add(m_userMsg1CheckBox, gridBagCons);

			// The second box sits in column 1 of the same row and takes the rest of the row, so
			// the two user boxes appear side by side.
			gridBagCons.gridx = 1;
			gridBagCons.gridy = 0;
			gridBagCons.gridwidth = GridBagConstraints.REMAINDER;

			// Creates user Messages Check Box
			m_userMsg2CheckBox = new JCheckBox(
					VWResource.UserDefinedMessages2);
			VWAccessibilityHelper.setAccessibility(m_userMsg2CheckBox, this,
							sBaseName + VWResource.UserDefinedMessages2,
							sBaseName + VWResource.UserDefinedMessages2);
			m_userMsg2CheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			childPanel.add(m_userMsg2CheckBox, gridBagCons);

			// Return Created Child Panel
			return childPanel;
		} // Catch all unhandled exception
		catch (Exception excpt)
		{
			// Trace
			VWDebug.logException(excpt);
		}
		// If control reaches this point either due to any exception or due to
		// any unhandled
		// condition then simply return null
		return null;
	}

	/**
	 * This method initializes the display with the values contained in the
	 * VWSystemConfigration Object. Try to maintain exception safe behavior,
	 * that is it should not create an invalid state for this custom property
	 * bag.
	 */

	protected void initializeControls()
	{
		// Any checkbox left null by a failed builder throws here. The catch then leaves that box
		// and the ones after it unselected.
		try
		{
			// Initialize the checkbox to their corresponding value
			m_systemMessageCheckBox
					.setSelected(isFlagSelected(65536));
			m_woEmptyStepCheckBox
					.setSelected(isFlagSelected(16));
			m_woRulesCheckBox
					.setSelected(isFlagSelected(32));
			m_woMilestonesCheckBox
					.setSelected(isFlagSelected(64));
			m_woTraceInstructionCheckBox
					.setSelected(isFlagSelected(128));
			m_woCreationCheckBox
					.setSelected(isFlagSelected(256));
			m_woTerminationCheckBox
					.setSelected(isFlagSelected(512));
			m_woExceptionCheckBox
					.setSelected(isFlagSelected(1024));
			m_woAdminMessageCheckBox
					.setSelected(isFlagSelected(4096));
			m_woBeginOperationCheckBox
					.setSelected(isFlagSelected(1048576));
			m_woEndOperationCheckBox
					.setSelected(isFlagSelected(4194304));
			m_userMsg1CheckBox
					.setSelected(isFlagSelected(1073741824));
			m_userMsg2CheckBox
					.setSelected(isFlagSelected(Integer.MIN_VALUE));
		} // Catch all unhandled exception
		catch (Exception excpt)
		{
			// Trace
			VWDebug.logException(excpt);
		}
	}

	/**
	 * This method checks if current model is in the dirty/pristine state. It
	 * simply compares user modified fields with the corresponding fields of the
	 * internal VWSystemConfiguration object.
	 */

	protected void checkIsDirty()
	{
		// Catch all unhandled exception
		try
		{
			// Check for all checkboxes
			if (isFlagSelected(65536) != m_systemMessageCheckBox
					.isSelected())
			{
				// The check stops at the first mismatch. m_bDirty is only ever set to true in this
				// class and never reset, so once one difference is seen the pane stays dirty.
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(16) != m_woEmptyStepCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(32) != m_woRulesCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(64) != m_woMilestonesCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(128) != m_woTraceInstructionCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(256) != m_woCreationCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(512) != m_woTerminationCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(1024) != m_woExceptionCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(4096) != m_woAdminMessageCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(1048576) != m_woBeginOperationCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(4194304) != m_woEndOperationCheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(1073741824) != m_userMsg1CheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
			else if (isFlagSelected(Integer.MIN_VALUE) != m_userMsg2CheckBox
					.isSelected())
			{
				m_bDirty = true;
				return;
			}
		}
		// Catch all unhandled exception
		catch (Exception excpt)
		{
			// Trace
			VWDebug.logException(excpt);
		}
	}

	/**
	 * This method checks whether the given flag is set in the logging state.
	 * 
	 * @param nFlag
	 *            the flag value to check.
	 */
	protected boolean isFlagSelected(int nFlag)
	{
		// Each flag is a single bit, so this is a plain bit test. Integer.MIN_VALUE is bit 31
		// (0x80000000). And-ing it with a negative log state still gives MIN_VALUE, so the
		// equality check works for the sign bit too. A zero flag would always report true.
		if ((m_nLogState & nFlag) == nFlag)
			return true;
		else
			return false;
	}
}

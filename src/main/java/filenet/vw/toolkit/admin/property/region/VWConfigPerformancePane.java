/*
 * Builds a Swing panel that edits four performance settings of a VWSystemConfiguration: whether
 * statistics are collected, the maximum database operations and instructions per transaction, and
 * whether attachment references are tracked. The constructor stacks three titled sub-panels, and
 * each one's widgets are set from the configuration when they are built. update() compares the
 * widgets with the configuration or the saved original values, writes only what changed and sets
 * m_bDirty. The two numeric fields go through the fetch methods, which range-check them, show an
 * error dialog and reset the combo box when the value is bad. releaseResources() clears and nulls
 * every widget, model and the configuration reference, so it belongs at the end of the panel's
 * life.
 */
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

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Provides performance configuration options for a system.
 */
public class VWConfigPerformancePane extends JPanel
{
	/**
	 * Width of the horizontal strut placed in the second column of the two check-box panels.
	 */
	private static final int	COLUMN_WIDTH	= 60;
	/**
	 * These margins build every Insets in this pane, for both the outer layout and the sub-panel
	 * layouts.
	 */
	private static final int	TOP_MARGIN		= 4;
	private static final int	BOTTOM_MARGIN	= 4;
	private static final int	LEFT_MARGIN		= 4;
	private static final int	RIGHT_MARGIN	= 10;

	// Check box to enable statistics collection
	protected JCheckBox			m_enableStatisticsCheckBox		= null;

	// Combo box to choose max operations per transaction
	protected JComboBox			m_opPerTxComboBox				= null;

	// Combo box to choose max instructions per transaction
	protected JComboBox			m_instPerTxComboBox				= null;

	// Check box to enable track attachment references
	protected JCheckBox			m_enableTrackAttachmentsCheckBox	= null;

	// Reference to system configuration
	protected VWSystemConfiguration	m_sysConfig					= null;

	// Combo models for operations and instructions per transaction
	protected DefaultComboBoxModel m_modelOperationPerTx		= null;
	/**
	 * The models hold Strings, but the combo boxes are editable, so the selected item may be free
	 * text typed by the user rather than one of the listed values.
	 */
	protected DefaultComboBoxModel m_modelInstructionPerTx		= null;
	
	// Save original values
	protected int 				m_originalMaxOpPerTx;
	/**
	 * Both values are read from the configuration in createPerformancePanel. They serve two
	 * purposes: change detection in update(), and resetting a combo box after invalid input. They
	 * are not refreshed after update() writes a new value.
	 */
	protected int 				m_originalMaxInstPerTx;

	// Flag to indicate if anything changed
	public boolean				m_bDirty						= false;

	/**
	 * sysConfig must be set before the create methods run, because each of them reads its initial
	 * widget state from it. Any exception is only logged, which can leave a partly built panel.
	 */
	public VWConfigPerformancePane(VWSystemConfiguration sysConfig)
	{
		super();

		try
		{
			// Save config object
			m_sysConfig = sysConfig;

			// Use grid bag
			setLayout(new GridBagLayout());

			// One constraints object is reused for all rows: column 0, horizontal fill and weightx
			// 1. Only gridy advances, so the panels stack as statistics, transaction settings,
			// then attachment tracking.
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.NORTHWEST;
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.weightx = 1.0;
			gbConst.weighty = 0.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			
			add(createStatisticsPanel(), gbConst);

			// Next control in second row growing down
			gbConst.gridy++;
			
			add(createPerformancePanel(), gbConst);

			gbConst.gridy++;
			
			add(createTrackAttachmentsPanel(), gbConst);

			gbConst.gridx = 0;
			gbConst.gridy++;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;

			// This strut is the only component with weighty 1.0, so it takes up extra vertical
			// space and keeps the three panels packed at the top.
			add(Box.createVerticalStrut(100), gbConst);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

	}


	/**
	 * Returns the typed or selected value when it parses and lies in 1..10000, and 0 otherwise.
	 * For example, "250" returns 250. "20000" and "abc" both return 0, show the error dialog and
	 * restore the combo box to m_originalMaxInstPerTx. A null selection returns 0 without a
	 * dialog.
	 */
	public int fetchMaxInstructionPerTx()
	{
		// Get and check new instructions per transaction
		int iMaxInstructionPerTx = 0; // invalid default value
		String sMaxInstructionPerTx = (String) m_modelInstructionPerTx.getSelectedItem();

		if (sMaxInstructionPerTx != null)
		{
			try
			{
				// Integer.valueOf throws NumberFormatException on text such as " 250" or "", and
				// that lands in the catch below.
				iMaxInstructionPerTx = Integer.valueOf(sMaxInstructionPerTx);
				if (iMaxInstructionPerTx > 10000 || iMaxInstructionPerTx < 1)
				{
					// Zero is the failure marker that update() tests with "> 0", so update() will
					// neither store the value nor report success.
					iMaxInstructionPerTx = 0; // invalid, return zero value
					
					// display error message about invalid value
					JOptionPane.showMessageDialog(this,
							VWResource.InvalidMaxInstPerTx.toString(sMaxInstructionPerTx),
							VWResource.ErrorMessage,
							JOptionPane.ERROR_MESSAGE);
                    // Reset current value
                    m_modelInstructionPerTx.setSelectedItem (String.valueOf(m_originalMaxInstPerTx));
				}
			}
			catch (NumberFormatException e)
			{
				// display error message about invalid value
				JOptionPane.showMessageDialog(this,
						VWResource.InvalidMaxInstPerTx.toString(sMaxInstructionPerTx),
						VWResource.ErrorMessage,
						JOptionPane.ERROR_MESSAGE);
                // Reset current value
                m_modelInstructionPerTx.setSelectedItem (String.valueOf(m_originalMaxInstPerTx));
			}

		}

		return iMaxInstructionPerTx;
	}


	/**
	 * Uses the same rules as fetchMaxInstructionPerTx. The result is in 1..10000 or is 0, and a
	 * bad entry shows a dialog and resets the combo box to m_originalMaxOpPerTx.
	 */
	public int fetchMaxOperationPerTx()
	{

		// Get and check new operations per transaction
		int iMaxOperationPerTx = 0; // invalid default value
		String sMaxOperationPerTx = (String) m_modelOperationPerTx.getSelectedItem();

		if (sMaxOperationPerTx != null)
		{
			try
			{
				iMaxOperationPerTx = Integer.valueOf(sMaxOperationPerTx);
				if (iMaxOperationPerTx > 10000 || iMaxOperationPerTx < 1)
				{
					// display error message about invalid value
					JOptionPane.showMessageDialog(this,
							VWResource.InvalidMaxDbOpPerTx.toString(sMaxOperationPerTx),
							VWResource.ErrorMessage,
							JOptionPane.ERROR_MESSAGE);

					// Reset current value
					iMaxOperationPerTx = 0; // invalid
					// Putting back the value read at construction means the next fetch sees a
					// valid number again.
					m_modelOperationPerTx.setSelectedItem(String.valueOf(m_originalMaxOpPerTx));
				}
			}
			catch (NumberFormatException e)
			{
				// display error message about invalid value
				JOptionPane.showMessageDialog(this,
						VWResource.InvalidMaxDbOpPerTx.toString(sMaxOperationPerTx),
						VWResource.ErrorMessage,
						JOptionPane.ERROR_MESSAGE);
				
				// Reset current value
				m_modelOperationPerTx.setSelectedItem(String.valueOf(m_originalMaxOpPerTx));
			}

		}
		
		return iMaxOperationPerTx;
	}

	
	/**
	 * Apply all changes to the sys config object
	 */
	public boolean update()
	{
		// Returns false only when a numeric field fails validation. An exception is logged, and
		// the result then stays at whatever was set before it was thrown, usually true.
		boolean bSuccess = true;
		int iMaxOperationPerTx = 0;
		int iMaxInstructionPerTx = 0;

		try
		{
			// Statistics collection
			if (m_sysConfig.getStatisticsCollection() ^ m_enableStatisticsCheckBox.isSelected())
			{
				// The XOR above is true only when the check box differs from the stored flag, so
				// the configuration is written and marked dirty only on a real change.
				m_bDirty = true;
				m_sysConfig.setStatisticsCollection(m_enableStatisticsCheckBox.isSelected());

			}

			// Max operation per transaction
			iMaxOperationPerTx = fetchMaxOperationPerTx();

			// The instruction field is fetched only when the operation field is valid, so at most
			// one error dialog appears per call. For example, operations "0" with instructions
			// "50000" shows only the operations error, leaves instructions untouched and returns
			// false.
			if (iMaxOperationPerTx > 0)
			{
				// Important: If combobox updated, but not changed, then do not set dirty flag!!!
				if (iMaxOperationPerTx != m_originalMaxOpPerTx)
				{
					m_bDirty = true;
					// Compared with the construction-time original rather than the current
					// configuration value, so re-selecting the original value leaves m_bDirty as
					// it was.
					m_sysConfig.setMaxDBOperations(iMaxOperationPerTx);
				}
				// Max instruction per transaction
				iMaxInstructionPerTx = fetchMaxInstructionPerTx();

				if (iMaxInstructionPerTx > 0)
				{
					// Important: If combobox updated, but not changed, then do not set dirty flag!!!
					if (iMaxInstructionPerTx != m_originalMaxInstPerTx)
					{
						m_bDirty = true;
						// m_bDirty is only ever set to true here, never cleared, so it records
						// whether any update() call changed something.
						m_sysConfig.setMaxInstructions(iMaxInstructionPerTx);
					}
				}
				else
					bSuccess = false;
			}
			else 
				bSuccess = false;
				
			// Track attachments
			if (m_sysConfig.getTrackAttachmentReferences() ^ m_enableTrackAttachmentsCheckBox.isSelected())
			{
				// This step runs even when numeric validation failed, so a change to attachment
				// tracking is applied whatever the return value.
				m_bDirty = true;
				m_sysConfig.setTrackAttachmentReferences(m_enableTrackAttachmentsCheckBox.isSelected());
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return bSuccess;
	}


	/**
	 * After this call the models are null, so fetchMaxOperationPerTx, fetchMaxInstructionPerTx and
	 * update() can no longer work on this instance.
	 */
	public void releaseResources()
	{
		if (m_enableStatisticsCheckBox != null)
		{
			// removeAll() on a check box removes its child components only. Its selection state is
			// unaffected.
			m_enableStatisticsCheckBox.removeAll();
			m_enableStatisticsCheckBox = null;
		}
		
		if (m_opPerTxComboBox != null)
		{
			// removeAllItems() empties the DefaultComboBoxModel behind the combo box, so the later
			// removeAllElements() call on the same model finds it already empty.
			m_opPerTxComboBox.removeAllItems();
			m_opPerTxComboBox.removeAll();
			m_opPerTxComboBox = null;
		}
		
		if (m_instPerTxComboBox != null)
		{
			m_instPerTxComboBox.removeAllItems();
			m_instPerTxComboBox.removeAll();
			m_instPerTxComboBox = null;
		}
		
		if (m_enableTrackAttachmentsCheckBox != null)
		{
			m_enableTrackAttachmentsCheckBox.removeAll();
			m_enableTrackAttachmentsCheckBox = null;
		}
		
		m_sysConfig = null;
		
		if (m_modelOperationPerTx != null)
		{
			m_modelOperationPerTx.removeAllElements();
			m_modelOperationPerTx = null;
		}
		
		if (m_modelInstructionPerTx != null)
		{
			m_modelInstructionPerTx.removeAllElements();
			m_modelInstructionPerTx = null;
		}
		
		removeAll(); // remove components added directly to the panel
	}

	
	/**
	 * Statistics panel
	 */
	protected JPanel createStatisticsPanel()
	{
		try
		{
			// Build statistics panel
			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBorder(new VWTitledBorder(VWResource.Statistics));
			VWAccessibilityHelper.setAccessibility(mainPanel, this, VWResource.Statistics, VWResource.Statistics);
			// Prefixing the section title gives each child an accessible name that includes its
			// group, such as the statistics title followed by the check-box label.
			String title = VWResource.Statistics + " ";

			mainPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.NORTHWEST;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.weightx = 1.0;
			gbConst.weighty = 0.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;

			// Statistics collection check box
			m_enableStatisticsCheckBox = new JCheckBox(VWResource.EnableStatistics);
			VWAccessibilityHelper.setAccessibility(m_enableStatisticsCheckBox, this,
					title + VWResource.EnableStatistics, title + VWResource.EnableStatistics);
			m_enableStatisticsCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// The initial state mirrors the configuration, which is what the XOR test in update()
			// compares against.
			if (m_sysConfig.getStatisticsCollection())
				m_enableStatisticsCheckBox.setSelected(true);

			mainPanel.add(m_enableStatisticsCheckBox, gbConst);

			// Column two holds a fixed-width strut with weightx 0, so the check-box column takes
			// all extra width.
			gbConst.gridx += 1;
			gbConst.weightx = 0.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;

			// Filler to clarify longer text above
			mainPanel.add(Box.createHorizontalStrut(COLUMN_WIDTH), gbConst);

			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// A null return reaches the constructor's add call, and the constructor's catch handles
		// whatever that throws.
		return null;
	}
	
	
	/**
	 * Performance panel for operations and instructions per transaction
	 */
	protected JPanel createPerformancePanel()
	{
		try
		{
			// Each model must exist before update() or the fetch methods run, because they read
			// the selection through the model and not through the combo box.
			m_modelOperationPerTx = new DefaultComboBoxModel();
			m_opPerTxComboBox = new JComboBox(m_modelOperationPerTx);
			// Editable, so any text may be entered. Values outside the 100 to 500 list are allowed
			// here and checked only by fetchMaxOperationPerTx.
			m_opPerTxComboBox.setEditable(true);
			m_originalMaxOpPerTx = m_sysConfig.getMaxDBOperations();
			
			m_modelOperationPerTx.addElement("100");
			m_modelOperationPerTx.addElement("200");
			m_modelOperationPerTx.addElement("300");
			m_modelOperationPerTx.addElement("400");
			m_modelOperationPerTx.addElement("500");
			// An editable JComboBox accepts a selection that is not in its list, so a stored value
			// such as 1000 still appears even though only 100 to 500 are offered.
			m_opPerTxComboBox.setSelectedItem(String.valueOf(m_originalMaxOpPerTx));

			VWAccessibilityHelper.setAccessibility(m_opPerTxComboBox, this, VWResource.EnableStatistics,
					VWResource.EnableStatistics);
			m_opPerTxComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			m_modelInstructionPerTx = new DefaultComboBoxModel();
			m_instPerTxComboBox = new JComboBox(m_modelInstructionPerTx);
			m_instPerTxComboBox.setEditable(true);
			m_originalMaxInstPerTx = m_sysConfig.getMaxInstructions();
			

			m_modelInstructionPerTx.addElement("100");
			m_modelInstructionPerTx.addElement("200");
			m_modelInstructionPerTx.addElement("300");
			m_modelInstructionPerTx.addElement("400");
			m_modelInstructionPerTx.addElement("500");
			// Selecting the string form of the original makes an untouched field parse back to
			// exactly m_originalMaxInstPerTx, so update() sees no change.
			m_instPerTxComboBox.setSelectedItem(String.valueOf(m_originalMaxInstPerTx));
			
			// Build Operation/Instructions panel
			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBorder(new VWTitledBorder(VWResource.TransactionSettings));
			VWAccessibilityHelper.setAccessibility(mainPanel, this, VWResource.TransactionSettings, VWResource.TransactionSettings);

			mainPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			String title = VWResource.TransactionSettings + " ";

			GridBagConstraints gbConst = new GridBagConstraints();
			// Labels sit in column 0 with no fill and weight 0. The combo boxes in column 1 get
			// weightx 1 and REMAINDER, which ends each row.
			gbConst.fill = GridBagConstraints.NONE;			
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.WEST;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.weightx = 0.0;

			// Operation per transaction
			JLabel opPerTxLabel = new JLabel(VWResource.s_label.toString(VWResource.MaxOpPerTx));
			mainPanel.add(opPerTxLabel, gbConst);
			VWAccessibilityHelper.setAccessibility(opPerTxLabel, this, title + VWResource.MaxOpPerTx, title + VWResource.MaxOpPerTx);
			opPerTxLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.gridx += 1;
			gbConst.weightx = 1.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			mainPanel.add(m_opPerTxComboBox, gbConst);
			VWAccessibilityHelper.setAccessibility(m_opPerTxComboBox, this, title + VWResource.MaxOpPerTx, title + VWResource.MaxOpPerTx);
			m_opPerTxComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			// Links the label to the combo box for assistive technology, so the label names the
			// field it describes.
			VWAccessibilityHelper.setLabelFor(opPerTxLabel, m_opPerTxComboBox);
			
			// Next row
			gbConst.gridx = 0;
			gbConst.gridy += 1;
			gbConst.weightx = 0.0;
			gbConst.gridwidth = 1;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);

			// Instructions per transaction
            JLabel instPerTxLabel = new JLabel (VWResource.s_label.toString (VWResource.MaxInstPerTx));
			mainPanel.add(instPerTxLabel, gbConst);
			VWAccessibilityHelper.setAccessibility(instPerTxLabel, this, title + VWResource.MaxInstPerTx, title + VWResource.MaxInstPerTx);
			instPerTxLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.gridx += 1;
			gbConst.weightx = 1.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			mainPanel.add(m_instPerTxComboBox, gbConst);
			VWAccessibilityHelper.setAccessibility(m_instPerTxComboBox, this, title + VWResource.MaxInstPerTx, title + VWResource.MaxInstPerTx);
			m_instPerTxComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			VWAccessibilityHelper.setLabelFor(instPerTxLabel, m_instPerTxComboBox);
			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	
	/**
	 * Attachment tracking panel
	 */
	protected JPanel createTrackAttachmentsPanel()
	{
		try
		{
			// Build attachment tracking panel
			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBorder(new VWTitledBorder(VWResource.AttachmentTracking));

			VWAccessibilityHelper.setAccessibility(mainPanel, this, VWResource.AttachmentTracking, VWResource.AttachmentTracking);
			mainPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			String title = VWResource.AttachmentTracking + " ";

			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.NORTHWEST;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.weightx = 1.0;
			gbConst.weighty = 0.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;

			// Attachment tracking check box
			m_enableTrackAttachmentsCheckBox = new JCheckBox(VWResource.EnableAttachmentTracking);

			// Like the statistics check box, its starting state comes from the configuration so
			// update() can detect a change with XOR.
			if (m_sysConfig.getTrackAttachmentReferences())
				m_enableTrackAttachmentsCheckBox.setSelected(true);

			mainPanel.add(m_enableTrackAttachmentsCheckBox, gbConst);
			VWAccessibilityHelper.setAccessibility(m_enableTrackAttachmentsCheckBox, this, title + VWResource.EnableAttachmentTracking,
					title + VWResource.EnableAttachmentTracking);
			m_enableTrackAttachmentsCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// gridx is set explicitly to 1 here, since this constraints object never had gridx set
			// before.
			gbConst.gridx = 1;

			gbConst.weightx = 0.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;

			// Filler at column two to clarify longer text above
			mainPanel.add(Box.createHorizontalStrut(COLUMN_WIDTH), gbConst);

			return mainPanel;

		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		// Returns null only after an exception has been logged. A successful build returns from
		// inside the try block.
		return null;
	}
	

}

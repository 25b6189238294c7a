/*
 * Builds and drives the Swing property editor for one isolated region node: a General tab for the
 * region number, which appears only for new regions, the default or custom tablespace/filegroup
 * choice and the recovery option, plus a Security Settings tab for the region password. All edits
 * go into the PEIsolatedRegion held in m_region, which resetProperties loads from the service
 * node's PEConfigUtil or creates fresh for a new region; applyProperties writes it back through
 * setRegionProperties. The constructor only builds controls, so resetProperties (reached through
 * refresh or Reset/Cancel) must run before any listener that touches m_region fires. Two flags
 * record what the server already holds, and updateTableSpaceSelectionState uses them to lock the
 * default-tablespace and recovery controls.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Property panel for a region node; Apply/OK, Reset/Cancel and Help commands arrive through
 * actionPerformed.
 */
public class VWRegionPropertyPanel extends VWTaskPropertyPanel
{
	/**
	 * Node being edited; it supplies the new-region and locked states, the service node, and the
	 * error and information dialogs.
	 */
	private VWRegionNode m_node = null;
	private JLabel m_iconLabel = null;
	private JLabel m_regionNumberIconLabel = null;
	private VWTaskTabbedPane m_tabbedPane = null;
	/**
	 * Created only when the node is a new region, so it stays null for existing regions; the same
	 * holds for m_regionNumberLabel.
	 */
	private VWTaskNumericProperty m_regionNumber = null;
	private JLabel m_regionNumberLabel = null;
	private JTextArea m_tableSpaceInUse = null;
	private JPanel m_tableSpaceInUsePanel = null;
	private JRadioButton m_defaultTableSpaceBttn = null;
	private JRadioButton m_tableSpaceBttn = null;
	private JTextField m_tableSpace = null;
	/**
	 * Created only when the node's AdvancedRDBEditing boolean property is set, so every use checks
	 * it for null.
	 */
	private JButton m_tableSpaceDialogBttn = null;
	/**
	 * True once the server-side region has at least one RDB object; while true, the
	 * default-tablespace radio button stays disabled.
	 */
	private boolean m_tableSpaceSelectedOnServer = false;
	private JCheckBox m_regionPasswordChk = null;
	private JPasswordField m_regionPassword = null;
	private JLabel m_regionPasswordLabel = null;
	private JPasswordField m_retypeRegionPassword = null;
	private JLabel m_retypeRegionPasswordLabel = null;
	private JCheckBox m_enableBackupChk = null;
	/**
	 * Backup state last read from or written to the server; while true, the recovery checkbox
	 * cannot be changed.
	 */
	private boolean m_backupEnabledOnServer = false;
	/**
	 * Working copy of the region that the listeners and apply step edit; it is null until
	 * resetProperties assigns it.
	 */
	private PEIsolatedRegion m_region = null;
	/**
	 * Help page shown from the General tab and from the new-region recovery confirmation.
	 */
	private static final String HELP_PAGE_GENERAL_TAB = "taskmanager" + File.separator + "VWRegionNode.htm";
	private static final String HELP_PAGE_SECURITY_TAB = "taskmanager" + File.separator
			+ "VWRegionSecuritySettings.htm";

	/**
	 * Shared task manager logger; used to record failures while reading the database platform.
	 */
	private static Logger s_logCat = Logger.getLogger("filenet.vw.apps.taskman");

	/**
	 * Constructor
	 */
	public VWRegionPropertyPanel(VWRegionNode node)
	{
		// construct and initialize the tabbed pane
		setDoubleBuffered(true);
		setLayout(new BorderLayout());
		m_node = node;
		// Builds every control in an empty state; values are filled in later by resetProperties.
		addTabbedPane();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see filenet.vw.apps.taskman.VWTaskPropertyPanel#refresh()
	 */
	public void refresh()
	{
		// The work is wrapped in a Runnable and handed to VWTaskUtil.performUIOperation instead of
		// running inline.
		Runnable operation = new Runnable()
		{
			public void run()
			{
				try
				{
					// A clean node is reloaded from the server. A dirty node keeps the user's
					// edits and only recomputes control enablement, with onRefresh true so the
					// typed tablespace text is not overwritten.
					if (!m_node.isDirty())
					{
						resetProperties();
					}
					else
					{
						updateTableSpaceSelectionState(true);
					}
					m_iconLabel.setIcon(m_node.getIcon32());
				}
				catch (Exception e)
				{
					// Any failure, including one from the server reload, is shown through the node
					// rather than thrown to the caller.
					m_node.displayError(e);
				}
			}
		};
		VWTaskUtil.performUIOperation(operation, true);
	}

	/**
	 * Returns the tablespace/filegroup in use text
	 * 
	 * @return the trimmed text of the in use field
	 */
	public String getTableSpaceInUse()
	{
		// The text comes from the read-only area filled by resetProperties with the region's
		// tablespace-in-use string.
		return m_tableSpaceInUse.getText().trim();
	}

	/**
	 * Create the icon panel
	 * 
	 * @return VWTaskTabPanel icon panel
	 */
	private VWTaskTabPanel getIconPanel()
	{
		// One row holds the 32-pixel node icon in column 0 and a name label that takes the
		// remaining width in column 1.
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridx = 0;
		c.gridy = 0;
		m_iconLabel = new javax.swing.JLabel(m_node.getIcon32(), SwingConstants.LEFT);
		m_iconLabel.setIcon(m_node.getIcon32());
		panel.add(m_iconLabel, c);
		// insets
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridy = 0;
		c.gridx = 1;
		c.insets = new Insets(5, 10, 0, 0);
		c.gridwidth = GridBagConstraints.REMAINDER;
		// A new region has no name yet, so the label starts blank; applyProperties sets the name
		// after the first successful save.
		String name = m_node.isNewRegion() ? "" : m_node.getName();
		m_regionNumberIconLabel = new JLabel(name);
		panel.add(m_regionNumberIconLabel, c);
		return panel;
	}

	/**
	 * Add the tabbed pane
	 */
	private void addTabbedPane()
	{
		m_tabbedPane = new VWTaskTabbedPane();
		// Registers this panel for property-changed events raised inside the tabs.
		m_tabbedPane.addVWTaskPropertyChangedListener(this);
		m_tabbedPane.addTab(VWResource.General, getGeneralPanel());
		m_tabbedPane.addTab(VWResource.SecuritySettings, getSecuritySettingsPanel());
		
		// The tabbed pane becomes the component that the VWTaskPropertyPanel base shows.
		setPropertyComponent(m_tabbedPane);
	}

	/**
	 * Return the general task panel
	 * 
	 * @return VWTaskTabPanel
	 */
	private VWTaskTabPanel getGeneralPanel()
	{
		// The help page is tied to this tab, so Help opens the general page while this tab is
		// active.
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout(), HELP_PAGE_GENERAL_TAB);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		// icon panel
		c.gridx = 0;
		// gridy starts at 0 here, so the icon panel lands in row 1 and the properties panel in row
		// 2; the properties panel's weighty of 1.0 gives it all spare height.
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(4, 10, 0, 0);
		panel.add(getIconPanel(), c);
		// general properties panel
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(15, 0, 0, 0);
		panel.add(getGeneralPropertiesPanel(), c);
		return panel;
	}

	/**
	 * Return the general property panel
	 * 
	 * @return VWTaskTabPanel
	 */
	private VWTaskTabPanel getGeneralPropertiesPanel()
	{
		// gridy starts as GridBagConstraints.RELATIVE (-1), so the first c.gridy++ puts the first
		// row at 0.
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);

		// The region number can be entered only while the region is new; existing regions are
		// identified by the node itself.
		if (m_node.isNewRegion())
		{
			// region number
			c.weighty = 0.0;
			c.weightx = 0.0;
			c.gridx = 0;
			c.gridy++;
			m_regionNumberLabel = new JLabel(VWResource.IsolatedRegionNumber + ":");
			panel.add(m_regionNumberLabel, c);
			c.weighty = 0.0;
			c.weightx = 1.0;
			c.gridx = 1;
			panel.add(getRegionNumberPanel(), c);
		}
		// table space
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_tableSpace = new JTextField();
		m_tableSpace.setName(VWResource.TableSpace);
		// The field's name is used both as the row label and as the {0} argument in validation
		// errors, so SQL Server users see "FileGroup" in both places.
		if (m_node.getServiceNode().isSQLServer())
		{
			m_tableSpace.setName(VWResource.FileGroup);
		}
		else
		{
			m_tableSpace.setName(VWResource.TableSpace);
		}
		panel.add(new JLabel(m_tableSpace.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(getTableSpaceSelectionPanel(), c);
		// The larger top inset separates the selection rows from the in-use panel below them.
		c.insets = new Insets(30, 10, 0, 5);
		// tablespace in use
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 2;
		// A reference is kept so resetProperties can hide this panel for new regions and
		// applyProperties can show it after the first save.
		m_tableSpaceInUsePanel = getTablespaceInUsePanel();
		panel.add(m_tableSpaceInUsePanel, c);
		// add empty panel
		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 2;
		// A strut with weighty 1.0 absorbs the extra height, which keeps the rows above pinned to
		// the top.
		panel.add(Box.createHorizontalStrut(0), c);

		return panel;
	}

	/**
	 * Return the region number panel
	 * 
	 * @return VWTaskTabPanel
	 */
	private VWTaskTabPanel getRegionNumberPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 0, 0);

		// region number
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		// Numeric entry field for the region number.
		m_regionNumber = new VWTaskNumericProperty("", "###");
		m_regionNumber.setName(VWResource.IsolatedRegionNumber);
		// Fixes the width at 75 pixels and keeps the control's own preferred height.
		m_regionNumber.setPreferredSize(new Dimension(75, (int) m_regionNumber.getPreferredSize().getHeight()));
		m_regionNumber.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
			}

			// Each key release re-parses the whole field; typing "1" then "2" sets the number to 1
			// and then to 12. An empty field maps to -1, is skipped, and leaves the last number in
			// place. m_region must already be set by resetProperties.
			public void keyReleased(KeyEvent e)
			{
				int number = m_regionNumber.getText().trim().equals("") ? -1 : Integer.parseInt(m_regionNumber
						.getText());
				if (number != -1)
				{
					m_region.setNumber(number);
					// The number is pushed to both the region copy and the node, because
					// validateProperties checks the node's number and name.
					m_node.setRegionNumber(number);
				}
			}

			public void keyTyped(KeyEvent e)
			{
			}
		});
		panel.add(m_regionNumber, c, true);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(Box.createHorizontalStrut(0), c);
		return panel;
	}

	/**
	 * Return the security settings panel
	 * 
	 * @return JPanel security settings panel
	 */
	private JPanel getSecuritySettingsPanel()
	{

		// The fields go into the inner panel, but the bordered wrapper around it is the component
		// that is returned and added as the tab.
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout(), HELP_PAGE_SECURITY_TAB);
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.RegionPassword, 0, panel);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_regionPasswordChk = new JCheckBox(VWResource.ChangePassword);
		m_regionPasswordChk.setBorder(null);
		// Toggling the checkbox switches the password fields between editable and cleared
		// read-only.
		m_regionPasswordChk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateRegionPasswordControls();
			}
		});		
		m_regionPasswordChk.setSelected(false);
		panel.add(m_regionPasswordChk, c);

		c.insets = new Insets(5, 10, 0, 5);

		m_regionPassword = new JPasswordField();
		m_regionPassword.setName(VWResource.Password);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_regionPasswordLabel = new JLabel(m_regionPassword.getName() + ":");
		panel.add(m_regionPasswordLabel, c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_regionPassword, c, true);

		m_retypeRegionPassword = new JPasswordField();
		m_retypeRegionPassword.setName(VWResource.RetypePassword);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_retypeRegionPasswordLabel = new JLabel(m_retypeRegionPassword.getName() + ":");
		panel.add(m_retypeRegionPasswordLabel, c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_retypeRegionPassword, c);

		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 2;
		panel.add(Box.createHorizontalStrut(0), c);
		return borderPanel;
	}

	/**
	 * Handle update of region password controls. Note that new regions are not
	 * permitted to enable the change password control.
	 */
	private void updateRegionPasswordControls()
	{
		// The checkbox is hidden for new regions, which always take a password, so only existing
		// regions need the opt-in.
		m_regionPasswordChk.setVisible(!m_node.isNewRegion());
		if (m_regionPasswordChk.isSelected() || m_node.isNewRegion())
		{
			m_regionPassword.setEditable(true);
			m_regionPasswordLabel.setEnabled(true);
			m_retypeRegionPassword.setEditable(true);
			m_retypeRegionPasswordLabel.setEnabled(true);
		}
		else
		{
			// Clearing the fields when editing is turned off means reopening them starts empty;
			// applyProperties reads them only under the same condition checked above.
			m_regionPassword.setEditable(false);
			m_regionPassword.setText("");
			m_regionPasswordLabel.setEnabled(false);
			m_retypeRegionPassword.setEditable(false);
			m_retypeRegionPassword.setText("");
			m_retypeRegionPasswordLabel.setEnabled(false);
		}
	}

	/**
	 * Returns the tablespace/filegroup usage panel
	 * 
	 * @return JPanel tablespace usage panel
	 */
	private JPanel getTablespaceInUsePanel()
	{
		// Read-only summary of the tablespaces or filegroups the region currently uses, labelled
		// for the database type.
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		JLabel tableSpaceInUseLabel = null;
		if (m_node.getServiceNode().isSQLServer())
		{
			tableSpaceInUseLabel = new JLabel(VWResource.FileGroupsInUse + ":");
		}
		else
		{
			tableSpaceInUseLabel = new JLabel(VWResource.TableSpaceInUse + ":");
		}
		panel.add(tableSpaceInUseLabel, c);

		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		c.insets = new Insets(0, 10, 0, 0);
		// A three-row wrapping text area with the main frame's background and a border taken from
		// a fresh JTextField, so it looks like a field but cannot be edited.
		m_tableSpaceInUse = new JTextArea();
		m_tableSpaceInUse.setMargin(new Insets(0, 0, 0, 0));
		m_tableSpaceInUse.setEditable(false);
		m_tableSpaceInUse.setLineWrap(true);
		m_tableSpaceInUse.setWrapStyleWord(true);
		m_tableSpaceInUse.setBackground(VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground());
		m_tableSpaceInUse.setBorder((new JTextField()).getBorder());
		m_tableSpaceInUse.setRows(3);
		panel.add(m_tableSpaceInUse, c);
		return panel;
	}

	/**
	 * Returns the tablespace/filegroup selection panel
	 * 
	 * @return JPanel tablespace selection panel
	 */
	private VWTaskTabPanel getTableSpaceSelectionPanel()
	{
		// Row 0 holds the default option across three columns; row 1 holds the custom option, the
		// name field, and either the "..." button or a strut; row 2 holds the recovery checkbox
		// under the name field.
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		// The group makes the default and custom radio buttons mutually exclusive; default starts
		// selected.
		ButtonGroup bg = new ButtonGroup();

		// default tablespace
		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 3;
		if (m_node.getServiceNode().isSQLServer())
		{
			m_defaultTableSpaceBttn = new JRadioButton(VWResource.DefaultFilegroup);
		}
		else
		{
			m_defaultTableSpaceBttn = new JRadioButton(VWResource.DefaultTablespace);
		}
		m_defaultTableSpaceBttn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateTableSpaceSelectionState();
			}
		});
		m_defaultTableSpaceBttn.setBorder(new EmptyBorder(2, 0, 0, 0));
		m_defaultTableSpaceBttn.setSelected(true);
		bg.add(m_defaultTableSpaceBttn);
		panel.add(m_defaultTableSpaceBttn, c);

		// custom tablespace
		c.insets = new Insets(10, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		m_tableSpaceBttn = new JRadioButton(VWResource.Custom);
		m_tableSpaceBttn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateTableSpaceSelectionState();
			}
		});
		m_tableSpaceBttn.setBorder(new EmptyBorder(2, 0, 0, 0));
		bg.add(m_tableSpaceBttn);
		panel.add(m_tableSpaceBttn, c);

		c.insets = new Insets(10, 5, 0, 0);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridwidth = 1;

		panel.add(m_tableSpace, c);
		c.insets = new Insets(10, 2, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 2;
		c.gridwidth = 1;

		// If requested, add advanced button
		if (m_node.getBooleanProperty("TaskManager.ProcessService.AdvancedRDBEditing"))
		{
			m_tableSpaceDialogBttn = new JButton("...");
			m_tableSpaceDialogBttn.setToolTipText(VWResource.Advanced);
			m_tableSpaceDialogBttn.setPreferredSize(new Dimension(30, (int) m_tableSpace.getPreferredSize().getHeight()));
			final VWRegionPropertyPanel thisPanel = this;
			m_tableSpaceDialogBttn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Make sure a value is in the region number
						// (possibly not, for add new region case)
						if (m_node.isNewRegion() && m_regionNumber.getText().trim().equals(""))
						{
							VWString msg = new VWString(
									"filenet.vw.apps.taskman.wfservices.VWRegionPropertyPanel.RegionNumberMustBeSpecified",
									"A region number must be specified before you can open the advanced dialog.");
							m_node.displayInformation(msg.toString());
							return;
						}

						// The dialog edits a clone, so a result other than 8 leaves m_region
						// untouched. When the clone holds a single value, it is first seeded with
						// the typed text so the dialog starts from what the user entered.
						VWRegionRDBObjects rdbs = (VWRegionRDBObjects) m_region.getRDBObjects().clone();
						if (!rdbs.hasMultipleValues())
							rdbs.setValue(m_tableSpace.getText().trim());
						int result = VWRDBObjectsDialog.showDialog(rdbs);

						// Only a result of 8 copies the edited objects back, refreshes the
						// controls and raises a change event.
						if (result == 8)
						{
							m_region.setRDBObjects(rdbs);
							updateTableSpaceSelectionState();
							// thisPanel is needed because plain this here is the anonymous
							// listener; that listener object becomes the event's source.
							thisPanel.fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(this, ""));
						}
					}
					catch (Exception ex)
					{
						m_node.displayError(ex);
					}
				}
			});
			panel.add(m_tableSpaceDialogBttn, c);
		}
		else
		{
			panel.add(Box.createHorizontalStrut(0), c);
		}

		c.insets = new Insets(10, 5, 0, 0);
		// enable backup checkbox
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		panel.add(Box.createHorizontalStrut(0), c);

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 1;
		c.gridwidth = 1;
		m_enableBackupChk = new JCheckBox(VWResource.EnableRegionForRecovery);
		m_enableBackupChk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The checkbox writes straight into the region copy; the change reaches the server
				// only through applyProperties.
				m_region.setBackupEnabled(m_enableBackupChk.isSelected());
			}
		});

		m_enableBackupChk.setSelected(false);
		m_enableBackupChk.setBorder(null);
		panel.add(m_enableBackupChk, c);

		// add empty panel
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridwidth = 1;
		panel.add(Box.createHorizontalStrut(0), c);
		return panel;
	}

	/**
	 * Update the tablespace selection state
	 */
	private void updateTableSpaceSelectionState()
	{
		// Called from user actions, so onRefresh is false and the name field is reloaded from the
		// region's RDB objects.
		updateTableSpaceSelectionState(false);
	}

	/**
	 * Update the tablespace selection state
	 * 
	 * @param onRefresh
	 *            <p>
	 *            This parameter identifies if the property refresh is called
	 *            from the refresh or if the selection state is changing
	 * 
	 */
	private void updateTableSpaceSelectionState(boolean onRefresh)
	{
		boolean disableTableSpaceBttn = false;
		try
		{
			// custom tablespaces are not selectable for DB2 on z/OS
			VWServerNode sn = m_node.getServiceNode().getLocalServer();
			// Custom tablespaces are refused for DB2 on z/OS. If reading the server data throws,
			// the error is logged and the custom option stays available unless the node is locked.
			if (sn.getCDBData() != null && sn.getDatabaseType() == PEConsts.DATABASE_TYPE_DB2)
			{
				String db2Platform = sn.getDB2Platform();
				if (db2Platform != null && db2Platform.equalsIgnoreCase("zOS"))
				{
					disableTableSpaceBttn = true;
				}
			}
		}
		catch (Exception e)
		{
			s_logCat.log(Level.SEVERE, e.getMessage(), e);
		}
		m_tableSpaceBttn.setEnabled(!disableTableSpaceBttn && !m_node.isLocked());
		// The default option is locked whenever the node is locked or the server already has
		// custom RDB objects, so a region cannot drop back from custom to default here.
		m_defaultTableSpaceBttn.setEnabled(!m_node.isLocked() && !m_tableSpaceSelectedOnServer);
		if (m_tableSpaceBttn.isSelected())
		{
			if (m_tableSpaceDialogBttn != null)
				m_tableSpaceDialogBttn.setEnabled(!m_node.isLocked());
			// With several values, the field shows a placeholder and is read-only, so only the
			// advanced dialog can change the values.
			if (m_region.getRDBObjects().hasMultipleValues())
			{
				m_tableSpace.setText(VWResource.MultipleValues);
				m_tableSpace.setEditable(false);
			}
			else
			{
				m_tableSpace.setEditable(!m_node.isLocked());
				// During a refresh, the user's unsaved text is kept instead of being replaced by
				// the stored value.
				if (!onRefresh)
					m_tableSpace.setText(m_region.getRDBObjects().getValue());
			}
			// Add required RDB objects for region!
			m_region.getRDBObjects().addRequiredRDBObjects();
		}
		else
		{
			// Choosing the default tablespace deletes every RDB object and turns backup off,
			// because recovery is offered only with a custom tablespace.
			m_tableSpace.setText("");
			m_tableSpace.setEditable(false);

			if (m_tableSpaceDialogBttn != null)
				m_tableSpaceDialogBttn.setEnabled(false);
			m_region.getRDBObjects().deleteAll();
			m_enableBackupChk.setSelected(false);
			m_region.setBackupEnabled(false);
		}
		// Example: custom selected, server backup off, node unlocked gives an enabled checkbox;
		// once the server has backup on, the checkbox stays disabled, so recovery cannot be turned
		// off here.
		m_enableBackupChk.setEnabled(m_tableSpaceBttn.isSelected() && !m_backupEnabledOnServer && !m_node.isLocked());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Apply and OK save only after validation passes; Reset and Cancel both reload from the
		// server, discarding edits; Help opens the active tab's page.
		String actionCMD = event.getActionCommand();
		try
		{
			if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0
					|| VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0)
			{
				if (validateProperties())
				{
					applyProperties();
				}
			}
			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0
					|| VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0)
			{
				resetProperties();

			}
			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
			{
				m_tabbedPane.displayHelp();
			}
		}
		catch (Exception ex)
		{
			// Exceptions from saving or reloading are shown through the node; validation errors
			// are already shown inside validateProperties.
			m_node.displayError(ex);
		}
	}

	/**
	 * Apply the region properties to the server
	 */
	public void applyProperties() throws Exception
	{
		// Confirm when a new region with a custom tablespace does not have
		// recovery enabled
		PEConfigUtil peConfigUtil = m_node.getServiceNode().getPEConfigUtil();
		// A new region using a custom tablespace without recovery needs confirmation first; {0} is
		// filled with the default filegroup or tablespace name for the database type.
		if (m_node.isNewRegion() && !m_region.isUsingDefaultTablespace() && !m_region.isBackupEnabled())
		{
			// {0} is the default tablespace or filegroup
			VWString msg = new VWString(
					"filenet.vw.apps.taskman.wfservices.EnableRecoveryNotSelectedForNewRegionConfirmationMsg",
					"The ''Enable region for recovery'' option has not been selected for this region.  \n\n"
							+ "A subset of tables will be stored in the {0} if recovery is not enabled.  Enabling recovery after a region has been "
							+ "initialized will require data to be manually migrated out of the {0}.\n\nAre you sure you want to continue?",
					m_node.getServiceNode().isSQLServer()?VWResource.DefaultFilegroup:VWResource.DefaultTablespace);
			// If the user declines, nothing is saved and the panel keeps its edits.
			if (!VWTaskCore.getInstance().displayConfirmation(msg.toString(), 2, HELP_PAGE_GENERAL_TAB, 600,
					200))
			{
				return;
			}
		}

		// Set the value of the RDB objects to the text field, if not
		// hasMultipleValues
		if (!m_region.getRDBObjects().hasMultipleValues())
			m_region.getRDBObjects().setValue(m_tableSpace.getText().trim());

		// Set region password if necessary
		if (m_regionPasswordChk.isSelected() || m_node.isNewRegion())
		{
			m_region.setPassword(new String(m_regionPassword.getPassword()));
		}

		// Update region properties on server
		if (m_region.isDirty())
		{
			// Tablespace properties cannot be changed while the region is locked
			if (m_node.isLocked() && m_region.getRDBObjects().isDirty())
			{
				throw new VWException(
						"filenet.vw.apps.taskman.wfservices.VWRegionPropertyPanel.CannotModifyRDBObjectsWhileRegionIsLocked",
						"Cannot modify region tablespace\\filegroup properties while region is locked.  Unlock the region before applying these change.");
			}

			peConfigUtil.setRegionProperties(m_region);

			// Reset tablespace flag
			if (m_region.getRDBObjects().size() > 0)
			{
				// After a save that leaves custom objects on the server, the default option is
				// locked just as resetProperties would lock it.
				m_tableSpaceSelectedOnServer = true;
				// disable default tablespace if it is used
				m_defaultTableSpaceBttn.setEnabled(false);
			}
			
			m_backupEnabledOnServer = m_region.isBackupEnabled();
			// The first save of a new region switches the panel into its existing-region layout:
			// the in-use panel is shown, the number entry is hidden, and the name label is filled
			// in.
			if (m_node.isNewRegion())
			{
				m_tableSpaceInUsePanel.setVisible(true);
				m_regionNumber.setVisible(false);
				m_regionNumberLabel.setVisible(false);
				m_regionNumberIconLabel.setText(m_node.getName());
			}
			m_regionPasswordChk.setSelected(false);
			updateRegionPasswordControls();
			// The password UI is reset before the selection state is recomputed, and the dirty
			// flag is cleared only after both, so the recomputation's own edits are not left
			// pending.
			updateTableSpaceSelectionState();
			m_region.clearDirty();
			taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
			// For new regions, do not prompt for restart:
			if (!m_node.isNewRegion())
			{
				m_node.getServiceNode().displayRestartDialog(null);
			}
			else
				m_node.setIsNewRegion(false);
		}
		else
		{
			taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
		}
	}

	/**
	 * Reload the region properties and reset the controls
	 */
	public void resetProperties() throws Exception
	{
		// Reset region
		if (m_node.isNewRegion())
			m_region = new PEIsolatedRegion(-1, m_node.getServiceNode());
		else
			m_region = m_node.getServiceNode().getPEConfigUtil().getRegion(m_node.getRegionNumber());
		m_tableSpaceInUse.setText(m_region.getTableSpaceInUseString());

		// Set whether the enable backup chk button should be enabled
		m_backupEnabledOnServer = m_region.isBackupEnabled();
		m_enableBackupChk.setSelected(m_backupEnabledOnServer);

		// Custom tablespace if RDB objects exist, otherwise default tablespace
		if (m_region.getRDBObjects().size() > 0)
		{
			m_tableSpaceBttn.setSelected(true);
			m_tableSpaceSelectedOnServer = true;
			// disable default tablespace if it is used
			m_defaultTableSpaceBttn.setEnabled(false);
		}
		else
		{
			m_tableSpaceSelectedOnServer = false;
			// select default tablespace if no custom one is used
			m_defaultTableSpaceBttn.setSelected(true);
		}

		if (m_node.isNewRegion())
		{
			m_tableSpaceInUsePanel.setVisible(false);
		}

		m_regionPasswordChk.setSelected(false);
		updateRegionPasswordControls();
		updateTableSpaceSelectionState();
		// Raises a change event with code 2 once the controls match the reloaded region.
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}

	/**
	 * Validate the region properties, displaying an error if invalid
	 * 
	 * @return true if the properties are valid
	 */
	private boolean validateProperties()
	{
		try
		{
			// The tab-level checks run first and throw VWException on failure, which the catch
			// below reports.
			m_tabbedPane.validateProperties();
			if (m_tableSpaceBttn.isSelected())
			{
				// An empty or blank custom name is rejected, and the message names the tablespace
				// or filegroup field.
				if (m_tableSpace.getText().trim().equals(""))
				{
					throw new VWException(
							"filenet.vw.apps.taskman.wfservices.VWRegionPropertyPanel.MissingRequiredTablespaceProperty",
							"A value must be entered for the ''{0}'' property.", m_tableSpace.getName());
				}
				else
				{
					// IF this user didn't use the advanced option, then hasMultipleValues will be false.
					// It's the only way to check if the string is valid.
					if(!m_region.getRDBObjects().hasMultipleValues() && m_tableSpace.getText().indexOf(" ") != -1)
					{
						throw new VWException(
								"filenet.vw.apps.taskman.wfservices.VWRegionPropertyPanel.TablespacePropertyCannotContainSpaces",
								"The value for the ''{0}'' property cannot contain spaces.", m_tableSpace.getName());
					}
				}
			}
			
			if (m_node.isNewRegion())
			{
				// Check if an isolated region already exists with given region
				// number
				if (m_node.getFolderNode().findChildNode(m_node.getName()) != null)
				{
					// {0} is the region number
					throw new VWException(
							"filenet.vw.apps.taskman.wfservices.VWRegionPropertyPanel.RegionAlreadyExists",
							"Region {0} already exists.", m_node.getRegionNumber() + "");
				}

				// Numbers outside 1 to 999 are rejected; an untouched new region still holds -1
				// and fails here, as do 0 and 1000.
				if (m_node.getRegionNumber() < 1 || m_node.getRegionNumber() > 999)
				{
					throw new VWException(
							"filenet.vw.apps.taskman.wfservices.VWRegionPropertyPanel.RegionZeroNotValid",
							"Invalid region number. Region numbers must be in the range [1-999].");
				}
			}

			// Check if password is entered but not verified, or vice versa
			if (m_regionPasswordChk.isSelected() || m_node.isNewRegion())
			{
				// Two empty fields are equal, so a blank password passes this check.
				String password1 = new String(m_regionPassword.getPassword());
				String password2 = new String(m_retypeRegionPassword.getPassword());
				if (!password1.equals(password2))
				{
					m_regionPassword.requestFocus();
					throw new VWException(
							"filenet.vw.apps.taskman.wfservices.VWRegionPropertyPanel.RegionPasswordsDonotMatch",
							"The region passwords do not match.");
				}
			}

			return true;
		}
		catch (VWException e)
		{
			// Only VWException is caught here; it is shown and false is returned, so Apply does
			// nothing. Other exceptions reach actionPerformed.
			m_node.displayError(e, false);
			return false;
		}
	}

	/**
	 * Gets the FILE_DATE attribute of the VWRegionPropertyPanel.java file.
	 * 
	 * @return The FILE_DATE value as a String
	 */
	public static String _get_FILE_DATE()
	{
		// Returns a version-control keyword string fixed in the source; the two getters below work
		// the same way.
		return "$Date:   16 Sep 2008 17:04:20  $";
	}

	/**
	 * Gets the FILE_AUTHOR attribute of the VWRegionPropertyPanel.java file.
	 * 
	 * @return The FILE_AUTHOR value as a String
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jsmith  $";
	}

	/**
	 * Gets the FILE_REVISION attribute of the VWRegionPropertyPanel.java file.
	 * 
	 * @return The FILE_REVISION value as a String
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.21  $";
	}

	/**
	 * Fully qualified name of this class, computed once when the class loads.
	 */
	private static String m_className = VWRegionPropertyPanel.class.getName();
}

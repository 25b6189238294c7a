package filenet.vw.toolkit.utils.uicontrols.border;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel with a title row holding the toolbar buttons in the North region and a client panel in the
 * Center. It listens to its own buttons and forwards each click to registered listeners as a
 * control ID. It also takes enable, disable, select and deselect requests whose source is the
 * client panel.
 */
public class VWToolbarBorder extends JPanel implements ActionListener,	IVWToolbarBorderClientActionListener 
{
	// ------------- border control IDs --------
	// no control
	public static final int NONE = 0x00000000;
	// up control
	public static final int UP = 0x00000001;
	// down control
	public static final int DOWN = 0x00000002;
	// copy control
	public static final int COPY = 0x00000004;
	// initAttachment control
	public static final int INITATT = 0x00000008;
	// delete control
	public static final int DELETE = 0x00000010;
	// stepUsage control
	public static final int STEPUSAGE = 0x00000020;
	/**
	 * Sort ascending control. The bit values are powers of two so callers can OR them together.
	 */
	public static final int SORT_ASCENDING = 0x00000040;
	// modify control
	public static final int MODIFY = 0x00000400;
	// add control
	public static final int ADD = 0x00000800;
	// ViewMap control
	public static final int MAPUSAGE = 0x00001000;
	// empty control
	public static final int EMPTY = 0x00002000;
	// exposed fields control
	public static final int EXPOSED_FIELDS = 0x00010000;
	// check work flow name control
	public static final int CHECK_WFNAME = 0x00020000;
	// milestoneUsage control
	public static final int MILESTONEUSAGE = 0x00040000;
	// import control
	public static final int IMPORT = 0x00080000;
	// advanced control
	public static final int ADVANCED = 0x00100000;
	// ruleUsage control
	public static final int RULEUSAGE = 0x00400000;
	// validate control
	public static final int VALIDATE = 0x00800000;
	// refresh control
	public static final int REFRESH = 0x01000000;
	// publish control
	public static final int PUBLISH = 0x02000000;
	// select control
	public static final int SELECT = 0x04000000;
	// help control
	public static final int HELP = 0x08000000;
	// all controls
	public static final int ALL = 0x10000000;

	/**
	 * Any value other than DISPLAY_TYPE_TRADITIONAL is styled like DISPLAY_TYPE_DEFAULT in
	 * setDisplay.
	 */
	public static final int DISPLAY_TYPE_DEFAULT = 0;
	public static final int DISPLAY_TYPE_TRADITIONAL = 1;

	// the title to display in panel
	private JLabel m_titleLabel = null;
	// a set of flags that indicate the controls to be present in the toolbar
	private int m_flags = 0;
	// houses the toolbar controls
	private JPanel m_toolbarPanel = null;
	// the panel reference that encloses the toolbar panel
	private JPanel m_clientPanel = null;
	// used to lay out the toolbar panel
	private GridBagConstraints m_toolbarGridCons = null;
	// contains border action listeners
	private Vector m_listeners = null;
	// toolbar controls-----
	private JButton m_upButton = null;
	private JButton m_downButton = null;
	private JButton m_copyButton = null;
	private JToggleButton m_initAttButton = null;
	private JButton m_deleteButton = null;
	private JButton m_stepUsageButton = null;
	private JButton m_sortAscendingButton = null;
	private JButton m_modifyButton = null;
	private JButton m_addButton = null;
	private JButton m_submapUsageButton = null;
	private JButton m_exposedFieldsButton = null;
	private JButton m_checkWorkflowNameButton = null;
	private JButton m_milestoneUsageButton = null;
	private JButton m_importButton = null;
	private JButton m_advancedButton = null;
	private JButton m_ruleUsageButton = null;
	private JButton m_validateButton = null;
	private JButton m_refreshButton = null;
	private JButton m_publishButton = null;
	private JButton m_selectButton = null;
	private JButton m_helpButton = null;

	/**
	 * constructor that defines the title in the border and the controls to be
	 * present in it
	 * 
	 * @param title
	 *            - title in border
	 */
	public VWToolbarBorder(String title) {
		super();
		
		// Constructors never throw. A failure during init is logged and leaves a partly built
		// panel.
		try {
			init(title, NONE, null, false, DISPLAY_TYPE_DEFAULT, null);
		} catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * constructor that defines the title in the border and the controls to be
	 * present in it
	 * 
	 * @param title
	 *            - title in border
	 * @param flags
	 *            - combination of flags for controls to be present in toolbar
	 */
	public VWToolbarBorder(String title, int flags) {
		super();
		
		try {
			init(title, flags, null, false, DISPLAY_TYPE_DEFAULT, null);
		} catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * constructor that defines the title in the border, the controls to be
	 * present in it, and the display type
	 * 
	 * @param title
	 *            - title in border
	 * @param flags
	 *            - combination of flags for controls to be present in toolbar
	 * @param nDisplayType
	 *            - display type, DISPLAY_TYPE_DEFAULT or
	 *            DISPLAY_TYPE_TRADITIONAL
	 */
	public VWToolbarBorder(String title, int flags, int nDisplayType) {
		super();
		
		try {
			init(title, flags, null, false, nDisplayType, null);
		} catch (Exception e) {
			VWDebug.logException(e);
		}
	}
	
	/**
	 * constructor that defines the title in the border, the controls to be
	 * present in it, and the display type
	 * 
	 * @param title
	 *            - title in border
	 * @param flags
	 *            - combination of flags for controls to be present in toolbar
	 * @param nDisplayType
	 *            - display type, DISPLAY_TYPE_DEFAULT or
	 *            DISPLAY_TYPE_TRADITIONAL
	 * @param toolTipIconText
	 *            - tool tip icon text
	 */
	public VWToolbarBorder(String title, int flags, int nDisplayType, String toolTipIconText) {
		super();
		
		try {
			init(title, flags, null, false, nDisplayType, toolTipIconText);
		} catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * constructor that defines the title in the border and the controls to be
	 * present in it
	 * 
	 * @param title
	 *            - title in border
	 * @param flags
	 *            - combination of flags for controls to be present in toolbar
	 * @param clientPanel
	 *            - panel reference between north and south panel
	 */
	public VWToolbarBorder(String title, int flags, JPanel clientPanel) {
		super();
		
		try {
			init(title, flags, clientPanel, false, DISPLAY_TYPE_DEFAULT, null);
		} catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * constructor that defines the title in the border, the controls to be
	 * present in it, and whether or not to add padding between controls and
	 * border
	 * 
	 * @param title
	 *            - title in border
	 * @param flags
	 *            - combination of flags for controls to be present in toolbar
	 * @param addSpace
	 *            - if true, add space between controls and border, if false,
	 *            stick controls to border
	 */
	public VWToolbarBorder(String title, int flags, boolean addSpace) {
		super();
		
		try {
			init(title, flags, null, addSpace, DISPLAY_TYPE_DEFAULT, null);
		} catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * Order matters here. The toolbar is built before the client panel is added, and setDisplay
	 * runs last so the toolbar panel and title label already exist when it restyles them.
	 */
	private void init(String title, int flags, JPanel clientPanel, boolean addSpace, int nDisplayType, String toolTipIconText) {
		try {
			// save input data
			m_flags = flags;

			// define the client panel
			if (clientPanel != null)
				m_clientPanel = clientPanel;
			else
				m_clientPanel = new JPanel();
			// With addSpace, BorderLayout puts a 4 pixel gap between the toolbar row and the
			// client panel.
			if (addSpace)
				setLayout(new BorderLayout(4, 4));
			else
				setLayout(new BorderLayout());

			// create the toolbar panel graphics
			createToolbar(title, toolTipIconText);

			// add the client panel
			add(m_clientPanel, "Center");

			// create the listener list
			m_listeners = new Vector();

			// set the display type
			setDisplay(nDisplayType);
		}
		
		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * sets the title on the border panel
	 * 
	 * @param title
	 *            - the title on this pane
	 */
	public void setTitle(String title) {
		try {
			// set the title
			if (m_titleLabel != null)
				m_titleLabel.setText(title);
		}
		
		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * @return the title label on this pane
	 */
	public JLabel getTitleLabel() {
		return (m_titleLabel);
	}

	/**
	 * 
	 * @return the client panel
	 */
	public JPanel getClientPanel() {
		return (m_clientPanel);
	}
	
	/**
	 * used to retrieve the status of a toolbar control
	 * 
	 * @param nControlID
	 *            - the ID of the control for which to retrieve the status
	 * 
	 * @return - the status of the requested control: 1 if enabled, 2 if
	 *         disabled; for the initiating attachment control 4 if selected,
	 *         8 if not; 0 if the control is unknown or not present
	 */
	public int getControlStatus(int nControlID) {
		// Stays 0 when the ID is not a single known flag or that control was never created.
		// Combined IDs such as UP|DOWN match no case and also return 0.
		int nStatus = 0;

		try {
			switch (nControlID) {
			case UP:
				if (m_upButton != null) {
					nStatus = m_upButton.isEnabled() ? 1 : 2;
				}
				break;
			case DOWN:
				if (m_downButton != null) {
					nStatus = m_downButton.isEnabled() ? 1 : 2;
				}
				break;
			case COPY:
				if (m_copyButton != null) {
					nStatus = m_copyButton.isEnabled() ? 1 : 2;
				}
				break;
			case INITATT:
				if (m_initAttButton != null) {
					// For the initiating attachment toggle, the selected state replaces the
					// enabled state: 4 when selected, 8 when not.
					nStatus = m_initAttButton.isEnabled() ? 1 : 2;
					nStatus = m_initAttButton.isSelected() ? 4 : 8;
				}
				break;
			case DELETE:
				if (m_deleteButton != null) {
					nStatus = m_deleteButton.isEnabled() ? 1 : 2;
				}
				break;
			case STEPUSAGE:
				if (m_stepUsageButton != null) {
					nStatus = m_stepUsageButton.isEnabled() ? 1 : 2;
				}
				break;
			case SORT_ASCENDING:
				if (m_sortAscendingButton != null) {
					nStatus = m_sortAscendingButton.isEnabled() ? 1 : 2;
				}
				break;
			case MODIFY:
				if (m_modifyButton != null) {
					nStatus = m_modifyButton.isEnabled() ? 1 : 2;
				}
				break;
			case ADD:
				if (m_addButton != null) {
					nStatus = m_addButton.isEnabled() ? 1 : 2;
				}
				break;
			case MAPUSAGE:
				if (m_submapUsageButton != null) {
					nStatus = m_submapUsageButton.isEnabled() ? 1 : 2;
				}
				break;
			case EXPOSED_FIELDS:
				if (m_exposedFieldsButton != null) {
					nStatus = m_exposedFieldsButton.isEnabled() ? 1 : 2;
				}
				break;
			case CHECK_WFNAME:
				if (m_checkWorkflowNameButton != null) {
					nStatus = m_checkWorkflowNameButton.isEnabled() ? 1 : 2;
				}
				break;
			case MILESTONEUSAGE:
				if (m_milestoneUsageButton != null) {
					nStatus = m_milestoneUsageButton.isEnabled()  ? 1 : 2;
				}
				break;
			case IMPORT:
				if (m_importButton != null) {
					nStatus = m_importButton.isEnabled() ? 1 : 2;
				}
				break;
			case ADVANCED:
				if (m_advancedButton != null) {
					nStatus = m_advancedButton.isEnabled() ? 1 : 2;
				}
				break;
			case RULEUSAGE:
				if (m_ruleUsageButton != null) {
					nStatus = m_ruleUsageButton.isEnabled() ? 1 : 2;
				}
				break;
			case VALIDATE:
				if (m_validateButton != null) {
					nStatus = m_validateButton.isEnabled() ? 1 : 2;
				}
				break;
			case REFRESH:
				if (m_refreshButton != null) {
					nStatus = m_refreshButton.isEnabled() ? 1 : 2;
				}
				break;
			case PUBLISH:
				if (m_publishButton != null) {
					nStatus = m_publishButton.isEnabled() ? 1 : 2;
				}
				break;
			case SELECT:
				if (m_selectButton != null) {
					nStatus = m_selectButton.isEnabled() ? 1 : 2;
				}
				break;
			case HELP:
				if(m_helpButton != null) {
					nStatus = m_helpButton.isEnabled() ? 1 : 2;
				}
				break;
			}
		} catch (Exception e) {
			VWDebug.logException(e);
		}

		return (nStatus);
	}

	/**
	 * used to set the tooltip text of a button
	 * @param buttonFlag refers to the toolbar button flag
	 * @param tooltip refers to the tooltip text to be set
	 */
	public void setTooltip(int buttonFlag, String tooltip) {
		JButton button = null;
		
		// Only these eight controls take a custom tooltip. Any other flag, or a null tooltip,
		// leaves the button unchanged.
		switch (buttonFlag) {
		case ADD:
			button = m_addButton;
			break;
		case DELETE:
			button = m_deleteButton;
			break;
		case UP:
			button = m_upButton;
			break;
		case DOWN:
			button = m_downButton;
			break;
		case EXPOSED_FIELDS:
			button = m_exposedFieldsButton;
			break;
		case SELECT:
			button = m_selectButton;
			break;
		case HELP:
			button = m_helpButton;
			break;
		case PUBLISH:
			button = m_publishButton;
			break;
		}

		if (button != null && tooltip != null) {
			button.setToolTipText(VWStringUtils.formatToolTip(tooltip, -1));
		}
	}

	/**
	 * Sets the look of the toolbar
	 * 
	 * @param nDisplayType
	 *            - label display type, DISPLAY_TYPE_DEFAULT or
	 *            DISPLAY_TYPE_TRADITIONAL
	 */
	public void setDisplay(int nDisplayType) {
		switch (nDisplayType) {
		// traditional look, left unchanged
		case DISPLAY_TYPE_TRADITIONAL:
			break;

		case DISPLAY_TYPE_DEFAULT:
		default:
			// change the look of the label, by changing the background color of
			// toolbar panel to gray
			if (m_toolbarPanel != null) {
				// Gray background (RGB 153,153,153) with white title text gives the default look.
				// The traditional type keeps the stock panel colors.
				m_toolbarPanel.setBackground(new Color(153, 153, 153));
			}
			if (m_titleLabel != null) {
				m_titleLabel.setForeground(Color.white);

				Font font = m_titleLabel.getFont();
				// Keeps the current font family but forces a plain 12 point face.
				m_titleLabel.setFont(new Font(font.getName(), Font.PLAIN, 12));
			}
			break;
		}
	}

	/**
	 * release references
	 */
	public void releaseReferences() {
		// releaseReferences and releaseResources both delegate to removeReferences.
		removeReferences();
	}

	/**
	 * release any resources that were loaded
	 */
	public void releaseResources() {
		removeReferences();
	}

	/**
	 * remove references
	 */
	public void removeReferences() {
		// Tears the panel down. It empties both panels, drops the listener list and detaches this
		// object from every button. Afterwards the getters return null and the toggle and enable
		// requests find no buttons.
		m_titleLabel = null;

		if (m_toolbarPanel != null) {
			m_toolbarPanel.removeAll();
			m_toolbarPanel.setLayout(null);
			m_toolbarPanel = null;
		}

		if (m_clientPanel != null) {
			m_clientPanel.removeAll();
			m_clientPanel.setLayout(null);
			m_clientPanel = null;
		}

		m_toolbarGridCons = null;

		if (m_listeners != null) {
			m_listeners.removeAllElements();
			m_listeners = null;
		}

		if (m_copyButton != null) {
			m_copyButton.removeActionListener(this);
			m_copyButton = null;
		}

		if (m_initAttButton != null) {
			m_initAttButton.removeActionListener(this);
			m_initAttButton = null;
		}

		if (m_upButton != null) {
			m_upButton.removeActionListener(this);
			m_upButton = null;
		}

		if (m_downButton != null) {
			m_downButton.removeActionListener(this);
			m_downButton = null;
		}

		if (m_deleteButton != null) {
			m_deleteButton.removeActionListener(this);
			m_deleteButton = null;
		}

		if (m_stepUsageButton != null) {
			m_stepUsageButton.removeActionListener(this);
			m_stepUsageButton = null;
		}

		if (m_sortAscendingButton != null) {
			m_sortAscendingButton.removeActionListener(this);
			m_sortAscendingButton = null;
		}

		if (m_modifyButton != null) {
			m_modifyButton.removeActionListener(this);
			m_modifyButton = null;
		}

		if (m_addButton != null) {
			m_addButton.removeActionListener(this);
			m_addButton = null;
		}

		if (m_submapUsageButton != null) {
			m_submapUsageButton.removeActionListener(this);
			m_submapUsageButton = null;
		}

		if (m_exposedFieldsButton != null) {
			m_exposedFieldsButton.removeActionListener(this);
			m_exposedFieldsButton = null;
		}

		if (m_checkWorkflowNameButton != null) {
			m_checkWorkflowNameButton.removeActionListener(this);
			m_checkWorkflowNameButton = null;
		}

		if (m_milestoneUsageButton != null) {
			m_milestoneUsageButton.removeActionListener(this);
			m_milestoneUsageButton = null;
		}

		if (m_importButton != null) {
			m_importButton.removeActionListener(this);
			m_importButton = null;
		}

		if (m_advancedButton != null) {
			m_advancedButton.removeActionListener(this);
			m_advancedButton = null;
		}

		if (m_ruleUsageButton != null) {
			m_ruleUsageButton.removeActionListener(this);
			m_ruleUsageButton = null;
		}

		if (m_validateButton != null) {
			m_validateButton.removeActionListener(this);
			m_validateButton = null;
		}

		if (m_refreshButton != null) {
			m_refreshButton.removeActionListener(this);
			m_refreshButton = null;
		}

		if (m_publishButton != null) {
			m_publishButton.removeActionListener(this);
			m_publishButton = null;
		}

		if (m_selectButton != null) {
			m_selectButton.removeActionListener(this);
			m_selectButton = null;
		}

		if (m_helpButton != null) {
			m_helpButton.removeActionListener(this);
			m_helpButton = null;
		}
	}

	/**
	 * used to add a listener for toolbar border events
	 * 
	 * @param l
	 *            - event listener
	 */
	public void addToolbarBorderActionNotifier(IVWToolbarBorderActionListener l) {
		// add the action listener
		m_listeners.addElement(l);
	}

	/**
	 * used to remove a listener for toolbar border events
	 * 
	 * @param l
	 *            - event listener
	 */
	public void removeToolbarBorderActionNotifier(IVWToolbarBorderActionListener l) {
		// remove the action listener
		m_listeners.removeElement(l);
	}

	/**
	 * used to notify all observers that an action was performed in this pane
	 * 
	 * @param source
	 *            - the source that generated the action
	 * @param nID
	 *            - the ID associated with the action
	 */
	public void notifyToolbarBorderActionPerformed(Object source, int nID) {
		VWToolbarBorderActionEvent e = null;

		try {
			// notify all observers that an action was performed.
			if (m_listeners != null) {
				e = new VWToolbarBorderActionEvent(source, nID);
				// Listeners are called in registration order with one shared event. An exception
				// in one listener is logged and stops delivery to the listeners after it.
				for (int i = 0; i < m_listeners.size(); i++)
					((IVWToolbarBorderActionListener) m_listeners.elementAt(i)).toolbarBorderActionPerformed(e);
			}
		}

		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Process client actions.
	 * 
	 * @param e
	 */
	public void clientActionPerformed(VWToolbarBorderClientActionEvent e) {
		int id;

		try {
			// test to see if we want to handle event
			if (e.getSource() == m_clientPanel) {
				// get the id: 1 enable, 2 disable, 4 select, 8 deselect
				id = e.getID();
				// These IDs use the same codes getControlStatus returns: 1 enable, 2 disable, 4
				// select, 8 deselect. Other IDs are ignored. Events from any source other than the
				// client panel are ignored too.
				if (id == 1)
					onToolbarButtonEnable(e.getControlIDs(), true);
				else if (id == 2)
					onToolbarButtonEnable(e.getControlIDs(), false);
				else if (id == 4)
					onToolbarButtonSelect(e.getControlIDs(), true);
				else if (id == 8)
					onToolbarButtonSelect(e.getControlIDs(), false);
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * called when an action has occurred on a specific register control
	 * 
	 * @param e
	 *            - action event occurring on controls
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// get event source
			Object source = e.getSource();

			// call appropriate event handler
			if (source == m_upButton)
				notifyToolbarBorderActionPerformed(this, UP);
			else if (source == m_downButton)
				notifyToolbarBorderActionPerformed(this, DOWN);
			else if (source == m_copyButton)
				notifyToolbarBorderActionPerformed(this, COPY);
			else if (source == m_initAttButton)
				notifyToolbarBorderActionPerformed(this, INITATT);
			else if (source == m_deleteButton)
				notifyToolbarBorderActionPerformed(this, DELETE);
			else if (source == m_stepUsageButton)
				notifyToolbarBorderActionPerformed(this, STEPUSAGE);
			else if (source == m_sortAscendingButton)
				notifyToolbarBorderActionPerformed(this, SORT_ASCENDING);
			else if (source == m_modifyButton)
				notifyToolbarBorderActionPerformed(this, MODIFY);
			else if (source == m_addButton)
				notifyToolbarBorderActionPerformed(this, ADD);
			else if (source == m_submapUsageButton)
				notifyToolbarBorderActionPerformed(this, MAPUSAGE);
			else if (source == m_exposedFieldsButton)
				notifyToolbarBorderActionPerformed(this, EXPOSED_FIELDS);
			else if (source == m_checkWorkflowNameButton)
				notifyToolbarBorderActionPerformed(this, CHECK_WFNAME);
			else if (source == m_milestoneUsageButton)
				notifyToolbarBorderActionPerformed(this, MILESTONEUSAGE);
			else if (source == m_importButton)
				notifyToolbarBorderActionPerformed(this, IMPORT);
			else if (source == m_advancedButton)
				notifyToolbarBorderActionPerformed(this, ADVANCED);
			else if (source == m_ruleUsageButton)
				notifyToolbarBorderActionPerformed(this, RULEUSAGE);
			else if (source == m_validateButton)
				notifyToolbarBorderActionPerformed(this, VALIDATE);
			else if (source == m_refreshButton)
				notifyToolbarBorderActionPerformed(this, REFRESH);
			else if (source == m_publishButton)
				notifyToolbarBorderActionPerformed(this, PUBLISH);
			else if (source == m_selectButton)
				notifyToolbarBorderActionPerformed(this, SELECT);
			else if (source == m_helpButton)
				notifyToolbarBorderActionPerformed(this, HELP);
		}

		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * called to create the toolbar panel in the border
	 * 
	 * @param title
	 *            - the title on the pane
	 */
	private void createToolbar(String title, String toolTipIconText) {
		try {
			// The toolbar uses a single-row GridBag. The title sits in column 0 and the buttons
			// fill the following columns.
			m_toolbarPanel = new JPanel();
			m_toolbarPanel.setLayout(new GridBagLayout());
			m_toolbarGridCons = new GridBagConstraints();
			createBorderTitle(title, toolTipIconText);
			createToolbarControls();
			add(m_toolbarPanel, "North");
		}

		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * called to populate the toolbar with the necessary controls
	 * 
	 */
	private void createToolbarControls() {
		String title;

		try {
			// The title text is used as a prefix for each button's accessible name and
			// description. For example, title "Fields" plus s_up gives "Fields" followed by the up
			// string.
			title = m_titleLabel.getText();

			// Resets the constraints left by the title cell, but keeps gridx at 0. Each created
			// button then bumps gridx before being added, so buttons take columns 1, 2, 3... in
			// the order of the blocks below, not in flag-bit order.
			m_toolbarGridCons.gridy = 0;
			// Buttons get zero horizontal weight, so the title column absorbs all extra width and
			// the buttons stay packed at the right.
			m_toolbarGridCons.weightx = 0.0;
			m_toolbarGridCons.weighty = 0.0;
			m_toolbarGridCons.gridheight = 1;
			m_toolbarGridCons.gridwidth = 1;
			m_toolbarGridCons.insets = new Insets(0, 0, 0, 0);
			m_toolbarGridCons.anchor = GridBagConstraints.EAST;
			m_toolbarGridCons.fill = GridBagConstraints.NONE;

			// create up button
			if ((m_flags & UP) != NONE) {
				// A null from the image loader skips the button entirely. Its column is not
				// consumed and its field stays null, so status queries report 0 for it.
				m_upButton = (JButton) VWImageLoader.createToolBarButton("up.gif", VWResource.s_up, false);
				if (m_upButton != null) {
					m_upButton.addActionListener(this);
					m_upButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_upButton.setName("m_upButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_upButton != null) {
						m_toolbarPanel.add(m_upButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_upButton, m_toolbarPanel, title + VWResource.s_up, title + VWResource.s_up);
					}
				}
			}
			// create down button
			if ((m_flags & DOWN) != NONE) {
				m_downButton = (JButton) VWImageLoader.createToolBarButton("down.gif", VWResource.s_down, false);
				if (m_downButton != null) {
					m_downButton.addActionListener(this);
					m_downButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_downButton.setName("m_downButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_downButton != null) {
						m_toolbarPanel.add(m_downButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_downButton, m_toolbarPanel, title + VWResource.s_down, title + VWResource.s_down);

						// A separator follows the down button, and only when the down button was
						// actually created.
						m_toolbarGridCons.gridx++;
						m_toolbarPanel.add(new JLabel(VWImageLoader.createImageIconNoMessage("separator.gif")), m_toolbarGridCons);
					}
				}
			}
			// create check workflow name button
			if ((m_flags & CHECK_WFNAME) != NONE) {
				m_checkWorkflowNameButton = (JButton) VWImageLoader.createToolBarButton("checkname.gif",
						VWResource.s_checkWorkflowName, false);
				if (m_checkWorkflowNameButton != null) {
					m_checkWorkflowNameButton.addActionListener(this);
					m_checkWorkflowNameButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_checkWorkflowNameButton.setName("m_checkWorkflowNameButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_checkWorkflowNameButton != null) {
						m_toolbarPanel.add(m_checkWorkflowNameButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_checkWorkflowNameButton, m_toolbarPanel, title + VWResource.s_checkWorkflowName, title
								+ VWResource.s_checkWorkflowName);
					}
				}
			}
			// create exposed fields button
			if ((m_flags & EXPOSED_FIELDS) != NONE) {
				m_exposedFieldsButton = (JButton) VWImageLoader.createToolBarButton("exposedfields.gif", VWResource.s_exposedDataFields,
						false);
				if (m_exposedFieldsButton != null) {
					m_exposedFieldsButton.addActionListener(this);
					m_exposedFieldsButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_exposedFieldsButton.setName("m_exposedFieldsButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_exposedFieldsButton != null) {
						m_toolbarPanel.add(m_exposedFieldsButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_exposedFieldsButton, m_toolbarPanel, title + VWResource.s_exposedDataFields, title
								+ VWResource.s_exposedDataFields);
					}
				}
			}
			// create add button
			if ((m_flags & ADD) != NONE) {
				m_addButton = (JButton) VWImageLoader.createToolBarButton("new.gif", VWResource.s_add, false);
				if (m_addButton != null) {
					m_addButton.addActionListener(this);
					m_addButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_addButton.setName("m_addButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_addButton != null) {
						m_toolbarPanel.add(m_addButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_addButton, m_toolbarPanel, title + VWResource.s_add, title + VWResource.s_add);
					}
				}
			}
			// create modify button
			if ((m_flags & MODIFY) != NONE) {
				m_modifyButton = (JButton) VWImageLoader.createToolBarButton("update.gif", VWResource.s_modify, false);
				if (m_modifyButton != null) {
					m_modifyButton.addActionListener(this);
					m_modifyButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_modifyButton.setName("m_modifyButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_modifyButton != null) {
						m_toolbarPanel.add(m_modifyButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_modifyButton, m_toolbarPanel, title + VWResource.s_modify, title + VWResource.s_modify);
					}
				}
			}
			// create copy button
			if ((m_flags & COPY) != NONE) {
				m_copyButton = (JButton) VWImageLoader.createToolBarButton("copy.gif", VWResource.s_copy, false);
				if (m_copyButton != null) {
					m_copyButton.addActionListener(this);
					m_copyButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_copyButton.setName("m_copyButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_copyButton != null) {
						m_toolbarPanel.add(m_copyButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_copyButton, m_toolbarPanel, title + VWResource.s_copy, title + VWResource.s_copy);
					}
				}
			}
			// create initiating attachment button
			if ((m_flags & INITATT) != NONE) {
				// Passing true to the loader is what yields a toggle button. The cast to
				// JToggleButton relies on that.
				m_initAttButton = (JToggleButton) VWImageLoader.createToolBarButton("initiatingatt.gif",
						VWResource.s_initAttachment, true);
				if (m_initAttButton != null) {
					// Starts deselected, so getControlStatus reports 8 for it until a select
					// request or a click.
					m_initAttButton.setSelected(false);
					m_initAttButton.addActionListener(this);
					m_initAttButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_initAttButton.setName("m_initAttButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_initAttButton != null) {
						m_toolbarPanel.add(m_initAttButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_initAttButton, m_toolbarPanel, title + VWResource.s_initAttachment, title
								+ VWResource.s_initAttachment);
					}
				}
			}
			// create step usage button
			if ((m_flags & STEPUSAGE) != NONE) {
				m_stepUsageButton = (JButton) VWImageLoader.createToolBarButton("stepusage.gif", VWResource.s_fieldUsage, false);
				if (m_stepUsageButton != null) {
					m_stepUsageButton.addActionListener(this);
					m_stepUsageButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_stepUsageButton.setName("m_stepUsageButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_stepUsageButton != null) {
						m_toolbarPanel.add(m_stepUsageButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_stepUsageButton, m_toolbarPanel, title + VWResource.s_fieldUsage, title + VWResource.s_fieldUsage);
					}
				}
			}
			// create sort ascending button
			if ((m_flags & SORT_ASCENDING) != NONE) {
				m_sortAscendingButton = (JButton) VWImageLoader.createToolBarButton("sortAscending.gif", VWResource.s_sortAscending, false);
				if (m_sortAscendingButton != null) {
					m_sortAscendingButton.addActionListener(this);
					m_sortAscendingButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_sortAscendingButton.setName("m_sortAscendingButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_sortAscendingButton != null) {
						m_toolbarPanel.add(m_sortAscendingButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_sortAscendingButton, m_toolbarPanel, title + VWResource.s_sortAscending, title
								+ VWResource.s_sortAscending);
					}
				}
			}
			// create ruleUsage button
			if ((m_flags & RULEUSAGE) != NONE) {
				// Rule usage reuses the step usage icon and differs only in its text.
				m_ruleUsageButton = (JButton) VWImageLoader.createToolBarButton("stepusage.gif", VWResource.s_ruleUsage, false);
				if (m_ruleUsageButton != null) {
					m_ruleUsageButton.addActionListener(this);
					m_ruleUsageButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_ruleUsageButton.setName("m_ruleUsageButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_ruleUsageButton != null) {
						m_toolbarPanel.add(m_ruleUsageButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_ruleUsageButton, m_toolbarPanel, title + VWResource.s_ruleUsage, title + VWResource.s_ruleUsage);
					}
				}
			}
			// create view map button
			if ((m_flags & MAPUSAGE) != NONE) {
				m_submapUsageButton = (JButton) VWImageLoader.createToolBarButton("mapusage.gif", VWResource.s_submapUsage, false);
				if (m_submapUsageButton != null) {
					m_submapUsageButton.addActionListener(this);
					m_submapUsageButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_submapUsageButton.setName("m_submapUsageButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null) {
						m_toolbarPanel.add(m_submapUsageButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_submapUsageButton, m_toolbarPanel, title + VWResource.s_submapUsage, title
								+ VWResource.s_submapUsage);
					}
				}
			}
			// create milestone usage button
			if ((m_flags & MILESTONEUSAGE) != NONE) {
				m_milestoneUsageButton = (JButton) VWImageLoader.createToolBarButton("milestoneusage.gif", VWResource.s_milestoneUsage, false);
				if (m_milestoneUsageButton != null) {
					m_milestoneUsageButton.addActionListener(this);
					m_milestoneUsageButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_milestoneUsageButton.setName("m_milestoneUsageButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_milestoneUsageButton != null) {
						m_toolbarPanel.add(m_milestoneUsageButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_milestoneUsageButton, m_toolbarPanel, title + VWResource.s_milestoneUsage, title
								+ VWResource.s_milestoneUsage);
					}
				}
			}
			// create import button
			if ((m_flags & IMPORT) != NONE) {
				m_importButton = (JButton) VWImageLoader.createToolBarButton("import.gif", VWResource.s_import, false);
				if (m_importButton != null) {
					m_importButton.addActionListener(this);
					m_importButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_importButton.setName("m_importButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null) {
						m_toolbarPanel.add(m_importButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_importButton, m_toolbarPanel, title + VWResource.s_import, title + VWResource.s_import);
					}
				}
			}
			// create refresh button
			if ((m_flags & REFRESH) != NONE) {
				m_refreshButton = (JButton) VWImageLoader.createToolBarButton("refresh.gif", VWResource.s_refresh, false);
				if (m_refreshButton != null) {
					m_refreshButton.addActionListener(this);
					m_refreshButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_refreshButton.setName("m_refreshButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null) {
						m_toolbarPanel.add(m_refreshButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_refreshButton, m_toolbarPanel, title + VWResource.s_refresh, title + VWResource.s_refresh);
					}
				}
			}
			// create publish button
			if ((m_flags & PUBLISH) != NONE) {
				m_publishButton = (JButton) VWImageLoader.createToolBarButton("publish.gif", VWResource.s_publish, false);
				if (m_publishButton != null) {
					m_publishButton.addActionListener(this);
					m_publishButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_publishButton.setName("m_publishButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null) {
						m_toolbarPanel.add(m_publishButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_publishButton, m_toolbarPanel, title + VWResource.s_publish, title + VWResource.s_publish);
					}
				}
			}
			// create select button
			if ((m_flags & SELECT) != NONE) {
				m_selectButton = (JButton) VWImageLoader.createToolBarButton("select.gif", VWResource.s_select, false);
				if (m_selectButton != null) {
					m_selectButton.addActionListener(this);
					m_selectButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_selectButton.setName("m_selectButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null) {
						m_toolbarPanel.add(m_selectButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_selectButton, m_toolbarPanel, title + VWResource.s_select, title + VWResource.s_select);
					}
				}
			}
			// create delete button
			if ((m_flags & DELETE) != NONE) {
				m_deleteButton = (JButton) VWImageLoader.createToolBarButton("delete.gif", VWResource.s_delete, false);
				if (m_deleteButton != null) {
					m_deleteButton.addActionListener(this);
					m_deleteButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_deleteButton.setName("m_deleteButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_deleteButton != null) {
						m_toolbarPanel.add(m_deleteButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_deleteButton, m_toolbarPanel, title + VWResource.s_delete, title + VWResource.s_delete);
					}
				}
			}
			// create validate button
			if ((m_flags & VALIDATE) != NONE) {
				m_validateButton = (JButton) VWImageLoader.createToolBarButton("validate.gif", VWResource.s_validate, false);
				if (m_validateButton != null) {
					m_validateButton.addActionListener(this);
					m_validateButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_validateButton.setName("m_validateButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null && m_validateButton != null) {
						m_toolbarPanel.add(m_validateButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_validateButton, m_toolbarPanel, title + VWResource.s_validate, title + VWResource.s_validate);
					}
				}
			}
			// create advanced button
			if ((m_flags & ADVANCED) != NONE) {
				m_advancedButton = (JButton) VWImageLoader.createToolBarButton("advanced.gif", VWResource.s_advanced, false);
				if (m_advancedButton != null) {
					m_advancedButton.addActionListener(this);
					m_advancedButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_advancedButton.setName("m_advancedButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null) {
						m_toolbarPanel.add(m_advancedButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_advancedButton, m_toolbarPanel, title + VWResource.s_advanced, title + VWResource.s_advanced);
					}
				}
			}
			// create add help button
			if ((m_flags & HELP) != NONE) {
				// The help button is placed last. It is preceded by its own separator, so it stays
				// visually apart from the other controls.
				m_helpButton = (JButton) VWImageLoader.createToolBarButton("help.gif", VWResource.s_help, false);
				if (m_helpButton != null) {
					m_helpButton.addActionListener(this);
					m_helpButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
					m_helpButton.setName("m_helpButton_VWToolbarBorder");
					m_toolbarGridCons.gridx++;
					if (m_toolbarPanel != null) {
						// Advances once more before the separator, so the help group leaves one
						// more empty grid index than the other buttons.
						m_toolbarGridCons.gridx++;
						m_toolbarPanel.add(new JLabel(VWImageLoader.createImageIconNoMessage("separator.gif")), m_toolbarGridCons);
						m_toolbarGridCons.gridx++;
						m_toolbarPanel.add(m_helpButton, m_toolbarGridCons);
						VWAccessibilityHelper.setAccessibility(m_helpButton, m_toolbarPanel, title + VWResource.s_help, title + VWResource.s_help);
					}
				}
			}
		}

		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * adds a title to the border
	 * 
	 * @param title
	 *            - tolbar title
	 */
	private void createBorderTitle(String title, String toolTipIconText) {
		try {
			// create the label for the title
			m_titleLabel = new JLabel(title);

			// create the grid bag constraints
			m_toolbarGridCons.gridx = 0;
			m_toolbarGridCons.gridy = 0;
			m_toolbarGridCons.weightx = 1.0;
			m_toolbarGridCons.weighty = 0.0;
			m_toolbarGridCons.gridheight = 1;
			m_toolbarGridCons.gridwidth = 1;
			m_toolbarGridCons.insets = new Insets(2, 2, 2, 2);
			m_toolbarGridCons.anchor = GridBagConstraints.NORTHWEST;
			m_toolbarGridCons.fill = GridBagConstraints.BOTH;
			if (m_toolbarPanel != null && m_titleLabel != null) {
				m_toolbarPanel.add(m_titleLabel, m_toolbarGridCons);
				VWAccessibilityHelper.setAccessibility(m_titleLabel, m_toolbarPanel, title, title);
			}
			
			// A null or empty tooltip text leaves the title without a tooltip.
			if (toolTipIconText != null && toolTipIconText.length() > 0 && m_titleLabel != null) {
				m_titleLabel.setToolTipText(VWStringUtils.formatToolTip(toolTipIconText, -1));
			}
		}

		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * enables/disables buttons on the toolbar
	 * 
	 * @param nControlIDs
	 *            - the IDs of the buttons to enabled/disabled
	 * @param bEnable
	 *            - if true then button is enabled
	 */
	private void onToolbarButtonEnable(int nControlIDs, boolean bEnable) {
		boolean bAll = false;

		try {
			// The ALL bit applies the change to every button that exists, whatever other bits are
			// set.
			bAll = (nControlIDs & VWToolbarBorder.ALL) != NONE;
			if (m_upButton != null && (((nControlIDs & VWToolbarBorder.UP) != NONE) || bAll)) {
				m_upButton.setEnabled(bEnable);
				// Focusability follows the enabled state, so keyboard traversal skips disabled
				// buttons.
				m_upButton.setFocusable(bEnable);
			}
			if (m_downButton != null && (((nControlIDs & VWToolbarBorder.DOWN) != NONE) || bAll)) {
				m_downButton.setEnabled(bEnable);
				m_downButton.setFocusable(bEnable);
			}
			if (m_copyButton != null && (((nControlIDs & VWToolbarBorder.COPY) != NONE) || bAll)) {
				m_copyButton.setEnabled(bEnable);
				m_copyButton.setFocusable(bEnable);
			}
			if (m_initAttButton != null && (((nControlIDs & VWToolbarBorder.INITATT) != NONE) || bAll)) {
				m_initAttButton.setEnabled(bEnable);
				m_initAttButton.setFocusable(bEnable);
			}
			if (m_deleteButton != null && (((nControlIDs & VWToolbarBorder.DELETE) != NONE) || bAll)) {
				m_deleteButton.setEnabled(bEnable);
				m_deleteButton.setFocusable(bEnable);
			}
			if (m_stepUsageButton != null && (((nControlIDs & VWToolbarBorder.STEPUSAGE) != NONE) || bAll)) {
				m_stepUsageButton.setEnabled(bEnable);
				m_stepUsageButton.setFocusable(bEnable);
			}
			if (m_sortAscendingButton != null && (((nControlIDs & VWToolbarBorder.SORT_ASCENDING) != NONE) || bAll)) {
				m_sortAscendingButton.setEnabled(bEnable);
				m_sortAscendingButton.setFocusable(bEnable);
			}
			if (m_modifyButton != null && (((nControlIDs & VWToolbarBorder.MODIFY) != NONE) || bAll)) {
				m_modifyButton.setEnabled(bEnable);
				m_modifyButton.setFocusable(bEnable);
			}
			if (m_addButton != null && (((nControlIDs & VWToolbarBorder.ADD) != NONE) || bAll)) {
				m_addButton.setEnabled(bEnable);
				m_addButton.setFocusable(bEnable);
			}
			if (m_submapUsageButton != null && (((nControlIDs & VWToolbarBorder.MAPUSAGE) != NONE) || bAll)) {
				m_submapUsageButton.setEnabled(bEnable);
				m_submapUsageButton.setFocusable(bEnable);
			}
			if (m_exposedFieldsButton != null && (((nControlIDs & VWToolbarBorder.EXPOSED_FIELDS) != NONE) || bAll)) {
				m_exposedFieldsButton.setEnabled(bEnable);
				m_exposedFieldsButton.setFocusable(bEnable);
			}
			if (m_checkWorkflowNameButton != null && (((nControlIDs & VWToolbarBorder.CHECK_WFNAME) != NONE) || bAll)) {
				m_checkWorkflowNameButton.setEnabled(bEnable);
				m_checkWorkflowNameButton.setFocusable(bEnable);
			}
			if (m_milestoneUsageButton != null && (((nControlIDs & VWToolbarBorder.MILESTONEUSAGE) != NONE) || bAll)) {
				m_milestoneUsageButton.setEnabled(bEnable);
				m_milestoneUsageButton.setFocusable(bEnable);
			}
			if (m_importButton != null && (((nControlIDs & VWToolbarBorder.IMPORT) != NONE) || bAll)) {
				m_importButton.setEnabled(bEnable);
				m_importButton.setFocusable(bEnable);
			}
			if (m_advancedButton != null && (((nControlIDs & VWToolbarBorder.ADVANCED) != NONE) || bAll)) {
				m_advancedButton.setEnabled(bEnable);
				m_advancedButton.setFocusable(bEnable);
			}
			if (m_ruleUsageButton != null && (((nControlIDs & VWToolbarBorder.RULEUSAGE) != NONE) || bAll)) {
				m_ruleUsageButton.setEnabled(bEnable);
				m_ruleUsageButton.setFocusable(bEnable);
			}
			if (m_validateButton != null && (((nControlIDs & VWToolbarBorder.VALIDATE) != NONE) || bAll)) {
				m_validateButton.setEnabled(bEnable);
				m_validateButton.setFocusable(bEnable);
			}
			if (m_refreshButton != null && (((nControlIDs & VWToolbarBorder.REFRESH) != NONE) || bAll)) {
				m_refreshButton.setEnabled(bEnable);
				m_refreshButton.setFocusable(bEnable);
			}
			if (m_publishButton != null && (((nControlIDs & VWToolbarBorder.PUBLISH) != NONE) || bAll)) {
				m_publishButton.setEnabled(bEnable);
				m_publishButton.setFocusable(bEnable);
			}
			if (m_selectButton != null && (((nControlIDs & VWToolbarBorder.SELECT) != NONE) || bAll)) {
				m_selectButton.setEnabled(bEnable);
				m_selectButton.setFocusable(bEnable);
			}
			if (m_helpButton != null && (((nControlIDs & VWToolbarBorder.HELP) != NONE) || bAll)) {
				m_helpButton.setEnabled(bEnable);
				m_helpButton.setFocusable(bEnable);
			}
		}

		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	/**
	 * selects/deselects buttons on the toolbar
	 * 
	 * @param nControlIDs
	 *            - the IDs of the buttons to be selected/deselected
	 * @param bSelect
	 *            - if true then button is selected, else button is deselected
	 */
	private void onToolbarButtonSelect(int nControlIDs, boolean bSelect) {
		try {
			// Only the initiating attachment toggle has a selected state. Other bits, including
			// ALL, are ignored here.
			if (m_initAttButton != null && (nControlIDs & VWToolbarBorder.INITATT) != 0)
				m_initAttButton.setSelected(bSelect);
		}

		catch (Exception e) {
			VWDebug.logException(e);
		}
	}
}
/*************************************** end of class VWToolbarBorder *******************************************/

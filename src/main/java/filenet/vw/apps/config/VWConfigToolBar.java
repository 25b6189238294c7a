/*
 * Builds a Swing toolbar for a configuration node tree and keeps each button's enabled state and
 * action command in step with the selected node and its unsaved-change status. The constructor
 * stores one shared ActionListener and an application mode, then calls createButtons, which wires
 * every button to that listener. After that, configActionPerformed handles selection events and
 * delegates to setToolBar, configStatusChanged toggles commit and discard, and stateChanged paints
 * the borders of the two text buttons on rollover. In INTEGRATED_APP_CONFIG mode the View, Logon
 * and Logoff buttons exist; in other modes those fields stay null, so the code null-checks them
 * before use. releaseResources detaches the listener and empties the toolbar.
 */
package filenet.vw.apps.config;

import filenet.vw.apps.config.images.VWImageLoader;
import filenet.vw.apps.config.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.IVWConfigActionListener;
import filenet.vw.toolkit.admin.IVWConfigStatusListener;
import filenet.vw.toolkit.admin.VWConfigActionCommand;
import filenet.vw.toolkit.admin.VWConfigActionEvent;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.VWConfigRootNode;
import filenet.vw.toolkit.admin.VWConfigStatusEvent;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.design.canvas.config.VWDesignerVWServiceNode;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.images.VWToolbarButtonFocusAdapter;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VWConfigToolBar extends JToolBar implements ChangeListener, IVWConfigActionListener, IVWConfigStatusListener
{
	/**
	 * Mode values passed to the two-argument constructor; config mode adds View, Logon and Logoff,
	 * while designer mode omits them and disables Action on root and service nodes.
	 */
	static final public int INTEGRATED_APP_CONFIG = 0;
	static final public int INTEGRATED_APP_DESIGNER = 1;

	/**
	 * Read by createButtons to decide which buttons to build and by setToolBar to decide when
	 * Action is disabled.
	 */
	protected int m_nIntegratedApp = INTEGRATED_APP_CONFIG;
	protected String m_buttonNames[] = null;
	/**
	 * The one listener that receives clicks from every button; the listener tells buttons apart by
	 * their action command, which setToolBar rewrites for the Properties and New buttons.
	 */
	protected ActionListener m_listener = null;

	/**
	 * Action and View are plain text JButtons, so stateChanged handles their rollover borders; the
	 * rest come from VWImageLoader.createToolBarButton as AbstractButtons.
	 */
	protected JButton m_actionButton = null;
	protected JButton m_viewButton = null;
	protected AbstractButton m_logonButton = null;
	protected AbstractButton m_logoffButton = null;
	protected AbstractButton m_commitButton = null;
	protected AbstractButton m_discardButton = null;
	protected AbstractButton m_refreshButton = null;
	protected AbstractButton m_propertyButton = null;
	protected AbstractButton m_newButton = null;
	protected AbstractButton m_iconViewButton = null;
	protected AbstractButton m_propertyViewButton = null;
	protected AbstractButton m_upButton = null;
	protected AbstractButton m_helpButton = null;

	public VWConfigToolBar(ActionListener listener)
	{
		this(listener, INTEGRATED_APP_CONFIG);
	}

	/**
	 * Any exception while building is logged and swallowed, so the toolbar can end up partly
	 * built, with the fields of buttons after the failure point still null.
	 */
	public VWConfigToolBar(ActionListener listener, int nIntegratedApp)
	{
		super();

		try
		{
			m_listener = listener;
			m_nIntegratedApp = nIntegratedApp;

			setFloatable(false);
			setBorderPainted(false);

			createButtons();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Moves focus to Action when it exists and is enabled, and otherwise to Commit, which may
	 * itself be disabled.
	 */
	public void requestFocus()
	{
		if (m_actionButton != null && m_actionButton.isEnabled())
			m_actionButton.requestFocus();
		else if (m_commitButton != null)
			m_commitButton.requestFocus();
	}

	/**
	 * Undoes what createButtons registered: each existing button loses the shared listener and the
	 * shared key adapter, and its field is set to null.
	 */
	public void releaseResources()
	{
		// A null listener means resources were already released (or none was given), so a second
		// call does nothing.
		if (m_listener == null)
			return;

		if (m_actionButton != null)
		{
			m_actionButton.removeActionListener(m_listener);
			m_actionButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_actionButton = null;
		}

		if (m_viewButton != null)
		{
			m_viewButton.removeActionListener(m_listener);
			m_viewButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_viewButton = null;
		}

		if (m_logonButton != null)
		{
			m_logonButton.removeActionListener(m_listener);
			m_logonButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_logonButton = null;
		}

		if (m_logoffButton != null)
		{
			m_logoffButton.removeActionListener(m_listener);
			m_logoffButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_logoffButton = null;
		}

		if (m_commitButton != null)
		{
			m_commitButton.removeActionListener(m_listener);
			m_commitButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_commitButton = null;
		}

		if (m_discardButton != null)
		{
			m_discardButton.removeActionListener(m_listener);
			m_discardButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_discardButton = null;
		}

		if (m_refreshButton != null)
		{
			m_refreshButton.removeActionListener(m_listener);
			m_refreshButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_refreshButton = null;
		}

		if (m_propertyButton != null)
		{
			m_propertyButton.removeActionListener(m_listener);
			m_propertyButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_propertyButton = null;
		}

		if (m_newButton != null)
		{
			m_newButton.removeActionListener(m_listener);
			m_newButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_newButton = null;
		}

		if (m_iconViewButton != null)
		{
			m_iconViewButton.removeActionListener(m_listener);
			m_iconViewButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_iconViewButton = null;
		}

		if (m_propertyViewButton != null)
		{
			m_propertyViewButton.removeActionListener(m_listener);
			m_propertyViewButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_propertyViewButton = null;
		}

		if (m_upButton != null)
		{
			m_upButton.removeActionListener(m_listener);
			m_upButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_upButton = null;
		}

		if (m_helpButton != null)
		{
			m_helpButton.removeActionListener(m_listener);
			m_helpButton.removeKeyListener(VWKeyAdapter.s_keyAdapter);
			m_helpButton = null;
		}

		m_listener = null;

		// removeAll also drops the separators, leaving the toolbar empty.
		removeAll();
	}

	/**
	 * Runs on every model change of Action or View, such as rollover or press, and draws the
	 * border only while the pointer is over the button. For example, the pointer entering View
	 * makes isRollover true, so the border is painted; leaving sets it false and the border goes
	 * away.
	 */
	public void stateChanged(ChangeEvent event)
	{
		Component focusComponent = FocusManager.getCurrentManager().getFocusOwner();

		// A button that owns keyboard focus is skipped, so hovering on and off it never hides the
		// border of a focused button.
		if (m_actionButton != null && m_actionButton.isEnabled() && m_actionButton != focusComponent)
			m_actionButton.setBorderPainted(m_actionButton.getModel().isRollover());

		if (m_viewButton != null && m_viewButton.isEnabled() && m_viewButton != focusComponent)
			m_viewButton.setBorderPainted(m_viewButton.getModel().isRollover());
	}

	/**
	 * Called when the tree's selection or a node changes; it updates the Up button only when focus
	 * moved, then always recomputes the rest through setToolBar.
	 */
	public void configActionPerformed(VWConfigActionEvent evt)
	{
		VWConfigBaseNode aNode = evt.getBaseNode();

		if (evt.changedFocus())
		{
			// Up is disabled at the top of the tree, where there is no parent, and on a designer
			// service node, which counts as a top level here.
			if (aNode.getParent() == null || aNode instanceof VWDesignerVWServiceNode)
			{
				m_upButton.setEnabled(false);
			}
			else
			{
				m_upButton.setEnabled(true);
				m_upButton.setRolloverEnabled(true);
			}
		}

		setToolBar(aNode);
	}

	/**
	 * Called when a node's status changes. STATUS_CLEAR asks whether the whole tree still has
	 * unsaved changes, while any other status type enables Commit and Discard without checking.
	 */
	public void configStatusChanged(VWConfigStatusEvent event)
	{
		VWConfigBaseNode baseNode = event.getBaseNode();

		try
		{
			if (event.getType() == VWConfigStatusEvent.STATUS_CLEAR)
			{
				// Assumes getRoot returns a VWConfigRootNode; a wrong type or a null node throws,
				// and the catch below only logs it, leaving the buttons unchanged.
				VWConfigRootNode rootNode = (VWConfigRootNode) baseNode.getRoot();

				if (rootNode.isDirty())
				{
					m_commitButton.setEnabled(true);
					m_commitButton.setRolloverEnabled(true);
					m_discardButton.setEnabled(true);
					m_discardButton.setRolloverEnabled(true);
				}
				else
				{
					m_commitButton.setEnabled(false);
					m_discardButton.setEnabled(false);
				}
			}
			else
			{
				m_commitButton.setEnabled(true);
				m_commitButton.setRolloverEnabled(true);
				m_discardButton.setEnabled(true);
				m_discardButton.setRolloverEnabled(true);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Adds buttons in layout order: Action, View in config mode, separator, Logon, Logoff and a
	 * separator in config mode, then Commit, Discard, Properties, New, separator, Refresh, Up,
	 * separator, Help. At start only Action, View, Refresh, Up and Help are enabled; the rest wait
	 * for setToolBar or configStatusChanged.
	 */
	protected void createButtons()
	{
		try
		{
			m_actionButton = new JButton(VWResource.Action);
			m_actionButton.addActionListener(m_listener);
			// The action command equals the label resource, so the shared listener receives the
			// same string the user sees.
			m_actionButton.setActionCommand(VWResource.Action);
			VWAccessibilityHelper.setAccessibility(m_actionButton, this, VWResource.Action, VWResource.Action);
			m_actionButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_actionButton.getAccessibleContext().setAccessibleName(VWResource.Action);
			m_actionButton.addFocusListener(new VWToolbarButtonFocusAdapter(m_actionButton));
			m_actionButton.setEnabled(true);
			m_actionButton.setRolloverEnabled(true);
			m_actionButton.setFocusable(true);
			m_actionButton.setBorderPainted(false);
			// Registers this toolbar for model changes so stateChanged can toggle the border on
			// rollover.
			m_actionButton.addChangeListener(this);
			add(m_actionButton);

			// View is built only in config mode; in designer mode m_viewButton stays null.
			if (m_nIntegratedApp == INTEGRATED_APP_CONFIG)
			{
				m_viewButton = new JButton(VWResource.View);
				m_viewButton.addActionListener(m_listener);
				m_viewButton.setActionCommand(VWResource.View);
				VWAccessibilityHelper.setAccessibility(m_viewButton, this, VWResource.View, VWResource.View);
				m_viewButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
				m_viewButton.getAccessibleContext().setAccessibleName(VWResource.View);
				m_viewButton.addFocusListener(new VWToolbarButtonFocusAdapter(m_viewButton));
				m_viewButton.setRolloverEnabled(true);
				m_viewButton.setBorderPainted(false);
				m_viewButton.addChangeListener(this);
				add(m_viewButton);
			}

			VWImageLoader.addToolbarSeparator(this);

			if (m_nIntegratedApp == INTEGRATED_APP_CONFIG)
			{
				// The image loader is given the image name and the command, and the command is
				// then set again on the button explicitly.
				m_logonButton = VWImageLoader.createToolBarButton("logon.gif", VWConfigActionCommand.ACMD_LOGON, false);
				m_logonButton.addActionListener(m_listener);
				m_logonButton.setActionCommand(VWConfigActionCommand.ACMD_LOGON);
				m_logonButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
				m_logonButton.getAccessibleContext().setAccessibleName(VWConfigActionCommand.ACMD_LOGON);
				m_logonButton.setEnabled(false);
				m_logonButton.setRolloverEnabled(true);
				m_logonButton.setFocusable(true);
				add(m_logonButton);

				m_logoffButton = VWImageLoader.createToolBarButton("logoff.gif", VWConfigActionCommand.ACMD_LOGOFF, false);
				m_logoffButton.addActionListener(m_listener);
				m_logoffButton.setActionCommand(VWConfigActionCommand.ACMD_LOGOFF);
				m_logoffButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
				m_logoffButton.setEnabled(false);
				m_logoffButton.setRolloverEnabled(true);
				add(m_logoffButton);

				VWImageLoader.addToolbarSeparator(this);
			}

			m_commitButton = VWImageLoader.createToolBarButton("save.gif", VWConfigActionCommand.ACMD_COMMIT, false);
			m_commitButton.addActionListener(m_listener);
			m_commitButton.setActionCommand(VWConfigActionCommand.ACMD_COMMIT);
			m_commitButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_commitButton.getAccessibleContext().setAccessibleName(VWConfigActionCommand.ACMD_COMMIT);
			m_commitButton.setEnabled(false);
			m_commitButton.setRolloverEnabled(true);
			add(m_commitButton);

			m_discardButton = VWImageLoader.createToolBarButton("cancel.gif", VWConfigActionCommand.ACMD_DISCARD, false);
			m_discardButton.addActionListener(m_listener);
			m_discardButton.setActionCommand(VWConfigActionCommand.ACMD_DISCARD);
			m_discardButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_discardButton.setEnabled(false);
			m_discardButton.setRolloverEnabled(true);
			add(m_discardButton);

			// Properties starts with a generic command; setToolBar replaces it with a
			// node-specific one whenever a node type in its second switch is selected.
			m_propertyButton = VWImageLoader.createToolBarButton("properties.gif", VWConfigActionCommand.ACMD_PROPERTIES, false);
			m_propertyButton.addActionListener(m_listener);
			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_PROPERTIES);
			m_propertyButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_propertyButton.getAccessibleContext().setAccessibleName(VWConfigActionCommand.ACMD_PROPERTIES);
			m_propertyButton.setEnabled(false);
			m_propertyButton.setRolloverEnabled(true);
			add(m_propertyButton);

			m_newButton = VWImageLoader.createToolBarButton("new.gif", VWConfigActionCommand.ACMD_NEW, false);
			m_newButton.addActionListener(m_listener);
			m_newButton.setActionCommand(VWConfigActionCommand.ACMD_NEW);
			m_newButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_newButton.getAccessibleContext().setAccessibleName(VWConfigActionCommand.ACMD_NEW);
			m_newButton.setEnabled(false);
			m_newButton.setRolloverEnabled(true);
			add(m_newButton);

			VWImageLoader.addToolbarSeparator(this);

			m_refreshButton = VWImageLoader.createToolBarButton("refresh.gif", VWConfigActionCommand.ACMD_REFRESH, false);
			m_refreshButton.addActionListener(m_listener);
			m_refreshButton.setActionCommand(VWConfigActionCommand.ACMD_REFRESH);
			m_refreshButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_refreshButton.getAccessibleContext().setAccessibleName(VWConfigActionCommand.ACMD_REFRESH);
			m_refreshButton.setEnabled(true);
			m_refreshButton.setRolloverEnabled(true);
			add(m_refreshButton);

			m_upButton = VWImageLoader.createToolBarButton("up.gif", VWConfigActionCommand.ACMD_UP, false);
			m_upButton.addActionListener(m_listener);
			m_upButton.setActionCommand(VWConfigActionCommand.ACMD_UP);
			m_upButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_upButton.getAccessibleContext().setAccessibleName(VWConfigActionCommand.ACMD_UP);
			m_upButton.setEnabled(true);
			m_upButton.setRolloverEnabled(true);
			add(m_upButton);

			VWImageLoader.addToolbarSeparator(this);

			m_helpButton = VWImageLoader.createToolBarButton("help.gif", VWConfigActionCommand.ACMD_HELP_TOPICS, false);
			m_helpButton.addActionListener(m_listener);
			m_helpButton.setActionCommand(VWConfigActionCommand.ACMD_HELP_TOPICS);
			m_helpButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_helpButton.getAccessibleContext().setAccessibleName(VWConfigActionCommand.ACMD_HELP_TOPICS);
			m_helpButton.setEnabled(true);
			m_helpButton.setRolloverEnabled(true);
			add(m_helpButton);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Runs in two passes over the node type. The first pass decides whether there are unsaved
	 * changes and sets Logon and Logoff; the second sets the command and state of Properties and
	 * New. Buttons are only enabled or disabled here, never added or removed.
	 */
	protected void setToolBar(VWConfigBaseNode bNode)
	{
		boolean bIsDirty = false;

		// if action button isn't disabled yet, set to enabled
		if (m_actionButton != null)
		{
			m_actionButton.setEnabled(true);
			m_actionButton.setRolloverEnabled(true);
		}

		// determine the dirty state and logon/logoff buttons from the node type
		switch (bNode.getType())
		{
		case VWConfigBaseNode.NODE_TYPE_ROOT:
			// In designer mode, root and service nodes turn Action back off. For example, with
			// mode 1 selecting the root enables Action above and disables it here.
			if (m_actionButton != null && m_nIntegratedApp != INTEGRATED_APP_CONFIG)
				m_actionButton.setEnabled(false);

			VWConfigRootNode rootNode = (VWConfigRootNode) bNode;

			bIsDirty = rootNode.isDirty();

			if (m_logonButton != null)
				m_logonButton.setEnabled(false);

			if (m_logoffButton != null)
				m_logoffButton.setEnabled(false);

			break;

		case VWConfigBaseNode.NODE_TYPE_REGION:
			VWConfigRegionNode regionNode = (VWConfigRegionNode) bNode;

			bIsDirty = regionNode.isDirty();
			break;

		case VWConfigBaseNode.NODE_TYPE_SYSTEM:
			if (m_actionButton != null && m_nIntegratedApp != INTEGRATED_APP_CONFIG)
				m_actionButton.setEnabled(false);

			VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode) bNode;

			bIsDirty = serviceNode.isDirty();

			if (m_logonButton != null)
				m_logonButton.setEnabled(false);

			if (m_logoffButton != null)
				m_logoffButton.setEnabled(false);

			break;

		// For queues, rosters, logs, application spaces and their folders, the user is treated as
		// logged on: Logon off, Logoff on.
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_ROSTER:
		case VWConfigBaseNode.NODE_TYPE_EVENTLOG:
		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_APPSPACE:
		case VWConfigBaseNode.NODE_TYPE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_ROSTER_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_LOG_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_APPSPACE_FOLDER:
			if (m_logonButton != null)
				m_logonButton.setEnabled(false);

			if (m_logoffButton != null)
			{
				m_logoffButton.setEnabled(true);
				m_logoffButton.setRolloverEnabled(true);
			}

			// the dirty state comes from the enclosing region node
			VWConfigRegionNode aRegionNode = (VWConfigRegionNode) bNode.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);

			if (aRegionNode != null)
				bIsDirty = aRegionNode.isDirty();

			break;

		// Any other node type leaves bIsDirty false, so Commit and Discard are disabled below.
		default:
			break;
		}

		// Rollover is switched on only when the buttons are enabled; disabling leaves the rollover
		// setting as it was.
		if (bIsDirty)
		{
			m_commitButton.setEnabled(true);
			m_commitButton.setRolloverEnabled(true);
			m_discardButton.setEnabled(true);
			m_discardButton.setRolloverEnabled(true);
		}
		else
		{
			m_commitButton.setEnabled(false);
			m_discardButton.setEnabled(false);
		}

		// set the property and new buttons from the node type
		switch (bNode.getType())
		{
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:
			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_QUEUE_PROPERTIES);
			m_propertyButton.setEnabled(true);
			m_propertyButton.setRolloverEnabled(true);
			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_QUEUE_PROPERTIES);
			m_propertyButton.setEnabled(true);
			m_propertyButton.setRolloverEnabled(true);
			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_ROSTER:
			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_ROSTER_PROPERTIES);
			m_propertyButton.setEnabled(true);
			m_propertyButton.setRolloverEnabled(true);
			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_EVENTLOG:
			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_EVENTLOG_PROPERTIES);
			m_propertyButton.setEnabled(true);
			m_propertyButton.setRolloverEnabled(true);
			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:
			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_COMPONENT_PROPERTIES);
			m_propertyButton.setEnabled(true);
			m_propertyButton.setRolloverEnabled(true);
			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_APPSPACE:
			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_APPSPACE_PROPERTIES);
			m_propertyButton.setEnabled(true);
			m_propertyButton.setRolloverEnabled(true);
			m_newButton.setEnabled(false);
			break;

		// The generic folder and the root offer neither properties nor creation, and their
		// commands are left unchanged.
		case VWConfigBaseNode.NODE_TYPE_FOLDER:
			m_propertyButton.setEnabled(false);
			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_ROOT:
			m_propertyButton.setEnabled(false);
			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_SYSTEM:
			VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode) bNode;

			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_SYSTEM_PROPERTIES);

			// if the VWService does not have at least one active region,
			// disable property
			if (serviceNode.activeRegionCount() > 0)
			{
				m_propertyButton.setEnabled(true);
				m_propertyButton.setRolloverEnabled(true);
			}
			else
			{
				m_propertyButton.setEnabled(false);
			}

			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_REGION:
			m_propertyButton.setActionCommand(VWConfigActionCommand.ACMD_REGION_PROPERTIES);

			VWConfigRegionNode regionNode = (VWConfigRegionNode) bNode;

			// if the region has a session, enable the property button when it is initialized
			if (regionNode.getSession() != null)
			{
				if (regionNode.isRegionInitialized())
					m_propertyButton.setEnabled(true);
				else
					m_propertyButton.setEnabled(false);

				m_propertyButton.setRolloverEnabled(true);

				if (m_logonButton != null)
					m_logonButton.setEnabled(false);

				if (m_logoffButton != null)
				{
					m_logoffButton.setEnabled(true);
					m_logoffButton.setRolloverEnabled(true);
				}
			}
			else
			{
				m_propertyButton.setEnabled(false);

				if (m_logonButton != null)
				{
					m_logonButton.setEnabled(true);
					m_logonButton.setRolloverEnabled(true);
				}

				if (m_logoffButton != null)
					m_logoffButton.setEnabled(false);
			}

			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER:
			m_newButton.setActionCommand(VWConfigActionCommand.ACMD_NEW_QUEUE);
			m_propertyButton.setEnabled(false);
			m_newButton.setEnabled(true);
			m_newButton.setRolloverEnabled(true);
			break;

		// The user queue folder gets the new-queue command, but New stays disabled, so that
		// command is never dispatched from here.
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE_FOLDER:
			m_newButton.setActionCommand(VWConfigActionCommand.ACMD_NEW_QUEUE);
			m_propertyButton.setEnabled(false);
			m_newButton.setEnabled(false);
			break;

		case VWConfigBaseNode.NODE_TYPE_ROSTER_FOLDER:
			m_newButton.setActionCommand(VWConfigActionCommand.ACMD_NEW_ROSTER);
			m_propertyButton.setEnabled(false);
			m_newButton.setEnabled(true);
			m_newButton.setRolloverEnabled(true);
			break;

		case VWConfigBaseNode.NODE_TYPE_LOG_FOLDER:
			m_newButton.setActionCommand(VWConfigActionCommand.ACMD_NEW_EVENTLOG);
			m_propertyButton.setEnabled(false);
			m_newButton.setEnabled(true);
			m_newButton.setRolloverEnabled(true);
			break;

		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE_FOLDER:
			m_newButton.setActionCommand(VWConfigActionCommand.ACMD_NEW_COMPONENT);
			m_propertyButton.setEnabled(false);
			m_newButton.setEnabled(true);
			m_newButton.setRolloverEnabled(true);
			break;

		case VWConfigBaseNode.NODE_TYPE_APPSPACE_FOLDER:
			m_newButton.setActionCommand(VWConfigActionCommand.ACMD_NEW_APPSPACE);
			m_propertyButton.setEnabled(false);
			m_newButton.setEnabled(true);
			m_newButton.setRolloverEnabled(true);
			break;

		default:
			break;
		}
	}
}

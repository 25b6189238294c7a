/*
 * A tabbed property panel for one data field node, with a General tab and a Cubes tab that both
 * read the node. Refresh reloads the tabs only while the node has no unsaved changes. Apply or OK
 * validates all tabs and then fires a property-changed event with code 1; Reset or Cancel reloads
 * the tabs and fires code 2. The chosen tab index is static, so every instance of this panel opens
 * on the tab last picked in any of them.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class defines the PADataFieldPropertyPanel Class
 * 
 */
public class PADataFieldPropertyPanel extends VWTaskPropertyPanel
{
	// the node
	PADataFieldNode						m_node = null;

	// tabbed pane
	VWTaskTabbedPane					m_tabbedPane = null;

	// subpanels
	PADataFieldGeneralPanel				m_generalPanel = null;
	PADataFieldCubesPanel				m_cubesPanel = null;

	// save last selected tab
	private static int					m_selectedTab = 0;

	/**
	 * Constructor
	 * 
	 * @param node
	 * @throws Exception
	 */
	public PADataFieldPropertyPanel(PADataFieldNode node) throws Exception
	{
		setDoubleBuffered(true);
		setLayout(new BorderLayout());

		// save the node
		m_node = node;

		// initialize the layout
		initLayout();

		// refresh the display
		refresh();
	}

	/**
	 * refresh
	 */
	public void refresh()
	{
		try
		{
			// A dirty node keeps the user's pending edits instead of having them overwritten by
			// stored values.
			if (!m_node.isDirty())
				resetProperties();
		}
		catch (Exception e)
		{
			VWTaskCore.getInstance().displayError(e);
		}
	}

	/**
	 * updateSelectedTab
	 */
	protected void updateSelectedTab()
	{
		// Uses the static index, so switching to another data field shows the same tab as before.
		m_tabbedPane.setSelectedIndex(m_selectedTab);
	}

	/**
	 * initLayout
	 */
	private void initLayout()
	{
		// the tabbed display panel will host the subpanels
		m_tabbedPane = new VWTaskTabbedPane();
		
		// instantiate the general panel
		m_generalPanel = new PADataFieldGeneralPanel(m_node);
		m_tabbedPane.addTab(VWResource.General, m_generalPanel);
		
		m_cubesPanel = new PADataFieldCubesPanel(m_node);
		m_tabbedPane.addTab(VWResource.Cubes, m_cubesPanel);

		// add the change listener
		m_tabbedPane.addChangeListener(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					// Writes the shared static index, not a per-panel value.
					m_selectedTab = m_tabbedPane.getSelectedIndex();
				}
			}
		);
		
		add(m_tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();
		Object source = event.getSource();

		try
		{
			if ((VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0) ||
			    (VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0))
			{
				// Validation runs first; if it throws, neither apply nor the event happens and the
				// error is displayed.
				validateProperties();

				applyProperties();
				// Code 1 marks an apply or OK, code 2 below marks a reset or cancel.
				taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
			}
			else if ((VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0) ||
				     (VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0))
			{
				resetProperties();
				taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
			}
			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
			{
				m_node.displayHelp();
			}
		}
		catch (Exception ex)
		{
			VWTaskCore.getInstance().displayError(ex);
		}
	}

	/*
	 * applyProperties
	 */
	public void applyProperties() throws Exception
	{
	}

	/*
	 * resetProperties
	 */
	public void resetProperties() throws Exception
	{
		// Both tabs reload, so Reset restores General and Cubes together.
		m_generalPanel.resetProperties();
		m_cubesPanel.resetProperties();
	}

	/*
	 * validateProperties
	 */
	private void validateProperties() throws Exception
	{
		m_tabbedPane.validateProperties();
	}
}

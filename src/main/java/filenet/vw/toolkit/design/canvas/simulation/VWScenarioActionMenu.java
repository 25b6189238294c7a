/*
 * Builds the scenario entries of a designer Action menu and sends their clicks, plus the toolbar's
 * validate request, to the scenario menu helper, each time with the canvas panel's current
 * property data. The constructor only fetches the helper and registers for toolbar actions. The
 * menu items exist only after initializeMenu, so actionPerformed matches clicks against fields
 * that stay null until then. Exceptions from the helper are logged, not rethrown, for menu and
 * toolbar paths alike.
 */
package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class VWScenarioActionMenu implements ActionListener, IVWToolbarActionListener
{
	/**
	 * The items are kept in fields so that actionPerformed can tell which one fired by comparing
	 * the event source against each of them.
	 */
	private JMenuItem m_validateScenarioItem = null;
	private JMenuItem m_launchScenarioItem = null;
	private JMenuItem m_copyScenarioItem = null;
	private JMenuItem m_removeScenarioItem = null;
	private JMenuItem m_saveScenarioToLocaItem = null;
	private JMenuItem m_saveScenarioToRepositoryItem = null;

	private VWScenarioCanvasPanel m_scenarioCanvasPanel = null;
	private VWScenarioMenuHelper m_scenarioMenuHelper = null;

	/**
	 * Constructor.
	 */
	public VWScenarioActionMenu(VWScenarioCanvasPanel canvasPanel)
	{
		m_scenarioCanvasPanel = canvasPanel;
		// The helper is read once from the designer core data and reused for every action.
		m_scenarioMenuHelper = m_scenarioCanvasPanel.getDesignerCoreData().getScenarioMenuHelper();

		// add self as toolbar action listener
		m_scenarioCanvasPanel.getPropertyData().getToolbarActionNotifier().addToolbarActionListener(this);
	}

	/**
	 * Release references.
	 */
	public void releaseReferences()
	{
		m_validateScenarioItem = null;
		m_launchScenarioItem = null;
		m_copyScenarioItem = null;
		m_removeScenarioItem = null;
		m_saveScenarioToLocaItem = null;
		m_saveScenarioToRepositoryItem = null;

		m_scenarioCanvasPanel = null;
		m_scenarioMenuHelper = null;	
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// The property data is read fresh on each click, so actions apply to whatever the
			// canvas panel currently holds.
			VWSIMPropertyData propertyData = m_scenarioCanvasPanel.getPropertyData();
			
			// The checks run in order and the first match wins, and a source that matches no item
			// does nothing. Remove passes only the scenario name, while the other actions pass the
			// whole property data.
			if(event.getSource().equals(m_validateScenarioItem))
				m_scenarioMenuHelper.validateScenario(propertyData);
			else if(event.getSource().equals(m_launchScenarioItem))
				m_scenarioMenuHelper.launchScenario(propertyData);
			else if(event.getSource().equals(m_copyScenarioItem))
				m_scenarioMenuHelper.copyScenario(propertyData);
			else if(event.getSource().equals(m_removeScenarioItem))
				m_scenarioMenuHelper.removeScenario(propertyData.getScenarioDefinition().getName());
			else if(event.getSource().equals(m_saveScenarioToLocaItem))
				m_scenarioMenuHelper.saveScenarioToLocal(propertyData);
			else if(event.getSource().equals(m_saveScenarioToRepositoryItem))
				m_scenarioMenuHelper.performFileNETAddNewItemAction(propertyData);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	@Override
	public void toolbarActionPerformed(VWToolbarActionEvent event)
	{
		// Only 652 is handled, and every other toolbar ID is ignored.
		switch(event.getID())
		{
			// validate request from the toolbar
			case 652:
				performValidateSelectedItemAction();
				break;
		}
	}
	
	/**
	 * Initialize the action menu.
	 */
	protected void initializeMenu(JMenu menu)
	{
		// Each call creates fresh items and overwrites these fields, so actionPerformed recognises
		// only the items from the latest call. Items are appended to the given menu, which is not
		// cleared here.
		m_validateScenarioItem = new JMenuItem(VWResource.s_menuValidateScenario_withHK);
		if (m_validateScenarioItem != null)
		{
			m_validateScenarioItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuValidateScenarioNMonic));
			m_validateScenarioItem.addActionListener(this);
			menu.add(m_validateScenarioItem);
		}
		
		m_launchScenarioItem = new JMenuItem(VWResource.s_menuLaunchScenario_withHK);
		if (m_launchScenarioItem != null)
		{
			m_launchScenarioItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuLaunchScenarioNMonic));
			m_launchScenarioItem.addActionListener(this);
			menu.add(m_launchScenarioItem);
		}
		
		// add separator
		menu.addSeparator();

		m_copyScenarioItem = new JMenuItem(VWResource.s_menuCopyScenario_withHK);
		if (m_copyScenarioItem != null)
		{
			m_copyScenarioItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuCopyScenarioNMonic));
			m_copyScenarioItem.addActionListener(this);
			menu.add(m_copyScenarioItem);
		}
		
		m_removeScenarioItem = new JMenuItem(VWResource.s_menuRemoveScenario_withHK);
		if (m_removeScenarioItem != null)
		{
			m_removeScenarioItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuRemoveScenarioNMonic));
			m_removeScenarioItem.addActionListener(this);
			menu.add(m_removeScenarioItem);
		}
		
		// add separator
		menu.addSeparator();

		// The two save items sit after the second separator and split local-file saves from
		// repository saves.
		m_saveScenarioToLocaItem = new JMenuItem(VWResource.s_menuSaveScenarioToLocalFile_withHK);
		if (m_saveScenarioToLocaItem != null)
		{
			m_saveScenarioToLocaItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSaveScenarioToLocalFileNMonic));
			m_saveScenarioToLocaItem.addActionListener(this);
			menu.add(m_saveScenarioToLocaItem);
		}
		
		m_saveScenarioToRepositoryItem = new JMenuItem(VWResource.s_menuSaveScenarioToRepository_withHK);
		if (m_saveScenarioToRepositoryItem != null)
		{
			m_saveScenarioToRepositoryItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSaveScenarioToRepositoryNMonic));
			m_saveScenarioToRepositoryItem.addActionListener(this);
			menu.add(m_saveScenarioToRepositoryItem);
		}
	}

	/**
	 * Perform the validate selected node action.
	 */
	private void performValidateSelectedItemAction()
	{
		try
		{
			// Validation can take time, so a wait cursor is shown, and the finally block restores
			// the default cursor even when validation throws.
			m_scenarioCanvasPanel.displayWaitCursor();
			
			VWSIMPropertyData propertyData = m_scenarioCanvasPanel.getPropertyData();
			m_scenarioMenuHelper.validateScenario(propertyData);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		finally
		{
			m_scenarioCanvasPanel.restoreDefaultCursor();
		}
	}				
}

/*
 * Shows a Scenarios submenu with one item for each scenario property data the helper returns, and
 * clicking an item asks the helper to show that scenario's properties. reinitialize rebuilds the
 * items from scratch on each call. findScenarioMenuItem finds an item by scenario name among the
 * current menu components.
 */
package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;

class VWScenarioCollectionMenu extends JMenu implements ActionListener
{
	private VWScenarioMenuHelper m_scenarioMenuHelper = null;
	
	public VWScenarioCollectionMenu(VWScenarioMenuHelper scenarioMenuHelper)
	{
		super(VWResource.s_menuScenarios_withHK);
		setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuScenariosNMonic));
		m_scenarioMenuHelper = scenarioMenuHelper;
		// The menu is filled as soon as it is built, so it reflects the helper's data at that
		// moment.
		reinitialize();
	}
	
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Only scenario items are handled; clicks from any other source are ignored.
			if (event.getSource() instanceof VWScenarioMenuItem)
			{
				VWScenarioMenuItem menuItem = (VWScenarioMenuItem)event.getSource();
				m_scenarioMenuHelper.displayScenarioProperties(menuItem.getPropertyData());
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}		
	}

	protected void reinitialize()
	{
		try
		{
			// Clearing first stops repeated calls from adding duplicate items.
			removeAll();
			
			// scan the collection for all the entries
			VWSIMPropertyData[] dataItems = m_scenarioMenuHelper.getScenarioDataItems();
			if (dataItems != null)
			{
				for (int nIndex=0; nIndex < dataItems.length; nIndex++)
				{
					// create the menu item
					VWScenarioMenuItem menuItem = new VWScenarioMenuItem(dataItems[nIndex]);
					menuItem.addActionListener(this);
					add(menuItem);
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Returns the first scenario item whose definition name compares equal to the argument. It
	 * returns null when none match, and also when an exception is logged. Components that are not
	 * scenario items are skipped.
	 */
	protected VWScenarioMenuItem findScenarioMenuItem(String scenarioName)
	{
		try
		{
			Component[] components = getMenuComponents();
			for (int nIndex=0; nIndex < components.length; nIndex++)
			{
				if (components[nIndex] != null && (components[nIndex] instanceof VWScenarioMenuItem))
				{
					VWScenarioMenuItem scenarioMenuItem = (VWScenarioMenuItem)components[nIndex];
					VWScenarioDefinition tmpScenarioDef = scenarioMenuItem.getPropertyData().getScenarioDefinition();
					if (VWStringUtils.compare(scenarioName, tmpScenarioDef.getName()) == 0)
						return scenarioMenuItem;
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		
		return null;
	}
}

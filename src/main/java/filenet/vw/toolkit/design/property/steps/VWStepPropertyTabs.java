/*
 * Base for tabbed step property editors: the m_*Tab fields hold IVWPropertyTab panels, and
 * init(data, mask) adds the tabs whose bits are set in the mask. Each add method skips a null
 * field, so the tabs have to be assigned before init runs. displayHelpPage finds the selected tab
 * by its title and calls a help hook, and each hook is empty here. releaseReferences releases and
 * drops every tab that was set.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class VWStepPropertyTabs extends JTabbedPane implements IVWStepPropertiesPanel
{
	/**
	 * Each flag is a distinct power of two so flags combine with OR; e.g. GENERAL | ROUTING |
	 * RULES = 1 + 32 + 64 = 97 adds the general, routing and rules tabs.
	 */
	protected static int GENERAL = 1;
	protected static int DEADLINE = 2;
	protected static int PARAMETERS = 4;
	protected static int ASSIGNMENTS = 8;
	protected static int ATTRIBUTES = 16;
	protected static int ROUTING = 32;
	protected static int RULES = 64;
	protected static int SIMULATION = 128;

	/**
	 * Each tab must also be a JPanel, since the add methods cast it to JPanel before adding it.
	 */
	protected IVWPropertyTab m_generalTab = null;
	protected IVWPropertyTab m_deadlineTab = null;
	protected IVWPropertyTab m_parametersTab = null;
	protected IVWPropertyTab m_assignmentsTab = null;
	protected IVWPropertyTab m_attributesTab = null;
	protected IVWPropertyTab m_routingTab = null;
	protected IVWPropertyTab m_rulesTab = null;
	protected IVWPropertyTab m_simulationTab = null;

	protected VWAuthPropertyData m_authPropertyData = null;

	/**
	 * Sets the shared data before adding tabs, because each add method passes it to the tab's
	 * init. Exceptions are logged, not rethrown.
	 */
	public void init(VWAuthPropertyData authPropertyData, int tabs)
	{
		try
		{
			m_authPropertyData = authPropertyData;
			setTabPlacement(JTabbedPane.TOP);

			addPropertyTabs(tabs);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void displayHelpPage()
	{
		// Matching is by displayed title, so only tabs titled with one of these resource strings
		// reach a help hook.
		String tabTitle = getTitleAt(getSelectedIndex());

		if (VWStringUtils.compare(tabTitle, VWResource.s_generalTabStr) == 0)
			displayGeneralHelpPage();

		else if (VWStringUtils.compare(tabTitle, VWResource.s_deadlineTabStr) == 0)
			displayDeadlineHelpPage();

		else if (VWStringUtils.compare(tabTitle, VWResource.s_parametersTabStr) == 0)
			displayParameterHelpPage();

		else if (VWStringUtils.compare(tabTitle, VWResource.s_assignmentsTabStr) == 0)
			displayAssignmentHelpPage();

		else if (VWStringUtils.compare(tabTitle, VWResource.s_attributes) == 0)
			displayAttributesHelpPage();

		else if (VWStringUtils.compare(tabTitle, VWResource.s_routingTabStr) == 0)
			displayRoutingHelpPage();

		else if (VWStringUtils.compare(tabTitle, VWResource.s_rules) == 0)
			displayRuleHelpPage();

		else if (VWStringUtils.compare(tabTitle, VWResource.s_simulation) == 0)
			displaySimulationHelpPage();
	}

	/**
	 * Each non-null tab is released and its field nulled; a tab that was never set is skipped.
	 */
	public void releaseReferences()
	{
		if (m_generalTab != null)
		{
			m_generalTab.releaseReferences();
			m_generalTab = null;
		}

		if (m_deadlineTab != null)
		{
			m_deadlineTab.releaseReferences();
			m_deadlineTab = null;
		}

		if (m_parametersTab != null)
		{
			m_parametersTab.releaseReferences();
			m_parametersTab = null;
		}

		if (m_assignmentsTab != null)
		{
			m_assignmentsTab.releaseReferences();
			m_assignmentsTab = null;
		}

		if (m_attributesTab != null)
		{
			m_attributesTab.releaseReferences();
			m_attributesTab = null;
		}

		if (m_routingTab != null)
		{
			m_routingTab.releaseReferences();
			m_routingTab = null;
		}

		if (m_rulesTab != null)
		{
			m_rulesTab.releaseReferences();
			m_rulesTab = null;
		}

		if (m_simulationTab != null)
		{
			m_simulationTab.releaseReferences();
			m_simulationTab = null;
		}
	}

	/**
	 * Each add method follows this pattern: skip a null field, init the tab with the shared data,
	 * then add it under its resource title, the same title displayHelpPage later matches.
	 */
	protected void addGeneralTab()
	{
		try
		{
			if (m_generalTab != null)
			{
				m_generalTab.init(m_authPropertyData);
				addTab(VWResource.s_generalTabStr, (JPanel) m_generalTab);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	protected void addDeadlineTab()
	{
		try
		{
			if (m_deadlineTab != null)
			{
				m_deadlineTab.init(m_authPropertyData);
				addTab(VWResource.s_deadlineTabStr, (JPanel) m_deadlineTab);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	protected void addParametersTab()
	{
		try
		{
			if (m_parametersTab != null)
			{
				m_parametersTab.init(m_authPropertyData);
				addTab(VWResource.s_parametersTabStr, (JPanel) m_parametersTab);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	protected void addAssignmentsTab()
	{
		try
		{
			if (m_assignmentsTab != null)
			{
				m_assignmentsTab.init(m_authPropertyData);
				addTab(VWResource.s_assignmentsTabStr, (JPanel) m_assignmentsTab);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	protected void addAttributesTab()
	{
		try
		{
			if (m_attributesTab != null)
			{
				m_attributesTab.init(m_authPropertyData);
				// The attributes tab uses s_attributes as its title, matching the comparison in
				// displayHelpPage.
				addTab(VWResource.s_attributes, (JPanel) m_attributesTab);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	protected void addRoutingTab()
	{
		try
		{
			if (m_routingTab != null)
			{
				m_routingTab.init(m_authPropertyData);
				addTab(VWResource.s_routingTabStr, (JPanel) m_routingTab);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	protected void addRulesTab()
	{
		try
		{
			if (m_rulesTab != null)
			{
				m_rulesTab.init(m_authPropertyData);
				addTab(VWResource.s_rules, (JPanel) m_rulesTab);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	protected void addSimulationTab()
	{
		try
		{
			if (m_simulationTab != null)
			{
				m_simulationTab.init(m_authPropertyData);
				addTab(VWResource.s_simulation, (JPanel) m_simulationTab);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * These help hooks do nothing here; a subclass that offers help for a tab overrides the
	 * matching one.
	 */
	protected void displayGeneralHelpPage()
	{
	}

	protected void displayDeadlineHelpPage()
	{
	}

	protected void displayParameterHelpPage()
	{
	}

	protected void displayAssignmentHelpPage()
	{
	}

	protected void displayAttributesHelpPage()
	{
	}

	protected void displayRoutingHelpPage()
	{
	}

	protected void displayRuleHelpPage()
	{
	}

	protected void displaySimulationHelpPage()
	{
	}

	/**
	 * Tabs are added in this fixed order whatever the bit order, so the mask picks which tabs
	 * appear but not their sequence; a mask of 0 adds none.
	 */
	private void addPropertyTabs(int nTabs)
	{
		if ((nTabs & GENERAL) != 0)
			addGeneralTab();
		if ((nTabs & DEADLINE) != 0)
			addDeadlineTab();
		if ((nTabs & PARAMETERS) != 0)
			addParametersTab();
		if ((nTabs & ASSIGNMENTS) != 0)
			addAssignmentsTab();
		if ((nTabs & ATTRIBUTES) != 0)
			addAttributesTab();
		if ((nTabs & ROUTING) != 0)
			addRoutingTab();
		if ((nTabs & RULES) != 0)
			addRulesTab();
		if ((nTabs & SIMULATION) != 0)
			addSimulationTab();
	}
}

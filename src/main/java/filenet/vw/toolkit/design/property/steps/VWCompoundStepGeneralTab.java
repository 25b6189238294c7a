/*
 * Shows the General tab for one family of compound steps. init picks the content panel by the
 * family of the step type the tab was built for, then listens to the selection notifier.
 * itemStateChanged passes each selected step of that family to the content panel.
 * releaseReferences unregisters the tab and drops both panels.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWStepUtils;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The General tab of a submap, system or component step (a compound step): for a submap step
 * the map its call instruction calls (map selection panel), for the others the step's functions
 * (instructions) with their parameters (functions selection panel). It follows the selection of
 * steps of its kind.
 */
class VWCompoundStepGeneralTab extends JPanel implements IVWPropertyTab, ItemListener
{
	private int m_nStepType = -1;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWMapSelectionPanel m_mapSelectionPanel = null;
	private VWFunctionsSelectionPanel m_functionsPanel = null;

	VWCompoundStepGeneralTab(int nStepType)
	{
		m_nStepType = nStepType;
	}

	public void init(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The family of type 9 gets the map selection panel and every other family gets the
		// functions panel, so exactly one of the two fields is set.
		if (VWStepRoutingTab.family(m_nStepType) == VWStepRoutingTab.family(9))
		{
			m_mapSelectionPanel = new VWMapSelectionPanel(authPropertyData);
			add(m_mapSelectionPanel, BorderLayout.NORTH);
		}
		else
		{
			m_functionsPanel = new VWFunctionsSelectionPanel();
			m_functionsPanel.init(authPropertyData, null);
			add(m_functionsPanel, BorderLayout.CENTER);
		}
		m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
	}

	public void releaseReferences()
	{
		if (m_authPropertyData != null)
			m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
		if (m_mapSelectionPanel != null)
			m_mapSelectionPanel.releaseReferences();
		// Hides the functions panel's parameters dialog before the panel is dropped.
		if (m_functionsPanel != null)
			m_functionsPanel.showParametersDialog(false);
		m_authPropertyData = null;
		m_mapSelectionPanel = null;
		m_functionsPanel = null;
		removeAll();
	}

	public void itemStateChanged(ItemEvent event)
	{
		// Items that are not compound steps, and steps of another family, are ignored, so several
		// such tabs can share the one notifier.
		if (!(event.getItem() instanceof VWCompoundStepDefinition)
				|| VWStepRoutingTab.family(VWStepUtils.getStepType((VWMapNode) event.getItem())) != VWStepRoutingTab.family(m_nStepType))
			return;
		// When a step of this family is deselected, the functions panel's parameters dialog is
		// hidden and nothing new is shown.
		if (event.getStateChange() != ItemEvent.SELECTED)
		{
			if (m_functionsPanel != null)
				m_functionsPanel.showParametersDialog(false);
			return;
		}
		VWCompoundStepDefinition step = (VWCompoundStepDefinition) event.getItem();
		try
		{
			if (m_functionsPanel != null)
				m_functionsPanel.setSelectedStep(m_authPropertyData, step);
			else
			{
				// the submap's call instruction (action 5)
				VWInstructionDefinition[] instructions = step.getInstructions();
				VWInstructionDefinition call = null;
				// The loop stops at the first call instruction; when the step has none, null is
				// handed to the map selection panel.
				for (int i = 0; instructions != null && i < instructions.length && call == null; i++)
					if (instructions[i].getAction() == 5)
						call = instructions[i];
				m_mapSelectionPanel.setInstructionDefinition(call);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}

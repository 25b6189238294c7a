/*
 * Wizard dialog that imports a Visio document into Designer workflows. addPanels builds one
 * VWWizardHelper and hands it to four panels, file selection, page selection, mapping selection
 * and import summary, so they share parsed document and mapping state. After the wizard runs,
 * callers read the created workflows and the rename flag back through the helper.
 */
package filenet.vw.toolkit.design.visio;

import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.design.visio.images.VWImageLoader;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;
import filenet.vw.toolkit.utils.dialog.wizard.VWBaseWizardDialog;

import java.awt.Component;

public class VWVisioImportWizardDialog extends VWBaseWizardDialog 
{
	private VWDesignerCoreData m_designerCoreData = null;	
	private VWWizardHelper  m_wizardHelper = null;	
	
	public VWVisioImportWizardDialog(VWDesignerCoreData designerCoreData)
	{
		super(designerCoreData.getParentFrame());
		m_designerCoreData = designerCoreData;
		initialize(VWImageLoader.createImageIcon("visioImport32.gif"));
	}

	/**
	 * Relies on m_wizardHelper, which exists only after addPanels has run.
	 */
	public boolean getShouldRenameNewWorkflows()
	{
		return m_wizardHelper.getShouldRenameNewWorkflows();		
	}
	
	public VWWorkflowCollectionDefinition getNewWorkflows()
	{
		return m_wizardHelper.getNewWorkflows();		
	}	
	
	/**
	 * Panels go into m_panelList in this order, and that order is the page sequence; the array
	 * size of 4 matches the four panels added. Each panel is also added to m_mainPanel under its
	 * unique identifier.
	 */
	protected void addPanels() 
	{			
		m_wizardHelper = new VWWizardHelper(this, m_designerCoreData);

		int nPanelIndex = 0;

		m_panelList = new IVWWizardPanel[4];
		
		IVWWizardPanel panel = new VWFileSelectionPanel(this, m_wizardHelper);
		m_mainPanel.add((Component)panel, panel.getUniqueIdentifier());
		m_panelList[nPanelIndex++]= panel;

		panel = new VWPageSelectionPanel(m_wizardHelper);
		m_mainPanel.add((Component)panel, panel.getUniqueIdentifier());
		m_panelList[nPanelIndex++]= panel;

		panel = new VWMappingSelectionPanel(m_wizardHelper);
		m_mainPanel.add((Component)panel, panel.getUniqueIdentifier());
		m_panelList[nPanelIndex++]= panel;
		
		panel = new VWImportSummaryPanel(m_wizardHelper);
		m_mainPanel.add((Component)panel, panel.getUniqueIdentifier());
		m_panelList[nPanelIndex++]= panel;
	}

	 

	protected String getDialogDimensionString() 
	{
		return VWResource.s_visioImportDialogDim;
	}

	protected String getDialogTitle()
	{
		return VWResource.s_visioImportDialogTitle;
    }

	protected String getHelpPage() 
	{				
		String HELP_PAGE = "designer/visioimportwizard.htm#";
		return HELP_PAGE;
	}
	
	/* Used to override the function in the base class. */
	protected boolean performFinishAction() 
	{
		// Finishing does no extra work here; the results are read later through getNewWorkflows
		// and getShouldRenameNewWorkflows.
		return true;
	}  

}

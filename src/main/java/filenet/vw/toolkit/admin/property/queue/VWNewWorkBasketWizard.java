/*
 * Builds a four-page wizard for a new work basket: a general page given queue definitions from the
 * data dictionary, then column, filter and queue-query pages. addPanels fills the inherited page
 * array and main panel in that order. setWorkBasketDefinition stores the basket and, like
 * setQueueDefinition, forwards its argument to whichever of the three later pages exist.
 * getWorkBasketDefinition returns the last basket stored.
 */
package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;
import filenet.vw.toolkit.utils.dialog.wizard.VWBaseWizardDialog;

import java.awt.Component;

/**
 * The three page fields stay null until addPanels runs; the setters skip any that are null.
 */
public class VWNewWorkBasketWizard extends VWBaseWizardDialog {
	// //////////////////////////////////////////////////////////////////////////////
	// Member variables
	// //////////////////////////////////////////////////////////////////////////////
	private VWSessionInfo m_sessionInfo = null;
	/**
	 * Queried once in addPanels for the queue list shown on the general page.
	 */
	private VWDataDictionary m_dataDictionary = null;

	/**
	 * Holds the basket last passed to setWorkBasketDefinition, or null before any call.
	 */
	private VWWorkBasketDefinition m_workBasketDef = null;
	
	private VWWorkBasketColumnPanel m_workBasketColumnPanel = null;
	private VWWorkBasketQueueQueryPanel m_workBasketQueueQueryPanel = null;
	private VWWorkBasketFilterPanel m_workBasketFilterPanel = null;
	
	// //////////////////////////////////////////////////////////////////////////////
	// Constructors and destrutors
	// //////////////////////////////////////////////////////////////////////////////
	public VWNewWorkBasketWizard(VWSessionInfo sessionInfo, VWDataDictionary dataDictionary) {
		// The parent frame comes from the session info, so sessionInfo must not be null.
		super(sessionInfo.getParentFrame());

		m_sessionInfo = sessionInfo;
		m_dataDictionary = dataDictionary;

		initialize(VWImageLoader.createImageIcon("workBasketWizard32.gif"));
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Public methods
	// //////////////////////////////////////////////////////////////////////////////
	public VWWorkBasketDefinition getWorkBasketDefinition() {
		return m_workBasketDef;
	}

	/**
	 * Only the session reference is cleared here before the base class releases its own resources.
	 */
	public void releaseResources() {
		m_sessionInfo = null;
		super.releaseResources();
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Protected methods
	// //////////////////////////////////////////////////////////////////////////////
	protected void addPanels() {
		// //////////////////////////////////////////////////////////////////////////
		// First, add the "general" page.
		// //////////////////////////////////////////////////////////////////////////
		m_panelList = new IVWWizardPanel[4];
		// The index advances once per page, ending at 4, the array's length; the order of the adds
		// is the page order.
		int nPanelIndex = 0;

		// queue type mask passed to the data dictionary
		int nTypes = 3;
		// The mask is passed to the data dictionary as it stands.
		VWQueueDefinition[] queueDefs = m_dataDictionary.getQueueDefinitions(nTypes);

		// The general page gets this wizard along with the queue list.
		IVWWizardPanel panel = new VWWorkBasketGeneralWizardPanel(this, queueDefs);
		m_mainPanel.add((Component) panel, panel.getUniqueIdentifier());
		m_panelList[nPanelIndex++] = panel;

		m_workBasketColumnPanel = new VWWorkBasketColumnPanel(m_sessionInfo, true);
		m_mainPanel.add(m_workBasketColumnPanel, m_workBasketColumnPanel.getUniqueIdentifier());
		m_panelList[nPanelIndex++] = m_workBasketColumnPanel;
		
		m_workBasketFilterPanel = new VWWorkBasketFilterPanel(m_sessionInfo);
		m_mainPanel.add(m_workBasketFilterPanel, m_workBasketFilterPanel.getUniqueIdentifier());
		m_panelList[nPanelIndex++] = m_workBasketFilterPanel;
		
		m_workBasketQueueQueryPanel = new VWWorkBasketQueueQueryPanel(m_sessionInfo, true);
		m_mainPanel.add(m_workBasketQueueQueryPanel, m_workBasketQueueQueryPanel.getUniqueIdentifier());
		m_panelList[nPanelIndex++] = m_workBasketQueueQueryPanel;
	}

	protected String getDialogDimensionString() {
		return VWResource.WorkBasketWizardDim;
	}

	protected String getDialogTitle() {
		return VWResource.WorkBasketWizardTitle;
	}

	protected String getHelpPage() {
		return "config/newworkbasketwizard.htm#";
	}

	/**
	 * Finishing does no extra work and always succeeds; the result is read through
	 * getWorkBasketDefinition.
	 */
	protected boolean performFinishAction() {
		return true;
	}

	protected void setWorkBasketDefinition(VWWorkBasketDefinition workBasketDef) {
		// The basket is stored first, so an exception from one page, which is logged, still leaves
		// it set but skips the pages after it.
		try {
			m_workBasketDef = workBasketDef;
			
			if (m_workBasketColumnPanel != null) {
				m_workBasketColumnPanel.setWorkBasketDefinition(workBasketDef);
			}

			if (m_workBasketQueueQueryPanel != null) {
				m_workBasketQueueQueryPanel.setWorkBasketDefinition(workBasketDef);
			}

			if (m_workBasketFilterPanel != null) {
				m_workBasketFilterPanel.setWorkBasketDefinition(workBasketDef);
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	protected void setQueueDefinition(VWQueueDefinition queueDef) {
		// The queue definition is only forwarded, not kept; an exception stops forwarding to the
		// remaining pages.
		try {
			if (m_workBasketColumnPanel != null) {
				m_workBasketColumnPanel.setQueueDefinition(queueDef);
			}

			if (m_workBasketQueueQueryPanel != null) {
				m_workBasketQueueQueryPanel.setQueueDefinition(queueDef);
			}

			if (m_workBasketFilterPanel != null) {
				m_workBasketFilterPanel.setQueueDefinition(queueDef);
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}

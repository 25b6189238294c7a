/*
 * Builds the workflow property editor as a tabbed pane of sub-panels, each initialised with the
 * same VWAuthPropertyData, and lets callers select or query tabs by the TAB_ constants. init must
 * run first; until then every panel field is null and the other methods do nothing or return -1.
 * The submaps and milestones tabs exist only with full BPM functionality. The Web Services tab is
 * added only when P8 functionality is also on, and it is a nested tabbed pane of four sub-tabs.
 * Switching main tabs commits pending cell edits in the sub-panels through stopEditing, and
 * releaseReferences passes cleanup on to two of the panels.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VWWorkflowPropPanel extends JPanel implements ChangeListener
{
    /**
     * Main tab codes equal the order in which init adds the tabs, so they are valid JTabbedPane
     * indexes only when that tab was built; codes 5 to 7 depend on the BPM flags.
     */
    public static final int TAB_GENERAL = 0;
    public static final int TAB_ADVANCED = 1;
    public static final int TAB_DATA_FIELDS = 2;
    public static final int TAB_ATTACHMENTS = 3;
    public static final int TAB_WFL_GROUPS = 4;
    public static final int TAB_SUBMAPS = 5;
    public static final int TAB_MILESTONES = 6;
    public static final int TAB_WEB_SERVICES = 7;

    /**
     * Web Services sub-tab codes are this offset plus the nested pane index, kept above the main
     * tab range so one int can name either kind; e.g. TAB_WS_XML_SCHEMA 23 minus 21 is nested
     * index 2.
     */
    private static final int WS_TAB_OFFSET = 21;
    public static final int TAB_WS_GENERAL = 21;
    public static final int TAB_WS_PARTNER_LINKS = 22;
    public static final int TAB_WS_XML_SCHEMA = 23;
    public static final int TAB_WS_XML_DATA_FIELDS = 24;

    //------------------------------------------------------------------
    // VWWorkflowPropPanel - Data Members
    //------------------------------------------------------------------
    private JTabbedPane m_tabbedPane = null;
    private VWGeneralPanel m_generalPanel = null;
    private VWAdvancedTabPanel m_advancedPanel = null;
    private VWFieldPanel m_fieldPanel = null;
    private VWAttachmentPanel m_attachmentPanel = null;
    private VWWorkflowGroupPanel m_workflowGroupPanel = null;
	private VWMapPanel m_submapPanel = null;
    private VWMilestonesTabPanel m_milestonesPanel = null;
    /**
     * Nested pane shown inside the Web Services tab; it stays null when that tab is not built, and
     * getCurrentTabIndex and showTab then skip sub-tab handling.
     */
    private JTabbedPane m_wsTabbedPane = null;
    private VWWSGeneralTabPanel m_wsGeneralPanel = null;
    private VWPartnerLinksPanel m_partnerLinksPanel = null;
    private VWXMLSchemaPanel m_xmlSchemaPanel = null;
    private VWXMLDataFieldPanel m_xmlDataFieldPanel = null;

    //------------------------------------------------------------------
    // VWWorkflowPropPanel Implementation
    //------------------------------------------------------------------

	//------------------------ construction -----------------------------
	public VWWorkflowPropPanel() {}

	//----------------------- initialization ----------------------------
	public void init(JDialog parentDialog, VWAuthPropertyData authPropertyData)
	{
        // Any exception stops construction part way and is only logged, leaving the later panels
        // null; the null checks in the other methods tolerate a partly built panel.
        try
        {
    		// create tabbed pane to hold main maps rep property tab panels
    		m_tabbedPane = new JTabbedPane();
    		m_tabbedPane.setTabPlacement(JTabbedPane.TOP);

    		// create the various tab panel pages
    		m_generalPanel = new VWGeneralPanel(parentDialog);
    		m_generalPanel.init(authPropertyData);
    		m_tabbedPane.addTab(VWResource.s_generalTabStr, m_generalPanel);

    		m_advancedPanel = new VWAdvancedTabPanel();
    		m_advancedPanel.init(authPropertyData);
    		m_tabbedPane.addTab(VWResource.s_advancedTabStr, m_advancedPanel);

    		m_fieldPanel = new VWFieldPanel();
    		m_fieldPanel.init(authPropertyData);
    		m_tabbedPane.addTab(VWResource.s_fieldsStr, m_fieldPanel);

    		m_attachmentPanel = new VWAttachmentPanel();
    		m_attachmentPanel.init(authPropertyData);
    		m_tabbedPane.addTab(VWResource.s_attachmentsStr, m_attachmentPanel);

    		m_workflowGroupPanel = new VWWorkflowGroupPanel();
    		m_workflowGroupPanel.init(authPropertyData);
    		m_tabbedPane.addTab(VWResource.s_workflowGroupsStr, m_workflowGroupPanel);

            // Add full BPM tabs
            if (authPropertyData.getSessionInfo().getDisplayFullBPMFunctionality())
            {
        		m_submapPanel = new VWMapPanel();
        		m_submapPanel.init(authPropertyData);
        		m_tabbedPane.addTab(VWResource.s_maps, m_submapPanel);

        		m_milestonesPanel = new VWMilestonesTabPanel();
        		m_milestonesPanel.init(authPropertyData);
        		m_tabbedPane.addTab(VWResource.s_milestonesStr, m_milestonesPanel);

                // Add Web Services tab, which has embedded tabs of its own
		        // using a nested JPanel containing a JTabbedPane
                if (authPropertyData.getSessionInfo().getDisplayP8BPMFunctionality())
                {
                    JPanel wsPanel = new JPanel(new BorderLayout(6, 6));

                    // Create embedded JTabbedPane for Web Services tab
                    m_wsTabbedPane = new JTabbedPane();

                    // Add the general tab
                    m_wsGeneralPanel = new VWWSGeneralTabPanel();
                    m_wsGeneralPanel.init(authPropertyData);
                    m_wsTabbedPane.addTab(VWResource.s_generalTabStr, m_wsGeneralPanel);

                    // Add the partner links sub-tab
                    m_partnerLinksPanel = new VWPartnerLinksPanel();
                    m_partnerLinksPanel.init(parentDialog, authPropertyData);
                    m_wsTabbedPane.addTab(VWResource.s_partnerLinks, m_partnerLinksPanel);

                    // Add the XML Schema sub-tab
                    m_xmlSchemaPanel = new VWXMLSchemaPanel();
                    m_xmlSchemaPanel.init(authPropertyData);
                    m_wsTabbedPane.addTab(VWResource.s_xmlSchema, m_xmlSchemaPanel);

                    // Add the XML Data Fields sub-tab
                    m_xmlDataFieldPanel = new VWXMLDataFieldPanel();
                    m_xmlDataFieldPanel.init(authPropertyData);
                    m_wsTabbedPane.addTab(VWResource.s_xmlDataFields, m_xmlDataFieldPanel);

                    // Assemble final Web Services sub-tab panel
                    wsPanel.add(m_wsTabbedPane, BorderLayout.CENTER);
 				
                    // Finally, add this all to the main tabbed pane
            		m_tabbedPane.addTab(VWResource.s_webServicesStr, wsPanel);
                }
            }

            // assemble final panel
    		setLayout(new BorderLayout());
    		add(m_tabbedPane, BorderLayout.CENTER);
    		// The change listener is added after this selection, so selecting the first tab during
    		// init does not trigger stopEditing.
    		m_tabbedPane.setSelectedIndex(0);
            m_tabbedPane.addChangeListener(this);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
	}

	//----------------------- event processing --------------------------
	public void stopEditing()
	{
		// Runs on every main tab switch; each panel is null-checked because optional tabs, or tabs
		// after a failed init, may not exist.
		if (m_advancedPanel != null)
			m_advancedPanel.stopEditing();

		if (m_fieldPanel != null)
			m_fieldPanel.stopEditing();

		if (m_attachmentPanel != null)
			m_attachmentPanel.stopEditing();

		if (m_workflowGroupPanel != null)
			m_workflowGroupPanel.stopEditing();

		if (m_submapPanel != null)
			m_submapPanel.stopEditing();

		if (m_milestonesPanel != null)
			m_milestonesPanel.stopEditing();

        if (m_partnerLinksPanel != null)
            m_partnerLinksPanel.stopEditing();

        if (m_xmlSchemaPanel != null)
            m_xmlSchemaPanel.stopEditing();

        if (m_xmlDataFieldPanel != null)
            m_xmlDataFieldPanel.stopEditing();
	}

	//------------------------- get methods -----------------------------
	public int getCurrentTabIndex()
	{
		// Before init there is no tabbed pane, so -1 is returned.
		int nIndex = -1;

		if (m_tabbedPane != null)
		{
		    nIndex = m_tabbedPane.getSelectedIndex();

            // When the Web Services tab is selected, the result becomes the sub-tab code; e.g.
            // nested index 1 gives TAB_WS_PARTNER_LINKS 22, while an unmatched nested index leaves
            // TAB_WEB_SERVICES.
            if (nIndex == TAB_WEB_SERVICES)
            {
                if (m_wsTabbedPane != null)
                {
                    switch (m_wsTabbedPane.getSelectedIndex())
                    {
                        case 0:
                            nIndex = TAB_WS_GENERAL;
                            break;

                        case 1:
                            nIndex = TAB_WS_PARTNER_LINKS;
                            break;

                        case 2:
                            nIndex = TAB_WS_XML_SCHEMA;
                            break;

                        case 3:
                            nIndex = TAB_WS_XML_DATA_FIELDS;
                            break;
                    }
                }
            }
		}
		
		return nIndex;
	}

	//------------------------- set methods -----------------------------
	public void showTab(int nTabIndex, String fieldName)
	{
		// Inverse of getCurrentTabIndex: main codes select that main tab directly, and sub-tab
		// codes select the Web Services tab and then the nested index. Codes not listed are
		// ignored.
		switch (nTabIndex)
		{
            case TAB_GENERAL:
            case TAB_ADVANCED:
            case TAB_WFL_GROUPS:
            case TAB_SUBMAPS:
            case TAB_MILESTONES:
            case TAB_WEB_SERVICES:
                if (m_tabbedPane != null)
                    m_tabbedPane.setSelectedIndex(nTabIndex);
                break;

			// The data fields and attachments tabs also highlight the named entry in their panel
			// after being selected.
			case TAB_DATA_FIELDS:
				if (m_tabbedPane != null && m_fieldPanel != null) {
					m_tabbedPane.setSelectedIndex(nTabIndex);
					m_fieldPanel.highlightField(fieldName);
				}
				break;

			case TAB_ATTACHMENTS:
				if (m_tabbedPane != null && m_attachmentPanel != null) {
					m_tabbedPane.setSelectedIndex(nTabIndex);
					m_attachmentPanel.highlightField(fieldName);
				}
				break;

            case TAB_WS_GENERAL:
            case TAB_WS_PARTNER_LINKS:
            case TAB_WS_XML_SCHEMA:
            case TAB_WS_XML_DATA_FIELDS:
                if (m_tabbedPane != null && m_wsTabbedPane != null)
                {
                    m_tabbedPane.setSelectedIndex(TAB_WEB_SERVICES);
                    // The offset turns the code back into a nested index; e.g.
                    // TAB_WS_XML_DATA_FIELDS 24 minus 21 selects nested index 3.
                    m_wsTabbedPane.setSelectedIndex(nTabIndex - WS_TAB_OFFSET);
                }
               	break;
		}
	}

	//------------------------- helper methods --------------------------
	public void releaseReferences()
	{
		if (m_advancedPanel != null)
			m_advancedPanel.releaseReferences();
		
		if (m_workflowGroupPanel != null)
			m_workflowGroupPanel.releaseReferences();
	}
    
    //----------------------------- events ------------------------------
    public void stateChanged(ChangeEvent event)
    {
        // Only the main pane has this listener, so switching the nested Web Services sub-tabs does
        // not commit edits.
        if (event.getSource().equals(m_tabbedPane))
        {
            stopEditing();
        }
    }
}

//------------------------------------------------------------------------------
// end of file
//------------------------------------------------------------------------------

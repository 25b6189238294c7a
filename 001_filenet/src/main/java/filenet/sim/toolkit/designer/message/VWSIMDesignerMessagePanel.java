package filenet.sim.toolkit.designer.message;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioWorkflowDefinition;
import filenet.sim.toolkit.designer.message.images.VWSIMImageLoader;
import filenet.sim.toolkit.designer.message.resources.VWSIMResource;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Validates a scenario and lists what it finds in the Scenario Validation Results window: errors
 * (marked with the error icon) that keep the scenario from being simulated, and warnings.
 */
public class VWSIMDesignerMessagePanel extends JPanel
{
    private VWSIMPropertyData m_propertyData = null;
    private JList m_messageList = new JList();
    private JDialog m_resultsDialog = null;

    public VWSIMDesignerMessagePanel()
    {
        super(new BorderLayout());
        m_messageList.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bFocus)
            {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, nIndex, bSelected, bFocus);
                label.setIcon((value instanceof VWSIMMessage && ((VWSIMMessage) value).m_bError) ? VWSIMImageLoader.createImageIcon("error.gif") : null);
                return label;
            }
        });
        add(new JScrollPane(m_messageList), BorderLayout.CENTER);
    }

    /**
     * @param propertyData the property data of the scenario (its frame is the parent of the window)
     * @param nMode kept by callers for later use; the panel shows all messages in one list
     */
    public void init(VWSIMPropertyData propertyData, int nMode)
    {
        m_propertyData = propertyData;
    }

    /**
     * Validates the scenario of the property data. The messages are shown when there are any;
     * otherwise, with bDisplayMessage, a message says that the scenario is valid. Returns false
     * when an error (not a warning) was found.
     */
    public boolean validateScenario(VWSIMPropertyData propertyData, boolean bDisplayMessage)
    {
        // the values being edited count
        propertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 103);

        Vector messages = new Vector();
        VWScenarioDefinition scenarioDef = propertyData.getScenarioDefinition();
        if (scenarioDef.getName() == null || scenarioDef.getName().trim().length() == 0)
            messages.addElement(new VWSIMMessage(true, VWSIMResource.s_noName));
        if (scenarioDef.getStartTime() == null || scenarioDef.getEndTime() == null)
            messages.addElement(new VWSIMMessage(true, VWSIMResource.s_noTimeSpan));
        else if (!scenarioDef.getEndTime().after(scenarioDef.getStartTime()))
            messages.addElement(new VWSIMMessage(true, VWSIMResource.s_endBeforeStart));

        VWScenarioWorkflowDefinition[] workflows = scenarioDef.getWorkflows();
        if (workflows == null)
            messages.addElement(new VWSIMMessage(true, VWSIMResource.s_noWorkflows));
        for (int i = 0; workflows != null && i < workflows.length; i++)
        {
            if (workflows[i].getWorkflowDefinition() == null)
                messages.addElement(new VWSIMMessage(true, VWSIMResource.s_workflowNotFound.toString(workflows[i].getName())));
            else if (workflows[i].getArrivals() <= 0)
                messages.addElement(new VWSIMMessage(false, VWSIMResource.s_noArrivals.toString(workflows[i].getName())));
        }

        HashSet resources = checkTable(scenarioDef, VWScenarioDefinition.TABLE_RESOURCES, messages);
        HashSet shifts = checkTable(scenarioDef, VWScenarioDefinition.TABLE_SHIFTS, messages);
        checkTable(scenarioDef, VWScenarioDefinition.TABLE_ROLES, messages);
        String[][] rows = scenarioDef.getRows(VWScenarioDefinition.TABLE_RESOURCES);
        for (int i = 0; i < rows.length; i++)
        {
            checkNumber(rows[i][0], rows[i][1], false, messages);
            checkNumber(rows[i][0], rows[i][2], true, messages);
        }
        rows = scenarioDef.getRows(VWScenarioDefinition.TABLE_SHIFTS);
        for (int i = 0; i < rows.length; i++)
        {
            checkTimeOfDay(rows[i][0], rows[i][1], messages);
            checkTimeOfDay(rows[i][0], rows[i][2], messages);
        }
        rows = scenarioDef.getRows(VWScenarioDefinition.TABLE_ROLES);
        for (int i = 0; i < rows.length; i++)
        {
            if (!resources.contains(rows[i][1]))
                messages.addElement(new VWSIMMessage(true, VWSIMResource.s_unknownResource.toString(rows[i][0], rows[i][1])));
            if (rows[i][2].length() > 0 && !shifts.contains(rows[i][2]))
                messages.addElement(new VWSIMMessage(true, VWSIMResource.s_unknownShift.toString(rows[i][0], rows[i][2])));
        }

        boolean bValid = true;
        for (int i = 0; i < messages.size(); i++)
        {
            if (((VWSIMMessage) messages.elementAt(i)).m_bError)
                bValid = false;
        }
        m_messageList.setListData(messages);
        if (messages.size() > 0)
            showResults();
        else if (bDisplayMessage)
            VWMessageDialog.showOptionDialog(propertyData.getParentFrame(), VWSIMResource.s_validMessage, 2);
        return bValid;
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    /**
     * Checks that the table's items have names, each once; returns the names.
     */
    private HashSet checkTable(VWScenarioDefinition scenarioDef, int nTable, Vector messages)
    {
        String tableName = getTableName(nTable);
        HashSet names = new HashSet();
        String[][] rows = scenarioDef.getRows(nTable);
        for (int i = 0; i < rows.length; i++)
        {
            if (rows[i][0] == null || rows[i][0].length() == 0)
                messages.addElement(new VWSIMMessage(true, VWSIMResource.s_noItemName.toString(tableName)));
            else if (!names.add(rows[i][0]))
                messages.addElement(new VWSIMMessage(true, VWSIMResource.s_duplicateItemName.toString(rows[i][0], tableName)));
        }
        return names;
    }

    private String getTableName(int nTable)
    {
        switch (nTable)
        {
            case VWScenarioDefinition.TABLE_RESOURCES:
                return filenet.sim.toolkit.designer.properties.resources.VWSIMResource.s_resourcesPropertiesTab;
            case VWScenarioDefinition.TABLE_SHIFTS:
                return filenet.sim.toolkit.designer.properties.resources.VWSIMResource.s_shiftsPropertiesTab;
            default:
                return filenet.sim.toolkit.designer.properties.resources.VWSIMResource.s_jobsPropertiesTab;
        }
    }

    private void checkNumber(String itemName, String value, boolean bDecimal, Vector messages)
    {
        try
        {
            if ((bDecimal ? Double.parseDouble(value) : Integer.parseInt(value)) > 0)
                return;
        }
        catch (NumberFormatException e)
        {
            // reported below
        }
        messages.addElement(new VWSIMMessage(true, VWSIMResource.s_notAPositiveNumber.toString(itemName, value)));
    }

    private void checkTimeOfDay(String itemName, String value, Vector messages)
    {
        if (value == null || !value.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]"))
            messages.addElement(new VWSIMMessage(true, VWSIMResource.s_notATimeOfDay.toString(itemName, value)));
    }

    /**
     * Shows the messages in the results window (not modal).
     */
    private void showResults()
    {
        if (m_resultsDialog == null)
        {
            m_resultsDialog = new JDialog(m_propertyData.getParentFrame(), VWSIMResource.s_validationResultsTitle, false);
            m_resultsDialog.getContentPane().add(this, BorderLayout.CENTER);
            m_resultsDialog.setSize(640, 300);
            m_resultsDialog.setLocationRelativeTo(m_propertyData.getParentFrame());
        }
        m_resultsDialog.setVisible(true);
    }

    /**
     * A message of the list.
     */
    private static class VWSIMMessage
    {
        private boolean m_bError = false;
        private String m_text = null;

        VWSIMMessage(boolean bError, String text)
        {
            m_bError = bError;
            m_text = text;
        }

        public String toString()
        {
            return m_text;
        }
    }
}

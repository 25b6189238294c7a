package filenet.sim.toolkit.designer.message;

import filenet.sim.api.VWScenarioValidationError;
import filenet.sim.toolkit.designer.message.images.VWSIMImageLoader;
import filenet.sim.toolkit.designer.message.resources.VWSIMResource;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.BorderLayout;
import java.awt.Component;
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
    /**
     * Set by init. showResults takes the parent frame from this object, not from the data passed
     * to validateScenario, so init must run before a validation that finds messages.
     */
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
                // Only error messages get the icon. Warnings get null, which also clears an icon
                // left on the renderer's reused label.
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
        // A null result counts as no messages.
        VWScenarioValidationError[] errors = propertyData.getScenarioDefinition().validate(null, false, true);
        for (int i = 0; errors != null && i < errors.length; i++)
            messages.addElement(new VWSIMMessage(errors[i].getErrorType() == VWScenarioValidationError.ERROR, errors[i].getMessage()));

        // Warnings alone leave the scenario valid.
        boolean bValid = true;
        for (int i = 0; i < messages.size(); i++)
        {
            if (((VWSIMMessage) messages.elementAt(i)).m_bError)
                bValid = false;
        }
        // The list is replaced even when empty, so messages of an earlier run do not remain.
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
     * Shows the messages in the results window (not modal).
     */
    private void showResults()
    {
        // The window is built once, with this panel as its content. Later calls only show it
        // again, at its current size and place.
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

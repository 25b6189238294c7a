package filenet.vw.toolkit.utils.dialog;

import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Lets the user choose which of the system's exposed data fields a definition uses: the fields
 * it has are on the right, the others on the left. getStatus is false after OK.
 */
public class VWFieldNameSelectorDialog extends JDialog
{
    /** Show the "add all" and "remove all" buttons. */
    private static final int SHOW_MOVE_ALL_BUTTONS = 8;
    /** Keep both lists in name order. */
    private static final int SORT_BOTH = 512 | 1024;

    private VWFieldNameSelectorAddRemovePanel m_addRemovePanel = null;
    /**
     * This starts true, so Cancel or closing the window reads as cancelled; only OK clears it.
     */
    private boolean m_bCancelled = true;

    /**
     * @param selectedFields the VWFieldDefinitions the definition has now
     * @param bWarning warn when a field of the deprecated time type is added
     */
    public VWFieldNameSelectorDialog(Container parent, VWSystemConfiguration sysConfig, Vector selectedFields, boolean bWarning)
    {
        // The owner is the parent's window.
        super(ownerOf(parent), VWResource.s_exposedDataFields, Dialog.ModalityType.APPLICATION_MODAL);
        m_addRemovePanel = new VWFieldNameSelectorAddRemovePanel(this, SHOW_MOVE_ALL_BUTTONS, bWarning);
        // Both lists are kept in name order.
        m_addRemovePanel.enableSorting(SORT_BOTH);
        boolean bLoaded = false;
        try
        {
            Vector selected = new Vector();
            for (int i = 0; selectedFields != null && i < selectedFields.size(); i++)
            {
                VWFieldDefinition field = (VWFieldDefinition) selectedFields.elementAt(i);
                // A field definition's length is not read here, so these items have length 0.
                selected.addElement(new VWDataFieldItem(field.getName(), field.getFieldType(), 0));
            }
            Vector available = new Vector();
            // Without a system configuration the left list starts empty.
            VWExposedFieldDefinition[] exposed = (sysConfig == null) ? null : sysConfig.getExposedFields();
            for (int i = 0; exposed != null && i < exposed.length; i++)
                available.addElement(new VWDataFieldItem(exposed[i].getName(), exposed[i].getFieldType(), exposed[i].getLength()));
            // Both lists are set in one call. If anything above throws, for example an element
            // that is not a VWFieldDefinition, nothing is loaded and bLoaded stays false.
            m_addRemovePanel.initializeLists(available.toArray(), selected.toArray());
            bLoaded = true;
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }

        JButton okButton = new JButton(VWResource.s_ok);
        okButton.addActionListener(e -> { m_bCancelled = false; setVisible(false); });
        // OK stays disabled when the lists failed to load, so a choice made from them cannot be
        // confirmed.
        okButton.setEnabled(bLoaded);
        JButton cancelButton = new JButton(VWResource.s_cancel);
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel main = new JPanel(new BorderLayout(4, 4));
        main.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        main.add(m_addRemovePanel, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        setSize(520, 380);
        setLocationRelativeTo(parent);
    }

    /** True when the user cancelled the dialog. */
    public boolean getStatus()
    {
        return m_bCancelled;
    }

    /** The VWDataFieldItems the definition uses now. */
    public Object[] getSelectedDataFields()
    {
        return m_addRemovePanel.getSelectedItems();
    }

    /** The VWDataFieldItems left out. */
    public Object[] getAvailableDataFields()
    {
        return m_addRemovePanel.getAvailableItems();
    }

    private static Window ownerOf(Container parent)
    {
        // A Window parent is the owner itself; getWindowAncestor would return the window around it
        // instead.
        if (parent instanceof Window)
            return (Window) parent;
        // A null parent gives a dialog with no owner.
        return (parent == null) ? null : SwingUtilities.getWindowAncestor(parent);
    }
}

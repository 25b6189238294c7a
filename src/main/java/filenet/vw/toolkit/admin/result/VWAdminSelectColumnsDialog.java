package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.VWAddRemovePanel;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The Show/Hide Columns dialog of the result pane: the columns the result table shows, in their
 * order, on the right; the model's other columns on the left. getStatus is true when the user
 * cancelled; getSelectedColumns gives the columns chosen.
 */
public class VWAdminSelectColumnsDialog extends VWModalDialog
{
    /** Show the "add all" and "remove all" buttons (VWAddRemovePanel flag). */
    private static final int SHOW_MOVE_ALL_BUTTONS = 8;

    private VWAddRemovePanel m_addRemovePanel = null;

    public VWAdminSelectColumnsDialog(Frame parent, String[] availableColumns, String[] selectedColumns)
    {
        super(parent);
        setTitle(VWResource.s_columnSelection);
        // Flag 8 adds the move-all buttons to the panel.
        m_addRemovePanel = new VWAddRemovePanel(SHOW_MOVE_ALL_BUTTONS);
        m_addRemovePanel.setSelectedItemName(VWResource.s_columns);
        m_addRemovePanel.initializeLists(availableColumns, selectedColumns);

        JButton okButton = new JButton(VWResource.s_OK);
        // Only OK sets the exit status to 0. Cancel and closing the window leave the status as
        // VWModalDialog began it, which getStatus reads as cancelled when it is not 0.
        okButton.addActionListener(e -> { m_nExitStatus = 0; setVisible(false); });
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
        setSize(480, 360);
    }

    /**
     * @return true when the user cancelled the dialog
     */
    public boolean getStatus()
    {
        // Not 0 means cancelled; 0 is set only by OK.
        return m_nExitStatus != 0;
    }

    /**
     * @return the columns to show, in the order of the dialog's list
     */
    public String[] getSelectedColumns()
    {
        Object[] items = m_addRemovePanel.getSelectedItems();
        // A null list from the panel gives an empty array, never null.
        String[] columns = new String[items == null ? 0 : items.length];
        for (int i = 0; i < columns.length; i++)
            columns[i] = items[i].toString();
        return columns;
    }
}

/*
 * Builds a dialog that lists the work objects of the rows selected in the result pane and, for the
 * one selected in that list, shows its return stack: map, step and error message per entry. The
 * upper table and m_workObjects are filled together, so a row index in the table is also the index
 * of its work object. Selecting a row fetches that object's stack into m_stackModel. The dialog
 * opens with the first row selected, which loads its stack at once.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWWorkObject;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The Information Stack dialog: the selected work items (for a workflow row, its work objects
 * too), and, for the one the user clicks, its information stack: the maps it has been called into
 * and is to return to, with the step and the error recorded there (VWReturnStackElement).
 */
public class VWAdminInformationStack extends VWModalDialog
{
    /**
     * Holds the work objects in the same order as the rows of the upper table; the selection
     * listener reads it by row index.
     */
    private Vector m_workObjects = new Vector();
    /**
     * Shared by every call of showStack, which clears it and refills it for the selected work
     * object.
     */
    private DefaultTableModel m_stackModel = new DefaultTableModel(new Object[] { VWResource.s_map, VWResource.s_stepLabel,
        VWResource.s_errorMessage }, 0);

    /**
     * Shows the dialog for the rows selected in the pane (tells the user when none is).
     */
    public VWAdminInformationStack(VWAdminResultPane resultPane)
    {
        super(resultPane.getParentFrame());
        int[] rows = resultPane.getSelectedRows();
        // With no selection, or when the pane does not show a work object table, only a message is
        // shown and the dialog is never laid out or made visible.
        if (rows.length == 0 || !(resultPane.getTableModel() instanceof VWAdminWOTableModel))
        {
            VWMessageDialog.showOptionDialog(resultPane.getParentFrame(), VWResource.s_noRowSelected, 1);
            return;
        }
        setTitle(VWResource.s_informationStackTitle);
        DefaultTableModel itemsModel = new DefaultTableModel(new Object[] { VWResource.s_workObject, VWResource.s_subject,
            VWResource.s_stepLabel, VWResource.s_queue }, 0);
        for (int i = 0; i < rows.length; i++)
        {
            VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) resultPane.getTableModel().getObjectAt(rows[i]);
            addWorkObject(itemsModel, woData.getWob());
            // Each child of a row is listed right after the row's own work object. For example,
            // two selected rows with one child each give four entries.
            for (int j = 0; j < woData.getChildren().size(); j++)
                addWorkObject(itemsModel, ((VWAdminWorkObjectTableData) woData.getChildren().elementAt(j)).getWob());
        }
        final JTable itemsTable = new JTable(itemsModel);
        // With no editor for Object columns, cells cannot be edited in place; the same is done for
        // the stack table.
        itemsTable.setDefaultEditor(Object.class, null);
        itemsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemsTable.getSelectionModel().addListSelectionListener(e -> {
            // Ignores adjusting events and a cleared selection, so the stack is fetched once for
            // each settled selection.
            if (!e.getValueIsAdjusting() && itemsTable.getSelectedRow() >= 0)
                showStack((VWWorkObject) m_workObjects.elementAt(itemsTable.getSelectedRow()));
        });
        JTable stackTable = new JTable(m_stackModel);
        stackTable.setDefaultEditor(Object.class, null);
        // both tables ask for a few rows (not the default 400 pixels), so the split pane can give
        // the upper one its rows and the lower one the rest of the dialog
        itemsTable.setPreferredScrollableViewportSize(new Dimension(450, itemsTable.getRowHeight() * 3));
        stackTable.setPreferredScrollableViewportSize(new Dimension(450, stackTable.getRowHeight() * 3));
        VWAccessibilityHelper.setAccessibility(stackTable, this, VWResource.s_informationStackTitle, VWResource.s_informationStackTitle);

        JPanel itemsPanel = new JPanel(new BorderLayout(4, 4));
        itemsPanel.add(new JLabel(VWResource.s_selectTableLabelInInfoStackDlg), BorderLayout.NORTH);
        itemsPanel.add(new JScrollPane(itemsTable), BorderLayout.CENTER);
        JButton closeButton = new JButton(VWResource.s_close);
        closeButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);
        JPanel main = new JPanel(new BorderLayout(6, 6));
        main.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        main.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, itemsPanel, new JScrollPane(stackTable)), BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        Dimension dim = VWStringUtils.stringToDimension(VWResource.s_detailsDialogDim);
        // The size comes from a resource string parsed into a dimension; when that yields null,
        // 600 by 250 is used.
        setSize(dim == null ? new Dimension(600, 250) : dim);
        // Selecting row 0 fires the listener, so the first work object's stack is shown when the
        // dialog opens.
        itemsTable.setRowSelectionInterval(0, 0);
        setVisible(true);
    }

    //=================================================
    // private methods
    //=================================================
    private void addWorkObject(DefaultTableModel itemsModel, VWWorkObject wob)
    {
        try
        {
            // All row values are read before addRow. A VWException therefore adds neither the row
            // nor the work object, which keeps the table rows and m_workObjects aligned.
            itemsModel.addRow(new Object[] { wob.getWorkObjectNumber(), wob.getSubject(), wob.getStepName(), wob.getCurrentQueueName() });
            m_workObjects.addElement(wob);
        }
        catch (VWException ex)
        {
            VWDebug.logException(ex);
        }
    }

    private void showStack(VWWorkObject wob)
    {
        // Cleared first so the previous work object's stack does not stay on screen, including
        // when the fetch fails.
        m_stackModel.setRowCount(0);
        try
        {
            VWReturnStackElement[] stack = wob.fetchReturnStackElements();
            // A null stack leaves the table empty.
            for (int i = 0; stack != null && i < stack.length; i++)
                m_stackModel.addRow(new Object[] { stack[i].getMapName(), stack[i].getStepName(), stack[i].getErrorMessage() });
        }
        catch (VWException ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
        }
    }
}

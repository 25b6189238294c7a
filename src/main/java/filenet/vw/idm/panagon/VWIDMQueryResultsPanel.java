/*
 * Shows the results of a query as a single-selection table and passes the user's choices on to the
 * selection panel it was built with. displayContents asks the table model to fill itself for a
 * scope item and a parameter table. The model's update events resize the columns, and selecting a
 * row pushes that row's item, or null, to the selection panel. A double-click either moves into a
 * traversable item or selects and approves any other item. A library must log on before it can be
 * entered, and in a save dialog it must also allow adding documents.
 */
package filenet.vw.idm.panagon;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.toolkit.utils.IVWMouseActionListener;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class VWIDMQueryResultsPanel extends JPanel implements ListSelectionListener, IVWMouseActionListener, TableModelListener
{
    private VWIDMQueryResultsTableModel m_tableModel = null;
    private VWTable m_contentsTable = null;
    private VWIDMSelectionPanel m_selectionPanel = null;

    public VWIDMQueryResultsPanel(VWIDMSelectionPanel selectionPanel)
    {
        m_selectionPanel = selectionPanel;
        initLayout();
    }

    public void clearSelection()
    {
        m_contentsTable.clearSelection();
    }

    public void displayContents(IDMItem itemScope, Hashtable queryParams)
    {
        try
        {
            // The model stays null if initLayout failed before creating it. Any exception from
            // getContents is only logged, so callers never see a failed query.
            if (m_tableModel != null)
                m_tableModel.getContents(itemScope, queryParams);
        } catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        int nRowIndex = -1;
        IDMItem item = null;

        // Skips the intermediate events sent while a selection is still changing, so the selection
        // panel is told only once for each final selection.
        if (event.getValueIsAdjusting())
            return;

        if (event.getSource() == m_contentsTable.getSelectionModel())
        {
            nRowIndex = m_contentsTable.getSelectedRow();
            if (nRowIndex >= 0)
                item = (IDMItem) m_contentsTable.getModel().getValueAt(nRowIndex, 0);
        }
        // This runs even when no row is selected or the event came from another model. In those
        // cases the item is null, which clears the panel's selected item.
        m_selectionPanel.setSelectedItem(item);
    }

    @Override
    public void doubleClickedItem(MouseEvent event)
    {
        int nRowIndex;
        IDMItem item = null;

        // If the event did not come from the table, item stays null and is still passed to the
        // checks below.
        if (event.getSource() == m_contentsTable)
        {
            nRowIndex = m_contentsTable.rowAtPoint(event.getPoint());
            if (nRowIndex < 0)
                return;
            item = (IDMItem) m_contentsTable.getModel().getValueAt(nRowIndex, 0);
            if (item == null)
                return;
        }

        if (VWIDMItemView.isTraversable(item))
        {
            if (item instanceof IDMLibrary)
            {
                boolean bLoggedOn = false;
                VWIDMItemChooserDialog idmChooserDialog = m_selectionPanel.getItemChooserDialog();

                try
                {
                    idmChooserDialog.setWaitCursor();
                    // The chooser dialog is passed in as the parent for any logon prompt. If logon
                    // throws, bLoggedOn stays false and the method returns after the cursor is
                    // restored.
                    bLoggedOn = ((IDMLibrary) item).logon(idmChooserDialog);
                } catch (Exception ex)
                {
                    VWDebug.logException(ex);
                }
                // This sits outside the try block, so the wait cursor is restored whether or not
                // logon threw.
                idmChooserDialog.restoreCursor();

                if (bLoggedOn == false)
                    return;

                // When saving, the user may only enter a library that allows adding documents.
                // Otherwise an error is shown and the current directory is left as it was.
                if (idmChooserDialog.getDialogType() == JFileChooser.SAVE_DIALOG
                        && ((IDMLibrary) item).canAddDocument() == false)
                {
                    JOptionPane.showMessageDialog(idmChooserDialog, VWResource.s_savePrivileges, idmChooserDialog.getTitle(), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            m_selectionPanel.setCurrentDirectory(item);
        } else if (m_selectionPanel.setSelectedItem(item))
            m_selectionPanel.onApprove();
    }

    @Override
    public void createPopup(MouseEvent event)
    {
    }

    public void tableChanged(TableModelEvent event)
    {
        int type = event.getType();
        switch (type)
        {
            case TableModelEvent.UPDATE:
            {
                // Columns are refitted only for update events whose first row is 0.
                if (event.getFirstRow() == 0)
                    m_contentsTable.sizeColumnsToFit(-1);
                break;
            }
        }
    }

    private void initLayout()
    {
        VWIDMItemRenderer itemRenderer = null;
        VWMouseAdapter mouseListener = null;

        try
        {
            setLayout(new BorderLayout(10, 10));

            itemRenderer = new VWIDMItemRenderer();
            m_tableModel = new VWIDMQueryResultsTableModel(m_selectionPanel);
            m_tableModel.addTableModelListener(this);

            mouseListener = new VWMouseAdapter(this);
            m_contentsTable = new VWTable(m_tableModel);
            m_contentsTable.setShowGrid(false);

            m_contentsTable.getSelectionModel().addListSelectionListener(this);
            m_contentsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The Class objects are looked up on first use and then cached in the static fields,
            // so later panels reuse them.
            m_contentsTable.setDefaultRenderer((idmItemClass == null ? idmItemClass = loadClass("filenet.vw.idm.panagon.IDMItem") : idmItemClass), itemRenderer);
            m_contentsTable.setDefaultRenderer((gregorianCalendarClass == null ? gregorianCalendarClass = loadClass("java.util.GregorianCalendar") : gregorianCalendarClass),
                    new VWDateTableCellRenderer());
            m_contentsTable.setColumnSelectionAllowed(false);
            m_contentsTable.addMouseListener(mouseListener);

            add(new JScrollPane(m_contentsTable), BorderLayout.CENTER);
        } catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps the original exception
     * as its cause. Because it is rethrown through sneakyThrow, callers need no throws clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            } catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Because of erasure the cast to T is unchecked, so the throwable is rethrown unchanged. The
     * declared return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T) t;
    }

    /**
     * Filled lazily by initLayout through loadClass. They stay null until the first panel is laid
     * out.
     */
    static Class idmItemClass;
    static Class gregorianCalendarClass;
}

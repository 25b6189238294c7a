package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyChangedListener;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel for advanced properties.  Contains a JTable control
 * to manage the list of repository properties associated
 * with an isolated region.
 */
public class PEPropertiesPanel extends VWTaskTabPanel
    implements   TableModelListener,
                 ListSelectionListener,
                 IVWToolbarBorderActionListener,
                 VWTaskPropertyChangedListener
{
    // controls and tables
    private VWToolbarBorder m_toolBarBorder = null;
    private VWTable m_table = null;
    private PEPropertiesTableModel m_tableModel = null;

    // data map that contains the required properties, they
    // cannot be deleted
    private Map m_requiredProps = null;
    // flag to indicate whether controls should be enabled
    // or disabled (read-only or read-write)
    private boolean m_bEnabled = true;

    /**
     * Class constructor.
     *
     * @param requiredProps data that is required to establish
     *   a connection to the isolated region
     */
    public PEPropertiesPanel(Map requiredProps) {
        try {
            initLayout();

            m_requiredProps = requiredProps;

            // refresh the control's state
            refreshControlState();
        }
        catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * @see java.awt.Component#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // enable/disable the table
        m_table.setEnabled(enabled);

        // record the global component enabled/disabled state
        m_bEnabled = enabled;

        // refresh the control's state
        refreshControlState();
    }

    /**
     * Sets the HashMap that represents the repository properties.
     *
     * @param props Repository properties
     */
    public void setProperties(HashMap props) {
        m_tableModel.setProperties(props);
    }

    /**
     * Gets the repository properties.
     *
     * @return m_tableModel HashMap
     */
    public HashMap getProperties() {
        stopTableEditing();

        return m_tableModel.getProperties();
    }

    /**
     * Gets the dirty state of the repository properties.
     *
     * @return true if dirty, false if not
     */
    public boolean isDirty() {
        stopTableEditing();

        return m_tableModel.isDirty();
    }

    /**
     * Clears the dirty state.
     */
    public void clearDirty() {
        m_tableModel.clearDirty();
    }

    /**
     * Stops table editing.
     */
    public void stopTableEditing() {
        if (m_table != null)
            m_table.stopEditing();
    }

    /**
     * @see filenet.vw.apps.taskman.VWTaskPropertyChangedListener#taskPropertyChanged(VWTaskPropertyChangedEvent)
     */
    public void taskPropertyChanged(VWTaskPropertyChangedEvent e) {
        // Sorts again only after properties are applied, so rows the user has just added stay
        // where they are until then.
        if (e.propertiesApplied()) {
            m_tableModel.sort();
        }
    }

    /**
     * @see filenet.vw.apps.taskman.VWTaskTabPanel#validateTextFields()
     */
    public void validateTextFields() throws VWException {
        // check the inherited ones first
        super.validateTextFields();

        // force any pending edit requests to be committed and
        // stop the table editing
        stopTableEditing();

        // validate the table entries
        m_tableModel.validate();
    }

    /**
     * Notifies the panel of a table model change.
     */
    public void tableChanged(TableModelEvent e) {
        // After a row is inserted or deleted, the row just above the changed one is selected, or
        // row 0. If that row is already selected, the selection is cleared first so that listeners
        // see a change.
        switch (e.getType()) {
            case TableModelEvent.DELETE:
            case TableModelEvent.INSERT: {
                    // preset to the first one by default
                    int nRow = 0;

                    if (m_table.getRowCount() == 0) {
                        return;
                    }

                    // try to default to the selected row from the model
                    nRow = e.getLastRow() - 1;
                    // if less than 0, then set it to 0
                    if (nRow < 0) {
                        nRow = 0;
                    }

                    if (nRow == m_table.getSelectedRow()) {
                        m_table.clearSelection();
                    }

                    // select it
                    m_table.setRowSelectionInterval(nRow, nRow);

                    // and try to bring it into view
                    m_table.ensureRowIsVisible(nRow);
                }
                break;
        }

        // Any table change while the model is dirty tells the owning task that a property has
        // changed.
        if (m_tableModel.isDirty()) {
            taskPropertyChanged((String)null);
        }
    }

    /**
     * Notifies the panel that table list selection has changed.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Ignores intermediate events sent while the selection is still being dragged.
        if (!e.getValueIsAdjusting()) {
            // refresh the control's state
            refreshControlState();
        }
    }

    /**
     * @see filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener#toolbarBorderActionPerformed(VWToolbarBorderActionEvent)
     */
    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent evt) {
        try {
            switch (evt.getID()) {
                // The row count is read before addRow, so it is the index of the new row.
                case VWToolbarBorder.ADD: // add
                    // stop any edit request and commit pending changes
                    stopTableEditing();

                    // get the row count to be used below
                    int nRow = m_tableModel.getRowCount();

                    // add a row
                    m_tableModel.addRow();

                    // set the focus to the row
                    m_table.setRowSelectionInterval(nRow, nRow);

                    // set the absolute first column in the row as active
                    m_table.setColumnSelectionInterval(0, 0);

                    // let's auto scroll the table control to show it
                    m_table.ensureRowIsVisible(nRow);
                    break;

                // After add or delete, the task is always told that a property changed.
                case VWToolbarBorder.DELETE: // delete
                    onDeleteRows();
                    break;
            }

            taskPropertyChanged((String)null);
        }
        catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * Defines the toolbar's interaction policy based on its current state.
     */
    private void refreshControlState() {
        // Delete is enabled only when the panel is enabled, something is selected and the row the
        // table reports as selected is not a required property; other rows in a multiple selection
        // are not checked.
        int nFirstIndex = m_table.getSelectionModel().getMinSelectionIndex();
        int nLastIndex = m_table.getSelectionModel().getMaxSelectionIndex();

        PEPropertiesTableModel.PEProperty property = m_tableModel.getProperty(m_table.getSelectedRow());

        // is it a required property?
        boolean bRequiredProp = false;
        bRequiredProp = (property != null && m_requiredProps.containsKey(property.getKey()));

        // control the add button's enabled/disabled state (1 = enable, 2 = disable)
        if (m_bEnabled) {
            m_toolBarBorder.clientActionPerformed(
                new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
                                                     1,
                                                     2048)
            );
        }
        else {
            m_toolBarBorder.clientActionPerformed(
                new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
                                                     2,
                                                     2048)
            );
        }

        // control the delete button's enabled/disabled state
        if (m_bEnabled && !bRequiredProp && nFirstIndex >= 0 && nLastIndex <= m_tableModel.getRowCount()) {
            m_toolBarBorder.clientActionPerformed(
                new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
                                                     1,
                                                     16)
            );
        }
        else {
            m_toolBarBorder.clientActionPerformed(
                new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
                                                     2,
                                                     16)
            );
        }
    }

    /**
     * Initialize the controls and layout manager.
     */
    private void initLayout() {
        this.setLayout(new BorderLayout());

        // create the toolbar border with add (2048) and delete (16) buttons
        m_toolBarBorder = new VWToolbarBorder(VWResource.AdvancedSettings, VWToolbarBorder.ADD | VWToolbarBorder.DELETE);
        m_toolBarBorder.addToolbarBorderActionNotifier(this);

        // create table model
        m_tableModel = new PEPropertiesTableModel();
        m_tableModel.addTableModelListener(this);

        // create table
        m_table = new VWTable(m_tableModel);
        m_table.setRowSelectionAllowed(true);
        m_table.getSelectionModel().addListSelectionListener(this);

        // set the table column widths
        TableColumnModel columnModel = m_table.getColumnModel();
        TableColumn column = null;

        column = columnModel.getColumn(PEPropertiesTableModel.COLUMN_PROP_NAME);
        column.setPreferredWidth(VWTaskUtil.parseInt(VWResource.PEPropertyTableColNameDim, 20));

        column = columnModel.getColumn(PEPropertiesTableModel.COLUMN_PROP_VALUE);
        column.setPreferredWidth(VWTaskUtil.parseInt(VWResource.PEPropertyTableColValueDim, 20));

        // set the custom cell renderer
        TableColumn aColumn = m_table.getColumn(m_table.getColumnName(PEPropertiesTableModel.COLUMN_PROP_NAME));
        aColumn.setCellRenderer(new PEPropertiesCellRenderer(m_tableModel));

        // add mouse listener to table headers to allow for sorting
        m_table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // get the sortable column
                int column = m_table.getColumnModel().getColumnIndexAtX(e.getX());
                column = m_table.convertColumnIndexToModel(column);

                if (column == PEPropertiesTableModel.COLUMN_PROP_NAME) {
                    m_tableModel.toggleSort();
                }
            }
        });

        // add the table to the panel
        JPanel panel = m_toolBarBorder.getClientPanel();

        // set the layout
        panel.setLayout(new GridBagLayout());

        // set the constraints
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy++;

        panel.add(new JScrollPane(m_table), c);

        this.add(m_toolBarBorder, BorderLayout.CENTER);
    }

    /**
     * Deletes the selected rows.
     */
    private void onDeleteRows() {
        try {
            // stop any editing
            stopTableEditing();

            // ask table for those that are selected, if any
            int nRows[] = m_table.getSelectedRows();
            // start at the end and work back
            for (int nIndex = (nRows.length - 1); nIndex >= 0; nIndex--)
                // ask the model to remove the row
                m_tableModel.removeRow(nRows[nIndex]);
            }
        catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    // version control
    public static String _get_FILE_DATE()  { return "$Date:   21 May 2008 10:59:02  $"; }
    public static String _get_FILE_AUTHOR()  { return "$Author:   devuser  $"; }
    public static String _get_FILE_REVISION()  { return "$Revision:   1.5  $"; }
}

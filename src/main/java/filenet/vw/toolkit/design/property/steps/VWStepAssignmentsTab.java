/*
 * Builds the step property tab where a workflow step's pre and post milestones and its field
 * assignments are edited, with an attributes panel beneath them. The constructor only stores two
 * flags. init then builds the pre tab, the post tab, the tabbed pane and the attributes panel,
 * fills the milestone combos, and finally registers this object with four notifiers held by the
 * shared VWAuthPropertyData. Selection events pass through setSelectedStep, which hands the step
 * to both assignment table models and the attributes panel and sets the combos while their
 * listeners are detached. A combo choice writes the milestone into the step, marks the data dirty
 * and broadcasts event 524 with the step as the changed item. Milestone add, remove and rename
 * events rewrite steps in every map, refill the combos and reselect the current step.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWMilestoneDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWAssignmentsTableModel;
import filenet.vw.toolkit.design.property.tables.VWExpressionCellEditor;
import filenet.vw.toolkit.design.property.tables.VWFieldNameCellEditor;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.IVWTableActionListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.event.VWTableActionEvent;
import filenet.vw.toolkit.utils.table.VWQuickSort;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.table.VWToolTipTableCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * One instance acts as listener for its own combos, tables, models and toolbar borders and for the
 * shared notifiers. It is also the property change source that listeners query through
 * getItemsChanged.
 */
class VWStepAssignmentsTab extends JPanel implements IVWPropertyTab, IVWMapChangedListener, ItemListener,
        ActionListener, ListSelectionListener, IVWPropertyChangeListener, IVWToolbarBorderActionListener,
        TableModelListener, IVWTableActionListener, IVWPropertyChangeSource

{
    //----------------------------------------------------------------------------------------------
    // The VWStepAssignmentsTab is the assignments tab of the Property Explorer for steps.
    //
    // It is a derivation of JPanel and implements IVWPropertyTab.
    //
    // It shows the pre and post milestones and field assignments of the selected step, together with
    // an attributes panel.
    //
    // It handles all action events, notifications of selection change events, notifications of table
    // action events, etc.
    //----------------------------------------------------------------------------------------------

    // static variables
    private final static int PRE = 0;
    /**
     * PRE and POST select which combo, table and model onUp, onDown and performMilestoneAction
     * work on. The same values, 0 and 1, are passed as the first argument to the pre and post
     * assignment table models.
     */
    private final static int POST = 1;

    // instance variables
    private VWStepDefinition m_stepDefinition;
    /**
     * Shared data supplying the milestone list, the workflow definition, the dirty flag and all
     * event notifiers. It is null until init runs.
     */
    private VWAuthPropertyData m_authPropertyData;
    /**
     * When false, the pre tab is still built but is not added to the tabbed pane, and its combo
     * and table are disabled. valueChanged also relies on this flag to know whether tab index 0 is
     * the pre tab.
     */
    private boolean m_enablePre;
    /**
     * One-shot flag: paint fits the table columns only while it is true, then clears it.
     */
    private boolean m_firstTime;

    /**
     * Step type this tab serves. itemStateChanged shows only steps that match it, either directly
     * or through isSameStep. It holds -1 until the constructor stores the passed value.
     */
    private int m_nStepType;
    /**
     * Set to a new Vector holding the edited step just before notifyPropertyChange, so listeners
     * can read it through getItemsChanged. It stays null until the first milestone assignment.
     */
    private Vector m_changedItems;

    /**
     * Holds the pre tab at index 0 only when m_enablePre is true; otherwise the post tab is its
     * only tab, at index 0.
     */
    private JTabbedPane m_locationTabbedPane;

    private JPanel m_preTab;
    private VWToolbarBorder m_preMilestoneBorder;
    private JComboBox m_preMilestoneCombo;
    private VWToolbarBorder m_preAssignmentsBorder;
    private JScrollPane m_preAssignmentScrollPane;
    /**
     * Single-selection table showing the pre assignments. Column 0 edits field names and column 1
     * edits expressions.
     */
    private VWTable m_preAssignmentsTable;
    /**
     * Model for the pre table. It is created with a null step and gets the real step later from
     * setSelectedStep.
     */
    private VWAssignmentsTableModel m_preAssignmentsTableModel;

    private JPanel m_postTab;
    private VWToolbarBorder m_postMilestoneBorder;
    private JComboBox m_postMilestoneCombo;
    private VWToolbarBorder m_postAssignmentsBorder;
    private JScrollPane m_postAssignmentScrollPane;
    private VWTable m_postAssignmentsTable;
    private VWAssignmentsTableModel m_postAssignmentsTableModel;

    /**
     * Panel placed below the tabbed pane. It receives the same selected step and the same
     * reinitialize calls as the assignment models.
     */
    private VWAttributesPanel m_attributesPanel;

    //----------------------------------------------------------------------------------------------
    // constructor
    //----------------------------------------------------------------------------------------------
    VWStepAssignmentsTab(boolean enablePre, int nStepType) {
        // Every component field starts null. paint, stopEditing and reinitialize all check for
        // null, so calls made before init do nothing.
        m_stepDefinition = null;
        m_authPropertyData = null;
        // Placeholder default only; the try block below overwrites it with the passed flag.
        m_enablePre = true;
        m_firstTime = true;

        m_nStepType = -1;
        m_changedItems = null;

        m_locationTabbedPane = null;
        m_preTab = null;
        m_preMilestoneBorder = null;
        m_preMilestoneCombo = null;
        m_preAssignmentsBorder = null;
        m_preAssignmentScrollPane = null;
        m_preAssignmentsTable = null;
        m_preAssignmentsTableModel = null;

        m_postTab = null;
        m_postMilestoneBorder = null;
        m_postMilestoneCombo = null;
        m_postAssignmentsBorder = null;
        m_postAssignmentScrollPane = null;
        m_postAssignmentsTable = null;
        m_postAssignmentsTableModel = null;

        m_attributesPanel = null;

        try {
            // save value passed
            m_enablePre = enablePre;
            // Nothing is built here; all components are created later in init.
            m_nStepType = nStepType;
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // paint
    //
    // On the first paint the table columns are fitted into their tables.
    //----------------------------------------------------------------------------------------------
    public void paint(Graphics g) {
        // The normal painting runs first, and column fitting happens afterwards.
        super.paint(g);

        // firstTime?
        if (m_firstTime) {
            // Clearing the flag before fitting keeps the fitting to a single run, so later
            // repaints leave the column widths alone.
            m_firstTime = false;

            // fit assignment tabs columns in table panels nicely
            if (m_preAssignmentsTable != null)
                m_preAssignmentsTable.fitColumnsInTable();
            if (m_postAssignmentsTable != null)
                m_postAssignmentsTable.fitColumnsInTable();

            // The attributes panel is fitted at the same moment as the two assignment tables.
            if (m_attributesPanel != null) {
                m_attributesPanel.fitColumnsInTable();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // releaseReferences
    //----------------------------------------------------------------------------------------------
    public void releaseReferences() {
        // nothing to do
    }

    //----------------------------------------------------------------------------------------------
    // stopEditing
    //
    // Causes the editing of all affected table cells to stop.
    //----------------------------------------------------------------------------------------------
    public void stopEditing() {
        // Called before the step changes in setSelectedStep and on table action 100. It ends any
        // cell edit in the pre table, the post table and the attributes panel.
        if (m_preAssignmentsTable != null)
            m_preAssignmentsTable.stopEditing();

        if (m_postAssignmentsTable != null)
            m_postAssignmentsTable.stopEditing();

        if (m_attributesPanel != null)
            m_attributesPanel.stopEditing();
    }

    //----------------------------------------------------------------------------------------------
    // init
    //
    // Initializes the panel.
    //----------------------------------------------------------------------------------------------
    public void init(VWAuthPropertyData authPropertyData) {
        // The order matters. Both tabs must exist before initTabbedPane adds them. initTabbedPane
        // sets this panel's GridBagLayout, which initAttributesPanel relies on when it adds its
        // panel at row 1. reinitialize needs the combos and models to already exist.
        try {
            // save property data
            m_authPropertyData = authPropertyData;

            // initialize
            initPreTab();
            // Post tab components are always built, whatever the value of m_enablePre.
            initPostTab();
            initTabbedPane();
            // The attributes panel is added below the tabbed pane at grid row 1.
            initAttributesPanel();

            // Fills both combos with the none entry plus the sorted milestone names, and resets
            // the models while no step is selected yet.
            reinitialize();

            // add some listeners
            m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
            // Map changes with event id 554 refill the combos and models through mapChanged.
            m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
            // Table action 100 from the shared notifier ends editing in every table of this tab.
            m_authPropertyData.getTableActionEventNotifier().addTableActionListener(this);
            // Brings milestone add, remove and rename events (ids 521 to 523) into propertyChange.
            // This tab's own 524 notifications come back through the same notifier and fall to the
            // default case there.
            m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // mapChanged
    //----------------------------------------------------------------------------------------------
    public void mapChanged(VWMapChangedEvent event) {
        // Only event id 554 triggers a refill; every other id is ignored. The current step is not
        // reselected here, so the combos keep whatever selection the refill leaves them with.
        switch (event.getID()) {
        case 554: {
            reinitialize();
            break;
        }

        default: {
            break;
        }
        }//end switch
    }

    //----------------------------------------------------------------------------------------------
    // itemStateChanged
    //----------------------------------------------------------------------------------------------
    public void itemStateChanged(ItemEvent event) {
        Object item = null;

        // Deselection events are ignored, so only the newly selected item is handled.
        if (event.getStateChange() != ItemEvent.SELECTED)
            return;

        // get selected item
        item = event.getItem();

        // an item selected?
        if (item != null && item instanceof VWStepDefinition) {
            // set selected step
            int nType = VWStepUtils.getStepType((VWMapNode) item);
            // A step is accepted when its type equals m_nStepType, or when VWStepUtils.isSameStep
            // with 15 accepts the pair. Other steps, and items that are not VWStepDefinition,
            // leave the current step as it is.
            if (nType == m_nStepType || VWStepUtils.isSameStep(15, nType, m_nStepType))
                setSelectedStep((VWStepDefinition) item);
        }
    }

    //----------------------------------------------------------------------------------------------
    // actionPerformed
    //----------------------------------------------------------------------------------------------
    public void actionPerformed(ActionEvent event) {
        try {
            // get source object
            Object src = event.getSource();

            // Only the two milestone combos register this object as an action listener. Their
            // listeners are detached while the combos are changed by code, so only user choices
            // get here.
            if (src == m_preMilestoneCombo)
                performMilestoneAction(PRE);
            else if (src == m_postMilestoneCombo)
                performMilestoneAction(POST);

        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // valueChanged
    //----------------------------------------------------------------------------------------------
    public void valueChanged(ListSelectionEvent event) {
        // These locals point at the table, model and border of whichever tab is showing.
        JTable table = null;
        VWAssignmentsTableModel tableModel = null;
        VWToolbarBorder border = null;

        // get currently active tab (the pre tab is only present when enabled)
        if (m_enablePre && m_locationTabbedPane.getSelectedIndex() == 0) {
            table = m_preAssignmentsTable;
            tableModel = m_preAssignmentsTableModel;
            border = m_preAssignmentsBorder;
        } else {
            table = m_postAssignmentsTable;
            tableModel = m_postAssignmentsTableModel;
            border = m_postAssignmentsBorder;
        }

        // value is stabilized?
        if (!event.getValueIsAdjusting()) {
            // These two client actions are sent to the border first, on every settled selection
            // change. The ones that follow depend on which row is selected.
            border.clientActionPerformed(new VWToolbarBorderClientActionEvent(border.getClientPanel(),
                    2, 268435456));

            border.clientActionPerformed(new VWToolbarBorderClientActionEvent(border.getClientPanel(),
                    8, 8));

            // getSelectedRow returns -1 when nothing is selected, because the tables use single
            // selection.
            int nRowIndex = table.getSelectedRow();
            int nRowCount = tableModel.getRowCount();

            // selection made?
            if (tableModel != null && nRowIndex != -1 && nRowIndex != nRowCount - 1) {
                border.clientActionPerformed(new VWToolbarBorderClientActionEvent(border.getClientPanel(),
                        1, 268435456));

                // The first data row sends action (2, 1). The last data row (rowCount - 2) sends
                // (2, 2). With a row count of 2, row 0 is both first and last and sends both
                // actions.
                if (nRowIndex == 0)
                    border.clientActionPerformed(new VWToolbarBorderClientActionEvent(border.getClientPanel(),
                            2, 1));
                if (nRowIndex == nRowCount - 2)
                    border.clientActionPerformed(new VWToolbarBorderClientActionEvent(border.getClientPanel(),
                            2, 2));
            }
        }// end if
    }

    //----------------------------------------------------------------------------------------------
    // propertyChange
    //----------------------------------------------------------------------------------------------
    public void propertyChange(VWPropertyChangeEvent event) {
        try {
            // The source is cast to IVWPropertyChangeSource so the changed items can be read from
            // it. A source of another type throws, and the exception is logged below.
            int id = event.getID();
            IVWPropertyChangeSource src = (IVWPropertyChangeSource) event.getSource();

            switch (id) {
            // A milestone was added: the combos are refilled and the current step is reselected.
            case 521: {
                onAddedMilestone();
                break;
            }

            case 522: {
                // The removed milestone's name is expected as the first changed item. Anything
                // that is not a String is ignored.
                Object obj = src.getItemsChanged().elementAt(0);
                if (obj != null && obj instanceof String)
                    onRemovedMilestone((String) obj);
                break;
            }

            case 523: {
                // The changed items are passed whole; onRenamedMilestone reads the old name at
                // index 0 and the new name at index 1.
                onRenamedMilestone(src.getItemsChanged());
                break;
            }

            default: {
                break;
            }
            }// end switch
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // toolbarBorderActionPerformed
    //----------------------------------------------------------------------------------------------
    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event) {
        // The pre and post borders both send events here, and the source decides which table and
        // model are used.
        try {
            // get source object
            Object src = event.getSource();

            // get id
            int id = event.getID();

            // clicked?
            if (src == m_preAssignmentsBorder) {
                // The selected row is read before the switch, but only DELETE uses it. UP and DOWN
                // read the selection again inside onUp and onDown.
                int nRowIndex = m_preAssignmentsTable.getSelectedRow();

                switch (id) {
                case VWToolbarBorder.UP: {
                    onUp(PRE);
                    break;
                }

                case VWToolbarBorder.DOWN: {
                    onDown(PRE);
                    break;
                }

                case VWToolbarBorder.DELETE: {
                    // Deleting fires a DELETE model event, and tableChanged then selects the row
                    // above the deleted one.
                    m_preAssignmentsTableModel.deleteItem(nRowIndex);
                    break;
                }

                default: {
                    break;
                }
                }// end switch
            } else if (src == m_postAssignmentsBorder) {
                int nRowIndex = m_postAssignmentsTable.getSelectedRow();

                switch (id) {
                case VWToolbarBorder.UP: {
                    onUp(POST);
                    break;
                }

                case VWToolbarBorder.DOWN: {
                    onDown(POST);
                    break;
                }

                case VWToolbarBorder.DELETE: {
                    // Same as the pre case, applied to the post model. tableChanged handles the
                    // reselection.
                    m_postAssignmentsTableModel.deleteItem(nRowIndex);
                    break;
                }

                default: {
                    break;
                }
                }// end switch
            }
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // tableChanged
    //----------------------------------------------------------------------------------------------
    public void tableChanged(TableModelEvent event) {
        // Only row insertions and deletions change the selection; updates fall to the default
        // case.
        switch (event.getType()) {
        case TableModelEvent.DELETE: {
            // fall thru:
        }
        case TableModelEvent.INSERT: {
            // The row to select is one above the event's last row, clamped at 0. For example, last
            // row 3 selects row 2, and last rows 0 and 1 both select row 0.
            int nRow = event.getLastRow() - 1;
            if (nRow < 0)
                nRow = 0;

            // which model?
            Object source = event.getSource();
            JTable table = null;
            // The source model tells which table to reselect in, since this listener serves both
            // models.
            if (source == m_preAssignmentsTableModel)
                table = m_preAssignmentsTable;
            else if (source == m_postAssignmentsTableModel)
                table = m_postAssignmentsTable;

            // clear selection and reset
            if (nRow == table.getSelectedRow())
                table.clearSelection();
            table.setRowSelectionInterval(nRow, nRow);
            break;
        }

        default: {
            break;
        }
        }// end switch
    }

    //----------------------------------------------------------------------------------------------
    // tableActionPerformed
    //----------------------------------------------------------------------------------------------
    public void tableActionPerformed(VWTableActionEvent event) {
        // Only action id 100 is handled; it ends editing in all tables of this tab.
        switch (event.getID()) {
        case 100: {
            stopEditing();
            break;
        }

        default: {
            break;
        }
        }// end switch
    }

    //----------------------------------------------------------------------------------------------
    // notifyPropertyChange
    //
    // Notifies the property change listeners that the assignments of the selected step have changed.
    //----------------------------------------------------------------------------------------------
    public void notifyPropertyChange() {
        // Passes this object as the source with id 524. Listeners then call getItemsChanged, so
        // m_changedItems must be set before this call.
        m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 524);
    }

    //----------------------------------------------------------------------------------------------
    // getItemsChanged
    //----------------------------------------------------------------------------------------------
    public Vector getItemsChanged() {
        // Returns the field itself, not a copy. It is null until a milestone has been assigned
        // through a combo.
        return (m_changedItems);
    }

    //----------------------------------------------------------------------------------------------
    // onUp
    //----------------------------------------------------------------------------------------------
    protected void onUp(int nType) {
        // Moves the selected row up by one and keeps the moved row selected.
        try {
            // get current table info
            JTable table = (nType == PRE) ? m_preAssignmentsTable : m_postAssignmentsTable;
            VWAssignmentsTableModel tableModel = (nType == PRE) ? m_preAssignmentsTableModel
                    : m_postAssignmentsTableModel;

            // get selected row
            int nRowIndex = table.getSelectedRow();

            // not top of list?
            if (nRowIndex > 0) {
                // move up
                tableModel.up(nRowIndex);

                // reselect
                table.setRowSelectionInterval(nRowIndex - 1, nRowIndex - 1);
            }
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // onDown
    //----------------------------------------------------------------------------------------------
    protected void onDown(int nType) {
        // Moves the selected row down by one and keeps the moved row selected.
        try {
            // get current table info
            JTable table = (nType == PRE) ? m_preAssignmentsTable : m_postAssignmentsTable;
            VWAssignmentsTableModel tableModel = (nType == PRE) ? m_preAssignmentsTableModel
                    : m_postAssignmentsTableModel;

            // get selected row
            int nRowIndex = table.getSelectedRow();

            // not bottom of list?
            if (nRowIndex < tableModel.getRowCount() - 2) {
                // move down
                tableModel.down(nRowIndex);

                // reselect
                table.setRowSelectionInterval(nRowIndex + 1, nRowIndex + 1);
            }
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // initAttributesPanel
    //
    // Adds the attributes panel below the tabbed pane.
    //----------------------------------------------------------------------------------------------
    private void initAttributesPanel() {
        // create attributes panel
        m_attributesPanel = new VWAttributesPanel(m_authPropertyData);
        // The panel gets the same shared data and is set up before it is added to the layout.
        m_attributesPanel.init();

        // add panel
        GridBagConstraints gbCons = new GridBagConstraints();
        gbCons.gridx = 0;
        gbCons.gridy = 1;
        gbCons.weightx = 1.0;
        // Weights of 0.4 here and 0.6 for the tabbed pane split spare vertical space 60/40. For
        // example, 100 extra pixels give 60 to the tabs and 40 to this panel.
        gbCons.weighty = 0.4;
        gbCons.gridheight = 1;
        gbCons.gridwidth = 1;
        gbCons.insets = new Insets(2, 5, 2, 5);
        gbCons.anchor = GridBagConstraints.NORTHWEST;
        gbCons.fill = GridBagConstraints.BOTH;
        add(m_attributesPanel, gbCons);
    }

    //----------------------------------------------------------------------------------------------
    // initTabbedPane
    //
    // This initializes a JTabbedPane that contains the pre and the post properties.
    //----------------------------------------------------------------------------------------------
    private void initTabbedPane() {
        try {
            // The tab components must already exist because they are added to this pane here.
            m_locationTabbedPane = new JTabbedPane();
            m_locationTabbedPane.setName("m_locationTabbedPane_VWStepAssignmentsTab");
            m_locationTabbedPane.setTabPlacement(JTabbedPane.TOP);
            // Leaving out the pre tab shifts the post tab to index 0, which valueChanged accounts
            // for through m_enablePre.
            if (m_enablePre)
                m_locationTabbedPane.add(VWResource.s_beforeExecutionStr, m_preTab);
            m_locationTabbedPane.add(VWResource.s_afterCompletionStr, m_postTab);

            // add to step tab
            setLayout(new GridBagLayout());
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.6;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(5, 5, 5, 5);
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.BOTH;
            add(m_locationTabbedPane, gbCons);
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // initPreTab
    //
    // The pre tab embeds a VWAssignmentsTableModel into a VWTable.
    //----------------------------------------------------------------------------------------------
    private void initPreTab() {
        try {
            m_preTab = new JPanel();
            m_preTab.setLayout(new GridBagLayout());
            GridBagConstraints gbCons = new GridBagConstraints();

            // pre milestone panel (no toolbar actions)
            m_preMilestoneBorder = new VWToolbarBorder(VWResource.s_milestoneStr, 0);

            // set layout
            JPanel cliPanel = m_preMilestoneBorder.getClientPanel();
            cliPanel.setLayout(new GridBagLayout());
            GridBagConstraints preGbCons = new GridBagConstraints();

            // add combobox to panel
            preGbCons.anchor = GridBagConstraints.NORTHWEST;
            preGbCons.fill = GridBagConstraints.HORIZONTAL;
            preGbCons.gridx = 0;
            preGbCons.gridy = 0;
            preGbCons.weightx = 1.0;
            preGbCons.weighty = 0.0;
            preGbCons.gridheight = 1;
            preGbCons.gridwidth = 1;
            preGbCons.insets = new Insets(0, 0, 0, 0);
            // The combo uses an empty DefaultComboBoxModel. reinitialize fills it, and it is
            // disabled when pre editing is off.
            m_preMilestoneCombo = new JComboBox();
            m_preMilestoneCombo.setName("m_preMilestoneCombo_VWStepAssignmentsTab");
            m_preMilestoneCombo.setModel(new DefaultComboBoxModel());
            m_preMilestoneCombo.setEnabled(m_enablePre);
            m_preMilestoneCombo.addActionListener(this);
            cliPanel.add(m_preMilestoneCombo, preGbCons);

            // add cli panel to tab
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.0;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(4, 4, 0, 4);
            m_preTab.add(m_preMilestoneBorder, gbCons);

            // pre assignments panel
            m_preAssignmentsBorder = new VWToolbarBorder(VWResource.s_fieldAssignmentsStr, 19);
            m_preAssignmentsBorder.addToolbarBorderActionNotifier(this);

            // set layout
            cliPanel = m_preAssignmentsBorder.getClientPanel();
            cliPanel.setLayout(new GridBagLayout());

            // add scroll pane to panel
            preGbCons.anchor = GridBagConstraints.NORTHWEST;
            preGbCons.fill = GridBagConstraints.BOTH;
            preGbCons.gridx = 0;
            preGbCons.gridy = 0;
            preGbCons.weightx = 1.0;
            preGbCons.weighty = 1.0;
            preGbCons.gridheight = 1;
            preGbCons.gridwidth = 1;
            preGbCons.insets = new Insets(0, 0, 0, 0);
            // Mode 0 matches PRE. m_stepDefinition is still null here, because init runs before
            // any step is selected.
            m_preAssignmentsTableModel = new VWAssignmentsTableModel(0, m_authPropertyData, m_stepDefinition);
            // Insert and delete events from this model reach tableChanged, which moves the
            // selection.
            m_preAssignmentsTableModel.addTableModelListener(this);
            m_preAssignmentsTable = new VWTable(m_preAssignmentsTableModel);
            m_preAssignmentsTable.setName("m_preAssignmentsTable_VWStepAssignmentsTab");
            m_preAssignmentsTable.setEnabled(m_enablePre);
            m_preAssignmentsTable.setRowSelectionAllowed(true);
            // Selection changes reach valueChanged, which updates the toolbar buttons.
            m_preAssignmentsTable.getSelectionModel().addListSelectionListener(this);
            // Single selection means getSelectedRow identifies the one row that up, down and
            // delete act on.
            m_preAssignmentsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // attach cellEditor for field names
            TableColumn tcElement = m_preAssignmentsTable.getColumnModel().getColumn(0);
            if (tcElement != null)
                tcElement.setCellEditor(new VWFieldNameCellEditor(m_authPropertyData));

            // attach cellEditor and renderer for expressions
            tcElement = m_preAssignmentsTable.getColumnModel().getColumn(1);
            if (tcElement != null) {
                tcElement.setCellEditor(new VWExpressionCellEditor(m_authPropertyData));
                tcElement.setCellRenderer(new VWToolTipTableCellRenderer());
            }

            m_preAssignmentScrollPane = new JScrollPane(m_preAssignmentsTable);
            m_preAssignmentScrollPane.setName("m_preAssignmentScrollPane_VWStepAssignmentsTab");
            cliPanel.add(m_preAssignmentScrollPane, preGbCons);

            // add cli panel to tab
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.gridx = 0;
            // The assignments box takes row 1 with weighty 1.0, so it absorbs all spare height
            // while the milestone box stays at its preferred height.
            gbCons.gridy = 1;
            gbCons.weightx = 1.0;
            gbCons.weighty = 1.0;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(0, 4, 4, 4);
            m_preTab.add(m_preAssignmentsBorder, gbCons);
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // initPostTab
    //
    // The post tab embeds a VWAssignmentsTableModel into a VWTable.
    //----------------------------------------------------------------------------------------------
    private void initPostTab() {
        try {
            m_postTab = new JPanel();
            m_postTab.setLayout(new GridBagLayout());
            GridBagConstraints gbCons = new GridBagConstraints();

            // post milestone panel (no toolbar actions)
            m_postMilestoneBorder = new VWToolbarBorder(VWResource.s_milestoneStr, 0);

            // set layout
            JPanel cliPanel = m_postMilestoneBorder.getClientPanel();
            cliPanel.setLayout(new GridBagLayout());
            GridBagConstraints postGbCons = new GridBagConstraints();

            // add combobox to panel
            postGbCons.anchor = GridBagConstraints.NORTHWEST;
            postGbCons.fill = GridBagConstraints.HORIZONTAL;
            postGbCons.gridx = 0;
            postGbCons.gridy = 0;
            postGbCons.weightx = 1.0;
            postGbCons.weighty = 0.0;
            postGbCons.gridheight = 1;
            postGbCons.gridwidth = 1;
            postGbCons.insets = new Insets(0, 0, 0, 0);
            // Always enabled; it is filled by reinitialize in the same way as the pre combo.
            m_postMilestoneCombo = new JComboBox();
            m_postMilestoneCombo.setName("m_postMilestoneCombo_VWStepAssignmentsTab");
            m_postMilestoneCombo.setModel(new DefaultComboBoxModel());
            m_postMilestoneCombo.addActionListener(this);
            cliPanel.add(m_postMilestoneCombo, postGbCons);

            // add cli panel to tab
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.0;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(4, 4, 0, 4);
            m_postTab.add(m_postMilestoneBorder, gbCons);

            // post assignments panel
            m_postAssignmentsBorder = new VWToolbarBorder(VWResource.s_fieldAssignmentsStr, 19);
            m_postAssignmentsBorder.addToolbarBorderActionNotifier(this);

            // set layout
            cliPanel = m_postAssignmentsBorder.getClientPanel();
            cliPanel.setLayout(new GridBagLayout());

            // add scroll pane to panel
            postGbCons.anchor = GridBagConstraints.NORTHWEST;
            postGbCons.fill = GridBagConstraints.BOTH;
            postGbCons.gridx = 0;
            postGbCons.gridy = 0;
            postGbCons.weightx = 1.0;
            postGbCons.weighty = 1.0;
            postGbCons.gridheight = 1;
            postGbCons.gridwidth = 1;
            postGbCons.insets = new Insets(0, 0, 0, 0);
            // Mode 1 matches POST. Like the pre model, it starts with a null step.
            m_postAssignmentsTableModel = new VWAssignmentsTableModel(1, m_authPropertyData, m_stepDefinition);
            m_postAssignmentsTableModel.addTableModelListener(this);
            m_postAssignmentsTable = new VWTable(m_postAssignmentsTableModel);
            m_postAssignmentsTable.setName("m_postAssignmentsTable_VWStepAssignmentsTab");
            m_postAssignmentsTable.setRowSelectionAllowed(true);
            m_postAssignmentsTable.getSelectionModel().addListSelectionListener(this);
            m_postAssignmentsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // attach cellEditor for field names
            TableColumn tcElement = m_postAssignmentsTable.getColumnModel().getColumn(0);
            if (tcElement != null)
                tcElement.setCellEditor(new VWFieldNameCellEditor(m_authPropertyData));

            // attach cellEditor and renderer for expressions
            tcElement = m_postAssignmentsTable.getColumnModel().getColumn(1);
            if (tcElement != null) {
                tcElement.setCellEditor(new VWExpressionCellEditor(m_authPropertyData));
                tcElement.setCellRenderer(new VWToolTipTableCellRenderer());
            }

            m_postAssignmentScrollPane = new JScrollPane(m_postAssignmentsTable);
            m_postAssignmentScrollPane.setName("m_postAssignmentScrollPane_VWStepAssignmentsTab");
            cliPanel.add(m_postAssignmentScrollPane, postGbCons);

            // add cli panel to tab
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.gridx = 0;
            // As in the pre tab, the assignments box fills the remaining height below the
            // milestone box.
            gbCons.gridy = 1;
            gbCons.weightx = 1.0;
            gbCons.weighty = 1.0;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(0, 4, 4, 4);
            m_postTab.add(m_postAssignmentsBorder, gbCons);
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // setSelectedStep
    //----------------------------------------------------------------------------------------------
    private void setSelectedStep(VWStepDefinition stepDefinition) {
        // already this step selected?
        if (m_stepDefinition != null && m_stepDefinition == stepDefinition)
            return;

        // stop any editing
        stopEditing();

        // notify attributes panel
        m_attributesPanel.setSelectedStep(stepDefinition);

        // save step definition
        m_stepDefinition = stepDefinition;

        try {
            // With a null step the field is cleared, but the combos and models keep showing the
            // previous content.
            if (m_stepDefinition != null) {
                // get pre and post milestone names from step definition
                String preMilestoneName = m_stepDefinition.getPreMilestone();
                String postMilestoneName = m_stepDefinition.getPostMilestone();

                // set selected milestones
                m_preMilestoneCombo.removeActionListener(this);
                m_postMilestoneCombo.removeActionListener(this);
                // A step without a milestone shows the none entry.
                m_preMilestoneCombo.setSelectedItem(preMilestoneName != null ? preMilestoneName : VWResource.s_noneItemStr);
                m_postMilestoneCombo.setSelectedItem(postMilestoneName != null ? postMilestoneName : VWResource.s_noneItemStr);
                m_preMilestoneCombo.addActionListener(this);
                m_postMilestoneCombo.addActionListener(this);

                // set selected step in table models
                m_preAssignmentsTableModel.setSelectedStep(m_stepDefinition);
                m_postAssignmentsTableModel.setSelectedStep(m_stepDefinition);
            }
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // reinitialize
    //----------------------------------------------------------------------------------------------
    private void reinitialize() {
        try {
            // Does nothing until init has built both combos, so a map change arriving earlier is
            // harmless.
            if (m_preMilestoneCombo != null && m_postMilestoneCombo != null) {
                // clear
                m_preMilestoneCombo.removeActionListener(this);
                m_postMilestoneCombo.removeActionListener(this);
                m_preMilestoneCombo.removeAllItems();
                m_postMilestoneCombo.removeAllItems();

                // repopulate
                m_preMilestoneCombo.addItem(VWResource.s_noneItemStr);
                m_postMilestoneCombo.addItem(VWResource.s_noneItemStr);
                if (m_authPropertyData != null) {
                    // A null or empty milestone array leaves only the none entry in each combo.
                    VWMilestoneDefinition[] milestoneDefs = m_authPropertyData.getMilestones();

                    if (milestoneDefs != null) {
                        int milestoneDefCount = milestoneDefs.length;

                        if (milestoneDefCount > 0) {
                            String[] milestoneNames = new String[milestoneDefCount];
                            for (int i = 0; i < milestoneDefCount; i++) {
                                String milestoneName = milestoneDefs[i].getName();

                                milestoneNames[i] = milestoneName;
                            }

                            // The names are sorted in place over the range 0 to count - 1, and
                            // both combos get the same ordered list.
                            VWQuickSort milestoneNameSort = new VWQuickSort(milestoneNames, 0);

                            milestoneNameSort.sort(0, milestoneDefCount - 1);

                            for (int i = 0; i < milestoneDefCount; i++) {
                                m_preMilestoneCombo.addItem(milestoneNames[i]);
                                m_postMilestoneCombo.addItem(milestoneNames[i]);
                            }
                        }
                    }
                }
                m_preMilestoneCombo.addActionListener(this);
                m_postMilestoneCombo.addActionListener(this);

                // reinitialize pre and post assignment table models
                m_preAssignmentsTableModel.reinitialize();
                m_postAssignmentsTableModel.reinitialize();

                // reinitialize attribute panel
                m_attributesPanel.reinitialize();
            }
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // performMilestoneAction
    //----------------------------------------------------------------------------------------------
    private void performMilestoneAction(int milestoneType) {
        try {
            // get selected milestone
            JComboBox combo = (milestoneType == PRE) ? m_preMilestoneCombo : m_postMilestoneCombo;
            // The item read here is the one the user chose, which is either the none entry or a
            // milestone name.
            String milestoneName = (String) combo.getSelectedItem();

            // none?
            boolean none = VWStringUtils.compare(milestoneName, VWResource.s_noneItemStr) == 0;

            // valid step selected?
            if (m_stepDefinition != null) {
                // assign to step
                switch (milestoneType) {
                case PRE: {
                    m_stepDefinition.setPreMilestone(none ? null : milestoneName);
                    break;
                }
                case POST: {
                    m_stepDefinition.setPostMilestone(none ? null : milestoneName);
                    break;
                }
                default: {
                    break;
                }
                }//end switch

                // mark dirty
                m_authPropertyData.setDirty();

                // notify listeners
                m_changedItems = new Vector();
                m_changedItems.addElement(m_stepDefinition);
                notifyPropertyChange();
            }
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // onAddedMilestone
    //----------------------------------------------------------------------------------------------
    private void onAddedMilestone() {
        // reinitialize
        reinitialize();

        // reselect current step
        VWStepDefinition stepDefinition = m_stepDefinition;
        // Clearing the field gets past the identity check in setSelectedStep, so the combos and
        // models reload for the same step.
        m_stepDefinition = null;
        setSelectedStep(stepDefinition);
    }

    //----------------------------------------------------------------------------------------------
    // onRenamedMilestone
    //----------------------------------------------------------------------------------------------
    private void onRenamedMilestone(Vector items) {
        try {
            // The old name is expected at index 0 and the new name at index 1. A vector with fewer
            // than two elements throws, and the catch below then skips the refill.
            Object obj1 = items.elementAt(0);
            Object obj2 = items.elementAt(1);

            if (m_authPropertyData != null && obj1 != null && obj2 != null && obj1 instanceof String
                    && obj2 instanceof String) {
                String oldMilestoneName = (String) obj1;
                String newMilestoneName = (String) obj2;

                // Every step in every map of the workflow is checked, not only the selected one,
                // so no step is left pointing at the old name.
                VWWorkflowDefinition wfDefinition = m_authPropertyData.getWorkflowDefinition();

                if (wfDefinition != null) {
                    VWMapDefinition[] maps = wfDefinition.getMaps();

                    if (maps != null) {
                        int mapCount = maps.length;

                        if (mapCount > 0) {
                            for (int i = 0; i < mapCount; i++) {
                                VWMapDefinition map = maps[i];
                                VWMapNode[] mapNodes = map.getSteps();

                                if (mapNodes != null) {
                                    int mapNodeCount = mapNodes.length;

                                    if (mapNodeCount > 0) {
                                        for (int j = 0; j < mapNodeCount; j++) {
                                            VWMapNode mapNode = mapNodes[j];

                                            if (mapNode instanceof VWStepDefinition) {
                                                VWStepDefinition stepDef = (VWStepDefinition) mapNode;

                                                String preMilestoneName = stepDef.getPreMilestone();
                                                String postMilestoneName = stepDef.getPostMilestone();

                                                // Pre and post are checked separately. A step that
                                                // uses the old name for both gets the new name in
                                                // both.
                                                if (preMilestoneName != null && VWStringUtils.compare(preMilestoneName,
                                                        oldMilestoneName) == 0)
                                                    stepDef.setPreMilestone(newMilestoneName);

                                                if (postMilestoneName != null && VWStringUtils.compare(postMilestoneName,
                                                        oldMilestoneName) == 0)
                                                    stepDef.setPostMilestone(newMilestoneName);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // reinitialize
            reinitialize();

            // reselect current step
            VWStepDefinition stepDefinition = m_stepDefinition;
            // Clearing the field forces setSelectedStep to reload the combos, which now hold the
            // new name.
            m_stepDefinition = null;
            setSelectedStep(stepDefinition);
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // onRemovedMilestone
    //----------------------------------------------------------------------------------------------
    private void onRemovedMilestone(String milestoneName) {

        try {
            // A null name skips the step rewrite, but the refill and reselection below still run.
            if (m_authPropertyData != null && milestoneName != null) {
                VWWorkflowDefinition wfDefinition = m_authPropertyData.getWorkflowDefinition();

                if (wfDefinition != null) {
                    VWMapDefinition[] maps = wfDefinition.getMaps();

                    if (maps != null) {
                        int mapCount = maps.length;

                        if (mapCount > 0) {
                            for (int i = 0; i < mapCount; i++) {
                                VWMapDefinition map = maps[i];
                                VWMapNode[] mapNodes = map.getSteps();

                                if (mapNodes != null) {
                                    int mapNodeCount = mapNodes.length;

                                    if (mapNodeCount > 0) {
                                        for (int j = 0; j < mapNodeCount; j++) {
                                            VWMapNode mapNode = mapNodes[j];

                                            if (mapNode instanceof VWStepDefinition) {
                                                VWStepDefinition stepDef = (VWStepDefinition) mapNode;

                                                String preMilestoneName = stepDef.getPreMilestone();
                                                String postMilestoneName = stepDef.getPostMilestone();

                                                // Steps whose milestone was removed get null, which
                                                // the combos show as the none entry after the
                                                // reselection.
                                                if (preMilestoneName != null && VWStringUtils.compare(preMilestoneName,
                                                        milestoneName) == 0)
                                                    stepDef.setPreMilestone(null);

                                                if (postMilestoneName != null && VWStringUtils.compare(postMilestoneName,
                                                        milestoneName) == 0)
                                                    stepDef.setPostMilestone(null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // reinitialize
            reinitialize();

            // reselect current step
            VWStepDefinition stepDefinition = m_stepDefinition;
            // Clearing the field lets setSelectedStep reselect the same step and show its
            // now-cleared milestones.
            m_stepDefinition = null;
            setSelectedStep(stepDefinition);
        } catch (Exception e) {
            VWDebug.logException(e);
        }
    }

}

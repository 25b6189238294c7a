/*
 * Shows the admin tool's search results as a Swing panel, with a controls panel on top and a
 * scrolling table below. The table is fed by one of several table models, picked from a search
 * event's result type, scope type and detail flag. Search events arrive through the listener
 * methods, while mouse and key events build a popup menu whose items dispatch through
 * actionPerformed to the perform...Action methods; most of these construct a helper object,
 * passing this pane, inside a wait cursor. Row and column selection listeners keep the selection
 * mode consistent and call resetControls, which refreshes the edit text field and broadcasts a
 * menu update event to registered listeners, the popup items and the controls panel. Text typed in
 * the controls panel is converted to the type of the first selected value and written into every
 * selected cell. setMainContainer must be called before any method that sets the cursor, because
 * those use m_mainContainer directly.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWUserInfo;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWXMLData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.images.VWImageLoader;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.admin.search.IVWAdminPerformSearchListener;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;
import filenet.vw.toolkit.utils.IVWMouseActionListener;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWDriverFrame;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.VWPopupMenu;
import filenet.vw.toolkit.utils.VWPrinter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;
import filenet.vw.toolkit.utils.table.VWFieldsCellRenderer;
import filenet.vw.toolkit.utils.table.VWTableHeaderRenderer;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The result pane of the admin tool
 */
public class VWAdminResultPane extends JPanel implements IVWAdminPerformSearchListener,
        IVWAdminTextEditChangeEventListener, IVWMouseActionListener, ActionListener, KeyListener
{
    // Types of launchable applications
    public static final int TRACKER_APP        = 0;
    /**
     * Passed to performOpenItemAction when the step processor item is chosen; actionPerformed
     * passes TRACKER_APP (0) for the tracker item, and VWAdminOpenItem receives the value
     * unchanged.
     */
    public static final int STEP_PROCESSOR_APP = 1;
    
    /**
     * Re-entry guard for performEditFieldsAction: it is true only while a VWAdminEditWork is being
     * constructed, so a second request arriving in that window returns at once instead of opening
     * another editor.
     */
    private boolean m_bLocked = false;
    /**
     * Sits in the NORTH slot and is driven from here through update, setControlsVisibility,
     * enableDisableButtons, updateTextField and clearAndDisableTextField; its text changes come
     * back through textEditChanged.
     */
    private VWAdminResultControlsPanel m_resultControlsPanel = null;
    /**
     * Its model is swapped among the search models and a blank DefaultTableModel; the getters
     * below hand it to the helper classes that receive this pane.
     */
    private VWAdminTable m_resultsTable = null;
    /**
     * A null session means nothing is logged on: the popup submenus stay empty and initPopupMenus
     * adds no items at all.
     */
    private VWSession m_vwSession = null;
    /**
     * Refreshed by setLogonUser whenever the session changes; while it is null,
     * isEditControlEnabled returns false, so the edit text field stays disabled.
     */
    private VWParticipant m_logonUser = null;
    private JScrollPane m_scrollPane = null;

    // Parent container, could be applet or frame
    private Container m_mainContainer = null;	
    /**
     * Used as the owner of error dialogs, the column chooser, the shared cell editor and the
     * printer; it stays null unless setParentFrame is called.
     */
    private Frame m_parentFrame = null;	
    private JApplet m_parentApplet = null;
    /**
     * Created lazily by getVWPrinter on the first print or page setup and then reused, so it keeps
     * the printable of the table it was first built for.
     */
    private VWPrinter m_vwPrinter = null;

    // General popup menu settings
    private VWPopupMenu m_popupMenu = null;

    // Menu items
    private JMenuItem m_editFieldsItem = null;
    /**
     * Like every popup item, this is recreated by initPopupMenuSettings before each popup, and
     * actionPerformed compares event sources against whichever instances these fields hold at that
     * moment.
     */
    private JMenuItem m_nextSetItem = null;
    private JMenuItem m_showHideColumnsItem = null;
    private JMenuItem m_selectColumnItem = null;
    private JMenuItem m_refreshItem = null;
    private JMenu m_openItemMenu = null;
    private JMenuItem m_openTrackerItem = null;
    private JMenuItem m_openStepProcessorItem = null;
    /**
     * A submenu that initPopupMenus adds to the popup only when initLockUnlockPopupMenu has filled
     * it, which requires a session.
     */
    private JMenu m_lockUnlockMenu = null;
    private JMenuItem m_lockItem = null;
    private JMenuItem m_unlockItem = null;
    private JMenuItem m_unlockAllItem = null;
    private JMenu m_saveDiscardMenu = null;
    private JMenuItem m_saveItem = null;
    private JMenuItem m_saveAllItem = null;
    private JMenuItem m_cancelItem = null;
    private JMenuItem m_cancelAllItem = null;
    private JMenu m_tasksMenu = null;
    private JMenuItem m_manageWFGroupsItem = null;
    private JMenuItem m_manageTrackersItem = null;
    private JMenuItem m_completeWorkItem = null;
    private JMenuItem m_deleteWorkItem = null;
    private JMenuItem m_terminateWorkItem = null;
    private JMenuItem m_assignReassignWorkItem = null;
    private JMenuItem m_infoStackItem = null;
    private JMenuItem m_returnWorkItem = null;
    private JMenuItem m_recoveryItem = null;
    private JMenuItem m_printItem = null;
    private JMenuItem m_exportItem = null;
    private JMenuItem m_outOfOfficeItem = null;

    // General update
    private boolean m_bAutowrap = false;
    /**
     * The model behind the table; it is null before the first search and after clearResultsPane,
     * and removeReferences is called on the old model before the field is replaced.
     */
    private VWAdminResultTableModelBase m_tableModel = null;
    /**
     * View index of the last lead column seen by the column selection listener; -1 means none.
     * clearTableSelection resets it so that a stale column is not restored after a model swap.
     */
    private int m_currentCol = -1;
    /**
     * Captured once in the constructor from the table; performNextSetAction clears it after
     * loading a new batch so that no stale rows stay selected.
     */
    private ListSelectionModel m_listSelectionModel = null;
    /**
     * Listeners notified by fireMenuOptionsUpdate in the order added; Vector keeps duplicates, so
     * a listener added twice is called twice and needs two removals.
     */
    private Vector m_menuUpdateEventListeners = new Vector();
	/**
	 * A single editor created on the first work object setup and then reused for every editable
	 * column of later models.
	 */
	private VWFieldsCellEditor m_fieldsCellEditor = null;
    /**
     * Shared by all panes; it is used only by keyPressed to send an Escape press and release
     * before the keyboard popup is shown.
     */
    private static Robot  robot = null;

    static
    {
        try
        {
            // If this throws AWTException, robot stays null and shift-F10 still shows the popup,
            // only without the synthetic Escape.
            robot = new Robot();
        }
        catch(java.awt.AWTException e)
        {
            robot = null;
        }
    }
    
    /**
     * Class constructor.
     */

    public VWAdminResultPane()
    {
        // Any exception during construction is only logged, so a failure partway through leaves a
        // pane missing later parts such as the table or scroll pane.
        try
        {
            setLayout(new BorderLayout());
            setDoubleBuffered(true);
            setOpaque(true);
            // Takes the preferred size from a resource string; when that string does not parse
            // into a Dimension, 300 by 200 is used instead.
            Dimension dim = VWStringUtils.stringToDimension(VWResource.s_resultsPanePrefDim);
            if(dim == null)
                dim = new Dimension(300, 200);
            setPreferredSize(new Dimension(dim.width, dim.height));

            // The minimum size follows the same rule, with a fallback of 300 by 100.
            dim = VWStringUtils.stringToDimension(VWResource.s_resultsPaneMinDim);
            if(dim == null)
                dim = new Dimension(300, 100);            
            setMinimumSize(new Dimension(dim.width, dim.height));            

            // allocate general popup menu and initialize settings
            m_popupMenu = new VWPopupMenu();
            // Every popup item has to exist before any selection or menu update fires, because
            // enableDisablePopupMenuOptions calls setEnabled on all of them without null checks.
            initPopupMenuSettings();
            
            // add the results controls panel
            m_resultControlsPanel = new VWAdminResultControlsPanel(this);
            add(m_resultControlsPanel, BorderLayout.NORTH);

            // add the results table
            m_resultsTable = new VWAdminTable();
            m_resultsTable.setShowGrid(true);
            // One adapter, built with this pane as its IVWMouseActionListener, serves both the
            // header and the body; createPopup ignores events from the header because it acts only
            // when the source is the table itself.
            VWMouseAdapter listMouseListener = new VWMouseAdapter(this);
            m_resultsTable.getTableHeader().addMouseListener(listMouseListener);
            m_resultsTable.addMouseListener(listMouseListener);
            // Receives key events for the shift-F10 popup shortcut handled in keyPressed.
            m_resultsTable.addKeyListener(this);
            // Text typed in the controls panel comes back through textEditChanged and is written
            // into the selected cells.
            m_resultControlsPanel.addTextEditChangeEventListener(this);
            // Turns on cell selection with multiple intervals and registers the row and column
            // selection listeners that drive resetSelectionMode and resetControls.
            addListeners();
            m_listSelectionModel = m_resultsTable.getSelectionModel();
            
            // The constructor argument already makes the table the viewport view; the following
            // call sets the same view again.
            m_scrollPane = 	new JScrollPane(m_resultsTable);
            m_scrollPane.setViewportView(m_resultsTable);
            add(m_scrollPane, BorderLayout.CENTER);
            VWAccessibilityHelper.setAccessibility(m_resultsTable, this,  VWResource.s_resultsTable, VWResource.s_resultsTable);

			// When the table gains focus while it has no model or no rows, focus moves straight on
			// to the next component, so keyboard traversal passes over an empty result table.
			m_resultsTable.addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent e)
				{
					if(	m_resultsTable == null ||
						m_resultsTable.getModel() == null ||
						m_resultsTable.getRowCount() == 0)
					{
						FocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
					}
				}
            });
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    } // ctor

    /**
     * Driver
     */
    public static void main(String args[])
    {
        VWDriverFrame  frame = null;
        VWAdminResultPane panel = null;
        
        try
        {
            // Standalone driver: shows a bare pane in a VWDriverFrame sized from the same
            // preferred dimension resource, with a 300 by 200 fallback, and with no session or
            // containers set.
            frame = new VWDriverFrame();
            Dimension dim = VWStringUtils.stringToDimension(VWResource.s_resultsPanePrefDim);
            if(dim == null)
                dim = new Dimension(300, 200);
            frame.setSize(dim.width, dim.height);
            panel = new VWAdminResultPane();
            frame.add(panel, BorderLayout.CENTER);
            frame.show();
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    } 

    /** 
     * Set or clear the session.
     *
     * @param session Current VWSession
     * @param bExit exit flag
     * @return boolean true if user clicks Cancel
     */
    public boolean setSession(VWSession session, boolean bExit)
    {
        // Result flag; it becomes true only when a null session is requested and the user cancels
        // the cleanup dialog.
        boolean b_cancel = false;
        
        // Clearing the session first runs the cleanup dialog through clearResultsPane(true); on
        // cancel the method returns true and keeps the old session and user. For example, logging
        // out while a work object table is shown and pressing Cancel returns true with m_vwSession
        // unchanged.
        if(session == null)
        {
            m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            b_cancel = clearResultsPane(true);
            m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if(b_cancel)
                return b_cancel;
        }
        // A non-null session is stored directly, without clearing the results of any earlier
        // session.
        m_vwSession = session;
        // Fetches the logon user from the new session, or sets it to null when the session is
        // null.
        setLogonUser();
        return b_cancel;
    } 

    /**
     * Get the current session
     *
     * @return The current VWSession
     */
    public VWSession getSession()
    {
        return m_vwSession;
    } 

    /**
     * Set the main container
     *
     * @param parentApp	The top level container
     */
    public void setMainContainer(Container parentApp)
    {
        m_mainContainer = parentApp;
    } 

    /**
     * Set the parent applet
     *
     * @param parentApplet	The parent applet
     */
    public void setParentApplet(JApplet parentApplet)
    {
        m_parentApplet = parentApplet;
    } 

    /**
     * Set the parent frame
     *
     * @param parentFrame	The parent frame
     */
    public void setParentFrame(Frame parentFrame)
    {
        m_parentFrame = parentFrame;
    } 

    /**
     * Handle selecting a column
     */
    public void performSelectColumnAction()
    {
        // Selects every row in the lead column. selectAll picks all cells, and the next call
        // narrows the columns back to the one that was lead. For example, lead column 3 in a
        // 10-row table leaves rows 0-9 selected in column 3 only. If the column is 0, the column
        // listener's resetSelectionMode(0) widens the selection back to all columns.
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        int colIndex = m_resultsTable.getSelectedColumn();
        m_resultsTable.selectAll();
        m_resultsTable.setColumnSelectionInterval(colIndex, colIndex);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } 

    /**
     * Handle view event log
     */
    public void performViewEventLogAction()
    {
        JOptionPane.showMessageDialog(null, "View Event Log.  Not implemented yet!"); 
    }

    /**
     * Handle edit fields
     */
    public void performEditFieldsAction()
    {
        // Opens the multi-field editor (flag true), the same editor that doubleClickedItem uses
        // for array and F_Comment fields; the guard drops requests that arrive while one is being
        // constructed.
        if(m_bLocked)
            return;
        m_bLocked = true;
        
        new VWAdminEditWork(this, true);
        
        m_bLocked = false;

    }

    /**
     * Handle next set of results
     */
    public void performNextSetAction()
    {
        try
        {
            VWAdminCleanup cleanupTaskDlg = null;
            // Work object models run the cleanup dialog first; on cancel the method returns before
            // the wait cursor is set, so there is no cursor to restore.
            if(m_tableModel instanceof VWAdminWOTableModel) 
            {
                cleanupTaskDlg = new VWAdminCleanup(this);
                boolean b_cancel = cleanupTaskDlg.getReturnStatus();
                if(b_cancel)
                    return;
            }
            m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Saves the user's current column order and visibility into the model before the next
            // batch is fetched, so the new rows are shown with the same columns.
            saveColumnsSpecification();
            m_tableModel.getNextBatch();
            // setupTableBehaviour rebinds the model to the table and reapplies widths, renderers
            // and editors for the new batch.
            setupTableBehaviour();
            m_listSelectionModel.clearSelection();
            m_resultControlsPanel.update();
            fireMenuOptionsUpdate();
        }
        catch(Exception ex)
        {
            // On failure the pane is cleared without a second cleanup dialog (false), the
            // exception is logged and its message is shown over the parent frame.
            clearResultsPane(false);
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), 1);
        }
        // Restores the default cursor after both the success path and the failure path.
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle Show/Hide columns
     */
    public void performShowHideColumnsAction()
    {
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Saving the displayed columns first means the dialog starts from what the user sees now,
        // including any columns reordered by dragging.
        saveColumnsSpecification();
		VWAdminSelectColumnsDialog dlg = new VWAdminSelectColumnsDialog( 
            getParentFrame(),
            m_tableModel.getAvailableColumns(),
            m_tableModel.getSelectedColumns()
            );
		dlg.setVisible(true);
        // A true status means the user cancelled; the columns are then left as they are and only
        // the cursor is restored.
        boolean b_cancel = dlg.getStatus();
        if (b_cancel)
        {
            m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // Applies the chosen column names, rebuilds the table data, then runs setupTableBehaviour
        // because the column set has changed and widths, renderers and editors must be reapplied.
        m_tableModel.setSelectedColumns(dlg.getSelectedColumns());
        m_tableModel.refreshTable();
        setupTableBehaviour();
        fireMenuOptionsUpdate();
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle lock
     */
    public void performLockAction()
    {
	    // Same pattern as the other work actions: a wait cursor is shown only around the
	    // construction of the helper, which receives this pane and reads the selection and model
	    // through its getters.
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new VWAdminLockWork(this);

        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } 

    /**
     * Handle manage attachments
     */
    public void performManageAttachmentsAction()
    {
        JOptionPane.showMessageDialog(null, "Manage Attachments. Not implemented yet!"); 
    } 

    /**
     * Handle refresh
     */
    public void performRefreshAction()
    {
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Refresh is handled entirely by VWAdminRefreshWork; this method only brackets its
        // construction with the wait cursor.
        new VWAdminRefreshWork(this);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle information stack
     */
    public void performInformationStackAction()
    {
 	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       new VWAdminInformationStack(this);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

    /**
     * Handle manage workflow groups
     */
    public void performManageWFGroupsAction()
    {
        // No wait cursor here, unlike the lock, save and delete actions; the same holds for
        // performManageTrackersAction.
        new VWAdminManageWflGroups(this);
    }

    /**
     * Handle unlock
     */
    public void performUnlockAction(boolean bAll)
    {
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // bAll is true for the unlock-all item and false for the single unlock item, as mapped in
        // actionPerformed; save and cancel use the same convention.
        new VWAdminUnlockWork(this, bAll);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle save
     */
    public void performSaveAction(boolean bAll)
    {
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The work is done by VWAdminSaveWork with bAll passed through unchanged.
        new VWAdminSaveWork(this, bAll);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle cancel
     */
    public void performCancelAction(boolean bAll)
    {
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The "cancel" items are the ones labelled with the discard texts in the save/discard
        // submenu.
        new VWAdminCancelWork(this, bAll);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle manage tracker
     */
    public void performManageTrackersAction()
    {
        new VWAdminManageTrackers(this);
    }

    /**
     * Handle delete work
     */
    public void performDeleteWorkAction()
    {
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Delete, terminate, complete, assign/reassign and return each construct their own helper
        // in the same cursor bracket.
        new VWAdminDeleteWork(this);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle terminate work
     */
    public void performTerminateWorkAction()
    {
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new VWAdminTerminateWork(this);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Handle complete work
     */
    public void performCompleteWorkAction()
    {
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new VWAdminCompleteWork(this);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Handle assign/reassign work
     */
    public void performAssignReassignWorkAction()
    {
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new VWAdminAssignReassignWork(this);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
        
    /**
     * Handle return work
     */
    public void performReturnWorkAction()
    {
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new VWAdminReturnWork(this);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Open item in other application
     * @param applicationType  item type TRACKER_APP or STEP_PROCESSOR_APP
     */
    public void performOpenItemAction(int applicationType)
    {
        // applicationType is TRACKER_APP or STEP_PROCESSOR_APP, as set by actionPerformed from the
        // item that was chosen.
        new VWAdminOpenItem(this, applicationType);
    }

    /**
     * Handle Page Setup action
     */
    public void performPageSetupAction()
    {
        VWPrinter vwPrinter = null;
        try
        {
            // getVWPrinter returns null when printer creation failed, in which case nothing
            // happens; any exception from printSetup is only logged.
            vwPrinter = getVWPrinter();
            if (vwPrinter != null)
            {
                vwPrinter.printSetup();
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * Handle Print action
     */
    public void performPrintAction(boolean bPrintDlg)
    {
        VWPrinter vwPrinter = null;
        try
        {
            // The print menu item passes true for bPrintDlg; the flag is handed to VWPrinter.print
            // unchanged, and failures are only logged.
            vwPrinter = getVWPrinter();
            if (vwPrinter != null)
            {
                vwPrinter.print(bPrintDlg);
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * Handle Export File action
     */
    public void performExportAction()
    {
        // Export is handled entirely by VWAdminExportFile, which receives this pane.
        new VWAdminExportFile(this);
    }

    /**
     * Handle Recovery action
     */
    public void performRecoveryAction()
    {
        // After the recovery dialog closes, a work object model resets its work objects with all
        // three flags false, and the dialog's references are then released.
        VWAdminRecoverUsersDialog dlg = new VWAdminRecoverUsersDialog(this);
        dlg.setVisible(true);
        // reset the work objects of a work object table model
        if (m_tableModel != null  && m_tableModel instanceof VWAdminWOTableModel) 
            m_tableModel.resetWorkObjects(false, false, false);
        if (dlg != null) {
            dlg.removeReferences();
            dlg = null;
        }    
  
    }

    /**
     * Handle Out of Office action
     */
    public void performOutOfOfficeAction()
    {
        // Shows the out-of-office dialog; nothing in the pane is refreshed afterwards.
        VWAdminOutOfOfficeDialog dlg = new VWAdminOutOfOfficeDialog(this);
        dlg.setVisible(true);
    
    }

    /**
     * Get the results table
     *
     * @return The results table
     */
    public VWAdminTable getResultsTable()
    {
        // Helper classes that receive this pane reach the table and its selection through this
        // getter.
        return m_resultsTable;
    } 

    /**
     * Get the table model
     *
     * @return The table model
     */
    public VWAdminResultTableModelBase getTableModel()
    {
        // May return null before the first search or after the pane has been cleared.
        return m_tableModel;
    } 

    /**
     * Create the popup menu
     */
    public void createPopup(MouseEvent event)
    {       
        // Builds and shows the popup for a right-click on the results table; events from the
        // header or from other sources are ignored.
        Object source = event.getSource();
        
        if (source instanceof JTable && source == m_resultsTable)
        {
            // Results table
            Point point = event.getPoint();
            int row = m_resultsTable.rowAtPoint(point);
            int col = m_resultsTable.columnAtPoint(point);
            
            // rowAtPoint and columnAtPoint return -1 for a point past the last row or column,
            // which is where the popup is suppressed.
            if(row == -1 || col == -1)
                return; // user right-clicked outside the cells

            try
            {
                // The items are rebuilt, the menus are assembled for the current model type, every
                // item's enabled state is set from a fresh update event, and the menu is then
                // shown at the mouse position.
                initPopupMenuSettings();
                recreatePopupMenuOptions(new VWAdminMenuUpdateEvent(this));
                m_popupMenu.show(event.getComponent(), event.getX(), event.getY());
            }
            catch(Exception ex)
            {
                VWDebug.logException(ex);
            }
        }
    } 

    /**
     * Handle double clicking on item in results table.
     */
    public void doubleClickedItem(MouseEvent event)
    {
        // Double-click handling: only a cell that is already selected reacts, and the cell decides
        // between the information stack, the full field editor and a single-field editor.
        Point pt = null;
        int rowIndex = -1;
        int columnIndex = -1;
        int modelColIndex = -1;

        VWAdminEditWork editFields = null;

        try
        {
            if (m_resultsTable == null)
                return;

            pt = event.getPoint();
            rowIndex = m_resultsTable.rowAtPoint(pt);
            columnIndex = m_resultsTable.columnAtPoint(pt);
    
            if (rowIndex == -1  ||  columnIndex == -1)
                return;
    
            // The double click must land on a selected cell; a double click on an unselected cell
            // does nothing.
            if (!m_resultsTable.isCellSelected(rowIndex, columnIndex))
                return;
    
            // get the model
            VWAdminResultTableModelBase tableModel = getTableModel();

            if (tableModel == null)
                return;

            // conversion to account for column sortable table
            modelColIndex = getSelectedModelColIndex(columnIndex);
            
            // first column of a work file table shows the information stack
            if((m_tableModel instanceof VWAdminWFObjByWOInRosterTableModel ||
                m_tableModel instanceof VWAdminWFObjByWOInQueueTableModel)
                && modelColIndex == 0) 
            {
                // For the two work-file models named above, model column 0 opens the information
                // stack instead of an editor.
                performInformationStackAction();
                return;
            }
                
            // check editability for field
            if (!tableModel.isFieldEditable(rowIndex, modelColIndex))
                return;
    
            VWAdminFieldsTableData fieldData = (VWAdminFieldsTableData) tableModel.getObjectAt(rowIndex, modelColIndex);
    
            // Array fields and the F_Comment field open the full editor (true); any other editable
            // field opens the editor for just that field (false). isEditControlEnabled excludes
            // these same two kinds from the text field.
            if (fieldData.isArray()  ||  (VWStringUtils.compare(fieldData.getAuthoredName(), "F_Comment") == 0))
            {
                editFields = new VWAdminEditWork(this, true);
            }
            else
            {
                // edit the specific field
                editFields = new VWAdminEditWork(this, false);
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Create new search.  Part of IVWAdminPerformSearchListener interface
     */

    public void newSearchClicked(VWAdminPerformSearchEvent event)
    {
        // Clears the pane, running the cleanup dialog for work object models, and reports a cancel
        // back on the event so that the caller can stop the new search.
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean b_cancel = clearResultsPane(true);
        event.setCanceledFlag(b_cancel);
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Search criterial has changed. Part of IVWAdminPerformSearchListener interface
     */
    public void searchCriteriaChanged(VWAdminPerformSearchEvent event)
    {
        // Replaces the table model with one chosen from the event's result type, scope type and
        // detail flag. For example, result type 2, scope 5 and detail false give a
        // VWAdminWFObjByElementInQueueTableModel, while detail true gives a
        // VWAdminWFObjByWOInProcQueueTableModel.
        int resultType = 0;
        boolean detailMode = false;
        int scopeType = 0;

        // first clean-up the previous table model.
        try
        {
            VWAdminCleanup cleanupTaskDlg = null;
            // A cancelled cleanup dialog returns before anything changes, so the old model and the
            // old results stay on screen.
            if(m_tableModel instanceof VWAdminWOTableModel) 
            {
                cleanupTaskDlg = new VWAdminCleanup(this);
                boolean b_cancel = cleanupTaskDlg.getReturnStatus();
                if(b_cancel)
                    return;
            }
            m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));         
            resultType = event.getResultType();
            scopeType = event.getScopeType();
            detailMode = event.getDetailedFlag();
            // The old model's references are released before the new one is built; if no case
            // below matches, m_tableModel stays null.
            if(m_tableModel != null)
            {
                m_tableModel.removeReferences();
                m_tableModel = null;
            }
            
            // create the new table model for the result type, scope type and detail mode
            switch(resultType)
            {
    
                // Result type 1 creates a model only for scope 1: the WO variant when detailed,
                // otherwise the element variant.
                case 1:
                {
                    if(scopeType == 1)
                    {
                        if(detailMode == true)
                            m_tableModel = new VWAdminWFByWOInRosterTableModel(this, event);
                        else
                            m_tableModel = new VWAdminWFByElementInRosterTableModel(this, event);
                    }
                    break;
                }
                // Result type 2 distinguishes scopes 1, 3, 4 or 5, and 6, each with a WO model
                // when detailed; every non-roster scope uses
                // VWAdminWFObjByElementInQueueTableModel when not detailed.
                case 2:
                {
                    if(scopeType == 1)
                    {
                        if(detailMode == true)
                            m_tableModel = new VWAdminWFObjByWOInRosterTableModel(this, event);
                        else
                            m_tableModel = new VWAdminWFObjByElementInRosterTableModel(this, event);
                    }
                    else if(scopeType == 4 || 
                        scopeType == 5 )
                    {
                        if(detailMode == true)
                            m_tableModel = new VWAdminWFObjByWOInProcQueueTableModel(this, event);
                        else
                            m_tableModel = new VWAdminWFObjByElementInQueueTableModel(this, event);
                    }
                    else if(scopeType == 6)
                    {
                        if(detailMode == true)
                            m_tableModel = new VWAdminWFObjByWOInSysQueueTableModel(this, event);
                        else
                            m_tableModel = new VWAdminWFObjByElementInQueueTableModel(this, event);
                    }
                    else if(scopeType == 3)
                    {
                        if(detailMode == true)
                            m_tableModel = new VWAdminWFObjByWOInUserQueueTableModel(this, event);
                        else
                            m_tableModel = new VWAdminWFObjByElementInQueueTableModel(this, event);
                    }
                    break;
                }
                // Result type 3 creates a model only for scope 7.
                case 3:
                {
                    if(scopeType == 7)
                        m_tableModel = new VWAdminElementInLogTableModel(this, event);
                    break;
                }
                // Result type 4 gives a statistics model for scope 1 or 2, and the detail flag is
                // not consulted.
                case 4:
                {
                    if(scopeType == 1)
                        m_tableModel = new VWAdminStatsInRosterTableModel(this, event);
                    else if(scopeType == 2)
                        m_tableModel = new VWAdminStatsInQueueTableModel(this, event);
                    break;
                }
            }
    
            if(m_resultsTable != null && m_tableModel != null)
            {
                // The selection is cleared and editing stopped before the model is swapped, so no
                // selection or editor from the old model carries over. setupTableBehaviour then
                // sets the model again and builds the columns.
                clearTableSelection(); // clean up selected fields
                m_resultsTable.setModel(m_tableModel);
                setupTableBehaviour();
                m_resultControlsPanel.update();
                // The popup submenus are rebuilt for the new model before the menu update is
                // broadcast, so the popup and the external menus agree.
                recreatePopupMenuOptions(new VWAdminMenuUpdateEvent(this));
                fireMenuOptionsUpdate();
            }
        }
        catch(Exception ex)
        {
            // On failure the pane is cleared without the cleanup dialog and the error message is
            // shown over the parent frame.
            clearResultsPane(false);
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), 1);
        }
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
        
    /**
     * Total search count.  Part of IVWAdminPerformSearchListener interface
     */
    public void searchCountClicked(VWAdminPerformSearchEvent event)
    {
        // Builds a temporary model with the same mapping as searchCriteriaChanged, only to run
        // getSearchCount; the displayed model and table are left untouched.
        try
        {
            VWAdminResultTableModelBase tableModel = null;
            int resultType = 0;
            boolean detailMode = false;
            int scopeType = 0;
        
            m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
            // create a temporary table model for the search
            resultType = event.getResultType();
            scopeType = event.getScopeType();
            detailMode = event.getDetailedFlag();
            // Unlike searchCriteriaChanged there is no case 4, so statistics searches produce no
            // model and no count.
            switch(resultType)
            {
                case 1 : 
                {
                    if(scopeType == 1)
                    {
                        if(detailMode == true)
                            tableModel = new VWAdminWFByWOInRosterTableModel(this, event);
                        else
                            tableModel = new VWAdminWFByElementInRosterTableModel(this, event);
                    }
                    break;
                }
                case 2 : 
                {
                    if(scopeType == 1)
                    {
                        if(detailMode == true)
                            tableModel = new VWAdminWFObjByWOInRosterTableModel(this, event);
                        else
                            tableModel = new VWAdminWFObjByElementInRosterTableModel(this, event);
                    }
                    else if(scopeType == 4 || 
                        scopeType == 5 )
                    {
                        if(detailMode == true)
                            tableModel = new VWAdminWFObjByWOInProcQueueTableModel(this, event);
                        else
                            tableModel = new VWAdminWFObjByElementInQueueTableModel(this, event);
                    }
                    else if(scopeType == 6)
                    {
                        if(detailMode == true)
                            tableModel = new VWAdminWFObjByWOInSysQueueTableModel(this, event);
                        else
                            tableModel = new VWAdminWFObjByElementInQueueTableModel(this, event);
                    }
                    else if(scopeType == 3)
                    {
                        if(detailMode == true)
                            tableModel = new VWAdminWFObjByWOInUserQueueTableModel(this, event);
                        else
                            tableModel = new VWAdminWFObjByElementInQueueTableModel(this, event);
                    }
                
                    break;
                }
                case 3 : 
                {
                    if(scopeType == 7)
                        tableModel = new VWAdminElementInLogTableModel(this, event);
                    break;
                }
            }
        
            // perform the count for queries other than the statistics query
            if(tableModel != null)
                tableModel.getSearchCount();
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), 1);
        }
        m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Perform text edit change operation.
     * Part of IVWAdminTextEditChangeEventListener interface
     */
    public void textEditChanged(VWAdminTextEditChangeEvent e)
    {
        // Applies text from the controls panel to the selected cells. For example, when the first
        // selected value is Integer 5 and the user types "12", a new Integer 12 is written to
        // every selected row. Typing "abc" shows an error dialog, the conversion returns null, and
        // resetTextEditControl puts the current text back.
        String editValue = e.getEditValue();

        // check first if the table model has been properly set.
        if(m_tableModel == null)
            return;
        if(editValue == null)
            return;
        // Only work object models accept edits; for every other model the text is ignored.
        if(m_tableModel instanceof VWAdminWOTableModel)
        {
            // first determine seleted rows and columns
            if(!isSingleColumnSelected())
                return;
            
            Vector v_values = getSelectedCellValues();
            
            // When no selected cell has a non-null value, there is no type template, so nothing is
            // written.
            if(v_values == null || v_values.size() == 0)
                return;
            
            Object aValue = v_values.elementAt(0);
            // The first collected value's runtime type decides how the text is parsed, so all
            // selected cells are assumed to hold that same type.
            Object newValue = convertObjectToProperType(editValue, aValue);
            if(newValue != null)
                updateCellValues(newValue);
            else
                resetTextEditControl();
        } 
    }

	public void keyTyped(KeyEvent event)
	{
	}

	public void keyPressed(KeyEvent event)
	{
 		// Shift-F10 is the keyboard route to the popup; F10 without Shift and every other key are
 		// ignored here.
 		switch( event.getKeyCode() )
		{
			case KeyEvent.VK_F10:
				int modifiers = event.getModifiers();

				if (( modifiers & InputEvent.SHIFT_MASK ) != 0 )
				{
					// shift-F10 : send ESC, then show the popup menu
					if ( robot != null )
					{
						// An Escape press and release is sent through the shared Robot, when one
						// exists, before the menu is built.
						robot.keyPress(KeyEvent.VK_ESCAPE);
						robot.keyRelease(KeyEvent.VK_ESCAPE);
					}

					if ( m_resultsTable != null )
					{
						// With no selection both indexes are -1, and JTable.getCellRect then
						// returns a rectangle at x 0 and y 0 (left-to-right), so the menu opens at
						// the table's top-left corner.
						int selectedRow = m_resultsTable.getSelectedRow();
						int selectedCol = m_resultsTable.getSelectedColumn();

						Rectangle rect = m_resultsTable.getCellRect(selectedRow, selectedCol, true);

						initPopupMenuSettings();
						// Items are rebuilt and enabled exactly as in createPopup, but no row or
						// column check is made here.
						recreatePopupMenuOptions(new VWAdminMenuUpdateEvent(this));

						// Display at the top right of the cell
						m_popupMenu.show(m_resultsTable, rect.x + rect.width, rect.y);
					}
				}
				break;
		}
	}

	public void keyReleased(KeyEvent event)
	{
	}

    /**
     * Handle action performed.  Part of ActionListener interface
     */
    public void actionPerformed(ActionEvent event)
    {
        // Dispatches by identity against the current item instances, which are replaced whenever
        // the popup is rebuilt; a source that matches no item is ignored.
        Object object = event.getSource();

        if (object == m_selectColumnItem) 
			performSelectColumnAction();
        else if (object == m_editFieldsItem) 
			performEditFieldsAction();
        else if (object == m_nextSetItem) 
			performNextSetAction();
        else if (object == m_refreshItem) 
			performRefreshAction();
        else if (object == m_showHideColumnsItem)
			performShowHideColumnsAction();
        else if (object == m_lockItem) 
			performLockAction();
        else if (object == m_saveItem) 
			performSaveAction(false);
        else if (object == m_saveAllItem) 
			performSaveAction(true);
        else if (object == m_cancelItem) 
			performCancelAction(false);
        else if (object == m_cancelAllItem) 
			performCancelAction(true);
        else if (object == m_unlockItem) 
			performUnlockAction(false);
        else if (object == m_unlockAllItem) 
			performUnlockAction(true);
        else if (object == m_deleteWorkItem) 
			performDeleteWorkAction();
        else if (object == m_terminateWorkItem) 
			performTerminateWorkAction();
        else if (object == m_completeWorkItem) 
			performCompleteWorkAction();
        else if (object == m_infoStackItem) 
			performInformationStackAction();
        else if (object == m_manageTrackersItem) 
			performManageTrackersAction();
        else if (object == m_manageWFGroupsItem) 
			performManageWFGroupsAction();
        else if (object == m_assignReassignWorkItem) 
			performAssignReassignWorkAction();
        else if (object == m_returnWorkItem) 
			performReturnWorkAction();
        else if (object == m_recoveryItem) 
			performRecoveryAction();
        else if (object == m_outOfOfficeItem) 
			performOutOfOfficeAction();
        else if (object == m_printItem) 
            performPrintAction(true);
        else if (object == m_exportItem) 
            performExportAction();
        else if (object == m_openTrackerItem)
            performOpenItemAction(TRACKER_APP);
        else if (object == m_openStepProcessorItem)
            performOpenItemAction(STEP_PROCESSOR_APP);
    }

    /**
     * Add a listener to the menu update event listener list
     *
     * @param listener The menu update event listener
     */
    public void addMenuUpdateEventListener(IVWAdminMenuUpdateEventListener listener)
    {
      // Listeners are notified on every fireMenuOptionsUpdate; adding the same listener twice
      // makes it fire twice.
      m_menuUpdateEventListeners.addElement(listener);
    } 

    /**
     * Remove a listener from the menu update event listener list
     *
     * @param listener The menu update event listener
     */
    public void removeMenuUpdateEventListener(IVWAdminMenuUpdateEventListener listener)
    {
      // Vector.removeElement removes only the first matching entry.
      m_menuUpdateEventListeners.removeElement(listener);
    } 

    /**
     * Initialize popup menu settings.
     */
    private void initPopupMenuSettings()
    {
        // Builds a fresh set of items and submenus, each with localized text, a mnemonic,
        // accessibility data and this pane as action listener. It runs in the constructor and
        // before every popup, so the older instances are dropped and no longer appear in the menu.
        m_selectColumnItem = new JMenuItem();
        m_selectColumnItem.setText (VWResource.s_selectColumnMenu);
        m_selectColumnItem.addActionListener(this);
        m_selectColumnItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_selectColumnMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_selectColumnItem, m_popupMenu, VWResource.s_selectColumnMenu, VWResource.s_selectColumnMenu );
        
        // The text field and this item both lead to VWAdminEditWork; this item always opens the
        // multi-field version.
        m_editFieldsItem = new JMenuItem();
        m_editFieldsItem.setText (VWResource.s_editFieldsDotsMenu);
        m_editFieldsItem.addActionListener(this);
        m_editFieldsItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_editFieldsDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_editFieldsItem, m_popupMenu, VWResource.s_editFieldsDotsMenu, VWResource.s_editFieldsDotsMenu );

        m_nextSetItem = new JMenuItem();
        m_nextSetItem.setText (VWResource.s_nextSetMenu);
        m_nextSetItem.addActionListener(this);
        m_nextSetItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_nextSetMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_nextSetItem, m_popupMenu, VWResource.s_nextSetMenu, VWResource.s_nextSetMenu );

        m_refreshItem = new JMenuItem();
        m_refreshItem.setText (VWResource.s_refreshMenu);
        m_refreshItem.addActionListener(this);
        m_refreshItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_refreshMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_refreshItem, m_popupMenu, VWResource.s_refreshMenu, VWResource.s_refreshMenu);

        m_infoStackItem = new JMenuItem();
        m_infoStackItem.setText (VWResource.s_infoStackDotsMenu);
        m_infoStackItem.addActionListener(this);
        m_infoStackItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_infoStackDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_infoStackItem, m_popupMenu, VWResource.s_infoStackDotsMenu, VWResource.s_infoStackDotsMenu );

        m_printItem = new JMenuItem();
        m_printItem.setText (VWResource.s_printDotsMenu);
        m_printItem.addActionListener(this);
        m_printItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_printDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_printItem, m_popupMenu, VWResource.s_printDotsMenu, VWResource.s_printDotsMenu );

        m_exportItem = new JMenuItem();
        m_exportItem.setText (VWResource.s_exportFileDotsMenu);
        m_exportItem.addActionListener(this);
        m_exportItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_exportFileDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_exportItem, m_popupMenu, VWResource.s_exportFileDotsMenu, VWResource.s_exportFileDotsMenu );

        m_showHideColumnsItem = new JMenuItem();
        m_showHideColumnsItem.setText (VWResource.s_showHideColumnsDotsMenu);
        m_showHideColumnsItem.addActionListener(this);
        m_showHideColumnsItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_showHideColumnsDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_showHideColumnsItem, m_popupMenu, VWResource.s_showHideColumnsDotsMenu, VWResource.s_showHideColumnsDotsMenu );

        // open item submenu
        m_openItemMenu = new JMenu();
        // The submenus get no action listener; only their leaf items route to actionPerformed.
        m_openItemMenu.setText (VWResource.s_openItemMenu);
        m_openItemMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_openItemMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_openItemMenu, m_popupMenu, VWResource.s_openItemMenu, VWResource.s_openItemMenu );

        // Chosen in actionPerformed as performOpenItemAction(TRACKER_APP); the step processor item
        // below passes STEP_PROCESSOR_APP.
        m_openTrackerItem = new JMenuItem();
        m_openTrackerItem.setText(VWResource.s_trackerDots);
        m_openTrackerItem.addActionListener(this);
        m_openTrackerItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_trackerDotsMnemonic));
        VWAccessibilityHelper.setAccessibility(m_openTrackerItem, m_openItemMenu, VWResource.s_trackerDots, VWResource.s_trackerDots);

        m_openStepProcessorItem = new JMenuItem();
        m_openStepProcessorItem.setText(VWResource.s_stepProcessorDots);
        m_openStepProcessorItem.addActionListener(this);
        m_openStepProcessorItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_stepProcessorDotsMnemonic));
        VWAccessibilityHelper.setAccessibility(m_openStepProcessorItem, m_openItemMenu, VWResource.s_stepProcessorDots, VWResource.s_stepProcessorDots);

        // Lock submenu
        m_lockUnlockMenu = new JMenu();
        m_lockUnlockMenu.setText (VWResource.s_lockUnlockMenu);
        m_lockUnlockMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_lockUnlockMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_lockUnlockMenu, m_popupMenu, VWResource.s_lockUnlockMenu, VWResource.s_lockUnlockMenu );
        // add the menu items in init menu.
        m_lockItem = new JMenuItem();
        m_lockItem.setText (VWResource.s_lockMenu);
        m_lockItem.addActionListener(this);
        m_lockItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_lockMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_lockItem, m_lockUnlockMenu, VWResource.s_lockMenu, VWResource.s_lockMenu );

        m_unlockItem = new JMenuItem();
        m_unlockItem.setText (VWResource.s_unlockMenu);
        m_unlockItem.addActionListener(this);
        m_unlockItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_unlockMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_unlockItem, m_lockUnlockMenu, VWResource.s_unlockMenu, VWResource.s_unlockMenu );

        m_unlockAllItem = new JMenuItem();
        m_unlockAllItem.setText (VWResource.s_unlockAllMenu);
        m_unlockAllItem.addActionListener(this);
        m_unlockAllItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_unlockAllMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_unlockAllItem, m_lockUnlockMenu, VWResource.s_unlockAllMenu, VWResource.s_unlockAllMenu );

        // Save/discard menu
        m_saveDiscardMenu = new JMenu();
        m_saveDiscardMenu.setText (VWResource.s_saveDiscardMenu);
        m_saveDiscardMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_saveDiscardMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_saveDiscardMenu, m_popupMenu, VWResource.s_saveDiscardMenu, VWResource.s_saveDiscardMenu );
        // add the menu items in init menu.
        m_saveItem = new JMenuItem();
        m_saveItem.setText (VWResource.s_saveMenu);
        m_saveItem.addActionListener(this);
        m_saveItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_saveMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_saveItem, m_saveDiscardMenu, VWResource.s_saveMenu, VWResource.s_saveMenu );

        m_saveAllItem = new JMenuItem();
        m_saveAllItem.setText (VWResource.s_saveAllMenu);
        m_saveAllItem.addActionListener(this);
        m_saveAllItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_saveAllMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_saveAllItem, m_saveDiscardMenu, VWResource.s_saveAllMenu, VWResource.s_saveAllMenu );

        m_cancelItem = new JMenuItem();
        // Labelled with the discard text while the field names say cancel; it routes to
        // performCancelAction(false), and the discard-all item routes to
        // performCancelAction(true).
        m_cancelItem.setText (VWResource.s_discardMenu);
        m_cancelItem.addActionListener(this);
        m_cancelItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_discardMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_cancelItem, m_saveDiscardMenu, VWResource.s_discardMenu, VWResource.s_discardMenu );

        m_cancelAllItem = new JMenuItem();
        m_cancelAllItem.setText (VWResource.s_discardAllMenu);
        m_cancelAllItem.addActionListener(this);
        m_cancelAllItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_discardAllMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_cancelAllItem, m_saveDiscardMenu, VWResource.s_discardAllMenu, VWResource.s_discardAllMenu );
        
        // tasks menu
        m_tasksMenu = new JMenu();
        m_tasksMenu.setText (VWResource.s_tasksMenu);
        m_tasksMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_tasksMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_tasksMenu, m_popupMenu, VWResource.s_tasksMenu, VWResource.s_tasksMenu);

        // The task items are attached to m_tasksMenu for accessibility, but they are added to it
        // only by initTasksPopupMenu.
        m_manageWFGroupsItem = new JMenuItem();
        m_manageWFGroupsItem.setText (VWResource.s_manageWFGroupsDotsMenu);
        m_manageWFGroupsItem.addActionListener(this);
        m_manageWFGroupsItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_manageWFGroupsDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_manageWFGroupsItem, m_tasksMenu, VWResource.s_manageWFGroupsDotsMenu, VWResource.s_manageWFGroupsDotsMenu);

        m_manageTrackersItem = new JMenuItem();
        m_manageTrackersItem.setText (VWResource.s_manageTrackersDotsMenu);
        m_manageTrackersItem.addActionListener(this);
        m_manageTrackersItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_manageTrackersDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_manageTrackersItem, m_tasksMenu, VWResource.s_manageTrackersDotsMenu, VWResource.s_manageTrackersDotsMenu);

        m_completeWorkItem = new JMenuItem();
        m_completeWorkItem.setText (VWResource.s_completeWorkMenu);
        m_completeWorkItem.addActionListener(this);
        m_completeWorkItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_completeWorkMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_completeWorkItem, m_tasksMenu, VWResource.s_completeWorkMenu, VWResource.s_completeWorkMenu );

        m_deleteWorkItem = new JMenuItem();
        m_deleteWorkItem.setText (VWResource.s_deleteWorkMenu);
        m_deleteWorkItem.addActionListener(this);
        m_deleteWorkItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_deleteWorkMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_deleteWorkItem, m_tasksMenu, VWResource.s_deleteWorkMenu, VWResource.s_deleteWorkMenu );
        
        m_terminateWorkItem = new JMenuItem();
        m_terminateWorkItem.setText (VWResource.s_terminateWorkMenu);
        m_terminateWorkItem.addActionListener(this);
        m_terminateWorkItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_terminateWorkMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_terminateWorkItem, m_tasksMenu, VWResource.s_terminateWorkMenu, VWResource.s_terminateWorkMenu );

        m_assignReassignWorkItem = new JMenuItem();
        m_assignReassignWorkItem.setText (VWResource.s_assignReassignWorkDotsMenu);
        m_assignReassignWorkItem.addActionListener(this);
        m_assignReassignWorkItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_assignReassignWorkDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_assignReassignWorkItem, m_tasksMenu, VWResource.s_assignReassignWorkDotsMenu, VWResource.s_assignReassignWorkDotsMenu);

        m_returnWorkItem = new JMenuItem();
        // Created and enabled like the other task items, and routed to performReturnWorkAction in
        // actionPerformed.
        m_returnWorkItem.setText((VWResource.s_returnWorkDotsMenu));
        m_returnWorkItem.addActionListener(this);
        m_returnWorkItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_returnWorkDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_returnWorkItem, m_tasksMenu, VWResource.s_returnWorkDotsMenu, VWResource.s_returnWorkDotsMenu);

        m_recoveryItem = new JMenuItem();
        m_recoveryItem.setText((VWResource.s_recoverUsersDotsMenu));
        m_recoveryItem.addActionListener(this);
        m_recoveryItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_recoverUsersDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_recoveryItem, m_tasksMenu, VWResource.s_recoverUsersDotsMenu, VWResource.s_recoverUsersDotsMenu);

        m_outOfOfficeItem = new JMenuItem();
        m_outOfOfficeItem.setText((VWResource.s_outOfOfficeDotsMenu));
        m_outOfOfficeItem.addActionListener(this);
        m_outOfOfficeItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_outOfOfficeDotsMenuMnemonic));
        VWAccessibilityHelper.setAccessibility(m_outOfOfficeItem, m_tasksMenu, VWResource.s_outOfOfficeDotsMenu, VWResource.s_outOfOfficeDotsMenu);
    }

    /**
     * initialize Popup menu
     */
    private void initPopupMenus()
    {
        // The submenus are filled first so that the emptiness checks below see their current
        // contents; the popup is then emptied and rebuilt from scratch.
        initLockUnlockPopupMenu();  // init the lock unlock popup.
        initSaveDiscardPopupMenu(); // init save discard popup
        initOpenItemPopupMenu();    // init open item popup
        initTasksPopupMenu();       // init tasks popup
        if(m_popupMenu != null && m_popupMenu.getComponentCount() > 0)
            m_popupMenu.removeAll();

        // Without a session the popup stays empty, and because the submenus were also left empty,
        // createPopup shows an empty menu.
        if (m_vwSession != null)
        {
            // Statistics tables get only column, print and export items (4 entries); event log
            // tables add Next Set in front (5 entries).
            if (getTableModel() instanceof VWAdminStatisticsTableModel)
            {
                // statistics table
                m_popupMenu.add(m_showHideColumnsItem);
                m_popupMenu.add(m_selectColumnItem);
                m_popupMenu.add(m_printItem);
                m_popupMenu.add(m_exportItem);
            }
            else if (getTableModel() instanceof VWAdminElementInLogTableModel)
            {
                // event log table
                m_popupMenu.add(m_nextSetItem);
                m_popupMenu.add(m_showHideColumnsItem);
                m_popupMenu.add(m_selectColumnItem);
                m_popupMenu.add(m_printItem);
                m_popupMenu.add(m_exportItem);
            }
            else
            {
                // all other tables
                if (m_lockUnlockMenu.getMenuComponentCount() > 0)
                    m_popupMenu.add(m_lockUnlockMenu);
                if (m_saveDiscardMenu.getMenuComponentCount() > 0)
                    m_popupMenu.add(m_saveDiscardMenu);
                m_popupMenu.add(m_infoStackItem);
                m_popupMenu.add(m_refreshItem);
                if (m_openItemMenu.getMenuComponentCount() > 0)
                    m_popupMenu.add(m_openItemMenu);
                m_popupMenu.add(m_printItem);
                m_popupMenu.add(m_exportItem);
                m_popupMenu.add(m_editFieldsItem);
                m_popupMenu.add(m_nextSetItem);
                m_popupMenu.add(m_showHideColumnsItem);
                m_popupMenu.add(m_selectColumnItem);
                if (m_tasksMenu.getMenuComponentCount() > 0)
                    m_popupMenu.add(m_tasksMenu);
            }
        }
    }

    /**
     * initialize Lock Unlock Popup menu
     */
    private void initLockUnlockPopupMenu()
    {
        // lock unlock
        if(m_lockUnlockMenu != null && m_lockUnlockMenu.getMenuComponentCount() > 0)
            m_lockUnlockMenu.removeAll();

        // The submenu is filled only when a session and a table exist; otherwise it stays empty
        // and initPopupMenus leaves it out.
        if(m_vwSession != null && this != null && getResultsTable() != null)
        {
            // lock
            m_lockUnlockMenu.add(m_lockItem);
            m_lockUnlockMenu.add(m_unlockItem);
            m_lockUnlockMenu.add(m_unlockAllItem);
        }
    }

    /**
     * initialize Save Discard menu
     */
    private void initSaveDiscardPopupMenu()
    {
        // save discard
        if(m_saveDiscardMenu != null && m_saveDiscardMenu.getMenuComponentCount() > 0)
            m_saveDiscardMenu.removeAll();

        if(m_vwSession != null && this != null && getResultsTable() != null)
        {
            // Single save, save all, single discard and discard all, in that order.
            m_saveDiscardMenu.add(m_saveItem);
            m_saveDiscardMenu.add(m_saveAllItem);
            m_saveDiscardMenu.add(m_cancelItem);
            m_saveDiscardMenu.add(m_cancelAllItem);
        }
    }
    /**
     * initialize Open Item popup menu
     */
    private void initOpenItemPopupMenu()
    {
        // open item
        if(m_openItemMenu != null && m_openItemMenu.getMenuComponentCount() > 0)
            m_openItemMenu.removeAll();

        if(m_vwSession != null && this != null && getResultsTable() != null)
        {
            // Two entries, for the two launch types.
            m_openItemMenu.add(m_openTrackerItem);
            m_openItemMenu.add(m_openStepProcessorItem);
        }
    }

    /**
     * initialize Tasks popup menu
     */
    private void initTasksPopupMenu()
    {
        // tasks
        if(m_tasksMenu != null && m_tasksMenu.getMenuComponentCount() > 0)
            m_tasksMenu.removeAll();

        if(m_vwSession != null && this != null && getResultsTable() != null)
        {
            // Groups are separated by new separators created on every call, which is another
            // reason the submenu is cleared first.
            m_tasksMenu.add(m_manageWFGroupsItem);
            m_tasksMenu.add(m_manageTrackersItem);
            m_tasksMenu.add(new JSeparator());
            m_tasksMenu.add(m_assignReassignWorkItem);
            m_tasksMenu.add(m_completeWorkItem);
            m_tasksMenu.add(m_deleteWorkItem);
            m_tasksMenu.add(m_terminateWorkItem);
            m_tasksMenu.add(new JSeparator());        
            m_tasksMenu.add(m_recoveryItem);
            m_tasksMenu.add(m_outOfOfficeItem);
        }
    }
    /**
     * Enable or disable popup menu options.
     *
     * @param e VWAdminMenuUpdateEvent
     */
    private void enableDisablePopupMenuOptions(VWAdminMenuUpdateEvent e)
    {
        // Each item's enabled state comes from the matching flag of the event; the submenus
        // themselves are not enabled or disabled here, only their items.
        m_selectColumnItem.setEnabled(e.getSelectColumn());
        m_editFieldsItem.setEnabled(e.getEditFields());
        m_nextSetItem.setEnabled(e.getNextSet());
        m_refreshItem.setEnabled(e.getRefresh());
        m_showHideColumnsItem.setEnabled(e.getShowHideColumns());
        m_lockItem.setEnabled(e.getLock());
        m_unlockItem.setEnabled(e.getUnlock());
        m_saveItem.setEnabled(e.getSave());
        m_cancelItem.setEnabled(e.getCancel());
        m_deleteWorkItem.setEnabled(e.getDeleteWork());
        m_terminateWorkItem.setEnabled(e.getTerminateWork());
        m_completeWorkItem.setEnabled(e.getComplete());
        m_infoStackItem.setEnabled(e.getInformationStack());
        m_manageTrackersItem.setEnabled(e.getManageTrackers());
        m_manageWFGroupsItem.setEnabled(e.getManageWFGroups());
        m_unlockAllItem.setEnabled(e.getUnlockAll());
        m_saveAllItem.setEnabled(e.getSaveAll());
        m_cancelAllItem.setEnabled(e.getCancelAll());
        m_assignReassignWorkItem.setEnabled(e.getAssignReassignWork());
        m_returnWorkItem.setEnabled(e.getReturnWork());
        m_recoveryItem.setEnabled(e.getRecovery());
        m_outOfOfficeItem.setEnabled(e.getOutOfOffice());
        m_printItem.setEnabled(e.getPrint());
        m_exportItem.setEnabled(e.getExportFile());
        m_openTrackerItem.setEnabled(e.getOpenTracker());
        m_openStepProcessorItem.setEnabled(e.getOpenStepProcessor());
    }

    /**
     * First initialize and then enable/disable the popup menu options.
     *
     * @param e VWAdminMenuUpdateEvent
     */
    private void recreatePopupMenuOptions(VWAdminMenuUpdateEvent e)
    {
        // The menus must be assembled before the enabling pass, so that the flags land on the
        // items actually shown.
        initPopupMenus();
        enableDisablePopupMenuOptions(e);
    }

    /**
     * Add listener when row selection in table is changed.
     */
    private void addListenerForRowSelectionChanged()
    {
        // Reacts to row selection changes on the table's row selection model.
        ListSelectionModel rowSM = m_resultsTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                // Empty selections and in-progress drags are skipped, so a drag across many rows
                // updates the controls once, after the mouse is released.
                if(!lsm.isSelectionEmpty() && !e.getValueIsAdjusting())
                {
                    int selectedCol = m_resultsTable.getSelectedColumn();

                    // Statistics tables keep whatever selection mode they have; every other model
                    // re-derives the mode from the selected column, so row mode follows column 0.
                    if (!(m_tableModel instanceof VWAdminStatisticsTableModel))
                        resetSelectionMode(selectedCol);
                    resetControls();
                }
            }
        });
    }

    /**
     * Add listener when table column selection is changed.
     * Values of lead selection index can be:
     * a) if selectedRow is in first column(0), set into row selection mode
     * b) if selectedRow is column > 0, set into column selection mode.
     */
    private void addListenerForColumnSelectionChanged()
    {
        // Watches the column selection, which decides between row mode (column 0) and cell mode
        // (any other column).
        ListSelectionModel colSM = m_resultsTable.getColumnModel().getSelectionModel();
        colSM.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                // If a drag momentarily leaves no column selected, the last known column is added
                // back; that call fires this listener again with a non-empty selection.
                if (lsm.isSelectionEmpty())
                {
                // no column is selected
                    if(e.getValueIsAdjusting())
                    {
                        if(m_currentCol != -1)
                        {
                            // restore the current column as selected
                            m_resultsTable.addColumnSelectionInterval(m_currentCol, m_currentCol);    
                        }
                    }
                }
                else
                {
                    // The lead index is the column most recently clicked or extended to, and it is
                    // remembered for the restore step above. For example, clicking a cell in
                    // column 0 gives lead 0 and switches to row mode.
                    int selectedCol = lsm.getLeadSelectionIndex();

                    m_currentCol = selectedCol; 

                    // restrict selection mode
                    if (!(m_tableModel instanceof VWAdminStatisticsTableModel))
                        resetSelectionMode(selectedCol);

                    // The controls and menus are refreshed only once the adjustment has finished,
                    // not on every step of a drag.
                    if(!e.getValueIsAdjusting())
                        resetControls();
                }
            }
        });
    }


    /**
     * Reset the selection mode  for a particular table selection action
     */

    private void resetSelectionMode (int selectedCol)
    {
        // Column 0 turns off cell selection and adds every column to the column selection, so the
        // chosen rows cover all columns; for a 6-column table the interval added is 0 to 5.
        if(selectedCol == 0)
        {
            // row selection mode
            m_resultsTable.setRowSelectionAllowed(true);
            m_resultsTable.setCellSelectionEnabled(false);
            m_resultsTable.setColumnSelectionAllowed(false);
            m_resultsTable.addColumnSelectionInterval(0, m_resultsTable.getColumnCount() - 1);
        }
        else
        {
            // column selection mode
            m_resultsTable.setRowSelectionAllowed(true);
            m_resultsTable.setColumnSelectionAllowed(true);
            m_resultsTable.setCellSelectionEnabled(true);
        }
    }


    /**
     * Reset text edit control.
     */
    private void resetTextEditControl()
    {
        // When editing is allowed, the field shows the common value of the selected cells or the
        // various-values text; otherwise it is cleared and disabled.
        if(isEditControlEnabled())
        {
            String sValue = null;
            // Restrict to only single column selection mode.
            sValue = getSelectedCellValuesInString();
            updateTextField(sValue);
        }
        else
            m_resultControlsPanel.clearAndDisableTextField();
    }

    /**
     * Add listener for table.
     */
    private void addListeners()
    {
        // Starts in cell selection mode with multiple intervals; the listeners registered next
        // then switch modes as columns are chosen.
        m_resultsTable.setCellSelectionEnabled(true);
        m_resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        addListenerForRowSelectionChanged();
        addListenerForColumnSelectionChanged();
    }

    /**
     * Clean up the results pane : 
     * - Run the cleanup task for a work object table model
     * - Remove references to various data members
     * - Clear the table model
     *
     * @param bCleanup true if the cleanup task is to be run
     * @return true if user clicks Cancel
     */
    private boolean clearResultsPane(boolean bCleanup)
    {
        // The steps run in order: the optional cleanup dialog (which can cancel everything),
        // release of the model, ending of edits and selection, a blank model, hiding of the
        // controls panel, and a menu update so every menu shows the empty state. Error paths pass
        // false to avoid a second dialog.
        boolean b_cancel = false;
        if(bCleanup && m_tableModel instanceof VWAdminWOTableModel)
        {
            VWAdminCleanup cleanupTaskDlg = new VWAdminCleanup(this);
            b_cancel = cleanupTaskDlg.getReturnStatus();
            if(b_cancel)
                return b_cancel;
        }
        if(m_tableModel != null)
        {
            m_tableModel.removeReferences();
            m_tableModel = null;
        }
        clearTableSelection(); // clean up selected fields
        // A fresh empty DefaultTableModel replaces the released model, so the table no longer
        // refers to it.
        m_resultsTable.setModel(new DefaultTableModel());
        m_resultControlsPanel.setControlsVisibility(false);
        m_resultControlsPanel.setVisible(false);
        fireMenuOptionsUpdate();
    
        return b_cancel;
    }

    /**
     * Convert the string value to the type of a particular object.
     * types handled are Integer, Boolean, Double, Date, String and VWXMLData.
     *
     * @param  string   The string to be converted.
     * @param   obj     The object on which the string value was determined by the table model
     * @return Object   The converted object else null.
     */
    private Object convertObjectToProperType(String string, Object obj)
    {
        // Parses the typed text into the runtime type of the template value. Integer uses new
        // Integer, so "12" gives 12 and "1.5" fails. Boolean accepts the localized true or false
        // words and "1" or "0". Double uses the renderer's number parser. On failure each branch
        // shows a dialog and returns null.
        Object newValue = null;

        if (obj instanceof Integer)
        {
            try
            {
                newValue = new Integer(string);
            }
            catch(NumberFormatException ex)
            {
                // show invalid format message and return.
                JOptionPane.showMessageDialog(null,
                    VWResource.s_invalidIntegerFormat,
                    VWResource.s_error,
                    JOptionPane.INFORMATION_MESSAGE,
                    null);
                return null;
            }
        }
        else if(obj instanceof Boolean)
        {
            // Valid boolean values are : true, 1, false and 0.
            // handle exception and show invalid format message.
            try
            {
                // The comparison ignores case, so "TRUE" matches when the localized word is
                // "true"; any other text, such as "yes", is rejected with the boolean format
                // message.
                if (    VWStringUtils.compareIgnoreCase(string, VWResource.s_true) == 0 ||
                        VWStringUtils.compareIgnoreCase(string, "1") == 0)
                {
                    newValue = new Boolean(true); 
                }
                else if(VWStringUtils.compareIgnoreCase(string, VWResource.s_false) == 0 ||
                        VWStringUtils.compareIgnoreCase(string, "0") == 0)
                {
                    newValue = new Boolean(false);
                }
                else
                {
                    JOptionPane.showMessageDialog(null,
                        VWResource.s_invalidBooleanFormat,
                        VWResource.s_error,
                        JOptionPane.INFORMATION_MESSAGE,
                        null);
                    return null;
                }
            }
            catch(NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(null,
                    VWResource.s_invalidBooleanFormat,
                    VWResource.s_error,
                    JOptionPane.INFORMATION_MESSAGE,
                    null);
                return null;
            }
        }
        else if(obj instanceof Double)
        {
            try
            {
                // use the number format to parse the number
                double aDouble = VWFieldsCellRenderer.parse(string).doubleValue();
                newValue = new Double(aDouble);
            }
            catch(NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(null,
                    VWResource.s_invalidFloatFormat,
                    VWResource.s_error,
                    JOptionPane.INFORMATION_MESSAGE,
                    null);
                    return null;
            }
            catch(ParseException ex)
            {
                JOptionPane.showMessageDialog(null,
                    VWResource.s_invalidFloatFormat,
                    VWResource.s_error,
                    JOptionPane.INFORMATION_MESSAGE,
                    null);
                    return null;
            }
        }
        else if(obj instanceof Date)
        {
                // convertToDate shows its own dialog on failure and returns null, and it returns
                // null without a dialog for empty text.
                newValue = convertToDate(string);
        
        }
        else if(obj instanceof String)
        {
            // Text is taken as is, even when it is empty.
            newValue = string;
        }
        else if(obj instanceof VWXMLData)
        {
   		    try
            {
                // The new XML value keeps the template's schema and element names; any exception
                // while building it counts as invalid XML.
                newValue = new VWXMLData(string, ((VWXMLData) obj).getSchemaName(), ((VWXMLData) obj).getElementName());
            }
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null, 
                        VWResource.s_invalidXMLFormat,
                        VWResource.s_error,
                        JOptionPane.INFORMATION_MESSAGE,
                        null);
                        return null;
            } 
        }
        else
            throw new NoSuchElementException();
         
        return newValue;
    }

    /**
     * Save the currently displayed columns as the selected columns
     */
    private void saveColumnsSpecification()
    {
        // copy the current selected fields to the selected fields array.
        if(m_resultsTable != null && m_tableModel != null)
        {
        // Walks the view columns in display order, maps each to its model index and keeps the
        // names at or beyond the model's start index, so the fixed leading status columns are
        // never saved as selected columns.
        int columnCount = m_resultsTable.getColumnCount();
        int startIndex = m_tableModel.getStartIndex();
        if(columnCount == 0)
            return;

        // One slot for each non-fixed column. For example, 8 view columns with start index 5 give
        // 3 names; if the user dragged model column 7 in front of 5 and 6, the saved order is 7,
        // 5, 6.
        String[] newSelectedColumns = new String[columnCount - startIndex];
        int j = 0;
        for(int i = 0; i < columnCount; i ++)
        {
            int modIndex = m_resultsTable.convertColumnIndexToModel(i);
            if(modIndex >= startIndex)
            {
                newSelectedColumns[j++] = m_tableModel.getColumnName(modIndex);
            }
        }
        m_tableModel.setSelectedColumns(newSelectedColumns);
        }
    }    
    
    protected void resetControls()
    {
        // The text field is refreshed before the menus, so menu listeners see the field already
        // updated for the new selection.
        resetTextEditControl();
        fireMenuOptionsUpdate();
    }    

    /**
     * Convert a string to date.
     */
    protected Date convertToDate(String aString)
    {
        // Tries each formatter in VWFieldsCellEditor.s_dateTimeFormatters in order and returns the
        // first successful parse. For example, with three formatters and text that only the second
        // accepts, the first throws ParseException and the second returns the date. The error
        // dialog appears only after the last formatter fails.
        Date date = null;
        if((aString != null) && (aString.length() > 0))
        {
            int count = VWFieldsCellEditor.s_dateTimeFormatters.length;
            for(int i = 0; i < count; i++)
            {
                
                try
                {
                    date = VWFieldsCellEditor.s_dateTimeFormatters[i].parse( aString );
                    if(date != null)
                        return date;
                }
                catch(ParseException ex)
                {                   
                    if (i == count - 1)
                    {

                        JOptionPane.showMessageDialog(null,
                            VWResource.s_invalidDateTimeFormat,
                            VWResource.s_error,
                            JOptionPane.INFORMATION_MESSAGE,
                            null);
                        date = null;
                    }
                }
            }
        }
        return date;
    }    

    /**
     * Get the main container
     *
     * @return The main container
     */
    protected Container getMainContainer()
    {
        // Same container that the cursor changes throughout this class are applied to.
        return m_mainContainer;
    } 

    /**
     * Get the parent applet
     *
     * @return parentApplet
     */
    protected JApplet getParentApplet()
    {
        return m_parentApplet;
    } 

    /**
     * Get the parent frame
     *
     * @return parentFrame
     */
    protected Frame getParentFrame()
    {
        return m_parentFrame;
    } 

    /**
     * Fire menu options update event to all listeners,
     * then update the popup menu options and the control buttons.
     */
    protected void fireMenuOptionsUpdate()
    {
        // One event is built and shared: first by the registered listeners in order, then by the
        // popup items, then by the controls panel buttons.
        VWAdminMenuUpdateEvent event = new VWAdminMenuUpdateEvent(this);
        for (int i = 0; i < m_menuUpdateEventListeners.size(); i++)
        {
            ((IVWAdminMenuUpdateEventListener)m_menuUpdateEventListeners.elementAt(i)).enableDisableMenuOptions(event);
        }
        enableDisablePopupMenuOptions(event);
        m_resultControlsPanel.enableDisableButtons(event);
    }

    /**
     * Get the logon user
     *
     * @return The logon user
     */
    protected VWParticipant getLogonUser()
    {
        return m_logonUser;
    } 

    /** 
     * Set the logon user
     */
    protected void setLogonUser()
    {
        try
        {
            // With no session the user is cleared; otherwise it is taken from the current user
            // info, and a null name triggers a message dialog. If the fetch throws, the exception
            // is logged and the previous user stays in place.
            if(m_vwSession == null)
            {
                m_logonUser = null;
            }
            else
            {
                VWUserInfo userInfo = m_vwSession.fetchCurrentUserInfo();
                m_logonUser = userInfo.getNamePx();

                if(m_logonUser == null)
                {
                    JOptionPane.showMessageDialog(null, VWResource.s_nullLogonUser);
                }
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Return selected rows.
     */
    protected int[] getSelectedRows()
    {
        // View row indices; the models are queried with these directly, while columns are
        // converted through getSelectedModelColIndex.
        return m_resultsTable.getSelectedRows();
    }

    /**
     * Return selected column.
     */
    protected int[] getSelectedCols()
    {
        return m_resultsTable.getSelectedColumns();
    }

    /**
     * Get the appropriate column index in the model, for the JTable column (index).
     */
     protected int getSelectedModelColIndex(int col)
    {
        // Maps a view column to its model column through the TableColumn. For example, if the user
        // dragged model column 6 to view position 2, passing 2 returns 6.
        TableColumn tableColumn = m_resultsTable.getColumnModel().getColumn(col);
        return tableColumn.getModelIndex();
    }
    /**
     * Get the autowrap flag
     * @return autowrap flag
     */
    protected boolean getAutowrap()
    {
        return m_bAutowrap;
    }

    /**
     * Is the single column selection mode on.
     * @return true if single column selection mode is on.
     */
    protected boolean isSingleColumnSelected()
    {
        // Make sure there is a table model
        if(m_tableModel == null)
            return false;

        // Determine selected rows and columns.
        int[] selectedRows = m_resultsTable.getSelectedRows();
        // True only with a model, at least one selected row and exactly one selected column. For
        // example, rows {2, 3} with column {4} pass, but columns {4, 5} fail. Row mode on a table
        // with more than one column always fails, because column 0 adds every column to the
        // selection.
        int selectedColumnCount = m_resultsTable.getSelectedColumnCount();

        if(selectedRows.length == 0) // no row selected
            return false;
        if(selectedColumnCount != 1) // not exactly one column selected
            return false;
        return true;
    }

    /**
     * Return whether to enable the edit control or not.
     *
     * @return boolean true is enabled. False otherwise.
     */
    protected boolean isEditControlEnabled()
    {
        // In case of Statistics table model , LogByElement table model, return false
        if(!(m_tableModel instanceof VWAdminWOTableModel))
            return false;
        // Check for a logon user
        if(m_logonUser == null)
             return false;
        // Check if table has got focus or any selected columns
        if( !(m_resultsTable.hasFocus()) && m_resultsTable.getSelectedColumnCount() <= 0)
            return false;

        // Make sure that only single column or and one or more than one row
        // is seleted.
        if(!isSingleColumnSelected())
            return false;

        // isSingleColumnSelected has already passed, so selectedCols has exactly one entry.
        int[] selectedRows = getSelectedRows();
        int[] selectedCols = getSelectedCols();
        int modelColIndex = getSelectedModelColIndex(selectedCols[0]);
        if(!m_tableModel.isValidColumnToEdit(modelColIndex))
            return false;

        // The first non-null selected cell stands for the whole selection when the column and
        // field are judged editable.
        Vector v_objects = getSelectedCellObjects(selectedRows, modelColIndex);

        if(v_objects == null)
            return false;
        if (v_objects.size() == 0)
            return false;

        VWAdminFieldsTableData fieldData = (VWAdminFieldsTableData) v_objects.elementAt(0);
        if (fieldData == null)
            return false;
        if(! m_tableModel.isValidFieldDataToEdit(fieldData))
            return false;

        // Arrays and F_Comment are never edited through the text field; doubleClickedItem opens
        // the full editor for them instead.
        if (fieldData.isArray()  ||  (VWStringUtils.compare(fieldData.getAuthoredName(), "F_Comment") == 0))
        {
            return false;
        }
        return true;
    }


    /***
     * Setup the table behaviour.  This method
     * should be called when setting a different model
     * to the table
     */
    protected void setupTableBehaviour()
    {
        // Needs to run after every model change. Swapping in a blank model and then back to
        // m_tableModel makes the table rebuild its columns from the model, so widths, renderers
        // and editors are set up fresh; the finally block restores the real model even if clearing
        // throws.
        TableColumnModel columnModel = null;

        try
        {
            clearTableSelection();
            m_resultsTable.setModel(new DefaultTableModel());
        }
        catch(Exception ex)
        {
            // ignored
        }
        finally
        {
            m_resultsTable.setModel(m_tableModel);
        }

        // An empty result gets no column setup, so its columns keep default renderers and widths
        // until a batch with rows arrives.
        if (m_resultsTable.getRowCount() > 0 && m_resultsTable.getColumnCount() > 0 )
        {
            m_resultsTable.setRowSelectionAllowed(false);
            m_resultsTable.setCellSelectionEnabled(true);
            columnModel = m_resultsTable.getColumnModel();
            TableColumn columnRowNum, columnStatus, columnDirty, columnDueStatus, columnQueueName;
            TableColumn columnExceptionIndicator, columnTracker;
            int i;
            // Columns before this index are fixed status or row-number columns; only columns from
            // here on get data renderers, and editors for work object models.
            int startIndex = m_tableModel.getStartIndex();
            if (m_tableModel instanceof VWAdminWOTableModel)
            {
                // The row-number column is pinned to 40 pixels by equal minimum and maximum
                // widths; the same 40-pixel pin is used for the icon columns.
                columnRowNum = columnModel.getColumn(0);
                columnRowNum.setMinWidth(40);
                columnRowNum.setMaxWidth(40);
    
                // Exception and due status columns are not set up for VWAdminWFByWOInRosterTableModel
                if (!(m_tableModel instanceof VWAdminWFByWOInRosterTableModel))
                {
                    // exception status
                    columnExceptionIndicator = columnModel.getColumn(VWAdminResultTableModelBase.COL_EXCEPTION_INDICATOR);
                    // The exception indicator and due status columns are located through the
                    // shared COL_ constants and get icon headers with tooltips; the renderer
                    // object is also used as the column identifier.
                    columnExceptionIndicator.setMinWidth(40);
                    columnExceptionIndicator.setMaxWidth(40);
                    columnExceptionIndicator.setHeaderRenderer(new VWTableHeaderRenderer(
                        VWImageLoader.createImageIcon("error_transparent.gif"), VWResource.s_exceptionIndicatorToolTip));
                    columnExceptionIndicator.setIdentifier(columnExceptionIndicator.getHeaderRenderer());
                    columnExceptionIndicator.setCellRenderer(new VWFieldsCellRenderer());
    
                    columnDueStatus = columnModel.getColumn(VWAdminResultTableModelBase.COL_DUE_STATUS);
                    columnDueStatus.setMinWidth(40);
                    columnDueStatus.setMaxWidth(40);
                    columnDueStatus.setHeaderRenderer(new VWTableHeaderRenderer(
                        VWImageLoader.createImageIcon("bwoverdue.gif"), VWResource.s_dueStatusToolTip));
                    columnDueStatus.setIdentifier(columnDueStatus.getHeaderRenderer());
                    columnDueStatus.setCellRenderer(new VWFieldsCellRenderer());
                }
    
                // The dirty (modified) and lock status columns are set up for every work object
                // model.
                columnDirty = columnModel.getColumn(VWAdminResultTableModelBase.COL_DIRTY);
                columnDirty.setMinWidth(40);
                columnDirty.setMaxWidth(40);
                columnDirty.setHeaderRenderer(new VWTableHeaderRenderer(
                    VWImageLoader.createImageIcon("pencil_col.gif"), VWResource.s_modifiedToolTip));
                columnDirty.setIdentifier(columnDirty.getHeaderRenderer());
                columnDirty.setCellRenderer(new VWFieldsCellRenderer());
    
    
                columnStatus = columnModel.getColumn(VWAdminResultTableModelBase.COL_LOCK_STATUS);
                columnStatus.setMinWidth(40);
                columnStatus.setMaxWidth(40);
                columnStatus.setHeaderRenderer(new VWTableHeaderRenderer(
                    VWImageLoader.createImageIcon("lockedbyother.gif"), VWResource.s_lockToolTip));
                columnStatus.setIdentifier(columnStatus.getHeaderRenderer());
                columnStatus.setCellRenderer(new VWFieldsCellRenderer());
    
                // tracker column
                if(m_tableModel instanceof VWAdminWFObjByWOInRosterTableModel || 
                   m_tableModel instanceof VWAdminWFObjByWOInProcQueueTableModel ||
                   m_tableModel instanceof VWAdminWFObjByWOInSysQueueTableModel)
                {
                    // Only the three models listed above have a tracker column, and only the
                    // roster variant also has a queue name column, given a minimum width of 65.
                    columnTracker = columnModel.getColumn(VWAdminResultTableModelBase.COL_TRACKER);
                    columnTracker.setMinWidth(40);
                    columnTracker.setMaxWidth(40);
                    columnTracker.setHeaderRenderer(new VWTableHeaderRenderer(VWImageLoader.createImageIcon("tracker_transparent.gif"), VWResource.s_trackerToolTip));
                    columnTracker.setIdentifier(columnTracker.getHeaderRenderer());
                    columnTracker.setCellRenderer(new VWFieldsCellRenderer());
                    if(m_tableModel instanceof VWAdminWFObjByWOInRosterTableModel )
                    {
                        // queue name 
                        columnQueueName = columnModel.getColumn(VWAdminResultTableModelBase.COL_QUEUE_NAME);
                        columnQueueName.setMinWidth(65);
                        columnQueueName.setCellRenderer(new VWFieldsCellRenderer());
                    }
                }
    
               // allocate the fields cell editor if not present.
               if(m_fieldsCellEditor == null)
                    m_fieldsCellEditor = new VWFieldsCellEditor(m_parentFrame);

                // Every data column shares the one field editor but gets its own renderer
                // instance.
                for (i = startIndex; i < m_resultsTable.getColumnCount(); i++)
                {
                    TableColumn column = columnModel.getColumn(i);
                    column.setCellEditor(m_fieldsCellEditor);
                    column.setCellRenderer(new VWAdminFieldsCellRenderer());
                }
            }
            else if (m_tableModel instanceof VWAdminElementTableModel)
            {
                columnRowNum = columnModel.getColumn(0);
                columnRowNum.setMinWidth(40);
                columnRowNum.setMaxWidth(40);
                // overdue status only for element in queue table model
                if(m_tableModel instanceof VWAdminElementInQueueTableModel)
                {
                    // The due status column exists for an element-in-queue model only when
                    // F_Overdue is among its exposed field definitions.
                    if(m_tableModel.isInExposedFieldDefinitions("F_Overdue", m_tableModel.m_vwFieldDefinitions))
                    {
                        columnDueStatus = columnModel.getColumn(VWAdminResultTableModelBase.COL_DUE_STATUS);
                        columnDueStatus.setMinWidth(40);
                        columnDueStatus.setMaxWidth(40);
                        columnDueStatus.setHeaderRenderer(new VWTableHeaderRenderer(
                            VWImageLoader.createImageIcon("bwoverdue.gif"), VWResource.s_dueStatusToolTip));
                        columnDueStatus.setIdentifier(columnDueStatus.getHeaderRenderer());
                        columnDueStatus.setCellRenderer(new VWFieldsCellRenderer());
                    }
                }
                // Element models get plain field renderers on all data columns and no editors.
                for (i = startIndex; i < m_resultsTable.getColumnCount(); i++)
                {
                    TableColumn column = columnModel.getColumn(i);
                    column.setCellRenderer(new VWFieldsCellRenderer());
                }
            }
            else if (m_tableModel instanceof VWAdminStatisticsTableModel)
            {
                // statistics table model
                for (i = startIndex; i < m_resultsTable.getColumnCount(); i++)
                {
                    TableColumn column = columnModel.getColumn(i);
                    column.setCellRenderer(new VWFieldsCellRenderer());
                }
            }
            // resize table to the scroll pane and fit the columns
            m_resultsTable.setSize(m_scrollPane.getSize());
            m_resultsTable.sizeColumnsToFit(-1);
        }
    }
    /**
     * Get the selected cell objects in a vector which are to be edited.
     *
     * @param selectedRows  int[]   of the selectedrows.
     * @param modelColIndex   int.    index of the column in the table model
     *
     * @return Vector of object references specified by row and col.
     */
    protected Vector getSelectedCellObjects(int[] selectedRows, int modelColIndex)
    {
        // Collects the field data objects in the given model column for the view rows given; null
        // cells are skipped, so the result can be shorter than selectedRows, and no rows give an
        // empty vector.
        if(m_tableModel == null)
            return null;

        Vector vector = new Vector();
        VWAdminFieldsTableData data = null;

        for (int i = 0; i < selectedRows.length; i ++)
        {
            data = (VWAdminFieldsTableData) m_tableModel.getObjectAt(selectedRows[i], modelColIndex);
            if(data != null)
                vector.addElement(data);
        } 
        return vector;
    }

    /**
     * Get the selected values in a vector which are to be edited.
     * Or shown on the text field control.
     *
     * @return Vector of the values of the selected cells.
     */
    protected Vector getSelectedCellValues()
    {
        // Returns null with no model or without a single-column selection; otherwise it returns
        // the non-null values of the selected cells.
        if(m_tableModel == null)
            return null;

        if(!isSingleColumnSelected())
            return null;

        int[] selectedRows = getSelectedRows();
        int[] selectedCols = getSelectedCols();

        Vector vector = new Vector();
        Object value = null; 
        VWWorkObject wob = null;

        // conversion to account for column sortable table
        int modelColIndex = getSelectedModelColIndex(selectedCols[0]);
        String colName = m_tableModel.getColumnName(modelColIndex);
        
        try
        {
            for (int i = 0; i < selectedRows.length; i ++)
            {
                value = m_tableModel.getObjectAt(selectedRows[i], modelColIndex);
                if(value != null && value instanceof VWAdminFieldsTableData)
                {
                    if(((VWAdminFieldsTableData) value).getValue() != null)
                       vector.addElement(((VWAdminFieldsTableData) value).getValue());
                }
                // For workobjects in roster, also collect the field values of locked children.
                if(m_tableModel instanceof VWAdminWFByWOInRosterTableModel ||
                m_tableModel instanceof VWAdminWFByElementInRosterTableModel)
            
                {
                    // get top level wob and if children then get their fields too.
                    VWAdminWorkObjectTableData woData = null;
                    woData = (VWAdminWorkObjectTableData) m_tableModel.getObjectAt(selectedRows[i]);
                    Vector v_children = woData.getChildren();
                    for (int j = 0; j < v_children.size(); j++)
                    {
                        woData = (VWAdminWorkObjectTableData) v_children.elementAt(j);
                        wob = woData.getWob();
                        if(wob != null)
                        {
                            if (woData.getLockedStatus() == 1 && wob.hasFieldName(colName) == true)
                            {    
                                value = wob.getFieldValue(colName); 
                                if(value != null)
                                    vector.addElement(value);
                            }
                        }
                    }
                }
            }

        }
        catch(Exception ex)
        {
            // An exception is logged and the values collected so far are still returned.
            VWDebug.logException(ex);
        }
        return vector;
    }

    /**
     * Get the selected values as a string to be shown on the text field control.
     *
     * @return String of the common value, or the various values text if the values differ
     */
    protected String getSelectedCellValuesInString()
    {
        // Returns the display text of the shared value, the various-values text when any value
        // differs, or an empty string when there is nothing to show.
        String string = "";
        Vector v_values = getSelectedCellValues();

        if(v_values == null)
            return string;
        if(v_values.size() == 0)
            return string;

        
        int i=1;
        if (v_values.elementAt(0) instanceof VWXMLData)
        {
            String anotherXML = ((VWXMLData) v_values.elementAt(0)).getXML();
            // XML values are compared by their XML text, stopping at the first mismatch.
            for (; i < v_values.size(); i++) 
            {
                String XML = ((VWXMLData) v_values.elementAt(i)).getXML();
                if (VWStringUtils.compare(anotherXML, XML) != 0)
                {
                    break;
                }
            }
        }
        else
        {
            // Other values are compared with equals against the first; i stops at the first
            // mismatch, or at the size if all match.
            for (; i < v_values.size() && v_values.elementAt(0).equals(v_values.elementAt(i)); i++) ;
        }
        
        // Reaching the end means all values match. For example, [5, 5] gives "5", [5, 5, 7] stops
        // at 2 and gives the various-values text, and a single value always shows.
        if (i == v_values.size()) 
        {
            string = VWFieldsCellRenderer.toString(v_values.elementAt(0));
        }
        else
        {
            string = VWResource.s_variousValues;
        }
        return string;
    }

    /**
     * Update the Object for the table column if it is WO table model.
     * The table would have to be selected using the current column selection
     * and confined to a single column.
     * The value parameter to use for updation of the seleted cells.
     *
     * @param newValue     An Object to be used to update the fields.
     */
     protected void updateCellValues(Object newValue)
     {
        // Writes the same value into the selected model column of every selected row; the
        // single-column and work object model conditions repeat those of textEditChanged.
        if(m_tableModel == null)
            return ;

        // Make sure a legal update value is passed
        if(newValue == null)
            return;

        // Make sure the table model is a object based table model
        if(m_tableModel instanceof VWAdminWOTableModel)
        {
            // Make sure that only single column or and one or more rows are selected.
            if(!isSingleColumnSelected())
                return;

            int[] selectedRows = m_resultsTable.getSelectedRows();
            int[] selectedColumns = m_resultsTable.getSelectedColumns();

            // Modelindex for the column
            int modelColIndex = getSelectedModelColIndex(selectedColumns[0]);
            // Each row is updated separately, so N selected rows lead to N cell updates and N menu
            // update broadcasts.
            for(int i = 0; i < selectedRows.length; i++)
            {
                updateCellValues(newValue, selectedRows[i], modelColIndex);
            }
        }
    }

    /**
     * Update the Object for the table column if it is WO table model.
     * The value parameter to use for updation of the cell.
     *
     * @param newValue     An Object to be used to update the fields.
     * @param rowIndex index of the table row
     * @param modelColIndex index of the column in the table model
     */
     protected void updateCellValues(Object newValue, int rowIndex, int modelColIndex)
     {
        // Only cells that already hold field data are updated; other cells in the selection are
        // skipped without notice.
        if(m_tableModel == null)
            return ;

        // Make sure a legal update value is passed
        if(newValue == null)
            return;

        // Make sure the table model is a workflow object based table model
        if(m_tableModel instanceof VWAdminWOTableModel)
        {
            Object currentValue = m_tableModel.getObjectAt(rowIndex, modelColIndex);
            if(currentValue != null && currentValue instanceof VWAdminFieldsTableData)
            {
                // The model receives the new value, the change is announced for this cell so the
                // view repaints it, and the menus are refreshed, which can enable items such as
                // save.
                m_tableModel.setValueAt(newValue, rowIndex, modelColIndex);
                m_tableModel.fireTableCellUpdated(rowIndex, modelColIndex);
                m_resultsTable.setModel(m_tableModel);
                // fire menu options too.
                fireMenuOptionsUpdate();
            }
        }
    }

    /**
     * Update text field with currently selected cell value.
     *
     * @param sValue string value.
     */

    protected void updateTextField(String sValue)
    {
        // Passes the text to the controls panel's text field.
        m_resultControlsPanel.updateTextField(sValue);
    }
    /**
     * Get the printer object
     */
    private VWPrinter getVWPrinter()
    {
        // Builds the printer once, with the parent frame and the table's printable; any exception
        // is logged and the method can then return null.
        try
        {
            if (m_vwPrinter == null)
            {
                m_vwPrinter = new VWPrinter(m_parentFrame);
                m_vwPrinter.setupPrintable(m_resultsTable.getVWTablePrintable());
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        return m_vwPrinter;
    }

    /**
     * Clear the table selection.
     */
    private void clearTableSelection()
    {
        // Ends any editing through the table's stopEditing and clears the row selection before
        // models are swapped; the remembered column is reset so the column listener cannot restore
        // a column that belongs to the old model.
        if(m_resultsTable != null)
        {
            m_resultsTable.stopEditing();
            m_resultsTable.getSelectionModel().clearSelection();
        }
        m_currentCol = -1;
    }
} // end class VWAdminResultPane.java

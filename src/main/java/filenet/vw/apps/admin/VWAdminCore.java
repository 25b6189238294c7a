/*
 * Builds the workflow administration window inside an applet or frame and connects its menus to a
 * search pane and a result pane. init takes the session info, finds the root and content panes,
 * creates every menu item, assembles the menu bar, then loads both panes as beans and stacks them
 * in a vertical split pane. Menu clicks come back to actionPerformed, which forwards most of them
 * to the result or search pane, while the result pane pushes enable flags back through
 * enableDisableMenuOptions. The split-pane listener, the View menu listener and the two view
 * toggles share the divider position kept in m_iDividerLocation. Menu items must exist before the
 * menu bar is built, and exit always goes through exitApp, which the result pane can cancel.
 */
package filenet.vw.apps.admin;

import filenet.vw.apps.admin.images.VWImageLoader;
import filenet.vw.apps.admin.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.result.IVWAdminMenuUpdateEventListener;
import filenet.vw.toolkit.admin.result.VWAdminMenuUpdateEvent;
import filenet.vw.toolkit.admin.result.VWAdminResultPane;
import filenet.vw.toolkit.admin.search.VWAdminSearchPane;
import filenet.vw.toolkit.utils.VWAboutHelper;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWBaseAppLauncherApplet;
import filenet.vw.toolkit.utils.VWBaseCore;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWSplitPane;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.wfdefinition.VWDefaultSessionProxy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class VWAdminCore extends VWBaseCore implements
		IVWAdminMenuUpdateEventListener, ActionListener {
	/**
	 * Proportion passed to setDividerLocation(double): the first (top) component, the search pane,
	 * gets 70 percent of the split pane's height when the window opens.
	 */
	private static final double s_dividerLocation = 0.7;
	/**
	 * Fully qualified name that Beans.instantiate loads with this class's class loader; if the
	 * class cannot be found or loaded, the matching pane field stays null.
	 */
	private static final String s_adminSearchPaneClassName = "filenet.vw.toolkit.admin.search.VWAdminSearchPane";
	private static final String s_adminResultPaneClassName = "filenet.vw.toolkit.admin.result.VWAdminResultPane";

	/**
	 * Vertical split pane with the search pane on top and the result pane below; the view toggles
	 * move its divider to show or hide either pane.
	 */
	private VWSplitPane m_rootSplitPane = null;
	/**
	 * Frame found from the main container; it becomes the owner passed to the search pane, the
	 * result pane and the about box.
	 */
	private Frame m_parentFrame = null;
	private Container m_mainContainer = null;
	/**
	 * Last divider position seen while both panes were visible; the view toggles restore it when
	 * both panes are shown again, and 0 means no position has been recorded yet.
	 */
	private int m_iDividerLocation = 0;
	/**
	 * Applet taken from the session info; only forwarded to the result pane.
	 */
	private JApplet m_parentApplet = null;
	private Container m_contentPane = null;
	private JRootPane m_rootPane = null;

	/**
	 * Created in initApplicationPane and set back to null by exitApp once its session has been
	 * cleared.
	 */
	private VWAdminSearchPane m_searchPane = null;
	/**
	 * Owner of most menu actions and the source of menu update events; its setSession return value
	 * decides whether exit goes ahead.
	 */
	private VWAdminResultPane m_resultsPane = null;

	// menu data members
	private JMenuBar m_menuBar = new JMenuBar();

	// file menu items
	private JMenu m_fileMenu = null;
	/**
	 * File-menu items: each one is created in initFileMenuItems, matched by identity in
	 * actionPerformed and enabled or disabled from the update event.
	 */
	private JMenuItem m_lockItem = null;
	private JMenuItem m_unlockItem = null;
	private JMenuItem m_unlockAllItem = null;
	private JMenuItem m_saveItem = null;
	private JMenuItem m_saveAllItem = null;
	private JMenuItem m_discardItem = null;
	private JMenuItem m_discardAllItem = null;
	private JMenuItem m_openTrackerItem = null;
	private JMenuItem m_openStepProcessorItem = null;
	private JMenuItem m_pageSetupItem = null;
	private JMenuItem m_printItem = null;
	private JMenuItem m_exportItem = null;
	private JMenuItem m_saveSearchItem = null;
	private JMenuItem m_exitItem = null;

	// edit menu items
	private JMenu m_editMenu = null;
	private JMenuItem m_cutItem = null;
	private JMenuItem m_copyItem = null;
	private JMenuItem m_pasteItem = null;
	private JMenuItem m_fieldValuesItem = null;
	private JMenuItem m_findNowItem = null;
	private JMenuItem m_newSearchItem = null;

	// view menu items
	private JMenu m_viewMenu = null;
	/**
	 * Check boxes that mirror which split-pane halves are visible; the View menu listener and the
	 * two view actions keep their selected and enabled states in step with the divider.
	 */
	private JCheckBoxMenuItem m_searchPaneItem = null;
	private JCheckBoxMenuItem m_resultsPaneItem = null;
	private JMenuItem m_nextSetItem = null;
	private JMenuItem m_showHideColumnsItem = null;
	private JMenuItem m_eventLogItem = null;
	private JMenuItem m_optionsItem = null;
	private JMenuItem m_refreshItem = null;
	private JMenuItem m_infoStackItem = null;

	// tasks menu items
	private JMenu m_tasksMenu = new JMenu();
	private JMenuItem m_manageAttachmentsItem = null;
	private JMenuItem m_manageWFGroupsItem = null;
	private JMenuItem m_manageTrackersItem = null;
	private JMenuItem m_assignReassignWorkItem = null;
	private JMenuItem m_returnWorkItem = null;
	private JMenuItem m_completeWorkItem = null;
	private JMenuItem m_deleteWorkItem = null;
	private JMenuItem m_terminateWorkItem = null;
	private JMenuItem m_recoveryItem = null;
	private JMenuItem m_outOfOfficeItem = null;

	// help menu items
	private JMenu m_helpMenu = null;
	private JMenuItem m_aboutItem = null;
	private JMenuItem m_contentsItem = null;

	/**
	 * Entry point from the launcher. The order matters: panes are looked up first, the menus are
	 * built before the menu bar is set, and the application panes come last because they need the
	 * content pane.
	 */
	public void init(VWSessionInfo sessionInfo) {
		try {
			// Both values are read before the null check below, so a null sessionInfo throws here
			// and is logged by the outer catch.
			m_mainContainer = sessionInfo.getParentContainer();
			m_parentApplet = sessionInfo.getParentApplet();

			// Determine browser locale and set session to use it. Do not worry
			// about failures here.

			if (sessionInfo != null) {
				// Locale errors are logged and ignored so that one failure here does not stop the
				// rest of the window from being built.
				try {
					Locale browserLocale = sessionInfo.getBrowserLocale();
					if (browserLocale != null) {
						sessionInfo.getSession().setClientLocale(browserLocale);
					}
				} catch (Exception ex) {
					VWDebug.logException(ex);
				}

				// set session in proxy for vw wfdefinition classes
				VWDefaultSessionProxy.setSession(sessionInfo.getSession());
			}

			// Only JApplet and JFrame hosts set the root and content panes. Any other container
			// leaves both null, so the setLayout call below throws and the outer catch logs it,
			// which ends init early.
			if (m_mainContainer instanceof JApplet) {
				m_rootPane = ((JApplet) m_mainContainer).getRootPane();
				m_contentPane = ((JApplet) m_mainContainer).getContentPane();
			} else if (m_mainContainer instanceof JFrame) {
				m_rootPane = ((JFrame) m_mainContainer).getRootPane();
				m_contentPane = ((JFrame) m_mainContainer).getContentPane();
			}

			// The parent frame is worked out once and stored, so the later dialogs and panes all
			// share the same owner.
			m_parentFrame = VWModalDialog
					.getParentFrameUsingContainer(m_mainContainer);

			// turn on double buffering
			RepaintManager repaintManager = RepaintManager
					.currentManager(m_mainContainer);

			// Double buffering on the repaint manager of the main container reduces flicker while
			// the split pane and tables repaint.
			if (!repaintManager.isDoubleBufferingEnabled()) {
				repaintManager.setDoubleBufferingEnabled(true);
			}

			// initialize the look and feel layer
			initializeLookAndFeel(sessionInfo);

			// set the border layout
			m_contentPane.setLayout(new BorderLayout());

			// initialize the menu items and menu bar
			initAllMenuItems();
			// initAllMenuItems must already have run, because initMenuBar adds the items to their
			// menus and calls enableDisableMenuOptions, which uses every item field.
			initMenuBar();
			// The menu bar goes on the root pane rather than the content pane, so it stays above
			// the BorderLayout content.
			m_rootPane.setJMenuBar(m_menuBar);

			// initialize the admin search pane and admin result pane
			initApplicationPane(sessionInfo);

			// keep tooltips visible longer before they are dismissed
			ToolTipManager.sharedInstance().setDismissDelay(100000);

			// After the menu bar and split pane have been added, invalidating and then validating
			// makes the container lay out the new children before it repaints.
			if (m_mainContainer != null) {
				m_mainContainer.invalidate();
				m_mainContainer.validate();
				m_mainContainer.repaint();
			}
		} catch (Exception ex) {
			// Failures are logged, not rethrown, so the caller gets a window that may be only
			// partly built.
			VWDebug.logException(ex);
		}
	}

	/**
	 * implementation of VWBaseCore interface. exits the application without
	 * closing the window.
	 */
	public void destroy() {
		// Passing false runs the session shutdown in exitApp but skips closing the window, because
		// the host is already tearing it down.
		performExitItemAction(false);
	}

	/**
	 * implementation of VWBaseCore interface. this method gets called when app
	 * should exit cleanly.
	 */
	public boolean exitApp() {
		// Stays true unless the result pane reports a cancel. If the result pane was never
		// created, the search pane is left untouched and exit goes ahead.
		boolean bExitingApp = true;

		// close down the result pane session; the user may cancel the exit
		if (m_resultsPane != null) {
			// Clearing the session with true as the second argument lets the result pane ask the
			// user. A true return means the user canceled, so the search pane keeps its session
			// and the application stays open.
			boolean bCanceled = m_resultsPane.setSession(null, true);

			if (bCanceled) {
				bExitingApp = false;
			} else {
				// close down the search pane session
				if (m_searchPane != null) {
					// The search pane is closed only after the result pane has agreed to exit, and
					// the field is nulled so that a second exit call skips it.
					m_searchPane.setSession(null);
					m_searchPane = null;
				}
			}
		}

		// performExitItemAction returns straight away when this is false, so nothing is closed
		// after a cancel.
		return bExitingApp;
	}

	/**
	 * all menu callback functions come here. this method will invoke the proper
	 * method to handle the menu event.
	 * 
	 * @param event
	 *            the event that was generated.
	 */
	public void actionPerformed(ActionEvent event) {
		// Menu items are matched by object identity against the stored fields, so every item must
		// keep the same instance that was registered with addActionListener.
		Object object = event.getSource();

		// Exit closes the window as well; destroy runs the same path with false.
		if (object == m_exitItem) {
			performExitItemAction(true);
		} else if (object == m_lockItem) {
			m_resultsPane.performLockAction();
		} else if (object == m_saveItem) {
			// The boolean separates the single-item action from the all-items action; Save All
			// passes true and Save passes false. Discard and Unlock below follow the same pattern.
			m_resultsPane.performSaveAction(false);
		} else if (object == m_saveAllItem) {
			m_resultsPane.performSaveAction(true);
		} else if (object == m_discardItem) {
			m_resultsPane.performCancelAction(false);
		} else if (object == m_discardAllItem) {
			m_resultsPane.performCancelAction(true);
		} else if (object == m_unlockItem) {
			m_resultsPane.performUnlockAction(false);
		} else if (object == m_unlockAllItem) {
			m_resultsPane.performUnlockAction(true);
		} else if (object == m_fieldValuesItem) {
			m_resultsPane.performEditFieldsAction();
		} else if (object == m_findNowItem) {
			// Find Now and New Search go to the search pane. Their enabled state depends only on
			// whether a session exists.
			m_searchPane.performFindNow();
		} else if (object == m_newSearchItem) {
			m_searchPane.performNewSearch();
		} else if (object == m_searchPaneItem) {
			// The pane toggles change the divider locally and do not involve either pane object.
			performViewSearchPaneAction();
		} else if (object == m_resultsPaneItem) {
			performViewResultsPaneAction();
		} else if (object == m_nextSetItem) {
			m_resultsPane.performNextSetAction();
		} else if (object == m_showHideColumnsItem) {
			m_resultsPane.performShowHideColumnsAction();
		} else if (object == m_manageTrackersItem) {
			m_resultsPane.performManageTrackersAction();
		} else if (object == m_manageWFGroupsItem) {
			m_resultsPane.performManageWFGroupsAction();
		} else if (object == m_assignReassignWorkItem) {
			m_resultsPane.performAssignReassignWorkAction();
		} else if (object == m_returnWorkItem) {
			m_resultsPane.performReturnWorkAction();
		} else if (object == m_deleteWorkItem) {
			m_resultsPane.performDeleteWorkAction();
		} else if (object == m_terminateWorkItem) {
			m_resultsPane.performTerminateWorkAction();
		} else if (object == m_completeWorkItem) {
			m_resultsPane.performCompleteWorkAction();
		} else if (object == m_infoStackItem) {
			m_resultsPane.performInformationStackAction();
		} else if (object == m_refreshItem) {
			m_resultsPane.performRefreshAction();
		} else if (object == m_openTrackerItem) {
			// Both open items share one result-pane method; the integer argument selects which
			// opener runs, 0 for the tracker item and 1 for the step processor item.
			m_resultsPane.performOpenItemAction(0);
		} else if (object == m_openStepProcessorItem) {
			m_resultsPane.performOpenItemAction(1);
		} else if (object == m_printItem) {
			// Print passes true; page setup is a separate call without arguments.
			m_resultsPane.performPrintAction(true);
		} else if (object == m_pageSetupItem) {
			m_resultsPane.performPageSetupAction();
		} else if (object == m_exportItem) {
			m_resultsPane.performExportAction();
		} else if (object == m_recoveryItem) {
			m_resultsPane.performRecoveryAction();
		} else if (object == m_outOfOfficeItem) {
			m_resultsPane.performOutOfOfficeAction();
		} else if (object == m_aboutItem) {
			performAboutItemAction();
		} else if (object == m_contentsItem) {
			performContentsItemAction();
		} else {
			// Any source not matched above, such as items from the settings menu supplied by the
			// base class, is handled by VWBaseCore.
			super.actionPerformed(event);
		}
	}

	/**
	 * implementation of IVWAdminMenuUpdateEventListener interface. this method
	 * gets called whenever an admin menu item should be enabled or disabled
	 * 
	 * @param e
	 *            the menu update event
	 */
	public void enableDisableMenuOptions(VWAdminMenuUpdateEvent e) {
		// The pane toggles and page setup are enabled on every update; the View menu listener can
		// later disable one pane toggle based on the divider position.
		m_searchPaneItem.setEnabled(true);
		m_resultsPaneItem.setEnabled(true);

		m_pageSetupItem.setEnabled(true);

		// edit menu
		m_fieldValuesItem.setEnabled(e.getEditFields());

		m_nextSetItem.setEnabled(e.getNextSet());

		m_infoStackItem.setEnabled(e.getInformationStack());

		m_refreshItem.setEnabled(e.getRefresh());

		m_openTrackerItem.setEnabled(e.getOpenTracker());

		m_openStepProcessorItem.setEnabled(e.getOpenStepProcessor());

		m_printItem.setEnabled(e.getPrint());

		m_exportItem.setEnabled(e.getExportFile());

		m_showHideColumnsItem.setEnabled(e.getShowHideColumns());

		// file menu
		m_lockItem.setEnabled(e.getLock());

		m_unlockItem.setEnabled(e.getUnlock());

		m_saveItem.setEnabled(e.getSave());

		m_discardItem.setEnabled(e.getCancel());

		m_assignReassignWorkItem.setEnabled(e.getAssignReassignWork());

		m_returnWorkItem.setEnabled(e.getReturnWork());

		m_deleteWorkItem.setEnabled(e.getDeleteWork());

		m_terminateWorkItem.setEnabled(e.getTerminateWork());

		m_completeWorkItem.setEnabled(e.getComplete());

		m_manageTrackersItem.setEnabled(e.getManageTrackers());

		m_manageWFGroupsItem.setEnabled(e.getManageWFGroups());

		// file menu
		m_unlockAllItem.setEnabled(e.getUnlockAll());

		m_saveAllItem.setEnabled(e.getSaveAll());

		m_discardAllItem.setEnabled(e.getCancelAll());

		// tasks menu
		m_recoveryItem.setEnabled(e.getRecovery());

		m_outOfOfficeItem.setEnabled(e.getOutOfOffice());

		// Search commands depend on the inherited session info rather than on the event: both are
		// enabled only when a session object exists.
		if (m_vwSessionInfo != null && m_vwSessionInfo.getSession() != null) {
			m_findNowItem.setEnabled(true);
			m_newSearchItem.setEnabled(true);
		} else {
			m_findNowItem.setEnabled(false);
			m_newSearchItem.setEnabled(false);
		}
	}

	/**
	 * initialize the application pane, which contains an instance of
	 * VWAdminSearchPane and an instance of VWAdminResultPane, both displayed
	 * inside a split pane
	 * 
	 * @param sessionInfo
	 *            the session information passed to the init function
	 */
	private void initApplicationPane(VWSessionInfo sessionInfo) {
		// instantiate the search bean
		try {
			// A load failure prints to standard error and leaves m_searchPane null; the code below
			// checks for null before it uses the pane.
			m_searchPane = (VWAdminSearchPane) Beans.instantiate(this
					.getClass().getClassLoader(), s_adminSearchPaneClassName);
		} catch (ClassNotFoundException e) {
			System.err.println("Error: cannot find class "
					+ s_adminSearchPaneClassName);
		} catch (IOException e) {
			System.err.println("Error: cannot load class "
					+ s_adminSearchPaneClassName);
		}

		// instantiate the result bean
		try {
			// Same loading rule as for the search pane; on failure m_resultsPane stays null.
			m_resultsPane = (VWAdminResultPane) Beans.instantiate(
					this.getClass().getClassLoader(),
					s_adminResultPaneClassName);
		} catch (ClassNotFoundException e) {
			System.err.println("Error: cannot find class "
					+ s_adminResultPaneClassName);
		} catch (IOException e) {
			System.err.println("Error: cannot load class "
					+ s_adminResultPaneClassName);
		}

		// VERTICAL_SPLIT puts the first component on top, so the search pane is the upper half and
		// the result pane the lower half.
		m_rootSplitPane = new VWSplitPane(JSplitPane.VERTICAL_SPLIT,
				m_searchPane, m_resultsPane);

		// set some visual elements on the split pane
		m_rootSplitPane.setOneTouchExpandable(true);
		// One-touch expand lets the user collapse either pane; the listener below records
		// positions so the view toggles can undo that.
		m_rootSplitPane.setDividerLocation(s_dividerLocation);
		// The listener keeps m_iDividerLocation at the last position where both panes were
		// visible. A position inside the minimum and maximum bounds is stored directly. A position
		// outside them means a pane has been collapsed, so the stored value is kept, or, if it is
		// still 0, seeded from the previous divider location. For example, the user drags to 300,
		// then one-touch collapses past the maximum: the value stays 300 for the toggles to
		// restore.
		m_rootSplitPane
				.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						// Only the last-divider-location property is handled; other split-pane
						// property changes are ignored.
						if (e.getPropertyName()
								.equals(JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY)) {
							JSplitPane jsp = (JSplitPane) e.getSource();
							int dl = jsp.getDividerLocation();
							if (dl > m_rootSplitPane
									.getMaximumDividerLocation()) {
								if (m_iDividerLocation == 0)
									m_iDividerLocation = jsp
											.getLastDividerLocation();
							} else if (dl < m_rootSplitPane
									.getMinimumDividerLocation()) {
								if (m_iDividerLocation == 0)
									m_iDividerLocation = jsp
											.getLastDividerLocation();
							} else {
								m_iDividerLocation = dl;
							}
						}
					}
				});

		// set the split pane on the content pane
		m_contentPane.add(m_rootSplitPane, BorderLayout.CENTER);

		// init the search pane passing in the parent frame reference
		if (m_searchPane != null) {
			// init receives the parent frame before setSession is called.
			m_searchPane.init(m_parentFrame);

			m_searchPane.setSession(sessionInfo.getSession());
		}

		if (m_resultsPane != null) {
			// The result pane gets the session with false as the second argument, whereas exitApp
			// passes true when it clears the session; it also receives the container, frame and
			// applet used by its dialogs.
			m_resultsPane.setSession(sessionInfo.getSession(), false);

			m_resultsPane.setMainContainer(m_mainContainer);

			m_resultsPane.setParentFrame(m_parentFrame);

			m_resultsPane.setParentApplet(m_parentApplet);
		}

		// add the result pane as a perform search listener on the search pane
		if (m_resultsPane != null && m_searchPane != null) {
			// The search pane notifies the result pane when a search runs, and the result pane
			// then reports menu state back to this object through enableDisableMenuOptions. Both
			// panes must exist for the search link.
			m_searchPane.addPerformSearchListener(m_resultsPane);
		}

		// add this as an event listener to the results pane so that the menu
		// items will be updated
		m_resultsPane.addMenuUpdateEventListener(this);
	}

	/**
	 * Fills each menu from the items created earlier, then rebuilds the bar in a fixed
	 * left-to-right order: File, Edit, View, Tasks, the inherited Settings menu and Help.
	 */
	private void initMenuBar() {
		// init the menu items
		initFileMenu();
		initEditMenu();
		initViewMenu();
		initTasksMenu();
		initHelpMenu();

		// Init the menu bar
		if ((m_menuBar != null) && (m_menuBar.getMenuCount() > 0)) {
			// Clearing first means that calling this again rebuilds the bar without duplicate
			// menus.
			m_menuBar.removeAll();
		}
		// file menu
		if (m_fileMenu.getMenuComponentCount() > 0) {
			// A menu is added only if it holds at least one component, so an empty menu never
			// appears on the bar.
			m_menuBar.add(m_fileMenu);
		}

		// edit menu
		if (m_editMenu.getMenuComponentCount() > 0) {
			m_menuBar.add(m_editMenu);
		}

		// view menu
		if (m_viewMenu.getMenuComponentCount() > 0) {
			m_menuBar.add(m_viewMenu);
		}

		// tasks menu
		if (m_tasksMenu.getMenuComponentCount() > 0) {
			m_menuBar.add(m_tasksMenu);
		}

		// settings menu
		JMenu settingsMenu = getSettingsMenu(m_menuBar);

		// getSettingsMenu comes from the base class and may return null, in which case no settings
		// menu is shown.
		if (settingsMenu != null) {
			m_menuBar.add(settingsMenu);
		}

		// help menu
		if (m_helpMenu.getMenuComponentCount() > 0) {
			// Help is added after Settings so that it stays the rightmost menu. Straight after
			// this, an initial update event sets the first enabled state of every item.
			m_menuBar.add(m_helpMenu);
		}

		// set the initial state of the menu items
		enableDisableMenuOptions(new VWAdminMenuUpdateEvent(this));

		// add our own menu listener to manually toggle the enable flag for the
		// frame/pane menu entries
		m_viewMenu.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}

			public void menuDeselected(MenuEvent e) {
			}

			// Each time View opens, the check boxes are resynced with the real divider, because
			// one-touch buttons or dragging can hide a pane without using the menu. Beyond the
			// maximum, only the search pane is visible, so its check box is checked and disabled
			// and the last visible pane cannot be hidden. Below the minimum, the same is done for
			// the result pane. Otherwise both are checked and enabled.
			public void menuSelected(MenuEvent e) {
				int dl = m_rootSplitPane.getDividerLocation();

				if (dl > m_rootSplitPane.getMaximumDividerLocation()) {
					m_searchPaneItem.setSelected(true);
					m_resultsPaneItem.setSelected(false);
					m_searchPaneItem.setEnabled(false);
					m_resultsPaneItem.setEnabled(true);
				} else if (dl < m_rootSplitPane.getMinimumDividerLocation()) {
					m_resultsPaneItem.setSelected(true);
					m_searchPaneItem.setSelected(false);
					m_resultsPaneItem.setEnabled(false);
					m_searchPaneItem.setEnabled(true);
				} else {
					m_resultsPaneItem.setSelected(true);
					m_searchPaneItem.setSelected(true);
					m_resultsPaneItem.setEnabled(true);
					m_searchPaneItem.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Creates the menus and items and registers this object as listener on each item; it must run
	 * before initMenuBar, which only arranges the objects made here.
	 */
	private void initAllMenuItems() {
		// init menu items
		initFileMenuItems();
		initEditMenuItems();
		initViewMenuItems();
		initTasksMenuItems();
		initHelpMenuItems();
	}

	/**
	 * Init the file menu and its menu items
	 */
	private void initFileMenuItems() {
		// file menu
		m_fileMenu = new JMenu();
		// Every item below follows one pattern: the label text, a mnemonic made from a resource
		// string by stringToMnemonic, this object as action listener, and accessibility registered
		// against the parent menu.
		m_fileMenu.setText(VWResource.s_fileMenu_withHK);
		m_fileMenu.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_fileMenuMnemonic));
		VWAccessibilityHelper.setAccessibility(m_fileMenu, m_menuBar,
				VWResource.s_fileMenu_withHK, VWResource.s_fileMenu_withHK);

		// lock menu
		m_lockItem = new JMenuItem();
		m_lockItem.setText(VWResource.s_lock_withHK);
		m_lockItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_lockMenuMnemonic));
		m_lockItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_lockItem, m_fileMenu,
				VWResource.s_lock_withHK, VWResource.s_lock_withHK);

		// unlock menu
		m_unlockItem = new JMenuItem();
		m_unlockItem.setText(VWResource.s_unlock_withHK);
		m_unlockItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_unlockMenuMnemonic));
		m_unlockItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_unlockItem, m_fileMenu,
				VWResource.s_unlockMenuMnemonic, VWResource.s_unlockMenuMnemonic);

		// unlock all menu
		m_unlockAllItem = new JMenuItem();
		m_unlockAllItem.setText(VWResource.s_unlockAll_withHK);
		m_unlockAllItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_unlockAllMenuMnemonic));
		m_unlockAllItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_unlockAllItem, m_fileMenu,
				VWResource.s_unlockAllMenuMnemonic, VWResource.s_unlockAllMenuMnemonic);

		// save changes menu
		m_saveItem = new JMenuItem();
		m_saveItem.setText(VWResource.s_saveChanges_withHK);
		m_saveItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_saveChangesMenuMnemonic));
		m_saveItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_saveItem, m_fileMenu,
				VWResource.s_saveChanges_withHK, VWResource.s_saveChanges_withHK);

		// save all changes menu
		m_saveAllItem = new JMenuItem();
		m_saveAllItem.setText(VWResource.s_saveAllChanges_withHK);
		m_saveAllItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_saveAllChangesMenuMnemonic));
		m_saveAllItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_saveAllItem, m_fileMenu,
				VWResource.s_saveAllChanges_withHK, VWResource.s_saveAllChanges_withHK);

		// discard changes menu
		m_discardItem = new JMenuItem();
		m_discardItem.setText(VWResource.s_discardChanges_withHK);
		m_discardItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_discardChangesMenuMnemonic));
		m_discardItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_discardItem, m_fileMenu,
				VWResource.s_discardChanges_withHK, VWResource.s_discardChanges_withHK);

		// discard all changes menu
		m_discardAllItem = new JMenuItem();
		m_discardAllItem.setText(VWResource.s_discardAllChanges_withHK);
		m_discardAllItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_discardAllMenuMnemonic));
		m_discardAllItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_discardAllItem, m_fileMenu,
				VWResource.s_discardAllChanges_withHK,
				VWResource.s_discardAllChanges_withHK);

		// info stack
		m_infoStackItem = new JMenuItem();
		// Created here with the File menu as accessibility parent, but initViewMenu puts it in the
		// View menu; Refresh below is handled the same way.
		m_infoStackItem.setText(VWResource.s_infoStackItem_withHK);
		m_infoStackItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_infoStackItemMenuMnemonic));
		m_infoStackItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_infoStackItem, m_fileMenu,
				VWResource.s_infoStackItem_withHK, VWResource.s_infoStackItem_withHK);

		// refresh
		m_refreshItem = new JMenuItem();
		m_refreshItem.setText(VWResource.s_refreshItem_withHK);
		m_refreshItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_refreshItemMenuMnemonic));
		m_refreshItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_refreshItem, m_fileMenu,
				VWResource.s_refreshItem_withHK, VWResource.s_refreshItem_withHK);

		// open tracker menu
		m_openTrackerItem = new JMenuItem();
		m_openTrackerItem.setText(VWResource.s_openTracker_withHK);
		m_openTrackerItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_openTrackerMenuMnemonic));
		m_openTrackerItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_openTrackerItem, m_fileMenu,
				VWResource.s_openTracker_withHK, VWResource.s_openTracker_withHK);

		// open step processor menu
		m_openStepProcessorItem = new JMenuItem();
		m_openStepProcessorItem.setText(VWResource.s_openStepProcessor_withHK);
		m_openStepProcessorItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_openStepProcessorMenuMnemonic));
		m_openStepProcessorItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_openStepProcessorItem, m_fileMenu,
				VWResource.s_openStepProcessor_withHK,
				VWResource.s_openStepProcessor_withHK);

		// page setup menu
		m_pageSetupItem = new JMenuItem();
		m_pageSetupItem.setText(VWResource.s_pageSetup_withHK);
		m_pageSetupItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_pageSetupMenuMnemonic));
		m_pageSetupItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_pageSetupItem, m_fileMenu,
				VWResource.s_pageSetup_withHK, VWResource.s_pageSetup_withHK);

		// print menu
		m_printItem = new JMenuItem();
		m_printItem.setText(VWResource.s_print_withHK);
		m_printItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_printMenuMnemonic));
		m_printItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_printItem, m_fileMenu,
				VWResource.s_print_withHK, VWResource.s_print_withHK);
		
		// export menu
		m_exportItem = new JMenuItem();
		m_exportItem.setText(VWResource.s_exportMenu_withHK);
		m_exportItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_exportMenuMnemonic));
		m_exportItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_exportItem, m_fileMenu,
				VWResource.s_exportMenu_withHK, VWResource.s_exportMenu_withHK);

		// exit menu
		m_exitItem = new JMenuItem();
		m_exitItem.setText(VWResource.s_exit_withHK);
		m_exitItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_exitMenuMnemonic));
		m_exitItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_exitItem, m_fileMenu,
				VWResource.s_exit_withHK, VWResource.s_exit_withHK);
	}

	private void initEditMenuItems() {
		// edit menu
		m_editMenu = new JMenu();
		m_editMenu.setText(VWResource.s_editMenu_withHK);
		m_editMenu.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_editMenuMnemonic));
		VWAccessibilityHelper.setAccessibility(m_editMenu, m_menuBar,
				VWResource.s_editMenu_withHK, VWResource.s_editMenu_withHK);

		// field values menu
		m_fieldValuesItem = new JMenuItem();
		m_fieldValuesItem.setText(VWResource.s_fieldValues_withHK);
		m_fieldValuesItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_fieldValuesMenuMnemonic));
		m_fieldValuesItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_fieldValuesItem, m_editMenu,
				VWResource.s_fieldValues_withHK, VWResource.s_fieldValues_withHK);

		// find now menu
		m_findNowItem = new JMenuItem();
		m_findNowItem.setText(VWResource.s_findNow_withHK);
		m_findNowItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_findNowMenuMnemonic));
		m_findNowItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_findNowItem, m_editMenu,
				VWResource.s_findNow_withHK, VWResource.s_findNow_withHK);

		// new search menu
		m_newSearchItem = new JMenuItem();
		m_newSearchItem.setText(VWResource.s_newSearch_withHK);
		m_newSearchItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_newSearchMenuMnemonic));
		m_newSearchItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_newSearchItem, m_editMenu,
				VWResource.s_newSearch_withHK, VWResource.s_newSearch_withHK);
	}

	/**
	 * Creates the View menu and its items; the pane check boxes get their menu placement later in
	 * initViewMenu.
	 */
	private void initViewMenuItems() {
		// view menu
		m_viewMenu = new JMenu();
		m_viewMenu.setText(VWResource.s_viewMenu_withHK);
		m_viewMenu.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_viewMenuMnemonic));
		VWAccessibilityHelper.setAccessibility(m_viewMenu, m_menuBar,
				VWResource.s_viewMenu_withHK, VWResource.s_viewMenu_withHK);

		// search pane menu
		m_searchPaneItem = new JCheckBoxMenuItem();
		// The label is placed to the right of the check mark so it lines up with the plain items
		// in the same menu.
		m_searchPaneItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		m_searchPaneItem.setText(VWResource.s_searchPane_withHK);
		m_searchPaneItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_searchPaneMenuMnemonic));
		// Both check boxes start selected because the split pane first shows both panes.
		m_searchPaneItem.setSelected(true);
		m_searchPaneItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_searchPaneItem, m_viewMenu,
				VWResource.s_searchPane_withHK, VWResource.s_searchPane_withHK);

		// results pane menu
		m_resultsPaneItem = new JCheckBoxMenuItem();
		m_resultsPaneItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		m_resultsPaneItem.setText(VWResource.s_resultsPane_withHK);
		m_resultsPaneItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_resultsPaneMenuMnemonic));
		m_resultsPaneItem.setSelected(true);
		m_resultsPaneItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_resultsPaneItem, m_viewMenu,
				VWResource.s_resultsPane_withHK, VWResource.s_resultsPane_withHK);

		// next set menu
		m_nextSetItem = new JMenuItem();
		m_nextSetItem.setText(VWResource.s_nextSet_withHK);
		m_nextSetItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_nextSetMenuMnemonic));
		m_nextSetItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_nextSetItem, m_viewMenu,
				VWResource.s_nextSet_withHK, VWResource.s_nextSet_withHK);

		// show/hide columns menu
		m_showHideColumnsItem = new JMenuItem();
		m_showHideColumnsItem.setText(VWResource.s_showHideColumns_withHK);
		m_showHideColumnsItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_showHideColumnsMenuMnemonic));
		m_showHideColumnsItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_showHideColumnsItem,
				m_viewMenu, VWResource.s_showHideColumns_withHK,
				VWResource.s_showHideColumns_withHK);
	}

	/**
	 * Replaces the menu built at field declaration with a new one, so every tasks item set up here
	 * belongs to this instance.
	 */
	private void initTasksMenuItems() {
		// tasks menu
		m_tasksMenu = new JMenu();
		// The tasks items below follow the same pattern as the File items: label, mnemonic,
		// listener and accessibility against the tasks menu.
		m_tasksMenu.setText(VWResource.s_tasks_withHK);
		m_tasksMenu.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_tasksMenuMnemonic));
		VWAccessibilityHelper.setAccessibility(m_tasksMenu, m_menuBar,
				VWResource.s_tasks_withHK, VWResource.s_tasks_withHK);

		// manage attachments menu
		m_manageAttachmentsItem = new JMenuItem();
		m_manageAttachmentsItem.setText(VWResource.s_manageAttachments_withHK);
		m_manageAttachmentsItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_manageAttachmentsMenuMnemonic));
		m_manageAttachmentsItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_manageAttachmentsItem,
				m_tasksMenu, VWResource.s_manageAttachments_withHK,
				VWResource.s_manageAttachments_withHK);

		// manage WF groups menu
		m_manageWFGroupsItem = new JMenuItem();
		m_manageWFGroupsItem.setText(VWResource.s_manageWFGroups_withHK);
		m_manageWFGroupsItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_manageWFGroupsMenuMnemonic));
		m_manageWFGroupsItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_manageWFGroupsItem,
				m_tasksMenu, VWResource.s_manageWFGroups_withHK,
				VWResource.s_manageWFGroups_withHK);

		// manage trackers menu
		m_manageTrackersItem = new JMenuItem();
		m_manageTrackersItem.setText(VWResource.s_manageTrackers_withHK);
		m_manageTrackersItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_manageTrackersMenuMnemonic));
		m_manageTrackersItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_manageTrackersItem,
				m_tasksMenu, VWResource.s_manageTrackers_withHK,
				VWResource.s_manageTrackers_withHK);

		// assign reassign work menu
		m_assignReassignWorkItem = new JMenuItem();
		m_assignReassignWorkItem.setText(VWResource.s_assignReassignWork_withHK);
		m_assignReassignWorkItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_assignReassignWorkMenuMnemonic));
		m_assignReassignWorkItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_assignReassignWorkItem,
				m_tasksMenu, VWResource.s_assignReassignWork_withHK,
				VWResource.s_assignReassignWork_withHK);

		// return work menu
		m_returnWorkItem = new JMenuItem();
		m_returnWorkItem.setText(VWResource.s_returnWork_withHK);
		m_returnWorkItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_returnWorkMenuMnemonic));
		m_returnWorkItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_returnWorkItem, m_tasksMenu,
				VWResource.s_returnWork_withHK, VWResource.s_returnWork_withHK);

		// complete work menu
		m_completeWorkItem = new JMenuItem();
		m_completeWorkItem.setText(VWResource.s_completeWork_withHK);
		m_completeWorkItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_completeWorkMenuMnemonic));
		m_completeWorkItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_completeWorkItem, m_tasksMenu,
				VWResource.s_completeWork_withHK, VWResource.s_completeWork_withHK);

		// delete work menu
		m_deleteWorkItem = new JMenuItem();
		m_deleteWorkItem.setText(VWResource.s_deleteWork_withHK);
		m_deleteWorkItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_deleteWorkMenuMnemonic));
		m_deleteWorkItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_deleteWorkItem, m_tasksMenu,
				VWResource.s_deleteWork_withHK, VWResource.s_deleteWork_withHK);

		// terminate work menu
		m_terminateWorkItem = new JMenuItem();
		m_terminateWorkItem.setText(VWResource.s_terminateWork_withHK);
		m_terminateWorkItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_terminateWorkMenuMnemonic));
		m_terminateWorkItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_terminateWorkItem, m_tasksMenu,
				VWResource.s_terminateWork_withHK, VWResource.s_terminateWork_withHK);
		
		// recover menu
		m_recoveryItem = new JMenuItem();
		m_recoveryItem.setText(VWResource.s_recoverUsers_withHK);
		m_recoveryItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_recoverUsersMenuMnemonic));
		m_recoveryItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_recoveryItem,
				m_tasksMenu, VWResource.s_recoverUsers_withHK,
				VWResource.s_recoverUsers_withHK);
		
		// out-of-office menu
		m_outOfOfficeItem = new JMenuItem();
		m_outOfOfficeItem.setText(VWResource.s_outOfOffice_withHK);
		m_outOfOfficeItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_outOfOfficeMenuMnemonic));
		m_outOfOfficeItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_outOfOfficeItem,
				m_tasksMenu, VWResource.s_outOfOffice_withHK,
				VWResource.s_outOfOffice_withHK);
	}

	/**
	 * Creates Help with its two items; both are handled locally in actionPerformed instead of
	 * being passed to a pane.
	 */
	private void initHelpMenuItems() {
		// help menu
		m_helpMenu = new JMenu();
		m_helpMenu.setText(VWResource.s_helpMenu_withHK);
		m_helpMenu.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_helpMenuMnemonic));
		VWAccessibilityHelper.setAccessibility(m_helpMenu, m_menuBar,
				VWResource.s_helpMenu_withHK, VWResource.s_helpMenu_withHK);

		// table of contents menu
		m_contentsItem = new JMenuItem();
		m_contentsItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		m_contentsItem.setText(VWResource.s_contentsAndIndex_withHK);
		m_contentsItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_contentsMenuMnemonic));
		m_contentsItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_contentsItem, m_helpMenu,
				VWResource.s_contentsAndIndex_withHK, VWResource.s_contentsAndIndex_withHK);

		// about menu
		m_aboutItem = new JMenuItem();
		m_aboutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		m_aboutItem.setText(VWResource.s_about_withHK);
		m_aboutItem.setMnemonic(VWStringUtils
				.stringToMnemonic(VWResource.s_aboutMenuMnemonic));
		m_aboutItem.addActionListener(this);
		VWAccessibilityHelper.setAccessibility(m_aboutItem, m_helpMenu,
				VWResource.s_about_withHK, VWResource.s_about_withHK);
	}

	/**
	 * Arranges the File menu into groups divided by separators: locking and saving, opening,
	 * printing and export, then Exit on its own.
	 */
	private void initFileMenu() {
		// Clearing before adding lets the menu be rebuilt without repeated entries.
		if ((m_fileMenu != null) && (m_fileMenu.getMenuComponentCount() > 0)) {
			m_fileMenu.removeAll();
		}

		m_fileMenu.add(m_lockItem);
		m_fileMenu.add(m_unlockItem);
		m_fileMenu.add(m_unlockAllItem);
		m_fileMenu.add(m_saveItem);
		m_fileMenu.add(m_saveAllItem);
		m_fileMenu.add(m_discardItem);
		m_fileMenu.add(m_discardAllItem);
		m_fileMenu.add(new JSeparator());
		m_fileMenu.add(m_openTrackerItem);
		m_fileMenu.add(m_openStepProcessorItem);
		m_fileMenu.add(new JSeparator());
		m_fileMenu.add(m_pageSetupItem);
		m_fileMenu.add(m_printItem);
		m_fileMenu.add(m_exportItem);
		m_fileMenu.add(new JSeparator());
		m_fileMenu.add(m_exitItem);		
	}

	/**
	 * Puts Field Values above a separator, then the two search commands.
	 */
	private void initEditMenu() {
		if ((m_editMenu != null) && (m_editMenu.getMenuComponentCount() > 0)) {
			m_editMenu.removeAll();
		}

		m_editMenu.add(m_fieldValuesItem);
		m_editMenu.add(new JSeparator());
		m_editMenu.add(m_findNowItem);
		m_editMenu.add(m_newSearchItem);
	}

	/**
	 * The View menu also holds Information Stack and Refresh, which were created in
	 * initFileMenuItems.
	 */
	private void initViewMenu() {
		if ((m_viewMenu != null) && (m_viewMenu.getMenuComponentCount() > 0)) {
			m_viewMenu.removeAll();
		}

		m_viewMenu.add(m_searchPaneItem);
		m_viewMenu.add(m_resultsPaneItem);
		m_viewMenu.add(new JSeparator());
		m_viewMenu.add(m_infoStackItem);
		m_viewMenu.add(new JSeparator());
		m_viewMenu.add(m_refreshItem);
		m_viewMenu.add(new JSeparator());
		m_viewMenu.add(m_nextSetItem);
		m_viewMenu.add(new JSeparator());
		m_viewMenu.add(m_showHideColumnsItem);
	}

	/**
	 * Groups the tasks into administration, work-item actions, and recovery with Out of Office,
	 * divided by separators.
	 */
	private void initTasksMenu() {
		if ((m_tasksMenu != null) && (m_tasksMenu.getMenuComponentCount() > 0)) {
			m_tasksMenu.removeAll();
		}

		m_tasksMenu.add(m_manageWFGroupsItem);
		m_tasksMenu.add(m_manageTrackersItem);
		m_tasksMenu.add(new JSeparator());
		m_tasksMenu.add(m_assignReassignWorkItem);
		m_tasksMenu.add(m_returnWorkItem);
		m_tasksMenu.add(m_completeWorkItem);
		m_tasksMenu.add(m_deleteWorkItem);
		m_tasksMenu.add(m_terminateWorkItem);
		m_tasksMenu.add(new JSeparator());
		m_tasksMenu.add(m_recoveryItem);
		m_tasksMenu.add(m_outOfOfficeItem);
	}

	/**
	 * Help holds only the contents and about items, in that order.
	 */
	private void initHelpMenu() {
		if ((m_helpMenu != null) && (m_helpMenu.getMenuComponentCount() > 0)) {
			m_helpMenu.removeAll();
		}

		// add the menu items to the help menu
		m_helpMenu.add(m_contentsItem);
		m_helpMenu.add(m_aboutItem);
	}

	/**
	 * handle the exit menu item
	 */
	private void performExitItemAction(boolean bCloseWindow) {
		// Any exception during exit is logged by the catch below instead of being passed to the
		// menu event thread.
		try {
			// cleanly exit the application
			if (!exitApp())
				return;

			// don't close the window if asked not to
			if (!bCloseWindow)
				return;

			// For a frame, a WINDOW_CLOSING event is posted to the system event queue so that the
			// frame's own window listeners handle the close, just as if the user had clicked the
			// close box. A launcher applet is asked to close its window instead; any other
			// container is left open.
			if (m_mainContainer != null && m_mainContainer instanceof JFrame) {
				Toolkit
						.getDefaultToolkit().getSystemEventQueue().postEvent(
								new WindowEvent((JFrame) m_mainContainer,
										WindowEvent.WINDOW_CLOSING));
			} else if (m_mainContainer != null
					&& m_mainContainer instanceof VWBaseAppLauncherApplet) {
				((VWBaseAppLauncherApplet) m_mainContainer).closeWindow();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Runs after the check box has already toggled. With search shown: if results are also shown,
	 * the saved divider is restored; if not, 0.99 gives almost the whole height to the top search
	 * pane. With search hidden, the results toggle is disabled so both panes cannot be hidden
	 * together, and 0.0 gives the whole height to the results.
	 */
	private void performViewSearchPaneAction() {

		if (m_searchPaneItem.isSelected()) {
			m_resultsPaneItem.setEnabled(true);

			if (m_resultsPaneItem.isSelected()) {
				m_rootSplitPane.setDividerLocation(m_iDividerLocation);
			} else {
				// A proportion of 0.99 rather than 1.0 leaves the divider just inside the bottom
				// edge.
				m_rootSplitPane.setDividerLocation(0.99);
			}
		} else {
			m_resultsPaneItem.setEnabled(false);

			if (m_resultsPaneItem.isSelected()) {
				m_rootSplitPane.setDividerLocation(0.0);
			}
		}
	}

	/**
	 * Mirror of the search-pane toggle. With results shown, the saved divider is restored if
	 * search is also visible, or 0.0 collapses the top pane. With results hidden, the search
	 * toggle is disabled and 0.99 hands almost the whole height to search.
	 */
	private void performViewResultsPaneAction() {
		if (m_resultsPaneItem.isSelected()) {
			m_searchPaneItem.setEnabled(true);

			if (m_searchPaneItem.isSelected()) {
				m_rootSplitPane.setDividerLocation(m_iDividerLocation);
			} else {
				m_rootSplitPane.setDividerLocation(0.0);
			}
		} else {
			m_searchPaneItem.setEnabled(false);

			if (m_searchPaneItem.isSelected()) {
				m_rootSplitPane.setDividerLocation(0.99);
			}
		}
	}

	/**
	 * handle the about menu item
	 */
	private void performAboutItemAction() {
		// Builds the about box from the admin icon, a product name from the factory, the parent
		// frame and the inherited session info; any failure is only logged.
		try {
			// create an icon for the center of the about box
			ImageIcon icon = VWImageLoader.createImageIcon("admin_ico.gif");

			// The string the factory returns for index 3 is converted with toString and used as
			// the product name in the dialog.
			String productName = VWIDMBaseFactory.instance().getVWString(3)
					.toString();

			VWAboutHelper aboutBox = new VWAboutHelper(m_parentFrame,
					productName, icon, m_vwSessionInfo);

			aboutBox.display();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * handle the help menu item
	 */
	private void performContentsItemAction() {
		// Opens the administration help page by name through VWHelp; unlike the about action, no
		// exception handling surrounds this call.
		VWHelp.displayPage("admin.htm");
	}
}/* end of VWAdminCore class */

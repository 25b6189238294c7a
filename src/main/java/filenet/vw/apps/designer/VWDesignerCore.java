/*
 * Builds and runs the main window of the workflow designer. init checks the session, builds the
 * menu bar, toolbar and status bar into the session's containers, sets diagram or design mode, and
 * then opens a repository document, a local file or a new package. Menu, toolbar and check box
 * events arrive at actionPerformed, toolbarActionPerformed and itemStateChanged, which hand the
 * work to helpers reached through the shared VWDesignerCoreData object. Coordination events from
 * other components refresh the file menu, track the active canvas panel and rebuild the Edit and
 * Action menus for it. destroy and windowClosing release references at the end.
 */
package filenet.vw.apps.designer;

import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.images.VWImageLoader;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.VWProcessCanvasPanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWAboutHelper;
import filenet.vw.toolkit.utils.VWBaseAppLauncherApplet;
import filenet.vw.toolkit.utils.VWBaseCore;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;
import filenet.vw.toolkit.utils.mapui.VWMapAttribs;
import filenet.vw.toolkit.utils.wfdefinition.VWDefaultSessionProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;

/**
 * One instance serves as item listener for the status bar check boxes, action listener for menu
 * items and toolbar buttons, coordination listener and toolbar action listener, so every handler
 * tells its sources apart by object identity or by event ID.
 */
public class VWDesignerCore extends VWBaseCore implements ItemListener,
		ActionListener, IVWCoordinationEventListener, IVWToolbarActionListener {
	/**
	 * Shared state for the whole window: session, document and menu helpers, preferences, map
	 * attributes and panels. It is created first in init and set to null by releaseReferences, so
	 * the handlers rely on it between those two points.
	 */
	private VWDesignerCoreData m_designerCoreData = null;
	// Currently active canvas panel
	private IVWDesignerCanvasPanel m_activeCanvasPanel = null;

	// Application controls
	private boolean m_bAppIsExiting = false;

	// Button bars
	private javax.swing.JToolBar m_mainToolBar = null;

	// Toolbar buttons
	private javax.swing.AbstractButton m_newButton = null;
	/**
	 * Open and save buttons share their handlers with the matching File menu items in
	 * actionPerformed; the save button is enabled and disabled together with m_saveItem by
	 * updateFileMenu.
	 */
	private javax.swing.AbstractButton m_openButton = null;
	private javax.swing.AbstractButton m_saveButton = null;

	/**
	 * The FileNet buttons exist only when the session can save to the document management system;
	 * otherwise they stay null. Check-in, cancel checkout and save start disabled and are enabled
	 * by updateFileMenu while the document is checked out.
	 */
	private javax.swing.AbstractButton m_fileNETOpenButton = null;
	private javax.swing.AbstractButton m_fileNETAddButton = null;
	private javax.swing.AbstractButton m_fileNETCheckinButton = null;
	private javax.swing.AbstractButton m_fileNETCancelCheckoutButton = null;
	private javax.swing.AbstractButton m_fileNETSaveButton = null;

	/**
	 * The toolbar separator just before the validation buttons, kept so that
	 * performModeSwitchAction can hide it together with those buttons in diagram mode.
	 */
	private java.awt.Component m_validationToolbarSeparator = null;
	/**
	 * Validate and launch buttons, hidden in diagram mode and routed to the same actions as the
	 * matching File menu items.
	 */
	private javax.swing.AbstractButton m_validateProcessCollectionButton = null;
	private javax.swing.AbstractButton m_launchMainProcessButton = null;

	// mode selection
	private JLabel m_modeLabel = null;

	// Menu bar
	private javax.swing.JMenuBar m_menuBar = null;

	// File menu and its items
	private javax.swing.JMenu m_fileMenu = null;
	/**
	 * File menu items are created by initFileMenu and matched by identity in actionPerformed; an
	 * item that was never created stays null and its branch is never taken.
	 */
	private javax.swing.JMenuItem m_newPackageItem = null;
	private javax.swing.JMenuItem m_openItem = null;
	private javax.swing.JMenuItem m_closeItem = null;
	private javax.swing.JMenuItem m_saveItem = null;
	private javax.swing.JMenuItem m_saveAsItem = null;
	/**
	 * The FileNet submenu and its items are created only when the session can save to the document
	 * management system, which is the same test updateFileMenu applies before touching them.
	 */
	private javax.swing.JMenu m_fileNetMenu = null;
	private javax.swing.JMenuItem m_fileNetOpenItem = null;
	private javax.swing.JMenuItem m_fileNetAddItem = null;
	private javax.swing.JMenuItem m_fileNetCheckinItem = null;
	private javax.swing.JMenuItem m_fileNetCancelCheckoutItem = null;
	private javax.swing.JMenuItem m_fileNetSaveItem = null;
	/**
	 * The Insert submenu sits inside the File menu and holds the process items and, when
	 * simulation design is enabled, the scenario items.
	 */
	private javax.swing.JMenu m_insertMenu = null;
	private javax.swing.JMenuItem m_newProcessItem = null;
	private javax.swing.JMenuItem m_addLocalProcessItem = null;
	private javax.swing.JMenuItem m_addRepositoryProcessItem = null;
	/**
	 * Created only when both full BPM and PDEx functionality are displayed; null otherwise.
	 */
	private javax.swing.JMenuItem m_importVisioFileItem = null;
	/**
	 * The scenario separator and the three scenario items below are created only with simulation
	 * designer functionality and are hidden in diagram mode; performModeSwitchAction null-checks
	 * each one.
	 */
	private javax.swing.JSeparator m_scenarioSeparator = null;
	private javax.swing.JMenuItem m_newScenarioItem = null;
	private javax.swing.JMenuItem m_addLocalScenarioItem = null;
	private javax.swing.JMenuItem m_addRepositoryScenarioItem = null;
	/**
	 * Created only with full BPM functionality.
	 */
	private javax.swing.JMenuItem m_exportToFlattenedXPDLItem = null;
	/**
	 * Kept as a field, unlike the other File menu separators, because performModeSwitchAction
	 * hides it with the validate, transfer and launch items.
	 */
	private javax.swing.JSeparator m_fileValidateMenuSeparator = null;
	private javax.swing.JMenuItem m_validatePackageItem = null;
	private javax.swing.JMenuItem m_transferPackageItem = null;
	private javax.swing.JMenuItem m_launchMainProcessItem = null;
	/**
	 * Opens the package properties through VWDesignerCoreData.displayPackageProperties.
	 */
	private javax.swing.JMenuItem m_packagePropertiesItem = null;
	private javax.swing.JMenuItem m_exitItem = null;

	// Edit menu and its items
	private javax.swing.JMenu m_editMenu = null;

	// View menu and its items
	private javax.swing.JMenu m_viewMenu = null;
	/**
	 * Menu supplied by the scenario menu helper, present only with simulation designer
	 * functionality and hidden in diagram mode.
	 */
	private javax.swing.JMenu m_scenarioCollectionMenuItem = null;
	/**
	 * Configuration, roles and in-basket items exist only when configuration functionality is
	 * displayed; each one sends its own coordination event ID from actionPerformed and is hidden
	 * in diagram mode.
	 */
	private javax.swing.JMenuItem m_configurationItem = null;
	private javax.swing.JMenuItem m_rolesItem = null;
	private javax.swing.JMenuItem m_inbasketsItem = null;

	// Action menu and its items
	private javax.swing.JMenu m_actionMenu = null;

	// Tools menu and its items
	private javax.swing.JMenu m_toolsMenu = null;
	/**
	 * Tools menu items; the whole Tools menu is hidden in diagram mode and is the one menu whose
	 * listeners releaseReferences detaches.
	 */
	private javax.swing.JMenuItem m_openPWMItem = null;
	private javax.swing.JMenuItem m_openProcessAdministratorItem = null;
	/**
	 * Created only with simulation console functionality.
	 */
	private javax.swing.JMenuItem m_openSimulationConsoleItem = null;

	// Settings menu and its items
	private javax.swing.JMenu m_ModeMenu = null;
	/**
	 * Groups the diagram and design radio items so that selecting one clears the other;
	 * performModeSwitchAction reads which one is selected.
	 */
	private javax.swing.ButtonGroup m_modeButtonGroup = null;
	/**
	 * Selecting either mode item runs performModeSwitchAction; init selects one of them according
	 * to the requested application mode.
	 */
	private javax.swing.JMenuItem m_diagramModeItem = null;
	private javax.swing.JMenuItem m_designModeItem = null;
	/**
	 * Opens VWPreferencesDialog through performPreferencesItemAction.
	 */
	private javax.swing.JMenuItem m_preferencesItem = null;

	// Help menu and its items
	private javax.swing.JMenu m_helpMenu = null;
	/**
	 * Help items; contents and tutorials open fixed help pages through VWHelp, about shows the
	 * About box.
	 */
	private javax.swing.JMenuItem m_contentsItem = null;
	private javax.swing.JMenuItem m_tutorialsItem = null;
	private javax.swing.JMenuItem m_aboutItem = null;

	// File name and message text fields in Status bar
	private javax.swing.JPanel m_statusBar = null;
	/**
	 * Read-only, unfocusable status fields: the first shows the file name or repository document
	 * label set by updateFileMenu, the second shows messages set by setStatusText.
	 */
	private javax.swing.JTextField m_fileNameTextField = null;
	private javax.swing.JTextField m_msgTextField = null;
	/**
	 * Status bar toggles for diagram details; each one writes the matching visibility flag into
	 * the map attributes through itemStateChanged, and performDisplayOptionsChangedAction copies
	 * the flags back when another component changes them.
	 */
	private javax.swing.JCheckBox m_stepNamesCheckBox = null;
	private javax.swing.JCheckBox m_routeNamesCheckBox = null;
	private javax.swing.JCheckBox m_milestoneAttrsCheckBox = null;
	private javax.swing.JCheckBox m_conditionAttrsCheckBox = null;
	private javax.swing.JCheckBox m_collectorAttrsCheckBox = null;
	private javax.swing.JCheckBox m_textAnnotationsCheckBox = null;

	/**
	 * Initializes the Designer application and opens the requested document
	 * or file, if any.
	 */
	public void init(VWSessionInfo sessionInfo, int nApplicationMode) {
		// Create data object and pass it to helper classes
		m_designerCoreData = new VWDesignerCoreData(sessionInfo);
		// Hands the session to the static VWDefaultSessionProxy before any UI or document work in
		// this method.
		VWDefaultSessionProxy.setSession(sessionInfo.getSession());

		// Make sure double buffering is enabled
		RepaintManager repaintManager = RepaintManager
				.currentManager(sessionInfo.getParentContainer());
		// Double buffering is turned on only when it is off; a null manager is skipped.
		if (repaintManager != null
				&& !repaintManager.isDoubleBufferingEnabled()) {
			repaintManager.setDoubleBufferingEnabled(true);
		}

		// Fetch queue names to verify the session connection
		try {
			// Fetching a single queue name is a round trip to the server that throws when the
			// session cannot be used; the returned names are discarded.
			sessionInfo.getSession().fetchQueueNames(1);
		} catch (Exception ex) {
			VWDebug.logException(ex);
			// On a failed session the error is shown, the exit path runs with window closing, and
			// the method returns before any menus, toolbar or document are created.
			VWMessageDialog.showOptionDialog(m_designerCoreData
					.getParentFrame(), ex.getLocalizedMessage(),
					1);
			// Passing true makes performExitItemAction also close the hosting frame or applet
			// window once the user agrees to exit.
			performExitItemAction(true);
			return;
		}

		// The look and feel is set before any component is created, so the menus, toolbar and
		// status bar built next pick it up.
		initializeLookAndFeel(sessionInfo);
		// BorderLayout is needed because the toolbar is added NORTH and the status bar SOUTH of
		// this content pane.
		sessionInfo.getParentContentPane().setLayout(new BorderLayout());

		// Create and show the main UI
		initApplicationPane();

		// Set the initial application mode (0 = diagram, 1 = design)
		switch (nApplicationMode) {
		// Diagram mode hides the Mode menu, so the user cannot switch to design mode; the mode
		// switch then hides every design-only item and sets the mode label.
		case 0:
			m_ModeMenu.setVisible(false);
			m_diagramModeItem.setSelected(true);
			performModeSwitchAction();
			break;

		// Design mode only marks the radio item: the mode label already shows design mode from
		// initToolBar and the design-only items are visible by default, so no switch call is made.
		// Any other value selects neither item.
		case 1:
			m_designModeItem.setSelected(true);
			break;
		}

		// Register for event notifications
		m_designerCoreData.getCoordinationEventNotifier()
				.addCoordinationEventListener(this);

		// Open/import document/file
		String library = sessionInfo.getProperty("library");
		// docId and version are used together with library for a repository document; without a
		// library, docId alone names a local file.
		String docId = sessionInfo.getProperty("docId");
		String version = sessionInfo.getProperty("version");
		// A non-empty library takes priority over docId; an empty or missing library falls through
		// to the local file branch.
		if (library != null && library.length() > 0) {
			try {
				// If the factory or the document lookup returns null, nothing is opened and the
				// new-package step below takes over.
				IVWIDMFactory idmFactory = VWIDMBaseFactory.instance();
				if (idmFactory != null) {
					IVWIDMDocument IDMDoc = idmFactory.getIDMDocument(library,
							docId, version);
					if (IDMDoc != null) {
						// Checkout decision: an exclusive lock owner always reopens it checked
						// out; a document that can be checked in asks the user, YES meaning check
						// out; any other document is checked out only if canCheckout allows it.
						// Example: lock not owned, canCheckin true, user answers NO, so the
						// document opens without checkout.
						boolean bCheckItOut = false;
						if (IDMDoc.isExclusiveLockOwner())
							bCheckItOut = true;
						else if (IDMDoc.canCheckin()) {
							int confirmResult = JOptionPane.showConfirmDialog(
									m_designerCoreData.getParentFrame(),
									VWResource.s_assumeCheckOut, VWResource.s_fnOpenTitle,
									JOptionPane.YES_NO_OPTION);
							bCheckItOut = confirmResult == JOptionPane.YES_OPTION;
						} else
							bCheckItOut = IDMDoc.canCheckout();

						// Opens the repository document through the document helper, checking it
						// out or not according to bCheckItOut.
						m_designerCoreData.getDesignerDocumentHelper()
								.openFileNetDocument(IDMDoc, bCheckItOut);
					}
				}
			} catch (Exception ex) {
				// Any failure during the repository open is logged and shown with the file open
				// error title; the method goes on and creates a new package below.
				VWDebug.logException(ex);
				VWMessageDialog.showOptionDialog(m_designerCoreData
						.getParentFrame(), ex.getLocalizedMessage(),
						VWResource.s_fileOpenError, 1);
			}
		} else if (docId != null && docId.length() > 0) {
			// The document id is passed to openLocalFile as the local file to load.
			m_designerCoreData.getDesignerDocumentHelper().openLocalFile(docId);
		}

		// If no file is open, create an empty package and a new process
		if (m_designerCoreData.getProcessMenuHelper()
				.getWorkflowCollectionDefinition() == null) {
			// When neither a repository document nor a local file produced a workflow collection
			// definition, a new empty package is created the same way the New command creates one.
			m_designerCoreData.getDesignerDocumentHelper()
					.performNewItemAction();
		}

		// See if user supports P8 BPM functionality
		VWMapAttribs mapAttribs = m_designerCoreData.getMapAttributes();
		// Map attributes may be null, in which case the P8 display option is not set.
		if (mapAttribs != null) {
			mapAttribs.setShouldDisplayP8Options(sessionInfo
					.getDisplayP8BPMFunctionality());
		}

		// New components were added to the parent container above, so it is invalidated, laid out
		// again and repainted to show them.
		if (sessionInfo.getParentContainer() != null) {
			sessionInfo.getParentContainer().invalidate();
			sessionInfo.getParentContainer().validate();
			sessionInfo.getParentContainer().repaint();
		}
	}

	/**
	 * Closes session and performs any cleanup tasks.
	 */
	public boolean destroy() {
		// Passing false keeps the hosting window open and leaves m_bAppIsExiting unchanged; the
		// user still gets the save prompt.
		boolean bOkToDestroy = performExitItemAction(false);
		if (bOkToDestroy) {
			// References are released only when exiting was allowed; a false return, for example
			// when the user cancels the save prompt, leaves the designer fully usable.
			releaseReferences();
		}
		return bOkToDestroy;
	}

	/**
	 * Handles state changes of the status bar check boxes.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		Object src = event.getSource();
		// SELECTED means show and DESELECTED means hide. Example: unticking the route names box
		// gives bShow false and calls setRouteNameVisible(false).
		boolean bShow = (event.getStateChange() == ItemEvent.SELECTED);
		if (src == m_stepNamesCheckBox) {
			performShowHideStepNames(bShow);
		} else if (src == m_routeNamesCheckBox) {
			performShowHideRouteNames(bShow);
		} else if (src == m_milestoneAttrsCheckBox) {
			performShowHideMilestoneAttrs(bShow);
		} else if (src == m_conditionAttrsCheckBox) {
			performShowHideConditionAttrs(bShow);
		} else if (src == m_collectorAttrsCheckBox) {
			performShowHideCollectorAttrs(bShow);
		} else if (src == m_textAnnotationsCheckBox) {
			performShowHideTextAnnotations(bShow);
		}
	}

	/**
	 * For handling events in the menu items, each invoking the corresponding
	 * task.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Get the object that caused this action
		Object object = event.getSource();

		// File Menu items
		if ((object == m_newPackageItem) || (object == m_newButton)
				|| (object == m_closeItem)) { // performs same actions as 'new'
			// Close is handled the same way as New. saveExistingDefinition(null) gives the user a
			// chance to save; when it returns false the current package stays open and nothing
			// else happens.
			if (m_designerCoreData.getDesignerDocumentHelper()
					.saveExistingDefinition(null))
				m_designerCoreData.getDesignerDocumentHelper()
						.performNewItemAction();
		} else if ((object == m_openItem) || (object == m_openButton)) {
			// The current definition is saved or discarded first; only then does the open dialog
			// run.
			if (m_designerCoreData.getDesignerDocumentHelper()
					.saveExistingDefinition(null))
				m_designerCoreData.getDesignerDocumentHelper()
						.performOpenItemAction();
		} else if ((object == m_saveItem) || (object == m_saveButton)) {
			// Pending configuration edits must be saved before the package is saved; a false
			// result stops the save.
			if (!m_designerCoreData.getTabbedCanvasPanel()
					.saveConfigurationChanges())
				return;

			// For a repository document the user is asked whether to check it in or cancel the
			// checkout, with the continue-with-save prompt; only a true result proceeds to save.
			if (m_designerCoreData.getDesignerDocumentHelper()
					.checkInOrCancelCheckOutFileNetDocument(VWResource.s_continueWithSave)) {
				m_designerCoreData.getDesignerDocumentHelper()
						.performSaveItemAction();
			}
		} else if (object == m_saveAsItem) {
			// Save As uses the same two gates as Save before calling performSaveAsItemAction.
			if (!m_designerCoreData.getTabbedCanvasPanel()
					.saveConfigurationChanges())
				return;

			if (m_designerCoreData.getDesignerDocumentHelper()
					.checkInOrCancelCheckOutFileNetDocument(VWResource.s_continueWithSave)) {
				m_designerCoreData.getDesignerDocumentHelper()
						.performSaveAsItemAction();
			}
		} else if ((object == m_fileNetOpenItem)
				|| (object == m_fileNETOpenButton)) {
			// Opening from the repository also requires the current definition to be saved or
			// discarded first.
			if (m_designerCoreData.getDesignerDocumentHelper()
					.saveExistingDefinition(null))
				m_designerCoreData.getDesignerDocumentHelper()
						.performFileNetOpenItemAction();
		} else if ((object == m_fileNetAddItem)
				|| (object == m_fileNETAddButton)) {
			// Adding to the repository saves configuration edits first and then asks about the
			// current checkout with the continue-with-add-new prompt.
			if (!m_designerCoreData.getTabbedCanvasPanel()
					.saveConfigurationChanges())
				return;

			if (m_designerCoreData.getDesignerDocumentHelper()
					.checkInOrCancelCheckOutFileNetDocument(
							VWResource.s_continueWithAddNew)) {
				m_designerCoreData.getDesignerDocumentHelper()
						.performFileNetAddItemAction();
			}
		} else if ((object == m_fileNetCheckinItem)
				|| (object == m_fileNETCheckinButton)) {
			// Check-in saves pending configuration edits first; a false result cancels the
			// check-in.
			if (!m_designerCoreData.getTabbedCanvasPanel()
					.saveConfigurationChanges())
				return;

			m_designerCoreData.getDesignerDocumentHelper()
					.performFileNetCheckinItemAction();
		} else if ((object == m_fileNetCancelCheckoutItem)
				|| (object == m_fileNETCancelCheckoutButton)) {
			// Cancel checkout and repository save go straight to the document helper without the
			// configuration save step.
			m_designerCoreData.getDesignerDocumentHelper()
					.performFileNetCancelCheckoutItemAction();
		} else if ((object == m_fileNetSaveItem)
				|| (object == m_fileNETSaveButton)) {
			m_designerCoreData.getDesignerDocumentHelper()
					.performFileNetSaveItemAction();
		} else if (event.getSource().equals(m_newProcessItem)) {
			// The Insert items hand off to the process menu helper for processes and to the
			// scenario menu helper for scenarios.
			m_designerCoreData.getProcessMenuHelper().addNewProcess();
		} else if (event.getSource().equals(m_addLocalProcessItem)) {
			m_designerCoreData.getProcessMenuHelper().addLocalProcess();
		} else if (event.getSource().equals(m_addRepositoryProcessItem)) {
			m_designerCoreData.getProcessMenuHelper().addRepositoryProcess();
		} else if (object == m_importVisioFileItem) {
			// When the Visio item was not created its field is null; an event source is never
			// null, so this branch is taken only if the item exists.
			m_designerCoreData.getProcessMenuHelper().performImportVisioFileAction();
		} else if (object == m_exportToFlattenedXPDLItem) {
			m_designerCoreData.getDesignerDocumentHelper().performExportToFlattenedXPDLAction();
		} else if (event.getSource().equals(m_newScenarioItem)) {
			m_designerCoreData.getScenarioMenuHelper().addNewScenario();
		} else if (event.getSource().equals(m_addLocalScenarioItem)) {
			m_designerCoreData.getScenarioMenuHelper().addLocalScenario();
		} else if (event.getSource().equals(m_addRepositoryScenarioItem)) {
			m_designerCoreData.getScenarioMenuHelper().addRepositoryScenario();
		} else if ((object == m_validatePackageItem)
				|| (object == m_validateProcessCollectionButton)) {
			// Validate, transfer and launch all save pending configuration edits first and stop
			// when that fails; this instance is passed as the caller to the process menu helper.
			if (!m_designerCoreData.getTabbedCanvasPanel()
					.saveConfigurationChanges())
				return;

			m_designerCoreData.getProcessMenuHelper()
					.validateProcessCollection(this, true);
		} else if (object == m_transferPackageItem) {
			if (!m_designerCoreData.getTabbedCanvasPanel()
					.saveConfigurationChanges())
				return;

			m_designerCoreData.getProcessMenuHelper()
					.transferProcessCollection(this, true);
		} else if ((object == m_launchMainProcessItem)
				|| (object == m_launchMainProcessButton)) {
			if (!m_designerCoreData.getTabbedCanvasPanel()
					.saveConfigurationChanges())
				return;

			m_designerCoreData.getProcessMenuHelper().launchMainProcess(this);
		} else if (object == m_packagePropertiesItem) {
			// Package properties are shown by the core data object itself, not by a helper.
			m_designerCoreData.displayPackageProperties();
		} else if (object == m_exitItem) {
			// The Exit item closes the hosting window as well, unlike destroy.
			performExitItemAction(true);
		} else if (object == m_configurationItem) {
			// These three items send coordination events with IDs 735, 736 and 737 and no
			// parameter. handleCoordinationEvent drops events whose source is this instance, so
			// only other listeners act on them.
			m_designerCoreData.getCoordinationEventNotifier()
					.sendCoordinationEvent(this, 735, null);
		} else if (object == m_rolesItem) {
			m_designerCoreData.getCoordinationEventNotifier()
					.sendCoordinationEvent(this, 736, null);
		} else if (object == m_inbasketsItem) {
			m_designerCoreData.getCoordinationEventNotifier()
					.sendCoordinationEvent(this, 737, null);
		} else if (object == m_openPWMItem) {
			performOpenPWMItemAction();
		} else if (object == m_openProcessAdministratorItem) {
			performOpenProcessAdministratorItemAction();
		} else if (event.getSource().equals(m_openSimulationConsoleItem)) {
			performOpenSimulationConsoleItemAction();
		} else if (object == m_diagramModeItem) {
			// Both mode items call the same switch, which reads the selected radio item to decide
			// the mode.
			performModeSwitchAction();
		} else if (object == m_designModeItem) {
			performModeSwitchAction();
		} else if (object == m_preferencesItem) {
			performPreferencesItemAction();
		} else if (object == m_contentsItem) {
			// Help pages are opened by their page names through VWHelp.
			VWHelp.displayPage("designer.htm");
		} else if (object == m_tutorialsItem) {
			VWHelp.displayPage("designer/tutorials.htm");
		} else if (object == m_aboutItem) {
			performAboutItemAction();
		} else {
			// Not one of our menu items. Perhaps its an action from a toolbar
			// button
			super.actionPerformed(event);
		}
	}

	/**
	 * Releases references when the window is closing.
	 * 
	 * @param event
	 *            The window event
	 */
	public void windowClosing(WindowEvent event) {
		// A null event is ignored and releases nothing.
		if (event == null) {
			return;
		}
		// After this, m_designerCoreData is null, so no handler that uses it may run.
		releaseReferences();
	}

	/**
	 * For handling coordination events.
	 * 
	 * @param event
	 *            The coordination event.
	 */
	@Override
	public void handleCoordinationEvent(VWCoordinationEvent event) {
		// Ignore our own messages
		if (event.getSource() == this) {
			// Events sent by this instance, such as mode changes and the configuration items, are
			// dropped so they do not loop back into the menus.
			return;
		}

		// Update menus
		switch (event.getID()) {
		// Event 700 drops the active canvas panel and refreshes the File menu, save state and file
		// name; 701 and 702 only refresh the File menu.
		case 700:
			m_activeCanvasPanel = null;
			updateFileMenu();
			break;
		case 701:
		case 702:
			updateFileMenu();
			break;
		// Event 720 carries the panel that became active as its parameter; the Edit and Action
		// menus below are rebuilt from it and toolbar action 651 validates it.
		case 720:
			m_activeCanvasPanel = (IVWDesignerCanvasPanel) event
					.getEventParam();
			break;
		// Event 721 clears the active panel, which leaves the Edit and Action menus empty and
		// disabled below.
		case 721:
			m_activeCanvasPanel = null;
			break;
		// Event 740 copies the display flags from the map attributes back into the status bar
		// check boxes.
		case 740:
			performDisplayOptionsChangedAction();
			break;
		}

		// Update the edit menu
		m_editMenu.removeAll();
		// The Edit menu is rebuilt after every event not sent by this instance, even one with an
		// unlisted ID, so it always matches the current panel.
		if (m_activeCanvasPanel != null) {
			// The contents of the edit menu depend on which canvas panel (if
			// any) is currently active
			m_activeCanvasPanel.initializeEditMenu(m_editMenu);
		}
		// The menu is enabled only when the active panel added something. Example: after event 721
		// there is no panel, the count is 0, and Edit is disabled.
		m_editMenu.setEnabled(m_editMenu.getMenuComponentCount() > 0);

		// Update the action menu
		m_actionMenu.removeAll();
		// The Action menu is rebuilt the same way as the Edit menu, from the same active panel.
		if (m_activeCanvasPanel != null) {
			// The contents of the action menu depend on which canvas panel (if
			// any) is currently active
			m_activeCanvasPanel.initializeActionMenu(m_actionMenu);
		}
		// Enabled only when the panel added at least one action item.
		m_actionMenu.setEnabled(m_actionMenu.getMenuComponentCount() > 0);
	}

	/**
	 * Called when an action is performed on a registered toolbar.
	 */
	@Override
	public void toolbarActionPerformed(VWToolbarActionEvent event) {
		// Toolbar event 650 validates the whole process collection; 651 validates only the process
		// in the active canvas panel. Other IDs are ignored.
		switch (event.getID()) {
		case 650:
			m_designerCoreData.getProcessMenuHelper()
					.validateProcessCollection(this, true);
			break;
		case 651:
			// Action 651 does nothing unless the active panel is a process canvas; for example, a
			// scenario panel or no panel at all skips validation.
			if (m_activeCanvasPanel != null
					&& m_activeCanvasPanel instanceof VWProcessCanvasPanel) {
				VWProcessCanvasPanel processCanvasPanel = (VWProcessCanvasPanel) m_activeCanvasPanel;
				try {
					// The wait cursor stays on while the process's authoring property data is
					// validated and is always restored in the finally block, even when validation
					// throws.
					processCanvasPanel.displayWaitCursor();
					if (processCanvasPanel != null) {
						VWAuthPropertyData authPropertyData = processCanvasPanel
								.getAuthPropertyData();
						m_designerCoreData.getProcessMenuHelper()
								.validateProcess(authPropertyData, true);
					}
				} catch (Exception ex) {
					VWDebug.logException(ex);
				} finally {
					// Restoring in finally keeps the canvas from being left with a wait cursor
					// after an exception, which is only logged.
					processCanvasPanel.restoreDefaultCursor();
				}
			}
			break;
		}
	}

	/**
	 * Creates the menu bar, toolbar and status bar and adds the main panel to
	 * the parent container.
	 */
	private void initApplicationPane() {
		// Any failure while building the UI is logged and shown to the user; init then goes on
		// with whatever was built.
		try {
			// Create main panel
			Container parentContainer = m_designerCoreData.getSessionInfo()
					.getParentContainer();
			// The parent container also uses BorderLayout, because the main panel goes into its
			// CENTER.
			parentContainer.setLayout(new BorderLayout());

			// Create the menu bar
			initMenuBar();

			// Create toolbar panel
			initToolBar();

			// Create status bar
			initStatusBar();

			// The main panel is obtained from the core data with this instance as its listener and
			// fills the centre between the toolbar and the status bar.
			parentContainer.add(m_designerCoreData.getMainPanel(this),
					BorderLayout.CENTER);
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData
					.getParentFrame(), ex.getLocalizedMessage(),
					1);
		}
	}

	/**
	 * Loads the menu bar of the UI.
	 */
	private void initMenuBar() {
		// Create the menubar
		m_menuBar = new JMenuBar();

		if (m_menuBar != null) {
			if (m_menuBar.getMenuCount() > 0) {
				m_menuBar.removeAll();
			}
		}

		// Create the File menu
		initFileMenu();
		// File, View and Help are added only when they have at least one entry, so an empty menu
		// never appears on the bar.
		if (m_fileMenu != null) {
			if (m_fileMenu.getMenuComponentCount() > 0) {
				m_menuBar.add(m_fileMenu);
			}
		}

		// Create the Edit menu
		// The Edit menu is routinely modified by canvas panels as they are
		// activated and inactivated as the user moves from pane to pane.
		initEditMenu();
		// Edit and Action are always added, even while empty, because handleCoordinationEvent
		// refills them for each active panel and disables them when empty.
		if (m_editMenu != null) {
			m_menuBar.add(m_editMenu);
		}

		// Create the View menu
		initViewMenu();
		if (m_viewMenu != null) {
			if (m_viewMenu.getMenuComponentCount() > 0) {
				m_menuBar.add(m_viewMenu);
			}
		}

		// Create the Action menu
		// The Action menu is routinely modified by canvas panels as they are
		// activated and inactivated as the user moves from pane to pane.
		initActionMenu();
		if (m_actionMenu != null) {
			m_menuBar.add(m_actionMenu);
		}

		// Create the Tools menu
		initToolsMenu();
		// Tools is added whenever it exists; it always holds at least the Personal Work Manager
		// item.
		if (m_toolsMenu != null) {
			m_menuBar.add(m_toolsMenu);
		}

		// Create the Settings menu
		initSettingsMenu();
		// The Settings menu comes from the inherited getSettingsMenu, given the menu bar, and is
		// added when one is returned.
		if (m_settingsMenu != null) {
			m_menuBar.add(m_settingsMenu);
		}

		// Create the Help menu
		initHelpMenu();
		if (m_helpMenu != null) {
			if (m_helpMenu.getMenuComponentCount() > 0) {
				m_menuBar.add(m_helpMenu);
			}
		}

		// The finished bar is installed on the session's root pane, so it appears above the
		// content pane that holds the toolbar.
		m_designerCoreData.getSessionInfo().getParentRootPane()
				.setJMenuBar(m_menuBar);

	}

	/**
	 * Creates the File menu of the UI.
	 */
	private void initFileMenu() {
		// Create the File menu
		m_fileMenu = new javax.swing.JMenu(VWResource.s_menuFile_withHK);
		// Items here are added in display order, with separators between the open and close, save,
		// FileNet, insert and export, validation, properties and exit groups.
		if (m_fileMenu != null) {
			// New item
			m_fileMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFileNMonic));

			// Get the key modifier key name to use based on OS
			int nMenuShortcutKeyMask = Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask();

			// The accelerators use the platform menu shortcut key, for example Ctrl+N on Windows
			// and Command+N on macOS.
			m_newPackageItem = new javax.swing.JMenuItem(VWResource.s_menuNew_withHK,
					VWImageLoader.createImageIcon("newPackage16.gif"));
			if (m_newPackageItem != null) {
				m_newPackageItem.setAccelerator(KeyStroke.getKeyStroke(
						KeyEvent.VK_N, nMenuShortcutKeyMask));
				m_newPackageItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuNewNMonic));
				m_newPackageItem.addActionListener(this);
				m_fileMenu.add(m_newPackageItem);
			}

			// Open item
			m_openItem = new javax.swing.JMenuItem(VWResource.s_menuOpen_withHK,
					VWImageLoader.createImageIcon("openPackage16.gif"));
			if (m_openItem != null) {
				m_openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
						nMenuShortcutKeyMask));
				m_openItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuOpenNMonic));
				m_openItem.addActionListener(this);
				m_fileMenu.add(m_openItem);
			}

			// Close item
			m_closeItem = new javax.swing.JMenuItem(VWResource.s_menuClose_withHK,
					VWImageLoader.createImageIcon("blank.gif"));
			// Close and Save As have no accelerator; they are reached through the menu or their
			// mnemonics only.
			if (m_closeItem != null) {
				m_closeItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuCloseNMonic));
				m_closeItem.addActionListener(this);
				m_fileMenu.add(m_closeItem);
			}

			m_fileMenu.addSeparator();

			// Save item
			m_saveItem = new javax.swing.JMenuItem(VWResource.s_menuSave_withHK,
					VWImageLoader.createImageIcon("savePackage16.gif"));
			// Save is enabled or disabled later by updateFileMenu, according to whether the
			// package can be saved to the same file.
			if (m_saveItem != null) {
				m_saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
						nMenuShortcutKeyMask));
				m_saveItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSaveNMonic));
				m_saveItem.addActionListener(this);
				m_fileMenu.add(m_saveItem);
			}

			// Save As item
			m_saveAsItem = new javax.swing.JMenuItem(VWResource.s_menuSaveAs_withHK,
					VWImageLoader.createImageIcon("blank.gif"));
			if (m_saveAsItem != null) {
				m_saveAsItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSaveAsNMonic));
				m_saveAsItem.addActionListener(this);
				m_fileMenu.add(m_saveAsItem);
			}

			m_fileMenu.addSeparator();

			// File Net submenu
			if (m_designerCoreData.getSessionInfo().getCanSaveToDMS()) {
				// Created only when the session can save to the document management system; in
				// that case all five FileNet items exist, which updateFileMenu relies on.
				m_fileNetMenu = new JMenu(VWResource.s_menuFileNet_withHK);
				if (m_fileNetMenu != null) {
					m_fileNetMenu
							.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFileNetNMonic));
					m_fileMenu.add(m_fileNetMenu);

					// File Net Open item
					m_fileNetOpenItem = new javax.swing.JMenuItem(
							VWResource.s_menuFnOpen_withHK, VWImageLoader
									.createImageIcon("fnOpen16.gif"));
					if (m_fileNetOpenItem != null) {
						m_fileNetOpenItem
								.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnOpenNMonic));
						m_fileNetOpenItem.addActionListener(this);
						m_fileNetMenu.add(m_fileNetOpenItem);
					}

					// File Net Add item
					m_fileNetAddItem = new javax.swing.JMenuItem(
							VWResource.s_menuFnAdd_withHK,
							VWImageLoader.createImageIcon("fnAddNew16.gif"));
					if (m_fileNetAddItem != null) {
						m_fileNetAddItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnAddNMonic));
						m_fileNetAddItem.addActionListener(this);
						m_fileNetMenu.add(m_fileNetAddItem);
					}

					// File Net Checkin item
					m_fileNetCheckinItem = new javax.swing.JMenuItem(
							VWResource.s_menuFnCheckin_withHK,
							VWImageLoader.createImageIcon("fnCheckin16.gif"));
					if (m_fileNetCheckinItem != null) {
						m_fileNetCheckinItem
								.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnCheckinNMonic));
						m_fileNetCheckinItem.addActionListener(this);
						// Check-in, cancel checkout and save start disabled because no document is
						// checked out yet; updateFileMenu enables them once one is.
						m_fileNetCheckinItem.setEnabled(false);
						m_fileNetMenu.add(m_fileNetCheckinItem);
					}

					// File Net Cancel Checkout item
					m_fileNetCancelCheckoutItem = new javax.swing.JMenuItem(
							VWResource.s_menuFnCancelCheckout_withHK, VWImageLoader
									.createImageIcon("fnCancelCheckout16.gif"));
					if (m_fileNetCancelCheckoutItem != null) {
						m_fileNetCancelCheckoutItem
								.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnCancelCheckoutNMonic));
						m_fileNetCancelCheckoutItem.addActionListener(this);
						m_fileNetCancelCheckoutItem.setEnabled(false);
						m_fileNetMenu.add(m_fileNetCancelCheckoutItem);
					}

					// File Net Save item
					m_fileNetSaveItem = new javax.swing.JMenuItem(
							VWResource.s_menuFnSave_withHK, VWImageLoader
									.createImageIcon("fnSave16.gif"));
					if (m_fileNetSaveItem != null) {
						m_fileNetSaveItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnSaveNMonic));
						m_fileNetSaveItem.addActionListener(this);
						m_fileNetSaveItem.setEnabled(false);
						m_fileNetMenu.add(m_fileNetSaveItem);
					}
				}
			}

			// Insert menu
			m_insertMenu = new javax.swing.JMenu(VWResource.s_menuInsert_withHK);
			// The Insert submenu is added to the File menu before it is filled; the three process
			// items are always present.
			if (m_insertMenu != null) {
				m_insertMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuInsertNMonic));
				m_fileMenu.add(m_insertMenu);

				m_newProcessItem = new JMenuItem(VWResource.s_menuNewWorkflow_withHK);
				if (m_newProcessItem != null) {
					m_newProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuNewWorkflowNMonic));
					m_newProcessItem.addActionListener(this);
					m_insertMenu.add(m_newProcessItem);
				}

				m_addLocalProcessItem = new JMenuItem(VWResource.s_menuLocalWorkflow_withHK);
				if (m_addLocalProcessItem != null) {
					m_addLocalProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuLocalWorkflowNMonic));
					m_addLocalProcessItem.addActionListener(this);
					m_insertMenu.add(m_addLocalProcessItem);
				}

				m_addRepositoryProcessItem = new JMenuItem(VWResource.s_menuWorkflowFromRepository_withHK);
				if (m_addRepositoryProcessItem != null) {
					m_addRepositoryProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuWorkflowFromRepositoryNMonic));
					m_addRepositoryProcessItem.addActionListener(this);
					m_insertMenu.add(m_addRepositoryProcessItem);
				}

				// Visio import needs both full BPM and PDEx functionality; with either one missing
				// the item is never created.
				if (m_designerCoreData.getSessionInfo().getDisplayFullBPMFunctionality() &&
					m_designerCoreData.getSessionInfo().getDisplayPDExFunctionality()) {
					m_importVisioFileItem = new JMenuItem(VWResource.s_menuImportedVisioFile_withHK);
					if (m_importVisioFileItem != null) {
						m_importVisioFileItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuImportedVisioFileNMonic));
						m_importVisioFileItem.addActionListener(this);
						m_insertMenu.add(m_importVisioFileItem);
					}
				}

				// The scenario items and their separator are created only with simulation designer
				// functionality; mode switching later hides or shows them.
				if (m_designerCoreData.getSessionInfo().getDisplaySimulationDesignerFunctionality()) {
					m_scenarioSeparator = new JSeparator();
					m_insertMenu.add(m_scenarioSeparator);
					m_newScenarioItem = new JMenuItem(VWResource.s_menuNewScenario_withHK);
					if (m_newScenarioItem != null) {
						m_newScenarioItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuNewScenarioNMonic));
						m_newScenarioItem.addActionListener(this);
						m_insertMenu.add(m_newScenarioItem);
					}
					
					m_addLocalScenarioItem = new JMenuItem(VWResource.s_menuLocalScenario_withHK);
					if (m_addLocalScenarioItem != null) {
						m_addLocalScenarioItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuLocalScenarioNMonic));
						m_addLocalScenarioItem.addActionListener(this);
						m_insertMenu.add(m_addLocalScenarioItem);
					}
					
					m_addRepositoryScenarioItem = new JMenuItem(VWResource.s_menuScenarioFromRepository_withHK);
					if (m_addRepositoryScenarioItem != null) {
						m_addRepositoryScenarioItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuScenarioFromRepositoryNMonic));
						m_addRepositoryScenarioItem.addActionListener(this);
						m_insertMenu.add(m_addRepositoryScenarioItem);
					}
				}
			}

			// Export to flattened XPDL needs full BPM functionality only.
			if (m_designerCoreData.getSessionInfo().getDisplayFullBPMFunctionality()) {
				m_exportToFlattenedXPDLItem = new JMenuItem(VWResource.s_menuExportToFlattenedXPDL_withHK, VWImageLoader.createImageIcon("blank.gif"));
				if (m_exportToFlattenedXPDLItem != null) {
					m_exportToFlattenedXPDLItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuExportToFlattenedXPDLNMonic));
					m_exportToFlattenedXPDLItem.addActionListener(this);
					m_fileMenu.add(m_exportToFlattenedXPDLItem);
				}
			}
			
			// This separator is a field, unlike the File menu's other separators, so diagram mode
			// can hide it along with the validation items that follow.
			m_fileValidateMenuSeparator = new JSeparator();
			m_fileMenu.add(m_fileValidateMenuSeparator);

			// Validate Workflow Collection item
			m_validatePackageItem = new javax.swing.JMenuItem(
					VWResource.s_menuValidateWorkflowCollection_withHK,
					VWImageLoader.createImageIcon("validatePackage16.gif"));
			// Validate, transfer and launch are always created, which performModeSwitchAction
			// relies on when it hides them without a null check.
			if (m_validatePackageItem != null) {
				m_validatePackageItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuValidateWorkflowCollectionNMonic));
				m_validatePackageItem.addActionListener(this);
				m_fileMenu.add(m_validatePackageItem);
			}

			// Transfer Workflow Collection item
			m_transferPackageItem = new javax.swing.JMenuItem(
					VWResource.s_menuTransferWorkflowCollection_withHK, VWImageLoader
							.createImageIcon("blank.gif"));
			if (m_transferPackageItem != null) {
				m_transferPackageItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuTransferWorkflowCollectionNMonic));
				m_transferPackageItem.addActionListener(this);
				m_fileMenu.add(m_transferPackageItem);
			}

			// Launch Main Workflow item
			m_launchMainProcessItem = new javax.swing.JMenuItem(
					VWResource.s_menuLaunchMainWorkflow_withHK, VWImageLoader
							.createImageIcon("launchMainProcess16.gif"));
			if (m_launchMainProcessItem != null) {
				m_launchMainProcessItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuLaunchMainWorkflowNMonic));
				m_launchMainProcessItem.addActionListener(this);
				m_fileMenu.add(m_launchMainProcessItem);
			}

			m_fileMenu.addSeparator();

			// Workflow Collection properties item
			m_packagePropertiesItem = m_fileMenu
					.add(new JMenuItem(VWResource.s_menuWorkflowCollectionProperties_withHK, VWImageLoader.createImageIcon("blank.gif")));
			if (m_packagePropertiesItem != null) {
				m_packagePropertiesItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuWorkflowCollectionPropertiesNMonic));
				m_packagePropertiesItem.addActionListener(this);
				m_fileMenu.add(m_packagePropertiesItem);
			}

			m_fileMenu.addSeparator();

			// Exit item
			m_exitItem = new javax.swing.JMenuItem(VWResource.s_menuExit_withHK,
					VWImageLoader.createImageIcon("blank.gif"));
			// Exit is the last item and has no accelerator.
			if (m_exitItem != null) {
				m_exitItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuExitNMonic));
				m_exitItem.addActionListener(this);
				m_fileMenu.add(m_exitItem);
			}

		}
	}

	/**
	 * Creates the Edit menu of the UI
	 */
	private void initEditMenu() {
		// The Edit menu starts empty; handleCoordinationEvent fills it from the active canvas
		// panel.
		m_editMenu = new JMenu(VWResource.s_menuEdit_withHK);
		if (m_editMenu != null) {
			m_editMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuEditNMonic));
		}
	}

	/**
	 * Creates the View menu of the UI
	 */
	private void initViewMenu() {
		// The View menu holds the process collection menu from the process helper, the scenario
		// collection menu and the configuration items, each only when its source returns one or
		// its feature is enabled.
		m_viewMenu = new JMenu(VWResource.s_menuView_withHK);
		if (m_viewMenu != null) {
			m_viewMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuViewNMonic));

			// Process collection menu
				JMenu processCollectionMenuItem = m_designerCoreData.getProcessMenuHelper().getProcessCollectionMenu();
				if (processCollectionMenuItem != null) {
					m_viewMenu.add(processCollectionMenuItem);
			}

			// Scenario collection menu if feature is enabled
			if (m_designerCoreData.getSessionInfo().getDisplaySimulationDesignerFunctionality()) {
				// The scenario collection menu is kept in a field so diagram mode can hide it.
				m_scenarioCollectionMenuItem = m_designerCoreData.getScenarioMenuHelper().getScenarioCollectionMenu();
				if (m_scenarioCollectionMenuItem != null) {
					m_viewMenu.add(m_scenarioCollectionMenuItem);
				}
			}

			// Only support showing configuration window if the feature is
			// enabled
			if (m_designerCoreData.getSessionInfo().getDisplayConfigurationFunctionality()) {
				// The configuration, roles and in-basket items all depend on configuration
				// functionality; without it none of them exists and their fields stay null.
				m_configurationItem = new javax.swing.JMenuItem(
						VWResource.s_menuConfiguration_withHK,
						VWImageLoader.createImageIcon("iso_logon_16.gif"));
				if (m_configurationItem != null) {
					m_configurationItem
							.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuConfigurationNMonic));
					m_configurationItem.addActionListener(this);
					m_viewMenu.add(m_configurationItem);
				}

				// Administer Roles Item
				m_rolesItem = new javax.swing.JMenuItem(VWResource.s_menuRoles_withHK,
						VWImageLoader.createImageIcon("roles16.gif"));
				if (m_rolesItem != null) {
					m_rolesItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuRolesNMonic));
					m_rolesItem.addActionListener(this);
					m_viewMenu.add(m_rolesItem);
				}

				// Administer In Basket Item
				m_inbasketsItem = new javax.swing.JMenuItem(VWResource.s_menuInbaskets_withHK,
						VWImageLoader.createImageIcon("in-basket16.gif"));
				if (m_inbasketsItem != null) {
					m_inbasketsItem
							.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuInbasketsNMonic));
					m_inbasketsItem.addActionListener(this);
					m_viewMenu.add(m_inbasketsItem);
				}
			}
		}
	}

	/**
	 * Creates the Action menu of the UI
	 */
	private void initActionMenu() {
		// The Action menu, like Edit, starts empty and is filled from the active canvas panel.
		m_actionMenu = new JMenu(VWResource.s_menuAction_withHK);
		if (m_actionMenu != null) {
			m_actionMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuActionNMonic));
		}
	}

	/**
	 * Creates the Tools menu of the UI
	 */
	private void initToolsMenu() {
		// The Personal Work Manager item is always created; the process administrator and
		// simulation console items depend on session feature flags.
		m_toolsMenu = new JMenu(VWResource.s_menuTools_withHK);
		if (m_toolsMenu != null) {
			m_toolsMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuToolsNMonic));

			// Personal Work Manager item
			m_openPWMItem = new javax.swing.JMenuItem(
					VWResource.s_menuPersonalWorkManager_withHK);
			if (m_openPWMItem != null) {
				m_openPWMItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuPersonalWorkManagerNMonic));
				m_openPWMItem.addActionListener(this);
				m_toolsMenu.add(m_openPWMItem);
			}

			// Process Administrator Item
			if (m_designerCoreData.getSessionInfo().getDisplayAdministrationFunctionality()) {
				m_openProcessAdministratorItem = new javax.swing.JMenuItem(
						VWResource.s_menuProcessAdministrator_withHK);
				if (m_openProcessAdministratorItem != null) {
					m_openProcessAdministratorItem
							.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuProcessAdministratorNMonic));
					m_openProcessAdministratorItem.addActionListener(this);
					m_toolsMenu.add(m_openProcessAdministratorItem);
				}
			}

			// Simulation Console Item if the feature is enabled
			if (m_designerCoreData.getSessionInfo().getDisplaySimulationConsoleFunctionality()) {
				// The separator is added only together with the simulation console item, so it
				// never ends the menu by itself.
				m_toolsMenu.add(new JSeparator());
				m_openSimulationConsoleItem = new javax.swing.JMenuItem(
						VWResource.s_menuSimulationConsole_withHK);
				if (m_openSimulationConsoleItem != null) {
					m_openSimulationConsoleItem
							.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSimulationConsoleNMonic));
					m_openSimulationConsoleItem.addActionListener(this);
					m_toolsMenu.add(m_openSimulationConsoleItem);
				}
			}
		}
	}

	/**
	 * Creates the Settings menu of the UI
	 */
	private void initSettingsMenu() {
		// Create the settings menu and its items.
		m_settingsMenu = getSettingsMenu(m_menuBar);
		// All mode and preference items are built only when the inherited getSettingsMenu returns
		// a menu.
		if (m_settingsMenu != null) {
			// Create the Mode menu items
			m_ModeMenu = new JMenu(VWResource.s_menuMode_withHK);
			if (m_ModeMenu != null) {
				m_ModeMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuModeNMonic));
				m_ModeMenu.getAccessibleContext().setAccessibleName(
						VWResource.s_menuMode_withHK);
				m_ModeMenu.getAccessibleContext().setAccessibleDescription(
						VWResource.s_menuMode_withHK);
			}

			// Diagram mode item
			m_modeButtonGroup = new ButtonGroup();

			// Both mode items are radio items in m_modeButtonGroup; neither is selected here, init
			// selects one according to the requested mode.
			m_diagramModeItem = new javax.swing.JRadioButtonMenuItem(
					VWResource.s_menuDiagramMode_withHK);
			m_diagramModeItem
					.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuDiagramModeNMonic));
			m_ModeMenu.add(m_diagramModeItem);
			m_modeButtonGroup.add(m_diagramModeItem);
			AccessibleContext accessible_context = m_diagramModeItem
					.getAccessibleContext();
			AccessibleRelationSet relationSet = accessible_context
					.getAccessibleRelationSet();
			AccessibleRelation grouped = null;

			// The MEMBER_OF relation tells assistive technologies that the radio item belongs to
			// the mode group; the design item gets its own relation below.
			grouped = new AccessibleRelation(AccessibleRelation.MEMBER_OF,
					m_modeButtonGroup);
			relationSet.add(grouped);
			m_diagramModeItem.addActionListener(this);

			m_diagramModeItem.getAccessibleContext().setAccessibleName(
					VWResource.s_menuDiagramMode_withHK);
			m_diagramModeItem.getAccessibleContext().setAccessibleDescription(
					VWResource.s_menuDiagramMode_withHK);
			// The accessible parent is set to the Mode menu so screen readers place the item under
			// it.
			m_diagramModeItem.getAccessibleContext().setAccessibleParent(
					m_ModeMenu);

			// Design mode item
			m_designModeItem = new javax.swing.JRadioButtonMenuItem(
					VWResource.s_menuDesignMode_withHK);
			m_designModeItem
					.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuDesignModeNMonic));
			m_ModeMenu.add(m_designModeItem);
			m_modeButtonGroup.add(m_designModeItem);

			// The accessibility variables are reused for the design item, which gets the same
			// group relation, names and parent as the diagram item.
			accessible_context = m_designModeItem.getAccessibleContext();
			relationSet = accessible_context.getAccessibleRelationSet();
			grouped = new AccessibleRelation(AccessibleRelation.MEMBER_OF,
					m_modeButtonGroup);
			relationSet.add(grouped);
			m_designModeItem.addActionListener(this);
			m_designModeItem.getAccessibleContext().setAccessibleName(
					VWResource.s_menuDesignMode_withHK);
			m_designModeItem.getAccessibleContext().setAccessibleDescription(
					VWResource.s_menuDesignMode_withHK);
			m_designModeItem.getAccessibleContext().setAccessibleParent(
					m_ModeMenu);

			// The Mode submenu comes before a separator and the Preferences item in Settings.
			m_settingsMenu.add(m_ModeMenu);

			m_settingsMenu.addSeparator();

			// Preferences item
			m_preferencesItem = new javax.swing.JMenuItem(
					VWResource.s_menuPreferences_withHK);
			if (m_preferencesItem != null) {
				m_preferencesItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuPreferencesNMonic));
				m_preferencesItem.addActionListener(this);
				m_settingsMenu.add(m_preferencesItem);
			}
		}
	}

	/**
	 * Creates the Help menu of the UI
	 */
	private void initHelpMenu() {
		m_helpMenu = new JMenu(VWResource.s_menuHelp_withHK);
		if (m_helpMenu != null) {
			m_helpMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuHelpNMonic));
			// create items
			// Contents item
			m_contentsItem = new javax.swing.JMenuItem(VWResource.s_menuContents_withHK);
			if (m_contentsItem != null) {
				m_contentsItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuContentsNMonic));
				m_contentsItem.addActionListener(this);
				m_helpMenu.add(m_contentsItem);
			}

			// Tutorial item
			m_tutorialsItem = new javax.swing.JMenuItem(VWResource.s_menuTutorials_withHK);
			if (m_tutorialsItem != null) {
				m_tutorialsItem
						.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuTutorialsNMonic));
				m_tutorialsItem.addActionListener(this);
				m_helpMenu.add(m_tutorialsItem);
			}

			// About item
			m_aboutItem = new javax.swing.JMenuItem(VWResource.s_menuAbout_withHK);
			if (m_aboutItem != null) {
				m_aboutItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuAboutNMonic));
				m_aboutItem.addActionListener(this);
				m_helpMenu.add(m_aboutItem);
			}
		}
	}

	/*
	 * This method creates the main display toolbar (below menu bar).
	 * 
	 */
	private void initToolBar() {
		// create the toolbar
		m_mainToolBar = new javax.swing.JToolBar();
		// The toolbar is fixed to the window and has no margin around its buttons.
		m_mainToolBar.setFloatable(false);
		m_mainToolBar.setMargin(new Insets(0, 0, 0, 0));

		// Create main toolbar buttons
		m_newButton = addToolBarButton(m_mainToolBar, "new.gif", VWResource.s_new,
				false, "m_newButton");
		// Every button is created through addToolBarButton, so it is registered with
		// actionPerformed and named for lookup.
		m_openButton = addToolBarButton(m_mainToolBar, "open.gif", VWResource.s_open,
				false, "m_openButton");
		m_saveButton = addToolBarButton(m_mainToolBar, "save.gif", VWResource.s_save,
				false, "m_saveButton");

		// Create separator
		VWImageLoader.addToolbarSeparator(m_mainToolBar);

		// Create FileNet toolbar buttons
		try {
			// FileNet toolbar buttons are only shown if the user can save to
			// the document management system.
			if (m_designerCoreData.getSessionInfo().getCanSaveToDMS()) {
				// The FileNet buttons mirror the FileNet submenu items and share their branches in
				// actionPerformed; check-in, cancel checkout and save start disabled.
				m_fileNETOpenButton = addToolBarButton(m_mainToolBar,
						"checkoutopen.gif", VWResource.s_menuFnOpen, false,
						"m_fileNETOpenButton");
				m_fileNETAddButton = addToolBarButton(m_mainToolBar,
						"add.gif", VWResource.s_menuFnAdd, false,
						"m_fileNETAddButton");

				m_fileNETCheckinButton = addToolBarButton(m_mainToolBar,
						"checkin.gif", VWResource.s_menuFnCheckin, false,
						"m_fileNETCheckinButton");
				// updateFileMenu enables these three buttons together with the matching menu items
				// while the document is checked out.
				m_fileNETCheckinButton.setEnabled(false);

				m_fileNETCancelCheckoutButton = addToolBarButton(m_mainToolBar,
						"cnclchkout.gif", VWResource.s_menuFnCancelCheckout, false,
						"m_fileNETCancelCheckoutButton");
				m_fileNETCancelCheckoutButton.setEnabled(false);

				m_fileNETSaveButton = addToolBarButton(m_mainToolBar,
						"idmsave.gif", VWResource.s_menuFnSave, false,
						"m_fileNETSaveButton");
				m_fileNETSaveButton.setEnabled(false);

				// Create separator
				VWImageLoader.addToolbarSeparator(m_mainToolBar);
			}
		} catch (Exception userGroupEx) {
			// Silently ignore
		}

		// The last component is the separator in front of the validation
		// buttons
		int nIndex = m_mainToolBar.getComponentCount() - 1;
		// The separator found here is the last component when every button was created. Example:
		// three file buttons plus a separator give a count of 4 and index 3; with the five FileNet
		// buttons and their separator the count is 10 and index 9.
		m_validationToolbarSeparator = m_mainToolBar.getComponent(nIndex);

		// Create main validation toolbar buttons
		m_validateProcessCollectionButton = addToolBarButton(m_mainToolBar,
				"validate.gif", VWResource.s_validateWorkflowCollection, false,
				"m_validateButton");
		// The launch button is the last button; the mode label is added after it.
		m_launchMainProcessButton = addToolBarButton(m_mainToolBar,
				"launch.gif", VWResource.s_launchMainWorkflow, false, "m_launchButton");

		// Enable rollovers
		m_mainToolBar.putClientProperty("JToolBar.isRollover",
				Boolean.TRUE);

		// Add mode label
		m_modeLabel = new JLabel(VWResource.s_modeLabel.toString(VWResource.s_menuDesignMode));
		// A 100-pixel empty left border pushes the mode label away from the validate and launch
		// buttons.
		m_modeLabel.setBorder(BorderFactory.createEmptyBorder(0, 100, 0, 0));
		m_mainToolBar.add(m_modeLabel);

		// The toolbar goes NORTH in the content pane, between the menu bar and the main panel.
		m_designerCoreData.getSessionInfo().getParentContentPane()
				.add(m_mainToolBar, BorderLayout.NORTH);

	}

	/**
	 * Creates a button from an image file and tooltip, adds it to the toolbar, enables rollover,
	 * registers this instance and names it; returns null, without adding anything, when the image
	 * loader gives no button.
	 */
	private javax.swing.AbstractButton addToolBarButton(
			javax.swing.JToolBar toolBar, String fileName, String toolTip,
			boolean bUseToggleButton, String name) {
		// Button to return
		javax.swing.AbstractButton button = VWImageLoader.createToolBarButton(
				fileName, toolTip, bUseToggleButton);

		// Add the button and register for events
		if (button != null) {
			toolBar.add(button);
			button.setRolloverEnabled(true);
			button.addActionListener(this);
			// The given name gets a fixed suffix, for example m_newButton becomes
			// m_newButton_VWDesignerCore.
			button.setName(new StringBuffer().append(name).append(
					"_VWDesignerCore").toString()); //$NON-NLS-1$
											// $NON-NLS-2$
		}
		return button;
	}

	/**
	 * Creates the status bar with the file name field, the message field and
	 * the display option check boxes.
	 */
	private void initStatusBar() {
		try {
			// The status bar has three cells in one GridBagLayout row: file name, message, and the
			// display check boxes.
			m_statusBar = new JPanel(new GridBagLayout());
			JPanel panel = new JPanel(new BorderLayout(0, 0));
			panel.setBorder(BorderFactory.createLoweredBevelBorder());
			m_fileNameTextField = new JTextField();
			// Both text fields are read-only, unfocusable and borderless on the panel background,
			// so they look like labels inside the bevel.
			m_fileNameTextField.setEditable(false);
			m_fileNameTextField.setFocusable(false);
			m_fileNameTextField.setBackground(panel.getBackground());
			m_fileNameTextField.setBorder(null);
			// A one-space label on the west edge gives the text a small left gap inside the bevel.
			panel.add(new JLabel(" "), BorderLayout.WEST);
			panel.add(m_fileNameTextField, BorderLayout.CENTER);
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			// Extra width is split 0.6 to the file name cell and 0.4 to the message cell. Example:
			// 100 spare pixels give the file name 60 and the message 40.
			gbCons.weightx = 0.6;
			gbCons.weighty = 0.0;
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(0, 0, 0, 0);
			m_statusBar.add(panel, gbCons);

			panel = new JPanel(new BorderLayout(0, 0));
			panel.setBorder(BorderFactory.createLoweredBevelBorder());
			m_msgTextField = new JTextField();
			m_msgTextField.setEditable(false);
			m_msgTextField.setFocusable(false);
			m_msgTextField.setBackground(panel.getBackground());
			m_msgTextField.setBorder(null);
			panel.add(new JLabel(" "), BorderLayout.WEST);
			panel.add(m_msgTextField, BorderLayout.CENTER);
			// The message cell takes the next column and keeps the remaining constraints from the
			// file name cell.
			gbCons.gridx++;
			gbCons.weightx = 0.4;
			m_statusBar.add(panel, gbCons);

			// The check boxes sit side by side with no gaps inside their own bevelled panel.
			panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			panel.setBorder(BorderFactory.createLoweredBevelBorder());
			panel.add(new JLabel(" "));
			m_stepNamesCheckBox = new JCheckBox(VWImageLoader
					.createImageIcon("step_hide.gif"));
			m_stepNamesCheckBox.setName("m_stepNamesCheckBox_VWDesignerCore");
			m_stepNamesCheckBox.setSelectedIcon(VWImageLoader
					.createImageIcon("step_show.gif"));
			m_stepNamesCheckBox.setToolTipText(VWResource.s_showHideStepNamesStr);
			// Each box is selected before the listener is added, so the initial state does not
			// fire itemStateChanged or change the map attributes.
			m_stepNamesCheckBox.setSelected(true);
			m_stepNamesCheckBox.addItemListener(this);
			panel.add(m_stepNamesCheckBox);

			m_routeNamesCheckBox = new JCheckBox(VWImageLoader
					.createImageIcon("route_hide.gif"));
			m_routeNamesCheckBox.setName("m_routeNamesCheckBox_VWDesignerCore");
			m_routeNamesCheckBox.setSelectedIcon(VWImageLoader
					.createImageIcon("route_show.gif"));
			m_routeNamesCheckBox.setToolTipText(VWResource.s_showHideRouteNamesStr);
			m_routeNamesCheckBox.setSelected(true);
			m_routeNamesCheckBox.addItemListener(this);
			panel.add(m_routeNamesCheckBox);

			m_milestoneAttrsCheckBox = new JCheckBox(VWImageLoader
					.createImageIcon("milestone_hide.gif"));
			m_milestoneAttrsCheckBox
					.setName("m_milestoneAttrsCheckBox_VWDesignerCore");
			m_milestoneAttrsCheckBox.setSelectedIcon(VWImageLoader
					.createImageIcon("milestone_show.gif"));
			m_milestoneAttrsCheckBox
					.setToolTipText(VWResource.s_showHideMilestoneAttributesStr);
			m_milestoneAttrsCheckBox.setSelected(true);
			m_milestoneAttrsCheckBox.addItemListener(this);
			panel.add(m_milestoneAttrsCheckBox);

			m_conditionAttrsCheckBox = new JCheckBox(VWImageLoader
					.createImageIcon("condition_hide.gif"));
			m_conditionAttrsCheckBox
					.setName("m_conditionAttrsCheckBox_VWDesignerCore");
			m_conditionAttrsCheckBox.setSelectedIcon(VWImageLoader
					.createImageIcon("condition_show.gif"));
			m_conditionAttrsCheckBox
					.setToolTipText(VWResource.s_showHideConditionAttributesStr);
			m_conditionAttrsCheckBox.setSelected(true);
			m_conditionAttrsCheckBox.addItemListener(this);
			panel.add(m_conditionAttrsCheckBox);

			m_collectorAttrsCheckBox = new JCheckBox(VWImageLoader
					.createImageIcon("collector_hide.gif"));
			m_collectorAttrsCheckBox
					.setName("m_collectorAttrsCheckBox_VWDesignerCore");
			m_collectorAttrsCheckBox.setSelectedIcon(VWImageLoader
					.createImageIcon("collector_show.gif"));
			m_collectorAttrsCheckBox
					.setToolTipText(VWResource.s_showHideCollectorAttributesStr);
			m_collectorAttrsCheckBox.setSelected(true);
			m_collectorAttrsCheckBox.addItemListener(this);
			panel.add(m_collectorAttrsCheckBox);

			m_textAnnotationsCheckBox = new JCheckBox(VWImageLoader
					.createImageIcon("textAnnotation_hide.gif"));
			m_textAnnotationsCheckBox
					.setName("m_textAnnotationsCheckBox_VWDesignerCore");
			m_textAnnotationsCheckBox.setSelectedIcon(VWImageLoader
					.createImageIcon("textAnnotation_show.gif"));
			m_textAnnotationsCheckBox
					.setToolTipText(VWResource.s_showHideTextAnnotationsStr);
			m_textAnnotationsCheckBox.setSelected(true);
			m_textAnnotationsCheckBox.addItemListener(this);
			panel.add(m_textAnnotationsCheckBox);
			// The check box cell keeps its preferred size: weight 0 and no fill leave all extra
			// width to the two text cells.
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			m_statusBar.add(panel, gbCons);

			// The status bar goes SOUTH in the content pane; any failure while building it is only
			// logged.
			m_designerCoreData.getSessionInfo().getParentContentPane()
					.add(m_statusBar, BorderLayout.SOUTH);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Performs updates to file menu.
	 */
	private void updateFileMenu() {
		// Failures are logged and leave the remaining controls as they were.
		try {
			// Enable or disable Save menu item
			boolean bEnable = m_designerCoreData.getProcessMenuHelper()
					.getCanSaveToSameFile();
			// Save and its toolbar button are enabled only when the process menu helper reports
			// the package can be saved to the same file.
			if (m_saveItem != null) {
				m_saveItem.setEnabled(bEnable);
			}
			if (m_saveButton != null) {
				m_saveButton.setEnabled(bEnable);
			}

			// bIsCheckedOut stays false for a local file or new package, which disables the
			// FileNet check-in, cancel and save controls.
			boolean bIsCheckedOut = false;
			IVWIDMDocument idmDoc = m_designerCoreData.getDesignerDocumentHelper()
					.getIDMDocument();
			if (idmDoc != null) {
				// A checked-out document uses the checked-out template and any other repository
				// document uses the copy template.
				bIsCheckedOut = idmDoc.isCheckedOut();
				VWString checkoutMode = bIsCheckedOut ? VWResource.s_checkedOutPrompt
						: VWResource.s_copyPrompt;
				// In the WorkPlace web app only the version number is shown; elsewhere the id with
				// its version is used.
				String sId = m_designerCoreData.getSessionInfo()
						.isWorkPlaceWebApp() ? idmDoc.getVersionNumber()
						: idmDoc.getIdWithVer();
				// The template is filled with the document label and the chosen id string, and the
				// result is shown as the file name.
				String documentLabel = checkoutMode.toString(idmDoc.getLabel(),
						sId);
				m_fileNameTextField.setText(documentLabel);
			} else {
				// Without a repository document the field shows the current local file name from
				// the document helper.
				m_fileNameTextField.setText(m_designerCoreData
						.getDesignerDocumentHelper().getCurrentFileName());
			}

			// Enable/dissable filenet menu items
			if (m_designerCoreData.getSessionInfo().getCanSaveToDMS()) {
				// Update FileNet Checkin item
				m_fileNetCheckinItem.setEnabled(bIsCheckedOut);
				// The toolbar button follows its menu item, and rollover is switched off with it
				// so a disabled button does not highlight.
				m_fileNETCheckinButton.setEnabled(bIsCheckedOut);
				m_fileNETCheckinButton.setRolloverEnabled(bIsCheckedOut);

				// Update FileNet Cancel Checkout item
				m_fileNetCancelCheckoutItem.setEnabled(bIsCheckedOut);
				// Cancel checkout and repository save follow the same checked-out state as
				// check-in.
				m_fileNETCancelCheckoutButton.setEnabled(bIsCheckedOut);
				m_fileNETCancelCheckoutButton.setRolloverEnabled(bIsCheckedOut);

				// Update FileNet Save item
				m_fileNetSaveItem.setEnabled(bIsCheckedOut);
				m_fileNETSaveButton.setEnabled(bIsCheckedOut);
				m_fileNETSaveButton.setRolloverEnabled(bIsCheckedOut);
			}

			// Clear Status bar
			setStatusText(null);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Asks user if any changes done should be saved before exiting. After
	 * saving changes, stops any running resources and shuts down.
	 * 
	 * @param bCloseWindow
	 *            Indicates if frame window should be closed
	 */
	private boolean performExitItemAction(boolean bCloseWindow) {
		// bExit starts true, so a call made while an exit is already in progress returns true
		// without prompting again.
		boolean bExit = true;

		try {
			// m_bAppIsExiting is set only after a window close was requested, so destroy's later
			// call with false skips the prompts and reports that exiting is allowed.
			if (!m_bAppIsExiting) {
				// If currently editing the canvas, cancel the editing operation
				m_designerCoreData.stopEditing();

				// Give user chance to save changes
				bExit = m_designerCoreData.getDesignerDocumentHelper()
						.saveExistingDefinition(null);
				// A cancelled save prompt returns false here; otherwise the core data decides in
				// isOkayToExit whether exiting may go on.
				if (bExit) {
					// Cleanup after save
					bExit = m_designerCoreData.isOkayToExit();

					// Close frame window
					if (bExit && bCloseWindow) {
						// A frame gets a WINDOW_CLOSING event posted to the system event queue, so
						// its own window listeners run the close; an app launcher applet is asked
						// to close its window; any other container is left open.
						Container parentContainer = m_designerCoreData
								.getSessionInfo().getParentContainer();
						if (parentContainer != null
								&& (parentContainer instanceof JFrame)) {
							Toolkit
									.getDefaultToolkit()
									.getSystemEventQueue()
									.postEvent(
											new WindowEvent(
													(JFrame) parentContainer,
													WindowEvent.WINDOW_CLOSING));
						} else if (parentContainer != null
								&& (parentContainer instanceof VWBaseAppLauncherApplet)) {
							((VWBaseAppLauncherApplet) parentContainer)
									.closeWindow();
						}

						// Set exit in progress
						m_bAppIsExiting = true;
					}
				}
			}
		} catch (Exception ex) {
			// An exception is logged and the current bExit value is returned.
			VWDebug.logException(ex);
		}
		// true means the designer may shut down; false means the user stayed.
		return bExit;
	}

	/**
	 * Opens the Personal Work Manager (PWM).
	 */
	private void performOpenPWMItemAction() {
		// The wait cursor is shown while the Personal Work Manager opens and is always restored in
		// finally; errors are only logged.
		try {
			m_designerCoreData.displayWaitCursor();
			m_designerCoreData.getOpenItem().openPWM();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		} finally {
			m_designerCoreData.restoreDefaultCursor();
		}
	}

	/**
	 * Opens the Process Administrator application.
	 */
	private void performOpenProcessAdministratorItemAction() {
		// Same wait-cursor pattern as the Personal Work Manager item, for the process
		// administrator.
		try {
			m_designerCoreData.displayWaitCursor();
			m_designerCoreData.getOpenItem().openProcessAdministrator();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		} finally {
			m_designerCoreData.restoreDefaultCursor();
		}
	}

	/**
	 * Opens the Simulation Console application.
	 */
	private void performOpenSimulationConsoleItemAction() {
		// Same pattern for the simulation console.
		try {
			m_designerCoreData.displayWaitCursor();
			m_designerCoreData.getOpenItem().openSimulationConsole();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		} finally {
			m_designerCoreData.restoreDefaultCursor();
		}
	}

	/**
	 * Switches the application mode between diagram and design mode and based
	 * on mode, enable/disable corresponding items.
	 */
	private void performModeSwitchAction() {
		// Update Mode menu and buttons
		boolean bEnableAdvancedItems = true;
		// Diagram mode sets application mode 0 and hides design-only items; anything else is
		// design mode 1 with them shown. Requires the menus and toolbar built by
		// initApplicationPane and not yet released, since several fields are used without null
		// checks.
		if (m_diagramModeItem.isSelected()) {
			bEnableAdvancedItems = false;

			// Turn on diagram mode
			m_designerCoreData
					.setApplicationMode(0);
			// The mode label text is built from the same template with the name of the new mode.
			m_modeLabel.setText(VWResource.s_modeLabel.toString(VWResource.s_menuDiagramMode));
		} else {
			// Turn on design mode
			m_designerCoreData
					.setApplicationMode(1);
			m_modeLabel.setText(VWResource.s_modeLabel.toString(VWResource.s_menuDesignMode));
		}
		// Perform common mode changes
		if (m_scenarioSeparator != null) {
			m_scenarioSeparator.setVisible(bEnableAdvancedItems);
		}
		if (m_newScenarioItem != null) {
			m_newScenarioItem.setVisible(bEnableAdvancedItems);
		}
		if (m_addLocalScenarioItem != null) {
			m_addLocalScenarioItem.setVisible(bEnableAdvancedItems);
		}
		if (m_addRepositoryScenarioItem != null) {
			m_addRepositoryScenarioItem.setVisible(bEnableAdvancedItems);
		}
		// These File menu controls and the Tools menu always exist after initApplicationPane, so
		// they are set without null checks.
		m_fileValidateMenuSeparator.setVisible(bEnableAdvancedItems);
		m_validatePackageItem.setVisible(bEnableAdvancedItems);
		m_transferPackageItem.setVisible(bEnableAdvancedItems);
		m_launchMainProcessItem.setVisible(bEnableAdvancedItems);
		if (m_scenarioCollectionMenuItem != null) {
			m_scenarioCollectionMenuItem.setVisible(bEnableAdvancedItems);
		}
		if (m_configurationItem != null) {
			m_configurationItem.setVisible(bEnableAdvancedItems);
		}
		if (m_rolesItem != null) {
			m_rolesItem.setVisible(bEnableAdvancedItems);
		}
		if (m_inbasketsItem != null) {
			m_inbasketsItem.setVisible(bEnableAdvancedItems);
		}
		m_toolsMenu.setVisible(bEnableAdvancedItems);
		// The toolbar separator and the validate and launch buttons are hidden or shown with the
		// matching menu items.
		m_validationToolbarSeparator.setVisible(bEnableAdvancedItems);
		m_validateProcessCollectionButton.setVisible(bEnableAdvancedItems);
		m_launchMainProcessButton.setVisible(bEnableAdvancedItems);

		// Notify coordination listeners
		m_designerCoreData.getCoordinationEventNotifier()
				.sendCoordinationEvent(this, 755, null);

		// Open main process if one exists
		if (m_designerCoreData.getProcessMenuHelper()
				.getWorkflowCollectionDefinition() != null) {
			// After a switch the main workflow, if the package has one, is sent with event 716 as
			// its parameter; a package without a main workflow sends nothing.
			VWWorkflowDefinition mainWflDef = m_designerCoreData
					.getProcessMenuHelper().getWorkflowCollectionDefinition()
					.getMainWorkflow();
			if (mainWflDef != null)
				m_designerCoreData.getCoordinationEventNotifier()
						.sendCoordinationEvent(
								this,
								716,
								mainWflDef);
		}
	}

	/**
	 * Performs necessary tasks to change user preferences, which in turn can
	 * cause changes to map settings.
	 */
	private void performPreferencesItemAction() {
		// Without designer preferences the menu item does nothing.
		if (m_designerCoreData.getDesignerPreferences() != null) {
			// Get current preferences
			VWDesignerPreferences designerPrefs = m_designerCoreData
					.getDesignerPreferences();
			// The old inherited-display flag is kept to compare with the value after the dialog.
			boolean bOldDisplayInheritedItemsValue = designerPrefs
					.getShouldDisplayInheritedInformation();

			// Create dialog to receive changed data from user
			VWPreferencesDialog preferencesDlg = new VWPreferencesDialog(
					m_designerCoreData);
			if (preferencesDlg != null) {
				// Initialize dialog with current settings
				preferencesDlg.reinitialize(designerPrefs);

				// Transfers control to dialog
				preferencesDlg.setVisible(true);

				// Save settings if user hits Ok button
				if (preferencesDlg.getExitStatus() == 0) {
					// Update equivalent settings in preference objects
					designerPrefs.savePreferencesSettings();

					// If user had changed the setting to display inherited
					// information
					boolean bNewDisplayInheritedItemsValue = designerPrefs
							.getShouldDisplayInheritedInformation();
					// Maps are redrawn only when the inherited-display flag changed. Example: old
					// false and new true calls showInheritedWorkflowInformation(true) on the
					// tabbed canvas panel; an unchanged flag skips the redraw.
					if (bOldDisplayInheritedItemsValue != bNewDisplayInheritedItemsValue) {
						// Then, update all maps to reflect the changed setting
						try {
							// The wait cursor is always restored in finally, even when the redraw
							// throws; the exception is only logged.
							m_designerCoreData.displayWaitCursor();
							m_designerCoreData
									.getTabbedCanvasPanel()
									.showInheritedWorkflowInformation(
											bNewDisplayInheritedItemsValue);
						} catch (Exception ex) {
							VWDebug.logException(ex);
						} finally {
							m_designerCoreData.restoreDefaultCursor();
						}
					}
				}
			}
		}
	}

	/**
	 * Displays the About window.
	 */
	private void performAboutItemAction() {
		// Show About Box
		try {
			ImageIcon icon = VWImageLoader
					.createImageIcon("designer.gif");
			// The product name shown in the About box comes from the IDM factory; any failure here
			// is logged and no box is shown.
			String productName = VWIDMBaseFactory.instance().getVWString(5)
					.toString();
			VWAboutHelper aboutBox = new VWAboutHelper(m_designerCoreData
					.getParentFrame(),
					productName, icon, m_designerCoreData.getSessionInfo());
			// The About helper also receives the session info along with the parent frame, name
			// and icon.
			aboutBox.display();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Sets the given message in the textbox.
	 * 
	 * @param sMessage
	 *            The message to set in the textbox.
	 */
	private void setStatusText(String sMessage) {
		// null clears the message field, so updateFileMenu's setStatusText(null) empties the
		// status message.
		if (sMessage == null) {
			m_msgTextField.setText("");
		} else {
			m_msgTextField.setText(sMessage);
		}
	}

	/**
	 * Displays or hides step names on diagram.
	 * 
	 * @param bShow
	 *            If true then show step names.
	 */
	private void performShowHideStepNames(boolean bShow) {
		// Each show or hide helper writes one flag into the shared map attributes.
		m_designerCoreData.getMapAttributes().setStepNameVisible(bShow);
	}

	/**
	 * Displays or hides route names on diagram.
	 * 
	 * @param bShow
	 *            If true then show route names.
	 */
	private void performShowHideRouteNames(boolean bShow) {
		m_designerCoreData.getMapAttributes().setRouteNameVisible(bShow);
	}

	/**
	 * Displays or hides milestone attributes on diagram.
	 * 
	 * @param bShow
	 *            If true then show milestone attributes.
	 */
	private void performShowHideMilestoneAttrs(boolean bShow) {
		m_designerCoreData.getMapAttributes().setMilestoneVisible(bShow);
	}

	/**
	 * Displays or hides condition attributes on diagram.
	 * 
	 * @param bShow
	 *            If true then show condition attributes.
	 */
	private void performShowHideConditionAttrs(boolean bShow) {
		m_designerCoreData.getMapAttributes().setConditionAttrsVisible(bShow);
	}

	/**
	 * Displays or hides collector attributes on diagram.
	 * 
	 * @param bShow
	 *            If true then show collector attributes.
	 */
	private void performShowHideCollectorAttrs(boolean bShow) {
		m_designerCoreData.getMapAttributes().setCollectorAttrsVisible(bShow);
	}

	/**
	 * Displays or hides text annotations on diagram.
	 * 
	 * @param bShow
	 *            If true then show text annotations.
	 */
	private void performShowHideTextAnnotations(boolean bShow) {
		m_designerCoreData.getMapAttributes().setTextAnnotationsVisible(bShow);
	}

	/**
	 * Process display options changed coordination event.
	 */
	private void performDisplayOptionsChangedAction() {
		// Update Detail menu settings
		VWMapAttribs mapAttribs = m_designerCoreData.getMapAttributes();
		// Each check box is set from the shared map attributes. Because the listeners are
		// registered, a box whose state changes fires itemStateChanged, which writes the same
		// value back into the map attributes.
		m_stepNamesCheckBox.setSelected(mapAttribs.isStepNameVisible());
		m_routeNamesCheckBox.setSelected(mapAttribs.isRouteNameVisible());
		m_milestoneAttrsCheckBox.setSelected(mapAttribs.isMilestoneVisible());
		m_conditionAttrsCheckBox.setSelected(mapAttribs
				.isConditionAttrsVisible());
		m_collectorAttrsCheckBox.setSelected(mapAttribs
				.isCollectorAttrsVisible());
		m_textAnnotationsCheckBox.setSelected(mapAttribs
				.isTextAnnotationsVisible());

		// Recalculate page boundaries if they are shown
		if (mapAttribs.isPageBoundaryVisible()) {
			m_designerCoreData.getTabbedCanvasPanel().getVWPrinter(null);
		}
	}

	/**
	 * Releases class references.
	 */
	private void releaseReferences() {
		// Only the Tools menu items are detached from this listener and cleared here; the core
		// data releases its own references below.
		if (m_toolsMenu != null) {
			Component[] items = m_toolsMenu.getMenuComponents();
			if (items != null) {
				for (int nIndex = 0; nIndex < items.length; nIndex++) {
					// Separators in the Tools menu are skipped; only menu items have an action
					// listener to remove.
					if (items[nIndex] instanceof JMenuItem) {
						((JMenuItem) items[nIndex])
								.removeActionListener(this);
					}
				}
			}
			m_toolsMenu.removeAll();
			m_toolsMenu = null;
		}

		// The Tools item fields are cleared even if the Tools menu was already null.
		m_openPWMItem = null;
		m_openProcessAdministratorItem = null;
		m_openSimulationConsoleItem = null;

		// After this the core data is null; a second call skips this step because of the null
		// check.
		if (m_designerCoreData != null) {
			m_designerCoreData.releaseReferences();
			m_designerCoreData = null;
		}
	}
}

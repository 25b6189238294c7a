/*
 * Builds the right-click popup menus for a workflow configuration tree. The constructor takes an
 * integer type code and builds one fixed layout for it. Each item gets its label, mnemonic,
 * accessibility data and an action command, and every item is wired to the single listener passed
 * in. Items are kept in public fields so callers can reach them; which fields get filled depends
 * on the type, and the rest stay null. The set…Menus methods then enable, disable or check items
 * from a tree node's state or from view flags, and each one reads fields that only certain types
 * fill. releaseResources detaches the listener, drops the items and empties the popup, after which
 * the other methods can no longer be used.
 */
package filenet.vw.toolkit.admin;

import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup whose contents are fixed once the constructor returns. No method rebuilds it for another
 * type, so a different layout means a new instance.
 */
public class VWConfigContextMenu extends JPopupMenu {
	/**
	 * Type codes 0 through 24 for the constructor, each matched by a case of its switch.
	 * CONTEXT_MENU_SERVER has no case and CONTEXT_MENU_IMPORT_WIZARD has an empty one. Both, like
	 * any number outside 0 to 24, yield a popup with no items.
	 */
	public static final int CONTEXT_MENU_ROOT = 0;
	public static final int CONTEXT_MENU_SYSTEM = 1;
	public static final int CONTEXT_MENU_REGION = 2;
	public static final int CONTEXT_MENU_REGION_LIGHTWEIGHT = 3;
	public static final int CONTEXT_MENU_SERVER = 4;
	public static final int CONTEXT_MENU_LOGON = 5;
	public static final int CONTEXT_MENU_COMP_QUEUEFOLDER = 6;
	public static final int CONTEXT_MENU_WORK_QUEUEFOLDER = 7;
	public static final int CONTEXT_MENU_USER_QUEUEFOLDER = 8;
	public static final int CONTEXT_MENU_ROSTERFOLDER = 9;
	public static final int CONTEXT_MENU_EVENTLOGFOLDER = 10;
	public static final int CONTEXT_MENU_APPSPACE_FOLDER = 11;
	public static final int CONTEXT_MENU_COMPONENT = 12;
	public static final int CONTEXT_MENU_QUEUE = 13;
	public static final int CONTEXT_MENU_ROSTER = 14;
	public static final int CONTEXT_MENU_EVENTLOG = 15;
	public static final int CONTEXT_MENU_APPSPACE = 16;
	public static final int CONTEXT_MENU_FOLDER = 17;
	public static final int CONTEXT_MENU_HELP = 18;
	public static final int CONTEXT_MENU_ACTION = 19;
	public static final int CONTEXT_MENU_VIEW = 20;
	public static final int CONTEXT_MENU_QUEUE_SECURITY = 21;
	public static final int CONTEXT_MENU_ROSTER_SECURITY = 22;
	public static final int CONTEXT_MENU_EXPORT_WIZARD = 23;
	public static final int CONTEXT_MENU_IMPORT_WIZARD = 24;
	/**
	 * Items of the built menu. Each is null until the constructor's case for the chosen type
	 * creates it, and null again after releaseResources. Fields outside the chosen layout stay
	 * null, so code that touches one must know which type built the menu. m_scopePaneItem and
	 * m_statusPaneItem hold JCheckBoxMenuItem instances under the JMenuItem type.
	 */
	public JMenuItem m_clearIR = null;
	public JMenuItem m_commit = null;
	public JMenuItem m_createXliffFile = null;
	public JMenuItem m_discard = null;
	public JMenuItem m_emptyAllIR = null;
	public JMenuItem m_export = null;
	public JMenuItem m_exportCW = null;
	public JMenuItem m_exportWizard = null;
	public JMenuItem m_help = null;
	public JMenuItem m_import = null;
	public JMenuItem m_initIR = null;
	public JMenuItem m_publishToUDDI = null;
	public JMenuItem m_publishToWSRR = null;
	public JMenuItem m_logoff = null;
	public JMenuItem m_logon = null;
	public JMenuItem m_logOpt = null;
	public JMenuItem m_new = null;
	public JMenuItem m_prop = null;
	public JMenuItem m_register = null;
	public JMenuItem m_removeDB = null;
	public JMenuItem m_sysProp = null;
	public JMenuItem m_verifyXliffFile = null;
	public JMenuItem m_securityQ = null;
	public JMenuItem m_securityP = null;
	public JMenuItem m_securityC = null;
	public JMenuItem m_securityQP = null;
	public JMenuItem m_securityQC = null;
	public JMenuItem m_scopePaneItem = null;
	public JMenuItem m_statusPaneItem = null;
	/**
	 * Read for the P8 flag in the constructor and for the workplace check in setRegionMenus;
	 * cleared by releaseResources.
	 */
	private VWSessionInfo m_sessionInfo = null;
	/**
	 * The listener given to the constructor, kept so releaseResources can detach that same object
	 * from each item.
	 */
	private ActionListener m_listener = null;
	/**
	 * Decides whether the two publish items are built. It stays true when no session is given,
	 * because the constructor only overwrites it from a non-null session.
	 */
	private boolean m_bDisplayP8Func = true;

	/**
	 * Builds the items for one type code. Each item goes through the same five steps. First it is
	 * created and added; JPopupMenu.add returns the item it was given, so the field points at the
	 * item actually shown. Then the mnemonic is set from a resource string, and accessibility data
	 * is registered with the label passed as both values. Finally the action command the listener
	 * will receive is set, and the listener is attached. Separators only split groups and are not
	 * kept in fields.
	 */
	public VWConfigContextMenu(VWSessionInfo sessionInfo, int type, ActionListener listener) {
		m_sessionInfo = sessionInfo;
		m_listener    = listener;
		// The flag must be read before the switch, because both region cases test it while
		// building.
		if ( m_sessionInfo!=null ) {
			m_bDisplayP8Func = m_sessionInfo.getDisplayP8BPMFunctionality();
		}
		// Every case ends in break, so exactly one layout is built. A value matching no case
		// leaves the popup empty without any error.
		switch (type) {
		// Root node: commit and discard, a separator, then help. setRootMenus later toggles the
		// first two from the root's dirty state.
		case CONTEXT_MENU_ROOT:
			m_commit = add(new JMenuItem(VWResource.CommitChanges_withHK));
			m_commit.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.CommitChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_commit, this, VWResource.CommitChanges_withHK, VWResource.CommitChanges_withHK );
			m_commit.setActionCommand(VWConfigActionCommand.ACMD_COMMIT);
			m_commit.addActionListener(listener);
			m_discard = add(new JMenuItem(VWResource.DiscardChanges_withHK));
			m_discard.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.DiscardChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_discard, this, VWResource.DiscardChanges_withHK, VWResource.DiscardChanges_withHK );
			m_discard.setActionCommand(VWConfigActionCommand.ACMD_DISCARD);
			m_discard.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// System node: the pending-changes pair, the two removal items, then properties and help.
		// These are exactly the five fields setSystemMenus reads, so that method only works on a
		// menu of this type.
		case CONTEXT_MENU_SYSTEM:
			m_commit = add(new JMenuItem(VWResource.CommitChanges_withHK));
			m_commit.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.CommitChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_commit, this, VWResource.CommitChanges_withHK, VWResource.CommitChanges_withHK );
			m_commit.setActionCommand(VWConfigActionCommand.ACMD_COMMIT);
			m_commit.addActionListener(listener);
			m_discard = add(new JMenuItem(VWResource.DiscardChanges_withHK));
			m_discard.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.DiscardChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_discard, this, VWResource.DiscardChanges_withHK, VWResource.DiscardChanges_withHK );
			m_discard.setActionCommand(VWConfigActionCommand.ACMD_DISCARD);
			m_discard.addActionListener(listener);
			addSeparator();
			// setSystemMenus disables this item and the next one whenever no region is active.
			m_removeDB = add(new JMenuItem(VWResource.RemoveWorkflowDatabase_withHK));
			m_removeDB.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.RemoveWorkflowDatabaseMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_removeDB, this, VWResource.RemoveWorkflowDatabase_withHK, VWResource.RemoveWorkflowDatabase_withHK );
			m_removeDB.setActionCommand(VWConfigActionCommand.ACMD_REMOVE_WORKFLOW_DATABASE);
			m_removeDB.addActionListener(listener);
			m_emptyAllIR = add(new JMenuItem(VWResource.RemoveAllIsolatedRegions_withHK));
			m_emptyAllIR.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.RemoveAllIsolatedRegionsMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_emptyAllIR, this, VWResource.RemoveAllIsolatedRegions_withHK, VWResource.RemoveAllIsolatedRegions_withHK );
			m_emptyAllIR.setActionCommand(VWConfigActionCommand.ACMD_REMOVE_ALL_REGIONS);
			m_emptyAllIR.addActionListener(listener);
			addSeparator();
			// Uses the system-properties command, so the listener can tell this item apart from
			// the region, queue and other properties items that share the same label.
			m_sysProp = add(new JMenuItem(VWResource.Properties_withHK));
			m_sysProp.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PropertiesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_sysProp, this, VWResource.Properties_withHK, VWResource.Properties_withHK );
			m_sysProp.setActionCommand(VWConfigActionCommand.ACMD_SYSTEM_PROPERTIES);
			m_sysProp.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// Full region node. It fills every field setRegionMenus reads: commit, discard, export,
		// import, both XLIFF items and properties.
		case CONTEXT_MENU_REGION:
			m_commit = add(new JMenuItem(VWResource.CommitChanges_withHK));
			m_commit.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.CommitChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_commit, this, VWResource.CommitChanges_withHK, VWResource.CommitChanges_withHK );
			m_commit.setActionCommand(VWConfigActionCommand.ACMD_COMMIT);
			m_commit.addActionListener(listener);
			m_discard = add(new JMenuItem(VWResource.DiscardChanges_withHK));
			m_discard.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.DiscardChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_discard, this, VWResource.DiscardChanges_withHK, VWResource.DiscardChanges_withHK );
			m_discard.setActionCommand(VWConfigActionCommand.ACMD_DISCARD);
			m_discard.addActionListener(listener);
			// setRegionMenus never touches initialize or remove region. Both therefore stay
			// enabled on an uninitialized region, where they are the useful actions.
			m_initIR = add(new JMenuItem(VWResource.InitIsolatedRegion_with_HK));
			m_initIR.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.InitIsolatedRegionMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_initIR, this, VWResource.InitIsolatedRegion_with_HK, VWResource.InitIsolatedRegion_with_HK );
			m_initIR.setActionCommand(VWConfigActionCommand.ACMD_INITIALIZE_REGION);
			m_initIR.addActionListener(listener);
			// Reuses the mnemonic resource of the system menu's remove-all item. The two items are
			// built in different cases, so they never appear in the same popup.
			m_clearIR = add(new JMenuItem(VWResource.RemoveIsolatedRegion_withHK));
			m_clearIR.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.RemoveAllIsolatedRegionsMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_clearIR, this, VWResource.RemoveIsolatedRegion_withHK, VWResource.RemoveIsolatedRegion_withHK );
			m_clearIR.setActionCommand(VWConfigActionCommand.ACMD_REMOVE_REGION);
			m_clearIR.addActionListener(listener);
			addSeparator();
			// setRegionMenus disables export and import for a region that is not yet initialized.
			m_export = add(new JMenuItem(VWResource.ExportToXML_withHK));
			m_export.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ExportToXMLMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_export, this, VWResource.ExportToXML_withHK, VWResource.ExportToXML_withHK );
			m_export.setActionCommand(VWConfigActionCommand.ACMD_EXPORT);
			m_export.addActionListener(listener);
			m_import = add(new JMenuItem(VWResource.ImportFromXML_withHK));
			m_import.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ImportFromXMLMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_import, this, VWResource.ImportFromXML_withHK, VWResource.ImportFromXML_withHK );
			m_import.setActionCommand(VWConfigActionCommand.ACMD_IMPORT);
			m_import.addActionListener(listener);
			// The separator is inside the test. With the flag off, the export group is followed by
			// a single separator before the XLIFF group rather than two in a row. Both publish
			// fields then stay null, which is why setRegionMenus checks them before use.
			if ( m_bDisplayP8Func ) {
				addSeparator();
				m_publishToWSRR = add(new JMenuItem(VWResource.PublishToWSRR_withHK));
				m_publishToWSRR.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PublishToWSRRMenuNMonic));
				VWAccessibilityHelper.setAccessibility( m_publishToWSRR, this, VWResource.PublishToWSRR_withHK, VWResource.PublishToWSRR_withHK );
				m_publishToWSRR.setActionCommand(VWConfigActionCommand.ACMD_PUBLISH_WSRR);
				m_publishToWSRR.addActionListener(listener);
				m_publishToUDDI = add(new JMenuItem(VWResource.PublishToUDDI_withHK));
				m_publishToUDDI.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PublishToUDDIMenuNMonic));
				VWAccessibilityHelper.setAccessibility( m_publishToUDDI, this, VWResource.PublishToUDDI_withHK, VWResource.PublishToUDDI_withHK );
				m_publishToUDDI.setActionCommand(VWConfigActionCommand.ACMD_PUBLISH_UDDI);
				m_publishToUDDI.addActionListener(listener);
			}
			addSeparator();
			// setRegionMenus disables both XLIFF items for an uninitialized region, along with the
			// properties item below.
			m_createXliffFile = add(new JMenuItem(VWResource.CreateXliffFile_withHK));
			m_createXliffFile.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.CreateXliffFileMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_createXliffFile, this, VWResource.CreateXliffFile_withHK, VWResource.CreateXliffFile_withHK );
			m_createXliffFile.setActionCommand(VWConfigActionCommand.ACMD_CREATE_XLIFF_FILE);
			m_createXliffFile.addActionListener(listener);
			m_verifyXliffFile = add(new JMenuItem(VWResource.VerifyXliffFile_withHK));
			m_verifyXliffFile.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.VerifyXliffFileMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_verifyXliffFile, this, VWResource.VerifyXliffFile_withHK, VWResource.VerifyXliffFile_withHK );
			m_verifyXliffFile.setActionCommand(VWConfigActionCommand.ACMD_VERIFY_XLIFF_FILE);
			m_verifyXliffFile.addActionListener(listener);
			addSeparator();
			// Disconnect appears only in the full region menu; the lightweight layout below has no
			// m_logoff.
			m_logoff = add(new JMenuItem(VWResource.Disconnect_withHK));
			m_logoff.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.DisconnectMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_logoff, this, VWResource.Disconnect_withHK, VWResource.Disconnect_withHK );
			m_logoff.setActionCommand(VWConfigActionCommand.ACMD_LOGOFF);			
			m_logoff.addActionListener(listener);
			addSeparator();
			// Carries the region-properties command rather than the system one, although the label
			// resource is the same.
			m_prop = add(new JMenuItem(VWResource.Properties_withHK));
			m_prop.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PropertiesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_prop, this, VWResource.Properties_withHK, VWResource.Properties_withHK );
			m_prop.setActionCommand(VWConfigActionCommand.ACMD_REGION_PROPERTIES);
			m_prop.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// Lightweight region: the full region layout without initialize, remove region and
		// disconnect. setRegionMenus still works here, because every field it reads without a null
		// test is filled. m_initIR, m_clearIR and m_logoff stay null.
		case CONTEXT_MENU_REGION_LIGHTWEIGHT:
			m_commit = add(new JMenuItem(VWResource.CommitChanges_withHK));
			m_commit.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.CommitChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_commit, this, VWResource.CommitChanges_withHK, VWResource.CommitChanges_withHK );
			m_commit.setActionCommand(VWConfigActionCommand.ACMD_COMMIT);
			m_commit.addActionListener(listener);
			m_discard = add(new JMenuItem(VWResource.DiscardChanges_withHK));
			m_discard.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.DiscardChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_discard, this, VWResource.DiscardChanges_withHK, VWResource.DiscardChanges_withHK );
			m_discard.setActionCommand(VWConfigActionCommand.ACMD_DISCARD);
			m_discard.addActionListener(listener);
			addSeparator();
			m_export = add(new JMenuItem(VWResource.ExportToXML_withHK));
			m_export.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ExportToXMLMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_export, this, VWResource.ExportToXML_withHK, VWResource.ExportToXML_withHK );
			m_export.setActionCommand(VWConfigActionCommand.ACMD_EXPORT);
			m_export.addActionListener(listener);
			m_import = add(new JMenuItem(VWResource.ImportFromXML_withHK));
			m_import.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ImportFromXMLMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_import, this, VWResource.ImportFromXML_withHK, VWResource.ImportFromXML_withHK );
			m_import.setActionCommand(VWConfigActionCommand.ACMD_IMPORT);
			m_import.addActionListener(listener);
			// Same flag test as the full region case. With the flag false, the publish fields stay
			// null and no extra separator is added.
			if ( m_bDisplayP8Func ) {
				addSeparator();
				m_publishToWSRR = add(new JMenuItem(VWResource.PublishToWSRR_withHK));
				m_publishToWSRR.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PublishToWSRRMenuNMonic));
				VWAccessibilityHelper.setAccessibility( m_publishToWSRR, this, VWResource.PublishToWSRR_withHK, VWResource.PublishToWSRR_withHK );
				m_publishToWSRR.setActionCommand(VWConfigActionCommand.ACMD_PUBLISH_WSRR);
				m_publishToWSRR.addActionListener(listener);
				m_publishToUDDI = add(new JMenuItem(VWResource.PublishToUDDI_withHK));
				m_publishToUDDI.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PublishToUDDIMenuNMonic));
				VWAccessibilityHelper.setAccessibility( m_publishToUDDI, this, VWResource.PublishToUDDI_withHK, VWResource.PublishToUDDI_withHK );
				m_publishToUDDI.setActionCommand(VWConfigActionCommand.ACMD_PUBLISH_UDDI);
				m_publishToUDDI.addActionListener(listener);
			}
			addSeparator();
			m_createXliffFile = add(new JMenuItem(VWResource.CreateXliffFile_withHK));
			m_createXliffFile.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.CreateXliffFileMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_createXliffFile, this, VWResource.CreateXliffFile_withHK, VWResource.CreateXliffFile_withHK );
			m_createXliffFile.setActionCommand(VWConfigActionCommand.ACMD_CREATE_XLIFF_FILE);
			m_createXliffFile.addActionListener(listener);
			m_verifyXliffFile = add(new JMenuItem(VWResource.VerifyXliffFile_withHK));
			m_verifyXliffFile.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.VerifyXliffFileMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_verifyXliffFile, this, VWResource.VerifyXliffFile_withHK, VWResource.VerifyXliffFile_withHK );
			m_verifyXliffFile.setActionCommand(VWConfigActionCommand.ACMD_VERIFY_XLIFF_FILE);
			m_verifyXliffFile.addActionListener(listener);
			addSeparator();
			m_prop = add(new JMenuItem(VWResource.Properties_withHK));
			m_prop.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PropertiesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_prop, this, VWResource.Properties_withHK, VWResource.Properties_withHK );
			m_prop.setActionCommand(VWConfigActionCommand.ACMD_REGION_PROPERTIES);
			m_prop.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// Logon node: a connect item and help only. None of the set…Menus methods apply to this
		// layout.
		case CONTEXT_MENU_LOGON:
			m_logon = add(new JMenuItem(VWResource.Connect_withHK));
			m_logon.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ConnectMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_logon, this, VWResource.Connect_withHK, VWResource.Connect_withHK );
			m_logon.setActionCommand(VWConfigActionCommand.ACMD_LOGON);
			m_logon.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// Component queue folder. Here the listener is attached before the action command is set.
		// The order does not matter, because a button reads its action command when it fires, not
		// when a listener is added.
		case CONTEXT_MENU_COMP_QUEUEFOLDER:
			m_new = add(new JMenuItem(VWResource.NewMenuItem_withHK));
			m_new.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.NewMenuItemMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_new, this, VWResource.NewMenuItem_withHK, VWResource.NewMenuItem_withHK );
			m_new.addActionListener(listener);
			m_new.setActionCommand(VWConfigActionCommand.ACMD_NEW_COMPONENT);
			m_register = add(new JMenuItem(VWResource.ComponentRegistration_withHK));
			m_register.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ComponentRegistrationMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_register, this, VWResource.ComponentRegistration_withHK, VWResource.ComponentRegistration_withHK );
			m_register.addActionListener(listener);
			m_register.setActionCommand(VWConfigActionCommand.ACMD_COMPONENT_REGISTRATION);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// Work queue folder. All folder cases store their New item in the same m_new field, and
		// only the action command tells the listener what kind of object to create.
		case CONTEXT_MENU_WORK_QUEUEFOLDER:
			m_new = add(new JMenuItem(VWResource.NewMenuItem_withHK));
			m_new.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.NewMenuItemMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_new, this, VWResource.NewMenuItem_withHK, VWResource.NewMenuItem_withHK );
			m_new.addActionListener(listener);
			m_new.setActionCommand(VWConfigActionCommand.ACMD_NEW_QUEUE);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// The user queue folder offers only help, with no New item.
		case CONTEXT_MENU_USER_QUEUEFOLDER:
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// The roster, event log and application space folders repeat the work queue layout,
		// differing only in the New command.
		case CONTEXT_MENU_ROSTERFOLDER:
			m_new = add(new JMenuItem(VWResource.NewMenuItem_withHK));
			m_new.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.NewMenuItemMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_new, this, VWResource.NewMenuItem_withHK, VWResource.NewMenuItem_withHK );
			m_new.setActionCommand(VWConfigActionCommand.ACMD_NEW_ROSTER);
			m_new.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		case CONTEXT_MENU_EVENTLOGFOLDER:
			m_new = add(new JMenuItem(VWResource.NewMenuItem_withHK));
			m_new.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.NewMenuItemMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_new, this, VWResource.NewMenuItem_withHK, VWResource.NewMenuItem_withHK );
			m_new.setActionCommand(VWConfigActionCommand.ACMD_NEW_EVENTLOG);
			m_new.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		case CONTEXT_MENU_APPSPACE_FOLDER:
			m_new = add(new JMenuItem(VWResource.NewMenuItem_withHK));
			m_new.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.NewMenuItemMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_new, this, VWResource.NewMenuItem_withHK, VWResource.NewMenuItem_withHK );
			m_new.setActionCommand(VWConfigActionCommand.ACMD_NEW_APPSPACE);
			m_new.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// The leaf object cases below all store their properties item in m_prop. They differ only
		// in the command, which tells the listener which object's properties to open.
		case CONTEXT_MENU_COMPONENT:
			m_prop = add(new JMenuItem(VWResource.Properties_withHK));
			m_prop.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PropertiesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_prop, this, VWResource.Properties_withHK, VWResource.Properties_withHK );
			m_prop.setActionCommand(VWConfigActionCommand.ACMD_COMPONENT_PROPERTIES);
			m_prop.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		case CONTEXT_MENU_QUEUE:
			m_prop = add(new JMenuItem(VWResource.Properties_withHK));
			m_prop.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PropertiesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_prop, this, VWResource.Properties_withHK, VWResource.Properties_withHK );
			m_prop.setActionCommand(VWConfigActionCommand.ACMD_QUEUE_PROPERTIES);
			m_prop.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		case CONTEXT_MENU_ROSTER:
			m_prop = add(new JMenuItem(VWResource.Properties_withHK));
			m_prop.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PropertiesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_prop, this, VWResource.Properties_withHK, VWResource.Properties_withHK );
			m_prop.setActionCommand(VWConfigActionCommand.ACMD_ROSTER_PROPERTIES);
			m_prop.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		case CONTEXT_MENU_EVENTLOG:
			m_prop = add(new JMenuItem(VWResource.Properties_withHK));
			m_prop.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PropertiesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_prop, this, VWResource.Properties_withHK, VWResource.Properties_withHK );
			m_prop.setActionCommand(VWConfigActionCommand.ACMD_EVENTLOG_PROPERTIES);
			m_prop.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		case CONTEXT_MENU_APPSPACE:
			m_prop = add(new JMenuItem(VWResource.Properties_withHK));
			m_prop.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PropertiesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_prop, this, VWResource.Properties_withHK, VWResource.Properties_withHK );
			m_prop.setActionCommand(VWConfigActionCommand.ACMD_APPSPACE_PROPERTIES);
			m_prop.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// The generic folder, help and action cases all build the same single help item.
		case CONTEXT_MENU_FOLDER:
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		case CONTEXT_MENU_HELP:
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );			
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		case CONTEXT_MENU_ACTION:
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// The view menu uses check items so setViewMenus can show whether each pane is visible. On
		// a click, Swing flips the item's check state before the listener receives the action
		// event.
		case CONTEXT_MENU_VIEW:
			m_scopePaneItem = add(new JCheckBoxMenuItem(VWResource.ScopePane_withHK));
			m_scopePaneItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ScopePaneMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_scopePaneItem, this, VWResource.ScopePane_withHK, VWResource.ScopePane_withHK );
			m_scopePaneItem.setActionCommand(VWConfigActionCommand.ACMD_SCOPE_PANE);
			m_scopePaneItem.addActionListener(listener);
			// This item tracks the pending-changes pane; the second argument of setViewMenus
			// drives its check state.
			m_statusPaneItem = add(new JCheckBoxMenuItem(VWResource.PendingChanges_withHK));
			m_statusPaneItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.PendingChangesMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_statusPaneItem, this, VWResource.PendingChanges_withHK, VWResource.PendingChanges_withHK );
			m_statusPaneItem.setActionCommand(VWConfigActionCommand.ACMD_PENDING_CHANGES);
			m_statusPaneItem.addActionListener(listener);
			break;
		// Queue security: items for query, process, and both together. The roster security case
		// below swaps process for create, so m_securityP and m_securityC are never both filled.
		case CONTEXT_MENU_QUEUE_SECURITY:
			m_securityQ = add(new JMenuItem(VWResource.Query_witHK));
			m_securityQ.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.QueryMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_securityQ, this, VWResource.Query_witHK, VWResource.Query_witHK );
			m_securityQ.setActionCommand(VWConfigActionCommand.ACMD_SECURITY_Q);
			m_securityQ.addActionListener(listener);
			m_securityP = add(new JMenuItem(VWResource.Process_withHK));
			m_securityP.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ProcessMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_securityP, this, VWResource.Process_withHK, VWResource.Process_withHK );
			m_securityP.setActionCommand(VWConfigActionCommand.ACMD_SECURITY_P);
			m_securityP.addActionListener(listener);
			m_securityQP = add(new JMenuItem(VWResource.QueryandProcess_withHK));
			m_securityQP.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.QueryandProcessMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_securityQP, this, VWResource.QueryandProcess_withHK, VWResource.QueryandProcess_withHK );
			m_securityQP.setActionCommand(VWConfigActionCommand.ACMD_SECURITY_QP);
			m_securityQP.addActionListener(listener);
			break;
		case CONTEXT_MENU_ROSTER_SECURITY:
			m_securityQ = add(new JMenuItem(VWResource.Query_witHK));
			m_securityQ.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.QueryMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_securityQ, this, VWResource.Query_witHK, VWResource.Query_witHK );
			m_securityQ.setActionCommand(VWConfigActionCommand.ACMD_SECURITY_Q);
			m_securityQ.addActionListener(listener);
			m_securityC = add(new JMenuItem(VWResource.Create_withHk));
			m_securityC.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.CreateMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_securityC, this, VWResource.Create_withHk, VWResource.Create_withHk );
			m_securityC.setActionCommand(VWConfigActionCommand.ACMD_SECURITY_C);
			m_securityC.addActionListener(listener);
			m_securityQC = add(new JMenuItem(VWResource.QueryandCreate_withHK));
			m_securityQC.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.QueryandCreateMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_securityQC, this, VWResource.QueryandCreate_withHK, VWResource.QueryandCreate_withHK );
			m_securityQC.setActionCommand(VWConfigActionCommand.ACMD_SECURITY_QC);
			m_securityQC.addActionListener(listener);
			break;
		// Export wizard: one item plus help.
		case CONTEXT_MENU_EXPORT_WIZARD:
			m_exportWizard = add(new JMenuItem(VWResource.ExportWizard_withHK));
			m_exportWizard.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ExportWizardMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_exportWizard, this, VWResource.ExportWizard_withHK, VWResource.ExportWizard_withHK );
			m_exportWizard.setActionCommand(VWConfigActionCommand.ACMD_EXPORT_WIZARD);
			m_exportWizard.addActionListener(listener);
			addSeparator();
			m_help = add(new JMenuItem(VWResource.Help_withHK));
			m_help.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
			VWAccessibilityHelper.setAccessibility( m_help, this, VWResource.Help_withHK, VWResource.Help_withHK );
			m_help.setActionCommand(VWConfigActionCommand.ACMD_HELP);
			m_help.addActionListener(listener);
			break;
		// Import wizard builds nothing. The popup has no items and every item field stays null.
		case CONTEXT_MENU_IMPORT_WIZARD:
			break;
		}
	}

	/**
	 * Enables commit and discard exactly when the root node reports unsaved changes, and disables
	 * them otherwise. Only the root, system and both region types fill m_commit and m_discard; on
	 * any other layout this throws a NullPointerException. The node must be non-null because
	 * isDirty is called on it directly.
	 */
	public void setRootMenus(VWConfigRootNode node) {
		if (node.isDirty()) {
			m_commit.setEnabled(true);
			m_discard.setEnabled(true);
		} else {
			m_commit.setEnabled(false);
			m_discard.setEnabled(false);
		}
	}

	/**
	 * Applies the same dirty test as setRootMenus to the pending-changes pair, then a count test
	 * to the rest. Only the system type fills all five fields this reads.
	 */
	public void setSystemMenus(VWConfigVWServiceNode node) {
		if (node.isDirty()) {
			m_commit.setEnabled(true);
			m_discard.setEnabled(true);
		} else {
			m_commit.setEnabled(false);
			m_discard.setEnabled(false);
		}

		// The three system items need at least one active region. With m_numRegionActive at 0 they
		// are greyed out; at 1 or more they are usable. A negative count also disables them, since
		// the test is strictly greater than zero.
		if (node.m_numRegionActive > 0) {
			m_removeDB.setEnabled(true);
			m_emptyAllIR.setEnabled(true);
			m_sysProp.setEnabled(true);
		} else {
			m_removeDB.setEnabled(false);
			m_emptyAllIR.setEnabled(false);
			m_sysProp.setEnabled(false);
		}
	}

	/**
	 * Sets item states for a region node in one of two ways. For an uninitialized region, every
	 * action that needs region content is disabled. For an initialized region, only the commit and
	 * discard pair is updated from the dirty flag. The other items keep whatever enabled state
	 * they already have, which for a freshly built menu is Swing's default of enabled. Needs a
	 * menu of either region type.
	 */
	public void setRegionMenus(VWConfigRegionNode node) {
		if (!node.isRegionInitialized()) {
			m_commit.setEnabled(false);
			m_discard.setEnabled(false);

			m_export.setEnabled(false);
			m_import.setEnabled(false);
			// m_exportCW is only touched when it has been assigned and the session reports the
			// workplace web application. The null test comes first, so the session is not queried
			// when there is no such item.
			if (m_exportCW != null && m_sessionInfo.isWorkPlaceWebApp()) {
				m_exportCW.setEnabled(false);				
			}
			// The publish items exist only when the flag was true at construction. The null test
			// also guards against a menu built before the flag could be read.
			if ( (m_publishToUDDI != null) && m_bDisplayP8Func ) {
				m_publishToUDDI.setEnabled(false);
			}
			if ( (m_publishToWSRR != null) && m_bDisplayP8Func ) {
				m_publishToWSRR.setEnabled(false);
			}
			m_createXliffFile.setEnabled(false);
			m_verifyXliffFile.setEnabled(false);
			m_prop.setEnabled(false);
		} else {
			// Example: an initialized, dirty region gets commit and discard enabled. After a
			// commit leaves it clean, calling this again disables both.
			if (node.isDirty()) {
				m_commit.setEnabled(true);
				m_discard.setEnabled(true);
			} else {
				m_commit.setEnabled(false);
				m_discard.setEnabled(false);
			}
		}
	}

	/**
	 * Copies the two pane flags into the check items; for example, (true, false) checks the scope
	 * pane item and clears the pending-changes one. Only a view-type menu fills these fields.
	 * Setting the selection in code does not fire an action event, so the listener is not called.
	 */
	public void setViewMenus(boolean bViewScope, boolean bViewChange) {
		if (bViewScope) {
			m_scopePaneItem.setSelected(true);
		} else {
			m_scopePaneItem.setSelected(false);
		}
		if (bViewChange) {
			m_statusPaneItem.setSelected(true);
		} else {
			m_statusPaneItem.setSelected(false);
		}
	}

	/**
	 * Tears the menu down. For each filled item it detaches the stored listener, removes the
	 * item's own child components and clears the field. It then drops the session and listener and
	 * empties the popup. The null test on each field lets it run on any layout, including the
	 * empty ones. A second call finds every field null and only clears the popup again. After it,
	 * every set…Menus method would throw, because the fields they read are null.
	 */
	public void releaseResources() {
		if (m_clearIR != null) {
			m_clearIR.removeActionListener(m_listener);
			// A JMenuItem is itself a Container, so removeAll here clears the item's children.
			// Removing the item from the popup happens once, at the end.
			m_clearIR.removeAll();
			m_clearIR = null;
		}
		if (m_commit != null) {
			m_commit.removeActionListener(m_listener);
			m_commit.removeAll();
			m_commit = null;
		}
		if (m_createXliffFile != null) {
			m_createXliffFile.removeActionListener(m_listener);
			m_createXliffFile.removeAll();
			m_createXliffFile = null;
		}
		if (m_verifyXliffFile != null) {
			m_verifyXliffFile.removeActionListener(m_listener);
			m_verifyXliffFile.removeAll();
			m_verifyXliffFile = null;
		}
		if (m_discard != null) {
			m_discard.removeActionListener(m_listener);
			m_discard.removeAll();
			m_discard = null;
		}
		if (m_emptyAllIR != null) {
			m_emptyAllIR.removeActionListener(m_listener);
			m_emptyAllIR.removeAll();
			m_emptyAllIR = null;
		}
		if (m_export != null) {
			m_export.removeActionListener(m_listener);
			m_export.removeAll();
			m_export = null;
		}
		// The constructor fills neither m_exportCW nor m_logOpt. They are released here only if a
		// caller assigned them through their public fields.
		if (m_exportCW != null) {
			m_exportCW.removeActionListener(m_listener);
			m_exportCW.removeAll();
			m_exportCW = null;
		}
		if (m_exportWizard != null) {
			m_exportWizard.removeActionListener(m_listener);
			m_exportWizard.removeAll();
			m_exportWizard = null;
		}
		if (m_help != null) {
			m_help.removeActionListener(m_listener);
			m_help.removeAll();
			m_help = null;
		}
		if (m_import != null) {
			m_import.removeActionListener(m_listener);
			m_import.removeAll();
			m_import = null;
		}
		if (m_initIR != null) {
			m_initIR.removeActionListener(m_listener);
			m_initIR.removeAll();
			m_initIR = null;
		}
		if (m_publishToUDDI != null) {
			m_publishToUDDI.removeActionListener(m_listener);
			m_publishToUDDI.removeAll();
			m_publishToUDDI = null;
		}
		if (m_publishToWSRR != null) {
			m_publishToWSRR.removeActionListener(m_listener);
			m_publishToWSRR.removeAll();
			m_publishToWSRR = null;
		}
		if (m_logoff != null) {
			m_logoff.removeActionListener(m_listener);
			m_logoff.removeAll();
			m_logoff = null;
		}
		if (m_logon != null) {
			m_logon.removeActionListener(m_listener);
			m_logon.removeAll();
			m_logon = null;
		}
		if (m_logOpt != null) {
			m_logOpt.removeActionListener(m_listener);
			m_logOpt.removeAll();
			m_logOpt = null;
		}
		if (m_new != null) {
			m_new.removeActionListener(m_listener);
			m_new.removeAll();
			m_new = null;
		}
		if (m_prop != null) {
			m_prop.removeActionListener(m_listener);
			m_prop.removeAll();
			m_prop = null;
		}
		if (m_register != null) {
			m_register.removeActionListener(m_listener);
			m_register.removeAll();
			m_register = null;
		}
		if (m_removeDB != null) {
			m_removeDB.removeActionListener(m_listener);
			m_removeDB.removeAll();
			m_removeDB = null;
		}
		if (m_sysProp != null) {
			m_sysProp.removeActionListener(m_listener);
			m_sysProp.removeAll();
			m_sysProp = null;
		}
		if (m_securityQ != null) {
			m_securityQ.removeActionListener(m_listener);
			m_securityQ.removeAll();
			m_securityQ = null;
		}
		if (m_securityP != null) {
			m_securityP.removeActionListener(m_listener);
			m_securityP.removeAll();
			m_securityP = null;
		}
		if (m_securityC != null) {
			m_securityC.removeActionListener(m_listener);
			m_securityC.removeAll();
			m_securityC = null;
		}
		if (m_securityQP != null) {
			m_securityQP.removeActionListener(m_listener);
			m_securityQP.removeAll();
			m_securityQP = null;
		}
		if (m_securityQC != null) {
			m_securityQC.removeActionListener(m_listener);
			m_securityQC.removeAll();
			m_securityQC = null;
		}
		if (m_scopePaneItem != null) {
			m_scopePaneItem.removeActionListener(m_listener);
			m_scopePaneItem.removeAll();
			m_scopePaneItem = null;
		}
		if (m_statusPaneItem != null) {
			m_statusPaneItem.removeActionListener(m_listener);
			m_statusPaneItem.removeAll();
			m_statusPaneItem = null;
		}
		
		// Cleared only after all the removeActionListener calls above, which each need the stored
		// listener.
		m_sessionInfo  = null;
		m_listener = null;
		// Removes every item and separator from the popup itself, so any reference that outlives
		// this call shows an empty menu.
		removeAll();
	}
}

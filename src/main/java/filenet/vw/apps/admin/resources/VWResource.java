/*
 * Holds the administrator program's localizable menu labels, their mnemonic letters and its main
 * window size as public static final String constants. Each constant builds a VWString from a
 * lookup key and an English default, then calls toString() once when the class is first
 * initialized, so the value stays fixed from then on. In every field here, the key is
 * "vw.apps.admin.resources.VWResource." followed by the field name without its "s_" prefix.
 * Strings declared in the result-pane class it extends are reachable through this class as
 * inherited static fields.
 */
package filenet.vw.apps.admin.resources;

import filenet.vw.base.VWString;

/**
 * Localizable resource strings of the administrator program (menus, their mnemonics); the strings
 * it shares with the result pane come from the class it extends.
 */
public class VWResource extends filenet.vw.toolkit.admin.result.resources.VWResource
{
    /**
     * Unlike the other constants, this one is not a label but a size: two whole numbers joined by
     * a comma with no space. The configuration console's class uses "800,600" under a key of its
     * own, so editing either default leaves the other unchanged.
     */
    public final static String s_mainWindowDim = new VWString("vw.apps.admin.resources.VWResource.mainWindowDim", "900,650").toString();
    /**
     * Each "MenuMnemonic" constant is a single character that matches the first letter of the
     * "_withHK" label named like it. Here "A" matches "About...". A translated label needs a
     * mnemonic that occurs in its new text.
     */
    public final static String s_aboutMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.aboutMenuMnemonic", "A").toString();
    public final static String s_about_withHK = new VWString("vw.apps.admin.resources.VWResource.about_withHK", "About...").toString();
    /**
     * Letters repeat across the class: "A" serves both Assign/Reassign and About, so this file
     * alone does not show whether the two meet in one menu.
     */
    public final static String s_assignReassignWorkMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.assignReassignWorkMenuMnemonic", "A").toString();
    public final static String s_assignReassignWork_withHK = new VWString("vw.apps.admin.resources.VWResource.assignReassignWork_withHK", "Assign/Reassign...").toString();
    /**
     * Complete has no mnemonic constant here. The same holds for Delete, Discard All Changes,
     * Lock, Next Set, Tasks, Terminate, Unlock All and Unlock, even though their names end in
     * "_withHK".
     */
    public final static String s_completeWork_withHK = new VWString("vw.apps.admin.resources.VWResource.completeWork_withHK", "Complete").toString();
    /**
     * Its mnemonic is the next field, contentsMenuMnemonic, whose name drops "AndIndex". "C" is
     * the first letter of "Contents and Index".
     */
    public final static String s_contentsAndIndex_withHK = new VWString("vw.apps.admin.resources.VWResource.contentsAndIndex_withHK", "Contents and Index").toString();
    public final static String s_contentsMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.contentsMenuMnemonic", "C").toString();
    public final static String s_deleteWork_withHK = new VWString("vw.apps.admin.resources.VWResource.deleteWork_withHK", "Delete").toString();
    public final static String s_discardAllChanges_withHK = new VWString("vw.apps.admin.resources.VWResource.discardAllChanges_withHK", "Discard All Changes").toString();
    /**
     * This "D" belongs to Discard Changes only. Discard All Changes, two lines up, has no
     * mnemonic, while Save All Changes and Save Changes below each carry their own "S".
     */
    public final static String s_discardChangesMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.discardChangesMenuMnemonic", "D").toString();
    public final static String s_discardChanges_withHK = new VWString("vw.apps.admin.resources.VWResource.discardChanges_withHK", "Discard Changes").toString();
    public final static String s_editMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.editMenuMnemonic", "E").toString();
    public final static String s_editMenu_withHK = new VWString("vw.apps.admin.resources.VWResource.editMenu_withHK", "Edit").toString();
    /**
     * "E" is used three times in this class: Edit, Exit and Export.
     */
    public final static String s_exitMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.exitMenuMnemonic", "E").toString();
    public final static String s_exit_withHK = new VWString("vw.apps.admin.resources.VWResource.exit_withHK", "Exit").toString();
    public final static String s_exportMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.exportMenuMnemonic", "E").toString();
    /**
     * The trailing "..." belongs to the default text itself. It appears on some labels (Export,
     * Field Values, Print) and not on others (Find Now, Refresh), and a translation should keep it
     * as the default has it.
     */
    public final static String s_exportMenu_withHK = new VWString("vw.apps.admin.resources.VWResource.exportMenu_withHK", "Export...").toString();
    public final static String s_fieldValuesMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.fieldValuesMenuMnemonic", "F").toString();
    public final static String s_fieldValues_withHK = new VWString("vw.apps.admin.resources.VWResource.fieldValues_withHK", "Field Values...").toString();
    public final static String s_fileMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.fileMenuMnemonic", "F").toString();
    public final static String s_fileMenu_withHK = new VWString("vw.apps.admin.resources.VWResource.fileMenu_withHK", "File").toString();
    public final static String s_findNowMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.findNowMenuMnemonic", "F").toString();
    public final static String s_findNow_withHK = new VWString("vw.apps.admin.resources.VWResource.findNow_withHK", "Find Now").toString();
    public final static String s_helpMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.helpMenuMnemonic", "H").toString();
    public final static String s_helpMenu_withHK = new VWString("vw.apps.admin.resources.VWResource.helpMenu_withHK", "Help").toString();
    public final static String s_infoStackItemMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.infoStackItemMenuMnemonic", "I").toString();
    public final static String s_infoStackItem_withHK = new VWString("vw.apps.admin.resources.VWResource.infoStackItem_withHK", "Information Stack...").toString();
    /**
     * Lock, Unlock and Unlock All are plain labels with no paired mnemonic constant.
     */
    public final static String s_lock_withHK = new VWString("vw.apps.admin.resources.VWResource.lock_withHK", "Lock").toString();
    public final static String s_manageAttachmentsMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.manageAttachmentsMenuMnemonic", "M").toString();
    public final static String s_manageAttachments_withHK = new VWString("vw.apps.admin.resources.VWResource.manageAttachments_withHK", "Manage Attachments...").toString();
    /**
     * "M" is shared by Manage Attachments, Manage Trackers and Manage Workflow Groups. Each still
     * has its own key, so each can be translated apart.
     */
    public final static String s_manageTrackersMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.manageTrackersMenuMnemonic", "M").toString();
    public final static String s_manageTrackers_withHK = new VWString("vw.apps.admin.resources.VWResource.manageTrackers_withHK", "Manage Trackers...").toString();
    public final static String s_manageWFGroupsMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.manageWFGroupsMenuMnemonic", "M").toString();
    public final static String s_manageWFGroups_withHK = new VWString("vw.apps.admin.resources.VWResource.manageWFGroups_withHK", "Manage Workflow Groups...").toString();
    public final static String s_newSearchMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.newSearchMenuMnemonic", "N").toString();
    public final static String s_newSearch_withHK = new VWString("vw.apps.admin.resources.VWResource.newSearch_withHK", "New Search").toString();
    /**
     * Next Set has a label but no mnemonic field.
     */
    public final static String s_nextSet_withHK = new VWString("vw.apps.admin.resources.VWResource.nextSet_withHK", "Next Set").toString();
    public final static String s_openStepProcessorMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.openStepProcessorMenuMnemonic", "O").toString();
    public final static String s_openStepProcessor_withHK = new VWString("vw.apps.admin.resources.VWResource.openStepProcessor_withHK", "Open Step Processor").toString();
    public final static String s_openTrackerMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.openTrackerMenuMnemonic", "O").toString();
    public final static String s_openTracker_withHK = new VWString("vw.apps.admin.resources.VWResource.openTracker_withHK", "Open Tracker").toString();
    public final static String s_outOfOfficeMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.outOfOfficeMenuMnemonic", "O").toString();
    public final static String s_outOfOffice_withHK = new VWString("vw.apps.admin.resources.VWResource.outOfOffice_withHK", "Out of Office...").toString();
    public final static String s_pageSetupMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.pageSetupMenuMnemonic", "P").toString();
    public final static String s_pageSetup_withHK = new VWString("vw.apps.admin.resources.VWResource.pageSetup_withHK", "Page Setup...").toString();
    public final static String s_printMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.printMenuMnemonic", "P").toString();
    public final static String s_print_withHK = new VWString("vw.apps.admin.resources.VWResource.print_withHK", "Print...").toString();
    public final static String s_recoverUsersMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.recoverUsersMenuMnemonic", "R").toString();
    public final static String s_recoverUsers_withHK = new VWString("vw.apps.admin.resources.VWResource.recoverUsers_withHK", "Recover Users...").toString();
    public final static String s_refreshItemMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.refreshItemMenuMnemonic", "R").toString();
    public final static String s_refreshItem_withHK = new VWString("vw.apps.admin.resources.VWResource.refreshItem_withHK", "Refresh").toString();
    public final static String s_resultsPaneMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.resultsPaneMenuMnemonic", "R").toString();
    public final static String s_resultsPane_withHK = new VWString("vw.apps.admin.resources.VWResource.resultsPane_withHK", "Results Pane").toString();
    public final static String s_returnWorkMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.returnWorkMenuMnemonic", "R").toString();
    /**
     * The key says "returnWork" but the default text is "Return to Source". Searching for the
     * displayed words will not find this field by its name.
     */
    public final static String s_returnWork_withHK = new VWString("vw.apps.admin.resources.VWResource.returnWork_withHK", "Return to Source").toString();
    public final static String s_saveAllChangesMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.saveAllChangesMenuMnemonic", "S").toString();
    public final static String s_saveAllChanges_withHK = new VWString("vw.apps.admin.resources.VWResource.saveAllChanges_withHK", "Save All Changes").toString();
    public final static String s_saveChangesMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.saveChangesMenuMnemonic", "S").toString();
    public final static String s_saveChanges_withHK = new VWString("vw.apps.admin.resources.VWResource.saveChanges_withHK", "Save Changes").toString();
    /**
     * "S" is the first letter of Search Pane, Show/Hide Columns, Save All Changes and Save
     * Changes.
     */
    public final static String s_searchPaneMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.searchPaneMenuMnemonic", "S").toString();
    public final static String s_searchPane_withHK = new VWString("vw.apps.admin.resources.VWResource.searchPane_withHK", "Search Pane").toString();
    public final static String s_showHideColumnsMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.showHideColumnsMenuMnemonic", "S").toString();
    public final static String s_showHideColumns_withHK = new VWString("vw.apps.admin.resources.VWResource.showHideColumns_withHK", "Show/Hide Columns...").toString();
    /**
     * Tasks and Terminate have no mnemonic constants.
     */
    public final static String s_tasks_withHK = new VWString("vw.apps.admin.resources.VWResource.tasks_withHK", "Tasks").toString();
    public final static String s_terminateWork_withHK = new VWString("vw.apps.admin.resources.VWResource.terminateWork_withHK", "Terminate").toString();
    public final static String s_unlockAll_withHK = new VWString("vw.apps.admin.resources.VWResource.unlockAll_withHK", "Unlock All").toString();
    public final static String s_unlock_withHK = new VWString("vw.apps.admin.resources.VWResource.unlock_withHK", "Unlock").toString();
    /**
     * View with "V" is the last label and mnemonic pair. Adding a field after it follows the same
     * key pattern: the prefix plus the field name without "s_".
     */
    public final static String s_viewMenuMnemonic = new VWString("vw.apps.admin.resources.VWResource.viewMenuMnemonic", "V").toString();
    public final static String s_viewMenu_withHK = new VWString("vw.apps.admin.resources.VWResource.viewMenu_withHK", "View").toString();
}

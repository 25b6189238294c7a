/*
 * Holds the user-visible text for the admin result views: dialog messages and titles, menu labels
 * with their one-letter mnemonics, statistics labels, dialog sizes and accessibility names. Apart
 * from m_className, each String field is set during class initialization by building a VWString
 * from a dotted key and an English text and calling toString() on it. The few fields declared as
 * VWString keep their {n} placeholders for callers to fill in later. No methods are declared, so
 * callers read the public static fields directly, and no field refers to another, so the
 * declaration order does not change any value.
 */
package filenet.vw.toolkit.admin.result.resources;

import filenet.vw.base.VWString;

/**
 * Every String constant here is computed once, when the class is initialized, by calling
 * toString() on a VWString built from a key and a default text. The value is then fixed for the
 * life of the class, so anything that changes the result of toString() later has no effect on
 * these fields.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource {
    /**
     * This value is the dotted class name with a trailing period, so a member name can be appended
     * directly to it.
     */
    private final static String m_className = "filenet.vw.toolkit.admin.result.resources.VWResource.";
    
    /**
     * Translatable values
     */
    public final static String s_allSelectedWFs = new VWString("vw.toolkit.admin.result.resources.VWResource.allSelectedWFs","All selected workflows").toString(); 
    /**
     * The angle brackets are part of the displayed text. They keep this entry visually distinct
     * from real user names in the same list.
     */
    public final static String s_allUsers = new VWString("vw.toolkit.admin.result.resources.VWResource.allUsers","<All users>").toString(); 
    /**
     * "Append" and s_replace ("Replace") name the same two choices that the s_exportFileExists
     * question offers. If one of these labels is reworded, the question should be reworded to
     * match, or the prompt and its buttons will disagree.
     */
    public final static String s_append = new VWString("vw.toolkit.admin.result.resources.VWResource.append","Append").toString(); 
    /**
     * A single-word button label with no trailing punctuation. A caller that needs a colon or
     * ellipsis must add it, since none is built into the text.
     */
    public final static String s_apply = new VWString("vw.toolkit.admin.result.resources.VWResource.apply","Apply").toString(); 
    /**
     * The message ends with a newline, like the other lock and continue prompts. If a translation
     * drops it, the spacing differs between dialogs.
     */
    public final static String s_askEdit = new VWString("vw.toolkit.admin.result.resources.VWResource.askEdit","To edit fields, you must first lock all of the selected work item(s).\n\nDo you want to lock them now?\n").toString(); 
    /**
     * Built like s_askEdit: a statement, a blank line made by "\n\n", then a yes/no question, then
     * a closing "\n". Only the opening clause differs, so a change to one prompt's layout should
     * usually be made to both.
     */
    public final static String s_askManageWflGroups = new VWString("vw.toolkit.admin.result.resources.VWResource.askManageWflGroups","To manage workflow groups, you must first lock all of the selected work item(s).\n\nDo you want to lock them now?\n").toString(); 
    /**
     * The text is the menu label s_assignReassignWorkDotsMenu without its trailing "...". The menu
     * entry carries the dots and the dialog title does not, so the two keys must stay separate
     * even though the words match.
     */
    public final static String s_assignReassignDlgTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.assignReassignDlgTitle","Assign/Reassign Work").toString(); 
    /**
     * One of five type-name labels, with s_float, s_integer, s_string and s_map. Three of them
     * line up with the invalid-format messages s_invalidBooleanFormat, s_invalidFloatFormat and
     * s_invalidIntegerFormat, so renaming a type label without its message leaves the two wordings
     * out of step.
     */
    public final static String s_boolean = new VWString("vw.toolkit.admin.result.resources.VWResource.boolean","Boolean").toString(); 
    /**
     * The three dots are part of the stored text, like every field whose name contains "Dots". A
     * translation that drops them changes how the label reads.
     */
    public final static String s_browseDots = new VWString("vw.toolkit.admin.result.resources.VWResource.browseDots","Browse...").toString();
    public final static String s_cancel = new VWString("vw.toolkit.admin.result.resources.VWResource.cancel","Cancel").toString();
    /**
     * The text ends with a period followed by one space. If a caller appends a reason directly,
     * for example "Timeout", the result reads "...selected work item(s). Timeout" with no extra
     * separator needed.
     */
    public final static String s_cancelErr = new VWString("vw.toolkit.admin.result.resources.VWResource.cancelErr","Unable to cancel all of the selected work item(s). ").toString();
    /**
     * Covers every work item the current user has modified, while s_cancelWarning covers only the
     * selected items. Both end in "\n\nDo you want to continue?\n", so the two dialogs keep the
     * same spacing.
     */
    public final static String s_cancelAllWarning = new VWString("vw.toolkit.admin.result.resources.VWResource.cancelAllWarning","All of the work items that have been modified by the current user will be unlocked and the changes will be thrown away.\n\nDo you want to continue?\n").toString();
    /**
     * Matches the "Cancel Work" pattern used by s_completeTitle, s_deleteTitle, s_terminateTitle,
     * s_lockTitle and s_unlockTitle: a verb followed by "Work", with no trailing punctuation.
     */
    public final static String s_cancelTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.cancelTitle","Cancel Work").toString();
    public final static String s_cancelWarning = new VWString("vw.toolkit.admin.result.resources.VWResource.cancelWarning","The selected work item(s) will be unlocked and the changes will be thrown away.\n\nDo you want to continue?\n").toString();
    /**
     * This has the same default text as the next constant but a different key, so the delete and
     * terminate messages can be translated separately.
     */
    public final static String s_cannotLockAllBeforeDelete = new VWString("vw.toolkit.admin.result.resources.VWResource.cannotLockAllBeforeDelete","Unable to lock all of the work items related to the selected workflow(s).  Action aborted.").toString();
    public final static String s_cannotLockAllBeforeTerminate = new VWString("vw.toolkit.admin.result.resources.VWResource.cannotLockAllBeforeTerminate","Unable to lock all of the work items related to the selected workflow(s).  Action aborted.").toString();
    /**
     * This field is kept as a VWString rather than converted to String, because its text has a {0}
     * placeholder that a caller must fill in.
     */
    public final static VWString  s_cannotRecoverUser = new VWString("vw.toolkit.admin.result.resources.VWResource.cannotRecoverUser","This user cannot unlock the work of another user ({0}).");
    /**
     * Two placeholders, {0} and {1}. Both must be supplied when the message is formatted, and
     * their order in a translation decides where each value appears.
     */
    public final static VWString  s_recoverUserErrMsg = new VWString("vw.toolkit.admin.result.resources.VWResource.s_recoverUserErrMsg", "{0} ({1})");
    /**
     * A save-before-continuing question ending in "\n", like the lock prompts. The confirm-save
     * messages further down, such as s_confirmSaveMessageBeforeReturn, end at the question mark
     * instead, so their layout differs by one line.
     */
    public final static String s_cleanupConfirmMessage = new VWString("vw.toolkit.admin.result.resources.VWResource.cleanupConfirmMessage", "The changes you made to some of the work item(s) have not been saved.\n\nDo you want to save the changes before continuing?\n").toString();
    public final static String s_close = new VWString("vw.toolkit.admin.result.resources.VWResource.close","Close").toString();
    /**
     * A single ":" as its own key, so a translation can supply a different separator. Appending it
     * to "Queue" gives "Queue:".
     */
    public final static String s_colon = new VWString("vw.toolkit.admin.result.resources.VWResource.colon",":").toString();
    /**
     * The key spells "Delimeter" while the English text spells "Delimiter". The key must stay as
     * written, since the lookup matches on the key and not on the text.
     */
    public final static String s_columnDelimeter = new VWString("vw.toolkit.admin.result.resources.VWResource.columnDelimeter","Column Delimiter").toString();
    public final static String s_columns = new VWString("vw.toolkit.admin.result.resources.VWResource.columns","Columns").toString(); 
    public final static String s_columnSelection = new VWString("vw.toolkit.admin.result.resources.VWResource.columnSelection","Column Selection").toString();
    /**
     * Names the delimiter choice for display, not the delimiter character: the value is the five
     * letters "Comma", not ",". The same holds for s_semicolon, s_space and s_tab, so code that
     * writes the export file cannot use these strings as the separator itself.
     */
    public final static String s_comma = new VWString("vw.toolkit.admin.result.resources.VWResource.comma","Comma").toString();
    public final static String s_comments = new VWString("vw.toolkit.admin.result.resources.VWResource.comments","Comments").toString();
    /**
     * Has exactly the same text as s_confirmSaveMessageBeforeComplete under a different key.
     * Translators can therefore word them differently, and changing one default does not change
     * the other.
     */
    public final static String s_completeConfirmMessage = new VWString("vw.toolkit.admin.result.resources.VWResource.completeConfirmMessage","The changes you made to the selected work have not been saved.\n\nDo you want to save the changes before complete all work?").toString();
    /**
     * Ends with a period and a space, like s_cancelErr, so a detail appended directly follows
     * after a single space.
     */
    public final static String s_completeErr = new VWString("vw.toolkit.admin.result.resources.VWResource.completeErr","Unable to complete all of the selected work item(s). ").toString();
    /**
     * A single "\n" separates the two sentences, so the second starts on a new line without the
     * blank line used in the confirmation prompts.
     */
    public final static String s_completeReqMessage = new VWString("vw.toolkit.admin.result.resources.VWResource.completeReqMessage","The selected work requires different responses depending on each workflow and step, and therefore cannot be processed together.\nReselect work from the same workflow and step, and try again.").toString();
    public final static String s_completeTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.completeTitle","Complete Work").toString();
    /**
     * Follows the warning pattern of s_deleteWarning and s_terminateWarning: an effect sentence, a
     * blank line, then "Do you want to continue?" with a closing "\n".
     */
    public final static String s_completeWarning = new VWString("vw.toolkit.admin.result.resources.VWResource.completeWarning","The selected work item(s) will be moved to the next workflow step.\n\nDo you want to continue?\n").toString();
    /**
     * A yes/no question with a blank line between the fact and the question. "Yes" keeps the
     * chosen person and "No" means picking again, judging only by the wording.
     */
    public final static String s_confirmAssign = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmAssign", "The person you selected is also out of the office.\n\nDo you still want to assign to that person?").toString();
    /**
     * Two sentences on the first line, then a blank line and the continue question. Unlike
     * s_confirmOverride it asks about continuing past items it cannot handle, not about taking
     * over locks.
     */
    public final static String s_confirmContinueUnlock = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmContinueUnlock","Some of the work items are not locked by the current use. They cannot be unlocked.\n\nDo you want to continue?").toString();
    /**
     * The question speaks of "this work item", in the singular, while most other delete texts say
     * "work item(s)". The message is worded for a single item.
     */
    public final static String s_confirmDelete = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmDelete","This work item may already be at the Terminate instruction sheet.\n\nDo you want to permanently delete this work item?").toString();
    /**
     * Asks about overriding locks held by another user. s_override ("Override any locks?") is a
     * shorter form of the same choice with its own key.
     */
    public final static String s_confirmOverride = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmOverride","Some of the work items are already locked by a different user.\n\nDo you want to override the lock?").toString();
    /**
     * Shares the "will be permanently deleted" wording of s_deleteWarning but names Tracker items,
     * and it ends with the same "\n" after the question.
     */
    public final static String s_confirmRemoveTrackers = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmRemoveTrackers","The selected Tracker work item(s) will be permanently deleted.\n\nDo you want to continue?\n").toString();
    /**
     * One of four confirm-save messages, with the entries for Complete, Manage Trackers and
     * Return, that share the first sentence and differ only in the action named at the end. None
     * ends with "\n".
     */
    public final static String s_confirmSaveMessageBeforeAssignReassign = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmSaveMessageBeforeAssignReassign","The changes you made to the selected work have not been saved.\n\nDo you want to save the changes before assign/reassign all work?").toString();
    public final static String s_confirmSaveMessageBeforeComplete = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmSaveMessageBeforeComplete","The changes you made to the selected work have not been saved.\n\nDo you want to save the changes before complete all work?").toString();
    public final  static String s_confirmSaveMessageBeforeManageTrackers = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmSaveMessageBeforeManageTrackers","The changes you made to the selected work have not been saved.\n\nDo you want to save the changes before manage trackers?").toString();
    public final static String s_confirmSaveMessageBeforeReturn = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmSaveMessageBeforeReturn","The changes you made to the selected work have not been saved.\n\nDo you want to save the changes before return all work?").toString();
    /**
     * Ends in a colon, like s_enterComments, so it is used as a label in front of a text area and
     * not inside a sentence.
     */
    public final static String s_currentComments = new VWString("vw.toolkit.admin.result.resources.VWResource.currentComments","Current comments:").toString();
    /**
     * The length of this dash run is part of the text, so it can differ from the dashes in
     * s_nonApplicable.
     */
    public final static String s_dashString = new VWString("vw.toolkit.admin.result.resources.VWResource.dashString","-----").toString();
    /**
     * Title-case single-word label, used as a heading rather than a prompt.
     */
    public final static String s_date = new VWString("vw.toolkit.admin.result.resources.VWResource.date","Date").toString(); 
    /**
     * A full sentence used as an option label rather than a one-word caption.
     */
    public final static String s_delegate = new VWString("vw.toolkit.admin.result.resources.VWResource.delegate","Have the currently assigned participant approve the work").toString();
    /**
     * Ends with ". " so an appended reason follows directly, as with the other "Unable to ..."
     * messages that carry a trailing space.
     */
    public final static String s_deleteErr = new VWString("vw.toolkit.admin.result.resources.VWResource.deleteErr","Unable to delete all of the selected work item(s). ").toString();
    public final static String s_deleteTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.deleteTitle","Delete Work").toString();
    public final static String s_deleteWarning = new VWString("vw.toolkit.admin.result.resources.VWResource.deleteWarning","The selected work item(s) will permanently be deleted.\n\nDo you want to continue?\n").toString();
    /**
     * "Details..." carries the dots while s_detailsTitle ("Details") does not, matching the split
     * between a label that opens something and the title of what it opens.
     */
    public final static String s_detailsDots = new VWString("vw.toolkit.admin.result.resources.VWResource.detailsDots","Details...").toString();
    public final static String s_detailsTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.detailsTitle","Details").toString();
    /**
     * Starts with "Indicates", like s_editMode, s_exceptionIndicatorToolTip, s_lockToolTip,
     * s_modifiedToolTip, s_readonlyMode and s_trackerToolTip. These short phrases describe a
     * status column in general, while the s_workItem... texts at the end describe one specific
     * state.
     */
    public final static String s_dueStatusToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.dueStatusToolTip","Indicates deadline status").toString();
    /**
     * The title reads "Edit Fields" while the menu text s_editFieldsDotsMenu reads "Edit Field
     * Values...". They are separate keys, so matching them is up to the translator.
     */
    public final static String s_editFieldsTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.editFieldsTitle","Edit Fields").toString();
    public final static String s_editMode = new VWString("vw.toolkit.admin.result.resources.VWResource.editMode","Indicates edit mode").toString();
    /**
     * This key has an empty default text. Code should not depend on its value being any particular
     * string.
     */
    public final static String s_emptyString = new VWString("vw.toolkit.admin.result.resources.VWResource.emptyString","").toString();
    /**
     * A prompt label ending in a colon, paired in style with s_currentComments.
     */
    public final static String s_enterComments = new VWString("vw.toolkit.admin.result.resources.VWResource.enterComments","Enter comments:").toString();
    public final static String s_error = new VWString("vw.toolkit.admin.result.resources.VWResource.error","Error").toString(); 
    /**
     * A two-word heading, distinct from the single word in s_error. The two keys can be translated
     * separately, for example to keep a title short.
     */
    public final static String s_errorMessage = new VWString("vw.toolkit.admin.result.resources.VWResource.errorMessage","Error Message").toString();
    public final static String s_exceptionIndicatorToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.exceptionIndicatorToolTip","Indicates exception").toString();
    /**
     * The first of three export checks. The message chosen depends on what is missing: no
     * delimiter alone gives this text, no file name alone gives s_exportNeedsFileName, and both
     * missing gives s_exportNeedsFileNameAndDelimeter.
     */
    public final static String s_exportNeedsDelimeter = new VWString("vw.toolkit.admin.result.resources.VWResource.exportNeedsDelimeter","You need to specify a delimiter.").toString();
    public final static String s_exportNeedsFileName = new VWString("vw.toolkit.admin.result.resources.VWResource.exportNeedsFileName","You need to specify an exported file name.").toString();
    public final static String s_exportNeedsFileNameAndDelimeter = new VWString("vw.toolkit.admin.result.resources.VWResource.exportNeedsFileNameAndDelimeter","You need to specify an exported file name and a delimiter.").toString();
    /**
     * Kept as a VWString because of the single {0}. Once {0} is replaced by a path such as
     * out.txt, the message reads "The file out.txt already exists. Do you want to append the
     * results to it or replace it?"
     */
    public final static VWString s_exportFileExists = new VWString("vw.toolkit.admin.result.resources.VWResource.exportFileExists","The file {0} already exists. Do you want to append the results to it or replace it?");
    /**
     * The text is the menu label s_exportFileDotsMenu without its trailing "...".
     */
    public final static String s_exportTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.exportTitle","Export to a File").toString();
    /**
     * Kept as a VWString for {0} and {1}. The \n puts the second value on its own line.
     */
    public final static VWString  s_failedToAccessQueue = new VWString("vw.toolkit.admin.result.resources.VWResource.failedToAccessQueue","Failed to access queue {0}\n{1}");
    /**
     * Three placeholders, {0} through {2}. A translation must keep all three or one value will be
     * dropped from the message.
     */
    public final static VWString  s_failedToRetrieveWorkInQueue = new VWString("vw.toolkit.admin.result.resources.VWResource.failedToRetrieveWorkInQueue","Failed to retrieve work {0} in queue {1}\n{2}");
    /**
     * Lowercase "false", like s_true, unlike the capitalized s_yes and s_no. These read as literal
     * boolean values rather than button captions.
     */
    public final static String s_false = new VWString("vw.toolkit.admin.result.resources.VWResource.false","false").toString(); 
    /**
     * Paired with s_fileSecurityErrTitle: this text goes in the body and the title names the
     * failure. s_fileWriteErrMsg and s_fileWriteErrTitle form the matching pair for a failed
     * write.
     */
    public final static String s_fileSecurityErrMsg = new VWString("vw.toolkit.admin.result.resources.VWResource.fileSecurityErrMsg","Application does not have security rights to access file.").toString();
    public final static String s_fileSecurityErrTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.fileSecurityErrTitle","Error Accessing File").toString();
    public final static String s_fileWriteErrMsg = new VWString("vw.toolkit.admin.result.resources.VWResource.fileWriteErrMsg","Application failed writing to file.").toString();
    public final static String s_fileWriteErrTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.fileWriteErrTitle","Error Writing File").toString();
    public final static String s_float = new VWString("vw.toolkit.admin.result.resources.VWResource.float","Float").toString(); 
    /**
     * A label ending in a colon, paired with s_toColon ("To:").
     */
    public final static String s_fromColon = new VWString("vw.toolkit.admin.result.resources.VWResource.fromColon","From:").toString();
    /**
     * The index name F_WobNum appears unchanged inside the text, and s_F_WobNumError names it the
     * same way.
     */
    public final static String s_F_WobNumIndex = new VWString("vw.toolkit.admin.result.resources.VWResource.F_WobNumIndex","Index: F_WobNum").toString(); 
    /**
     * The \n splits the message over two lines in the dialog.
     */
    public final static String s_F_WobNumError = new VWString("vw.toolkit.admin.result.resources.VWResource.F_WobNumError","For F_WobNum index, the min and max value cannot be\nempty and they have to be the same.").toString(); 
    public final static String s_help = new VWString("vw.toolkit.admin.result.resources.VWResource.help","Help").toString();
    /**
     * A sentence-form option label for the out-of-office setting. The key spells "OutOfOfice" and
     * must stay as written.
     */
    public final static String s_iAmOutOfOfice = new VWString("vw.toolkit.admin.result.resources.VWResource.iAmOutOfOfice","I am currently out of the office").toString();
    public final static String s_informationStackTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.informationStackTitle","Information Stack").toString();
    public final static String s_integer = new VWString("vw.toolkit.admin.result.resources.VWResource.integer","Integer").toString();
    /**
     * One of five "Invalid ... format" messages, with date/time, float, integer and XML. None ends
     * in a period, so they read as short status text.
     */
    public final static String s_invalidBooleanFormat = new VWString("vw.toolkit.admin.result.resources.VWResource.invalidBooleanFormat","Invalid boolean format").toString(); 
    public final static String s_invalidDateTimeFormat = new VWString("vw.toolkit.admin.result.resources.VWResource.invalidDateTimeFormat","Invalid date/time format").toString(); 
    public final static String s_invalidFloatFormat = new VWString("vw.toolkit.admin.result.resources.VWResource.invalidFloatFormat","Invalid float format").toString();
    public final static String s_invalidIntegerFormat = new VWString("vw.toolkit.admin.result.resources.VWResource.invalidIntegerFormat","Invalid integer format").toString(); 
    public final static String s_invalidXMLFormat = new VWString("vw.toolkit.admin.result.resources.VWResource.invalidXMLFormat","Invalid XML format").toString(); 
    /**
     * Kept as a VWString so {0} can be filled in. For example, a value of "Name" displays as
     * "Name:".
     */
    public final static VWString s_label = new VWString("vw.toolkit.admin.result.resources.VWResource.label","{0}:");
    public final static String s_lockToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.lockToolTip","Indicates lock status").toString();
    /**
     * A title-case heading without a colon, like s_lockTime. These suit table column headers more
     * than form labels.
     */
    public final static String s_lockedBy = new VWString("vw.toolkit.admin.result.resources.VWResource.lockedBy","Locked By").toString();
    public final static String s_lockTime = new VWString("vw.toolkit.admin.result.resources.VWResource.lockTime","Lock Time").toString(); 
    /**
     * Declared "static final" rather than "final static". The modifier order has no effect in
     * Java.
     */
    public static final String s_launchStepProcessorDialogTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.launchStepProcessorDialogTitle","Launch Step Processor").toString(); 
    /**
     * Ends with ". " so an appended reason follows directly.
     */
    public final static String s_lockErr = new VWString("vw.toolkit.admin.result.resources.VWResource.lockErr","Unable to lock all of the selected work item(s). ").toString();
    /**
     * Same text as s_lockWorkDialogTitle under a different key. Either can be reworded without
     * touching the other.
     */
    public final static String s_lockTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.lockTitle","Lock Work").toString();
    public final static String s_lockWorkDialogTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.lockWorkDialogTitle","Lock Work").toString();
    /**
     * Ends with ": " so a name appended directly, for example "admin", gives "Current VWSession
     * user name: admin".
     */
    public final static String s_logonUserName = new VWString("vw.toolkit.admin.result.resources.VWResource.logonUserName","Current VWSession user name: ").toString();
    /**
     * Ends with ". ", like the other appendable "Unable to ..." errors.
     */
    public final static String s_manageWflGroupsErr = new VWString("vw.toolkit.admin.result.resources.VWResource.manageWflGroupsErr","Unable to add/remove participants for all of the selected work item(s). ").toString();
    /**
     * The key ends in manageWflGroups, not manageWflGroupsTitle. Renaming either the field or the
     * key alone breaks the link to existing translations.
     */
    public final static String s_manageWflGroupsTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.manageWflGroups","Manage Workflow Groups").toString();
    /**
     * A single yes/no question with no blank-line layout and no closing "\n".
     */
    public final static String s_manageTrackersConfirmContinue = new VWString("vw.toolkit.admin.result.resources.VWResource.manageTrackersConfirmContinue","Do you want to continue Manage Trackers operation for the rest of the selected work items?").toString();
    /**
     * Unlike most "Unable to ..." messages, this one has no trailing space after the period. Text
     * appended to it needs its own leading space.
     */
    public final static String s_manageTrackersErr = new VWString("vw.toolkit.admin.result.resources.VWResource.manageTrackersErr","Unable to add/remove all of the selected Tracker work item(s).").toString();
    /**
     * Ends with "\n", so a list of work items appended directly starts on its own line under the
     * explanation.
     */
    public final static String s_manageTrackersErrWithDelay = new VWString("vw.toolkit.admin.result.resources.VWResource.manageTrackersErrWithDelay","The following work items cannot be used with the Manage Trackers operation. At this time, there are no other associated work items that can be used instead.\n").toString();
    /**
     * The key ends in manageTrackers, not manageTrackersTitle. The key is the lookup value and
     * must stay as written.
     */
    public final static String s_manageTrackersTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.manageTrackers","Manage Trackers").toString();
    public final static String s_map = new VWString("vw.toolkit.admin.result.resources.VWResource.map","Map").toString(); 
    /**
     * Ends with ". " so a detail can be appended directly.
     */
    public final static String s_missingStepProcessor = new VWString("vw.toolkit.admin.result.resources.VWResource.missingStepProcessor","Missing step processor. ").toString();
    public final static String s_modifiedToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.modifiedToolTip","Indicates modified work item").toString();
    /**
     * The key is spelled nonAplicable, unlike the field name. The key is what translations match
     * on, so it must stay exactly as written.
     */
    public final static String s_nonApplicable = new VWString("vw.toolkit.admin.result.resources.VWResource.nonAplicable","------").toString(); 
    /**
     * Already ends in a colon. Passing it through s_label would add a second one, giving "Name::".
     */
    public final static String s_name = new VWString("vw.toolkit.admin.result.resources.VWResource.name","Name:").toString(); 
    /**
     * Capitalized "No", pairing with s_yes. These are captions, not the lowercase boolean values
     * of s_false and s_true.
     */
    public final static String s_no = new VWString("vw.toolkit.admin.result.resources.VWResource.no","No").toString(); 
    /**
     * Ends with ". " so an appended detail follows after a single space.
     */
    public final static String s_noErrorsRetrieved = new VWString("vw.toolkit.admin.result.resources.VWResource.noErrorsRetrieved","No errors retrieved. ").toString(); 
    /**
     * Two spaces separate the reason from "Action aborted.", the same spacing used by the other
     * "... Action aborted." messages.
     */
    public final static String s_noRowSelected = new VWString("vw.toolkit.admin.result.resources.VWResource.noRowSelected","No row has been selected.  Action aborted.").toString();
    public final static String s_noWorkCanBeAssignedReassigned = new VWString("vw.toolkit.admin.result.resources.VWResource.noWorkCanBeAssignedReassigned","None of the selected work can be assigned/reassigned.  Action aborted.").toString();
    public final static String s_noWorkCanBeReturned = new VWString("vw.toolkit.admin.result.resources.VWResource.noWorkCanBeReturned","None of the selected work can be returned to the source.  Action aborted.").toString();
    /**
     * Ends with ". " like the appendable error messages.
     */
    public final static String s_noWflGroupDefined = new VWString("vw.toolkit.admin.result.resources.VWResource.noWflGroupDefined","No workflow group has been defined for the selected work item(s). ").toString(); 
    public final static String s_nullLogonUser = new VWString("vw.toolkit.admin.result.resources.VWResource.nullLogonUser","Unrecognize the logon user name.").toString();
    public final static String s_OK = new VWString("vw.toolkit.admin.result.resources.VWResource.OK","OK").toString(); 
    /**
     * "\n" moves the reason, "It is in a system queue.", onto a second line.
     */
    public final static String s_openItemCannotLaunchSP = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemCannotLaunchSP","Cannot open Step Processor for this work item.\nIt is in a system queue.").toString();
    /**
     * Title shared by the open-item prompts that follow. Three of them differ by lock state:
     * locked by the current user, locked by the current user with unsaved changes, and locked by
     * another user.
     */
    public final static String s_openItemDialogTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemDialogTitle","Open Item").toString();
    /**
     * Yes/no question asking only whether to continue, with no save offer. Compare
     * s_openItemLockByCurrentUserAndDirty, which asks about saving first.
     */
    public final static String s_openItemLockByCurrentUser = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemLockByCurrentUser","You must unlock the work before opening it.\n\nDo you want to continue?").toString(); 
    public final static String s_openItemLockByCurrentUserAndDirty = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemLockByCurrentUserAndDirty","You must unlock the work before opening it.\n\nDo you want to save your changes before unlocking the work?").toString();
    /**
     * Offers overriding another user's lock, so "Yes" means taking over the lock, judging by the
     * wording alone.
     */
    public final static String s_openItemLockByOthers = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemLockByOthers","You must unlock the work before opening it, but it is locked by another user.\n\nDo you want to override the lock and continue?").toString();
    public final static String s_openItemNoAccessRights = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemNoAccessRights","You do not have access rights to the work object.  Action aborted.").toString();
    /**
     * Declared "static final" like a few neighbours. This has no effect on the value.
     */
    public static final String s_options = new VWString("vw.toolkit.admin.result.resources.VWResource.options","Options").toString(); 
    public final static String s_otherColon = new VWString("vw.toolkit.admin.result.resources.VWResource.otherColon","Other:").toString(); 
    /**
     * Two spaces separate the two sentences, matching the "Action aborted." messages.
     */
    public final static String s_outOfMemoryError = new VWString("vw.toolkit.admin.result.resources.VWResource.outOfMemoryError","Out of memory.  Please use a smaller maximum returned set.").toString();
    public final static String s_outOfOfficeSettings = new VWString("vw.toolkit.admin.result.resources.VWResource.outOfOfficeSettings","Out of Office settings").toString();
    public final static String s_outOfOfficeTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.outOfOfficeTitle","Out of Office").toString();
    /**
     * A short yes/no label for lock override, distinct from the longer s_confirmOverride prompt.
     */
    public final static String s_override = new VWString("vw.toolkit.admin.result.resources.VWResource.override","Override any locks?").toString(); 
    /**
     * The key is participantName while the text is the single word "Participant".
     */
    public final static String s_participantName = new VWString("vw.toolkit.admin.result.resources.VWResource.participantName","Participant").toString(); 
    /**
     * Same text as s_queueName ("Queue"), under a different key, so each use can be translated
     * separately.
     */
    public final static String s_queue = new VWString("vw.toolkit.admin.result.resources.VWResource.queue","Queue").toString();
    public final static String s_queuesColon = new VWString("vw.toolkit.admin.result.resources.VWResource.queuesColon","Queues:").toString();
    public final static String s_readonlyMode = new VWString("vw.toolkit.admin.result.resources.VWResource.readonlyMode","Indicates read only mode").toString();
    /**
     * Same words as the menu label s_recoverUsersDotsMenu without the trailing "...".
     */
    public final static String s_recoverUsersDlgTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.recoverUsersDlgTitle","Unlock Work By Users/Queues").toString();
    /**
     * Unlike its neighbours, this key has no VWResource segment. It must match the translation
     * entry exactly as written.
     */
    public final static String s_referToHelpForInfo = new VWString("vw.toolkit.admin.result.resources.referToHelpForInfo","Please refer to help for more information.").toString(); 
    /**
     * Part of the save-before-action family. This one names refreshing and, unlike
     * s_cleanupConfirmMessage, has no closing "\n".
     */
    public final static String s_refreshAndSaveConfirmMessage = new VWString("vw.toolkit.admin.result.resources.VWResource.refreshAndSaveConfirmMessage","The changes you made to the selected work item(s) have not been saved.\n\nDo you want to save the changes before refreshing all work?").toString();
    /**
     * Same text as the menu label s_refreshMenu, under its own key.
     */
    public final static String s_refreshTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.refreshTitle","Refresh Selection").toString();
    public final static String s_replace = new VWString("vw.toolkit.admin.result.resources.VWResource.replace","Replace").toString(); 
    public final static String s_response = new VWString("vw.toolkit.admin.result.resources.VWResource.response","Response").toString(); 
    /**
     * The key segment "Responses" starts with a capital letter, unlike most keys here, and must be
     * matched with that case.
     */
    public static final String s_responses = new VWString("vw.toolkit.admin.result.resources.VWResource.Responses","Responses").toString(); 
    public final static String s_returnToSource = new VWString("vw.toolkit.admin.result.resources.VWResource.returnToSource","Return To Source").toString();
    public final static String s_returnWorkDlgTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.returnWorkDlgTitle","Return Work").toString();
    /**
     * The angle brackets mark a choice that is not a real entry, the same convention as
     * s_selectAPerson, s_variousResponses, s_variousValues and s_allUsers.
     */
    public final static String s_selectAResponse = new VWString("vw.toolkit.admin.result.resources.VWResource.selectAResponse","<Select a response>").toString();
    /**
     * The field is named selectedWork but the key is selectWork. Translations follow the key.
     */
    public final static String s_selectedWork = new VWString("vw.toolkit.admin.result.resources.VWResource.selectWork","Selected work:").toString();
    /**
     * Shares its first sentence with s_unlockBeforeOperation. This one asks about saving, while
     * the other asks about continuing.
     */
    public final static String s_saveBeforeUnlock = new VWString("vw.toolkit.admin.result.resources.VWResource.saveBeforeUnlock","The work has to be unlocked before performing this operation.\n\nDo you want to save before unlocking the work?").toString();
    /**
     * No trailing space after the period, unlike most "Unable to ..." messages.
     */
    public final static String s_saveErr = new VWString("vw.toolkit.admin.result.resources.VWResource.saveErr","Unable to save all of the selected work item(s).").toString();
    /**
     * The key's last segment begins with "s_", like the keys of s_typeLabel and
     * s_recoverUserErrMsg, and must be kept as written.
     */
    public final static String s_saveExportFileAs = new VWString("vw.toolkit.admin.result.resources.VWResource.s_saveExportFileAs","Save exported file as:").toString();
    public final static String s_saveRefreshErr = new VWString("vw.toolkit.admin.result.resources.VWResource.saveRefreshErr","Unable to save/refresh all of the selected work item(s).").toString();
    public final static String s_saveStr = new VWString("vw.toolkit.admin.result.resources.VWResource.saveStr","Save").toString();
    public final static String s_saveTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.saveTitle","Save Work").toString();
    /**
     * Title text, while s_searchCountMsg holds the sentence that the count is appended to.
     */
    public final static String s_searchCount = new VWString("vw.toolkit.admin.result.resources.VWResource.searchCount","Search Count").toString();
    /**
     * Ends with ": " so a count appended directly, for example 42, gives "Number of records that
     * currently match your search criteria: 42".
     */
    public final static String s_searchCountMsg = new VWString("vw.toolkit.admin.result.resources.VWResource.searchCountMsg","Number of records that currently match your search criteria: ").toString();
    public final static String s_selectAPerson = new VWString("vw.toolkit.admin.result.resources.VWResource.selectAPerson","<Select a person>").toString();
    /**
     * A prompt ending in a colon, used above a person selector.
     */
    public final static String s_selectOutOfOficePerson = new VWString("vw.toolkit.admin.result.resources.VWResource.selectOutOfOficePerson","Select a person to designate as Out of Office:").toString();
    public final static String s_selectPersonToReceiveWork = new VWString("vw.toolkit.admin.result.resources.VWResource.selectPersonToReceiveWork","Select a person to receive your work while you are out of the office:").toString();
    public final static String s_selectQueues = new VWString("vw.toolkit.admin.result.resources.VWResource.selectQueues","Select one or more queues to search:").toString();
    public final static String s_selectTableLabelInInfoStackDlg = new VWString("vw.toolkit.admin.result.resources.VWResource.selectTableLabelInInfoStackDlg","Click on each selected work item below to view its information stack:").toString();
    /**
     * An instruction ending in a colon, shown above a multi-select list. It pairs with
     * s_selectQueues for the queue list.
     */
    public final static String s_selectUsers = new VWString("vw.toolkit.admin.result.resources.VWResource.selectUsers","Select one or more users to whose work you wish to unlock:").toString();
    /**
     * The key segment is "semiColon", with a capital C, while the field is s_semicolon. The text
     * is the word "Semicolon", not the ";" character.
     */
    public final static String s_semicolon = new VWString("vw.toolkit.admin.result.resources.VWResource.semiColon","Semicolon").toString();
    /**
     * The trailing space is part of the text so that a name can be appended directly after it.
     */
    public final static String s_setLabel = new VWString("vw.toolkit.admin.result.resources.VWResource.setLabel","Set ").toString();
    /**
     * The word "Space", not a space character, like s_comma and s_tab.
     */
    public final static String s_space = new VWString("vw.toolkit.admin.result.resources.VWResource.space","Space").toString(); 
    public final static String s_statistics = new VWString("vw.toolkit.admin.result.resources.VWResource.statistics","Statistics").toString();
    /**
     * Paired with s_statisticsNoQueueSelection: the message depends on whether rosters or queues
     * were to be chosen.
     */
    public final static String s_statisticsNoRosterSelection = new VWString("vw.toolkit.admin.result.resources.VWResource.statisticsNoRosterSelection","Please select one or more rosters before retrieving statistics.").toString();
    public final static String s_statisticsNoQueueSelection = new VWString("vw.toolkit.admin.result.resources.VWResource.statisticsNoQueueSelection","Please select one or more queues before retrieving statistics.").toString();
    public final static String s_status = new VWString("vw.toolkit.admin.result.resources.VWResource.status","Status").toString();
    /**
     * A bare heading word with no colon, unlike s_typeLabel and s_valueLabel.
     */
    public final static String s_stepLabel = new VWString("vw.toolkit.admin.result.resources.VWResource.stepLabel","Step").toString();
    public final static String s_string = new VWString("vw.toolkit.admin.result.resources.VWResource.string","String").toString();
    public final static String s_subject = new VWString("vw.toolkit.admin.result.resources.VWResource.subject","Subject").toString();
    /**
     * The word "Tab", not a tab character.
     */
    public final static String s_tab = new VWString("vw.toolkit.admin.result.resources.VWResource.tab","Tab").toString(); 
    /**
     * Ends with ". " so an appended reason follows directly.
     */
    public final static String s_terminateErr = new VWString("vw.toolkit.admin.result.resources.VWResource.terminateErr","Unable to terminate all of the selected work item(s). ").toString();
    public final static String s_terminateTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.terminateTitle","Terminate Work").toString();
    /**
     * Same layout as s_deleteWarning, with "terminated" in place of "deleted".
     */
    public final static String s_terminateWarning = new VWString("vw.toolkit.admin.result.resources.VWResource.terminateWarning","The selected work item(s) will permanently be terminated.\n\nDo you want to continue?\n").toString();
    public final static String s_toColon = new VWString("vw.toolkit.admin.result.resources.VWResource.toColon","To:").toString();
    public final static String s_trackerToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.trackerToolTip","Indicates Tracker work item").toString();
    public final static String s_true = new VWString("vw.toolkit.admin.result.resources.VWResource.true","true").toString();
    /**
     * The key's last segment includes the "s_" prefix and must be matched as written.
     */
    public final static  String s_typeLabel = new VWString("vw.toolkit.admin.result.resources.VWResource.s_typeLabel","Type:").toString();
    public final static String s_unlockAndSaveConfirmMessage = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockAndSaveConfirmMessage","The changes you made to the selected work item(s) have not been saved.\n\nDo you want to save the changes before unlocking all work?").toString();
    /**
     * Asks only whether to continue, while s_saveBeforeUnlock offers a save first. Both end in
     * ways that differ: this one has a closing "\n", the other does not.
     */
    public final static String s_unlockBeforeOperation = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockBeforeOperation","The work has to be unlocked before performing this operation.\n\nDo you want to continue?\n").toString();
    /**
     * Asks whether to unlock items the current user holds. It has no closing "\n".
     */
    public final static String s_unlockConfirmMessage = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockConfirmMessage","Some of the work items have been locked by the current user.\n\nDo you want to unlock them before continuing?").toString();
    /**
     * No trailing space after the period.
     */
    public final static String s_unlockErr = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockErr","Unable to unlock all of the selected work item(s).").toString();
    public final static String s_unlockTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockTitle","Unlock Work").toString();
    /**
     * Lowercase "users", so it can be placed mid-sentence, unlike the capitalized s_usersColon.
     */
    public final static String s_users = new VWString("vw.toolkit.admin.result.resources.VWResource.users","users").toString();       
    public final static String s_usersColon = new VWString("vw.toolkit.admin.result.resources.VWResource.usersColon","Users:").toString();
    /**
     * The key spells underterminedLogonUser while the field says undetermined. Keep the key
     * unchanged to match existing translations.
     */
    public final static String s_undeterminedLogonUser = new VWString("vw.toolkit.admin.result.resources.VWResource.underterminedLogonUser","Undertermined logon user.  Action aborted.").toString();
    /**
     * The key uses "underterminedLockUser" while the field says "undetermined". The key is what
     * the lookup matches, so it must stay unchanged.
     */
    public final static String s_undeterminedLockUser = new VWString("vw.toolkit.admin.result.resources.VWResource.underterminedLockUser","Cannot determine the locking status of the selected work.  Action aborted.").toString();
    public final static String s_unlock = new VWString("vw.toolkit.admin.result.resources.VWResource.unlock","Unlock").toString(); 
    public final static String s_valueLabel = new VWString("vw.toolkit.admin.result.resources.VWResource.valueLabel","Value:").toString();
    /**
     * Angle-bracket text that stands in for several differing responses in a single field.
     */
    public final static String s_variousResponses = new VWString("vw.toolkit.admin.result.resources.VWResource.variousResponses","<Various responses>").toString();
    public final static String s_variousValues = new VWString("vw.toolkit.admin.result.resources.VWResource.variousValues","<Various Values>").toString();
    public final static String s_workflowGroups = new VWString("vw.toolkit.admin.result.resources.VWResource.workflowGroups","Workflow groups:").toString();
    /**
     * The key segment "Workflows" is capitalized and must match with that case.
     */
    public final static String s_workflows = new VWString("vw.toolkit.admin.result.resources.VWResource.Workflows","Workflows:").toString();
    public final static String s_workObject = new VWString("vw.toolkit.admin.result.resources.VWResource.workObject","Work Object").toString();
    public final static String s_yes = new VWString("vw.toolkit.admin.result.resources.VWResource.yes","Yes").toString(); 

    /**
     * Translatable menu labels and mnemonics
     */
    public final static String s_assignReassignWorkDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.assignReassignWorkDotsMenu","Assign/Reassign Work...").toString();
    /**
     * Each mnemonic is a one-letter string paired with the menu label above it. A translator
     * should pick a letter that appears in the translated label.
     */
    public final static String s_assignReassignWorkDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.assignReassignWorkDotsMenuMnemonic","A").toString();
    /**
     * The label ends in "..." and its mnemonic is "C", a letter that occurs in "Complete".
     */
    public final static String s_completeWorkMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.completeWorkMenu","Complete Work...").toString(); 
    public final static String s_completeWorkMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.completeWorkMenuMnemonic","C").toString();
    /**
     * "D" occurs in "Delete". s_discardMenuMnemonic also uses "D".
     */
    public final static String s_deleteWorkMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.deleteWorkMenu","Delete Work").toString();
    public final static String s_deleteWorkMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.deleteWorkMenuMnemonic","D").toString();
    public final static String s_discardAllMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.discardAllMenu","Discard All Changes").toString();
    /**
     * This shares "C" with other menus in this class. A clash only matters if both menus appear in
     * the same menu.
     */
    public final static String s_discardAllMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.discardAllMenuMnemonic","C").toString();
    public final static String s_discardMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.discardMenu","Discard Selected Changes").toString();
    public final static String s_discardMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.discardMenuMnemonic","D").toString();
    /**
     * "E" is the first letter of "Edit".
     */
    public final static String s_editFieldsDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.editFieldsDotsMenu","Edit Field Values...").toString();
    public final static String s_editFieldsDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.editFieldsDotsMenuMnemonic","E").toString();
    public final static String s_exportFileDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.exportFileDotsMenu","Export to a File...").toString();
    /**
     * "R" occurs in "Export". s_returnWorkDotsMenuMnemonic uses the same letter.
     */
    public final static String s_exportFileDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.exportFileDotsMenuMnemonic","R").toString();
    /**
     * A label with no mnemonic field declared next to it.
     */
    public final static String s_eventLogMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.eventLogMenu","Event Log").toString();
    public final static String s_infoStackDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.infoStackDotsMenu","View Information Stack...").toString();
    public final static String s_infoStackDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.infoStackDotsMenuMnemonic","I").toString();
    public final static String s_lockMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.lockMenu","Lock Selection").toString(); 
    /**
     * "K" occurs in "Lock", so the mnemonic need not be a word's first letter.
     */
    public final static String s_lockMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.lockMenuMnemonic","K").toString();
    public final static String s_lockUnlockMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.lockUnlockMenu","Lock/Unlock").toString(); 
    /**
     * "O" occurs in "Lock". s_unlockMenuMnemonic and s_outOfOfficeDotsMenuMnemonic also use "O".
     */
    public final static String s_lockUnlockMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.lockUnlockMenuMnemonic","O").toString();
    /**
     * A label with no mnemonic field declared next to it.
     */
    public final static String s_manageAttachmentsDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.manageAttachmentsDotsMenu","Manage Attachments...").toString();
    public final static String s_manageTrackersDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.manageTrackersDotsMenu","Trackers...").toString();
    /**
     * "S" occurs in "Trackers", the only word in this label.
     */
    public final static String s_manageTrackersDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.manageTrackersDotsMenuMnemonic","S").toString();
    public final static String s_manageWFGroupsDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.manageWFGroupsDotsMenu","Workflow Groups...").toString();
    public final static String s_manageWFGroupsDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.manageWFGroupsDotsMenuMnemonic","W").toString();
    public final static String s_nextSetMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.nextSetMenu","Next Set of Results").toString();
    public final static String s_nextSetMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.nextSetMenuMnemonic","N").toString();
    public final static String s_openItemDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemDotsMenu","Open Item...").toString();
    /**
     * Same letter "M" as s_openItemMenuMnemonic. Both labels read "Open Item" apart from the dots,
     * and "M" occurs in "Item".
     */
    public final static String s_openItemDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemDotsMenuMnemonic","M").toString();
    public final static String s_openItemMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemMenu","Open Item").toString();
    public final static String s_openItemMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.openItemMenuMnemonic","M").toString();
    public final static String s_openTrackerDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.openTrackerDotsMenu","Open Tracker...").toString();
    public final static String s_openTrackerDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.openTrackerDotsMenuMnemonic","T").toString();
    public final static String s_openStepProcessorDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.openStepProcessorDotsMenu","Open Step Processor...").toString();
    /**
     * "C" occurs in "Processor". It is the same letter used by s_completeWorkMenuMnemonic,
     * s_discardAllMenuMnemonic and s_showHideColumnsDotsMenuMnemonic.
     */
    public final static String s_openStepProcessorDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.openStepProcessorDotsMenuMnemonic","C").toString();
    public final static String s_outOfOfficeDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.outOfOfficeDotsMenu","Out of Office...").toString();
    public final static String s_outOfOfficeDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.outOfOfficeDotsMenuMnemonic","O").toString();
    public final static String s_printDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.printDotsMenu","Print Search Results...").toString();
    /**
     * "P" is the first letter of "Print".
     */
    public final static String s_printDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.printDotsMenuMnemonic","P").toString();
    public final static String s_returnWorkDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.returnWorkDotsMenu","Return Work...").toString();
    public final static String s_returnWorkDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.returnWorkDotsMenuMnemonic","R").toString();
    public final static String s_recoverUsersDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.recoverUsersDotsMenu","Unlock Work By Users/Queues...").toString();
    /**
     * "U" is the first letter of "Unlock".
     */
    public final static String s_recoverUsersDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.recoverUsersDotsMenuMnemonic","U").toString();
    public final static String s_refreshMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.refreshMenu","Refresh Selection").toString(); 
    /**
     * "L" occurs in "Selection", not in "Refresh".
     */
    public final static String s_refreshMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.refreshMenuMnemonic","L").toString(); 
    public final static String s_saveAllMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.saveAllMenu","Save All Changes").toString();
    /**
     * "N" occurs in "Changes". It is the same letter as s_nextSetMenuMnemonic.
     */
    public final static String s_saveAllMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.saveAllMenuMnemonic","N").toString();
    public final static String s_saveDiscardMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.saveDiscardMenu","Save/Discard").toString();
    /**
     * "A" occurs in "Save", not in "Discard".
     */
    public final static String s_saveDiscardMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.saveDiscardMenuMnemonic","A").toString();
    public final static String s_saveMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.saveMenu","Save Selected Changes").toString();
    /**
     * "S" is the first letter of "Save". The same letter serves s_selectColumnMenuMnemonic and
     * s_manageTrackersDotsMenuMnemonic.
     */
    public final static String s_saveMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.saveMenuMnemonic","S").toString();
    public final static String s_selectColumnMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.selectColumnMenu","Select Column").toString();
    public final static String s_selectColumnMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.selectColumnMenuMnemonic","S").toString();
    /**
     * The key is showHideColumnsMenu, without "Dots", although the field name includes it.
     */
    public final static String s_showHideColumnsDotsMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.showHideColumnsMenu","Show/Hide Columns...").toString();
    /**
     * The key ends showHideColumnsMenuMnemonic, without "Dots", matching the key of its label. "C"
     * occurs in "Columns".
     */
    public final static String s_showHideColumnsDotsMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.showHideColumnsMenuMnemonic","C").toString(); 
    public final static String s_stepProcessorDots = new VWString("vw.toolkit.admin.result.resources.VWResource.stepProcessorDots","Step Processor...").toString();
    public final static String s_stepProcessorDotsMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.stepProcessorDotsMnemonic","T").toString();
    public final static String s_tasksMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.tasksMenu","Tasks").toString();
    /**
     * "T" is the first letter of "Tasks", and s_trackerDotsMnemonic and
     * s_stepProcessorDotsMnemonic also use "T".
     */
    public final static String s_tasksMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.tasksMenuMnemonic","T").toString();
    public final static String s_terminateWorkMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.terminateWorkMenu","Terminate Work").toString();
    /**
     * "M" occurs in "Terminate".
     */
    public final static String s_terminateWorkMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.terminateWorkMenuMnemonic","M").toString();
    public final static String s_trackerDots = new VWString("vw.toolkit.admin.result.resources.VWResource.trackerDots","Tracker...").toString(); 
    public final static String s_trackerDotsMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.trackerDotsMnemonic","T").toString(); 
    public final static String s_unlockAllMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockAllMenu","Unlock All").toString();
    /**
     * "A" is the first letter of "All".
     */
    public final static String s_unlockAllMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockAllMenuMnemonic","A").toString();
    public final static String s_unlockMenu = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockMenu","Unlock Selection").toString();
    /**
     * "O" occurs in "Unlock".
     */
    public final static String s_unlockMenuMnemonic = new VWString("vw.toolkit.admin.result.resources.VWResource.unlockMenuMnemonic","O").toString();
    
    // Statistics labels
    public final static String s_averageLifeSpanChildWO = new VWString("vw.toolkit.admin.result.resources.VWResource.averageLifeSpanChildWO","Average Life Span of Work Items(Child)").toString();
    /**
     * The unsuffixed form of the life-span label, sitting between the Child and Parent variants.
     */
    public final static String s_averageLifeSpanOfWO = new VWString("vw.toolkit.admin.result.resources.VWResource.averageLifeSpanOfWO","Average Life Span of Work Items").toString();
    public final static String s_averageLifeSpanParentWO = new VWString("vw.toolkit.admin.result.resources.VWResource.averageLifeSpanParentWO","Average Life Span of Work Items(Parent)").toString();
    public final static String s_averageNumberOfActiveChildWO = new VWString("vw.toolkit.admin.result.resources.VWResource.averageNumberOfActiveChildWO","Average Number of Active Work Items(Child)").toString();
    public final static String s_averageNumberOfActiveParentWO = new VWString("vw.toolkit.admin.result.resources.VWResource.averageNumberOfActiveParentWO","Average Number of Active Work Items(Parent)").toString();
    /**
     * The unsuffixed form, paired with the "(Parent)" and "(Child)" forms above it.
     */
    public final static String s_averageNumberOfActiveWO = new VWString("vw.toolkit.admin.result.resources.VWResource.averageNumberOfActiveWO","Average Number of Active Work Items").toString();
    public final static String s_averageProcessedWO = new VWString("vw.toolkit.admin.result.resources.VWResource.averageProcessedWO","Average Work Items Processed").toString();     
    /**
     * A title-case label with no colon, like the rest of the statistics labels.
     */
    public final static String s_averageQueueDelay = new VWString("vw.toolkit.admin.result.resources.VWResource.averageQueueDelay","Average Queue Delay").toString();     
    public final static String s_averageQueueDepth = new VWString("vw.toolkit.admin.result.resources.VWResource.averageQueueDepth","Average Queue Depth").toString(); 
    public final static String s_averageThroughput = new VWString("vw.toolkit.admin.result.resources.VWResource.averageThroughput","Average Throughput").toString(); 
    public final static String s_averageWOLocked = new VWString("vw.toolkit.admin.result.resources.VWResource.averageWOLocked","Average Work Items Locked").toString();     
    public final static String s_averageWOProcessingTime = new VWString("vw.toolkit.admin.result.resources.VWResource.averageWOProcessingTime","Average Work Items Processing Time").toString();     
    /**
     * Named "Creation Rate" in the text while the field says childCreationRate. "Total" leads the
     * text and "(Child)" ends it.
     */
    public final static String s_childCreationRate = new VWString("vw.toolkit.admin.result.resources.VWResource.childCreationRate","Total Creation Rate(Child)").toString(); 
    /**
     * The field says "Grow" while the text says "Growth".
     */
    public final static String s_childrenGrowRate = new VWString("vw.toolkit.admin.result.resources.VWResource.childrenGrowRate","Total Growth Rate(Child)").toString(); 
    public final static String s_childTerminationRate = new VWString("vw.toolkit.admin.result.resources.VWResource.childTerminationRate","Total Termination Rate(Child)").toString(); 
    /**
     * "Current" values sit beside "Average" and "Summation" forms of the same quantity, each under
     * its own key.
     */
    public final static String s_currentQueueDepth = new VWString("vw.toolkit.admin.result.resources.VWResource.currentQueueDepth","Current Queue Depth").toString();     
    public final static String s_currentWOLocked = new VWString("vw.toolkit.admin.result.resources.VWResource.currentWOLocked","Current Work Items Locked").toString();     
    public final static String s_dequeuedRate = new VWString("vw.toolkit.admin.result.resources.VWResource.dequeuedRate","Dequeued Rate").toString(); 
    public final static String s_endTime = new VWString("vw.toolkit.admin.result.resources.VWResource.endTime","End Time").toString();     
    public final static String s_evaluationTime = new VWString("vw.toolkit.admin.result.resources.VWResource.evaluationTime","Evaluation Time").toString();     
    /**
     * Paired with s_numberOfRemainingQueued for the start and end counts of items in a queue.
     */
    public final static String s_initialNumberOfQueued = new VWString("vw.toolkit.admin.result.resources.VWResource.initialNumberOfQueued","Initial Number of Work Items in Queue").toString();         
    public final static String s_initialNumberOfWO = new VWString("vw.toolkit.admin.result.resources.VWResource.initialNumberOfWO","Initial Number of Work Items").toString();     
    public final static String s_numberOfActiveChildWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfActiveChildWO","Total Number of Active Work Items(Child)").toString();     
    public final static String s_numberOfActiveParentWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfActiveParentWO","Total Number of Active Work Items(Parent)").toString();     
    public final static String s_numberOfCreatedChildWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfCreatedChildWO","Total Number of Created Work Items(Child)").toString();     
    public final static String s_numberOfCreatedParentWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfCreatedParentWO","Total Number of Created Work Items(Parent)").toString();     
    public final static String s_numberOfInitialChildWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfInitialChildWO","Number of Initial Work Items(Child)").toString();         
    public final static String s_numberOfInitialParentWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfInitialParentWO","Number of Initial Work Items(Parent)").toString();         
    public final static String s_numberOfRemainingChildWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfRemainingChildWO","Number of Remaining Work Items(Child)").toString();     
    public final static String s_numberOfRemainingParentWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfRemainingParentWO","Number of Remaining Work Items(Parent)").toString();     
    public final static String s_numberOfRemainingQueued = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfRemainingQueued","Number of Work Items Remaining in Queue").toString();     
    /**
     * Same text as s_queuedRate, under a different key.
     */
    public final static String s_queueRate = new VWString("vw.toolkit.admin.result.resources.VWResource.queueRate","Work Items Queued Rate").toString(); 
    public final static String s_queueGrowthRate = new VWString("vw.toolkit.admin.result.resources.VWResource.queueGrowthRate","Queue Growth Rate").toString(); 
    /**
     * A count label for the number of samples, with no units in the text.
     */
    public final static String s_numberOfSamples = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfSamples","Number of Samples").toString();     
    /**
     * This label reads as a termination rate, not a number of terminated items. It shares its text
     * with s_childTerminationRate.
     */
    public final static String s_numberOfTerminatedChildWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfTerminatedChildWO","Total Termination Rate(Child)").toString();     
    /**
     * This label shares its text with s_parentTerminationRate.
     */
    public final static String s_numberOfTerminatedParentWO = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfTerminatedParentWO","Total Termination Rate(Parent)").toString();     
    /**
     * The text is shorter than the field name and drops "in Period".
     */
    public final static String s_numberOfUnitsInPeriod = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfUnitsInPeriod","Number of Units").toString();     
    /**
     * The key is numberOfWorkObjectsLocked while the field is abbreviated to WO. Translations
     * follow the key.
     */
    public final static String s_numberOfWOLocked = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfWorkObjectsLocked","Total Work Items Locked").toString();     
    /**
     * The key spells out numberOfWorkObjectsProcessed while the field abbreviates it to WO, and
     * the key is what must stay fixed.
     */
    public final static String s_numberOfWOProcessed = new VWString("vw.toolkit.admin.result.resources.VWResource.numberOfWorkObjectsProcessed","Total Work Items Processed").toString();     
    public final static String s_parentCreationRate = new VWString("vw.toolkit.admin.result.resources.VWResource.parentCreationRate","Total Creation Rate(Parent)").toString(); 
    public final static String s_parentGrowRate = new VWString("vw.toolkit.admin.result.resources.VWResource.parentGrowRate","Total Growth Rate(Parent)").toString(); 
    public final static String s_parentTerminationRate = new VWString("vw.toolkit.admin.result.resources.VWResource.parentTerminationRate","Total Termination Rate(Parent)").toString(); 
    /**
     * Same text as s_queue.
     */
    public final static String s_queueName = new VWString("vw.toolkit.admin.result.resources.VWResource.queueName","Queue").toString();     
    /**
     * This has the same default text as s_queueRate but its own key, so the two labels can be
     * translated independently.
     */
    public final static String s_queuedRate = new VWString("vw.toolkit.admin.result.resources.VWResource.queuedRate","Work Items Queued Rate").toString(); 
    /**
     * Paired with s_requestedStartTime. s_startTime and s_endTime hold the plain forms.
     */
    public final static String s_requestedEndTime = new VWString("vw.toolkit.admin.result.resources.VWResource.requestedEndTime","Requested End Time").toString();     
    public final static String s_requestedStartTime = new VWString("vw.toolkit.admin.result.resources.VWResource.requestedStartTime","Requested Start Time").toString();     
    public final static String s_requestedTimeUnit = new VWString("vw.toolkit.admin.result.resources.VWResource.requestedTimeUnit","Requested Time Unit").toString();     
    /**
     * The field says rosterName while the text is the single word "Roster".
     */
    public final static String s_rosterName = new VWString("vw.toolkit.admin.result.resources.VWResource.rosterName","Roster").toString(); 
    public final static String s_startTime = new VWString("vw.toolkit.admin.result.resources.VWResource.startTime","Start Time").toString();     
    public final static String s_summationActiveChild = new VWString("vw.toolkit.admin.result.resources.VWResource.summationActiveChild","Summation Active Work Items(Child)").toString(); 
    public final static String s_summationActiveParent = new VWString("vw.toolkit.admin.result.resources.VWResource.summationActiveParent","Summation Active Work Items(Parent)").toString(); 
    public final static String s_summationActiveWO = new VWString("vw.toolkit.admin.result.resources.VWResource.summationActiveWO","Summation Active Work Items").toString(); 
    public final static String s_summationChildLifeSpan = new VWString("vw.toolkit.admin.result.resources.VWResource.summationChildLifeSpan","Summation Work Items Life Span(Child)").toString(); 
    /**
     * The key is summationDurationOfWorkObjectInQueue, longer than the field name.
     */
    public final static String s_summationDurationWOInQueue = new VWString("vw.toolkit.admin.result.resources.VWResource.summationDurationOfWorkObjectInQueue","Summation Duration of Work Items In Queue").toString(); 
    /**
     * The text reads "Summation Parent Life Span", not "Summation Work Items Life Span(Parent)" as
     * s_summationChildLifeSpan's pattern would give.
     */
    public final static String s_summationParentLifeSpan = new VWString("vw.toolkit.admin.result.resources.VWResource.summationParentLifeSpan","Summation Parent Life Span").toString(); 
    public final static String s_summationQueueDepth = new VWString("vw.toolkit.admin.result.resources.VWResource.summationQueueDepth","Summation Queue Depth").toString(); 
    public final static String s_summationWOLifeSpan = new VWString("vw.toolkit.admin.result.resources.VWResource.summationWOLifeSpan","Summation Work Items Life Span").toString(); 
    public final static String s_summationWOLocked = new VWString("vw.toolkit.admin.result.resources.VWResource.summationWOLocked","Summation Work Items Locked").toString(); 
    /**
     * The key spells summationWorkObjectsProcessed in full.
     */
    public final static String s_summationWOProcessed = new VWString("vw.toolkit.admin.result.resources.VWResource.summationWorkObjectsProcessed","Summation Work Items Processed").toString(); 
    public final static String s_totalCreationRate = new VWString("vw.toolkit.admin.result.resources.VWResource.totalCreationRate","Total Creation Rate").toString();     
    /**
     * The field says "Grow" and the text says "Growth".
     */
    public final static String s_totalGrowRate = new VWString("vw.toolkit.admin.result.resources.VWResource.totalGrowRate","Total Growth Rate").toString(); 
    public final static String s_totalNumberOfActiveWO = new VWString("vw.toolkit.admin.result.resources.VWResource.totalNumberOfActiveWO","Total Number of Active Work Items").toString();     
    public final static String s_totalNumberOfCreatedWO = new VWString("vw.toolkit.admin.result.resources.VWResource.totalNumberOfCreatedWO","Total Number of Created Work Items").toString();     
    public final static String s_totalNumberOfRemainingWO = new VWString("vw.toolkit.admin.result.resources.VWResource.totalNumberOfRemainingWO","Total Number of Remaining Work Items").toString();     
    /**
     * The unsuffixed total, with no "(Parent)" or "(Child)" form beside it among the
     * "totalNumberOf" fields.
     */
    public final static String s_totalNumberOfTerminatedWO = new VWString("vw.toolkit.admin.result.resources.VWResource.totalNumberOfTerminatedWO","Total Number of Terminated Work Items").toString();     
    public final static String s_totalTerminationRate = new VWString("vw.toolkit.admin.result.resources.VWResource.totalTerminationRate","Total Termination Rate").toString(); 
    public final static String s_totalAbortedTime = new VWString("vw.toolkit.admin.result.resources.VWResource.totalAbortedTime","Total Aborted Time").toString();     
    public final static String s_totalServiceTime = new VWString("vw.toolkit.admin.result.resources.VWResource.totalServiceTime","Total Service Time").toString();     
    /**
     * The key spells totalWorkObjectsAborted, longer than the field. The same applies to the next
     * two fields.
     */
    public final static String s_totalWOAborted = new VWString("vw.toolkit.admin.result.resources.VWResource.totalWorkObjectsAborted","Total Work Items Aborted").toString();     
    public final static String s_totalWODequeued = new VWString("vw.toolkit.admin.result.resources.VWResource.totalWorkObjectsDequeued","Total Work Items Dequeued").toString();     
    public final static String s_totalWOQueued = new VWString("vw.toolkit.admin.result.resources.VWResource.totalWorkObjectsQueued","Total Work Items Queued").toString();                 

    /**
     * This is a compile-time constant with no translation. Java copies its value into classes that
     * use it, so changing it requires recompiling those callers too.
     */
    public final static int s_maxDMSUsers = 10000;
    /**
     * This is also inlined into callers at compile time, so changing it needs the same
     * recompilation.
     */
    public final static int s_maxReturned = 50;
    
    /**
     * Each dialog size is a translatable string of two comma-separated integers, here 600 and 450.
     * This lets a translation enlarge a dialog for longer text. The value must keep the
     * "number,number" form for whatever parses it.
     */
    public final static String s_assignReassignDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.assignReassignDialogDim", "600,450").toString();
    /**
     * Same size as s_assignReassignDialogDim. Both values are the string "600,450", so changing
     * one does not change the other.
     */
    public final static String s_completeDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.completeDialogDim", "600,450").toString();
    /**
     * At "350,220", smaller than the 600-wide dialogs above it.
     */
    public final static String s_confirmDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmDialogDim", "350,220").toString();
    /**
     * Keeps the first number, 600, of the larger dialogs, with 250 as the second number.
     */
    public final static String s_detailsDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.detailsDialogDim", "600,250").toString();
    /**
     * "395,226" uses numbers that are not multiples of ten, unlike most entries here.
     */
    public final static String s_editSimpleTypeFieldDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.editSimpleTypeFieldDialogDim", "395,226").toString();
    /**
     * At "330,180", the smallest pair in this group after the results-pane minimum.
     */
    public final static String s_errorsDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.errorsDialogDim", "330,180").toString();
    public final static String s_exportFileDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.exportFileDialogDim", "400,250").toString();
    /**
     * Keeps the first number, 600, with 350 as the second number.
     */
    public final static String s_groupsDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.groupsDialogDim", "600,350").toString();
    public final static String s_outOfOfficeDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.outOfOfficeDialogDim", "450,300").toString();
    /**
     * "550,450" shares its second number with s_assignReassignDialogDim.
     */
    public final static String s_recoverUsersDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.recoverUsersDialogDim", "550,450").toString();
    /**
     * These are the minimum dimensions for the results pane. They pair with s_resultsPanePrefDim
     * below, which has the same first number (300) and a larger second one (200 against 100).
     */
    public final static String s_resultsPaneMinDim = new VWString("vw.toolkit.admin.result.resources.VWResource.resultsPaneMinDim", "300,100").toString();
    /**
     * The second number is 200, twice the 100 of s_resultsPaneMinDim, while the first number stays
     * at 300.
     */
    public final static String s_resultsPanePrefDim = new VWString("vw.toolkit.admin.result.resources.VWResource.resultsPanePrefDim", "300,200").toString();
    /**
     * "600,400" sits between the 600,350 and 600,450 entries.
     */
    public final static String s_returnWorkDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.returnWorkDialogDim", "600,400").toString();
    /**
     * "500,300" is a mid-sized pair among the dialog sizes.
     */
    public final static String s_selectColumnsDialogDim = new VWString("vw.toolkit.admin.result.resources.VWResource.selectColumnsDialogDim", "500,300").toString();

    /**
    * Translatable values for accessibility
    */
    public static final String s_columnDelimeterTextField = new VWString("vw.toolkit.admin.result.resources.VWResource.columnDelimeterTextField","Specify column delimiter text field").toString();
    /**
     * An accessible name for a table, paired with s_resultsTable.
     */
    public static final String s_detailsTable = new VWString("vw.toolkit.admin.result.resources.VWResource.detailsTable","Details table").toString();
    public static final String s_fileNameTextField = new VWString("vw.toolkit.admin.result.resources.VWResource.fileNameTextField","Specify file name text field").toString();
    public static final String s_resultsTable = new VWString("vw.toolkit.admin.result.resources.VWResource.resultsTable","Results table").toString();
    /**
     * Kept as a VWString so {0} can be filled in. For example, a value of "Override" displays as
     * "Override checkbox".
     */
    public static final VWString s_confirmCheckBox = new VWString("vw.toolkit.admin.result.resources.VWResource.confirmCheckBox", "{0} checkbox");

    /**
    * Status icons tool tips for accessibility
    */
    public static final String s_workItemIsTracker = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemIsTracker","Work item is a Tracker").toString();
    /**
     * Full-sentence status description, unlike the shorter "Indicates ..." tooltips further up.
     */
    public static final String s_workItemHasException = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemHasException","Work item has an exception").toString();
    /**
     * The key segment "workItemhasReminder" uses a lowercase "has", and must be matched with that
     * case.
     */
    public static final String s_workItemhasReminder = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemhasReminder","Work item has a reminder notice").toString();
    public static final String s_workItemIsCompleted = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemIsCompleted","Work item is completed").toString();
    public static final String s_workItemIsOverdue = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemIsOverdue","Work item is overdue").toString();
    public static final String s_workItemIsModified = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemIsModified","Work item has been modified").toString();
    /**
     * The unlocked state. The three locked states that follow each have their own text.
     */
    public static final String s_workItemUnlocked = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemUnlocked","Work item is unlocked").toString();
    /**
     * These three keys end with a space before the closing quote. The key text, space included, is
     * what any translation entry must match.
     */
    public static final String s_workItemLockedBySystem = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemLockedBySystem ","Work item is locked by the system").toString();
    public static final String s_workItemLockedByOtherUser = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemLockedByOtherUser ","Work item is locked by another user").toString();
    public static final String s_workItemLockedByCurrentUser = new VWString("vw.toolkit.admin.result.resources.VWResource.workItemLockedByCurrentUser ","Work item is locked by the current user").toString();
    /**
     * Ends with ". " so an appended reason follows directly.
     */
    public static final String s_assignReassignErr = new VWString("vw.toolkit.admin.result.resources.VWResource.assignReassignErr","Unable to assign/reassign all of the selected work item(s). ").toString();
    /**
     * Ends with ". " like s_assignReassignErr.
     */
    public static final String s_returnErr = new VWString("vw.toolkit.admin.result.resources.VWResource.returnErr","Unable to return all of the selected work item(s). ").toString();
}

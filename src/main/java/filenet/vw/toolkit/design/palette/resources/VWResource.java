/*
 * Holds the texts of the step palette window as constants keyed under this class's package and
 * name: labels, dialog titles, questions, menu texts paired with one-letter mnemonics, and message
 * patterns. Texts without placeholders are turned into String once, at class initialization. Those
 * with {0} or {1} stay VWString so a caller can put a name into them. Constants declared in the
 * base class can also be reached through this class's name, unless a constant here has the same
 * name and hides one of them.
 */
package filenet.vw.toolkit.design.palette.resources;

import filenet.vw.base.VWString;

/**
 * Resource strings of the step palette (the palette window, its menus and the palettes the designer loads).
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
	/**
	 * Menu texts come in pairs: the _withHK string is the label, and the matching NMonic string is
	 * one letter found in that label, here Action with A.
	 */
	public static final String s_action_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.action_withHK", "Action").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_actionNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.actionNMonic", "A").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_allOption = new VWString("vw.toolkit.design.palette.resources.VWResource.allOption", "All").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_myPaletteOption = new VWString("vw.toolkit.design.palette.resources.VWResource.myPaletteOption", "My Palette").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_viewPalette = new VWString("vw.toolkit.design.palette.resources.VWResource.viewPalette", "Palette:").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_file = new VWString("vw.toolkit.design.palette.resources.VWResource.file", "File").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This is a plain question with no placeholder, so it cannot name the palette whose checkout
	 * would be cancelled.
	 */
	public static final String s_cancelCheckout = new VWString("vw.toolkit.design.palette.resources.VWResource.cancelCheckout", "Cancel the checkout?").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The key suffix here is delete, not deleteStr, and the same holds for open and save below; a
	 * translation file matches the key, never the field name.
	 */
	public static final String s_deleteStr = new VWString("vw.toolkit.design.palette.resources.VWResource.delete", "Delete").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_openStr = new VWString("vw.toolkit.design.palette.resources.VWResource.open", "Open").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_saveStr = new VWString("vw.toolkit.design.palette.resources.VWResource.save", "Save").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * These three titles cover failures with a palette file on disk, while the Fn titles further
	 * down cover the same work against the document store.
	 */
	public static final String s_fileOpenErrorTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.fileOpenErrorTitle", "Error Opening Step Palette").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_fileSaveErrorTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.fileSaveErrorTitle", "Error Saving Step Palette").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_fileSecurityErrorTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.fileSecurityErrorTitle", "Error Accessing Step Palette File").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This entry holds a file pattern, not prose, so a translation of it replaces the pattern text
	 * itself.
	 */
	public static final String s_fileOpenFilterName = new VWString("vw.toolkit.design.palette.resources.VWResource.fileOpenFilterName", "*.xml").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Like the pattern above, this default file name sits in a localizable entry and carries its
	 * .xml ending in the text.
	 */
	public static final String s_fileSaveFilterName = new VWString("vw.toolkit.design.palette.resources.VWResource.fileSaveFilterName", "untitled.xml").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * There are five document store error titles, one for each operation the File menu offers
	 * there: open, add, check in, cancel checkout and save.
	 */
	public static final String s_fnOpenErrTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.fnOpenErrTitle", "Error Opening Step Palette from the Document Store").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_fnAddErrTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.fnAddErrTitle", "Error Adding Step Palette to the Document Store").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_fnCheckInErrTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.fnCheckInErrTitle", "Error Checking In Step Palette").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_fnCancelCheckoutErrTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.fnCancelCheckoutErrTitle", "Error Cancelling Step Palette Checkout").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_fnSaveErrTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.fnSaveErrTitle", "Error Saving Step Palette to the Document Store").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This entry holds two comma-separated numbers as text, not prose, and goes through the same
	 * lookup as the labels.
	 */
	public static final String s_idmLocalSaveOptionDialogDim = new VWString("vw.toolkit.design.palette.resources.VWResource.idmLocalSaveOptionDialogDim", "450, 175").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_mainWindowTitle = new VWString("vw.toolkit.design.palette.resources.VWResource.mainWindowTitle", "Step Palette").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * All three questions are fixed texts with no placeholder, so none of them can name the
	 * palette or step it asks about.
	 */
	public static final String s_saveChangesQuestion = new VWString("vw.toolkit.design.palette.resources.VWResource.saveChangesQuestion", "The step palette has changed. Do you want to save the changes?").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_deleteStepQuestion = new VWString("vw.toolkit.design.palette.resources.VWResource.deleteStepQuestion", "Delete the step from the palette?").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_checkinQuestion = new VWString("vw.toolkit.design.palette.resources.VWResource.checkinQuestion", "The step palette is checked out. Check it in?").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * It has the same English text as s_file above, but a separate key, so the two can be
	 * translated differently.
	 */
	public static final String s_menuFile_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFile_withHK", "File").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The mnemonic is stored apart from its label, so translating one without the other can leave
	 * a letter that no longer appears in the label.
	 */
	public static final String s_menuFileNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFileNMonic", "F").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuNew_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuNew_withHK", "New").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuNewNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuNewNMonic", "N").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuOpen_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuOpen_withHK", "Open...").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuOpenNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuOpenNMonic", "O").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuClose_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuClose_withHK", "Close").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuCloseNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuCloseNMonic", "C").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuSave_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuSave_withHK", "Save").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuSaveNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuSaveNMonic", "S").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuSaveAs_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuSaveAs_withHK", "Save As...").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuSaveAsNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuSaveAsNMonic", "A").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * All five document store labels begin with the same words, and each mnemonic is a different
	 * lower-case letter taken from later in its label: e, d, k, h and v.
	 */
	public static final String s_menuFnOpen_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnOpen_withHK", "Document Store Open/Checkout...").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnOpenNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnOpenNMonic", "e").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnAdd_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnAdd_withHK", "Document Store Add New...").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnAddNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnAddNMonic", "d").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnCheckin_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnCheckin_withHK", "Document Store Checkin...").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnCheckinNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnCheckinNMonic", "k").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnCancelCheckout_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnCancelCheckout_withHK", "Document Store Cancel Checkout").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnCancelCheckoutNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnCancelCheckoutNMonic", "h").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnSave_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnSave_withHK", "Document Store Save...").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuFnSaveNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuFnSaveNMonic", "v").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuDelete_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuDelete_withHK", "Delete").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuDeleteNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuDeleteNMonic", "D").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * These are the mnemonics of the copy and replace items, whose labels are the VWString
	 * patterns below; each letter is the first letter of the fixed text ahead of {0}.
	 */
	public static final String s_menuCopyToNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuCopyToNMonic", "C").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuReplaceInNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuReplaceInNMonic", "R").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuHelp_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.menuHelp_withHK", "Help").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_menuHelpNMonic = new VWString("vw.toolkit.design.palette.resources.VWResource.menuHelpNMonic", "H").toString(); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The _withHK and Str versions share this English pattern but have different keys, so each can
	 * get its own translation; the caller fills {0}.
	 */
	public static final VWString s_copyTo_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.copyTo_withHK", "Copy to {0}"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final VWString s_copyToStr = new VWString("vw.toolkit.design.palette.resources.VWResource.copyTo", "Copy to {0}"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This is the replace pair, built like the copy pair above: the same English pattern under two
	 * keys, with {0} left for the caller.
	 */
	public static final VWString s_replaceIn_withHK = new VWString("vw.toolkit.design.palette.resources.VWResource.replaceIn_withHK", "Replace in {0}"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final VWString s_replaceInStr = new VWString("vw.toolkit.design.palette.resources.VWResource.replaceIn", "Replace in {0}"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This pattern has two placeholders: going by its text, {0} is the file and {1} is the reason
	 * printed after the colon.
	 */
	public static final VWString s_errorReadingFile = new VWString("vw.toolkit.design.palette.resources.VWResource.errorReadingFile", "Error reading file {0}: {1}"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Each pattern from here to the end has a single placeholder, {0}, for the one name the
	 * message is about.
	 */
	public static final VWString s_fileNotFound = new VWString("vw.toolkit.design.palette.resources.VWResource.fileNotFound", "The file {0} was not found."); //$NON-NLS-1$ //$NON-NLS-2$
	public static final VWString s_errorRetrievingBaseWorkflow = new VWString("vw.toolkit.design.palette.resources.VWResource.errorRetrievingBaseWorkflow", "Error retrieving the base workflow: {0}"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final VWString s_inheritedMapNotFound = new VWString("vw.toolkit.design.palette.resources.VWResource.inheritedMapNotFound", "The inherited workflow {0} was not found."); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Going by its text, {0} is the step name already in the palette.
	 */
	public static final VWString s_stepAlreadyInPalette = new VWString("vw.toolkit.design.palette.resources.VWResource.stepAlreadyInPalette", "The palette already has a step named {0}."); //$NON-NLS-1$ //$NON-NLS-2$
}

/*
 * Holds the display text for the panagon IDM dialogs as public static constants, each built from a
 * VWString that pairs a lookup key with English text. Most constants call toString() in their
 * initializer, so their text is resolved once, when the class is initialized, and stays fixed
 * after that. Five are kept as VWString objects because their text carries {0} or {1} placeholders
 * that callers must fill. Dialog sizes are resolved the same way, as comma-separated number pairs.
 * The class declares no methods and no mutable state, so callers just read the fields.
 */
package filenet.vw.idm.panagon.resources;

import filenet.vw.base.VWString;

/**
 * Extends the toolkit resource class, so its constants can also be reached through this name. A
 * static field declared here with the same name as an inherited one hides the inherited field
 * whenever it is accessed through this class.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
	/**
	 * The text is fixed during class initialization. Anything that later changes what VWString
	 * resolves to will not reach this field or the other String fields below.
	 */
	public static final String s_accessLevel				= new VWString("vw.idm.panagon.resources.VWResource.AccessLevel", "Access Level").toString();
	/**
	 * Left as a VWString rather than resolved to a String because the text holds a {0} slot that
	 * the caller fills. Its key uses the toolkit prefix rather than this package's prefix.
	 */
	public static final VWString s_addTo					= new VWString("vw.toolkit.utils.resources.VWResource.addTo", "Add {0} to:");
	public static final String s_addedBetween				= new VWString("vw.idm.panagon.resources.VWResource.addedBetween", "Added between:").toString();
	public static final String s_addedByUser				= new VWString("vw.idm.panagon.resources.VWResource.addedByUser", "Added by User:").toString();
	public static final String s_admin						= new VWString("vw.idm.panagon.resources.VWResource.Admin", "Admin").toString();
	public static final String s_allVersions				= new VWString("vw.idm.panagon.resources.VWResource.allVersions", "All Versions").toString();
	public static final String s_and						= new VWString("vw.idm.panagon.resources.VWResource.and", "and").toString();
	public static final String s_author						= new VWString("vw.idm.panagon.resources.VWResource.Author", "Author").toString();
	public static final String s_backButtonText				= new VWString("vw.idm.panagon.resources.VWResource.Back", "< Back").toString();
	/**
	 * This message and the next one together cover a date range. The first is for when only one of
	 * the two dates is given, the second for when the begin date comes after the end date.
	 */
	public static final String s_beginAndEndDateErr			= new VWString("vw.idm.panagon.resources.VWResource.beginAndEndDateErr", "Begin and End date both must be empty or specified").toString();
	public static final String s_beginAndEndDateCompErr		= new VWString("vw.idm.panagon.resources.VWResource.beginAndEndDateCompErr", "Begin date cannot be larger than End date").toString();
	public static final String s_browse						= new VWString("vw.idm.panagon.resources.VWResource.browse", "Browse").toString();
	public static final String s_browseButtonToolTipText	= new VWString("vw.idm.panagon.resources.VWResource.browseButtonToolTipText", "Browse").toString();
	public static final String s_cannotSelect				= new VWString("vw.idm.panagon.resources.VWResource.CannotSelect", "Cannot select from an IS Library!").toString();
	/**
	 * Mnemonic constants are one-character Strings. Where the matching label is defined in this
	 * class, the letter appears in that label: F in "Find Now", N in "New Search", O in "Open", S
	 * in "Select" and "Save".
	 */
	public static final String s_cancelButtonMnemonic		= new VWString("vw.idm.panagon.resources.VWResource.cancelButtonMnemonic", "C").toString();
	public static final String s_cancelButtonToolTipText	= new VWString("vw.idm.panagon.resources.VWResource.cancelButtonToolTipText", "Close the dialog").toString();
	public static final String s_checkOut					= new VWString("vw.idm.panagon.resources.VWResource.CheckOut", "Check Out").toString();
	public static final String s_checkinDate				= new VWString("vw.idm.panagon.resources.VWResource.CheckinDate", "Checkin Date").toString();
	public static final String s_class						= new VWString("vw.idm.panagon.resources.VWResource.Class", "Class:").toString();
	public static final String s_defaultTitle				= new VWString("vw.idm.panagon.resources.VWResource.IDMBrowseDialog", "IDM Browse Dialog").toString();
	public static final String s_detailsViewButtonToolTipText = new VWString("vw.idm.panagon.resources.VWResource.detailsViewButtonToolTipText", "Details").toString();
	public static final String s_directoryDescriptionText	= new VWString("vw.idm.panagon.resources.VWResource.directoryDescriptionText", "Directory").toString();
	public static final String s_distinguishedName			= new VWString("vw.idm.panagon.resources.VWResource.distinguishedName", "Distinguished Name:").toString();
	public static final String s_documentClass				= new VWString("vw.idm.panagon.resources.VWResource.DocumentClass", "Document Class").toString();
	public static final String s_documentClassColon			= new VWString("vw.idm.panagon.resources.VWResource.documentClassColon", "Document Class:").toString();
	public static final String s_documentContains			= new VWString("vw.idm.panagon.resources.VWResource.documentContains", "Document Contains:").toString();
	public static final String s_documentID					= new VWString("vw.idm.panagon.resources.VWResource.documentID", "Document ID:").toString();
	public static final String s_documentName				= new VWString("vw.idm.panagon.resources.VWResource.DocumentName", "Document Name:").toString();
	public static final String s_homeFolderToolTipText		= new VWString("vw.idm.panagon.resources.VWResource.homeFolderToolTipText", "Home").toString();
	public static final String s_fileDescriptionText		= new VWString("vw.idm.panagon.resources.VWResource.fileDescriptionText", "File").toString();
	public static final String s_fileName					= new VWString("vw.idm.panagon.resources.VWResource.FileName", "File Name").toString();
	public static final String s_filenetLogIn				= new VWString("vw.idm.panagon.resources.VWResource.FileNetLogIn", "FileNet Log In").toString();
	/**
	 * The text matches the tooltip two lines down, but each is looked up under its own key, so
	 * their resolved values can be set apart.
	 */
	public static final String s_findNow_withHK				= new VWString("vw.idm.panagon.resources.VWResource.findNow_withHK", "Find Now").toString();
	public static final String s_findNowButtonMnemonic		= new VWString("vw.idm.panagon.resources.VWResource.findNowButtonMnemonic", "F").toString();
	public static final String s_findNowButtonToolTipText	= new VWString("vw.idm.panagon.resources.VWResource.s_findNowButtonToolTipText", "Find Now").toString();
	public static final String s_finish						= new VWString("vw.idm.panagon.resources.VWResource.Finish", "Finish").toString();
	public static final String s_folder						= new VWString("vw.idm.panagon.resources.VWResource.Folder", "Folder:").toString();
	/**
	 * Like s_addTo, s_itemCount and s_libraryFolder, this key sits under the toolkit prefix rather
	 * than this package's prefix.
	 */
	public static final String s_groupColon                 = new VWString("vw.toolkit.utils.resources.VWResource.Group", "Group:").toString();
	public static final String s_id							= new VWString("vw.idm.panagon.resources.VWResource.ID", "ID").toString();
	public static final String s_includeSubfolders			= new VWString("vw.idm.panagon.resources.VWResource.includeSubfolders", "Include Subfolders").toString();
	public static final String s_invalidDateFormat			= new VWString("vw.idm.panagon.resources.VWResource.invalidDateFormat", "Invalid date format").toString();
	public static final String s_invalidMaxReturned			= new VWString("vw.idm.panagon.resources.VWResource.invalidMaxReturned", "Invalid number for maximum returned").toString();
	/**
	 * Takes two arguments in order. For example, filled with 20 and then 50, it reads "20 of 50
	 * retrieved.".
	 */
	public static final VWString s_itemCount				= new VWString("vw.toolkit.utils.resources.VWResource.ItemCount", "{0} of {1} retrieved.");
	/**
	 * The single {0} slot takes the name of the property whose value failed checking.
	 */
	public static final VWString s_invalidPropertyValue		= new VWString("vw.idm.panagon.resources.VWResource.invalidPropertyValue", "The value of {0} is not valid.");
	public static final String s_itemProperties				= new VWString("vw.idm.panagon.resources.VWResource.ItemProperties", "Item Properties").toString();
	public static final String s_ldapServerName				= new VWString("vw.idm.panagon.resources.VWResource.ldapServerName", "LDAP Server:").toString();
	/**
	 * Two slots, library first and then folder. The run of spaces between them is part of the
	 * text, so it sets the gap wherever the line is shown.
	 */
	public static final VWString s_libraryFolder			= new VWString("vw.toolkit.utils.resources.VWResource.LibraryFolder", "Library: {0}     Folder: {1}");
	public static final String s_listViewButtonToolTipText	= new VWString("vw.idm.panagon.resources.VWResource.listViewButtonToolTipText", "List").toString();
	/**
	 * The {0} slot holds the name placed after "Log In to". That is the only part the caller
	 * supplies.
	 */
	public static final VWString s_logInToLDAPTitle			= new VWString("vw.idm.panagon.resources.VWResource.logInToLDAPTitle", "Log In to {0} using LDAP Server"); 
	/**
	 * Lowercase "i" matches the letter in "Look in:". A mnemonic that does not appear in its label
	 * would leave nothing to underline in that label.
	 */
	public static final String s_lookInLabelMnemonic		= new VWString("vw.idm.panagon.resources.VWResource.lookInLabelMnemonic", "i").toString();
	public static final String s_lookInLabelText			= new VWString("vw.idm.panagon.resources.VWResource.lookInLabelText", "Look in:").toString();
	public static final String s_maximumReturned			= new VWString("vw.idm.panagon.resources.VWResource.maximumReturned", "Maximum returned:").toString();
	public static final String s_newSearch_withHK			= new VWString("vw.idm.panagon.resources.VWResource.newSearch_withHK", "New Search").toString();
	public static final String s_newSearchButtonMnemonic	= new VWString("vw.idm.panagon.resources.VWResource.newSearchButtonMnemonic", "N").toString();
	public static final String s_newSearchButtonToolTipText	= new VWString("vw.idm.panagon.resources.VWResource.s_newSearchButtonToolTipText", "New Search").toString();
	/**
	 * "Next >" here and "< Back" above keep their arrow characters inside the text itself, so any
	 * replacement text decides whether the arrows show.
	 */
	public static final String s_nextButtonText				= new VWString("vw.idm.panagon.resources.VWResource.Next", "Next >").toString();
	/**
	 * The tooltip says "Show more" while the button text is "Next >". s_useShowMoreButton below
	 * uses the "Show More" wording as well.
	 */
	public static final String s_nextButtonToolTipText		= new VWString("vw.idm.panagon.resources.VWResource.NextToolTip", "Show more").toString();
	public static final String s_none						= new VWString("vw.idm.panagon.resources.VWResource.None", "None").toString();
	/**
	 * Unlike the labels, this text ends in an exclamation mark, as does s_cannotSelect above.
	 */
	public static final String s_nullPropertyValue			= new VWString("vw.idm.panagon.resources.VWResource.NULLPropertyValue", "NULL Property Value!").toString();
	public static final String s_openAs						= new VWString("vw.idm.panagon.resources.VWResource.OpenAs", "Open As:").toString();
	public static final String s_openButtonMnemonic			= new VWString("vw.idm.panagon.resources.VWResource.openButtonMnemonic", "O").toString();
	public static final String s_openButtonToolTipText		= new VWString("vw.idm.panagon.resources.VWResource.openButtonToolTipText", "Open selected item").toString();
	public static final String s_other_withHK				= new VWString("vw.idm.panagon.resources.VWResource.other_withHK", "Other...").toString();
	/**
	 * Lowercase "t" is the letter in "Other...".
	 */
	public static final String s_otherButtonMnemonic		= new VWString("vw.idm.panagon.resources.VWResource.otherButtonMnemonic", "t").toString();
	/**
	 * Refers to UNC or URL file paths, which the "Other..." button is tied to by its tooltip.
	 */
	public static final String s_otherButtonToolTipText		= new VWString("vw.idm.panagon.resources.VWResource.otherButtonToolTipText", "Use UNC/URL file").toString();
	public static final String s_owner						= new VWString("vw.idm.panagon.resources.VWResource.Owner", "Owner").toString();
	public static final String s_refreshButtonToolTipText	= new VWString("vw.idm.panagon.resources.VWResource.refreshButtonToolTipText", "Refresh").toString();
	public static final String s_select_withHK				= new VWString("vw.idm.panagon.resources.VWResource.Select_withHK", "Select").toString();
	public static final String s_selectButtonMnemonic		= new VWString("vw.idm.panagon.resources.VWResource.selectButtonMnemonic", "S").toString();
	public static final String s_selectButtonToolTipText	= new VWString("vw.idm.panagon.resources.VWResource.selectButtonToolTipText", "Select item").toString();
	/**
	 * The field name and its key name differ: the field says save-as while the key says
	 * SelectAFolder. Look it up by the key string, not by the field name.
	 */
	public static final String s_saveAsTitle				= new VWString("vw.idm.panagon.resources.VWResource.SelectAFolder", "Select a Folder").toString();
	public static final String s_save_withHK				= new VWString("vw.idm.panagon.resources.VWResource.save_withHK", "Save").toString();
	public static final String s_saveButtonMnemonic			= new VWString("vw.idm.panagon.resources.VWResource.saveButtonMnemonic", "S").toString();
	public static final String s_saveButtonToolTipText		= new VWString("vw.idm.panagon.resources.VWResource.saveButtonToolTipText", "Use selected folder").toString();
	/**
	 * A full sentence that is shown as it is. It takes no placeholders.
	 */
	public static final String s_savePrivileges				= new VWString("vw.idm.panagon.resources.VWResource.SavePrivileges", "You do not have the privilege to save an item to this library.").toString();
	public static final String s_search					= new VWString("vw.idm.panagon.resources.VWResource.search", "Search").toString();
	public static final String s_searchButtonToolTipText	= new VWString("vw.idm.panagon.resources.VWResource.searchButtonToolTipText", "Search").toString();
	public static final String s_titleContains				= new VWString("vw.idm.panagon.resources.VWResource.titleContains", "Title Contains:").toString();
	public static final String s_upFolderToolTipText		= new VWString("vw.idm.panagon.resources.VWResource.upFolderToolTipText", "Up One Level").toString();
	/**
	 * The three leading spaces are part of the text and are kept by toString(). Trimming them
	 * changes the spacing wherever the string is joined to other text.
	 */
	public static final String s_useShowMoreButton			= new VWString("vw.idm.panagon.resources.VWResource.useShowMoreButton", "   Click the Show More button for more.").toString();
	public static final String s_versionAuthor				= new VWString("vw.idm.panagon.resources.VWResource.VersionAuthor", "Version Author").toString();
	public static final String s_versionListToolTip			= new VWString("vw.idm.panagon.resources.VWResource.VersionList", "Version List").toString();
	public static final String s_versionProperties			= new VWString("vw.idm.panagon.resources.VWResource.VersionProperties", "Version Properties").toString();
	public static final String s_viewer						= new VWString("vw.idm.panagon.resources.VWResource.Viewer", "Viewer").toString();
	/**
	 * The shown text, "Process Engine", differs from the key's last segment. Going by the text, it
	 * is the label for the Process Engine field.
	 */
	public static final String s_workflowServer				= new VWString("vw.idm.panagon.resources.VWResource.workflowServer", "Process Engine").toString();
	
	// Maximum number of returned search results
	public static final int    s_maxReturned				= 50;

	// Dialog dimensions
	public static final String s_addDocumentWizardDialogDim	= new VWString("vw.idm.panagon.resources.VWResource.addDocumentWizardDialogDim", "640,410").toString();
	/**
	 * Each dimension constant is text holding two comma-separated integers, here 395 and 226,
	 * which callers must split and parse. Because it goes through VWString like the labels, the
	 * resolved pair can differ from the one written here.
	 */
	public static final String s_idmLogonDialogDim			= new VWString("vw.idm.panagon.resources.VWResource.idmLogonDialogDim", "395,226").toString();
	/**
	 * 575 and 325. It is used for the item chooser dialog by its key name.
	 */
	public static final String s_itemChooserDialogDim		= new VWString("vw.idm.panagon.resources.VWResource.itemChooserDialogDim", "575,325").toString();
	/**
	 * The advanced and normal LDAP logon sizes share the first number, 435. The second number
	 * differs by 90, 325 against 235.
	 */
	public static final String s_ldapLogonDialogAdvancedDim	= new VWString("vw.idm.panagon.resources.VWResource.ldapLogonDialogAdvancedDim", "435,325").toString();
	/**
	 * Parsed the same way as the advanced pair. Editing just one of the two changes how far the
	 * numbers move apart when switching between the forms.
	 */
	public static final String s_ldapLogonDialogNormalDim	= new VWString("vw.idm.panagon.resources.VWResource.ldapLogonDialogNormalDim", "435,235").toString();
}

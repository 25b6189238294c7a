/*
 * Supplies the administration console with its captions, menu texts and mnemonics, control
 * descriptions, confirmation and error messages, dialog sizes and table column widths, all as
 * public static final constants and no methods. The class extends the toolkit utilities resource
 * class, so the unprefixed s_ names read here are inherited constants. Java initializes that
 * superclass before this class's own fields, which is why an entry can take a shared text by plain
 * assignment. Every right-hand side is either a new VWString or an inherited s_ constant, never
 * another entry of this class, so reordering entries changes nothing at run time.
 */
package filenet.vw.toolkit.admin.resources;

import filenet.vw.base.VWString;

/**
 * Localizable resource strings for the administration toolkit.
 *
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
    /**
     * Every String constant is made when this class initializes, by calling toString on a VWString
     * built from a key and default text. The text is then fixed for as long as the class stays
     * loaded.
     */
    public static final String AddArrows = new VWString("vw.toolkit.admin.resources.VWResource.AddArrows", "ADD >>").toString();
    public static final String AllowAllContent = new VWString("vw.toolkit.admin.resources.VWResource.AllowAllContent", "Allow all content").toString();
    /**
     * The text describes a control in words ("text field") instead of giving a visible caption.
     * Many entries here follow this pattern: their names end in TextField, TabbedPane, List, Table
     * or ComboBox, and the kind of control is repeated in the text.
     */
    public static final String ApplicationSpaceNameTextField = new VWString("vw.toolkit.admin.resources.VWResource.ApplicationSpaceNameTextField", "Application Space name text field").toString();
    public static final String ApplicationSpacePropertiesTabbedPane = new VWString("vw.toolkit.admin.resources.VWResource.ApplicationSpacePropertiesTabbedPane", "Application Space Properties tabbed pane").toString();
    /**
     * Pairs with SelectedUserOrGroupList further down. One text names the list of candidates and
     * the other the list already chosen, and both use the same users-or-groups wording.
     */
    public static final String AvailableUserOrGroupList = new VWString("vw.toolkit.admin.resources.VWResource.AvailableUserOrGroupList", "List of available users or groups").toString();
    public static final String ChangesToCommitTable = new VWString("vw.toolkit.admin.resources.VWResource.ChangesToCommitTable", "Table of changes to commit").toString();
    /**
     * Wording for an area where filter code is shown. The text has no {0} slot, so the code itself
     * is never substituted into this entry.
     */
    public static final String CodeForFilter = new VWString("vw.toolkit.admin.resources.VWResource.CodeForFilter", "Code for filter appears here").toString();
    /**
     * Each wizard panel here has a Title entry and an Instructions entry side by side. The column
     * selection, filter definition, query definition and queue selection panels all follow this
     * layout, each under its own keys.
     */
    public static final String ColumnSelectionPanelTitle = new VWString("vw.toolkit.admin.resources.VWResource.ColumnSelectionPanelTitle", "Column selection").toString();
    public static final String ColumnSelectionPanelInstructions = new VWString("vw.toolkit.admin.resources.VWResource.ColumnSelectionPanelInstructions", "Select one or more columns for the in-basket").toString();
    public static final String ConfigurationTreeDescription = new VWString("vw.toolkit.admin.resources.VWResource.ConfigurationTreeDescription", "Configuration tree").toString();
    public static final String CreateColumnsAndLabels = new VWString("vw.toolkit.admin.resources.VWResource.CreateColumnsAndLabels", "Create Columns and Labels").toString();
    public static final String CreateAFilter = new VWString("vw.toolkit.admin.resources.VWResource.CreateAFilter", "Create a filter to define in-basket content").toString();
    public static final String CreateFilters = new VWString("vw.toolkit.admin.resources.VWResource.CreateFilters", "Create filters").toString();
    public static final String CreateInbasket = new VWString("vw.toolkit.admin.resources.VWResource.CreateInbasket", "Create in-basket").toString();
    /**
     * CreateInbasket is the short step name and this entry is the sentence that explains it. The
     * same short-name and Description pairing repeats for the column and filter steps just below.
     */
    public static final String CreateInbasketDescription = new VWString("vw.toolkit.admin.resources.VWResource.CreateInbasketDescription", "Define a new in-basket to be used by this role").toString();
    public static final String CreateToolTipHelperText = new VWString("vw.toolkit.admin.resources.VWResource.CreateToolTipHelperText", "Create tooltip helper text").toString();
    public static final String DefineContent = new VWString("vw.toolkit.admin.resources.VWResource.DefineContent", "Define Content").toString();
    public static final String DefineInbasketColumns = new VWString("vw.toolkit.admin.resources.VWResource.DefineInbasketColumns", "Define in-basket columns for the user interface").toString();
    public static final String DefineInbasketColumnsDescription = new VWString("vw.toolkit.admin.resources.VWResource.DefineInbasketColumnsDescription", "Define the columns to be used by this in-basket").toString();
    public static final String DefineInbasketFilters = new VWString("vw.toolkit.admin.resources.VWResource.DefineInbasketFilters", "Define filter capabilities for the user interface").toString();
    public static final String DefineInbasketFiltersDescription = new VWString("vw.toolkit.admin.resources.VWResource.DefineInbasketFiltersDescription", "Define the filters to be used by this in-basket").toString();
    /**
     * Pairs with UseTheFieldsToBuildTheFilter. This text says the filter code can be edited by
     * hand, and the other says the fields add one line of code at a time.
     */
    public static final String EditTheQueryDirectly = new VWString("vw.toolkit.admin.resources.VWResource.EditTheQueryDirectly", "You can edit the code directly as well").toString();
    /**
     * The end-user home page has four entries: this label, a longer description, a text field
     * description and the preview button description. Each has its own key, so each can be
     * translated independently.
     */
    public static final String EndUserHomePage = new VWString("vw.toolkit.admin.resources.VWResource.EndUserHomePage", "URL for end-user home page").toString();
    public static final String EndUserHomePageDescription = new VWString("vw.toolkit.admin.resources.VWResource.EndUserHomePageDescription", "For applications that use the ECM Widgets, this is the location of the initial page a user will see after they log in.").toString();
    public static final String EndUserHomePageTextField = new VWString("vw.toolkit.admin.resources.VWResource.EndUserHomePageTextField", "End-user home page text field").toString();
    public static final String EnterNameToSearch = new VWString("vw.toolkit.admin.resources.VWResource.EnterNameToSearch", "Enter the name to search").toString();
    public static final String EventLogNameTextField = new VWString("vw.toolkit.admin.resources.VWResource.EventLogNameTextField", "Event log name text field").toString();
    public static final String EventLogNameTextFieldDescription = new VWString("vw.toolkit.admin.resources.VWResource.EventLogNameTextFieldDescription", "Enter an event log name").toString();
    /**
     * The export file entries work like the event log pair just above: a short name for the field,
     * plus an imperative Description sentence that tells the user what to enter.
     */
    public static final String ExportFileTextField = new VWString("vw.toolkit.admin.resources.VWResource.ExportFileTextField", "Export file path").toString();
    public static final String ExportFileTextFieldDescription = new VWString("vw.toolkit.admin.resources.VWResource.ExportFileTextFieldDescription", "Enter or select the export file").toString();
    public static final String FilterDefinitionPanelTitle = new VWString("vw.toolkit.admin.resources.VWResource.FilterDefinitionPanelTitle", "Filter Definition").toString();
    public static final String FilterDefinitionPanelInstructions = new VWString("vw.toolkit.admin.resources.VWResource.FilterDefinitionPanelInstructions", "Define the in-basket filters (optional)").toString();
    public static final String GeneralPanelTabbedPane = new VWString("vw.toolkit.admin.resources.VWResource.GeneralPanelTabbedPane", "General Panel tabbed pane").toString();
    /**
     * The field name says Inbasket but the key ends in WorkBasketColumnList. The key, not the
     * field name, is the first argument to VWString, so renaming the field leaves the key and any
     * text filed under it unchanged. Several other Inbasket entries here use WorkBasket keys in
     * the same way.
     */
    public static final String InbasketColumnList = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketColumnList", "In-basket column list").toString();
    public static final String InbasketColumnListDescription = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketColumnListDescription", "List of in-basket columns").toString();
    public static final String InbasketColumns = new VWString("vw.toolkit.admin.resources.VWResource.InbasketColumns", "In-basket columns").toString();
    public static final String InbasketContent = new VWString("vw.toolkit.admin.resources.VWResource.InbasketContent", "In-basket Content").toString();
    public static final String InbasketFilterList = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketFilterList", "In-basket filter list").toString();
    public static final String InbasketFilterListDescription = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketFilterListDescription", "List of in-basket filters").toString();
    public static final String InbasketFilters = new VWString("vw.toolkit.admin.resources.VWResource.InbasketFilters", "In-basket filters").toString();
    public static final String InbasketNameTextField = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketNameTextField", "In-basket name").toString();
    public static final String InbasketNameTextFieldDescription = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketNameTextFieldDescription", "Enter a name for the in-basket").toString();
    /**
     * Inbaskets is a caption and InbasketsDescription is the sentence that explains it; Roles and
     * RolesDescription follow the same shape further down.
     */
    public static final String Inbaskets = new VWString("vw.toolkit.admin.resources.VWResource.Inbaskets", "In-baskets").toString();
    public static final String InbasketsDescription = new VWString("vw.toolkit.admin.resources.VWResource.InbasketsDescription", "An in-basket is a view on a queue. The definition contains column and filter definitions.").toString();
    public static final String InbasketsTable = new VWString("vw.toolkit.admin.resources.VWResource.InbasketsTable", "In-baskets table").toString();
    public static final String InbasketTable = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketTable", "In-basket list").toString();
    public static final String InbasketTableDescription = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketTableDescription", "Table containing a list of in-baskets").toString();
    /**
     * A plain label. The region number itself is not formatted here, unlike the messages that take
     * a region through {0} or {1}.
     */
    public static final String IsolatedRegionNumber = new VWString("vw.toolkit.admin.resources.VWResource.IsolatedRegionNumber", "Isolated region number").toString();
    /**
     * The left and right parenthesis button entries are alphabetical, so they sit apart in this
     * block. Both texts name the button they describe, and LogicalOperatorsComboBox next to them
     * names the operator control.
     */
    public static final String LeftParenButton = new VWString("vw.toolkit.admin.resources.VWResource.LeftParenButton", "Left parenthesis button").toString();
    public static final String LogicalOperatorsComboBox = new VWString("vw.toolkit.admin.resources.VWResource.LogicalOperatorsComboBox", "Logical operators combo box").toString();
    public static final String LogProperties = new VWString("vw.toolkit.admin.resources.VWResource.LogProperties", "Log Properties").toString();
    public static final String LogPropertiesTabbedPane = new VWString("vw.toolkit.admin.resources.VWResource.LogPropertiesTabbedPane", "Log Properties tabbed pane").toString();
    /**
     * These three entries spell one, two and three in words, each under its own key, so a locale
     * can replace each word separately instead of using digits.
     */
    public static final String NumberOne = new VWString("vw.toolkit.admin.resources.VWResource.NumberOne", "Number one").toString();
    public static final String NumberTwo = new VWString("vw.toolkit.admin.resources.VWResource.NumberTwo", "Number two").toString();
    public static final String NumberThree = new VWString("vw.toolkit.admin.resources.VWResource.NumberThree", "Number three").toString();
    /**
     * The parentheses are part of the text. PartialSelectedNodeName further down has the same
     * wording after a {0}, so a node name such as "Queues" there gives "Queues (partially
     * selected)". This entry supplies the suffix alone.
     */
    public static final String PartialSelected = new VWString("vw.toolkit.admin.resources.VWResource.PartialSelected", "(partially selected)").toString();
    public static final String Preview = new VWString("vw.toolkit.admin.resources.VWResource.Preview", "Preview").toString();
    /**
     * The default text is the literal on the next line. The declaration spans two lines but is
     * still a single constant.
     */
    public static final String PreviewEndUserHomePageButtonDescription = new VWString("vw.toolkit.admin.resources.VWResource.PreviewEndUserHomePageButtonDescription",
			"Display the specified page.").toString();
    public static final String QueryDefinitionPanelTitle = new VWString("vw.toolkit.admin.resources.VWResource.QueryDefinitionPanelTitle", "Query Definition").toString();
    public static final String QueryDefinitionPanelInstructions = new VWString("vw.toolkit.admin.resources.VWResource.QueryDefinitionPanelInstructions", "Define the query for the in-basket (optional)").toString();
    public static final String QueueComboBox = new VWString("vw.toolkit.admin.resources.VWResource.QueueComboBox", "Queue combo box").toString();
    public static final String QueueComboBoxDescription = new VWString("vw.toolkit.admin.resources.VWResource.QueueComboBoxDescription", "Select a queue").toString();
    public static final String QueueSelectionPanelTitle = new VWString("vw.toolkit.admin.resources.VWResource.QueueSelectionPanelTitle", "Queue selection").toString();
    public static final String QueueSelectionPanelInstructions = new VWString("vw.toolkit.admin.resources.VWResource.QueueSelectionPanelInstructions", "Specify a name for the in-basket and select a queue").toString();
    public static final String RightParenButton = new VWString("vw.toolkit.admin.resources.VWResource.RightParenButton", "Right parenthesis button").toString();
    public static final String RoleMembersList = new VWString("vw.toolkit.admin.resources.VWResource.RoleMembersList", "Role members list").toString();
    public static final String RoleMembersListDescription = new VWString("vw.toolkit.admin.resources.VWResource.RoleMembersListDescription", "List of role members").toString();
    public static final String Roles = new VWString("vw.toolkit.admin.resources.VWResource.Roles", "Roles").toString();
    /**
     * The quoted role names Manager, Clerk and Supervisor are inside the default text, so they are
     * translated with the sentence rather than filled in from data.
     */
    public static final String RolesDescription = new VWString("vw.toolkit.admin.resources.VWResource.RolesDescription", "A role identifies users who can access specific types of work. Example roles are 'Manager', 'Clerk', and 'Supervisor'.").toString();
    public static final String RoleTable = new VWString("vw.toolkit.admin.resources.VWResource.RoleTable", "Role table").toString();
    public static final String RoleTableDescription = new VWString("vw.toolkit.admin.resources.VWResource.RoleTableDescription", "This table contains a list of roles").toString();
    public static final String RosterNameTextField = new VWString("vw.toolkit.admin.resources.VWResource.RosterNameTextField", "Roster name text field").toString();
    public static final String RosterNameTextFieldDescription = new VWString("vw.toolkit.admin.resources.VWResource.RosterNameTextFieldDescription", "Enter a roster name").toString();
    public static final String RosterPropertiesTabbedPane = new VWString("vw.toolkit.admin.resources.VWResource.RosterPropertiesTabbedPane", "Roster Properties tabbed pane").toString();
    public static final String SelectAttributes = new VWString("vw.toolkit.admin.resources.VWResource.SelectAttributes", "Select attributes").toString();
    public static final String SelectIndex = new VWString("vw.toolkit.admin.resources.VWResource.SelectIndex", "Select index to specify order of content in UI").toString();
    public static final String SelectInbasketsForRole = new VWString("vw.toolkit.admin.resources.VWResource.SelectInbasketsForRole", "Select in-baskets for this role").toString();
    /**
     * A long explanatory sentence kept as one entry, so a translation can reorder its clauses as a
     * whole.
     */
    public static final String SelectInbasketsForRoleDescription = new VWString("vw.toolkit.admin.resources.VWResource.SelectInbasketsForRoleDescription", "An in-basket displays work items as specified by the in-basket query. The in-basket for a Clerk role might show only orders for specific products.").toString();
    public static final String SelectMembersForRole = new VWString("vw.toolkit.admin.resources.VWResource.SelectMembersForRole", "Select Members of this role").toString();
    public static final String SelectedUserOrGroupList = new VWString("vw.toolkit.admin.resources.VWResource.SelectedUserOrGroupList", "List of selected users or groups").toString();
    public static final String StepProcessorInfoTable = new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfoTable", "Step Processor Info table").toString();
    /**
     * The UDDI entries in this block describe the fields of a region business entry (authorized
     * name, description, operator name, business name and inquiry URL), plus the tabbed pane and
     * the registry table that hold them.
     */
    public static final String UDDIAuthorizedNameField = new VWString("vw.toolkit.admin.resources.VWResource.UDDIAuthorizedNameField", "UDDI region business authorized name").toString();
    public static final String UDDIDescriptionTextArea = new VWString("vw.toolkit.admin.resources.VWResource.UDDIDescriptionTextArea", "UDDI region business description").toString();
    public static final String UDDIInfoTabbedPane = new VWString("vw.toolkit.admin.resources.VWResource.UDDIInfoTabbedPane", "UDDI information tabbed pane").toString();
    public static final String UDDIOperatorNameField = new VWString("vw.toolkit.admin.resources.VWResource.UDDIOperatorNameField", "UDDI region business operator name").toString();
    public static final String UDDIRegionBusinessInqueryURL = new VWString("vw.toolkit.admin.resources.VWResource.UDDIRegionBusinessInqueryURL", "UDDI region business inquery URL").toString();
    public static final String UDDIRegionBusinessNameField = new VWString("vw.toolkit.admin.resources.VWResource.UDDIRegionBusinessNameField", "UDDI region business name field").toString();
    public static final String UDDIRegistryListTable = new VWString("vw.toolkit.admin.resources.VWResource.UDDIRegistryListTable", "UDDI registry list table").toString();
    /**
     * The text points to fields "below", so its wording assumes the input fields appear under it
     * wherever it is shown.
     */
    public static final String UseTheFieldsToBuildTheFilter = new VWString("vw.toolkit.admin.resources.VWResource.UseTheFieldsToBuildTheFilter", "Use the fields below to add a line of code to the filter").toString();
    public static final String WebAppsInfoTable = new VWString("vw.toolkit.admin.resources.VWResource.WebAppsInfoTable", "Web Application Info table").toString();
    public static final String WebServicesTabbedPane = new VWString("vw.toolkit.admin.resources.VWResource.WebServicesTabbedPane", "Web services tabbed pane").toString();
    /**
     * WSRR has one entry for the registry list caption and a separate one describing its table.
     * The UDDI side has the matching UDDIRegistryListTable.
     */
    public static final String WSRRRegistryList = new VWString("vw.toolkit.admin.resources.VWResource.WSRRRegistryList", "WSRR Registry List").toString();
    public static final String WSRRRegistryListTable = new VWString("vw.toolkit.admin.resources.VWResource.WSRRRegistryListTable", "WSRR registry list table").toString();

    /**
     * This is the alphabetical list of administration strings. An entry that takes an s_ value
     * from the parent resource class reuses that shared text instead of defining its own key.
     */
    public static final String AboutMenuItem = new VWString("vw.toolkit.admin.resources.VWResource.AboutMenuItem", "About...").toString();
    /**
     * The _withHK variants have the same default text as the plain item. Each has a separate key,
     * so a translation can differ for the menu item that carries a hot key.
     */
    public static final String AboutMenuItem_withHK = new VWString("vw.toolkit.admin.resources.VWResource.AboutMenuItem_withHK", "About...").toString();
    /**
     * Mnemonic entries hold a single character. It should match a letter in the translated menu
     * text it pairs with.
     */
    public static final String AboutMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.AboutMenuNMonic", "A").toString();
    /**
     * Access and AccessRight are caption nouns. The single-letter access entries further down
     * (CreateAccess, ProcessAccess, QueryAccess, ReadAccess and WriteAccess) each hold a
     * one-letter text under its own key.
     */
    public static final String Access = new VWString("vw.toolkit.admin.resources.VWResource.Access", "Access").toString();
    public static final String AccessRight = new VWString("vw.toolkit.admin.resources.VWResource.AccessRight", "Access Right").toString();
    public static final String Adaptor = new VWString("vw.toolkit.admin.resources.VWResource.Adaptor", "Adaptor").toString();
    /**
     * Describes the combo box where an adaptor type is chosen; Adaptor and AdaptorProperties
     * around it are the short captions.
     */
    public static final String AdaptorTypeComboBox = new VWString("vw.toolkit.admin.resources.VWResource.AdaptorTypeComboBox", "Adaptor type combo box").toString();
    public static final String AdaptorProperties = new VWString("vw.toolkit.admin.resources.VWResource.AdaptorProperties", "Adaptor Properties").toString();
    /**
     * The right-hand side is read after the superclass has finished its own static initialization,
     * so Add refers to the very same String as s_add. Its text is set through the superclass key,
     * and this class has no key of its own for it.
     */
    public static final String Add = s_add;
    public static final String AddComponentQueueWizardTitle = new VWString("vw.toolkit.admin.resources.VWResource.AddComponentQueueWizardTitle", "Add Component Queue Wizard").toString();
    public static final String AddFieldsToInbasket = new VWString("vw.toolkit.admin.resources.VWResource.AddFieldsToInbasket", "Add fields to in-basket").toString();
    public static final String AdminMessage = new VWString("vw.toolkit.admin.resources.VWResource.AdminMessage", "Administration message").toString();
    /**
     * Takes the inherited constant whose name ends in Dots, not a plain advanced text, so Advanced
     * holds exactly what s_advancedDots holds.
     */
    public static final String Advanced = s_advancedDots;
    public static final String AllowAsyncRules = new VWString("vw.toolkit.admin.resources.VWResource.AllowAsyncRules", "Allow Asynchronous Rules").toString();
    public static final String AllUsers = new VWString("vw.toolkit.admin.resources.VWResource.AllUsers", "All users").toString();
    public static final String ApplicationSpace = new VWString("vw.toolkit.admin.resources.VWResource.ApplicationSpace", "Application Space").toString();
    public static final String ApplicationSpaceFolder = new VWString("vw.toolkit.admin.resources.VWResource.ApplicationSpaceFolder", "Application Space Folder").toString();
    public static final String ApplicationSpaceName = new VWString("vw.toolkit.admin.resources.VWResource.ApplicationSpaceName", "Application Space Name").toString();
    public static final String ApplicationSpaceProperties = new VWString("vw.toolkit.admin.resources.VWResource.ApplicationSpaceProperties", "Application Space Properties").toString();
    public static final String ApplicationSpaces = new VWString("vw.toolkit.admin.resources.VWResource.ApplicationSpaces", "Application Spaces").toString();
    /**
     * Reports one user permission mix, write without read. QueueSecurityError further down reports
     * the matching case for queues, process without query.
     */
    public static final String AppSpaceSecurityError = new VWString("vw.toolkit.admin.resources.VWResource.AppSpaceSecurityError", "One or more users have write permission but do not have read permission.").toString();
    public static final String Array = s_array;
    public static final String AttachmentTracking = new VWString("vw.toolkit.admin.resources.VWResource.AttachmentTracking", "Attachment Tracking").toString();
    public static final String Automatic = s_automatic;
    public static final String AvailableUsers = new VWString("vw.toolkit.admin.resources.VWResource.AvailableUsers", "Available users").toString();
    /**
     * The arrow characters are part of the text: "< Back" here and "Next >" for Next. A
     * translation therefore sets the arrows along with the words.
     */
    public static final String Back = new VWString("vw.toolkit.admin.resources.VWResource.Back", "< Back").toString();
    public static final String BeginOperation = new VWString("vw.toolkit.admin.resources.VWResource.BeginOperation", "Begin operation").toString();
    /**
     * The three dots are part of this default text. The integrator's own browse entry reads
     * "Browse" with no dots, and the two entries have different keys.
     */
    public static final String Browse = new VWString("vw.toolkit.admin.resources.VWResource.Browse", "Browse...").toString();
    /**
     * BusinessContact through BusinessPublishInfo all take inherited s_ texts.
     * BusinessEditWarningMsg, which sits among them, has its own key in this class.
     */
    public static final String BusinessContact = s_businessContact;
    public static final String BusinessDescription = s_businessDescription;
    /**
     * The \n\n puts a blank line between the two paragraphs. Because the message is a single
     * string, a translation must carry its own line breaks.
     */
    public static final String BusinessEditWarningMsg = new VWString("vw.toolkit.admin.resources.VWResource.BusinessEditWarningMsg", "If a business has been published outside of the PE Configuration Console, the user can enter the business key and the authorized name. The Configuration Console will retrieve the business information.\n\nOnce a business has been published, the business information listed above should not be modified.").toString();
    public static final String BusinessInformation = s_businessInformation;
    public static final String BusinessKey = s_businessKey;
    public static final String BusinessName = s_businessName;
    public static final String BusinessPublishInfo = s_businessPublishInfo;
    public static final String Cancel = s_cancel;
    public static final String CancelMessage = new VWString("vw.toolkit.admin.resources.VWResource.VWResource.CancelMessage", "Do you really want to cancel?").toString();
    /**
     * Entries typed VWString are kept unresolved because their text has {0}-style placeholders.
     * Callers fill those in with arguments at the point of use.
     */
    public static final VWString CanNotDeleteSystemField = new VWString("vw.toolkit.admin.resources.VWResource.CanNotDeleteSystemField", "Cannot delete system field {0}");
    /**
     * Has the same shape as CanNotDeleteSystemField, with {0} as the index name.
     * CanNotEditSystemIndex just below has no placeholder, so it is resolved to a String during
     * class initialization.
     */
    public static final VWString CanNotDeleteSystemIndex = new VWString("vw.toolkit.admin.resources.VWResource.CanNotDeleteSystemIndex", "Cannot delete system Index {0}");
    /**
     * The escaped quotes put the field name between double quotes, so {0} set to Priority gives:
     * Committed event log field "Priority" cannot be deleted.
     */
    public static final VWString CannotDeleteCommittedLogFields = new VWString("vw.toolkit.admin.resources.VWResource.CannotDeleteCommittedLogFields", "Committed event log field \"{0}\" cannot be deleted");
    public static final String CanNotEditSystemIndex = new VWString("vw.toolkit.admin.resources.VWResource.CanNotEditSystemIndex", "Cannot edit system Index").toString();
    /**
     * Each of these two messages names a failed retrieval and then asks the user to check the
     * class registration. Neither has a placeholder for the class name.
     */
    public static final String CannotRetrieveAdaptorConfiguration = new VWString("vw.toolkit.admin.resources.VWResource.CannotRetrieveAdaptorConfiguration", "Cannot invoke the adaptor configuration class.  Please verify that the class is registered correctly.").toString();
    public static final String CannotRetrieveOperations = new VWString("vw.toolkit.admin.resources.VWResource.CannotRetrieveOperations", "Cannot retrieve the operations.  Please verify that the class is registered correctly.").toString();
    public static final String Category = new VWString("vw.toolkit.admin.resources.VWResource.Category", "Category").toString();
    /**
     * The + joins the literals into one default text, and an explicit \n ends each line, so the
     * line breaks are fixed points in the string that a translation must place itself. The text
     * names the vwtool "regions" command inside escaped quotes.
     */
    public static final String CautionRemoveAllIRs = new VWString("vw.toolkit.admin.resources.VWResource.CautionRemoveAllIRs",
            "Caution: Configuration Console displays only those regions accessed by connection points on your\n" +
            "web server. There may be other regions existing in the VWService database which do not\n" +
            "appear on the Configuration Console.  This procedure removes ALL existing isolated\n" +
            "regions in the database. To ensure that you do not unknowingly remove an isolated region,\n" +
            "use the vwtool \"regions\" command to view all initialized isolated regsions in the VWService.").toString();
    public static final String ClassName = new VWString("vw.toolkit.admin.resources.VWResource.ClassName", "Class Name").toString();
    /**
     * {0} is the class name, shown in escaped double quotes, and {1} is the interface name. With
     * Foo and Bar the text reads: Class "Foo" does not implement Bar interface.
     */
    public static final VWString ClassDoesNotImplementInterface = new VWString("vw.toolkit.admin.resources.VWResource.ClassDoesNotImplementInterface", "Class \"{0}\" does not implement {1} interface");
    public static final VWString ClassNotFound = new VWString("vw.toolkit.admin.resources.VWResource.ClassNotFound", "Class \"{0}\" not found");
    public static final String ColumnLabel = new VWString("vw.toolkit.admin.resources.VWResource.ColumnLabel", "Column label").toString();
    /**
     * Typed VWString because the inherited s_colon is one. The alias holds that same unresolved
     * object, so the caller still supplies the argument.
     */
    public static final VWString Colon = s_colon;
    public static final String Commit = new VWString("vw.toolkit.admin.resources.VWResource.Commit", "Commit").toString();
    public static final String CommitChanges = new VWString("vw.toolkit.admin.resources.VWResource.CommitChanges", "Commit Changes").toString();
    public static final String CommitChanges_withHK = new VWString("vw.toolkit.admin.resources.VWResource.CommitChanges_withHK", "Commit Changes").toString();
    /**
     * "C" is the first letter of "Commit Changes". ConnectMenuNMonic and CreateMenuNMonic also
     * hold "C", each under its own key.
     */
    public static final String CommitChangesMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.CommitChangesMenuNMonic", "C").toString();
    /**
     * The commit texts narrow in scope. CommitGlobal covers all VWServices and has no placeholder.
     * CommitVWService takes the service as {0}, and CommitVWServiceRegion adds the isolated region
     * as {1}.
     */
    public static final String CommitGlobal = new VWString("vw.toolkit.admin.resources.VWResource.CommitGlobal", "Commit changes for all VWServices.").toString();
    public static final VWString CommitVWService = new VWString("vw.toolkit.admin.resources.VWResource.CommitVWService", "Commit changes for all isolated regions in VWService: {0}");
    public static final VWString CommitVWServiceRegion = new VWString("vw.toolkit.admin.resources.VWResource.CommitVWServiceRegion", "Commit changes in VWService: {0}, Isolated Region: {1}");
    /**
     * Two paragraphs separated by \n\n. The work item count the text mentions has no slot here,
     * because the entry is a String fixed during class initialization.
     */
    public static final String CommitWarningMessage = new VWString("vw.toolkit.admin.resources.VWResource.CommitWarningMessage", "The number of affected work items determines the amount of time required to complete the commit process.\n\nIf you currently have data in your VWService database, FileNet recommends backing up all the servers in your VWService prior to committal.").toString();
    public static final String Component = new VWString("vw.toolkit.admin.resources.VWResource.Component", "Component").toString();
    public static final String ComponentProperties = new VWString("vw.toolkit.admin.resources.VWResource.ComponentProperties", "Component Properties").toString();
    public static final String ComponentQueue = new VWString("vw.toolkit.admin.resources.VWResource.ComponentQueue", "Component Queue").toString();
    public static final String ComponentQueues = new VWString("vw.toolkit.admin.resources.VWResource.ComponentQueues", "Component Queues").toString();
    public static final String ComponentQueueFolder = new VWString("vw.toolkit.admin.resources.VWResource.ComponentQueueFolder", "Component Queue Folder").toString();
    /**
     * The menu caption reads "Register Additional Classes..." while
     * ComponentRegistrationDialogTitle reads "Component Registration", so the two wordings sit
     * under different keys.
     */
    public static final String ComponentRegistration = new VWString("vw.toolkit.admin.resources.VWResource.ComponentRegistration", "Register Additional Classes...").toString();
    public static final String ComponentRegistration_withHK = new VWString("vw.toolkit.admin.resources.VWResource.ComponentRegistration_withHK", "Register Additional Classes...").toString();
    /**
     * "R" is the first letter of "Register" in the menu caption.
     */
    public static final String ComponentRegistrationMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.ComponentRegistrationMenuNMonic", "R").toString();
    public static final String ComponentRegistrationDialogTitle = new VWString("vw.toolkit.admin.resources.VWResource.ComponentRegistrationDialogTitle", "Component Registration").toString();
    public static final String ComponentRegistrationWarning1 = new VWString("vw.toolkit.admin.resources.VWResource.ComponentRegistrationWarning1", "Component registration contains error. Do you want to continue?").toString();
    /**
     * A caption plus a text field description for the same setting. PollingRate and
     * PollingRateTextField follow the same two-entry pattern.
     */
    public static final String ConcurrentThreads = new VWString("vw.toolkit.admin.resources.VWResource.ConcurrentThreads", "Concurrent Threads").toString();
    public static final String ConcurrentThreadsTextField = new VWString("vw.toolkit.admin.resources.VWResource.ConcurrentThreadsTextField", "Concurrent threads text field").toString();
    public static final String ConfigurationContext = new VWString("vw.toolkit.admin.resources.VWResource.ConfigurationContext", "Configuration Context").toString();
    public static final String ConfigurationContextTextField = new VWString("vw.toolkit.admin.resources.VWResource.ConfigurationContextTextField", "Configuration Context text field").toString();
    public static final String ConfigurationModuleClasses = new VWString("vw.toolkit.admin.resources.VWResource.ConfigurationModuleClasses", "Configuration Module Classes").toString();
    public static final String Configure = new VWString("vw.toolkit.admin.resources.VWResource.Configure", "Configure...").toString();
    /**
     * Three delete confirmations, each taking the item's name as {0}. With Priority the first
     * reads "Do you want to delete field Priority?".
     */
    public static final VWString ConfirmDeleteField = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmDeleteField", "Do you want to delete field {0}?");
    public static final VWString ConfirmDeleteIndex = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmDeleteIndex", "Do you want to delete index {0}?");
    public static final VWString ConfirmDeleteStepInfoDef = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmDeleteStepInfoDef", "Do you want to delete step processor info definition {0}?");
    /**
     * Placeholder {0} is the VWService and {1} is the isolated region, matching the two labeled
     * lines of the message.
     */
    public static final VWString ConfirmDiscard = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmDiscard1", "Do you want to discard changes?\nVWService: {0}\nIsolated Region: {1}");
    /**
     * Uses the same two labeled lines as ConfirmDiscard, with {0} after "VWService:" and {1} after
     * "Isolated Region:". ConfirmRemoveIR follows the same layout.
     */
    public static final VWString ConfirmInitIR = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmInitIR", "Do you want to initialize this isolated region?\nVWService: {0}\nIsolated Region: {1}");
    /**
     * The two global confirmations take no argument, so they are resolved to String during class
     * initialization, unlike the per-service and per-region versions, which are typed VWString.
     */
    public static final String ConfirmGlobalCommit = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmGlobalCommit", "Do you want to commit changes for all VWServices?").toString();
    public static final String ConfirmGlobalDiscard = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmGlobalDiscard", "Do you want to discard changes for all VWServices?").toString();
    /**
     * Placeholder {0} is the VWService name and {1} is the isolated region number. Commit, discard
     * and skip are the three choices the message offers.
     */
    public static final VWString ConfirmRefresh = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmRefresh", "VWservice \"{0}\", Isolated region {1}\nhas pending changes that prevent it from being refreshed.\nYou can commit the changes, discard the changes, or skip this region.");
    /**
     * Placeholder {0} takes the caution text shown to the user, for example CautionRemoveAllIRs.
     * Placeholder {1} takes the VWService name.
     */
    public static final VWString ConfirmRemoveAllRegions = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmRemoveAllRegions", "This procedure removes ALL isolated regions!\n\n{0}\n\nDo you want to remove all isolated regions in VWService: {1}?");
    public static final VWString ConfirmRemoveIR = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmRemoveIR", "Do you want to remove this isolated region?\nVWService: {0}\nIsolated Region: {1}");
    public static final String ConfirmLogoff = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmLogoff", "Do you want to logoff").toString();
    /**
     * The message is built from concatenated literals, so the line breaks are part of the text.
     * Placeholder {0} takes an inserted block and {1} the VWService name, as in
     * ConfirmRemoveAllRegions.
     */
    public static final VWString ConfirmRemoveDatabase = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmRemoveDatabase", "This procedure removes the VWService database and its contents. For systems using\n"
			+ "Workplace, you must reconfigure the LDAP connection via the Process Task Manager\n"
			+ "once the VWService database is removed!\n" + "\n" + "{0}\n" + "\n"
			+ "Do you want to remove the VWService database in VWService: {1}?");
    /**
     * The per-service confirmations take only {0}, on its own line after "VWService:".
     * ConfirmVWServiceRegionCommit adds the region as {1} on a third line.
     */
    public static final VWString ConfirmVWServiceCommit = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmVWServiceCommit", "Do you want to commit changes for all isolated regions?\nVWService: {0}");
    public static final VWString ConfirmVWServiceDiscard = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmVWServiceDiscard", "Do you want to discard changes for all isolated regions?\nVWService: {0}");
    public static final VWString ConfirmVWServiceRegionCommit = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmVWServiceRegionCommit", "Do you want to commit changes?\nVWService: {0} \nIsolated Region: {1}");
    /**
     * The copy entries for an event log, a queue and a roster take the item name as {0}.
     * ConfigCopyRegionProperties names no item, so it is a plain String.
     */
    public static final VWString ConfigCopyLog = new VWString("vw.toolkit.admin.resources.VWResource.ConfigCopyLog", "Copy event log {0}");
    public static final VWString ConfigCopyQueue = new VWString("vw.toolkit.admin.resources.VWResource.ConfigCopyQueue", "Copy queue {0}");
    public static final String ConfigCopyRegionProperties = new VWString("vw.toolkit.admin.resources.VWResource.ConfigCopyRegionProperties", "Copy region properties").toString();
    public static final VWString ConfigCopyRoster = new VWString("vw.toolkit.admin.resources.VWResource.ConfigCopyRoster", "Copy roster {0}");
    /**
     * This dialog title and the ExportWizard menu captions are separate entries under separate
     * keys.
     */
    public static final String ConfigExportDialogTitle = new VWString("vw.toolkit.admin.resources.VWResource.ConfigExportDialogTitle", "Export Wizard").toString();
    public static final String ConfigHost = new VWString("vw.toolkit.admin.resources.VWResource.ConfigHost", "Config Host").toString();
    /**
     * Two short instruction sentences: one for choosing and configuring a component adaptor, the
     * other for configuring the operations. DefineANewComponent is a third sentence of the same
     * kind.
     */
    public static final String ConfigureAComponentAdaptor = new VWString("vw.toolkit.admin.resources.VWResource.ConfigureAComponentAdaptor", "Select and configure a component adaptor.").toString();
    public static final String ConfigureTheOperations = new VWString("vw.toolkit.admin.resources.VWResource.ConfigureTheOperations", "Configure the operations.").toString();
    public static final String ConfigurationTree = new VWString("vw.toolkit.admin.resources.VWResource.ConfigurationTree", "Configuration tree").toString();
    /**
     * Two yes/no questions about business information: one asks about removing the business key
     * from the region configuration, the other about displaying the configured information.
     */
    public static final String ConfirmationDeleteBusinessInfo = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmationDeleteBusinessInfo", "Do you want to remove the business key from the region configuration?").toString();
    public static final String ConfirmationShowBusinessInfo = new VWString("vw.toolkit.admin.resources.VWResource.ConfirmationShowBusinessInfo", "Do you want to display configured business information?").toString();
    public static final String Connect = new VWString("vw.toolkit.admin.resources.VWResource.Connect", "Connect").toString();
    public static final String Connect_withHK = new VWString("vw.toolkit.admin.resources.VWResource.Connect_withHK", "Connect").toString();
    public static final String ConnectMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.ConnectMenuNMonic", "C").toString();
    public static final String ConnectionPoint = s_connectionPoint;
    public static final String ConsoleRoot = new VWString("vw.toolkit.admin.resources.VWResource.ConsoleRoot", "Root").toString();
    /**
     * The unit, minutes, is part of the label text, as it is for SnapshotIntervalLabel, so both
     * values are labeled in the same unit.
     */
    public static final String ConsolidationIntervalLabel = new VWString("vw.toolkit.admin.resources.VWResource.ConsolidationIntervalLabel", "Consolidation interval (minutes)").toString();
    /**
     * Placeholder {0} is the value entered and {1} the value it was changed to. The text says the
     * result must be a multiple of the snapshot interval.
     */
    public static final VWString ConsolidationIntervalConvert = new VWString("vw.toolkit.admin.resources.VWResource.ConsolidationIntervalConvert", "Consolidation Interval value must be multiple of snapshot interval\n{0} is converted to {1}");
    public static final String Contact = new VWString("vw.toolkit.admin.resources.VWResource.Contact", "Contact").toString();
    public static final String Contacts = new VWString("vw.toolkit.admin.resources.VWResource.Contacts", "Contacts").toString();
    public static final String ContentOrder = new VWString("vw.toolkit.admin.resources.VWResource.ContentOrder", "Content order").toString();
    public static final String Copy = s_copy;
    /**
     * This key starts with vw.toolkit.design.property, not this class's own prefix. VWString
     * receives the key exactly as written, so this entry's translation belongs under that key.
     * CopyConfiguration, CopyOf and CopyTo use the same prefix.
     */
    public static final String CopyConfigOverWrite = new VWString("vw.toolkit.design.property.resources.VWResource.CopyConfigOverWrite", "Overwrite exiting queues, rosters, and event logs").toString();
    public static final String CopyConfiguration = new VWString("vw.toolkit.design.property.resources.VWResource.CopyConfiguration", "Copy Configuration").toString();
    /**
     * For example, a source named Queue1 gives "Copy_of_Queue1".
     */
    public static final VWString CopyOf = new VWString("vw.toolkit.design.property.resources.VWResource.CopyOf", "Copy_of_{0}");
    /**
     * The three dots are part of the caption text.
     */
    public static final String CopyTo = new VWString("vw.toolkit.design.property.resources.VWResource.CopyTo", "Copy to...").toString();
    /**
     * Create, Create_withHk and CreateMenuNMonic form the caption, hot-key caption and mnemonic
     * trio; note the lower-case k in this hot-key field's name.
     */
    public static final String Create = new VWString("vw.toolkit.admin.resources.VWResource.Create", "Create").toString();
    public static final String Create_withHk = new VWString("vw.toolkit.admin.resources.VWResource.Create_withHk", "Create").toString();
    public static final String CreateMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.CreateMenuNMonic", "C").toString();
    /**
     * Holds the one-letter text "C" under a key separate from CreateMenuNMonic, so the two can be
     * translated differently even though both default to the same letter.
     */
    public static final String CreateAccess = new VWString("vw.toolkit.admin.resources.VWResource.CreateAccess", "C").toString();
    public static final String CreateXliffFile = new VWString("vw.toolkit.admin.resources.VWResource.CreateXliffFile", "Create XLIFF file").toString();
    public static final String CreateXliffFile_withHK = new VWString("vw.toolkit.admin.resources.VWResource.CreateXliffFile_withHK", "Create XLIFF file").toString();
    /**
     * Lower case, matching the second letter of "Create" rather than the first.
     * DisconnectMenuNMonic ("s"), ExitMenuNMonic ("x") and the two Query & mnemonics ("u") also
     * point inside their words.
     */
    public static final String CreateXliffFileMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.CreateXliffFileMenuNMonic", "r").toString();
    /**
     * The five uncommitted-change warnings (XLIFF, export, import, UDDI and WSRR) differ only in
     * the operation they name, and each takes the region as {0}.
     */
    public static final VWString CreateXLIFFWarning = new VWString("vw.toolkit.admin.resources.VWResource.CreateXLIFFWarning", "Uncommitted changes on region {0}. You must discard or commit the change prior to the create XLIFF operation.");
    public static final String Creation = new VWString("vw.toolkit.admin.resources.VWResource.Creation", "Creation").toString();
    /**
     * Lower-case texts for the kinds of data field: plain, modified and new. The system field,
     * mandatory system field, system index and user-defined index entries repeat this plain,
     * modified and new pattern.
     */
    public static final String DataField = new VWString("vw.toolkit.admin.resources.VWResource.DataField", "data field").toString();
    public static final String DataFieldModified = new VWString("vw.toolkit.admin.resources.VWResource.DataFieldModified", "modified data field").toString();
    public static final String DataFieldNew = new VWString("vw.toolkit.admin.resources.VWResource.DataFieldNew", "new data field").toString();
    public static final String DataFields = new VWString("vw.toolkit.admin.resources.VWResource.DataFields", "Data Fields").toString();
    public static final String DataFieldsPanel = new VWString("vw.toolkit.admin.resources.VWResource.DataFieldsPanel", "Data Fields panel").toString();
    public static final String DataFieldsTable = new VWString("vw.toolkit.admin.resources.VWResource.DataFieldsTable", "Data fields table").toString();
    public static final String DataFieldsTableHeader = new VWString("vw.toolkit.admin.resources.VWResource.DataFieldsTableHeader", "Data fields table header").toString();
    /**
     * Labels for the default launch and default step. MissingDefaultLauncher and
     * MissingDefaultStep are the texts that report when one of these is missing.
     */
    public static final String DefaultLaunch = new VWString("vw.toolkit.admin.resources.VWResource.DefaultLaunch", "Default launch").toString();
    public static final String DefaultRights = new VWString("vw.toolkit.admin.resources.VWResource.DefaultRights", "Default rights").toString();
    public static final String DefaultStep = new VWString("vw.toolkit.admin.resources.VWResource.DefaultStep", "Default step").toString();
    public static final String DefaultWebServers = new VWString("vw.toolkit.admin.resources.VWResource.DefaultWebServers", "Default Web Servers").toString();
    /**
     * The field name ends in Component while the key ends in ComponentQueue, and the text speaks
     * of a component queue. The key is the string VWString receives.
     */
    public static final String DefineANewComponent = new VWString("vw.toolkit.admin.resources.VWResource.DefineANewComponentQueue", "Define a new component queue.").toString();
    public static final String Delete = s_delete;
    public static final String DeleteParentChildrenNotMerge = new VWString("vw.toolkit.admin.resources.VWResource.DeleteParentChildrenNotMerge", "Delete parent when children do not merge").toString();
    public static final String Description = s_description;
    public static final String DescriptionTextArea = new VWString("vw.toolkit.admin.resources.VWResource.DescriptionTextArea", "Description text area").toString();
    public static final String Destination = new VWString("vw.toolkit.admin.resources.VWResource.Destination", "Destination").toString();
    /**
     * The discard trio: a caption, a hot-key caption and the "D" mnemonic, which is the first
     * letter of "Discard".
     */
    public static final String Discard = new VWString("vw.toolkit.admin.resources.VWResource.Discard", "Discard").toString();
    public static final String DiscardChanges = new VWString("vw.toolkit.admin.resources.VWResource.DiscardChanges", "Discard Changes").toString();
    public static final String DiscardChanges_withHK = new VWString("vw.toolkit.admin.resources.VWResource.DiscardChanges_withHK", "Discard Changes").toString();
    public static final String DiscardChangesMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.DiscardChangesMenuNMonic", "D").toString();
    public static final String Disconnect = new VWString("vw.toolkit.admin.resources.VWResource.Disconnect", "Disconnect").toString();
    public static final String Disconnect_withHK = new VWString("vw.toolkit.admin.resources.VWResource.Disconnect_withHK", "Disconnect").toString();
    /**
     * "s" is the fourth letter of "Disconnect", lower case just as it appears in the caption.
     */
    public static final String DisconnectMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.DisconnectMenuNMonic", "s").toString();
    public static final String DisplayName = new VWString("vw.toolkit.admin.resources.VWResource.DisplayName", "Display Name").toString();
    /**
     * Placeholder {0} is the duplicated value, and {1} and {2} are the two rows that hold it.
     */
    public static final VWString DuplicatedBusinessInfo = new VWString("vw.toolkit.admin.resources.VWResource.DuplicatedBusinessInfo", "Duplicated business information \"{0}\" on row {1} and {2}");
    /**
     * Names a single row as {1}, whereas DuplicatedBusinessInfo names two rows. The key ends in
     * DuplicatedExposedFieldName, which differs from the field name, and {0} sits in escaped
     * quotes.
     */
    public static final VWString DuplicatedDataFieldName = new VWString("vw.toolkit.admin.resources.VWResource.DuplicatedExposedFieldName", "Duplicated data field name \"{0}\" in row {1}");
    public static final VWString DuplicatedIndexName = new VWString("vw.toolkit.admin.resources.VWResource.DuplicatedIndexName", "Index \"{0}\" has been defined");
    /**
     * Both registry-name aliases keep the VWString type of the inherited constants they point to,
     * so any placeholders in those texts are left for the caller to fill.
     */
    public static final VWString DuplicatedUDDIRegistryName = s_duplicatedUDDIRegistryName;
    public static final VWString DuplicatedWSRRRegistryName = s_duplicatedWSRRRegistryName;
    public static final String Edit = s_edit;
    public static final String ElapsedTime = new VWString("vw.toolkit.admin.resources.VWResource.ElapsedTime", "Elapsed time").toString();
    /**
     * The three placeholders are joined with colons. For example, arguments 1, 05 and 09 give
     * "1:05:09"; any zero padding must already be in the arguments.
     */
    public static final VWString ElapseTimeFormat = new VWString("vw.toolkit.admin.resources.VWResource.ElapseTimeFormat", "{0}:{1}:{2}");
    public static final VWString Ellipse = s_ellipse;
    public static final String Email = s_email;
    public static final String EmailID = s_emailID;
    public static final String EmailName = s_emailName;
    /**
     * The slash is part of the label text, which names empty and system step completion together.
     */
    public static final String EmptyStepCompletion = new VWString("vw.toolkit.admin.resources.VWResource.EmptyStepCompletion", "Empty / System step completion").toString();
    public static final String EnableAttachmentTracking = new VWString("vw.toolkit.admin.resources.VWResource.EnableAttachmentTracking", "Enable Attachment Tracking").toString();
    public static final String EnableConsistentReturn = new VWString("vw.toolkit.admin.resources.VWResource.EnableConsistentReturn", "Enable consistent return").toString();
    /**
     * A long single-line label that names Process Designer and WSDL links in its text; it has no
     * placeholder.
     */
    public static final String EnableEnteringWSDL = new VWString("vw.toolkit.admin.resources.VWResource.EnableEnteringWSDL", "Enable Process Designer to enter WSDL links without browsing for Web Services").toString();
    public static final String EnableLoopDetection = new VWString("vw.toolkit.admin.resources.VWResource.EnableLoopDetectionion", "Enable loop detection").toString();
    public static final String EnableNotification = new VWString("vw.toolkit.admin.resources.VWResource.EnableNotification", "Enable notification").toString();
    public static final String EnableProcessAnalysis = new VWString("vw.toolkit.admin.resources.VWResource.EnableProcessAnalysis", "Enable Process Analyzer").toString();
    public static final String EnableRegionBusinessEntity = new VWString("vw.toolkit.admin.resources.VWResource.EnableRegionBusinessEntity", "Enable isolated region as UDDI repository").toString();
    public static final String EnableRules = new VWString("vw.toolkit.admin.resources.VWResource.EnableRules", "Enable Rules").toString();
    public static final String EnableStatistics = new VWString("vw.toolkit.admin.resources.VWResource.EnableStatistics", "Enable statistics collection").toString();
    public static final String EnableWFTerminationEvent = new VWString("vw.toolkit.admin.resources.VWResource.EnableWFTerminationEvent", "Enable process termination event").toString();
    /**
     * BeginOperation and EndOperation are a pair of short labels with separate keys.
     */
    public static final String EndOperation = new VWString("vw.toolkit.admin.resources.VWResource.EndOperation", "End operation").toString();
    public static final String EnterClassName = new VWString("vw.toolkit.admin.resources.VWResource.EnterClassName", "Enter the class name").toString();
    public static final String EnterTheWebPageInfo = new VWString("vw.toolkit.admin.resources.VWResource.EnterTheWebPageInfo", "Enter the web page information").toString();
    /**
     * Both error aliases point at inherited texts. Error takes s_error and ErrorMessage takes
     * s_errorMessage, so the two can differ.
     */
    public static final String Error = s_error;
    public static final String ErrorMessage = s_errorMessage;
    public static final String ErrorSavingQueueProperties = new VWString("vw.toolkit.admin.resources.VWResource.ErrorSavingQueueProperties", "Unable to save the queue properties.").toString();
    public static final String EventLog = s_eventLog;
    public static final String EventLogFolder = new VWString("vw.toolkit.admin.resources.VWResource.EventLogFolder", "Event Log Folder").toString();
    public static final String EventLogName = new VWString("vw.toolkit.admin.resources.VWResource.EventLogName", "Event log name").toString();
    public static final String EventLogOptions = new VWString("vw.toolkit.admin.resources.VWResource.EventLogOptions", "Event Logging Options").toString();
    public static final String EventLogProperties = new VWString("vw.toolkit.admin.resources.VWResource.EventLogProperties", "Event Log Properties").toString();
    public static final String EventLogs = new VWString("vw.toolkit.admin.resources.VWResource.EventLogs", "Event Logs").toString();
    /**
     * ExceptionLabel reads "Exception", and ExceptionSubmap and its text field description name
     * the related submap field.
     */
    public static final String ExceptionLabel = new VWString("vw.toolkit.admin.resources.VWResource.ExceptionLabel", "Exception").toString();
    public static final String ExceptionSubmap = new VWString("vw.toolkit.admin.resources.VWResource.ExceptionSubmap", "Exception Submap").toString();
    public static final String ExceptionSubmapTextField = new VWString("vw.toolkit.admin.resources.VWResource.ExceptionSubmapTextField", "Exception Submap text field").toString();
    /**
     * ExitMenuNMonic is declared before Exit_withHK, unlike most menu trios, which has no effect.
     * Its "x" is the second letter of "Exit".
     */
    public static final String Exit = new VWString("vw.toolkit.admin.resources.VWResource.Exit", "Exit").toString();
    public static final String ExitMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.ExitMenuNMonic", "x").toString();
    public static final String Exit_withHK = new VWString("vw.toolkit.admin.resources.VWResource.Exit_withHK", "Exit").toString();
    public static final String Export = new VWString("vw.toolkit.admin.resources.VWResource.Export", "Export").toString();
    /**
     * The two export choices: all components or only the selected ones.
     * ExportComponentSelectionTitle and SelectExportComp both read "Select Export Components"
     * under different keys.
     */
    public static final String ExportAllComponents = new VWString("vw.toolkit.admin.resources.VWResource.ExportAllComponents", "Export all components").toString();
    public static final String ExportSelectedComponents = new VWString("vw.toolkit.admin.resources.VWResource.ExportSelectedComponents", "Export selected components").toString();
    /**
     * These wizard entries use keys under vw.toolkit.utils.monitor.wizard rather than this class's
     * prefix. The key string given is what counts, regardless of which class declares the field.
     */
    public static final String ExportComponentSelectionTitle = new VWString("vw.toolkit.utils.monitor.wizard.resources.VWResource.ExportComponentSelectionTitle", "Select Export Components").toString();
    public static final String ExportConfigTitle = new VWString("vw.toolkit.utils.monitor.wizard.resources.VWResource.ExportConfigTitle", "Export Configuration").toString();
    public static final String ExportConfigInstruction = new VWString("vw.toolkit.utils.monitor.wizard.resources.VWResource.ExportConfigInstruction", "Export Configuration to XML File").toString();
    /**
     * {0} sits inside the sentence, so the argument "selected" gives "Export selected components
     * list:". The final colon is part of the text.
     */
    public static final VWString ExportComponentsList = new VWString("vw.toolkit.utils.monitor.wizard.resources.VWResource.ExportComponentsList", "Export {0} components list:");
    /**
     * The tab characters line up the two file labels in the summary.
     */
    public static final VWString ExportSummaryInstruction = new VWString("vw.toolkit.utils.monitor.wizard.resources.VWResource.ExportSummaryInstruction", "Export file:\t{0}\nExport options file:\t{1}");
    public static final String ExportFile = new VWString("vw.toolkit.admin.resources.VWResource.ExportFile", "Export File").toString();
    /**
     * This is a file-dialog pattern rather than prose, so a translation should keep the *.xml
     * form.
     */
    public static final String ExportFileOpenFilterName = new VWString("vw.toolkit.admin.resources.VWResource.ExportFileOpenFilterName", "*.xml").toString();
    /**
     * This is the default file name offered when saving, and it keeps the .xml extension.
     */
    public static final String ExportFileSaveFilterName = new VWString("vw.toolkit.admin.resources.VWResource.ExportFileSaveFilterName", "untitled.xml").toString();
    public static final String ExportInstruction1 = new VWString("vw.toolkit.admin.resources.VWResource.ExportInstruction1", "Export configuration to XML file").toString();
    public static final String ExportToCrossWorlds = new VWString("vw.toolkit.admin.resources.VWResource.ExportToCrossWorlds", "Export to CrossWorlds...").toString();
    public static final String ExportToXML = new VWString("vw.toolkit.admin.resources.VWResource.ExportToXML", "Export to XML file").toString();
    public static final String ExportToXML_withHK = new VWString("vw.toolkit.admin.resources.VWResource.ExportToXML_withHK", "Export to XML file").toString();
    /**
     * "E" is the first letter of "Export"; ExportWizardMenuNMonic holds the same letter under its
     * own key.
     */
    public static final String ExportToXMLMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.ExportToXMLMenuNMonic", "E").toString();
    public static final String ExportType = new VWString("vw.toolkit.admin.resources.VWResource.ExportType", "Export Type").toString();
    public static final VWString ExportWarning = new VWString("vw.toolkit.admin.resources.VWResource.ExportWarning", "Uncommitted changes on region {0}. You must discard or commit the change prior to the export operation.");
    public static final String ExportWizard = new VWString("vw.toolkit.admin.resources.VWResource.ExportWizard", "Export Wizard...").toString();
    public static final String ExportWizard_withHK = new VWString("vw.toolkit.admin.resources.VWResource.ExportWizard_withHK", "Export Wizard...").toString();
    public static final String ExportWizardMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.ExportWizardMenuNMonic", "E").toString();
    /**
     * The key is ImportFailed while the field is FailedImportFrom. {0} is quoted, and the text
     * ends in a space, as SuccessfullyImportFrom does.
     */
    public static final VWString FailedImportFrom = new VWString("vw.toolkit.admin.resources.VWResource.ImportFailed", "Failed to import from \"{0}\" ");
    public static final VWString FailedToLoginToWsrrRegistry = new VWString("vw.toolkit.admin.resources.VWResource.FailedToLoginToWsrrRegistry", "Failed to log into WSRR registry \"{0}\" using the specified user name and password.");
    /**
     * Three labeled lines: {0} is the isolated region, {1} the connection point and {2} the error.
     */
    public static final VWString FailedToRefreshRegion = new VWString("vw.toolkit.admin.resources.VWResource.FailedToRefreshRegion", "Failed to refresh isolated region: {0}\nConnection point: {1}\nError: {2}");
    /**
     * field and Field differ only in case, and Java treats them as two separate constants. One
     * holds lower-case text and the other a capitalized caption, each under its own key.
     */
    public static final String field = new VWString("vw.toolkit.admin.resources.VWResource.field", "field").toString();
    public static final String Field = new VWString("vw.toolkit.admin.resources.VWResource.Field", "Field").toString();
    public static final String FieldName = new VWString("vw.toolkit.admin.resources.VWResource.FieldName", "Field Name").toString();
    public static final String FieldTable = new VWString("vw.toolkit.admin.resources.VWResource.FieldTable", "Field Table").toString();
    public static final String FieldType = new VWString("vw.toolkit.admin.resources.VWResource.FieldType", "Field Type").toString();
    public static final String File = new VWString("vw.toolkit.admin.resources.VWResource.File", "File").toString();
    public static final String FileMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.FileMenuNMonic", "F").toString();
    public static final String File_withHK = new VWString("vw.toolkit.admin.resources.VWResource.File_withHK", "File").toString();
    /**
     * The colon is inside the text, as in SourceLanguage and TargetLanguage, so these labels need
     * no Colon formatting.
     */
    public static final String FileName = new VWString("vw.toolkit.admin.resources.VWResource.FileName", "File name:").toString();
    public static final String Finish = new VWString("vw.toolkit.admin.resources.VWResource.Finish", "Finish").toString();
    /**
     * FloatType, IntegerType and StringType have their own keys, while TimeType takes the
     * inherited s_time. Together they name the type choices.
     */
    public static final String FloatType = new VWString("vw.toolkit.admin.resources.VWResource.FloatType", "Float").toString();
    public static final String Folder = new VWString("vw.toolkit.admin.resources.VWResource.Folder", "Folder").toString();
    public static final String General = s_general;
    public static final String Height = new VWString("vw.toolkit.admin.resources.VWResource.Height", "Height").toString();
    /**
     * Help takes the inherited text while Help_withHK has a key in this class, so the plain and
     * hot-key captions come from two classes. HelpMenuNMonic "H" is the first letter.
     */
    public static final String Help = s_help;
    public static final String Help_withHK = new VWString("vw.toolkit.admin.resources.VWResource.Help_withHK", "Help").toString();
    public static final String HelpMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.HelpMenuNMonic", "H").toString();
    /**
     * The caption reads "Contents and Index..." and its mnemonic "C" is the first letter. Here the
     * mnemonic field is named HelpTopicsNMonic, with no "Menu" in the name.
     */
    public static final String HelpTopics = new VWString("vw.toolkit.admin.resources.VWResource.HelpTopics", "Contents and Index...").toString();
    public static final String HelpTopicsNMonic = new VWString("vw.toolkit.admin.resources.VWResource.HelpTopicsNMonic", "C").toString();
    public static final String HelpTopics_withHK = new VWString("vw.toolkit.admin.resources.VWResource.HelpTopics_withHK", "Contents and Index...").toString();
    public static final String HTML = new VWString("vw.toolkit.admin.resources.VWResource.HTML", "HTML").toString();
    public static final String IconView = new VWString("vw.toolkit.admin.resources.VWResource.IconView", "Icon View").toString();
    public static final VWString IllegalPortNumber = new VWString("vw.toolkit.admin.resources.VWResource.IllegalPortNumber", "Illegal Port Number: {0}");
    public static final String Import = new VWString("vw.toolkit.admin.resources.VWResource.Import", "Import").toString();
    /**
     * Two import instructions. The second names the Overwrite and Merge options, whose own texts
     * are the separate Overwrite and Merge entries.
     */
    public static final String ImportInstruction1 = new VWString("vw.toolkit.admin.resources.VWResource.ImportInstruction1", "Import configuration from XML file.").toString();
    public static final String ImportInstruction2 = new VWString("vw.toolkit.admin.resources.VWResource.ImportInstruction2", "Select Overwrite option to replace existing configuration. Select Merge option to add configuration properties.").toString();
    public static final String ImportProgressInstruction = new VWString("vw.toolkit.admin.resources.VWResource.ImportProgressInstruction", "This panel shows the import progress. The number of affected work items determines the time required to process the import.").toString();
    public static final String ImportFile = new VWString("vw.toolkit.admin.resources.VWResource.ImportFile", "Import File").toString();
    public static final String ImportRegion = new VWString("vw.toolkit.admin.resources.VWResource.ImportRegion", "Import Region").toString();
    public static final String ImportFromXML = new VWString("vw.toolkit.admin.resources.VWResource.ImportFromXML", "Import from XML file").toString();
    public static final String ImportFromXML_withHK = new VWString("vw.toolkit.admin.resources.VWResource.ImportFromXML_withHK", "Import from XML file").toString();
    public static final String ImportFromXMLMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.ImportFromXMLMenuNMonic", "I").toString();
    public static final String ImportConfigTitle = new VWString("vw.toolkit.utils.monitor.wizard.resources.VWResource.ImportConfigTitle", "Import Configuration").toString();
    public static final String ImportType = new VWString("vw.toolkit.admin.resources.VWResource.ImportType", "Import Type").toString();
    public static final VWString ImportWarning = new VWString("vw.toolkit.admin.resources.VWResource.ImportWarning", "Uncommitted changes on region {0}. You must discard or commit the change prior to the import operation.");
    /**
     * A String, not a VWString, because it names no region. Its closing question comes after a \n.
     */
    public static final String ImportWarning2 = new VWString("vw.toolkit.admin.resources.VWResource.ImportWarning2", "Caution: The import action will commit the changes automatically. The number of affected work items determines the time required to process the import.\nDo you want to proceed?").toString();
    /**
     * Three Include options: region properties, system properties and user information.
     * OptionIncludeSystemProperties asks about system properties as a question.
     */
    public static final String IncludeRegionProperties = new VWString("vw.toolkit.admin.resources.VWResource.IncludeRegionProperties", "Include Region Properties").toString();
    public static final String IncludeSystemProperties = new VWString("vw.toolkit.admin.resources.VWResource.IncludeSystemProperties", "Include System Properties").toString();
    public static final String IncludeUserInfos = new VWString("vw.toolkit.admin.resources.VWResource.IncludeUserInfos", "Include User Information").toString();
    public static final String Index = new VWString("vw.toolkit.admin.resources.VWResource.Index", "Index").toString();
    public static final String Indexes = new VWString("vw.toolkit.admin.resources.VWResource.Indexes", "Indexes").toString();
    /**
     * IndexName ("Index Name") and Index_name ("Index name") differ only in capitalization and
     * have separate keys.
     */
    public static final String IndexKey = new VWString("vw.toolkit.admin.resources.VWResource.IndexKey", "Index Key").toString();
    public static final String IndexName = new VWString("vw.toolkit.admin.resources.VWResource.IndexName", "Index Name").toString();
    public static final String Index_name = new VWString("vw.toolkit.admin.resources.VWResource.Index_name", "Index name").toString();
    public static final String IndexTable = new VWString("vw.toolkit.admin.resources.VWResource.IndexTable", "Index table").toString();
    public static final String IndexProperties = new VWString("vw.toolkit.admin.resources.VWResource.IndexProperties", "Index Properties").toString();
    /**
     * The hot-key field here is spelled _with_HK. InitIsolatedRegionMenuNMonic holds "I", the
     * first letter of the caption.
     */
    public static final String InitIsolatedRegion = new VWString("vw.toolkit.admin.resources.VWResource.InitIsolatedRegion", "Initialize Isolated Region").toString();
    public static final String InitIsolatedRegion_with_HK = new VWString("vw.toolkit.admin.resources.VWResource.InitIsolatedRegion_with_HK", "Initialize Isolated Region").toString();
    public static final String InitIsolatedRegionMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.InitIsolatedRegionMenuNMonic", "I").toString();
    public static final String InProgress = new VWString("vw.toolkit.admin.resources.VWResource.InProgress", "In progress").toString();
    public static final String InquiryURL = new VWString("vw.toolkit.admin.resources.VWResource.InquiryURL", "Inquiry URL").toString();
    public static final String IntegerType = new VWString("vw.toolkit.admin.resources.VWResource.IntegerType", "Integer").toString();
    public static final String Invalid = new VWString("vw.toolkit.admin.resources.VWResource.Invalid", "Invalid").toString();
    public static final String InvalidBusinessKey = new VWString("vw.toolkit.admin.resources.VWResource.InvalidBusinessKey", "Invalid business key").toString();
    /**
     * InvalidBusinessKey is the short text, and InvalidBusinessKeyMsg is the version that quotes
     * the key as {0}.
     */
    public static final VWString InvalidBusinessKeyMsg = new VWString("vw.toolkit.admin.resources.VWResource.InvalidBusinessKeyMsg", "Invalid business key: \"{0}\"");
    /**
     * The text states the rule it reports: a configuration name cannot start with "F_".
     */
    public static final VWString InvalidConfigName = new VWString("vw.toolkit.admin.resources.VWResource.InvalidConfigName", "Invalid name: \"{0}\"\nName cannot start with \"F_\"");
    /**
     * The interval messages take the entered value as {0} without quotes, while the transaction
     * limit messages below quote it.
     */
    public static final VWString InvalidConsolidationInterval = new VWString("vw.toolkit.admin.resources.VWResource.InvalidConsolidationInterval", "Invalid consolidation interval: {0}");
    /**
     * The row-level data field messages take the row as their only argument; with 3 the first
     * reads "Invalid data field length in row 3".
     */
    public static final VWString InvalidDataFieldLength = new VWString("vw.toolkit.admin.resources.VWResource.InvalidDataFieldLength", "Invalid data field length in row {0}");
    public static final VWString InvalidDataFieldName = new VWString("vw.toolkit.admin.resources.VWResource.InvalidDataFieldName", "Invalid data field name in row {0}");
    public static final VWString InvalidDataFieldType = new VWString("vw.toolkit.admin.resources.VWResource.InvalidDataFieldType", "Invalid data field type in row {0}");
    public static final VWString InvalidDimension = new VWString("vw.toolkit.admin.resources.VWResource.InvalidDimension", "Invalid dimension in row {0}");
    public static final String InvalidEmailID = new VWString("vw.toolkit.admin.resources.VWResource.InvalidEmailID", "Invalid email ID").toString();
    public static final String InvalidEmailDisplayName = new VWString("vw.toolkit.admin.resources.VWResource.InvalidEmailDisplayName", "Invalid email display name").toString();
    public static final String InvalidFilePath = new VWString("vw.toolkit.admin.resources.VWResource.InvalidFilePath", "Invalid file path").toString();
    public static final VWString InvalidImportFile = new VWString("vw.toolkit.admin.resources.VWResource.InvalidImportFile", "Invalid import file: \"{0}\"");
    public static final VWString InvalidLibraryPath = new VWString("vw.toolkit.admin.resources.VWResource.InvalidLibraryPath", "Invalid library path: \"{0}\"");
    public static final VWString InvalidMaxInstPerTx = new VWString("vw.toolkit.admin.resources.VWResource.InvalidMaxInstPerTx", "Invalid maximum instructions per transaction: \"{0}\"");
    public static final VWString InvalidMaxDbOpPerTx = new VWString("vw.toolkit.admin.resources.VWResource.InvalidMaxDbOpPerTxGT", "Invalid maximum operations per transaction: \"{0}\"");
    /**
     * Two placeholders: the quoted value as {0} and the row as {1}. With abc and 2 the text reads:
     * Invalid number format "abc" in row 2.
     */
    public static final VWString InvalidNumberFormat = new VWString("vw.toolkit.admin.resources.VWResource.InvalidNumberFormat", "Invalid number format \"{0}\" in row {1}");
    /**
     * The text describes falling back to the English locale; the entry only carries the sentence
     * and performs no fallback itself.
     */
    public static final String InvalidServerLocale = new VWString("vw.toolkit.admin.resources.VWResource.InvalidServerLocale", "Unable to retrieve the server locale. Defaulting to the English locale.").toString();
    public static final String InvalidSMTPHost = new VWString("vw.toolkit.admin.resources.VWResource.InvalidSMTPHost", "Invalid SMTP host").toString();
    public static final String InvalidSMTPPort = new VWString("vw.toolkit.admin.resources.VWResource.InvalidSMTPPort", "Invalid SMTP port").toString();
    public static final VWString InvalidSnapshotInterval = new VWString("vw.toolkit.admin.resources.VWResource.InvalidSnapshotInterval", "Invalid snapshot interval: {0}");
    public static final VWString InvalidSPDLanguage = new VWString("vw.toolkit.admin.resources.VWResource.InvalidSPDLanguage", "Invalid step processof info definition language in row: {0}");
    public static final VWString InvalidSPDType = new VWString("vw.toolkit.admin.resources.VWResource.InvalidSPDType", "Invalid step processof info definition type in row: {0}");
    /**
     * The registry, user name and entity error entries share the same pattern: {0} is a label, {1}
     * the detail and {2} the row.
     */
    public static final VWString InvalidUDDIBusinessEntity = new VWString("vw.toolkit.admin.resources.VWResource.InvalidUDDIBusinessEntity", "{0}: {1} in row {2}");
    public static final VWString InvalidUDDIRegistry = new VWString("vw.toolkit.admin.resources.VWResource.InvalidUDDIRegistry", "{0}: {1} in row {2}");
    public static final VWString InvalidWSRRRegistry = new VWString("vw.toolkit.admin.resources.VWResource.InvalidWSRRRegistry", "{0}: {1} in row {2}");
    public static final VWString InvalidUsernamePassword = new VWString("vw.toolkit.admin.resources.VWResource.InvalidUsernamePassword", "{0}: {1} in row {2}");
    /**
     * Typed VWString although its text has no placeholder, so it is held unresolved like the other
     * VWString entries; InvalidWebServer is the same.
     */
    public static final VWString InvalidUserGroup = new VWString("vw.toolkit.admin.resources.VWResource.InvalidUserGroup", "Invalid user or group");
    /**
     * {0} is the web application id and {1} is the row.
     */
    public static final VWString InvalidWebAppId = new VWString("vw.toolkit.admin.resources.VWResource.InvalidWebAppId", "Invalid web application id {0} in row {1}");
    public static final VWString InvalidWebServer = new VWString("vw.toolkit.admin.resources.VWResource.InvalidWebServer", "Invalid web server name");
    public static final String IsolatedRegionProperties = new VWString("vw.toolkit.admin.resources.VWResource.IsolatedRegionProperties", "Isolated Region Properties").toString();
    public static final String IsolatedRegion = new VWString("vw.toolkit.admin.resources.VWResource.IsolatedRegion", "Isolated Region").toString();
    /**
     * The field name ends in Label, the key ends in IsolatedRegionID, and the text is lower case.
     */
    public static final String IsolatedRegionLabel = new VWString("vw.toolkit.admin.resources.VWResource.IsolatedRegionID", "Isolated region").toString();
    public static final VWString ItemCannotBeFound = new VWString("vw.toolkit.admin.resources.VWResource.ItemCannotBeFound", "\"{0}\" cannot be found");
    /**
     * JAAS, named in the caption, is the standard Java authentication and authorization service.
     */
    public static final String JAASCredentials = new VWString("vw.toolkit.admin.resources.VWResource.JAASCredentials", "JAAS Credentials").toString();
    public static final String Java = new VWString("vw.toolkit.admin.resources.VWResource.Java", "Java").toString();
    public static final String LabelInUI = new VWString("vw.toolkit.admin.resources.VWResource.LabelInUI", "Label in UI").toString();
    public static final String Language = s_language;
    public static final String Launch = new VWString("vw.toolkit.admin.resources.VWResource.Launch", "Launch").toString();
    public static final String LaunchStepProcessorURLTemplates = new VWString("vw.toolkit.admin.resources.VWResource.LaunchStepProcessorURLTemplates", "Launch Step Processor URL Templates").toString();
    public static final String Length = new VWString("vw.toolkit.admin.resources.VWResource.Length", "Length").toString();
    public static final String Locales = new VWString("vw.toolkit.admin.resources.VWResource.Locales", "Locales").toString();
    public static final String JarFileLocations = new VWString("vw.toolkit.admin.resources.VWResource.JarFileLocations", "Jar File Locations").toString();
    public static final String Location = new VWString("vw.toolkit.admin.resources.VWResource.Location", "Location").toString();
    public static final String Mandatory = new VWString("vw.toolkit.admin.resources.VWResource.Mandatory", "Mandatory").toString();
    public static final String Manual = s_manual;
    public static final String Modified = new VWString("vw.toolkit.admin.resources.VWResource.Modified", "Modified").toString();
    /**
     * Each caption pairs with an error message: MaxInstPerTx with InvalidMaxInstPerTx, and
     * MaxOpPerTx with InvalidMaxDbOpPerTx. Each error quotes the rejected value.
     */
    public static final String MaxOpPerTx = new VWString("vw.toolkit.admin.resources.VWResource.MaxOpPerTx", "Maximum operations per transaction").toString();
    public static final String MaxInstPerTx = new VWString("vw.toolkit.admin.resources.VWResource.MaxInstPerTx", "Maximum instructions per transaction").toString();
    public static final String Merge = new VWString("vw.toolkit.admin.resources.VWResource.Merge", "Merge").toString();
    public static final String Milestones = s_milestones;
    /**
     * The Missing entries that name no row are plain Strings. The "in row" ones below are
     * VWStrings that take the row.
     */
    public static final String MissingBusinessKey = new VWString("vw.toolkit.admin.resources.VWResource.MissingBusinessKey", "Missing business key").toString();
    public static final String MissingDefaultLauncher = new VWString("vw.toolkit.admin.resources.VWResource.MissingDefaultLauncher", "Missing default launch processor").toString();
    public static final String MissingDefaultStep = new VWString("vw.toolkit.admin.resources.VWResource.MissingDefaultStep", "Missing default step processor").toString();
    public static final VWString MissingDataFieldName = new VWString("vw.toolkit.admin.resources.VWResource.MissingDataFieldName", "Missing data field name in row {0}");
    public static final String MissingIndexKey = new VWString("vw.toolkit.admin.resources.VWResource.MissingIndexKey", "Missing index key").toString();
    public static final String MissingIndexName = new VWString("vw.toolkit.admin.resources.VWResource.MissingIndexName", "Missing index name").toString();
    public static final VWString MissingSPDClass = new VWString("vw.toolkit.admin.resources.VWResource.MissingSPDClass", "Missing step processor info definition class in row: {0}");
    public static final VWString MissingSPDLocation = new VWString("vw.toolkit.admin.resources.VWResource.MissingSPDLocation", "Missing step processor info definition location in row: {0}");
    /**
     * The step processor info messages end with "in row:" and put a colon before {0}, unlike the
     * data field messages.
     */
    public static final VWString MissingSPDName = new VWString("vw.toolkit.admin.resources.VWResource.MissingSPDName", "Missing step processor info definition name in row: {0}");
    /**
     * The UDDI registry missing-value messages take the row after "in row:": one each for business
     * name, inquiry URL, name and publish URL.
     */
    public static final VWString MissingUDDIRegBusinessName = new VWString("vw.toolkit.admin.resources.VWResource.MissingUDDIRegBusinessName", "Missing UDDI registry business name in row: {0}");
    public static final VWString MissingUDDIRegInquiryURL = new VWString("vw.toolkit.admin.resources.VWResource.MissingUDDIRegInquiryURL", "Missing UDDI registry inquiry URL in row: {0}");
    public static final VWString MissingUDDIRegName = new VWString("vw.toolkit.admin.resources.VWResource.MissingUDDIRegName", "Missing UDDI registry name in row: {0}");
    public static final VWString MissingUDDIRegPublishURL = new VWString("vw.toolkit.admin.resources.VWResource.MissingUDDIRegPublishURL", "Missing UDDI registry publish URL in row: {0}");
    /**
     * {0}, in quotes, names the step processor. The sentence warns that running processes can be
     * affected.
     */
    public static final VWString ModifyStepProcessorWarning = new VWString("vw.toolkit.admin.resources.VWResource.ModifyStepProcessorWarning", "Modifying the step processor \"{0}\" can affect running processes. If the system cannot find a step processor, it will use the default step processor. Do you want to continue");
    public static final String MoveDown = s_moveDown;
    public static final String MoveUp = s_moveUp;
    public static final VWString MultipleDefaultLauncherType = new VWString("vw.toolkit.admin.resources.VWResource.MultipleDefaultLauncher", "Multiple default launcher type in row: {0}");
    public static final VWString MultipleDefaultStepType = new VWString("vw.toolkit.admin.resources.VWResource.MultipleDefaultLauncher", "Multiple default step type in row: {0}");
    public static final String Name = s_name;
    public static final String NameCanNotBeNull = new VWString("vw.toolkit.admin.resources.VWResource.NameCanNotBeNull", "Name cannot be null or empty").toString();
    public static final String New = s_new;
    public static final String NewApplicationSpace = new VWString("vw.toolkit.admin.resources.VWResource.NewApplicationSpace", "New Application Space").toString();
    public static final String NewComponent = new VWString("vw.toolkit.admin.resources.VWResource.NewComponent", "New Component").toString();
    public static final String NewEventLog = new VWString("vw.toolkit.admin.resources.VWResource.NewEventLog", "New Event Log").toString();
    /**
     * The New... caption, its hot-key variant and the "N" mnemonic. New, without dots, is the
     * inherited s_new.
     */
    public static final String NewMenuItem = new VWString("vw.toolkit.admin.resources.VWResource.NewMenuItem", "New...").toString();
    public static final String NewMenuItem_withHK = new VWString("vw.toolkit.admin.resources.VWResource.NewMenuItem_withHK", "New...").toString();
    public static final String NewMenuItemMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.NewMenuItemMenuNMonic", "N").toString();
    public static final String NewQueue = new VWString("vw.toolkit.admin.resources.VWResource.NewQueue", "New Queue").toString();
    public static final String NewRoster = new VWString("vw.toolkit.admin.resources.VWResource.NewRoster", "New Roster").toString();
    /**
     * The field name is NewWorkBasket, but the text reads "New in-basket".
     */
    public static final String NewWorkBasket = new VWString("vw.toolkit.admin.resources.VWResource.NewWorkBasket", "New in-basket").toString();
    public static final String Next = new VWString("vw.toolkit.admin.resources.VWResource.Next", "Next >").toString();
    public static final String No = s_no;
    /**
     * The angle brackets are part of the text, as they are in SelectRegionMsg.
     */
    public static final String NoRoleSelected = new VWString("vw.toolkit.admin.resources.VWResource.NoRoleSelected", "<No role has been selected>").toString();
    public static final String NoInbasketSelected = new VWString("vw.toolkit.admin.resources.VWResource.NoInbasketSelected", "<No in-basket has been selected>").toString();
    /**
     * A note that a change may need a restart. NoteSetNotification1 and NoteSetNotification2 split
     * another note in two, and only the first takes the server as {0}.
     */
    public static final String NoteSetComponentInfo = new VWString("vw.toolkit.admin.resources.VWResource.NoteSetComponentInfo", "Note: These changes may not take effect until the Component Manager is restarted.").toString();
    public static final VWString NoteSetNotification1 = new VWString("vw.toolkit.admin.resources.VWResource.NoteSetNotification1", "Note: Changing the notification affects server {0} on all regions.");
    public static final String NoteSetNotification2 = new VWString("vw.toolkit.admin.resources.VWResource.NoteSetNotification2", "These settings will take effect after restarting the server").toString();
    /**
     * Three sentences kept under one key, so they are translated as a block.
     */
    public static final String NoteSetSystemWideConfig = new VWString("vw.toolkit.admin.resources.VWResource.NoteSetSystemWideConfig", "Note: These changes do not require the Commit action. Instead, you must restart the Process Engine for the changes to take effect.  The statistic collection options are only valid in non-farming PE environments.").toString();
    public static final String Notification = new VWString("vw.toolkit.admin.resources.VWResource.Notification", "Notification").toString();
    public static final String OK = s_ok;
    public static final String OnAllServers = new VWString("vw.toolkit.admin.resources.VWResource.OnAllServers", "On All Servers").toString();
    /**
     * The open and save dialog titles: "Open File", and SaveDialogTitle, which asks for a file
     * name and directory.
     */
    public static final String OpenDialogTitle = new VWString("vw.toolkit.admin.resources.VWResource.OpenDialogTitle", "Open File").toString();
    public static final String OperationDescription = new VWString("vw.toolkit.admin.resources.VWResource.OperationDescription", "Operation Description").toString();
    public static final String Operations = new VWString("vw.toolkit.admin.resources.VWResource.Operations", "Operations").toString();
    public static final String OperationsTable = new VWString("vw.toolkit.admin.resources.VWResource.OperationsTable", "Operations table").toString();
    public static final String Operator = new VWString("vw.toolkit.admin.resources.VWResource.Operator", "Operator").toString();
    public static final String OptionIncludeSystemProperties = new VWString("vw.toolkit.admin.resources.VWResource.OptionIncludeSystemProperties", "Do you want to include system properties?").toString();
    public static final String Overwrite = new VWString("vw.toolkit.admin.resources.VWResource.Overwrite", "Overwrite").toString();
    public static final String OverwriteRegionConfig = new VWString("vw.toolkit.admin.resources.VWResource.OverwriteRegionConfig", "Overwrite queues, rosters, and event logs").toString();
    public static final String Parameters = s_parameters;
    public static final String ParametersTable = new VWString("vw.toolkit.admin.resources.VWResource.ParametersTable", "Parameters table").toString();
    public static final VWString PartialSelectedNodeName = new VWString("vw.toolkit.admin.resources.VWResource.PartialSelectedNodeName", "{0} (partially selected)");
    public static final String Password = s_password;
    public static final String PasswordField = new VWString("vw.toolkit.admin.resources.VWResource.PasswordField", "Password field").toString();
    public static final String PendingChanges = new VWString("vw.toolkit.admin.resources.VWResource.PendingChanges", "Pending Changes").toString();
    public static final String PendingChanges_withHK = new VWString("vw.toolkit.admin.resources.VWResource.PendingChanges_withHK", "Pending Changes").toString();
    public static final String PendingChangesMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.PendingChangesMenuNMonic", "P").toString();
    public static final String Performance = new VWString("vw.toolkit.admin.resources.VWResource.Performance", "Performance").toString();
    public static final String PollingRate = new VWString("vw.toolkit.admin.resources.VWResource.PollingRate", "Polling Rate").toString();
    public static final String PollingRateTextField = new VWString("vw.toolkit.admin.resources.VWResource.PollingRateTextField", "Polling Rate text field").toString();
    /**
     * Reports a port number that is null or empty. IllegalPortNumber covers a port value that was
     * given but rejected.
     */
    public static final String PortNumberIsNullOrEmpty = new VWString("vw.toolkit.admin.resources.VWResource.PortNumberIsNullOrEmpty", "Port number is null or empty").toString();
    public static final String Process = new VWString("vw.toolkit.admin.resources.VWResource.Process", "Process").toString();
    public static final String Process_withHK = new VWString("vw.toolkit.admin.resources.VWResource.Process_withHK", "Process").toString();
    public static final String ProcessMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.ProcessMenuNMonic", "P").toString();
    public static final String ProcessAccess = new VWString("vw.toolkit.admin.resources.VWResource.ProcessAccess", "P").toString();
    /**
     * Placeholder {0} lists the required roster fields and {1} the required event log fields. Each
     * list follows the newline after its heading.
     */
    public static final VWString ProcessAnalyerConfigMsg = new VWString("vw.toolkit.admin.resources.VWResource.ProcessAnalyerConfigMsg",
            "The Process Analyzer requires the following system fields.\nRosters:\n{0}\nEvent logs:\n{1}\n\nCheck the system field properties for all rosters and event logs in all isolated regions of the VWService to verify that the required fields are exposed.");
    /**
     * The dots are part of "Properties...". PropertiesMenuNMonic holds "P", and PropertyView is
     * the separate view caption.
     */
    public static final String Properties = new VWString("vw.toolkit.admin.resources.VWResource.Properties", "Properties...").toString();
    public static final String Properties_withHK = new VWString("vw.toolkit.admin.resources.VWResource.Properties_withHK", "Properties...").toString();
    public static final String PropertiesMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.PropertiesMenuNMonic", "P").toString();
    public static final String PropertyView = new VWString("vw.toolkit.admin.resources.VWResource.PropertyView", "Property View").toString();
    public static final String Publish = new VWString("vw.toolkit.admin.resources.VWResource.Publish", "Publish").toString();
    /**
     * The UDDI mnemonic "U" is the first letter of "UDDI" rather than of "Publish".
     */
    public static final String PublishToUDDI = new VWString("vw.toolkit.admin.resources.VWResource.PublishToUDDI", "Publish to UDDI").toString();
    public static final String PublishToUDDI_withHK = new VWString("vw.toolkit.admin.resources.VWResource.PublishToUDDI_withHK", "Publish to UDDI").toString();
    public static final String PublishToUDDIMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.PublishToUDDIMenuNMonic", "U").toString();
    public static final String PublishToWebServices = new VWString("vw.toolkit.admin.resources.VWResource.PublishToWebServices", "Publish to Web Services").toString();
    public static final String PublishToWSRR = new VWString("vw.toolkit.admin.resources.VWResource.PublishToWSRR", "Publish to WSRR").toString();
    public static final String PublishToWSRR_withHK = new VWString("vw.toolkit.admin.resources.VWResource.PublishToWSRR_withHK", "Publish to WSRR").toString();
    public static final String PublishToWSRRMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.PublishToWSRR", "W").toString();
    public static final String PublishURL = new VWString("vw.toolkit.admin.resources.VWResource.PublishURL", "Publish URL").toString();
    public static final String Query = new VWString("vw.toolkit.admin.resources.VWResource.Query", "Query").toString();
    /**
     * The hot-key field here is spelled Query_witHK. QueryMenuNMonic holds "Q", and QueryAccess
     * also holds "Q" under its own key.
     */
    public static final String Query_witHK = new VWString("vw.toolkit.admin.resources.VWResource.Query_witHK", "Query").toString();
    public static final String QueryMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.QueryMenuNMonic", "Q").toString();
    public static final String QueryAccess = new VWString("vw.toolkit.admin.resources.VWResource.QueryAccess", "Q").toString();
    /**
     * The "&" is part of the caption text. Both the QueryandCreate and QueryandProcess mnemonics
     * hold "u", the second letter of "Query".
     */
    public static final String QueryandCreate = new VWString("vw.toolkit.admin.resources.VWResource.QueryandCreate", "Query & Create").toString();
    public static final String QueryandCreate_withHK = new VWString("vw.toolkit.admin.resources.VWResource.QueryandCreate_withHK", "Query & Create").toString();
    public static final String QueryandCreateMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.QueryandCreateMenuNMonic", "u").toString();
    public static final String QueryandProcess = new VWString("vw.toolkit.admin.resources.VWResource.QueryandProcess", "Query & Process").toString();
    public static final String QueryandProcess_withHK = new VWString("vw.toolkit.admin.resources.VWResource.QueryandProcess_withHK", "Query & Process").toString();
    public static final String QueryandProcessMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.QueryandProcessMenuNMonic", "u").toString();
    public static final String Queue = s_queue;
    public static final String QueueFolder = new VWString("vw.toolkit.admin.resources.VWResource.QueueFolder", "Queue Folder").toString();
    public static final String QueueName = s_queueName;
    public static final String QueueNameTextField = new VWString("vw.toolkit.admin.resources.VWResource.QueueNameTextField", "Queue Name text field").toString();
    public static final String QueueType = new VWString("vw.toolkit.admin.resources.VWResource.QueueType", "Queue Type").toString();
    /**
     * The declaration spans two lines, and the default text is the literal on the next line.
     */
    public static final String QueueSecurityError = new VWString("vw.toolkit.admin.resources.VWResource.QueueSecurityError",
            "One or more users have process permission but do not have query permission").toString();
    public static final String QueueProperties = new VWString("vw.toolkit.admin.resources.VWResource.QueueProperties", "Queue Properties").toString();
    public static final String QueuePropertiesTabbedPane = new VWString("vw.toolkit.admin.resources.VWResource.QueuePropertiesTabbedPane", "Queue Properties tabbed pane").toString();
    /**
     * Read takes the inherited s_read, and ReadAccess holds "R" under its own key. ReadWrite's key
     * contains "Read&Write", while its text has spaces around the "&".
     */
    public static final String Read = s_read;
    public static final String ReadAccess = new VWString("vw.toolkit.admin.resources.VWResource.ReadAccess", "R").toString();
    public static final String ReadWrite = new VWString("vw.toolkit.admin.resources.VWResource.Read&Write", "Read & Write").toString();
    public static final String Refresh = s_refresh;
    public static final String Region = new VWString("vw.toolkit.admin.resources.VWResource.Region", "Region").toString();
    public static final String RegionBusinessEntity = new VWString("vw.toolkit.admin.resources.VWResource.RegionBusinessEntity", "Region Business Entity").toString();
    /**
     * The invalid-entry messages for the region business entity name the authorized name, business
     * name and operator, matching the UDDI field descriptions at the top of the class.
     */
    public static final String RegionBusinessAuthorizedNameInvalid = new VWString("vw.toolkit.admin.resources.VWResource.RegionBusinessAuthorizedNameInvalid",
            "Invalid region business entity authorized name").toString();
    public static final String RegionBusinessNameInvalid = new VWString("vw.toolkit.admin.resources.VWResource.RegionBusinessNameInvalid", "Invalid region business entity business name").toString();
    public static final String RegionBusinessOperatorInvalid = new VWString("vw.toolkit.admin.resources.VWResource.RegionBusinessOperatorInvalid", "Invalid region business entity operator").toString();
    public static final String RegionConfiguration = new VWString("vw.toolkit.admin.resources.VWResource.RegionConfiguration", "Region Configuration").toString();
    /**
     * For example, region 1 on Svc gives "Region 1 on Svc has not been initialized".
     */
    public static final VWString RegionHasNotBeenInitialized = new VWString("vw.toolkit.admin.resources.VWResource.RegionHasNotBeenInitialized", "Region {0} on {1} has not been initialized");
    /**
     * For example, region 1 on a service named Svc gives "1 on Svc".
     */
    public static final VWString RegionOnSystem = new VWString("vw.toolkit.admin.resources.VWResource.RegionOnSystem", "{0} on {1}");
    public static final String RegionProperties = new VWString("vw.toolkit.admin.resources.VWResource.RegionProperties", "Region Properties").toString();
    /**
     * "A" is the first letter of "All" in the caption. RemoveIsolatedRegion nearby uses "R".
     */
    public static final String RemoveAllIsolatedRegions = new VWString("vw.toolkit.admin.resources.VWResource.RemoveAllIsolatedRegions", "Remove All Isolated Regions").toString();
    public static final String RemoveAllIsolatedRegions_withHK = new VWString("vw.toolkit.admin.resources.VWResource.RemoveAllIsolatedRegions_withHK", "Remove All Isolated Regions").toString();
    public static final String RemoveAllIsolatedRegionsMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.RemoveAllIsolatedRegionsMenuNMonic", "A").toString();
    public static final String RemoveExpiredTimerFromParent = new VWString("vw.toolkit.admin.resources.VWResource.RemoveExpiredTimerFromParent", "Remove expired timer from parent").toString();
    /**
     * {0}, in quotes, names the business entity. The text asks for that entity to be changed or
     * deleted first.
     */
    public static final VWString RemovePublishURLWarning = new VWString("vw.toolkit.admin.resources.VWResource.RemovePublishURLWarning",
            "Business entity \"{0}\" depends on this UDDI registry. You must change the business entity or delete it before deleting this UDDI or removing its publish URL.");
    /**
     * The field name says Workflow while the text says "PE Database". The mnemonic is "R".
     */
    public static final String RemoveWorkflowDatabase = new VWString("vw.toolkit.admin.resources.VWResource.RemoveWorkflowDatabase", "Remove PE Database").toString();
    public static final String RemoveWorkflowDatabase_withHK = new VWString("vw.toolkit.admin.resources.VWResource.RemoveWorkflowDatabase_withHK", "Remove PE Database").toString();
    public static final String RemoveWorkflowDatabaseMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.RemoveWorkflowDatabaseMenuNMonic", "R").toString();
    public static final String RemoveIsolatedRegion = new VWString("vw.toolkit.admin.resources.VWResource.RemoveIsolatedRegion", "Remove Isolated Region").toString();
    public static final String RemoveIsolatedRegion_withHK = new VWString("vw.toolkit.admin.resources.VWResource.RemoveIsolatedRegion_withHK", "Remove Isolated Region").toString();
    public static final String RemoveIsolatedRegionMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.RemoveIsolatedRegionMenuNMonic", "R").toString();
    public static final String Replace = new VWString("vw.toolkit.admin.resources.VWResource.Replace", "Replace").toString();
    /**
     * Placeholder {0} is appended directly after "New role", so callers supply any separator or
     * number, for example "New role2".
     */
    public static final VWString RoleNameTemplate = new VWString("vw.toolkit.admin.resources.VWResource.RoleNameTemplate", "New role{0}");
    public static final String Roster = s_roster;
    public static final String RosterName = new VWString("vw.toolkit.admin.resources.VWResource.RosterName", "Roster name").toString();
    public static final String RosterFolder = new VWString("vw.toolkit.admin.resources.VWResource.RosterFolder", "Roster Folder").toString();
    public static final String RosterProperties = new VWString("vw.toolkit.admin.resources.VWResource.RosterProperties", "Roster Properties").toString();
    /**
     * {0} is the connection point. The RouterInfo entries below report other connection point
     * problems.
     */
    public static final VWString RouterConnectionFailed = new VWString("vw.toolkit.admin.resources.VWResource.RouterConnectionFailed", "Failed to connect to connection point {0}");
    /**
     * Placeholder {0} appears twice, naming the connection point that is ignored. Placeholder {2}
     * is the shared region.
     */
    public static final VWString RouterInfoDuplicated = new VWString("vw.toolkit.admin.resources.VWResource.RouterInfoDuplicated", "Warning! Connection point {0} and connection point {1} point to the same region {2}. Ignore connection point {0}");
    /**
     * Takes the missing details as {0}. RouterInfomationMissing a few lines down has the same
     * opening words but no placeholder.
     */
    public static final VWString RouterInfoInsufficient = new VWString("vw.toolkit.admin.resources.VWResource.RouterInfoInsufficient", "Insufficient connection point information: {0}");
    /**
     * The three placeholders fill the service, the port and the region ID, in that order.
     */
    public static final VWString RouterInfoInvalid = new VWString("vw.toolkit.admin.resources.VWResource.RouterInfoInvalid", "Invalid connection point: Service:{0}, Port:{1}, Region ID:{2}");
    public static final String RouterInfomationMissing = new VWString("vw.toolkit.admin.resources.VWResource.RouterInfomationMissing", "Insufficient connection point information").toString();
    public static final String Row = new VWString("vw.toolkit.admin.resources.VWResource.Row", "Row").toString();
    public static final String Rules = s_rules;
    public static final String RuntimeOptions = new VWString("vw.toolkit.admin.resources.VWResource.RuntimeOptions", "Runtime Options").toString();
    /**
     * The title asks for a file name and directory. ExportFileSaveFilterName supplies the default
     * name.
     */
    public static final String SaveDialogTitle = new VWString("vw.toolkit.admin.resources.VWResource.SaveDialogTitle", "Specify a file name and directory").toString();
    /**
     * The scope pane trio, with "S" as the mnemonic.
     */
    public static final String ScopePane = new VWString("vw.toolkit.admin.resources.VWResource.ScopePane", "Scope Pane").toString();
    public static final String ScopePane_withHK = new VWString("vw.toolkit.admin.resources.VWResource.ScopePane_withHK", "Scope Pane").toString();
    public static final String ScopePaneMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.ScopePaneMenuNMonic", "S").toString();
    public static final String Security = new VWString("vw.toolkit.admin.resources.VWResource.Security", "Security").toString();
    /**
     * {0} names the user, without quotes.
     */
    public static final VWString SecurityListHasInvalidUser = new VWString("vw.toolkit.admin.resources.VWResource.SecurityListHasInvalidUser", "Security list contains invalid user {0}");
    public static final String SelectAccessRight = new VWString("vw.toolkit.admin.resources.VWResource.SelectAccessRight", "Select Access Right").toString();
    public static final String SelectExportComp = new VWString("vw.toolkit.admin.resources.VWResource.SelectExportComp", "Select Export Components").toString();
    public static final String SelectFieldFromDialog = new VWString("vw.toolkit.admin.resources.VWResource.SelectFieldFromDialog", "Select field from dialog").toString();
    /**
     * Reads "Select Jar File", while the integrator's s_selectJarFile reads "Select JAR File"; the
     * two have separate keys.
     */
    public static final String SelectJarFile = new VWString("vw.toolkit.admin.resources.VWResource.SelectJarFile", "Select Jar File").toString();
    public static final String SelectRegionMsg = new VWString("vw.toolkit.admin.resources.VWResource.SelectRegionMsg", "<Select a region>").toString();
    public static final String SelectedFields = new VWString("vw.toolkit.admin.resources.VWResource.SelectedFields", "Selected fields").toString();
    public static final String SelectedUsers = new VWString("vw.toolkit.admin.resources.VWResource.SelectedUsers", "Selected users").toString();
    public static final String Server = new VWString("vw.toolkit.admin.resources.VWResource.Server", "Server").toString();
    public static final String ServerBaseURL = new VWString("vw.toolkit.admin.resources.VWResource.ServerBaseURL", "Server Base URL").toString();
    public static final String ServerProperties = new VWString("vw.toolkit.admin.resources.VWResource.ServerProperties", "Server Properties").toString();
    public static final String ServerID = new VWString("vw.toolkit.admin.resources.VWResource.ServerID", "Server ID").toString();
    public static final String Service = new VWString("vw.toolkit.admin.resources.VWResource.Service", "Service").toString();
    /**
     * The field is named ShowDetail, and the text "Details..." includes the dots.
     */
    public static final String ShowDetail = new VWString("vw.toolkit.admin.resources.VWResource.ShowDetail", "Details...").toString();
    public static final String ShowError = new VWString("vw.toolkit.admin.resources.VWResource.ShowError", "Show Errors").toString();
    public static final String Skip = new VWString("vw.toolkit.admin.resources.VWResource.Skip", "Skip").toString();

    // Email
    public static final String SMTPHost = new VWString("vw.toolkit.admin.resources.VWResource.SmtpHost", "SMTP Host").toString();
    public static final String SMTPPort = new VWString("vw.toolkit.admin.resources.VWResource.SMTPPort", "SMTP Port").toString();

    /**
     * {0} is the row and {1} is the error, on two lines.
     */
    public static final VWString SPDefProcessError = new VWString("vw.toolkit.admin.resources.VWResource.SPDefProcessError", "Failed to process step processor info definition in row {0}\nError: {1}");
    public static final String SnapshotIntervalLabel = new VWString("vw.toolkit.admin.resources.VWResource.SnapshotIntervalLabel", "Snapshot interval (minutes)").toString();
    public static final String Sortable = new VWString("vw.toolkit.admin.resources.VWResource.Sortable", "Sortable").toString();
    public static final String Source = new VWString("vw.toolkit.admin.resources.VWResource.Source", "Source").toString();
    /**
     * The source and target language labels both end in a colon inside the text.
     */
    public static final String SourceLanguage = new VWString("vw.toolkit.admin.resources.VWResource.SourceLanguage", "Source language:").toString();
    public static final String SpecifyExportFilePath = new VWString("vw.toolkit.admin.resources.VWResource.SpecifyExportFilePath", "Specify export file path").toString();
    public static final String SpecifyImportFilePath = new VWString("vw.toolkit.admin.resources.VWResource.SpecifyImportFilePath", "Specify import file path").toString();
    /**
     * The search entries' texts need not match their field names: SearchFor reads "Show" and
     * SearchMaxRows reads "Rows a time".
     */
    public static final String StartTime = new VWString("vw.toolkit.admin.resources.VWResource.StartTime", "Start time").toString();
    public static final String Mode = new VWString("vw.toolkit.admin.resources.VWResource.Mode", "Mode").toString();
    public static final String SessionTimeOut = new VWString("vw.toolkit.admin.resources.VWResource.SessionTimeOut", "Session time-out (seconds)").toString();
    public static final String SearchIn = new VWString("vw.toolkit.admin.resources.VWResource.SearchIn", "Search in").toString();
    public static final String SearchFor = new VWString("vw.toolkit.admin.resources.VWResource.SearchFor", "Show").toString();
    public static final String SearchFilter = new VWString("vw.toolkit.admin.resources.VWResource.SearchFilter", "Filter").toString();
    public static final String SearchDetailed = new VWString("vw.toolkit.admin.resources.VWResource.SearchDetailed", "Each work object").toString();
    public static final String SearchMaxRows = new VWString("vw.toolkit.admin.resources.VWResource.SearchMaxRows", "Rows a time").toString();
    public static final String FindNow = new VWString("vw.toolkit.admin.resources.VWResource.FindNow", "Find Now").toString();
    public static final String NewSearch = new VWString("vw.toolkit.admin.resources.VWResource.NewSearch", "New Search").toString();
    public static final String SearchCount = new VWString("vw.toolkit.admin.resources.VWResource.SearchCount", "Count").toString();
    /**
     * Short captions for the system queue, workflows, work objects and event log elements.
     */
    public static final String SystemQueue = new VWString("vw.toolkit.admin.resources.VWResource.SystemQueue", "System Queue").toString();
    public static final String Workflows = new VWString("vw.toolkit.admin.resources.VWResource.Workflows", "Workflows").toString();
    public static final String WorkObjects = new VWString("vw.toolkit.admin.resources.VWResource.WorkObjects", "Work objects").toString();
    public static final String LogElements = new VWString("vw.toolkit.admin.resources.VWResource.LogElements", "Event log elements").toString();
    public static final String StartupMode = new VWString("vw.toolkit.admin.resources.VWResource.StartupMode", "Startup Mode").toString();
    public static final String StartupModeComboBox = new VWString("vw.toolkit.admin.resources.VWResource.StartupModeComboBox", "Startup Mode combo box").toString();
    public static final String Statistics = new VWString("vw.toolkit.admin.resources.VWResource.Statistics", "Statistics").toString();
    public static final String Step = s_step;
    /**
     * Step processor info captions. StepProcessorInfoLocationDlg reads "Step Processor Locations".
     */
    public static final String StepProcessorInfo = new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfo", "Step Processor Info").toString();
    public static final String StepProcessorInfoLocationDlg = new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfoLocationDlg", "Step Processor Locations").toString();
    public static final String StepProcessorURLTemplates = new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorURLTemplates", "Step Processor URL Templates").toString();
    public static final String StringType = new VWString("vw.toolkit.admin.resources.VWResource.StringType", "String").toString();
    public static final String Success = new VWString("vw.toolkit.admin.resources.VWResource.Success", "Success").toString();
    /**
     * The key is ImportFrom; {0} is quoted and the text ends with a space.
     */
    public static final VWString SuccessfullyImportFrom = new VWString("vw.toolkit.admin.resources.VWResource.ImportFrom", "Successfully Import from \"{0}\" ");
    /**
     * Another entry whose key sits under the monitor wizard prefix.
     */
    public static final String Summary = new VWString("vw.toolkit.utils.monitor.wizard.resources.VWResource.Summary", "Summary").toString();
    /**
     * The error text goes in the placeholder numbered {3}, after the region {0} and the connection
     * point {1}.
     */
    public static final VWString SystemConfigInfoFailed = new VWString("vw.toolkit.admin.resources.VWResource.SystemConfigInfoFailed",
            "System configuration failed on isolated region: {0}\nConnection point: {1}\nError: {3}\nLogged off from this region!");
    /**
     * The field is named SystemLabel, and its key ends in System.
     */
    public static final String SystemLabel = new VWString("vw.toolkit.admin.resources.VWResource.System", "System").toString();
    /**
     * Lower-case kind labels. SystemMandatoryField and SystemMandatoryIndex add the word
     * "mandatory" to the same pattern.
     */
    public static final String SystemField = new VWString("vw.toolkit.admin.resources.VWResource.SystemField", "system field").toString();
    public static final String SystemFieldModified = new VWString("vw.toolkit.admin.resources.VWResource.SystemFieldModified", "modified system field").toString();
    public static final String SystemFields = s_systemFields;
    public static final String SystemFieldsPanel = new VWString("vw.toolkit.admin.resources.VWResource.SystemFieldsPanel", "System fields panel").toString();
    public static final String SystemFieldSelection = new VWString("vw.toolkit.admin.resources.VWResource.SystemFieldSelection", "System Field Selection").toString();
    public static final String SystemFieldNew = new VWString("vw.toolkit.admin.resources.VWResource.SystemFieldNew", "new system field").toString();
    public static final String SystemIndex = new VWString("vw.toolkit.admin.resources.VWResource.SystemIndex", "system index").toString();
    public static final String SystemMandatoryIndex = new VWString("vw.toolkit.admin.resources.VWResource.SystemMandatoryIndex", "mandatory system index").toString();
    public static final String SystemIndexNew = new VWString("vw.toolkit.admin.resources.VWResource.SystemIndexNew", "new system index").toString();
    public static final String SystemIndexModified = new VWString("vw.toolkit.admin.resources.VWResource.SystemIndexModified", "modified system index").toString();
    public static final String SystemMandatoryField = new VWString("vw.toolkit.admin.resources.VWResource.SystemMandatoryField", "mandatory system field").toString();
    public static final String SystemMandatoryFieldModified = new VWString("vw.toolkit.admin.resources.VWResource.SystemMandatoryFieldModified", "modified mandatory system field").toString();
    public static final String SystemMandatoryFieldNew = new VWString("vw.toolkit.admin.resources.VWResource.SystemMandatoryFieldNew", "new mandatory system field").toString();
    /**
     * Titles and labels for the message groups. UserDefinedMessagesTitle and WorkItemMessagesTitle
     * follow further down.
     */
    public static final String SystemMessagesTitle = new VWString("vw.toolkit.admin.resources.VWResource.SystemMessagesTitle", "System Messages").toString();
    public static final String SystemMessageLabel = new VWString("vw.toolkit.admin.resources.VWResource.SystemMessageLabel", "System message").toString();
    public static final String SystemProperties = new VWString("vw.toolkit.admin.resources.VWResource.SystemProperties", "System Properties").toString();
    /**
     * TableOfChanges and ChangesToCommitTable at the top of the class are separate entries with
     * different wording.
     */
    public static final String TableOfChanges = new VWString("vw.toolkit.admin.resources.VWResource.TableOfChanges", "Table of changes").toString();
    public static final String TargetLanguage = new VWString("vw.toolkit.admin.resources.VWResource.TargetLanguage", "Target language:").toString();
    public static final String Template = new VWString("vw.toolkit.admin.resources.VWResource.Template", "Template").toString();
    public static final String Termination = new VWString("vw.toolkit.admin.resources.VWResource.Termination", "Termination").toString();
    /**
     * Time32Warning and Time32Warning2 alias two separate inherited texts.
     */
    public static final String Time32Warning = s_time32Warning;
    public static final String Time32Warning2 = s_time32Warning2;
    public static final String TimeType = s_time;
    public static final String ToolTip = new VWString("vw.toolkit.admin.resources.VWResource.ToolTip", "ToolTip").toString();
    public static final String TraceInstruction = new VWString("vw.toolkit.admin.resources.VWResource.TraceInstruction", "Trace instruction").toString();
    public static final String TraceLevel = new VWString("vw.toolkit.admin.resources.VWResource.TraceLevel", "Trace Level").toString();
    public static final String TransactionSettings = new VWString("vw.toolkit.admin.resources.VWResource.TransactionSettings", "Transaction Settings").toString();
    public static final String Type = s_type;
    /**
     * TypeAheadLabel combines typing a name and picking from a list into one instruction.
     * TypeNameForSearch only asks for the name.
     */
    public static final String TypeAheadLabel = new VWString("vw.toolkit.admin.resources.VWResource.TypeAheadLabel", "Type name or select from list").toString();
    public static final String TypeNameForSearch = new VWString("vw.toolkit.admin.resources.VWResource.TypeNameForSearch", "Type the name you are serching for").toString();
    public static final String UDDI = new VWString("vw.toolkit.admin.resources.VWResource.UDDI", "UDDI").toString();

    /**
     * {0}, in quotes, names the connection target, and {1} fills the second line, which ends with
     * a period.
     */
    public static final VWString UDDIAccessFailedMsg = new VWString("vw.toolkit.admin.resources.VWResource.UDDIAccessFailedMsg", "Failed to connect to \"{0}\".\n{1}.");
    /**
     * The fixed prefix "UDDIException: " comes before {0}.
     */
    public static final VWString UDDIException = new VWString("vw.toolkit.admin.resources.VWResource.UDDIException", "UDDIException: {0}");
    public static final String UDDIInformation = new VWString("vw.toolkit.admin.resources.VWResource.UDDIInformation", "UDDI Information").toString();
    public static final String UDDIPublish = new VWString("vw.toolkit.admin.resources.VWResource.UDDIPublish", "UDDI Publish").toString();
    public static final String UDDIRegistry = new VWString("vw.toolkit.admin.resources.VWResource.UDDIRegistry", "UDDI Registry").toString();
    public static final String UDDIRegistryList = new VWString("vw.toolkit.admin.resources.VWResource.UDDIRegistryList", "UDDI Registry List").toString();

    public static final VWString UDDIWarning = new VWString("vw.toolkit.admin.resources.VWResource.UDDIWarning", "Uncommitted changes on region {0}. You must discard or commit the change prior to the publishing to UDDI operation.");

    public static final String Unknown = new VWString("vw.toolkit.admin.resources.VWResource.Unknown", "Unknown").toString();
    public static final String URL = new VWString("vw.toolkit.admin.resources.VWResource.URL", "URL").toString();
    public static final String URLTemplates = new VWString("vw.toolkit.admin.resources.VWResource.URLTemplates", "URL Templates").toString();
    public static final String Up = new VWString("vw.toolkit.admin.resources.VWResource.Up", "Up").toString();
    /**
     * The key ends in Users, while the field and text are singular.
     */
    public static final String User = new VWString("vw.toolkit.admin.resources.VWResource.Users", "User").toString();
    /**
     * These keys contain a hyphen, as in "User-Centric". A key is passed as an ordinary string, so
     * the hyphen is part of it.
     */
    public static final String UserCentric = new VWString("vw.toolkit.admin.resources.VWResource.User-Centric", "User-Centric").toString();
    public static final String UserCentricQueue = new VWString("vw.toolkit.admin.resources.VWResource.User-CentricQueue", "User-Centric queue").toString();
    public static final String UserDataFields = new VWString("vw.toolkit.admin.resources.VWResource.UserDataFields", "User Data Fields").toString();
    /**
     * The user-defined index labels come in plain, new and modified forms, like the system field
     * group.
     */
    public static final String UserDefinedIndex = new VWString("vw.toolkit.admin.resources.VWResource.UserDefinedIndex", "user-defined index").toString();
    public static final String UserDefinedIndexNew = new VWString("vw.toolkit.admin.resources.VWResource.UserDefinedIndexNew", "new user-defined index").toString();
    public static final String UserDefinedIndexModified = new VWString("vw.toolkit.admin.resources.VWResource.UserDefinedIndexModified", "modified user-defined index").toString();
    public static final String UserDefinedLabel = new VWString("vw.toolkit.admin.resources.VWResource.UserDefinedLabel", "User-defined").toString();
    public static final String UserDefinedMessagesTitle = new VWString("vw.toolkit.admin.resources.VWResource.UserDefinedMessagesTitle", "User-Defined Messages").toString();
    /**
     * The numbered messages 1 and 2 have separate keys.
     */
    public static final String UserDefinedMessages1 = new VWString("vw.toolkit.admin.resources.VWResource.UserDefinedMessages1", "User-defined message 1").toString();
    public static final String UserDefinedMessages2 = new VWString("vw.toolkit.admin.resources.VWResource.UserDefinedMessages2", "User-defined message 2").toString();
    public static final String UserName = new VWString("vw.toolkit.admin.resources.VWResource.UserName", "User Name").toString();
    public static final String UserNameTextField = new VWString("vw.toolkit.admin.resources.VWResource.UserNameTextField", "User Name text field").toString();
    /**
     * The user queue captions, alongside the work queue ones further down.
     */
    public static final String UserQueue = new VWString("vw.toolkit.admin.resources.VWResource.UserQueue", "User Queue").toString();
    public static final String UserQueues = new VWString("vw.toolkit.admin.resources.VWResource.UserQueues", "User Queues").toString();
    public static final String UserQueueFolder = new VWString("vw.toolkit.admin.resources.VWResource.UserQueueFolder", "User Queue Folder").toString();
    public static final String Value = s_value;
    public static final String ValueEnteredAtRuntime = new VWString("vw.toolkit.admin.resources.VWResource.ValueEnteredAtRuntime", "The value entered at run-time").toString();
    /**
     * The verify messages for the data field and system field tables each take {0}.
     */
    public static final VWString VerifyDataFieldTable = new VWString("vw.toolkit.admin.resources.VWResource.VerifyDataFieldTable", "Verify data field table: {0}");
    public static final VWString VerifySystemFieldTable = new VWString("vw.toolkit.admin.resources.VWResource.VerifySystemFieldTable", "Verify system field table: {0}");
    /**
     * The Verify XLIFF trio, with "V" as the mnemonic.
     */
    public static final String VerifyXliffFile = new VWString("vw.toolkit.admin.resources.VWResource.VerifyXliffFile", "Verify XLIFF file").toString();
    public static final String VerifyXliffFile_withHK = new VWString("vw.toolkit.admin.resources.VWResource.VerifyXliffFile_withHK", "Verify XLIFF file").toString();
    public static final String VerifyXliffFileMenuNMonic = new VWString("vw.toolkit.admin.resources.VWResource.VerifyXliffFileMenuNMonic", "V").toString();
    public static final String VWService = new VWString("vw.toolkit.admin.resources.VWResource.VWService", "VWService").toString();
    public static final String VWServiceProperties = new VWString("vw.toolkit.admin.resources.VWResource.VWServiceProperties", "VWService Properties").toString();
    /**
     * {0} is the web application id that is already in use.
     */
    public static final VWString WebApplicationIdInUse = new VWString("vw.toolkit.admin.resources.VWResource.WebApplicationIdInUse", "The web application id is already in use: {0}");
    public static final String WebApplication = new VWString("vw.toolkit.admin.resources.VWResource.WebApplication", "Web Application").toString();
    public static final String WebApplications = new VWString("vw.toolkit.admin.resources.VWResource.WebApplications", "Web Applications").toString();
    public static final String WebServices = new VWString("vw.toolkit.admin.resources.VWResource.WebServices", "Web Services").toString();
    public static final String WebServer = new VWString("vw.toolkit.admin.resources.VWResource.WebServer", "Web Server").toString();
    public static final String Width = new VWString("vw.toolkit.admin.resources.VWResource.Width", "Width").toString();
    public static final String Work = s_work;
    /**
     * Placeholder {0} is appended with no space, for example "NewFilter3". The in-basket template
     * below puts it right after "in-basket" in the same way.
     */
    public static final VWString WorkBasketFilterNameTemplate = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketFilterNameTemplate", "NewFilter{0}");
    public static final VWString WorkBasketNameTemplate = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketNameTemplate", "New in-basket{0}");
    /**
     * The field is named WorkBasketWizardTitle, while the text reads "In-basket Creation Wizard".
     * WorkBasketWizardDim holds its size entry.
     */
    public static final String WorkBasketWizardTitle = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketWizardTitle", "In-basket Creation Wizard").toString();
    public static final String Workflow = s_workflow;
    /**
     * The field is named WorkflowRosters, while the text reads just "Rosters".
     */
    public static final String WorkflowRosters = new VWString("vw.toolkit.admin.resources.VWResource.WorkflowRosters", "Rosters").toString();
    public static final String WorkItemMessagesTitle = new VWString("vw.toolkit.admin.resources.VWResource.WorkItemMessagesTitle", "Work Item Messages").toString();
    public static final String WorkItemsAffected = new VWString("vw.toolkit.admin.resources.VWResource.WorkItemsAffected", "Work Items Affected").toString();
    /**
     * The work queue captions, in the same pattern as the user queue group.
     */
    public static final String WorkQueue = new VWString("vw.toolkit.admin.resources.VWResource.WorkQueue", "Work Queue").toString();
    public static final String WorkQueues = new VWString("vw.toolkit.admin.resources.VWResource.WorkQueues", "Work Queues").toString();
    public static final String WorkQueueFolder = new VWString("vw.toolkit.admin.resources.VWResource.WorkQueueFolder", "Work Queue Folder").toString();
    /**
     * Write takes the inherited s_write, and WriteAccess holds "W" under its own key.
     */
    public static final String Write = s_write;
    public static final String WriteAccess = new VWString("vw.toolkit.admin.resources.VWResource.WriteAccess", "W").toString();
 
    public static final VWString WSRRWarning = new VWString("vw.toolkit.admin.resources.VWResource.WSRRWarning", "Uncommitted changes on region {0}. You must discard or commit the change prior to the publishing to WSRR operation.");

    /**
     * The success message and the warnings title for XLIFF verification.
     */
    public static final String XLIFFVerificationSuccessful = new VWString("vw.toolkit.admin.resources.VWResource.XLIFFVerificationSuccessful", "The XLIFF verification was successful.").toString();
    public static final String XLIFFVerificationWarnings = new VWString("vw.toolkit.admin.resources.VWResource.XLIFFVerificationWarnings", "XLIFF Verification Warnings").toString();
    public static final String Yes = s_yes;
    /**
     * YesToAll has its own key, while Yes aliases the inherited s_yes.
     */
    public static final String YesToAll = new VWString("vw.toolkit.admin.resources.VWResource.YesToAll", "Yes To All").toString();
    /**
     * Reports a string type with zero length in row {0}. InvalidDataFieldLength is the general
     * length message.
     */
    public static final VWString ZeroDataFieldLength = new VWString("vw.toolkit.admin.resources.VWResource.ZeroDataFieldLength", "String type with zero field length in row {0}");

    // Dialog Dimension
    public static final String AccessSecurityDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.AccessSecurityDialogDim", "200,160").toString();
    public static final String AddComponentQueueDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.AddComponentQueueDialogDim", "600,400").toString();
    public static final String ApplicationSpacePropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.ApplicationSpacePropertyDialogDim", "875,450").toString();
    public static final String CommittalDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.CommittalDialogDim", "600,350").toString();
    public static final String ComponentPropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.ComponentPropertyDialogDim", "650,450").toString();
    public static final String ComponentRegistrationDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.ComponentRegistrationDialogDim", "500,300").toString();
    public static final String ConfigExportDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.ConfigExportDialogDim", "600,380").toString();
    public static final String ContentPaneDim = new VWString("vw.toolkit.admin.resources.VWResource.ContentPaneDim", "400,300").toString();
    public static final String CopyConfigDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.CopyConfigDialogDim", "400,200").toString();
    public static final String CreateXliffFileDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.CreateXliffFileDialogDim", "500,125").toString();
    public static final String GeneralPanDescPanelPrefDim = new VWString("vw.toolkit.admin.resources.VWResource.GeneralPanDescPanelPrefDim", "300,200").toString();
    public static final String IconViewPanePrefDim = new VWString("vw.toolkit.admin.resources.VWResource.IconViewPanePrefDim", "600,350").toString();
    public static final String ImportMsgDlgDim = new VWString("vw.toolkit.admin.resources.VWResource.ImportMsgDlgDim", "500,200").toString();
    public static final String IndexPropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.IndexPropertyDialogDim", "650,450").toString();
    public static final String LogPropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.LogPropertyDialogDim", "650,450").toString();
    public static final String NewApplicationSpaceDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.NewApplicationSpaceDialogDim", "400,250").toString();
    public static final String NewEventLogDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.NewEventLogDialogDim", "400,250").toString();
    public static final String NewQueueDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.NewQueueDialogDim", "400,250").toString();
    public static final String NewRosterDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.NewRosterDialogDim", "400,250").toString();
    /**
     * At "650,450", this is larger than the "400,250" shared by the other New dialogs.
     */
    public static final String NewWorkBasketDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.NewWorkBasketDialogDim", "650,450").toString();
    public static final String OperationImportDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.OperationImportDialogDim", "650,450").toString();
    public static final String PropertyViewPanePrefDim = new VWString("vw.toolkit.admin.resources.VWResource.PropertyViewPanePrefDim", "600,350").toString();
    /**
     * PerformancePanePrefDim holds "100,100" and PerformancePaneStatPrefDim holds "400,60".
     */
    public static final String PerformancePanePrefDim = new VWString("vw.toolkit.admin.resources.VWResource.PerformancePanePrefDim", "100,100").toString();
    public static final String PerformancePaneStatPrefDim = new VWString("vw.toolkit.admin.resources.VWResource.PerformancePaneStatPrefDim", "400,60").toString();
    public static final String ProcessAnalyerConfigMsgDlgDim = new VWString("vw.toolkit.admin.resources.VWResource.ProcessAnalyerConfigMsgDlgDim", "500,320").toString();
    public static final String QueuePropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.QueuePropertyDialogDim", "875,575").toString();
    public static final String RegionPropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.RegionPropertyDialogDim", "750,430").toString();
    public static final String RosterPropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.RosterPropertyDialogDim", "650,450").toString();
    /**
     * "80,20" is the smallest pair in this block.
     */
    public static final String SecurityPaneMidPanelPrefDim = new VWString("vw.toolkit.admin.resources.VWResource.SecurityPaneMidPanelPrefDim", "80,20").toString();
    public static final String ScopePaneDim = new VWString("vw.toolkit.admin.resources.VWResource.ScopePaneDim", "400,300").toString();
    /**
     * Both numbers in this entry are zero.
     */
    public static final String ScopeViewPaneDim = new VWString("vw.toolkit.admin.resources.VWResource.ScopeViewPaneDim", "0,0").toString();
    /**
     * Its second number is larger than its first, unlike most entries in this block.
     */
    public static final String ScopeViewPanePrefDim = new VWString("vw.toolkit.admin.resources.VWResource.ScopeViewPanePrefDim", "200,700").toString();
    public static final String ServerPropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.ServerPropertyDialogDim", "450,300").toString();
    public static final String StepProcLocationDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.StepProcLocationDialogDim", "450,300").toString();
    public static final String SystemFieldSelectionDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.SystemFieldSelectionDialogDim", "450,300").toString();
    public static final String UDDIBusinessEditorDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.UDDIBusinessEditorDialogDim", "550,300").toString();

    public static final String UDDIBusinessImportDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.UDDIBusinessImportDialogDim", "500,150").toString();
    /**
     * Takes an inherited text instead of a local number pair.
     */
    public static final String UDDITextEditorDialogDim = s_UDDITextEditorDialogDim;

    /**
     * Unlike the other dimension entries, this value has a space after the comma.
     */
    public static final String URLTemplatesDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.URLTemplatesDialogDim", "700, 400").toString();
    /**
     * A message rather than a dimension, even though it sits in this block.
     */
    public static final String ValidationIsSuccess = new VWString("vw.toolkit.admin.resources.VWResource.ValidationIsSuccess", "Validation is successful").toString();
    public static final String VWServicePropertyDialogDim = new VWString("vw.toolkit.admin.resources.VWResource.VWServicePropertyDialogDim", "600,350").toString();
    public static final String WorkBasketWizardDim = new VWString("vw.toolkit.admin.resources.VWResource.WorkBasketWizardDim", "600,500").toString();

    /**
     * Column width entries hold one number as text. They are kept as localizable strings like the
     * dimension pairs, so a locale can supply its own value.
     */
    public static final String FieldsPanFieldWidth =  new VWString("vw.toolkit.admin.resources.VWResource.FieldsPanFieldWidth", "100").toString();
    /**
     * Holds 250 as text. Each width entry has a single number, so a reader parses the whole
     * string.
     */
    public static final String FieldsPanNameMinWidth =  new VWString("vw.toolkit.admin.resources.VWResource.FieldsPanNameMinWidth", "250").toString();
    /**
     * "20" is a maximum rather than a minimum width. IndexPanStatusMaxWidth holds the same value.
     */
    public static final String FieldsPanStatusMaxWidth =  new VWString("vw.toolkit.admin.resources.VWResource.FieldsPanStatusMaxWidth", "20").toString();
    public static final String FieldsPanTypeWidth =  new VWString("vw.toolkit.admin.resources.VWResource.FieldsPanTypeWidth", "150").toString();
    public static final String IndexPanNameMinWidth =  new VWString("vw.toolkit.admin.resources.VWResource.IndexPanNameMinWidth", "120").toString();
    public static final String IndexPanKeyMinWidth =  new VWString("vw.toolkit.admin.resources.VWResource.IndexPanNameMinWidth", "200").toString();
    public static final String IndexPanStatusMaxWidth =  new VWString("vw.toolkit.admin.resources.VWResource.IndexPanStatusMaxWidth", "20").toString();
    /**
     * Each step processor info column has its own entry, and this one holds 40.
     */
    public static final String StepProcessorInfoPanHeightWidth =  new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfoPanHeightWidth", "40").toString();
    /**
     * The location minimum is 120, the language width 60, the name minimum 100 and the type width
     * 100, each under its own key.
     */
    public static final String StepProcessorInfoPanLocationMinWidth =  new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfoPanLocationMinWidth", "120").toString();
    public static final String StepProcessorInfoPanLanguageWidth =  new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfoPanLanguageWidth", "60").toString();
    public static final String StepProcessorInfoPanNameMinWidth =  new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfoPanNameMinWidth", "100").toString();
    public static final String StepProcessorInfoPanTypeWidth =  new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfoPanTypeWidth", "100").toString();
    public static final String StepProcessorInfoPanWidthWidth =  new VWString("vw.toolkit.admin.resources.VWResource.StepProcessorInfoPanTypeWidth", "40").toString();
}

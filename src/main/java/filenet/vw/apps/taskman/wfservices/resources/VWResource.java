/*
 * Holds the display text for the process-service administration screens as public static
 * constants. Each constant is built from a lookup key and an English default passed to VWString.
 * Most are turned into a String with toString() once, while the class initializes, and keep that
 * value from then on. Entries whose text carries numbered {n} placeholders stay as VWString
 * objects, so the placeholders are left unfilled for the caller. Besides labels and messages, a
 * few entries hold numbers as text, either single widths or comma-separated pairs, which callers
 * must parse. The class extends the inherited resource class of the same simple name, so both sets
 * of constants can be reached through it.
 */
package filenet.vw.apps.taskman.wfservices.resources;

import filenet.vw.base.VWString;

/**
 * The superclass is written out in full because its simple name is the same as this class's, so
 * importing it would clash. Static fields of that class are visible through this one by
 * inheritance, which lets a caller read both sets of constants via this class. A field declared
 * here with the same name as one there would hide the inherited one for anyone reading through
 * this class.
 */
public class VWResource extends filenet.vw.apps.taskman.resources.VWResource
{
	/**
	 * Every initializer in this class runs once, in the order written, when the class is first
	 * initialized. Each value comes from a constructor and a method call rather than a literal, so
	 * none of these fields is a compile-time constant. Other classes therefore read the field at
	 * run time instead of copying its text into their own code. An exception thrown by any single
	 * constructor or toString call stops the whole class from initializing, and every field
	 * becomes unusable with it.
	 */
	public static final String ActivationDate = new VWString(
			"vw.apps.taskman.wfservices.resources.VWResource.ActivationDate",
			"Activation Date").toString();

    /**
     * The Tablespace labels here and the Filegroup labels below come in parallel sets (Advanced
     * settings, Default, Data, Index and In Use). Each member of a set has its own key, so the
     * wording of one can change without touching its partner.
     */
    public static final String AdvancedTablespaceSettings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.AdvancedTablespaceSettings",
            "Advanced Tablespace Settings").toString();

    public static final String AdvancedFilegroupSettings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.AdvancedFilegroupSettings",
            "Advanced Filegroup Settings").toString();

    /**
     * This plural label and the singular one that follows have separate keys. A caller picks the
     * plural for a heading over several entries and the singular for one entry, and the two texts
     * can be reworded independently.
     */
    public static final String AdditionalProcessEngines = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.AdditionalProcessEngines",
            "Additional Process Engines").toString();

    public static final String AdditionalProcessEngine = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.AdditionalProcessEngine",
            "Additional Process Engine").toString();

    public static final String AttributeSettings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.AttributeSettings",
            "Attribute Settings").toString();

    public static final String BlobTableSpace = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.BlobTableSpace",
            "Blob Tablespace").toString();

    public static final String Brightspire = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Brightspire",
            "Brightspire").toString();

    /**
     * The unit, hours, is part of the label text itself. A field shown next to this label must
     * therefore hold a value in hours. Changing the unit means changing this default and any text
     * stored under the key together.
     */
    public static final String CachedEntryTimeOut = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CachedEntryTimeOut",
            "Cached Entry Timeout (hours)").toString();

    public static final String CertificateDatabase = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CertificateDatabase",
            "Certificate Database").toString();

    public static final String Change = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Change",
                "Change").toString();

    /**
     * The key ends in ChangeRegionPassword while the field is named ChangePassword. Lookups go by
     * the key string, not the field name, so renaming the field leaves the stored text unaffected,
     * but editing the key detaches it.
     */
    public static final String ChangePassword = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ChangeRegionPassword",
            "Change Password").toString();

    public static final String CharacterSet = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CharacterSet",
            "Character Set").toString();

    public static final String ChaseReferrals = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ChaseReferrals",
            "Chase Referrals").toString();

    /**
     * This message is a plain String with no placeholder, unlike the error heading below, which
     * needs an argument.
     */
    public static final String CommitSuccessMessage = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CommitSuccessMessage",
            "Process Service changes committed successfully").toString();

    /**
     * This constant is kept as a VWString, not converted, because its text has one placeholder,
     * {0}, that is placed before the trailing colon. For example, an argument of "Regions" would
     * give "Error while committing changes for Regions:". The argument must be supplied before the
     * text is shown, or the raw {0} stays visible.
     */
    public static final VWString CommitErrorHeading = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CommitErrorHeading",
            "Error while committing changes for {0}:");

    /**
     * The three literals joined with + form a compile-time constant expression, so they become one
     * default string before VWString ever sees it. The backslash-escaped quotes put literal double
     * quotes around Update Configuration in the displayed text.
     */
    public static final String CompleteCommitProcess = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CompleteCommitProcess",
            "To complete the commit process the Process Service "
                    + "\"Update Configuration\" procedure should be run on the "
                    + "following servers:").toString();

    public static final String ComponentManager = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ComponentManager",
            "Component Manager").toString();

    public static final String Config = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Config",
            "Config").toString();

    public static final String Custom = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Custom",
            "Custom").toString();

    public static final String CustomAuthentication = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CustomAuthentication",
            "Custom Authentication").toString();

    public static final String CustomLibraryName = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CustomLibraryName",
            "Custom Library Name").toString();

    /**
     * The text contains a slash, which is part of the label. No placeholder is involved, so it can
     * be used directly as a String.
     */
    public static final String DateTimeMask = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DateTimeMask",
            "Date/Time Mask").toString();

    public static final String DataBase = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DataBase",
            "Database").toString();

    public static final String DataBaseName = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DataBaseName",
            "Database Name").toString();

    public static final String DataSet = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DataSet",
            "Dataset").toString();

    public static final String DataSets = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DataSets",
            "Datasets").toString();

    public static final String DebugSettings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DebugSettings",
            "Debug Settings").toString();

    public static final String DefaultTablespace = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DefaultTablespace",
            "Default Tablespace").toString();

    public static final String DefaultFilegroup = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DefaultFilegroup",
            "Default Filegroup").toString();

    public static final String DataFileGroup = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DataFileGroup",
            "Data Filegroup").toString();

    public static final String DataTableSpace = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DataTableSpace",
            "Data Tablespace").toString();

    public static final String DedicatedFileGroup = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DedicatedFileGroup",
            "Dedicated Filegroup").toString();

    public static final String DefaultLocale = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DefaultLocale",
            "Default Locale").toString();

    /**
     * The toString() call sits on its own line only for line length. It still applies to the newly
     * built VWString, so the field holds plain text like its neighbours.
     */
    public static final String DeletePEConfirmation = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DeletePEConfirmation",
            "Are you sure you want to permanently delete the Additional Process Engine?")
            .toString();

    /**
     * The placeholder is wrapped in doubled single quotes, written in MessageFormat style. In that
     * style, '' stands for one literal apostrophe, so a pack name of "French" would show as
     * 'French' in quotes. A lone single quote there would instead open a quoted section and could
     * keep {0} from being replaced.
     */
    public static final VWString DeleteLanguagePackConfirmation = new VWString(
        "vw.apps.taskman.wfservices.resources.VWResource.DeleteLanguagePackConfirmation",
        "Are you sure you want to delete the ''{0}'' language pack?");

    /**
     * This constant is kept as a VWString because of its single {0} placeholder. A region argument
     * of 3 would read "Are you sure you want to delete region 3?".
     */
    public static final VWString DeleteRegionConfirmMsg = new VWString(
        "vw.apps.taskman.wfservices.resources.VWResource.DeleteRegionConfirmMsg",
        "Are you sure you want to delete region {0}?");

    public static final String DirectoryServiceType = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DirectoryServiceType",
            "Directory Service").toString();

    public static final String DisplayNameAttribute = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DisplayNameAttribute",
            "Display Name Attribute").toString();

    public static final String DataSourceName = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DataSourceName",
            "Data Source Name").toString();

    /**
     * Sentence-case text, unlike most labels here, which capitalise each word. It is meant to sit
     * beside a check box or similar control as a full phrase.
     */
    public static final String EnableRegionForRecovery = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.EnableRegionForRecovery",
            "Enable region for recovery").toString();

    public static final String EnableCustomAuthentication = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.EnableCustomAuthentication",
            "Enable Custom Authentication Library").toString();

    /**
     * This option label pairs with EnableCustomAuthentication above. The two are separate entries,
     * so each can be shown or reworded on its own.
     */
    public static final String EnableFallbackToLDAP = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.EnableFallbackToLDAP",
            "Enable Fallback To LDAP Authentication").toString();

    public static final String ErrorMessage = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ErrorMessage",
            "Error Message").toString();

    public static final String Expired = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Expired",
            "Expired").toString();

    public static final String ExpirationDate = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ExpirationDate",
            "Expiration Date").toString();

    /**
     * The unit is counted in days after activation, as the label states. A value entered under
     * this label is read in days from the activation date, not from the current day.
     */
    public static final String PasswordReminderDays = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PasswordReminderDays",
            "Password Reminder (days after activation)").toString();

    /**
     * The text ends with a full stop, marking it as a status sentence rather than a field label.
     */
    public static final String ChangesDiscarded = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ChangesDiscarded",
            "Changes discarded.").toString();

    /**
     * This constant holds only placeholders joined by colons, with no words of its own. Three
     * arguments fill it in order. For example, 1, 05 and 30 give "1:05:30". Any zero-padding has
     * to be present in the arguments, because the pattern adds none. It stays a VWString so the
     * three values can be supplied.
     */
    public static final VWString ElapseTimeFormat = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ElapseTimeFormat",
            "{0}:{1}:{2}");

    public static final String EmailLogonId = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.EmailLogonId",
            "Email Logon ID").toString();

    public static final String EmailLogonPassword = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.EmailLogonPassword",
            "Email Logon Password").toString();

    public static final String EmailFromId = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.EmailFromId",
            "Email From ID").toString();

    public static final String EncodeFromField = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.EncodeFromField",
            "Encode From Field").toString();

    /**
     * This message covers every field of a form at once, so it does not say which field is empty
     * or invalid.
     */
    public static final String EmptyAppServerStringError = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.EmptyAppServerStringError",
            "All fields within the form must be set with valid data.").toString();

    /**
     * The singular Filegroup and FileGroupsInUse below mirror TableSpace and TableSpaceInUse
     * further down, each pair under its own key.
     */
    public static final String FileGroup = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.FileGroup",
            "Filegroup").toString();

    public static final String FileGroupsInUse = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.FileGroupsInUse",
            "Filegroups In Use").toString();

    /**
     * The field name and the displayed wording differ. Code refers to the field name, while users
     * see only the default text or whatever is stored under the key.
     */
    public static final String FullBPMFunctionality = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.FullBPMFunctionality",
            "Full Workflow Functionality").toString();

    public static final String GlobalCatalog = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.GlobalCatalog",
            "Global Catalog").toString();

    public static final String Host = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Host",
            "Host").toString();

    /**
     * The message requires a valid positive integer, so a value of zero or a negative number falls
     * outside what it describes. Any check that shows this text has to apply that rule.
     */
    public static final String InvalidDbSizeError = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.InvalidDbSizeError",
            "All database size fields must contain valid positive integer value.").toString();

    public static final String IPAddress = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.IPAddress",
            "IP Address").toString();

    /**
     * Here the words File and Group are separate in the text, while DataFileGroup above reads Data
     * Filegroup. Each entry carries its own spelling.
     */
    public static final String IndexFileGroup = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.IndexFileGroup",
            "Index File Group").toString();

    public static final String IndexTableSpace = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.IndexTableSpace",
            "Index Tablespace").toString();

    public static final String LanguagePacks = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.LanguagePacks",
            "Language Packs").toString();

    public static final String LoadBalancers = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.LoadBalancers",
            "Load Balancers").toString();

    public static final String Log = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Log",
            "Log").toString();

    public static final String MultiRealmSettings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.MultiRealmSettings",
            "Multi-Realm Settings").toString();

    public static final String Maintenance = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Maintenance",
            "Maintenance").toString();

    /**
     * The field is called MessageFiles, but its text speaks of email notification templates.
     * UpdateMessageFiles below follows the same pattern in sentence case.
     */
    public static final String MessageFiles = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.MessageFiles",
            "Email Notification Templates").toString();

    public static final String UpdateMessageFiles = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UpdateMessageFiles",
            "Update email notification templates").toString();

    public static final String NewRDBObject = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NewRDBObject",
            "New RDB Object").toString();

    public static final String NewLanguagePack = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NewLanguagePack",
            "New Language Pack").toString();

    public static final String NewServerDataSet = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NewServerDataSet",
            "New Server Dataset").toString();

    public static final String NewIsolatedRegion = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NewIsolatedRegion",
            "New Isolated Region").toString();

    /**
     * This fixed text stands in place of a date under ExpirationDate above when there is no
     * expiry.
     */
    public static final String NeverExpires = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NeverExpires",
            "Never Expires").toString();

    /**
     * This and Yes further down are separate keyed entries. A caller showing a boolean picks one
     * of the two; the same applies to On and Off below.
     */
    public static final String No = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.No",
            "No").toString();

    public static final String Notification = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Notification",
            "Notification").toString();

    public static final String NotificationSettings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NotificationSettings",
            "Notification Settings").toString();

    public static final String NotificationDays = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NotificationDays",
            "Notification (days)").toString();

    /**
     * The label contains a count of processes. The part before "Processes" is reproduced as
     * written.
     */
    public static final String NumberVWKsProcesses = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NumberVWKsProcesses",
            "Number of VWKs Processes").toString();

    public static final String On = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.On",
            "On").toString();

    public static final String Off = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Off",
            "Off").toString();

    public static final String OperatingSystemUsers = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.OperatingSystemUsers",
            "Operating System Users").toString();

    /**
     * The unit here is days, as for NotificationDays above. This entry pairs with
     * PasswordReminderDays, which counts from activation.
     */
    public static final String PasswordExpirationDays = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PasswordExpirationDays",
            "Password Expiration (days)").toString();

    public static final String Port = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Port",
            "Port").toString();

    /**
     * Primary and Additional Process Engine labels are distinct entries. The stop confirmation
     * below refers to both by these same words.
     */
    public static final String PrimaryProcessEngine = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PrimaryProcessEngine",
            "Primary Process Engine").toString();

    public static final String PrimaryPassword = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PrimaryPassword",
            "Primary Password").toString();

    public static final String ProcessEngine = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessEngine",
            "Process Engine").toString();

    /**
     * This label and the broker and naming-server port labels below are separate entries. Each
     * names its own port field.
     */
    public static final String ProcessEngineCommunicationPort = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessEngineCommunicationPort",
            "Process Engine Communication Port").toString();

    public static final String ProcessEngineBrokerPort = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessEngineBrokerPort",
            "Process Engine Broker Port").toString();

    public static final String ProcessEngineGlobalProperties = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessEngineGlobalProperties",
            "Process Engine Global Properties").toString();

    public static final String ProcessService = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessService",
            "Process Service").toString();

    public static final String ProcessServiceStarted = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessServiceStarted",
            "Process Service started.").toString();

    public static final String ProcessServiceStopped = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessServiceStopped",
            "Process Service stopped.").toString();

    /**
     * Two literals are joined at compile time into one sentence. The message asks for Additional
     * Process Engines to be stopped before the Primary one, so the confirmation comes before the
     * primary engine stops.
     */
    public static final String ProcessServiceStopConfirmation = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessServiceStopConfirmation",
            "Verify that Additional Process Engines are stopped and then "
                    + "press continue to stop the Primary Process Engine.").toString();

    public static final String ProcessAnalyzer = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ProcessAnalyzer",
            "Process Analyzer").toString();

    /**
     * The wording is near-identical to the entry after it. This one refers to the local Process
     * Engine server for farm properties, while the next refers to this server, so a caller picks
     * one by context.
     */
    public static final String PEFarmPropertiesNotAvailableMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PEFarmPropertiesNotAvailableMsg",
            "Properties cannot be retrieved until the Process Service software is started on the local Process Engine server.").toString();

    public static final String PEPropertiesNotAvailableMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PEPropertiesNotAvailableMsg",
            "Properties cannot be retrieved until the Process Service software is started on this server.").toString();

    public static final String PublishAEEvents = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PublishAEEvents",
            "Publish events to Analysis Engine").toString();

    /**
     * The field is named RemoveFromFarm, but the text reads Unregister From Farm. The confirmation
     * message that follows uses "remove" wording.
     */
    public static final String RemoveFromFarm = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RemoveFromFarm",
            "Unregister From Farm").toString();

    public static final String RemoveFromFarmConfirmMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RemoveFromFarmConfirmMsg",
            "Are you sure you want to remove this server from the farm?").toString();

    public static final String RDBObjects = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RDBObjects",
            "RDB Objects").toString();

    /**
     * The field is named RulesEngine, but the text shown is Rules Listener.
     */
    public static final String RulesEngine = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RulesEngine",
            "Rules Listener").toString();

    public static final String Runtime = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Runtime",
            "Runtime").toString();

    public static final String Regions = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Regions",
            "Regions").toString();

    /**
     * The text is a plain label. URI appears in capitals, as written in the default.
     */
    public static final String SchemeURI = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.SchemeURI",
            "Scheme URI").toString();

    public static final String Security = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Security",
            "Security").toString();

    public static final String SecuritySettings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.SecuritySettings",
            "Security Settings").toString();

    /**
     * This label pairs with PrimaryPassword above. DB2SecondaryPasswordNotValid below supplies the
     * text for a secondary password that is not defined.
     */
    public static final String SecondaryPassword = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.SecondaryPassword",
            "Secondary Password").toString();

    public static final String SelectDatasetFolder = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.SelectDatasetFolder",
            "Select dataset folder.").toString();

    public static final String ServerName = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ServerName",
            "Server Name").toString();

    public static final String ServerConnections = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ServerConnections",
            "Server Connections").toString();

    public static final String ServerConfigurationUpdated = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ServerConfigurationUpdated",
            "Server configuration updated successfully.").toString();

    public static final String PENamingServerPort = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PENamingServerPort",
            "Process Engine Naming Server Port").toString();

    /**
     * The plural and singular region password labels each have their own key, as with the other
     * plural/singular pairs here.
     */
    public static final String RegionPasswords = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RegionPasswords",
            "Region Passwords").toString();

    public static final String RegionPassword = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RegionPassword",
            "Region Password").toString();

    public static final String Settings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Settings",
            "Settings").toString();

    public static final String Size = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Size",
            "Size").toString();

    /**
     * The unit, megabytes, is part of the text, so values shown under this label are in MB. The
     * plain Size label above has no unit.
     */
    public static final String SizeMB = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.SizeMB",
            "Size (MB)").toString();

    public static final String SMTPHost = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.SMTPHost",
            "SMTP Host").toString();

    public static final String SMTPPort = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.SMTPPort",
            "SMTP Port").toString();

    /**
     * Started, Stopped and Stopping are lowercase, unlike most labels here. This matches use
     * inside a longer sentence rather than at its start.
     */
    public static final String Started = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Started",
            "started").toString();

    /**
     * Starting, Stopping and Restarting each end with a full stop. They are status messages, not
     * labels.
     */
    public static final String StartingProcessService = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.StartingProcessService",
            "Starting Process Service.").toString();

    public static final String StoppingProcessService = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.StoppingProcessService",
            "Stopping Process Service.").toString();

    public static final String RestartingProcessService = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestartingProcessService",
            "Restarting Process Service.").toString();

    public static final String Stopped = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Stopped",
            "stopped").toString();

    public static final String Stopping = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Stopping",
            "stopping").toString();

    /**
     * Temp is the short form. TempDatabase and TempTableSpace below write the word out as
     * Temporary.
     */
    public static final String Temp = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Temp",
            "Temp").toString();

    public static final String TempDatabase = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TempDatabase",
            "Temporary Database").toString();

    public static final String TempDatabaseName = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TempDatabaseName",
            "Temporary Database Name").toString();

    public static final String TempAndRollback = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TempAndRollback",
            "Temporary and Rollback").toString();

    public static final String TemplateDirectory = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TemplateDirectory",
            "Template Directory").toString();

    public static final String TableSpace = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TableSpace",
            "Tablespace").toString();

    public static final String TableSpaceInUse = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TableSpaceInUse",
            "Tablespaces In Use").toString();

    public static final String TempTableSpace = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TempTableSpace",
            "Temporary Tablespace").toString();

    /**
     * The unit, seconds, is part of the label text. Values under this label are read in seconds,
     * unlike CachedEntryTimeOut above, which uses hours.
     */
    public static final String TimeOut = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TimeOut",
            "Time Out (seconds)").toString();

    public static final String TransactionLog = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.TransactionLog",
            "Transaction Log").toString();

    public static final String UpdateConfiguration = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UpdateConfiguration",
            "Update Configuration").toString();

    public static final String Yes = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.Yes",
            "Yes").toString();

    /**
     * The field name speaks of user ids, while the text says LDAP Ids.
     */
    public static final String UserIdsAssignedSuccessfully = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UserIdsAssignedSuccessfully",
            "LDAP Ids assigned successfully.").toString();

    public static final String UpdatingServerConfiguration = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UpdatingServerConfiguration",
            "Updating server configuration.").toString();

    /**
     * The field is UpdateServerCfgHeading, but its key uses UpdatingServerCfgHeading. Lookups go
     * by the key string, so renaming the field has no effect on the stored text.
     */
    public static final String UpdateServerCfgHeading = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UpdatingServerCfgHeading",
            "Update server configuration.").toString();

    /**
     * The key again uses Updating rather than Update. The constant stays a VWString because {0}
     * names the task that has to be stopped. Three literals are joined at compile time into a
     * single pattern.
     */
    public static final VWString UpdateServerCfgConfirmMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UpdatingServerCfgConfirmMsg",
            "Updating the server configuration requires that the {0} "
                    + "task be stopped.  Click continue to stop the task (if "
                    + "it is not already stopped) and continue to update the configuration.");

    /**
     * This success message and UpdateServerCfgErrorHeading and UpdateServerCfgErrorMessage below
     * are the three possible outcome texts of one configuration update.
     */
    public static final String UpdateServerCfgSuccessMessage = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UpdateServerCfgSuccessMessage",
            "The server configuration has been updated successfully.").toString();

    public static final String UpdateServerCfgErrorHeading = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UpdateServerCfgErrorHeading",
            "Error while updating server configuration:").toString();

    /**
     * The two literals are joined at compile time, so the default is a single sentence pair with
     * one space between "server" and "configuration".
     */
    public static final String UpdateServerCfgErrorMessage = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UpdateServerCfgErrorMessage",
            "An error has occurred while updating the server " + "configuration. Resolve the error and then retry the update.").toString();

    public static final String WorkflowServices = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.WorkflowServices",
            "WorkFlo Services").toString();

    public static final String WorkflowServicesStarted = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.WorkflowServicesStarted",
            "WorkFlo Services started.").toString();

    public static final String WorkflowServicesStopped = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.WorkflowServicesStopped",
            "WorkFlo Services stopped.").toString();

    /**
     * Two placeholders: {0} takes a day count, and {1} takes the word that goes between "DB2" and
     * "password". For example, 30 and "Runtime" would give "...more than 30 day(s) since the
     * Process Service DB2 Runtime password was activated."
     */
    public static final VWString DB2ReminderExpiredDialogMessage = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DB2ReminderExpiredDialogMessage",
            "It has been more than {0} day(s) since the Process Service DB2 {1} password was activated.");

    /**
     * This is the plural case covering both passwords at once, so it has only the day-count
     * placeholder. The password names are fixed in the text instead of passed in.
     */
    public static final VWString DB2RemindersExpiredDialogMessage = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DB2RemindersExpiredDialogMessage",
            "It has been more than {0} day(s) since the Process Service DB2 Runtime and Maintenance passwords were activated.");

    /**
     * This is the placeholder form used for counts other than one. For example, 3 gives "(Reminder
     * it has been 3 days since activation)". The one-day wording is a separate fixed String just
     * below, so no "1 days" text has to come out of this pattern.
     */
    public static final VWString DB2DaysSinceActivation = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DB2DaysSinceActivation",
            "(Reminder it has been {0} days since activation)");

    public static final String DB2OnceDaySinceActivation = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DB2OnceDaySinceActivation",
            "(Reminder it has been 1 day since activation)").toString();

    /**
     * These two entries are a pair like the one above: the one-day case is a ready String, and the
     * next constant is a VWString taking the day count. A count of 7 would read "(Reminder at 7
     * days)".
     */
    public static final String DB2RemindInOneDay = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DB2RemindInOneDay",
            "(Reminder at 1 day)").toString();

    public static final VWString DB2RemindInDays = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DB2RemindInDays",
            "(Reminder at {0} days)");

    /**
     * This is one of several "cannot be retrieved until ... started" messages. It is a fixed
     * String, while LDAPConfigNotAvailable below takes the software name as an argument.
     */
    public static final String DB2PasswordsNotAvailable = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DB2PasswordsNotAvailable",
            "DB2 password information cannot be retrieved until the Process Service software is started.").toString();

    /**
     * This text fills the place of a secondary password value that is not defined. It is a
     * parenthesised marker rather than a sentence.
     */
    public static final String DB2SecondaryPasswordNotValid = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.DB2SecondaryPasswordNotValid",
            "(NOT DEFINED)").toString();

    /**
     * A number held as text, so it comes through the same keyed mechanism as the labels. A caller
     * must parse it as an integer before using it. The key's package part is written wfServices,
     * with a capital S.
     */
    public static final String DB2PasswordTabPanelWidth = new VWString(
            "vw.apps.taskman.wfServices.resources.VWResource.DB2PasswordTabPanelWidth",
            "500").toString();

    /**
     * This message uses the same wording pattern as DB2PasswordsNotAvailable, but it refers to
     * security settings.
     */
    public static final String CEMPConfigNotAvailable = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CEMPConfigNotAvailable",
            "Security settings cannot be retrieved until the Process Service software is started.").toString();

    public static final String ConfigurationGroup = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.ConfigurationGroup",
            "Configuration Group").toString();

    /**
     * CommModeNotSecure and CommModeOneWaySSL below are the two choice texts offered under this
     * label.
     */
    public static final String CommunicationMode = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CommunicationMode",
            "Communication Mode").toString();

    public static final String CommModeNotSecure = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CommModeNotSecure",
            "Not Secure (clear text)").toString();

    public static final String CommModeOneWaySSL = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.CommModeOneWaySSL",
            "Secure (one-way SSL)").toString();

    public static final String LDAP = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.LDAP",
            "LDAP").toString();

    /**
     * The field names mention LDAP, but the texts say Service Password and Service Username. The
     * LDAP context comes from the surrounding settings, not from the words shown.
     */
    public static final String LDAPPassword = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.LDAPPassword",
            "Service Password").toString();

    public static final String LDAPUserName = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.LDAPUserName",
            "Service Username").toString();

    public static final String LDAPSettings = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.LDAPSettings",
            "LDAP Settings").toString();

    /**
     * This constant stays a VWString because {0} holds the name of the software that has to be
     * started. That makes it differ from CEMPConfigNotAvailable, which names the software in fixed
     * text.
     */
    public static final VWString LDAPConfigNotAvailable = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.LDAPConfigNotAvailable",
            "LDAP connection properties cannot be retrieved until the {0} software is started.");

    public static final String UserAndGroupBase = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UserAndGroupBase",
            "User and Group Base").toString();

    /**
     * The field is LoginAttribute, but the key ends in LoginNameAttribute. Lookups go by the key.
     */
    public static final String LoginAttribute = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.LoginNameAttribute",
            "Login Attribute").toString();

    /**
     * The field name is used exactly as spelled. Callers must refer to PeristedGroupNameAttr as
     * written.
     */
    public static final String PeristedGroupNameAttr = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PeristedGroupNameAttr",
            "Group Name Attribute").toString();

    public static final String UserDisplayNameAttr = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.UserDisplayNameAttr",
            "User Display Name Attribute").toString();

    public static final String GroupDisplayNameAttr = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.GroupDisplayNameAttr",
            "Group Display Name Attribute").toString();

    public static final String RestrictToUserAndGroupBase = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestrictToUserAndGroupBase",
            "Restrict to User and Group Base").toString();

    /**
     * The two \n escapes leave a blank line between the caution paragraph and the closing
     * question.
     */
    public static final String RestrictNameSpaceWarningMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestrictNameSpaceWarningMsg",
            "CAUTION:  Changes which decrease the scope of users or change the base altogether should be made with caution. When making changes that will result in the deletion of a user or group account, you must first make sure the deletion does not disrupt currently running workflows.\n\nAre you sure you want to continue?").toString();

    public static final String SysAdminGGroup = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.SysAdminGGroup",
            "Administrator Group").toString();

    /**
     * A pair of integers separated by a comma, held as text. A caller must split it at the comma
     * and parse both parts. Like DB2PasswordTabPanelWidth, the key has wfServices with a capital
     * S.
     */
    public static final String ChangeDB2PasswordDlgDim = new VWString(
            "vw.apps.taskman.wfServices.resources.VWResource.ChangeDB2PasswordDlgDim",
            "300,150").toString();

    /**
     * The key is under the vw.apps.taskman.resources prefix rather than this package's wfservices
     * prefix. The value is a comma-separated pair of integers, like the other Dim entries.
     */
    public static final String NewLanguagePackDialogDim = new VWString(
            "vw.apps.taskman.resources.VWResource.NewLanguagePackDialogDim",
            "575,275").toString();

    /**
     * Two dialogs share the same default pair. They are still separate keys, so either can be
     * changed alone.
     */
    public static final String NewRegionDialogDim = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.NewRegionDialogDim",
            "600,400").toString();

    public static final String RDBObjectsDialogDim = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RDBObjectsDialogDim",
            "600,400").toString();

    /**
     * Both column entries default to "20" as text, and each must be parsed to an integer before
     * use.
     */
    public static final String PEPropertyTableColNameDim = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PEPropertyTableColNameDim",
            "20").toString();

    public static final String PEPropertyTableColValueDim = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.PEPropertyTableColValueDim",
            "20").toString();

    /**
     * These are single-integer widths kept as strings, like PEPropertyTableColNameDim above.
     */
    public static final String RegionFolderRegionNumberColWidth = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RegionFolderRegionNumberColWidth",
            "100").toString();

    public static final String RegionFolderTableSpaceInUseColWidth = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RegionFolderTableSpaceInUseColWidth",
            "500").toString();

    /**
     * The {0} takes a server name. The \n after the first sentence breaks the line before the
     * question, so a server called pe1 would show "You must restart the Process Service on pe1 for
     * the changes to take effect." on one line, then the question.
     */
    public static final VWString RestartProcessServiceConfirmMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestartProcessServiceConfirmMessage",
            "You must restart the Process Service on {0} for the changes to take effect. \nWould you like to restart the Process Service now?");

    /**
     * This is the farm-wide counterpart of the message above. It has no placeholder, because it
     * speaks of all farm servers at once, so it is converted to a String. Its key ends in
     * ConfirmMessage, while the field ends in ConfirmServiceMsg.
     */
    public static final String RestartFarmProcessConfirmServiceMsg =
            new VWString(
                    "vw.apps.taskman.wfservices.resources.VWResource.RestartFarmProcessServiceConfirmMessage",
                    "You must restart the Process Service on all of the Process Engine farm servers for the changes to take effect. \n"
                            + "Would you like to restart the Process Service on all of the servers now?").toString();

    public static final String RestartProcessServiceConfirmDlgTitle =
            new VWString(
                    "vw.apps.taskman.wfservices.resources.VWResource.RestartProcessServiceConfirmDlgTitle",
                    "Restart Process Service").toString();

    /**
     * The unit, seconds, is in the label. It describes a pause between servers, so a restart
     * across several servers waits this long between each one and the next.
     */
    public static final String RestartProcessServiceDelayMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestartProcessServiceDelayMsg",
            "Delay between restarting the Process Service on each server (seconds)").toString();

    /**
     * This comma-separated integer pair is keyed under vw.apps.taskman.resources, like the dialog
     * dimension entries that follow.
     */
    public static final String RestartProcessServiceFarmConfirmDialogDim =
            new VWString(
                    "vw.apps.taskman.resources.VWResource.RestartProcessServiceFarmConfirmDialogDim",
                    "700,150").toString();

    public static final String RestartProcessServiceConfirmDialogDim =
            new VWString(
                    "vw.apps.taskman.resources.VWResource.RestartProcessServiceConfirmDialogDim",
                    "475,100").toString();

    /**
     * The key ends in RestartProcessServiceDialogDim, while the field is named
     * RestartingProcessServiceDialogDim. Lookups go by the key.
     */
    public static final String RestartingProcessServiceDialogDim = new VWString(
            "vw.apps.taskman.resources.VWResource.RestartProcessServiceDialogDim", "575,100").toString();

    public static final String RestartingProcessServiceDlgTitle = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestartingProcessServiceDlgTitle",
            "Restarting Process Service").toString();

    /**
     * Two placeholders, {0} for the count done and {1} for the total. For example, 2 and 5 give
     * "Restarting Process Service (2 of 5 restarted)".
     */
    public static final VWString RestartingProcessServiceUpdateDlgTitle = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestartingProcessServiceUpdateDlgTitle",
            "Restarting Process Service ({0} of {1} restarted)");

    /**
     * This VWString takes the server name as {0}. The trailing dots are part of the default text.
     */
    public static final VWString RestartingProcessServiceMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestartingProcessServiceMsg",
            "Restarting Process Service on server {0}...");

    /**
     * {0} takes the delay in seconds, the same unit as RestartProcessServiceDelayMsg above. For
     * example, 10 gives "Delaying for 10 seconds...".
     */
    public static final VWString RestartingProcessServiceDelayMsg = new VWString(
            "vw.apps.taskman.wfservices.resources.VWResource.RestartingProcessServiceDelayMsg",
            "Delaying for {0} seconds...");

    /**
     * A single integer width held as text, keyed under vw.apps.taskman.resources. The toString()
     * call sits on the next line only for line length.
     */
    public static final String RegionPasswordTableRegionWidth = new VWString(
            "vw.apps.taskman.resources.VWResource.RegionPasswordTableRegionWidth", "150")
            .toString();


  /**
   * From here on, each constant is written on one line, and the keys use the vw.imsconfig.initfnsw
   * prefix rather than this package's. The fields keep their s_VWIMSCDBTable_ names, with a group
   * word and a case number at the end.
   */
  public static final String s_VWIMSCDBTable_invalid = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_invalid", "The CDB content is invalid.").toString();
  /**
   * The oraclecfg group runs from case0 to case14 with no gaps. Some texts, such as Character Set,
   * repeat other entries, but each has its own key and can change separately.
   */
  public static final String s_VWIMSCDBTable_oraclecfg_case0 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case0", "Database ID").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case1 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case1", "Database Block Buffers").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case2 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case2", "Database Block Size").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case3 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case3", "Database Files").toString();
  /**
   * The unit, bytes, is part of this label's text.
   */
  public static final String s_VWIMSCDBTable_oraclecfg_case4 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case4", "Sort Area Size (bytes)").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case5 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case5", "Log Archive Start").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case6 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case6", "Log Checkpoint Interval").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case7 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case7", "Log Buffer").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case8 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case8", "Archive Log Destination").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case9 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case9", "Oracle Gen Options").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case10 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case10", "License Maximum Sessions").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case11 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case11", "Rollback Segments").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case12 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case12", "Version Number").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case13 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case13", "Language").toString();
  public static final String s_VWIMSCDBTable_oraclecfg_case14 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oraclecfg_case14", "Character Set").toString();
  /**
   * The mssqlcfg group runs from case0 to case8. Its case0 text matches oraclecfg case0, but the
   * key is separate.
   */
  public static final String s_VWIMSCDBTable_mssqlcfg_case0 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case0", "Database ID").toString();
  public static final String s_VWIMSCDBTable_mssqlcfg_case1 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case1", "User Connections").toString();
  public static final String s_VWIMSCDBTable_mssqlcfg_case2 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case2", "Memory").toString();
  public static final String s_VWIMSCDBTable_mssqlcfg_case3 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case3", "Procedure Cache").toString();
  public static final String s_VWIMSCDBTable_mssqlcfg_case4 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case4", "Open Objects").toString();
  public static final String s_VWIMSCDBTable_mssqlcfg_case5 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case5", "Recovery Interval").toString();
  public static final String s_VWIMSCDBTable_mssqlcfg_case6 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case6", "Default Language").toString();
  public static final String s_VWIMSCDBTable_mssqlcfg_case7 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case7", "Remote Server Name").toString();
  public static final String s_VWIMSCDBTable_mssqlcfg_case8 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_mssqlcfg_case8", "Instance Name").toString();
  /**
   * The rdbcfg group (case0 to case2) and the reldbcfg group below carry the same three texts
   * under different keys. Changing one group's wording leaves the other as it is.
   */
  public static final String s_VWIMSCDBTable_rdbcfg_case0 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_rdbcfg_case0", "Server ID").toString();
  public static final String s_VWIMSCDBTable_rdbcfg_case1 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_rdbcfg_case1", "Object Name").toString();
  public static final String s_VWIMSCDBTable_rdbcfg_case2 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_rdbcfg_case2", "Location").toString();
  /**
   * The serverdscfg group runs from case0 to case4.
   */
  public static final String s_VWIMSCDBTable_serverdscfg_case0 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_serverdscfg_case0", "Server ID").toString();
  public static final String s_VWIMSCDBTable_serverdscfg_case1 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_serverdscfg_case1", "Dataset Type").toString();
  public static final String s_VWIMSCDBTable_serverdscfg_case2 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_serverdscfg_case2", "File Size").toString();
  public static final String s_VWIMSCDBTable_serverdscfg_case3 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_serverdscfg_case3", "File Name").toString();
  public static final String s_VWIMSCDBTable_serverdscfg_case4 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_serverdscfg_case4", "Ordinal").toString();
  public static final String s_VWIMSCDBTable_reldbcfg_case0 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_reldbcfg_case0", "Server ID").toString();
  public static final String s_VWIMSCDBTable_reldbcfg_case1 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_reldbcfg_case1", "Object Name").toString();
  public static final String s_VWIMSCDBTable_reldbcfg_case2 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_reldbcfg_case2", "Location").toString();
  /**
   * The oralang group has three entries, numbered from 0. The deflang group at the end starts its
   * numbering at 1.
   */
  public static final String s_VWIMSCDBTable_oralang_case0 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oralang_case0", "American").toString();
  public static final String s_VWIMSCDBTable_oralang_case1 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oralang_case1", "German").toString();
  public static final String s_VWIMSCDBTable_oralang_case2 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_oralang_case2", "French").toString();
  /**
   * Unlike the other groups, the dstype numbering has gaps. Constants exist for 0 to 8, 11, 12 and
   * 15 to 27, and there are none for 9, 10, 13 or 14.
   */
  public static final String s_VWIMSCDBTable_dstype_case0 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case0", "Cache").toString();
  public static final String s_VWIMSCDBTable_dstype_case1 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case1", "Permanent Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case2 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case2", "Permanent Recovery Log").toString();
  public static final String s_VWIMSCDBTable_dstype_case3 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case3", "Transient Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case4 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case4", "Transient Recovery Log").toString();
  public static final String s_VWIMSCDBTable_dstype_case5 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case5", "Oracle Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case6 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case6", "Oracle Redo Log").toString();
  public static final String s_VWIMSCDBTable_dstype_case7 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case7", "Oracle User Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case8 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case8", "Oracle Temp Data and Rollback Segment").toString();
  /**
   * The dstype numbering jumps from case8 to case11 here. Only the numbers that have constants can
   * be read from this class.
   */
  public static final String s_VWIMSCDBTable_dstype_case11 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case11", "Security Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case12 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case12", "Security Recovery Log").toString();
  /**
   * The dstype numbering resumes at case15 after a second gap.
   */
  public static final String s_VWIMSCDBTable_dstype_case15 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case15", "System Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case16 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case16", "System Redo Log").toString();
  public static final String s_VWIMSCDBTable_dstype_case17 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case17", "System User Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case18 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case18", "System User Redo Log").toString();
  public static final String s_VWIMSCDBTable_dstype_case19 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case19", "System Master Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case20 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case20", "System Temp Space").toString();
  public static final String s_VWIMSCDBTable_dstype_case21 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case21", "MSSQL Server Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case22 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case22", "MSSQL Server Transaction Log").toString();
  public static final String s_VWIMSCDBTable_dstype_case23 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_cas23", "MSSQL Server User Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case24 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case24", "MSSQL Server User Transaction Log").toString();
  public static final String s_VWIMSCDBTable_dstype_case25 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case25", "MSSQL Server Master Database").toString();
  public static final String s_VWIMSCDBTable_dstype_case26 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case26", "MSSQL Server Temporary Space").toString();
  public static final String s_VWIMSCDBTable_dstype_case27 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_dstype_case27", "Oracle System Table Space").toString();
  /**
   * The servertype group has exactly two constants, case0 and case16, with nothing between them.
   */
  public static final String s_VWIMSCDBTable_servertype_case0 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_servertype_case0", "Combined").toString();
  public static final String s_VWIMSCDBTable_servertype_case16 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_servertype_case16", "Application").toString();
  /**
   * The deflang group runs from case1 to case4. Its German and French texts repeat oralang's, but
   * under separate keys.
   */
  public static final String s_VWIMSCDBTable_deflang_case1 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_deflang_case1", "US_English").toString();
  public static final String s_VWIMSCDBTable_deflang_case2 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_deflang_case2", "German").toString();
  public static final String s_VWIMSCDBTable_deflang_case3 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_deflang_case3", "French").toString();
  public static final String s_VWIMSCDBTable_deflang_case4 = new VWString("vw.imsconfig.initfnsw.resources.VWResource.VWIMSCDBTable_deflang_case4", "Japanese").toString();

}

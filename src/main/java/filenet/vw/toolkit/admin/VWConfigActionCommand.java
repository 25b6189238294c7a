/*
 * Holds the string identifiers for configuration-tree actions and node kinds. Each value is copied
 * from the matching VWResource field, so it equals whatever that resource holds.
 * VWConfigAppSpaceNode, for example, passes ACMD_APPSPACE to its base constructor together with
 * NODE_TYPE_APPSPACE. The values are Strings, so they have to be compared with equals.
 */
package filenet.vw.toolkit.admin;

import filenet.vw.toolkit.admin.resources.VWResource;

//==================================================
/**
 * Contains constants referring to action commands that are available for the ConfigMgr configuration nodes.
 * 
 */

public class VWConfigActionCommand
{
    /**
     * These top-level commands cover connecting, leaving, committing or discarding changes, and
     * opening property pages. Most names follow their VWResource field, but ACMD_LOGON and
     * ACMD_LOGOFF read Connect and Disconnect.
     */
    public static final String ACMD_CONFIGHOST = VWResource.ConfigHost;
    public static final String ACMD_LOGON = VWResource.Connect;
    public static final String ACMD_LOGOFF = VWResource.Disconnect;
    public static final String ACMD_EXIT = VWResource.Exit;
    public static final String ACMD_CANCEL = VWResource.Cancel;
    public static final String ACMD_COMMIT = VWResource.CommitChanges;
    public static final String ACMD_COMPONENT_PROPERTIES = VWResource.ComponentProperties;
    public static final String ACMD_COMPONENT_REGISTRATION = VWResource.ComponentRegistration;
    public static final String ACMD_CREATE_XLIFF_FILE = VWResource.CreateXliffFile;
    public static final String ACMD_DISCARD = VWResource.DiscardChanges;
    public static final String ACMD_EVENTLOG_PROPERTIES = VWResource.EventLogProperties;
    /**
     * The three export commands read three separate resource fields: XML export, CrossWorlds
     * export and the export wizard.
     */
    public static final String ACMD_EXPORT = VWResource.ExportToXML;
    public static final String ACMD_EXPORT_CW = VWResource.ExportToCrossWorlds;
    public static final String ACMD_EXPORT_WIZARD = VWResource.ExportWizard;
    public static final String ACMD_IMPORT = VWResource.ImportFromXML;
    /**
     * The isolated-region commands cover initializing a region, viewing its properties, removing
     * one region and removing all regions.
     */
    public static final String ACMD_INITIALIZE_REGION = VWResource.InitIsolatedRegion;
    public static final String ACMD_NEW = VWResource.NewMenuItem;
    public static final String ACMD_NEW_COMPONENT = VWResource.NewComponent;
    public static final String ACMD_NEW_EVENTLOG = VWResource.NewEventLog;
    public static final String ACMD_NEW_QUEUE = VWResource.NewQueue;
    public static final String ACMD_NEW_ROSTER = VWResource.NewRoster;
    public static final String ACMD_NEW_APPSPACE = VWResource.NewApplicationSpace;
    public static final String ACMD_OK = VWResource.OK;
    public static final String ACMD_PROPERTIES = VWResource.Properties;
    public static final String ACMD_PUBLISH_UDDI = VWResource.PublishToUDDI;
    public static final String ACMD_PUBLISH_WSRR = VWResource.PublishToWSRR;
    public static final String ACMD_PUBLISH_TO_WEB_SERVICES = VWResource.PublishToWebServices;
    public static final String ACMD_QUEUE_PROPERTIES = VWResource.QueueProperties;
    public static final String ACMD_REGION_PROPERTIES = VWResource.RegionProperties;
    public static final String ACMD_REFRESH = VWResource.Refresh;
    public static final String ACMD_REMOVE_ALL_REGIONS = VWResource.RemoveAllIsolatedRegions;
    public static final String ACMD_REMOVE_WORKFLOW_DATABASE = VWResource.RemoveWorkflowDatabase;
    public static final String ACMD_REMOVE_REGION = VWResource.RemoveIsolatedRegion;
    public static final String ACMD_APPSPACE_PROPERTIES = VWResource.ApplicationSpaceProperties;
    public static final String ACMD_ROSTER_PROPERTIES = VWResource.RosterProperties;
    public static final String ACMD_SYSTEM = VWResource.SystemLabel;
    public static final String ACMD_SYSTEM_PROPERTIES = VWResource.SystemProperties;
    public static final String ACMD_UP = VWResource.Up;
    public static final String ACMD_VERIFY_XLIFF_FILE = VWResource.VerifyXliffFile;
    public static final String ACMD_HELP = VWResource.Help;

    /**
     * ACMD_HELP_TOPICS reads its own resource, HelpTopics, separate from ACMD_HELP.
     */
    public static final String ACMD_HELP_TOPICS = VWResource.HelpTopics; 

    public static final String ACMD_ABOUT = VWResource.AboutMenuItem;
    public static final String ACMD_SCOPE_PANE = VWResource.ScopePane;
    public static final String ACMD_PENDING_CHANGES = VWResource.PendingChanges;
    public static final String ACMD_ICON_VIEW = VWResource.IconView;
    public static final String ACMD_PROPERTY_VIEW = VWResource.PropertyView;
    // security access commands
    public static final String ACMD_SECURITY_Q = VWResource.Query;
    public static final String ACMD_SECURITY_P = VWResource.Process;
    /**
     * This is one of five access levels: Query, Process, Create and two combinations with Query.
     * It reads the same VWResource.Create field as ACMD_CREATE, so the two constants always hold
     * equal strings and a string comparison cannot tell them apart.
     */
    public static final String ACMD_SECURITY_C = VWResource.Create;
    public static final String ACMD_SECURITY_QP = VWResource.QueryandProcess;
    public static final String ACMD_SECURITY_QC = VWResource.QueryandCreate;
    // various options
    public static final String ACMD_COMP_QUEUE = VWResource.ComponentQueue;
    /**
     * These identifiers name kinds of tree nodes, and several are paired with a matching ...Folder
     * identifier.
     */
    public static final String ACMD_COMP_QUEUE_FOLDER = VWResource.ComponentQueueFolder;
    public static final String ACMD_CONSOLE_ROOT = VWResource.ConsoleRoot;
    public static final String ACMD_EVENTLOG = VWResource.EventLog;
    public static final String ACMD_EVENTLOG_FOLDER = VWResource.EventLogFolder;
    public static final String ACMD_FOLDER = VWResource.Folder;
    public static final String ACMD_REGION = VWResource.IsolatedRegion;
    public static final String ACMD_ROSTER = VWResource.Roster;
    public static final String ACMD_ROSTER_FOLDER = VWResource.RosterFolder;
    public static final String ACMD_SERVER = VWResource.Server;
    /**
     * VWConfigAppSpaceNode's constructor passes this value to VWConfigBaseNode along with
     * NODE_TYPE_APPSPACE.
     */
    public static final String ACMD_APPSPACE = VWResource.ApplicationSpace;
    public static final String ACMD_APPSPACE_FOLDER = VWResource.ApplicationSpaceFolder;
    public static final String ACMD_UNKNOWN = VWResource.Unknown;
    public static final String ACMD_USER_QUEUE = VWResource.UserQueue;
    public static final String ACMD_USER_QUEUE_FOLDER = VWResource.UserQueueFolder;
    public static final String ACMD_WORK_QUEUE = VWResource.WorkQueue;
    public static final String ACMD_WORK_QUEUE_FOLDER = VWResource.WorkQueueFolder;
    /**
     * The generic edit commands follow. ACMD_ADD and ACMD_REMOVE read the s_add and s_remove
     * fields.
     */
    public static final String ACMD_EDIT = VWResource.Edit;
    public static final String ACMD_DELETE = VWResource.Delete;
    public static final String ACMD_ADD = VWResource.s_add;
    public static final String ACMD_REMOVE = VWResource.s_remove;
    /**
     * This repeats the VWResource.Create value already held by ACMD_SECURITY_C.
     */
    public static final String ACMD_CREATE = VWResource.Create;
    
}
//eof VWConfigActionCommand.java

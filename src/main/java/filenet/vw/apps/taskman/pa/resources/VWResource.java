/*
 * Adds Process Analyzer texts, default dialog sizes and table column widths to the inherited task
 * manager resources, so screens can read both sets through this one class. Most fields are Strings
 * built in the static initializer, and three stay as VWString objects so their placeholders can be
 * filled when shown. Reading any of these fields initializes the class, which builds every
 * constant at once. Three static methods return fixed keyword strings without any lookup.
 */
package filenet.vw.apps.taskman.pa.resources;

import filenet.vw.base.VWString;

/**
 * Localized text for the Process Analyzer screens, added alongside the base task manager
 * resources. Each constant is looked up once, when the class loads, from its key with the quoted
 * English text as the fallback. A locale change after loading is not picked up by these fields.
 */
public class VWResource extends filenet.vw.apps.taskman.resources.VWResource
{
	/**
	 * Keys here are the package prefix, then the class name, then in most cases the field name.
	 * These fields are not compile-time constants. Classes that read them therefore get the value
	 * at run time, not a copy built into their own code.
	 */
	public static final String Edit = new VWString("vw.apps.taskman.pa.resources.VWResource.Edit", "Edit").toString();
	public static final String ResetStatistics = new VWString("vw.apps.taskman.pa.resources.VWResource.ResetStatistics", "Reset Statistics").toString();
	public static final String AdjustedMeasures = new VWString("vw.apps.taskman.pa.resources.VWResource.AdjustedMeasures", "Adjusted Measures").toString();
	/**
	 * The brackets and capitals set this text apart from an ordinary event log name. A translation
	 * that dropped them could read like the name of a real log.
	 */
	public static final String AllEventLogs = new VWString("vw.apps.taskman.pa.resources.VWResource.AllEventLogs", "< ALL EVENT LOGS >").toString();
	/**
	 * Two cancel prompts exist with different wording and different keys (see CancelMessage
	 * below). Each can be translated or changed without affecting the other.
	 */
	public static final String AreYouSureYouWantToCancel = new VWString("vw.apps.taskman.pa.resources.VWResource.AreYouSureYouWantToCancel", "Are you sure you want to cancel?").toString();
	public static final String AvailableCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.AvailableCubes", "Available Cubes").toString();
	/**
	 * The leading arrow pairs with the trailing arrow of Next further down, so the two read as
	 * backward and forward. A translation should keep that pairing.
	 */
	public static final String Back = new VWString("vw.apps.taskman.pa.resources.VWResource.Back", "< Back").toString();
	public static final String Boundary = new VWString("vw.apps.taskman.pa.resources.VWResource.Boundary", "Boundary").toString();
	public static final String Cache = new VWString("vw.apps.taskman.pa.resources.VWResource.Cache", "Cache").toString();
	public static final String CancelMessage = new VWString("vw.apps.taskman.pa.resources.VWResource.CancelMessage", "Do you really want to cancel?").toString();
	/**
	 * The key repeats the field name letter for letter, but the two are tied only by convention.
	 * Renaming the field does not touch the key, and stored translations keep matching.
	 */
	public static final String CannotConfigureExposedDatafileds = new VWString("vw.apps.taskman.pa.resources.VWResource.CannotConfigureExposedDatafileds", "The user will not be able to configure exposed datafields without a valid database connection.").toString();
	public static final String ConfigureDataField = new VWString("vw.apps.taskman.pa.resources.VWResource.ConfigureDataField", "Configure the data field.").toString();
	public static final String Connect = new VWString("vw.apps.taskman.pa.resources.VWResource.Connect", "Connect").toString();
	/**
	 * The field and key say router while the default text says connection point. Only the key
	 * decides which translation is found, so the wording can change without renaming anything.
	 */
	public static final String ConnectedRouter = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectedRouter", "Connection Point").toString();
	public static final String ConnectToProcessEngine = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectToProcessEngine", "Process Engine Connection").toString();
	public static final String ConnectedProcessEngine = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectedProcessEngine", "Connected Process Engine").toString();
	/**
	 * The plural form with "(s)" and the singular form on the next line are separate keys. A
	 * language with other plural rules can word each one on its own.
	 */
	public static final String ConnectedRegions = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectedRegions", "Connected Region(s)").toString();
	public static final String ConnectedRegion = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectedRegion", "Connected Region").toString();
	public static final String Cubes = new VWString("vw.apps.taskman.pa.resources.VWResource.Cubes", "Cubes").toString();
	public static final String CubeOptions = new VWString("vw.apps.taskman.pa.resources.VWResource.CubeOptions", "Cube Options").toString();
	public static final String CubeProcessing = new VWString("vw.apps.taskman.pa.resources.VWResource.CubeProcessing", "Cube Processing").toString();
	public static final String DataFieldWizard = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFieldWizard", "Data Field Wizard").toString();
	public static final String Daily = new VWString("vw.apps.taskman.pa.resources.VWResource.Daily", "Daily").toString();
	public static final String DatabaseName = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseName", "Database Name").toString();
	public static final String DatabaseOperations = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseOperations", "Database Operations").toString();
	public static final String DataCollection = new VWString("vw.apps.taskman.pa.resources.VWResource.DataCollection", "Data Collection").toString();
	public static final String DataPublishing = new VWString("vw.apps.taskman.pa.resources.VWResource.DataPublishing", "Data Publishing").toString();
	public static final String DataFields = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFields", "Data Fields").toString();
	public static final String DataFieldProperties = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFieldProperties", "Data Field Properties").toString();
	public static final String DataFieldChanges = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFieldChanges", "Changes do not take effect until the cubes are processed.").toString();
	/**
	 * Title for the login dialog. The failure text below is a separate VWString, so this title
	 * never carries the user name.
	 */
	public static final String DatabaseLoginDlgTitle = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseLoginDlgTitle", "Database Login").toString();
	/**
	 * Kept as a VWString, not a String, so callers can fill {0} with the user name later. The
	 * doubled single quotes follow MessageFormat quoting, where '' gives one literal quote. A lone
	 * quote would start a quoted section and stop {0} from being replaced.
	 */
	public static final VWString DatabaseLoginFailedForUser = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseLoginFailedForUser", "Database login failed for user ''{0}''.");
	/**
	 * Unlike the VWString fields, unit words such as Days, Hours and Minutes carry no placeholder.
	 * Any number shown with them is placed by the caller, not by the translation.
	 */
	public static final String Days = new VWString("vw.apps.taskman.pa.resources.VWResource.Days", "Days").toString();
	/**
	 * This is a default value passed on as data, not a label. A translation that changes it
	 * changes the router name used by default.
	 */
	public static final String DefaultRouter = new VWString("vw.apps.taskman.pa.resources.VWResource.DefaultRouter", "vwrouter").toString();
	public static final String DeferredEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.DeferredEvents", "Deferred Events").toString();
	public static final String DeleteDataFieldConfirmation = new VWString("vw.apps.taskman.pa.resources.VWResource.DeleteDataFieldConfirmation", "Are you sure you want to permanently delete the data field?").toString();
	/**
	 * The dimension and fact cache labels on this line and the next differ only in their first
	 * word. A translation must keep that word for the two to stay distinct.
	 */
	public static final String DimCachedRowsPerTable = new VWString("vw.apps.taskman.pa.resources.VWResource.DimCachedRowsPerTable", "Dimension Cached Rows Per Table").toString();
	public static final String FactCachedRowsPerTable = new VWString("vw.apps.taskman.pa.resources.VWResource.FactCachedRowsPerTable", "Fact Cached Rows Per Table").toString();
	public static final String Dimension = new VWString("vw.apps.taskman.pa.resources.VWResource.Dimension", "Dimension").toString();
	public static final String DimensionRanges = new VWString("vw.apps.taskman.pa.resources.VWResource.DimensionRanges", "Dimension Ranges").toString();
	/**
	 * Kept as a VWString for later formatting. {0} and {1} are the two ends of a range, so the
	 * pattern must keep both placeholders.
	 */
	public static final VWString DimensionRangesSeparator = new VWString("vw.apps.taskman.pa.resources.VWResource.DimensionRangesSeparator", "{0}  to  {1}");
	/**
	 * This is the counterpart of Connect above. Both are single words with their own keys, so a
	 * locale can use a longer verb for either without affecting the other.
	 */
	public static final String Disconnect = new VWString("vw.apps.taskman.pa.resources.VWResource.Disconnect", "Disconnect").toString();
	/**
	 * The message refers the user to the boundary field by name, so its wording should stay in
	 * step with the Boundary label defined earlier.
	 */
	public static final String EnterValueForBoundary = new VWString("vw.apps.taskman.pa.resources.VWResource.EnterValueForBoundary", "Please enter a value in the boundary text field.").toString();
	/**
	 * The same words appear as the second line of NameNotUnique, but under a different key.
	 * Translating one does not update the other.
	 */
	public static final String EnterUniqueName = new VWString("vw.apps.taskman.pa.resources.VWResource.EnterUniqueName", "Please enter a unique name").toString();
	public static final String ExposeInCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ExposeInCubes", "Expose in Cubes").toString();
	public static final String ExposedInCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ExposedInCubes", "Exposed in Cubes").toString();
	/**
	 * Short captions like this stay separate from the longer instruction sentences, so each can be
	 * translated to fit its own space.
	 */
	public static final String ExportFile = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportFile", "Export File").toString();
	public static final String ExportDataFields = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportDataFields", "Export Data Fields").toString();
	public static final String ExportDataFieldsInstructions = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportDataFieldsInstructions", "Export data fields to the specified file.").toString();
	/**
	 * This is the file name suggested in the export save dialog. It keeps the .xml extension so
	 * the saved file matches the export format.
	 */
	public static final String ExportFileSaveFilterName = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportFileSaveFilterName", "untitled.xml").toString();
	public static final String FailedToAddDataField = new VWString("vw.apps.taskman.pa.resources.VWResource.FailedToAddDataField", "Failed to add data field").toString();
	public static final String Field = new VWString("vw.apps.taskman.pa.resources.VWResource.Field", "Field").toString();
	public static final String FieldType = new VWString("vw.apps.taskman.pa.resources.VWResource.FieldType", "Field Type").toString();
	public static final String GenerateDiagnosticFile = new VWString("vw.apps.taskman.pa.resources.VWResource.GenerateDiagnosticFile", "Generate Diagnostic File").toString();
	public static final String Hours = new VWString("vw.apps.taskman.pa.resources.VWResource.Hours", "Hours").toString();
	/**
	 * This mirrors Export File. SpecifyRegionInstructions further down adds the isolated region to
	 * the import wording, and the export side has no counterpart.
	 */
	public static final String ImportFile = new VWString("vw.apps.taskman.pa.resources.VWResource.ImportFile", "Import File").toString();
	public static final String ImportDataFields = new VWString("vw.apps.taskman.pa.resources.VWResource.ImportDataFields", "Import Data Fields").toString();
	public static final String ImportDataFieldsInstructions = new VWString("vw.apps.taskman.pa.resources.VWResource.ImportDataFieldsInstructions", "Import data fields from the specified file.").toString();
	public static final String Instance = new VWString("vw.apps.taskman.pa.resources.VWResource.Instance", "Instance").toString();
	public static final String Interval = new VWString("vw.apps.taskman.pa.resources.VWResource.Interval", "Interval").toString();
	/**
	 * Kept as a VWString so callers can put the name of the expected format into {0}.
	 */
	public static final VWString InvalidFormat = new VWString("vw.apps.taskman.pa.resources.VWResource.InvalidFormat", "Invalid {0} format");
	/**
	 * The same term appears inside the prune confirmation message further down. The two are
	 * separate keys, so a translation should use the same word in both.
	 */
	public static final String IsolatedRegion = new VWString("vw.apps.taskman.pa.resources.VWResource.IsolatedRegion", "Isolated Region").toString();
	/**
	 * The technical term JDBC stays in the default text. The driver name and classpath labels
	 * remain separate keys even though they share that prefix.
	 */
	public static final String JDBCDriverName = new VWString("vw.apps.taskman.pa.resources.VWResource.JDBCDriverName", "JDBC Driver Name").toString();
	public static final String JDBCDriverClassPath = new VWString("vw.apps.taskman.pa.resources.VWResource.JDBCDriverClassPath", "JDBC Driver Classpath").toString();
	public static final String Measure = new VWString("vw.apps.taskman.pa.resources.VWResource.Measure", "Measure").toString();
	public static final String Minutes = new VWString("vw.apps.taskman.pa.resources.VWResource.Minutes", "Minutes").toString();
	/**
	 * The embedded newline splits the message into two lines wherever it is shown.
	 */
	public static final String NameNotUnique = new VWString("vw.apps.taskman.pa.resources.VWResource.NameNotUnique", "The name is not unique\nPlease enter a unique name.").toString();
	public static final String Never = new VWString("vw.apps.taskman.pa.resources.VWResource.Never", "Never").toString();
	/**
	 * This keeps the trailing arrow that mirrors Back. The workflow manager's own Next has no
	 * arrow and uses a different key.
	 */
	public static final String Next = new VWString("vw.apps.taskman.pa.resources.VWResource.Next", "Next >").toString();
	/**
	 * Angle brackets are used as in the all-event-logs entry, so the text reads as the absence of
	 * a value rather than as a real name.
	 */
	public static final String None = new VWString("vw.apps.taskman.pa.resources.VWResource.None", "<none>").toString();
	public static final String Overview = new VWString("vw.apps.taskman.pa.resources.VWResource.Overview", "Overview").toString();
	public static final String OLAPInstance = new VWString("vw.apps.taskman.pa.resources.VWResource.OLAPInstance", "OLAP Instance").toString();
	public static final String ProcessEngineDatabase = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessEngineDatabase", "Process Engine Database").toString();
	public static final String ProcessAnalyzer = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzer", "Process Analyzer").toString();
	/**
	 * This differs from ProcessAnalyzer and SimulationProcessAnalyzer only by its suffix. The
	 * three are separate keys, so each variant's name is translated on its own.
	 */
	public static final String ProcessAnalyzerDevEnvironment = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerDevEnvironment", "Process Analyzer (Development Environment)").toString();
	public static final String ProcessAnalyzerDatabase = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerDatabase", "Process Analyzer Database").toString();
	public static final String ProcessAnalyzerOLAPDatabase = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerOLAPDatabase", "OLAP Database").toString();
	public static final String ProcessAnalyzerStarted = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerStarted", "Process Analyzer started").toString();
	public static final String ProcessAnalyzerStopped = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerStopped", "Process Analyzer stopped").toString();
	public static final String ProcessAnalyzerUniqueName = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerUniqueName", "Process Analyzer Unique Name").toString();
	/**
	 * The text is phrased as a yes-or-no question, so the translation should stay a question that
	 * a yes or no answer fits.
	 */
	public static final String PANeedsToUpgradeMessage = new VWString("vw.apps.taskman.pa.resources.VWResource.PANeedsToUpgradeMessage","The Process Analyzer database needs to be upgraded.  Do you want to upgrade now?").toString();
	public static final String ProcessCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessCubes", "Process Cubes").toString();
	/**
	 * The lookup key ends in "ProcessCubesing" and does not match the field name. Translations are
	 * found by the key text, so changing the key would drop any entry stored under the current
	 * one.
	 */
	public static final String ProcessingCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessCubesing", "Processing Cubes").toString();
	public static final String ProcessingWIPCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessingWIPCubes", "Processing Work In Progress Cubes").toString();
	public static final String ProcessCubesConfirmation = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessCubesConfirmation", "Are you sure you want to process the cubes?").toString();
	/**
	 * The confirmation above asks before processing starts, and this line reports that it was
	 * started, not that it finished. A translation should keep that sense of initiation.
	 */
	public static final String ProcessCubesInitiated = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessCubesInitiated", "Cube processing initiated.").toString();
	/**
	 * The "/sec" unit is part of the label text, as in the averages block below, so a translation
	 * carries the unit itself. No placeholder separates the label from the number.
	 */
	public static final String PEEventsReceivedPerSecond = new VWString("vw.apps.taskman.pa.resources.VWResource.PEEventsReceivedPerSecond", "Events Received /sec").toString();
	public static final String ProcessEngineEventLogField = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessEngineEventLogField", "Process Engine Event Log Field").toString();
	public static final String Prune = new VWString("vw.apps.taskman.pa.resources.VWResource.Prune", "Prune").toString();
	/**
	 * Prune Events names the action and Pruning Events names the state while it runs.
	 * StopPruneEvents further down is a third key for the same operation.
	 */
	public static final String PruneEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneEvents", "Prune Events").toString();
	public static final String PruningEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.PruningEvents", "Pruning Events").toString();
	/**
	 * The blank line (\n\n) separates the warning from the question in the confirmation dialog.
	 */
	public static final String PruneEventsConfirmation = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneEventsConfirmation", "This procedure will delete processed event information from the Process Analyzer database.\n\nAre you sure you want to prune events?").toString();
	public static final String PruneEventsInitiated = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneEventsInitiated", "Prune events initiated.").toString();
	public static final String PruneIsolatedRegion = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneIsolatedRegion", "Prune Isolated Region").toString();
	/**
	 * Unlike PruneEventsConfirmation, this text ends without a question, so the text itself does
	 * not ask the user to confirm.
	 */
	public static final String PruneIsolatedRegionConfirmMsg = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneIsolatedRegionConfirmMsg", "All data for the Isolated Region will be deleted.  This procedure should only be run after the Isolated Region has been initalized on the Process Engine.").toString();
	public static final String PruningIsolatedRegion = new VWString("vw.apps.taskman.pa.resources.VWResource.PruningIsolatedRegion", "Pruning Isolated Region").toString();
	/**
	 * The unit is written into the label, so a translation must keep "minutes" or the label would
	 * no longer tell which unit the interval is in.
	 */
	public static final String PublishingInterval = new VWString("vw.apps.taskman.pa.resources.VWResource.PublishingInterval", "Publishing Interval (minutes)").toString();
	/**
	 * This is a count label, unlike the interval label above it, so it carries no unit.
	 */
	public static final String PublisherThreads = new VWString("vw.apps.taskman.pa.resources.VWResource.PublisherThreads", "Publisher Threads").toString();
	public static final String QueueLoad = new VWString("vw.apps.taskman.pa.resources.VWResource.QueueLoad", "Queue Load").toString();
	public static final String Ranges = new VWString("vw.apps.taskman.pa.resources.VWResource.Ranges", "Ranges").toString();
	public static final String RebuildOLAP = new VWString("vw.apps.taskman.pa.resources.VWResource.RebuildOLAP", "Rebuild OLAP Database").toString();
	/**
	 * As above, \n\n puts the question on its own paragraph after the warning.
	 */
	public static final String RebuildOLAPConfirmation = new VWString("vw.apps.taskman.pa.resources.VWResource.RebuildOLAPConfirmation", "This procedure will rebuild the OLAP database.  Any customization made to the OLAP database such as security settings and/or modifications of the cubes will have to be reapplied afterword.\n\nAre you sure you want to rebuild the OLAP database?").toString();
	public static final String RebuildOLAPInitiated = new VWString("vw.apps.taskman.pa.resources.VWResource.RebuildOLAPInitiated", "Rebuild OLAP database initiated.").toString();
	public static final String RebuildingOLAP = new VWString("vw.apps.taskman.pa.resources.VWResource.RebuildingOLAP", "Rebuilding OLAP database").toString();
	public static final String Region = new VWString("vw.apps.taskman.pa.resources.VWResource.Region", "Region").toString();
	/**
	 * The field name says rollup while the default text says compress. Lookups use only the key,
	 * so the shown wording can differ from the name.
	 */
	public static final String RollupUtility = new VWString("vw.apps.taskman.pa.resources.VWResource.RollupUtility", "Compress Database").toString();
	public static final String RouterName = new VWString("vw.apps.taskman.pa.resources.VWResource.RouterName", "Router Name").toString();
	public static final String Routing = new VWString("vw.apps.taskman.pa.resources.VWResource.Routing", "Routing").toString();
	public static final String Scheduler = new VWString("vw.apps.taskman.pa.resources.VWResource.Scheduler", "Scheduler").toString();
	public static final String SelectProcessEngineField = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectProcessEngineField", "Select a Process Engine Event Log field and assign it a unique name.").toString();
	public static final String SelectCubesToExposeDataField = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectCubesToExposeDataField", "Select the cubes where the data field should be exposed.").toString();
	public static final String SelectWhenMeasureShouldBeUpdated = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectWhenMeasureShouldBeUpdated", "Select when the data field value should be updated").toString();
	public static final String SelectedCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectedCubes", "Selected Cubes").toString();
	public static final String ShowSystemFields = new VWString("vw.apps.taskman.pa.resources.VWResource.ShowSystemFields", "Show System Fields").toString();
	/**
	 * This is another name variant alongside the development environment one. Names like these are
	 * still looked up by key, so a locale may rename them.
	 */
	public static final String SimulationProcessAnalyzer = new VWString("vw.apps.taskman.pa.resources.VWResource.SimulationProcessAnalyzer", "Simulation Process Analyzer").toString();
	public static final String SpecifyDatabaseLoginUser = new VWString("vw.apps.taskman.pa.resources.VWResource.SpecifyDatabaseLoginUser", "Please specify a database login user.").toString();
	public static final String SpecifyRegionInstructions = new VWString("vw.apps.taskman.pa.resources.VWResource.SpecifyRegionInstructions", "Import data fields into the specified isolated region.").toString();
	public static final String StartingProcessAnalyzer = new VWString("vw.apps.taskman.pa.resources.VWResource.StartingProcessAnalyzer", "Starting Process Analyzer").toString();
	public static final String StoppingProcessAnalyzer = new VWString("vw.apps.taskman.pa.resources.VWResource.StoppingProcessAnalyzer", "Stopping Process Analyzer").toString();
	/**
	 * The stop action is shown as the prune label with a suffix in brackets. Because it has its
	 * own key, a translation can reword it rather than append to PruneEvents.
	 */
	public static final String StopPruneEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.StopPruneEvents", "Prune Events (Stop)").toString();
	public static final String StopPAAfterUpgradeCompleted = new VWString("vw.apps.taskman.pa.resources.VWResource.StopPAAfterUpgradeCompleted", "Stop Process Analyzer after upgrade has completed.").toString();
	/**
	 * Same pattern as RollupUtility: the field name says statistics and the default text says
	 * monitor.
	 */
	public static final String SystemStatistics = new VWString("vw.apps.taskman.pa.resources.VWResource.SystemStatistics", "System Monitor").toString();
	/**
	 * The "(UNC)" hint asks for a network share path. A translation should keep the hint, since
	 * the path format does not change with language.
	 */
	public static final String TempDirectory = new VWString("vw.apps.taskman.pa.resources.VWResource.TempDirectory", "Temp Directory (UNC)").toString();
	public static final String Type = new VWString("vw.apps.taskman.pa.resources.VWResource.Type", "Type").toString();
	public static final String UniqueName = new VWString("vw.apps.taskman.pa.resources.VWResource.UniqueName", "Unique Name").toString();
	public static final String Upgrading = new VWString("vw.apps.taskman.pa.resources.VWResource.Upgrading", "Upgrading").toString();
	/**
	 * The \n breaks this label into two lines. A translation should keep the break if the label
	 * has to fit the same space.
	 */
	public static final String WebServer = new VWString("vw.apps.taskman.pa.resources.VWResource.WebServer", "Application Engine/\nWeb Server").toString();
	/**
	 * This line and the seven after it name work item and workflow states or loads. Each phrase
	 * has its own key even where the wording overlaps, as with the two in-progress lines.
	 */
	public static final String WorkItemProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkItemProcessingTime", "Work Item Processing Time").toString();
	public static final String WorkItemInProgress = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkItemInProgress", "Work Item in Progress").toString();
	public static final String WorkflowInProgress = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkflowInProgress", "Workflow in Progress").toString();
	public static final String WorkItemIsQueued = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkItemIsQueued", "Work Item is Queued").toString();
	public static final String WorkItemIsCompleted = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkItemIsCompleted", "Work Item is Completed").toString();
	public static final String WorkflowIsCreated = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkflowIsCreated", "Workflow is Created").toString();
	public static final String WorkflowIsTerminated = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkflowIsTerminated", "Workflow is Terminated").toString();
	public static final String WorkLoad = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkLoad", "Work Load").toString();

	/**
	 * This begins the block of statistic labels. Many carry their unit in parentheses or after a
	 * slash, so a locale must translate the unit together with the label.
	 */
	public static final String AvgNumberOfEventsProcPerSec = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgNumberOfEventsProcPerSec", "Average events processed /sec").toString();
	public static final String AvgEventsCollectedPerSec = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgEventsCollectedPerSec", "Average events collected /sec").toString();
	public static final String AvgDimensionLookupTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgDimensionLookupTime", "Average dimension lookup (msec)").toString();
	public static final String AvgEventsPublishedPerSec = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgEventsPublishedPerSec", "Average events published /sec").toString();
	public static final String AvgEventProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgEventProcessingTime", "Average event processing time (sec)").toString();
	public static final String AvgDatabaseUpdateTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgDatabaseUpdateTime", "Average database update time (sec)").toString();
	public static final String AvgDatabaseUpdatesPerInterval = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgDatabaseUpdatesPerInterval", "Average database updates per interval").toString();
	/**
	 * Full, work item and workflow cube times are three keys that differ in one word. A
	 * translation has to keep that word for the lines to stay distinguishable.
	 */
	public static final String AvgCubeProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgCubeProcessingTime", "Average full cube processing time (sec)").toString();
	public static final String AvgWIPCubeProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgWIPCubeProcessingTime", "Average work item cube processing time (sec)").toString();
	public static final String AvgWFWIPCubeProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgWFWIPCubeProcessingTime", "Average workflow cube processing time (sec)").toString();
	/**
	 * This duration is in minutes, while the other time labels here use seconds or milliseconds.
	 * In this class the unit text is the only sign of that difference.
	 */
	public static final String DurationOfOldestDeferredEvent = new VWString("vw.apps.taskman.pa.resources.VWResource.DurationOfOldestDeferredEvent", "Duration of oldest deferred event (min)").toString();
	/**
	 * The field names here and in FactTableCacheHitRate say rate, while both default texts say
	 * ratio. The wording can change freely, since only the key is used for lookup.
	 */
	public static final String DimensionCacheHitRate = new VWString("vw.apps.taskman.pa.resources.VWResource.DimensionCacheHitRate", "Dimension cache hit ratio").toString();
	public static final String EventsCollected = new VWString("vw.apps.taskman.pa.resources.VWResource.EventsCollected", "Events collected").toString();
	public static final String EventLog = new VWString("vw.apps.taskman.pa.resources.VWResource.EventLog", "Event Log").toString();
	public static final String EventLogs = new VWString("vw.apps.taskman.pa.resources.VWResource.EventLogs", "Event Logs").toString();
	public static final String EventLogConfiguration = new VWString("vw.apps.taskman.pa.resources.VWResource.EventLogConfiguration", "Event Log Configuration").toString();
	public static final String EventsPublished = new VWString("vw.apps.taskman.pa.resources.VWResource.EventsPublished", "Events published").toString();
	/**
	 * This differs from EventsPublished only in capitals and in its key suffix. Both exist, and
	 * translating one leaves the other unchanged.
	 */
	public static final String EventsPublishedCapital = new VWString("vw.apps.taskman.pa.resources.VWResource.EventsPublishedCapital", "Events Published").toString();	
	public static final String EventsCommitted = new VWString("vw.apps.taskman.pa.resources.VWResource.EventsCommitted", "Events committed").toString();
	public static final String FactTableCacheHitRate = new VWString("vw.apps.taskman.pa.resources.VWResource.FactTableCacheHitRate", "Fact table cache hit ratio").toString();
	public static final String NumberOfUncollectibleEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.NumberOfUncollectibleEvents", "Un-collectible events").toString();
	/**
	 * The field name speaks of erroneous events, but the text shown is "quarantined", here and on
	 * the next line. Translators see only the text.
	 */
	public static final String NumberOfErroneousEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.NumberOfErroneousEvents", "Quarantined events").toString();
	public static final String NumberOfWorkflowsWithErroneousEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.NumberOfWorkflowsWithErroneousEvents", "Workflows with quarantined events").toString();
	public static final String ProcessAllEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAllEvents", "Process all events").toString();
	/**
	 * This is the second of two choices with ProcessAllEvents. Its text names regions and event
	 * logs, matching the region and event log labels elsewhere in this class.
	 */
	public static final String ProcessSpecificEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessSpecificEvents", "Process events from specific regions and event logs").toString();
	/**
	 * The field name says queued, but the text says waiting to be published. That ties it to the
	 * publishing labels rather than to the queue labels.
	 */
	public static final String QueuedEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.QueuedEvents", "Events waiting to be published").toString();

	/**
	 * A size given as text so that a locale can override it. Callers must parse it as an integer,
	 * and a translated value that is not a number would fail there.
	 */
	public static final String StatisticPanelRightMarginSize = new VWString("vw.apps.taskman.pa.resources.VWResource.StatisticPanelRightMarginSize", "200").toString();

	/**
	 * Dialog sizes are kept as two comma-separated integers, such as "350,150", so a locale can
	 * enlarge dialogs for longer text. Callers split on the comma and parse each part, so the
	 * format must stay exactly two numbers.
	 */
	public static final String ConnectDialogNormalDim = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectDialogNormalDim", "350,150").toString();
	/**
	 * This shares its default with ConnectDialogNormalDim above but has its own key, so a locale
	 * can resize this dialog without touching the connect one.
	 */
	public static final String DatabaseLoginDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseLoginDialogDim", "350,150").toString();
	/**
	 * This is one of the larger defaults here. A locale whose text runs longer can raise these
	 * numbers as long as the value keeps the two-number form described above.
	 */
	public static final String DataFieldPropDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFieldPropDialogDim", "410,490").toString();
	public static final String NewDataFieldWizardDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.NewDataFieldWizardDialogDim", "650,400").toString();
	/**
	 * The export and import dialogs start with equal sizes but separate keys, so they can differ
	 * per locale.
	 */
	public static final String ExportDataFieldsDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportDataFieldsDialogDim", "550,200").toString();
	public static final String ImportDataFieldsDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.ImportDataFieldsDialogDim", "550,200").toString();
	/**
	 * This is among the smallest defaults, together with UpgradeDatabaseDialogDim below. A larger
	 * translated text may need a bigger value here first.
	 */
	public static final String PruneRegionDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneRegionDialogDim", "400,150").toString();
	public static final String UpgradeDatabaseDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.UpgradeDatabaseDialogDim", "420,130").toString();
	
	/**
	 * Table column widths are kept as integer text for the same reason as the dialog sizes.
	 * Callers parse them, so only digits belong here.
	 */
	public static final String Col_UniqueNameWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_UniqueNameWidth", "130").toString();
	public static final String Col_FieldNameWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_FieldNameWidth", "130").toString();
	/**
	 * The region, measure and field type columns all start at 20, well below the 130 of the two
	 * name columns. Each width has its own key, so one can change without the others.
	 */
	public static final String Col_RegionWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_RegionWidth", "20").toString();
	public static final String Col_MeasureWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_MeasureWidth", "20").toString();
	public static final String Col_FieldTypeWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_FieldTypeWidth", "20").toString();
	
	/**
	 * These keys use the "vw.apps.taskman.resources" prefix, not the "pa" prefix used by the rest
	 * of this class. Translations for them are looked up under that prefix.
	 */
	public static final String DATABASE_SQLSERVER = new VWString("vw.apps.taskman.resources.VWResource.DATABASE_SQLSERVER", "SQL Server").toString();
	/**
	 * Database product names are looked up like labels, so a locale may change how each is
	 * written. They use the shared task manager key space given above.
	 */
	public static final String DATABASE_ORACLE = new VWString("vw.apps.taskman.resources.VWResource.DATABASE_ORACLE", "Oracle").toString();
	/**
	 * This is the last of the three database names. All three keep the shared task manager prefix,
	 * so any translation stored under those keys is found here too.
	 */
	public static final String DATABASE_DB2 = new VWString("vw.apps.taskman.resources.VWResource.DATABASE_DB2", "DB2").toString();

        /**
         * Returns a fixed revision-control keyword string. It is reported as-is, including the $
         * markers and the spacing inside them.
         */
        public static String _get_FILE_DATE() {
            // This returns a literal with no VWString lookup, so unlike the fields above it is the
            // same in every locale.
            return "$Date:   14 Jul 2008 10:48:20  $";
        }

        /**
         * Fixed keyword string, returned unchanged like the other file-information methods.
         */
        public static String _get_FILE_AUTHOR() {
            // This returns its literal unchanged on every call. It takes no parameters and reads
            // no field.
            return "$Author:   devuser  $";
        }

        /**
         * Fixed keyword string. Callers that parse it would depend on its "$Revision: ... $"
         * layout.
         */
        public static String _get_FILE_REVISION() {
            // Calling this static method initializes the class, as reading any field does, so
            // every VWString constant above is built first.
            return "$Revision:   1.41  $";
        }
}

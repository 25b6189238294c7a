/*
 * Defines the command names of the process analyzer nodes as string constants and adds them to the
 * commands of the task manager's base command class. Each value is read from a VWResource string,
 * so a command's name follows the current locale's menu and button text.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.pa.resources.VWResource;

/**
 * Names of the process analyzer nodes' commands; a name is also its menu and button text.
 */
public class PAActionCommand extends VWTaskActionCommand
{
    /**
     * If two resource strings had the same text, their two constants would be equal strings and
     * could not be told apart as commands.
     */
    public static final String EDIT = VWResource.Edit;
    public static final String CONNECT = VWResource.Connect;
    public static final String DISCONNECT = VWResource.Disconnect;
    public static final String EXPORT_DATAFIELDS = VWResource.ExportDataFields;
    public static final String IMPORT_DATAFIELDS = VWResource.ImportDataFields;
    public static final String PROCESS_CUBES = VWResource.ProcessCubes;
    public static final String PRUNE_EVENTS = VWResource.PruneEvents;
    public static final String STOP_PRUNE_EVENTS = VWResource.StopPruneEvents;
    public static final String PRUNE_ISOLATED_REGION = VWResource.PruneIsolatedRegion;
    public static final String REBUILD_OLAP = VWResource.RebuildOLAP;
    public static final String ROLLUP_UTILITY = VWResource.RollupUtility;
    public static final String RESET_STATISTICS = VWResource.ResetStatistics;
    public static final String GENERATE_DIAGNOSTIC_FILE = VWResource.GenerateDiagnosticFile;
}

package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskProcessLauncher;
import filenet.vw.apps.taskman.VWTaskProcessResult;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.sysutils.OperatingSystem;
import filenet.vw.sysutils.imageservices.FN_PSO_Switch;

import java.io.File;
import java.util.HashMap;

/**
 * Utility class to handle fn_pso_switch and the PSO names it reports.
 */
public class VWFNPSOHelper {

	/** default name of the first PSO. */
	public static final String F_SW = "f_sw";
	
	/** default name of the maintenance PSO. */
	public static final String F_MAINT = "f_maint";
		
	/**
	 * Supplies the Fnsw property for the tool path and is passed to the process launcher.
	 */
	private VWWorkflowServicesNode m_serviceNode = null;
	
	private HashMap m_psoNames = new HashMap();
	
	/**
	 * Initializes a new instance of the VWFNPSOHelper class.
	 * @param node the service node in case we must run the process
	 */
	public VWFNPSOHelper(VWWorkflowServicesNode node) {
		m_serviceNode = node;
	}
	
	/**
	 * Run the process to get all of the PSO names.
	 */
	public void refresh () throws Exception {
		
		// Clears old names first, so a failed exec below leaves an empty map, not stale names.
		m_psoNames.clear();
		String path = new StringBuffer ()
				.append (VWTaskUtil.removeTrailingSlash (m_serviceNode.getProperty("TaskManager.ProcessService.Fnsw")))
				.append (File.separator).append ("bin").append (File.separator).append ("fn_pso_switch").toString ();
		
		// On Windows the executable needs the .exe suffix, or the exists check fails.
		if (OperatingSystem.isWindows()) {
			path = new StringBuffer ().append (path).append (".exe").toString ();
		}
		
		// if the tool does not exist, use the default names
		if (new File (path).exists ()) {
			
			// The parsed map replaces the field, so a map got earlier from getPSONames no longer
			// matches after a refresh.
			VWTaskProcessResult result = VWTaskProcessLauncher.exec (FN_PSO_Switch.getPSONamesCommand (), null, true, true, m_serviceNode);
			m_psoNames = FN_PSO_Switch.parsePSONames (result.getOutput ());
		
		} else {
			// Each default maps to itself when the tool is absent.
			m_psoNames.put (F_SW, F_SW);
			m_psoNames.put (F_MAINT, F_MAINT);
		}
	}
	
	/**
	 * Get the names of the logical PSOs.
	 * @return the PSO names
	 */
	public HashMap getPSONames () {
		// Returns the live map, not a copy; it holds nothing until refresh has run.
		return m_psoNames;
	}
}

/*
 * Adds three commands for farm removal and region locking to the inherited task action commands,
 * each using its label text from VWResource as the command string.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;

public class WFServicesActionCommand extends VWTaskActionCommand {
	public static final String REMOVE_FROM_FARM = VWResource.RemoveFromFarm;
	public static final String LOCK_REGION = VWResource.Lock;
	public static final String UNLOCK_REGION = VWResource.UnLock;
}

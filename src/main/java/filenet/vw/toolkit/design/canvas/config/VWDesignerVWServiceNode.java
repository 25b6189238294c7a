package filenet.vw.toolkit.design.canvas.config;

import filenet.vw.toolkit.admin.VWConfigVWServiceNode;

/**
 * The service node of the designer's configuration view. It holds the designer's isolated
 * region node; the configuration console's panes tell it from their own service nodes by its
 * class (no context menu of its own in the designer).
 */
public class VWDesignerVWServiceNode extends VWConfigVWServiceNode
{
	/**
	 * @param sysName the service name
	 */
	public VWDesignerVWServiceNode(String sysName)
	{
		// Adds nothing to its parent; the console's panes tell it apart only by its class.
		super(sysName);
	}
}

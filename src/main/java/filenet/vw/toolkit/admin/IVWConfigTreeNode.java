package filenet.vw.toolkit.admin;

/**
 * Implemented by every node of the configuration tree that takes part in an export or import
 * selection: a parent spreads its selection down to its children through this interface.
 */
public interface IVWConfigTreeNode
{
	/**
	 * Marks the components of this node (and of its children) as selected for export.
	 */
	public void selectExportComponents();
}

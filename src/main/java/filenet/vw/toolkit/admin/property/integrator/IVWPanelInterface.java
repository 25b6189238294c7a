package filenet.vw.toolkit.admin.property.integrator;

/**
 * A tab of the component property dialog: it tells whether its data changed, checks it before
 * it is saved and releases what it holds.
 */
public interface IVWPanelInterface
{
	public boolean isModified();

	/**
	 * Throws when the tab's data cannot be saved as it is.
	 */
	public void checkForErrors() throws Exception;

	public void releaseResources();
}

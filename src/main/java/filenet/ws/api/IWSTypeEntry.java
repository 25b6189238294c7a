package filenet.ws.api;

/**
 * A schema type entry of a web service definition: a named type (WSType) or a
 * global element (WSDefinedElement).
 */
public interface IWSTypeEntry
{
	/**
	 * Returns the local name of the entry.
	 * @return String
	 */
	public String getName();

	/**
	 * Drops the references held by the entry.
	 */
	public void releaseReferences();
}

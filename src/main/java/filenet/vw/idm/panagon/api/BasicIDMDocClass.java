package filenet.vw.idm.panagon.api;

import java.io.Serializable;

/**
 * A document class as the integration service sends it, with its property descriptions when
 * they were asked for.
 */
public class BasicIDMDocClass implements Serializable
{
	/**
	 * Same value as the other transfer classes; changing it breaks deserialization across the
	 * remote boundary.
	 */
	private static final long serialVersionUID = 7440L;

	public String ID = null;
	public String name = null;
	/** The class's property descriptions; null when they were not fetched. */
	public BasicIDMPropertyDescription[] propDescs = null;
}

package filenet.vw.idm.panagon.api;

import java.io.Serializable;

/**
 * The description of a property as the integration service sends it: its id (name), label, data
 * type id and how it may be used.
 */
public class BasicIDMPropertyDescription implements Serializable
{
	private static final long serialVersionUID = 7440L;

	public String name = null;
	public String label = null;
	/** The data type id (2 short, 3 long, 5 double, 8 string, 11 boolean ...). */
	public int typeID = 0;
	public boolean isReadOnly = false;
	/**
	 * Defaults to true, unlike isReadOnly, so a description never filled in counts as displayable.
	 */
	public boolean isDisplayable = true;
}

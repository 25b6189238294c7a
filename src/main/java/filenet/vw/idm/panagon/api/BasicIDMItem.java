package filenet.vw.idm.panagon.api;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * The essential properties of a library item as the integration service sends them to the
 * client: its id, label, last user and last change. Subclasses add what each kind of item carries.
 */
public class BasicIDMItem implements Serializable
{
	private static final long serialVersionUID = 7440L;

	/** The item's id in its library. */
	public String id = null;
	/** The item's label. */
	public String label = null;
	/** The user who last changed the item. */
	public String user = null;
	/** When the item was last changed. */
	public GregorianCalendar lastModified = null;

	public String toString()
	{
		// Only the class name, id and label, e.g. "filenet.vw.idm.panagon.api.BasicIDMFolder[f1,
		// Inbox]"; a null field prints as "null".
		return getClass().getName() + "[" + id + ", " + label + "]";
	}
}

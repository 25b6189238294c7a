package filenet.vw.idm.panagon.api;

import java.io.Serializable;

/**
 * A library of the neighborhood as the integration service sends it, with the remote object
 * that serves it.
 */
public class BasicIDMLibrary implements Serializable
{
	private static final long serialVersionUID = 7440L;

	/** The library's id. */
	public String name = null;
	public String label = null;
	/** The library's system type. */
	public int type = 0;
	public String sysVersion = null;
	/** Set when the library supports workflow links. */
	public boolean hasROSupport = false;
	/** Set when the library logs on with the operating system's credentials. */
	public boolean useNWCred = false;
	/** The remote library object. */
	public IFnIDMLibrary item = null;

	/**
	 * Stores the arguments as given. item stays a live remote reference until BasicIDMNBH.release
	 * sets it to null; the other fields remain readable after that.
	 */
	public BasicIDMLibrary(String name, String label, int type, String sysVersion,
		boolean hasROSupport, boolean useNWCred, IFnIDMLibrary item)
	{
		this.name = name;
		this.label = label;
		this.type = type;
		this.sysVersion = sysVersion;
		this.hasROSupport = hasROSupport;
		this.useNWCred = useNWCred;
		this.item = item;
	}
}

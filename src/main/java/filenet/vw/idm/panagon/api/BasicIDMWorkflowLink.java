package filenet.vw.idm.panagon.api;

import java.io.Serializable;

/**
 * A workflow link as the integration service sends it: what it is on (a document class, linkType
 * 0, or a document, linkType 1), the workflow it launches and when.
 */
public class BasicIDMWorkflowLink implements Serializable
{
	private static final long serialVersionUID = 7440L;

	public String ID = null;
	/**
	 * 0 means DocClass names the target, any other value means DocID; SaveProps picks the tail by
	 * this.
	 */
	public int linkType = 0;
	public String DocClass = null;
	public String DocID = null;
	public String WflDocID = null;
	public int IsolatedRegion = 0;
	public String Name = null;
	public String Subject = null;
	public String WfTitle = null;
	public int EventType = 0;
	public String Expression = null;
	public String VWVersion = null;
	public boolean canModify = false;
	public boolean canDelete = false;

	public String toString()
	{
		// Debug summary, e.g. "Link 7 (Approve) launches 12 on event 1"; null fields print as
		// "null".
		return "Link " + ID + " (" + Name + ") launches " + WflDocID + " on event " + EventType;
	}
}

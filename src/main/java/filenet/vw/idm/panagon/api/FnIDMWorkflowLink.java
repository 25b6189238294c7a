package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnRelationDual;
import filenet.vw.idm.panagon.com.fnnfo.Variant;

/**
 * Reads and writes a workflow link: a library relationship whose head is the workflow
 * definition document and whose tail is the document (or document class) it is on; the other
 * fields of the link are properties of the relationship.
 */
public class FnIDMWorkflowLink
{
	/**
	 * GetProps and SaveProps use the same names, so renaming a constant changes both reading and
	 * writing.
	 */
	static final String PROP_LINKTYPE = "VWLinkType";
	static final String PROP_DOCCLASS = "VWDocClass";
	static final String PROP_DOCID = "VWDocID";
	static final String PROP_ISOLATEDREGION = "VWIsolatedRegion";
	static final String PROP_NAME = "VWLinkName";
	static final String PROP_SUBJECT = "VWSubject";
	static final String PROP_WFTITLE = "VWWfTitle";
	static final String PROP_EVENTTYPE = "VWEventType";
	static final String PROP_EXPRESSION = "VWExpression";
	static final String PROP_VWVERSION = "VWVersion";

	/** The id of the isolated region property, for filtering links by region. */
	static final Variant isolatedRegionPropIDVariant = new Variant(PROP_ISOLATEDREGION);

	public static BasicIDMWorkflowLink GetProps(IFnRelationDual rel) throws Exception
	{
		BasicIDMWorkflowLink link = new BasicIDMWorkflowLink();
		link.ID = rel.getID();
		link.WflDocID = rel.getHeadID();
		link.linkType = toInt(get(rel, PROP_LINKTYPE));
		link.DocClass = (String) get(rel, PROP_DOCCLASS);
		link.DocID = (String) get(rel, PROP_DOCID);
		// SaveProps writes IsolatedRegion as text, so toInt parses it back.
		link.IsolatedRegion = toInt(get(rel, PROP_ISOLATEDREGION));
		link.Name = (String) get(rel, PROP_NAME);
		link.Subject = (String) get(rel, PROP_SUBJECT);
		link.WfTitle = (String) get(rel, PROP_WFTITLE);
		link.EventType = toInt(get(rel, PROP_EVENTTYPE));
		// Only Expression goes through text, so an unset expression reads as empty rather than
		// null.
		link.Expression = text(get(rel, PROP_EXPRESSION));
		link.VWVersion = (String) get(rel, PROP_VWVERSION);
		link.canModify = rel.GetState(1);
		link.canDelete = rel.GetState(2);
		return link;
	}

	/** Writes the link's fields to the relationship and saves it; returns its id. */
	public static String SaveProps(IFnRelationDual rel, BasicIDMWorkflowLink link, boolean isNew) throws Exception
	{
		rel.putHeadID(link.WflDocID);
		// The tail is the document class for linkType 0 and the document id for any other value.
		rel.putTailID(link.linkType == 0 ? link.DocClass : link.DocID);
		set(rel, PROP_LINKTYPE, Integer.valueOf(link.linkType));
		set(rel, PROP_DOCCLASS, link.DocClass);
		set(rel, PROP_DOCID, link.DocID);
		set(rel, PROP_ISOLATEDREGION, Integer.toString(link.IsolatedRegion));
		set(rel, PROP_NAME, link.Name);
		set(rel, PROP_SUBJECT, link.Subject);
		set(rel, PROP_WFTITLE, link.WfTitle);
		set(rel, PROP_EVENTTYPE, Integer.valueOf(link.EventType));
		set(rel, PROP_EXPRESSION, link.Expression);
		set(rel, PROP_VWVERSION, link.VWVersion);
		// Nothing is saved until here; an exception from any set above leaves the relationship
		// unsaved.
		rel.Save();
		VWIDMDebug.println(16, (isNew ? "new link " : "link ") + rel.getID());
		// isNew only changes the debug text; the returned id is read after Save.
		return rel.getID();
	}

	/** A text property; one never set is empty, as the library gives an empty string property. */
	private static String text(Object o)
	{
		return o == null ? "" : o.toString();
	}

	private static int toInt(Object o)
	{
		if (o instanceof Number)
			return ((Number) o).intValue();
		// Spaces are trimmed first, so " 3 " gives 3; null gives 0; other non-numeric text throws
		// NumberFormatException.
		return o == null ? 0 : Integer.parseInt(o.toString().trim());
	}

	private static Object get(IFnRelationDual rel, String propID) throws Exception
	{
		// The property object is released right after reading, even when conversion throws.
		IFnPropertyDual prop = rel.GetExtendedProperty(propID);
		try
		{
			return FnIDMProperty.getValue(prop);
		}
		finally
		{
			ComLibHelper.release(prop);
		}
	}

	private static void set(IFnRelationDual rel, String propID, Object value) throws Exception
	{
		IFnPropertyDual prop = rel.GetExtendedProperty(propID);
		try
		{
			FnIDMProperty.putValue(prop, value);
		}
		finally
		{
			ComLibHelper.release(prop);
		}
	}
}

package filenet.vw.idm.panagon.com.fnnfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the document library's document object (a version of a document), answering
 * from {@link COMServer}'s libraries.
 */
public class Document extends COMObject implements IFnDocumentDual
{
	static void initIDs()
	{
	}

	protected Document(long pUnk)
	{
		m_pUnk = pUnk;
		AddRef();
	}

	private COMServer.Ver ver()
	{
		return (COMServer.Ver) COMServer.target(this);
	}

	public String getIDEx()
	{
		return ver().id();
	}

	public String getLabelEx()
	{
		return ver().doc.label;
	}

	/**
	 * The document's states: 29 can view, 3 can check out, 4 can check in, 5 can cancel the
	 * check-out, 6 is checked out, 13 is archived, 39 allows relationships, 40 allows workflow
	 * relationships as head (workflow definitions).
	 */
	public boolean GetStateEx(int option)
	{
		COMServer.Doc d = ver().doc;
		switch (option)
		{
		case 29: case 39: return true;
		case 3: return d.checkedOutBy == null;
		case 4: case 5: case 6: return d.checkedOutBy != null;
		case 40: return d.docClass.name.equalsIgnoreCase("Workflow Definition");
		default: return false;
		}
	}

	public boolean RefreshEx(int option)
	{
		return true;
	}

	public void SaveEx()
	{
	}

	public void SaveNewEx(String fileName, int options)
	{
		throw new UnsupportedOperationException("The stand-in library does not add documents");
	}

	public IFnClassDescriptionDual getClassDescriptionEx()
	{
		return (IFnClassDescriptionDual) COMServer.wrapped(ver().doc.docClass, "Lfilenet/vw/idm/panagon/com/fnnfo/IFnClassDescriptionDual;");
	}

	public IFnPermissionsList getPermissionsEx()
	{
		return null;
	}

	public IFnPropertiesDual getPropertiesEx()
	{
		return (IFnPropertiesDual) COMServer.wrapped(COMServer.properties(ver()), "Lfilenet/vw/idm/panagon/com/fnnfo/IFnPropertiesDual;");
	}

	public IFnPropertyDual GetExtendedPropertyEx(String propID)
	{
		return (IFnPropertyDual) COMServer.wrapped(COMServer.docProp(ver(), propID), "Lfilenet/vw/idm/panagon/com/fnnfo/IFnPropertyDual;");
	}

	public IFnVersionableDual getVersionEx()
	{
		return (IFnVersionableDual) COMServer.wrapped(ver(), "Lfilenet/vw/idm/panagon/com/fnnfo/IFnVersionableDual;");
	}

	/** The workflow relationships whose tail is this document. */
	public IFnRelationDual[] FilterRelationshipsEx(String relName, int options, int direction)
	{
		List<Object> l = new ArrayList<>();
		for (Object o : ver().doc.lib.items.values())
			if (o instanceof COMServer.Rel && ver().doc.id.equals(((COMServer.Rel) o).tailId))
				l.add(o);
		return (IFnRelationDual[]) COMServer.wrapped(l, "[Lfilenet/vw/idm/panagon/com/fnnfo/IFnRelationDual;");
	}
}

package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's class description object (a document class), answering
 * from {@link COMServer}'s libraries.
 */
public class ClassDescription extends COMObject implements IFnClassDescriptionDual
{
	static void initIDs()
	{
	}

	protected ClassDescription(long pUnk)
	{
		m_pUnk = pUnk;
		AddRef();
	}

	private COMServer.DocClass docClass()
	{
		return (COMServer.DocClass) COMServer.target(this);
	}

	public String getID()
	{
		return docClass().id;
	}

	public String getName()
	{
		return docClass().name;
	}

	public IFnPropertyDescriptionsDual getPropertyDescriptions()
	{
		return (IFnPropertyDescriptionsDual) COMServer.wrapped(docClass().props.toArray(new COMServer.PropDef[0]),
				"Lfilenet/vw/idm/panagon/com/fnnfo/IFnPropertyDescriptionsDual;");
	}
}

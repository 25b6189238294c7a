package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM object for a property's choice list; the stand-in library has none, so
 * it is never handed out.
 */
public class Choices extends COMObject implements IFnChoicesDual
{
	static void initIDs()
	{
	}
}

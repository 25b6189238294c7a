package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM object for a choice of a property's choice list; the stand-in library has none, so
 * it is never handed out.
 */
public class Choice extends COMObject
{
	static void initIDs()
	{
	}
}

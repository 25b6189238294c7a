package filenet.vw.idm.panagon.com.fnnfo;

public class Choice extends COMObject
{
	static void initIDs()
	{
	}

	protected long COMCreateInstance()
	{
		return COMServer.newHandle(this);
	}

	protected long COMRelease(long pUnk)
	{
		COMServer.release(pUnk);
		return 0;
	}
}

package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the COM bridge's base of every wrapper: the wrapper holds an interface pointer
 * (here a handle into {@link COMServer}'s object table) and counts its references on it.
 */
public abstract class COMObject
{
	/** The interface pointer (a handle of COMServer); 0 when none is held. */
	protected long m_pUnk = 0;

	/** Creates the COM object the wrapper stands for and returns its pointer: a handle on the wrapper. */
	protected long COMCreateInstance()
	{
		return COMServer.newHandle(this);
	}

	/** Releases the pointer; returns the pointer to keep (0). */
	protected long COMRelease(long pUnk)
	{
		COMServer.release(pUnk);
		return 0;
	}

	protected void CreateInstance()
	{
		m_pUnk = COMCreateInstance();
	}

	protected void AddRef()
	{
		COMServer.addRef(m_pUnk);
	}

	/** Gives back the wrapper's reference; later calls do nothing. */
	public void Release()
	{
		if (m_pUnk != 0)
			m_pUnk = COMRelease(m_pUnk);
	}
}

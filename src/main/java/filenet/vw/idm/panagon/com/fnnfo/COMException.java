package filenet.vw.idm.panagon.com.fnnfo;

/**
 * A failed call into a library's COM object, with the HRESULT it returned.
 */
public class COMException extends Exception
{
	/**
	 * Fixed so that serialized instances stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 7440L;

	/**
	 * A long holds any 32-bit HRESULT, whether it is given signed or unsigned.
	 */
	private long m_hResult = 0;

	public COMException(String message, long hResult)
	{
		super(message);
		m_hResult = hResult;
	}

	/** The HRESULT of the failed call. */
	public long getHResult()
	{
		return m_hResult;
	}
}

package filenet.pe.peorb.client;

/**
 * One row of a CORBAExceptionHelper table: a CORBA minor code (vendor bits included), its text and
 * whether a call that failed with it, without completing, may be retried.
 */
class MinorCodeDescription
{
	/**
	 * The whole minor code, vendor bits included, held as a signed int: a code with the top bit
	 * set is negative here.
	 */
	int minorCode;
	String minorCodeDesc;
	boolean retryAble;

	MinorCodeDescription(int minorCode, String minorCodeDesc, boolean retryAble)
	{
		this.minorCode = minorCode;
		this.minorCodeDesc = minorCodeDesc;
		this.retryAble = retryAble;
	}
}

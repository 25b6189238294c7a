package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnVersionableDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnVersionableDual
{
	public IFnDocumentDual[] getSeriesEx();
	public String getNumberEx();
	public void CancelCheckoutEx(int lOptions);
	public void CheckinEx(String bstrSrcDir, String bstrFileName, int lOptions);
	public void CheckoutEx(String[] pbstrDestPathName,String bstrCollation, String bstrExpiration, int lOptions);
	public void CheckoutNoCopyEx();
	public void CopyEx(String[] pbstrDestPathName, String bstrCollation, String bstrExpiration, int lOptions);
}

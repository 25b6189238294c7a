/*
 * Wraps a native versionable document. Each native operation is private, whether it is a check-in,
 * checkout, copy, cancel, indexing or making permanent, or a read of the version number, checkout
 * path, user, group, date or series. Callers reach it through a public method ending in Ex. That
 * method starts a QTimer, makes the native call, stops the timer and logs the elapsed time at
 * debug level 256.
 */
package filenet.vw.idm.panagon.com.fnnfo;

import filenet.vw.idm.panagon.api.VWIDMDebug;
import filenet.vw.ntutil.QTimer;

/**
 * Wrapper for distributed COM to IIDMPI IFnVersionable Object
 */
public class Version extends COMObject implements IFnVersionableDual
{

	protected static native void initIDs();
	
	protected Version( long dwIUnknown ){
		this.m_pUnk = dwIUnknown;
		AddRef();
		}

	private native void Checkin( String bstrSrcDir, String bstrFileName, int lOptions );

	private native IFnDocumentDual[] getSeries();

	private native void Checkout( String[] pbstrDestPathName,String bstrCollation, String bstrExpiration, int lOptions );

	private native void Copy( String[] pbstrDestPathName, String bstrCollation, String bstrExpiration, int lOptions);

	private native void CancelCheckout( int lOptions );

	private native void CheckoutNoCopy( );

	private native void IndexContent(int lOptions);

	private native void Archive(int cOptions);

	private native String getNumber();	

	private native String getCheckoutPath();

	private native IFnUser getCheckoutUser();
	
	private native IFnGroup getCheckoutGroup();

	private native Variant getCheckoutDate();

	private native void MakePermanent( int lOptions );
	
	private native void ArchiveEx( String bstrFileSpec );

	/**
	 * If the native call throws, timer.stop and the log line are skipped and the exception reaches
	 * the caller unchanged; this holds for every Ex wrapper here.
	 */
	public void CheckinEx( String bstrSrcDir, String bstrFileName, int lOptions ){
		// A new QTimer is made on each call and kept in a local, so timings of calls made at the
		// same time on other threads do not share state.
		QTimer timer = new QTimer();
		Checkin(  bstrSrcDir,  bstrFileName,  lOptions );
		timer.stop();
		VWIDMDebug.println(256,"Version:CheckinEx took " + timer.elapsed() );
		}

	/**
	 * The array from getSeries is returned as it is, with no copy or null check made here.
	 */
	public IFnDocumentDual[] getSeriesEx( ){
		QTimer timer = new QTimer();
		IFnDocumentDual[] res = getSeries();
		timer.stop();
		VWIDMDebug.println(256,"Version:getSeriesEx took " + timer.elapsed() );
		return(res);
		}

	/**
	 * The destination paths, collation and expiration strings and options all pass straight to
	 * Checkout, and this wrapper adds only timing.
	 */
	public void CheckoutEx( String[] pbstrDestPathName,String bstrCollation, String bstrExpiration, int lOptions){
		QTimer timer = new QTimer();
		Checkout( pbstrDestPathName, bstrCollation,  bstrExpiration,  lOptions);
		timer.stop();
		VWIDMDebug.println(256,"Version:CheckoutEx took " + timer.elapsed() );
		}

	public void CopyEx( String[] pbstrDestPathName, String bstrCollation, String bstrExpiration, int lOptions){
		QTimer timer = new QTimer();
		Copy(  pbstrDestPathName,  bstrCollation,  bstrExpiration,  lOptions);
		timer.stop();
		VWIDMDebug.println(256,"Version:CopyEx took " + timer.elapsed() );
		}

	public void CancelCheckoutEx( int lOptions ){
		QTimer timer = new QTimer();
		CancelCheckout(lOptions);
		timer.stop();
		VWIDMDebug.println(256,"Version:CancelCheckoutEx took " + timer.elapsed() );
		}

	public void CheckoutNoCopyEx( ){
		QTimer timer = new QTimer();
		CheckoutNoCopy();
		timer.stop();
		VWIDMDebug.println(256,"Version:CheckoutNoCopyEx took " + timer.elapsed() );
		}

	public void IndexContentEx( int lOptions ){
		QTimer timer = new QTimer();
		IndexContent( lOptions );
		timer.stop();
		VWIDMDebug.println(256,"Version:IndexContentEx took " + timer.elapsed() );
		}

	/**
	 * The result is held in res so the log line can run before the value is returned.
	 */
	public String getNumberEx(){
		QTimer timer = new QTimer();
		String res = getNumber();
		timer.stop();
		VWIDMDebug.println(256,"Version:getNumberEx took " + timer.elapsed() );
		return(res);
		}

	public String getCheckoutPathEx(){
		QTimer timer = new QTimer();
		String res = getCheckoutPath();
		timer.stop();
		VWIDMDebug.println(256,"Version:getCheckoutPathEx took " + timer.elapsed() );
		return(res);
		}

	public IFnUser getCheckoutUserEx(){
		QTimer timer = new QTimer();
		IFnUser res = getCheckoutUser();
		timer.stop();
		VWIDMDebug.println(256,"Version:getCheckoutUserEx took " + timer.elapsed() );
		return(res);
		}
	
	public IFnGroup getCheckoutGroupEx( ){
		QTimer timer = new QTimer();
		IFnGroup res = getCheckoutGroup();
		timer.stop();
		VWIDMDebug.println(256,"Version:getCheckoutGroupEx took " + timer.elapsed() );
		return(res);
		}

	/**
	 * The checkout date comes back as a Variant rather than a Java date type, so any conversion is
	 * left to the caller.
	 */
	public Variant getCheckoutDateEx( ){
		QTimer timer = new QTimer();
		Variant res = getCheckoutDate();
		timer.stop();
		VWIDMDebug.println(256,"Version:getCheckoutDateEx took " + timer.elapsed() );
		return(res);
		}

	public void MakePermanentEx( int lOptions ){
		QTimer timer = new QTimer();
		MakePermanent( lOptions );
		timer.stop();
		VWIDMDebug.println(256,"Version:MakePermanentEx took " + timer.elapsed() );
		}

	/**
	 * COMCreateInstance and COMRelease are native hooks that each wrapper here declares alongside
	 * its own initIDs.
	 */
	protected native long COMCreateInstance();
	
	protected native long COMRelease( long dwIUnknown );
	
}

/*
 * Java face of a native property collection: the constructor takes an existing interface pointer,
 * and items are looked up natively either by name or by position.
 */
package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Wrapper for distributed COM to IIDMPI IFnProperties Object
 */
public class Properties extends COMObject implements IFnPropertiesDual
{

	protected static native void initIDs();
	
	protected Properties( long dwIUnknown ){
		this.m_pUnk = dwIUnknown;
		AddRef();
		}

	public native IFnPropertyDual getItem(String bstrItem);

	public native IFnPropertyDual getItem(int lItem);

	public native int getCount();

	protected native long COMCreateInstance();
	
	protected native long COMRelease( long dwIUnknown );
	
}

/*
 * Wraps a native collection of property descriptions that are read by name or by position, with
 * getCount giving the size; it has the same shape as the Properties wrapper.
 */
package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Wrapper for distributed COM to IIDMPI IFnPropertyDescriptions Object
 */
public class PropertyDescriptions extends COMObject implements IFnPropertyDescriptionsDual
{

	protected static native void initIDs();
	
	protected PropertyDescriptions( long dwIUnknown ){
		this.m_pUnk = dwIUnknown;
		AddRef();
		}

	public native IFnPropertyDescriptionDual getItem(String bstrItem );

	public native IFnPropertyDescriptionDual getItem(int lItem);

	public native int getCount();

	protected native long COMCreateInstance();
	
	protected native long COMRelease( long dwIUnknown );
	
}

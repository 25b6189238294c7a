/*
 * Wraps one native property whose value, name, type code, label, formatted text and description
 * object are all read through native calls; only the value can be written.
 */
package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Wrapper for distributed COM to IIDMPI IFnProperty Object
 */
public class Property extends COMObject implements IFnPropertyDual
{

	protected static native void initIDs();
	
	protected Property( long dwIUnknown ){
		this.m_pUnk = dwIUnknown;
		AddRef();
		}

	public native Variant getValue();

	public native void putValue( Variant rValue);

	public native String getName() ;

	public native int getTypeID();

	public native IFnPropertyDescriptionDual getPropertyDescription();

	public native String getLabel();

	public native String FormatValue();

	protected native long COMCreateInstance();
	
	protected native long COMRelease( long dwIUnknown );
	
}

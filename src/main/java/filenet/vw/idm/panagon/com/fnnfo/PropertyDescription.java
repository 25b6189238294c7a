/*
 * Wraps the native description of a property, giving its name, type codes, size, choices, default
 * and label, and letting callers format or check a Variant value against it.
 */
package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Wrapper for distributed COM to IIDMPI IFnPropertyDescription Object
 */
public class PropertyDescription extends COMObject implements IFnPropertyDescriptionDual
{

	protected static native void initIDs();
	
	protected PropertyDescription( long dwIUnknown ){
		this.m_pUnk = dwIUnknown;
		AddRef();
		}

	public native String getName();

	public native int getTypeID();

	public native int getInstanceType();

	public native IFnChoicesDual getChoices();

	public native String getLabel();

	public native int getSize();

	public native Variant getDefaultValue();
 
	public native String FormatValue( Variant rValue );

	public native  boolean ValidateValue(Variant rValue, boolean bValueRequired);

	/**
	 * Extended properties are reached either by symbolic name or by index, and both overloads
	 * return the same property interface type.
	 */
	public native IFnPropertyDual GetExtendedProperty( String bstrSymbolicName);

	public native IFnPropertyDual GetExtendedProperty( int nIndex);

	public native boolean GetState(int lState);

	protected native long COMCreateInstance();
	
	protected native long COMRelease( long dwIUnknown );
	
}

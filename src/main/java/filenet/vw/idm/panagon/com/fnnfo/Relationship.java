/*
 * Wraps a native relationship object linking a head and a tail, each of which can be set either as
 * an object or by an ID string, and which can be saved or deleted natively.
 */
package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Wrapper for distributed COM to IIDMPI IFnRelationship Object
 */
public class Relationship extends COMObject implements IFnRelationDual
{

	protected static native void initIDs();
	
	/**
	 * The interface pointer is stored in m_pUnk before AddRef is called, the same order used by
	 * the sibling wrappers Property, User and Version.
	 */
	protected Relationship( long dwIUnknown ){
		this.m_pUnk = dwIUnknown;
		AddRef();
		}

	public native String getID();

	public native String getName();

	public native int getObjectType();

	public native int getSystemType();

	public native Object getHead();

	public native void putHead( Object rHead);

	public native String getHeadID();

	public native void putHeadID( String bstrHeadID);

	public native Object getTail();

	public native void putTail( Object rTail);

	public native String getTailID();

	public native void putTailID( String bstrTailID);

	public native IFnClassDescriptionDual getClassDescription();

	public native IFnPropertiesDual getProperties();

	public native boolean GetState(int lState );

	public native void Delete();

	public native void Save();

	public native IFnPropertyDual GetExtendedProperty( String bstrSymbolicName);

	public native IFnPropertyDual GetExtendedProperty( int nIndex);

	protected native long COMCreateInstance();
	
	protected native long COMRelease( long dwIUnknown );
	
}

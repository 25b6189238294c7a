/*
 * Wraps a native stored search. Its identity, class, library, label and permissions are read
 * natively, and its XML command, UI command and values are exposed as strings. It can be loaded
 * from a Variant ID, saved, launched, refreshed or deleted.
 */
package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Wrapper for distributed COM to IIDMPI IFnStoredSearch Object
 */
public class StoredSearch extends COMObject implements ICoFnStoredSearch
{

	protected static native void initIDs();
	
	protected StoredSearch( long dwIUnknown ){
		this.m_pUnk = dwIUnknown;
		AddRef();
		}

	public native String getName();

	public native IFnPropertiesDual getProperties();

	public native String getID();

	public native IFnClassDescriptionDual getClassDescription();

	public native int getObjectType();
 
	public native int getSystemType();

	public native IFnCatalogDual getLibrary();

	public native String getLabel();

	public native void putLabel( String rLabel );

	public native IFnPermissionsList getPermissions();

	/**
	 * Save and SaveNew share a signature of a save-type code and a library name, and both pass
	 * these straight to native code.
	 */
	public native void Save(int lSaveType, String bstrLibraryName);

	public native void SaveNew( int lSaveType,  String bstrLibraryName);

	public native void Launch(int lLaunchType);

	public native void Delete();

	public native IFnPropertyDual GetExtendedProperty( String bstrSymbolicName);

	public native IFnPropertyDual GetExtendedProperty( int nIndex);

	public native boolean GetState(int lState);

	public native void Refresh( int lRefreshType);

	public native String getXMLCommand();

	public native String getXMLUICommand();

	public native String getXMLValues();

	public native void putXMLValues( String bstrXMLValues);

	public native IFnCatalogDual getTargetLibrary();

	public native void Load(Variant rIDVar);

	protected native long COMCreateInstance();
	
	protected native long COMRelease( long dwIUnknown );
	
}

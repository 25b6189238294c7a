/*
 * Loads the vwidmcom native library once and then has each wrapper class bind its native IDs, so
 * initLibrary must run before any native method of those classes is called. It also exposes the
 * native COM initialize and uninitialize calls, which SessionManagerKeeper pairs around its own
 * work.
 */
package filenet.vw.idm.panagon.com.fnnfo;

import filenet.vw.idm.panagon.api.VWIDMDebug;
import filenet.vw.idm.panagon.com.fnldap.FnLDAPSess;
import filenet.vw.idm.panagon.com.sessshr.FnSessShr;

/**
 * COM Class/Library Loader
 */
public class VWIDMCOM_DLL {
	private static Boolean initialized = Boolean.FALSE; // makes sure we only init Once

	/**
	 * initLibrary - Performs an init that has native code.  
	 * It only runs once.
	 */
	public static void initLibrary()
	{
		synchronized( VWIDMCOM_DLL.class )
		{
			if( !initialized)
			{
				try {
					VWIDMDebug.println("VWIDMCOM_DLL initLibrary(e)");
					// The flag is set before loading, so if loading or any initIDs call throws,
					// the remaining steps are skipped and later calls do not retry; the Throwable
					// is only printed to standard output.
					initialized = Boolean.TRUE;
					System.loadLibrary("vwidmcom");
					Choice.initIDs();
					Choices.initIDs();
					ClassDescription.initIDs();
					Document.initIDs();
					Folder.initIDs();
					Group.initIDs();
					Library.initIDs();
					MultipleValues.initIDs();
					Neighborhood.initIDs();
					Paging.initIDs();
					Permission .initIDs();
					Permissions .initIDs();
					Properties .initIDs();
					Property .initIDs();
					PropertyDescription .initIDs();
					PropertyDescriptions .initIDs();
					Relationship .initIDs();
					StoredSearch .initIDs();
					User.initIDs();
					Variant .initIDs();
					Version .initIDs();
					FnSessShr.initIDs();
					FnLDAPSess.initIDs();
					VWIDMDebug.println("VWIDMCOM_DLL initLibrary(x)");
					} catch( Throwable t ) { System.out.println("VWIDMCOM_DLL initLibrary(X with error!) " + t.getMessage() ); }
			}
		}        
	}

	public static void deInitLibrary()
	{
	}
  
	/**
	 * COM Tracking Utilities
	 */
	public static native long VWCoInitialize( String functionName ); 
	public static native void VWCoUninitialize( String functionName );    
}

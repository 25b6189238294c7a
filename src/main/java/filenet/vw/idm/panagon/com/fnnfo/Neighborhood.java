/*
 * Wraps a native object that is always newly created, after the static block loads the native
 * library. It exposes a name, a label, an object type, a libraries array and a default library.
 * Static natives get and release a session manager.
 */
package filenet.vw.idm.panagon.com.fnnfo;

public class Neighborhood extends COMObject
{
    static 
    {
        VWIDMCOM_DLL.initLibrary();
    }

    protected native static void initIDs();

	public Neighborhood()
	{
		CreateInstance();
	}

    public native String getName();
    public native String getLabel();
    public native int getObjectType();
    public native IFnCatalogDual[] getLibraries();
    public native IFnCatalogDual getDefaultLibrary();

    protected native static void getSessionManager();
    protected native static void releaseSessionManager();

    protected native long COMCreateInstance();
    protected native long COMRelease(long pUnknown);
}

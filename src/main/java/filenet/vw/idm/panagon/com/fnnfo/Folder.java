/*
 * Wraps a native folder object behind timed Ex methods. Each Ex method starts a QTimer, makes one
 * private native call, stops the timer, logs the elapsed time to VWIDMDebug at level 256 and
 * returns the native result unchanged. The real work happens in the native methods. The only
 * constructor adopts an existing pointer value into the inherited m_pUnk field. The paging variant
 * passes a caller-supplied FnIDMFolderContents instead of returning an array.
 */
package filenet.vw.idm.panagon.com.fnnfo;

import filenet.vw.idm.panagon.api.FnIDMFolderContents;
import filenet.vw.idm.panagon.api.VWIDMDebug;
import filenet.vw.ntutil.QTimer;

public class Folder extends COMObject implements IFnFolderDual
{
    /**
     * Static native entry point whose body lives in the native library, not in Java.
     */
    protected native static void initIDs();

    /**
     * Adopts a pointer obtained elsewhere; m_pUnk is assigned before AddRef is called, so anything
     * AddRef reads from that field already holds the new value.
     */
    protected Folder( long pUnknown )
    {    
        m_pUnk = pUnknown;
        AddRef();
    }

    
    /**
     * Every Ex method below has this shape: the timer is stopped before the log string is built,
     * so formatting and logging are not counted, and whatever the native call returned is passed
     * back as is. If the native call throws, the exception propagates and no log line is written.
     */
    public IFnFolderDual[] getSubFoldersEx()
    {
    	QTimer timer = new QTimer();
    	IFnFolderDual[] res = getSubFolders();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getSubFoldersEx took "+timer.elapsed() );
    	return res;
    }

    public String getLabelEx()
    {
    	QTimer timer = new QTimer();
    	String res = getLabel();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getLabelEx took "+timer.elapsed() );
    	return res;
    }

    public IFnPropertiesDual getPropertiesEx()
    {
    	QTimer timer = new QTimer();
    	IFnPropertiesDual res = getProperties();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getPropertiesEx took "+timer.elapsed() );
    	return res;
    }

    public int getObjectTypeEx()
    {
    	QTimer timer = new QTimer();
    	int res = getObjectType();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getObjectTypeEx took "+timer.elapsed() );
    	return res;
    }

    public String getIDEx()
    {
    	QTimer timer = new QTimer();
    	String res = getID();
    	timer.stop();

    	// The ID is part of the log message, taken from res after the call; a null ID shows up as
    	// the text null.
    	VWIDMDebug.println( 256,
    			"Folder:getIDEx "+res+" took "+timer.elapsed() );
    	return res;
    }

    public String getPathNameEx()
    {
    	QTimer timer = new QTimer();
    	String res = getPathName();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getPathNameEx "+res+" took "+timer.elapsed() );
    	return res;
    }

    public String getNameEx()
    {
    	QTimer timer = new QTimer();
    	String res = getName();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getNameEx took "+timer.elapsed() );
    	return res;
    }

    /**
     * Setter variant with no result, so only the timing of putName is logged.
     */
    public void putNameEx( String pVal )
    {
    	QTimer timer = new QTimer();
    	putName( pVal );
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:putNameEx took "+timer.elapsed() );
    }

    public IFnCatalogDual getLibraryEx()
    {
    	QTimer timer = new QTimer();
    	IFnCatalogDual res = getLibrary();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getLibraryEx took "+timer.elapsed() );
    	return res;
    }

    /**
     * The parent comes back as a plain Object, so a caller must check its runtime type before
     * casting.
     */
    public Object getParentEx()
    {
    	QTimer timer = new QTimer();
    	Object res = getParent();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getParentEx took "+timer.elapsed() );
    	return res;
    }

    public IFnClassDescriptionDual getClassDescriptionEx()
    {
    	QTimer timer = new QTimer();
    	IFnClassDescriptionDual res = getClassDescription();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getClassDescriptionEx took "+timer.elapsed() );
    	return res;
    }

    public int getSystemTypeEx()
    {
    	QTimer timer = new QTimer();
    	int res = getSystemType();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getSystemTypeEx took "+timer.elapsed() );
    	return res;
    }

    public IFnPermissionsList getPermissionsEx()
    {
    	QTimer timer = new QTimer();
    	IFnPermissionsList res = getPermissions();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:getPermissionsEx took "+timer.elapsed() );
    	return res;
    }

    /**
     * ContentType is forwarded unchanged and also echoed into the log message, so calls for
     * different content types can be told apart in the log.
     */
    public Object[] GetContentsEx( int ContentType)
    {
    	QTimer timer = new QTimer();
    	Object[] res = GetContents(ContentType);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:GetContentsEx "+Integer.toString(ContentType)+
    			" took "+timer.elapsed() );
    	return res;
    }

    public boolean GetStateEx( int Option)
    {
    	QTimer timer = new QTimer();
    	boolean res = GetState(Option);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:GetStateEx "+Integer.toString(Option)+
    			" took "+timer.elapsed() );
    	return res;
    }

    public void RefreshEx( int Option )
    {
    	QTimer timer = new QTimer();
    	Refresh(Option);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:RefreshEx took "+timer.elapsed() );
    }

    /**
     * Overloaded on the identifier type: a String argument resolves here and an int to the next
     * method, and each forwards to the matching native GetExtendedProperty overload.
     */
    public IFnPropertyDual GetExtendedPropertyEx(String propID)
    {
    	QTimer timer = new QTimer();
    	IFnPropertyDual res = GetExtendedProperty(propID);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:GetExtendedPropertyEx "+propID+" took "+timer.elapsed() );
    	return res;
    }

    public IFnPropertyDual GetExtendedPropertyEx(int propID)
    {
    	QTimer timer = new QTimer();
    	IFnPropertyDual res = GetExtendedProperty(propID);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Folder:GetExtendedPropertyEx "+Integer.toString(propID)+" took "+timer.elapsed() );
    	return res;
    }

    public void SaveEx()
    {
    	QTimer timer = new QTimer();
    	Save();
    	timer.stop();

    	VWIDMDebug.println( 256,
        			"Folder:SaveEx took "+timer.elapsed() );
    }

    public void SaveNewEx( int Options)
    {
    	QTimer timer = new QTimer();
    	SaveNew(Options);
    	timer.stop();

    	VWIDMDebug.println( 256,
        			"Folder:SaveNewEx took "+timer.elapsed() );
    }
    /**
     * Returns nothing, so any results reach the caller through contentsObj; isDS is forwarded
     * unchanged and is not logged.
     */
    public void GetContentsWithPagingEx( FnIDMFolderContents contentsObj, boolean isDS )
    {
    	QTimer timer = new QTimer();
    	GetContentsWithPaging(contentsObj,isDS);
    	timer.stop();

    	VWIDMDebug.println( 256,
        			"Folder:GetContentsWithPagingEx took "+timer.elapsed() );
    }

    /**
     * Private natives backing the Ex wrappers one for one, so code outside this class reaches them
     * only through the timed methods.
     */
    private native IFnFolderDual[] getSubFolders();
    private native String getLabel();
    private native IFnPropertiesDual getProperties();
    private native int getObjectType();
    private native String getID();
    private native String getPathName();
    private native String getName();
    private native void putName(String name);
    private native IFnCatalogDual getLibrary();
    private native Object getParent();
    private native IFnClassDescriptionDual getClassDescription();
    private native int getSystemType();
    private native IFnPermissionsList getPermissions();
    private native Object[] GetContents(int contentType);
    private native boolean GetState(int option);
    private native void Refresh(int option);
    private native IFnPropertyDual GetExtendedProperty(String propID);
    private native IFnPropertyDual GetExtendedProperty(int propID);
    private native void Save();
    private native void SaveNew(int options);
    private native void GetContentsWithPaging(FnIDMFolderContents contentsObj,boolean isDS);

    /**
     * Protected native hooks declared for the COMObject base; no method in this class calls them.
     */
    protected native long COMCreateInstance();
    protected native long COMRelease(long pUnknown);
}

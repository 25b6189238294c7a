/*
 * Wraps a native library object, which is either created fresh or adopted from an existing
 * pointer, and exposes it through timed Ex methods. Each Ex method calls one private native, stops
 * a QTimer, logs the elapsed time to VWIDMDebug at level 256 and returns the result unchanged. The
 * static block ensures VWIDMCOM_DLL.initLibrary has run before any constructor or native call on
 * this class. Logon, object lookup, queries and folder listing all follow this pattern. The paging
 * variant hands results to a caller-supplied FnIDMFolderContents.
 */
package filenet.vw.idm.panagon.com.fnnfo;

import filenet.vw.idm.panagon.api.FnIDMFolderContents;
import filenet.vw.idm.panagon.api.VWIDMDebug;
import filenet.vw.ntutil.QTimer;

public class Library extends COMObject implements IFnCatalogDual
{
    /**
     * Runs once when Library is first initialized, before initIDs or any constructor; if
     * initLibrary throws, class initialization fails and Library cannot be used afterwards.
     */
    static 
    {
        VWIDMCOM_DLL.initLibrary();
    }

    protected native static void initIDs();

    /**
     * Adopts an existing pointer; m_pUnk is assigned before AddRef so that call sees it, and
     * unlike the public constructor, CreateInstance is not called.
     */
    protected Library( long pUnknown )
    {    
        m_pUnk = pUnknown;
        AddRef();
    }

    /**
     * Creates a new native instance through the inherited CreateInstance rather than taking a
     * pointer from the caller.
     */
    public Library()
    {
        CreateInstance();
    }

    /**
     * Every Ex method has this shape: the timer covers only the native call, stop runs before the
     * log message is built, and the native result is returned as is. An exception from the native
     * call propagates and skips the logging.
     */
    public String getLabelEx()
    {
    	QTimer timer = new QTimer();
    	String res = getLabel();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getLabelEx took "+timer.elapsed() );
    	return res;
    }

    public String getNameEx()
    {
    	QTimer timer = new QTimer();
    	String res = getName();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getNameEx took "+timer.elapsed() );
    	return res;
    }

    public void putNameEx( String pVal )
    {
    	QTimer timer = new QTimer();
    	putName( pVal );
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:putNameEx took "+timer.elapsed() );
    }

    public String getIDEx()
    {
    	QTimer timer = new QTimer();
    	String res = getID();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getIDEx took "+timer.elapsed() );
    	return res;
    }

    public int getObjectTypeEx()
    {
    	QTimer timer = new QTimer();
    	int res = getObjectType();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getObjectTypeEx took "+timer.elapsed() );
    	return res;
    }

    public int getSystemTypeEx()
    {
    	QTimer timer = new QTimer();
    	int res = getSystemType();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getSystemTypeEx took "+timer.elapsed() );
    	return res;
    }

    /**
     * Forwards the int unchanged to putSystemType; only the timing is logged, not the value.
     */
    public void putSystemTypeEx( int pVal )
    {
    	QTimer timer = new QTimer();
    	putSystemType( pVal );
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:putSystemTypeEx took "+timer.elapsed() );
    }

    public IFnFolderDual[] getTopFoldersEx() {
    	QTimer timer = new QTimer();
    	IFnFolderDual[] res = getTopFolders();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getTopFoldersEx took "+timer.elapsed() );
    	return res;
    }
    
    /**
     * Returns nothing, so results reach the caller through contentsObj, which the caller must
     * create before the call.
     */
    public void getTopFoldersWithPagingEx(FnIDMFolderContents contentsObj) {
    	QTimer timer = new QTimer();
    	getTopFoldersWithPaging(contentsObj);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getTopFoldersWithPagingEx took "+timer.elapsed() );
    }

    /**
     * The logon identity is a Variant in both directions, read through getLogonId and written
     * through putLogonId.
     */
    public Variant getLogonIdEx()
    {
    	QTimer timer = new QTimer();
    	Variant res = getLogonId();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getLogonIdEx took "+timer.elapsed() );
    	return res;
    }

    public void putLogonIdEx( Variant pVal )
    {
    	QTimer timer = new QTimer();
    	putLogonId( pVal );
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:putLogonIdEx took "+timer.elapsed() );
    }

    public IFnUser[] getUsersEx()
    {
    	QTimer timer = new QTimer();
    	IFnUser[] res = getUsers();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:vw.idm.panagon.com.fnnfo.IFnUser[] getUsersEx took "+timer.elapsed() );
    	return res;
    }

    public IFnGroup[] getGroupsEx()
    {
    	QTimer timer = new QTimer();
    	IFnGroup[] res = getGroups();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:vw.idm.panagon.com.fnnfo.IFnGroup[] getGroupsEx took "+timer.elapsed() );
    	return res;
    }

    public IFnUser getActiveUserEx()
    {
    	QTimer timer = new QTimer();
    	IFnUser res = getActiveUser();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:vw.idm.panagon.com.fnnfo.IFnUser getActiveUserEx took "+timer.elapsed() );
    	return res;
    }

    public IFnGroup getActiveGroupEx()
    {
    	QTimer timer = new QTimer();
    	IFnGroup res = getActiveGroup();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:vw.idm.panagon.com.fnnfo.IFnGroup getActiveGroupEx took "+timer.elapsed() );
    	return res;
    }

    public IFnPermissionsList getPermissionsEx()
    {
    	QTimer timer = new QTimer();
    	IFnPermissionsList res = getPermissions();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:vw.idm.panagon.com.fnnfo.IFnPermissionsList getPermissionsEx took "+timer.elapsed() );
    	return res;
    }

    public String getProductVersionEx()
    {
    	QTimer timer = new QTimer();
    	String res = getProductVersion();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:lang.String getProductVersionEx took "+timer.elapsed() );
    	return res;
    }

    public String getSystemVersionEx()
    {
    	QTimer timer = new QTimer();
    	String res = getSystemVersion();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:lang.String getSystemVersionEx took "+timer.elapsed() );
    	return res;
    }

    /**
     * Username, Password, Group and Options go unchanged to the native Logon, and its boolean is
     * passed back. Only Username appears in the log line, labelled Logon rather than LogonEx.
     */
    public boolean LogonEx(String Username, String Password, String Group, int Options) 
    {
    	QTimer timer = new QTimer();
    	boolean res = Logon(Username, Password, Group, Options);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:lang.String Logon ("+Username+") took "+timer.elapsed() );
    	return res;
    }

    /**
     * Logoff returns nothing, so only its timing is logged.
     */
    public void LogoffEx()
    {
    	QTimer timer = new QTimer();
    	Logoff();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:LogoffEx took "+timer.elapsed() );
    }

    /**
     * Overloaded on the identifier type: a String resolves here and an int to the next method,
     * each calling the matching native GetExtendedProperty; a null String is logged as the text
     * null.
     */
    public IFnPropertyDual GetExtendedPropertyEx( String varPropID ) 
    {
    	QTimer timer = new QTimer();
    	IFnPropertyDual res = GetExtendedProperty(varPropID);
    	timer.stop();

     	VWIDMDebug.println( 256,
    			"Library:GetExtendedPropertyEx "+varPropID+" took "+timer.elapsed() );
    	return res;
    }
    
    public IFnPropertyDual GetExtendedPropertyEx( int varPropID ) 
    {
    	QTimer timer = new QTimer();
    	IFnPropertyDual res = GetExtendedProperty(varPropID);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:GetExtendedPropertyEx "+Integer.toString(varPropID)+" took "+timer.elapsed() );
    	return res;
    }

    /**
     * Option is forwarded unchanged and also echoed into the log message via Integer.toString.
     */
    public boolean GetStateEx( int Option ) 
    {
    	QTimer timer = new QTimer();
    	boolean res = GetState(Option);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:GetStateEx "+Integer.toString(Option)+" took "+timer.elapsed() );
    	return res;
    }

    /**
     * Unlike the folder wrapper's void RefreshEx, this one passes back the boolean that the native
     * Refresh returns.
     */
    public boolean RefreshEx( int Option ) 
    {
    	QTimer timer = new QTimer();
    	boolean res = Refresh(Option);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:RefreshEx took "+timer.elapsed() );
    	return res;
    }

    public void SaveEx()
    {
    	QTimer timer = new QTimer();
    	Save();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:SaveEx took "+timer.elapsed() );
    }

    /**
     * Arguments map by position onto CreateObject: ObjType to ObjectType, ClassIdent to
     * ClassIdentifier, Option to ContainingParent, OptionEx1 to Options and OptionEx2 to Data. The
     * wrapper's names therefore differ from the native parameter names.
     */
    public Object CreateObjectEx( int ObjType, Variant ClassIdent, Variant Option, Variant OptionEx1, Variant OptionEx2) 
    {
    	QTimer timer = new QTimer();
    	Object res = CreateObject(ObjType,ClassIdent,Option,OptionEx1,OptionEx2);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:CreateObjectEx took "+timer.elapsed() );
    	return res;
    }

    /**
     * ClassName travels as a Variant into the ClassIdentifier slot of the native call.
     */
    public IFnPropertyDescriptionsDual FilterPropertyDescriptionsEx(int ObjType, Variant ClassName)
    {
    	QTimer timer = new QTimer();
    	IFnPropertyDescriptionsDual res = FilterPropertyDescriptions(ObjType,ClassName);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:FilterPropertyDescriptionsEx took "+timer.elapsed() );
    	return res;
    }

    public IFnClassDescriptionDual[] FilterClassDescriptionsEx(int ObjType, int Options)
    {
    	QTimer timer = new QTimer();
    	IFnClassDescriptionDual[] res = FilterClassDescriptions(ObjType,Options);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:FilterClassDescriptionsEx took "+timer.elapsed() );
    	return res;
    }

    /**
     * Arguments map by position onto GetObject: ObjIdent to Identifier, Option to ByName,
     * OptionEx1 to PropFilter, OptionEx2 to ConstraintExpr. ObjIdent must not be null, because its
     * toString is called for the log line after the native call has returned.
     */
    public Object GetObjectEx( int ObjType, Variant ObjIdent, Variant Option, Variant OptionEx1, Variant OptionEx2) 
    {
    	QTimer timer = new QTimer();
    	Object res = GetObject(ObjType,ObjIdent,Option,OptionEx1,OptionEx2);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:GetObjectEx "+ObjIdent.toString()+" took "+timer.elapsed() );
    	return res;
    }

    public String getTokenEx()
    {
    	QTimer timer = new QTimer();
    	String res = getToken();
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:getTokenEx took "+timer.elapsed() );
    	return res;
    }

    /**
     * ADOSource, SQLStatement, maxReturned, includeSubFolders and lookIn pass unchanged to
     * performQuery, and its document array is returned; none of these arguments appears in the
     * log.
     */
    public IFnDocumentDual[] performQueryEx(String ADOSource, String SQLStatement,
    	    int maxReturned, boolean includeSubFolders, String lookIn)
    {
    	QTimer timer = new QTimer();
    	IFnDocumentDual[] res = performQuery(ADOSource,SQLStatement,maxReturned,includeSubFolders,lookIn);
    	timer.stop();

    	VWIDMDebug.println( 256,
    			"Library:performQueryEx took "+timer.elapsed() );
    	return res;
    }


    /**
     * Private natives behind the Ex wrappers, one for each, so code outside this class reaches
     * them only through the timed methods.
     */
    private native String getLabel();
    private native String getName();
    private native void putName( String Name );
    private native String getID();
    private native int getObjectType();
    private native int getSystemType();
    private native void putSystemType(int SysType);
    private native IFnFolderDual[] getTopFolders();
    private native void getTopFoldersWithPaging(FnIDMFolderContents contentsObj);
    private native Variant getLogonId();
    private native void putLogonId( Variant varLogonId );
    private native IFnUser[] getUsers();
    private native IFnGroup[] getGroups();
    private native IFnUser getActiveUser();
    private native IFnGroup getActiveGroup();
    private native IFnPermissionsList getPermissions();
    private native String getProductVersion();
    private native String getSystemVersion();
    private native boolean Logon(String Username, String Password, String Group, int Options);
    private native void Logoff();
    private native IFnPropertyDual GetExtendedProperty( String varPropID );
    private native IFnPropertyDual GetExtendedProperty( int varPropID );
    private native boolean GetState(int Option);
    private native boolean Refresh(int Option);
    private native void Save();
    private native Object CreateObject( int ObjectType, Variant ClassIdentifier, Variant ContainingParent, Variant Options, Variant Data);
    private native IFnPropertyDescriptionsDual FilterPropertyDescriptions(int ObjectType, Variant ClassIdentifier);
    private native IFnClassDescriptionDual[] FilterClassDescriptions(int ObjectType, int Options);
    private native Object GetObject(int ObjectType, Variant Identifier, 
                         Variant ByName, Variant PropFilter, Variant ConstraintExpr);
    private native String getToken();
    private native IFnDocumentDual[] performQuery(String ADOSource, String SQLStatement,
                                            int maxReturned, boolean includeSubFolders, String lookIn);
 
    /**
     * Protected native hooks for the COMObject base; the no-argument constructor goes through the
     * inherited CreateInstance and never calls COMCreateInstance directly here.
     */
    protected native long COMCreateInstance();
    
    protected native long COMRelease(long pUnknown);  
}

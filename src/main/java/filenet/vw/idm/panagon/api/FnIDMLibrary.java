package filenet.vw.idm.panagon.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWValidationError;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWIMS;
import filenet.vw.idm.panagon.com.fnnfo.ICoFnStoredSearch;
import filenet.vw.idm.panagon.com.fnnfo.IFnCatalogDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnClassDescriptionDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnDocumentDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnFolderDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnGroup;
import filenet.vw.idm.panagon.com.fnnfo.IFnPermissionElement;
import filenet.vw.idm.panagon.com.fnnfo.IFnPermissionsList;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDescriptionDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDescriptionsDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnRelationDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnUser;
import filenet.vw.idm.panagon.com.fnnfo.IFnVersionableDual;
import filenet.vw.idm.panagon.com.fnnfo.Library;
import filenet.vw.idm.panagon.com.fnnfo.Variant;
import filenet.vw.idm.panagon.com.idmpref.IDMLibraryPreferences;
import filenet.vw.idm.panagon.com.sessshr.FnSessShr;
import filenet.vw.ntutil.RegKey;
import filenet.vw.ntutil.security.NTSecurity;
import filenet.vw.ntutil.security.base.NTSecurityToken;
import filenet.vw.ntutil.security.base.NativeSSPIPackage;
import filenet.vw.ntutil.security.base.SSPISecHandle;
import filenet.vw.server.VWCapsule;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/** An implementation of {@link IFnIDMLibrary} interface.
 * 
 * @see IFnIDMLibrary
 */
public final class FnIDMLibrary extends UnicastRemoteObject 
	implements IFnIDMLibrary, Serializable, VWIDMConstants
{

	private final static long   serialVersionUID = 7462L;
	
	static public String _get_FILE_DATE()     { return "$Date:   03 Apr 2006 21:06:52  $"; };
	static public String _get_FILE_AUTHOR()   { return "$Author:   devuser  $"; };
	static public String _get_FILE_REVISION() { return "$Revision:   1.27  $"; };

	/**
	 * One instance holds one library logon. The catalog handle is rebuilt for each call from m_id,
	 * m_sysType and m_logonId, and the other fields cache what logon and the VW session return.
	 */
	private String   		m_id         = null;
	private String   		m_label      = null;
	/**
	 * 1 is an Image System and 2 a Document System; the default is a Document System.
	 */
	private int      		m_sysType    = 2;
	private boolean  		m_logonOK    = false;
	private String	 		m_user 		 = null;
	private String   		m_password   = null;
	private String 	 		m_group		 = null;
	protected transient VWIDMDebugHelper dbg          = new VWIDMDebugHelper("FnIDMLibrary");
	private String   		m_activeGroup				= null;
	private BasicIDMDocClass []  
				  			m_docClassesCreatable	= null;
	private BasicIDMDocClass m_workflowDefinitionDocClass =null;
	private String   		m_idmVWVersionPropId	=null;
	private Variant  		m_logonId			    = null;
	private String   		m_productVersion	    = null;
	private String   		m_systemVersion		    = null;
	private boolean  		m_canAddDocument		= false;
	private transient VWSession
							m_vwSession				= null;
	private int 	 		m_isolatedRegion     	= 0;
	private Hashtable		m_libPropInfo        	= new Hashtable();
	/**
	 * 0: cannot add documents, 1: can add, 2: can add and the active group counts as admin.
	 */
	private int				m_permissionLevel		= 0;

//	///////////////////////////////////////////////////////////////////////////

	/**Default FnIDMLibrary Constructor.
	 * 
	 * @throws RemoteException If encounter remote communications failure.
	 */
	public FnIDMLibrary() throws java.rmi.RemoteException, Exception
	{
		super();
	}

	/** Constructor FnIDMLibrary.
	 * @param id the library ID.
	 * @param label the label of the library.
	 * @param sysType the system type (must be 1 (IS) or 2 (DS)).
	 * @param sysVersion the version of this system.
	 * @throws RemoteException If encounter remote communications failure.
	 */  
	public FnIDMLibrary(
				String id, 
				String label, 
				int sysType,
				String sysVersion)
		throws java.rmi.RemoteException, Exception
	{
		try
		{
			m_id         = id;
			m_label      = label;
			m_sysType    = sysType;
			m_systemVersion = sysVersion;
			// The debug prefix is the library ID until logon widens it with user, group and logon
			// ID.
			dbg.setPrefix(m_id);
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("Ctor2", e);
			throw e;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Get whether to use the OS logon credential.
	 * @return A <code>boolean</code> value indicates whether we should use 
	 * the OS logon credential.
	 */
	private boolean useNWCredential()
	{
		boolean useNWCred = false;
		Variant v = null;
		// A missing or unreadable preference means false.
		try { 
			v = (new IDMLibraryPreferences()).getLibraryPreference(
					m_id, "UseOSLogonCredentials");
			useNWCred = v.getBoolean(); 
			dbg.println("toBasicIDMLibrary, UseOSLogonCredentials = " +
						v.toString());
		} catch (Exception e) {
			dbg.printStackTrace("useNWCredential", e);
		} finally {
			ComLibHelper.releaseVariant(v); v = null;
		}
		return useNWCred;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Convert this library to a BasicIDMLibrary object.
	 * 
	 * @return A {@link BasicIDMLibrary} object.
	 */  
	protected BasicIDMLibrary toBasicIDMLibrary()
	{
		// Always true here; only the OS credential preference is read from settings.
		boolean hasROSupport = true;
		boolean useNWCred = useNWCredential();
		return new BasicIDMLibrary(
			m_id, 							// id 
			m_label, 						// label
			m_sysType,						// systype
			m_systemVersion,				// sysver
			hasROSupport,					// hasROSupport 
			useNWCred,						// use OS logon credential
			this);							// IFnIDMLibrary
	}

//	///////////////////////////////////////////////////////////////////////////

	private boolean inFinalize = false;

	/** Called when this object is about to be destroyed.
	 * 
	 * @throws Throwable if encounters an exception.
	 * @see java.lang.Object#finalize()
	 */  
	protected void finalize()
	throws Throwable
	{
		dbg.println("finalize ENTER");
		// Set before release so that Logoff skips the remote LogoffEx call.
		inFinalize = true;
		release();
		dbg.println("finalize EXIT");
	}

	private IFnCatalogDual getIDMObj()
		throws Exception
	{
		// m_logonId is null until a logon succeeds and again after Logoff, so every catalog call
		// fails here before that.
		if ( null == m_logonId )
			throw new VWException(
				"idm.panagon.api.FnIDMLibrary.getIDMObj",
					"Not logon!");

		Library m_lib = null;
		try {

			// Builds a new Library handle on each call from the name, system type and cached logon
			// ID. The caller owns the returned object and must release it.
			m_lib = new Library();
			m_lib.putNameEx(m_id);
			m_lib.putSystemTypeEx(m_sysType);
			m_lib.putLogonIdEx(m_logonId);
			// State option 1 is the logon state, the same code GetState answers from m_logonOK.
			if ( m_lib.GetStateEx(1) )
			{
				return m_lib;
			}
			else
			{
				dbg.println("getIDMObj: Stale Logged On.. Retry..");
				// Logs on again with the cached m_user/m_password/m_group. On success,
				// getUsefulProps replaces m_logonId, so the new ID has to be put on the handle
				// again before it is returned.
				BasicIDMLogonResult logonResult = Logon(null, null, null);
				if ( !logonResult.getIsLoggedOn() )
				{
					throw new VWIDMStaleLogonException();
				}
				m_lib.putLogonIdEx(m_logonId);
				return m_lib;
			}
		} catch ( Exception e ) {
			// On any failure the handle is released here, because the caller never receives it.
			ComLibHelper.release(m_lib);
			m_lib = null;
			throw e;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the top  {@link IFnFolderDual}  in the library.
	 * @return An array of {@link BasicIDMItem} objects represent content of 
	 * this library's top folders.
	 * @throws RemoteException If encountered remote communication failure.
	 * @see filenet.vw.idm.panagon.api.BasicIDMItem BasicIDMItem for 
	 * a description of properties included in this object.
	 * @throws Exception If encounters some other exceptions.
	 */
	public BasicIDMItem[] getTopFoldersEx()
		throws java.rmi.RemoteException, Exception
	{

		IFnFolderDual  _idmTopFolders[] = null;
		IFnCatalogDual _idmObj          = null;
		int count                       = 0;
		
		try
		{
			_idmObj          = getIDMObj();
			_idmTopFolders   = _idmObj.getTopFoldersEx();
			
			if ( null != _idmTopFolders )
			{
				count = _idmTopFolders.length;
			} 
			// No top folders gives null, not an empty array.
			if ( 0 == count )
				return null;
			
			Vector v = new Vector();
			// A folder that fails to convert is logged and skipped. Unreleased entries are freed
			// by freeArray in finally.
			for ( int y=0 ; y<count ; y++ )
			{
	 
				try
				{
					v.add(FnIDMFolder.toBasicIDMFolder(_idmTopFolders[y], this));
					ComLibHelper.release(_idmTopFolders[y]);
					_idmTopFolders[y] = null;
				}
				catch ( Exception e )
				{
					dbg.printStackTrace("getTopFoldersEx -- from toBasicIDMFolder", e);
				}
			}
			if ( 0 >= v.size() )
				return null;
			
			return (BasicIDMItem[])v.toArray(new BasicIDMItem[0]);
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("getTopFoldersEx", e);
			throw e;
		}
		finally
		{
			ComLibHelper.freeArray(_idmTopFolders);
			_idmTopFolders = null;
			ComLibHelper.release(_idmObj);
			_idmObj        = null;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the library label.
	 * @return The library label.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public String getLabel()
		throws java.rmi.RemoteException, Exception
	{
		return m_label;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the library name.
	 * @return The library name.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public String getName()
		throws java.rmi.RemoteException, Exception
	{
		return m_id;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Sets the library name.
	 * @param pVal the new library name.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public void putName( String pVal )
		throws java.rmi.RemoteException, Exception
	{
		m_id = pVal;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the library ID.
	 * @return The library ID.
	 */
	public String getID()
		throws java.rmi.RemoteException, Exception
	{
		return m_id;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the library system type.
	 * @return The library system type: 1 means Image System, 2 means
	 * Document System.
	 */
	public int getSystemType()
		throws java.rmi.RemoteException, Exception
	{
		return m_sysType;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Sets the library system type.
	 * @param pVal The new library system type: must be 1 (means Image System) 
	 * or 2  (means Document System).
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public void putSystemType( int pVal )
		throws java.rmi.RemoteException, Exception
	{
		m_sysType = pVal;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets all the users  added in E-Doc Manager Administration.
	 * @return All the users  added in E-Doc Manager Administration.
	 * @throws RemoteException If encounter remote communications failure.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getGroups FnIDMLibrary.getGroups
	 * to get groups.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getUsers FnIDMLibrary.getUsers
	 * to get users.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getActiveUser FnIDMLibrary.getActiveUser
	 * to get active user.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getActiveGroup FnIDMLibrary.getActiveGroup
	 * to get active group.
	 */
	public String[] getUsers()
		throws java.rmi.RemoteException, Exception
	{
		IFnUser		     objSet[] = null; 
		IFnCatalogDual   _idmObj = null;
		int count = 0;

		try
		{   		
			_idmObj = getIDMObj();
			objSet = _idmObj.getUsersEx();
			if ( null != objSet )
			{
				count = objSet.length;
			} 
			// No users gives null, not an empty array.
			if ( 0 == count )
				return null;

			String [] res = new String[count];
			for ( int y=0 ; y<count ; y++ )
			{
				res[y] = objSet[y].getName();
				ComLibHelper.release(objSet[y]);
			}
			return res;
		} 
		catch ( Exception e )
		{
			dbg.printStackTrace("getUsers", e); 
			throw e;
		} 
		finally 
		{
			ComLibHelper.freeArray(objSet);
			ComLibHelper.release(_idmObj);
			objSet   = null;
			_idmObj = null;
		} 
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets all the groups  added in E-Doc Manager Administration.
	 * @return All the groups  added in E-Doc Manager Administration.
	 * @throws RemoteException If encountered remote communication failure.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getGroups FnIDMLibrary.getGroups
	 * to get groups.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getUsers FnIDMLibrary.getUsers
	 * to get users.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getActiveUser FnIDMLibrary.getActiveUser
	 * to get active user.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getActiveGroup FnIDMLibrary.getActiveGroup
	 * to get active group.
	 */
	public String[] getGroups()
		throws java.rmi.RemoteException, Exception
	{
		IFnGroup    objSet[] = null;
		IFnCatalogDual  _idmObj = null;
		int count = 0;

		try
		{
			_idmObj = getIDMObj();
			objSet = _idmObj.getGroupsEx();
			if ( null != objSet )
			{
				count = objSet.length;
			} 
			// No groups gives null, not an empty array.
			if ( 0 == count )
				return null;

			String [] res = new String[count];
			for ( int y=0 ; y<count ; y++ )
			{
				res[y] = objSet[y].getName();
				ComLibHelper.release( objSet[y] );
			}
			return res;
		} 
		catch ( Exception e )
		{
			dbg.printStackTrace("getGroup", e); 
			throw e;
		} 
		finally 
		{
			ComLibHelper.freeArray(objSet);
			ComLibHelper.release(_idmObj);
			objSet   = null;
			_idmObj = null;
		} 

	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the active user.
	 * @return The active user name.
	 * @throws RemoteException If encountered remote communication failure.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getGroups FnIDMLibrary.getGroups
	 * to get groups.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getUsers FnIDMLibrary.getUsers
	 * to get users.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getActiveGroup FnIDMLibrary.getActiveGroup
	 * to get active group.
	 */
	public String getActiveUser()
		throws java.rmi.RemoteException, Exception
	{
		// Normally set at logon by getUsefulProps; fetched here only if it is still null.
		if ( null == m_user )
		{
			IFnCatalogDual  _idmObj = null;
			IFnUser         _user = null;

			try
			{
				_idmObj = getIDMObj();
				_user   = _idmObj.getActiveUserEx();
				m_user  = _user.getName();
			}
			finally
			{
				ComLibHelper.release(_user);
				ComLibHelper.release(_idmObj);
				_user   = null;
				_idmObj = null;
			}
		}

		return m_user;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the active group.
	 * @return The active group
	 * @throws RemoteException If encountered remote communication failure.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getGroups FnIDMLibrary.getGroups
	 * to get groups.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getUsers FnIDMLibrary.getUsers
	 * to get users.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getActiveUser FnIDMLibrary.getActiveUser
	 * to get active user.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#getActiveGroup FnIDMLibrary.getActiveGroup
	 * to get active group.
	 */
	public String getActiveGroup()
		throws java.rmi.RemoteException, Exception
	{
		return m_activeGroup;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the product version.
	 * @return The product version.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public String getProductVersion()
		throws java.rmi.RemoteException, Exception
	{
		return m_productVersion;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the system version.
	 * @return The version of this system.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public String getSystemVersion()
		throws java.rmi.RemoteException, Exception
	{
		return m_systemVersion;
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets all Document Classes that are creatable in E-Doc Manager Admin.
	 * @return All creatable Document Classes.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMDocClass[] docClasses()
		throws java.rmi.RemoteException, Exception
	{
		// Cached only once it is filled; an empty result returns null and is queried again on the
		// next call.
		if ( null == m_docClassesCreatable )
		{
			IFnClassDescriptionDual objSet[] = null;
			IFnCatalogDual          _idmObj  = null;
			int count = 0;
			try
			{
				_idmObj = getIDMObj();
				objSet  = _idmObj.FilterClassDescriptionsEx(
						1, 
					    1);
				if ( null != objSet )
				{
					count = objSet.length;
				} 
				if ( 0 == count )
					return null;
				
				m_docClassesCreatable = new BasicIDMDocClass[count];
				for ( int y=0 ; y<count ; y++ )
				{
				   m_docClassesCreatable[y] = FnIDMClassDescription.toBasicIDMDocClass(objSet[y], false);
				   ComLibHelper.release(objSet[y]);
				   objSet[y] = null;
				}
	
			}
			catch ( Exception e )
			{
				throw e;
			}
			finally
			{
				ComLibHelper.freeArray(objSet);
				ComLibHelper.release(_idmObj);
				objSet  = null;
				_idmObj = null;
			}
		}
		
		return m_docClassesCreatable;

	}

//	///////////////////////////////////////////////////////////////////////////

	private IFnClassDescriptionDual getClassDescription(String docClassName)
		throws Exception
	{
		IFnClassDescriptionDual _idmClassDesc = null;
		Variant vObjIdent = new Variant( docClassName );
		Variant vOption   = new Variant( 
						   1 );
		Variant optionalParam = new Variant();
		optionalParam.noParam();
		IFnCatalogDual _idmObj = null;

		try
		{		
			_idmObj = getIDMObj();

			// The caller owns the returned class description and must release it.
			_idmClassDesc = (IFnClassDescriptionDual)_idmObj.GetObjectEx(
									25,
									vObjIdent, vOption,
									optionalParam, optionalParam);
			return _idmClassDesc;

		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.releaseVariant(vObjIdent);
			ComLibHelper.releaseVariant(vOption);
			ComLibHelper.releaseVariant(optionalParam);
			ComLibHelper.release(_idmObj);
			_idmObj = null;

			vObjIdent = null;
			vOption   = null;
			optionalParam = null;
		} /* finally */
	} /* getClassDescription() */

	/** Gets a Document Class with the specify input.
	 * @param docClassName Class id.
	 * @return A {@link BasicIDMDocClass} object.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMDocClass GetDocClass(String docClassName)
		throws java.rmi.RemoteException, Exception
	{
		BasicIDMDocClass res         = null;
		IFnClassDescriptionDual _idmClassDesc = null;
		
		try
		{
			_idmClassDesc   = getClassDescription(docClassName);
			res = FnIDMClassDescription.toBasicIDMDocClass(_idmClassDesc, true);
			return res;
		}
		catch ( Exception e )
		{
			throw e;
		}
		finally
		{
			ComLibHelper.release(_idmClassDesc);
			_idmClassDesc = null;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets a Folder or a Document or a Stored Search with the specify object type and input.
	 * @param ObjType Specify object type: 1 (Document), 2 (Folder) or 12 (Stored Search).
	 * @param ObjIdent The object identifier.
	 * @return A Folder or a Document or a Stored Search if successful. <code>Null</code> if
	 * the object is of another kind.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMItem GetObject(int ObjType, String ObjIdent)
		throws java.rmi.RemoteException, Exception
	{
		// Only 1 (Document), 2 (Folder) and 12 (Stored Search) are accepted.
		if ( ObjType != 1 && 
				ObjType != 2 &&
					ObjType != 12 )
			throw new VWException(
				"idm.panagon.api.FnIDMLibrary.GetObject.invalidObjectType",
					"Invalid object type.");
		
		
		IFnCatalogDual _idmObj = null;
		Variant vObjIdent = new Variant( ObjIdent );
		Variant vOption   = new Variant( 
						   0 );
		Variant optionalParam = new Variant();
		optionalParam.noParam();
		Object obj = null;

		try
		{
			_idmObj = getIDMObj();

			obj =_idmObj.GetObjectEx(
						ObjType, vObjIdent, vOption, 
						optionalParam, optionalParam);
			// obj is released in finally after the converted value has been computed. Kinds other
			// than these three give null.
			if ( obj instanceof IFnDocumentDual )
			{
				return FnIDMDocument.toBasicIDMDocument((IFnDocumentDual)obj,this);
			}
			else if ( obj instanceof IFnFolderDual )
			{
				return FnIDMFolder.toBasicIDMFolder((IFnFolderDual)obj, this);
			}
			else if ( obj instanceof ICoFnStoredSearch )
			{
				return FnIDMStoredSearch.toBasicIDMStoredSearch(
												(ICoFnStoredSearch)obj, this);
			}
			
		}
		catch ( Exception e ) {
			dbg.printStackTrace("GetObject", e);
			throw e;
		}
		finally
		{
			ComLibHelper.release(_idmObj);
			ComLibHelper.release(obj);
			ComLibHelper.releaseVariant(vObjIdent);
			ComLibHelper.releaseVariant(vOption);
			ComLibHelper.releaseVariant(optionalParam);
			_idmObj = null;
			obj = null;
			vObjIdent = null;
			vOption   = null;
			optionalParam = null;	
		}

		return null;
	}
	
//	///////////////////////////////////////////////////////////////////////////

	private void getUsefulProps(IFnCatalogDual _idmObj)
		throws java.rmi.RemoteException, Exception
	{

		if ( null == _idmObj )
			return;

		IFnGroup  activeGroup = null;
		IFnUser   activeUser = null;

		try
		{
			// The previous logon ID is released first so that repeated logons do not keep old
			// variants. It is replaced below from the current catalog.
			ComLibHelper.release(m_logonId);
			m_logonId = null;

			activeUser = _idmObj.getActiveUserEx();
			m_user     = activeUser.getName();
			// A missing or unreadable active group is ignored, which leaves m_activeGroup at its
			// earlier value.
			try {
				activeGroup = _idmObj.getActiveGroupEx();
				m_activeGroup = activeGroup.getName();
			} catch ( Throwable t ) {
			}

			m_logonId = _idmObj.getLogonIdEx();

			// State 5 is cached as m_canAddDocument, and GetState(5) answers from this cache.
			m_canAddDocument = _idmObj.GetStateEx(5);

			dbg.setPrefix(getID()+"("+m_user+","+m_activeGroup+","+m_logonId.toString()+")");
			dbg.println("getUsefulProps, logonID="+m_logonId.toString());

			// This must run after m_activeGroup is set, because isAdmin reads it. The levels are 0
			// when documents cannot be added, 2 for an admin group and 1 otherwise.
			if ( !m_canAddDocument )
				m_permissionLevel = 0;
			else if ( isAdmin() )
				m_permissionLevel = 2;
			else
				m_permissionLevel = 1;

		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.release(activeGroup);
			ComLibHelper.release(activeUser);
			activeGroup   = null;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Logon to Library. 
	 * @param token The logon token.
	 * @return The logon result, including the logon state and the permission level.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMLogonResult LogonWithToken(
		String token) 
		throws java.rmi.RemoteException, Exception
	{
		FnSessShr sess= null;
		Library _idmObj = new Library();

		try
		{
			dbg.println("LogonWithToken");
			_idmObj.putNameEx(m_id);
			_idmObj.putSystemTypeEx(m_sysType);

			// The token can be an encrypted session token or a plain token.
			// We try to decrypt the token first, if we fail then we just pass the
			// token as is to E-Doc as a whole token.
			try {
				sess = new FnSessShr();
				sess.putToken(token);
				m_user = sess.getUserName();
				dbg.println("LogonWithToken decrypt to "+m_user);
				m_password = sess.getPassword();
				m_group    = sess.getGroupName();
				// Nulls from the decrypted token become empty strings before LogonEx.
				if ( m_group == null ) m_group = "";
				if ( m_user == null ) m_user = "";
				if ( m_password == null ) m_password = "";
				m_logonOK = _idmObj.LogonEx(
								    m_user, 
									m_password, 
									m_group, 
									0);
			} catch ( Exception e ) {
				// If the token cannot be decrypted, or that logon throws, the raw token is passed
				// whole with option 50 and empty password and group. m_user keeps whatever value
				// the decrypt step set, if any.
				m_logonOK = _idmObj.LogonEx(
								    token, 
									"", 
									"", 
									50);
			}

			dbg.println("Done logon with token..");

			if ( m_logonOK )
			{
				_idmObj.RefreshEx(1);
				getUsefulProps(_idmObj);
				dbg.println("LogonWithToken OK, n="+m_user);
			}
			else
			{
				dbg.println("LogonWithToken NOTOK");
			}

			// The result is returned even when logon failed. Permission level and add-document
			// flag then keep their earlier values.
			return new BasicIDMLogonResult(m_logonOK, m_user, m_permissionLevel,
				m_canAddDocument);
		} catch (Exception e) {

			dbg.println("Got an exception!");
			dbg.printStackTrace("LogonWToken", e);
			throw e;
		} finally {
			ComLibHelper.release(sess);
			ComLibHelper.release(_idmObj);
			sess = null;
			_idmObj = null;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Validate userName/password/group, and logon to E-Doc Manager Libary.
	 * <br> A null user name means logging on again with m_user, m_password, m_group. 
	 * @param Username The User name.
	 * @param Password The password.
	 * @param Group The group name.
	 * @return The logon state.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMLogonResult Logon(
		String Username, 
		String Password, 
		String Group )
		throws java.rmi.RemoteException, Exception
	{
		Library _idmObj = null; 

		try
		{
			VWCapsule c = new VWCapsule();
			c.setString(Password);
			String pw = c.getString();
			String grp = Group;
			// A null Username logs on again with the cached credentials, which is how getIDMObj
			// recovers a stale logon.
			if ( Username == null )
			{
				Username = m_user;
				pw       = m_password;
				grp      = m_group;
				dbg.println("re-Logon using "+Username);
			}
			else
			{
				c.setString(Username);
				Username = c.getString();
				// Null password or group become empty strings on a fresh logon.
				if ( null == Password )
					pw  = "";
				if ( null == Group )
					grp = "";
			}

			dbg.println("Logon with "+Username);

			_idmObj = new Library();

			_idmObj.putNameEx(m_id);
			_idmObj.putSystemTypeEx(m_sysType);

			// Option 0 is the plain name/password/group logon; LogonWithToken uses the same option
			// for a decrypted token.
			m_logonOK = _idmObj.LogonEx(Username, pw, grp, 0);

			dbg.println(1,
				"Logon as "+Username+(m_logonOK?"":" NOT")+" OK");

			// Credentials are cached only after a successful logon, so a failed attempt leaves the
			// earlier ones in place for re-logon and for getVWSession.
			if ( m_logonOK ) {
				m_user = Username;
				m_password = pw;
				m_group = grp;
				// RefreshEx(1) runs before getUsefulProps reads the active user, group and logon
				// ID.
				_idmObj.RefreshEx(1);
				getUsefulProps(_idmObj);
			}

			return new BasicIDMLogonResult(m_logonOK, m_user, m_permissionLevel,
				m_canAddDocument);

		} catch ( Exception e ) {
			dbg.printStackTrace("Logon",e);
			throw e;
		} finally {
			ComLibHelper.release(_idmObj);
			_idmObj = null;
		}

	}

//	///////////////////////////////////////////////////////////////////////////

	/** Logoff.
	 * @throws RemoteException If encountered remote communication failure.
	 */    
	public void Logoff()
		throws java.rmi.RemoteException, Exception
	{
		IFnCatalogDual _idmObj = null;
		try {
			dbg.println(1,
				"Logoff ENTER"+(inFinalize?" inFinalize":""));

			// The VW session is logged off before the validated-version cache is cleared, because
			// those versions were checked against that session.
			if ( null != m_vwSession )
			{
				m_vwSession.logoff();
				validVWVersions.clear();
			}

			m_vwSession = null;
			ComLibHelper.freeArray(m_docClassesCreatable);
			m_docClassesCreatable = null;
			m_workflowDefinitionDocClass = null;
                	if ( null != m_logonId )
	                {
				// During finalize no catalog call is made, because getIDMObj could build a new
				// Library and even log on again. Only the logon ID variant is released.
				if ( !inFinalize )
				{
					try {
						_idmObj = getIDMObj();
						_idmObj.LogoffEx();
					} catch (Throwable t) {
					}
				}
        	        	ComLibHelper.releaseVariant(m_logonId);
                		m_logonId = null;
			}
			// Class property maps are cached per logon and are rebuilt after the next logon.
			m_libPropInfo.clear();
		} catch ( Throwable t ) {
			dbg.println("Logoff -- get throwable.."+t.getMessage());
			// Throwables that are not Exceptions are logged and not rethrown.
			if ( t instanceof Exception )
				throw (Exception) t;
		} finally {
			ComLibHelper.release(_idmObj);
			_idmObj = null;
			dbg.println(1,
				"Logoff EXIT");
		}

    }

//	///////////////////////////////////////////////////////////////////////////
    
	/** Gets the extended library property with the specify property tag.
	 * @param propID The extended Library property tag.
	 * @return The VALUE of the property.
	 * @throws RemoteException If encountered remote communication failure.
	 */    
	public Object GetProp(String propID)
		throws Exception
	{
		IFnPropertyDual _idmProp = null;
		Object res = null;

		IFnCatalogDual _idmObj = null;

		try
		{
			_idmObj = getIDMObj();
			_idmProp = _idmObj.GetExtendedPropertyEx( propID );
			return FnIDMProperty.getValue(_idmProp);
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("GetProp", e);
			throw e;
		}
		finally
		{
			ComLibHelper.release(_idmProp);
			ComLibHelper.release(_idmObj);
			_idmProp  = null;
			_idmObj  = null;
		}

	}

//	///////////////////////////////////////////////////////////////////////////

	private boolean GetState0(int option)
		throws Exception
	{
		IFnCatalogDual _idmObj = null;

		try
		{
			_idmObj = getIDMObj();
			return _idmObj.GetStateEx( option );
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("GetState", e);
			throw e;
		}
		finally
		{
			ComLibHelper.release(_idmObj);
			_idmObj = null;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	/** Determine whether option is true.
	 * @param option Library State Code.
	 * @return <code>True</code> if state option is true; otherwise <code>false</code>.
	 * @throws RemoteException If encountered remote communication failure.
	 */   
	public boolean GetState(int option)
		throws java.rmi.RemoteException, Exception
	{

		// Options 1 and 5 are answered from values cached at logon, with no call to the library.
		switch ( option )
		{
			case 1:
				return m_logonOK;
			case 5:
				return m_canAddDocument;
		}

		return GetState0(option);

	}

//	///////////////////////////////////////////////////////////////////////////

	/** Refreshes the specific requirement. 
	 * @param feature the refresh option.
	 * @return <code>True</code> if successful.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public boolean Refresh(int feature)
		throws java.rmi.RemoteException, Exception
	{
		IFnCatalogDual _idmObj = null;
		try
		{
			_idmObj = getIDMObj();
			return _idmObj.RefreshEx( feature );

		} catch ( Exception e ) {
			dbg.printStackTrace("Refresh", e);
			throw e;
		} finally {
			ComLibHelper.release(_idmObj);
			_idmObj = null;
		}

	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the user logon name.
	 * @return The user logon name.
	 */
	public String getUser()
	{

		// Never returns null; before logon this is an empty string.
		if ( null != m_user )
		{
			return m_user;
		}
		else return "";

	}

//	///////////////////////////////////////////////////////////////////////////

	/** Creates a new document in filled in folder, includes property list and content. 
	 * @param docClass Class ID
	 * @param folderIDtoFile Destinate folder ID
	 * @param fileName source file name
	 * @param propNames Property Names of document.
	 * @param propVals Property values of document.
	 * @param granteeNames Users or Groups can access document.
	 * @param granteeTypes Users type: it can be User or Group Type.
	 * @param granteeAccesses Access right-Administer, Read.
	 * @param docContents Document contents
	 * @return A {@link BasicIDMDocument} object of the new document.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#setDocProps setDocProps 
	 * to save extra document property in library.
	 * @see filenet.vw.idm.panagon.api.FnIDMLibrary#createWorkflowLink createWorkflowLink 
	 * to create {@link BasicIDMWorkflowLink} object.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMDocument CreateDocument(
				String docClass,					// docClass id
				String folderIDtoFile,				// destination folder to file 
				String fileName,					// source file name              
				String propNames[],
				Object propVals[],
				String granteeNames[],
				int    granteeTypes[],
				int    granteeAccesses[],
				byte   docContents[])
		throws java.rmi.RemoteException, Exception
	{
		IFnFolderDual        folderObj   = null;
		IFnDocumentDual      docObj      = null;
		IFnPermissionsList   permissions = null;
		IFnCatalogDual       _idmObj     = null;
		Variant              vFileFolder = new Variant(folderIDtoFile);
		Variant              vDocClass   = new Variant(docClass);
		Variant              vFolderObj  = null;
		Variant              optionalParam = new Variant();
		optionalParam.noParam();

		try {
			dbg.println("CreateDocument: "+docClass+
				" folder="+folderIDtoFile+" fileName="+fileName);

			_idmObj = getIDMObj();

			// Get Folder
			folderObj = (IFnFolderDual)_idmObj.GetObjectEx(
										2, vFileFolder,
										optionalParam, optionalParam,
										optionalParam);

			// CreateObjectEx
			vFolderObj  = new Variant(folderObj);
			docObj = (IFnDocumentDual)_idmObj.CreateObjectEx(
								1, 
								vDocClass, vFolderObj,
								optionalParam, optionalParam);


			// Get PermissionsList
			permissions = docObj.getPermissionsEx();

			// Add Permission Info
			if ( granteeNames != null && granteeTypes != null
				 && granteeAccesses != null 
				 && granteeNames.length == granteeTypes.length
				 && granteeTypes.length == granteeAccesses.length )
			{
				for ( int k=0 ; k<granteeNames.length ; k++ )
				{
					dbg.println("setDocPermissions("+
						granteeNames[k] +","+
						Integer.toString(granteeTypes[k])+","+
						Integer.toString(granteeAccesses[k])+")");
					permissions.AddByName(granteeNames[k], 
								  granteeTypes[k], 
								  granteeAccesses[k]);
				}
			}

		   // The permission entries are added to the new, unsaved document before SaveNew.
		   FnIDMDocument.SaveNew( docObj, docContents, fileName, 
			   	propNames, propVals );

		   // return BasicIDMDocument
		   BasicIDMDocument res = FnIDMDocument.toBasicIDMDocument(docObj,this);
		   dbg.println("CreateDoc OK, id="+res.id);
		   return res;    	

		} catch ( Exception e ) {
			dbg.printStackTrace("CreateDocument", e);
			throw e;
		} finally {
			ComLibHelper.release(folderObj);
			ComLibHelper.release(docObj);
			ComLibHelper.release(permissions);
			ComLibHelper.release(_idmObj);
			ComLibHelper.releaseVariant(vFileFolder);
			ComLibHelper.releaseVariant(vDocClass);
			ComLibHelper.releaseVariant(vFolderObj);
			ComLibHelper.releaseVariant(optionalParam);
			folderObj   = null;
			docObj      = null;
			permissions = null;
			_idmObj     = null;
			vFileFolder = null;
			vDocClass   = null;
			vFolderObj  = null;
			optionalParam = null;
		}

	}

//	///////////////////////////////////////////////////////////////////////////

	/** Gets the logon token.
	 * @return The logon token.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public String getToken()
		throws java.rmi.RemoteException, Exception
	{
		IFnCatalogDual _idmObj = null;

		try
		{
			_idmObj = getIDMObj();
			return  _idmObj.getTokenEx();
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("getToken", e);
			throw e;
		} 
		finally
		{
			ComLibHelper.release(_idmObj);
			_idmObj = null;
		}

	}

//	///////////////////////////////////////////////////////////////////////////

	private void getVWSession()
		throws Exception
	{
		if ( null == m_vwSession )
		{
			// The router name is read from the registry and defaults to "vwrouter". That name is
			// passed directly as the router URL.
			RegKey regKey = new RegKey(1,
				"System\\CurrentControlSet\\Services\\VWServices\\Parameters\\Static\\IDM",
					2 );

			String vwRouterName = regKey.getStringValue("routerName", 
						"vwrouter");

			String vwRouterURL = vwRouterName;

			dbg.println("Getting VWSession with n="+m_user+
					", with routerURL="+vwRouterURL);

			m_vwSession = new VWSession(m_user, m_password,
					vwRouterURL);

			// Cached here; 0 means no session has supplied a region yet, see
			// getDefaultIsolatedRegion.
			m_isolatedRegion = m_vwSession.getIsolatedRegion();
		}
	} /* getVWSession() */

	/**
	 * VW versions confirmed on the current VW session; cleared on Logoff.
	 */
	private Vector validVWVersions = new Vector(5);

	/**
	 * Transfer the workflow definition to VW unless a valid VW version is
	 * already recorded for it, and return the VW version.
	 *
	 */
	private String transferWflDef(String wfDefDocID, boolean forced)
		throws Exception
	{
		IFnDocumentDual   	doc         = null;
		IFnVersionableDual 	version     = null;
		byte []				wflDefContents = null;
		String				vwVersion	= null;
		VWWorkflowDefinition 
							theWorkflow = null;
		VWTransferResult 	transferRes	= null;
		VWValidationError [] valRes     = null;

		try
		{
			// Opens the VW session lazily. It uses the cached library credentials, so a library
			// logon must have succeeded first.
			getVWSession();

			// Without forcing, the version stored on the document is reused when VW still accepts
			// it. Versions confirmed once are kept in validVWVersions until Logoff, so later links
			// skip the check.
			if ( !forced )
			{
				vwVersion = getVWVersion(wfDefDocID);
				if ( null != vwVersion && !validVWVersions.contains(vwVersion) )
				{
					if ( m_vwSession.checkWorkflowIdentifier(vwVersion) )
					{
						validVWVersions.add(vwVersion);
					}
					else vwVersion = null;
				}
			}

			if ( null != vwVersion )
			{
				dbg.println(vwVersion+" is VALID.");
				return vwVersion;

			}

			doc			= getDocument(wfDefDocID);
			version 	= doc.getVersionEx();
			wflDefContents	= FnIDMVersion.Copy(version);

			// The workflow ID combines library and document. For library "Lib1" and document
			// "1234" it is "3:2:Lib1:1234".
			String canonicalWfID = "3:2:" +
								getID() + ":" + wfDefDocID;

			dbg.println("transferWflDef: "+canonicalWfID);

			ByteArrayInputStream inStream = new ByteArrayInputStream(wflDefContents);
			theWorkflow = VWWorkflowDefinition.read(inStream);

			valRes = theWorkflow.validate(m_vwSession, true);
			// A non-null error array means validation failed, and nothing is transferred. The
			// message numbers errors from 1 with no separator, for example "1=a2=b", while the
			// event log numbers them from 0.
			if ( valRes != null )
			{
				StringBuffer buf = new StringBuffer();
				int errCount=valRes.length;
				dbg.eventLog(1,
					"Failed to validate "+wfDefDocID);
				for ( int i=0 ; i<errCount ; i++ )
				{
					buf.append(i+1);
					buf.append("=");
					buf.append(valRes[i]);
					dbg.eventLog(2,
						"Validate error:"+Integer.toString(i)+":"+valRes[i]);
				}
				throw new VWException(
					"idm.panagon.api.FnIDMLibrary.transferWflDef",
					"Validate failed for document {0} of Library {1}. Errors={2}",
					wfDefDocID,
					getLabel(),
					buf.toString() );
			}

			transferRes = m_vwSession.transfer( 
						theWorkflow, canonicalWfID, true, false );

			if ( !transferRes.success() )
			{
				StringBuffer buf = new StringBuffer();
				String errors[] = transferRes.getErrors();
				int errCount=errors.length;
				dbg.eventLog(1,
					"Failed to transfer "+wfDefDocID);
				for ( int i=0 ; i<errCount ; i++ )
				{
					buf.append(i+1);
					buf.append("=");
					buf.append(errors[i]);
					dbg.eventLog(2,
						"Transfer error:"+Integer.toString(i)+":"+errors[i]);
				}
				throw new VWException(
					"idm.panagon.api.FnIDMLibrary.transferWflDef",
					"Transfer failed for document {0} of Library {1}. Errors={2}",
					wfDefDocID,
					getLabel(),
					buf.toString() );
			}

			vwVersion = transferRes.getVersion();

			dbg.println("Successful transfer: "+wfDefDocID +", ir="+
				m_isolatedRegion+" VWVersion="+vwVersion);

			// we KNOW it is valid.
			setVWVersion(wfDefDocID, vwVersion);

			validVWVersions.add(vwVersion);

			return vwVersion;

         	} catch ( RemoteException e ) {
			// A remote failure drops the VW session so the next call to getVWSession opens a new
			// one.
			if ( null != m_vwSession )
				m_vwSession.logoff();
			m_vwSession = null;
			dbg.printStackTrace("transferWflDef: VWUtil Remote exception!", e);
			throw e;
        	} catch ( Exception e ) {
			dbg.printStackTrace("transferWflDef", e);
			throw e;
        	} /* catch */ finally {
			dbg.println("transferWflDef.finally");
			ComLibHelper.release(version);
			ComLibHelper.release(doc);
			doc = null;
			version = null;
			wflDefContents = null;
			theWorkflow = null;
			transferRes = null;
		} /* finally */
	} /* transferWflDef(..) */

	/**
	 * Gets the document with the given ID.
	 * @param id Document ID.
	 * @return A {@link IFnDocumentDual} of this document.
	 * @throws RemoteException If encounter remote communications failure.
	 */
	protected IFnDocumentDual getDocument(String id)
		throws Exception
	{
		IFnCatalogDual _idmObj = null;
		Variant vObjIdent = new Variant(id);
		Variant vOption   = new Variant( 
			0 );
		Variant optionalParam = new Variant();
		optionalParam.noParam();
		Object obj = null;
		try {
			_idmObj = getIDMObj();
			obj = _idmObj.GetObjectEx(
						1,
						vObjIdent, vOption,
						optionalParam, optionalParam);
			// Anything other than a document is released here and reported as an error. The caller
			// owns the returned object.
			if ( !(obj instanceof IFnDocumentDual) )
			{
				ComLibHelper.release(obj);
				throw new VWException(
					"idm.panagon.api.FnIDMLibrary.getDocument",
						"Not a Document object." );
			}
			return (IFnDocumentDual)obj;
		} catch ( Exception e ) {
			dbg.printStackTrace("getDocument", e);
			throw e;
		} finally {
			ComLibHelper.release(_idmObj);
			ComLibHelper.releaseVariant(vObjIdent);
			ComLibHelper.releaseVariant(vOption);
			ComLibHelper.releaseVariant(optionalParam);
			obj = null;
			_idmObj = null;
			vObjIdent = null;
			vOption = null;
			optionalParam = null;
		}
	}
	

//	///////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the folder with the given ID.
	 * @param id - Folder ID.
	 * @return {@link IFnFolderDual}  from library.
	 * @throws RemoteException If encounter remote communications failure.
	 */
	protected IFnFolderDual getFolder(String id)
		throws Exception
	{
		IFnCatalogDual _idmObj = null;
		Variant vObjIdent = new Variant(id);
		Variant vOption   = new Variant( 
			0 );
		Variant optionalParam = new Variant();
		optionalParam.noParam();
		Object obj = null;
		try {
			_idmObj = getIDMObj();
			obj = _idmObj.GetObjectEx(
						2,
						vObjIdent, vOption,
						optionalParam, optionalParam);
			// Anything other than a folder is released here and reported as an error. The caller
			// owns the returned object.
			if ( !(obj instanceof IFnFolderDual) )
			{
				ComLibHelper.release(obj);
				throw new VWException(
					"idm.panagon.api.FnIDMLibrary.getFolder",
						"Not a Folder object." );
			}
			return (IFnFolderDual)obj;
		} catch ( Exception e ) {
			dbg.printStackTrace("getFolder",e);
			throw e;
		} finally {
			ComLibHelper.release(_idmObj);
			ComLibHelper.releaseVariant(vObjIdent);
			ComLibHelper.releaseVariant(vOption);
			ComLibHelper.releaseVariant(optionalParam);
			obj = null;
			_idmObj = null;
			vObjIdent = null;
			vOption = null;
			optionalParam = null;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the stored search with the given ID.
	 * @param id - Search ID.
	 * @return {@link ICoFnStoredSearch}  from library.
	 * @throws RemoteException If encounter remote communications failure.
	 */
	protected ICoFnStoredSearch getStoredSearch(String id)
		throws Exception
	{
		IFnCatalogDual _idmObj = null;
		Variant vObjIdent = new Variant(id);
		Variant vOption   = new Variant( 
			0 );
		Variant optionalParam = new Variant();
		optionalParam.noParam();
		Object obj = null;
		try {
			_idmObj = getIDMObj();
			obj = _idmObj.GetObjectEx(
						12,
						vObjIdent, vOption,
						optionalParam, optionalParam);
			// Anything other than a stored search is released here and reported as an error. The
			// caller owns the returned object.
			if ( !(obj instanceof ICoFnStoredSearch) )
			{
				ComLibHelper.release(obj);
				throw new VWException(
					"idm.panagon.api.FnIDMLibrary.getStoredSearch",
						"Not a Stored Search object." );
			}
			return (ICoFnStoredSearch)obj;
		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.release(_idmObj);
			ComLibHelper.releaseVariant(vObjIdent);
			ComLibHelper.releaseVariant(vOption);
			ComLibHelper.releaseVariant(optionalParam);
			obj = null;
			_idmObj = null;
			vObjIdent = null;
			vOption = null;
			optionalParam = null;
		}
	}

//	///////////////////////////////////////////////////////////////////////////

	public boolean canCreateWorkflowLinkForDocClass(
		String docClass,
		String WfDocID)
		throws java.rmi.RemoteException, Exception
	{
		IFnDocumentDual wfDoc = null;
		try {
			wfDoc = getDocument(WfDocID);
			// check to see if workflow definition can be link to head of link.
			return wfDoc.GetStateEx(40);
		} catch ( Exception e ) {
			return false;
		} finally {
			ComLibHelper.release(wfDoc);
			wfDoc = null;
		}
	}

	/**
	 * Check whether caller can create a workflow link for specific document.
	 *
	 * @param docID      Document ID.
	 * @param WfDocID    Workflow definition document ID.
	 * @return True if caller can create a workflow link for document,
	 *         false otherwise.
	 * @throws RemoteException  If encountered remote communication failed.
	 *
	 */
	public boolean canCreateWorkflowLinkForDocID(
		String docID, 
		String WfDocID )
		throws java.rmi.RemoteException, Exception 
	{
		IFnDocumentDual doc   = null;
		IFnDocumentDual wfDoc = null;
		boolean bAllowLinks   = false;
		boolean bAllowLinksAsHead = false;
		// A failure on either document leaves both flags false, so the answer is false.
		try {
			doc   = getDocument(docID);
			wfDoc = getDocument(WfDocID);

			// check to see if workflow definition can be link to head of link.
			bAllowLinksAsHead = wfDoc.GetStateEx(40);

			// check to see if document can be link to tail of link.
			bAllowLinks       = doc.GetStateEx(39);
		} catch ( Exception e ) {
		} finally {
			ComLibHelper.release(doc);
			ComLibHelper.release(wfDoc);
			doc   = null;
			wfDoc = null;
		}
		return ( bAllowLinks && bAllowLinksAsHead );
	} /* canCreateWorkflowLinkForDocID(..) */

	/**
	 * @param docClass - Class ID.
	 * @param docID - Document ID.
	 * @param name - Link name.
	 * @param subject - Document subject.
	 * @param wfDefDocID - Workflow definition ID.
	 * @param wfTitle - Workflow Title.
	 * @param eventType - event type.
	 * @param expression - workflow logic expression.
	 * @return The created {@link BasicIDMWorkflowLink} object.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMWorkflowLink createWorkflowLink(
		String docClass, 
		String docID, 
		String name, 
		String subject, 
		String wfDefDocID, 
		String wfTitle, 
		int    eventType, 
		String expression)
		throws java.rmi.RemoteException, Exception 
	{
		// check permission
		if ( null != docClass )
		{
			if ( !canCreateWorkflowLinkForDocClass(
					docClass, wfDefDocID ) )
			{
				throw new VWException(
					"idm.panagon.api.FnIDMLibrary.createWorkflowLink",
   					"Insufficient privilege." );
			}
		}
		else if ( null != docID )
		{
			if ( !canCreateWorkflowLinkForDocID( docID, wfDefDocID ) )
			{
				throw new VWException(
					"idm.panagon.api.FnIDMLibrary.createWorkflowLink",
   					"Insufficient privilege." );
			}
		}

		String 				vwVersion = null;
		BasicIDMWorkflowLink link      = null;
		IFnCatalogDual 		_idmObj    = null;
		IFnRelationDual 	rel        = null;
		Variant      	vRelType      = new Variant("FNREL_WORKFLOW");
		Variant      	vRelBaseType  = null;
		Variant      	optionalParam = new Variant();
		optionalParam.noParam();

		try 
		{
			// whether it transfers or not, we return a VWVersion
			vwVersion = transferWflDef(wfDefDocID, false);

			link = new BasicIDMWorkflowLink();
			_idmObj = getIDMObj();

			// a class link needs a relationship base type
			boolean bIsDocClassLink = false;
			int idmRelBaseType = 0;
			// A class link uses relationship base type 4 and linkType 0. A document link uses 0
			// and linkType 1.
			if ( null != docClass )
			{
				idmRelBaseType  = 4;
				bIsDocClassLink = true;
			}
			vRelBaseType = new Variant(idmRelBaseType);

			rel = (IFnRelationDual) _idmObj.CreateObjectEx(
										34,
										vRelType,
										vRelBaseType,
										optionalParam,
										optionalParam );

			// A null relationship returns null without an exception, after the definition has
			// already been transferred.
			if ( null == rel )
			{
				return null;
			}
			else
			{
				if ( bIsDocClassLink )
				{
					link.linkType = 0;
					link.DocClass = docClass;
				}
				else
				{
					link.linkType = 1;
					link.DocID = docID;
				}

				link.WflDocID 		= wfDefDocID;
				link.IsolatedRegion = m_isolatedRegion;
				link.Name			= name;
				link.Subject		= subject;
				link.WfTitle		= wfTitle;
				link.EventType		= eventType;
				link.Expression		= expression;
				link.VWVersion		= vwVersion;

				// SaveProps returns the ID of the saved relationship, which becomes the link ID.
				link.ID = FnIDMWorkflowLink.SaveProps(rel, 
										link, true);

				link.canModify = rel.GetState(1);
				link.canDelete = rel.GetState(2);

				dbg.println("createWorkflowLink OK, id="+link.ID+",name="+link.Name);

				return link;
			}
		} 
		catch ( Exception e ) 
		{
			dbg.printStackTrace("createWorkflowLink", e);
			throw e;
		}
		finally
		{
			ComLibHelper.release(_idmObj);
			ComLibHelper.release(rel);
			ComLibHelper.releaseVariant(vRelBaseType);
			ComLibHelper.releaseVariant(vRelType);
			ComLibHelper.releaseVariant(optionalParam);
			_idmObj = null;
			rel = null;
			vRelBaseType = null;
			vRelType = null;
			optionalParam = null;
		}
	} /* createWorkflowLink(...) */

	/**
	 * Get an array of {@link BasicIDMWorkflowLink} for document.
	 *
	 * @param docClass Document Class name.
	 * @param docID  Document ID.
	 * @param wfDefID Workflow Definition Document ID.
	 * @param eventType  if -1 means design query, other value
	 *                   means launch query.
	 * @param isolatedRegion  If > 0, means isolated region.
	 *
	 * @return An array of {@link BasicIDMWorkflowLink} for specific document.
	 * @throws RemoteException If a remote communication exception has
	 *                         occurred.
	 */
	public BasicIDMWorkflowLink[] getWorkflowLinks(
		String docClass,
		String docID, 
		String wfDefID, 
		int    eventType, 
		int    isolatedRegion)
		throws java.rmi.RemoteException, Exception 
	{
		dbg.println(8,
			"getWorkflowLinks: docClass="+docClass+
				", docID="+docID+", wfDefID="+wfDefID+
					", eventType="+Integer.toString(eventType));

		// Precedence is docClass, then docID, then wfDefID. Only the workflow definition lookup
		// uses relation option 0; the other two use 1.
		int relOpt = 1;
		int sysType = 14;
		String id = null;
		if ( null != docClass )
		{
			id = docClass;
		}
		else if ( null != docID )
		{
			id = docID;
		} 
		else if ( null != wfDefID )
		{
			relOpt = 0;
			id = wfDefID;
		}
		else
		{
			throw new VWException(
					"idm.panagon.api.FnIDMLibrary.getWorkflowLink",
   					"Invalid parameters for querying links." );
		}

		Object   obj          = null;
		IFnCatalogDual 		_idmObj 	= null;
		IFnRelationDual 	rel     	= null;
		Variant  vId          = new Variant( id );
		Variant  vRelOpt      = new Variant( relOpt );
		Variant  propValVar   = null;
		Variant  propIDVar    = null;
		IFnRelationDual 	objSet[]    = null;
		BasicIDMWorkflowLink res[]  = null;

		try
		{
			// -1 asks VW for the default region, which may open a VW session. A positive region
			// adds a property filter, and 0 or another negative value queries without a filter.
			if ( isolatedRegion == -1 )
				isolatedRegion = getDefaultIsolatedRegion();
	
			if ( 0 < isolatedRegion )
			{
				// this will filter out links supported for isolated region
				// other than the one we are working in.
				propIDVar  = FnIDMWorkflowLink.isolatedRegionPropIDVariant;
				propValVar = new Variant(Integer.toString(isolatedRegion));
			}
	
			_idmObj = getIDMObj();
	
			dbg.println("getWorkflowLink, calling GetObject!");
			obj = _idmObj.GetObjectEx(
								sysType, 
								vId,	
								vRelOpt, 	
								propIDVar, 
								propValVar);
			dbg.println("getWorkflowLink, returned from GetObject");
	
			if ( null == obj )
			{
				return null;
			}
			else
			{
				dbg.println("getWorkflowLink, returned from GetObject");
				// The catalog may return an array of relations, a single relation or some other
				// object. Each case is handled separately.
				if ( obj.getClass().isArray() )
				{
					objSet = (IFnRelationDual[])obj; 
					int count = ((IFnRelationDual[])(Object[])obj).length;
					Vector v = new Vector();
					BasicIDMWorkflowLink link = null;
					// An empty array returns null, because res has not been assigned yet.
					if ( 0 >= count ) 
						return res;
		
					for ( int i = 0; i < count; i++ )
					{
						rel = objSet[i];
						link = FnIDMWorkflowLink.GetProps(rel);

						// eventType -1 keeps every link; any other value keeps only links with
						// that event type.
						if ( eventType != -1 && 
							( link.EventType != eventType ) )
							link = null;
						else
							v.addElement(link);

						ComLibHelper.release(rel);
						rel = null;
					} 

					dbg.println(16,
						"getWorkflowLinks returns "+v.size()+" links." );
					return (BasicIDMWorkflowLink[])v.toArray(new BasicIDMWorkflowLink[0]);
				} 
				else if ( obj instanceof IFnRelationDual )
				{
					res = new BasicIDMWorkflowLink[1];
					res[0] = FnIDMWorkflowLink.GetProps((IFnRelationDual)obj);
					dbg.println(16,
						"link id="+res[0].ID+",name="+res[0].Name);
					return res;
				}
				else
				{
					ComLibHelper.release(obj);
					return res;
				}
			}
		}
		catch ( Exception e ) 
		{
			// Any failure is logged and turned into a null result instead of an exception.
			dbg.printStackTrace("getWorkflowLinks (IGNORABLE)", e);
			return null;
		} 
		finally
		{
			ComLibHelper.freeArray(objSet);
			ComLibHelper.release(rel);
			ComLibHelper.release(_idmObj);
			ComLibHelper.releaseVariant(vId);
			ComLibHelper.releaseVariant(vRelOpt);
			ComLibHelper.releaseVariant(propValVar);
			objSet 	     = null;
			rel    	     = null;
			obj    	     = null; 
			_idmObj 	 = null;
			vId 		 = null;
			vRelOpt 	 = null;
			propValVar 	 = null;
			propIDVar 	 = null;
		}
	} /* getWorkflowLinks(...) */

//	///////////////////////////////////////////////////////////////////////////

	/** release needed info.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public void release()
		throws java.rmi.RemoteException, Exception
	{
		try {
			// Logoff runs first, while m_id and the credentials are still set. After release, dbg
			// is null, so this object must not be used again.
			Logoff();
			m_workflowDefinitionDocClass = null;
			m_idmVWVersionPropId    = null;
			m_id				 = null;
			m_label  			 = null;
			m_user		 		 = null;
			m_password			 = null;
			dbg 				 = null;
			m_activeGroup		 = null;
			m_productVersion 	 = null;
			m_systemVersion 	 = null;
		} catch ( Throwable t ) {
		}
	} /* release() */

//	///////////////////////////////////////////////////////////////////////////

	/** Set extended library properties.
	 * @param propNames Property Names of library.  
	 * @param values Property values of library. 
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public void setLibProps(
			 String[] propNames, 
			 Object[] values) 
		throws java.rmi.RemoteException, Exception
	{
		IFnPropertyDual _idmProp = null;
		IFnCatalogDual 	_idmObj = null;

		try {
			// A null names or values array does nothing. values must be at least as long as
			// propNames.
			if ( null == propNames || null == values )
				return;

			_idmObj = getIDMObj();
			int total = propNames.length;
			for (int i = 0; i < propNames.length; i++) {
				_idmProp = _idmObj.GetExtendedPropertyEx(propNames[i]); 
				FnIDMProperty.putValue(_idmProp, values[i]);
				ComLibHelper.release(_idmProp);
				_idmProp = null;
			}
			// One save after all the properties are set.
			_idmObj.SaveEx();
		} catch (Exception e) {
			dbg.printStackTrace("setLibProps", e);
			throw e;
		} finally {
			ComLibHelper.release(_idmProp);
			ComLibHelper.release(_idmObj);
			_idmProp   = null;
			_idmObj   = null;
		}
	} /* setLibProps(.) */

//	///////////////////////////////////////////////////////////////////////////

	/** Get basic document properties.
	 * @param id Document ID.
	 * @return {@link BasicIDMDocument} of Document.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMDocument getDocBasicProps(String id)
		throws java.rmi.RemoteException, Exception
	{
		IFnDocumentDual doc = null;

		try {
			doc = getDocument(id);
			return FnIDMDocument.toBasicIDMDocument(doc, this);
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* getDocBasicProps(id) */

//	///////////////////////////////////////////////////////////////////////////

	/** Get all versions of specify document. 
	 * @param id Document ID
	 * @return An array of {@link BasicIDMDocument} objects represent the document versions.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMDocument[] getDocVersions(String id)
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;

		try {
			doc = getDocument(id);
			return FnIDMDocument.getVersionsEx(doc, this);
		} catch (Exception e) {
			dbg.printStackTrace("getVersions", e);
			throw e;
		} finally {
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* getDocVersions(id) */

//	///////////////////////////////////////////////////////////////////////////

	/** Check out the contents of this version and lock the document for exclusive
	 *  editing.
	 * @param id Document ID
	 * @return The content of this version.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public byte[] checkoutVersionContent(String id)
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;
		IFnVersionableDual version = null;
		try {
			doc = getDocument(id);
			version = doc.getVersionEx();
			return (FnIDMVersion.Checkout(version));
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			ComLibHelper.release(version);
			doc = null;
			version = null;
		}
	} /* checkoutVersionContent(id) */

//	///////////////////////////////////////////////////////////////////////////

	/** Get a copy of the contents of this version. This is different from 
	 * checkoutVersionContent(..) in that checkoutVersionContent(..)
	 * will make a check out. 
	 * @param id Document ID
	 * @return The content of this version.
	 * @throws RemoteException If encountered remote communication failure.
	 */

	public byte[] copyVersionContent(String id)
		throws java.rmi.RemoteException, Exception 
	{
		IFnDocumentDual doc = null;
		IFnVersionableDual version = null;
		try {
			doc = getDocument(id);
			version = doc.getVersionEx();
			return (FnIDMVersion.Copy(version));
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			ComLibHelper.release(version);
			doc = null;
			version = null;
		}
	} /* copyVersionContent(id) */

//	///////////////////////////////////////////////////////////////////////////

	/** Check in the contents of this version that had previously been check out.
	 * @param id Document ID.
	 * @param docContents content of file.
	 * @param fileName file name. 
	 * @return {@link BasicIDMDocument} object of this document.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	
	public BasicIDMDocument checkinVersionContent(
			String id,
			byte[] docContents,
			String fileName)
		throws java.rmi.RemoteException, Exception 
	{
		IFnDocumentDual doc = null;
		IFnVersionableDual version = null;
		try {
			doc = getDocument(id);
			version = doc.getVersionEx();
			FnIDMVersion.Checkin(version, docContents,fileName);
			return FnIDMDocument.getBasicProps(doc, this);
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			ComLibHelper.release(version);
			doc = null;
			version = null;
		}
	} /* checkinVersionContent(...) */

//	///////////////////////////////////////////////////////////////////////////

	/** Cancel the check out operation that was performed on the version.
	 * @param id Document ID.
	 * @return {@link BasicIDMDocument} object of this document.
	 * @throws RemoteException If encountered remote communication failure.
	 */

	public BasicIDMDocument cancelCheckout(String id)
		throws java.rmi.RemoteException, Exception 
	{
		IFnDocumentDual doc = null;
		IFnVersionableDual    version = null;
		try {
			doc = getDocument(id);
			version = doc.getVersionEx();
			version.CancelCheckoutEx(1);
			return FnIDMDocument.getBasicProps(doc, this);
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			ComLibHelper.release(version);
			doc = null;
			version = null;
		}
	} /* cancelCheckout(id) */

//	/////////////////////////////////////////////////////////////////////////// 

	/** Mark the version as checked out but without saving any copy of its 
	 * current content/properties. 
	 * @param id Document ID.
	 * @return {@link BasicIDMDocument} object of this document.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMDocument markCheckout(String id)
		throws java.rmi.RemoteException, Exception 
	{
		IFnDocumentDual doc = null;
		IFnVersionableDual    version = null;
		try {
			doc = getDocument(id);
			version = doc.getVersionEx();
			version.CheckoutNoCopyEx();
			return FnIDMDocument.getBasicProps(doc, this);
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			ComLibHelper.release(version);
			doc = null;
			version = null;
		}
	} /* markCheckout(id) */

//	/////////////////////////////////////////////////////////////////////////// 

	/** Get the Document Class of this document.
	 * @param id Document ID.
	 * @return {@link BasicIDMDocClass} object of this document.
	 * @throws RemoteException If encountered remote communication failure.
	 */
	public BasicIDMDocClass getDocClassForDoc(String id)
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;
		try
		{
			doc = getDocument(id);
			return FnIDMDocument.getDocClass(doc);
		} 
		catch ( Exception e ) 
		{
			throw e;
		} 
		finally 
		{
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* getDocClassForDoc(id) */

//	///////////////////////////////////////////////////////////////////////////

	/** Get an array of {@link BasicIDMWorkflowLink} that has specific event type for a document.
	 *
	 * @param id  Document ID.
	 * @param eventType  if -1 means design time query, other values means launch time query.
	 * @param isolatedRegion  isolated region. If -1 means get default isolated region from VW.
	 *
	 * @return An array of {@link BasicIDMWorkflowLink} objects of this document. If not found, null is returned. 
	 * @throws RemoteException If a remote communication exception has
	 * occurred.
	 */
	public BasicIDMWorkflowLink[] getChildWorkflowLinks(String id,
														int eventType,
														int isolatedRegion)
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;
		try {
			doc = getDocument(id);
			return FnIDMDocument.getChildWorkflowLinks(doc, this, eventType, isolatedRegion);
		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* getChildWorkflowLinks(id) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * Get an array of workflow links that has specific event type
	 * for a document to show to the user from query dialog to
	 * launch a workflow: the document's own links followed by the
	 * links of its document class.
	 *
	 * @param id Document ID.
	 * @param eventType if -1 means design time query;
	 *        other values means launch time query.
	 * @param isolatedRegion isolatedRegion. If -1 means get default isolatedRegion from VW.
	 * @param evalExpr not used.
	 *
	 * @return An array of {@link BasicIDMWorkflowLink} objects of 
	 * this document. If not found, null is returned. 
	 * @throws RemoteException If a remote communication exception has
	 * occurred.
	 */
	public BasicIDMWorkflowLink[] getDocWorkflowLinksForLaunch(
			String id,
			int eventType,
			int isolatedRegion,
			boolean evalExpr)
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;
		BasicIDMWorkflowLink doclinks[]   = null;
		BasicIDMWorkflowLink docclasslinks[] = null;
		BasicIDMWorkflowLink retVal[]    = null;
		try {
			doc = getDocument(id);
			String docClass = FnIDMDocument.getDocClassName(doc);

			// The document's own links are read only for event types 0 and 1. The class links are
			// always added after them.
			if ( eventType == 1 ||
			     eventType == 0 )
			{
				doclinks = FnIDMDocument.getChildWorkflowLinks(doc, 
											this, eventType, isolatedRegion);
			}

			docclasslinks = getWorkflowLinks(docClass, null, null, 
							eventType, isolatedRegion);

			int docLinkCount = 0;
			int docClassLinkCount = 0;
			if ( null != doclinks ) docLinkCount = doclinks.length;
			if ( null != docclasslinks ) docClassLinkCount = docclasslinks.length;

			int total = docLinkCount+docClassLinkCount;

			dbg.println("getDocWorkflowLinksForLaunch: returning "+
				total+" links.");

			// No links of either kind gives null, not an empty array.
			if ( 0 == total )
				return null;

			retVal = new BasicIDMWorkflowLink[total];

			int count = 0;
			if ( 0 < docLinkCount )
			{
				for ( int i=0 ; i<docLinkCount ; i++ )
				{
					retVal[count++] = doclinks[i];
					dbg.println(16,
						"getDocWorkflowLinksForLaunch ("+id+"): "+
							doclinks[i].toString());
				}
			}

			// merge doc class's link
			if ( 0 < docClassLinkCount )
			{
				for ( int i=0 ; i<docClassLinkCount ; i++ )
				{
					retVal[count++] = docclasslinks[i];
					dbg.println(16,
						"getDocWorkflowLinksForLaunch ("+docClass+"): "+
							docclasslinks[i].toString());
				}
			}

			return retVal;
		} catch ( Exception e ) {
			dbg.printStackTrace("getDocWorkflowLinksForLaunch",e);
			throw e;
		} finally {
			ComLibHelper.freeArray(doclinks);
			ComLibHelper.freeArray(docclasslinks);
			ComLibHelper.release(doc);
			doc = null;
			doclinks = null;
			docclasslinks = null;
		} /* finally */
	} /* getDocWorkflowLinksForLaunch(id) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 *
	 * @param id Document ID.
	 * @param propName Property name.
	 * @return Property value.
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public Object getDocProp(String id, String propName)
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;

		try {
			// "idmVWVersion" is an alias that maps to the real custom property ID. If the Workflow
			// Definition class lacks that property, getVWVersionPropId throws.
			if ( propName.equalsIgnoreCase("idmVWVersion") )
			{
				propName = getVWVersionPropId();
			}

			if ( null != propName )
			{
				doc = getDocument(id);
				return FnIDMDocument.GetProp(doc, propName);
			}

			return null;

		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* getDocProp(id, propName) */

//	///////////////////////////////////////////////////////////////////////////

	private Hashtable getClassPropInfo(IFnClassDescriptionDual classDesc, 
						String className)
		throws Exception
	{
		if ( null == classDesc )
			return null;

		String classID = classDesc.getID();
		String index = className;

		dbg.println(16,
					"getClassPropInfo, classDesc = "+classID+
						", className="+className);

		// lookup table
		Hashtable classPropInfo = (Hashtable)m_libPropInfo.get(index);
		// Cached per class name, not per class ID, until Logoff clears m_libPropInfo.
		if ( null != classPropInfo )
			return classPropInfo;
	
		// construct
		IFnPropertyDescriptionsDual propDescs = null;
		int propCount=0;
		IFnPropertyDescriptionDual  idmPropDesc = null;
		try	
		{
			propDescs = classDesc.getPropertyDescriptions();
			if ( null != propDescs )
			{
				propCount = propDescs.getCount();
			}
			classPropInfo = new Hashtable(propCount);
			if ( propCount > 0 )
			{
				for ( int z=0 ; z<propCount ; z++ )
				{
					// Property descriptions are indexed from 1.
					idmPropDesc = propDescs.getItem(z+1);
					String id   = idmPropDesc.getName();
					String name = idmPropDesc.getLabel();
					dbg.println("getClassPropInfo, name="+name+
						",id="+id);
					// Maps label to property name. A duplicate label keeps the last name, and a
					// null label or name makes Hashtable.put throw NullPointerException.
					classPropInfo.put(name, id);

					ComLibHelper.release(idmPropDesc);
					idmPropDesc = null;
				}
			}
			// set into m_libPropInfo
			m_libPropInfo.put(index, classPropInfo);
			return classPropInfo;

		} catch ( Exception e ) {
			dbg.printStackTrace("getClassPropInfo", e);
			throw e;
		} finally {
			ComLibHelper.release(propDescs);
			ComLibHelper.release(idmPropDesc);
			idmPropDesc = null;
			propDescs = null;
		}
	} /* getClassPropInfo(..) */
	
	private String[] getPropIds(IFnDocumentDual doc, String propNames[])
		throws Exception {

		if ( null == propNames || 0==propNames.length )
			return null;

		IFnClassDescriptionDual classDesc = null;
		try {
			String docClassName = FnIDMDocument.getDocClassName(doc);

			// get class definition
			classDesc = getClassDescription(
							docClassName);

			// get name/value table
			Hashtable info = getClassPropInfo(classDesc, docClassName);

			// null only when there is no class description; the names are then used as IDs
			// unchanged.
			if ( null == info )
				return propNames;

			// for each property, get its ID
			int nProps = propNames.length;
			String res[] = new String[nProps];
			for ( int i=0 ; i<nProps ; i++ )
			{
				// "docid_" prefix carries the ID itself
				String propName = propNames[i].toLowerCase();
				String docIDStr = "docid_";
				// A "docid_" prefix, in any case, passes the rest through as the property ID, so
				// "docid_123" gives "123". Other names are looked up by label with their original
				// case, and unknown labels give null.
				if ( propName.startsWith("docid_") )
					res[i] = propNames[i].substring(docIDStr.length());
				else
					res[i] = (String)info.get(propNames[i]);
			
				dbg.println(16,
					"getPropIds, name="+propNames[i]+", id="+res[i]);
			}

			return res;

		} finally {
			ComLibHelper.release(classDesc);
			classDesc = null;
		}
	} /* getPropIds(..) */
	
	/**
	 * @param id - Document ID.
	 * @param propNames - Property Names.
	 * @return The values of the given properties of the document.
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public Object[] getDocProps(String id, String propNames[])
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;
		dbg.println(16,
					"getDocProps, docId = "+id);

		if ( null == propNames || 0==propNames.length )
			return null;

		try {

			doc = getDocument(id);
            String[] propIds = getPropIds(doc, propNames);

			if ( null == propIds || 0==propIds.length )
				return null;

			return FnIDMDocument.GetProps(doc, propIds);

		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* getDocProps(id, propNames) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param id Document ID.
	 * @param sKeys property names that you input.
	 * @param values values of {@link #setDocProps setDocProps}properties.
	 * <br> Paste it for example.
	 * <pre>
	 * somethinLib(IFnIDMLibrary library, BasicIDMDocument document)
	 * {
	 * 	// Get keys
	 * 	  String keys[]= {"F Creator","fTask","F Creator"};
	 * 	// Get values
	 *    Object values[] = {"ADMINISTRATOR","Video","PRODUCTION"};
	 *    // Set Document properties
	 *    library.setDocProps(document.id,keys,values);
	 * 
	 * }
	 * </pre>
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public void setDocProps(String id, String sKeys[], Object values[])
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;
		try {
			dbg.println("setDocProps, id="+id);
			if ( null != sKeys )
			{
				int     nKeys = sKeys.length;
				for ( int i=0 ; i<nKeys ; i++ )
				{
					// special handling workflow version information here,
					// we need to replace the name with actual custom property ID.
					if ( sKeys[i].equalsIgnoreCase("idmVWVersion") )
					{
						sKeys[i] = getVWVersionPropId();
						break;
					}
				}
			}
			doc = getDocument(id);
			FnIDMDocument.setProps(doc, this, sKeys, values);
			// Properties are set first, then saved in one SaveEx call.
			doc.SaveEx();

		} catch ( Exception e ) {
			dbg.printStackTrace("setDocProps", e);
			throw e;
		} finally {
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* setDocProps(...) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param id Document ID.
	 * @return {@link BasicIDMDocument} of Document.
	 * <br> Paste it for example. 
	 * <pre>
	 * somethingLib(IFnIDMLibrary library, BasicIDMDocument document)
	 * {
	 * 	// Update the UI with the latest document properties.
	 * 	doc = library.refreshDoc(doc.id);
	 * }
	 * </pre>
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public BasicIDMDocument refreshDoc(String id)
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;

		try {
			doc = getDocument(id);
			return FnIDMDocument.getBasicProps(doc, this);
		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* refreshDoc(id) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * Get folder contents.
	 * @param id Folder ID.
	 * @return An array of {@link BasicIDMItem} objects of this folder.
	 * <br> Paste it for example. 
	 * <pre>
	 * private loadTopFolders()
	 * {
	 * 	// Call the helper function to get library folder contents
	 * 	BasicIDMItem    items[] = idmlib.getFolderContents(
	 * 						library.id);
	 * 
	 * 	// Return null if no top folders or documents
	 * 	if ( null == items )
	 * 		return;
	 * 
	 * 	for ( int i=0 ; i<items.length ; i++ )
	 * 	{
	 * 		if ( items[i].type == 2 ) // Folder.
	 * 		{
	 * 			Construct IDMFolderItem
	 * 		}
	 * 	}
	 * }
	 * </pre>
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public BasicIDMItem[] getFolderContents(String id)
		throws java.rmi.RemoteException, Exception  
	{
		dbg.println(8,
			"getFolderContents: "+id);

		IFnFolderDual folder  = null;

		try {
			folder = getFolder(id);
			return FnIDMFolder.GetContentsEx(folder, this);
		} catch ( Exception e ) {
			dbg.println("getFolderContents EXCEPTION!:"+
				e.getMessage());
			throw e;
		} finally {
			ComLibHelper.release(folder);
			folder = null;
		}
	} /* getFolderContents(id) */
	
	/**
	 * @param id Folder ID of this folder.
	 * @param propName property name in  this folder.
	 * @return The value of the specified property.
	 * @throws RemoteException If a remote communication exception has
	 * occurred. 
	 */
	public Object getFolderProp(String id, String propName)
		throws java.rmi.RemoteException, Exception  
	{
		IFnFolderDual folder = null;

		try {
			folder = getFolder(id);
			return FnIDMFolder.GetProp(folder, propName);
		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.release(folder);
			folder = null;
		}

	} /* getFolderProp(id, propName) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param id Folder ID.
	 * @param keys - Property names.
	 * @param values - Property values.
	 * <br> Paste it for example: 
	 * <pre>
	 * private void updateFolder(
	 * 	IFnIDMLibrary library,
	 * 	BasicIDMFolder folder, 
	 * 	String keys[], 
	 * 	Object values[] )
	 * 	throws Exception
	 * {
	 * 	library.setFolderProps( folder.id, keys, values );
	 * 
	 * 	// Get the latest folder props.   
	 * 	folder = library.refreshFolder( folder.id );
	 * }
	 * </pre>
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public void setFolderProps(String id, String keys[], Object values[])
		throws java.rmi.RemoteException, Exception  
	{
		IFnFolderDual folder = null;

		try {
			folder = getFolder(id);

			FnIDMFolder.setProps(folder, keys, values);
			FnIDMFolder.Save(folder);

		} catch ( Exception e ) {
			dbg.printStackTrace("setFolderProps", e);
			throw e;
		} finally {
			ComLibHelper.release(folder);
			folder = null;
		}
	} /* setFolderProps(..) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param id - Folder ID.
	 * @return {@link BasicIDMFolder} object of this folder.
	 * <br> Paste it for example.
	 * <pre>
	 * // Update the UI with the latest folder properties.
	 * folder = library.refreshFolder(folder.id); 
	 * </pre>
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public BasicIDMFolder refreshFolder(String id)
		throws java.rmi.RemoteException, Exception  
	{
		IFnFolderDual folder = null;

		try {
			folder = getFolder(id);
			return FnIDMFolder.getBasicProps(folder, this);
		} catch ( Exception e ) {
			throw e; 
		} finally {
			ComLibHelper.release(folder);
			folder = null;
		}
	} /* refreshFolder(id) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param id Stored Search ID.
	 * @return {@link BasicIDMStoredSearch} object of this stored search.
	 * <br> Paste it for example.
	 * <pre>
	 * // Update the UI with the latest stored search properties.
	 * search = library.refreshStoredSearch(search.id); 
	 * </pre>
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public BasicIDMStoredSearch refreshStoredSearch(String id)
		throws java.rmi.RemoteException, Exception  
	{
		ICoFnStoredSearch storedSearch = null;

		try {
			storedSearch = getStoredSearch(id);
			return FnIDMStoredSearch.getBasicProps(storedSearch, this);
		} catch ( Exception e ) {
			throw e; 
		} finally {
			ComLibHelper.release(storedSearch); 
			storedSearch = null;
		}
		
	} /* refreshStoredSearch(id) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param id Stored Search ID of this Stored Search.
	 * @param propName property name in  this Stored Search.
	 * @return The value of the specified property.
	 * @throws RemoteException If a remote communication exception has
	 * occurred. 
	 */
	public Object getStoredSearchProp(String id, String propName)
		throws java.rmi.RemoteException, Exception  
	{
		ICoFnStoredSearch srch = null;

		try {
			srch = getStoredSearch(id);
			return FnIDMStoredSearch.GetProp(srch, propName);
		} catch ( Exception e ) {
			throw e;
		} finally {
			ComLibHelper.release(srch);
			srch = null;
		}
	} /* getStoredSearchProp(id, propName) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param id Stored Search ID.
	 * @param keys - Property names.
	 * @param values - Property values.
	 * <br> Paste it for example: 
	 * <pre>
	 * private void updateStoredSearch(
	 * 	IFnIDMLibrary library,
	 * 	BasicIDMStoredSearch search, 
	 * 	String keys[], 
	 * 	Object values[] )
	 * 	throws Exception
	 * {
	 * 	library.setStoredSearchProps( search.id, keys, values );
	 * 
	 * 	// Get the latest stored search props.   
	 * 	search = library.refreshStoredSearch( search.id );
	 * }
	 * </pre>
	 * @throws RemoteException If a remote communication exception has
	 * occurred.  
	 */
	public void setStoredSearchProps(String id, String keys[], Object values[])
		throws java.rmi.RemoteException, Exception  
	{ 
		ICoFnStoredSearch srch = null;

		try {
			srch = getStoredSearch(id);

			FnIDMStoredSearch.setProps(srch, keys, values);
			FnIDMStoredSearch.Save(srch); 

		} catch ( Exception e ) {
			dbg.printStackTrace("setFolderProps", e);
			throw e;
		} finally {
			ComLibHelper.release(srch);
			srch = null;
		}
	} /* setStoredSearchProps(..) */
	
	
//	///////////////////////////////////////////////////////////////////////////

	private void getWorkflowDefinitionDocClass()
	{
		if ( null == m_workflowDefinitionDocClass )
		{
			IFnClassDescriptionDual objSet[] = null;
			IFnCatalogDual _idmObj = null;
			IFnClassDescriptionDual classDesc = null;
			try
			{
				_idmObj = getIDMObj();
				objSet = _idmObj.FilterClassDescriptionsEx(
								1, 
								0);

				if ( null == objSet )
					return;

				int count = objSet.length;
				for ( int y=0 ; y<count ; y++ )
				{
					classDesc = objSet[y];
					// The class is matched by name, ignoring case. Any failure is only logged,
					// which leaves the cache null so that getVWVersionPropId throws.
					if ( classDesc.getName().equalsIgnoreCase("Workflow Definition") )
					{
						m_workflowDefinitionDocClass = FnIDMClassDescription.toBasicIDMDocClass(classDesc, true);
						dbg.println("Got Workflow Definition Class! name="+
								m_workflowDefinitionDocClass.name);
						return;
					}
					ComLibHelper.release(classDesc);
					classDesc = null;
				}

			} catch ( Exception e ) {
				dbg.println("getWorkflowDefinitionDocClass"+e.getMessage());
			} finally {
				if ( objSet != null ) {
					for ( int i=0 ; i<objSet.length ; i++ ) {
						ComLibHelper.release(objSet[i]);
						objSet[i] = null;
					}
				}
				ComLibHelper.release(classDesc);
				ComLibHelper.release(_idmObj);
				objSet = null;
				classDesc = null;
				_idmObj = null;
			}			

		}
	}
		
	private String getVWVersionPropId()
		throws Exception
	{
		// Cached after the first lookup. Logoff does not clear it; only release does.
		if ( null != m_idmVWVersionPropId )
			return m_idmVWVersionPropId;

		getWorkflowDefinitionDocClass();

		if ( null != m_workflowDefinitionDocClass )
		{
			BasicIDMPropertyDescription aClassPropDescs[] = 
				m_workflowDefinitionDocClass.propDescs;

			try {
				// search for idmVWVersion in class prop definition list
				if ( aClassPropDescs != null )
				{
					int nProps = aClassPropDescs.length;
					for ( int j=0; j<nProps ; j++ ) {
						// make sure the property has this actual name
						if ( aClassPropDescs[j].label.equalsIgnoreCase(
								"idmVWVersion") ) {
							m_idmVWVersionPropId = aClassPropDescs[j].name;
							dbg.println("Found VWVersion, propId = "+m_idmVWVersionPropId);
							return m_idmVWVersionPropId;
						}
					}
				}

			} catch ( Exception e ) {
				throw e;
			} finally {
				aClassPropDescs = null;
			}
		}

		throw new VWException(
			"idm.panagon.api.FnIDMLibrary.getVWVersionPropID",
				"Cannot find custom property idmVWVersion");

	}

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * Get the VWVersion of that document.
	 *
	 * @param docId Document ID.
	 * @return The VWVersion, or null if not set or not readable.
	 * @throws RemoteException If a remote communication exception has
	 *                         occurred.
	 */
	public String getVWVersion(String docId)
		throws java.rmi.RemoteException, Exception  
	{

		IFnDocumentDual doc = null;
		try {
			String propId = getVWVersionPropId();
			doc = getDocument(docId);
			String res = (String)FnIDMDocument.GetProp(doc, propId);
			dbg.println(16,
				"getVWVersion for "+docId+" = "+res);
			// An empty value counts as unset. Every failure, including a non-string value, also
			// yields null.
			if ( null == res || res.length()==0 )
				return null;
			return res;
		} catch ( Exception e ) {
			dbg.printStackTrace("IGNORE: getVWVersion for "+
				docId, e);
			return null;
		}
		finally
		{
			ComLibHelper.release(doc);
			doc = null;
		}

	} /* getVWVersion(..) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * Set the VWVersion to document.
	 *
	 * @param docId Document ID.
	 * @param vwVersion The VWVersion.
	 */
	public void setVWVersion(String docId, String vwVersion)
		throws java.rmi.RemoteException, Exception  
	{
		IFnDocumentDual doc = null;
		try
		{
			String propId = getVWVersionPropId();
			doc = getDocument(docId);
			FnIDMDocument.SetProp(doc, propId, vwVersion);
			doc.SaveEx();
			dbg.println(16,
				"setVWVersion for "+docId+" = "+vwVersion+" IS OK");
		}
		catch ( Exception e )
		{
			// Failures are logged and swallowed, so callers cannot tell whether the version was
			// stored.
			dbg.printStackTrace("IGNORE: setVWVersion for "+
				docId, e);
		}
		finally
		{
			ComLibHelper.release(doc);
			doc = null;
		}
	} /* setVWVersion(..) */
	
//	///////////////////////////////////////////////////////////////////////////

	/**
	 * @return True if the active group name contains "admin", false otherwise.
	 */
	public boolean isAdmin()
	{
		// A case-insensitive substring test, so any active group name containing "admin" counts,
		// for example "Administrators" or "SysAdmins".
		if ( m_activeGroup != null &&
			 m_activeGroup.toLowerCase().indexOf("admin") >= 0 )
			return true;
		return false;
	} /* isAdmin() */ 

//	///////////////////////////////////////////////////////////////////////////

	private IFnRelationDual getRelationshipObj(String id)
	{
		IFnCatalogDual _idmObj = null;
		Variant vId           = new Variant( id );
		Variant vOption       = new Variant( 2 );
		Variant optionalParam = new Variant();
		optionalParam.noParam();

		try
		{
			_idmObj = getIDMObj();
			Object result = _idmObj.GetObjectEx(
						34,
						vId, vOption,
						optionalParam, optionalParam );
			// Not found, a wrong object kind and any exception all give null. The caller owns a
			// non-null result.
			if ( null == result )
				return null;
			else if ( result instanceof IFnRelationDual )
			{
				dbg.println(16,
					"getRelationshipObj OK, linkID="+id);
				return (IFnRelationDual)result;
			}
			else
				ComLibHelper.release(result);
		}
		catch ( Exception e )
		{
			return null;
		}
		finally
		{
			ComLibHelper.release(_idmObj);
			ComLibHelper.releaseVariant(vId);
			ComLibHelper.releaseVariant(vOption);
			ComLibHelper.releaseVariant(optionalParam);
			_idmObj = null;
			vId = null;
			vOption = null;
			optionalParam = null;
		}
		return null;
	} /* getRelationshipObj(..) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * Save a workflow link to IDMRELATIONSHIP and VW.
	 *
	 * @param link {@link BasicIDMWorkflowLink} object.
	 * @see BasicIDMWorkflowLink
	 * @throws RemoteException If a remote communication exception has
	 *                         occurred.
	 */
	public void saveWorkflowLink(BasicIDMWorkflowLink link)
		throws java.rmi.RemoteException, Exception 
	{
		IFnRelationDual rel      = null;

		try
		{
			dbg.println(16,
				"saveWorkflowLink(E) id="+link.ID);

			rel = getRelationshipObj( link.ID );

			// An unknown link ID saves nothing and raises no error.
			if ( null != rel )
			{
				// check to see if we need to transfer
				String curWflId = rel.getHeadID();
				// The definition is transferred again only when the link now points at a different
				// document than the stored head, compared case-insensitively. Otherwise
				// link.VWVersion is saved as the caller passed it.
				if ( curWflId != null && link.WflDocID != null &&
					 link.WflDocID.length() > 0 )
				{
					if ( !curWflId.equalsIgnoreCase(link.WflDocID) )
					{
						link.VWVersion = transferWflDef( link.WflDocID, false );
					}
				}

				String id = FnIDMWorkflowLink.SaveProps(
							rel, link, false );

				dbg.println(16,
					"saveWorkflowLink OK, after save, linkId="+id);
			} /* end if rel is good */
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("saveWorkflowLink:"+link.ID, e);
			throw e;
		}
		finally
		{
			ComLibHelper.release(rel);
			rel = null;
		}

	} /* saveWorkflowLink(..) */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 *
	 * Delete a workflow link from IDMRELATIONSHIP.
	 *
	 * @param linkId Link ID.
	 * @throws RemoteException If a remote communication exception has
	 *                         occurred.
	 * @see IFnIDMLibrary <code>IFnIDMLibrary</code>.
	 */
	public void deleteWorkflowLink(String linkId)
		throws java.rmi.RemoteException, Exception  
	{
		IFnRelationDual rel      = null;

		try
		{
			dbg.println(16,
				"trying to delete "+linkId);

			rel = getRelationshipObj( linkId );

			if ( null != rel )
			{
				rel.Delete();
				dbg.println(16,
					"OK deleteWorkflowLink "+linkId);
			}
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("deleteWorkflowLink:"+linkId, e);
			throw e;
		}
		finally
		{
			ComLibHelper.release(rel);
			rel = null;
		}
	}  /* deleteWorkflowLink(..) */

//	///////////////////////////////////////////////////////////////////////////

	/** 
	 *
	 * Validate a workflow definition that have been edited from VW workflow 
	 * building tool. 
	 * @param link {@link BasicIDMWorkflowLink} object.
	 * @see BasicIDMWorkflowLink
	 * @throws RemoteException If a remote communication exception has
	 *                         occurred.
	 * @see IFnIDMLibrary
	 */
	public void validateWorkflowLink(BasicIDMWorkflowLink link)
		throws java.rmi.RemoteException, Exception  
	{
		IFnRelationDual rel      = null;

		try
		{
			rel = getRelationshipObj( link.ID );

			if ( null != rel )
			{
				// Forced, so the definition is validated and transferred even when the stored
				// version is still valid.
				link.VWVersion = transferWflDef( link.WflDocID, true );
				FnIDMWorkflowLink.SaveProps( rel, link, false );
			}
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("validateWorkflowLink:"+link.ID, e);
			throw e;
		}
		finally
		{
			ComLibHelper.release(rel);
			rel = null;
		}

	} /* validateWorkflowLink(..) */
	 
//	///////////////////////////////////////////////////////////////////////////

	/**
	 * Get the default isolated region for creating workflow link.
	 *
	 * @return Default isolated Region.
	 * @see IFnIDMLibrary
	 * @throws RemoteException If a remote communication exception has occurred. 
	 */
	public int getDefaultIsolatedRegion()
		throws Exception
	{
		// 0 means no VW session has reported a region yet, so this opens one using the library
		// credentials.
		if (m_isolatedRegion == 0)
			getVWSession();
		return m_isolatedRegion;
	} /* getDefaultIsolatedRegion() */

//	///////////////////////////////////////////////////////////////////////////

	protected boolean isDSLibrary()
	{
		return ( m_sysType == 2 );
	} /* isDSLibrary() */

	protected boolean isISLibrary()
	{
		return ( m_sysType == 1 );
	} /* isISLibrary() */

//	///////////////////////////////////////////////////////////////////////////

	/**
	 * Impersonate the client system using N/W authorization model and
	 * log on to this E-Doc library with the network credential.
	 *
	 * @param svrContext the native context from the client.
	 * @param tokName the client token name.
	 *
	 * @return BasicIDMLogonResult 
	 *
	 * @see IFnIDMLibrary ,<code>IFnIDMLibrary</code>. 
	 */
	public BasicIDMLogonResult LogonWithNWCredential( 
				SSPISecHandle     svrContext,
				String      	  tokName )
		throws java.rmi.RemoteException, Exception
	{
		NTSecurityToken impToken = null;
		Library _idmObj          = null;
		try
		{
			// A null token means the context could not be impersonated; the method then returns a
			// failed result.
			impToken = NativeSSPIPackage.impersonateContext(svrContext);
			if ( impToken != null )
			{
				dbg.println("Checking current thread token..");
				NTSecurityToken threadToken = (new NTSecurity("localhost")).getCurrentThreadToken();
				dbg.println("The current thread token said :"+threadToken.toString());

				// The user name comes from the impersonation token in upper case, and the password
				// from VWIMS. Both are cached for later re-logon and for the VW session.
				m_user = impToken.toString().toUpperCase();

				m_password = VWIMS.getToken(tokName);

				dbg.println("After calling VWIMS.getToken, n="+m_user);

				_idmObj = new Library();

				_idmObj.putNameEx(m_id);
				_idmObj.putSystemTypeEx(m_sysType);

				dbg.println("Calling Logon with idmLogonOptUseNetworkNoUI");
				// Logs on with empty credentials; option 2 is the one the log line calls
				// idmLogonOptUseNetworkNoUI.
				m_logonOK = _idmObj.LogonEx(
												"", 
												"", 
												"", 
												2 );

				if ( m_logonOK )
				{
					dbg.println("Unified Logon OK!");

					_idmObj.RefreshEx(1);
					getUsefulProps(_idmObj);
				}

				// always return even if we can't log in.
				dbg.println( "logonWithNWCredential..., client user="+
						tokName+", impToken=" + impToken.toString() +
							", logonOK ="+(new Boolean(m_logonOK)).toString());

				return new BasicIDMLogonResult(
					m_logonOK, m_user, m_permissionLevel,
						m_canAddDocument);
			} /* end impersonated */
		} 
		catch ( Exception e )
		{
			// Exceptions are logged and turned into the failed result below instead of being
			// thrown.
			dbg.printStackTrace("UNIFIED LOGON (ignored) Got exception!", e);
		}
		finally
		{
			ComLibHelper.release(_idmObj);
			_idmObj = null;
			// The context is reverted only if impersonation succeeded. This also runs after the
			// return inside the try.
			if ( impToken != null )
			{
				try {
					NativeSSPIPackage.revertContext(svrContext);
				} catch ( Exception e ) {
				}
			}
			impToken = null;
		}

		// not impersonated or an exception was thrown.
		return new BasicIDMLogonResult(
				false, null, 0,
						false);
	} /* LogonWithNWCredential(..) */

//	///////////////////////////////////////////////////////////////////////////

	private String getISWhereClause(Hashtable querySpec)
	{
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
		String id         = (String)querySpec.get("id");
		String docType    = (String)querySpec.get("class");
		Date   beginDate  = (Date)querySpec.get("beginDate");
		Date   endDate    = (Date)querySpec.get("endDate");
		boolean ANDIT = false;

		if ( id == null && docType == null && beginDate == null && endDate == null )
			return null;

		StringBuffer clause = new StringBuffer();

		if ( id != null )
		{
			// The ID is parsed as a long, so it goes into the clause unquoted and surrounding
			// spaces are dropped. A non-numeric ID throws NumberFormatException.
			clause.append("(F_DOCNUMBER = "+Long.parseLong(id.trim())+")");
			ANDIT = true;
		}

		if ( docType != null ) 
		{
			if ( ANDIT )
				clause.append(" AND ");
			clause.append("F_DOCCLASSNAME = '"+cleanValue(docType)+"'");
			ANDIT = true;
		}

		if ( beginDate != null )
		{
			if ( ANDIT )
				clause.append(" AND ");
			// Dates are written as yyyyMMdd followed by T000000Z, which is midnight at the start
			// of that day, for both bounds. The opening parenthesis here is closed after the
			// end-date term, and only when a begin date was given.
			clause.append("(F_ENTRYDATE >= '"+
								dateFormatter.format(beginDate)+"T000000Z'");
			ANDIT = true;
		}

		if ( endDate != null )
		{
			if ( ANDIT )
				clause.append(" AND ");
			clause.append("F_ENTRYDATE <= '"+ 
								dateFormatter.format(endDate)+"T000000Z'");
		}

		if ( beginDate != null )
			clause.append(")");

		return clause.toString();
	} /* getISWhereClause(..) */

	private String normalizeIdForSQL(String id)
	{
		if ( id == null )
			return null;

		id=id.replace( '*', 	'%' );
		id=id.replace( '?', 	'_'   );

		// Rewrites an ID pattern into a 9-character LIKE pattern. Only the first '%' (from '*') is
		// expanded into enough '_' to make 9 characters, and IDs without '*' are left-padded with
		// '0'. For example "12*3" becomes "12______3", "*45" becomes "_______45", "45*" becomes
		// "45_______", and "123" becomes "000000123".
		StringBuffer result = new StringBuffer(id.indexOf('%') >= 0 ? "" : id);
	
		int i=id.indexOf('%');
		int length = id.length();
		if ( i >= 0 )
		{
			// Leading wildcard: 9-length+1 underscores plus the length-1 characters after '%' make
			// exactly 9 characters. For "*45" that is 7 underscores plus "45".
			if ( i == 0 )
			{
				// pad with '_' to get 9 digits in the id
				for ( int j=0; j<(9-length+1) ; j++ )
					result.append('_');
				for ( int j=1; j<length ; j++ )
					result.append(id.charAt(j));
			}
			else if ( i == (length-1) )
			{
				// Trailing wildcard: the length-1 characters before '%' plus underscores up to
				// index 8 give 9 characters in total.
				for ( int j=0; j<length-1 ; j++ )
					result.append(id.charAt(j));
				for ( int j=length-1; j<9 ; j++ )
					result.append('_');
			}
			else
			{
				// see above.
				for ( int j=0; j<i ; j++ )
					result.append(id.charAt(j));

				for ( int j=0; j<(9-(length-1)) ; j++ )
					result.append('_');

				result.append(id.substring(i+1));
			}
		}

		// Reached without a '*' in the input, or when the input was already long enough. A '?'
		// counts as one character here, so "1?3" becomes "0000001_3".
		if ( result.length() < 9 )
		{
			int num0s = 9-result.length();
			StringBuffer prefix = new StringBuffer();
			while ( num0s-- > 0 )
			{
				prefix.append('0');
			}
			return prefix.toString()+result.toString();
		}

		return result.toString();
	} /* normalizeIdForSQL(..) */

	private String normalizeTitleForSQL(String title)
	{
		if ( title == null )
			return null;
		// '*' and '?' become the SQL LIKE wildcards, and a '%' is added at each end that lacks
		// one. For example "abc" becomes "%abc%", and "*abc" also becomes "%abc%".
		title=title.replace( '*', '%' );
		title=title.replace( '?', '_'   );
		StringBuffer buf = new StringBuffer();
		if ( title.charAt(0) != '%' )
			buf.append('%');
		buf.append(title);
		int len = title.length();
		if ( title.charAt(len-1) != '%' )
			buf.append('%');
		return buf.toString();
	} /* normalizeTitleForSQL(..) */

	/* escape single quotes for use in an SQL string literal */
	private String cleanValue(String s)
	{
		if ( s==null )
			return null;
		StringBuffer buf = new StringBuffer();
		int len = s.length();
		for ( int i=0 ; i<len ; i++ )
		{
			char c = s.charAt(i);
			// Doubles each single quote so the value stays inside its quoted SQL literal. For
			// example "O'Brien" becomes "O''Brien".
			if ( c == '\'' )
			{
				buf.append("''");
			}
			else
				buf.append(c);
		}

		return buf.toString();

	} /* cleanValue() */

	private String getDSWhereClause(Hashtable querySpec)
	{
		String id                = (String)querySpec.get("id");
		String docType           = (String)querySpec.get("class");
		String addedByUser       = (String)querySpec.get("owner");
		String title             = (String)querySpec.get("title");
		String containsStr       = (String)querySpec.get("contains");
		boolean ANDIT = false;

		// Returns null when no criterion is given, so the caller leaves out the WHERE keyword
		// entirely.
		if ( id == null && docType == null && addedByUser == null
					&& title == null && containsStr == null )
			return null;

		StringBuffer clause = new StringBuffer();

		if (id != null)
		{
			clause.append("idmId" +
				" LIKE '" + cleanValue(normalizeIdForSQL(id)) + "'");
			ANDIT = true;
		}

		if (docType != null)
		{
			if ( ANDIT )
				clause.append(" AND ");
			clause.append("idmDocType" + " = '" + cleanValue(docType) + "'");
			ANDIT = true;
		}

		if (addedByUser != null)
		{
			if ( ANDIT )
				clause.append(" AND ");
			clause.append("idmDocOwner" + " = '" + cleanValue(addedByUser) + "'");
			ANDIT = true;
		}

		if (title != null)
		{
			if ( ANDIT )
				clause.append(" AND ");
			clause.append("idmName" +
				" LIKE '" + cleanValue(normalizeTitleForSQL(title)) + "'");
			ANDIT = true;
		}

		if (containsStr != null)
		{
			containsStr = containsStr.trim();
			if ( containsStr.length() > 0 )
			{
				if ( ANDIT )
					clause.append(" AND ");

				// The string is trimmed first, so any space left inside it makes this a PHRASE
				// search. A single token is a WORD search, and a blank contains string adds no
				// term.
				clause.append("CONTENTS HAS " +
					(containsStr.indexOf(' ') > 0 ? "PHRASE " : " WORD ") +
					"= '"+cleanValue(containsStr)+"'");
			}
		}

		return clause.toString();

	} /* getDSWhereClause(..) */

	/**
	 * Performs a document query.
	 * <pre>
	 * Hashtable querySpec = new Hashtable();
	 * querySpec.put("id", id );
	 * querySpec.put("title", title );
	 * querySpec.put("class", docType );
	 * querySpec.put("owner", owner );
	 * querySpec.put("contains", containsStr );
	 * querySpec.put("beginDate", fromDateObj );
	 * querySpec.put("endDate", toDateObj );
	 * querySpec.put("maxReturned", new Integer( maxReturned ));
	 * querySpec.put("Lookin", digestOfManyIds );
	 * querySpec.put("includeSubFolders", Boolean ); // true means include sub folders
	 * querySpec.put("allVersions", Boolean ); // true means return all versions
	 * </pre>
	 * @param querySpec a Hashtable that contains key/value pairs for the query.
	 * @return An array of BasicIDMDocument objects represent the query results, or null.
	 * @throws RemoteException If encountered remote communication failure.
	 * 
	 */
	public BasicIDMItem[] performQuery(Hashtable querySpec)
		throws java.rmi.RemoteException, Exception 
	{
		dbg.println("performQuery(E)");
		Boolean allVersions = (Boolean)querySpec.get("allVersions");

		if ( allVersions == null )
			allVersions = new Boolean(false);

		StringBuffer ADOSource  = new StringBuffer("provider=FnDBProvider;data source=");
		ADOSource.append(m_id).append(";SystemType=");
		ADOSource.append(Integer.toString(m_sysType));

		StringBuffer SQLStatement = new StringBuffer();
		String whereClause = null;

		SQLStatement.append("SELECT ");

		// Image System libraries query FNDOCUMENT with IS column names and the date-range clause.
		// Document System libraries use the idm* columns and choose FnVersion or FNDOCUMENT from
		// "allVersions", which has no effect on IS.
		if ( isISLibrary() )
		{
			SQLStatement.append("F_ENTRYDATE, F_PAGES, F_DOCNUMBER from FNDOCUMENT");
			whereClause = getISWhereClause(querySpec);
			ADOSource.append(";Prompt=4");
		}
		else
		{
			SQLStatement.append("idmId, idmName, idmVerCheckinUser, idmVerCreateDate, idmDocType, idmVerFileName");
			whereClause = getDSWhereClause(querySpec);
			SQLStatement.append(" from ");
			if (allVersions.booleanValue())
				SQLStatement.append("FnVersion");
			else
				SQLStatement.append("FNDOCUMENT");
		}

		// logonId is obtained from the current session
		// so we don't put in the user ID or PW.
		ADOSource.append(";LogonID=");
		// Reads m_logonId before getIDMObj checks it, so the library must already be logged on
		// when performQuery is called. The query runs under the session's logon ID instead of a
		// user name and password.
		ADOSource.append(m_logonId.getString());

		if (whereClause != null)
			SQLStatement.append(" WHERE ").append(whereClause);

		String SQLString = SQLStatement.toString();
		String ADOString = ADOSource.toString();

		Integer maxReturned = (Integer)querySpec.get("maxReturned");
		Boolean includeSubFolders = (Boolean)querySpec.get("includeSubFolders");
		String lookIn = (String)querySpec.get("Lookin");

		IFnCatalogDual _idmObj = null;
		IFnDocumentDual queryResults[] = null;
		Vector v = new Vector(); 
		try
		{
			dbg.println("performQuery: source="+ADOString+
					", SQLString="+SQLString+", lookIn="+
						(lookIn != null ? lookIn : "entire library.."));
			_idmObj = getIDMObj();
			// Defaults when the keys are absent: at most 100 results, no subfolders, and a null
			// lookIn, which means the whole library.
			queryResults = _idmObj.performQueryEx(
				ADOString, SQLString,
				(maxReturned != null )?maxReturned.intValue():100,
				(includeSubFolders != null ?includeSubFolders.booleanValue():false),
				lookIn);

			if ( queryResults != null )
			{
				int queryCount = queryResults.length;
				for ( int i=0 ; i<queryCount ; i++ )
				{
					// A document that fails to convert is logged and skipped, so the result can be
					// shorter than queryResults. Each result is released as soon as it has been
					// converted.
					try
					{
						v.add(FnIDMDocument.toBasicIDMDocument(queryResults[i], this));
					}
					catch ( Exception e )
					{
						dbg.printStackTrace("performQuery .. toBasicIDMDocument", e);
					}
					ComLibHelper.release(queryResults[i]);
					queryResults[i] = null;
				}
			}

			if ( 0 >= v.size() )
				return null;

			return (BasicIDMItem[]) v.toArray(new BasicIDMItem[0]); 
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("performQuery", e);
			throw e;
		}
		finally
		{
			ComLibHelper.freeArray(queryResults);
			queryResults = null;
			ComLibHelper.release(_idmObj);
			dbg.println("performQuery(X)");
		}
	} /* performQuery() */

//	///////////////////////////////////////////////////////////////
	
    /**
     * @param objType object type.
     * @return the description of the properties of the specified object type in this E-Doc Library.
     * @throws RemoteException If a remote communication exception has
     * occurred.
 	 * @see filenet.vw.idm.panagon.api.BasicIDMPropertyDescription BasicIDMPropertyDescription
 	 * for a description of the properties in the returned BasicIDMPropertyDescription object.
     */
	public BasicIDMPropertyDescription[] getPropertyDescriptions(int objType)
		throws java.rmi.RemoteException, Exception 
	{
		IFnCatalogDual 					_idmObj          = null;
		IFnPropertyDescriptionsDual		propDescs        = null;
		int 							propCount        = 0; 
		BasicIDMPropertyDescription[]	res				 = null;
		IFnPropertyDescriptionDual 		idmPropDesc      = null;
		Variant optionalParam = new Variant();
		optionalParam.noParam();

		try	
		{
			dbg.println("getPropertyDescriptions, objType = "+Integer.toString(objType));

			_idmObj          = getIDMObj();

			propDescs = _idmObj.FilterPropertyDescriptionsEx(
										objType,
										optionalParam);
			if ( null != propDescs )
			{
				propCount = propDescs.getCount();
			}

			if ( propCount > 0 )
			{
				res = new BasicIDMPropertyDescription[propCount];
				for ( int z=0 ; z<propCount ; z++ )
				{
					idmPropDesc = propDescs.getItem(z+1);
					res[z] = FnIDMPropertyDescription.toBasicIDMPropertyDescription(
						idmPropDesc);
					ComLibHelper.release(idmPropDesc);
					idmPropDesc = null;
				}
			}

			return res;

		} catch ( Exception e ) {
			dbg.printStackTrace("getPropertyDescriptions", e);
			throw e;
		} finally {
			ComLibHelper.release(_idmObj);
			ComLibHelper.releaseVariant(optionalParam);
			ComLibHelper.release(propDescs);
			ComLibHelper.release(idmPropDesc);
			idmPropDesc = null;
			propDescs = null;
			_idmObj = null;
			optionalParam = null;
		}
	} /* getPropertyDescriptions(objType) */

//	///////////////////////////////////////////////////////////////

    /**
     * Initialize this Library for VW connection.
     *
     * @param vwRouterURL String representation of VW URL, like vw:idm:idm#engine.site1
	 * @param userName String representation of VW user name.
	 * @param password String representation of VW password.
	 * @param token The logon token, used when no user name is given.
     * @throws RemoteException If a remote communication exception has
     * occurred.
     */
	public void initForLinking(String vwRouterURL, 
								String userName, String password, String token )
		throws java.rmi.RemoteException, Exception 
	{
		try
		{
			if ( m_vwSession == null )
			{
				// this code has to be in pair with getVWSession()
				if (userName != null && userName.length()>0)
				{
					dbg.println("initForLinking - "+vwRouterURL+", name="+userName);
					m_vwSession = new VWSession(userName, password,
												vwRouterURL);
				}
				else
				{
					dbg.println("initForLinking - "+vwRouterURL+", with token");

					FnSessShr sess = null;
					try {
						sess = new FnSessShr();
						sess.putToken(token);
						userName = sess.getUserName();
						password = sess.getPassword();
						m_vwSession = new VWSession(userName, password,
											vwRouterURL);
					} finally {
						ComLibHelper.release(sess);
						sess = null;
					}
				}

				m_isolatedRegion = m_vwSession.getIsolatedRegion();
				dbg.println("initForLinking - "+vwRouterURL+" OK, ir="+
						Integer.toString(m_isolatedRegion));
			}
		}
		catch ( Exception e )
		{
			// A failed setup leaves no session, so the next call tries again.
			m_vwSession = null;
			dbg.printStackTrace(
				"initForLinking "+vwRouterURL, e);
			throw e;
		} 
	} /* initForLinking(..) */	

//	///////////////////////////////////////////////////////////////

	/**
	 * Determines whether the specified user can change permissions
	 * on a specified object.
	 *
	 * @param user         User name.
	 * @param objectId     Object identification.
	 * @param objType      Object type.
	 *
	 * @return true if the specified user can change permissions on the 
	 * specified object, and false otherwise.
	 * @throws RemoteException If a remote communication exception has
	 * occurred.
	 */
	public boolean userCanChangePermissions(
				String user,
				String objectId,
				int    objType )
		throws java.rmi.RemoteException, Exception 
	{
		IFnCatalogDual		   _idmObj    		= null;
		Object				   obj				= null;
		Variant                vUserIdent     	= new Variant(user);
		Variant                vObjIdent   		= new Variant(objectId);
		Variant                vOption     		= new Variant( 
							0 );
		Variant                optionalParam	= new Variant();
		optionalParam.noParam();
		IFnUser                userObj     		= null;
		IFnPermissionsList     accessList  		= null;
		IFnPermissionElement   permission 		= null;
		IFnGroup    		   groups[]    		= null;
		int      			   nGroups	   		= 0; 

		dbg.println("userCanChangePermission, userName="+user+", objType="+
				Integer.toString(objType)+", objectId="+objectId);

		try 
		{          
			_idmObj = getIDMObj();
			userObj = (IFnUser)_idmObj.GetObjectEx(
							    16,                                
								vUserIdent,
						  		optionalParam, 
								optionalParam, 
							   	optionalParam);   

			obj = _idmObj.GetObjectEx(
							objType,                                
							vObjIdent, vOption,
							optionalParam, optionalParam);
			if ( obj instanceof IFnDocumentDual )
				accessList = ((IFnDocumentDual)obj).getPermissionsEx();
			else if ( obj instanceof IFnFolderDual )
				accessList = ((IFnFolderDual)obj).getPermissionsEx();
			else if ( obj instanceof ICoFnStoredSearch )
				accessList = ((ICoFnStoredSearch)obj).getPermissions();
			else
				return false;

			if (null == accessList) 
				return false;

			groups = userObj.getGroups(); 
			nGroups = groups.length;
			String strGroups[] = new String[nGroups];
			for ( int g=0 ; g<nGroups ; g++ )
				strGroups[g] = groups[g].getName();

			int count = accessList.getCount();
			// Permission list items are indexed from 1.
			for ( int i=1; i<=count ; i++ )
			{
				permission = accessList.getItem( i );
				// Only entries with access 3 or higher can grant the right. The checks run in
				// order: an ANYONE grantee, then a NONE grantee combined with a SysAdminG* group,
				// then the grantee type.
				if ( permission.getAccess() >= 3 )
				{
					// case 1: Anyone allowed to change permission? 
					String granteeName = permission.getGranteeName();
					if ( granteeName.indexOf("ANYONE") > -1 )
					{
						dbg.println("userCanChangePermission, YES1");
						return true;
					}

					// if ANYONE can't do it, we need to check SysAdminG.
					if ( granteeName.indexOf( "NONE" ) > -1 )
					{
						for ( int g=0 ; g<nGroups ; g++ )
						{
							if ( strGroups[g].startsWith("SysAdminG") )
							{
								dbg.println("userCanChangePermission, YES2");
								return true;
							}
						}
					}

					switch ( permission.getGranteeType() )
					{
						// case 2: Group allowed to change permission?
						case 17:
							for ( int g=0 ; g<nGroups ; g++ )
							{
								if ( strGroups[g].equalsIgnoreCase(granteeName) )
								{
									dbg.println("userCanChangePermission, YES3");
									return true;
								}
							}
							// falls through to the user name check
	
						// case 3: User allowed to change permission? 
						case 16:
							// Matches either the name passed in or the name the library returned
							// for that user, ignoring case.
							if ( user.equalsIgnoreCase( granteeName ) || granteeName.equalsIgnoreCase( userObj.getName() ) )
							{
								dbg.println("userCanChangePermission, YES4");
								return true;
							}
							break;
						default:
							break;
					}
				}
			}
		} 
		catch ( Exception e ) 
		{
			dbg.printStackTrace("userCanChangePermissions", e);
			throw e; 
		}
		finally
		{
			ComLibHelper.releaseVariant(vObjIdent);
			ComLibHelper.releaseVariant(vUserIdent);
			ComLibHelper.release(userObj);
			ComLibHelper.release(obj);
			ComLibHelper.release(permission);
			ComLibHelper.release(accessList);
			ComLibHelper.release(_idmObj);
            		// The group objects are released one by one because freeArray is not used for
            		// them.
            		for ( int g=0 ; g<nGroups ; g++ )
		                ComLibHelper.release(groups[g]);
			permission = null;
			vUserIdent = null;
			vObjIdent = null;
			userObj = null;
			obj = null;
			accessList = null;
			_idmObj = null;
		} 
		return false; 
	} /* userCanChangePermissions(..) */
	
//	///////////////////////////////////////////////////////////////

    /**
     * Get top level folders in this library in an iterator.
     *
     * @param initBufSize  The initial buffer size of the iterator
     * that is created when this method call completes.
     *
     * @return The {@link BasicIDMFolderContents} object that can be
     *         used to iterate through the result set, and for
     *         getting an OID that identifies that iterator on the
     *         server side.
     * @throws RemoteException If a remote communication exception has
     * occurred.
	 * @see #getFolderContentsWithPaging(String id, int initBufSize)
     */
    public BasicIDMFolderContents getTopFoldersWithPaging(int initBufSize)
		throws java.rmi.RemoteException, Exception 
	{
		FnIDMFolderContents contents = new FnIDMFolderContents(
				initBufSize, this, "library");

		try
		{
			// The catalog object is handed to the thread and not released here. start returns at
			// once, so the contents may still be filling when they are returned.
			GetFolderContentsThread thread = 
					new GetFolderContentsThread(getIDMObj(), contents);
			thread.start();
		}
		catch ( Exception e )
		{
			dbg.printStackTrace("getTopFoldersWithPaging", e);
			throw e;
		}
		return contents.toBasicIDMFolderContents();
	} /* getTopFoldersWithPaging(..) */
	
//	///////////////////////////////////////////////////////////////

    /**
     * Get the contents of a folder in this library in an iterator.
     *
     * @param id   Folder ID of this folder.
     * @param initBufSize  The initial buffer size of the iterator
     * that is created when this method call completes.
     *
     * @return The {@link BasicIDMFolderContents} object that can be
     *         used to iterate through the result set, and for
     *         getting an OID that identifies that iterator on the
     *         server side.
     * @throws RemoteException If a remote communication exception has
     * occurred.
	 * @see #getTopFoldersWithPaging(int initBufSize)
     */
    public BasicIDMFolderContents getFolderContentsWithPaging(
			String id, int initBufSize)
		throws java.rmi.RemoteException, Exception 
	{
		FnIDMFolderContents contents = new FnIDMFolderContents(
				initBufSize, this, "folder:"+id);
		dbg.println(8,
			"getFolderContentsWithPaging: "+id);

		try
		{
			// The folder object goes to the thread in the same way, together with whether this is
			// a Document System library.
			GetFolderContentsThread thread =
					new GetFolderContentsThread(getFolder(id), 
								contents, isDSLibrary()); 
			thread.start();
		}
		catch ( Exception e )
		{
			dbg.println("getFolderContentsWithPaging EXCEPTION!:"+
				e.getMessage());
			throw e;
		}
		return contents.toBasicIDMFolderContents();
	} /* getFolderContentsWithPaging(..) */

//////////////////////////////////////////////////////////////////////

} /* FnIDMLibrary */

/*
 * Presents one content-API object store as an IDM library, the entry point the workflow toolkit
 * uses to reach documents, folders, stored searches, custom objects, document classes and property
 * descriptions in that store. Most single-object lookups go through the private getObject helper
 * and then wrap the result in a matching VWIDMTrident* wrapper that keeps a reference back to this
 * library. Creating a document follows a fixed order: build a property set, create the object,
 * attach content through a TransportInputStream, then file it into a folder. The instance lazily
 * caches its document classes, its label and the name properties read from site preferences.
 * Logon, property writes, saving, queries and workflow links are not supported here; those methods
 * throw or return fixed values.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.api.ClassDescription;
import com.filenet.wcm.api.CustomObject;
import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.Folder;
import com.filenet.wcm.api.GettableObject;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.Properties;
import com.filenet.wcm.api.Property;
import com.filenet.wcm.api.ReadableMetadataObject;
import com.filenet.wcm.api.StoredSearch;
import com.filenet.wcm.api.TransportInputStream;
import com.filenet.wcm.api.VersionSeries;
import com.filenet.wcm.apps.server.util.prefs.WcmObjectStorePrefs;
import com.filenet.wcm.apps.server.util.prefs.WcmSitePrefs;
import com.filenet.wcm.toolkit.client.ui.WcmDlgItem;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;

/**
 * Top of the item tree: the library is its own library, so inherited code that reaches the store
 * through m_lib also works when called on the root.
 */
public final class VWIDMTridentLibrary extends VWIDMTridentItem implements IVWIDMLibrary
{
   /**
    * The same store as m_wcmObject, kept with its ObjectStore type so store calls need no cast;
    * each public method that reads it first checks it for null or lets the failure be wrapped.
    */
   ObjectStore m_wcmLib = null;
   /**
    * Filled on the first docClasses() call and returned unchanged from then on; nothing in this
    * class clears it.
    */
   IVWIDMDocClass[] m_docClasses = null;

   /**
    * Sets m_lib to this before anything else, so the inherited label and property code treats this
    * object as the owning library. Labels are read from the DisplayName property.
    */
   protected VWIDMTridentLibrary( ObjectStore lib )
   {
      super();
      m_lib = this;
      m_wcmObject = lib;
      m_wcmLib = lib;
      m_id = m_wcmObject.getId();
      m_labelPropName = "DisplayName";     
   }
   
   /**
    * Same setup as the one-argument constructor, but also keeps the dialog item this store was
    * picked from.
    */
   protected VWIDMTridentLibrary( ObjectStore lib, WcmDlgItem dlgItem )
   {
      super();
      m_lib = this;
      m_wcmObject = lib;
      m_wcmLib = lib;
      m_id = m_wcmObject.getId();
      m_dlgItem = dlgItem;
      m_labelPropName = "DisplayName";     
   }   
      
   public String getLibraryId() 
   {
      return m_id;
   }
   
   public String getLibraryLabel()
   {
      return getLabel();
   }
   
   /**
    * Builds a fixed prefix of two numbers followed by the store id; for an id of "abc" the result
    * is "1:3:abc". Unlike toString(), it does not use m_libType.
    */
   public String getCanonicalName()
   {
      String s = new StringBuffer().append( Integer.toString( 1 ) ).append(":")
         .append( Integer.toString( 3 ) ).append(":").append( m_id ).toString();
         
      logger.exiting( m_className, "getCanonicalName",  s );
      return s;
   }
   
   /**
    * Fills m_contents with the items directly under the store's root folder. When the store has no
    * root folder, m_contents keeps its previous value. Any failure is rethrown as a VWException
    * that carries only the original message.
    */
   protected void initContents() throws VWException
   {
      if ( null == m_wcmLib )
         throw new VWException( "idm.trident.IDMTridentLibrary.getProp1", "No object is available." );
      
      VWIDMTridentFolder idmRootFolder = null;
      String m_method = "initContents";
      try
      {
         Folder rootFolder = m_wcmLib.getRootFolder();
         
         if ( null != rootFolder )
         {
            // A temporary wrapper is needed only to call list(); its own cached contents are
            // cleared at once, so the child list is held only by this library.
            idmRootFolder = new VWIDMTridentFolder( rootFolder, this );
            // The cast needs list() to return an array whose runtime type is VWIDMTridentItem[];
            // any other type raises ClassCastException, which the catch below wraps.
            m_contents = ((VWIDMTridentItem[])idmRootFolder.list(true));
            idmRootFolder.clearContents();
            idmRootFolder = null;            
         }
      }
      catch (Exception e )
      {
         throw new VWException( "idm.trident.IDMTridentLibrary.initContents", "{0}", e.getMessage() );
      }
   }

   /**
    * Asks the store for just the one named property and passes its value through the inherited
    * mapGetPropertyValue, so callers get the same converted types as from other items. If the
    * store returns no property set, the result is null.
    */
   public Object getProp( String propName ) throws VWException 
   {
      if ( null == m_wcmLib )
         throw new VWException( "idm.trident.IDMTridentLibrary.getProp1", "No object is available." );
      String m_method = new StringBuffer().append("getProp:").append( propName ).toString();

      try
      {
         Object retVal = null;
         
         Properties props = m_wcmLib.getProperties( new String[] {propName} );
         if ( null != props )
         {
            // Only one name was requested, so the single entry is at index 0.
            Property prop = props.get(0);
            retVal = mapGetPropertyValue( prop.getValue(), propName, prop );
         }
         
         // The string is built only when finest logging is on, keeping this cost off the normal
         // path.
         if ( logger.isFinest() )         
            logger.finest( m_className, m_method,
               new StringBuffer().append("value=").append( retVal == null ? "NULL" : retVal.toString() ).toString() );
               
         return retVal;
      }
      catch( Exception e )
      {
         logger.throwing( m_className, m_method, e );
         
         throw new VWException( "idm.trident.IDMTridentLibrary.getProp.svr", "Failed to get property {0}.  {1}",
            propName, e.getMessage() );
      }
   }
   
   /**
    * The library is read-only through this interface; this and save() always throw.
    */
   public void setProp( String propName, Object propVal ) throws VWException
   {
      throw new VWException( "idm.trident.IDMTridentLibrary.invalidFunction", "Invalid function" );
   }

   public void save() throws VWException
   {
      throw new VWException( "idm.trident.IDMTridentLibrary.invalidFunction", "Invalid function" );
   }
   
   /**
    * Fixed type code for a library item; other item types report their own codes.
    */
   public int getType()
   {
      return 1;
   }

   /**
    * Creates a document of class docClass from an in-memory byte array and files it in
    * filedInFolder. Property names and values are paired by index. If either array is null, only a
    * DocumentTitle of "DOC_" plus the current date text is set. The returned wrapper refers to the
    * newly created document.
    */
   public IVWIDMDocument createDocument( String docClass, 
                     IVWIDMFolder filedInFolder, 
                     String fileName, 
                     String[] propNames, 
                     Object[] propVals, 
                     String[] granteeNames, 
                     int[] granteeTypes, 
                     int[] granteeAccesses, 
                     byte[] docContents ) throws VWException
   {
      String m_method = new StringBuffer().append("createDocument:").append(docClass).toString();
      logger.entering( m_className, m_method );
      TransportInputStream t = null;
      try
      {
         // filedInFolder must be a VWIDMTridentFolder; any other implementation raises
         // ClassCastException, which is rethrown wrapped as a VWException.
         Folder docFolder = ((VWIDMTridentFolder)filedInFolder).getCEFolder();         
         Properties ps = ObjectFactory.getProperties();
         Property p;
         final String MIME_TYPE = "MimeType";
         String mimeType = null;
         
         if ( null != propNames && null != propVals )
         {
            int len = propNames.length;
            int vLen = propVals.length;
            
            // The loop stops at the shorter array, so with 3 names and 2 values the third name is
            // ignored.
            for ( int i = 0; i < len && i < vLen; i++ )
            {
               // A null value skips that pair completely, so the property is never sent and the
               // class default applies.
               if ( null != propVals[i] ) 
               {
                  // The first non-null MimeType value sets the content type and is still added as
                  // an ordinary property. A value that is not a String raises ClassCastException.
                  if ( null == mimeType && propNames[i].equals( MIME_TYPE ) )
                     mimeType = (String)propVals[i];
                  ps.add( getCEPropertyWithVal( propNames[i], propVals[i] ) );               
               }   
            }
         }
         else
         {
            p = ObjectFactory.getProperty( "DocumentTitle" );
            p.setValue( new StringBuffer().append( "DOC_" ).append( new Date().toString() ).toString() );
            ps.add( p );            
         }
         // Used when no MimeType pair was given or the arrays were null.
         if ( null == mimeType )
            mimeType = "application/binary"; //default
         
         // The object is created before content is set and before filing, because both of those
         // steps act on the returned Document.
         Document d = (Document)m_wcmLib.createObject(docClass, ps, null);
         // A null docContents makes the ByteArrayInputStream constructor throw
         // NullPointerException, which ends up wrapped as a VWException.
         t = new TransportInputStream( new ByteArrayInputStream( docContents ) );
         t.setMimeType( mimeType );
         t.setFilename( fileName );
         if ( logger.isFinest() )
            logger.finest( m_className, m_method, "setting document contents..");
         d.setContent( t, true, false  );
         if ( logger.isFinest() )
         {
            logger.finest( m_className, m_method,
               new StringBuffer().append("filing document to Folder:").append(docFolder.getId()).toString() );   
            
         }
         // The containment name returned by filing is used only in the log line below.
         String containmentName = d.file( docFolder, true );
         
         String folderPath = null;

         // PathName is read on every call, even when finest logging is off, although the value is
         // only logged.
         folderPath = ((ReadableMetadataObject)docFolder).getPropertyStringValue( "PathName" );
            
         if ( logger.isFinest() )
         {
            logger.finest( m_className, m_method,
               new StringBuffer().append("Document filed as ")
                  .append( folderPath ).append("/").append( containmentName ).toString() );   
         }            
         
         IVWIDMDocument idmDoc = (IVWIDMDocument)new VWIDMTridentDocument( d, this );
         return idmDoc;
      }
      catch( Exception e )
      {
         // Unlike the lookup methods, this wraps the whole exception rather than only its message,
         // so the cause is kept.
         logger.throwing( m_className, m_method, e );
         //create a VWException that wraps the original exception
         throw new VWException( e );
      }
      finally
      {
         // The transport stream is closed whether creation succeeds or fails; errors from close
         // are swallowed so they cannot replace the return value or the exception already thrown.
         if ( null != t )
            try { t.close(); } catch( Exception e ) { }
         logger.exiting( m_className, m_method );
      }
   }

   /**
    * Same steps and property rules as createDocument, but the content comes from the caller's
    * stream. That stream is handed straight to a TransportInputStream, which is closed in the
    * finally block.
    */
   public IVWIDMDocument createDocumentFromStream( String docClass, 
                     IVWIDMFolder filedInFolder, 
                     String fileName, 
                     String[] propNames, 
                     Object[] propVals, 
                     String[] granteeNames, 
                     int[] granteeTypes, 
                     int[] granteeAccesses, 
                     InputStream in ) throws VWException
   {
      String m_method = new StringBuffer().append("createDocumentFromStream:").append(docClass).toString();
      logger.entering( m_className, m_method );
      TransportInputStream t = null;
      try
      {
         // Like createDocument, this needs a VWIDMTridentFolder; other folder types fail with a
         // wrapped ClassCastException.
         Folder docFolder = ((VWIDMTridentFolder)filedInFolder).getCEFolder();         
         Properties ps = ObjectFactory.getProperties();
         Property p;
         final String MIME_TYPE = "MimeType";
         String mimeType = null;
         if ( null != propNames && null != propVals )
         {
            int len = propNames.length;
            int vLen = propVals.length;
            
            // Pairs stop at the shorter of the two arrays, and null values are skipped.
            for ( int i = 0; i < len && i < vLen; i++ )
            {
               if ( null != propVals[i] ) 
               {
                  if ( null == mimeType && propNames[i].equals( MIME_TYPE ) )
                     mimeType = (String)propVals[i];
                  ps.add( getCEPropertyWithVal( propNames[i], propVals[i] ) );               
               }
            }
         }
         else
         {
            p = ObjectFactory.getProperty( "DocumentTitle" );
            p.setValue( new StringBuffer().append( "DOC_" ).append( new Date().toString() ).toString() );
            ps.add( p );            
         }
         if ( null == mimeType )
            mimeType = "application/binary"; //default
                     
         Document d = (Document)m_wcmLib.createObject(docClass, ps, null);
         t = new TransportInputStream( in );
         t.setMimeType( mimeType );
         t.setFilename( fileName );
         if ( logger.isFinest() )
            logger.finest( m_className, m_method, "setting document contents..");
         d.setContent( t, true, false  );
         if ( logger.isFinest() )
         {
            logger.finest( m_className, m_method,
               new StringBuffer().append("filing document to Folder:").append(docFolder.getId()).toString() );   
            
         }
         // Filing comes after setContent, the same order as createDocument.
         String containmentName = d.file( docFolder, true );
         
         String folderPath = null;

         folderPath = ((ReadableMetadataObject)docFolder).getPropertyStringValue( "PathName" );
            
         if ( logger.isFinest() )
         {
            logger.finest( m_className, m_method,
               new StringBuffer().append("Document filed as ")
                  .append( folderPath ).append("/").append( containmentName ).toString() );   
         }            
         
         IVWIDMDocument idmDoc = (IVWIDMDocument)new VWIDMTridentDocument( d, this );
         return idmDoc;
      }
      catch( Exception e )
      {
         logger.throwing( m_className, m_method, e );
         //create a VWException that wraps the original exception
         throw new VWException( e );
      }
      finally
      {
         if ( null != t )
            try { t.close(); } catch( Exception e ) { }
         logger.exiting( m_className, m_method );
      }
   }



   /**
    * Shared fetch used by every typed lookup. guidOrPath goes straight to the store, so either an
    * id or a path is accepted wherever the store allows it. getName() is called on the result
    * before it is returned, so a failure in that call is raised from this helper.
    */
   private GettableObject getObject( int objectType, String guidOrPath ) throws Exception
   {
      if ( null == m_wcmLib )
      {
         throw new VWException( "idm.trident.IDMTridentLibrary.noLibraryObj", "null library object pointer." );
      }
      else
      {
         GettableObject obj = m_wcmLib.getObject( objectType, guidOrPath );
         obj.getName();
       
         return obj;
      }
   }   

   
   
   /**
    * Wraps the class description named by docClass. Any failure, including a null store or a wrong
    * cast, becomes a VWException whose message includes the requested class.
    */
   public IVWIDMDocClass getDocClass(String docClass) throws VWException
   {
      final String method= new StringBuffer("getDocClass:").append(docClass).toString();
      
      try
      {
         logger.entering( m_className, method );
         
         // The cast assumes the store returned a ClassDescription for this type code; any other
         // result ends in the catch below.
         return new VWIDMTridentDocClass( (ClassDescription)getObject( ObjectStore.TYPE_CLASSDESCRIPTION, docClass), this);         
      }
      catch ( Exception e)
      {
         logger.throwing( m_className, method, e );
         throw new VWException( "idm.trident.IDMTridentLibrary.getDocClass", "Failed to get document class {0}. {1}",
            docClass, e.getMessage() );
      }
      finally
      {
         logger.exiting( m_className, method );
      }
   }
      
   /**
    * Loads document classes once, asking the store for type code 1, and then returns the same
    * cached array on every later call. A failure leaves the cache null, so the next call tries
    * again.
    */
   public IVWIDMDocClass[] docClasses() throws VWException 
   {
      try
      {
         if ( m_docClasses == null )
         {
            m_docClasses = VWIDMTridentDocClass.fromClassDescriptions( m_wcmLib.getClassDescriptions( new int[] { 1 } ), this );
         }
         return m_docClasses;
      }
      catch ( Exception e )
      {
         throw new VWException( "idm.trident.IDMTridentLibrary.getDocClasses", "Failed to get document classes.  {0}",
            e.getMessage() );
      }
   }
   
   /**
    * Looks up one document by id or path; every failure, including a non-Document result, is
    * rethrown with that id in the message.
    */
   public IVWIDMDocument getDocument(String id) throws VWException
   {
      final String method= new StringBuffer("getDocument:").append(id).toString();
      
      try
      {
         logger.entering( m_className, method );
         return new VWIDMTridentDocument( (Document)getObject( ObjectStore.TYPE_DOCUMENT, id), this);
      }
      catch ( Exception e )
      {
         throw new VWException( "idm.trident.IDMTridentLibrary.getDocument.FailedWithId", "Failed to get document id={0}. {1}",
                                id, e.getMessage() );
      } 
   }
      
      

   /**
    * Same pattern as getDocument, but for folders, so a folder path can also be passed here.
    */
   public IVWIDMFolder getFolder(String id) throws VWException
   {
      final String method= new StringBuffer("getFolder:").append(id).toString();
      
      try
      {
         logger.entering( m_className, method );
         return new VWIDMTridentFolder( (Folder)getObject( ObjectStore.TYPE_FOLDER, id), this );
      }
      catch ( Exception e )
      {
         throw new VWException( "idm.trident.IDMTridentLibrary.getFolder", "Failed to get folder {0}. {1}",
            id, e.getMessage() );
      }
   }
      
   /**
    * Single-id lookup; the two-argument overload below also handles version series.
    */
   public IVWIDMItem getStoredSearch( String id) throws VWException 
   {
      final String method= new StringBuffer("getStoredSearch:").append(id).toString();
      
      try
      {
         logger.entering( m_className, method );
         return new VWIDMTridentStoredSearch( (StoredSearch)getObject( ObjectStore.TYPE_STOREDSEARCH, id), this);
      }
      catch ( Exception e )
      {
         throw new VWException( "idm.trident.IDMTridentLibrary.getStoredSearch.FailedWithId", "Failed to get stored search with id ={0}. {1}",
            id, e.getMessage() );
      }
   }

   /**
    * Custom objects are fetched and wrapped like the other typed lookups; any failure is reported
    * with the requested id.
    */
   public IVWIDMItem getCustomObject( String id) throws VWException
   {
      final String method= new StringBuffer("getCustomObject:").append(id).toString();
      
      try
      {
         logger.entering( m_className, method );
         return new VWIDMTridentCustomObject( (CustomObject)getObject( ObjectStore.TYPE_CUSTOMOBJECT, id), this);
      }
      catch ( Exception e )
      {
         throw new VWException( "idm.trident.IDMTridentLibrary.getCustomObject", "Failed to get custom object {0}. {1}",
            id, e.getMessage() );
      }
   }

  
   /**
    * With version given, that stored search is fetched directly. With versionSeriesId given, the
    * series is fetched and wrapped together with the search, which may still be null. With neither
    * given, a NoId VWException is thrown.
    */
   public IVWIDMItem getStoredSearch( String versionSeriesId, String version ) throws VWException 
   {
      final String m_method = "getStoredSearch";
      try
      {
         if ( logger.isFinest() )
            logger.finest( m_className, m_method, 
               new StringBuffer().append("vsId=").append( versionSeriesId == null ? "NULL" : versionSeriesId ).append(",version=").append( 
               version == null ? "NULL" : version ).toString() );
         
         StoredSearch srch = null; 
         
         if ( null != version )
         {
            if ( logger.isFinest() )
               logger.finest( m_className, m_method, 
                  new StringBuffer().append("calling ObjectStore.getObject(DOC):").append(version).toString() );
               
            srch = (StoredSearch)getObject( ObjectStore.TYPE_STOREDSEARCH, version );            
         }    

         if ( null != versionSeriesId )
         {
            if ( logger.isFinest() )
               logger.finest( m_className, m_method, 
                  new StringBuffer().append("getting the VersionSeries object with id=").append(versionSeriesId).toString() );
                  
            VersionSeries ver = (VersionSeries)getObject( ObjectStore.TYPE_VERSIONSERIES, versionSeriesId );
            if ( logger.isFinest() )
               logger.finest( m_className, m_method, 
                  "got the VersionSeries, wrap the Docuemnt obj..");
            return new VWIDMTridentStoredSearch( ver, srch, this );            
         }
         else if ( srch == null )
            throw new VWException( "idm.trident.IDMTridentLibrary.getStoredSearch.NoId","No id was provided.");

         return new VWIDMTridentStoredSearch( srch, this );         
      }
      catch ( VWException vwe )
      {
         throw vwe;
      }
      catch( Exception e )
      {
         logger.throwing( m_className, m_method, e );
         // The message names the version series id even when only version was supplied, so it may
         // show "null".
         throw new VWException( "idm.trident.IDMTridentLibrary.getStoredSearch.FailedWithVerId",
            "Failed to get stored search with version Series Id = {0}. {1}", versionSeriesId, e.getMessage() );
      }
   }

   /**
    * This library reports no user or group information; callers receive null, not an empty array.
    */
   public String getActiveUser() throws VWException
   {
      return null;
   }
   

   public String[] getUsers() throws VWException
   {
      return null;
   }
   
   public String[] getGroups() throws VWException
   {
      return null;
   }
   
   
   /**
    * Workflow links are not offered by this library; the link methods below always answer false or
    * null.
    */
   public boolean hasWorkflowLinkSupport()
   {
      return false;
   }
   

   
   public boolean canCreateWorkflowLinkForDocClass( String docClass, String WfDocID ) throws VWException
   {
      return false;
   }

   public boolean canCreateWorkflowLinkForDocID( String docID, String WfDocID ) throws VWException
   {
      return false;
   }
   
   public IVWIDMLink createWorkflowLink( String docClass, String docID, String name, String subject, String wfDefDocID, String wfTitle, int eventType, String expression ) throws VWException
   {
      return null;
   }

   public IVWIDMLink[] getWorkflowLinks(String docClass, String docID, String wfDefID, int eventType, int isolatedRegion) throws VWException
   {
      return null;
   }
   
   

   /**
    * Gives "<m_libType>:<id>", for example "2:abc" if m_libType is 2; compare getCanonicalName,
    * which uses fixed numbers.
    */
   public String toString()
   {
      return new StringBuffer().append( Integer.toString(m_libType) ).append(":").append( m_id ).toString();
   }

   /**
    * Always reports logged on, while logon, logonWithToken and logoff throw, so no session state
    * is kept here.
    */
   public boolean isLoggedOn(){ return true; }

   public void logon( String name, String pw, String group ) throws VWException
   {
      throw new VWException( "idm.trident.IDMTridentLibrary.invalidFunction", "Invalid function" );
   }
   
   public void logonWithToken( String token ) throws VWException
   {
      throw new VWException( "idm.trident.IDMTridentLibrary.invalidFunction", "Invalid function" );
   }
   
   
   public void logoff() throws VWException
   {
      throw new VWException( "idm.trident.IDMTridentLibrary.invalidFunction", "Invalid function" );
   }
   
   /**
    * Ad hoc queries are not supported; every call throws.
    */
   public IVWIDMItem[] performQuery(Hashtable querySpecification) throws VWException
   {
      throw new VWException( "idm.trident.IDMTridentLibrary.invalidFunction", "Invalid function" );
   }

   // maps a property description type to the object store's object type
   private int mapObjType( int objType )
   {
      // Only the three listed codes are translated; for example 3 gives 1, and any other code such
      // as 7 is passed through unchanged as 7.
      switch( objType )
      {
         case 2:
            return 2;     // folder
            
         case 3:
            return 1;     // document
            
         case 4:
            return -100;  // stored search
   
         default:
            return objType;         
      }
   }
   
   /**
    * Translates the toolkit object type with mapObjType, then asks the store for descriptions of
    * that single type. For example, objType 4 requests type -100.
    */
   public IVWIDMPropertyDescription[] getPropertyDescriptions( int objType ) throws VWException
   {
      try
      {
         int[] types = new int[1];
         types[0] = mapObjType( objType );
         return VWIDMTridentPropertyDescription.fromPropertyDescriptions( m_wcmLib.getPropertyDescriptions( types ), this );
      }
      catch( Exception e )
      {
         throw new VWException( "idm.trident.IDMTridentLibrary.getPropertyDescriptions", "Failed to get property descriptions. {0}",
            e.getMessage() );
      }
   }

   /**
    * Linking setup is not supported by this library.
    */
   public void initForLinking(String vwRouterURL, String name, String pw, String token ) throws VWException
   {
      throw new VWException( "idm.trident.IDMTridentLibrary.invalidFunction", "Invalid function" );
   }

   /**
    * version selects which version is wanted: null means the current version, "-1" the released
    * version, and any other value is a document id fetched directly. For example, (vs, null) wraps
    * the current version of series vs, while (null, "abc") wraps document abc. With no series id
    * and no fetched document, for example (null, null) or (null, "-1"), a NoDocId VWException is
    * thrown.
    */
   public IVWIDMDocument getDocument( String versionSeriesId, String version ) throws VWException
   {
      final String m_method = "getDocument";
      try
      {
         if ( logger.isFinest() )
            logger.finest( m_className, m_method, 
               new StringBuffer().append("vsId=").append( versionSeriesId == null ? "NULL" : versionSeriesId ).append(",version=").append( 
               version == null ? "NULL" : version ).toString() );
         
         Document doc = null; 
         boolean wantCurrent = (null == version);
         boolean wantReleased = (null != version && version.equals( "-1" ));
         if ( !wantCurrent && !wantReleased )
         {
            if ( logger.isFinest() )
               logger.finest( m_className, m_method, 
                  new StringBuffer().append("calling ObjectStore.getObject(DOC):").append(version).toString() );
               
            doc = (Document)getObject( ObjectStore.TYPE_DOCUMENT, version );            
         }    

         if ( null != versionSeriesId )
         {
            if ( logger.isFinest() )
               logger.finest( m_className, m_method, 
                  new StringBuffer().append("getting the VersionSeries object with id=").append(versionSeriesId).toString() );
                  
            VersionSeries ver = (VersionSeries)getObject( ObjectStore.TYPE_VERSIONSERIES, versionSeriesId );
            if ( logger.isFinest() )
               logger.finest( m_className, m_method, 
                  "got the VersionSeries, wrap the Docuemnt obj..");
            // The series wrapper receives both flags; at most one of them is true, and doc is
            // non-null only when a specific version id was given.
            return new VWIDMTridentDocument( ver, doc, this, wantCurrent, wantReleased );            
         }
         else if ( doc == null )
            throw new VWException( "idm.trident.IDMTridentLibrary.getDocument.NoDocId","No document id was provided.");

         return new VWIDMTridentDocument( doc, this );         
      }
      catch ( VWException vwe )
      {
         throw vwe;
      }
      catch( Exception e )
      {
         logger.throwing( m_className, m_method, e );
         throw new VWException( "idm.trident.IDMTridentLibrary.getDocument.FailedWithVerId",
            "Failed to get document with version Series Id = {0}. {1}", versionSeriesId, e.getMessage() );
      }
   }
   
   /**
    * Typed fetch for subclasses and wrappers; the cast fails if the fetched object is not a
    * ReadableMetadataObject, and that exception reaches the caller.
    */
   protected ReadableMetadataObject getBrightspireObject( String id, int wcmObjType ) throws Exception
   {
      logger.entering( m_className, new StringBuffer().append("getBrightspireObject, id=").append( id )
         .append(", type=").append(Integer.toString( wcmObjType ) ).toString() );
      return (ReadableMetadataObject) getObject( wcmObjType, id );
   }
   
   /**
    * Cached name property for documents; null until first asked for.
    */
   private String m_documentNameProperty=null;
   
   /**
    * Reads the document name property from the "sitePreferences" entry of the base factory's
    * properties, using the preferences for this store's label. Any Throwable, including a missing
    * preference object, is swallowed. If nothing is found, "DocumentTitle" is used; that default
    * is cached too, so preferences are not read again.
    */
   protected String getDocumentNameProperty()
   {
      String method = new StringBuffer().append("getDocumentNameProperty:").append( getLabel()).toString();
      if ( null == m_documentNameProperty )
      {
         try
         {
            if (logger.isFinest()) logger.finest( m_className, method, "Using WcmPrefObjectStoreView..");
            WcmSitePrefs sitePrefs = (WcmSitePrefs) VWIDMBaseFactory.instance().getProperties().getProperty("sitePreferences");
            if ( null != sitePrefs )
            {
               WcmObjectStorePrefs osPrefs = sitePrefs.getObjectStorePrefs( getLabel() );
               m_documentNameProperty = osPrefs.getDocumentNameProperty();
               if (logger.isFinest()) logger.finest( m_className, method, 
                  new StringBuffer().append("WcmObjectStorePrefs.getDocumentNameProperty() returns ").append(m_documentNameProperty).toString() );
            }
         }
         catch( Throwable t )
         {

         }
      }
      if ( null == m_documentNameProperty )
         m_documentNameProperty = "DocumentTitle";
      return m_documentNameProperty;
   }
   
   private String m_folderNameProperty=null;
   /**
    * Same lookup as getDocumentNameProperty for folders, with "FolderName" as the fallback once
    * the preferences yield nothing.
    */
   protected String getFolderNameProperty()
   {
      String method = new StringBuffer().append("getFolderNameProperty: ").append( getLabel() ).toString();
      
      if ( null == m_folderNameProperty )
      {
         try
         {
            WcmSitePrefs sitePrefs = (WcmSitePrefs) VWIDMBaseFactory.instance().getProperties().getProperty("sitePreferences");
            if ( null != sitePrefs )
            {
               WcmObjectStorePrefs osPrefs = sitePrefs.getObjectStorePrefs( getLabel() );
               m_folderNameProperty = osPrefs.getFolderNameProperty();
               if (logger.isFinest()) logger.finest( m_className, method, 
                  new StringBuffer().append("WcmObjectStorePrefs.getFolderNameProperty() returns ").append(m_folderNameProperty).toString() );
            }
         }
         catch( Throwable t )
         {
         }
      }
      if ( null == m_folderNameProperty )
         m_folderNameProperty = "FolderName";
      return m_folderNameProperty;
   }
   
   private String m_customObjectNameProperty=null;
   /**
    * Same lookup again for custom objects, falling back to "Name".
    */
   protected String getCustomObjectNameProperty()
   {
      String method = new StringBuffer().append("getCustomObjectNameProperty: ").append( getLabel() ).toString();
      
      if ( null == m_customObjectNameProperty )
      {
         try
         {
            WcmSitePrefs sitePrefs = (WcmSitePrefs) VWIDMBaseFactory.instance().getProperties().getProperty("sitePreferences");
            if ( null != sitePrefs )
            {
               WcmObjectStorePrefs osPrefs = sitePrefs.getObjectStorePrefs( getLabel() );
               m_customObjectNameProperty = osPrefs.getCustomObjectNameProperty();
               if (logger.isFinest()) logger.finest( m_className, method, 
                  new StringBuffer().append("WcmObjectStorePrefs.getCustomObjectNameProperty() returns ").append(m_customObjectNameProperty).toString() );
            }
         }
         catch( Throwable t )
         {
         }
      }
      if ( null == m_customObjectNameProperty )
         m_customObjectNameProperty = "Name";
      return m_customObjectNameProperty;
   }
   
   /**
    * Loads the store's name lazily on the first call. If that fails, the label stays null and the
    * next call tries again. The preference lookups above key on this value.
    */
   public String getLabel()
   {
      if ( null == m_label )
         try { m_label = m_wcmLib.getName(); } catch ( Exception e ) {}
      return m_label;
   }

   public final static String _get_FILE_DATE()     { return "$Date:   16 Oct 2006 12:42:22  $"; }
   public final static String _get_FILE_AUTHOR()   { return "$Author:   devuser  $"; }
   public final static String _get_FILE_REVISION() { return "$Revision:   1.43  $"; }
   /**
    * Class name passed to every logger call in this file.
    */
   private static final String m_className = "VWIDMTridentLibrary";
   
} // VWIDMTridentLibrary

package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.idm.panagon.api.BasicIDMLibrary;
import filenet.vw.idm.panagon.api.IFnIDMLibrary;
import filenet.vw.idm.toolkit.IVWIDMContents;

import javax.swing.ImageIcon;

/**
 * This class represents the Global Namespace Item.
 * 
 */
final class IDMNBH extends IDMItem
{

  //============================================================================
  //-------------------------- Private Members ---------------------------------
  //============================================================================

  // debug tag
  //
  private static final String m_className = "IDMNBH";

  //============================================================================
  //-------------------------- Public Methods ----------------------------------
  //============================================================================

  /**
   * Creates a new IDMNBH and initializes it with global values.
   *
   * @exception any Exception the VWIDM server threw
   */
  public IDMNBH() throws Exception 
  {
    // Fill the shared global namespace holder before copying its label and id, so every instance
    // of this item reflects the same shared state.
    initNBH();
    m_label = gNBH.label;
    m_id = gNBH.id;
  }

  /**
   * Returns true if this object is a root object.
   *
   * @return true if this object is a root object
   */
  public boolean isRoot()
  {
    return true;
  }

  /**
   * Returns the parent object of this object or null if
   * this is a root object.
   *
   * @return this object's parent object or null
   */
  public IDMItem getParent()
  {
    return null;
  }

  /**
   * Returns true if this object is a directory or a document.
   *
   * @return true if this object is a directory
   */
  public boolean isDirectory()
  {
    return true;
  }
	
  //============================================================================
  //------------------------- Protected Methods --------------------------------
  //============================================================================

  protected synchronized void initContents() throws VWException
  {
    String m_method = "initContents";

    try
    {
      logger.entering(m_className, m_method);
      
      BasicIDMLibrary[] res = gNBH.m_libraries;
      if ( res==null || res.length<=0 ) 
      {
        return;
      }
      
      int size = res.length;
      
      // The array holds exactly one child per library; an empty or missing library list returns
      // early and leaves any previous contents untouched.
      m_contents = new IDMItem[size];
      
      for ( int i=0; i<size; i++ ) 
      {
        m_contents[i] = new IDMLibrary( res[i], this );
      }
    }
    catch (Exception e)
    {
      logger.throwing(m_className, m_method, e);
      // Any failure, including one while building a child IDMLibrary, surfaces to callers as a
      // single VWException carrying only the message text.
      throw new VWException("idm.svr", "{0}", e.getMessage());
    }
    finally
    {
      logger.exiting(m_className, m_method);
    }
  }

  // The format for the identifier of every IDM item is <type>:<string-1>:<string-2>:...
  //
  public String getCanonicalName()
  {
    // Type 0 marks the global namespace, so its name is "0:" followed by the label, for example
    // "0:Main" for a label of Main.
    return ( Integer.toString(0) + ":" + m_label );
  }

  public int getType() 
  { 
    return 0; 
  }

  protected ImageIcon itemIcon()
  {
    if ( g_iconCache==null ) 
    {
      loadGlobalIcons();
    }

    return g_iconCache[0];
  }

  protected void cleanup()
  {

  }

  //============================================================================
  //-------------------------  Library lookup ----------------------------------
  //============================================================================

  protected IFnIDMLibrary getIDMObjForLibrary ( String libId, boolean reConnect ) throws Exception
  {
    IFnIDMLibrary res = null;

    String m_method = "getIDMObjForLibrary " + libId;

    try
    {
      // Disconnect if the paramater is true and try to reconnect.
      //
      if ( reConnect==true )
      {
        // Clear the cached remote objects before re-initializing, so the reconnect does not reuse
        // stale library references.
        clearRemoteObjects();
        initNBH();
      }

      if ( gNBH==null || gNBH.m_libraries==null || gNBH.m_libraries.length==0 )
      {
        // An empty or missing library list triggers a forced reconnect through recursion; if the
        // reconnect also produces no libraries, an error is thrown instead.
        if ( reConnect==true )
        {
          throw new VWException( "idm.panagon.IDMNBH.getIDMObj", "Unable to retrieve Library {0}.  Check server configuration." , libId );
        }
        logger.warning(m_className, m_method, "NBH disappeared.. retry the connection.");
        res = getIDMObjForLibrary( libId, true );
        return res;
      }

      BasicIDMLibrary[] libs = gNBH.m_libraries;
      if ( libs!=null && libs.length>0 ) 
      {
        int size = libs.length;

        for ( int i=0; i<size; i++ ) 
        {
          if ( libs[i]==null )
          {
            logger.warning(m_className, m_method, "Library is NULL!");
            // A null entry means the shared list is damaged, so the whole list is rebuilt rather
            // than skipping that entry.
            if ( reConnect==true )
            {
              throw new VWException( "idm.panagon.IDMNBH.getIDMObj", "Unable to retrieve Library {0}.  Check server configuration." , libId );
            }
            res = getIDMObjForLibrary( libId, true );
            return res;
          }
          
          // Library ids are matched case-insensitively against the library name, and the first
          // match in array order wins.
          if ( libId.equalsIgnoreCase(libs[i].name) ) 
          {
            if ( libs[i].item==null )
            {
              logger.warning(m_className, m_method, "Remote reference is NULL!");
              res = getIDMObjForLibrary( libId, true );
              return res;
            }
            
            res = libs[i].item;
            return res;
          }
        }
      }

      // This is reached only when the list is intact but no library name matches the given id.
      throw new VWException( "idm.panagon.IDMNBH.getIDMObj", "Unable to retrieve Library {0}.  Check server configuration." , libId );
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  //============================================================================
  //-----------------------  IDMItemInterface Methods --------------------------
  //============================================================================

  public IVWIDMContents listContents(int bufferSize) throws VWException 	
  {
    if ( m_contentsObj == null )
    {
      // Re-initiate the iidm tree to reflect the changes.
      //
      IDMItem.getRoot().list();

      if ( m_contents!=null ) m_contentsObj = new VWIDMContents( m_contents );
    }

    return m_contentsObj;
  }

}

package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.idm.panagon.api.BasicIDMItem;
import filenet.vw.idm.panagon.api.BasicIDMStoredSearch;
import filenet.vw.idm.toolkit.IVWIDMContents;

import javax.swing.ImageIcon;

final class IDMStoredSearch extends IDMItem
{
  //============================================================================
  //-------------------------- Private members ---------------------------------
  //============================================================================

  private boolean m_isTemplate = false;

  //============================================================================
  //-------------------------- Protected methods ---------------------------------
  //============================================================================

  protected ImageIcon itemIcon()
  {
    if ( g_iconCache==null ) 
    {
      loadGlobalIcons();
    }
    
    if ( m_isTemplate ) 
    {
      // Icon index 6 is used for template searches and index 5 for ordinary stored searches, both
      // taken from the shared icon cache.
      return g_iconCache[6];
    }
    else 
    {
      return g_iconCache[5];
    }
  }

  protected void cleanup()
  {

  }
	
  //============================================================================
  //-------------------------- Public Methods ----------------------------------
  //============================================================================

  /**
   * Create an IDMStoredSearch object based the given BasicIDMStoredSearch.
   *
   * @param item a BasicIDMStoredSearch object that was returned by the VWIDMLibrary code.
   * @param parent the IDMItem that is the parent of this search object
   * @param lib the container for this object
   */
  public IDMStoredSearch ( BasicIDMItem item, IDMItem parent, IDMLibrary lib ) 
  {

    m_lib    = lib;
    m_parent = parent;
    
    // The cast assumes the caller always passes a BasicIDMStoredSearch; any other item type throws
    // ClassCastException here.
    BasicIDMStoredSearch srchItem = (BasicIDMStoredSearch)item;

    m_label        = srchItem.label;
    m_id           = srchItem.id;
    m_author       = srchItem.user;
    m_lastModified = srchItem.lastModified;
    m_isTemplate   = srchItem.isTemplate;
  }

  /**
   * Returns true if this object is a root object.
   *
   * @return true if this object is a root object
   */
  public boolean isRoot()
  {
    return false;
  }

  /**
   * Returns the parent object of this object or null if
   * this is a root object.
   *
   * @return this object's parent object or null
   */
  public IDMItem getParent()
  {
    return m_parent;
  }

  /**
   * Returns true if this object is a directory or a document.
   *
   * @return true if this object is a directory
   */
  public boolean isDirectory()
  {
    return false;
  }

  //============================================================================
  //-------------------------- Protected Methods ----------------------
  //============================================================================

  protected void initContents() throws VWException
  {

  }

  public IVWIDMContents listContents(int bufferSize)
  {
    return null;
  }

  // The format for the identifier of every IDM item is <type>:<string-1>:<string-2>:...
  //
  public String getCanonicalName() 
  {
    // Type 4 stored-search names combine the library's string form with the item id, for example
    // "4:<library>:<id>".
    return (Integer.toString(4) + ":"
            + m_lib.toString() + ":" + m_id );
  }

  public int getType()
  {
    return 4;
  }

  public String getLibraryId()
  {
    return m_lib.getId();
  }

  public int getLibraryType()
  {
    return m_lib.getLibraryType();
  }

  public String getLibraryLabel()
  {
    return m_lib.getLabel();
  }

  public Object getProp(String propName) throws VWException
  {
    throw new VWException("idm.panagon.IDMStoredSearch.NotImplYet", "Not Implemented");
  }

  public void save() throws VWException 
  {
    throw new VWException("idm.panagon.IDMStoredSearch.NotImpl", "Not Implemented");
    
  }

  public void refresh() throws VWException 
  {
    try
    {
      // The template flag is not reloaded on refresh, so the icon keeps reflecting the value
      // captured at construction.
      BasicIDMStoredSearch srchItem = m_lib.refreshStoredSearch(m_id);
      
      m_label        = srchItem.label;
      m_id           = srchItem.id;
      m_author       = srchItem.user;
      m_lastModified = srchItem.lastModified;
    }
    catch (Exception e)
    {
      // Any refresh failure is rewrapped with the cause's message, and the fields stay unchanged
      // when the lookup itself fails.
      throw new VWException("idm.panagon.IDMStoredSearch.refresh", "Failed to refresh object. {0}.", e.getMessage());
    }
  }
}

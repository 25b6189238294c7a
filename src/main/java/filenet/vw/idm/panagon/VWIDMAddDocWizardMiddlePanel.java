package filenet.vw.idm.panagon;

import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;

import java.awt.CardLayout;
import java.awt.Dialog;

import javax.swing.JPanel;

/**
 * This class is the main panel used in IDM wizard user interface. It contains   
 * the following wizard panels: Folder panel, Properties panel, and Permissions
 * panel.
 *
 */
class VWIDMAddDocWizardMiddlePanel extends JPanel 
{
  //============================================================================
  //--------------------------- Private variables -----------------------------
  //============================================================================
  private final String FOLDER_PANEL      = "Folder";
  private final String PROPERTIES_PANEL  = "Properties";
  private final String PERMISSIONS_PANEL = "Permissions";
  /**
   * Fixed slots: 0 is the folder panel, 1 the properties panel and 2 the permissions panel; the
   * casts throughout depend on this order.
   */
  private JPanel[] m_middlePanels        = null;
  private CardLayout m_cardLayout        = null;
  private byte[] m_data                  = null;
  private String m_docClass              = null;
  private String m_docExtension          = null;
  private String m_title                 = null;
  private IVWIDMDocument m_newDocItem    = null;
  private IVWIDMFolder m_folder          = null;
  private String m_docName               = null;
  /**
   * Tracks the visible card from 0 to 2 and must stay in step with the dialog's own index that
   * drives its buttons.
   */
  private int m_pageIndex                = 0;
  
  //============================================================================
  //------------------------------ Constructors -------------------------------
  //============================================================================

  /**
   * Creates graphical elements of margin panel and populates the content based 
   * on the given context.
   *
   * @param parent the parent Dialog of this panel
   * @param contextItem the selected tree node item
   * @param docContents the contents of doc
   * @param docClass the initial dialog's class name of of the wizard dialog
   * @param docExtension the document's extension of the wizard dialog
   */
  public VWIDMAddDocWizardMiddlePanel ( Dialog parent, 
                                        IVWIDMItem contextItem,
                                        byte[] docContents, 
                                        String docClass, 
                                        String docExtension )
  {        
    m_data         = docContents;
    m_docClass     = docClass;
    m_docExtension = docExtension;

    initLayout( parent, contextItem );
  }
  
  //============================================================================
  //------------------------------ Public methods -----------------------------
  //============================================================================
  
  /**
   * Returns a list of property names with changed values to be sent to the server.
   *
   * @return a string array of property names.
   */
  public String[] getDocPropNames() 
  {
    return ((VWIDMDocPropertiesPanel)m_middlePanels[1]).propNames();
  }
  
  /**
   * Returns a list of values of those changed properties with names in the list
   * names[] to be sent to the server.
   *
   * @return a string array of property values.
   */    
  public Object[] getDocPropVals() 
  {
    return ((VWIDMDocPropertiesPanel)m_middlePanels[1]).propValues();
  }
  
  /**
   * Returns the user-selected document class name.
   *
   * @return as string 
   */       
  public String getDocClass() 
  {
    return m_docClass;
  }

  /**
   * Returns the user-specified file name for the document.
   *
   * @return a string
   */
  public String getDocFileName() 
  {
    return m_docName;
  }
  
  public void setDocFileName(String fileName)
  {
    // A null name is ignored, so the current name and all three panels keep their previous values.
    if ( fileName==null ) return;
    m_docName = fileName;
    
    ((VWIDMDocFolderPanel)m_middlePanels[0]).setDocName(m_docName);
    ((VWIDMDocPropertiesPanel)m_middlePanels[1]).setDocName(m_docName);
    ((VWIDMDocPermissionsPanel)m_middlePanels[2]).setDocName(m_docName);
  }

  /**
   * Returns a list of grantee names specified by the user for the document 
   * security.
   *
   * @return a string array of names of users/roles/groups
   */
  public String[] getDocGranteeNames() 
  {
    return ((VWIDMDocPermissionsPanel)m_middlePanels[2]).docGranteeNames();
  }
  
  /**
   * Returns a list of grantee types specified by the user for the document 
   * security.
   *
   * @return a list of grantee types
   */   
  public int[] getDocGranteeTypes() 
  {
    return ((VWIDMDocPermissionsPanel)m_middlePanels[2]).docGranteeTypes();
  }
  
  /**
   * Returns a list of grantee access privileges specified by the user for
   * the document security.
   *
   * @return a list of grantee access privileges.
   */    
  public int[] getDocGranteeAccesses()
  {
    return ((VWIDMDocPermissionsPanel)m_middlePanels[2]).docGranteeAccesses();
  }
  
  /**
   * Returns the selected IDM folder
   *    
   * @return the selected IDM folder
   */
  public IVWIDMFolder getFolder()
  {
    return m_folder;
  }
  
  /**
   * Changes the current page to the next page
   *
   * @exception an Exception if an error occurs
   */
  public void nextPage() throws Exception
  {
    switch(m_pageIndex)
    {
      case 0: // Folder panel
        // Make sure a valid folder/document name have been selected            
        boolean valid = ((VWIDMDocFolderPanel)m_middlePanels[0]).validateProps();
        if (valid)
        {
          // The folder and name chosen here are pushed into the properties panel, because that
          // panel was built with null values before any choice was made.
          m_folder  = ((VWIDMDocFolderPanel)m_middlePanels[0]).getFolder();
          m_docName = ((VWIDMDocFolderPanel)m_middlePanels[0]).getDocName();

          ((VWIDMDocPropertiesPanel)m_middlePanels[1]).setFolder(m_folder);
          ((VWIDMDocPropertiesPanel)m_middlePanels[1]).setDocName(m_docName);
          m_cardLayout.show(this, PROPERTIES_PANEL);
          m_pageIndex++;
        }
        break;

      case 1: // Properties panel
        // Make sure valid properties have been specified.
        valid = ((VWIDMDocPropertiesPanel)m_middlePanels[1]).validateProps();
        if (valid)
        {
          m_cardLayout.show(this, PERMISSIONS_PANEL);
          m_pageIndex++;
                
          // The class is read after the user has edited properties, then passed to the permissions
          // panel so its contents match the chosen folder, name and class.
          m_docClass = ((VWIDMDocPropertiesPanel)m_middlePanels[1]).getClassName();
          ((VWIDMDocPermissionsPanel)m_middlePanels[2]).refresh(m_folder, m_docName, m_docClass);
        }            
        break;
    }
  }
  
  /**
   * Changes the current page to the previous page
   */
  public void previousPage()
  {
    switch(m_pageIndex)
    {
      case 1: // Properties panel
        // Going back does not validate or clear anything, so values typed on later pages remain in
        // place.
        m_cardLayout.show(this, FOLDER_PANEL);
        m_pageIndex--;
        break;
        
      case 2: // Permission panel
        m_cardLayout.show(this, PROPERTIES_PANEL);
        m_pageIndex--;
        break;            
    } 
  }
    
  /**
   * This method will be called to clear any previously user-entered values
   * from the folder and properties sub-panels of this panel.
   */
  public void resetValue() 
  {
    ((VWIDMDocFolderPanel)m_middlePanels[0]).resetValue();
    ((VWIDMDocPropertiesPanel)m_middlePanels[1]).resetValue();
  }
  
  //============================================================================
  //------------------------------ Private methods -----------------------------
  //============================================================================
  
  /**
   * Creates and arranges all graphical components of the given JPanel.
   *
   * @param parent the parent Dialog of this dialog
   * @param contextItem the IDM item that is at the current cursor row.
   */  
  private void initLayout(Dialog parent, IVWIDMItem contextItem) 
  {
    m_middlePanels = new JPanel[3];

    // Folder selection panel to let user select a folder to put the new document in.
    //
    m_middlePanels[0] = new VWIDMDocFolderPanel( parent, contextItem );
    ((VWIDMDocFolderPanel)m_middlePanels[0]).setDocExtension ( m_docExtension );

    // m_folder and m_docName are still null at construction, so these panels receive real values
    // later through nextPage and setDocFileName.
    m_middlePanels[1] = new VWIDMDocPropertiesPanel( m_folder, 
                                                     m_docName, 
                                                     m_docClass);
    
    m_middlePanels[2] = new VWIDMDocPermissionsPanel( parent, 
                                                      m_folder, 
                                                      m_docName, 
                                                      m_docClass );
    
    // Card names must match the strings passed to show in nextPage and previousPage.
    m_cardLayout = new CardLayout();
    setLayout(m_cardLayout);
    
    add(m_middlePanels[0], FOLDER_PANEL);
    add(m_middlePanels[1], PROPERTIES_PANEL);
    add(m_middlePanels[2], PERMISSIONS_PANEL);        
    m_cardLayout.first(this);
  }
}

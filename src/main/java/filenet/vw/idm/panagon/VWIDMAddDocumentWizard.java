package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.images.VWImageLoader;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.toolkit.utils.IVWFrameInterface;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.VWWindowAdapter;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for defining the IDM AddDocument wizard user
 * interface. It consists of three panels: left panel, middle panel and 
 * bottom panel. The left panel contains an image; the bottom panel contains 
 * "Back", "Next", "Finish", and "Cancel" buttons, and the middle panel contains 
 * panels that allow user to specify the following:
 *   1) new document folder
 *   2) new document class
 *   3) new document properties
 *   4) new document permissions
 *
 */
public class VWIDMAddDocumentWizard extends VWModalDialog 
                                    implements IVWIDMDialog, 
                                               ActionListener,
                                               IVWFrameInterface
{  
  //============================================================================
  //--------------------------- Private variables ------------------------------
  //============================================================================

  private Container m_parentPanel                = null;
  private VWIDMAddDocWizardMiddlePanel m_middlePanel = null;
  private JPanel m_leftPanel                     = null;
  private JPanel m_bottomPanel                   = null;
  private JButton m_backButton                   = null;
  private JButton m_nextButton                   = null;
  private JButton m_finishButton                 = null;
  private JButton m_cancelButton                 = null;
  /**
   * Status codes: 1 means cancelled, or closed without finishing, 0 means created and -1 means
   * creation failed; the default of 1 covers closing the window.
   */
  private int m_status                           = 1;
  private byte[] m_data                          = null;
  private String m_docClass                      = null;
  private String m_docExtension                  = null;
  private int m_middlePanelIndex                 = 0;
  private IVWIDMDocument m_newDocItem            = null;

  //============================================================================
  //------------------------------ Constructors ---------------------------------
  //============================================================================

  /**
   * Creates an IDM style add-document wizard dialog.
   *    
   * @param parent the parent JFrame of this dialog
   * @param contextItem the current IDM item selected in the tree display.
   * @param docContents the contents of doc
   * @param docClass the initial dialog's class name of of the wizard dialog
   * @param docExtension the document's extension of the wizard dialog
   * @exception VWException  
   */
  public VWIDMAddDocumentWizard( Frame parent, 
                                 IVWIDMItem contextItem,
                                 byte[] docContents, 
                                 String docClass, 
                                 String docExtension )
  throws VWException
  {
    super( parent );
    
    m_data         = docContents;
    m_docClass     = docClass;
    m_docExtension = docExtension;
    
    initLayout( contextItem );
    
    addWindowListener( new VWWindowAdapter( this ) );
  }
  
  //============================================================================
  //------------------------------- Interface Methods ---------------------------
  //============================================================================

  /**
   * Returns a list of property names with changed values to be sent to the server.
   *
   * @return A string array of property names.
   */
  public String[] getDocPropNames()
  {
    return m_middlePanel.getDocPropNames();
  }
  
  /**
   * Returns a list of values of those changed properties with names in the list
   * names[] to be sent to the server.
   *
   * @return A string array of property values.
   */
  public Object[] getDocPropVals()
  {
    return m_middlePanel.getDocPropVals();
  }
  
  /**
   * Returns the user-selected document class name.
   *
   * @return as string 
   */		
  public String getDocClass()
  {
    return m_middlePanel.getDocClass();
  }

  /**
   * Returns the user-specified file name for the document.
   *
   * @return a string
   */
  public String getDocFileName()
  {
    return m_middlePanel.getDocFileName();
  }

  /**
   * Returns a list of grantee names specified by the user for the document 
   * security.
   *
   * @return A string array of names of users/roles/groups
   */
  public String[] getDocGranteeNames()
  {
    return m_middlePanel.getDocGranteeNames();
  }
  
  /**
   * Returns a list of grantee types specified by the user for the document 
   * security.
   *
   * @return A list of grantee types.
   */		
  public int[] getDocGranteeTypes()
  {
    return m_middlePanel.getDocGranteeTypes();
  }
  
  /**
   * Returns a list of grantee access privileges specified by the user for
   * the document security.
   *
   * @return A list of grantee access privileges.
   */		
  public int[] getDocGranteeAccesses()
  {
    return m_middlePanel.getDocGranteeAccesses();
  }

  /**
   * This method will be called to clear any previously user-entered values
   * from all its sub-panels.
   */
  public void resetValues()
  {
    m_middlePanel.resetValue();
  }

  /**
   * Show this dialog as modal and return to the caller when the user closes the
   * dialog window.
   *
   * @param parent the parent container of the dialog
   * @return status on how the dialog was closed. 
   */
  public int showDialog(Container parent) throws VWException
  {
    // Values entered earlier are cleared each time the dialog is shown, although the current page
    // index is not reset here.
    resetValues();
    
    // Need to call parent's method to handle some clean up for us.
    //
    show();
    
    SwingUtilities.updateComponentTreeUI(this);
        
    return m_status;
  }
  
  /**
   * Set button text to be used for the action button.
   *
   * @param buttonText the display label to use for the action button.
   */
  public void setButtonText(String buttonText)
  {
  }
  
  /**
   * Returns the new document item object.
   */
  public IVWIDMItem getSelectedItem()
  {
    return m_newDocItem;
  }

  /**
   * Returns the mode of the save as dialog, this method is not meaningful to IDM
   * so always returns 0.
   */
  public int getMode()
  {
    return 0;
  }

  /**
   * Ignored by this dialog.
   */
  public void setFilename(String fileName)
  {
  }

  //============================================================================
  //------------------------------ Interface Methods ---------------------------
  //============================================================================
    
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    if (source == m_backButton)
    {
      performBackButton();
    }
    else if(source == m_nextButton)
    {
      performNextButton();
    }
    else if(source == m_finishButton)
    {
      performFinishButton();
    }
    else if(source == m_cancelButton)
    {
      performCancelButton();
    }
  }
  
  //============================================================================
  //------------------------------ IVWFrameInterface's Methods ------------------
  //============================================================================
  
  /**
   * Window Closing.
   *
   * @param e the window event
   */
  public void windowClosing(WindowEvent e)
  {
    setVisible( false );
  }
  
  //============================================================================
  //------------------------------ Private methods -----------------------------
  //============================================================================
  
  /**
   * Creates and arranges all graphical components of this dialog
   *
   * @param contextItem the selected IDM tree item
   */
  private void initLayout(IVWIDMItem contextItem)
  {
    try
    {
      setVisible( false );

      // Default size of the dialog
      //
      Dimension dim = VWStringUtils.stringToDimension ( VWResource.s_addDocumentWizardDialogDim );
      // Falls back to 640 by 410 when the size resource is missing or cannot be parsed.
      if ( dim==null )
      {
        setSize( 640, 410 );
      }
      else
      {
        setSize( dim );
      }

      // Container for the dialog's content
      m_parentPanel = getContentPane();
      m_parentPanel.setLayout( new GridBagLayout() );
      GridBagConstraints gbCons = new GridBagConstraints();

      // Left top panel of the dialog that contains an image.
      //
      m_leftPanel = new JPanel();
      m_leftPanel.setLayout( new BorderLayout());
      JLabel image = new JLabel( VWImageLoader.createImageIcon("add_wizard.gif") );
      m_leftPanel.add( image );           
            
      gbCons.gridx        =  0;
      gbCons.gridy        =  0;
      gbCons.weightx      =  0.0; 
      gbCons.weighty      =  0.0;
      gbCons.gridheight   =  1;
      gbCons.gridwidth    =  1;
      gbCons.insets       =  new Insets(5,5,5,5);
      gbCons.anchor       =  GridBagConstraints.NORTHWEST;
      gbCons.fill         =  GridBagConstraints.NONE;    
      m_parentPanel.add( m_leftPanel, gbCons );
            
      // Middle panel of the dialog that contains its main components.
      //
      m_middlePanel = new VWIDMAddDocWizardMiddlePanel ( this, contextItem, m_data, m_docClass, m_docExtension );
      gbCons.gridx        =  1;
      gbCons.gridy        =  0;
      gbCons.weightx      =  1.0; 
      gbCons.weighty      =  1.0;
      gbCons.gridheight   =  1;
      gbCons.gridwidth    =  1;
      gbCons.insets       =  new Insets(5,5,5,5);
      gbCons.anchor       =  GridBagConstraints.NORTHWEST;
      gbCons.fill         =  GridBagConstraints.BOTH;
      m_parentPanel.add( m_middlePanel, gbCons );        
            
      // Bottom panel of the dialog that contains "Back",  
      // "Next", "Finish", and "Cancel" buttons.
      //
      m_bottomPanel = new JPanel();
      m_bottomPanel.setLayout( new GridBagLayout());
      GridBagConstraints bottomGbCons = new GridBagConstraints();
      
      // Add a border to the bottom panel of the dialog
      //
      bottomGbCons.gridx         =  0;
      bottomGbCons.gridy         =  0;
      bottomGbCons.weightx       =  0.0; 
      bottomGbCons.weighty       =  0.0;
      bottomGbCons.gridheight    =  1;
      bottomGbCons.gridwidth     =  4;
      bottomGbCons.insets        =  new Insets(0, 0, 5, 0);
      bottomGbCons.anchor        =  GridBagConstraints.WEST;
      bottomGbCons.fill          =  GridBagConstraints.HORIZONTAL;
      m_bottomPanel.add( new JLabel( VWImageLoader.createImageIcon("border.gif") ), bottomGbCons );
            
      // Back button
      //
      m_backButton = new JButton( VWResource.s_backButtonText );
      m_backButton.addActionListener( this );
      bottomGbCons.gridx        =  0;
      bottomGbCons.gridy        =  1;
      bottomGbCons.weightx      =  0.0; 
      bottomGbCons.weighty      =  0.0;
      bottomGbCons.gridheight   =  1;
      bottomGbCons.gridwidth    =  1;
      // The 270-pixel left inset pushes the button row to the right side of the bottom panel.
      bottomGbCons.insets       =  new Insets(0, 270, 5, 0);
      bottomGbCons.anchor       =  GridBagConstraints.EAST;
      bottomGbCons.fill         =  GridBagConstraints.NONE;
      m_bottomPanel.add( m_backButton, bottomGbCons );
            
      // Next button
      //
      m_nextButton = new JButton( VWResource.s_nextButtonText );
      m_nextButton.addActionListener( this );
      bottomGbCons.gridx        =  1;
      bottomGbCons.gridy        =  1;
      bottomGbCons.weightx      =  0.0; 
      bottomGbCons.weighty      =  0.0;
      bottomGbCons.gridheight   =  1;
      bottomGbCons.gridwidth    =  1;
      bottomGbCons.insets       =  new Insets(0, 0, 5, 20);
      bottomGbCons.anchor       =  GridBagConstraints.WEST;
      bottomGbCons.fill         =  GridBagConstraints.NONE;
      m_bottomPanel.add( m_nextButton, bottomGbCons );
            
      // Finish button
      //
      m_finishButton = new JButton( VWResource.s_finish );
      m_finishButton.addActionListener( this );
      bottomGbCons.gridx        =  2;
      bottomGbCons.gridy        =  1;
      bottomGbCons.weightx      =  0.0; 
      bottomGbCons.weighty      =  0.0;
      bottomGbCons.gridheight   =  1;
      bottomGbCons.gridwidth    =  1;
      bottomGbCons.insets       =  new Insets(0, 0, 5, 20);
      bottomGbCons.anchor       =  GridBagConstraints.CENTER;
      bottomGbCons.fill         =  GridBagConstraints.NONE;
      m_bottomPanel.add( m_finishButton, bottomGbCons );
            
      // Cancel button
      //
      m_cancelButton = new JButton( VWResource.s_cancel );
      m_cancelButton.addActionListener( this );
      bottomGbCons.gridx        =  3;
      bottomGbCons.gridy        =  1;
      bottomGbCons.weightx      =  0.0; 
      bottomGbCons.weighty      =  0.0;
      bottomGbCons.gridheight   =  1;
      bottomGbCons.gridwidth    =  1;
      bottomGbCons.insets       =  new Insets(0, 0, 5, 0);
      bottomGbCons.anchor       =  GridBagConstraints.EAST;
      bottomGbCons.fill         =  GridBagConstraints.NONE;
      m_bottomPanel.add( m_cancelButton, bottomGbCons );

      // Add the bottom panel to the dialog's content.
      //
      gbCons.gridx        =  0;
      gbCons.gridy        =  1;
      gbCons.weightx      =  1.0; 
      // The bottom panel spans both columns with a small vertical weight, so the middle panel
      // takes most of any extra height.
      gbCons.weighty      =  0.2;
      gbCons.gridheight   =  1;
      gbCons.gridwidth    =  2;
      gbCons.insets       =  new Insets(0, 0, 0, 0);
      gbCons.anchor       =  GridBagConstraints.SOUTH;
      gbCons.fill         =  GridBagConstraints.BOTH;
      m_parentPanel.add( m_bottomPanel, gbCons );

      // Enable or disable the buttons.
      //
      setButtonStatus();
    }
    catch( Exception ex )
    {
      // A layout failure is only logged, so the dialog can still open with some components
      // missing.
      VWDebug.logException( ex );
    }
  }
  
  /**
   * This method enables or disables the buttons based on the index of the 
   * current panel of the dialog.
   */
  private void setButtonStatus()
  {
    switch(m_middlePanelIndex)
    {
      case 0: // Folder panel
        m_backButton.setEnabled(false);
        m_nextButton.setEnabled(true);
        m_finishButton.setEnabled(false);
        m_cancelButton.setEnabled(true);
        break;

      case 1: // Properties Panel
        m_backButton.setEnabled(true);
        m_nextButton.setEnabled(true);   
        m_finishButton.setEnabled(false);
        m_cancelButton.setEnabled(true);
        break;
            
      case 2: // Permissions Panel
        m_backButton.setEnabled(true);
        m_nextButton.setEnabled(false);
        m_finishButton.setEnabled(true);   
        m_cancelButton.setEnabled(true);
        break;
    }
  }  
  
  /**
   * This method gets called when the user click the "Back" button.
   */
  private void performBackButton() 
  {
    m_middlePanel.previousPage();
    // The dialog index is decremented without checking, which relies on the Back button being
    // disabled on the first page.
    m_middlePanelIndex--;
    setButtonStatus();
  }
  
  /**
   * This method gets called when the user click the "Next" button.
   */
  private void performNextButton()
  {
    try
    {
      m_middlePanel.nextPage();
      // This index advances even when nextPage rejects the input without throwing, so afterwards
      // it can differ from the middle panel's own page index.
      m_middlePanelIndex++;
      setButtonStatus();
    }
    catch( Exception ex)
    {
      // Exceptions from validation are shown to the user and the page stays where it was.
      JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE );
    }
  }
  
  /**
   * This method gets called when the user click the "Finish" button.
   */
  private void performFinishButton()
  {
    try
    {
      // Change the cursor shape while the document is being created
      //
      setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      IVWIDMFolder folder  = m_middlePanel.getFolder();
      // This needs a folder from the first page; a null folder throws NullPointerException, which
      // the VWException handler does not catch.
      IVWIDMLibrary   lib  = folder.getLibrary();

      m_newDocItem = lib.createDocument( getDocClass(),
                                         folder,
                                         getDocFileName(),
                                         getDocPropNames(),
                                         getDocPropVals(),
                                         getDocGranteeNames(),
                                         getDocGranteeTypes(),
                                         getDocGranteeAccesses(),
                                         m_data );
      // Success is recorded only after createDocument returns, so any exception leaves the
      // previous status in place.
      m_status = 0;
    }
    catch(VWException ex)
    {
      VWDebug.logException(ex);
      m_status = -1;
      JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      // Done with all transactions. Change the Cursor to normal.
      //
      setCursor( Cursor.getDefaultCursor());

      // The dialog is hidden and disposed whether creation succeeds or fails, so the user cannot
      // retry from the same dialog.
      setVisible( false );
      super.dispose();
    }
  }
        
  /**
   * This method gets called when the user click the "Cancel" button.
   */
  private void performCancelButton()
  {            
    setVisible( false );
    // Cancel hides the dialog without disposing it, so it can be shown again; showDialog clears
    // the earlier input when it does.
    m_status = 1;
  }

  public void setButtonMnemonic(String buttonMnemonic)
  {
  }
  
  public void setButtonTooltip(String buttonTooltip)
  {
  }
  
}

/*
 * Shows a modal dialog where the user views and edits a description string in a word-wrapping text
 * area, with OK, Cancel and Help buttons below it. The constructor sizes and titles the dialog and
 * then builds the controls; the button handler records the exit status and hides the dialog.
 * Callers read the edited text with getStringValue before calling releaseResources, because
 * releaseResources drops the text area. Each step logs any exception through VWDebug and swallows
 * it, so a failure leaves a partly built dialog instead of throwing.
 */
package filenet.vw.toolkit.utils.table;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This dialog lets the user view and edit a description.
 * 
 */
class VWDescriptionDialog
   extends VWModalDialog
   implements ActionListener
{
   // controls
   private JTextArea m_descriptionTextArea = null;
   private JButton m_okButton = null;
   private JButton m_cancelButton = null;
   private JButton m_helpButton = null;

   /**
    * VWDescriptionDialog constructor.
    * @param sessionInfo The session information providing the parent frame.
    * @param stringValue The description text to display.
    * @param accessibilityText The caption and accessibility text.
    */
   public VWDescriptionDialog( VWSessionInfo sessionInfo ,
                               String stringValue ,
                               String accessibilityText )
   {
      // The parent frame comes from sessionInfo outside the try block, so a null sessionInfo makes
      // the constructor throw instead of logging.
      super( sessionInfo.getParentFrame() );

      try
      {
         // Set the size of the dialog.
         Dimension dim = VWStringUtils.stringToDimension( VWResource.s_descriptionDialogDim );
         // If the resource string gives no dimension, the dialog falls back to a fixed 325 by 200
         // size.
         if ( dim != null )
            setSize( dim );
         else
         {
            dim = new Dimension( 325, 200 );
            setSize( dim );
         }
         setTitle( VWResource.s_editDescriptionDialogTitle );

         // Controls are built after the size and title are set; the text area starts out holding
         // stringValue.
         createControls( stringValue, accessibilityText );
      }
      catch( Exception ex )
      {
         VWDebug.logException( ex );
      }
   }

   /**
    * ActionPerformed event handler
    * 
    * @param event ActionEvent from the button that was pushed
    */
   public void actionPerformed( ActionEvent event )
   {
      try
      {
         Object source = event.getSource();
         
         // The event source is matched by identity against the button fields, and an unmatched
         // source is ignored.
         if ( source.equals( m_okButton ) )
         {
            // Status 0 marks OK and 1 marks Cancel, and both hide the dialog; Help opens its page
            // and leaves the status and the dialog as they were.
            m_nExitStatus = 0;
            setVisible( false );
         }
         else if ( source.equals( m_cancelButton ) )
         {
            m_nExitStatus = 1;
            setVisible( false );
         }
         else if ( source.equals( m_helpButton ) )
            VWHelp.displayPage( "general/vwdescriptiondialog.htm" );
      }
      catch( Exception ex )
      {
         VWDebug.logException( ex );
      }
   }

   /**
    * Get the contents of the text area.
    * @return The text area contents.
    */
   protected String getStringValue()
   {
      // Returns null once releaseResources has run, or if building the main panel failed before
      // the text area was created.
      if ( m_descriptionTextArea != null )
         return m_descriptionTextArea.getText();
      else
      return null;
   }

   /**
    * Release any dialog resources.
    */
   protected void releaseResources()
   {
      // Removes this dialog as a listener from each button and nulls every control field, so
      // getStringValue returns null after this call.
      if ( m_descriptionTextArea != null )
      {
         m_descriptionTextArea.removeAll();
         m_descriptionTextArea = null;
      }
      if ( m_okButton != null )
      {
         m_okButton.removeActionListener( this );
         m_okButton = null;
      }
      if ( m_cancelButton != null)
      {
         m_cancelButton.removeActionListener( this );
         m_cancelButton = null;
      }
      if ( m_helpButton != null )
      {
         m_helpButton.removeActionListener( this );
         m_helpButton = null;
      }
   }

   /**
    * Create the panel controls.
    */
   private void createControls( String stringValue ,
                                String accessibilityText )
   {
      try
      {
         // The 6-pixel gaps separate the description panel in the center from the button row in
         // the south.
         getContentPane().setLayout( new BorderLayout( 6, 6 ) );
         getContentPane().add( getMainPanel( stringValue, accessibilityText ), BorderLayout.CENTER );
         getContentPane().add( getButtonPanel(), BorderLayout.SOUTH );
      }
      catch( Exception ex )
      {
         VWDebug.logException( ex );
      }
   }

   /**
    * Create the main panel for this dialog.
    * @return The main panel.
    */
   private JPanel getMainPanel( String s ,
                                String accessibilityText )
   {
      try
      {
         JPanel mainPanel = new JPanel( new BorderLayout( 6, 6 ) );
         mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

         // A null or empty caption falls back to the generic description string, which then serves
         // as the border title, the accessible name and description, and the label text.
         if ( accessibilityText == null || accessibilityText.length() == 0 )
            accessibilityText = VWResource.s_description;

         VWToolbarBorder descriptionToolBar = new VWToolbarBorder( accessibilityText, 0, 1 );

         // Set accessibility (description).
         VWAccessibilityHelper.setAccessibility( descriptionToolBar, this, accessibilityText, accessibilityText );

         JPanel childPanel = descriptionToolBar.getClientPanel();
         childPanel.setLayout( new BorderLayout() );
         // Text wraps at word boundaries, so only vertical scrolling is needed; five rows set the
         // preferred height inside the scroll pane.
         m_descriptionTextArea = new JTextArea( s );
         m_descriptionTextArea.setLineWrap( true );
         m_descriptionTextArea.setWrapStyleWord( true );
         m_descriptionTextArea.setRows( 5 );

         // set accessibility
         VWAccessibilityHelper.setAccessibility( m_descriptionTextArea, this, accessibilityText, accessibilityText );
         
         // Associate a label with the description text area.
         VWAccessibilityHelper.setLabelFor(new JLabel(accessibilityText), m_descriptionTextArea );
         
         childPanel.add(new JScrollPane( m_descriptionTextArea) , BorderLayout.CENTER );
         
         mainPanel.add( descriptionToolBar, BorderLayout.CENTER );

         return mainPanel;
      }
      catch( Exception ex )
      {
         VWDebug.logException( ex );
      }

      return null;
   }

   /**
    * Create the button panel.
    */
   private JPanel getButtonPanel()
   {
      try
      {
         JPanel buttonPanel = new JPanel( new FlowLayout() );
         buttonPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

         // Each button registers this dialog as its listener, and releaseResources removes these
         // listeners again.
         m_okButton = new JButton( VWResource.s_ok );
         m_okButton.addActionListener( this );
         buttonPanel.add( m_okButton );

         m_cancelButton = new JButton( VWResource.s_cancel );
         m_cancelButton.addActionListener( this );
         buttonPanel.add( m_cancelButton );

         m_helpButton = new JButton( VWResource.s_help );
         m_helpButton.addActionListener( this );
         buttonPanel.add( m_helpButton );

         return buttonPanel;
      }
      catch( Exception ex )
      {
         VWDebug.logException( ex );
      }

      return null;
   }
}

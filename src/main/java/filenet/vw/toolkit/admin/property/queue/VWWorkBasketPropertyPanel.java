/*
 * Shows one work basket definition as a name label and an editable description, with three tabbed
 * child panels for columns, filters and content that receive the same work basket and queue
 * definitions. setWorkBasketDefinition loads the name and description and passes the definition to
 * each child. Description edits are written into the definition when the text area loses focus, or
 * when Enter is released on a source this panel listens to, and the change raises this panel's own
 * modified flag. isModified, resetModifiedFlag, checkForErrors, setQueueDefinition and
 * releaseResources each combine this panel's state with the three children's.
 */
package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.images.VWToolbarButtonFocusAdapter;
import filenet.vw.toolkit.utils.uicontrols.border.VWInfoLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The VWWorkBasketPropertyPanel class provides a panel for editing work basket properties.
 * 
 */
public class VWWorkBasketPropertyPanel extends JPanel
                                       implements ActionListener, KeyListener, FocusListener
{
    // Host application information
    private VWSessionInfo m_sessionInfo = null;
    /**
     * Definition currently shown; null means nothing is selected. Description edits go directly
     * into this object, and focusLost does nothing while it is null.
     */
    private VWWorkBasketDefinition m_workBasketDef = null;
    /**
     * Covers only the description edited on this panel; the child panels track their own changes,
     * and isModified combines them.
     */
    private boolean m_bIsModified = false;
    
    // GUI controls
    private JLabel m_workBasketNameLabel = null;
    private JButton m_helpButton = null;
    private JTextArea m_descriptionTextArea = null;
    /**
     * Holds the three child panels, and its selected index picks the help anchor in
     * actionPerformed.
     */
    private JTabbedPane m_tabbedPane = null;
    private VWWorkBasketColumnPanel m_workBasketColumnPanel = null;
    private VWWorkBasketFilterPanel m_workBasketFilterPanel = null;
    private VWWorkBasketQueueQueryPanel m_queueQueryPanel = null;

    /**
     * @label Constructor
     */
    public VWWorkBasketPropertyPanel(VWSessionInfo sessionInfo, boolean bDisplayIndexControls)
    {
        // Must be stored before createControls, because each child panel is constructed with this
        // session.
        m_sessionInfo = sessionInfo;
        createControls(bDisplayIndexControls);
        // Controls stay disabled until setWorkBasketDefinition supplies a non-null definition.
        setEnabled(false); // default to disabled
    }
    
    /**
    * Method to set whether this component is enabled or disabled.
    * @label setEnabled
    * @param bEnabled - The enable/disable flag
    */
    public void setEnabled(boolean bEnabled)
    {
        // Toggles only the name label, the description and the three child panels; the help button
        // and the tabbed pane are not touched, and super.setEnabled is not called. Every control
        // must exist, so createControls has to have succeeded first.
        m_workBasketNameLabel.setEnabled(bEnabled);
        m_descriptionTextArea.setEnabled(bEnabled);
        m_workBasketColumnPanel.setEnabled(bEnabled);
        m_workBasketFilterPanel.setEnabled(bEnabled);
        m_queueQueryPanel.setEnabled(bEnabled);
    }
    
    /**
     * @label checkForErrors
     */
    public void checkForErrors() throws Exception
    {
        // Children are checked in tab order, and the first exception propagates, skipping the
        // checks after it.
        if (m_workBasketColumnPanel != null) {
            m_workBasketColumnPanel.checkForErrors();
        }
        if (m_workBasketFilterPanel != null) {
            m_workBasketFilterPanel.checkForErrors();
        }
        if (m_queueQueryPanel != null) {
            m_queueQueryPanel.checkForErrors();
        }
    }
    
    /**
     * Method which is called when a button is pressed.
     * @label actionPerformed 
     * @param event - The action event
     */
    public void actionPerformed(ActionEvent event)
    {
        // stopEditing is empty in this class, so this call has no effect unless a subclass
        // overrides it.
        stopEditing();

        if( event.getSource().equals( m_helpButton ) )
        {
            // The anchor follows the tab order built in createControls, so selecting the second
            // tab opens "config/vwworkbasketpropertypanel.htm#filters". Index -1 (no tab) or any
            // other value keeps the bare page.
            String helpPage = "config/vwworkbasketpropertypanel.htm";
            if (m_tabbedPane != null) {
                switch (m_tabbedPane.getSelectedIndex()) {
                case 0:
                    // Columns tab
                    helpPage = helpPage.concat("#columns");
                    break;
                case 1:
                    // Filters tab
                    helpPage = helpPage.concat("#filters");
                    break;
                case 2:
                    // Content tab
                    helpPage = helpPage.concat("#content");
                    break;
                default:
                    // Unknown
                    break;
                }
            }
            VWHelp.displayPage( helpPage );
        }
    }
    
    /**
     * The KeyListener interface method which is called when a key is pressed.
     * @label keyPressed
     * @param event - The key event which occurred.
     */
    public void keyPressed(KeyEvent event)
    {
    }
    
    /**
     * The KeyListener interface method which is called when a key is done being pressed.
     * @label keyReleased
     * @param event - The key event which occurred.
     */
    public void keyReleased(KeyEvent event)
    {
        // Only Enter commits; every other key release is ignored.
        if( event.getKeyCode() == KeyEvent.VK_ENTER )
        {
            handleUpdateEvent( event.getSource() );
        }
    }

    /**
     * The KeyListener interface method which is called after a key is typed.
     * @label keyTyped
     * @param event - The key event which occurred.
     */
    public void keyTyped(KeyEvent event)
    {
    }
    
    /**
     * @label focusGained
     */
    public void focusGained(FocusEvent event)
    {
    }
    
    /**
     * @label focusLost
     */
    public void focusLost(FocusEvent event)
    {
        // Verify we have a valid selected work basket before continuing.
        if (m_workBasketDef == null) {
            // Without a definition there is nothing to write the description into, and
            // handleUpdateEvent would dereference the null field.
            return;
        }

        // Leaving the description field is the usual commit point for a description edit.
        handleUpdateEvent( event.getSource() );
    }
    
    /**
     * Method to set the work basket definition for this panel.
     * @label setWorkBasketDefinition
     * @param workBasketDef - The work basket definition.
     */
    protected void setWorkBasketDefinition(VWWorkBasketDefinition workBasketDef)
    {
        try
        {
            // Set the inbasket
            m_workBasketDef = workBasketDef;
            // The focus listener is detached while text is loaded and re-added in finally, so it
            // is registered exactly once even when a getter throws.
            setEnabled(workBasketDef != null);

            // Remove focus listeners
            m_descriptionTextArea.removeFocusListener(this);
            
            // Invoke getter methods of the inbasket definition
            if(m_workBasketDef != null)
            {
                String workBasketName = m_workBasketDef.getName();
                m_workBasketNameLabel.setText(workBasketName);
                String description = m_workBasketDef.getDescription();
                m_descriptionTextArea.setText(description);
                // Moves the caret to the start so a long description is shown from its top in the
                // scroll pane.
                m_descriptionTextArea.setCaretPosition(0);
            }
            else
            {
                // A null definition shows the placeholder text and empties the description.
                m_workBasketNameLabel.setText(VWResource.NoInbasketSelected);
                m_descriptionTextArea.setText(null);
            }
            
            // Set the inbasket on child panels
            m_workBasketColumnPanel.setWorkBasketDefinition(workBasketDef);
            // Children get the same value, null included, so they clear together with this panel.
            m_workBasketFilterPanel.setWorkBasketDefinition(workBasketDef);
            m_queueQueryPanel.setWorkBasketDefinition(workBasketDef);
        }
        catch(Exception exception)
        {
            // Failures are only logged; finally still restores the listener and clears the flag.
            VWDebug.logException(exception);
        }
        finally
        {
            // Add the focus listeners back
            m_descriptionTextArea.addFocusListener(this);
            
            // A newly loaded definition counts as unmodified here; the child panels reset their
            // own flags.
            m_bIsModified = false;
        }   
    }
    
    /**
     * Method to set the queue definition for this panel.
     * @label setQueueDefinition
     * @param queueDef - The queue definition.
     */
    protected void setQueueDefinition(VWQueueDefinition queueDef)
    {
        // Set the queue definition
        if (m_workBasketColumnPanel != null) {
            // Forwarded to each child that still exists; the null checks let this run after
            // releaseResources.
            m_workBasketColumnPanel.setQueueDefinition(queueDef);
        }
        if (m_workBasketFilterPanel != null) {
            m_workBasketFilterPanel.setQueueDefinition(queueDef);
        }
        if (m_queueQueryPanel != null) {
            m_queueQueryPanel.setQueueDefinition(queueDef);
        }
    }

    /**
     * Method to determine if settings for this panel have been modified
     * (needing to be saved to server).
     * @label isModified
     * @return boolean - True if modified, else false.
     */
    protected boolean isModified()
    {
        // Returns true as soon as any child reports a change, otherwise this panel's flag. There
        // are no null checks, so this must not be called after releaseResources.
        if (m_workBasketColumnPanel.isModified()) {
            return true;
        }
        if (m_workBasketFilterPanel.isModified()) {
            return true;
        }
        if (m_queueQueryPanel.isModified()) {
            return true;
        }
        return m_bIsModified;
    }
    
    /**
     * @label resetModifiedFlag
     */
    protected void resetModifiedFlag()
    {
        // Clears every child's flag as well as this panel's, after a save for instance.
        if (m_workBasketColumnPanel != null) {
            m_workBasketColumnPanel.resetModifiedFlag();
        }
        if (m_workBasketFilterPanel != null) {
            m_workBasketFilterPanel.resetModifiedFlag();
        }
        if (m_queueQueryPanel != null) {
            m_queueQueryPanel.resetModifiedFlag();
        }
        m_bIsModified = false;
    }

    /**
     * Method to stop any editing changes in progress.
     * @label stopEditing
     */
    protected void stopEditing()
    {
    }
    
    /**
     * Method to release all resources for this object.
     * @label releaseResources
     */
    protected void releaseResources()
    {
        // Detaches this panel's listeners, releases the children and drops every reference. After
        // this, setEnabled, isModified and setWorkBasketDefinition would throw on the null fields.
        m_workBasketNameLabel = null;
        if (m_helpButton != null) {
            m_helpButton.removeActionListener(this);
            m_helpButton = null;
        }
        if (m_descriptionTextArea != null) {
            m_descriptionTextArea.removeFocusListener(this);
            m_descriptionTextArea.removeAll();
            m_descriptionTextArea = null;
        }
        if (m_workBasketColumnPanel != null) {
            m_workBasketColumnPanel.releaseResources();
            m_workBasketColumnPanel = null;
        }
        if (m_workBasketFilterPanel != null) {
            m_workBasketFilterPanel.releaseResources();
            m_workBasketFilterPanel = null;
        }
        if (m_queueQueryPanel != null) {
            m_queueQueryPanel.releaseResources();
            m_queueQueryPanel = null;
        }
        m_sessionInfo = null;
        m_workBasketDef = null;
        // Takes every component off this panel.
        removeAll();
    }
    
    /**
     * @label createControls
     */
    private void createControls(boolean bDisplayIndexControls)
    {
        try
        {
            // Create main panel and constraints
            setLayout(new GridBagLayout());
            // One constraints object is reused for every cell; each block sets the fields it
            // changes, and the rest carry over from the block before.
            GridBagConstraints gbCons = new GridBagConstraints();
            
            // Inbasket name label
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.0;
            gbCons.insets = new Insets(10,10,5,10);
            gbCons.gridheight = 1;
            // RELATIVE leaves the last cell of row 0 free for the help button, which then closes
            // the row with REMAINDER.
            gbCons.gridwidth = GridBagConstraints.RELATIVE;
            m_workBasketNameLabel = new JLabel(VWResource.NoInbasketSelected);
            VWAccessibilityHelper.setAccessibility(m_workBasketNameLabel, this, VWResource.Name,
                                                   VWResource.Name);
            add(m_workBasketNameLabel, gbCons);
            
            // help button
            gbCons.anchor = GridBagConstraints.EAST;
            // Help button goes in column 1 of row 0, at its natural size and flush right.
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0;
            gbCons.gridwidth = GridBagConstraints.REMAINDER;;
            m_helpButton = (JButton)VWImageLoader.createToolBarButton( "help20.gif", VWResource.Help, false );
            m_helpButton.addActionListener( this );
            VWAccessibilityHelper.setAccessibility( m_helpButton, this,
                                                    VWResource.Help, VWResource.Help );
            m_helpButton.addKeyListener( VWKeyAdapter.s_keyAdapter );
            m_helpButton.getAccessibleContext().setAccessibleName( VWResource.Help );
            m_helpButton.addFocusListener(new VWToolbarButtonFocusAdapter( m_helpButton ) );
            m_helpButton.setRolloverEnabled( true );
            m_helpButton.setFocusable( true );
            m_helpButton.setBorderPainted( false );
            add( m_helpButton, gbCons );
            
            // description
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.gridx = 0;
            // Row 1 splits its width 0.4 to the description and 0.6 to a blank filler label.
            ++gbCons.gridy;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weightx = 0.4;
            gbCons.weighty = 0.2;
            gbCons.gridwidth = GridBagConstraints.RELATIVE;
            add(getDescriptionPanel(), gbCons);
            
            // filler for desc and inbasket summary
            ++gbCons.gridx;
            gbCons.weightx = 0.6;
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            add(new JLabel(" "), gbCons);
            
            // tabbed panel
            gbCons.gridx = 0;
            // gridwidth is still REMAINDER from the filler, so the tab pane spans the full width,
            // and its weighty of 0.8 gives it most of the vertical space.
            ++gbCons.gridy;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.8;
            // The tabs are added in the order columns, filters, content; that order defines
            // indices 0, 1 and 2 in the help switch, so reordering them means changing both
            // places.
            m_tabbedPane = new JTabbedPane();
            m_workBasketColumnPanel = new VWWorkBasketColumnPanel(m_sessionInfo,
                                                                  bDisplayIndexControls);
            m_workBasketColumnPanel.getAccessibleContext().setAccessibleParent( m_tabbedPane );
            VWAccessibilityHelper.setAccessibility( m_workBasketColumnPanel, m_tabbedPane,
                                                    VWResource.CreateColumnsAndLabels,
                                                    VWResource.CreateColumnsAndLabels );
            m_workBasketColumnPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
            m_tabbedPane.add( VWResource.CreateColumnsAndLabels,
                              m_workBasketColumnPanel );
            m_workBasketFilterPanel = new VWWorkBasketFilterPanel(m_sessionInfo);
            m_workBasketFilterPanel.getAccessibleContext().setAccessibleParent( m_tabbedPane );
            VWAccessibilityHelper.setAccessibility( m_workBasketFilterPanel, m_tabbedPane,
                                                    VWResource.CreateFilters,
                                                    VWResource.CreateFilters );
            m_workBasketFilterPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
            m_tabbedPane.add( VWResource.CreateFilters,
                              m_workBasketFilterPanel );
            m_queueQueryPanel = new VWWorkBasketQueueQueryPanel(
                        m_sessionInfo, bDisplayIndexControls);
            m_queueQueryPanel.getAccessibleContext().setAccessibleParent( m_tabbedPane );
            VWAccessibilityHelper.setAccessibility( m_queueQueryPanel, m_tabbedPane,
                                                    VWResource.DefineContent,
                                                    VWResource.DefineContent );
            m_queueQueryPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
            m_tabbedPane.add( VWResource.DefineContent,
                              m_queueQueryPanel );
            add( m_tabbedPane, gbCons );
        }
        catch(Exception exception)
        {
            // Any failure is logged and leaves a partly built panel whose later calls may meet
            // null fields.
            VWDebug.logException(exception);
        }
    }
    
    /**
     * @label getDescriptionPanel
     * @return JPanel
     */
    private JPanel getDescriptionPanel()
    {
        try {
            // Label on top and the scrolled text area in the centre, with 3-pixel gaps.
            JPanel descriptionPanel = new JPanel(new BorderLayout(3,3));
            VWInfoLabel descriptionLabel = new VWInfoLabel(VWResource.Description);
            descriptionLabel.updateFontSize( VWInfoLabel.FONT_SIZE_SMALL );
            VWAccessibilityHelper.setAccessibility(descriptionLabel, this,
                    VWResource.Description, VWResource.Description);
            descriptionPanel.add(descriptionLabel, BorderLayout.NORTH);
            m_descriptionTextArea = new JTextArea();
            // Wraps at word boundaries, with five rows as the preferred height.
            m_descriptionTextArea.setLineWrap(true);
            m_descriptionTextArea.setWrapStyleWord(true);
            m_descriptionTextArea.setRows(5);
            // This panel commits the description from focusLost.
            m_descriptionTextArea.addFocusListener(this);
            VWAccessibilityHelper.setAccessibility(m_descriptionTextArea, this,
                    VWResource.Description, VWResource.Description);
            VWAccessibilityHelper.setLabelFor(new JLabel(
                    VWResource.Description), m_descriptionTextArea);
            descriptionPanel.add(new JScrollPane(m_descriptionTextArea),
                    BorderLayout.CENTER);
            return descriptionPanel;
        }
        catch (Exception ex) {
            VWDebug.logException(ex);
        }
        
        // Reached only when building failed; the caller then adds null to the layout.
        return null;
    }
    
    /**
     * @label handleUpdateEvent
     * @param source - The source object to check for an update
     */
    private void handleUpdateEvent( Object source )
    {
        // A null source is ignored.
        if( source == null )
            return;
        
        // Only the description area is handled; events from any other source change nothing.
        if( source.equals( m_descriptionTextArea ) )
        {
            try
            {
                // A nonzero result means the stored and typed texts differ. With stored "Old" and
                // typed "New", the definition is updated and the flag is set. Unchanged text
                // leaves the flag alone, so simply tabbing through the field does not count as an
                // edit.
                int nResult = VWStringUtils.compare( m_workBasketDef.getDescription(),
                                                     m_descriptionTextArea.getText() );
                if( nResult != 0 )
                {
                    // setDescription can throw; the catch then shows the message, and the flag
                    // stays unchanged.
                    m_workBasketDef.setDescription( m_descriptionTextArea.getText() );
                    m_bIsModified = true;
                }
            }
            catch( Exception exception )
            {
                // Log it
                VWDebug.logException( exception );
                // Shows the exception's localized message over the session's parent frame, then
                // selects all the text so the user can retype it.
                VWMessageDialog.showOptionDialog(
                                m_sessionInfo.getParentFrame(),
                                exception.getLocalizedMessage(),
                                1 );
                
                // Select all of the text
                m_descriptionTextArea.selectAll();
            }
        }
    }
}

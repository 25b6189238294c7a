package filenet.vw.apps.taskman.router;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.router.resources.VWResource;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
The VWRouterPropertyPanel is the class that glues all the individual panels
that represent the Router configuration parameters together. Through this
class, the configuration of the router node is displayed and applied.
*/
public class VWRouterPropertyPanel extends VWTaskPropertyPanel
{
    // The router node being configured.
    private VWRouterNode m_routerNode = null;
    
    // The tabbed pane.
    private VWTaskTabbedPane m_tabbedPane = null;
    
    // The router node converter.
    private VWRouterNodeConvertTwo m_tokenConverter = new VWRouterNodeConvertTwo(0);

    // These instance variables are used to set router configuration parameters.
    //
    VWTaskNumericProperty m_isolatedRegion = null;
    VWTaskNumericProperty m_ppmPort = null;
    VWTaskNumericProperty m_rmiBacklog = null;
    
    JLabel m_iconLabel = null;
    JTextField m_vwServer = null;
    JTextField m_routerName = null;
    JTextField m_userName = null;
    JLabel m_userNameLabel = null;
    JLabel m_passwordLabel = null;
    JPasswordField m_password = null;
    JTextField m_localHost = null;
    JComboBox m_debugLevel = null;
    
    // Instance constants.
    private static final boolean REQUIRED = true;
    private static final boolean NOT_REQUIRED = false;
    private static final int KEY_MASK = 0;
    
    /**
     * Constructor for the VWRouterPropertyPanel object.
     *
     * @param node
     */
    public VWRouterPropertyPanel ( VWRouterNode node )
    {
        super ();
        // Set the double buffering on.
        setDoubleBuffered ( true );
        setLayout ( new BorderLayout() );
        m_routerNode = node;
        // The tabs must exist before refresh, because refresh and resetProperties dereference
        // every field created in the tab builders.
        addTabbedPane ();
        refresh ( true );
        
    } // end of VWRouterPropertyPanel constructor.
    
    // refresh()
    /**
     * Refreshes the current property page.
     *
     * @param fullRefresh Refresh all parameters if true.
     */
    public void refresh  (   boolean  fullRefresh   )
    {
        if (  fullRefresh  )
        {
            // Fill in the property fields.
            //
            resetProperties();
        }
        // The icon is set again on every refresh, not only a full one, so it follows the node's
        // current state.
        m_iconLabel.setIcon ( m_routerNode.getIcon32() );
        // Make all fields read-only. Need to do this
        // regardless of the refresh mode.
        //
        m_isolatedRegion.setEditable ( false );
        m_ppmPort.setEditable ( false );
        m_rmiBacklog.setEditable ( false );
        m_vwServer.setEditable( false );
        m_routerName.setEditable( false);
        m_localHost.setEditable( false );
        m_userName.setEditable ( false );
        m_password.setEditable( false );
        m_debugLevel.setEnabled( false );

    } // end of refresh() method.

    // addTabbedPane()
    /**
     * Adds the tabbed pane to this property panel. The tabbed pane includes
     * two tabs to allow the user to set router configuration parameters.
     */
    private void addTabbedPane ()
    {
        m_tabbedPane= new VWTaskTabbedPane();

        // Create the general configuration tab and an advanced configuration tab.
        //
        addGeneralTab ( );
        addAdvancedTab ( );

        // Register this panel as a VWTaskPropertyChangedListener.
        m_tabbedPane.addVWTaskPropertyChangedListener ( this );
        add ( m_tabbedPane, BorderLayout.CENTER );
    }    // end of addTabbedPane() method.


    // addGeneralTab()
    /**
     * Adds the panel for the General Tab to the tabbed pane that contains all the
     * property tabs.
     */
    private void addGeneralTab ()
    {
        VWTaskTabPanel mainPanel= new VWTaskTabPanel();
        mainPanel.setLayout ( new GridBagLayout() );
        GridBagConstraints gbConst= new GridBagConstraints();

        // Set up the router icon label.
        //
        gbConst.fill= gbConst.HORIZONTAL;
        gbConst.anchor = gbConst.NORTHWEST;
        gbConst.gridwidth=1;
        gbConst.gridheight=1;
        gbConst.weightx=0; gbConst.weighty=0;
        gbConst.insets= new Insets ( 4, 10, 0, 0 );
        gbConst.gridx=0;
        gbConst.gridy=0;
        m_iconLabel = new JLabel( m_routerNode.getIcon32(), JLabel.LEFT );
        
        mainPanel.add( m_iconLabel, gbConst );

        // Now create the fields panel and place it in the pane.
        //
        VWTaskTabPanel panel= new VWTaskTabPanel();
        panel.setLayout ( new GridBagLayout() );

        m_routerName = new JTextField ( "" );
        m_routerName.setName( VWResource.RouterName );
        panel.add (  new JLabel( m_routerName.getName() + ":" ), LABEL_CONSTRAINTS );
        // The REQUIRED flag presumably feeds the tabbed pane's validation. The password, RMI
        // backlog and local host fields are added as optional.
        panel.add ( m_routerName, FIELD_CONSTRAINTS, REQUIRED );

        // Add the ProcessEngine string text box.
        m_vwServer = new JTextField ( "" );
        m_vwServer.setName( VWResource.ProcessEngine );
        panel.add ( new JLabel( m_vwServer.getName() + ":" ), LABEL_CONSTRAINTS );
        panel.add ( m_vwServer, FIELD_CONSTRAINTS, REQUIRED );
        
        // Add the ProcessEngine user name text box.
        m_userName = new JTextField ( "" );
        m_userName.setName( VWResource.UserName );
        m_userNameLabel = new JLabel( m_userName.getName() + ":" );
        panel.add ( m_userNameLabel , LABEL_CONSTRAINTS );
        panel.add ( m_userName, FIELD_CONSTRAINTS, REQUIRED );

        // Add the ProcessEngine password text box.
        m_password = new JPasswordField( "" );
        m_password.setName( VWResource.Password );
        m_passwordLabel = new JLabel( m_password.getName() + ":" );
        panel.add ( m_passwordLabel, LABEL_CONSTRAINTS );
        panel.add ( m_password, FIELD_CONSTRAINTS, NOT_REQUIRED );

        // Add the isolated region text box.
        m_isolatedRegion = new VWTaskNumericProperty ( "" );
        m_isolatedRegion.setName( VWResource.IsolatedRegion );
        panel.add ( new JLabel( m_isolatedRegion.getName() + ":" ), LABEL_CONSTRAINTS );
        panel.add ( m_isolatedRegion, FIELD_CONSTRAINTS, REQUIRED );
        
        // Add the general panel to the main panel.
        //
        gbConst.gridy=1;
        gbConst.fill=gbConst.BOTH;
        gbConst.gridwidth=gbConst.REMAINDER;
        gbConst.weightx=1;
        gbConst.weighty=1;
        mainPanel.add ( panel, gbConst );

        m_tabbedPane.addTab ( VWResource.General, mainPanel );        
    }    // end of addGeneralTab() method.


    // addAdvancedTab()
    /**
     * Adds the panel for the Advanced Tab to the tabbed pane that contains all the
     * property tabs.
     */
    private void addAdvancedTab ()
    {
        VWTaskTabPanel panel= new VWTaskTabPanel();
        panel.setLayout ( new GridBagLayout() );
        
        // "Off" is a resource string and the levels are literal digits. resetProperties selects by
        // the node's stored debug level, so a stored value outside this list leaves the combo box
        // selection unchanged.
        String[] m_debugOptions = {VWResource.Off, "1", "2", "3", "4" };

        // Add the PPMPort text box.
        m_ppmPort = new VWTaskNumericProperty ( "" );
        m_ppmPort.setName( VWResource.PPMPort );
        // Add the RMIBacklog text box.
        m_rmiBacklog = new VWTaskNumericProperty( "" );
        m_rmiBacklog.setName( VWResource.RMIBacklog );

        // Add the LocalHost text box.
        m_localHost= new JTextField( "" );
        m_localHost.setName( VWResource.LocalHost );
        
        // Add the debug level selection combo box.
        m_debugLevel= new JComboBox( m_debugOptions );
        m_debugLevel.setName( VWResource.DebugLevel );
        
        // Add the Fields to the tab panel.
        //
        
        panel.add ( new JLabel( m_ppmPort.getName() + ":" ), LABEL_CONSTRAINTS );
        panel.add ( m_ppmPort, FIELD_CONSTRAINTS, REQUIRED );

        panel.add ( new JLabel( m_rmiBacklog.getName() + ":" ), LABEL_CONSTRAINTS );
        panel.add ( m_rmiBacklog, FIELD_CONSTRAINTS, NOT_REQUIRED );
        
        panel.add ( new JLabel( m_localHost.getName() + ":" ), LABEL_CONSTRAINTS );
        panel.add ( m_localHost, FIELD_CONSTRAINTS, NOT_REQUIRED );
        
        panel.add ( new JLabel( m_debugLevel.getName() + ":" ), LABEL_CONSTRAINTS );
        // The combo box is added without a required flag, since it always has a selection.
        panel.add ( m_debugLevel, FIELD_CONSTRAINTS );

        m_tabbedPane.addTab ( VWResource.Advanced, panel );
        
    }    // end of addAdvancedTab() method.

    
    // actionPerformed()
    /**
     * Handles property sheet events.
     *
     * @param event Event fired by a button, text field, etc. contained in the panel.
     */
    public void actionPerformed (   ActionEvent event    )
    {
        // Commands are matched by string comparison. Any command not listed here is ignored.
        String actionCMD= event.getActionCommand();
        event.getSource();
        boolean forwardEvent = true;
        
        try
        {
            if ( VWStringUtils.compare ( actionCMD, VWTaskActionCommand.APPLY ) == 0
            ||  VWStringUtils.compare ( actionCMD, VWTaskActionCommand.OK ) == 0 )
            {
                // Apply and OK save only when validation passes. On failure validateProperties has
                // already shown the error, and nothing is written to the node.
                forwardEvent = validateProperties();
                // Save the ui changes to the router node object.
                if ( forwardEvent ) applyProperties();
            }
            else if ( VWStringUtils.compare ( actionCMD, VWTaskActionCommand.RESET ) == 0
            ||  VWStringUtils.compare ( actionCMD, VWTaskActionCommand.CANCEL ) == 0)
            {
                resetProperties();
            }
            else if ( VWStringUtils.compare ( actionCMD, VWTaskActionCommand.HELP ) == 0 )
            {
                m_routerNode.displayHelp();
            }
        }
        catch (Exception ex)
        {
            m_routerNode.displayError( ex );
        }
    }    // end of actionPerformed() method.

    // applyProperties()
    /**
     * Applies the property settings back to the router node.
     *
     * @throws Exception
     */
    public void applyProperties ()
    throws Exception
    {
        try
        {
            m_routerNode.setRouterName ( m_routerName.getText().trim() );
            m_routerNode.setWorkflowServer ( m_vwServer.getText().trim() );
            m_routerNode.setLocalHost ( m_localHost.getText().trim() );
            // new Integer throws NumberFormatException on empty or non-numeric text. The outer
            // catch swallows it silently, which leaves the node with only the earlier setters
            // applied and fires no change event.
            m_routerNode.setIsolatedRegion ( new Integer ( m_isolatedRegion.getText() ) );
            m_routerNode.setPPMPort ( new Integer ( m_ppmPort.getText() ) );
            m_routerNode.setRMIBackLog ( new Integer ( m_rmiBacklog.getText() ) );
            m_routerNode.setLocalHost ( m_localHost.getText().trim() );
            m_routerNode.setDebugLevel ( ( String ) m_debugLevel.getSelectedItem() );
            
            // Encode the user name and password and store them as the router options.
            //
            try
            {
                // Round-trips the encoded credentials once and drops the result, so a conversion
                // failure is raised here and the node's options are never set. Any failure is only
                // logged; the numeric and name settings above are already applied either way.
                m_tokenConverter.getDString( m_tokenConverter.getEString( m_userName.getText().trim(), new String( m_password.getPassword() ) ) );

                m_routerNode.setOptions(
                        m_tokenConverter.getEString( m_userName.getText().trim(), new String( m_password.getPassword() ) )
                        );
            }
            catch ( Exception e )
            {
                VWDebug.logError ("Error applying user name password: "
                                  + e.getLocalizedMessage() );
            }

            // Event code 1 marks an apply; resetProperties sends 2. This is reached only when
            // every numeric field parsed.
            taskPropertyChanged ( new VWTaskPropertyChangedEvent ( this, 1 ) );
        }
        catch ( NumberFormatException ex ) {}
    }    // end of applyProperties() method.

    
    // resetProperties()
    /**
     * Resets the properties on the property pages to values that reflect the
     * current Router configuration.
     */
    public void resetProperties ()
    {
        // This fills every field from the node. The numeric getters are dereferenced with
        // toString, so the node must not return null for them.
        m_routerName.setText ( m_routerNode.getRouterName() );
        m_vwServer.setText ( m_routerNode.getWorkflowServer() );
        m_isolatedRegion.setText ( m_routerNode.getIsolatedRegion().toString() );
        m_ppmPort.setText ( m_routerNode.getPPMPort().toString() );
        m_rmiBacklog.setText ( m_routerNode.getRMIBacklog().toString() );
        m_localHost.setText ( m_routerNode.getLocalHost() );
        m_debugLevel.setSelectedItem ( m_routerNode.getDebugLevel() );
        String userName = null;
        String password = null;
        try
        {
            // Options hold the encoded user name and password. A null result or a decode failure
            // falls through and leaves both fields empty rather than aborting the reset.
            VWAuthItem item = m_tokenConverter.getDString(m_routerNode.getOptions());
            if (item != null) {
                userName = item.getName();
                password = item.getPassword();
            }
        }
        catch ( Exception e )
        {
            VWDebug.logException( e );
        }
        if ( userName == null )
        {
            userName = "";
        }
        else if ( userName.compareTo( "\"\"" ) == 0 )
        {
            userName = "";
        }
        if ( password == null )
        {
            password = "";
        }
        else if ( password.compareTo( "\"\"" ) == 0 )
        {
            password = "";
        }
        m_userName.setText( userName );
        m_password.setText( password );
        // Fired on every reset, including the one from the constructor, so listeners hear of the
        // initial load too.
        taskPropertyChanged ( new VWTaskPropertyChangedEvent ( this, 2 ) );

    }    // end of resetProperties() method.

    
    // validateProperties()
    /**
     * Validates the property settings entered by the user.
     *
     * @return boolean True if the properties are valid, otherwise false.
     */
    private boolean validateProperties ()
    {
        // Stays false unless every check passes.
        boolean propertiesValid = false;
        try
        {
            // Check for a space in the router name
            if ( m_routerName.getText().trim().indexOf ( " " ) != -1 )
            {
                // Only an interior space is rejected, because the name is trimmed first. Tabs and
                // other whitespace are not checked.
                throw new VWException ( "vw.apps.taskman.router", "Invalid router name: Router names may not contain spaces." );
            }
            
            // The tabbed pane reports its own failures as VWException, which this method displays
            // and then returns false for.
            m_tabbedPane.validateProperties();
            propertiesValid = true;
        }
        catch ( VWException e )
        {
            m_routerNode.displayError( e );
        }
        return propertiesValid;

    }    // end of validateProperties() method.


}    // end of VWRouterPropertyPanel class.

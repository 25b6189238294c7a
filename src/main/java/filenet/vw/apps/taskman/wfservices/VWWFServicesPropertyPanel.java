/*
 * Shows and edits the Process Engine's farm-wide settings for one workflow services node, inside a
 * tabbed Swing panel. The panel starts with a message tab, and refresh swaps between that message
 * view and the full tabbed editor, using m_bPropsDisplayed to track which one is on screen. Once
 * the tabs exist, resetProperties copies values from the node's PEProperties into the General,
 * Notification and Connections fields and hands the leftover properties to the Advanced table. The
 * Security and Database tabs are separate panels with their own reset and apply calls.
 * actionPerformed sends Apply and OK through validateProperties and then applyProperties, which
 * writes the fields back into the same PEProperties object and ends by showing either an upgrade
 * message or a restart dialog.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.VWLocale;
import filenet.vw.base.VWString;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/*
 *      the actual Process Engine configuration
 */
public class VWWFServicesPropertyPanel extends VWTaskPropertyPanel
{
    // node
    VWWorkflowServicesNode   m_node = null;
    VWLanguageList           m_languageList = null;
    /**
     * Each getIconPanel call replaces this label, so it always holds the label built most
     * recently. Both the message view and the General tab build one. refresh resets its icon from
     * the node's getIcon32.
     */
    JLabel                   m_iconLabel = null;
    /**
     * Created only in addTabbedPane, so it is null while the message view is showing. Tabs are
     * added in this order: General 0, Security 1, Notification 2, Connections 3, Database 4,
     * Advanced 5.
     */
    VWTaskTabbedPane         m_tabbedPane = null;
    /**
     * Loaded from the node's PEConfigUtil in resetProperties and written back in applyProperties.
     * Apply therefore depends on an earlier reset having filled it.
     */
    PEProperties             m_farmProperties = null;
    /**
     * True while the tabbed editor is on screen and false while a message panel is. refresh uses
     * it to rebuild the content only when the state changes, not on every call.
     */
    boolean                  m_bPropsDisplayed = false;

    // General tab
    VWTaskNumericProperty    m_IORPort = null;
    VWTaskNumericProperty    m_brokerPort = null;
    /**
     * Offers the two choices On and Off, stored in inverted form as LimitApplets: On is saved as
     * "0" and Off as "1".
     */
    JComboBox                m_fullBPMFunctionality = null;
    /**
     * Its items are Locale objects taken from Locale.getAvailableLocales. They are shown by
     * display name and saved in Locale.toString form.
     */
    JComboBox                m_defaultLocale = null;
    JTextField               m_dateTimeMask = null;
    /**
     * Content of the Security tab. The integer returned by its applyProperties decides whether
     * applyProperties reports an upgrade or asks for a restart.
     */
    VWCEMPPropertyPanel      m_cempPanel = null;

    // Notifications tab
    JTextField               m_smtpHost = null;
    VWTaskNumericProperty    m_smtpPort = null;
    JTextField               m_emailLogonId = null;
    JPasswordField           m_emailPassword = null;
    /**
     * Copy of the password text taken at the end of resetProperties. applyProperties compares the
     * field against it and rebuilds the stored token only when the text differs.
     */
    String                   m_previousEmailPassword = null;
    JTextField               m_emailFromId = null;
    /**
     * Uses the same On and Off strings as the full BPM box but with the opposite numbers: On is
     * saved as "1" and Off as "0".
     */
    JComboBox                m_encodeFromField = null;

    // Connections tab
    JTextField               m_rulesHost = null;
    VWTaskNumericProperty    m_rulesPort = null;
    JTextField               m_cmHost = null;
    VWTaskNumericProperty    m_cmPort = null;

    // Advanced tab
    PEPropertiesPanel        m_advancedPropsPanel = null;

    // Database tab
    VWDatabasePropertyPanel   m_databasePanel = null;
    
    /**
     * Named values for the boolean third argument of VWTaskTabPanel.add, used for each field that
     * this class places.
     */
    private static final  boolean           REQUIRED                  = true;
    private static final  boolean           NOT_REQUIRED              = false;

    /**
     * Names of the properties that have their own fields on other tabs. resetProperties passes
     * them to getAdvancedProperties as a filter for what the Advanced table shows.
     */
    private static final String[] ADVANCED_PROPERTY_FILTER =
    {
			"DefaultLocale","DateTimeMask","LimitApplets","RuleHost","RulePort","VWCIHost","VWCIPort",
			"SMTPHost","SMTPPort","charset","EMailLogonId","EMailFromId","encodeFromField","EMailLogonPassword","SecMode"
    };

    /*
     *      constructor
     */
    public VWWFServicesPropertyPanel( VWWorkflowServicesNode node ) throws Exception
    {
        // The panel starts in the message state with m_bPropsDisplayed false. The tabs are built
        // only later, by refresh, once the node reports that its local server has started.
        setDoubleBuffered( true );

        setLayout( new BorderLayout() );

        m_node = node;

        // add a message indicator until the Process Engine properties can be read
        addMessagePanel( VWResource.PEFarmPropertiesNotAvailableMsg );
    }

    /*
     * Called when the tree node is selected so that the property panel can
     * refresh it's values.
     */
    public void refresh()
    {
        // A read error always replaces the content with its message. Otherwise the content changes
        // only when server status and m_bPropsDisplayed disagree, so repeated refreshes in the
        // same state keep the same components and any edits in them.
        try
        {
            if ( m_node.getCEMPConfigHelper().hasReadError() )
            {
                // remove any extraneous panels
                removeAll();

                // show the configuration read error
                addMessagePanel( m_node.getCEMPConfigHelper().getReadErrorMessage() );

                // Kept in step with the content, so a later refresh with a started server and no
                // read error builds the tabs again.
                m_bPropsDisplayed = false;
            }
            else if ( !m_node.isLocalServerStarted() && m_bPropsDisplayed == true )
            {
                // remove any extraneous panels
                removeAll();

                // add a message indicator until the Process Engine properties can be read
                addMessagePanel( VWResource.PEFarmPropertiesNotAvailableMsg );

                // Once cleared, the m_bPropsDisplayed block below is skipped, because m_tabbedPane
                // and the field references belong to panels that have just been removed.
                m_bPropsDisplayed = false;
            }
            else if ( m_node.isLocalServerStarted() && m_bPropsDisplayed == false )
            {
                // remove any extraneous panels
                removeAll();

                // update with the Process Engine properties
                addTabbedPane();

                // Must be set before resetProperties, which leaves the fields untouched while the
                // flag is false.
                m_bPropsDisplayed = true;

                // show the properties values
                resetProperties();
            }

            // Null only if no icon panel has been built yet, which the constructor's message panel
            // already rules out.
            if ( m_iconLabel != null )
                m_iconLabel.setIcon( m_node.getIcon32() );

            // In the transition branch above, this block runs in the same call, so resetProperties
            // can run twice in one refresh.
            if ( m_bPropsDisplayed )
            {
                // If the local CE Manager services have not been configured,
                // present the user with the Security panel.
                if ( !m_node.getCEMPConfigHelper().isConfigured() )
                    m_tabbedPane.setSelectedIndex( 1 );

                // Reloads the stored values only when the node has no unsaved changes, so pending
                // edits are not overwritten by a refresh.
                if ( m_node.isLocalServerStarted() && !m_node.isDirty() )
                    resetProperties();

                // A single flag gates the Process Engine controls on the General, Notification,
                // Connections, Advanced and Database tabs. The Security tab's m_cempPanel is left
                // editable either way.
                boolean validPEConfig = m_node.getPEConfigUtil().hasValidConfiguration();

                m_fullBPMFunctionality.setEnabled( validPEConfig );
                m_defaultLocale.setEnabled( validPEConfig );

                m_smtpHost.setEditable( validPEConfig );
                m_smtpPort.setEditable( validPEConfig );
                m_emailLogonId.setEditable( validPEConfig );
                m_emailPassword.setEditable( validPEConfig );
                m_emailFromId.setEditable( validPEConfig );
                m_encodeFromField.setEnabled( validPEConfig );
    
                m_rulesHost.setEditable( validPEConfig );
                m_rulesPort.setEditable( validPEConfig );
                m_cmHost.setEditable( validPEConfig );
                m_cmPort.setEditable( validPEConfig );
                m_dateTimeMask.setEditable( validPEConfig );
                
                m_advancedPropsPanel.setEnabled( validPEConfig );

                m_databasePanel.setEnabled( validPEConfig );
                m_databasePanel.setValidationEnabled( validPEConfig );
            }
        }
        catch ( Exception e )
        {
            // Any exception from the steps above is passed to the node's error display and is not
            // thrown to the caller.
            m_node.displayError( e );
        }
    }

    /*
     *      Gets IOR port
     */
    protected int getIORPort()
    {
        // Starts from the default, so blank or non-numeric text returns DEFAULT_IOR_PORT. For
        // example, " 5000 " trims and parses to 5000, while "abc" throws and leaves the default.
        int port = VWCEMPConfigHelper.DEFAULT_IOR_PORT;

        try
        {
            port = Integer.parseInt( m_IORPort.getText().trim() );
        }
        catch ( NumberFormatException e )
        {
        }
        return port;
    }

    /*
     *      Sets IOR port
     */
    protected void setIORPort( String port )
    {
        m_IORPort.setText( port );
    }

    /*
     *      Gets broker port
     */
    protected int getBrokerPort()
    {
        // Same fallback as getIORPort, using DEFAULT_BROKER_PORT when the text does not parse.
        int port = VWCEMPConfigHelper.DEFAULT_BROKER_PORT;
        try
            {
                port = Integer.parseInt( m_brokerPort.getText().trim() );
            }
        catch ( NumberFormatException e )
            {
            }
        return port;
    }

    /*
     *      Sets broker port
     */
    protected void setBrokerPort( String port )
    {
        m_brokerPort.setText( port );
    }

    /*
     *      Gets SMTP host
     */
    protected String getSMTPHost()
    {
        // Trimmed here, whereas applyProperties saves the raw SMTPHost text.
        return m_smtpHost.getText().trim();
    }

    /*
     *      Adds a single message panel
     */
    private void addMessagePanel( String message )
    {
        // panel that contains the component panel
        JPanel panel = new JPanel( new GridBagLayout() );
        // gridy starts at 0 and each add increments it first, so the icon goes in row 1, the
        // message in row 2 and the strut in row 3.
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 0;

        c.gridx = 0;
        c.gridy++;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets( 4, 10, 0, 0 );
        panel.add( getIconPanel( VWResource.ProcessEngineGlobalProperties ), c );

        // component panel
        c.gridx = 0;
        c.gridy++;
        c.weightx = 1.0;
        c.weighty = 0.0;
        // The large top inset places the message well below the header row.
        c.insets = new Insets( 100, 10, 0, 10 );
        panel.add( getMessagedPanel( message ), c );

        //Strut
        c.gridy++;
        c.weightx = 1.0;
        // The strut's weighty of 1 takes all the extra height, which keeps the icon and message at
        // the top.
        c.weighty = 1.0;
        c.insets = new Insets( 0, 0, 0, 0 );
        panel.add( Box.createHorizontalStrut( 0 ), c);

        // tabbed pane
        VWTaskTabbedPane pane = new VWTaskTabbedPane();
        // The message view is a one-tab pane titled General, the same title as the editor's first
        // tab.
        pane.addTab( VWResource.General, panel );
        // Added at CENTER. refresh calls removeAll before each new add, so only one pane is ever
        // shown.
        this.add( pane, BorderLayout.CENTER );
    }

    /*
     *      Generates the single message panel
     */
    protected static JPanel getMessagedPanel( String message )
    {
        JPanel panel;
        GridBagConstraints c = new GridBagConstraints();

        // setup constraints.
        c.fill = GridBagConstraints.BOTH;
        c.anchor =  GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;

        // panel with border that will contain multi-line message.
        panel = new JPanel( new GridBagLayout() );
        // A TitledBorder with an empty title draws only a frame around the message.
        panel.setBorder( new TitledBorder( "" ) );

        // the multi-line message
        JTextArea messageArea = new JTextArea();
        messageArea.setEditable( false );
        messageArea.setLineWrap( true );
        messageArea.setWrapStyleWord(true);
        // Takes its background from the main frame's content pane and its font from a fresh
        // JLabel, so the read-only area reads like label text. The main frame must already exist
        // when this runs.
        messageArea.setBackground( VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground() );
        messageArea.setFont( ( new JLabel() ).getFont() );
        messageArea.setText( message );

        // pad the message on all sides.
        c.insets = new Insets( 5, 20, 5, 20 );

        // the content is not vertically stretchable
        c.weighty = 0.0;

        // the content is always horizontally stretchable
        c.weightx = 1.0;
        panel.add( messageArea, c );

        return panel;
    }

    /*
     *      Adds the tabbed pane
     */
    private void addTabbedPane()
    {
        setLayout( new BorderLayout() );

        m_tabbedPane = new VWTaskTabbedPane();
        // This panel listens for property changes from every tab added below.
        m_tabbedPane.addVWTaskPropertyChangedListener( this );

        //Create the "General" panel.
        m_tabbedPane.addTab( VWResource.General, getGeneralPanel() );

        //Create the "Security" panel.
        m_tabbedPane.addTab( VWResource.Security, getSecurityPanel(), false );

        //Create the "Notification" panel.
        m_tabbedPane.addTab( VWResource.Notification, getNotificationPanel() );

        //Create the "Connections" panel.
        m_tabbedPane.addTab( VWResource.ServerConnections, getConnectionsPanel() );

        //Create the "Database" panel.
        m_databasePanel = new VWDatabasePropertyPanel( m_node );
        // Kept in a field because refresh, applyProperties and resetProperties call it directly.
        m_tabbedPane.addTab( VWResource.DataBase, m_databasePanel );

        //Create the "Advanced" panel.
        m_tabbedPane.addTab( VWResource.Advanced, getAdvancedPanel(), false );

        // Passes the finished tabbed pane to the inherited setPropertyComponent.
        setPropertyComponent( m_tabbedPane );
    }

    /*
     *      Adds the icon and label panel
     */
    private VWTaskTabPanel getIconPanel( String label )
    {
        // panel that contains the component panel
        VWTaskTabPanel panel = new VWTaskTabPanel();
        panel.setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets( 0, 0, 0, 0 );

        // Show the node icon.
        c.gridx = 0;
        c.gridy = 0;
        // Replaces any earlier m_iconLabel, so refresh updates only the icon built most recently.
        m_iconLabel = new JLabel( m_node.getIcon32(), SwingConstants.LEFT );
        panel.add( m_iconLabel, c );

        // Show the title.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridy = 0;
        c.gridx = 1;
        c.insets = new Insets( 5, 10, 0, 0 );
        c.gridwidth = GridBagConstraints.REMAINDER;
        // REMAINDER together with weightx 1 lets the title fill the rest of the row beside the
        // icon.
        panel.add( new JLabel( label ), c );

        // return the panel
        return panel;
    }

    /*
     *      Create the "General" panel.
     */
    private VWTaskTabPanel getGeneralPanel()
    {
        VWTaskTabPanel panel = new VWTaskTabPanel( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;

        c.gridx = 0;
        c.gridy = 0;

        // add the icon panel
        c.gridx = 0;
        // Increments gridy from 0 to 1, so the icon panel sits in row 1 and the settings panel in
        // row 2.
        c.gridy++;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets( 4, 10, 0, 0 );
        panel.add( getIconPanel( VWResource.ProcessEngineGlobalProperties ), c );

        // add the general settings panel
        c.gridx = 0;
        c.gridy++;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The settings panel takes all the extra space and starts 30 pixels below the header.
        c.insets = new Insets( 30, 0, 0, 0 );
        panel.add( getGeneralSettingsPanel(), c );

        // return the panel
        return panel;
    }

    /*
     *      Create the general settings panel.
     */
    private VWTaskTabPanel getGeneralSettingsPanel()
    {
        VWTaskTabPanel panel = new VWTaskTabPanel();
        panel.setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridwidth = 1;
        c.insets = new Insets( 10, 10, 0, 5 );

        // IOR Port
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        // gridy defaults to GridBagConstraints.RELATIVE (-1), so the first increment places the
        // IOR port in row 0. The rows that follow are broker 1, date mask 2, locale 3, BPM 4 and
        // strut 5.
        c.gridy++;
        m_IORPort = new VWTaskNumericProperty( "" );
        // The name is used both for the label text and as the {0} in validateProperties' error
        // message.
        m_IORPort.setName( VWResource.ProcessEngineCommunicationPort );
        panel.add( new JLabel(
                new StringBuffer().append( m_IORPort.getName() ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add( m_IORPort, c, REQUIRED );

        // Broker Port
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        m_brokerPort = new VWTaskNumericProperty( "" );
        m_brokerPort.setName( VWResource.ProcessEngineBrokerPort );
        panel.add( new JLabel(
                new StringBuffer().append( m_brokerPort.getName() ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add( m_brokerPort, c, REQUIRED );

        // Date-Time Mask
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        m_dateTimeMask = new JTextField( "" );
        m_dateTimeMask.setName( VWResource.DateTimeMask );
        panel.add( new JLabel(
                new StringBuffer().append( m_dateTimeMask.getName() ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add( m_dateTimeMask, c, NOT_REQUIRED );

        // Default Locale
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        // Because the items are Locale objects, setSelectedItem in resetProperties selects only a
        // Locale equal to one in this list. Otherwise the selection stays as it was.
        m_defaultLocale = new JComboBox<Locale> ( Locale.getAvailableLocales() );
        m_defaultLocale.setRenderer( new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
            {
                // The cast holds because every item comes from getAvailableLocales.
                return super.getListCellRendererComponent(list, ((Locale)value).getDisplayName(), index, isSelected, cellHasFocus);
            }
        } );
        // Shows the JVM default locale until resetProperties selects the stored one.
        m_defaultLocale.setSelectedItem( Locale.getDefault() );
        m_defaultLocale.setName( VWResource.DefaultLocale );
        panel.add( new JLabel(
                new StringBuffer().append( m_defaultLocale.getName() ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add( m_defaultLocale, c );

        // Full BPM Functionality
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        String [] m_fullBPMFunctionalityOptions = {
            VWResource.On, VWResource.Off
        };
        // On comes first. applyProperties compares the selected string with VWResource.On to
        // choose the saved value.
        m_fullBPMFunctionality = new JComboBox<String> (m_fullBPMFunctionalityOptions);
        m_fullBPMFunctionality.setName( VWResource.FullBPMFunctionality );
        panel.add( new JLabel(
                new StringBuffer().append( m_fullBPMFunctionality.getName() ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add( m_fullBPMFunctionality, c );

        //vertical strut
        c.insets = new Insets( 0, 0, 0, 0 );
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        // The last row, spanning both columns with weighty 1, takes the extra height so the fields
        // stay at the top.
        panel.add( Box.createHorizontalStrut( 0 ), c);

        return panel;
    }

    /*
     *      Create the "Security" panel.
     */
    private JPanel getSecurityPanel()
    {
        // The content sits in an inner panel wrapped by a VWToolbarBorder. The border panel, not
        // the inner panel, becomes the tab.
        VWTaskTabPanel panel = new VWTaskTabPanel( new GridBagLayout() );
        VWToolbarBorder borderPanel = new VWToolbarBorder( VWResource.SecuritySettings,
                0, panel );
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 1;

        m_cempPanel = new VWCEMPPropertyPanel( m_node, this );

        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        // RELATIVE (-1) plus one puts the CEMP panel in row 0.
        c.gridy++;
        c.insets = new Insets( 0, 0, 0, 0 );
        panel.add( m_cempPanel, c );

        return borderPanel;
    }

    /*
     *      Create the "Notification" panel.
     */
    private VWToolbarBorder getNotificationPanel()
    {
        VWTaskTabPanel panel = new VWTaskTabPanel( new GridBagLayout() );
        VWToolbarBorder borderPanel = new VWToolbarBorder( VWResource.NotificationSettings,
                0, panel );
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridwidth = 1;
        c.insets = new Insets( 10, 10, 0, 5 );

        // SMTP host-port
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        // Row 0 holds the SMTP host label, and its field cell holds the host and port fields
        // together.
        c.gridy++;
        panel.add( new JLabel(
                new StringBuffer().append( VWResource.SMTPHost ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        // Creates m_smtpHost and m_smtpPort as a side effect, so those fields exist only after
        // this call.
        panel.add( getHostPortPanel(), c );

        // SMTP Logon Id
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        panel.add( new JLabel(
                new StringBuffer().append( VWResource.EmailLogonId ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        m_emailLogonId = new JTextField( "" );
        panel.add( m_emailLogonId, c, NOT_REQUIRED );

        // SMTP Logon Password
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        panel.add( new JLabel(
                new StringBuffer().append( VWResource.EmailLogonPassword ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        m_emailPassword = new JPasswordField( "" );
        panel.add( m_emailPassword, c, NOT_REQUIRED );
  
        // SMTP From Id
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        panel.add( new JLabel(
                new StringBuffer().append( VWResource.EmailFromId ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        m_emailFromId = new JTextField( "" );
        panel.add( m_emailFromId, c, NOT_REQUIRED );

        // SMTP Encode From Field
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        panel.add( new JLabel(
            new StringBuffer().append( VWResource.EncodeFromField ).append( ":" ).toString() ), c );
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        // Same On and Off strings as the full BPM box. The saved numbers are reversed, as noted on
        // m_encodeFromField.
        final String [] m_encodeFromIdOptions = {VWResource.On, VWResource.Off};
        m_encodeFromField = new JComboBox<String>( m_encodeFromIdOptions );
        panel.add( m_encodeFromField, c );
      
        //vertical strut
        c.insets = new Insets( 0, 0, 0, 0 );
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        // Full-width strut with weighty 1 that takes the spare height.
        panel.add( Box.createHorizontalStrut( 0 ), c);

        return borderPanel;
    }

    /*
     *      Create the SMTP host port panel.
     */
    private VWTaskTabPanel getHostPortPanel()
    {
        VWTaskTabPanel panel = new VWTaskTabPanel();
        panel.setLayout( new GridBagLayout() );

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets( 0, 0, 0, 0 );
        c.weighty = 0.0;
        // gridx and gridy stay RELATIVE, so each add lands to the right of the previous one,
        // giving one row: host field, port label, port field.
        c.gridwidth = 1;

        // SMTP Host
        c.weightx = 1.0;
        c.insets.right = 15;
        c.fill = GridBagConstraints.BOTH;
        m_smtpHost = new JTextField( "" );
        panel.add( m_smtpHost, c, NOT_REQUIRED );

        // SMTP Port
        c.weightx = 0.0;
        c.insets.right = 15;
        panel.add( new JLabel(
                new StringBuffer().append( VWResource.SMTPPort ).append( ":" ).toString() ), c );
        c.insets.right = 0;
        c.fill = GridBagConstraints.NONE;
        m_smtpPort = new VWTaskNumericProperty( "" );
        // The port field is fixed at 50 pixels wide, with its height taken from a fresh
        // JTextField's preferred height. fill NONE keeps it from stretching.
        Dimension dim = new Dimension( 50, (int)(new JTextField()).getPreferredSize().getHeight() );
        m_smtpPort.setPreferredSize( dim );
        panel.add( m_smtpPort, c, NOT_REQUIRED );

        return panel;
    }

    /*
     *       Create the "Connections" panel.
     */
    private VWTaskTabPanel getConnectionsPanel()
    {
        VWTaskTabPanel panel = new VWTaskTabPanel();
        panel.setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;

        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridx = 0;

        // Rules Engine Host-Port
        m_rulesHost = new JTextField( "" );
        // The fields are created here so this class keeps references to them;
        // getConnectionSubPanel only names them and places them.
        m_rulesPort = new VWTaskNumericProperty( "" );
        c.insets = new Insets( 0, 0, 0, 0 );
        // RELATIVE plus one gives row 0 for the rules engine block, row 1 for the component
        // manager block and row 2 for the strut.
        c.gridy++;
        panel.add( getConnectionSubPanel( VWResource.RulesEngine, m_rulesHost, VWResource.Port, m_rulesPort ), c );

        // Component Manager Host-Port
        c.insets = new Insets( 20, 0, 0, 0 );
        m_cmHost = new JTextField( "" );
        m_cmPort = new VWTaskNumericProperty( "" );
        c.gridy++;
        // The port caption comes from the shared taskman resource class, not the wfservices one.
        panel.add( getConnectionSubPanel( VWResource.ComponentManager, m_cmHost, filenet.vw.apps.taskman.resources.VWResource.EventPort, m_cmPort ), c );

        //vertical Strut
        c.weighty = 1.0;
        c.insets = new Insets( 0, 0, 0, 0 );
        c.gridy++;
        // The strut takes the remaining height through weighty 1.
        panel.add( Box.createHorizontalStrut( 1 ), c);

        return panel;
    }

    /*
     *       Get the Connection sub-panel.
     */
    private VWToolbarBorder getConnectionSubPanel( String componentName,
        JTextField hostField, String portName, VWTaskNumericProperty portField )
    {
        VWTaskTabPanel panel = new VWTaskTabPanel( new GridBagLayout() );
        VWToolbarBorder borderPanel = new VWToolbarBorder( componentName,
                0, panel );

        VWTaskTabPanel hostPortPanel = new VWTaskTabPanel();
        hostPortPanel.setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets( 0, 0, 0, 0 );
        c.weighty = 0.0;
        c.gridwidth = 1;
        hostField.setName(
                new StringBuffer().append( componentName ).append( " " ).append( VWResource.Host ).toString() );
        panel.add( new JLabel(
                new StringBuffer().append( VWResource.Host ).append( ":" ).toString() ), LABEL_CONSTRAINTS );
        c.weightx = 1.0;
        c.insets.right = 5;
        hostPortPanel.add( hostField, c, NOT_REQUIRED );

        // Port
        portField.setName(
                new StringBuffer().append( componentName ).append( " " ).append( portName ).toString() );
        // Port fields here are 60 pixels wide, using the same height rule as the SMTP port field.
        Dimension dim = new Dimension( 60, (int)(new JTextField()).getPreferredSize().getHeight() );
        portField.setPreferredSize( dim );
        c.weightx = 0.0;
        c.insets.right = 15;

        JLabel portLabel = new JLabel( new StringBuffer().append( portName ).append( ":" ).toString() );
        // Sets a fixed 100-pixel width and right-aligns the caption against its port field.
        dim = new Dimension( 100, (int)(portLabel.getSize()).getHeight() );
        portLabel.setPreferredSize( dim );
        portLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        hostPortPanel.add( portLabel, c );

        // REMAINDER ends the row after the port field.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets.right = 0;
        hostPortPanel.add( portField, c, NOT_REQUIRED );

        panel.add( hostPortPanel, FIELD_CONSTRAINTS );

        return borderPanel;
    }

    /*
     *      Create the "Advanced" panel.
     */
    private VWTaskTabPanel getAdvancedPanel()
    {
        // Keys name the properties the Advanced table requires. A null value allows that property
        // to be present with an empty value.
        HashMap requiredProps = new HashMap();
        // CachedEntryTimeOut must be present, but may have an empty value.
        requiredProps.put( "CachedEntryTimeOut", null);
        m_advancedPropsPanel = new PEPropertiesPanel( requiredProps );
        // Registers the Advanced panel on this panel, so it receives this panel's property-changed
        // events.
        addVWTaskPropertyChangedListener( m_advancedPropsPanel );
        return m_advancedPropsPanel;
    }

    /*
     *      Called when an action occurs (apply, reset, etc.)
     */
    public void actionPerformed( ActionEvent event )
    {
        String actionCMD = event.getActionCommand();

        try
        {
            // Runs for every command, so a cell still being edited in the Advanced table is
            // committed before apply or reset reads the table.
            m_advancedPropsPanel.stopTableEditing();

            // if apply or OK
            if ( VWStringUtils.compare( actionCMD, VWTaskActionCommand.APPLY ) == 0
            ||   VWStringUtils.compare( actionCMD, VWTaskActionCommand.OK ) == 0 )
            {
                // validate and apply the properties
                if ( validateProperties() )
                    applyProperties();
            }
            // if reset or cancel
            else if ( VWStringUtils.compare( actionCMD, VWTaskActionCommand.RESET ) == 0
            ||        VWStringUtils.compare( actionCMD, VWTaskActionCommand.CANCEL ) == 0 )
            {
                // Reset and Cancel both reload the stored values, discarding any edits.
                resetProperties();
            }
            // help was clicked
            else if ( VWStringUtils.compare( actionCMD, VWTaskActionCommand.HELP ) == 0 )
            {
                m_node.displayHelp();
            }
        }
        catch ( Exception ex )
        {
            // Errors from validation, apply or reset are shown by the node rather than thrown.
            m_node.displayError( ex );
        }
    }

    /*
     *      Applies property values to the Process Engine
     */
    public void applyProperties() throws Exception
    {
        // required objects
        String propertyValue = null;

        // Both flags are collected through the method. An upgrade message takes priority over the
        // restart dialog at the end.
        boolean restartService = false;
        boolean upgradeRequired = false;
        // The Security tab is applied first, even when the Process Engine configuration is
        // invalid. A result of 0 requests an upgrade and 1 a restart; any other value sets neither
        // flag.
        int cempResult = m_cempPanel.applyProperties();
        switch ( cempResult )
        {
            case 0:
                upgradeRequired = true;
                break;

            case 1:
                restartService = true;
                break;
        }

        if ( m_node.getPEConfigUtil().hasValidConfiguration() )
        {
            // only applied if the Process Engine configuration is valid.
            m_farmProperties.setProperty( "DateTimeMask", m_dateTimeMask.getText() );
            // On saves "0" and Off saves "1".
            m_farmProperties.setProperty( "LimitApplets", ((String)m_fullBPMFunctionality.getSelectedItem()).equals(VWResource.On) ? "0" : "1" );
            // Saved in Locale.toString form, for example en_US.
            m_farmProperties.setProperty( "DefaultLocale", ((java.util.Locale)m_defaultLocale.getSelectedItem()).toString() );
            m_farmProperties.setProperty( "SMTPHost", m_smtpHost.getText() );
            m_farmProperties.setProperty( "SMTPPort", m_smtpPort.getText() );
            m_farmProperties.setProperty( "EMailLogonId", m_emailLogonId.getText() );
            m_farmProperties.setProperty( "EMailFromId", m_emailFromId.getText() );
            // Selecting On saves "1"; anything else saves "0".
            propertyValue = (VWStringUtils.compare( (String)m_encodeFromField.getSelectedItem(), VWResource.On )  == 0 ? "1" : "0");
            m_farmProperties.setProperty( "encodeFromField", propertyValue  );
            
            // encrypt the password, but only if it has changed
            String newEmailPassword = new String(m_emailPassword.getPassword());
            // m_previousEmailPassword is set only in resetProperties. While the text is unchanged,
            // the stored EMailLogonPassword token is left as it is.
            if (!m_previousEmailPassword.equals(newEmailPassword)) {
                // The token is built from the logon id and the new password together.
                String emailLogonToken = new ConvertTwo().getEString(m_emailLogonId.getText(), newEmailPassword);
                m_farmProperties.setProperty( "EMailLogonPassword", emailLogonToken );
            }

            m_farmProperties.setProperty( "RuleHost", m_rulesHost.getText() );
            m_farmProperties.setProperty( "RulePort", m_rulesPort.getText() );
            m_farmProperties.setProperty( "VWCIHost", m_cmHost.getText() );
            m_farmProperties.setProperty( "VWCIPort", m_cmPort.getText() );

            // update the advanced properties
            if ( m_advancedPropsPanel.isDirty() )
                m_farmProperties.setProperties( m_advancedPropsPanel.getProperties() );

            // Saves to the node only when some setProperty or setProperties call marked the
            // properties dirty. After saving, both dirty flags are cleared and a restart is
            // requested.
            if ( m_farmProperties.isDirty() )
            {
                m_node.getPEConfigUtil().setFarmProperties( m_farmProperties );
                m_farmProperties.clearDirty();
                m_advancedPropsPanel.clearDirty();
                restartService = true;
            }

            // apply the database changes
            if ( m_databasePanel.applyProperties() )
                restartService = true;
        }

        // Fires event code 1 after every apply, whether or not anything changed. resetProperties
        // fires code 2.
        taskPropertyChanged( new filenet.vw.apps.taskman.VWTaskPropertyChangedEvent( this, 1 ) );

        if ( upgradeRequired )
        {
            // Looks up the message by resource key, with the given English text as the fallback.
            VWString msg = new VWString( "vw.apps.taskman.wfservices.VWWFServicesPropertyPanel.UpgradeRequired", "Upgrade Required.  Please run vwtool to complete the upgrade." );
            // Shown instead of the restart dialog, even when restartService is also true.
            m_node.displayInformation( msg.toString() );
        }
        else if ( restartService )
            m_node.displayRestartDialog();
    }

    /*
     *      Resets field values to their original (unapplied) values
     */
    public void resetProperties() throws Exception
    {
        // required variables
        String propertyValue = null;

        // Does nothing while the message view is showing, apart from firing the event at the end.
        if ( m_bPropsDisplayed )
        {
            // only applied if the Process Engine configuration is valid.
            if ( m_node.getPEConfigUtil().hasValidConfiguration() )
            {
                // Replaces m_farmProperties with a fresh object from the node, dropping anything
                // set on the earlier one but not saved.
                m_farmProperties = m_node.getPEConfigUtil().getFarmProperties();
                Locale locale = Locale.getDefault();
                try
                {
                    // Falls back to the JVM default locale if parsing throws for a missing or
                    // malformed DefaultLocale.
                    locale = VWLocale.parseLocale( m_farmProperties.getProperty( "DefaultLocale" ) );
                }
                catch (Exception e ) {}
                m_defaultLocale.setSelectedItem( locale );
                m_dateTimeMask.setText( m_farmProperties.getProperty( "DateTimeMask" ) );
                propertyValue = m_farmProperties.getProperty( "LimitApplets" );
                // Only "1" selects Off. Any other value, including a missing property, selects On.
                if ( VWStringUtils.compare( propertyValue, "1" ) == 0 )
                    m_fullBPMFunctionality.setSelectedItem( VWResource.Off );
                else
                    m_fullBPMFunctionality.setSelectedItem( VWResource.On );
                m_rulesHost.setText( m_farmProperties.getProperty( "RuleHost" ) );
                m_rulesPort.setText( m_farmProperties.getProperty( "RulePort" ) );
                m_cmHost.setText( m_farmProperties.getProperty( "VWCIHost" ) );
                m_cmPort.setText( m_farmProperties.getProperty( "VWCIPort" ) );
                m_smtpHost.setText( m_farmProperties.getProperty( "SMTPHost" ) );
                m_smtpPort.setText( m_farmProperties.getProperty( "SMTPPort" ) );
                m_emailLogonId.setText( m_farmProperties.getProperty( "EMailLogonId" ) );
                m_emailFromId.setText( m_farmProperties.getProperty( "EMailFromId" ) );
                propertyValue = m_farmProperties.getProperty( "encodeFromField" );
                // Only "1" selects On. Every other value selects Off.
                if ( VWStringUtils.compare( propertyValue, "1" ) == 0 )
                    m_encodeFromField.setSelectedItem( VWResource.On );
                else
                    m_encodeFromField.setSelectedItem( VWResource.Off );

                // Decrypt the logon password
                try 
                {
                    String token = m_farmProperties.getProperty( "EMailLogonPassword" );
                    // Decodes the stored token back into an auth item and shows its password. Any
                    // failure, such as a missing property, leaves the field empty.
                    m_emailPassword.setText( (new ConvertTwo().getDString(token)).getPassword() );
                }
                catch ( Exception ex )
                {
                    m_emailPassword.setText( "" );
                }
                // Records the loaded password so applyProperties can tell whether the user changed
                // it.
                m_previousEmailPassword = new String(m_emailPassword.getPassword());

                // display the advanced properties
                m_advancedPropsPanel.setProperties( m_farmProperties.getAdvancedProperties( ADVANCED_PROPERTY_FILTER ) );

                // The database tab is reset only when the configuration is valid, while the
                // Security tab below is reset whenever the tabs are shown.
                m_databasePanel.resetProperties();
            }

            m_cempPanel.resetProperties();
        }
        // Fires event code 2 even when no fields were touched.
        taskPropertyChanged( new VWTaskPropertyChangedEvent( this, 2 ) );
    }

    /*
     *      Property validation routine
     */
    private boolean validateProperties()
    {
        try
        {
            // The tab pane's own checks run first. If they throw, the port checks are skipped and
            // the same catch reports the error.
            m_tabbedPane.validateProperties();
            // {0} is filled with the failing field's name, which is also its label text.
            VWString invalidPortMsg = new VWString( "filenet.vw.apps.taskman.wfservices.VWWFServicesPropertyPanel.InvalidPort", "{0} cannot be 0." );

            // Compares the raw text with exactly "0".
            if ( m_IORPort.getText().equals( "0" ) )
            {
                // Switches to the tab holding the port field and focuses it before reporting the
                // error.
                m_tabbedPane.setSelectedIndex( m_tabbedPane.getTabIndexForComponent( m_IORPort ) );
                m_IORPort.requestFocus();
                throw new Exception( invalidPortMsg.toString( m_IORPort.getName() ) );
            }

            if ( m_brokerPort.getText().equals( "0" ) )
            {
                m_tabbedPane.setSelectedIndex( m_tabbedPane.getTabIndexForComponent( m_brokerPort ) );
                m_brokerPort.requestFocus();
                throw new Exception( invalidPortMsg.toString( m_brokerPort.getName() ) );
            }
        }
        catch ( Exception e )
        {
            // Every validation failure is shown to the user and turns into false, so
            // actionPerformed skips applyProperties.
            m_node.displayError( e, false );
            return false;
        }
        return true;
    }

    // private class to provide access to protected ConvertTwo methods
    private class ConvertTwo extends VWConvertTwo {
        
        /**
         * Ignores keySize; every call returns the same constant string.
         */
        protected String getKey(int keySize) {
            // key used to encrypt and decrypt the logon password
            return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
        }
        
        protected String getEString(String label1, String label2) throws Exception {
            // Passes straight through to VWConvertTwo; the override lets the enclosing panel call
            // it through this nested class.
            return super.getEString(label1, label2);
        }
        
        protected VWAuthItem getDString(String eString) throws Exception {
            // Also passes straight through to VWConvertTwo, giving resetProperties access to
            // decoding.
            return super.getDString(eString);
        }
    }

    /**
     *      Gets the creation or last modification date of the source file.
     *
     *      @return    The creation or last modification date of the source file.
     */
    public static String _get_FILE_DATE() { return ("$Date:   27 Feb 2008 16:03:14  $"); }

    /**
     *      Gets the last user to modify the source file.
     *
     *      @return    The last user to modify the source file.
     */
    public static String _get_FILE_AUTHOR() { return ("$Author:   devuser  $"); }

    /**
     *      Gets the current version number of the source file.
     *
     *      @return    The current version number of the source file.
     */
    public static String _get_FILE_REVISION() { return ("$Revision:   1.69  $"); }
}

/*
 * Builds the tabbed property editor for a node of type PANode and moves values between its Swing
 * fields and the node's Properties. The constructor builds every tab through addTabbedPane, which
 * fills almost every field, so refresh, resetProperties and applyPropertiesOnAction expect those
 * widgets to exist. resetProperties copies the node's current properties into the fields.
 * applyPropertiesOnAction writes the fields into a clone, saves it to the node's properties file,
 * and only then gives the clone to the node. updateStatistics turns a PAStatisticsSnapShot into
 * Status-tab text on the UI thread, and refresh enables or disables fields that can only change
 * while the node is stopped.
 */
package filenet.vw.apps.taskman.pa;

import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.pa.sql.DatabaseType;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.eventlog.EventLogMainPanel;
import filenet.vw.apps.taskman.pa.monitor.PAStatisticFormatter;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.VWTaskLoggingPanel;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.logging.Level;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Registers itself as the listener on its own tabbed pane. After an apply it reports a property
 * change with code 1, and after a reset with code 2.
 */
public class PAPropertyPanel extends VWTaskPropertyPanel
{	
    /**
     * The node that supplies properties, the properties file path, icon, mode and started state,
     * and that receives the saved properties. Every tab builder reads it, so it must be set before
     * any builder runs.
     */
    PANode m_node = null;
    /**
     * The outer tabbed pane. validateProperties also asks it to check the required and numeric
     * fields.
     */
    VWTaskTabbedPane m_tabbedPane = null;
    
    /**
     * Shows the node's 32-pixel icon. refresh reloads it so a change in the node's state shows
     * here.
     */
    JLabel m_iconLabel = null;
    
    // Status properties
    PAStatisticFormatter m_formatter = new PAStatisticFormatter();
    /**
     * Read-only status text. refresh compares it with the Stopped resource string to decide
     * whether a running node should show Running.
     */
    JTextField m_paStatus = null;
    /**
     * Published-event counter, or "---" when no publisher statistics are available.
     */
    JTextField m_numberOfPublishedEvents = null;
    /**
     * Created only when the node's ShowCommittedEvents boolean property is true; otherwise it
     * stays null, and every writer checks it for null first.
     */
    JTextField m_numberOfCommittedEvents = null;
    /**
     * Quarantined-event count, visible only while that count is above zero.
     */
    JTextField m_numberOfErroneousEvents = null;
    /**
     * Red label paired with m_numberOfErroneousEvents; each update shows or hides the two
     * together.
     */
    JLabel m_erroneousEventsLabel = null;
    /**
     * Name of the connected engine, or "---" when the snapshot gives none.
     */
    JTextField m_connectedPEServer = null;
    /**
     * Shows the sorted connected region numbers and keeps its own last value so unchanged updates
     * do no work.
     */
    ConnectedRegionsPanel m_connectedRegionsPanel = null;
	
    // General properties
    JTextField m_tempDir = null;
    /**
     * Numeric fields that refresh makes editable only while the node is stopped: registry port,
     * both memory sizes and the publisher thread count.
     */
    VWTaskNumericProperty m_registryPort = null;
	/**
	 * Publishing interval. Unlike the fields around it, it stays editable while the node runs.
	 */
	VWTaskNumericProperty m_publishInterval = null;
	VWTaskNumericProperty m_javaMinMem = null;
	VWTaskNumericProperty m_javaMaxMem = null;
    VWTaskNumericProperty m_numberPublisherThreads = null;
    /**
     * Content engine URL, stored trimmed under analyzer.ce.url.
     */
    JTextField m_ceURL = null;
    /**
     * Service user name and password are not stored separately; apply combines them into the
     * single analyzer.ce.token value.
     */
    JTextField m_serviceUserName = null;
    JPasswordField m_servicePassword = null;
    
    // Database properties
    JTextField m_paDBHost = null;
    /**
     * Port shown beside the host in a shared host/port row, and checked with the same required
     * flag as the host.
     */
    VWTaskNumericProperty m_paDBPort = null;
    JTextField m_paDBInstance = null;
    JTextField m_paDBName = null;
    JTextField m_paOLAPInstance = null;
    JTextField m_paOLAPDBName = null;
    JTextField m_paOLAPHost = null;
    /**
     * User name and password are combined into the single analyzer.db.token value on apply and
     * split again on reset.
     */
    JTextField m_paDBUser = null;
    JPasswordField m_paDBPassword = null;
    JTextField m_paDBDriverName = null;
    /**
     * Multi-line classpath. apply compares it with the stored value to decide whether the node
     * must be refreshed.
     */
    JTextArea m_paDBDriverClasspath = null;
    /**
     * Holds DatabaseTypeWrapper items. apply casts the selected item back to that type and stores
     * its internal name, not the text shown.
     */
    JComboBox m_peDBType = null;
    JTextField m_peDBHost = null;
    /**
     * Unlike the analyzer database fields, every engine database field here is editable.
     */
    VWTaskNumericProperty m_peDBPort = null;
    JTextField m_peDBName = null;
    JTextField m_peDBUser = null;
    JPasswordField m_peDBPassword = null;
    JTextField m_peDBDriverName = null;
    /**
     * A change here, like a change to the analyzer classpath, makes apply refresh the node.
     */
    JTextArea m_peDBDriverClasspath = null;
    
    // Advanced properties
    VWTaskNumericProperty m_dimensionCacheSize = null;
    VWTaskNumericProperty m_factCacheSize = null;
    /**
     * On/Off choice, compared as a String with VWResource.On. apply reads it only while the node
     * is stopped.
     */
    JComboBox m_showAdjMeasures = null;
    /**
     * Reads and writes its own keys in the same Properties object that this panel fills.
     */
    PASchedulerPanel m_schedulerPanel = null;
    /**
     * Log path and level, saved as analyzer.logfile and analyzer.loglevel and disabled while the
     * node runs.
     */
    VWTaskLoggingPanel m_loggingPanel = null;
    
    /**
     * Event log tab. Its own apply runs before any other setting, and a false result stops the
     * whole apply.
     */
    EventLogMainPanel m_eventLogPanel = null;
    
    /**
     * Third argument to the tab panels' add calls, marking whether the field counts as required
     * when the tabbed pane validates.
     */
    private static final boolean REQUIRED = true;
    private static final boolean NOT_REQUIRED = false;
    
    /**
     * Stores the node before building the tabs, because the builders read its icon, mode flags and
     * boolean properties. The listener is registered only after the pane exists.
     */
    public PAPropertyPanel(PANode node) throws Exception
    {		
        setDoubleBuffered(true);
        setLayout(new BorderLayout());
        
        m_node = node;
        addTabbedPane();
        m_tabbedPane.addVWTaskPropertyChangedListener(this);
    }

    
    /**
     * Called when the node's state may have changed. It syncs the icon, field editability and the
     * Status tab with whether the node is started.
     */
    public void refresh()
    {
        // Computed once, so every field below gets the same flag. For example, a started node
        // gives false and all these fields become read-only.
        boolean stopped = !m_node.isStarted();
        m_iconLabel.setIcon(m_node.getIcon32());
        m_registryPort.setEditable(stopped);
        m_javaMinMem.setEditable(stopped);
        m_javaMaxMem.setEditable(stopped);
        m_numberPublisherThreads.setEditable(stopped);
        m_dimensionCacheSize.setEditable(stopped);
        m_factCacheSize.setEditable(stopped);
        m_loggingPanel.setEnabled(stopped);
        m_showAdjMeasures.setEnabled(stopped);
        // The event log tab refreshes itself on every call, whatever the state.
        m_eventLogPanel.refresh();
        
        // When stopped, updateStatistics(null) clears the counters and, because isStarted is
        // false, shows Stopped. When started, only a Stopped text is changed to Running; any other
        // status waits for the next snapshot.
        if (stopped)
            updateStatistics(null);
        else
        	if (m_paStatus.getText().equals(VWResource.Stopped))
        		setStatus(VWResource.Running);
    }   
    
    /**
     * Exposes the event log tab so the node can reach it directly.
     */
    protected EventLogMainPanel getEventLogPanel()
    {
        return m_eventLogPanel;
    }
    
    /**
     * These three return what is typed now, not what was last saved.
     */
    protected String getContentEngineURL()
    {
        return m_ceURL.getText().trim();
    }
    
    protected String getServiceUsername()
    {
        return m_serviceUserName.getText().trim();
    }
    
    /**
     * Builds a new String from the password characters. Unlike the user name, it is not trimmed.
     */
    protected String getServicePassword()
    {
        return new String(m_servicePassword.getPassword());
    }
    
    /**
     * Routes the dialog buttons. OK and Apply validate first and apply only if validation passes;
     * Reset and Cancel reload the fields from the node's properties. Any exception is shown
     * through the node instead of being thrown to the caller.
     */
    public void actionPerformed(ActionEvent event)
    {
        String actionCMD = event.getActionCommand();
        
        try
        {
            if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY)==0||
                    VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK)==0)
            {
                // If validation fails, validateProperties has already shown the error, and nothing
                // is written.
                if (validateProperties())
                    applyProperties(); 
            }
            else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET)==0||
                    VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL)==0)
            {
                // Cancel also reloads, so edits that were never applied are dropped.
                resetProperties();
            }
            else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP)==0)
            {
                m_node.displayHelp();
            }
        }
        catch(Exception ex)
        {
            // Covers file-write errors, errors rethrown from the adjusted-measure change, and
            // unknown database types during a reset.
            m_node.displayError(ex);
        }
    }

    /**
     * Delegates with a null action and ignores the boolean result.
     */
    public void applyProperties() throws Exception 
    {
        applyPropertiesOnAction(null);
    }   
    
    /**
     * Works on a clone so the node's properties change only after the file is written. Returns
     * false only when the event log tab refuses its changes; other failures are thrown.
     */
    public boolean applyPropertiesOnAction(String action) throws Exception 
    {
        // Supplies getEString, which turns a user name and password into the single value kept
        // under each token key.
        PANodeUtil util = new PANodeUtil();
        
        Properties props = (Properties)m_node.getPAProperties().clone();
        // Runs first, so a refusal here leaves the clone, the file and the node untouched.
        boolean applied = m_eventLogPanel.applyProperties();
        if(!applied)
        	return false;

        // Each text is trimmed, and an empty field is stored as an empty string rather than
        // removed from the file.
        props.setProperty("analyzer.uncprefix", m_tempDir.getText().trim());
        props.setProperty("analyzer.rmiPortNumber", m_registryPort.getText().trim());
        props.setProperty("analyzer.heartbeat.interval", m_publishInterval.getText().trim());
        props.setProperty("analyzer.javaMinMem", m_javaMinMem.getText().trim());
        props.setProperty("analyzer.javaMaxMem", m_javaMaxMem.getText().trim());
        props.setProperty("analyzer.thread.publisher.count", m_numberPublisherThreads.getText().trim());
        props.setProperty("analyzer.ce.url", m_ceURL.getText().trim());
        // The password characters are used untrimmed, while the user name is trimmed.
        props.setProperty("analyzer.ce.token", util.getEString(m_serviceUserName.getText().trim(), 
        														new String(m_servicePassword.getPassword())));
        
        // PA Database properties
        props.setProperty("analyzer.db.server", m_paDBHost.getText().trim());
        // Numeric fields are stored as their trimmed text; validateProperties has already checked
        // them before apply runs.
        props.setProperty("analyzer.db.port", m_paDBPort.getText().trim());
        props.setProperty("analyzer.db.instance", m_paDBInstance.getText().trim());
        props.setProperty("analyzer.db.name", m_paDBName.getText().trim());
        props.setProperty("analyzer.db.token", util.getEString(m_paDBUser.getText().trim(), 
                								new String(m_paDBPassword.getPassword())));
        props.setProperty("analyzer.olap.instance", m_paOLAPInstance.getText().trim());
        props.setProperty("analyzer.olap.dbname", m_paOLAPDBName.getText().trim());
        props.setProperty("analyzer.olap.server", m_paOLAPHost.getText().trim());
        String paJDBCClasspath = m_paDBDriverClasspath.getText().trim();
        // Compared before the setProperty below overwrites the old value, with a missing key
        // counted as "". A missing key and an empty field count as unchanged; "a.jar" replaced by
        // "b.jar" counts as changed.
        boolean paJDBCClasspathChanged = props.getProperty("analyzer.db.jdbcdriver.classpath", "").
        								    		compareTo(paJDBCClasspath)!=0;
        props.setProperty("analyzer.db.jdbcdriver.classpath", paJDBCClasspath);
        props.setProperty("analyzer.db.jdbcdriver", m_paDBDriverName.getText().trim());
        
        // PE Database
        props.setProperty("analyzer.pedb.type", ((DatabaseTypeWrapper)m_peDBType.getSelectedItem()).getName());
        props.setProperty("analyzer.pedb.server", m_peDBHost.getText().trim());
        props.setProperty("analyzer.pedb.port", m_peDBPort.getText().trim());
        props.setProperty("analyzer.pedb.name", m_peDBName.getText().trim());
        props.setProperty("analyzer.pedb.token", util.getEString(m_peDBUser.getText().trim(), 
				new String(m_peDBPassword.getPassword())));
        String peJDBCClasspath = m_peDBDriverClasspath.getText().trim();
        // Same comparison as for the analyzer classpath, kept in a separate flag; either flag
        // triggers the node refresh below.
        boolean peJDBCClasspathChanged = props.getProperty("analyzer.pedb.jdbcdriver.classpath", "").
														compareTo(peJDBCClasspath) != 0;
        props.setProperty("analyzer.pedb.jdbcdriver.classpath", peJDBCClasspath);
		props.setProperty("analyzer.pedb.jdbcdriver", m_peDBDriverName.getText().trim());
        
		// Advanced
        props.setProperty("analyzer.fact.MaxCacheSize", m_factCacheSize.getText().trim());
        props.setProperty("analyzer.cachesize", m_dimensionCacheSize.getText().trim());
        // The log path is stored as returned by the logging panel, without trimming.
        props.setProperty("analyzer.logfile", m_loggingPanel.getLogPath());
        props.setProperty("analyzer.loglevel", m_loggingPanel.getLogLevel().toString());

        // Scheduler
        m_schedulerPanel.applyProperties(props);
        
        // Both flags stay false while the node runs, so the combo value is ignored and the stored
        // value kept.
        boolean bShowAdjustedMeasures = false, bShowAdjustedMeasuresChanged = false;
        if (!m_node.isStarted()) {
        	bShowAdjustedMeasures = ((String)m_showAdjMeasures.getSelectedItem()).equals(VWResource.On);
        	// new Boolean(String) is true only for "true", ignoring case, so a missing key counts
        	// as false. For example, stored "true" with the combo set to Off marks a change and
        	// stores "false".
        	boolean curValue = (new Boolean(props.getProperty("analyzer.showAdjustedMeasures"))).booleanValue();
        	if (bShowAdjustedMeasures != curValue) {
        		bShowAdjustedMeasuresChanged = true;
        		props.setProperty("analyzer.showAdjustedMeasures", (new Boolean(bShowAdjustedMeasures)).toString());        		        		        		        		
        	}
        }
        
        // The file is written before the node receives the new properties, so a failed write
        // leaves the node's properties as they were.
        FileOutputStream propFile = null;
        try
        {
            // Opened with append false, so the whole file is replaced by the contents of the
            // clone.
            propFile = new FileOutputStream(m_node.getPAPropertiesPath(), false);
            props.store(propFile, null);
            m_node.setPAProperties(props);
        }
        catch (Exception e)
        {
            // Any write failure becomes a VWException carrying the original localized message.
            throw new VWException("vw.apps.taskman.pa.VWPAPropertyPanel.ErrorUpdatingPropsFile", 
                    "Error updating {0} properties file: {1}", 
                    VWResource.ProcessAnalyzer, e.getLocalizedMessage());
        }
        finally
        {   
            // Closing is attempted even after a failure, and an error while closing is ignored so
            // it cannot hide the first exception.
            if (propFile!=null)
            {
                try { propFile.close(); propFile = null; } catch(Exception e){}
            }
        }
        
        // Runs only after the file is saved, so the new setting is already stored when the node is
        // told to change.
        if (bShowAdjustedMeasuresChanged)
        	try {
        		m_node.changeAdjustedMeasureSetting(bShowAdjustedMeasures);
        	} catch (VWException ex) {
        		String key = ex.getKey();
        		// Only an exception whose key starts with the OLAPException prefix becomes a
        		// warning, and apply goes on; any other exception, or one with no key, is rethrown
        		// to the caller.
        		if (key!=null && key.startsWith("pa.publisher.udf.UDFAdmin.OLAPException")) {
        			VWTaskCore.getInstance().displayWarning(ex.getMessage());
        		} else {
        			throw ex;
        		}
        	}
        
        // Refreshes the node when either JDBC classpath changed.
        if (paJDBCClasspathChanged || peJDBCClasspathChanged)
            m_node.refresh();
        
        // Code 1 marks a completed apply; true is returned only on this path.
        taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
        return true;
    }
    
    /**
     * Reads the node's live properties without changing them, and fills every field. A missing key
     * shows as an empty field, except where a default is given.
     */
    public void resetProperties() throws Exception 
    {           
        Properties props = m_node.getPAProperties();
        
        m_tempDir.setText(props.getProperty("analyzer.uncprefix", ""));
        // The registry port falls back to a fixed default when the key is absent.
        m_registryPort.setText(props.getProperty("analyzer.rmiPortNumber", "32771")); 
        m_publishInterval.setText(props.getProperty("analyzer.heartbeat.interval", ""));        
        m_javaMinMem.setText(props.getProperty("analyzer.javaMinMem", ""));
        m_javaMaxMem.setText(props.getProperty("analyzer.javaMaxMem", ""));
        m_numberPublisherThreads.setText(props.getProperty("analyzer.thread.publisher.count", ""));
        m_ceURL.setText(props.getProperty("analyzer.ce.url", ""));
        
        // getDString reads a stored token back into a VWAuthItem. A null result clears both the
        // user name and the password.
        VWAuthItem authItem = new PANodeUtil().getDString(props.getProperty("analyzer.ce.token", ""));
        m_serviceUserName.setText(authItem!=null?authItem.getName():"");
        m_servicePassword.setText(authItem!=null?authItem.getPassword():""); 
        
        // PA Database
        m_paDBHost.setText(props.getProperty("analyzer.db.server", ""));
        m_paDBPort.setText(props.getProperty("analyzer.db.port", ""));
        m_paDBInstance.setText(props.getProperty("analyzer.db.instance", ""));
        m_paDBName.setText(props.getProperty("analyzer.db.name", ""));
        // A new PANodeUtil is created for each token read; each token is decoded on its own.
        authItem = new PANodeUtil().getDString(props.getProperty("analyzer.db.token", ""));
        m_paDBUser.setText(authItem!=null?authItem.getName():"");
        m_paDBPassword.setText(authItem!=null?authItem.getPassword():"");
        m_paDBDriverName.setText(props.getProperty("analyzer.db.jdbcdriver", ""));
        m_paDBDriverClasspath.setText(props.getProperty("analyzer.db.jdbcdriver.classpath", ""));
        
        // PA OLAP Database
        m_paOLAPInstance.setText(props.getProperty("analyzer.olap.instance", ""));
        m_paOLAPHost.setText(props.getProperty("analyzer.olap.server", ""));
        m_paOLAPDBName.setText(props.getProperty("analyzer.olap.dbname", ""));
        
        // PE Database
        m_peDBType.setSelectedItem(DatabaseTypeWrapper.valueOf(props.getProperty("analyzer.pedb.type", DatabaseType.SQLSERVER.getName())));
        m_peDBHost.setText(props.getProperty("analyzer.pedb.server", ""));
        m_peDBPort.setText(props.getProperty("analyzer.pedb.port", ""));
        m_peDBName.setText(props.getProperty("analyzer.pedb.name", ""));
        authItem = new PANodeUtil().getDString(props.getProperty("analyzer.pedb.token", ""));
        m_peDBUser.setText(authItem!=null?authItem.getName():"");
        m_peDBPassword.setText(authItem!=null?authItem.getPassword():"");
        m_peDBDriverName.setText(props.getProperty("analyzer.pedb.jdbcdriver", ""));
        m_peDBDriverClasspath.setText(props.getProperty("analyzer.pedb.jdbcdriver.classpath", ""));
        
        m_dimensionCacheSize.setText(props.getProperty("analyzer.cachesize", ""));
        m_factCacheSize.setText(props.getProperty("analyzer.fact.MaxCacheSize", ""));
        // Log settings come from the node's properties as well.
        resetLogSettings();
        
        String showAdjustedMeasures = props.getProperty("analyzer.showAdjustedMeasures");
        // Any case of "true" selects On; a missing or other value selects Off. This matches how
        // apply reads the stored value back.
        if (showAdjustedMeasures!=null && showAdjustedMeasures.compareToIgnoreCase("true")==0)
        	m_showAdjMeasures.setSelectedItem(VWResource.On);
        else
        	m_showAdjMeasures.setSelectedItem(VWResource.Off);
        
        // The scheduler fills its own controls from the same properties.
        m_schedulerPanel.resetProperties(props);
        
        // The event log tab is reset only when a PE JDBC driver name is stored.
        if (!props.getProperty("analyzer.pedb.jdbcdriver", "").equals(""))
        {
        	m_eventLogPanel.resetProperties();
        }
        // Code 2 marks a completed reset.
        taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
    }
    
    /**
     * Fills the Status tab from a snapshot, or clears it when stats is null. All widget work runs
     * inside a Runnable handed to performUIOperation, so a background caller does not touch Swing
     * directly.
     */
    public void updateStatistics(final PAStatisticsSnapShot stats)
    {
        final Runnable doUpdateStatistics = new Runnable()
        {
            @Override
            public void run()
            {
                // With no snapshot, a started node shows Unknown and a stopped one shows Stopped.
                if (stats==null)
                {
                    setStatus(m_node.isStarted()?VWResource.Unknown:VWResource.Stopped);
                    clearStatistics();
                }
                else
                {
                    String paStatus;
                    // Each listed job code maps to a status string from VWResource; any code not
                    // listed shows Unknown.
                    switch (stats.getCurrentJob())
                    {
                    	case 5:
                    		paStatus = VWResource.Running;
                    		break;
                    	case 12:
                    		paStatus = VWResource.Upgrading;
                    		break;
                    	case 6:
                    		paStatus = VWResource.ProcessingCubes;
                    		break;
                    	case 10:
                    		paStatus = VWResource.ProcessingWIPCubes;
                    		break;
                    	case 8:
                    		paStatus = VWResource.PruningEvents;
                    		break;
                    	case 7:
                    		paStatus = VWResource.PruningIsolatedRegion;
                    		break;
                    	case 9:
                    		paStatus = VWResource.RebuildingOLAP;
                    		break;
            			default:
        					paStatus = VWResource.Unknown;
                    }
                    // setStatus posts its own UI operation, so the text is set through
                    // performUIOperation even from inside this Runnable.
                    setStatus(paStatus);
                
                    // display the connected process engine
                    if (stats.getConnectedProcessEngine()!=null)
                        m_connectedPEServer.setText(stats.getConnectedProcessEngine());
                    else
                        m_connectedPEServer.setText("---");
                    
                    // display the connected regions
                    m_connectedRegionsPanel.setRegions(stats.getConnectedRegions());
                    
                    // Without publisher statistics, clearStatistics resets every statistic field,
                    // including the engine and region fields set just above.
                    PublisherStatisticsSnapShot pubStats = stats.getPublisherStats();
                    if (pubStats!=null)
                    {
	                    // display number of published events
	                    m_numberOfPublishedEvents.setText(m_formatter.formatLong(pubStats.getEventsPublishedSinceStart()));
	                    
	                    // display number of erroneous events
	                    m_numberOfErroneousEvents.setText(m_formatter.formatLong(pubStats.getNumberOfQuarantinedEvents()));
	                    // Both the count and its red label are shown only when at least one event
	                    // is quarantined; for example, a count of 0 hides both.
	                    m_numberOfErroneousEvents.setVisible(pubStats.getNumberOfQuarantinedEvents()>0);
	                    m_erroneousEventsLabel.setVisible(pubStats.getNumberOfQuarantinedEvents()>0);
	                    
	                    // The committed row exists only when the node enabled it while the tab was
	                    // built.
	                    if (m_numberOfCommittedEvents!=null)
	                        m_numberOfCommittedEvents.setText(m_formatter.formatLong(pubStats.getEventsCommittedSinceStart()));
                    }
                    else
                    {
                    	clearStatistics();
                    }
                }
            }
        };
        // Hands the Runnable to performUIOperation with true.
        VWTaskUtil.performUIOperation(doUpdateStatistics, true);
    }
    
    /**
     * Puts every statistic back to "---" or hidden. Its only callers run inside updateStatistics'
     * Runnable, so it runs as part of that UI operation.
     */
    private void clearStatistics()
    {
    	m_numberOfPublishedEvents.setText("---");
    
        // hide number of erroneous events
        m_numberOfErroneousEvents.setVisible(false);
        m_erroneousEventsLabel.setVisible(false);
        
        // clear the connected process engine
        m_connectedPEServer.setText("---");
        
        // clear the connected regions
        m_connectedRegionsPanel.setRegions(null);
        
        if (m_numberOfCommittedEvents!=null)
            m_numberOfCommittedEvents.setText("---");
    }
    
    /**
     * Called from refresh and from the statistics Runnable. Each call posts its own small UI
     * operation.
     */
    protected void setStatus(final String status)
    {
        final Runnable doSetStatus = new Runnable()
        {
            @Override
            public void run()
            {
                m_paStatus.setText(status);
            }
        };
        VWTaskUtil.performUIOperation(doSetStatus, true);
    }
    
    /**
     * Loads the log path and level into the logging panel. A missing or empty path falls back to
     * palog.txt under the install directory.
     */
    private void resetLogSettings()
    {
        Properties props = m_node.getPAProperties();        
        String logPath = props.getProperty("analyzer.logfile", null);
        // The file name is appended directly, with no separator added, so the install directory
        // text must already end in one.
        if (logPath==null || logPath.equals(""))
            logPath = new StringBuffer().append(m_node.getInstallDirectory()).
                                            append("palog.txt").toString();
        m_loggingPanel.setLogPath(logPath);
        // A missing level falls back to WARNING's text before parsing.
        m_loggingPanel.setLogLevel(Level.parse(props.getProperty("analyzer.loglevel", Level.WARNING.toString())));                
    }
    
    /**
     * Builds the tabs in display order. The builders create the fields this class keeps, so after
     * this only m_numberOfCommittedEvents can still be null.
     */
    private void addTabbedPane()
    {
        m_tabbedPane = new VWTaskTabbedPane();
        
        m_tabbedPane.addTab(VWResource.Status, getStatusPanel());
        m_tabbedPane.addTab(VWResource.General, getGeneralPanel());
        m_tabbedPane.addTab(VWResource.Database, getDatabasePanel());
        // The scheduler panel is built here instead of by a builder method, and the field keeps it
        // for apply and reset.
        m_schedulerPanel = new PASchedulerPanel();
        m_tabbedPane.addTab(VWResource.Scheduler, m_schedulerPanel);
        
        // Needs the node, which the constructor has already stored.
        m_eventLogPanel = new EventLogMainPanel(m_node);
        m_tabbedPane.addTab(VWResource.EventLogs, m_eventLogPanel, false);
        
        m_tabbedPane.addTab(VWResource.Advanced, getAdvancedPanel());
        
        add(m_tabbedPane, BorderLayout.CENTER);
    }
    
    /**
     * Status tab: icon and title on the first row, the status boxes below, and a weighted strut at
     * the bottom that pushes the content up.
     */
    private VWTaskTabPanel getStatusPanel()
    {
        VWTaskTabPanel panel = new VWTaskTabPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // status icon
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;        
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(4, 10, 0, 0);
        c.gridx = 0;
        c.gridy = 0;
        m_iconLabel = new JLabel(m_node.getIcon32(), SwingConstants.LEFT);
        panel.add(m_iconLabel, c);
        
        // application title
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.gridy = 0;
        c.gridx = 1;
        c.insets = new Insets(15, 10, 0, 0);
        c.gridwidth = GridBagConstraints.REMAINDER;
        String labelStr = null;
        // The title depends on the node's mode. If none of the three mode checks is true, labelStr
        // stays null and the label shows no text.
        if (m_node.isProductionMode())
            labelStr = VWResource.ProcessAnalyzer;
        else if (m_node.isSimulationMode())
        	labelStr = VWResource.SimulationProcessAnalyzer;            
        else if (m_node.isMixedMode())
        	labelStr = VWResource.ProcessAnalyzerDevEnvironment;            
        panel.add(new JLabel(labelStr), c);

        c.gridy = 1;
        c.gridx = 0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.weighty = 0;
        c.insets = new Insets(20, 0, 0, 0);
        panel.add(getStatusProperties(), c);
        
        c.gridy = 2;
        c.gridx = 0;
        c.weightx = 1.0;
        // Only this last row has weighty 1, so it takes all the spare height.
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        panel.add(Box.createHorizontalStrut(0), c);

        return panel;
    }
    
    /**
     * Stacks the status box above the statistics box. Each has a fixed 100-pixel strut to its
     * right that keeps a right margin.
     */
    private JPanel getStatusProperties()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 0;
        c.insets = new Insets(3, 10, 0, 10);   
        c.gridx = 0;
        // gridy starts at GridBagConstraints.RELATIVE, which is -1, so the first increment gives
        // row 0 and the next gives row 1.
        c.gridy++;     
        c.gridwidth = 1;
        c.weightx = 1;
        panel.add(getStatusStatusPanel(), c);
        
        c.gridx = 1;
        c.weightx = 0;
        panel.add(Box.createHorizontalStrut(100), c);
        
        c.insets = new Insets(15, 10, 0, 10);   
        c.gridx = 0;
        c.gridy++;     
        c.gridwidth = 1;
        c.weightx = 1;
        panel.add(getStatusStatisticsPanel(), c);
        
        c.gridx = 1;
        c.weightx = 0;
        panel.add(Box.createHorizontalStrut(100), c);

        return panel;
    }
    
    /**
     * Box with the status label and m_paStatus, which starts as Stopped until refresh or a
     * snapshot changes it.
     */
    private JPanel getStatusStatusPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());       
        panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        
        GridBagConstraints c = new GridBagConstraints();
        
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 0;
        c.insets = new Insets(5, 10, 5, 5);   
        c.gridx = 0;
        c.gridy++;     
        c.weightx = 0;
        c.gridwidth = 1;
        panel.add(new JLabel(VWResource.Status + ":"), c);
        
        m_paStatus = new JTextField(VWResource.Stopped);
        m_paStatus.setBorder(null);
        m_paStatus.setEditable(false);
        c.gridx = 1;
        c.weightx = 1;
        c.gridwidth = 1;
        c.insets = new Insets(5, 5, 5, 5);   
        panel.add(m_paStatus, c); 
        
        return panel;
    }
    
    /**
     * Statistics box. Rows are added by incrementing gridy, so leaving out the optional committed
     * row just moves the erroneous-events row up.
     */
    private JPanel getStatusStatisticsPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());       
        panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        
        GridBagConstraints c = new GridBagConstraints();
        
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 0;
        c.insets = new Insets(2, 0, 0, 0);   
        c.gridx = 0;
        c.gridy++;     
        c.weightx = 1;
        c.gridwidth = 2;
        // A 1-pixel strut spanning both columns sets the top spacing and the two-column width.
        panel.add(Box.createHorizontalStrut(1), c);
        
        c.insets = new Insets(3, 10, 0, 0);   
        c.gridx = 0;
        c.gridy++;     
        c.weightx = 0;
        c.gridwidth = 1;
        panel.add(new JLabel(VWResource.EventsPublishedCapital + ":"), c);
        
        m_numberOfPublishedEvents = new JTextField();
        m_numberOfPublishedEvents.setBorder(null);
        m_numberOfPublishedEvents.setEditable(false);
        c.insets = new Insets(3, 10, 0, 10);
        c.gridx = 1;
        c.weightx = 1;
        panel.add(m_numberOfPublishedEvents, c);  
        
        // connected process engine
        c.insets = new Insets(3, 10, 0, 0);
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy++;
        c.weightx = 0;
        panel.add(new JLabel(VWResource.ConnectedProcessEngine + ":"), c);
        
        m_connectedPEServer = new JTextField();
        m_connectedPEServer.setBorder(null);
        m_connectedPEServer.setEditable(false);
        c.insets = new Insets(3, 10, 0, 10);
        c.gridx = 1;
        c.weightx = 1;
        panel.add(m_connectedPEServer, c); 
        
        // connected regions
        c.insets = new Insets(3, 10, 0, 0);
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy++;
        c.weightx = 0;
        c.gridwidth = 1;
        panel.add(new JLabel(VWResource.ConnectedRegions + ":"), c);
        
        c.insets = new Insets(3, 10, 0, 10);
        c.gridx = 1;
        c.weightx = 1;
        c.weighty = 1;
        // With weighty 1 and vertical fill, the regions panel takes the box's spare height, so a
        // growing region list gets room.
        c.fill = GridBagConstraints.VERTICAL;
        m_connectedRegionsPanel = new ConnectedRegionsPanel();
        panel.add(m_connectedRegionsPanel, c); 
        
        // number of committed events
        if (m_node.getBooleanProperty("TaskManager.ProcessAnalyzer.Status.ShowCommittedEvents"))
        {
            c.insets = new Insets(3, 10, 0, 0);   
            c.gridx = 0;
            c.gridy++;     
            c.weightx = 0;
            c.gridwidth = 1;
            panel.add(new JLabel(VWResource.EventsCommitted + ":"), c);
            
            m_numberOfCommittedEvents = new JTextField();
            m_numberOfCommittedEvents .setBorder(null);
            m_numberOfCommittedEvents.setEditable(false);
            c.insets = new Insets(3, 10, 0, 10);
            c.gridx = 1;
            c.weightx = 1;
            panel.add(m_numberOfCommittedEvents , c);  
        }
        
        // number of erroneous events
        c.insets = new Insets(3, 10, 0, 0);   
        c.gridx = 0;
        c.gridy++;     
        c.weightx = 0;
        c.gridwidth = 1;
        // The label starts visible while its count field starts hidden. The first clearStatistics
        // or statistics update sets both to the same visibility.
        m_erroneousEventsLabel = new JLabel(VWResource.NumberOfErroneousEvents + ":");
        m_erroneousEventsLabel.setForeground(Color.red);
        panel.add(m_erroneousEventsLabel, c);
        
        m_numberOfErroneousEvents = new JTextField();
        m_numberOfErroneousEvents.setBorder(null);
        m_numberOfErroneousEvents.setEditable(false);
        m_numberOfErroneousEvents.setVisible(false);
        m_numberOfErroneousEvents.setForeground(Color.red);
        c.insets = new Insets(3, 10, 0, 10);
        c.gridx = 1;
        c.weightx = 1;
        panel.add(m_numberOfErroneousEvents, c);  
        
        c.insets = new Insets(0, 0, 5, 0);   
        c.gridx = 0;
        c.gridy++;     
        c.weightx = 1;
        c.gridwidth = 2;
        panel.add(Box.createHorizontalStrut(1), c);

        return panel;
    }
    
    /**
     * General tab, returned inside a titled border. Each row puts the label in column 0 with
     * weightx 0 and the field in column 1 with weightx 1, so only the fields grow.
     */
    private VWToolbarBorder getGeneralPanel()
    {
        // general panel 
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.GeneralSettings, 
        													0, panel);
        
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(10, 10, 0, 5); 
        c.weighty = 0;
        c.weightx = 0;       
        
        // publish interval
        c.gridx = 0;
        c.gridy++;
        // The label text is read from the field's name, so setName must come before the label is
        // created.
        m_publishInterval = new VWTaskNumericProperty("");
        m_publishInterval.setName(VWResource.PublishingInterval);
        panel.add(new JLabel(m_publishInterval.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_publishInterval, c, REQUIRED); 
       
        // temp directory
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_tempDir = new JTextField("");
        m_tempDir.setName(VWResource.TempDirectory);
        panel.add(new JLabel(m_tempDir.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        // Only the temp directory and the two memory fields on this tab are not required.
        panel.add(m_tempDir, c, NOT_REQUIRED); 
        
        // publisher threads
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_numberPublisherThreads = new VWTaskNumericProperty("");
        m_numberPublisherThreads.setName(VWResource.PublisherThreads);
        panel.add(new JLabel(m_numberPublisherThreads.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_numberPublisherThreads, c, REQUIRED); 
        
        // java min memory
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_javaMinMem = new VWTaskNumericProperty("");
        m_javaMinMem.setName(VWResource.JavaMinMemory);
        panel.add(new JLabel(m_javaMinMem.getName() + ":"), c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_javaMinMem, c, NOT_REQUIRED); 
        
        // java max memory
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_javaMaxMem = new VWTaskNumericProperty("");
        m_javaMaxMem.setName(VWResource.JavaMaxMemory);
        panel.add(new JLabel(m_javaMaxMem.getName() + ":"),  c);     
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_javaMaxMem, c, NOT_REQUIRED); 
        
        // content engine uri
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_ceURL = new JTextField();
        m_ceURL.setName(VWResource.ContentEngineURI);
        panel.add(new JLabel(m_ceURL.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_ceURL, c, REQUIRED); 
        
        // user name
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_serviceUserName = new JTextField();
        m_serviceUserName.setName(VWResource.ServiceUserName);
        panel.add(new JLabel(m_serviceUserName.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_serviceUserName, c, REQUIRED); 
        
        // password
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_servicePassword = new JPasswordField();
        m_servicePassword.setName(VWResource.ServicePassword);
        panel.add(new JLabel(m_servicePassword.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        // The password counts as required here, while both database password fields are added as
        // not required.
        panel.add(m_servicePassword, c, REQUIRED); 

        // add a strut to fill up remaining space
        c.insets = new Insets(0, 0, 0, 0);   
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        // The bottom strut with weighty 1 takes the spare height so the rows stay at the top.
        panel.add(Box.createHorizontalStrut(0), c);
        
        return borderPanel;
    }

    /**
     * Database tab: a titled border around a nested tabbed pane with one page each for the
     * analyzer database, the OLAP database and the engine database.
     */
    private VWToolbarBorder getDatabasePanel()
    {
        // database panel 
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.DatabaseSettings, 
				0, panel);
       
        VWTaskTabbedPane pane = new VWTaskTabbedPane();
        // Building these pages creates every database field this class keeps, so they must be
        // built before any reset or apply.
        pane.addTab(VWResource.ProcessAnalyzerDatabase, getPADatabasePanel(), false);
        pane.addTab(VWResource.ProcessAnalyzerOLAPDatabase, getPAOLAPDatabasePanel(), false);
        pane.addTab(VWResource.ProcessEngineDatabase, getPEDatabasePanel(), false);
        
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 1;
        c.insets = new Insets(10, 0, 0, 0); 
        c.weightx = 1.0;
        c.weighty = 1.0;   
        panel.add(pane, c); 
        
        return borderPanel;
    }

    /**
     * Analyzer database page. Host, instance and name are read-only, while user name, driver name
     * and the host/port pair are required.
     */
    private VWTaskTabPanel getPADatabasePanel()
    {   
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(10, 10, 0, 5);       
        
        m_paDBHost = new JTextField("");
        m_paDBHost.setEditable(false);
        m_paDBHost.setName(VWResource.DatabaseHost);
        m_paDBPort = new VWTaskNumericProperty("");
        m_paDBPort.setName(VWResource.DatabasePort);
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        panel.add(new JLabel(m_paDBHost.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        // Host and port share one row built by getDatabaseHostPortPanel, which marks both as
        // required.
        panel.add(getDatabaseHostPortPanel(m_paDBHost, m_paDBPort, REQUIRED), c);   
               
        // database instance
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_paDBInstance = new JTextField("");
        m_paDBInstance.setEditable(false);
        m_paDBInstance.setName(VWResource.DatabaseInstance);
        panel.add(new JLabel(m_paDBInstance.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_paDBInstance, c, NOT_REQUIRED);

        // database name
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_paDBName = new JTextField("");
        m_paDBName.setEditable(false);
        m_paDBName.setName(VWResource.DatabaseName);
        panel.add(new JLabel(m_paDBName.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_paDBName, c, NOT_REQUIRED);

        // database user name
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_paDBUser = new JTextField("");
        m_paDBUser.setName(VWResource.DatabaseUserName);
        panel.add(new JLabel(m_paDBUser.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_paDBUser, c, REQUIRED);

        // database password
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_paDBPassword = new JPasswordField("");
        m_paDBPassword.setName(VWResource.DatabasePassword);
        panel.add(new JLabel(m_paDBPassword.getName() + ":"),  c);           
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_paDBPassword, c, NOT_REQUIRED); 
        
        // driver name
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_paDBDriverName = new JTextField("");
        m_paDBDriverName.setName(VWResource.JDBCDriverName);
        panel.add(new JLabel(m_paDBDriverName.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_paDBDriverName, c, REQUIRED); 

        // driver classpath
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_paDBDriverClasspath = new JTextArea();
        m_paDBDriverClasspath.setRows(4);
        m_paDBDriverClasspath.setLineWrap(true);
        m_paDBDriverClasspath.setName(VWResource.JDBCDriverClassPath);
        panel.add(new JLabel(m_paDBDriverClasspath.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        // The classpath wraps inside a scroll pane with no horizontal bar, so long paths scroll
        // vertically.
        panel.add(new JScrollPane(m_paDBDriverClasspath, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), c);
        
        // add a strut to fill up remaining space
        c.insets = new Insets(0, 0, 0, 0);   
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        panel.add(Box.createHorizontalStrut(0), c);
        
        return panel;
    }
    
    /**
     * OLAP database page with three read-only, optional fields whose values come only from the
     * properties file.
     */
    private VWTaskTabPanel getPAOLAPDatabasePanel()
    {   
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(10, 10, 0, 5);       
        c.weighty = 0;
        c.weightx = 0;

        // database host
        c.gridx = 0;
        c.gridy++;
        m_paOLAPHost = new JTextField("");
        m_paOLAPHost.setEditable(false);
        m_paOLAPHost.setName(VWResource.DatabaseHost);
        panel.add(new JLabel(m_paOLAPHost.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_paOLAPHost, c, NOT_REQUIRED); 

        // database instance
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_paOLAPInstance = new JTextField("");
        m_paOLAPInstance.setEditable(false);
        m_paOLAPInstance.setName(VWResource.DatabaseInstance);
        panel.add(new JLabel(m_paOLAPInstance.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_paOLAPInstance, c, NOT_REQUIRED); 

        // database name
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_paOLAPDBName = new JTextField("");
        m_paOLAPDBName.setEditable(false);
        m_paOLAPDBName.setName(VWResource.DatabaseName);
        panel.add(new JLabel(m_paOLAPDBName.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_paOLAPDBName, c, NOT_REQUIRED); 

        
        // add a strut to fill up remaining space
        c.insets = new Insets(0, 0, 0, 0);   
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        panel.add(Box.createHorizontalStrut(0), c);
        
        return panel;
    }
    
    /**
     * Engine database page. Its fields are editable, and host, port, name, user and driver name
     * are required only when the node is not in simulation mode.
     */
    private VWTaskTabPanel getPEDatabasePanel()
    {   
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(10, 10, 0, 5); 
        
        // database type
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        panel.add(new JLabel(VWResource.DatabaseType + ":"), c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        // The combo lists the wrappers in the fixed order given by getTypesArray and shows their
        // display names through toString.
        m_peDBType = new JComboBox(DatabaseTypeWrapper.getTypesArray());
        panel.add(m_peDBType, c);
        
        m_peDBHost = new JTextField("");
        m_peDBHost.setName(VWResource.DatabaseHost);
        m_peDBPort = new VWTaskNumericProperty("");
        m_peDBPort.setName(VWResource.DatabasePort);
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        panel.add(new JLabel(m_peDBHost.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        // In simulation mode the required flag is false for both host and port.
        panel.add(getDatabaseHostPortPanel(m_peDBHost, m_peDBPort, !m_node.isSimulationMode()), c);   
               
        // database name
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_peDBName = new JTextField("");
        m_peDBName.setName(VWResource.DatabaseName);
        panel.add(new JLabel(m_peDBName.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_peDBName, c, !m_node.isSimulationMode());

        // database user name
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_peDBUser = new JTextField("");
        m_peDBUser.setName(VWResource.DatabaseUserName);
        panel.add(new JLabel(m_peDBUser.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_peDBUser, c, !m_node.isSimulationMode());

        // database password
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_peDBPassword = new JPasswordField("");
        m_peDBPassword.setName(VWResource.DatabasePassword);
        panel.add(new JLabel(m_peDBPassword.getName() + ":"),  c);           
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        // The engine database password is added as not required in any mode.
        panel.add(m_peDBPassword, c, NOT_REQUIRED);
        
        // driver name
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_peDBDriverName = new JTextField("");
        m_peDBDriverName.setName(VWResource.JDBCDriverName);
        panel.add(new JLabel(m_peDBDriverName.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_peDBDriverName, c, !m_node.isSimulationMode()); 

        // driver classpath
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_peDBDriverClasspath = new JTextArea();
        m_peDBDriverClasspath.setRows(4);
        m_peDBDriverClasspath.setLineWrap(true);
        m_peDBDriverClasspath.setName(VWResource.JDBCDriverClassPath);
        panel.add(new JLabel(m_peDBDriverClasspath.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(new JScrollPane(m_peDBDriverClasspath, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), c);
        
        // add a strut to fill up remaining space
        c.insets = new Insets(0, 0, 0, 0);   
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        panel.add(Box.createHorizontalStrut(0), c);
        
        return panel;
    }
    
    /**
     * Builds one row with the host stretching and the port label and port field after it. The
     * required flag applies to both fields.
     */
    private VWTaskTabPanel getDatabaseHostPortPanel(JTextField hostField, VWTaskNumericProperty portField, boolean required)
    {
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;        
        
        // database host
        c.gridx = 0;
        c.gridy++;
        c.weighty = 0;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 0, 5); 
        panel.add(hostField, c, required);   
        
        // database port
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 1;
        c.insets = new Insets(0, 10, 0, 0); 
        panel.add(new JLabel(portField.getName() + ":"), c);
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 2;
        c.insets = new Insets(0, 10, 0, 0); 
        // Keeps the field's current preferred height and fixes its width at 60 pixels; for
        // example, a preferred height of 20 gives 60 by 20.
        portField.setPreferredSize(new Dimension(60, portField.getPreferredSize().height));
        panel.add(portField, c, required);   
                
        return panel;
    }
    
    /**
     * Advanced tab: the settings box, then the logging panel, then a filler strut.
     */
    private VWTaskTabPanel getAdvancedPanel()
    {
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(0, 0, 0, 0); 
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy++;      
        panel.add(getAdvancedSettingsPanel(), c);
        
        c.insets = new Insets(10, 0, 0, 0); 
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy++;      
        // The logging panel is created here, so resetLogSettings and apply can use it only after
        // the tabs are built.
        m_loggingPanel = new VWTaskLoggingPanel();
        panel.add(m_loggingPanel, c);
              
        c.insets = new Insets(0, 0, 0, 0); 
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        panel.add(Box.createHorizontalStrut(0), c);
        
        return panel;
    }
    
    /**
     * Advanced settings box: registry port, both cache sizes (all required numbers), and the
     * adjusted-measures choice.
     */
    private VWToolbarBorder getAdvancedSettingsPanel()
    {
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.AdvancedSettings, 
				0, panel);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(10, 10, 0, 5); 
        
        // registry port
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_registryPort = new VWTaskNumericProperty("");
        m_registryPort.setName(VWResource.RegistryPort);
        panel.add(new JLabel(m_registryPort.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_registryPort, c, REQUIRED); 

		// max rows
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_dimensionCacheSize = new VWTaskNumericProperty("");
        m_dimensionCacheSize.setName(VWResource.DimCachedRowsPerTable);
        panel.add(new JLabel(m_dimensionCacheSize.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_dimensionCacheSize, c, REQUIRED);
        
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        m_factCacheSize = new VWTaskNumericProperty("");
        m_factCacheSize.setName(VWResource.FactCachedRowsPerTable);
        panel.add(new JLabel(m_factCacheSize.getName() + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        panel.add(m_factCacheSize, c, REQUIRED);
        
        // show adjusted measures
        c.weighty = 0;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy++;
        panel.add(new JLabel(VWResource.AdjustedMeasures + ":"),  c);
        c.weighty = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        // Plain resource strings. apply casts the selected item back to String and compares it
        // with VWResource.On.
        String[] items = { VWResource.On, VWResource.Off };
        m_showAdjMeasures = new JComboBox(items);
        panel.add(m_showAdjMeasures, c);
        
        // add a strut to fill up remaining space
        c.insets = new Insets(0, 0, 0, 0);   
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        panel.add(Box.createHorizontalStrut(0), c);        
        
        return borderPanel;
    }

    /**
     * The tabbed pane checks required and numeric fields first. The minimum Java memory must then
     * not exceed the maximum; for example, a minimum of 512 with a maximum of 256 is rejected. An
     * empty memory field is not compared. On failure the error is shown and false is returned, so
     * nothing is applied.
     */
    protected boolean validateProperties()
    {
        try
        {
            // Any failure it reports by throwing is caught below, shown, and turned into false.
            m_tabbedPane.validateProperties();
            
            String javaMinMem = m_javaMinMem.getText().trim();
            String javaMaxMem = m_javaMaxMem.getText().trim();
            // Both values must be whole numbers that parseInt can read; text it cannot read, such
            // as 4294967296, ends in the catch and returns false.
            if (javaMinMem.length() > 0 && javaMaxMem.length() > 0
                    && Integer.parseInt(javaMaxMem) < Integer.parseInt(javaMinMem))
                throw new Exception(VWResource.InvalidJavaMemory);
            return true;
        }
        catch(Exception e)
        {
            VWTaskCore.getInstance().displayError(e, false);
            return false;
        }
    }
    
    /**
     * Lays out and repaints this whole property panel, so a regions display that changed size gets
     * room right away.
     */
    private void refreshLayout()
    {
        this.invalidate();
        this.validate();
        this.repaint();
    }
    
    /*******************************************************************************
     * CONNECTED REGIONS PANEL
     ******************************************************************************/
    private class ConnectedRegionsPanel extends JPanel
    {
        /**
         * The last array shown, kept sorted, so a repeated update with the same numbers returns at
         * once.
         */
        private Integer[] regions = null;
        /**
         * Cached widgets for the current display. removeAll clears both, so a later call builds
         * new ones.
         */
        private JTextArea regionsTxtArea = null;
        private JList regionsList = null;
        
        public ConnectedRegionsPanel()
        {
            setLayout(new GridBagLayout());
        }
        
        /**
         * Swaps or updates the child widgets, then lays out the outer panel again.
         */
        private void setRegions(Integer[] newRegions)
        {                   
            // Sorts the caller's array in place before comparing. For example, [3,1,2] becomes
            // [1,2,3], and if that was the last value shown, the method returns without changes.
            if (newRegions!=null) Arrays.sort(newRegions);
            // Arrays.equals treats two nulls as equal, so repeated clears also do nothing.
            if (Arrays.equals(regions, newRegions)) return;
            
            this.regions = newRegions;
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST; 
            c.gridwidth = 1; 
            c.gridheight = 1; 
            c.insets = new Insets(2, 0, 0, 0);  
            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.fill = GridBagConstraints.VERTICAL;
            
            if (regions==null)
            {    
                removeAll();
                JTextField f = new JTextField("---");
                f.setEditable(false);
                f.setBorder(null);
                add(f, c);
            }
            else if (regions.length<=5)
            {
                // An existing text area is reused and only its text replaced. Coming from the
                // "---" field or the list, removeAll has set regionsTxtArea to null, so a new one
                // is built.
                if (regionsTxtArea==null)
                {
                    removeAll();
                    regionsTxtArea = new JTextArea();
                    regionsTxtArea.setLineWrap(true);
                    regionsTxtArea.setWrapStyleWord(true);
                    regionsTxtArea.setEditable(false);
                    // Uses the main frame's content-pane background so the read-only area looks
                    // like a label.
                    regionsTxtArea.setBackground(VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground());
                    regionsTxtArea.setColumns(5);
                    add(regionsTxtArea, c);
                }
                StringBuffer b = new StringBuffer();
                // Puts one number per line with no trailing newline; for example, [1,2,3] gives
                // "1", "2" and "3" on three lines.
                for (int i=0; i<regions.length; i++)
                {
                    b.append(regions[i]);
                    if (i<regions.length-1)
                        b.append("\n");
                }
                regionsTxtArea.setText(b.toString()); 
            }
            else
            {
            	// The selected value is saved before removeAll clears regionsList, so it can be
            	// selected again in the new list.
            	Integer selectedRegion = regionsList!=null?(Integer)regionsList.getSelectedValue():null;
            	
                removeAll();
                regionsList = new JList(regions);
                // restore selection if possible
                if (selectedRegion!=null && Arrays.binarySearch(regions, selectedRegion)>=0)
	                {
	                	regionsList.setSelectedValue(selectedRegion, true);
	                	regionsList.ensureIndexIsVisible(regionsList.getSelectedIndex());
	                }
                // This branch runs only for more than five regions, so the visible row count here
                // is 5.
                regionsList.setVisibleRowCount(regions.length<=5?regions.length:5);
                // Fixes the list width at 50 pixels and keeps its height, leaving it to the scroll
                // pane to limit how much shows.
                regionsList.setPreferredSize(new Dimension(50, (int)regionsList.getPreferredSize().getHeight()));
                JScrollPane scrollPane = new JScrollPane(regionsList);
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                c.insets = new Insets(5, 0, 0, 0);  
                add(scrollPane, c);
            }
            
            refreshLayout();
        }
        
        /**
         * Also clears the cached text area and list references, so the next setRegions does not
         * reuse a widget that is no longer in the panel.
         */
        public void removeAll()
        {
            super.removeAll();
            regionsTxtArea = null;
            regionsList = null;
        }
    }   
    
    /**
     * Pairs a DatabaseType with the text shown for it. toString returns that text for the combo,
     * and getName gives the key stored in the properties file.
     */
    private static class DatabaseTypeWrapper
    {    	
    	private DatabaseType type = null;	
    	private String displayName = null;	
    	
        /**
         * Must be declared before the three constants below: static fields start in source order,
         * and each constructor adds itself to this map.
         */
        private static Map instanceMap = new HashMap(5);
        public static DatabaseTypeWrapper TYPE_SQLSERVER = new DatabaseTypeWrapper(DatabaseType.SQLSERVER, VWResource.DATABASE_SQLSERVER);
        public static DatabaseTypeWrapper TYPE_ORACLE = new DatabaseTypeWrapper(DatabaseType.ORACLE, VWResource.DATABASE_ORACLE);
        public static DatabaseTypeWrapper TYPE_DB2 = new DatabaseTypeWrapper(DatabaseType.DB2, VWResource.DATABASE_DB2);
    
        /**
         * Finds the wrapper by the type's getName value. Any other name, including null, throws
         * IllegalArgumentException.
         */
        public static DatabaseTypeWrapper valueOf(String name)
        { 
            if(instanceMap.containsKey(name))
            	return (DatabaseTypeWrapper)instanceMap.get(name);
            throw new IllegalArgumentException("Invalid database type: " + name);
        }
        
        /**
         * Returns a new array on each call, in the fixed order SQL Server, Oracle, DB2.
         */
        public static DatabaseTypeWrapper[] getTypesArray()
        {
            DatabaseTypeWrapper[] dbTypes = { TYPE_SQLSERVER, TYPE_ORACLE, TYPE_DB2 };
            return dbTypes;
        }
        
        private DatabaseTypeWrapper(DatabaseType t, String dispName)
        {
            type = t;
            displayName = dispName;
            // Registers each instance under its type name, so each of the three constants can be
            // found by valueOf.
            instanceMap.put(t.getName(), this);
        }
        
        public String getName()
        {
            return type.getName();
        }
        
        public String getDisplayName()
        {
            return displayName;
        }
        
        /**
         * Returns the display text, so the combo shows the display name and not the internal type
         * name.
         */
        public String toString()
        {
            return getDisplayName();
        }
    }
	
    /**
     * Each of these three returns a constant string literal and changes no state.
     */
    public static String _get_FILE_DATE()     { return "$Date:   15 Sep 2008 14:52:54  $"; }
    public static String _get_FILE_AUTHOR()   { return "$Author:   pdeveloper  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.41  $"; }
}

/*
 * Represents the Process Analyzer engine as a node in the Task Manager tree. It reads the engine's
 * properties file, launches the engine as a child JVM, finds a running engine through the local
 * RMI registry, and shuts it down. Construction reads the node's XML settings, resolves the
 * properties path, loads the properties and the mode, and outside auto mode builds the property
 * panel and two child nodes. The shared state is m_pa: non-null means started, and start, stop and
 * refresh each re-query the registry to reset it. Toolbar actions go through actionPerformed, and
 * which actions are offered or enabled depends on m_pa and on the job number recorded by
 * updateStatistics; data-field work goes through a non-remote interface built from the JDBC driver
 * class paths.
 */
package filenet.vw.apps.taskman.pa;

import filenet.pa.admin.IPAAdministration;
import filenet.pa.admin.PAAdministration;
import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.sql.ExposedField;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskProcessLauncher;
import filenet.vw.apps.taskman.VWTaskProcessResult;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.pa.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.monitor.PAMonitorNode;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;
import filenet.vw.apps.taskman.pa.panonrmi.PANonRMIFactory;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

//===========================================================
//
//	PANode	Process Analyzer node in the Task Manager tree.
//
//===========================================================
public class PANode extends VWTaskBaseNode
{
	//===========================================================
	// Public constants
	//===========================================================
	public static final String XML_NODE_NAME = "ProcessAnalyzer";

	//===========================================================
	// Members
	//===========================================================

	// Properties panel for the PA node
	private PAPropertyPanel	m_propertyPanel	= null;
        
	// PA interface reference
	private IPAAdministration	m_pa					= null;
        
	/**
	 * Child nodes exist only outside auto mode and stay null otherwise, which is why writeMessage
	 * checks m_dataFieldsNode before using it.
	 */
	private PADataFieldsNode m_dataFieldsNode = null;
	private PAMonitorNode m_monitorNode = null;
        
	/**
	 * Loaded once in the constructor by readPropertyFile; mode, memory, registry port, log file
	 * and database host are all read from this object later.
	 */
	private Properties m_properties					= null;

	/**
	 * Set by updateStatistics; getActions compares it with 8 and isActionEnabled compares it with
	 * 5.
	 */
	private int	m_paCurrentJob			= -1; // Job currently reported by the engine, -1 if none known
	/**
	 * Resolved by initializePaths before the properties are read, and passed to each launched JVM
	 * as -Danalyzer.properties.
	 */
	private String m_propertiesPath		= null;
	private String m_installDirectory			= null;
	/**
	 * Read by showStopIcon: while true, the Stop action stays disabled even when the engine is
	 * running.
	 */
	private boolean m_isService				= false;
	/**
	 * Compared against 101, 102 and 103 by isProductionMode, isSimulationMode and isMixedMode.
	 */
	private int	m_paMode = -1;
	//===========================================================
	// Node icons
	//===========================================================
	protected static final ImageIcon	nodeIcon32	= VWImageLoader.createImageIcon("pa_32.gif");
	/**
	 * The "stop" variants below are returned by getIcon16 and getIcon32 whenever m_pa is null.
	 */
	protected static final ImageIcon	nodeIcon16	= VWImageLoader.createImageIcon("pa_16.gif");
	protected static final ImageIcon	nodeIconS32	= VWImageLoader.createImageIcon("pa_stop_32.gif");

	protected static final ImageIcon	nodeIconS16	= VWImageLoader.createImageIcon("pa_stop_16.gif");

	//===========================================================
	// Constructors
	//===========================================================

	/**
	 * PANode class constructor.
	 * 
	 * @param propertiesPath File pathname of the properties file.
	 * @throws Exception
	 */
	public PANode( String propertiesPath ) throws Exception
	{
		super(VWResource.ProcessAnalyzer, propertiesPath, "TaskManager.ProcessAnalyzer", 22);
		
		setIcon32(nodeIcon32);
		setIcon16(nodeIcon16);
		
		setExpandAtStartup(true);
		
		// Initializes the node from its XML node.
		fromXML();

		// Must run before readPropertyFile, which opens m_propertiesPath; it throws when the
		// install directory is missing, so construction fails.
		initializePaths();
		
		// A missing or unreadable properties file throws here, so the node is never built without
		// m_properties.
		this.setPAProperties(readPropertyFile());
		// Production mode unless the properties say otherwise
		m_paMode = 101;
		try
		{
			// When analyzer.mode is absent, getProperty returns null and parseInt throws
			// NumberFormatException, which is caught and leaves 101. For example, "102" selects
			// simulation mode, while "abc" or no entry keeps production mode.
			m_paMode = Integer.parseInt(m_properties.getProperty("analyzer.mode"));
		}
		catch (NumberFormatException e)
		{
		}
			
		// In auto mode no panel or child nodes are created, so refresh, start, stop and
		// updateStatistics must check isAutoMode before touching m_propertyPanel.
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			// Create a new properties panel for the PA node.
			m_propertyPanel = new PAPropertyPanel(this);
			getContentPane().setPropertyPanel(m_propertyPanel, true, true);
                        
			this.m_dataFieldsNode = new PADataFieldsNode(this);
			this.add(m_dataFieldsNode);
                        
			this.m_monitorNode = new PAMonitorNode(this);
			this.add(m_monitorNode);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see filenet.vw.apps.taskman.VWTaskBaseNode#refresh()
	 */
	@Override
	public void refresh()
	{
	    try
	    {
	        // Re-queries the registry so that an engine started or stopped outside this node is
	        // reflected before the panel redraws.
	        refreshPAConnection();
	        
	        if (!VWTaskCore.getInstance().isAutoMode())
            {
                m_propertyPanel.refresh();
    
                // Panel fields are reset from the stored properties only when there are no unsaved
                // edits, so pending changes survive a refresh.
                if (!isDirty())
                {
                    m_propertyPanel.resetProperties();
                }
    
                super.refreshChildren();
            }
	    }
	    catch( Exception ex )
	    {
	        // Errors are shown to the user and not thrown, so a failed lookup does not break the
	        // tree refresh.
	        displayError( ex );
	    }
	
	}

	/**
	 * Start the Process Analyzer engine's child JVM. First checks whether the
	 * PA engine is already running.
	 * 
	 * @throws Exception
	 */
	public void start() throws Exception
	{
		// A normal user start: no schema upgrade, and the engine keeps running.
		start(false, false);
	}
	
	/**
	 * bUpgradePA adds -upgrade to the engine command line; bStopPAAfterUpgrade leaves out -start
	 * and then waits in the background for the engine to exit. The upgrade dialog re-enters this
	 * method with bUpgradePA set to true.
	 */
	private void start(boolean bUpgradePA, boolean bStopPAAfterUpgrade) throws Exception
	{
		try
		{
			refreshPAConnection();

			// An engine that is already registered is not launched again, so repeated Start clicks
			// never spawn a second JVM.
			if ( this.isStarted() )
				return;
			
			if (!VWTaskCore.getInstance().isAutoMode())
			{
				// When the panel reports invalid settings, the method returns without launching.
				if (!m_propertyPanel.validateProperties())
					return;
			}
			
			if (!bUpgradePA && !VWTaskCore.getInstance().isAutoMode())
				this.writeMessage(Level.INFO, VWResource.StartingProcessAnalyzer);

			// Initialize the class name to be instantiated.
			StringBuffer command  = new StringBuffer("filenet.pa.main.Main -tm");
			// Example: an upgrade that continues running gives "filenet.pa.main.Main -tm -upgrade
			// -start"; an upgrade that stops afterwards gives "filenet.pa.main.Main -tm -upgrade".
			if (bUpgradePA)
			{
				command.append(" -upgrade");
				if (!bStopPAAfterUpgrade)
					command.append(" -start");
			}
			ArrayList javaArgs = new ArrayList();

			// The child JVM starts from the Task Manager's own class path, then adds the
			// configured PA class path and both JDBC driver paths.
			StringBuffer cp = new StringBuffer(System.getProperty("java.class.path"));
			String paClassPath = this.getProperty( "TaskManager.ProcessAnalyzer.ClassPath", null );

			if (paClassPath != null)
			{
				cp.append(File.pathSeparator);
				cp.append(paClassPath);
			}

			// Add JDBC Driver class path
			cp.append(File.pathSeparator);
			cp.append(m_properties.getProperty("analyzer.db.jdbcdriver.classpath", ""));

			// Add PE JDBC driver class path
			cp.append(File.pathSeparator);
			cp.append(m_properties.getProperty("analyzer.pedb.jdbcdriver.classpath", ""));

			if (cp.length() > 0)
			{
				javaArgs.add("-cp");
				javaArgs.add(cp.toString());
			}

			// Specifies the system property for Process Analyzer engine properties file
			// path.
			javaArgs.add( "-Danalyzer.properties=" + m_propertiesPath );
			// The log path is converted to forward slashes before it is passed as a system
			// property.
			javaArgs.add( "-DPELogFile=" + VWTaskUtil.backSlashToForwardSlash( getLogPath() ) );
			javaArgs.add( "-DPELogLevel=" + getLogLevel().toString() );
			
			int javaMinMem = this.getJavaMinMemory();
			int javaMaxMem = this.getJavaMaxMemory();

			// -1 means "not configured" and is kept, so no -Xms or -Xmx flag is added. Other
			// values are raised to a floor: a minimum of 0 becomes -Xms1m, a maximum of 1 becomes
			// -Xmx2m, and 512 stays -Xmx512m.
			javaMinMem = (javaMinMem != -1 && javaMinMem < 1) ? 1 : javaMinMem;
			javaMaxMem = (javaMaxMem != -1 && javaMaxMem < 2) ? 2 : javaMaxMem;
			
			// Specify minimum JVM memory setting
			if	(	javaMinMem != -1	)
				javaArgs.add( "-Xms" + javaMinMem + "m" );

			// Specify maximum JVM memory setting
			if	(	javaMaxMem != -1	)
				javaArgs.add( "-Xmx" + javaMaxMem + "m" );

			// A non-null getResult is treated as the engine's administration interface; otherwise
			// the exit value and the output decide what happened.
			VWTaskProcessResult result = VWTaskProcessLauncher.launchJavaServer(javaArgs, command.toString(), false, null, this);
			
			if (result.getResult() != null)
			{
				// Process Analyzer was launched
				this.setPAAdministration((IPAAdministration)result.getResult());
				if (!VWTaskCore.getInstance().isAutoMode())
					m_propertyPanel.setStatus(VWResource.Running);
			}
			else
			{
				// An upgrade-only run that exits with 0 finished normally, so there is no running
				// engine to record.
				if (bStopPAAfterUpgrade && result.exitValue() == 0)
				{
					m_pa = null;
				}
				else
				{
					// Exit value 2 leads to a schema upgrade. Auto mode cannot prompt, so it
					// throws; otherwise, choosing button 1 in the dialog re-runs start with the
					// upgrade flag and the dialog's stop-after choice.
					if (result.exitValue() == 2)
					{
						if (VWTaskCore.getInstance().isAutoMode())
							throw new VWException("filenet.vw.apps.taskman.pa.PANode.PADBNeedsToBeUpgraded", "The Process Analyzer database needs to be upgraded.  To initiate the upgrade start the Process Analyzer from the Process Task Manager application.");
						// Should upgrade PA schema
						PAUpgradeDatabaseDialog dlg = PAUpgradeDatabaseDialog.getInstance();
						dlg.show();
						if (dlg.buttonSelected() == 1)
							start(true, dlg.stopPAAfterUpgrade());
						// Returns here so the panel refresh below is not repeated; the recursive
						// call has already done it.
						return;
					}
					else if (result.exitValue() == 3)
					{
						// Exit value 3 cannot be recovered by an upgrade, so it is reported as an
						// unsupported schema.
						throw new VWException("filenet.vw.apps.taskman.pa.PANode.UnsupportedSchemaVersion",
								"The Process Analyzer does not recognize the schema version.  The software must be updated.");
					}
					
					// Error - PA didn't start
					if (result.getError().length() > 0)
					{
						// Error-stream text is preferred; stdout is used only when the error
						// stream is empty.
						throw new Exception(result.getError());
					}
					else
					{
						throw new Exception(result.getOutput());
					}
				}
			}
		}
		catch ( Exception ex )
		{
			// Any failure, including the exceptions thrown above, clears m_pa so that isStarted
			// reports false before the exception propagates.
			m_pa = null; // doesn't matter what happened, PA is not running.
			throw ex;
		}
            
		// Reached only on success, or when an upgrade-only run exited cleanly.
		if (!VWTaskCore.getInstance().isAutoMode())
		{            
			m_propertyPanel.refresh();
			super.refreshChildren();
		}
		// After an upgrade-only launch the engine may stay registered for a while, so a background
		// thread polls every second until the lookup fails.
		if (bUpgradePA && bStopPAAfterUpgrade)
		{
			// Wait in the background until the engine stops after the upgrade
			Runnable runner = new Runnable()
			{
				public void run()
				{
					// isStarted reads m_pa, and each refreshPAConnection call in the loop updates
					// it, which lets the loop end.
					while (isStarted())
					{
						refreshPAConnection();
						try {Thread.sleep(1000);} catch (InterruptedException e) {}
					}
					writeMessage(Level.INFO, VWResource.ProcessAnalyzerStopped);
					// Notifies the tree so the icon and the toolbar switch to the stopped state.
					nodeChanged();
				}
			};
			(new Thread(runner)).start();
		}
        
	}

	/**
	 * Stop the Process Analyzer engine through its administration interface
	 * and clear the Task Manager's reference to it.
	 * 
	 * @throws Exception
	 */
	public void stop() throws Exception
	{
		// If the registry no longer has a live engine, m_pa becomes null and the method returns
		// without messages.
		refreshPAConnection();
		
	    if ( !this.isStarted() )
			return;
	    
		this.writeMessage(Level.INFO, VWResource.StoppingProcessAnalyzer);
		
		// The console handler is cleared before shutDown, the same as setPAAdministration(null)
		// does.
		setConsoleHandler(null);
		
		try
		{
			VWDebug.logInfo("Stopping process analyzer, calling IPAAdministration.unbind()...");
			// Stop the PA Engine.
			m_pa.shutDown();
		}
		catch (UnmarshalException ex)
		{
			// Ignored; the engine's VM may exit before the call returns
		}
		
		// Reached both when shutDown returns normally and when it ends in an UnmarshalException.
		VWDebug.logInfo("Proces Analyzer has been stopped.");
		
		this.writeMessage(Level.INFO, VWResource.ProcessAnalyzerStopped);
		
		// Clearing m_pa is what makes isStarted false and switches the icons to the stopped
		// variants.
		m_pa = null;
		
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			m_propertyPanel.refresh();
			super.refreshChildren();
		}
	}

	/**
	 * Checks if the  Process Analyzer engine is running in simulation mode
	 * @return boolean true/false
	 */
	public boolean isSimulationMode()
	{
		return m_paMode == 102;
	}

	/**
	 * Checks if the  Process Analyzer engine is running in production mode
	 * @return boolean true/false
	 */
	public boolean isProductionMode()
	{
		// 101 is also the value kept when analyzer.mode is absent or not a number.
		return m_paMode == 101;
	}

	/**
	 * Checks if the  Process Analyzer engine is running in mixed mode
	 * @return boolean true/false
	 */
	public boolean isMixedMode()
	{
		return m_paMode == 103;
	}

	/**
	 * Returns the field itself, so changes made through it affect every later launch and lookup.
	 */
	public Properties getPAProperties()
	{
		return m_properties;
	}
	
	protected void setPAProperties( Properties props )
	{
		m_properties = props;
	}
	
	public String getPAPropertiesPath()
	{
		return m_propertiesPath;
	}
	/**
	 * Updates the statistics information for the PA engine, including
	 * which job is running.
	 * @param stats
	 */
	public void updateStatistics(PAStatisticsSnapShot stats)
	{
		// In auto mode there is no property panel to update, and job tracking is skipped.
		if (VWTaskCore.getInstance().isAutoMode())
			return;
		
		int oldJob = m_paCurrentJob;
		if( stats != null )
		{
			m_paCurrentJob = stats.getCurrentJob();
			m_propertyPanel.updateStatistics(stats);
		}
		else
		{
			// A null snapshot means no job is known, so -1 disables the job-dependent actions,
			// since they require job 5.
			m_paCurrentJob = -1;
			m_propertyPanel.updateStatistics(null);
		}
		// nodeChanged fires only when the job changes. For example, going from 5 to 8 makes
		// getActions list Stop Prune Events instead of Prune Events.
		if (m_paCurrentJob != oldJob)
			nodeChanged(); // Things could change in toolbar
	}
	
	/**
	 * Return the PAService interface reference.
	 * 
	 * @return IPAAdministration reference to PA service interface.
	 */
	public IPAAdministration getPAAdministration()
	{
		return m_pa;
	}

	public String getInstallDirectory()
	{
		return m_installDirectory;
	}

	/**
	 * Return an indication if process analyzer is running or not.
	 * 
	 * @return true if running, false otherwise.
	 */
	public boolean isStarted()
	{
		// m_pa is set only through setPAAdministration or cleared directly, so this reflects the
		// last lookup, launch or stop.
		return (m_pa != null);
	}
	
	/**
	 * Gets the small icon.
	 * 
	 * @return ImageIcon.
	 */
	public Icon getIcon16()
	{
		// Running and stopped states use different icons; the same rule applies in getIcon32.
		if ( isStarted() )
			return nodeIcon16;
		return nodeIconS16;
	}
	
	/**
	 * Gets the large icon.
	 * 
	 * @return ImageIcon.
	 */
	public Icon getIcon32()
	{
		if ( isStarted() )
			return nodeIcon32;
		return nodeIconS32;
	}
	
	/**
	 * toString override.
	 *
	 * @return Node's string value.
	 */
	public String toString()
	{
		return getName();
	}
	
	/*
	 * (non-Javadoc)
	 * @see filenet.vw.apps.taskman.VWTaskBaseNode#displayHelp()
	 */
	public void displayHelp()
	{
		VWHelp.displayPage( this.getHelpPath("pa_prop.htm") );
	}

	/**
	 * Like the next two getters, this reads the value currently typed in the property panel, so it
	 * requires a node built outside auto mode.
	 */
	protected String getContentEngineURL()
	{
		return m_propertyPanel.getContentEngineURL();
	}

	protected String getServiceUsername()
	{
		return m_propertyPanel.getServiceUsername();
	}
	
	protected String getServicePassword()
	{
		return m_propertyPanel.getServicePassword();
	}
	
	private void refreshPAConnection()
	{
		// lookupTaskProcess returns null when no live engine is found, so this call can also clear
		// m_pa and the console handler.
		this.setPAAdministration((IPAAdministration)lookupTaskProcess());
	}
	
	//===========================================================
	// XML support
	//===========================================================
	/**
	 * toXML method comment.
	 */
	public void toXML( StringBuffer theBuffer ) throws VWException
	{
		final String ATTRIB_INDENT = "\t\t";
		
		// Example output: a tab and the opening ProcessAnalyzer tag with its auto-start attribute,
		// then the data-fields XML, then the closing tag.
		theBuffer.append( "\t<" + XML_NODE_NAME + " " );
		theBuffer.append( getAutoStartAttributeString() + ">\n" );

		// Allow data fields node to write properties to XML
		m_dataFieldsNode.toXML( theBuffer );

		theBuffer.append( "\t</" + XML_NODE_NAME + ">\n" );
	}

	//===========================================================
	//	PRIVATE METHODS
	//===========================================================

	/**
	 * Initializes the node using the XML node defined for it.
	 */
	private void fromXML()
	{
		try
		{
			// Null when there is no XML handler or no ProcessAnalyzer element; any failure is
			// swallowed so that construction continues with default auto-start.
			Node node = getXMLNode();
			if( node == null )
				return;
				
			Element ele = (Element)node;
			setAutoStartEnabled( ele );
		}
		catch( Exception ignored )
		{
		}
	}
	
	/**
	 * Lookup for a Process Analyzer process in the local RMI registry. Returns the
	 * interface reference to Process Analyzer if one is found.
	 * 
	 * @return Object IPAAdministration interface reference.
	 */
	public Object lookupTaskProcess()
	{
		// Returns the engine's administration interface only when the registry binding exists and
		// answers ping; every other outcome returns null.
		IPAAdministration pa = null;
		Exception ex = null;
		
		try
		{
			int registryPort = this.getRegistryPort();
			
			String url 	= "rmi://localhost:" + Integer.toString(registryPort) + "/" + "FileNet.PA";
			
			pa 				= (IPAAdministration)Naming.lookup(url);
	
			// A stale registry binding whose engine has died fails here with a RemoteException, so
			// it counts as not running.
			pa.ping(); // ensures we have a live connection
		} 
		catch (NotBoundException e)
		{
			ex = e;
		}
		catch (RemoteException e)
		{
			ex = e;
		}
		catch (MalformedURLException e)
		{
			ex = e;
		}
		
		// Any of the three caught exceptions is logged at info level and yields null.
		if (ex != null)
		{
			VWDebug.logInfo("VWPANode::lookupProcess() - " + ex.getLocalizedMessage());
			pa = null;
		}
		
		return pa;
	}

	public void writeMessage(Level logLevel, String message)
	{
		// The base class handles the message first; afterwards, a completed region prune reloads
		// the data-fields node, and the null check covers auto mode.
		super.writeMessage(logLevel, message);
		
		if	(	message.equals(PAAdministration.STR_PRUNE_REGION_COMPLETED)	)
		{
			if	(	this.m_dataFieldsNode != null	)
				this.m_dataFieldsNode.refresh();
		}
	}
	
	// ================================================================================
	// java.awt.event.ActionListener
	// ================================================================================
	public void actionPerformed( ActionEvent event )
	{
		// Commands are matched in order; an unrecognised command does nothing.
		String actionCMD = event.getActionCommand();

		try
		{
			if(VWStringUtils.compare( actionCMD, PAActionCommand.START ) == 0 )
				start();
			else if(VWStringUtils.compare( actionCMD, PAActionCommand.STOP ) == 0 )
				stop();
			else if(VWStringUtils.compare( actionCMD, PAActionCommand.ROLLUP_UTILITY ) == 0 )
				launchRollupUtility();
			else if(VWStringUtils.compare( actionCMD, PAActionCommand.PROCESS_CUBES ) == 0 )
				processCubes();
			else if(VWStringUtils.compare( actionCMD, PAActionCommand.PRUNE_EVENTS ) == 0 )
				pruneEvents();
			else if(VWStringUtils.compare( actionCMD, PAActionCommand.STOP_PRUNE_EVENTS ) == 0 )
				stopPruneEvents();
			else if(VWStringUtils.compare( actionCMD, PAActionCommand.PRUNE_ISOLATED_REGION ) == 0 )
				pruneIsolatedRegion();
			else if(VWStringUtils.compare( actionCMD, PAActionCommand.REBUILD_OLAP ) == 0 )
				rebuildOLAP();
			else if( VWStringUtils.compare( actionCMD, PAActionCommand.HELP ) == 0 )
				displayHelp();
		}
		catch( Exception ex )
		{
			// Failures from any action are shown to the user rather than thrown to the event loop.
			displayError( ex );
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see filenet.vw.apps.taskman.VWTaskBaseNode#getActions()
	 */
	public String[] getActions()
	{
		// "Add Separator" entries mark the group breaks in the action list.
		ArrayList actions = new ArrayList();

		actions.add( PAActionCommand.START );
		actions.add( PAActionCommand.STOP );
		actions.add( "Add Separator" );
		// Exactly one of Prune Events and Stop Prune Events is listed, chosen by the current job.
		actions.add( PAActionCommand.PROCESS_CUBES );
		// Job 8 is event pruning
		if (m_paCurrentJob == 8)
			actions.add( PAActionCommand.STOP_PRUNE_EVENTS );
		else
			actions.add( PAActionCommand.PRUNE_EVENTS );
		actions.add( PAActionCommand.PRUNE_ISOLATED_REGION );

		actions.add( "Add Separator" );
		actions.add( PAActionCommand.ROLLUP_UTILITY );
		actions.add( "Add Separator" );
		actions.add( PAActionCommand.HELP );

		return (String[]) actions.toArray( new String[0] );
	}

	/*
	 * (non-Javadoc)
	 * @see filenet.vw.apps.taskman.VWTaskBaseNode#isActionEnabled(java.lang.String)
	 */
	public boolean isActionEnabled(String actionCMD) 
	{
		// The final else enables anything not listed, HELP included.
		boolean enabled = false;
		
		// Job 5 means no job is running
		if(VWStringUtils.compare( actionCMD, PAActionCommand.START ) == 0 )
			enabled = showStartIcon();
		else if(VWStringUtils.compare( actionCMD, PAActionCommand.STOP ) == 0 )
			enabled = showStopIcon();
		else if(VWStringUtils.compare( actionCMD, PAActionCommand.PROCESS_CUBES ) == 0 )
			enabled = (this.isStarted() && (m_paCurrentJob == 5));
		else if(VWStringUtils.compare( actionCMD, PAActionCommand.PRUNE_EVENTS ) == 0 )
			enabled = (this.isStarted() && (m_paCurrentJob == 5));
		else if(VWStringUtils.compare( actionCMD, PAActionCommand.PRUNE_ISOLATED_REGION ) == 0 )
			enabled = (this.isStarted() && (m_paCurrentJob == 5));
		else if (VWStringUtils.compare( actionCMD, PAActionCommand.ROLLUP_UTILITY) == 0 )
			enabled = !this.isStarted(); // Disable if PA is started up
		else if (VWStringUtils.compare( actionCMD, PAActionCommand.REBUILD_OLAP) == 0 )
			enabled = (this.isStarted() && (m_paCurrentJob == 5));
		else
			enabled = true;
		
		return enabled;
	}
	
	public boolean showStartIcon()
	{
		return !isStarted();
	}

	public boolean showStopIcon()
	{
		// A running engine marked as a service cannot be stopped from this node.
		return (isStarted() && !m_isService);
	}

	public boolean showDeleteIcon()
	{
		// This node cannot be deleted, committed or discarded; only its properties are shown.
		return false;
	}
	
	public boolean showPropertyIcon()
	{
		return true;
	}
	
	public boolean showCommitIcon()
	{
		return false;
	}
	
	public boolean showDiscardIcon()
	{
		return false;
	}
	
	// ================================================================================
	// CALLS TO NON REMOTE INTERFACE
	// ================================================================================
	/**
	 * Interface to the Process Analyzer non remote interface
	 * @return IPANonRMI
	 * @throws Exception
	 */
	public IPANonRMI getPANonRMI() throws Exception
	{
		// A new interface is requested on each call, with both JDBC driver paths joined by the
		// platform separator; for example, a.jar and b.jar give "a.jar:b.jar" on Unix.
		return PANonRMIFactory.getInstance(m_properties.getProperty("analyzer.db.jdbcdriver.classpath")+File.pathSeparator+
				m_properties.getProperty("analyzer.pedb.jdbcdriver.classpath"));
	}

	public ExposedField[] getExposedDataFields() throws Exception
	{
		// Failures are logged through writeException and null is returned instead of thrown, so
		// callers must handle a null array.
		ExposedField []fields = null;
		try
		{
			fields = this.getPANonRMI().getExposedDataFields();
		}
		catch (Exception e)
		{
			VWString errorMessage = new VWString("filenet.vw.apps.taskman.pa.PADataFieldsNode.getExposedDataFieldsException",
									"Unable to fetch data fields from the Process Analyzer database.");
			this.writeException(e, errorMessage.toString());
		}
		return fields;
	}
	/**
	 * This method and the next two pass their arguments unchanged to the non-remote interface and
	 * let its exceptions propagate.
	 */
	protected void disposeDataField(String uniqueName) throws Exception
	{
		this.getPANonRMI().disposeDataField(uniqueName);
	}

	protected void updateDataField(String uniqueNameOrig, String uniqueNameMod,
							String fieldName, int cubes, int cubeOptions) throws Exception
	{
		this.getPANonRMI().updateDataField(uniqueNameOrig, uniqueNameMod, fieldName, cubes, cubeOptions);
	}

	protected void exposeDataField(String uniqueName, String fieldName, int nFieldType, int region,
					String serviceName, boolean bMeasure, int cubes, int cubeOptions, Object[] ranges) throws Exception
	{
		this.getPANonRMI().exposeDataField(uniqueName, fieldName, nFieldType, region,
										serviceName, bMeasure, cubes, cubeOptions, ranges);
	}
	protected void exportDataFields(String fileName, int region) throws Exception
	{
		// When the export returns null, no file is created.
		String xml = this.getPANonRMI().exportUDF(region);
		if (xml != null)
		{
			Writer out = null;
			try
			{
				// Written as UTF-8, replacing any existing file of that name.
				out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF8");
				out.write(xml);
				out.flush();
			}
			finally
			{
				if (out != null)
				{
					// Close errors are ignored so that they cannot hide an error from the write.
					try {out.close();} catch (Exception e) {}
				}
			}
		}
	}

	protected void importDataFields(String fileName, int region) throws Exception
	{
		BufferedReader reader = null;
		StringBuffer buffer = new StringBuffer();
		try
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
			String line;
			// readLine drops the line breaks, so lines are joined with no separator; for example,
			// "<a>" and "<b/>" on two lines become "<a><b/>".
			while ((line = reader.readLine()) != null)
				buffer.append(line);
		}
		finally
		{
			if (reader != null)
			{
				try {reader.close();} catch (Exception e) {}
			}
		}
		// The import runs only after the file has been read and closed.
		this.getPANonRMI().importUDF(buffer.toString(), region);
	}
	
    protected void changeAdjustedMeasureSetting(boolean value) throws Exception
    {
    	this.getPANonRMI().changeAdjustedMeasuresSetting(value);
    }
	
	//===========================================================
	// PRIVATE METHODS
	//===========================================================
	private void setPAAdministration(IPAAdministration pa)
	{
		// The field is set before the console handler, so isStarted is correct even if
		// getConsoleHandler throws.
		m_pa = pa;
		
		try
		{
			if	(	pa != null	)
				setConsoleHandler(pa.getConsoleHandler());
			else
				setConsoleHandler(null);
		}
		catch (Exception e)
		{
			// A console-handler failure is only logged; the engine reference stays set.
			VWDebug.logException(e, "Error while setting the console handler for Process Analyzer.");
		}
	}
	
	private void initializePaths() throws Exception
	{
		m_installDirectory 	= getProperty( "TaskManager.ProcessAnalyzer.Install" );
		if( m_installDirectory != null )
		{
			// A trailing separator is added so that file names can be appended directly; for
			// example, "/opt/pa" becomes "/opt/pa/" and the log defaults to "/opt/pa/palog.txt".
			if( !m_installDirectory.endsWith( File.separator ) )
				m_installDirectory = m_installDirectory + File.separator;
		
			// When a shared HA directory is configured, the properties file is read from there
			// instead of the install directory.
			String haDirPath = getProperty("TaskManager.HASharedDirectory", null);
			if (haDirPath != null)
				m_propertiesPath = haDirPath + File.separator + "analyzer.properties";
			else
				m_propertiesPath	= m_installDirectory + "analyzer.properties";
			
			// Also published as a system property of this JVM, so code here that reads
			// analyzer.properties uses the same path.
			System.setProperty("analyzer.properties", m_propertiesPath);
		}
		else
			throw new Exception( "Invalid taskman.properties - PA install directory not specified." );
	}
	
	private void processCubes() throws Exception
	{
		// Requires a running engine; isActionEnabled enables this action only when m_pa is set and
		// the job is 5.
		if (this.displayConfirmation(VWResource.ProcessCubesConfirmation))
		{
			m_pa.processCubes();
			this.writeMessage(Level.INFO,VWResource.ProcessCubesInitiated);
		}
	}
	
	private void pruneEvents() throws Exception
	{
		if (this.displayConfirmation(VWResource.PruneEventsConfirmation))
		{
			m_pa.pruneEvents();
			this.writeMessage(Level.INFO,VWResource.PruneEventsInitiated);
		}
	}
	
	private void stopPruneEvents() throws Exception
	{
		// Sent without confirmation, and it is listed only while job 8 is running.
		m_pa.stopPruneEvents();
	}
	
	private void pruneIsolatedRegion()
	{
		// The dialog receives this node and runs the region prune itself.
		PAPruneRegionDialog dlg = new PAPruneRegionDialog(this);
		dlg.setVisible(true);
	}
	
	private void rebuildOLAP() throws Exception
	{
	}
	
	private void launchRollupUtility() throws Exception
	{
		// The rollup utility is only launched on the database server itself;
		// compare host names and IP addresses to find out.
		InetAddress localHostAddress = InetAddress.getLocalHost();
		// Resolved only to decide whether the database is local; an unresolvable name is wrapped
		// in a VWException.
		InetAddress dbHostAddress = null;
		String dbHost = m_properties.getProperty("analyzer.db.server");
		try
		{
			dbHostAddress = InetAddress.getByName(dbHost);
		}
		catch (UnknownHostException e)
		{
			VWException vwEx = new VWException("filenet.vw.apps.taskman.pa.PANode.InvalidDatabasseHost", "The database host property is not valid.");
			vwEx.setCause(e);
			throw vwEx;
		}
		
		byte[] localBytes = localHostAddress.getAddress();
		byte[] dbBytes = dbHostAddress.getAddress();
		
		if	(
				(
						// Not the same address
						!dbHostAddress.equals(localHostAddress)
						&&
						// Does not represent localhost
						!dbHost.equalsIgnoreCase("localhost")
						&&
						dbHostAddress.getAddress()[0] != 127
				)
		)
		{
			VWString msg = new VWString("filenet.vw.apps.taskman.pa.PANode.RollupUtilityMustBeLaunchedonDBServer", "A remote database is being used, the compression wizard should be run on the remote database server.");
			VWTaskCore.getInstance().displayInformation(msg.toString());
			return;
		}

		// Initialize the class name to be instantiated.
		String command  = "filenet.pa.apps.rollup.RollupApplication";
		// Built like the engine launch, but only the analyzer database driver path is added, not
		// the PE driver path.
		ArrayList javaArgs = new ArrayList();

		StringBuffer cp = new StringBuffer(System.getProperty("java.class.path"));
		String paClassPath = this.getProperty( "TaskManager.ProcessAnalyzer.ClassPath", null );

		if (paClassPath != null)
		{
			cp.append(File.pathSeparator);
			cp.append(paClassPath);
		}

		// Add JDBC Driver class path
		cp.append(File.pathSeparator);
		cp.append(m_properties.getProperty("analyzer.db.jdbcdriver.classpath", ""));

		if (cp.length() > 0)
		{
			javaArgs.add("-cp");
			javaArgs.add(cp.toString());
		}

		// Specifies the system property for Process Analyzer engine properties file
		// path.
		javaArgs.add( "-Danalyzer.properties=" + m_propertiesPath );
		javaArgs.add( "-DPELogFile=" + VWTaskUtil.backSlashToForwardSlash( getLogPath() ) );
		javaArgs.add( "-DPELogLevel=" + getLogLevel().toString() );
		
		int javaMinMem = this.getJavaMinMemory();
		int javaMaxMem = this.getJavaMaxMemory();

		javaMinMem = (javaMinMem != -1 && javaMinMem < 1) ? 1 : javaMinMem;
		javaMaxMem = (javaMaxMem != -1 && javaMaxMem < 2) ? 2 : javaMaxMem;
		
		// Specify minimum JVM memory setting
		if	(	javaMinMem != -1	)
			javaArgs.add( "-Xms" + javaMinMem + "m" );

		// Specify maximum JVM memory setting
		if	(	javaMaxMem != -1	)
			javaArgs.add( "-Xmx" + javaMaxMem + "m" );

		// Starts the rollup application as a separate Java process, passing this node.
		VWTaskProcessLauncher.launchJavaProcess(javaArgs, command, true, false, false, false, this);
	}
	
	//===========================================================
	// Protected methods.
	//===========================================================
	protected org.w3c.dom.Node getXMLNode()
	{
		// Null when there is no XML handler; otherwise the ProcessAnalyzer element under the root,
		// as looked up by VWTaskXMLHandler.
		VWTaskXMLHandler xmlHandler = getXMLHandler();
		if( xmlHandler != null )
			return VWTaskXMLHandler.getNodeNamed( xmlHandler.getRootNode(), XML_NODE_NAME );

		return null;
	}
	
	private int getJavaMinMemory()
	{
		// Absent or non-numeric values leave -1, which start and launchRollupUtility treat as "no
		// -Xms flag"; getJavaMaxMemory does the same for -Xmx.
		int javaMinMemory = -1;
		
		try
		{
			javaMinMemory = Integer.parseInt(m_properties.getProperty("analyzer.javaMinMem", ""));
		}
		catch	(	NumberFormatException	nfe	)
		{
		}

		return javaMinMemory;
	}
	
	private int getJavaMaxMemory()
	{
		int javaMaxMemory = -1;
		
		try
		{
			javaMaxMemory = Integer.parseInt(m_properties.getProperty("analyzer.javaMaxMem", ""));
		}
		catch	(	NumberFormatException	nfe	)
		{
		}
		
		return javaMaxMemory;
	}
	
	private int getRegistryPort()
	{
		try
		{
				// Both a missing property and an unparsable one fall back to port 32771.
				String strPort = m_properties.getProperty("analyzer.rmiPortNumber", "32771");
				return Integer.parseInt(strPort);
		}
		catch (NumberFormatException e)
		{
				return 32771;
		}
	}
	
	private String getLogPath()
	{
		// Missing or empty entries fall back to palog.txt in the install directory.
		String logPath = m_properties.getProperty( "analyzer.logfile", null );			
		if( ( logPath==null ) || logPath.equals( "" ) )
			logPath = getInstallDirectory() + "palog.txt";
		return logPath;
	}
	
	private Level getLogLevel()
	{
		// Level WARNING is the default when analyzer.loglevel is absent.
		return Level.parse( m_properties.getProperty( "analyzer.loglevel", Level.WARNING.toString()));
	}
	
	private Properties readPropertyFile() throws VWException
	{
		File propertiesFile = new File( m_propertiesPath );
		// Checked first so that a missing file gives its own message, naming the path.
		if( !propertiesFile.exists() )
			throw new VWException("vw.apps.taskman.pa.PANode.CouldNotLocatePropertiesFile", "Could not locate properties file: {0}", m_propertiesPath);

		FileInputStream propFile = null;

		try
		{
			propFile = new FileInputStream( m_propertiesPath );

			Properties properties = new Properties();
			properties.load( propFile );

			return properties;
		}
		catch ( Exception e )
		{
			// Any failure to open or parse the file is wrapped in a VWException that names the
			// path and the cause.
			throw new VWException("vw.apps.taskman.pa.VWPAPropertyPanel.ErrorReadingPropsFile", "Error reading {0} properties file " + m_propertiesPath + " : {1}", VWResource.ProcessAnalyzer, e.getLocalizedMessage());
		}
		finally
		{
			if( propFile != null )
			{
				try
				{
					// Closed in finally, so the file is released on both success and failure.
					propFile.close();
					propFile = null;
				}
				catch( Exception ignored )
				{
				}
			}
		}
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   26 Sep 2008 19:50:44  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   pdev  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.51  $";
	}
}

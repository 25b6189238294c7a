/*
 * Shows and edits the simulator engine's settings, which are held in the node's properties, across
 * General, Process Analyzer and Advanced tabs. The constructor builds every control through
 * addTabbedPane and the panel builders, then refresh loads the values through resetProperties and
 * locks the startup fields while the engine runs. actionPerformed sends Apply and OK through
 * validateProperties and then applyProperties, which writes an edited copy of the properties to
 * the node's file and hands that copy back to the node. Reset and Cancel go to resetProperties.
 * Each Process Analyzer's database user and password are stored together as one token, made and
 * read back by VWSimConvertTwo.
 */
package filenet.vw.apps.taskman.sim;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.base.VWAuthItem;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Property panel for one simulator engine node; the panel builders create each control field once,
 * and loading, saving and validation all reuse those fields.
 */
public class VWSimEnginePropertyPanel extends VWTaskPropertyPanel
{
    /**
     * Node that supplies the properties, their file path, the icon and the running state, and that
     * shows errors and help.
     */
    VWSimEngineNode m_node = null;
    /**
     * Outer tabbed pane; validateProperties runs its check first on Apply and OK.
     */
    VWTaskTabbedPane m_tabbedPane = null;
    /**
     * Icon at the top of the General tab; refresh sets it again from the node each time it runs.
     */
    JLabel m_iconLabel = null;

    /**
     * Saved under simulator.uncprefix.
     */
    JTextField m_tempDir = null;


    /**
     * Saved as simulator.serviceport; refresh makes it read-only while the engine runs.
     */
    VWTaskNumericProperty m_registryPort = null;
    VWTaskNumericProperty m_publisherTimeout = null;
    VWTaskNumericProperty m_dataTimeOut = null;
    VWTaskNumericProperty m_maxJobs = null;
    /**
     * Checked against m_javaMaxMem in validateProperties when both fields are filled.
     */
    VWTaskNumericProperty m_javaMinMem = null;
    VWTaskNumericProperty m_javaMaxMem = null;
    /**
     * Holds the localized On and Off strings; saved as simulator.DoProcessCubes with the value
     * true or false.
     */
    JComboBox m_processCubes = null;


    /**
     * Saved under S_PROPERTIES_SERVICE_LOCALHOST; read-only while the engine runs.
     */
    JTextField m_localHost = null;
    VWTaskNumericProperty m_returnPort = null;

    // Production process analyzer properties
    VWTaskNumericProperty m_paProdPort = null;
    /**
     * resetProperties also uses this field's loaded text as the default production database host.
     */
    JTextField m_paProdHost = null;
    JTextField m_paProdDbUser = null;
    /**
     * Stored only inside the production dbtoken, together with m_paProdDbUser.
     */
    JPasswordField m_paProdDbPassword = null;
    /**
     * resetProperties fills in 1433 when the properties have no production database port.
     */
    VWTaskNumericProperty m_paProdDbPort = null;
    JTextField m_paProdDbHost = null;

    // Simulation process analyzer properties
    VWTaskNumericProperty m_paSimPort = null;
    /**
     * resetProperties also uses this field's loaded text as the default simulation database host.
     */
    JTextField m_paSimHost = null;
    JTextField m_paSimDbUser = null;
    /**
     * Stored only inside the simulation dbtoken, together with m_paSimDbUser.
     */
    JPasswordField m_paSimDbPassword = null;
    JTextField m_paSimDbHost = null;
    VWTaskNumericProperty m_paSimDbPort = null;

    // Process Analyzer driver information
    JTextField m_simDBDriverName = null;
    JTextField m_prodDBDriverName = null;
    /**
     * Wrapping text areas built by getJDBCDriverClasspathControl; the classpath is saved trimmed.
     */
    JTextArea m_simDBDriverClasspath = null;
    JTextArea m_prodDBDriverClasspath = null;

    /**
     * Flags passed as the third argument when a field is added to a VWTaskTabPanel, marking it as
     * required or not.
     */
    private static final boolean REQUIRED = true;
    private static final boolean NOT_REQUIRED = false;

    /**
     * Key for the local host setting; applyProperties writes it and resetProperties reads it.
     */
    protected static final String S_PROPERTIES_SERVICE_LOCALHOST = "simulator.service.localhost";

    /**
     * Constructor
     * 
     * @param simEngineNode
     * @throws Exception
     */
    public VWSimEnginePropertyPanel(VWSimEngineNode simEngineNode) throws Exception
    {
	super();
	setDoubleBuffered(true);

	setLayout(new BorderLayout());

	m_node = simEngineNode;

	// Must run before refresh, because refresh and resetProperties use every control field and
	// would fail on null fields.
	addTabbedPane();

	refresh();

	// Registered after the first load, so this panel receives property changes from the tabbed
	// pane only from this point on.
	m_tabbedPane.addVWTaskPropertyChangedListener(this);
    }

    /**
     * Refresh display with property file contents
     */
    public void refresh()
    {
	try
	{
	    // Reloads every field from the node's properties first, so the editability set below
	    // applies to current values.
	    resetProperties();

	    // Read once so the five startup controls get the same state; refresh never locks any other
	    // field.
	    boolean stopped = !m_node.isStarted();

	    m_iconLabel.setIcon(m_node.getIcon32());

	    // These controls are editable only while the engine is stopped.
	    m_registryPort.setEditable(stopped);

	    m_javaMinMem.setEditable(stopped);

	    m_javaMaxMem.setEditable(stopped);

	    m_returnPort.setEditable(stopped);

	    m_localHost.setEditable(stopped);
	}
	catch (Exception e)
	{
	    // Any failure, including one from resetProperties, is shown through the node and does not
	    // propagate out of the constructor.
	    m_node.displayError(e);
	}
    }

    /**
     * Add tabbed pane with General, Process Analyzer and Advanced Panels
     */
    private void addTabbedPane()
    {
	m_tabbedPane = new VWTaskTabbedPane();

	m_tabbedPane.addTab(VWResource.General, getGeneralPanel());
	// Tab order is General, Process Analyzer, Advanced; each builder also creates the control
	// fields it places.
	m_tabbedPane.addTab(filenet.vw.apps.taskman.sim.resources.VWResource.ProcessAnalyzer, getProcessAnalyzerPanelEx());
	m_tabbedPane.addTab(VWResource.Advanced, getAdvancedPanel());

	add(m_tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Returns the General Panel
     */
    private VWTaskTabPanel getGeneralPanel()
    {
	VWTaskTabPanel panel = new VWTaskTabPanel();
	{
	    panel.setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();

	    // The icon sits in cell (0,0) at its natural size with no extra weight.
	    c.fill = GridBagConstraints.NONE;
	    c.anchor = GridBagConstraints.NORTHWEST;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    c.weightx = 0.0;
	    c.weighty = 0.0;
	    c.insets = new Insets(4, 10, 0, 0);
	    c.gridx = 0;
	    c.gridy = 0;

	    m_iconLabel = new JLabel(m_node.getIcon32(), javax.swing.SwingConstants.LEFT);
	    panel.add(m_iconLabel, c);

	    // The title label runs from column 1 to the end of row 0 and takes all spare width.
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.weightx = 1.0;
	    c.gridy = 0;
	    c.gridx = 1;
	    c.insets = new Insets(15, 10, 0, 0);
	    c.gridwidth = GridBagConstraints.REMAINDER;

	    panel.add(new JLabel(filenet.vw.apps.taskman.sim.resources.VWResource.ProcessOptimizer), c);
	    

	    // The properties panel fills the whole of row 1; the large top inset separates it from the
	    // title.
	    c.gridy = 1;
	    c.gridx = 0;
	    c.fill = GridBagConstraints.BOTH;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.weightx = 1.0;
	    c.weighty = 0.0;
	    c.insets = new Insets(20, 0, 0, 0);

	    panel.add(getGeneralPropertiesPanel(), c);

	    // An empty strut in row 2 with weighty 1 takes all spare vertical space, which keeps the
	    // rows above pinned to the top.
	    c.gridy = 2;
	    c.gridx = 0;
	    c.weightx = 1.0;
	    c.weighty = 1.0;
	    c.insets = new Insets(0, 0, 0, 0);
	    panel.add(Box.createHorizontalStrut(0), c);
	}
	return panel;
    }

    /**
     * Returns the General Properties Panel
     */
    private VWTaskTabPanel getGeneralPropertiesPanel()
    {
	// Panel
	VWTaskTabPanel panel = new VWTaskTabPanel();
	{
	    // Each property is one label and field row placed with the shared LABEL_CONSTRAINTS and
	    // FIELD_CONSTRAINTS.
	    panel.setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();

	    // MaxJobs
	    m_maxJobs = new VWTaskNumericProperty("");
	    {
		m_maxJobs.setName(filenet.vw.apps.taskman.sim.resources.VWResource.MaxJobs);
		
		// The label text is the component name, so setName must come before this add.
		panel.add(new JLabel(m_maxJobs.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_maxJobs, FIELD_CONSTRAINTS, REQUIRED);
	    }

	    // Temp Directory
	    m_tempDir = new JTextField("");
	    {
		m_tempDir.setName(filenet.vw.apps.taskman.sim.resources.VWResource.TempDirectory);
		
		panel.add(new JLabel(m_tempDir.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_tempDir, FIELD_CONSTRAINTS, NOT_REQUIRED);
	    }

	    // Java minimum memory
	    m_javaMinMem = new VWTaskNumericProperty("");
	    {
		m_javaMinMem.setName(VWResource.JavaMinMemory);

		panel.add(new JLabel(m_javaMinMem.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_javaMinMem, FIELD_CONSTRAINTS, NOT_REQUIRED);
	    }

	    // Java maximum memory
	    m_javaMaxMem = new VWTaskNumericProperty("");
	    {
		m_javaMaxMem.setName(VWResource.JavaMaxMemory);

		panel.add(new JLabel(m_javaMaxMem.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_javaMaxMem, FIELD_CONSTRAINTS, NOT_REQUIRED);
	    }

	    // Registry port
	    m_registryPort = new VWTaskNumericProperty("");
	    {
		m_registryPort.setName(VWResource.RegistryPort);

		panel.add(new JLabel(m_registryPort.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_registryPort, FIELD_CONSTRAINTS, REQUIRED);
	    }

	    // Process Cubes
	    {
		String[] pcOptions = { VWResource.On, VWResource.Off };		
		m_processCubes = new JComboBox(pcOptions);
		m_processCubes.setName(filenet.vw.apps.taskman.sim.resources.VWResource.ProcessCubes);

		panel.add(new JLabel(m_processCubes.getName() + ":"), LABEL_CONSTRAINTS);
		// Added with no required flag; resetProperties always selects one of the two options.
		panel.add(m_processCubes, FIELD_CONSTRAINTS);
	    }
	}
	return panel;
    }

    /**
     * Returns the Advanced Panel
     */
    private VWTaskTabPanel getAdvancedPanel()
    {
	// The advanced tab panel
	VWTaskTabPanel panel = new VWTaskTabPanel();
	{
	    // Rows use the shared label and field constraints, so this panel needs no
	    // GridBagConstraints of its own.
	    panel.setLayout(new GridBagLayout());

	    // Publisher Timeout
	    m_publisherTimeout = new VWTaskNumericProperty("");
	    {
		m_publisherTimeout.setName(filenet.vw.apps.taskman.sim.resources.VWResource.PublisherTimeout);

		panel.add(new JLabel(m_publisherTimeout.getName() + ":"), LABEL_CONSTRAINTS);
		// Both timeouts are marked REQUIRED; the return port and local host are optional.
		panel.add(m_publisherTimeout, FIELD_CONSTRAINTS, REQUIRED);
	    }

	    // Data Timeout
	    m_dataTimeOut = new VWTaskNumericProperty("");
	    {
		m_dataTimeOut.setName(filenet.vw.apps.taskman.sim.resources.VWResource.DataTimeOut);

		panel.add(new JLabel(m_dataTimeOut.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_dataTimeOut, FIELD_CONSTRAINTS, REQUIRED);
	    }

	    // Return port
	    m_returnPort = new VWTaskNumericProperty("");
	    {
		m_returnPort.setName(filenet.vw.apps.taskman.sim.resources.VWResource.ReturnPort);

		panel.add(new JLabel(m_returnPort.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_returnPort, FIELD_CONSTRAINTS, NOT_REQUIRED);
	    }

	    // Local host
	    m_localHost = new JTextField("");
	    {
		m_localHost.setName(filenet.vw.apps.taskman.sim.resources.VWResource.LocalHost);

		panel.add(new JLabel(m_localHost.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_localHost, FIELD_CONSTRAINTS, NOT_REQUIRED);
	    }
	}
	return panel;
    }

    /**
     * Return the Process Analyzer Panel
     */
    private JPanel getProcessAnalyzerPanelEx()
    {

	// A group box titled with the connection settings label holds a
	// tabbed pane with the 'Production' and 'Simulation' tabs, each
	// containing the connection settings of one Process Analyzer.

	VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
	// The bordered container wraps panel and is what this method returns; panel is filled below.
	VWToolbarBorder borderPanel = new VWToolbarBorder(filenet.vw.apps.taskman.sim.resources.VWResource.ProcessAnalyzerConnectionSettings,
		0, panel);
	GridBagConstraints c = new GridBagConstraints();
	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.BOTH;
	c.gridwidth = 1;
	VWTaskTabbedPane tabPane = new VWTaskTabbedPane();
	   // Create the Production Process Analyzer panel
	{

	    // Production ProcessAnalyzer controls
	    m_paProdHost = new JTextField("");
	    m_paProdPort = new VWTaskNumericProperty("");
	    // Port fields are fixed at 60 pixels wide at normal height, so the host field beside them
	    // takes the spare width.
	    m_paProdPort.setPreferredSize(new Dimension(60, (int) m_paProdPort.getPreferredSize().getHeight()));
	    m_paProdDbHost = new JTextField("");
	    m_paProdDbPort = new VWTaskNumericProperty("");
	    m_paProdDbPort.setPreferredSize(new Dimension(60, (int) m_paProdPort.getPreferredSize().getHeight()));
	    m_paProdDbUser = new JTextField("");
	    m_paProdDbPassword = new JPasswordField("");

	    m_prodDBDriverName = new JTextField("");
	    // getPAPanel reads these names as the label text for the driver controls.
	    m_prodDBDriverName.setName(filenet.vw.apps.taskman.sim.resources.VWResource.JDBCDriverName);
	    m_prodDBDriverClasspath = getJDBCDriverClasspathControl();
	    m_prodDBDriverClasspath.setName(filenet.vw.apps.taskman.sim.resources.VWResource.JDBCDriverClassPath);

	    // Builds the production tab from the production fields; applyProperties and
	    // resetProperties map these fields to the simulator.production and simulator.prodpa keys.
	    VWTaskTabPanel productionPanel = getPAPanel(filenet.vw.apps.taskman.sim.resources.VWResource.ProductionProcessAnalyzer, m_paProdHost,
		    m_paProdPort, m_paProdDbHost, m_paProdDbPort, m_paProdDbUser, m_paProdDbPassword,
		    m_prodDBDriverName, m_prodDBDriverClasspath);
	    tabPane.addTab(filenet.vw.apps.taskman.sim.resources.VWResource.Production, productionPanel);
	}
	// Create the simulation process analyzer
	{
	    // Simulation ProcessAnalyzer controls
	    m_paSimHost = new JTextField("");
	    m_paSimPort = new VWTaskNumericProperty("");
	    m_paSimPort.setPreferredSize(new Dimension(60, (int) m_paProdPort.getPreferredSize().getHeight()));

	    m_paSimDbHost = new JTextField("");
	    m_paSimDbPort = new VWTaskNumericProperty("");
	    m_paSimDbPort.setPreferredSize(new Dimension(60, (int) m_paProdPort.getPreferredSize().getHeight()));
	    m_paSimDbUser = new JTextField("");
	    m_paSimDbPassword = new JPasswordField("");

	    m_simDBDriverName = new JTextField("");
	    m_simDBDriverName.setName(filenet.vw.apps.taskman.sim.resources.VWResource.JDBCDriverName);
	    m_simDBDriverClasspath = getJDBCDriverClasspathControl();
	    m_simDBDriverClasspath.setName(filenet.vw.apps.taskman.sim.resources.VWResource.JDBCDriverClassPath);
	    // Builds the same layout from the simulation fields, which map to the simulator.simulator
	    // and simulator.simpa keys.
	    VWTaskTabPanel simulationPanel = getPAPanel(filenet.vw.apps.taskman.sim.resources.VWResource.SimulationProcessAnalyzer, m_paSimHost,
		    m_paSimPort, m_paSimDbHost, m_paSimDbPort, m_paSimDbUser, m_paSimDbPassword, m_simDBDriverName,
		    m_simDBDriverClasspath);
	    tabPane.addTab(filenet.vw.apps.taskman.sim.resources.VWResource.Simulation, simulationPanel, false);

	}

	// add the tab panes to GroupBorder panel
	   c.weighty = 1.0;
	   c.weightx = 1.0;
	   c.gridx = 0;
	   // gridy starts as RELATIVE (-1), so the increment puts the inner tabs in row 0.
	   c.gridy++;
	c.insets = new Insets(10, 10, 20, 5);
	   panel.add(tabPane,c);
	return borderPanel;
    }

    /**
     * Returns a wrapping text area for the JDBC driver classpath
     */
    private JTextArea getJDBCDriverClasspathControl()
    {
	JTextArea txtArea = new JTextArea();
	// Borrows a text field's border so the area matches the single-line fields around it.
	txtArea.setBorder(new JTextField().getBorder());
	txtArea.setRows(4);	
	// A small preferred width with four rows of height lets GridBag fill set the width, so a long
	// classpath does not widen the panel.
	txtArea.setPreferredSize(new Dimension(50, (int) txtArea.getPreferredSize().getHeight()));
	// Wrapping keeps a long classpath visible within that width.
	txtArea.setLineWrap(true);
	return txtArea;
    }

    /**
     * Returns a panel with the connection settings of one Process Analyzer
     */
    private VWTaskTabPanel getPAPanel(String title, JTextField paHost, VWTaskNumericProperty paPort,
	    JTextField dbHost, VWTaskNumericProperty dbPort, JTextField dbUser, JTextField dbPassword, JTextField jdbcDriverName, JTextArea jdbcDriverClasspath)
    {

	// The panel contains a label and a field for the Process Analyzer
	// host and port, the database host, port, user name and password,
	// and the JDBC driver name and classpath.

	VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.BOTH;
	c.anchor = GridBagConstraints.NORTHWEST;
	// c and its insets are reused for every add; GridBagLayout copies the constraints on each add,
	// so later changes don't move earlier components.
	c.insets = new Insets(10, 10, 0, 5); // top padding
	c.weighty = 0.0;
	c.weightx = 0.0;
	c.gridwidth = 1;

	// ProcessAnalyzer host
	{
	    c.insets.right = 5; // right padding
	    panel.add(new JLabel(filenet.vw.apps.taskman.sim.resources.VWResource.ProcessAnalyzerHost + ":"), c);
	    // Host fields get weightx 1 and port fields end the row with REMAINDER, giving two pairs
	    // per row: PA host and port, then database host and port.
	    c.weightx = 1.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(paHost, c, NOT_REQUIRED);
	}

	// ProcessAnalyzer port
	{
	    c.weightx = 0.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(new JLabel(filenet.vw.apps.taskman.sim.resources.VWResource.ProcessAnalyzerPort + ":"), c);

	    c.weightx = 0.0;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.insets.right = 5; // right padding
	    panel.add(paPort, c, NOT_REQUIRED);
	}

	// Database host
	{
	    c.weightx = 0.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(new JLabel(VWResource.DatabaseHost + ":"), c);

	    c.weightx = 1.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(dbHost, c, NOT_REQUIRED);
	}

	// Database Port
	{
	    c.weightx = 0.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(new JLabel(VWResource.DatabasePort + ":"), c);

	    c.weightx = 0.0;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.insets.right = 5; // right padding
	    panel.add(dbPort, c, NOT_REQUIRED);
	}

	// Database user name
	{
	    c.weightx = 0.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(new JLabel(filenet.vw.apps.taskman.sim.resources.VWResource.DBLoginUserName + ":"), c);

	    // User name, password, driver name and classpath each take a full row of their own.
	    c.weightx = 1.0;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.insets.right = 5; // right padding
	    panel.add(dbUser, c, NOT_REQUIRED);
	}

	// Database password
	{
	    c.weightx = 0.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(new JLabel(filenet.vw.apps.taskman.sim.resources.VWResource.DBLoginPassword + ":"), c);

	    c.weightx = 1.0;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.insets.right = 5; // right padding
	    panel.add(dbPassword, c, NOT_REQUIRED);
	}

	// JDBCDriver name
	{
	    c.weightx = 0.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(new JLabel(jdbcDriverName.getName() + ":"), c);

	    c.weightx = 1.0;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.insets.right = 5; // right padding
	    // The driver name is the only field on this panel marked REQUIRED; the classpath is added
	    // with no flag.
	    panel.add(jdbcDriverName, c, REQUIRED);
	}
	
	// JDBC Driver Classpath
	{
	    c.weightx = 0.0;
	    c.gridwidth = 1;
	    c.insets.right = 5; // right padding
	    panel.add(new JLabel(jdbcDriverClasspath.getName() + ":"), c);

	    c.weightx = 1.0;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.insets.right = 5; // right padding
	    panel.add(jdbcDriverClasspath, c);
	}
	// Add horizontal strut
	{
	    // A final strut with weighty 1 takes the spare height, which keeps the rows at the top of
	    // the tab.
	    c.weightx = 0.0;
	    c.weighty = 1.0;
	    panel.add(Box.createHorizontalStrut(0), c);
	}

	return panel;
    }

    /**
     * Handles the Apply, OK, Reset, Cancel and Help commands
     */
    public void actionPerformed(ActionEvent event)
    {
	// The commands are compared as strings; any other command falls through and does nothing.
	String actionCMD = event.getActionCommand();
	Object eventSource = event.getSource();

	try
	{
	    // ----------------------------------------------------------------
	    // Apply
	    // ----------------------------------------------------------------
	    if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0
		    || VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0)
	    {
		// Nothing is written when validation fails; validateProperties has already shown the
		// error.
		if (validateProperties())
		    applyProperties();
	    }
	    // ----------------------------------------------------------------
	    // Reset
	    // ----------------------------------------------------------------
	    else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0
		    || VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0)
	    {
		// Reset and Cancel both reload every field from the node's properties, discarding unsaved
		// edits.
		resetProperties();
	    }
	    // ----------------------------------------------------------------
	    // Help
	    // ----------------------------------------------------------------
	    else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
	    {
		m_node.displayHelp();
	    }
	}
	catch (Exception ex)
	{
	    // Errors from applying or resetting, including a failed file write, are shown here and not
	    // rethrown.
	    m_node.displayError(ex);
	}
    }

    /**
     * Applies the property changes to the Simulator properties file
     */
    public void applyProperties() throws Exception
    {
	// Only getEString is used here, to turn the user name and password into the stored token.
	VWSimConvertTwo convertTwo = new VWSimConvertTwo();

	// Retrieve properties
	Properties props = (Properties) m_node.getPSProperties().clone();

	// Port
	props.setProperty("simulator.serviceport", m_registryPort.getText().trim());

	// Maximum jobs
	props.setProperty("simulator.maxjobs", m_maxJobs.getText().trim());

	// Temporary directory
	props.setProperty("simulator.uncprefix", m_tempDir.getText().trim());

	// Java minimum memory
	props.setProperty("simulator.JavaMinMem", m_javaMinMem.getText().trim());

	// Java maximum memory
	props.setProperty("simulator.JavaMaxMem", m_javaMaxMem.getText().trim());

	// Any selection other than On, including none, is saved as false.
	if (VWStringUtils.compare((String) m_processCubes.getSelectedItem(), VWResource.On) == 0)
	    props.setProperty("simulator.DoProcessCubes", "true");
	else
	    props.setProperty("simulator.DoProcessCubes", "false");
	
	// Production Process Analyzer
	props.setProperty("simulator.prodpa.jdbcdriver", m_prodDBDriverName.getText().trim());
	// Every text value is trimmed before saving, so a field holding only spaces is saved as an
	// empty string.
	props.setProperty("simulator.prodpa.jdbcclasspath", m_prodDBDriverClasspath.getText().trim());
	props.setProperty("simulator.production.aeserver", m_paProdHost.getText().trim());
	props.setProperty("simulator.production.aeport", m_paProdPort.getText().trim());
	props.setProperty("simulator.production.dbserver", m_paProdDbHost.getText().trim());
	props.setProperty("simulator.production.sqlservertcpport", m_paProdDbPort.getText().trim());
	// The password is read as a char array and turned into a String before it goes into the token.
	props.setProperty("simulator.production.dbtoken", convertTwo.getEString(m_paProdDbUser.getText().trim(),
		new String(m_paProdDbPassword.getPassword())));

	// Simulation Process Analyzer
	props.setProperty("simulator.simpa.jdbcdriver", m_simDBDriverName.getText().trim());
	props.setProperty("simulator.simpa.jdbcclasspath", m_simDBDriverClasspath.getText().trim());
	props.setProperty("simulator.simulator.aeserver", m_paSimHost.getText().trim());
	props.setProperty("simulator.simulator.aeport", m_paSimPort.getText().trim());
	props.setProperty("simulator.simulator.dbserver", m_paSimDbHost.getText().trim());
	props.setProperty("simulator.simulator.sqlservertcpport", m_paSimDbPort.getText().trim());
	props.setProperty("simulator.simulator.dbtoken", convertTwo.getEString(m_paSimDbUser.getText().trim(),
		new String(m_paSimDbPassword.getPassword())));

	// Publisher timeout
	props.setProperty("simulator.PublisherTimeout", m_publisherTimeout.getText().trim());

	// Data Timeout
	props.setProperty("simulator.datatimeout", m_dataTimeOut.getText().trim());

	// Return port
	props.setProperty("simulator.service.returnport", m_returnPort.getText().trim());

	// Local Host
	props.setProperty(S_PROPERTIES_SERVICE_LOCALHOST, m_localHost.getText().trim());

	// Write to properties file
	FileOutputStream propFile = null;
	try
	{
	    // The file is opened without append, so store replaces the whole file with the cloned set
	    // plus the edited keys.
	    propFile = new FileOutputStream(m_node.getPSPropertiesPath(), false);
	    props.store(propFile, null);
	    // The node receives the edited copy only after store succeeds; on failure the node keeps
	    // its previous properties, and no change event is sent.
	    m_node.setPSProperties(props);
	}
	catch (Exception e)
	{
	    // The cause is reduced to its localized message inside a VWException, which
	    // actionPerformed shows through the node.
	    throw new VWException("vw.apps.taskman.sim.VWSimEnginePropertyPanel.ErrorUpdatingPropsFile", "Error updating {0} properties file: {1}", filenet.vw.apps.taskman.sim.resources.VWResource.ProcessOptimizer, e.getLocalizedMessage());
	}
	finally
	{
	    if (null != propFile)
	    {
		try
		{
		    // The stream is closed whether or not the write failed; an error from close is
		    // ignored.
		    propFile.close();
		    propFile = null;
		}
		catch (Exception e)
		{
		}
	    }
	}

	// Notify of property change
	taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
    }

    /**
     * Resets the Engine properties to the persisted properties file
     */
    public void resetProperties() throws Exception
    {
	// Only getDString is used here, to read each dbtoken back into a user name and password.
	VWSimConvertTwo convertTwo = new VWSimConvertTwo();

	// Retrieve properties
	Properties props = m_node.getPSProperties();

	// Port
	m_registryPort.setText(props.getProperty("simulator.serviceport", ""));

	// Maximum jobs
	m_maxJobs.setText(props.getProperty("simulator.maxjobs", ""));

	// Temporary directory
	m_tempDir.setText(props.getProperty("simulator.uncprefix", ""));

	// Java minimum memory
	m_javaMinMem.setText(props.getProperty("simulator.JavaMinMem", ""));

	// Java maximum memory
	m_javaMaxMem.setText(props.getProperty("simulator.JavaMaxMem", ""));

	// Boolean parsing is case-insensitive: "TRUE" selects On, while "yes" or a missing key selects
	// Off.
	if (new Boolean(props.getProperty("simulator.DoProcessCubes", "")).booleanValue())
	    m_processCubes.setSelectedItem(VWResource.On);
	else
	    m_processCubes.setSelectedItem(VWResource.Off);
	
	
	// Production Process Analyzer
	m_prodDBDriverName.setText(props.getProperty("simulator.prodpa.jdbcdriver", ""));
	m_prodDBDriverClasspath.setText(props.getProperty("simulator.prodpa.jdbcclasspath", ""));
	m_paProdHost.setText(props.getProperty("simulator.production.aeserver", ""));
	m_paProdPort.setText(props.getProperty("simulator.production.aeport", ""));
	// Depends on the line above: when no database host is stored, the PA host just loaded is shown
	// instead.
	m_paProdDbHost.setText(props.getProperty("simulator.production.dbserver", m_paProdHost.getText()));
	m_paProdDbPort.setText(props.getProperty("simulator.production.sqlservertcpport", "1433"));
	// A null result, for example from a missing token, leaves both the user and password fields
	// empty.
	VWAuthItem authItem = convertTwo.getDString(props.getProperty("simulator.production.dbtoken", ""));
	m_paProdDbUser.setText(authItem != null ? authItem.getName() : "");
	m_paProdDbPassword.setText(authItem != null ? authItem.getPassword() : "");

	// Simulation Process Analyzer
	m_simDBDriverName.setText(props.getProperty("simulator.simpa.jdbcdriver", ""));
	m_simDBDriverClasspath.setText(props.getProperty("simulator.simpa.jdbcclasspath", ""));
	m_paSimHost.setText(props.getProperty("simulator.simulator.aeserver", ""));
	m_paSimPort.setText(props.getProperty("simulator.simulator.aeport", ""));
	// As on the production side, the simulation PA host set just above is the fallback database
	// host.
	m_paSimDbHost.setText(props.getProperty("simulator.simulator.dbserver", m_paSimHost.getText()));
	m_paSimDbPort.setText(props.getProperty("simulator.simulator.sqlservertcpport", "1433"));
	authItem = convertTwo.getDString(props.getProperty("simulator.simulator.dbtoken", ""));
	m_paSimDbUser.setText(authItem != null ? authItem.getName() : "");
	m_paSimDbPassword.setText(authItem != null ? authItem.getPassword() : "");

	// Publisher timeout
	m_publisherTimeout.setText(props.getProperty("simulator.PublisherTimeout", ""));

	// Data Timeout
	m_dataTimeOut.setText(props.getProperty("simulator.datatimeout", ""));

	// Return port
	m_returnPort.setText(props.getProperty("simulator.service.returnport", ""));

	// Local host
	m_localHost.setText(props.getProperty(S_PROPERTIES_SERVICE_LOCALHOST, ""));

	// Notify of property change
	taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
    }

    /**
     * Validate the properties on all tab panels
     */
    private boolean validateProperties()
    {
	try
	{
	    // Tabbed-pane validation runs first; any exception it throws skips the memory check and is
	    // reported by the catch below.
	    m_tabbedPane.validateProperties();

	    // Verify that max memory >= min memory
	    String javaMinMem = m_javaMinMem.getText().trim();
	    // For example, min 512 and max 256 is rejected, 512 and 512 passes, and text such as
	    // "512m" fails to parse and is also reported.
	    String javaMaxMem = m_javaMaxMem.getText().trim();

	    // Equal values pass; only a maximum below the minimum is rejected. Either field may be empty.
	    if (javaMinMem.length() > 0 && javaMaxMem.length() > 0
		    && Integer.parseInt(javaMaxMem) < Integer.parseInt(javaMinMem))
		throw new Exception(VWResource.InvalidJavaMemory);
	}
	catch (Exception e)
	{
	    // Shows the message through the node; returning false stops actionPerformed from applying.
	    m_node.displayError(e);
	    return false;
	}
	return true;
    }
}

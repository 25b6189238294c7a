/*
 * A test harness that lets a user drive a workflow simulation engine over RMI and step through
 * animation events by hand. The user connects to the engine, submits a local scenario XML file as
 * a new simulation, and browses, selects or deletes scenarios stored on the server. Animation data
 * providers can be built from the remote engine, from a document picked in the open-document
 * dialog, or from a local scenario file plus a local event-buffer file. The panel's fields share
 * state across the actions: m_simEngine is set only by Connect, and the scenario id and file names
 * are written by some actions and read by others. main must run first, because it creates the
 * static document dialog that the SimDoc action uses.
 */
package filenet.sim.animationdp.test;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMEvent;
import filenet.sim.animationdp.impl2.VWSIMAnimationDP;
import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioValidationError;
import filenet.vw.api.VWSession;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.IVWParameterConstants;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.Naming;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;

/**
 * Panel holding every control. Each button gets its own action object, and most actions return
 * early unless the event came from their own button, so one listener cannot act on a click meant
 * for another button.
 */
public class TestAll
	extends Panel implements IVWParameterConstants
{
	protected Button buttonConnect;
	protected Button buttonPickScenario;
	protected Button buttonStartSimulation;
	protected Button buttonStartAnimation;
	protected Button buttonPickEventBuffer;
	protected Button buttonLoadAnimationDPLocally;
	protected Button buttonGenerateXML;
	protected Button buttonGetSimulations;
	protected Button buttonLoadAnimationDPViaSimDoc;

	public TextField portTextField;
	public TextField serverTextField;
	public TextField scenarioFileNameTextField;
	public TextField scenarioNameTextField;
	public TextField scenarioGUIDTextField;
	public TextField eventBufferFileNameTextField;

	/**
	 * The router URL, user and password fields are read only by GenerateXMLAction, to open a
	 * session for validating a scenario and generating its XML.
	 */
	public TextField PERouterTextField = new TextField("rmi://localhost:32771/vwrouter");
	public TextField PEUserTextField = new TextField("Administrator");
	public TextField PEPWTextField = new TextField("<password>");

	/**
	 * The two file dialogs are shared by several actions and reused, so a dialog can still show
	 * the directory and file left from an earlier use unless the action presets them.
	 */
	public FileDialog	m_openFileDialog;
	public FileDialog	m_saveFileDialog;

	/**
	 * A 1x3 rigid area placed between groups of fields to add a small vertical gap.
	 */
	private static final Dimension	vstrut3		= new Dimension(1, 3);

	private Frame	m_pFrame;	//reference to the main frame.

	/**
	 * Remote simulator stub, null until Connect succeeds. Get simulations, Start Simulation, the
	 * details and delete buttons, and the RMI animation path all call through it.
	 */
	ISimulator m_simEngine = null;
	String m_url = null;
	/**
	 * Server-side scenario id. Start Simulation and Select set it, picking a new scenario file
	 * resets it to null, and Delete sets it to an empty string. AnimationDialog shows it in its
	 * title label.
	 */
	String m_scenarioGUID = null;
	/**
	 * Path of the local scenario XML. Pick Scenario and Save Event Buffer set it, and Start
	 * Simulation reads the file from it. Select writes only the text field, not this field.
	 */
	String m_scenarioFileName = null;
	/**
	 * Path of the local event buffer. Pick Event Buffer and Save Event Buffer set it; Save
	 * refreshes it from the text field first.
	 */
	String m_eventBufferFileName = null;

	/**
	 * Builds the panel as one vertical column of labelled fields followed by the button grid. Any
	 * exception is printed and shown in a dialog instead of being thrown, so the frame is still
	 * created around a partly built panel.
	 */
	public TestAll(Frame frame)
	{
		m_pFrame = frame;
		m_openFileDialog = new FileDialog(m_pFrame,"Open Scenario file..",FileDialog.LOAD);
		m_saveFileDialog = new FileDialog(m_pFrame,"Save Scenario file..",FileDialog.SAVE);

		//initialize and display the panel
		try
		{
			System.out.println("TestAll <init>");
			// With a Y_AXIS BoxLayout, components stack top to bottom in the order they are added,
			// so the order of the add calls below is the visual order.
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(Box.createRigidArea(vstrut3));
			add(new Label("SIM Server:"));
			serverTextField = new TextField(128);
			serverTextField.setText("localhost");
			add(serverTextField);
			add(Box.createRigidArea(vstrut3));
			add(new Label("Port:"));
			portTextField = new TextField(80);
			portTextField.setText("32771");
			add(portTextField);
			add(new Label("Scenario XML File Name:"));
			scenarioFileNameTextField = new TextField(80);
			add(scenarioFileNameTextField);
			add(new Label("Scenario Name:"));
			scenarioNameTextField = new TextField(80);
			add(scenarioNameTextField);
			add(new Label("Scenario GUID:"));
			scenarioGUIDTextField = new TextField(80);
			add(scenarioGUIDTextField);
			add(new Label("Event Buffer FileName:"));
			eventBufferFileNameTextField = new TextField(80);
			add(eventBufferFileNameTextField);
			add(new Label("PE Router: "));
			add(PERouterTextField);
			add(new Label("PE User: "));
			add(PEUserTextField);
			add(new Label("PE Password: "));
			add(PEPWTextField);
			add(Box.createRigidArea(vstrut3));
			// The button panel is added last so it sits below all the fields.
			add(buttonPanel());
			// Called after every child is added, so the component tree update reaches all of them.
			updateLookAndFeel();
		}
		catch (Exception ex)
		{
			System.out.println("Get exception: " + ex.getMessage());
			ex.printStackTrace();
			JOptionPane.showMessageDialog(
				m_pFrame,
				ex.getMessage(),
				"EXCEPTION",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/*
	 * Create the button panel.
	 * @return Panel
	 */
	public Panel buttonPanel()
	{
		// GridLayout ignores the column count when the row count is non-zero. For the nine buttons
		// added here that gives 5 rows of (9+4)/5 = 2 columns, with the last cell empty.
		Panel p = new Panel(new GridLayout(5, 3));
		buttonConnect = new Button("Connect..");
		buttonConnect.addActionListener(new ConnectToSimEngineAction(m_pFrame));
		p.add(buttonConnect);
		buttonPickScenario = new Button("Pick scenario file to start...");
		buttonPickScenario.addActionListener(new PickScenarioAction(m_pFrame));
		buttonPickScenario.setEnabled(true);
		p.add(buttonPickScenario);
		buttonPickEventBuffer = new Button("Pick event buffer file ...");
		buttonPickEventBuffer.addActionListener(new PickEventBufferAction(m_pFrame));
		buttonPickEventBuffer.setEnabled(true);
		p.add(buttonPickEventBuffer);
		buttonStartSimulation = new Button("Start Simulation...");
		// Disabled until Pick Scenario accepts an existing file, because starting needs
		// m_scenarioFileName.
		buttonStartSimulation.setEnabled(false);
		buttonStartSimulation.addActionListener(new StartSimulationAction(m_pFrame));
		p.add(buttonStartSimulation);
		buttonStartAnimation = new Button("Show Animation DP via RMI to Sim Engine..");
		// Disabled until a scenario id exists, either from Start Simulation or from Select in the
		// server list.
		buttonStartAnimation.setEnabled(false);
		buttonStartAnimation.addActionListener(new ShowAnimationAction(m_pFrame));
		p.add(buttonStartAnimation);
		buttonLoadAnimationDPLocally = new Button("Load Animation DP locally..");
		buttonLoadAnimationDPLocally.setEnabled(true);
		buttonLoadAnimationDPLocally.addActionListener(new LoadAnimationDPLocallyAction(m_pFrame));
		p.add(buttonLoadAnimationDPLocally);

		buttonLoadAnimationDPViaSimDoc = new Button("Load Animation DP Via SimDoc..");
		buttonLoadAnimationDPViaSimDoc.setEnabled(true);
		buttonLoadAnimationDPViaSimDoc.addActionListener(new LoadAnimationDPViaSimDocAction(m_pFrame));
		p.add(buttonLoadAnimationDPViaSimDoc);

		buttonGenerateXML = new Button("Generate Runtime XML for a scenario definition.");
		buttonGenerateXML.setEnabled(true);
		buttonGenerateXML.addActionListener(new GenerateXMLAction(m_pFrame));
		p.add(buttonGenerateXML);

		buttonGetSimulations = new Button("Get simulations from server");
		// Disabled until Connect sets m_simEngine.
		buttonGetSimulations.setEnabled(false);
		buttonGetSimulations.addActionListener(new GetSimulationsAction(m_pFrame));
		p.add(buttonGetSimulations);
		return p;

	}

	/**
	 * Updates the Look and Feel for Swing
	 */
	protected void updateLookAndFeel()
	{
		// Any failure to load this look and feel only prints a message; the current look and feel
		// stays in place and construction goes on.
		String lnfName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		try
		{
			UIManager.setLookAndFeel(lnfName);
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (UnsupportedLookAndFeelException ex)
		{
			System.err.println("UnsupportedLookAndFeel: " + lnfName);
		}
		catch (java.lang.ClassNotFoundException ex)
		{
			System.err.println("LookAndFeel class not found: " + lnfName);
		}
		catch (java.lang.InstantiationException ex)
		{
			System.err.println("Could not load LookAndFeel: " + lnfName);
		}
		catch (java.lang.IllegalAccessException ex)
		{
			System.err.println("Cannot Use LookAndFeel: " + lnfName);
		}
		catch (java.lang.ClassCastException ex)
		{
			System.err.println("Cannot Use LookAndFeel: " + lnfName);
		}
	}

	/**
	 * Asks the connected engine for its stored scenarios and shows them in a modal list dialog.
	 */
	protected class GetSimulationsAction extends AbstractAction
	{
		Frame	m_pFrame	= null;

		public GetSimulationsAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonGetSimulations)
				return;
			try
			{
				// Relies on m_simEngine set by Connect; that is also the only action that enables
				// this button.
				BasicScenario[] scenarios = m_simEngine.listScenarios();
				ShowSimsDialog dlg = new ShowSimsDialog(scenarios);
				// The dialog is modal, so this call blocks until the dialog is hidden.
				dlg.show();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Modal list of server scenarios. The Select, Delete and Details buttons all act on the
	 * currently selected entry.
	 */
	class ShowSimsDialog extends JDialog
	{
		private JButton b = null;
		private JList uiList = null;

		public ShowSimsDialog(BasicScenario[] list) throws Exception
		{
			// Owned by a fresh, never-shown Frame; the second argument makes the dialog modal.
			super(new Frame(), true);
			getContentPane().setLayout(new BorderLayout());
			setTitle("Simulations from server");

				uiList = new JList(list);
				// Preselects the first entry. With an empty array nothing gets selected,
				// getSelectedValue returns null, and the button actions then fail inside their try
				// blocks, which print the exception.
				uiList.setSelectedIndex(0);
				JScrollPane scrollpane = new JScrollPane(uiList);
				scrollpane.setBorder(BorderFactory.createLoweredBevelBorder());
				getContentPane().add(scrollpane, BorderLayout.CENTER);
			
			JPanel p = new JPanel();
			// The field b is reused for each button; every listener is attached before b is
			// reassigned, so at the end b refers to the Details button.
			b = new JButton("Select");
			p.add(b);
			b.addActionListener(new SelectSimAction());
			b = new JButton("Delete");
			p.add(b);
			b.addActionListener(new DeleteSimAction());
			b = new JButton("Details...");
			p.add(b);
			b.addActionListener(new DetailsSimAction());
			getContentPane().add(p, BorderLayout.SOUTH);
			pack();
			// Closing the window only hides the dialog, which ends the modal show call in the
			// caller.
			addWindowListener(new _windowAdapter(this));
		}

		/**
		 * Modal text view of one scenario: its name, its id, the statistics string fetched from
		 * the engine, and its scenario XML.
		 */
		class DetailsSimDialog extends JDialog
		{

			public DetailsSimDialog(BasicScenario s) throws Exception
			{
				super(new Frame(), true);
				getContentPane().setLayout(new BorderLayout());
				setTitle("Scenario Detail");
				// A remote call is made each time details are opened, so the statistics reflect
				// the engine's state at that moment.
				String simInfo = m_simEngine.getSimStatisticsInfo(s.id);
				StringBuffer buf = new StringBuffer(1024)
					.append("Name=").append(s.name)
					.append("\nid=").append(s.id)
					.append("\nstatsInfo=").append(simInfo)
					.append("\nXML=\n").append(s.scenarioXML);
				JTextArea txtArea = new JTextArea(buf.toString());
				JScrollPane scrollpane = new JScrollPane(txtArea);
				scrollpane.setBorder(BorderFactory.createLoweredBevelBorder());
				getContentPane().add(scrollpane, BorderLayout.CENTER);
				pack();
				addWindowListener(new _windowAdapter(this));
			}

		}

		/**
		 * Opens the detail view for the selected scenario; any failure, including a remote error,
		 * is only printed.
		 */
		protected class DetailsSimAction extends AbstractAction
		{
			public void actionPerformed(ActionEvent ae)
			{
				try
				{
					BasicScenario scenario = (BasicScenario) uiList.getSelectedValue();
					DetailsSimDialog dlg = new DetailsSimDialog(scenario);
					dlg.show();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

		/**
		 * Writes the selected scenario's XML to a temporary file, because ShowAnimationAction
		 * needs a file name. It then records the scenario id and enables the RMI animation button.
		 */
		protected class SelectSimAction extends AbstractAction
		{
			public void actionPerformed(ActionEvent ae)
			{
				try
				{
					BasicScenario scenario = (BasicScenario) uiList.getSelectedValue();
					// Creates a uniquely named file in the default temp directory with prefix SIM
					// and suffix x; deleteOnExit removes it when the JVM ends.
					File scenarioFile = File.createTempFile("SIM", "x");
					scenarioFile.deleteOnExit();
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(scenarioFile));
					// getBytes encodes with the platform default charset.
					out.write(scenario.scenarioXML.getBytes());
					out.close();
					// Only the text field receives the path; ShowAnimationAction reads the field,
					// so this is enough for the animation path, while m_scenarioFileName keeps its
					// old value.
					scenarioFileNameTextField.setText(scenarioFile.getCanonicalPath());
					m_scenarioGUID = scenario.id;
					scenarioGUIDTextField.setText(m_scenarioGUID);
					buttonStartAnimation.setEnabled(true);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

		/**
		 * Removes the selected scenario on the server and clears the id and file field, disabling
		 * the animation button. The list model is not rebuilt, so the deleted entry stays visible
		 * in this dialog.
		 */
		protected class DeleteSimAction extends AbstractAction
		{
			public void actionPerformed(ActionEvent ae)
			{
				try
				{
					BasicScenario scenario = (BasicScenario) uiList.getSelectedValue();
					m_simEngine.removeScenario(scenario.id);
					m_scenarioGUID = "";
					scenarioFileNameTextField.setText("");
					scenarioGUIDTextField.setText(m_scenarioGUID);
					buttonStartAnimation.setEnabled(false);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Validates a scenario definition file against a session opened with the PE fields and writes
	 * its runtime XML beside it.
	 */
	protected class GenerateXMLAction extends AbstractAction
	{
		Frame	m_pFrame	= null;

		public GenerateXMLAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonGenerateXML)
				return;

			String routerURL = PERouterTextField.getText();
			String peUser = PEUserTextField.getText();
			String pePw = PEPWTextField.getText();
			// All three PE fields must be non-empty; otherwise an error is shown and no file
			// dialog opens.
			if ((routerURL == null) || (routerURL.length() == 0) ||
				(peUser == null) || (peUser.length() == 0) ||
				(pePw == null) || (pePw.length() == 0))
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					"Need to specify PE parameters",
					"GENERATE XML",
					JOptionPane.ERROR_MESSAGE);

				return;
			}


			// The file dialog is modal; getFile returns null when the user cancels, which ends the
			// action silently.
			m_openFileDialog.setVisible(true);
			System.out.println("File dialog comes back?");
			String name = m_openFileDialog.getFile();
			System.out.println("picking file..." + name);
			if (name == null)
			{
				return;
			}
			// Directory and file name are joined by plain string concatenation.
			name = m_openFileDialog.getDirectory() + name;
			// The output name appends a suffix to the full input name; for example,
			// /data/order.xml becomes /data/order.xml.RESD.
			String outName = name + ".RESD";

			try
			{
				// A new session is opened on every click. Anything thrown, from the session or
				// from generation, is caught as Throwable and its message shown.
				VWSession session = new VWSession(peUser, pePw, routerURL);
				generateRuntimeXML(session, name, outName);
			}
			catch (Throwable ex)
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					ex.getMessage(),
					"GENERATE XML",
					JOptionPane.ERROR_MESSAGE);
			}
			return;
		}


		/**
		 * Loads the definition, stops on fatal validation errors, asks the definition to build
		 * runtime XML into a buffer, and writes that buffer as UTF-8 to runtimeFile.
		 */
		private void generateRuntimeXML(
			VWSession session,
			String scenarioFile,
			String runtimeFile) throws Exception
		{
			System.out.println("Loading scenario definition.");
			VWScenarioDefinition scenarioDef = VWScenarioDefinition.readFromFile(scenarioFile);
			// Errors of type 1 are treated as fatal and every error is printed. On a fatal error
			// an exception is thrown, and the caller shows its message in a dialog.
			VWScenarioValidationError[] errors = scenarioDef.validate(session, true,  true);
			// A null result from validate is treated as having no errors.
			if (errors != null)
			{
				boolean validationError = false;
				for (int i = 0; i < errors.length; i++)
				{
					if (errors[i].getErrorType() == 1)
					{
						validationError = true;
					}
					System.out.println(errors[i].toString());
				}
				if (validationError)
				{
					throw new Exception("Scenario definition has validation errors.");
				}
			}

			System.out.println("Generating runtime xml.");
			StringBuffer xmlBuffer = new StringBuffer();
			// The runtime XML is appended into the buffer rather than returned.
			scenarioDef.toRuntimeXML(session, xmlBuffer);

			OutputStream ostream = null;

			try
			{
				ostream = new FileOutputStream(runtimeFile);
				// The encoding is fixed to UTF-8 instead of the platform default.
				Writer out = new OutputStreamWriter(ostream, "UTF8");
				out.write (xmlBuffer.toString());
				// The writer buffers characters, and the finally block closes only the underlying
				// stream, so without this flush the buffered text would not reach the file.
				out.flush();
			}
			catch(Exception e)
			{
				// Rethrown so actionPerformed shows the message; the finally block still closes
				// the stream.
				throw e;
			}
			finally
			{
				if (ostream != null)
				{
					// Errors from close are ignored so they cannot replace an exception already
					// being thrown.
					try { ostream.close(); } catch (Exception E) {}
				}
			}
		}

	}

	protected class ConnectToSimEngineAction extends AbstractAction
	{
		Frame	m_pFrame	= null;

		public ConnectToSimEngineAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonConnect)
				return;
			String serverName = serverTextField.getText();
			String port = portTextField.getText();
			m_url = "rmi://" + serverName + ":" + port + "/WorkflowSimulator";
			System.out.println("connectionString=" + m_url);
			try
			{
				// On success Connect is disabled, so only one lookup happens per run, and Get
				// simulations becomes available. On failure Connect stays enabled so the user can
				// retry.
				m_simEngine = (ISimulator) Naming.lookup(m_url);
				buttonConnect.setEnabled(false);
				buttonGetSimulations.setEnabled(true);
			}
			catch (Throwable ex)
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					ex.getMessage(),
					"Connect to Sim Engine EXCEPTION",
					JOptionPane.ERROR_MESSAGE);
			}

		}
	}


	/**
	 * Reads the picked scenario file into a string, submits it to the engine as a new scenario
	 * under the name in the name field, and stores the returned id.
	 */
	protected class StartSimulationAction extends AbstractAction
	{
		Frame	m_pFrame	= null;

		public StartSimulationAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonStartSimulation)
				return;
			System.out.println("Start simulation..");
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new FileReader(m_scenarioFileName));
				StringBuffer buf = new StringBuffer();
				String s = null;
				while ((s = in.readLine()) != null)
				{
					// readLine strips line terminators: put them back, so that attributes on
					// separate lines stay apart
					buf.append(s).append('\n');
				}

				String m_scenarioName = scenarioNameTextField.getText();
				// The user strings and the number 1 are fixed values; the scenario name comes from
				// the text field and the XML from the file.
				BasicScenario m_scenario =
					m_simEngine.newScenario(
						"TESTUSER",
						1,
						m_scenarioName,
						"tuser",
						buf.toString(),
						null);
				// The returned id becomes the current scenario, so Show Animation can use it.
				m_scenarioGUID = m_scenario.id;
				scenarioGUIDTextField.setText(m_scenarioGUID);
				buttonStartAnimation.setEnabled(true);
				// Disabled so the same file is not submitted twice; picking a file again
				// re-enables it.
				buttonStartSimulation.setEnabled(false);
			}
			catch (Throwable ex)
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					ex.getMessage(),
					"Start Simulation EXCEPTION",
					JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				// The reader is closed in every case, and close errors are ignored.
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception ex)
					{
					}
				}
			}
		}
	}


	/**
	 * Lets the user choose a scenario XML file and makes it the current one for Start Simulation.
	 */
	protected class PickScenarioAction extends AbstractAction
	{
		Frame	m_pFrame;

		public PickScenarioAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonPickScenario)
				return;
			System.out.println("choosing a scenario file to work..");
			try
			{
				// Presets the dialog to the previous choice, so reopening it starts where the user
				// left off.
				if (m_scenarioFileName != null)
				{
					File aFile = new File(m_scenarioFileName);
					m_openFileDialog.setDirectory(aFile.getParent());
					m_openFileDialog.setFile(aFile.getName());
				}
				m_openFileDialog.setVisible(true);
				System.out.println("File dialog comes back?");
				String name = m_openFileDialog.getFile();
				System.out.println("picking file..." + name);
				if (name == null)
				{
					// Cancelling disables Start Simulation even though m_scenarioFileName keeps
					// its old value.
					buttonStartSimulation.setEnabled(false);
					return;
				}
				name = m_openFileDialog.getDirectory() + name;
				File localFile = new File(name);
				// A missing file returns without touching any state, so the Start button keeps
				// whatever state it had.
				if (!localFile.exists())
				{
					System.out.println("File Not Found: " + name);
					return;
				}
				m_scenarioFileName = name;

				System.out.println("You pick: " + m_scenarioFileName);
				// A newly picked file has not been submitted yet, so the old server id no longer
				// applies. The id text field is left unchanged.
				m_scenarioGUID = null;
				buttonStartSimulation.setEnabled(true);
				scenarioFileNameTextField.setText(m_scenarioFileName);
				scenarioNameTextField.setText(localFile.getName());
			}
			catch (Throwable ex)
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					ex.getMessage(),
					"Pick Scenario Dialog EXCEPTION",
					JOptionPane.ERROR_MESSAGE);
			}

		}
	}

	/**
	 * Lets the user choose an event buffer file for local animation loading.
	 */
	protected class PickEventBufferAction extends AbstractAction
	{
		Frame	m_pFrame;

		public PickEventBufferAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonPickEventBuffer)
				return;
			System.out.println("choosing a event buffer file to work..");
			try
			{
				if (m_eventBufferFileName != null)
				{
					File aFile = new File(m_eventBufferFileName);
					m_openFileDialog.setDirectory(aFile.getParent());
					m_openFileDialog.setFile(aFile.getName());
				}
				m_openFileDialog.setVisible(true);
				System.out.println("File dialog comes back?");
				String name = m_openFileDialog.getFile();
				if (name == null)
				{
					return;
				}
				name = m_openFileDialog.getDirectory() + name;
				// Re-picking the current file, compared case-insensitively, returns early with no
				// change.
				if ((m_eventBufferFileName != null)
					&& (name.equalsIgnoreCase(m_eventBufferFileName)))
				{
					return;
				}

				File localFile = new File(name);
				if (!localFile.exists())
				{
					System.out.println("File Not Found: " + name);
					return;
				}
				m_eventBufferFileName = name;
				System.out.println("You pick: " + m_eventBufferFileName);
				eventBufferFileNameTextField.setText(m_eventBufferFileName);
			}
			catch (Throwable ex)
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					ex.getMessage(),
					"Pick EventBuffer Dialog EXCEPTION",
					JOptionPane.ERROR_MESSAGE);
			}

		}
	}



	/**
	 * Builds an animation data provider backed by the remote engine for one scenario id and shows
	 * it in a modal dialog.
	 */
	protected class ShowAnimationAction extends AbstractAction
	{
		Frame	m_pFrame;

		public ShowAnimationAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonStartAnimation)
				return;

			// Reads the text fields, not the member fields, so a path written by Select or typed
			// by hand is the one used.
			String s_id = scenarioGUIDTextField.getText();
			String s_fileName = scenarioFileNameTextField.getText();
			System.out.println(
				new StringBuffer()
					.append("Showing Animation for ")
					.append("ScenarioId=")
					.append(s_id)
					.append(", with Scenario Def=")
					.append(s_fileName)
					.toString());
			try
			{
				IVWSIMAnimationDP animationDP = new VWSIMAnimationDP(m_simEngine, s_id, s_fileName);
				AnimationDialog d = new AnimationDialog(m_pFrame, animationDP);
				d.setVisible(true);
			}
			catch (Throwable ex)
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					ex.getMessage(),
					"Animation EXCEPTION",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Lets the user pick a document through the shared open-document dialog and animates it
	 * without a simulator reference.
	 */
	protected class LoadAnimationDPViaSimDocAction extends AbstractAction
	{
		Frame	m_pFrame;

		public LoadAnimationDPViaSimDocAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonLoadAnimationDPViaSimDoc)
				return;
			try
			{
				// openDocDialog is static and set only in main, so this action depends on the
				// application being started through main.
				openDocDialog.showDialog(null);
				IVWIDMDocument item = (IVWIDMDocument) openDocDialog.getSelectedItem();
				// A null selection means nothing was chosen, and the action ends quietly.
				if (item == null)
					return;
				System.out.println(
					new StringBuffer().append("Showing Animation for doc=").append(item.getCanonicalName()).toString());
				IVWSIMAnimationDP animationDP = new VWSIMAnimationDP(null, item);
				AnimationDialog d = new AnimationDialog(m_pFrame, animationDP);
				d.setVisible(true);
			}
			catch (Throwable ex)
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					ex.getMessage(),
					"Animation EXCEPTION",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Builds an animation data provider from a local scenario file and a local event buffer file,
	 * with no server involved.
	 */
	protected class LoadAnimationDPLocallyAction extends AbstractAction
	{
		Frame	m_pFrame;

		public LoadAnimationDPLocallyAction(Frame frame)
		{
			m_pFrame = frame;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() != buttonLoadAnimationDPLocally)
				return;
			String s_fileName = scenarioFileNameTextField.getText();
			String s_eventBufferFileName = eventBufferFileNameTextField.getText();
			// Both paths must be non-empty; otherwise the user is warned and nothing is loaded.
			if ((s_fileName == null)
				|| (s_eventBufferFileName == null)
				|| (s_fileName.length() == 0)
				|| (s_eventBufferFileName.length() == 0))
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					"Please select the event buffer and scenario!",
					"Animation",
					JOptionPane.WARNING_MESSAGE);

				return;
			}
			System.out.println(
				new StringBuffer()
					.append("Showing Animation for ")
					.append("Scenario=")
					.append(s_fileName)
					.append(", with event buffer=")
					.append(s_eventBufferFileName)
					.toString());
			try
			{
				IVWSIMAnimationDP animationDP = VWSIMAnimationDP.loadFromFiles(s_fileName, s_eventBufferFileName);
				AnimationDialog d = new AnimationDialog(m_pFrame, animationDP);
				d.setVisible(true);
			}
			catch (Throwable ex)
			{
				JOptionPane.showMessageDialog(
					m_pFrame,
					ex.getMessage(),
					"Animation EXCEPTION",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Modal dialog for stepping through one provider's events. GET NEXT fetches one event at a
	 * time, Stop hides the dialog and releases the provider, Save writes the scenario and buffer
	 * to files, and Restart rewinds the provider.
	 */
	protected class AnimationDialog extends Dialog
	{
		private TextArea txtArea =
			new TextArea("Press GET NEXT EVENT button to start..", 30, 100, TextArea.SCROLLBARS_BOTH);
		private Button buttonGetNext = new Button("GET NEXT EVENT");
		private Button buttonStop = new Button("Stop");
		private Button buttonSave = new Button("Save Event Buffer");
		private Button buttonRestart= new Button("Restart");
		private IVWSIMAnimationDP m_animationDP;

		public AnimationDialog(Frame m_pFrame, IVWSIMAnimationDP animationDP) throws Exception
		{
			super(m_pFrame, true);
			setLayout(new BorderLayout());
			// The label reads m_scenarioGUID once, at construction, so for local or document-based
			// providers it shows whatever id was last set, if any.
			add(new Label(new StringBuffer().append("Scenario ").append(m_scenarioGUID).toString()), BorderLayout.NORTH);
			txtArea.setEditable(true);
			add(txtArea, BorderLayout.CENTER);
			Panel p = new Panel();
			buttonGetNext.addActionListener(new GetNextEventAction(this));
			buttonStop.addActionListener(new CloseAnimationDialogAction(this));
			buttonSave.addActionListener(new SaveEventBufferAction(this));
			buttonRestart.addActionListener(new RestartAnimationAction(this));
			p.add(buttonGetNext);
			p.add(buttonStop);
			p.add(buttonSave);
			p.add(buttonRestart);
			add(p, BorderLayout.SOUTH);
			pack();
			addWindowListener(new _windowAdapter(this));
			// Assigned after the listeners are created; that is enough because the listeners read
			// it only when clicked, and the caller shows the dialog only after construction.
			m_animationDP = animationDP;
		}

		/**
		 * Asks for two target files in turn, first the scenario definition and then the event
		 * buffer, then has the provider write both.
		 */
		protected class SaveEventBufferAction extends AbstractAction
		{
			Dialog d;
			public SaveEventBufferAction(Dialog d)
			{
				this.d = d;
			}

			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource() != buttonSave)
					return;

				System.out.println("Save Event Buffer...");
				m_saveFileDialog.setTitle("Pick a filename for saving scenario definition..");
				if (m_scenarioFileName != null)
				{
					File aFile = new File(m_scenarioFileName);
					m_saveFileDialog.setDirectory(aFile.getParent());
					m_saveFileDialog.setFile(m_scenarioFileName);
				}
				m_saveFileDialog.setVisible(true);
				String name = m_saveFileDialog.getFile();
				if (name == null)
				{
					return;
				}
				// The scenario path is stored as soon as it is chosen, so cancelling the second
				// dialog leaves the new scenario path in place without writing anything.
				m_scenarioFileName = m_saveFileDialog.getDirectory() + name;
				scenarioFileNameTextField.setText(m_scenarioFileName);
				System.out.println("Scenario Definition will be saved to: " + m_scenarioFileName);

				m_saveFileDialog.setTitle("Pick a filename for saving associated event buffer..");
				// Seeded from the text field so the dialog starts from the buffer file currently
				// shown.
				m_eventBufferFileName = eventBufferFileNameTextField.getText();
				if (m_eventBufferFileName != null)
				{
					File aFile = new File(m_eventBufferFileName);
					m_saveFileDialog.setDirectory(aFile.getParent());
					m_saveFileDialog.setFile(aFile.getName());
				}
				m_saveFileDialog.setVisible(true);
				name = m_saveFileDialog.getFile();
				if (name == null)
				{
					return;
				}
				m_eventBufferFileName = m_saveFileDialog.getDirectory() + name;
				eventBufferFileNameTextField.setText(m_eventBufferFileName);
				System.out.println("Event Buffer will be saved to: " + m_eventBufferFileName);

				try
				{
					// Both files are written only after both names are known.
					m_animationDP.writeToFiles(m_scenarioFileName, m_eventBufferFileName);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(
						d,
						ex.getMessage(),
						"Save Event Buffer",
						JOptionPane.ERROR_MESSAGE);
				}
			}
	
		}

		/**
		 * Rewinds the provider and re-enables GET NEXT, which reaching the final event turns off.
		 * Errors are only printed.
		 */
		protected class RestartAnimationAction extends AbstractAction
		{
			Dialog d;
			public RestartAnimationAction(Dialog d)
			{
				this.d = d;
			}

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					m_animationDP.restart();
					buttonGetNext.setEnabled(true);
				}
				catch (Exception ex)
				{
					System.out.println("Restart exception=" + ex.getMessage());
				}
			}

		}
		
		/**
		 * Hides the dialog, which returns control to the modal caller, then lets the provider
		 * release its resources.
		 */
		protected class CloseAnimationDialogAction extends AbstractAction
		{
			Dialog d;
			public CloseAnimationDialogAction(Dialog d)
			{
				this.d = d;
			}

			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource() != buttonStop)
					return;
				System.out.println("Close animation DP");
				d.setVisible(false);
				m_animationDP.releaseResources();
			}

		}

		/**
		 * Fetches the next event from the provider and shows its text; once an event reports
		 * finished, GET NEXT is disabled until Restart.
		 */
		protected class GetNextEventAction extends AbstractAction
		{
			Dialog d;
			public GetNextEventAction(Dialog d)
			{
				this.d = d;
			}

			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource() != buttonGetNext)
					return;
				try
				{
					// Any exception from the provider is shown in an error dialog owned by this
					// animation dialog.
					IVWSIMEvent event = m_animationDP.getEvent();
					System.out.println("Get next..." + event.getTimeStamp());
					txtArea.setText(event.toString());
					buttonStop.setEnabled(true);
					if (event.finished())
					{
						buttonGetNext.setEnabled(false);
					}
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(d, ex.getMessage(), "GET NEXT", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}

//************************************************************************
// The following methods support the Application interface
//************************************************************************

	protected static final class AppCloser extends WindowAdapter
	{
		/**
		 * Closing the main frame ends the whole JVM.
		 */
		public void windowClosing(WindowEvent e)
		{
			System.exit(0);
		}
	}

	/**
	 * Static because main fills them in before the panel exists; LoadAnimationDPViaSimDocAction
	 * reads openDocDialog.
	 */
	protected static IVWIDMFactory m_factory = null;
	protected static IVWIDMDialog openDocDialog = null;


	// Support for Application.
	public static void main(String[] args)
	{
		// Help or help on the command line ends the program at once with status 1.
		VWCommandLineArgs c = new VWCommandLineArgs(args, true);
			if (c.isPresent("Help") || c.isPresent("help"))
			{
			System.exit(1);
		}

		try
		{
			// When an inputfile parameter is given, the arguments are re-read from that file;
			// otherwise the original arguments are parsed again with the flag set to false.
			String inputFile = c.getParameter("inputfile");

			if (inputFile != null) {
				c = new VWCommandLineArgs(inputFile, false);
		}
			else {
				c = new VWCommandLineArgs(args, false);
			}
			// The factory is built from the final arguments and supplies the document dialog. If
			// anything here throws, the trace is printed and no frame is shown.
			m_factory = VWIDMBaseFactory.instance(c);
			openDocDialog = m_factory.getOpenDialog(null, "OK");
			Frame frame = new Frame();

	
			frame.setTitle("SIMULATION AND ANIMATION DP TEST");
			frame.setBackground(Color.lightGray);
			frame.setLayout(new BorderLayout());
			frame.add("Center", new TestAll(frame));
			frame.addWindowListener(new AppCloser());
			frame.pack();
			// setSize runs after pack, so the frame opens at 500x600 whatever size pack computed.
			frame.setSize(500, 600);
			frame.show();
			
	
			}
			catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Shared close handler for the dialogs here: it hides the dialog rather than disposing it,
	 * which also releases a blocked modal show.
	 */
	protected class _windowAdapter extends WindowAdapter
	{
		Dialog dlg;
		public _windowAdapter(Dialog d)
		{
			dlg = d;
		}

		public void windowClosing(WindowEvent evt)
		{
			dlg.setVisible(false);
		}
	}

}

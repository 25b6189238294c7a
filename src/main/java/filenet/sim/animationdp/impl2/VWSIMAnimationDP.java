package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMEvent;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMDocument;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.server.UID;
import java.util.Vector;

import simulator.ISimulator;

/**
 * The animation data provider: reads a simulation's events from the simulation engine (or from
 * an event buffer saved before) and hands them out one after another. Each event handed out
 * carries the animation commands of that event and the statistics of all events so far: a later
 * event's statistics of a map or queue replace the earlier ones, the totals are summed over the
 * queues.
 * <p>
 * The events read are kept as an event buffer, one serialized event after another, so that the
 * animation can restart and be saved with its scenario definition.
 */
public class VWSIMAnimationDP implements IVWSIMAnimationDP
{
	//==========================================================================
	// Constants
	//==========================================================================
	private static final Logger logger = Logger.getLogger("filenet.sim.animationdp.retrieval");
	private static final String m_className = "VWSIMAnimationDP";
	/** The most events asked of the engine at once. */
	private static final int MAX_RECORDS = 100;

	//==========================================================================
	// Members
	//==========================================================================
	private ISimulator m_simEngine = null;
	private String m_simulationId = null;
	/**
	 * A new id for each provider, sent to the engine with every read.
	 */
	private String m_clientId = new UID().toString();
	private byte[] m_scenario = null;
	/**
	 * Each element is one serialized event, so events can be handed out again after restart.
	 */
	private Vector m_events = new Vector();
	private int m_nextEvent = 0;
	/**
	 * The statistics of every event handed out so far, merged one by one.
	 */
	private AnimationManager m_current = new AnimationManager();

	//==========================================================================
	// Constructors
	//==========================================================================
	/**
	 * A provider of the events of a simulation running in the engine, for the scenario
	 * definition in the given file.
	 */
	public VWSIMAnimationDP(ISimulator simEngine, String simulationId, String scenarioFileName) throws VWException
	{
		m_simEngine = simEngine;
		m_simulationId = simulationId;
		// There are no earlier events; the buffer fills only from the engine.
		m_scenario = readFile(scenarioFileName);
	}

	/**
	 * A provider of a simulation document: its first content element is the scenario
	 * definition, the second the event buffer. With an engine, newer events come from it.
	 */
	public VWSIMAnimationDP(ISimulator simEngine, IVWIDMDocument simulationDocument) throws VWException
	{
		m_simEngine = simEngine;
		m_simulationId = simulationDocument.getId();
		m_scenario = simulationDocument.getContents(0);
		// The saved events come first, and events from the engine follow them.
		addEvents(simulationDocument.getContents(1));
	}

	/**
	 * With no engine, getEvent never goes past the saved events.
	 */
	private VWSIMAnimationDP(byte[] scenario, byte[] eventBuffer) throws VWException
	{
		m_scenario = scenario;
		addEvents(eventBuffer);
	}

	/**
	 * A provider of the events of an event buffer file, for the scenario definition file saved
	 * with it.
	 */
	public static VWSIMAnimationDP loadFromFiles(String scenarioFileName, String eventBufferFileName) throws VWException
	{
		return new VWSIMAnimationDP(readFile(scenarioFileName), readFile(eventBufferFileName));
	}

	//==========================================================================
	// IVWSIMAnimationDP
	//==========================================================================
	public synchronized IVWSIMEvent getEvent() throws VWException
	{
		// The engine is asked only once the buffered events are used up; after restart the
		// buffered ones are replayed first.
		if (m_nextEvent >= m_events.size() && m_simEngine != null)
			readFromEngine();
		// When there is no new event, the same merged state is returned again unchanged.
		if (m_nextEvent < m_events.size())
		{
			try
			{
				// Each entry holds exactly one event, as addEvents stores them.
				AnimationManager event = AnimationManager.fromBytes((byte[]) m_events.elementAt(m_nextEvent))[0];
				// The position advances only once the event was read, so an unreadable event fails
				// again on the next call.
				m_nextEvent++;
				m_current.merge(event);
			}
			catch (IOException e)
			{
				throw newException("sim.animationdp.ReadEventError", "The event {0} cannot be read: {1}", e,
					new Integer(m_nextEvent));
			}
		}
		return m_current;
	}

	public synchronized void restart() throws VWException
	{
		m_nextEvent = 0;
		// The buffered events stay; only the position and the merged state start over.
		m_current = new AnimationManager();
	}

	public synchronized void releaseResources()
	{
		// Without the engine, no further events are read.
		m_simEngine = null;
		m_events.removeAllElements();
		m_nextEvent = 0;
		m_current = new AnimationManager();
	}

	public synchronized void writeToFiles(String scenarioFileName, String eventBufferFileName) throws VWException
	{
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(scenarioFileName);
			// When there is no scenario, the scenario file is written empty.
			if (m_scenario != null)
				out.write(m_scenario);
			out.close();
			out = new FileOutputStream(eventBufferFileName);
			// The events go back to back, the form that addEvents splits again on loading.
			for (int i = 0; i < m_events.size(); i++)
				out.write((byte[]) m_events.elementAt(i));
			out.close();
			// Cleared so that the finally block closes only a stream that a failure left open.
			out = null;
		}
		catch (IOException e)
		{
			// The message names the event buffer file even when writing the scenario file failed.
			throw newException("sim.animationdp.WriteFilesError", "The animation cannot be written to {0}: {1}", e,
				eventBufferFileName);
		}
		finally
		{
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException ignore)
			{
			}
		}
	}

	//==========================================================================
	// Private methods
	//==========================================================================
	// asks the engine for the events this provider did not read yet
	private void readFromEngine() throws VWException
	{
		try
		{
			// At most MAX_RECORDS events per call; null or an empty array means there are none.
			byte[][] data = m_simEngine.readStatsData(m_simulationId, m_clientId, MAX_RECORDS);
			if (logger.isFinest())
				logger.finest(m_className, "readFromEngine", m_simulationId + ": "
					+ ((data != null) ? data.length : 0) + " records");
			for (int i = 0; data != null && i < data.length; i++)
				addEvents(data[i]);
		}
		catch (Exception e)
		{
			// A VWException passes as it is; anything else is wrapped with the simulation id.
			if (e instanceof VWException)
				throw (VWException) e;
			throw newException("sim.animationdp.ReadEngineError", "The events of simulation {0} cannot be read: {1}", e,
				m_simulationId);
		}
	}

	// splits serialized events into one buffer entry each
	private void addEvents(byte[] bytes) throws VWException
	{
		try
		{
			// One byte array may hold several events; each is written out again as its own buffer
			// entry.
			AnimationManager[] managers = AnimationManager.fromBytes(bytes);
			for (int i = 0; managers != null && i < managers.length; i++)
			{
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteOut);
				managers[i].writeToStream(dataOut);
				dataOut.flush();
				m_events.addElement(byteOut.toByteArray());
			}
		}
		catch (IOException e)
		{
			// The argument is the number of events buffered so far.
			throw newException("sim.animationdp.ReadEventError", "The event {0} cannot be read: {1}", e,
				new Integer(m_events.size()));
		}
	}

	private static byte[] readFile(String fileName) throws VWException
	{
		InputStream in = null;
		try
		{
			in = new FileInputStream(fileName);
			return in.readAllBytes();
		}
		catch (IOException e)
		{
			throw newException("sim.animationdp.ReadFileError", "The file {0} cannot be read: {1}", e, fileName);
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException ignore)
			{
			}
		}
	}

	private static VWException newException(String key, String text, Exception cause, Object arg)
	{
		// The message gets the argument and the cause's message, which can be null.
		VWException ex = new VWException(key, text, arg, cause.getLocalizedMessage());
		ex.setCause(cause);
		return ex;
	}
}

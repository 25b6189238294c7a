package filenet.sim.toolkit.utils;

import filenet.sim.api.IVWSIMScenario;
import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Logger;

import java.awt.Frame;
import java.rmi.Naming;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;

/**
 * Starts a simulation of a stored scenario on the simulation engine, for the process engine system
 * and isolated region of the session. The engine is reached over RMI at the URL of the system
 * property filenet.sim.engineURL (by default rmi://localhost:32780/WorkflowSimulator); it is given
 * the scenario in its runtime form (with the transferred workflows' definitions) and, as options,
 * the library and document ids of the stored scenario.
 */
public class VWSIMLauncher
{
    //==========================================================================
    // Constants and members
    //==========================================================================
    private static final Logger logger = Logger.getLogger("filenet.sim.toolkit.utils");
    private static final String m_className = "VWSIMLauncher";
    private static final String DEFAULT_ENGINE_URL = "rmi://localhost:32780/WorkflowSimulator";

    private VWSession m_session = null;
    /** The id of the simulation started last, or null. */
    private String m_simulationId = null;

    //==========================================================================
    // Public methods
    //==========================================================================
    /**
     * @param parentFrame the designer's window (the launcher shows no window of its own)
     * @param session the process engine session the simulation is for
     */
    public VWSIMLauncher(Frame parentFrame, VWSession session)
    {
        m_session = session;
    }

    /**
     * Starts a simulation of the scenario, which is stored as the given scenario document.
     * Returns true when the engine started it; throws when the engine cannot be reached or
     * refuses it.
     */
    public boolean startSimulation(VWScenarioDefinition scenarioDef, IVWSIMScenario scenario, Object idmContext) throws VWException
    {
        // Without a scenario or a session nothing is started; this returns false rather than
        // throwing, so callers must check the result.
        if (scenarioDef == null || scenario == null || m_session == null)
            return false;

        // A system property overrides the engine URL; without it the engine is looked for on the
        // local host.
        String engineURL = System.getProperty("filenet.sim.engineURL", DEFAULT_ENGINE_URL);
        try
        {
            StringBuffer xmlBuffer = new StringBuffer();
            scenarioDef.toRuntimeXML(m_session, xmlBuffer);
            String scenarioXML = xmlBuffer.toString();
            // The engine gets the stored scenario's library and document ids as attributes of one
            // SimulationOptions element.
            String optionsXML = "<SimulationOptions LibraryId=\"" + scenario.getLibraryId()
                + "\" DocumentId=\"" + scenario.getDocumentId() + "\"/>";

            ISimulator simulator = (ISimulator) Naming.lookup(engineURL);
            BasicScenario basicScenario = simulator.newScenario(m_session.getServerName(), m_session.getIsolatedRegion(),
                scenarioDef.getName(), m_session.fetchCurrentUserInfo().getName(), scenarioXML, optionsXML);
            // Kept for getSimulation. A start that throws before here leaves the id of the
            // previous simulation in place.
            m_simulationId = basicScenario.id;
            logger.info(m_className, "startSimulation", "started simulation " + m_simulationId + " of " + scenarioDef.getName());
            return true;
        }
        catch (VWException e)
        {
            // Errors already in the API's own form pass through as they are, so the handler below
            // does not wrap them again.
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure (lookup, cast or remote call) is wrapped with the engine URL,
            // keeping the original exception as its cause.
            VWException ex = new VWException("sim.toolkit.utils.VWSIMLauncher.StartSimulationError",
                "The simulation could not be started on the simulation engine at {0}: {1}", engineURL, e.getLocalizedMessage());
            ex.setCause(e);
            throw ex;
        }
    }

    /**
     * The id of the simulation started last, or null.
     */
    public String getSimulation()
    {
        return m_simulationId;
    }
}

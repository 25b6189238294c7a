package filenet.sim.api;

import filenet.vw.api.IVWCollectionExtension;
import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The scenarios of a workflow collection. Made from a collection, it registers itself with the
 * collection as its scenario extension, so the collection writes these scenarios in its XPDL
 * (fn:ScenarioDefinitions), and reads the scenarios the collection was parsed with.
 */
public class VWScenarioCollectionDefinition implements IVWCollectionExtension
{
    private static final String ELEMENT_SCENARIOS = "fn:ScenarioDefinitions";

    private Vector m_scenarios = new Vector();

    /**
     * An empty collection of scenarios, belonging to no workflow collection.
     */
    public VWScenarioCollectionDefinition()
    {
    }

    /**
     * The scenarios of the workflow collection, which from now on writes this object's scenarios.
     */
    public VWScenarioCollectionDefinition(VWWorkflowCollectionDefinition wflCollDef) throws VWException
    {
        if (wflCollDef == null)
            throw new VWException("sim.api.VWScenarioCollectionDefinition.NullCollection",
                "There is no workflow collection for the scenarios.");

        // Registering makes the collection call toXPDL when it writes. Only an Element returned
        // here is read for scenarios; anything else leaves the list empty.
        Object node = wflCollDef.registerCollectionExtension(
            VWWorkflowCollectionDefinition.COLLECTION_EXTENSION_SCENARIO_COLLECTION, this);
        if (node instanceof Element)
        {
            NodeList children = ((Element) node).getChildNodes();
            for (int i = 0; i < children.getLength(); i++)
            {
                Node child = children.item(i);
                // Only direct children with this exact name count. Scenarios read here skip the
                // name check of addScenario, so duplicate names can come in.
                if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(VWScenarioDefinition.ELEMENT_SCENARIO))
                    m_scenarios.addElement(VWScenarioDefinition.fromXML((Element) child, wflCollDef));
            }
        }
    }

    /**
     * The scenarios, or null when there are none.
     */
    public VWScenarioDefinition[] getScenarios()
    {
        if (m_scenarios.size() == 0)
            return null;
        VWScenarioDefinition[] scenarios = new VWScenarioDefinition[m_scenarios.size()];
        // A new array on each call, but the scenarios in it are the same objects.
        m_scenarios.copyInto(scenarios);
        return scenarios;
    }

    /**
     * Adds a scenario; its name must not be taken.
     */
    public void addScenario(VWScenarioDefinition scenarioDef) throws VWException
    {
        if (scenarioDef == null)
            throw new VWException("sim.api.VWScenarioCollectionDefinition.NullScenario",
                "Cannot add a null scenario.");
        // Names are compared exactly, case included, and a null name matches another null name.
        if (findScenario(scenarioDef.getName()) >= 0)
            throw new VWException("sim.api.VWScenarioCollectionDefinition.ScenarioExists",
                "Cannot add the scenario; a scenario named {0} already exists.", scenarioDef.getName());
        m_scenarios.addElement(scenarioDef);
    }

    /**
     * Removes the scenario of that name and returns it.
     */
    public VWScenarioDefinition removeScenario(String scenarioName) throws VWException
    {
        int nIndex = findScenario(scenarioName);
        if (nIndex < 0)
            throw new VWException("sim.api.VWScenarioCollectionDefinition.ScenarioNotFound",
                "No scenario named {0} was found.", scenarioName);
        VWScenarioDefinition scenarioDef = (VWScenarioDefinition) m_scenarios.elementAt(nIndex);
        m_scenarios.removeElementAt(nIndex);
        return scenarioDef;
    }

    /**
     * Appends the scenarios' element to the collection's XPDL; nothing when there are none.
     */
    public void toXPDL(String theIndent, StringBuffer theBuffer) throws VWException
    {
        // With no scenarios the XPDL gets no element at all, not an empty one.
        if (m_scenarios.size() == 0)
            return;
        theBuffer.append(theIndent).append("<").append(ELEMENT_SCENARIOS).append(">\n");
        for (int i = 0; i < m_scenarios.size(); i++)
            ((VWScenarioDefinition) m_scenarios.elementAt(i)).toXML(theIndent + "\t", theBuffer);
        theBuffer.append(theIndent).append("</").append(ELEMENT_SCENARIOS).append(">\n");
    }

    private int findScenario(String scenarioName)
    {
        for (int i = 0; i < m_scenarios.size(); i++)
        {
            String name = ((VWScenarioDefinition) m_scenarios.elementAt(i)).getName();
            if (name == null ? scenarioName == null : name.equals(scenarioName))
                return i;
        }
        return -1;
    }
}

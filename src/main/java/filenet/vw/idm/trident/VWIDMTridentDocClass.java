/*
 * Wraps a content-engine class description as a document class, taking id and name from it and
 * building its property descriptions once, on first use. Workflow-link calls go to the owning
 * library with this class's id. The scenario and simulation checks compare the class with names
 * held in the factory settings.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.api.ClassDescription;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.util.List;

/**
 * Document class of a content-engine object store. Scenario definitions and simulations are the
 * classes the factory settings ScenarioDefinition and Simulation name; workflow definitions the
 * class WorkflowDefinition. Workflow links are not supported by the library.
 */
public class VWIDMTridentDocClass implements IVWIDMDocClass
{
    private ClassDescription m_class;
    private VWIDMTridentLibrary m_lib;
    /**
     * Null until getPropertyDescriptions first runs; after that, every call returns the same
     * array.
     */
    private IVWIDMPropertyDescription[] m_propDescs = null;

    protected VWIDMTridentDocClass(ClassDescription classDesc, VWIDMTridentLibrary lib)
    {
        m_class = classDesc;
        m_lib = lib;
    }

    /** The classes of a list of class descriptions. */
    public static IVWIDMDocClass[] fromClassDescriptions(List classDescs, VWIDMTridentLibrary lib)
    {
        // Keeps the list's order; each element must be a ClassDescription or the cast fails.
        IVWIDMDocClass[] res = new IVWIDMDocClass[classDescs.size()];
        for (int i = 0; i < res.length; i++)
            res[i] = new VWIDMTridentDocClass((ClassDescription)classDescs.get(i), lib);
        return res;
    }

    public String getId()
    {
        return m_class.getId();
    }

    public String getName()
    {
        return m_class.getName();
    }

    public IVWIDMPropertyDescription[] getPropertyDescriptions()
    {
        if (m_propDescs == null)
            m_propDescs = VWIDMTridentPropertyDescription.fromPropertyDescriptions(m_class.getPropertyDescriptions(), m_lib);
        return m_propDescs;
    }

    public int countReadOnlyProps()
    {
        int n = 0;
        IVWIDMPropertyDescription[] descs = getPropertyDescriptions();
        for (int i = 0; i < descs.length; i++)
            if (descs[i].isReadOnly())
                n++;
        return n;
    }

    public int countEditableProps()
    {
        // Editable means everything not read-only, so 10 descriptions with 3 read-only give 7.
        return getPropertyDescriptions().length - countReadOnlyProps();
    }

    public IVWIDMLink[] getWorkflowLinks(int eventType, int isolatedRegion) throws VWException
    {
        // The library does the work; this class supplies only its id and leaves the other two
        // filters null.
        return m_lib.getWorkflowLinks(getId(), null, null, eventType, isolatedRegion);
    }

    public IVWIDMLink createWorkflowLink(String linkName, String wfSubject, String wfDefID, String wfTitle, int eventType, String expression) throws VWException
    {
        return m_lib.createWorkflowLink(getId(), null, linkName, wfSubject, wfDefID, wfTitle, eventType, expression);
    }

    public boolean isWorkflowDefinition()
    {
        // Unlike the two checks below, this one reads no setting and compares only the name,
        // ignoring case.
        return "WorkflowDefinition".equalsIgnoreCase(getName());
    }

    public boolean isScenarioDefinition()
    {
        return isClass("ScenarioDefinition");
    }

    public boolean isSimulation()
    {
        return isClass("Simulation");
    }

    /** Whether the factory setting names this class (by id or name). */
    private boolean isClass(String setting)
    {
        Object value = VWIDMBaseFactory.instance().getProperties().getProperty(setting);
        // A missing setting gives false; otherwise a match on either the id or the name counts,
        // ignoring case, so a setting of "Simulation" matches a class named "simulation".
        return value != null && (value.toString().equalsIgnoreCase(getId()) || value.toString().equalsIgnoreCase(getName()));
    }

    public String toString()
    {
        return getName();
    }
}

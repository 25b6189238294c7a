/*
 * Declares a document class's id and name, the descriptions of its properties with counts of the
 * read-only and editable ones, and the reading and making of workflow links filtered by event type
 * and isolated region.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

/**
 * A document class of the document system, with its property descriptions and workflow links.
 */
public interface IVWIDMDocClass
{
    public String getId();
    public String getName();
    public IVWIDMPropertyDescription[] getPropertyDescriptions();
    public int countReadOnlyProps();
    public int countEditableProps();
    public IVWIDMLink[] getWorkflowLinks(int eventType, int isolatedRegion) throws VWException;
    public IVWIDMLink createWorkflowLink(String linkName, String wfSubject, String wfDefID, String wfTitle, int eventType, String expression) throws VWException;
    public boolean isWorkflowDefinition();
    public boolean isScenarioDefinition();
    public boolean isSimulation();
}

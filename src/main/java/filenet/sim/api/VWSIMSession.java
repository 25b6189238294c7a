package filenet.sim.api;

/**
 * The simulation's session: finds the scenarios that are stored as documents in a repository,
 * by library and document id, so that a simulation can be started on one of them.
 */
public class VWSIMSession
{
    //==========================================================================
    // Public methods
    //==========================================================================
    /**
     * Returns the scenario stored as the given document, or null when either id is missing
     * (the scenario was not stored yet).
     */
    public IVWSIMScenario getScenario(String libraryId, String documentId)
    {
        // Nothing is looked up: any two non-null ids give a scenario, whether or not the document
        // exists.
        if (libraryId == null || documentId == null)
            return null;
        // A new object on each call, even for the same ids.
        return new VWSIMScenario(libraryId, documentId);
    }

    //==========================================================================
    // Stored scenario
    //==========================================================================
    private static class VWSIMScenario implements IVWSIMScenario
    {
        private String m_libraryId = null;
        private String m_documentId = null;

        VWSIMScenario(String libraryId, String documentId)
        {
            m_libraryId = libraryId;
            m_documentId = documentId;
        }

        public String getLibraryId()
        {
            return m_libraryId;
        }

        public String getDocumentId()
        {
            return m_documentId;
        }
    }
}

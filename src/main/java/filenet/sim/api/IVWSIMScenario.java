package filenet.sim.api;

/**
 * A scenario definition as the simulation knows it: the document that holds it in the repository,
 * found by the library and document ids through {@link VWSIMSession#getScenario}.
 */
public interface IVWSIMScenario
{
    /** The id of the library that holds the scenario document. */
    public String getLibraryId();

    /** The id of the scenario document in its library. */
    public String getDocumentId();
}

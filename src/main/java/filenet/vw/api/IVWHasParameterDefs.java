package filenet.vw.api;

/**
 * A step that holds parameter definitions, looked up by name.
 */
public interface IVWHasParameterDefs
{
    /**
     * Looks up one of the step's parameter definitions by its name.
     */
    public VWParameterDefinition getParameterDefinition(String theName) throws VWException;

    /** The session of the workflow that holds the step, may be null. */
    public VWSession getSession() throws VWException;
}

package filenet.vw.api;

/**
 * An instruction that has faults to catch (the invoke instruction).
 */
public interface IVWHasFault
{
    /** The compound step that holds the instruction. */
    public VWCompoundStepDefinition getStep();
}

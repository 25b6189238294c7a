package filenet.vw.api;

/**
 * A step that takes parameters created on it (VWStepDefinition.createParameter).
 */
public interface IVWCanCreateParameters
{
}

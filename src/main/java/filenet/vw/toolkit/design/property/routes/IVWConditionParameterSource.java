package filenet.vw.toolkit.design.property.routes;

/**
 * A panel that builds a route condition from its controls (as the response panel builds
 * "ANY(Approve)" from the chosen response) and hands the condition string to its caller.
 */
public interface IVWConditionParameterSource
{
	/** The condition built from the panel's controls, or null when it cannot be built. */
	public String getConditionString();
}

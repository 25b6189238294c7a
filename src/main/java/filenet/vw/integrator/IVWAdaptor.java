package filenet.vw.integrator;

import filenet.vw.api.VWStepElement;

/**
 * An adaptor that the component manager runs for each step element it takes from a component
 * queue: {@link #init} with the queue's component descriptor, {@link #execute} for each step
 * element with the signature of the step's operation, {@link #stop} when the manager stops it.
 */
public interface IVWAdaptor
{
	public void init(String component_descriptor) throws Exception;

	/**
	 * Called once per step element; the Java adaptor matches the signature against
	 * Method.toString().
	 */
	public void execute(VWStepElement se, String signature) throws Exception;

	public void stop() throws Exception;
}

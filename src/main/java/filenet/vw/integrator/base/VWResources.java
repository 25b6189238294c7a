/*
 * Holds keyed status messages that adaptors, adaptor controls and the dispatcher fill in with
 * positional arguments. Each VWString pairs a key with a default text whose {n} slots the caller
 * supplies in order.
 */
package filenet.vw.integrator.base;

import filenet.vw.base.VWString;

/**
 * Status texts of the component manager's adaptors, adaptor controls and dispatchers; the
 * VWString fields take their arguments when the status is written.
 */
public class VWResources
{
	/**
	 * Each key repeats the package, class and field name. Each default text fixes how many
	 * arguments the caller must give; here there are two, {0} and {1}.
	 */
	public final static VWString VWS_ADAPTOR_RUN_STARTING = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_STARTING", "{0}: starting at {1}");
	public final static VWString VWS_ADAPTOR_RUN_GETTING_JAAS_CONTEXT = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_GETTING_JAAS_CONTEXT", "{0}: getting the JAAS login context {1} at {2}");
	/**
	 * This one takes four arguments, {0} to {3}, with the user name third.
	 */
	public final static VWString VWS_ADAPTOR_RUN_PERFORMJAASLOGIN = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_PERFORMJAASLOGIN", "{0}: JAAS login with context {1} as user {2} at {3}");
	public final static VWString VWS_ADAPTOR_RUN_NEEDTORECOVERSESSION = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_NEEDTORECOVERSESSION", "{0}: recovering the session");
	public final static VWString VWS_ADAPTOR_RUN_STARTED = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_STARTED", "{0}: started at {1}");
	/**
	 * Unlike the message below it, this one also carries the wait length in milliseconds as {1}.
	 */
	public final static VWString VWS_ADAPTOR_RUN_WAITING = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_WAITING", "{0}: waiting {1} ms for work since {2}");
	public final static VWString VWS_ADAPTOR_RUN_WAITING_FOR_WORK = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_WAITING_FOR_WORK", "{0}: waiting for work since {1}");
	public final static VWString VWS_ADAPTOR_RUN_WAITING_FOR_WORK_GOT_EX = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_WAITING_FOR_WORK_GOT_EX", "{0}: waiting for work failed with {1} at {2}");
	/**
	 * This takes five arguments: work object, workflow and operation fill {1} to {3}, after {0}.
	 */
	public final static VWString VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT", "{0}: processing work object {1} of workflow {2}, operation {3}, at {4}");
	public final static VWString VWS_ADAPTOR_RUN_DISPATCHEDSTEPELEMENTOK = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_DISPATCHEDSTEPELEMENTOK", "{0}: dispatched work object {1} of workflow {2}, operation {3}, at {4}");
	/**
	 * This is the longest here, with seven arguments {0} to {6}; the exception map is {4}.
	 */
	public final static VWString VWS_ADAPTOR_RUN_DISPATCHSETOEXCEPTIONMAP = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_DISPATCHSETOEXCEPTIONMAP", "{0}: work object {1} of workflow {2}, operation {3}, dispatched to the exception map {4} with {5} at {6}");
	/**
	 * No colon follows {0} here, unlike the run messages; the same holds for the dispatcher
	 * failure message below.
	 */
	public final static VWString VWS_ADAPTOR_STATUS_FAILED_DISPATCHING_TO_EXCEPTIONMAP = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_STATUS_FAILED_DISPATCHING_TO_EXCEPTIONMAP", "{0} Failed dispatching to the exception map: {1}");
	public final static VWString VWS_ADAPTOR_RUN_STOPPED = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_STOPPED", "{0}: stopped at {1}");
	/**
	 * {2} fills the last-status slot.
	 */
	public final static VWString VWS_ADAPTOR_RUN_STOPPED_WITH_EX = new VWString("filenet.vw.integrator.base.VWResources.VWS_ADAPTOR_RUN_STOPPED_WITH_EX", "{0}: stopped with {1}; last status: {2}");
	/**
	 * Dispatcher messages start their own arguments at {0}, with no name slot in front.
	 */
	public final static VWString VWS_WFDISPATCHER_RUN_STARTED = new VWString("filenet.vw.integrator.base.VWResources.VWS_WFDISPATCHER_RUN_STARTED", "Dispatcher started at {0}");
	public final static VWString VWS_WFDISPATCHER_QUERY_EXCEPTION = new VWString("filenet.vw.integrator.base.VWResources.VWS_WFDISPATCHER_QUERY_EXCEPTION", "Dispatcher query failed at {0}: {1}");
	public final static VWString VWS_WFDISPATCHER_NOWORKER = new VWString("filenet.vw.integrator.base.VWResources.VWS_WFDISPATCHER_NOWORKER", "Dispatcher found no idle adaptor and stopped at {0}");
	public final static VWString VWS_WFDISPATCHER_STOPPED = new VWString("filenet.vw.integrator.base.VWResources.VWS_WFDISPATCHER_STOPPED", "Dispatcher stopped at {0}");
	public final static VWString VWS_WFDISPATCHER_FAILED = new VWString("filenet.vw.integrator.base.VWResources.VWS_WFDISPATCHER_FAILED", "{0} Dispatcher failed: {1}");
	/**
	 * The web-service messages put the operation at {1}, before the work object. The adaptor
	 * messages above put the operation after the workflow instead.
	 */
	public final static VWString VWS_WSADAPTOR_RUN_PROCESSINGSE = new VWString("filenet.vw.integrator.base.VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSE", "{0}: processing operation {1} of work object {2} of workflow {3} at {4}");
	public final static VWString VWS_WSADAPTOR_RUN_PROCESSINGSEOK = new VWString("filenet.vw.integrator.base.VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSEOK", "{0}: processed operation {1} of work object {2} of workflow {3} at {4}");
	public final static VWString VWS_WSADAPTOR_RUN_PROCESSINGSE_EX = new VWString("filenet.vw.integrator.base.VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSE_EX", "{0}: operation {1} of work object {2} of workflow {3} failed at {4}: {5}");
	/**
	 * Unlike the fields above, this is a plain String, made once when the class loads.
	 * VWAdaptorControl.status returns it when no adaptor list exists.
	 */
	public final static String S_ADAPTORCONTROL_NOADAPTORS = new VWString("filenet.vw.integrator.base.VWResources.S_ADAPTORCONTROL_NOADAPTORS", "No adaptors are running.").toString();
}

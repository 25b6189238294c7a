/*
 * Pairs each key of the tracker's texts with its default English text in public static fields.
 * Fields typed String call toString() in their initializer, so their text is fixed once the class
 * is initialized. The three VWString fields keep numbered placeholders for callers to fill in.
 */
package filenet.vw.apps.tracker.resources;

import filenet.vw.base.VWString;

/**
 * Localizable resource strings of the tracker: its window, the workflow's map, milestones and
 * history.
 */
public class VWResource
{
    /**
     * The main window size is held as two comma-separated numbers, 900 and 650, in a single string
     * rather than as numbers.
     */
    public final static String s_mainWindowDim = new VWString("vw.apps.tracker.resources.VWResource.mainWindowDim", "900,650").toString();
    public final static String s_loading = new VWString("vw.apps.tracker.resources.VWResource.loading", "Loading the workflow...").toString();
    public final static String s_refresh = new VWString("vw.apps.tracker.resources.VWResource.refresh", "Refresh").toString();
    public final static String s_milestones = new VWString("vw.apps.tracker.resources.VWResource.milestones", "Milestones").toString();
    public final static String s_history = new VWString("vw.apps.tracker.resources.VWResource.history", "History").toString();
    public final static String s_name = new VWString("vw.apps.tracker.resources.VWResource.name", "Name").toString();
    public final static String s_level = new VWString("vw.apps.tracker.resources.VWResource.level", "Level").toString();
    public final static String s_reached = new VWString("vw.apps.tracker.resources.VWResource.reached", "Reached").toString();
    public final static String s_time = new VWString("vw.apps.tracker.resources.VWResource.time", "Time").toString();
    public final static String s_event = new VWString("vw.apps.tracker.resources.VWResource.event", "Event").toString();
    public final static String s_step = new VWString("vw.apps.tracker.resources.VWResource.step", "Step").toString();
    public final static String s_queue = new VWString("vw.apps.tracker.resources.VWResource.queue", "Queue").toString();
    public final static String s_user = new VWString("vw.apps.tracker.resources.VWResource.user", "User").toString();
    public final static String s_errorMessage = new VWString("vw.apps.tracker.resources.VWResource.errorMessage", "Error").toString();
    /**
     * This stays a VWString because of its two placeholders: with "Claim" as {0} and "Review" as
     * {1}, the text reads "Claim: at step Review".
     */
    public final static VWString s_workflowStatus = new VWString("vw.apps.tracker.resources.VWResource.workflowStatus", "{0}: at step {1}");
    /**
     * Like the status text, {0} comes first, so "Claim" gives "Claim: completed".
     */
    public final static VWString s_workflowDone = new VWString("vw.apps.tracker.resources.VWResource.workflowDone", "{0}: completed");
    /**
     * {0} takes the work item, so the message names the item that matched no workflow.
     */
    public final static VWString s_noWorkflow = new VWString("vw.apps.tracker.resources.VWResource.noWorkflow", "No workflow with the work item {0} was found.");
    /**
     * These three labels are plain Strings, fixed at class initialization like the column headings
     * above.
     */
    public final static String s_launched = new VWString("vw.apps.tracker.resources.VWResource.launched", "Launched").toString();
    public final static String s_stepBegun = new VWString("vw.apps.tracker.resources.VWResource.stepBegun", "Step begun").toString();
    public final static String s_stepCompleted = new VWString("vw.apps.tracker.resources.VWResource.stepCompleted", "Step completed").toString();
}

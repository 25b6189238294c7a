/*
 * Workflow manager texts and default sizes, each built from a lookup key and a default English
 * text. The String fields call toString() in the static initializer, so their values are fixed
 * once the class is initialized. The single VWString field is left unconverted so that its
 * placeholder can be filled later.
 */
package filenet.vw.apps.manager.resources;

import filenet.vw.base.VWString;

/**
 * Localizable resource strings of the workflow manager: its window, the query definition dialog
 * and the milestones table.
 */
public class VWResource
{
    public final static String s_windowTitle = new VWString("vw.apps.manager.resources.VWResource.windowTitle", "Workflow Manager").toString();
    /**
     * The size is kept as text, not numbers, so that a locale can supply a different one. The
     * default holds two numbers separated by a comma, and whatever reads this field gets a
     * translated value in whatever shape the translation gives.
     */
    public final static String s_mainWindowDim = new VWString("vw.apps.manager.resources.VWResource.mainWindowDim", "900,600").toString();
    public final static String s_defineQuery = new VWString("vw.apps.manager.resources.VWResource.defineQuery", "Define Query...").toString();
    public final static String s_refresh = new VWString("vw.apps.manager.resources.VWResource.refresh", "Refresh").toString();
    /**
     * This is a plain "Next" with no arrow. The Process Analyzer screens use their own key, "Next
     * >", so the two translate separately.
     */
    public final static String s_next = new VWString("vw.apps.manager.resources.VWResource.next", "Next").toString();
    public final static String s_trackedWorkflows = new VWString("vw.apps.manager.resources.VWResource.trackedWorkflows", "My Workflows").toString();
    public final static String s_queryDefinitionDialogDimensions = new VWString("vw.apps.manager.resources.VWResource.queryDefinitionDialogDimensions", "700,300").toString();
    public final static String s_queryDefinition = new VWString("vw.apps.manager.resources.VWResource.queryDefinition", "Query Definition").toString();
    public final static String s_defaultIndex = new VWString("vw.apps.manager.resources.VWResource.defaultIndex", "(default index)").toString();
    public final static String s_ok = new VWString("vw.apps.manager.resources.VWResource.ok", "OK").toString();
    public final static String s_cancel = new VWString("vw.apps.manager.resources.VWResource.cancel", "Cancel").toString();
    public final static String s_helpDots = new VWString("vw.apps.manager.resources.VWResource.helpDots", "Help...").toString();
    public final static String s_errorMessage = new VWString("vw.apps.manager.resources.VWResource.errorMessage", "Error").toString();
    /**
     * The heading form and the colon form on the next line use separate keys, so a language can
     * punctuate a label differently from a column heading. The subject pair below works the same
     * way.
     */
    public final static String s_launchedOn = new VWString("vw.apps.manager.resources.VWResource.launchedOn", "Launched On").toString();
    public final static String s_launchedOnColon = new VWString("vw.apps.manager.resources.VWResource.launchedOnColon", "Launched on:").toString();
    public final static String s_subject = new VWString("vw.apps.manager.resources.VWResource.subject", "Subject").toString();
    public final static String s_subjectColon = new VWString("vw.apps.manager.resources.VWResource.subjectColon", "Subject:").toString();
    public final static String s_milestonesDialogDim = new VWString("vw.apps.manager.resources.VWResource.milestonesDialogDim", "500,300").toString();
    public final static String s_milestones = new VWString("vw.apps.manager.resources.VWResource.milestones", "Milestones").toString();
    public final static String s_milestoneSummary = new VWString("vw.apps.manager.resources.VWResource.milestoneSummary", "Milestone Summary").toString();
    public final static String s_noMilestones = new VWString("vw.apps.manager.resources.VWResource.noMilestones", "This workflow has reached no milestone.").toString();
    public final static String s_errorRetrievingMilestoneInformation = new VWString("vw.apps.manager.resources.VWResource.errorRetrievingMilestoneInformation", "Error Retrieving Milestone Information").toString();
    /**
     * This field stays unconverted at load time, so the {0} placeholder remains open for a roster
     * name to be supplied when the message is built.
     */
    public final static VWString s_missingOriginatorError = new VWString("vw.apps.manager.resources.VWResource.missingOriginatorError", "The roster {0} does not expose the F_Originator field.");
}

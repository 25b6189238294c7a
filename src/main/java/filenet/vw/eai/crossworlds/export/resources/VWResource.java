/*
 * Holds the export tables' column headings as fixed Strings, each set once from its key and
 * default at class initialization. One message stays a VWString because of its placeholder.
 */
package filenet.vw.eai.crossworlds.export.resources;

import filenet.vw.base.VWString;

/**
 * Column headings and messages of the export tables.
 */
public class VWResource
{
	public final static String s_queueOperation = new VWString("vw.eai.crossworlds.export.resources.VWResource.queueOperation", "Queue Operation").toString();
	public final static String s_workflowName = new VWString("vw.eai.crossworlds.export.resources.VWResource.workflowName", "Workflow Name").toString();
	public final static String s_generatedName = new VWString("vw.eai.crossworlds.export.resources.VWResource.generatedName", "Generated Name").toString();
	public final static String s_details = new VWString("vw.eai.crossworlds.export.resources.VWResource.details", "Details").toString();
	/**
	 * {0} is filled in at the point of use, so "Claim" gives "The generated name of Claim is
	 * empty."
	 */
	public final static VWString s_emptyGeneratedName = new VWString("vw.eai.crossworlds.export.resources.VWResource.emptyGeneratedName", "The generated name of {0} is empty.");
}

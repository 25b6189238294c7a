/*
 * Holds the fixed texts of the designer's validation report as constants, each keyed by a string
 * that repeats this class's package and name and paired with its English text. The String
 * constants call toString once, when the class initializes. The two VWString constants keep their
 * {0} and {1} placeholders in the text.
 */
package filenet.vw.toolkit.design.message.resources;

import filenet.vw.base.VWString;

/**
 * Resource strings of the designer's validation messages.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
	/**
	 * Because the key carries this class's full name, a translated entry has to use exactly this
	 * key string.
	 */
	public static final String s_invalidMessage = new VWString("vw.toolkit.design.message.resources.VWResource.invalidMessage", "Validation found problems. See the Validation Results window for details.").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_validMessage = new VWString("vw.toolkit.design.message.resources.VWResource.validMessage", "No validation errors were found.").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_referencesValid = new VWString("vw.toolkit.design.message.resources.VWResource.referencesValid", "All referenced workflows were found.").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_validationResultsTitle = new VWString("vw.toolkit.design.message.resources.VWResource.validationResultsTitle", "Validation Results").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This entry holds two comma-separated numbers rather than prose, yet it goes through the same
	 * lookup as the labels.
	 */
	public static final String s_validationResultsDim = new VWString("vw.toolkit.design.message.resources.VWResource.validationResultsDim", "640, 300").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_emptyName = new VWString("vw.toolkit.design.message.resources.VWResource.emptyName", "<no name>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * These are the three level labels of a result line; the information key is plain info, while
	 * the other two end in Level.
	 */
	public static final String s_info = new VWString("vw.toolkit.design.message.resources.VWResource.info", "Information").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_errorLevel = new VWString("vw.toolkit.design.message.resources.VWResource.errorLevel", "Error").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String s_warningLevel = new VWString("vw.toolkit.design.message.resources.VWResource.warningLevel", "Warning").toString(); //$NON-NLS-1$ //$NON-NLS-2$

	/**  Map: {0} */
	public static final VWString s_mapInfo = new VWString("vw.toolkit.design.message.resources.VWResource.mapInfo", "Map: {0}"); //$NON-NLS-1$ //$NON-NLS-2$
	/**  {0}: the inherited workflow {1} was not found. */
	public static final VWString s_baseWorkflowNotFound = new VWString("vw.toolkit.design.message.resources.VWResource.baseWorkflowNotFound", "{0}: the inherited workflow {1} was not found."); //$NON-NLS-1$ //$NON-NLS-2$
}

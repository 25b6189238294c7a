/*
 * Builds an HTML tool tip for a validation error, with one line for each part that is present.
 * Every text taken from the error is escaped, so markup characters in it show as they are.
 */
package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWValidationError;
import filenet.vw.toolkit.design.message.resources.VWResource;

/**
 * Builds the tool tip of a validation error: its level, name, message, information and map.
 */
class VWValidationToolTip
{
	/**
	 * Returns null for a null error.
	 */
	public static String createValidationToolTip(VWValidationError error)
	{
		if(error == null)
			return null;

		StringBuffer buffer = new StringBuffer("<html>");
		// Any level other than warning is labelled as an error.
		buffer.append((error.getLevel() == VWValidationError.VALIDATION_LEVEL_WARNING) ? VWResource.s_warningLevel : VWResource.s_errorLevel);
		if(error.getName() != null)
			buffer.append(": ").append(escape(error.getName()));
		if(error.getMessage() != null)
			buffer.append("<br>").append(escape(error.getMessage()));
		// The name and message are added whenever they are non-null, even if empty, but the info
		// is added only when it is non-empty.
		if(error.getInfo() != null && error.getInfo().length() > 0)
			buffer.append("<br>").append(escape(error.getInfo()));
		if(error.getMapName() != null)
			buffer.append("<br>").append(escape(VWResource.s_mapInfo.toString(error.getMapName())));
		buffer.append("</html>");
		return buffer.toString();
	}

	private static String escape(String text)
	{
		// The ampersand must be replaced first. Done later, it would re-escape the entities just
		// inserted, and "<" would show as "&lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

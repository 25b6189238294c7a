package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWValidationError;

/**
 * One entry of the designer's validation messages: a validation error of the API, or a problem
 * the designer found itself (then the name carries the text and the item counts as an error).
 */
public class VWDesignerValidationItem
{
	private VWValidationError m_error = null;
	private String m_name = null;

	/**
	 * @param error The validation error, or null.
	 * @param name The text shown for the item; null shows the error's name.
	 * @param nType The kind of object the item is about (VWValidationError.VALIDATION_TYPE_*); the
	 *              callers pass it, the item does not need it.
	 */
	public VWDesignerValidationItem(VWValidationError error, String name, int nType)
	{
		m_error = error;
		m_name = name;
	}

	public VWValidationError getError()
	{
		return m_error;
	}

	public String getName()
	{
		// An explicit name wins over the error's name. With neither, null is returned, and
		// toString returns null as well.
		if(m_name == null && m_error != null)
			return m_error.getName();
		return m_name;
	}

	/**
	 * 1 for an error, 2 for a warning.
	 */
	public int getLevel()
	{
		// An item without an API error is a problem found by the designer and always counts as an
		// error.
		return (m_error != null) ? m_error.getLevel() : VWValidationError.VALIDATION_LEVEL_ERROR;
	}

	public String toString()
	{
		return getName();
	}
}

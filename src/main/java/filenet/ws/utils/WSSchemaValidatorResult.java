package filenet.ws.utils;

import java.util.Vector;

/**
 * The outcome of checking a message against the schemas of a web service definition:
 * valid or not, with the errors found.
 */
public class WSSchemaValidatorResult
{
	/**
	 * An empty list means valid, so a new result is valid until the first error is added.
	 */
	private Vector m_errors = new Vector();

	/**
	 * Package-private: only the validator adds errors.
	 */
	void addError(String error)
	{
		m_errors.add(error);
	}

	/**
	 * Returns whether the message met the schemas.
	 * @return boolean
	 */
	public boolean getValid()
	{
		return m_errors.isEmpty();
	}

	/**
	 * Returns the errors found, one a line.
	 * @return String
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_errors.size(); i++)
		{
			if (i > 0)
				sb.append('\n');
			sb.append(m_errors.get(i));
		}
		return sb.toString();
	}
}

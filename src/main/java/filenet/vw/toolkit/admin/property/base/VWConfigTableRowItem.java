package filenet.vw.toolkit.admin.property.base;

/**
 * One row of the attributes table: an attribute id, its value and whether the row was changed
 * since it was read (only changed rows are written back).
 */
public class VWConfigTableRowItem
{
	private int m_nId = 0;
	private String m_value = null;
	private boolean m_bModified = false;

	/**
	 * @param nId the attribute id
	 * @param value its value
	 * @param nModified 1 for a row that starts out modified, 0 otherwise
	 */
	public VWConfigTableRowItem(int nId, String value, int nModified)
	{
		m_nId = nId;
		m_value = value;
		m_bModified = (nModified != 0);
	}

	public int getId()
	{
		return m_nId;
	}

	public void setId(int nId)
	{
		// The flag is set only on a real change and never cleared, so putting back the first value
		// leaves the row modified.
		if (nId != m_nId)
			m_bModified = true;
		m_nId = nId;
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		// Null-safe comparison: null to null is no change, while null to a value, or a value to
		// null, is a change.
		if (value == null ? m_value != null : !value.equals(m_value))
			m_bModified = true;
		m_value = value;
	}

	public boolean isModified()
	{
		return m_bModified;
	}
}

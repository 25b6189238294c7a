package filenet.vw.toolkit.admin.property.base;

/**
 * One row of a configuration table model: the definition shown in the row and its status bits
 * (0 unchanged, 17 changed, 33 new), which the status column shows.
 */
public class VWConfigTableModelData
{
	// status bit of a changed row
	private static final int STATUS_CHANGED = 17;

	private Object m_definition = null;
	private int m_nStatus = 0;

	/**
	 * @param definition the definition shown in the row
	 * @param nStatus its status
	 */
	public VWConfigTableModelData(Object definition, int nStatus)
	{
		m_definition = definition;
		m_nStatus = nStatus;
	}

	public Object getDefinition()
	{
		return m_definition;
	}

	public int getStatus()
	{
		return m_nStatus;
	}

	/**
	 * Marks an unchanged row as changed; a new row stays new.
	 */
	public void setDirty()
	{
		// Only 0 becomes 17: a row at 33 stays 33, and a row at 17 stays 17.
		if (m_nStatus == 0)
			m_nStatus = STATUS_CHANGED;
	}
}

package filenet.vw.eai.crossworlds.export;

/**
 * A row of the work-class export table: one work class of the region.
 */
public class VWWorkClassTableModelRowItem extends VWGeneratedNameItem
{
	private String m_name;

	public VWWorkClassTableModelRowItem(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * The base name is the work class name as it stands.
	 */
	protected String getBaseName()
	{
		return m_name;
	}
}

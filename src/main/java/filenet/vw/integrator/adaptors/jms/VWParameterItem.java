package filenet.vw.integrator.adaptors.jms;

/**
 * A parameter of an inbound workflow event: its name and its field type name.
 */
public class VWParameterItem
{
	private String m_name = null;
	private String m_type = null;

	public VWParameterItem(String name, String type)
	{
		m_name = name;
		// The type name is stored as given and not checked here.
		m_type = type;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getType()
	{
		return m_type;
	}

	public void setType(String type)
	{
		m_type = type;
	}
}

package filenet.ws.api;

/**
 * A parameter of a message: a named value of a schema type. A WSParamLeaf holds a
 * simple value, a WSParamParent holds other parameters.
 */
public abstract class WSParam
{
	private String m_name = null;
	private String m_typeName = null;

	/**
	 * Both values are held exactly as given; neither is checked for null.
	 */
	protected WSParam(String name, String typeName)
	{
		m_name = name;
		m_typeName = typeName;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns the local name of the parameter's schema type.
	 * @return String
	 */
	public String getTypeName()
	{
		return m_typeName;
	}

	public String toString()
	{
		return m_name;
	}
}

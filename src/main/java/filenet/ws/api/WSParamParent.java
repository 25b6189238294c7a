package filenet.ws.api;

/**
 * A parameter of a complex type, holding the parameters of its elements.
 */
public class WSParamParent extends WSParam
{
	private WSParam[] m_children = null;

	/**
	 * The children array is held as given, in element declaration order.
	 */
	public WSParamParent(String name, String typeName, WSParam[] children)
	{
		super(name, typeName);
		m_children = children;
	}

	public WSParam[] getChildren()
	{
		return m_children;
	}
}

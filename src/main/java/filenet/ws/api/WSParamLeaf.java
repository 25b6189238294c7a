package filenet.ws.api;

/**
 * A parameter holding a simple (schema built-in or restricted) value.
 */
public class WSParamLeaf extends WSParam
{
	/**
	 * Made for members without contained elements, including recursive ones that were cut off.
	 */
	public WSParamLeaf(String name, String typeName)
	{
		super(name, typeName);
	}
}

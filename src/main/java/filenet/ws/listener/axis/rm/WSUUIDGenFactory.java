package filenet.ws.listener.axis.rm;

import org.apache.axis.components.uuid.UUIDGen;

/**
 * Hands out the one UUID generator the listener and the reliable messaging handlers
 * make message ids with.
 */
public class WSUUIDGenFactory
{
	private static UUIDGen s_uuidGen = null;

	public static synchronized UUIDGen getUUIDGen()
	{
		// Made on first use; the lock ensures only one generator is ever created.
		if (s_uuidGen == null)
			s_uuidGen = org.apache.axis.components.uuid.UUIDGenFactory.getUUIDGen();
		return s_uuidGen;
	}
}

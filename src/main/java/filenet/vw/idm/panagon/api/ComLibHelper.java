package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.COMObject;
import filenet.vw.idm.panagon.com.fnnfo.Variant;

/**
 * Gives back the COM references the service holds: each call takes null and anything that is not
 * a COM object without complaint, so it fits the finally blocks of its callers.
 */
final class ComLibHelper
{
	static void release(Object obj)
	{
		if (obj instanceof COMObject)
			((COMObject) obj).Release();
	}

	/** Clears the variant, releasing the COM object it holds. */
	static void releaseVariant(Variant v)
	{
		if (v == null)
			return;
		// The object is released before clear, while the variant still holds it.
		release(v.toObject());
		v.clear();
	}

	/** Releases each element of an array of COM objects. */
	static void freeArray(Object[] objs)
	{
		if (objs == null)
			return;
		for (int i = 0; i < objs.length; i++)
		{
			release(objs[i]);
			// Nulling each slot means a second freeArray call on the same array releases nothing
			// again.
			objs[i] = null;
		}
	}
}

package filenet.vw.toolkit.design.property.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * Tells that the workflow being edited changed; the ID says how and the parameters carry what
 * changed (for a map added the new map definition, for a map removed its name, for a map renamed
 * the old and the new name).
 */
public class VWMapChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private int m_nID = 0;
	private Vector m_eventParams = null;

	public VWMapChangedEvent(Object source, int nID, Vector eventParams)
	{
		super(source);
		m_nID = nID;
		m_eventParams = eventParams;
	}

	public int getID()
	{
		return m_nID;
	}

	public Vector getEventParams()
	{
		return m_eventParams;
	}

	/**
	 * A text naming the event and its parameters.
	 */
	public String paramString()
	{
		// Example: ID 516 with the parameters a and b gives "id=516,a,b"; a null parameter shows
		// as "null".
		StringBuffer buf = new StringBuffer("id=" + m_nID);
		if (m_eventParams != null)
		{
			for (int i = 0; i < m_eventParams.size(); i++)
				buf.append(',').append(m_eventParams.elementAt(i));
		}
		return buf.toString();
	}
}

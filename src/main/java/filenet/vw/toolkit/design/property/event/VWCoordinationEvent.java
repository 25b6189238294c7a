package filenet.vw.toolkit.design.property.event;

import java.util.EventObject;

/**
 * A coordination event of the designer: the ID says what happened, the parameter carries what it
 * concerns (a definition, a name, or null).
 */
public class VWCoordinationEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private int m_nID = 0;
	private Object m_eventParam = null;

	/**
	 * eventParam may be null; what it holds depends on nID.
	 */
	public VWCoordinationEvent(Object source, int nID, Object eventParam)
	{
		super(source);
		m_nID = nID;
		m_eventParam = eventParam;
	}

	public int getID()
	{
		return m_nID;
	}

	public Object getEventParam()
	{
		return m_eventParam;
	}
}

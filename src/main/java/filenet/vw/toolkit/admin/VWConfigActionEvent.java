package filenet.vw.toolkit.admin;

import java.util.EventObject;

/**
 * Event passed between the panes of the configuration console. It names the node the action is
 * about and an action type made of bits: 16 tells that the focus moved to the node, 32 that the
 * content under the node changed and must be shown again; the other bits (64, 128) qualify
 * these (logon, new view) and are passed on unchanged.
 */
public class VWConfigActionEvent extends EventObject
{
	// the bit telling that the focus changed
	private static final int FOCUS_CHANGED = 16;

	protected VWConfigBaseNode m_baseNode = null;
	/**
	 * Zero has no bit set: neither a focus change nor a content change.
	 */
	protected int m_nType = 0;

	/**
	 * @param source the object firing the event
	 * @param baseNode the node the action is about
	 * @param nType the action bits
	 */
	public VWConfigActionEvent(Object source, VWConfigBaseNode baseNode, int nType)
	{
		super(source);
		m_baseNode = baseNode;
		m_nType = nType;
	}

	/**
	 * @return the node the action is about
	 */
	public VWConfigBaseNode getBaseNode()
	{
		return m_baseNode;
	}

	/**
	 * @return the action bits
	 */
	public int getType()
	{
		return m_nType;
	}

	/**
	 * @return true when the focus moved to the event's node
	 */
	public boolean changedFocus()
	{
		// True for any type with bit 16 set. For example, 16 | 64 = 80 is a focus change that also
		// carries the logon bit.
		return (m_nType & FOCUS_CHANGED) != 0;
	}
}

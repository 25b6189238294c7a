/*
 * Invisible tree root that holds the region nodes and gives every node a path back to the owning
 * panel and its tree. getRegionNode searches the children linearly by region id and returns null
 * when none matches.
 */
package filenet.vw.apps.taskman.pa.eventlog;

import java.util.Enumeration;

public class EventLogRootNode extends EventLogBaseNode
{
	private EventLogConfigPanel m_panel = null;

	/**
	 * Constructor for EventLogRootNode.
	 */
	public EventLogRootNode(EventLogConfigPanel panel)
	{
		super("Root", null);
		m_panel = panel;
	}

	public EventLogTree getTree()
	{
		return m_panel.getTree();
	}

	public EventLogConfigPanel getPanel()
	{
		return m_panel;
	}

	public EventLogRegionNode getRegionNode(int region)
	{
		Enumeration e = children();
		while (e.hasMoreElements())
		{
			EventLogRegionNode node = (EventLogRegionNode) e.nextElement();
			if (node.getRegion() == region)
				return node;
		}
		return null;
	}
}

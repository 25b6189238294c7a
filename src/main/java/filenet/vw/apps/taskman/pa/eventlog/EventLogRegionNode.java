/*
 * A tree node for one region that always owns an all-event-logs child, created with a null log
 * name, alongside its individual log nodes. Selecting the region cascades to its children, and
 * lookups by log name search those children.
 */
package filenet.vw.apps.taskman.pa.eventlog;

import filenet.pa.sql.PAPEPartition;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.Enumeration;

import javax.swing.ImageIcon;

public class EventLogRegionNode extends EventLogBaseNode
{
	private EventLogNode m_allEventLogNode = null;
	private int m_region;
	private boolean m_isNew = false;
	private static final ImageIcon ICON = VWImageLoader.createImageIcon("region_16.gif");

	public EventLogRegionNode(int region)
	{
		super(VWResource.RegionNumber.toString(new Integer(region)), ICON);
		m_region = region;
		// A null log name marks the all-logs partition, which is why getEventLogNode(null) returns
		// this node.
		m_allEventLogNode = new EventLogNode(new PAPEPartition(region, null), true);
		add(m_allEventLogNode);
	}

	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		Enumeration e = children();
		while (e.hasMoreElements())
		{
			EventLogNode node = (EventLogNode) e.nextElement();
			// Checking the region checks All only if it is enabled; unchecking the region clears
			// every child.
			if (node.isAllEventLog())
				node.setSelected(selected && node.isEnabled());
			else
				node.setSelected(selected);
		}
	}

	public EventLogNode getAllEventLogNode()
	{
		return m_allEventLogNode;
	}

	public EventLogNode getEventLogNode(String logName)
	{
		if (logName == null)
			return getAllEventLogNode();
		Enumeration e = children();
		while (e.hasMoreElements())
		{
			EventLogNode node = (EventLogNode) e.nextElement();
			if (logName.equals(node.getLogName()))
				return node;
		}
		// No child with that log name returns null, and callers create the node in that case.
		return null;
	}

	public int getRegion()
	{
		return m_region;
	}
}

/*
 * A tree node for one event log partition of a region, or for the region's special all-event-logs
 * entry. Its label is the log name, with any "VWVL…_" prefix stripped. Selecting the all-logs
 * entry checks every sibling log, and isEnabled decides editability from the parent region's
 * selection and the panel's committed partition cache.
 */
package filenet.vw.apps.taskman.pa.eventlog;

import filenet.pa.sql.PAPEPartition;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class EventLogNode extends EventLogBaseNode
{
	private boolean m_bAllEventLog = false;
	private PAPEPartition m_partition = null;
	private static final ImageIcon ICON = VWImageLoader.createImageIcon("dataset_16.gif");

	/**
	 * Constructor for EventLogNode.
	 */
	public EventLogNode(PAPEPartition partition)
	{
		this(partition, false);
	}

	/**
	 * Constructor for EventLogNode.
	 */
	public EventLogNode(PAPEPartition partition, boolean allLogs)
	{
		super(buildNodeName(partition, allLogs), ICON);
		m_partition = partition;
		m_bAllEventLog = allLogs;
	}

	private static String buildNodeName(PAPEPartition p, boolean allLogs)
	{
		String name = null;
		if (allLogs)
			name = VWResource.AllEventLogs;
		else
		{
			name = p.getEventLog();
			// For names starting with "VWVL", everything up to and including the first underscore
			// is dropped: "VWVL1_Orders" shows as "Orders", while "VWVL1_" keeps its full name
			// because nothing follows the underscore.
			if (name.startsWith("VWVL"))
			{
				int index = name.indexOf("_");
				if (index != -1 && name.length() > index + 1)
					name = name.substring(index + 1, name.length());
			}
		}
		return name;
	}

	public EventLogRegionNode getRegionNode()
	{
		return (EventLogRegionNode) getParent();
	}

	public String getLogName()
	{
		return getPartition().getEventLog();
	}

	public PAPEPartition getPartition()
	{
		return m_partition;
	}

	public boolean isAllEventLog()
	{
		return m_bAllEventLog;
	}

	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		// Changing the all-logs node sets every sibling log to selected, whatever value was
		// passed.
		if (isAllEventLog())
		{
			Enumeration j = getParent().children();
			while (j.hasMoreElements())
			{
				EventLogNode eNode = (EventLogNode) j.nextElement();
				if (!eNode.isAllEventLog())
					eNode.setSelected(true);
			}
		}
	}

	public boolean isEnabled()
	{
		EventLogRegionNode regionNode = (EventLogRegionNode) getParent();
		if (regionNode == null)
			return false;

		// A node with no region, or under an unselected region, is disabled, and an individual log
		// is disabled while All is checked. The All node is disabled only when the region has
		// committed partitions that do not include it; for example, region 2 with only log A
		// committed.
		boolean enabled = true;
		if (regionNode.isSelected())
		{
			if (isAllEventLog())
			{
				EventLogConfigPanel panel = ((EventLogRootNode) getRoot()).getPanel();
				HashMap partitionMap = panel.getCommittedPartitionMap(getPartition().getRegionId());
				boolean regionCommitted = (partitionMap != null);
				boolean allLogCommitted = regionCommitted && partitionMap.containsKey(getPartition().getEventLog());
				enabled = !regionCommitted || allLogCommitted;
			}
			else if (regionNode.getAllEventLogNode().isSelected())
				enabled = false;
		}
		else
			enabled = false;

		return enabled;
	}
}

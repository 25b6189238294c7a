/*
 * Shows a process engine's event log partitions as an editable tree of regions and their logs, and
 * writes selection changes back through the node's non-RMI interface. resetProperties rebuilds the
 * tree from the server's log list and committed partitions, and caches the committed set.
 * getUpdatedPartitions compares the tree's check state with that cache to find partitions to add
 * and remove, and applyProperties confirms removals with the user, sends the diff and refreshes
 * the cache. Tree nodes reach back into this panel through the root to read the cache when
 * deciding whether they are enabled.
 */
package filenet.vw.apps.taskman.pa.eventlog;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class EventLogConfigPanel extends VWTaskTabPanel {
	private PANode m_node = null;
	private EventLogTree m_tree = null;
	private EventLogRootNode m_root = null;
	private boolean m_layoutInitialized = false;
	/**
	 * Committed partitions as last read from the server, keyed by region id (Integer) to an inner
	 * map of event log name to PAPEPartition; getUpdatedPartitions diffs against it and
	 * EventLogNode.isEnabled reads it.
	 */
	private HashMap m_committedPartitions = new HashMap();

	private final String m_className = EventLogConfigPanel.class.getName();
	private Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");

	/**
	 * Constructor for EventLogConfigPanel.
	 */
	public EventLogConfigPanel(PANode node) {
		super(new GridBagLayout());
		setBorder(BorderFactory.createEtchedBorder());

		m_node = node;

		// The root keeps a reference to this panel so every node can reach the committed cache and
		// the tree; the root itself is hidden and only one node can be selected at a time.
		m_root = new EventLogRootNode(this);
		m_tree = new EventLogTree(new DefaultTreeModel(m_root));
		m_tree.setEditable(true);
		m_tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_tree.setRootVisible(false);
		m_tree.setShowsRootHandles(true);
		m_tree.setCellRenderer(new EventLogTreeCellRenderer(this, m_tree));
		m_tree.setCellEditor(new EventLogTreeCellEditor());
	}

	/**
	 * Apply the properties.
	 * 
	 * @return true if the properties were applied and false to indicate that
	 *         the event was canceled.
	 */
	public boolean applyProperties() throws Exception {
		PAPEPartition[][] partitions = getUpdatedPartitions();
		PAPEPartition[] selected = partitions[0];
		PAPEPartition[] deSelected = partitions[1];

		logPartitionArray(selected, "Selected Partitions");
		logPartitionArray(deSelected, "Deselected Partitions");

		// Sorting is required by the binarySearch below, and it orders the entries listed in the
		// confirmation text.
		if (deSelected.length > 0) {
			Arrays.sort(deSelected);
			boolean displayMsg = false;
			StringBuffer b = new StringBuffer();
			int region = -1;
			for (int i = 0; i < deSelected.length; i++) {
				PAPEPartition p = deSelected[i];
				EventLogRegionNode regionNode = m_root.getRegionNode(p
						.getRegionId());
				EventLogNode logNode = regionNode.getEventLogNode(p
						.getEventLog());
				// Deselecting a region's all-event-log partition lists every sibling log that is
				// not individually selected, because processing of those logs stops with it.
				if (logNode.isAllEventLog()) {
					Enumeration j = regionNode.children();
					while (j.hasMoreElements()) {
						EventLogNode siblingLog = (EventLogNode) j
								.nextElement();
						if (!siblingLog.isAllEventLog()
								&& !siblingLog.isSelected()) {
							// A region heading is appended each time the region id differs from
							// the previously listed entry's.
							if (p.getRegionId() != region) {
								region = p.getRegionId();
								b.append("\n"
										+ VWResource.RegionNumber
												.toString(new Integer(p
														.getRegionId())));
							}
							b.append("\n" + "    " + siblingLog.getName());
							displayMsg = true;
						}
					}
				} else {
					// An individually deselected log is listed only when the region's all-log
					// partition is not also being removed; otherwise the sibling loop above
					// already lists it.
					if (Arrays.binarySearch(deSelected, regionNode
							.getAllEventLogNode().getPartition()) < 0) {
						if (p.getRegionId() != region) {
							region = p.getRegionId();
							b.append("\n"
									+ VWResource.RegionNumber
											.toString(new Integer(p
													.getRegionId())));
						}
						b.append("\n" + "    " + logNode.getName());
						displayMsg = true;
					}
				}
			}
			if (displayMsg) {
				VWString msg = new VWString(
						"filenet.vw.apps.taskman.pa.eventlog.EventLogConfigPanel.LogDeselectionConfirmation",
						"Are you sure that you want to stop processing events from the following event logs?\n{0}");
				// Declining returns false before anything is sent, so the server and the committed
				// cache stay unchanged.
				if (!VWTaskCore.getInstance().displayConfirmation(
						msg.toString(b.toString()),
						3,
						m_node.getHelpPath("EventLogConfigPanel.htm"), 500, 300)) {
					return false;
				}
			}
		}

		// Both lists go in one call, then the committed set is re-read from the server so later
		// diffs compare against what it actually holds.
		if (selected.length > 0 || deSelected.length > 0) {
			IPANonRMI paNonRMI = m_node.getPANonRMI();
			paNonRMI.updatePAPEPartitions(selected, deSelected);
			setCommittedPartitions(paNonRMI.getPAPEPartitions());
		}
		return true;
	}

	/**
	 * Get any updated partitions.
	 * 
	 * @return An array of PAPEPartition arrays. The first element of the array
	 *         is partitions that need to be created and the second element is
	 *         partitions that need to be removed.
	 */
	public PAPEPartition[][] getUpdatedPartitions() {
		ArrayList selected = new ArrayList();
		ArrayList deSelected = new ArrayList();

		// The depth-first walk also visits the root and region nodes, but only EventLogNode
		// instances are compared.
		Enumeration i = m_root.depthFirstEnumeration();
		while (i.hasMoreElements()) {
			EventLogBaseNode node = (EventLogBaseNode) i.nextElement();
			if (node instanceof EventLogNode) {
				EventLogRegionNode region = (EventLogRegionNode) node
						.getParent();
				EventLogNode log = (EventLogNode) node;
				boolean selectedOnPA = isPartitionCommitted(log.getPartition());

				// A selected log counts as new only if it is not already committed, and an
				// individual log is skipped while the region's all-log node is selected; for
				// example, region 1 with All, A and B checked and nothing committed yields only
				// the All partition.
				if (log.isSelected()) {
					if (!selectedOnPA
							&& (log.isAllEventLog() || !region
									.getAllEventLogNode().isSelected())) {
						selected.add(log.getPartition());
					}
				} else if (selectedOnPA) {
					deSelected.add(log.getPartition());
				}
			}
		}

		PAPEPartition[][] partitions = new PAPEPartition[2][];
		partitions[0] = (PAPEPartition[]) selected.toArray(new PAPEPartition[0]);
		partitions[1] = (PAPEPartition[]) deSelected
				.toArray(new PAPEPartition[0]);
		return partitions;
	}

	/**
	 * Reset the properties.
	 */
	public void resetProperties(boolean partitioned) throws Exception {
		IPANonRMI paNonRMI = m_node.getPANonRMI();
		PEEventLog[] logs = paNonRMI.getPEEventLogs();
		PAPEPartition[] partitions = paNonRMI.getPAPEPartitions();

		resetProperties(partitioned, logs, partitions);
	}

	/**
	 * Reset the properties.
	 */
	public void resetProperties(boolean partitioned, PEEventLog[] logs,
			PAPEPartition[] partitions) throws Exception {
		// One timestamp marks every node touched in this pass, so nodes left with an older stamp
		// can be pruned afterwards.
		long timestamp = System.currentTimeMillis();
		super.setEnabled(partitioned);

		// When partitioning is off, the tree is dropped from the panel, the layout flag is cleared
		// so the next partitioned reset adds it again, and the cache is emptied.
		if (!partitioned) {
			removeAll();
			m_layoutInitialized = false;
			setCommittedPartitions(null);
			return;
		}

		if (!m_layoutInitialized) {
			initLayout();
		}

		// Every node starts unselected so that only the committed partitions below mark
		// selections.
		Enumeration i = m_root.depthFirstEnumeration();
		while (i.hasMoreElements()) {
			EventLogBaseNode node = (EventLogBaseNode) i.nextElement();
			node.initSelected(false);
		}

		// Each committed partition selects its region and log node, creating either if missing; a
		// partition with a null log name resolves to the region's all-log node through
		// getEventLogNode(null).
		for (int partitionIndex = 0; partitionIndex < partitions.length; partitionIndex++) {
			PAPEPartition p = partitions[partitionIndex];
			EventLogRegionNode regionNode = m_root.getRegionNode(p
					.getRegionId());
			if (regionNode == null) {
				regionNode = new EventLogRegionNode(p.getRegionId());
				m_root.add(regionNode);
			}
			regionNode.initSelected(true);
			regionNode.setRefreshTimestamp(timestamp);

			EventLogNode eNode = regionNode.getEventLogNode(p.getEventLog());
			if (eNode == null) {
				eNode = new EventLogNode(p);
				regionNode.add(eNode);
			}
			eNode.initSelected(true);
			eNode.setRefreshTimestamp(timestamp);
		}

		// Logs known to the server get nodes even when not committed; they appear selected only
		// when their region's all-log node is committed.
		for (int logIndex = 0; logIndex < logs.length; logIndex++) {
			PEEventLog log = logs[logIndex];
			EventLogRegionNode regionNode = m_root.getRegionNode(log
					.getRegion());
			if (regionNode == null) {
				regionNode = new EventLogRegionNode(log.getRegion());
				m_root.add(regionNode);
			}
			regionNode.setRefreshTimestamp(timestamp);

			EventLogNode eNode = regionNode.getEventLogNode(log.getName());
			if (eNode == null) {
				eNode = new EventLogNode(new PAPEPartition(log.getRegion(), log
						.getName()));
				regionNode.add(eNode);
			}
			if (regionNode.getAllEventLogNode().isSelected()) {
				eNode.initSelected(true);
			}
			eNode.setRefreshTimestamp(timestamp);
		}

		// Children are copied into a list first so that removing nodes from the model does not
		// disturb the enumeration.
		Enumeration e = Collections.enumeration(Collections.list(m_root.children()));
		while (e.hasMoreElements()) {
			EventLogRegionNode regionNode = (EventLogRegionNode) e
					.nextElement();
			// Regions and logs not stamped in this pass are removed; the all-log node is exempt
			// because its stamp is set only when its own partition is committed.
			if (regionNode.getRefreshTimestamp() != timestamp) {
				((DefaultTreeModel) m_tree.getModel())
						.removeNodeFromParent(regionNode);
			} else {
				Enumeration j = Collections.enumeration(Collections.list(regionNode.children()));
				while (j.hasMoreElements()) {
					EventLogNode eNode = (EventLogNode) j.nextElement();
					if (eNode.getRefreshTimestamp() != timestamp
							&& !eNode.isAllEventLog()) {
						((DefaultTreeModel) m_tree.getModel())
								.removeNodeFromParent(eNode);
					}
				}
			}
		}

		// The cache is replaced only after the tree is rebuilt, so node enable checks then read
		// the new committed set.
		setCommittedPartitions(partitions);
		((DefaultTreeModel) m_tree.getModel()).nodeChanged(m_root);
	}

	/**
	 * Set the committed partition cache to the contents of the specified array.
	 */
	private void setCommittedPartitions(PAPEPartition[] partitions) {
		// A null argument leaves the cache empty; a duplicate region and log pair overwrites the
		// earlier entry.
		m_committedPartitions.clear();

		if (partitions != null) {
			for (int i = 0; i < partitions.length; i++) {
				Integer region = new Integer(partitions[i].getRegionId());
				HashMap partitionMap = (HashMap) m_committedPartitions
						.get(region);
				if (partitionMap == null) {
					partitionMap = new HashMap();
					m_committedPartitions.put(region, partitionMap);
				}
				partitionMap.put(partitions[i].getEventLog(), partitions[i]);
			}
		}
	}

	/**
	 * Returns true if the given partition has been committed.
	 */
	private boolean isPartitionCommitted(PAPEPartition p) {
		boolean committed = false;
		HashMap partitionMap = getCommittedPartitionMap(p.getRegionId());
		if (partitionMap != null) {
			committed = partitionMap.containsKey(p.getEventLog());
		}
		return committed;
	}

	/**
	 * Get the committed partition map for the specified region.
	 * 
	 * @return HashMap containing PAPEPartition items keyed by event log name.
	 */
	protected HashMap getCommittedPartitionMap(int region) {
		Integer i = new Integer(region);
		return (HashMap) m_committedPartitions.get(i);
	}

	/**
	 * Validate fields on the panel.
	 */
	public void validateTextFields() throws VWException {
		// Each selected region must have at least one selected child; the all-log node is a child,
		// so checking it alone satisfies the rule.
		Enumeration i = m_root.children();
		while (i.hasMoreElements()) {
			EventLogRegionNode region = (EventLogRegionNode) i.nextElement();
			if (region.isSelected()) {
				boolean logSelected = false;
				Enumeration j = region.children();
				while (j.hasMoreElements()) {
					EventLogNode log = (EventLogNode) j.nextElement();
					if (log.isSelected())
						logSelected = true;
				}
				if (!logSelected)
					throw new VWException(
							"filenet.vw.apps.taskman.pa.eventlog.EventLogConfigPanel.AtLeastOneEventLogMustBeSelected",
							"At least one event log must be selected for region {0}.",
							new Integer(region.getRegion()));
			}
		}
	}

	/**
	 * Return the root node.
	 */
	public EventLogRootNode getRoot() {
		return m_root;
	}

	/**
	 * Return the tree.
	 */
	public EventLogTree getTree() {
		return m_tree;
	}

	/**
	 * Enable/Disable the panel.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Guards calls made before the constructor has assigned the tree; the tree's editability
		// follows the enabled state.
		if (m_tree != null) {
			m_tree.setEnabled(enabled);
			m_tree.setEditable(enabled);
		}
	}

	private void logPartitionArray(PAPEPartition[] arr, String heading) {
		final String method = "logPartitionArray";
		// Null or empty arrays log nothing, not even the heading.
		if (arr == null || arr.length == 0)
			return;

		m_logger.fine(m_className, method, heading);
		for (int i = 0; i < arr.length; i++) {
			PAPEPartition p = arr[i];
			m_logger.fine(m_className, method, "Region: " + p.getRegionId()
					+ ", Log: " + p.getEventLog());
		}
	}

	/**
	 * Initialize the panel layout.
	 */
	private void initLayout() {
		// Initialize layout parameters.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;

		c.gridx = 0;
		// gridy starts at GridBagConstraints.RELATIVE (-1), so the increment places the scroll
		// pane in row 0.
		c.gridy++;
		add(new JScrollPane(m_tree), c);

		revalidate();
		repaint();

		m_layoutInitialized = true;
	}

}

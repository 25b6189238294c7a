/*
 * Holds a simulation's map and queue statistics keyed by id, plus totals over the queues kept in
 * the fields inherited from StatObj. readFromStream replaces both tables with what the stream
 * holds, and merge folds a later event's maps and queues into these. Both end by recomputing the
 * totals with sum, so the totals follow the queue table and never the maps. writeToStream writes
 * each table's size and then its entries, the layout readFromStream reads back.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMMapStats;
import filenet.sim.animationdp.IVWSIMQueueStats;
import filenet.sim.animationdp.IVWSIMStatistics;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The statistics of a simulation: its maps and queues as the events reported them last, and
 * their totals, summed over the queues.
 */
public class Statistics
	extends StatObj
	implements IVWSIMStatistics {
	static final long serialVersionUID = 1;

	/**
	 * Keyed by each entry's getId(), so a second entry with the same id replaces or merges into
	 * the first instead of standing beside it.
	 */
	private Hashtable mapStats = new Hashtable(1);
	private Hashtable queueStats = new Hashtable(1);

	public IVWSIMMapStats[] getMapStats() {
		return (IVWSIMMapStats[]) mapStats.values().toArray(new IVWSIMMapStats[0]);
	}

	public IVWSIMQueueStats[] getQueueStats() {
		return (IVWSIMQueueStats[]) queueStats.values().toArray(new IVWSIMQueueStats[0]);
	}

	public void readFromStream(DataInput in) throws IOException {
		// skip object tag
		in.readUTF();

		// Clearing first makes a stream read replace the statistics already held; a map id that
		// appears twice in the stream keeps the last entry.
		mapStats.clear();
		int count = in.readInt();
		while (count-- > 0) {
			MapStats m = new MapStats();
			m.readFromStream(in);
			mapStats.put(m.getId(), m);
		}
		queueStats.clear();
		count = in.readInt();
		while (count-- > 0) {
			QueueStats q = new QueueStats();
			q.readFromStream(in);
			queueStats.put(q.getId(), q);
		}
		sum();
	}

	/**
	 * Takes in a later event's statistics: the maps and queues it reports replace or join
	 * these, the others stay as they were.
	 */
	protected void merge(Statistics other) {
		// A map already held combines the newer values through its own merge; an unseen map is
		// stored as the other object itself, not as a copy.
		Iterator iter = other.mapStats.values().iterator();
		while (iter.hasNext()) {
			MapStats m = (MapStats) iter.next();
			MapStats mine = (MapStats) mapStats.get(m.getId());
			if (mine == null)
				mapStats.put(m.getId(), m);
			else
				mine.merge(m);
		}
		iter = other.queueStats.values().iterator();
		while (iter.hasNext()) {
			QueueStats q = (QueueStats) iter.next();
			QueueStats mine = (QueueStats) queueStats.get(q.getId());
			if (mine == null)
				queueStats.put(q.getId(), q);
			else
				mine.merge(q);
		}
		sum();
	}

	// the totals over the queues
	private void sum() {
		// The totals are reset before each queue is added again, so repeated calls do not count
		// twice; e.g. queues with 3 and 2 completed items costing 30 and 10 give nCompleted 5,
		// totalCost 40 and, through StatObj.add, avgCost 8.
		nActive = nCompleted = nOverdue = 0;
		totalCost = avgCost = 0;
		Iterator iter = queueStats.values().iterator();
		while (iter.hasNext())
			add((QueueStats) iter.next());
	}

	protected int getToStringSize() {
		// approximately 128 bytes for the totals
		int size = 128;
		Iterator iter = mapStats.values().iterator();
		while (iter.hasNext())
			size += ((MapStats) iter.next()).getToStringSize();
		iter = queueStats.values().iterator();
		while (iter.hasNext())
			size += ((QueueStats) iter.next()).getToStringSize();
		return size;
	}

	public void toString(StringBuffer buf) {
		buf.append("<Statistics nActive=\"").append(this.nActive)
			.append("\" nCompleted=\"").append(this.nCompleted)
			.append("\" nOverdue=\"").append(this.nOverdue)
			.append("\" avgCost=\"").append(this.avgCost)
			.append("\" totalCost=\"").append(this.totalCost)
			.append("\">");
		buf.append("\n<Maps>");
		Iterator iter = mapStats.values().iterator();
		while (iter.hasNext())
			((MapStats) iter.next()).toString(buf);
		buf.append("\n</Maps>\n<Queues>");
		iter = queueStats.values().iterator();
		while (iter.hasNext())
			((QueueStats) iter.next()).toString(buf);
		buf.append("\n</Queues></Statistics>");
	}

	public String toString() {
		StringBuffer buf = new StringBuffer(getToStringSize());
		toString(buf);
		return buf.toString();
	}

	public void writeToStream(DataOutput out) throws IOException {
		out.writeUTF("STATS.1.0");
		out.writeInt(mapStats.size());
		Iterator iter = mapStats.values().iterator();
		while (iter.hasNext())
			((MapStats) iter.next()).writeToStream(out);
		out.writeInt(queueStats.size());
		iter = queueStats.values().iterator();
		while (iter.hasNext())
			((QueueStats) iter.next()).writeToStream(out);
	}
}

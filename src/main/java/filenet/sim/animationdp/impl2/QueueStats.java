package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMQueueOpStats;
import filenet.sim.animationdp.IVWSIMQueueStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Provide information for a Queue during a simulation
 * 
 *  
 */
public class QueueStats
	extends StatObj
	implements IVWSIMQueueStats {
	  static final long serialVersionUID = 1;

	private String name;
	/**
	 * A string here, unlike the int id in MapStats.
	 */
	private String id;

	/**
	 * Get queue name for this QueueStats object
	 *  
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Get the number of active work items for this queue
	 */
	public int getActiveWorkItemCount() {
		return this.nActive;
	}

	/**
	 * Get the number of completed work items for this queue
	 */
	public int getCompletedWorkItemCount() {
		return this.nCompleted;
	}

	/**
	 * Get the number of overdue work items for this queue
	 */
	public int getOverdueWorkItemCount() {
		return this.nOverdue;
	}

	/**
	 * Get the total cost for processing work items for this queue
	 */
	public double getTotalCost() {
		return this.totalCost;
	}

	/**
	 * Get the average cost of processing a work item for this queue
	 * 
	 */
	public double getAverageCost() {
		return this.avgCost;
	}

	private Hashtable qOpStats = new Hashtable(1);

	/**
	 * Returns statistics for various queue operations
	 * 
	 */
	public IVWSIMQueueOpStats[] getQueueOpStats() {
		return (IVWSIMQueueOpStats[]) qOpStats.values().toArray(
				new IVWSIMQueueOpStats[0]);
	}

	protected String getId(){
		return id;
	}
	/**
	 * Fields must be read in exactly the order writeToStream writes them. Operation entries are
	 * added to the existing table without clearing it first.
	 */
	public void readFromStream( DataInput in ) throws IOException {
		// skip object tag
		in.readUTF();

		nCompleted = in.readInt();
		nActive = in.readInt();
		nOverdue = in.readInt();
		totalCost = in.readDouble();
		avgCost = in.readDouble();
		name = in.readUTF();
		id = in.readUTF();

		// read queue operations stats
		int count = in.readInt();
		while (count-- > 0) {
			QueueOpStats qOp = new QueueOpStats();
			qOp.readFromStream(in);
			// Keyed by the operation's string id. A repeated id replaces the earlier entry.
			qOpStats.put(qOp.getSId(), qOp);
		}
	}

	/**
	 * Counters and costs are overwritten with the other's values, not summed, so the latest
	 * snapshot wins. Operations are replaced by id and the rest are kept. Name and id stay
	 * unchanged.
	 */
	protected void merge(QueueStats other) {
		this.nCompleted = other.nCompleted;
		this.nActive = other.nActive;
		this.nOverdue = other.nOverdue;
		this.totalCost = other.totalCost;
		// Copied as is, not recomputed from totalCost and the counts.
		this.avgCost = other.avgCost;

		Iterator iter = other.qOpStats.values().iterator();
		while (iter.hasNext()) {
			QueueOpStats qOp = (QueueOpStats) iter.next();
			qOpStats.put(qOp.getSId(), qOp);
		}
	}
	
	public void toString(StringBuffer buf){
    	buf.append("\n<Queue name=\"").append(this.name)
			.append("\" nActive=\"").append(this.nActive)
			.append("\" nCompleted=\"").append(this.nCompleted)
			.append("\" nOverdue=\"").append(this.nOverdue)
			.append("\" avgCost=\"").append(this.avgCost)
			.append("\" totalCost=\"").append(this.totalCost)
			.append("\">");
    			
    	buf.append("\n<QueueOps>");
    	Iterator iter = qOpStats.values().iterator();
    	while(iter.hasNext()){
    		((QueueOpStats)iter.next()).toString(buf);
    	}
    	buf.append("\n</QueueOps></Queue>");
		
	}
    
	/**
	 * Capacity estimate: 128 for the queue fields plus each operation's estimate. For example, two
	 * operations of 50 give 228.
	 */
	protected int getToStringSize(){
		// approximately 128 bytes for top level (name,na,no,nc,ncost,acost)
		int size = 128;
		Iterator iter = qOpStats.values().iterator();
		while(iter.hasNext()){
			size += ((QueueOpStats)iter.next()).getToStringSize();
		}
		return size;
	}

	public void writeToStream(DataOutput out) throws IOException {
		// readFromStream skips this tag without checking it. The counters, costs, name, id and
		// count must keep this order.
		out.writeUTF("QSTATS.1.0");
		
		out.writeInt(nCompleted);
		out.writeInt(nActive);
		out.writeInt(nOverdue);
		out.writeDouble(totalCost);
		out.writeDouble(avgCost);
		out.writeUTF(name);
		out.writeUTF(id);
		out.writeInt(qOpStats.size());
		Iterator iter = qOpStats.values().iterator();
		while(iter.hasNext()){
			QueueOpStats qOp = (QueueOpStats) iter.next();
			qOp.writeToStream(out);
		}
	}
}

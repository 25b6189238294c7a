/*
 * Holds one queue operation's id, name, count and summed duration, and moves them through a data
 * stream as a tag string, two UTF strings, an int and a double, in that order; readFromStream and
 * writeToStream must keep the same field order.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMQueueOpStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Provide information for an operation done at a queue during a simulation
 */
public class QueueOpStats implements IVWSIMQueueOpStats {
	static final long serialVersionUID = 1;

	private String sId;
	private String name;
	private int count;
	private double totalDuration;

	public String getName() {
		return this.name;
	}

	public int getCount() {
		return this.count;
	}

	public double getTotalDuration() {
		return this.totalDuration;
	}

	protected String getSId() {
		return this.sId;
	}

	/**
	 * The tag is read and dropped unchecked, so whatever string stands there is accepted; the
	 * fields after it must come in the order writeToStream writes them.
	 */
	public void readFromStream(DataInput in) throws IOException {
		// skip object tag
		in.readUTF();

		sId = in.readUTF();
		name = in.readUTF();
		count = in.readInt();
		totalDuration = in.readDouble();
	}

	public void toString(StringBuffer buf) {
		buf.append("\n<QueueOp name=\"").append(this.name)
			.append("\" count=\"").append(this.count)
			.append("\" totalDuration=\"").append(this.totalDuration)
			.append("\"/>");
	}

	/**
	 * A fixed capacity estimate for the text toString(StringBuffer) appends; a low estimate only
	 * makes the buffer grow.
	 */
	protected int getToStringSize() {
		// approximately 64 bytes for (name,count,duration)
		return 64;
	}

	public void writeToStream(DataOutput out) throws IOException {
		out.writeUTF("QOPSTATS.1.0");
		out.writeUTF(sId);
		out.writeUTF(name);
		out.writeInt(count);
		out.writeDouble(totalDuration);
	}
}

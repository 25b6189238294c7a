/*
 * Holds one map step's id and name, with its counts and costs in the fields inherited from
 * StatObj. It moves them through a data stream as a tag, the id, the name, three ints and two
 * doubles.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMStepStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Provide information for a step of a map during a simulation
 */
public class StepStats
	extends StatObj
	implements IVWSIMStepStats {
	static final long serialVersionUID = 1;

	private int id;
	private String name;

	public int getStepId() {
		return this.id;
	}

	public String getStepName() {
		return this.name;
	}

	/**
	 * The int id as text, e.g. 7 gives "7".
	 */
	protected String getId() {
		return Integer.toString(this.id);
	}

	public void readFromStream(DataInput in) throws IOException {
		// skip object tag
		in.readUTF();

		id = in.readInt();
		name = in.readUTF();
		// The completed count is read before the active count, unlike the getter order;
		// writeToStream uses the same order, so the two methods must change together.
		nCompleted = in.readInt();
		nActive = in.readInt();
		nOverdue = in.readInt();
		totalCost = in.readDouble();
		avgCost = in.readDouble();
	}

	public void toString(StringBuffer buf) {
		buf.append("\n<Step id=\"").append(this.id)
			.append("\" name=\"").append(this.name)
			.append("\" nActive=\"").append(this.nActive)
			.append("\" nCompleted=\"").append(this.nCompleted)
			.append("\" nOverdue=\"").append(this.nOverdue)
			.append("\" avgCost=\"").append(this.avgCost)
			.append("\" totalCost=\"").append(this.totalCost)
			.append("\"/>");
	}

	protected int getToStringSize() {
		// approximately 128 bytes for (id,name,na,nc,no,acost,tcost)
		return 128;
	}

	public void writeToStream(DataOutput out) throws IOException {
		out.writeUTF("SSTATS.1.0");
		out.writeInt(id);
		out.writeUTF(name);
		out.writeInt(nCompleted);
		out.writeInt(nActive);
		out.writeInt(nOverdue);
		out.writeDouble(totalCost);
		out.writeDouble(avgCost);
	}
}

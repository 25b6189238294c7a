/*
 * Holds one animation command's map id, from and to step ids and work-item count, and moves it
 * through a data stream as a tag string followed by four ints, read back in the same order
 * writeToStream writes them.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMAnimationCommand;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * An animation command: work items that moved on a map from one step to another (-1 is outside
 * the map).
 */
public class AnimationCommand implements IVWSIMAnimationCommand {
	static final long serialVersionUID = 1;

	private int mapId;
	private int fromStepId;
	private int toStepId;
	private int count;

	public int getMapId() {
		return this.mapId;
	}

	public int getFromStepId() {
		return this.fromStepId;
	}

	public int getToStepId() {
		return this.toStepId;
	}

	public int getWorkItemCount() {
		return this.count;
	}

	/**
	 * The leading tag is read and dropped without checking it; the four ints must follow in map,
	 * from, to, count order to match writeToStream.
	 */
	public void readFromStream(DataInput in) throws IOException {
		// skip object tag
		in.readUTF();

		mapId = in.readInt();
		fromStepId = in.readInt();
		toStepId = in.readInt();
		count = in.readInt();
	}

	public String toString() {
		return new StringBuffer(64).append("\n  map=").append(mapId)
			.append(" from=").append(fromStepId)
			.append(" to=").append(toStepId)
			.append(" count=").append(count).toString();
	}

	public void writeToStream(DataOutput out) throws IOException {
		out.writeUTF("A_CMD.1.0");
		out.writeInt(mapId);
		out.writeInt(fromStepId);
		out.writeInt(toStepId);
		out.writeInt(count);
	}
}

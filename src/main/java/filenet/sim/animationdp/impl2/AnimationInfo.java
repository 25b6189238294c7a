/*
 * Holds the animation commands for one work class and moves them to and from a binary stream.
 * readFromStream fills the work class id and command list from a tagged record. writeToStream
 * produces that record in the same field order. getCommands and toString expose the loaded list.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMAnimationCommand;
import filenet.sim.animationdp.IVWSIMAnimationInfo;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class AnimationInfo implements IVWSIMAnimationInfo {
	static final long serialVersionUID = 1;

	// --------------------------------------------------------------------
	// public methods from IVWSIMAnimationInfo
	public int getWorkClassID() {
		return m_wcId;
	}

	public IVWSIMAnimationCommand[] getCommands() {
		return (IVWSIMAnimationCommand[]) cmds
				.toArray(new IVWSIMAnimationCommand[0]);
	}

	/**
	 * Stays -1 until readFromStream sets it.
	 */
	private int m_wcId = -1;
	/**
	 * Null until readFromStream runs, so getCommands, toString and writeToStream all need a prior
	 * read.
	 */
	private ArrayList cmds = null;

	public void readFromStream(DataInput in) throws IOException {
		// skip object tag
		in.readUTF();

		m_wcId = in.readInt();

		// read commands
		int count = in.readInt();
		cmds = new ArrayList(count);
		// The post-decrement runs the body exactly count times; a count of zero or less leaves the
		// list empty.
		while (count-- > 0) {
			AnimationCommand cmd = new AnimationCommand();
			cmd.readFromStream(in);
			cmds.add(cmd);
		}
	}
    public void toString(StringBuffer buf){
		buf.append("\nANIMATION COMMAND: wcId=").append(m_wcId);
    	Iterator iter = cmds.iterator();
    	while(iter.hasNext()){
    		buf.append(iter.next());
    	}
	}
	
	/**
	 * Only a capacity hint for the buffer; for example, 3 commands give 32 + 3*64 = 224
	 * characters, and StringBuffer grows if the estimate is short.
	 */
	protected int getToStringSize() {
		// approximately 32 bytes for top level (wcId,nCmds), and 64 bytes for
		// each AnimationCommand
		return 32 + cmds.size() * 64;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer(getToStringSize());
		this.toString(buf);
		return buf.toString();
	}

	public void writeToStream(DataOutput out) throws IOException {
		// readFromStream skips this tag, then reads the fields in the same order: id, count, then
		// each command.
		out.writeUTF("A_INFO.1.0");
        out.writeInt(m_wcId);
		out.writeInt(cmds.size());
        Iterator iter = cmds.iterator();
        while(iter.hasNext()){
            ((AnimationCommand)iter.next()).writeToStream(out);
        }
	}
}

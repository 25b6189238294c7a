/*
 * Holds statistics for one map: its id, its name, and per-step StepStats keyed by each step's id.
 * readFromStream loads these from a tagged binary record in the field order that writeToStream
 * produces. merge overlays another map's step entries onto this one. toString renders the map as
 * XML-style elements, with each step nested inside Steps.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMMapStats;
import filenet.sim.animationdp.IVWSIMStepStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

public class MapStats implements IVWSIMMapStats {
	static final long serialVersionUID = 1;

	// --------------------------------------------------------------------
	private int id;
	private String name;

	public int getMapId() {
		return this.id;
	}

	public String getMapName() {
		return this.name;
	}



	// --------------------------------------------------------------------
	public IVWSIMStepStats[] getStepsStats() {
		return (IVWSIMStepStats[]) stepStats.values().toArray(
				new IVWSIMStepStats[0]);
	}

	/**
	 * Keys come from StepStats.getId, so a later step with the same key replaces the earlier one.
	 */
	private Hashtable stepStats = new Hashtable(1);


	/**
	 * The decimal form of the numeric id; for example, 7 gives "7".
	 */
	protected String getId() { return Integer.toString( this.id ); }


	public void readFromStream(DataInput in) throws IOException {
		// skip object tag
		in.readUTF();

		id = in.readInt();
		name = in.readUTF();

		// read StepStats
		int count = in.readInt();
		// The table is not cleared first, so reading into an object already in use adds to or
		// overwrites its existing steps.
		while (count-- > 0) {
			StepStats s = new StepStats();
			s.readFromStream(in);
			stepStats.put(s.getId(), s);
		}
	}

	/**
	 * Takes only step entries. The other map's steps replace any with the same key, steps found
	 * only here remain, and id and name stay unchanged.
	 */
	protected void merge( MapStats other ) {
		Iterator iter = other.stepStats.values().iterator();
		while( iter.hasNext() ) {
			StepStats s = (StepStats) iter.next();
			stepStats.put(s.getId(), s);
		}
	}
	
	/**
	 * Only a capacity hint; for example, two steps that each estimate 40 give 64 + 80 = 144.
	 */
	protected int getToStringSize(){
		// approximately 64 bytes for top level (id, name)
		int size = 64;
		Iterator iter = stepStats.values().iterator();
		while(iter.hasNext()){
			size += ((StepStats)iter.next()).getToStringSize();
		}
		return size;
	}
    
    /**
     * Appends to the caller's buffer, so a containing object can build one string in a single
     * buffer.
     */
    public void toString(StringBuffer buf){
        buf.append("\n<Map id=\"").append(this.id)
            .append("\" name=\"").append(this.name).append("\">");
        buf.append("\n<Steps>");
        Iterator iter = stepStats.values().iterator();
        while(iter.hasNext()){
            ((StepStats)iter.next()).toString(buf);
        }
        buf.append("\n</Steps></Map>");
    }
    
    public String toString(){
        StringBuffer buf = new StringBuffer(this.getToStringSize());
        this.toString(buf);
        return buf.toString();
    }

	public void writeToStream( DataOutput out ) throws IOException {
		// readFromStream skips this tag. writeUTF needs a non-null name, so the object must be
		// read before it is written.
		out.writeUTF("MSTATS.1.0");
		out.writeInt(id);
		out.writeUTF(name);
		out.writeInt(stepStats.size());
        Iterator iter = stepStats.values().iterator();
        while(iter.hasNext()){
            StepStats s = (StepStats)iter.next();
            s.writeToStream(out);
        }
	}
}

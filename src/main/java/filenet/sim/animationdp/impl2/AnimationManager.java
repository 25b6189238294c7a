/*
 * Rebuilds simulation status snapshots from bytes and reports them through the event and animation
 * interfaces. fromBytes reads tagged manager records back to back. Each record carries the
 * finished flag, status code and message, a dump time, per-work-class AnimationInfo entries and
 * optional statistics. merge folds a newer snapshot into an existing one: it replaces status and
 * animation entries and combines statistics through Statistics.merge. writeToStream emits the same
 * layout that readFromStream expects.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMAnimation;
import filenet.sim.animationdp.IVWSIMAnimationInfo;
import filenet.sim.animationdp.IVWSIMEvent;
import filenet.sim.animationdp.IVWSIMStatistics;
import filenet.vw.api.VWException;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class AnimationManager implements IVWSIMEvent, IVWSIMAnimation
{

	private boolean finished = false;
	private int m_status = 0;
	private String m_statusMessage = "RUNNING::::";

	/**
	 * Keyed by the decimal string of each entry's work class id. Hashtable enumeration order is
	 * unspecified, so output order need not match read order.
	 */
	private Hashtable m_animationInfo = new Hashtable();
	private Statistics m_stats = new Statistics();
	/**
	 * -1 means no dump time, and toString then omits the date line.
	 */
	private long m_tDump = -1;

	public AnimationManager()
	{
	}

	protected AnimationManager(boolean finished, int statusInt,
			String statusMsg)
	{
		this.finished = finished;
		m_status = statusInt;
		m_statusMessage = statusMsg;

	}

	/**
	 * Reads every manager serialized one after another in the given bytes.
	 * 
	 * @throws IOException
	 */
	protected static AnimationManager[] fromBytes(byte[] bytes)
			throws IOException
	{
		// A null array gives null, while an empty array gives an empty result.
		if ( bytes == null )
			return null;
		ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
		DataInputStream dataIn = new DataInputStream(byteStream);
        ArrayList managers = new ArrayList(100);
        
        // Reading stops when the byte stream is exhausted, so the input must hold only whole
        // manager records; a trailing partial record ends in an EOFException from a read.
        while(dataIn.available()>0){
        	AnimationManager mgr = new AnimationManager();
        	mgr.readFromStream(dataIn);
        	managers.add(mgr);
        }
		dataIn.close();
		return (AnimationManager[]) managers
				.toArray(new AnimationManager[0]);

	}

	protected void readFromStream(DataInput in) throws IOException
	{
		// skip object tag
		in.readUTF();

		finished = in.readBoolean();
		m_status = in.readInt();
		m_statusMessage = in.readUTF();
		m_tDump = in.readLong();
		// Cleared first, so a re-read record keeps no entries from an earlier one; if two entries
		// share a work class id, only the last is kept.
		m_animationInfo.clear();
		int count = in.readInt();
		while (count-- > 0)
		{
			AnimationInfo item = new AnimationInfo();
			item.readFromStream(in);
			m_animationInfo.put(Integer.toString(item.getWorkClassID()), item);
		}

		// A false flag skips statistics and leaves m_stats as it was.
		boolean hasStats = in.readBoolean();
		if ( hasStats )
		{
			m_stats.readFromStream(in);
		}
	}

	protected void merge(AnimationManager that)
	{
		this.finished = that.finished;
		this.m_status = that.m_status;
		this.m_statusMessage = that.m_statusMessage;
		this.m_tDump = that.m_tDump;
		// Takes the other manager's table itself rather than a copy, so both managers then share
		// it; statistics, by contrast, are combined rather than replaced.
		this.m_animationInfo = that.m_animationInfo;
		this.m_stats.merge(that.m_stats);
	}
	
	private int getAnimationInfoStringSize(){
		int size = 0;
		Enumeration e = m_animationInfo.elements();
		while( e.hasMoreElements()){
			size += ((AnimationInfo) e.nextElement()).getToStringSize();
		}
		return size;
	}

	public String toString()
	{
		// compute required memory
		int size = 32 + m_stats.getToStringSize() + getAnimationInfoStringSize();
		StringBuffer buf = new StringBuffer(size);

		if ( m_tDump != -1 )
		{
			buf.append(new Date(m_tDump)).append("\n");
		}
		// For example, status 0, message "RUNNING::::" and not finished give the line "0
		// RUNNING:::: NOT FINISHED ".
		buf.append(m_status).append(" ").append(m_statusMessage).append(
				(finished) ? " " : " NOT ").append("FINISHED \n");

		Enumeration e = m_animationInfo.elements();
		while ( e.hasMoreElements() )
		{
			((AnimationInfo) e.nextElement()).toString(buf);
		}
		buf.append("\n");
		m_stats.toString(buf);
		return buf.toString();
	}

	protected void writeToStream(DataOutput out) throws IOException
	{
		out.writeUTF("A_MGR.1.0");
		out.writeBoolean(finished);
		out.writeInt(m_status);
		out.writeUTF(m_statusMessage);
		out.writeLong(m_tDump);

		int count = m_animationInfo.size();
		out.writeInt(count);
		if ( count > 0 )
		{
			Enumeration e = m_animationInfo.elements();
			while ( e.hasMoreElements() )
			{
				AnimationInfo info = (AnimationInfo) e.nextElement();
				info.writeToStream(out);
			}
		}
		// Statistics are always written, so every record from this method carries a true flag for
		// readFromStream.
		out.writeBoolean(true);
		m_stats.writeToStream(out);
	}

	// public methods from IVWSIMAnimation
	public IVWSIMAnimationInfo[] getAnimationInfo()
	{
		return (IVWSIMAnimationInfo[]) m_animationInfo.values().toArray(
				new IVWSIMAnimationInfo[0]);
	}

	public IVWSIMAnimation getAnimation() throws VWException
	{

		// The manager is itself the IVWSIMAnimation, so the event and its animation are the same
		// object.
		return this;
	}

	// Public methods from IVWSIMEvent
	public IVWSIMStatistics getStatistics() throws VWException
	{
		return m_stats;
	}

	public boolean finished()
	{
		return finished;
	}

	public java.util.Date getTimeStamp()
	{
		// Does not check for the -1 marker that toString skips, so an unset time gives a Date one
		// millisecond before the epoch.
		return new java.util.Date(m_tDump);
	}

	public String getStatusMessage()
	{
		return m_statusMessage;
	}

	public int getStatus()
	{
		return m_status;
	}

}

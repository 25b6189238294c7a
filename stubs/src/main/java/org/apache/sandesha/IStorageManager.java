package org.apache.sandesha;

import java.util.List;

/**
 * Stand-in for the reliable messaging library's storage: the sequences a service
 * takes part in, the message numbers delivered and the messages held back until those
 * before them arrive.
 */
public interface IStorageManager
{
	/** a message to deliver now */
	public static final int DELIVER = 0;
	/** a message delivered before */
	public static final int DUPLICATE = 1;
	/** a message held until the ones before it arrive */
	public static final int HOLD = 2;

	public void init();

	/**
	 * Opens a new sequence.
	 * @return the sequence id
	 */
	public String createSequence();

	public boolean hasSequence(String seqId);

	/**
	 * Takes a message of a sequence: to deliver now, a duplicate, or held back.
	 */
	public int accept(String seqId, long msgNumber, boolean last, RMMessageContext ctx);

	/**
	 * Marks a message delivered and returns the held messages that follow it in order,
	 * each marked delivered.
	 */
	public List delivered(String seqId, long msgNumber);

	/**
	 * Returns the numbers received (delivered or held) of a sequence, in order.
	 */
	public long[] received(String seqId);

	public void terminate(String seqId);
}

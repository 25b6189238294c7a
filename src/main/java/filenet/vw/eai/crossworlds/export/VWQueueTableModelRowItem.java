/*
 * Keeps one queue operation as an export-table row, wrapping it in a details cell from which the
 * shown name and generated name are built.
 */
package filenet.vw.eai.crossworlds.export;

import filenet.vw.api.VWOperationDefinition;

/**
 * A row of the queue export table: one operation of a queue.
 */
public class VWQueueTableModelRowItem extends VWGeneratedNameItem
{
	private String m_queueName;
	private VWQueueDetails m_details;

	public VWQueueTableModelRowItem(String queueName, VWOperationDefinition operation)
	{
		m_queueName = queueName;
		m_details = new VWQueueDetails(operation);
	}

	public String getDisplayName()
	{
		return m_queueName + "." + m_details.getOperation().getName();
	}

	/**
	 * Queue Inbox with operation Approve gives Inbox_Approve, before the inherited prefix and
	 * suffix are added.
	 */
	protected String getBaseName()
	{
		return m_queueName + "_" + m_details.getOperation().getName();
	}

	public VWQueueDetails getDetails()
	{
		return m_details;
	}

	public void setDetails(VWQueueDetails details)
	{
		m_details = details;
	}
}

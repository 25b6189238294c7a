package filenet.vw.eai.crossworlds.export;

import filenet.vw.api.VWOperationDefinition;

/**
 * The details cell of the queue export table: the operation a row exports (none for an empty row).
 */
public class VWQueueDetails
{
	private VWOperationDefinition m_operation;

	public VWQueueDetails()
	{
	}

	public VWQueueDetails(VWOperationDefinition operation)
	{
		m_operation = operation;
	}

	public VWOperationDefinition getOperation()
	{
		return m_operation;
	}

	public String toString()
	{
		// An empty row, or an operation without a description, shows empty text, so the cell never
		// reads "null".
		return m_operation == null ? "" : m_operation.getDescription() == null ? "" : m_operation.getDescription();
	}
}

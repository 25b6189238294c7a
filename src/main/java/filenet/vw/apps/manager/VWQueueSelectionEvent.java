package filenet.vw.apps.manager;

import java.util.EventObject;

/**
 * This class is used to wrap an event that indicates a user has selected a new
 * user queue from the queue tree.
 */ 

class VWQueueSelectionEvent extends EventObject
{
	/**
	 * Holds the node info as passed in; getQueueName and getIsUserQueue read it without a null
	 * check.
	 */
	private VWNodeInformation m_nodeInfo = null;
	/**
	 * Computed on the first getQueueName call and cached from then on.
	 */
	private String m_queueName = null;
	
	/**
	 * Indicates whether the item pane should be updated for this event.
	 */
	private boolean m_bUpdateItemPane = true;
	
	// Public Methods

	// Constructors
	
	/**
	 * Constructor for VWQueueSelectionEvent.
	 * 
	 * @param source The source object that fired the event.
	 * @param nodeInfo The VWNodeInformation object for the selected node.
	 * @param bUpdateItemPane Indicates whether the item pane should be updated for this event.
	 */
	public VWQueueSelectionEvent(Object source, VWNodeInformation nodeInfo, boolean bUpdateItemPane)
	{
		super(source);
		m_nodeInfo = nodeInfo;
		m_bUpdateItemPane = bUpdateItemPane;
	}

	/**
	 * Get the name of the selected queue.
	 * 
	 * @return The name of the selected queue.
	 */
	public String getQueueName()
	{
		// A null node name is not cached, so it is read again on the next call.
		if (m_queueName == null)
		{
			m_queueName = m_nodeInfo.getName();

			// For user queues we need to append (0) to the name if neccessary.
			
			if (this.getIsUserQueue() == true && m_queueName != null && !m_queueName.endsWith("(0)"))
			{
				m_queueName = m_queueName + "(0)";
			}
		}
		
		return m_queueName;
	}
	
	/**
	 * Gets a value indicating whether the event was fired as the result of selecting
	 * a system or user queue.
	 * 
	 * @return Indicates whether a user queue was selected.
	 */
	public boolean getIsUserQueue()
	{
		// return true if a user queue was selected
		return (m_nodeInfo.getType() == VWNodeInformation.NODE_TYPE_USER_QUEUE);
	}

	/**
	 * Gets the node information of the selected node.
	 * 
	 * @return The VWNodeInformation object for the selected node.
	 */
	public VWNodeInformation getNodeInformation()
	{
		return m_nodeInfo;
	}
	
	/**
	 * Gets a value indicating whether the item pane should be updated
	 * to show the items in the selected queue.
	 * 
	 * @return True if item pane should be updated, false otherwise.
	 */
	public boolean getUpdateItemPane()
	{
		return m_bUpdateItemPane;
	}
}

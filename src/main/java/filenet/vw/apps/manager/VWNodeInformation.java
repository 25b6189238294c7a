package filenet.vw.apps.manager;

import java.util.Vector;

/**
 * The node information object.
 */
public class VWNodeInformation
{
	// constants
	public static final int NODE_TYPE_FOLDER = 1;
	public static final int NODE_TYPE_USER_QUEUE = 2;
	public static final int NODE_TYPE_WORK_QUEUE = 3;
	public static final int NODE_TYPE_MILESTONE_TRACKING = 4;

	// private data
	private String m_name = null;
	/**
	 * Type defaults to folder when no type is supplied.
	 */
	private int m_type = NODE_TYPE_FOLDER;
	private Vector m_selectedColumns = new Vector();
	private String m_defaultIndexName = null;
	private boolean m_overdueExposed = false;
	private boolean m_bIsTrackerQueue = false;

	// constructors

	/**
	 * Constructor taking name as attribute.
	 * 
	 * @param name
	 *            is the name of the node.
	 */
	public VWNodeInformation(String name)
	{
		m_name = name;
	}

	/**
	 * Constructor taking name and type as attribute.
	 * 
	 * @param name
	 *            is the name of the node.
	 * @param type
	 *            is the type of the node.
	 */
	public VWNodeInformation(String name, int type)
	{
		m_name = name;
		m_type = type;
	}

	/**
	 * Constructor taking name, type, index name, display field columns,
	 * overdue exposed and tracker queue as attribute.
	 * 
	 * @param name
	 *            is the name of the node.
	 * @param type
	 *            is the type of the node.
	 * @param defaultIndexName
	 *            is the default index name.
	 * @param defaultDisplayFields
	 *            is the vector of default display field columns.
	 * @param hasOverdueExposed
	 *            whether the node has overdue exposed or not.
	 * @param bIsTrackerQueue
	 *            whether the queue is a tracker queue or not.
	 */
	public VWNodeInformation(String name, int type, String defaultIndexName, Vector defaultDisplayFields, boolean hasOverdueExposed, boolean bIsTrackerQueue)
	{
		m_name = name;
		m_type = type;
		m_defaultIndexName = defaultIndexName;
		m_overdueExposed = hasOverdueExposed;
		m_bIsTrackerQueue = bIsTrackerQueue;
		// The given vector's contents are copied into this object's own list, so later changes to
		// the caller's vector do not affect it. Passing null throws NullPointerException.
		for (int i = 0; i < defaultDisplayFields.size(); i++)
			m_selectedColumns.addElement(defaultDisplayFields.elementAt(i));
	}

	// public interface methods

	/**
	 * Gets the name of the node.
	 * 
	 * @return the name for node.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Gets the type of the node.
	 * 
	 * @return the type of the node.
	 */
	public int getType()
	{
		return m_type;
	}
	
	/**
     * Gets the default index name of the node.
     * 
     * @return the default index name of the node.
     */
	public String getDefaultIndexName()
	{
		return m_defaultIndexName;
	}

	/**
     * Sets the selected columns of the node.
     * 
     * @param 
     *       columns is array of selected column.
     */
	public void setSelectedColumns(String[] columns)
	{
		// A null array clears the selection instead of keeping the old columns.
		m_selectedColumns.removeAllElements();
		if (columns == null)
			return;
		for (int i = 0; i < columns.length; i++)
			m_selectedColumns.addElement(columns[i]);
	}

	/**
     * Gets the selected columns of the node. 
     * 
     * @return the array of selected columns
     */
	public String[] getSelectedColumns()
	{
		String[] selectedColumns = null;
		// Returns a fresh array each call, so changing it does not alter the stored selection.
		selectedColumns = new String[m_selectedColumns.size()];
		m_selectedColumns.copyInto(selectedColumns);
		return selectedColumns;
	}

	/**
     * Gets the over due exposed property of the node. 
     * 
     * @return the over due exposed property of the node. 
     */
	public boolean getOverdueExposed()
	{
		return m_overdueExposed;
	}

	/**
     * Determines if the queue is a tracker queue.
     * 
     * @return if the queue is a tracker queue or not.
     */
	public boolean isTrackerQueue()
	{
		return m_bIsTrackerQueue;
	}

	/**
     * The string value of the node.
     * 
     * @return the string value of the node.
     */
	public String toString()
	{
		return getName();
	}
}

package filenet.vw.toolkit.admin;

import java.util.EventObject;

/**
 * Class that fulfills the Lazy Listener notification system
 * requirement.  This is a lightweight and often reusable
 * event object, which has a reference to certain information,
 * to be passed around from objects to objects in the notification
 * system.
 */
public class VWConfigStatusEvent extends EventObject
{
	// no status change
	public static final int STATUS_NONE 			  			= 0;
	// status change
	public static final int STATUS_CHANGED			  			= 1;
	// status clear
	public static final int STATUS_CLEAR						= 2;
	// property changes
	public static final int STATUS_SYSTEM_PROPERTY				= 3;
	/**
	 * These values are stored in VWConfigBaseNode as the change status. VWConfigStatusTableModel
	 * maps each one to a category label, so adding a status here means adding a case there.
	 */
	public static final int STATUS_REGION_PROPERTY				= 4;
	public static final int STATUS_SERVER_PROPERTY				= 5;
	public static final int STATUS_EVENTLOG_PROPERTY			= 6;
	public static final int STATUS_QUEUE_PROPERTY				= 7;
	public static final int STATUS_ROSTER_PROPERTY				= 8;
	// new creatations
	public static final int STATUS_NEW_QUEUE					= 9;
	/**
	 * VWConfigRosterNode checks for this status to avoid querying a roster that does not exist on
	 * the server yet.
	 */
	public static final int STATUS_NEW_ROSTER					= 10;
	public static final int STATUS_NEW_EVENTLOG					= 11;
	public static final int STATUS_IMPORT_REGION				= 12;
	// new creation
	public static final int STATUS_NEW_APPSPACE					= 13;
	// property changes
	public static final int STATUS_APPSPACE_PROPERTY			= 14;

	protected VWConfigBaseNode m_baseNode = null;
	protected int m_nStatusType = STATUS_NONE;

	/**
	 * baseNode is the node that changed. It may differ from source, which is the object that fired
	 * the event.
	 */
	public VWConfigStatusEvent(Object source, VWConfigBaseNode baseNode, int nStatusType)
	{
		super(source);
		m_baseNode = baseNode;
		m_nStatusType = nStatusType;
	}

	public VWConfigBaseNode getBaseNode()
	{
		return m_baseNode;
	}

	public int getType()
	{
		return m_nStatusType;
	}
}

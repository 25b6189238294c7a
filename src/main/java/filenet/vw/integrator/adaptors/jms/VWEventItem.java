package filenet.vw.integrator.adaptors.jms;

import java.util.Vector;

/**
 * An inbound workflow event of the JMS component: its name, description and parameters.
 */
public class VWEventItem
{
	private String m_name = null;
	private String m_description = null;
	private Vector m_parameters = new Vector();

	public VWEventItem(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public VWParameterItem[] getParameterItems()
	{
		// A new array each call; changing it does not change the event.
		return (VWParameterItem[]) m_parameters.toArray(new VWParameterItem[m_parameters.size()]);
	}

	/**
	 * Adds a copy of the given parameter and returns it.
	 */
	public VWParameterItem createParameterItem(VWParameterItem item)
	{
		// Only the name and type are copied, so later changes to the given item do not reach this
		// event.
		VWParameterItem copy = new VWParameterItem(item.getName(), item.getType());
		m_parameters.addElement(copy);
		return copy;
	}

	public void removeParameterItem(int index)
	{
		// An index out of range throws ArrayIndexOutOfBoundsException.
		m_parameters.removeElementAt(index);
	}
}

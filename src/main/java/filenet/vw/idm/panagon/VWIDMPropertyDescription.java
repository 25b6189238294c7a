package filenet.vw.idm.panagon;

import filenet.vw.idm.panagon.api.BasicIDMPropertyDescription;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;

import java.io.Serializable;

/**
 * The description of a library property as the client sees it, with the value given for it (in
 * the add-document wizard, the editor that holds the value).
 */
final class VWIDMPropertyDescription implements IVWIDMPropertyDescription, Serializable
{
	private static final long serialVersionUID = 7440L;

	private BasicIDMPropertyDescription m_data = null;
	/**
	 * Transient: the value given is not serialized and reads back as null after deserialization.
	 */
	private transient Object m_value = null;

	private VWIDMPropertyDescription(BasicIDMPropertyDescription data)
	{
		m_data = data;
	}

	/**
	 * The descriptions for the service's descriptions; null for none.
	 */
	public static IVWIDMPropertyDescription[] fromBasicIDMPropertyDescription(BasicIDMPropertyDescription[] data)
	{
		// Null gives null, but an empty array gives an empty array.
		if (data == null)
			return null;
		IVWIDMPropertyDescription[] res = new IVWIDMPropertyDescription[data.length];
		for (int i = 0; i < data.length; i++)
			res[i] = new VWIDMPropertyDescription(data[i]);
		return res;
	}

	public String getName()
	{
		return m_data.name;
	}

	public String getLabel()
	{
		return m_data.label;
	}

	public int getTypeID()
	{
		return m_data.typeID;
	}

	/** The name of the data type (2 and 3 integers, 4 and 5 floats, 7 date, 8 string, 11 boolean). */
	public String getTypeIDDesc()
	{
		// Types outside this list show as their number, e.g. 9 gives "9".
		switch (m_data.typeID)
		{
		case 2: case 3: return VWResource.s_integer;
		case 4: case 5: return VWResource.s_float;
		case 7: return VWResource.s_date;
		case 8: return VWResource.s_string;
		case 11: return VWResource.s_boolean;
		default: return Integer.toString(m_data.typeID);
		}
	}

	public boolean isReadOnly()
	{
		return m_data.isReadOnly;
	}

	public boolean isDisplayable()
	{
		return m_data.isDisplayable;
	}

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		m_value = value;
	}

	public String toString()
	{
		// Falls back to the name when the library gave no label.
		return m_data.label != null ? m_data.label : m_data.name;
	}
}

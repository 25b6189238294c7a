package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the COM bridge's VARIANT holder: a type code (the VT_ constants of COM) and a
 * Java value. Conversions follow what the getters' callers expect of COM's coercion: numbers to
 * each other, numbers and booleans to text, text of a number to that number.
 */
public class Variant
{
	public static final short VT_EMPTY = 0;
	public static final short VT_NULL = 1;
	public static final short VT_I2 = 2;
	public static final short VT_I4 = 3;
	public static final short VT_R4 = 4;
	public static final short VT_R8 = 5;
	public static final short VT_CY = 6;
	public static final short VT_DATE = 7;
	public static final short VT_BSTR = 8;
	public static final short VT_DISPATCH = 9;
	public static final short VT_ERROR = 10;
	public static final short VT_BOOL = 11;
	public static final short VT_VARIANT = 12;
	public static final short VT_UNKNOWN = 13;
	public static final short VT_UI1 = 17;

	private short m_vt = VT_EMPTY;
	private Object m_value = null;

	/** Nothing to link: the stand-in has no native side. */
	static void initIDs()
	{
	}

	public Variant()
	{
	}

	public Variant(boolean b)
	{
		set(VT_BOOL, Boolean.valueOf(b));
	}

	public Variant(int i)
	{
		set(VT_I4, Integer.valueOf(i));
	}

	public Variant(double d)
	{
		set(VT_R8, Double.valueOf(d));
	}

	public Variant(float f)
	{
		set(VT_R4, Float.valueOf(f));
	}

	public Variant(String s)
	{
		set(s == null ? VT_NULL : VT_BSTR, s);
	}

	/** A COM object (dispatch) or any other object. */
	public Variant(Object o)
	{
		if (o instanceof String)
			set(VT_BSTR, o);
		else
			set(o == null ? VT_NULL : VT_DISPATCH, o);
	}

	/** An integral value of the given type (VT_I2, VT_I4, VT_UI1, VT_BOOL, VT_ERROR). */
	public Variant(short vt, int value)
	{
		if (vt == VT_I2)
			set(vt, Short.valueOf((short) value));
		else if (vt == VT_UI1)
			set(vt, Byte.valueOf((byte) value));
		else if (vt == VT_BOOL)
			set(vt, Boolean.valueOf(value != 0));
		else
			set(vt, Integer.valueOf(value));
	}

	/** A floating value of the given type (VT_R8, VT_R4, VT_DATE). */
	public Variant(short vt, double value)
	{
		set(vt, vt == VT_R4 ? (Object) Float.valueOf((float) value) : Double.valueOf(value));
	}

	private void set(short vt, Object value)
	{
		m_vt = vt;
		m_value = value;
	}

	/** Marks an optional parameter left out (DISP_E_PARAMNOTFOUND). */
	public void noParam()
	{
		set(VT_ERROR, Integer.valueOf(0x80020004));
	}

	public short getvt()
	{
		return m_vt;
	}

	public void clear()
	{
		set(VT_EMPTY, null);
	}

	private Number number()
	{
		if (m_value instanceof Number)
			return (Number) m_value;
		if (m_value instanceof Boolean)
			return Integer.valueOf(((Boolean) m_value).booleanValue() ? -1 : 0);
		if (m_value instanceof String)
			return Double.valueOf(((String) m_value).trim());
		if (m_value == null)
			return Integer.valueOf(0);
		throw new ClassCastException("Variant of type " + m_vt + " is not a number");
	}

	public short getShort()
	{
		return number().shortValue();
	}

	public int getInt()
	{
		return number().intValue();
	}

	public float getFloat()
	{
		return number().floatValue();
	}

	public double getDouble()
	{
		return number().doubleValue();
	}

	public long getCurrency()
	{
		return number().longValue();
	}

	public double getDate()
	{
		return number().doubleValue();
	}

	public int getError()
	{
		return number().intValue();
	}

	public byte getByte()
	{
		return number().byteValue();
	}

	public boolean getBoolean()
	{
		if (m_value instanceof Boolean)
			return ((Boolean) m_value).booleanValue();
		if (m_value instanceof String)
			return "true".equalsIgnoreCase(((String) m_value).trim()) || "-1".equals(((String) m_value).trim());
		return number().intValue() != 0;
	}

	public String getString()
	{
		return m_value == null ? null : m_value.toString();
	}

	public Object toObject()
	{
		return m_value;
	}

	public String toString()
	{
		return m_value == null ? "" : m_value.toString();
	}
}

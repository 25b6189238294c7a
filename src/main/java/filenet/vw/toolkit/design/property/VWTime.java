package filenet.vw.toolkit.design.property;

/**
 * A length of time in one of the units the deadline and reminder fields offer: 0 minutes,
 * 1 hours, 2 days, 3 weeks (the order of the unit lists). Definitions store minutes.
 */
public class VWTime
{
	/** Minutes in each unit, by unit index. */
	private static final long[] MINUTES_PER_UNIT = { 1, 60, 60 * 24, 60 * 24 * 7 };

	private long m_time = 0;
	private int m_unit = 0;

	public VWTime(long time, int unit)
	{
		m_time = time;
		m_unit = unit;
	}

	/**
	 * Converts to the given unit when the time is a whole number of it; otherwise the time stays
	 * as it is.
	 * 
	 * @return true when the time is now in the given unit.
	 */
	public boolean convertTime(int newUnit)
	{
		// Converts through minutes. For example, 2 days is 2880 minutes, which is 48 hours, but 90
		// minutes to hours leaves 30 over and fails. A unit outside 0–3 throws.
		long minutes = m_time * MINUTES_PER_UNIT[m_unit];
		if (minutes % MINUTES_PER_UNIT[newUnit] != 0)
			return false;
		m_time = minutes / MINUTES_PER_UNIT[newUnit];
		m_unit = newUnit;
		return true;
	}

	public long getTime()
	{
		return m_time;
	}

	public int getUnit()
	{
		return m_unit;
	}
}

/*
 * Holds one NumberFormat of each kind for the default locale, with its digits fixed once in the
 * constructor, and formats each statistic with the matching one.
 */
package filenet.vw.apps.taskman.pa.monitor;

import java.text.NumberFormat;

/**
 * Formats the process analyzer's statistics for display: counts with grouping, averages with two
 * decimals, and rates (0..1) as percentages.
 */
public class PAStatisticFormatter
{
    private NumberFormat m_longFormat = NumberFormat.getIntegerInstance();
    private NumberFormat m_floatFormat = NumberFormat.getNumberInstance();
    private NumberFormat m_percentFormat = NumberFormat.getPercentInstance();

    public PAStatisticFormatter()
    {
        // Exactly two decimals, so 3 gives 3.00 and 2.456 gives 2.46.
        m_floatFormat.setMinimumFractionDigits(2);
        m_floatFormat.setMaximumFractionDigits(2);
        // The percent format multiplies by 100, so a rate of 0.1234 shows as 12.3%.
        m_percentFormat.setMinimumFractionDigits(1);
        m_percentFormat.setMaximumFractionDigits(1);
    }

    public String formatLong(long value)
    {
        return m_longFormat.format(value);
    }

    public String formatFloat(float value)
    {
        return m_floatFormat.format(value);
    }

    public String formatPercentage(float value)
    {
        return m_percentFormat.format(value);
    }
}

/*
 * Builds the monitor property panel with no parent, feeds it two statistics snapshots and reads
 * back the text of its value fields to check how each number is formatted. The default locale is
 * forced to US for the whole test so grouping separators and decimal points are predictable, and a
 * finally block restores it. The values helper walks the Swing component tree and collects the
 * trimmed text of every text field that has ten columns; the test treats those fields as the value
 * fields.
 */
package filenet.vw.apps.taskman.pa.monitor;

import static org.junit.Assert.assertTrue;

import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Statistics of the monitor node: counts show with grouping, averages with two decimals, hit
 * rates as percentages; a snapshot missing its publisher part blanks every value.
 */
public class PAMonitorPropertyPanelTest
{
    @Test
    public void statisticsAreFormatted() throws Exception
    {
        // Kept so that other tests in the same JVM see their own default locale again once this
        // test ends, whether it passes or fails.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try
        {
            PAMonitorPropertyPanel panel = new PAMonitorPropertyPanel(null);
            // The expected strings below come from these inputs: 1234567 with US grouping, the
            // averages 2.5f and 0.25f with two decimals, 12.346f rounded to "12.35", and 0.875f
            // and 1f shown as "87.5%" and "100.0%".
            panel.updateStatistics(new PAStatisticsSnapShot(5, null, new Integer[0],
                    new PublisherStatisticsSnapShot(0, 1234567, 0, 0, 2.5f, 0.25f, 3f, 0.875f, 1f),
                    new DTSStatisticsSnapShot(12.346f, 0f, 0f)));
            List values = values(panel);
            assertTrue(values.toString(), values.contains("1,234,567"));
            assertTrue(values.toString(), values.contains("2.50"));
            assertTrue(values.toString(), values.contains("0.25"));
            assertTrue(values.toString(), values.contains("12.35"));
            assertTrue(values.toString(), values.contains("87.5%"));
            assertTrue(values.toString(), values.contains("100.0%"));

            // A snapshot with a null publisher part: the earlier count must be gone and the "---"
            // placeholder must appear.
            panel.updateStatistics(new PAStatisticsSnapShot(5, null, new Integer[0], null, new DTSStatisticsSnapShot(1f, 1f, 1f)));
            assertTrue(values(panel).toString(), !values(panel).contains("1,234,567") && values(panel).contains("---"));
        }
        finally
        {
            Locale.setDefault(saved);
        }
    }

    private static List values(Container c)
    {
        List values = new ArrayList();
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            // A text field with another column count is not collected and falls to the Container
            // branch, where it adds only text fields nested inside it.
            if (children[i] instanceof JTextField && ((JTextField)children[i]).getColumns() == 10)
                values.add(((JTextField)children[i]).getText().trim());
            else if (children[i] instanceof Container)
                values.addAll(values((Container)children[i]));
        }
        return values;
    }
}

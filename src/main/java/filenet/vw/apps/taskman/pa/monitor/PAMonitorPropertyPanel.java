/*
 * Builds a read-only, scrollable Swing panel of Process Analyzer statistics in three bordered
 * sections (caching, data publishing and database operations) and refreshes it from statistics
 * snapshots. The constructor lays out the sections and stores each row's Statistic handle in a
 * field. updateStatistics and clearStatistics later write formatted text into those handles
 * through Runnables passed to VWTaskUtil.performUIOperation. Each Statistic owns a name field and
 * a value field that sit side by side in a StatisticPanel, and all values are formatted by the one
 * shared PAStatisticFormatter.
 */
package filenet.vw.apps.taskman.pa.monitor;

import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PAMonitorPropertyPanel extends VWTaskPropertyPanel {
    /**
     * Shared by every Statistic row to turn long, float and percentage values into display text,
     * so all rows render numbers the same way.
     */
    PAStatisticFormatter m_formatter = new PAStatisticFormatter();
    PANode m_paNode = null;
    /**
     * These row handles stay null until initLayout runs in the constructor; updateStatistics and
     * clearStatistics use them without null checks, so they rely on construction having finished.
     */
    Statistic m_numberOfPublishedEvents = null;
    Statistic m_avgNumberOfEventsPublishedPerSec = null;
    Statistic m_numberOfErroneousEvents = null;
    Statistic m_dimensionCacheHitRate = null;
    Statistic m_factTableCacheHitRate = null;
    Statistic m_avgDatabaseUpdateTime = null;
    Statistic m_avgDatabaseUpdatesPerInterval = null;
    Statistic m_avgWIPCubeProcessingTime = null;
    Statistic m_avgWFWIPCubeProcessingTime = null;
    Statistic m_avgCubeProcessingTime = null;

    /**
     * <p>
     * Constructor </p>
     *
     * @param paNode
     * @throws Exception
     */
    public PAMonitorPropertyPanel(PANode paNode) throws Exception {
        m_paNode = paNode;
        // Builds the whole component tree and fills every Statistic field, so it must run before
        // any statistics are pushed to the panel.
        initLayout();
    }

    /**
     * Every field in this panel is non-editable, so there is nothing to apply, reset or react to
     * here.
     */
    @Override
    public void applyProperties() throws Exception {
    }

    @Override
    public void resetProperties() throws Exception {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * <p>
     * Method updateStatistics updates UI </p>
     *
     * @param stats PAStatisticsSnapShot
     */
    protected void updateStatistics(final PAStatisticsSnapShot stats) {
        // The snapshot is read inside the Runnable, so its getters run wherever performUIOperation
        // executes the work rather than on the caller's thread.
        Runnable doUpdateStatistics = new Runnable() {
            public void run() {
                PublisherStatisticsSnapShot pubStats = stats.getPublisherStats();
                DTSStatisticsSnapShot dtsStats = stats.getDTSStats();
                // Rows mix publisher and DTS values, so both snapshots are needed; if either is
                // missing, every row goes back to the placeholder rather than showing a
                // half-filled panel.
                if ((pubStats == null) || (dtsStats == null)) {
                    // This posts a second Runnable through performUIOperation rather than clearing
                    // the rows inline.
                    clearStatistics();
                } else {
                    m_dimensionCacheHitRate.setPercentValue(pubStats.getDimensionCacheHitRate());
                    m_factTableCacheHitRate.setPercentValue(pubStats.getFactCacheHitRate());
                    m_numberOfPublishedEvents.setValue(pubStats.getEventsPublishedSinceReset());
                    m_avgNumberOfEventsPublishedPerSec.setValue(pubStats.getAvgEventsPublishedPerSec());
                    m_numberOfErroneousEvents.setValue(pubStats.getNumberOfQuarantinedEvents());
                    // The erroneous events row is shown only when the quarantined count is above
                    // zero: 0 hides it, and 3 shows it in the red colour set in
                    // getStatisticsPanel.
                    m_numberOfErroneousEvents.setVisible(pubStats.getNumberOfQuarantinedEvents() > 0);
                    m_avgDatabaseUpdateTime.setValue(pubStats.getAvgDatabaseUpdateTimeInSec());
                    m_avgDatabaseUpdatesPerInterval.setValue(pubStats.getAvgDatabaseUpdatesPerInterval());
                    m_avgWIPCubeProcessingTime.setValue(dtsStats.getAvgWIPCubeProcessingTimeInSec());
                    m_avgWFWIPCubeProcessingTime.setValue(dtsStats.getAvgWFWIPCubeProcessingTimeInSec());
                    m_avgCubeProcessingTime.setValue(dtsStats.getAvgCubeProcessingTimeInSec());
                }
            }
        };
        VWTaskUtil.performUIOperation(doUpdateStatistics, true);
    }

    /**
     * <p>
     * Method clearStatistics clears the panel </p>
     */
    protected void clearStatistics() {
        Runnable doClearStatistics = new Runnable() {
            public void run() {
                m_dimensionCacheHitRate.clear();
                m_factTableCacheHitRate.clear();
                m_numberOfPublishedEvents.clear();
                m_avgNumberOfEventsPublishedPerSec.clear();
                m_numberOfErroneousEvents.clear();
                // Hidden again on clear so that a cleared panel matches the initial layout, where
                // this row starts invisible.
                m_numberOfErroneousEvents.setVisible(false);
                m_avgDatabaseUpdateTime.clear();
                m_avgDatabaseUpdatesPerInterval.clear();
                m_avgWIPCubeProcessingTime.clear();
                m_avgWFWIPCubeProcessingTime.clear();
                m_avgCubeProcessingTime.clear();
            }
        };
        VWTaskUtil.performUIOperation(doClearStatistics, true);
    }

    private void initLayout() {
        // double buffering
        setDoubleBuffered(true);
        setLayout(new BorderLayout());

        // Only a vertical scrollbar can appear; content wider than the viewport never gets a
        // horizontal scrollbar.
        add(
                new JScrollPane(
                        getStatisticsPanel(),
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
                BorderLayout.CENTER);
    }

    /**
     * Invalidates, revalidates and repaints this panel so that layout changes show at once.
     */
    protected void refreshLayout() {
        this.invalidate();
        this.validate();
        this.repaint();
    }

    private JPanel getStatisticsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        StatisticPanel statPanel = null;
        GridBagConstraints c = new GridBagConstraints();

        // GridBagConstraints starts with gridy at RELATIVE (-1), so each c.gridy++ before an add
        // places the three sections in rows 0, 1 and 2 and the filler in row 3.
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 0;
        // The right margin comes from a resource string; Integer.parseInt throws
        // NumberFormatException if that string is not a whole number, which would abort
        // construction.
        c.insets = new Insets(0, 0, 0, Integer.parseInt(VWResource.StatisticPanelRightMarginSize));

        // caching statistic panel
        statPanel = new StatisticPanel(VWResource.Cache);
        m_dimensionCacheHitRate = statPanel.addStatistic(VWResource.DimensionCacheHitRate);
        m_factTableCacheHitRate = statPanel.addStatistic(VWResource.FactTableCacheHitRate);
        c.gridy++;
        panel.add(statPanel, c);

        // data publishing statistics panel
        statPanel = new StatisticPanel(VWResource.DataPublishing);
        m_numberOfPublishedEvents = statPanel.addStatistic(VWResource.EventsPublished);
        m_avgNumberOfEventsPublishedPerSec = statPanel.addStatistic(VWResource.AvgEventsPublishedPerSec);
        m_numberOfErroneousEvents = statPanel.addStatistic(VWResource.NumberOfErroneousEvents);
        // This row stays hidden until updateStatistics sees quarantined events, and it is drawn in
        // red so it stands out when it appears.
        m_numberOfErroneousEvents.setVisible(false);
        m_numberOfErroneousEvents.setColor(Color.red);
        c.gridy++;
        panel.add(statPanel, c);

        // database operation statistics panel
        statPanel = new StatisticPanel(VWResource.DatabaseOperations);
        m_avgDatabaseUpdateTime = statPanel.addStatistic(VWResource.AvgDatabaseUpdateTime);
        m_avgDatabaseUpdatesPerInterval = statPanel.addStatistic(VWResource.AvgDatabaseUpdatesPerInterval);
        m_avgWIPCubeProcessingTime = statPanel.addStatistic(VWResource.AvgWIPCubeProcessingTime);
        m_avgWFWIPCubeProcessingTime = statPanel.addStatistic(VWResource.AvgWFWIPCubeProcessingTime);
        m_avgCubeProcessingTime = statPanel.addStatistic(VWResource.AvgCubeProcessingTime);
        c.gridy++;
        panel.add(statPanel, c);

        // stretch to the bottom
        c.gridy++;
        // The filler is the only cell with vertical weight, so it takes all spare height and keeps
        // the three sections packed at the top.
        c.weighty = 1;
        panel.add(Box.createHorizontalStrut(0), c);

        return panel;
    }

    /**
     * A bordered, titled section whose client panel holds a two-column grid of name and value
     * fields, with one row for each added statistic.
     */
    private class StatisticPanel extends VWToolbarBorder {
        /**
         * These constraints are reused across addStatistic calls so that gridy keeps counting
         * rows; because it starts at RELATIVE (-1), the first statistic lands in row 0 and the
         * second in row 1.
         */
        GridBagConstraints c = new GridBagConstraints();

        public StatisticPanel(String title) {
            super(title, 0);
            getClientPanel().setLayout(new GridBagLayout());
            c.fill = GridBagConstraints.HORIZONTAL;
        }

        /**
         * Puts the name field in column 0 with horizontal weight 1, so it absorbs extra width, and
         * the value field in column 1 with weight 0, anchored right; gridy advances only before
         * the name field, so both fields share one row.
         */
        public Statistic addStatistic(String name) {
            // create a new statistic object
            Statistic stat = new Statistic(name);

            // set up layout stuff
            c.weightx = 1;
            c.weighty = 0;
            c.insets = new Insets(0, 0, 0, 0);
            c.gridx = 0;
            c.gridy++;
            c.anchor = GridBagConstraints.NORTHWEST;

            // add label component to panel
            getClientPanel().add(stat.getNameField(), c);

            c.weightx = 0;
            c.weighty = 0;
            c.insets = new Insets(0, 0, 0, 0);
            c.gridx = 1;
            c.anchor = GridBagConstraints.NORTHEAST;

            // add value component to panel
            getClientPanel().add(stat.getValueField(), c);

            return stat;
        }

        /**
         * Removes both fields but leaves the row counter as it is, so statistics added later go on
         * new rows rather than filling the gap.
         */
        public void removeStatistic(Statistic stat) {
            getClientPanel().remove(stat.getNameField());
            getClientPanel().remove(stat.getValueField());
        }
    }

    /**
     * One display row: a read-only name field in a label's font, and a read-only, right-aligned
     * value field ten columns wide that starts with the same placeholder that clear() restores.
     */
    private class Statistic {
        JTextField nameField = null;
        JTextField valueField = null;

        protected Statistic(String name) {
            // The two leading spaces indent the name inside its text field.
            nameField = new JTextField("  " + name);
            nameField.setFont(new JLabel().getFont());
            nameField.setEditable(false);

            valueField = new JTextField(" --- ");
            valueField.setEditable(false);
            valueField.setColumns(10);
            valueField.setHorizontalAlignment(SwingConstants.RIGHT);
        }

        public void setVisible(boolean visible) {
            nameField.setVisible(visible);
            valueField.setVisible(visible);
        }

        public void setColor(Color color) {
            nameField.setForeground(color);
            valueField.setForeground(color);
        }

        public JTextField getNameField() {
            return nameField;
        }

        public JTextField getValueField() {
            return valueField;
        }

        /**
         * Replaces the whole text, so the two-space indent added by the constructor is not applied
         * here.
         */
        public void setName(String name) {
            nameField.setText(name);
        }

        public void setValue(long value) {
            valueField.setText(m_formatter.formatLong(value));
        }

        public void setValue(float value) {
            valueField.setText(m_formatter.formatFloat(value));
        }

        protected void setPercentValue(float value) {
            valueField.setText(m_formatter.formatPercentage(value));
        }

        protected void clear() {
            valueField.setText(" --- ");
        }
    }

    public static String _get_FILE_DATE() {
        return "$Date:   23 Feb 2006 14:53:44  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.10  $";
    }
}

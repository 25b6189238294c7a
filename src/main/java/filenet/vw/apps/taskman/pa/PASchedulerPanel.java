/*
 * Builds a properties tab with two schedule rows, cube processing and event pruning, each with a
 * type combo box and a value field, plus a days field for pruning. applyProperties writes the five
 * controls into the given Properties, mapping each combo box index through TYPE_KEYS.
 * resetProperties reads the values back and maps each stored key to an index. Text is stored
 * trimmed and restored exactly as stored.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * When the process analyzer processes its cubes and prunes its events: never, daily at a time
 * (HH:mm), or every given number of minutes; pruning also keeps the events of the given number of
 * days. Stored in analyzer.properties under analyzer.schedule.cubes.* and analyzer.schedule.prune.*.
 */
public class PASchedulerPanel extends VWTaskTabPanel
{
    /**
     * TYPE_KEYS and TYPE_NAMES are parallel. The combo boxes show the localized names, but the
     * stored value is the key at the same index, so the properties do not depend on the display
     * language.
     */
    private static final String[] TYPE_KEYS = { "never", "daily", "interval" };
    private static final String[] TYPE_NAMES = { VWResource.Never, VWResource.Daily, VWResource.Interval };

    private JComboBox m_cubesType = new JComboBox(TYPE_NAMES);
    private JTextField m_cubesValue = new JTextField(8);
    private JComboBox m_pruneType = new JComboBox(TYPE_NAMES);
    private JTextField m_pruneValue = new JTextField(8);
    private JTextField m_pruneDays = new JTextField(8);

    public PASchedulerPanel()
    {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(6, 8, 0, 0);
        c.gridy = 0;
        add(new JLabel(VWResource.CubeProcessing + ":"), c);
        add(m_cubesType, c);
        add(m_cubesValue, c);
        c.gridy++;
        add(new JLabel(VWResource.PruneEvents + ":"), c);
        add(m_pruneType, c);
        add(m_pruneValue, c);
        c.gridy++;
        // The days label takes column 0, and gridx 2 places the field under the value fields
        // rather than under the type boxes.
        add(new JLabel(VWResource.Days + ":"), c);
        c.gridx = 2;
        add(m_pruneDays, c);
        // Restoring RELATIVE puts the strut in column 0 of the last row, and its weights push the
        // controls to the top left.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy++;
        c.weightx = 1.0;
        c.weighty = 1.0;
        add(Box.createHorizontalStrut(0), c);
    }

    public void applyProperties(Properties props)
    {
        // Values are not checked here. An empty text field writes an empty string.
        props.setProperty("analyzer.schedule.cubes.type", TYPE_KEYS[m_cubesType.getSelectedIndex()]);
        props.setProperty("analyzer.schedule.cubes.value", m_cubesValue.getText().trim());
        props.setProperty("analyzer.schedule.prune.type", TYPE_KEYS[m_pruneType.getSelectedIndex()]);
        props.setProperty("analyzer.schedule.prune.value", m_pruneValue.getText().trim());
        props.setProperty("analyzer.schedule.prune.days", m_pruneDays.getText().trim());
    }

    public void resetProperties(Properties props)
    {
        // A missing or unknown type key falls back to index 0, which is never. Missing value keys
        // restore as empty text.
        m_cubesType.setSelectedIndex(typeIndex(props.getProperty("analyzer.schedule.cubes.type")));
        m_cubesValue.setText(props.getProperty("analyzer.schedule.cubes.value", ""));
        m_pruneType.setSelectedIndex(typeIndex(props.getProperty("analyzer.schedule.prune.type")));
        m_pruneValue.setText(props.getProperty("analyzer.schedule.prune.value", ""));
        m_pruneDays.setText(props.getProperty("analyzer.schedule.prune.days", ""));
    }

    private static int typeIndex(String key)
    {
        for (int i = 0; i < TYPE_KEYS.length; i++)
            if (TYPE_KEYS[i].equals(key))
                return i;
        return 0;
    }
}

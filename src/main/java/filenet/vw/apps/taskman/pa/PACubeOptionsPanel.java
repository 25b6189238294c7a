package filenet.vw.apps.taskman.pa;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Check boxes of the events that update a data field in a cube; subclasses name the options and
 * turn them into the cube options bits.
 */
public abstract class PACubeOptionsPanel extends JPanel
{
    private JCheckBox[] m_boxes = new JCheckBox[0];

    /**
     * @param options the option names, one check box each
     * @param selected the names checked
     * @param editable whether the boxes can be changed
     */
    protected void init(String[] options, String[] selected, boolean editable)
    {
        // init may run again, and removeAll drops the previous boxes so only the new set is shown.
        removeAll();
        setLayout(new GridLayout(options.length, 1));
        // selected must not be null, because Arrays.asList of a null array throws. An empty array
        // leaves every box unchecked.
        List selectedList = Arrays.asList(selected);
        m_boxes = new JCheckBox[options.length];
        for (int i = 0; i < options.length; i++)
        {
            m_boxes[i] = new JCheckBox(options[i], selectedList.contains(options[i]));
            m_boxes[i].setEnabled(editable);
            add(m_boxes[i]);
        }
    }

    public boolean isOptionSelected(String option)
    {
        for (int i = 0; i < m_boxes.length; i++)
            if (m_boxes[i].getText().equals(option))
                return m_boxes[i].isSelected();
        return false;
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Disabling a Swing container does not disable its children, so each box is set too.
        for (int i = 0; i < m_boxes.length; i++)
            m_boxes[i].setEnabled(enabled);
    }

    /**
     * @return the cube options bits of the checked boxes
     */
    public abstract int getOptionsValue();
}

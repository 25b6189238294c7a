/*
 * Builds a wizard page with a measure/dimension radio pair and a range editor where boundaries are
 * typed, added and removed. The constructor lays out the controls, sends every click to
 * actionPerformed and, when the wizard has an existing data field node, fills in that node's kind
 * and ranges. Each click ends with refresh. refresh enables the kind buttons only for a new field,
 * and the range editor only for a new dimension whose wizard field type is integer, float or time.
 * addBoundary parses typed boundaries according to the field type, and the list model keeps them
 * sorted and unique.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Data field wizard page: whether the field is a measure or a dimension and, for a dimension of a
 * number or time field, the boundaries of its ranges. An existing field keeps its kind and ranges.
 */
public class PAConfigureDataFieldPanel extends JPanel implements IVWTaskWizardPanel, ActionListener
{
    private PADataFieldWizard m_wizard = null;
    private JRadioButton m_measure = new JRadioButton(VWResource.Measure);
    /**
     * Dimension starts selected, so a new field is a dimension unless the user picks measure. The
     * ButtonGroup keeps the two buttons exclusive.
     */
    private JRadioButton m_dimension = new JRadioButton(VWResource.Dimension, true);
    private JTextField m_boundary = new JTextField(12);
    private JButton m_add = new JButton("+");
    private JButton m_remove = new JButton("-");
    /**
     * m_rangeList shows this same model, so adds and removes appear in the list at once.
     */
    private PADimensionRangesListModel m_ranges = new PADimensionRangesListModel();
    private JList m_rangeList = new JList(m_ranges);

    public PAConfigureDataFieldPanel(PADataFieldWizard wizard)
    {
        super(new BorderLayout());
        m_wizard = wizard;
        ButtonGroup group = new ButtonGroup();
        group.add(m_measure);
        group.add(m_dimension);
        JPanel kind = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 8, 0, 8);
        kind.add(m_measure, c);
        kind.add(m_dimension, c);
        add(kind, BorderLayout.NORTH);

        JPanel ranges = new JPanel(new BorderLayout(4, 4));
        ranges.setBorder(BorderFactory.createTitledBorder(VWResource.DimensionRanges));
        JPanel entry = new JPanel();
        entry.add(new JLabel(VWResource.Boundary + ":"));
        entry.add(m_boundary);
        entry.add(m_add);
        entry.add(m_remove);
        ranges.add(entry, BorderLayout.NORTH);
        ranges.add(new JScrollPane(m_rangeList), BorderLayout.CENTER);
        add(ranges, BorderLayout.CENTER);

        m_measure.addActionListener(this);
        m_dimension.addActionListener(this);
        m_add.addActionListener(this);
        m_remove.addActionListener(this);

        // A null node means a new field, which keeps the defaults. An existing field shows its
        // stored kind and ranges, and refresh then disables every one of these controls.
        PADataFieldNode node = wizard.getDataFieldNode();
        if (node != null)
        {
            m_measure.setSelected(node.isMeasure());
            m_dimension.setSelected(!node.isMeasure());
            Object[] values = node.getRanges();
            // A null ranges array leaves the list empty. Each value goes through the model's add,
            // so a stored duplicate appears only once.
            for (int i = 0; values != null && i < values.length; i++)
                m_ranges.add(values[i]);
        }
    }

    public boolean isMeasure()
    {
        return m_measure.isSelected();
    }

    /**
     * @return the boundaries of a dimension's ranges, or null for a measure or a dimension without
     *         ranges
     */
    public Object[] getRanges()
    {
        if (isMeasure() || m_ranges.getSize() == 0)
            return null;
        return m_ranges.toArray();
    }

    //===========================================================
    // IVWTaskWizardPanel
    //===========================================================
    public void refresh()
    {
        // Runs after every action on this page as well as through the wizard page interface, so
        // switching between measure and dimension enables or disables the range editor at once.
        // Example: a new dimension of a float field enables all four range controls. Switching to
        // measure disables them; the entered boundaries stay in the model, but getRanges then
        // returns null.
        boolean isNew = m_wizard.isNewDataField();
        m_measure.setEnabled(isNew);
        m_dimension.setEnabled(isNew);
        boolean rangesAllowed = isNew && !isMeasure() && isRangeType(m_wizard.getFieldType());
        m_boundary.setEnabled(rangesAllowed);
        m_add.setEnabled(rangesAllowed);
        m_remove.setEnabled(rangesAllowed);
        m_rangeList.setEnabled(rangesAllowed);
    }

    public String getInstructions()
    {
        return VWResource.ConfigureDataField;
    }

    public String getHelpPath()
    {
        return "taskmanager" + File.separator + "pa_data_fields.htm";
    }

    public void performValidation() throws Exception
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // The typed text is trimmed, so blanks alone count as empty. Remove does nothing when
            // no row is selected. Any exception, such as a bad number, skips the refresh and is
            // shown through the data-fields node's error display.
            if (e.getSource() == m_add)
                addBoundary(m_boundary.getText().trim());
            else if (e.getSource() == m_remove && m_rangeList.getSelectedIndex() >= 0)
                m_ranges.remove(m_rangeList.getSelectedIndex());
            refresh();
        }
        catch (Exception ex)
        {
            m_wizard.getDataFieldsNode().displayError(ex);
        }
    }

    //===========================================================
    // private
    //===========================================================
    /**
     * Ranges are cut from number (1 integer, 8 float) and time (16) fields.
     */
    private static boolean isRangeType(int fieldType)
    {
        return fieldType == VWFieldType.FIELD_TYPE_INT || fieldType == VWFieldType.FIELD_TYPE_FLOAT || fieldType == VWFieldType.FIELD_TYPE_TIME;
    }

    private void addBoundary(String text) throws Exception
    {
        if (text.length() == 0)
            throw new Exception(VWResource.EnterValueForBoundary);
        try
        {
            // Integer and float fields store Integer and Double values, so the model compares them
            // numerically. Every other type, time included, is stored as the trimmed text and
            // sorts alphabetically. Example: on an integer field, 10 sorts after 9; stored as
            // text, "10" would sort before "9".
            switch (m_wizard.getFieldType())
            {
                case VWFieldType.FIELD_TYPE_INT:
                    m_ranges.add(Integer.valueOf(text));
                    break;
                case VWFieldType.FIELD_TYPE_FLOAT:
                    m_ranges.add(Double.valueOf(text));
                    break;
                default:
                    m_ranges.add(text);
            }
        }
        catch (NumberFormatException e)
        {
            // The message names the field type in localized form, for example when "1.5" is typed
            // for an integer field.
            throw new Exception(VWResource.InvalidFormat.toString(VWFieldType.getLocalizedString(m_wizard.getFieldType())));
        }
        // The entry is cleared only after a successful add. A duplicate that the model ignores
        // still clears it.
        m_boundary.setText("");
    }
}

/*
 * Builds a panel of five cube check boxes with a holder beside them for the queue-load and
 * work-load update option panels. It serves either as an editable wizard page or as a read-only
 * properties tab for a data field node. Which of m_wizard or m_node is set decides where the
 * measure flag is read and whether anything can be edited. setValues ticks the boxes from a cubes
 * bit mask and rebuilds both option panels from the stored options value; getCubes and
 * getCubeOptions fold the current state back into the two integers. Every cube click re-runs
 * updateOptionsState.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The cubes a data field is exposed in (a bit each: queue load 1, work load 2, work item
 * processing time 4, work item in progress 8, workflow in progress 16) and, for a measure, the
 * events that update it in the queue-load and work-load cubes (0 for a dimension). Editable as a page of the data
 * field wizard, read-only as a tab of a data field's properties.
 */
public class PADataFieldCubesPanel extends VWTaskTabPanel implements IVWTaskWizardPanel, ActionListener
{
    /**
     * CUBE_NAMES and CUBE_BITS are parallel arrays. Index i names the cube whose bit is
     * CUBE_BITS[i], and indexes 0 and 1 are the two cubes that have update options.
     */
    private static final String[] CUBE_NAMES = { VWResource.QueueLoad, VWResource.WorkLoad,
            VWResource.WorkItemProcessingTime, VWResource.WorkItemInProgress, VWResource.WorkflowInProgress };
    private static final int[] CUBE_BITS = { 1, 2, 4, 8, 16 };

    private PADataFieldWizard m_wizard = null;
    private PADataFieldNode m_node = null;
    private JCheckBox[] m_cubes = new JCheckBox[CUBE_NAMES.length];
    private JPanel m_optionsHolder = new JPanel(new GridBagLayout());
    private PAQueueLoadOptionsPanel m_queueOptions = null;
    private PAWorkLoadOptionsPanel m_workOptions = null;

    public PADataFieldCubesPanel(PADataFieldWizard wizard)
    {
        super(new GridBagLayout());
        m_wizard = wizard;
        initLayout(true);
        PADataFieldNode node = wizard.getDataFieldNode();
        // A new field starts with only the queue-load cube (bit 1) checked and no update options.
        setValues(node == null ? 1 : node.getCubes(), node == null ? 0 : node.getCubeOptions(), true);
    }

    public PADataFieldCubesPanel(PADataFieldNode node)
    {
        super(new GridBagLayout());
        m_node = node;
        initLayout(false);
        setValues(node.getCubes(), node.getCubeOptions(), false);
    }

    public void resetProperties() throws Exception
    {
        // Discards edits by reloading from m_node, which only the node constructor sets.
        setValues(m_node.getCubes(), m_node.getCubeOptions(), false);
    }

    public int getCubes()
    {
        // Example: queue load and work item in progress checked give 1 | 8 = 9.
        int cubes = 0;
        for (int i = 0; i < m_cubes.length; i++)
            if (m_cubes[i].isSelected())
                cubes |= CUBE_BITS[i];
        return cubes;
    }

    /**
     * @return the update options of the checked queue-load and work-load cubes
     */
    public int getCubeOptions()
    {
        int options = 0;
        // A dimension has no update options, so the result is 0 whatever the option boxes hold.
        if (!((m_wizard != null) ? m_wizard.isMeasure() : m_node.isMeasure()))
            return options;
        // Options of an unchecked cube are left out even if their boxes are ticked, so unchecking
        // a cube drops its options.
        if (m_cubes[0].isSelected())
            options |= m_queueOptions.getOptionsValue();
        if (m_cubes[1].isSelected())
            options |= m_workOptions.getOptionsValue();
        return options;
    }

    //===========================================================
    // IVWTaskWizardPanel
    //===========================================================
    public void refresh()
    {
        updateOptionsState();
    }

    public String getInstructions()
    {
        return VWResource.SelectCubesToExposeDataField;
    }

    public String getHelpPath()
    {
        return "taskmanager" + File.separator + "pa_data_fields.htm";
    }

    public void performValidation() throws Exception
    {
        // At least one cube must be checked. The instruction text is reused as the error message.
        if (getCubes() == 0)
            throw new Exception(VWResource.SelectCubesToExposeDataField);
    }

    public void actionPerformed(ActionEvent e)
    {
        updateOptionsState();
    }

    //===========================================================
    // private
    //===========================================================
    private void initLayout(boolean editable)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(4, 8, 0, 8);
        c.gridx = 0;
        // Boxes stack in column 0 in CUBE_NAMES order. In the read-only form they are disabled but
        // still have this listener registered.
        for (int i = 0; i < CUBE_NAMES.length; i++)
        {
            m_cubes[i] = new JCheckBox(CUBE_NAMES[i]);
            m_cubes[i].setEnabled(editable);
            m_cubes[i].addActionListener(this);
            add(m_cubes[i], c);
        }
        c.gridx = 1;
        c.gridy = 0;
        // The options holder spans all five cube rows in column 1.
        c.gridheight = CUBE_NAMES.length;
        m_optionsHolder.setBorder(BorderFactory.createTitledBorder(VWResource.SelectWhenMeasureShouldBeUpdated));
        add(m_optionsHolder, c);
        c.gridx = 0;
        c.gridy = CUBE_NAMES.length;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // A weighted empty strut in the last row takes the spare space, so the controls stay at
        // the top left.
        add(Box.createHorizontalStrut(0), c);
    }

    private void setValues(int cubes, int cubeOptions, boolean editable)
    {
        for (int i = 0; i < m_cubes.length; i++)
            m_cubes[i].setSelected((cubes & CUBE_BITS[i]) != 0);
        // The option panels are rebuilt rather than updated, so they always show cubeOptions. They
        // use the same editable flag as the boxes.
        m_optionsHolder.removeAll();
        m_queueOptions = new PAQueueLoadOptionsPanel(cubeOptions, editable);
        m_workOptions = new PAWorkLoadOptionsPanel(cubeOptions, editable);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        m_optionsHolder.add(m_queueOptions, c);
        m_optionsHolder.add(m_workOptions, c);
        // This must come after the option panels are created, because it enables and disables
        // them.
        updateOptionsState();
        m_optionsHolder.revalidate();
    }

    /**
     * Update options apply to a measure in the queue-load and work-load cubes only.
     */
    private void updateOptionsState()
    {
        // The holder is hidden for a dimension. Each option panel is enabled only in the wizard
        // form and only while its cube is checked (index 0 for queue load, 1 for work load).
        boolean measure = (m_wizard != null) ? m_wizard.isMeasure() : m_node.isMeasure();
        boolean editable = (m_wizard != null);
        m_optionsHolder.setVisible(measure);
        m_queueOptions.setEnabled(editable && m_cubes[0].isSelected());
        m_workOptions.setEnabled(editable && m_cubes[1].isSelected());
    }
}

/*
 * Builds a wizard page listing the exposed event log fields, fetched through the data-fields node,
 * with a check box for system fields and a text field for the unique name. The constructor takes
 * the system-field setting from the data-fields node, fills in the name of an existing data field
 * and loads the list. Toggling the check box stores the new setting on that node and reloads the
 * list. loadFields keeps the current selection across reloads by matching names; for an existing
 * field it falls back to the stored field name and offers only fields of that field's type.
 * performValidation checks the chosen field and the name.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogField;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Data field wizard page: the process engine event log field to expose (from the event logs the
 * analyzer collects, with or without the system fields) and the data field's unique name.
 */
public class PASelectEventLogFieldPanel extends JPanel implements IVWTaskWizardPanel, ActionListener
{
    private PADataFieldWizard m_wizard = null;
    private DefaultListModel m_fields = new DefaultListModel();
    private JList m_fieldList = new JList(m_fields);
    private JCheckBox m_showSystemFields = new JCheckBox(VWResource.ShowSystemFields);
    private JTextField m_uniqueName = new JTextField(20);

    public PASelectEventLogFieldPanel(PADataFieldWizard wizard) throws Exception
    {
        super(new BorderLayout(4, 4));
        m_wizard = wizard;
        m_fieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list holds PEExposedLogField objects. This renderer turns each into a string of the
        // name plus its localized type in parentheses, and passes that string to the default
        // renderer.
        m_fieldList.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus)
            {
                PEExposedLogField f = (PEExposedLogField)value;
                String text = f.getName();
                try
                {
                    text += "  (" + VWFieldType.getLocalizedString(f.getFieldType()) + ")";
                }
                catch (Exception e)
                {
                    // an unknown type shows the name alone
                }
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        JPanel top = new JPanel(new BorderLayout());
        top.add(new JLabel(VWResource.ProcessEngineEventLogField + ":"), BorderLayout.WEST);
        top.add(m_showSystemFields, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(m_fieldList), BorderLayout.CENTER);
        JPanel name = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 0, 4, 8);
        name.add(new JLabel(VWResource.ProcessAnalyzerUniqueName + ":"), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        name.add(m_uniqueName, c);
        add(name, BorderLayout.SOUTH);

        // This must be set before loadFields runs, because loadFields reads the check box to
        // choose which fields to fetch.
        m_showSystemFields.setSelected(wizard.getDataFieldsNode().getShowSystemFields());
        m_showSystemFields.addActionListener(this);
        PADataFieldNode node = wizard.getDataFieldNode();
        if (node != null)
            m_uniqueName.setText(node.getName());
        // A failure to fetch the fields propagates out of the constructor.
        loadFields();
    }

    public String getUniqueName()
    {
        return m_uniqueName.getText().trim();
    }

    public String getFieldName()
    {
        PEExposedLogField f = (PEExposedLogField)m_fieldList.getSelectedValue();
        return f == null ? null : f.getName();
    }

    /**
     * @return the type of the field chosen; an existing data field keeps its type
     */
    public int getFieldType()
    {
        // For an existing field, the stored type is returned even when no list entry is selected.
        // A new field with nothing selected gives 0.
        PADataFieldNode node = m_wizard.getDataFieldNode();
        if (node != null)
            return node.getFieldType();
        PEExposedLogField f = (PEExposedLogField)m_fieldList.getSelectedValue();
        return f == null ? 0 : f.getFieldType();
    }

    //===========================================================
    // IVWTaskWizardPanel
    //===========================================================
    public void refresh()
    {
    }

    public String getInstructions()
    {
        return VWResource.SelectProcessEngineField;
    }

    public String getHelpPath()
    {
        return "taskmanager" + File.separator + "pa_data_fields.htm";
    }

    /**
     * A field must be chosen and the unique name given and not used by another data field.
     */
    public void performValidation() throws Exception
    {
        if (getFieldName() == null)
            throw new Exception(VWResource.SelectProcessEngineField);
        String name = getUniqueName();
        if (name.length() == 0)
            throw new Exception(VWResource.EnterUniqueName);
        PADataFieldNode node = m_wizard.getDataFieldNode();
        // An existing field may keep its own name. Any other name must pass the data-fields node's
        // uniqueness check. Because the name is trimmed, " A" and "A" are the same, but the
        // comparison is case-sensitive.
        boolean ownName = (node != null) && name.equals(node.getName());
        if (!ownName && !m_wizard.getDataFieldsNode().isNameUnique(name))
            throw new Exception(VWResource.NameNotUnique);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The setting is stored before the reload, so it remains on the node even if the reload
        // fails.
        m_wizard.getDataFieldsNode().setShowSystemFields(m_showSystemFields.isSelected());
        try
        {
            loadFields();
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
     * Lists the fields; an existing data field offers only fields of its own type.
     */
    private void loadFields() throws Exception
    {
        // The current selection is read before the model is cleared, because clearing drops it.
        String selected = getFieldName();
        PADataFieldNode node = m_wizard.getDataFieldNode();
        // On the first load nothing is selected yet, so an existing field's stored field name is
        // used to preselect it.
        if (selected == null && node != null)
            selected = node.getFieldName();
        PEExposedLogField[] fields = (node == null)
                ? m_wizard.getDataFieldsNode().getEventLogFields().getFields(m_showSystemFields.isSelected())
                : m_wizard.getDataFieldsNode().getEventLogFields().getFields(m_showSystemFields.isSelected(), node.getFieldType());
        // List indexes match i because the model is cleared and refilled in array order. A
        // previous name that is absent from the new list leaves nothing selected.
        m_fields.clear();
        for (int i = 0; i < fields.length; i++)
        {
            m_fields.addElement(fields[i]);
            if (fields[i].getName().equals(selected))
                m_fieldList.setSelectedIndex(i);
        }
    }
}

/*
 * Builds the workflow's general tab and keeps its text controls in step with the workflow
 * definition held by the shared property data. Subject and description are written through
 * document listeners on every insert or removal. The name is applied only on Enter or focus loss,
 * and only when it differs from the current name. Map event 554 reloads every control from the
 * definition, with the document listeners detached meanwhile. Each accepted change marks the
 * property data dirty; with no definition the controls are cleared and made read-only.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.VWDeadlinePanel;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * General tab of a workflow: its name, subject and description, and its deadline and reminder.
 * Subject and description are written into the definition as they are typed; the name is applied
 * when the user presses Enter or leaves the field, and a name the definition refuses is reported
 * over the properties dialog and the old name shown again.
 */
class VWGeneralPanel extends JPanel implements IVWMapChangedListener, ActionListener, DocumentListener
{
    private JDialog m_parentDialog = null;
    private VWAuthPropertyData m_authPropertyData = null;
    private JTextField m_nameTextField = null;
    private JTextField m_subjectTextField = null;
    private JTextArea m_descriptionTextArea = null;

    public VWGeneralPanel(JDialog parentDialog)
    {
        m_parentDialog = parentDialog;
    }

    /**
     * Builds a two-column grid of label and control rows, then adds a deadline panel spanning both
     * columns. It then loads the values and registers for map events.
     */
    public void init(VWAuthPropertyData authPropertyData)
    {
        try
        {
            m_authPropertyData = authPropertyData;
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            setLayout(new GridBagLayout());
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            // One constraints object is reused for every row, so each row resets the fields the
            // previous row changed, such as weightx and fill.
            gbCons.insets = new Insets(4, 4, 0, 4);

            add(new JLabel(VWResource.s_colon.toString(VWResource.s_workflowName)), gbCons);
            gbCons.gridx = 1;
            gbCons.weightx = 1;
            m_nameTextField = new JTextField();
            m_nameTextField.setName("m_nameTextField_VWGeneralPanel");
            // Enter fires actionPerformed, and the focusLost handler below covers leaving the
            // field without Enter; both lead to updateName.
            m_nameTextField.addActionListener(this);
            m_nameTextField.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent event)
                {
                    updateName();
                }
            });
            add(m_nameTextField, gbCons);

            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.weightx = 0;
            add(new JLabel(VWResource.s_colon.toString(VWResource.s_subject)), gbCons);
            gbCons.gridx = 1;
            gbCons.weightx = 1;
            m_subjectTextField = new JTextField();
            m_subjectTextField.setName("m_subjectTextField_VWGeneralPanel");
            // The subject field gets its document listener in reinitialize, not here, so the
            // listener is attached once per load.
            add(m_subjectTextField, gbCons);

            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.weightx = 0;
            add(new JLabel(VWResource.s_colon.toString(VWResource.s_description)), gbCons);
            gbCons.gridx = 1;
            gbCons.weightx = 1;
            // The description row takes all the spare height and lets the text area grow.
            gbCons.weighty = 1;
            gbCons.fill = GridBagConstraints.BOTH;
            m_descriptionTextArea = new JTextArea(4, 20);
            m_descriptionTextArea.setLineWrap(true);
            m_descriptionTextArea.setWrapStyleWord(true);
            add(new JScrollPane(m_descriptionTextArea), gbCons);

            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.gridwidth = 2;
            // The height weight and fill are set back so the deadline panel keeps its own height
            // and spans both columns.
            gbCons.weighty = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            VWDeadlinePanel deadlinePanel = new VWDeadlinePanel(VWDeadlinePanel.WORKFLOW);
            deadlinePanel.init(authPropertyData);
            add(deadlinePanel, gbCons);

            // Must run after every control exists, since reinitialize reads and detaches all of
            // them.
            reinitialize();
            m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    public void mapChanged(VWMapChangedEvent event)
    {
        switch (event.getID())
        {
            case 554:
                reinitialize();
                break;
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        updateName();
    }

    /**
     * Plain-text documents report attribute changes here, which leave the text unchanged, so
     * nothing is written.
     */
    public void changedUpdate(DocumentEvent event)
    {
    }

    public void insertUpdate(DocumentEvent event)
    {
        updateText(event);
    }

    public void removeUpdate(DocumentEvent event)
    {
        updateText(event);
    }

    /**
     * Loads the controls with the document listeners detached, so loading writes nothing back.
     */
    private void reinitialize()
    {
        // Removing a listener that is not attached, as on the first load, has no effect.
        m_subjectTextField.getDocument().removeDocumentListener(this);
        m_descriptionTextArea.getDocument().removeDocumentListener(this);

        VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
        // With no workflow definition the fields are emptied and made read-only, so no edit can
        // reach a null definition.
        boolean bEnable = wfDef != null;
        m_nameTextField.setText(bEnable ? wfDef.getName() : null);
        m_subjectTextField.setText(bEnable ? wfDef.getSubject() : null);
        m_descriptionTextArea.setText(bEnable ? wfDef.getDescription() : null);
        m_nameTextField.setEditable(bEnable);
        m_subjectTextField.setEditable(bEnable);
        m_descriptionTextArea.setEditable(bEnable);

        m_subjectTextField.getDocument().addDocumentListener(this);
        m_descriptionTextArea.getDocument().addDocumentListener(this);
    }

    private void updateText(DocumentEvent event)
    {
        VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
        if (wfDef == null)
            return;
        // Only the document that changed is written, so typing in the subject never rewrites the
        // description.
        if (event.getDocument() == m_subjectTextField.getDocument())
            wfDef.setSubject(m_subjectTextField.getText());
        else if (event.getDocument() == m_descriptionTextArea.getDocument())
            wfDef.setDescription(m_descriptionTextArea.getText());
        m_authPropertyData.setDirty();
    }

    private void updateName()
    {
        VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
        if (wfDef == null)
            return;
        // The name is trimmed before comparing, so adding only surrounding spaces counts as no
        // change and sets nothing dirty.
        String name = m_nameTextField.getText().trim();
        // This also stops the second call when Enter is followed by focus loss, since the name
        // then already matches.
        if (VWStringUtils.compare(name, wfDef.getName()) == 0)
            return;
        try
        {
            wfDef.setName(name);
            m_authPropertyData.setDirty();
        }
        catch (Exception ex)
        {
            VWMessageDialog.showOptionDialog(m_parentDialog, ex.getLocalizedMessage(), 1);
            // Restores the name the definition still holds, so the field never keeps showing a
            // refused name.
            m_nameTextField.setText(wfDef.getName());
        }
    }
}

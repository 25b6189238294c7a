/*
 * Loads three web-service settings of the workflow definition into two check boxes and a text
 * field, and writes the user's changes straight back. init lays out the controls, loads them
 * through reinitialize, and then subscribes to map-change events, reloading when event 554
 * arrives. The action and document listeners are attached only by reinitialize, so the controls
 * report edits only after the first load. Text edits are saved on every insert or remove, so each
 * keystroke rewrites the stored folder attachment. When the property data has no workflow
 * definition, the controls are disabled and the handlers return early.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * General settings of the Web Services tab: whether incoming messages are validated against their
 * schemas, whether the web services are version agnostic, and the name of the folder that takes
 * the attachments of incoming messages (a folder attachment, stored in its string form). Each
 * control writes straight into the workflow definition and marks the data dirty.
 */
class VWWSGeneralTabPanel extends JPanel implements IVWMapChangedListener, ActionListener, DocumentListener
{
    private VWAuthPropertyData m_authPropertyData = null;
    private JCheckBox m_validateUsingSchemaCheckBox = null;
    private JCheckBox m_versionAgnosticCheckBox = null;
    /**
     * Holds only the attachment name of the folder, not the whole stored string.
     */
    private JTextField m_attachmentFolderTextField = null;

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
            gbCons.weightx = 1;
            // A width of 2 lets each check box span both the label column and the field column of
            // the row below.
            gbCons.gridwidth = 2;
            gbCons.insets = new Insets(5, 5, 0, 5);

            m_validateUsingSchemaCheckBox = new JCheckBox(VWResource.s_validateUsingSchema);
            m_validateUsingSchemaCheckBox.setName("m_validateUsingSchemaCheckBox_VWWSGeneralTabPanel");
            add(m_validateUsingSchemaCheckBox, gbCons);
            gbCons.gridy++;
            m_versionAgnosticCheckBox = new JCheckBox(VWResource.s_versionAgnostic);
            m_versionAgnosticCheckBox.setName("m_versionAgnosticCheckBox_VWWSGeneralTabPanel");
            add(m_versionAgnosticCheckBox, gbCons);
            gbCons.gridy++;

            gbCons.gridwidth = 1;
            gbCons.weightx = 0;
            // Giving the last row all the spare height keeps every control at the top, since the
            // anchor is NORTHWEST.
            gbCons.weighty = 1;
            add(new JLabel(VWResource.s_colon.toString(VWResource.s_incomingAttachmentFolder)), gbCons);
            gbCons.gridx++;
            gbCons.weightx = 1;
            m_attachmentFolderTextField = new JTextField();
            add(m_attachmentFolderTextField, gbCons);

            // reinitialize is the only place the controls' listeners are attached, so it has to
            // run here before any edit is reported.
            reinitialize();
            // Subscribes after the first load, so later map changes reload the controls.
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
            // Only this event reloads the controls; every other ID is ignored.
            case 554:
                reinitialize();
                break;
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
        // Without a definition nothing is stored or marked dirty.
        if (wfDef == null)
            return;
        if (event.getSource() == m_validateUsingSchemaCheckBox)
            wfDef.setValidateUsingSchema(m_validateUsingSchemaCheckBox.isSelected());
        else if (event.getSource() == m_versionAgnosticCheckBox)
            wfDef.setVersionAgnostic(m_versionAgnosticCheckBox.isSelected());
        // Reached for an action from either check box, since only those two have this listener.
        m_authPropertyData.setDirty();
    }

    /**
     * For a plain text field this reports attribute changes, not text, so there is nothing to
     * save.
     */
    public void changedUpdate(DocumentEvent event)
    {
    }

    public void insertUpdate(DocumentEvent event)
    {
        // Each inserted or removed character saves the whole field.
        updateAttachmentFolder();
    }

    public void removeUpdate(DocumentEvent event)
    {
        updateAttachmentFolder();
    }

    /**
     * Listeners are detached while the controls are reloaded, so loading writes nothing back.
     */
    private void reinitialize()
    {
        m_validateUsingSchemaCheckBox.removeActionListener(this);
        m_versionAgnosticCheckBox.removeActionListener(this);
        m_attachmentFolderTextField.getDocument().removeDocumentListener(this);

        VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
        boolean bEnable = wfDef != null;
        // The && short-circuits, so no getter is called on a null definition, and both boxes end
        // up unchecked when there is none.
        m_validateUsingSchemaCheckBox.setSelected(bEnable && wfDef.getValidateUsingSchema());
        m_versionAgnosticCheckBox.setSelected(bEnable && wfDef.getVersionAgnostic());
        String folderName = null;
        if (bEnable)
        {
            // The stored value is the string form of an attachment, and only its name is shown. A
            // null or empty value, or one that fails to parse, leaves the field blank.
            String folder = wfDef.getIncomingWSAttachmentFolder();
            if (folder != null && folder.length() > 0)
            {
                try
                {
                    folderName = new VWAttachment(folder).getAttachmentName();
                }
                catch (Exception ex)
                {
                    VWDebug.logException(ex);
                }
            }
        }
        m_attachmentFolderTextField.setText(folderName);
        m_validateUsingSchemaCheckBox.setEnabled(bEnable);
        m_versionAgnosticCheckBox.setEnabled(bEnable);
        // The field becomes read-only rather than disabled.
        m_attachmentFolderTextField.setEditable(bEnable);

        m_validateUsingSchemaCheckBox.addActionListener(this);
        m_versionAgnosticCheckBox.addActionListener(this);
        m_attachmentFolderTextField.getDocument().addDocumentListener(this);
    }

    /**
     * Keeps the other parts of the stored folder attachment and replaces its name; an empty name
     * clears the folder.
     */
    private void updateAttachmentFolder()
    {
        try
        {
            VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
            if (wfDef == null)
                return;
            // Trimmed, so a name made only of spaces counts as empty and clears the folder.
            String name = m_attachmentFolderTextField.getText().trim();
            if (name.length() == 0)
                wfDef.setIncomingWSAttachmentFolder(null);
            else
            {
                VWAttachment folder = new VWAttachment(wfDef.getIncomingWSAttachmentFolder());
                folder.setAttachmentName(name);
                // The type is set on every save, whatever type the stored attachment had.
                folder.setType(2);
                // Stored back in string form, the same form that reinitialize parses.
                wfDef.setIncomingWSAttachmentFolder(folder.toString());
            }
            // Set on every insert or remove, with no check whether the stored value changed.
            m_authPropertyData.setDirty();
        }
        catch (Exception ex)
        {
            // Failures are only logged, so typing is never interrupted by a dialog.
            VWDebug.logException(ex);
        }
    }
}

/*
 * Edits the name and description of a workflow collection in a modal dialog. The constructor
 * builds and sizes the controls once, and reinitialize must then load a collection before each
 * showing, since saveChanges works on that stored collection. OK calls saveChanges, which writes
 * only the fields that differ and hides the dialog only if no exception occurred; Cancel just
 * hides it. Callers check getHasChanged afterwards to learn whether the collection was modified.
 */
package filenet.vw.apps.designer;

import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The modal properties dialog of the workflow collection (the designer's document): its name and
 * description. OK writes changed values into the collection; getHasChanged tells whether it did.
 */
class VWWorkflowCollectionPropertiesDialog extends JDialog implements ActionListener
{
	private VWWorkflowCollectionDefinition m_collectionDef = null;
	private JTextField m_nameField = null;
	private JTextArea m_descriptionArea = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private boolean m_bHasChanged = false;

	public VWWorkflowCollectionPropertiesDialog(VWDesignerCoreData designerCoreData)
	{
		super(designerCoreData.getParentFrame(), VWResource.s_packagePropertiesDialogTitle, true);
		createControls();

		Dimension dim = VWStringUtils.stringToDimension(VWResource.s_packagePropertiesDialogDim);
		// A size string that gives no dimension falls back to 450 by 300, and the dialog is
		// centred on its owner frame.
		setSize((dim != null) ? dim : new Dimension(450, 300));
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Loads the dialog from the given collection and clears the changed flag.
	 */
	public void reinitialize(VWWorkflowCollectionDefinition collectionDef)
	{
		m_collectionDef = collectionDef;
		m_bHasChanged = false;
		m_nameField.setText((collectionDef != null) ? collectionDef.getName() : null);
		m_descriptionArea.setText((collectionDef != null) ? collectionDef.getDescription() : null);
		// With no collection, OK stays disabled, and as the default button it also ignores Enter,
		// so this dialog never reaches saveChanges with a null collection.
		m_okButton.setEnabled(collectionDef != null);
	}

	public boolean getHasChanged()
	{
		return m_bHasChanged;
	}

	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == m_okButton)
		{
			if(!saveChanges())
				return;
		}
		// Cancel, and OK after a successful save, both end here; a failed save returns first and
		// leaves the dialog open for correction.
		setVisible(false);
	}

	/**
	 * Returns false (and keeps the dialog open) when the collection refuses the new name.
	 */
	private boolean saveChanges()
	{
		try
		{
			// The name is trimmed before comparing, so typing "Orders " over a stored "Orders"
			// changes nothing.
			String name = m_nameField.getText().trim();
			if(VWStringUtils.compare(name, m_collectionDef.getName()) != 0)
			{
				m_collectionDef.setName(name);
				m_bHasChanged = true;
			}

			String description = m_descriptionArea.getText();
			String oldDescription = m_collectionDef.getDescription();
			// A missing description counts as empty, so an untouched empty text area against a
			// null description is not a change.
			if(VWStringUtils.compare(description, (oldDescription != null) ? oldDescription : "") != 0)
			{
				m_collectionDef.setDescription(description);
				m_bHasChanged = true;
			}
			return true;
		}
		catch(Exception e)
		{
			// setName or setDescription can throw; the message is shown in a dialog and false
			// keeps this dialog open, but a name set before a failing description stays set and
			// m_bHasChanged stays true.
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(this, e.getLocalizedMessage(), 1);
		}
		return false;
	}

	private void createControls()
	{
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		mainPanel.add(new JLabel(VWResource.s_colon.toString(VWResource.s_name)), gbc);
		m_nameField = new JTextField();
		m_nameField.setName("m_nameField_VWWorkflowCollectionPropertiesDialog");
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(m_nameField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		mainPanel.add(new JLabel(VWResource.s_colon.toString(VWResource.s_description)), gbc);
		m_descriptionArea = new JTextArea();
		m_descriptionArea.setName("m_descriptionArea_VWWorkflowCollectionPropertiesDialog");
		m_descriptionArea.setLineWrap(true);
		m_descriptionArea.setWrapStyleWord(true);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		// Only the description row gets vertical weight, so it takes any extra height when the
		// dialog grows.
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		mainPanel.add(new JScrollPane(m_descriptionArea), gbc);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		m_okButton = new JButton(VWResource.s_ok);
		m_okButton.addActionListener(this);
		buttonPanel.add(m_okButton);
		m_cancelButton = new JButton(VWResource.s_cancel);
		m_cancelButton.addActionListener(this);
		buttonPanel.add(m_cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(m_okButton);
	}
}

package filenet.vw.toolkit.design.mapui.dialog;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.mapui.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Asks for a new map of the workflow: either a new map by name (map type 0) or an override of a
 * map inherited from the base workflow (map type 1), with a description. The dialog is shown again
 * by its caller until the map is made, so it keeps what the user entered.
 */
public class VWNewMapDialog extends VWModalDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/** Map types. */
	private static final int MAP_TYPE_NEW = 0;
	private static final int MAP_TYPE_OVERRIDE = 1;

	private JRadioButton m_newMapRB = null;
	private JRadioButton m_overrideMapRB = null;
	private JTextField m_nameTextField = null;
	private JComboBox m_parentMapCombo = null;
	private JTextArea m_descriptionTextArea = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	/**
	 * @param parent The owner frame.
	 * @param workflowDefinition The workflow that gets the map.
	 * @param baseWorkflowDefinition The workflow it inherits from, or null; its maps that the
	 *            workflow does not have yet can be overridden.
	 */
	public VWNewMapDialog(Frame parent, VWWorkflowDefinition workflowDefinition, VWWorkflowDefinition baseWorkflowDefinition)
	{
		super(parent);
		setTitle(VWResource.s_createSubmap);
		createControls(getInheritedMaps(workflowDefinition, baseWorkflowDefinition));
		// The size comes from a resource string. When that string does not parse to a size, the
		// dialog is packed to its preferred size instead.
		Dimension dim = VWStringUtils.stringToDimension(VWResource.s_newMapDialogDim);
		if (dim != null)
			setSize(dim);
		else
			pack();
	}

	/** 0 when the user pressed OK, 1 otherwise. */
	public int getStatus()
	{
		return m_nExitStatus;
	}

	/** 0 for a new map, 1 for an override of an inherited map. */
	public int getMapType()
	{
		// The override button is enabled only when there are inherited maps, so type 1 is only
		// possible with a non-empty combo.
		return m_overrideMapRB.isSelected() ? MAP_TYPE_OVERRIDE : MAP_TYPE_NEW;
	}

	/** The name entered, trimmed. */
	public String getMapName()
	{
		return m_nameTextField.getText().trim();
	}

	public String getMapDescription()
	{
		return m_descriptionTextArea.getText();
	}

	/** The inherited map chosen for an override, or null. */
	public VWMapDefinition getSelectedParentMap()
	{
		// With no inherited maps the combo has no selection and this returns null. A combo built
		// from a non-empty list selects its first entry by default.
		return (VWMapDefinition) m_parentMapCombo.getSelectedItem();
	}

	public void setVisible(boolean bVisible)
	{
		// The status is set to cancel each time the dialog is shown. Closing it any way other than
		// with OK then reports cancel, even when an earlier showing ended with OK.
		if (bVisible)
			m_nExitStatus = 1;
		super.setVisible(bVisible);
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == m_okButton)
		{
			m_nExitStatus = 0;
			setVisible(false);
		}
		else if (source == m_cancelButton)
		{
			m_nExitStatus = 1;
			setVisible(false);
		}
		else
		{
			// Any other source is one of the radio buttons. Switching the type enables either the
			// name field or the map combo.
			updateControls();
		}
	}

	//==========================================================================
	// Private
	//==========================================================================
	/** The base workflow's maps the workflow does not have itself. */
	private static Vector getInheritedMaps(VWWorkflowDefinition workflowDefinition, VWWorkflowDefinition baseWorkflowDefinition)
	{
		Vector maps = new Vector();
		try
		{
			// A null base workflow gives an empty list. A null own workflow lists every base map.
			VWMapDefinition[] baseMaps = (baseWorkflowDefinition != null) ? baseWorkflowDefinition.getMaps() : null;
			VWMapDefinition[] ownMaps = (workflowDefinition != null) ? workflowDefinition.getMaps() : null;
			for (int i = 0; baseMaps != null && i < baseMaps.length; i++)
			{
				boolean bOwn = false;
				for (int j = 0; ownMaps != null && j < ownMaps.length && !bOwn; j++)
					bOwn = baseMaps[i].getName().equals(ownMaps[j].getName());
				if (!bOwn)
					maps.addElement(baseMaps[i]);
			}
		}
		catch (Exception ex)
		{
			// On failure the maps gathered so far are returned, and the dialog still opens.
			VWDebug.logException(ex);
		}
		return maps;
	}

	private void createControls(Vector inheritedMaps)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;

		m_newMapRB = new JRadioButton(VWResource.s_newMapStr, true);
		m_overrideMapRB = new JRadioButton(VWResource.s_overrideInheritedMap);
		// Nothing can be overridden when nothing is inherited.
		m_overrideMapRB.setEnabled(inheritedMaps.size() > 0);
		ButtonGroup group = new ButtonGroup();
		group.add(m_newMapRB);
		group.add(m_overrideMapRB);
		m_newMapRB.addActionListener(this);
		m_overrideMapRB.addActionListener(this);

		m_nameTextField = new JTextField();
		m_parentMapCombo = new JComboBox(inheritedMaps);
		m_descriptionTextArea = new JTextArea(3, 20);
		m_descriptionTextArea.setLineWrap(true);
		m_descriptionTextArea.setWrapStyleWord(true);

		c.gridx = 0; c.gridy = 0; c.gridwidth = 2;
		panel.add(new JLabel(VWResource.s_colon.toString(VWResource.s_mapTypeStr)), c);
		c.gridy = 1; c.gridwidth = 1;
		panel.add(m_newMapRB, c);
		// Only the right column takes extra width; weightx goes back to 0 for the left column.
		c.gridx = 1; c.weightx = 1;
		panel.add(m_nameTextField, c);
		c.gridx = 0; c.gridy = 2; c.weightx = 0;
		panel.add(m_overrideMapRB, c);
		c.gridx = 1; c.weightx = 1;
		panel.add(m_parentMapCombo, c);
		c.gridx = 0; c.gridy = 3; c.gridwidth = 2;
		panel.add(new JLabel(VWResource.s_colon.toString(VWResource.s_descriptionStr)), c);
		// Constraints carry over from row to row, so the description row is the only one that
		// takes extra height and fills both ways.
		c.gridy = 4; c.weighty = 1; c.fill = GridBagConstraints.BOTH;
		panel.add(new JScrollPane(m_descriptionTextArea), c);

		m_okButton = new JButton(VWResource.s_ok);
		m_cancelButton = new JButton(VWResource.s_cancel);
		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(m_okButton);
		buttonPanel.add(m_cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Enter presses OK.
		getRootPane().setDefaultButton(m_okButton);
		// Sets the initial state: the new-map button starts selected, so the name field is enabled
		// and the combo is disabled.
		updateControls();
	}

	private void updateControls()
	{
		boolean bOverride = m_overrideMapRB.isSelected();
		m_nameTextField.setEnabled(!bOverride);
		m_parentMapCombo.setEnabled(bOverride);
	}
}

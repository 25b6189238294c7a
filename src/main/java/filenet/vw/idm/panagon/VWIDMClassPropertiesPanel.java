package filenet.vw.idm.panagon;

import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The editors of the properties a new document of the chosen class can be given: one row a
 * displayable, writable property, a check box for a boolean (type 11) and a text field for the
 * rest. Each editor is kept as its property description's value, where the properties panel
 * reads it.
 */
class VWIDMClassPropertiesPanel extends JPanel
{
	//==========================================================================
	// Members
	//==========================================================================
	private JPanel m_editors = new JPanel(new GridBagLayout());
	private IVWIDMPropertyDescription[] m_propDescs = null;

	//==========================================================================
	// Constructors
	//==========================================================================
	public VWIDMClassPropertiesPanel(IVWIDMDocClass[] docClasses, int oldIndex, int selIndex)
	{
		setLayout(new BorderLayout());
		add(new JScrollPane(m_editors), BorderLayout.CENTER);
		refresh(docClasses, oldIndex, selIndex);
	}

	//==========================================================================
	// Public methods
	//==========================================================================
	/**
	 * Shows the editors of the class at selIndex (none when there is no such class). The old
	 * index is not needed: the editors are made anew.
	 */
	public void refresh(IVWIDMDocClass[] docClasses, int oldIndex, int selIndex)
	{
		// Each refresh drops the old editors and builds new ones, then binds them to the chosen
		// class's property descriptions.
		m_editors.removeAll();
		// An index outside the array, such as -1 for no selection, leaves no editors, only the
		// filler.
		m_propDescs = (docClasses != null && selIndex >= 0 && selIndex < docClasses.length)
			? docClasses[selIndex].getPropertyDescriptions() : null;
		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.insets = new Insets(2, 2, 2, 2);
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		int nRow = 0;
		for (int i = 0; m_propDescs != null && i < m_propDescs.length; i++)
		{
			// Hidden and read-only properties get no row and no editor.
			if (!m_propDescs[i].isDisplayable() || m_propDescs[i].isReadOnly())
				continue;
			JComponent editor = (m_propDescs[i].getTypeID() == 11) ? (JComponent) new JCheckBox() : new JTextField();
			((VWIDMPropertyDescription) m_propDescs[i]).setValue(editor);
			// nRow counts only the rows shown, so rows stay packed when properties are skipped.
			gbCons.gridy = nRow++;
			gbCons.gridx = 0;
			gbCons.weightx = 0.0;
			gbCons.fill = GridBagConstraints.NONE;
			m_editors.add(new JLabel(m_propDescs[i].getLabel()), gbCons);
			gbCons.gridx = 1;
			gbCons.weightx = 1.0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			m_editors.add(editor, gbCons);
		}
		// A filler in the row after the last one takes all spare height, keeping the editors at
		// the top.
		gbCons.gridy = nRow;
		gbCons.weighty = 1.0;
		m_editors.add(new JPanel(), gbCons);
		// Needed because the components change after the panel may already be showing.
		m_editors.revalidate();
		m_editors.repaint();
	}

	/**
	 * True when every number entered reads as its property's type (2 and 18 short, 3 and 19 long,
	 * 5 double, 17 byte); otherwise names the first property that does not.
	 */
	public boolean validateProps() throws Exception
	{
		for (int i = 0; m_propDescs != null && i < m_propDescs.length; i++)
		{
			Object editor = m_propDescs[i].getValue();
			// Check boxes and blank fields are skipped, so an empty value is always accepted.
			if (!(editor instanceof JTextField) || ((JTextField) editor).getText().trim().length() == 0)
				continue;
			String text = ((JTextField) editor).getText().trim();
			try
			{
				// Other type IDs are free text and are never rejected.
				switch (m_propDescs[i].getTypeID())
				{
				case 2:
				case 18:
					// For example, "40000" fails as a short because it is above 32767, and "1.5"
					// fails every integer type.
					Short.parseShort(text);
					break;
				case 3:
				case 19:
					Long.parseLong(text);
					break;
				case 5:
					Double.parseDouble(text);
					break;
				case 17:
					Byte.parseByte(text);
					break;
				}
			}
			catch (NumberFormatException ex)
			{
				// Stops at the first bad field and focuses it so the user can correct it.
				JOptionPane.showMessageDialog(this, VWResource.s_invalidPropertyValue.toString(m_propDescs[i].getLabel()),
					null, JOptionPane.WARNING_MESSAGE);
				((JTextField) editor).requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears the values entered.
	 */
	public void resetValue()
	{
		for (int i = 0; m_propDescs != null && i < m_propDescs.length; i++)
		{
			Object editor = m_propDescs[i].getValue();
			if (editor instanceof JTextField)
				((JTextField) editor).setText("");
			else if (editor instanceof JCheckBox)
				((JCheckBox) editor).setSelected(false);
		}
	}
}

package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSOperation;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Base of the tabs of the web-service steps (invoke, receive): a form of labelled fields, each
 * change written back to the step's instruction by the subclass (save), which also fills the
 * form from the instruction (load). It reads the workflow's partner links and the WSDL operation
 * a partner link's port type offers.
 */
abstract class VWWebServiceFormPanel extends JPanel implements DocumentListener, ActionListener
{
	protected VWAuthPropertyData m_authPropertyData = null;
	/**
	 * True while load() fills the form, so that the document and action events this fires do not
	 * call save() and write a half-filled form back.
	 */
	protected boolean m_bLoading = false;
	private JPanel m_form = null;

	protected VWWebServiceFormPanel(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Any number of rows with two columns each: the label, then its component. Placed at
		// NORTH, so the rows keep their preferred height.
		m_form = new JPanel(new GridLayout(0, 2, 5, 5));
		add(m_form, BorderLayout.NORTH);
	}

	/** Fills the form from the instruction. */
	protected abstract void load();

	/** Writes the form to the instruction. */
	protected abstract void save() throws Exception;

	protected JTextField addField(String label)
	{
		JTextField field = new JTextField();
		addRow(label, field);
		// The listener is added after the field is placed; from then on every insert or removal
		// saves the whole form.
		field.getDocument().addDocumentListener(this);
		return field;
	}

	protected JCheckBox addCheckBox(String label)
	{
		JCheckBox box = new JCheckBox();
		addRow(label, box);
		box.addActionListener(this);
		return box;
	}

	/** An editable combo box listing the workflow's partner links. */
	protected JComboBox addPartnerLinkCombo()
	{
		JComboBox combo = new JComboBox();
		// Editable, so a partner link name the workflow does not list can still be typed.
		combo.setEditable(true);
		addRow(VWResource.s_partnerLink, combo);
		combo.addActionListener(this);
		return combo;
	}

	protected void fillPartnerLinks(JComboBox combo, String selected)
	{
		// Called from load(); the action events the combo fires while it is refilled are ignored
		// because m_bLoading is set.
		combo.removeAllItems();
		try
		{
			VWWorkflowDefinition wf = m_authPropertyData.getWorkflowDefinition();
			VWPartnerLinkDefinition[] links = (wf == null) ? null : wf.getPartnerLinks();
			for (int i = 0; links != null && i < links.length; i++)
				combo.addItem(links[i].getName());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// On an editable combo a name that is not in the list is still shown; null leaves nothing
		// selected.
		combo.setSelectedItem(selected);
	}

	/**
	 * The operation of the partner link's port type in the WSDL found at its end point, or null
	 * when the link, the WSDL or the operation cannot be had.
	 */
	protected WSOperation findOperation(String partnerLinkName, String operationName)
	{
		try
		{
			VWWorkflowDefinition wf = m_authPropertyData.getWorkflowDefinition();
			VWPartnerLinkDefinition[] links = (wf == null) ? null : wf.getPartnerLinks();
			for (int i = 0; links != null && i < links.length; i++)
			{
				// Links with another name or without an end point are skipped.
				if (!links[i].getName().equals(partnerLinkName) || links[i].getPartnerEndPoint() == null)
					continue;
				WSDefinition wsdl = WSDefinition.getWSDefinition(m_authPropertyData.getVWSession(), links[i].getPartnerEndPoint());
				// Returns for the first matching link, even when the operation is null there;
				// later links with the same name are not tried.
				return wsdl.getOperation(links[i].getPartnerPortType(), operationName);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	protected static String text(JTextField field)
	{
		// Trims the text, and blank becomes null. Example: "  " gives null and " a " gives "a".
		String s = field.getText().trim();
		return s.length() == 0 ? null : s;
	}

	protected static String item(JComboBox combo)
	{
		Object o = combo.getSelectedItem();
		// Same rule as text(); on the editable combo the item may be a string that was typed in.
		return (o == null || o.toString().trim().length() == 0) ? null : o.toString().trim();
	}

	protected static void set(JTextField field, String value)
	{
		field.setText(value == null ? "" : value);
	}

	public void insertUpdate(DocumentEvent event)
	{
		changed();
	}

	public void removeUpdate(DocumentEvent event)
	{
		changed();
	}

	/**
	 * Attribute changes do not alter the text, so they do not save.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}

	public void actionPerformed(ActionEvent event)
	{
		changed();
	}

	protected void changed()
	{
		// Ignores the edits made by load() itself.
		if (m_bLoading)
			return;
		try
		{
			// The whole form is written back on every edit; a failure is logged and the data is
			// not marked dirty.
			save();
			m_authPropertyData.setDirty();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	protected void reload()
	{
		m_bLoading = true;
		try
		{
			load();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// Reset even when load() throws, since the exception is caught above; otherwise every
		// later edit would be ignored.
		m_bLoading = false;
		setEnabledAll(this, isLoaded());
	}

	/** True when an instruction is shown. */
	protected abstract boolean isLoaded();

	private static void setEnabledAll(JComponent c, boolean b)
	{
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			// Labels stay enabled; nested panels and scroll panes are walked recursively, so their
			// contents are switched too.
			if (c.getComponent(i) instanceof JComponent && !(c.getComponent(i) instanceof JLabel))
			{
				c.getComponent(i).setEnabled(b);
				setEnabledAll((JComponent) c.getComponent(i), b);
			}
		}
	}

	private void addRow(String label, JComponent c)
	{
		m_form.add(new JLabel(label));
		m_form.add(c);
	}
}

package filenet.vw.toolkit.admin.property.base;

import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The general tab of the property dialogs: the item's name, kind, type and server (read only)
 * and its description (editable).
 */
public class VWConfigGeneralPane extends JPanel implements DocumentListener
{
	private JTextArea m_descriptionArea = null;
	private boolean m_bModified = false;

	/**
	 * @param name the item's name
	 * @param kind the kind of item (queue, roster, event log...)
	 * @param type the item's type, or null when it has none
	 * @param serverId the server id, or a negative value when it has none
	 * @param description the item's description
	 */
	public VWConfigGeneralPane(String name, String kind, String type, int serverId, String description)
	{
		setLayout(new BorderLayout());
		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 4, 4, 4);
		int row = 0;
		addRow(fields, c, row++, VWResource.Name, name);
		addRow(fields, c, row++, VWResource.Type, kind);
		// Optional rows are added only when present, and the row counter follows them. With no
		// type and no server, the description label lands on row 2.
		if (type != null)
			addRow(fields, c, row++, VWResource.QueueType, type);
		if (serverId >= 0)
			addRow(fields, c, row++, VWResource.Server, String.valueOf(serverId));
		c.gridx = 0;
		c.gridy = row;
		fields.add(new JLabel(VWResource.Description), c);

		// A null description is shown as empty text.
		m_descriptionArea = new JTextArea(description == null ? "" : description, 5, 30);
		m_descriptionArea.setLineWrap(true);
		m_descriptionArea.setWrapStyleWord(true);
		// The listener is added after the initial text is set, so loading the description does not
		// mark the pane as modified.
		m_descriptionArea.getDocument().addDocumentListener(this);
		VWAccessibilityHelper.setAccessibility(m_descriptionArea, this, VWResource.Description, VWResource.Description);

		add(fields, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(m_descriptionArea);
		// The empty border adds a margin around the scroll pane's own border, which is kept inside
		// it.
		scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 14, 14, 14), scroll.getBorder()));
		add(scroll, BorderLayout.CENTER);
	}

	public String getDescription()
	{
		// Returns the text as typed, without trimming.
		return m_descriptionArea.getText();
	}

	public boolean isModified()
	{
		return m_bModified;
	}

	public void releaseResources()
	{
		if (m_descriptionArea != null)
			m_descriptionArea.getDocument().removeDocumentListener(this);
		removeAll();
	}

	public void insertUpdate(DocumentEvent e)
	{
		// Any edit marks the pane modified, even when the text is later restored, and nothing
		// resets the flag.
		m_bModified = true;
	}

	public void removeUpdate(DocumentEvent e)
	{
		m_bModified = true;
	}

	public void changedUpdate(DocumentEvent e)
	{
		m_bModified = true;
	}

	private void addRow(JPanel panel, GridBagConstraints c, int row, String label, String value)
	{
		c.gridx = 0;
		c.gridy = row;
		panel.add(new JLabel(label), c);
		c.gridx = 1;
		// A null value is shown as an empty label.
		panel.add(new JLabel(value == null ? "" : value), c);
	}
}

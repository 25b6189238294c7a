package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The system fields tab: one check box a system field the table may expose besides its mandatory
 * ones; checking a box exposes the field, clearing it removes it.
 */
public class VWConfigSystemFieldPanel extends JPanel implements ActionListener
{
	private VWQueueDefinition m_queueDef = null;
	private VWExposedFieldDefinition[] m_fields = null;
	private JCheckBox[] m_boxes = null;
	private boolean m_bModified = false;

	/**
	 * @param parent the parent frame
	 * @param session the session
	 * @param queueDef the definition edited
	 */
	public VWConfigSystemFieldPanel(Frame parent, VWSession session, VWQueueDefinition queueDef)
	{
		setLayout(new BorderLayout());
		m_queueDef = queueDef;
		// m_boxes[i] belongs to m_fields[i]; the two arrays are parallel.
		m_fields = VWQueueDefinition.optionalSystemFields();
		JPanel list = new JPanel(new GridLayout(0, 1));
		list.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		m_boxes = new JCheckBox[m_fields.length];
		for (int i = 0; i < m_fields.length; i++)
		{
			boolean bExposed = false;
			try
			{
				// A field whose lookup throws is shown unchecked.
				bExposed = queueDef.hasFieldName(m_fields[i].getName());
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
			m_boxes[i] = new JCheckBox(m_fields[i].getName(), bExposed);
			m_boxes[i].addActionListener(this);
			list.add(m_boxes[i]);
		}
		VWAccessibilityHelper.setAccessibility(list, this, VWResource.SystemFieldsPanel, VWResource.SystemFieldsPanel);
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public boolean isModified()
	{
		return m_bModified;
	}

	/**
	 * nothing is edited in place on this tab
	 */
	public void stopEditing()
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		for (int i = 0; i < m_boxes.length; i++)
		{
			// Only the box that fired the event is acted on.
			if (e.getSource() != m_boxes[i])
				continue;
			try
			{
				if (m_boxes[i].isSelected())
					m_queueDef.createFieldDefinitions(new VWExposedFieldDefinition[] { m_fields[i] });
				else
					m_queueDef.deleteFieldDefinition(m_fields[i].getName());
				m_bModified = true;
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				// On failure the box is flipped back so it matches the definition, and the panel
				// is not marked modified.
				m_boxes[i].setSelected(!m_boxes[i].isSelected());
			}
		}
	}

	public void releaseResources()
	{
		m_queueDef = null;
		removeAll();
	}
}

/*
 * Supplies the text-field editor for a combo box of text annotation definitions. setItem loads a
 * definition and shows its name, or a blank-name placeholder when it has none. Each insert or
 * remove in the field's document renames the current definition and raises property change 572,
 * with the definition as the changed item. getItem returns the definition object, not the typed
 * text.
 */
package filenet.vw.toolkit.design.property.textannotations;

import filenet.vw.api.VWException;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.table.VWTextAnnotationListCellRenderer;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class VWTextAnnotationComboBoxEditor implements ComboBoxEditor, DocumentListener, IVWPropertyChangeSource
{
	// members
	private VWAuthPropertyData m_authPropertyData = null;
	private VWTextAnnotationDefinition	m_vwTextAnnotationDef = null;
	private Vector	m_changedItems = null;
	private JTextField	m_editor = null;
	/**
	 * Placeholder label from VWTextAnnotationListCellRenderer for the current definition;
	 * updateItem never stores it as a new name.
	 */
	private String m_blankName = null;

	public VWTextAnnotationComboBoxEditor(VWAuthPropertyData authPropertyData)
	{
		super();

		try
		{		
			m_authPropertyData = authPropertyData;
			// Nine columns wide; the editor listens to its own document so typing reaches
			// updateItem.
			m_editor = new JTextField("", 9);
			addDocumentListener(this);
		}
		catch(Exception ex )
		{
			VWDebug.logException(ex);
		}
	}
	
	public void addDocumentListener(DocumentListener l)
	{
		if (m_editor != null)
			m_editor.getDocument().addDocumentListener(l);
	}

	public void removeDocumentListener(DocumentListener l)
	{
		if (m_editor != null)
			m_editor.getDocument().removeDocumentListener(l);
	}

	public void addActionListener(ActionListener l)
	{
		if (m_editor != null)
			m_editor.addActionListener(l);
	}

	public Component getEditorComponent()
	{
		return m_editor;
	}

	public Object getItem()
	{
		return m_vwTextAnnotationDef;
	}

	public void removeActionListener(ActionListener l)
	{
		if (m_editor != null)
			m_editor.removeActionListener(l);
	}

	public void selectAll()
	{
		if (m_editor != null)
			m_editor.selectAll();
	}

	/**
	 * Objects that are not definitions are ignored, and the previous definition stays current.
	 */
	public void setItem(Object anObject)
	{
		if (m_editor != null)
		{
			if (anObject != null)
			{
				if (anObject instanceof VWTextAnnotationDefinition)
				{
					m_vwTextAnnotationDef = (VWTextAnnotationDefinition) anObject;
					String label = null;
					try
					{
						m_blankName = VWTextAnnotationListCellRenderer.getBlankName(m_vwTextAnnotationDef);
						label = m_vwTextAnnotationDef.getName();
						if( label == null )
							label = m_blankName;
					}
					catch (VWException vwex)
					{
						VWDebug.logException(vwex);
					}
					// The listener is detached while the label is set, so showing a name or
					// placeholder does not run updateItem and rename the definition.
					removeDocumentListener(this);
					m_editor.setText(label);
					addDocumentListener(this);
				}
			}
		}
	}

	// DocumentListener overrides
	public void changedUpdate(DocumentEvent e)
	{
		// do nothing
	}

	public void insertUpdate(DocumentEvent e)
	{
		updateItem();
	}

	public void removeUpdate(DocumentEvent e)
	{
		updateItem();
	}

	public void notifyPropertyChange()
	{
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 572);
	}	
	
	public Vector getItemsChanged()
	{
		return m_changedItems;
	}

	/**
	 * Writes the field text to the definition, storing null for empty text. The write is skipped
	 * when the definition has no name and the text is empty or equals the placeholder, so viewing
	 * an unnamed item never names it. Once the definition has a name, clearing the text sets the
	 * name back to null.
	 */
	private void updateItem()
	{
		try
		{
			if (m_vwTextAnnotationDef == null)
				return;

			if (m_editor == null)
				return;

			String txt = m_editor.getText();

			if ((txt.length() != 0 && !txt.equals(m_blankName)) || m_vwTextAnnotationDef.getName() != null)
			{
				m_vwTextAnnotationDef.setName(txt.length() == 0 ? null : txt);

				m_changedItems = new Vector();
				m_changedItems.addElement(m_vwTextAnnotationDef);

				notifyPropertyChange();
			}
		}
		catch(Exception ex )
		{
			VWDebug.logException(ex);
		}
	}

}

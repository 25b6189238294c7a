/*
 * Lets an editable combo box rename an association definition through a text field. setItem binds
 * a definition and shows its name, or a placeholder from the list renderer when the name is unset.
 * While setItem writes that text, the object detaches itself as document listener. After that,
 * every insert or removal in the text runs updateItem. updateItem writes the text back as the
 * name, stores the renamed definition in a one-element vector and fires a property change through
 * the notifier held by the shared property data.
 */
package filenet.vw.toolkit.design.property.associations;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.table.VWAssociationListCellRenderer;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class VWAssociationComboBoxEditor
implements ComboBoxEditor, DocumentListener, IVWPropertyChangeSource
{
	private VWAuthPropertyData m_authPropertyData = null;
	private VWAssociationDefinition m_vwAssociationDef = null;
	/**
	 * Holds only the definition renamed most recently, in a new one-element vector per update;
	 * getItemsChanged returns it.
	 */
	private Vector m_changedItems = null;
	private JTextField m_editor = null;
	/**
	 * Placeholder text for an unset name; typed back as the whole text, it counts as blank.
	 */
	private String m_blankName = null;
	
	//----------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------
	
	public VWAssociationComboBoxEditor(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;
			m_editor = new JTextField("", 9);
			
			// The editor listens to its own document, so typing renames the bound definition;
			// setItem and the panel's reinitialize detach this listener for a while.
			addDocumentListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	//----------------------------------------------------------------------------
	// VWAssociationComboBoxEditor
	//----------------------------------------------------------------------------
	
	public void addDocumentListener(DocumentListener listener)
	{
		if (m_editor != null)
			m_editor.getDocument().addDocumentListener(listener);
	}

	public void removeDocumentListener(DocumentListener listener)
	{
		if (m_editor != null)
			m_editor.getDocument().removeDocumentListener(listener);
	}

	public void addActionListener(ActionListener listener)
	{
		if (m_editor != null)
			m_editor.addActionListener(listener);
	}

	public Component getEditorComponent() 
	{
		return m_editor;
	}

	/**
	 * Returns the bound definition, not the typed text; null until setItem receives a definition.
	 */
	public Object getItem() 
	{
		return m_vwAssociationDef;
	}

	public void removeActionListener(ActionListener listener) 
	{
		if (m_editor != null)
			m_editor.removeActionListener(listener);
	}

	public void selectAll() 
	{
		if (m_editor != null)
			m_editor.selectAll();
	}

	public void setItem(Object anObject) 
	{	
		String name = null;
		
		// Null or non-definition objects are ignored, which keeps the previous definition and
		// text.
		if (m_editor != null && anObject != null)
		{
			if (anObject instanceof VWAssociationDefinition)
			{
				m_vwAssociationDef = (VWAssociationDefinition) anObject;
				m_blankName = VWAssociationListCellRenderer.getBlankName(m_vwAssociationDef);
				name = m_vwAssociationDef.getName();
				
				if (name == null)
					name = m_blankName;
	
				// Detaching first stops setText from firing insertUpdate or removeUpdate, which
				// would rename the definition to its own name or to the placeholder.
				removeDocumentListener(this);
				m_editor.setText(name);
				addDocumentListener(this);
			}
		}
	}
	
	//----------------------------------------------------------------------------
	// DocumentListener
	//----------------------------------------------------------------------------
	
	public void changedUpdate(DocumentEvent event)
	{
	}
	
	public void insertUpdate(DocumentEvent event)
	{
		updateItem();
	}
	
	public void removeUpdate(DocumentEvent event)
	{
		updateItem();
	}
	
	//----------------------------------------------------------------------------
	// IVWPropertyChangeSource
	//----------------------------------------------------------------------------
	
	public void notifyPropertyChange()
	{
		// Passes this editor as the source so listeners can fetch the renamed definition from
		// getItemsChanged.
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(
			this, 577);
	}

	public Vector getItemsChanged()
	{
		return m_changedItems;
	}

	//----------------------------------------------------------------------------
	// Private Methods
	//----------------------------------------------------------------------------
	
	private void updateItem()
	{
		try
		{
			if (m_vwAssociationDef == null || m_editor == null)
				return;
			
			String name = m_editor.getText();
			
			// Example: the placeholder on an unnamed definition returns without notifying; on a
			// named definition it falls through.
			if ( name.length() == 0 || name.equals(m_blankName) )
			{
				// The text is blank; nothing to change if the name is
				// already unset.
			   if(m_vwAssociationDef.getName() == null)
			   {
			 	  return;
			   }
			}
			
			// Only empty text becomes null, so placeholder text typed over a name is stored as the
			// name itself.
			m_vwAssociationDef.setName((name.length() == 0) ? null : name);
			// A new vector each time, so one fetched earlier by getItemsChanged is left unchanged.
			m_changedItems = new Vector();
			m_changedItems.addElement(m_vwAssociationDef);
			notifyPropertyChange();
		}
		catch (Exception ex)
		{
			// Failures are logged and swallowed, and no notification is sent.
			VWDebug.logException(ex);
		}
	}
}

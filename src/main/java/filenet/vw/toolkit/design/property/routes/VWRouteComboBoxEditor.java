package filenet.vw.toolkit.design.property.routes;

import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.table.VWRouteListCellRenderer;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text editor for a route combo box. It renames the edited route in place as the user types and
 * reports each rename as a property change.
 */
public class VWRouteComboBoxEditor implements ComboBoxEditor, DocumentListener, IVWPropertyChangeSource 
{
	//=================================================
	// Private Data Members
	//=================================================
	private VWAuthPropertyData		m_authPropertyData	= null;
	private VWRouteDefinition		m_vwRouteDef		= null;
	private Vector					m_changedItems		= null;
	private JTextField				m_editor			= null;
	/**
	 * Placeholder name shown for an unnamed route; typing it back, or clearing the text, leaves
	 * the route unnamed.
	 */
	private String					m_blankName			= null;

	//---------------------------------------------------------------------
    // Method:		VWRouteComboBoxEditor
    // Purpose:		Constructor.
	// Arguments:
	//		authPropertyData	- parent's property data.
    //---------------------------------------------------------------------
   	public VWRouteComboBoxEditor(VWAuthPropertyData authPropertyData)
	{
		try {
			m_authPropertyData = authPropertyData;
			// The editor is created here; the null checks in the other methods only matter if this
			// constructor fails.
			m_editor = new JTextField("", 9);
			addDocumentListener(this);
		}
		catch (Exception e) {
			VWDebug.logException(e);
		}
	}

	//---------------------------------------------------------------------
    // Method:		addDocumentListener
    // Purpose:		Method is called to add the given listener.
	// Arguments:
	//		listener	- listener to add
    //---------------------------------------------------------------------
	public void addDocumentListener(DocumentListener listener)
	{
		if (m_editor != null)
			m_editor.getDocument().addDocumentListener(listener);
	}

	//---------------------------------------------------------------------
    // Method:		removeDocumentListener
    // Purpose:		Method is called to remove the given listener.
	// Arguments:
	//		listener	- listener to remove
    //---------------------------------------------------------------------
	public void removeDocumentListener(DocumentListener listener)
	{
		if (m_editor != null)
			m_editor.getDocument().removeDocumentListener(listener);
	}
	
	//---------------------------------------------------------------------
    // Method:		addActionListener
    // Purpose:		Method is called to add the given listener.
	// Arguments:
	//		listener	- listener to add
    //---------------------------------------------------------------------
	public void addActionListener(ActionListener listener)
	{
		if (m_editor != null)
			m_editor.addActionListener(listener);
	}
	
	//---------------------------------------------------------------------
    // Method:		getEditorComponent
    // Purpose:		Method is called to return the editor component.
    //---------------------------------------------------------------------
	public Component getEditorComponent()
	{
		return m_editor;
	}
	
	//---------------------------------------------------------------------
    // Method:		getItem
    // Purpose:		Method is called to return the current item being changed.
    //---------------------------------------------------------------------
	public Object getItem()
	{
		return m_vwRouteDef;
	}
	
	//---------------------------------------------------------------------
    // Method:		removeActionListener
    // Purpose:		Method is called to remove the action listener.
	// Arguments:
	//		listener	- listener to remove
    //---------------------------------------------------------------------
	public void removeActionListener(ActionListener listener)
	{
		if (m_editor != null)
			m_editor.removeActionListener(listener);
	}
	
	//---------------------------------------------------------------------
    // Method:		selectAll
    // Purpose:		Method is called to select all the text in the edit control.
    //---------------------------------------------------------------------
	public void selectAll()
	{
		if (m_editor != null)
			m_editor.selectAll();
	}
	
	//---------------------------------------------------------------------
    // Method:		setItem
    // Purpose:		Method is called to specify the item to work on.
	// Arguments:
	//		anObject	- object to work on.
    //---------------------------------------------------------------------
	public void setItem(Object anObject)
	{
		if (m_editor != null) {
			// Any other item type is ignored, and the editor keeps the previous route and text.
			if (anObject != null && anObject instanceof VWRouteDefinition) {
				m_vwRouteDef = (VWRouteDefinition)anObject;
				m_blankName = VWRouteListCellRenderer.getBlankName(m_vwRouteDef);
				String name = m_vwRouteDef.getName();
				if (name == null)
					name = m_blankName;
				// The listener is detached during setText. Otherwise showing a route would fire
				// updateItem and report a rename that the user never made.
				removeDocumentListener(this);
				m_editor.setText(name);
				addDocumentListener(this);
			}
		}
	}

	//---------------------------------------------------------------------
	// Method:		changedUpdate
	// Purpose:		Method is called when an attribute or a set of attributes 
	//				changes for the Document specified in the event.
	//				We don't do anything here, since it is a single line of editural text
	// Arguments:
	//		event	- document event object.
	//---------------------------------------------------------------------
	public void changedUpdate(DocumentEvent event) 
	{
	}

	//---------------------------------------------------------------------
	// Method:		insertUpdate
	// Purpose:		API to notify the registered listeners that parent panel
	// 				is dirty and needs to be saved.
	// Arguments:
	//		event	- document event object.
	//---------------------------------------------------------------------
	public void insertUpdate(DocumentEvent event) 
	{
		// Every keystroke renames the route immediately; there is no separate commit step.
		updateItem();
	}

	//---------------------------------------------------------------------
	// Method:		removeUpdate
	// Purpose:		API to notify the registered listeners that parent panel
	// 				is dirty and needs to be saved.
	// Arguments:
	//		event	- document event object.
	//---------------------------------------------------------------------
	public void removeUpdate(DocumentEvent event) 
	{
		updateItem();
	}

	//---------------------------------------------------------------------
	// Method:		notifyPropertyChange
	// Purpose:		API to notify the registered listeners that parent panel
	// 				is dirty and needs to be saved.
	// Arguments:
	//				None.
	//---------------------------------------------------------------------
	public void notifyPropertyChange()
	{
		// Event id 501 tells listeners the route name changed, and that the parent panel is dirty.
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 501);
	}

	//---------------------------------------------------------------------
	// Method:		getItemsChanged
	// Purpose:		API to return a vector of changed items.
	// Arguments:
	//				None.
	//---------------------------------------------------------------------
	public Vector getItemsChanged() 
	{
		// Holds only the most recently renamed route, or null before the first change.
		return m_changedItems;
	}

	//---------------------------------------------------------------------
	// Method:		updateItem
	// Purpose:		Method is called to update the parent with the "changed" route name.
	// Arguments:
	//				None.
	//---------------------------------------------------------------------
	private void updateItem()
	{
		try {
			if (m_vwRouteDef == null || m_editor == null)
				return;
			
			String name = m_editor.getText();
			// Empty text or the placeholder means no name. If the route is already unnamed,
			// nothing changes and no event is sent.
			if (name.length() == 0 || name.equals(m_blankName)) {
				if (m_vwRouteDef.getName() == null)
					return;
			}
			// Empty text clears the name to null. The placeholder text is stored as the name if
			// the route had a name.
			m_vwRouteDef.setName((name.length() == 0 ? null : name));
			// notify the listener that we have changed
			m_changedItems = new Vector();
			m_changedItems.addElement(m_vwRouteDef);
			notifyPropertyChange();
		}
		catch (Exception e) {
			VWDebug.logException(e);
		}
	}
}

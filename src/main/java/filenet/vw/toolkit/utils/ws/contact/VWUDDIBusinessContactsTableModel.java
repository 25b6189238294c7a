package filenet.vw.toolkit.utils.ws.contact;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWUDDIRegistry;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.ws.base.IVWUDDIBusinessStatusListener;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessItem;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessStatusEvent;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.PersonName;
import org.apache.juddi.datatype.business.Contact;
import org.apache.juddi.datatype.business.Contacts;

/**
 * Business Contact Table Model defines the Contacts data for display in the JTable
 */
@SuppressWarnings("serial") // Prevent compiler warnings for missing serialVersionUID
public class VWUDDIBusinessContactsTableModel extends AbstractTableModel
{
	// Column order
	protected final static int COLUMN_ID            = 0;
	protected final static int COLUMN_NAME          = 1;
	protected final static int COLUMN_TYPE          = 2;
	protected final static int COLUMN_DESCRIPTION   = 3;
	
	// Column labels
	protected String[] m_columnNames = { "", VWResource.s_name, VWResource.s_type, VWResource.s_description };

	protected Frame m_parentFrame = null;
	protected String m_dialogTitle = null;

	// Vector containing the list of Contact items
	private Vector m_rowData = null;
	
	// Flag indicates if any values have changed
	private boolean m_bHasChanged = false;

	// Current contacts
	private Contacts m_contacts = null;
	
	// Flag indicates if the cell is editable or not
	private boolean m_bCellEditable = true;
	
	// List of IVWUDDIBusinessStatusListener
	private EventListenerList m_listenerList = null;
	
	// UDDI business item
	private VWUDDIBusinessItem m_vwBusinessItem = null;

	/**
	 * Constructor - This is used for constructing the table
	 * @param parent The parent frame
	 * @param contactList The list of contacts
	 */
	public VWUDDIBusinessContactsTableModel(Frame parent, Contacts contactList)
	{
		init(parent, contactList);
	}
	
	/**
	 * Constructor
	 * @param parent Parent frame
	 * @param businessItem Business information
	 */
	public VWUDDIBusinessContactsTableModel(Frame parent, VWUDDIBusinessItem businessItem)
	{
		// Any exception from getContacts or init is logged and swallowed, which can leave the
		// model with m_rowData and m_listenerList still null.
		try
		{
			Contacts contactList = null;
			
			m_vwBusinessItem = businessItem;
			
			if(m_vwBusinessItem != null)
				contactList = businessItem.getContacts();
			
			init(parent, contactList);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Initialization function
	 * @param parent The parent frame
	 * @param contactList The list of contacts
	 */
	private void init(Frame parent, Contacts contactList)
	{
		try
		{
			m_parentFrame = parent;
			
			// Create the row vector and then copy all the Contact objects in
			m_rowData = new Vector();
			
			m_contacts = contactList;
			
			m_listenerList = new EventListenerList();
			
			if(m_contacts != null)
			{
				// Rows are copied one by one into a new vector, so later row edits here do not
				// change the vector held by contactList.
				Vector contactVector = m_contacts.getContactVector();
				
				int sz = contactVector.size();
				
				for(int i = 0; i < sz; i++)
					m_rowData.add(contactVector.elementAt(i));
			}
			
			// Load the dialog title string
			m_dialogTitle = VWIDMBaseFactory.instance().getVWString(4).toString();
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Add Business status listener
	 * @param listener The listener to add
	 */
	public void addBusinessStatusListener(IVWUDDIBusinessStatusListener listener)
	{
		m_listenerList.add(IVWUDDIBusinessStatusListener.class, listener);
	}
	
	/**
	 * Set the business item associated with this class
	 * @param businessItem The business item
	 */
	public void setVWBusinessItem(VWUDDIBusinessItem businessItem)
	{
		try
		{
			m_vwBusinessItem = businessItem;
			if(m_vwBusinessItem != null)
			{
				m_contacts = m_vwBusinessItem.getContacts();
				if(m_contacts != null)
					m_rowData = m_contacts.getContactVector();
				else
					m_rowData = null;
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Get the list of current contact objects
	 * @return The array of Contact objects
	 */
	public Contact[] getContacts()
	{
		// Returns an empty array if m_rowData is null, which setVWBusinessItem can leave it as;
		// getRowCount and addRow also guard against that case.
		if(m_rowData == null)
			return new Contact[0];
		Contact[] theList = new Contact[m_rowData.size()];
		m_rowData.copyInto(theList);
		return theList;
	}
	
	/**
	 * Function to get reference to the Contact vector object
	 * @return The Contact vector object
	 */
	public Vector getContactVector()
	{
		// WARNING: This is a reference to the Vector, not a copy
		// Use this function with caution
		return m_rowData;
	}
	
	/**
	 * Function to set the Contact vector object
	 * @param data New Contact vector object assignment
	 */
	public void setContactVector(Vector data)
	{
		// A null argument empties the current vector rather than replacing it, so this throws if
		// m_rowData is already null.
		if(data == null)
			m_rowData.removeAllElements();
		else
			m_rowData = data;
		fireTableDataChanged();
	}
	
	/**
	 * Function to get Contact object in sepecified row
	 * @param rowIndex Specified row
	 * @return The contact object
	 */
	public Contact getContact(int rowIndex)
	{
		if((rowIndex >= 0) && (rowIndex < m_rowData.size()))
			return (Contact) m_rowData.elementAt(rowIndex);
		return null;
	}

	/**
	 * Function to set the Contact object in the sepecified row
	 * @param theContact The contact object to set
	 * @param rowIndex Specified row
	 */
	public void setContact(Contact theContact, int rowIndex)
	{
		if((rowIndex < 0) || (rowIndex >= m_rowData.size()) || (theContact == null))
			return;
		m_rowData.setElementAt(theContact, rowIndex);
	}
	
	/**
	 * Function to add a row to the end of the list with empty data
	 */
	public void addRow()
	{
		try
		{
			if(m_rowData == null)
				m_rowData = new Vector();

			// The new Contact has no name, so verifyContacts drops it again if it stays blank.
			m_rowData.addElement(new Contact());
			
			int nRow = m_rowData.size() - 1;
			fireTableRowsInserted(nRow, nRow);
			// Sets the flag only; nothing in this class ever clears it, so it stays true once set.
			m_bHasChanged = true;
			if(m_vwBusinessItem != null)
				m_vwBusinessItem.setModified(m_bHasChanged);
			
			// Notify listeners that the business data changed
			BusinessChanged(1);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Function to check if anything has changed
	 * @return true for changed, otherwise false
	 */
	public boolean hasChanged()
	{
		return m_bHasChanged;
	}

	/**
	 * Functions returns the class for the specified cell
	 * @param nColumnIndex Column index
	 * @return The class
	 */
	public Class getColumnClass(int nColumnIndex)
	{
		switch(nColumnIndex)
		{
			case COLUMN_ID          : // Column value
			case COLUMN_NAME        : // Column value
			case COLUMN_TYPE        : // Column value
			case COLUMN_DESCRIPTION : // Column value
				return String.class;
		}
		return null;
	}
	
	/**
	 * Return the total number of columns
	 * @return Number of columns
	 */
	public int getColumnCount()
	{
		return m_columnNames.length;
	}
	
	/**
	 * Return column name for the specified column index
	 * @return Column name
	 */
	public String getColumnName(int nColumn)
	{
		if(nColumn < 0 || nColumn >= m_columnNames.length)
			return null;
		return m_columnNames[nColumn];
	}
	
	/**
	 * Get the total number of rows
	 * @return Number of rows
	 */
	public int getRowCount()
	{
		if(m_rowData != null)
			return m_rowData.size();
		return 0;
	}
	
	/**
	 * Return the object in specified cell
	 * @param nRowIndex The cell row index
	 * @param nColumnIndex The cell column index
	 * @return The cell contents object
	 */
	public Object getValueAt(int nRowIndex, int nColumnIndex)
	{
		try
		{
			// A negative row index is not checked here; elementAt throws and the catch below
			// returns null.
			if(m_rowData == null || nRowIndex >= m_rowData.size())
				return null;
			
			Contact cellInfo = (Contact)m_rowData.elementAt(nRowIndex);
			if(cellInfo == null)
				return null;

			switch(nColumnIndex)
			{
				case COLUMN_ID          : // Column value
				{
					// The ID column is the one-based row position, not stored data, so moving a
					// row changes its ID.
					return String.valueOf(nRowIndex + 1);
				}
				case COLUMN_NAME          : // Column value
				{
					PersonName oPersonName = cellInfo.getPersonName();
					if(oPersonName == null)
						return "";
					// May return null when the PersonName holds no value, unlike the other
					// columns, which return "".
					return oPersonName.getValue();
				}
				case COLUMN_TYPE          : // Column value
				{
					String useType = cellInfo.getUseType();
					if(useType == null)
						useType = "";
					return useType;
				}
				case COLUMN_DESCRIPTION          : // Column value
				{
					String description = null;
					
					Vector v = cellInfo.getDescriptionVector();
					
					// Only the first description is shown; others in the vector are ignored here.
					if(v != null && v.size() > 0 && v.elementAt(0) != null)
					{
						if(v.elementAt(0) instanceof Description)
							description = ((Description)v.elementAt(0)).getValue();
					}

					if(description == null)
						description = "";
					
					return description;
				}
				default                 : // Column is invalid
					return null;
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Check if cell is editable or not
	 * @param nRow Cell row index
	 * @param nColumn Cell column index
	 * @return true if editable, otherwise not
	 */
	public boolean isCellEditable(int nRow, int nColumn)
	{
		// Column 0 is the computed row number and is never editable, whatever m_bCellEditable
		// says.
		if(nColumn == 0)
			return false;
		return m_bCellEditable;
	}
	
	/**
	 * Function to set the ability of the table cells to be editable 
	 * @param bEditable The editable flag
	 */
	public void setCellEditable(boolean bEditable)
	{
		m_bCellEditable = bEditable;
	}
	
	/**
	 * Set the object value in the specified cell
	 * @param aValue The value to set
	 * @param nRowIndex The cell row index
	 * @param nColumnIndex The cell column index
	 */
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
		try
		{
			if(m_rowData == null || nRowIndex >= m_rowData.size())
				return;

			Contact uddiRegistryItem = (Contact) m_rowData.elementAt(nRowIndex);
			if(uddiRegistryItem == null)
				return;
	
			switch(nColumnIndex)
			{
				case COLUMN_NAME          : // Column value
				{
					// A non-String value throws a ClassCastException, which is logged and leaves
					// the row unchanged.
					uddiRegistryItem.setPersonName(new PersonName((String) aValue));
					m_bHasChanged = true;
					if(m_vwBusinessItem != null)
						m_vwBusinessItem.setModified(m_bHasChanged);
					
					// Notify listeners that the business data changed
					BusinessChanged(1);
					break;
				}
				case COLUMN_TYPE          : // Column value
				{
					uddiRegistryItem.setUseType((String) aValue);
					m_bHasChanged = true;
					if(m_vwBusinessItem != null)
						m_vwBusinessItem.setModified(m_bHasChanged);
					
					// Notify listeners that the business data changed
					BusinessChanged(1);
					break;
				}
				case COLUMN_DESCRIPTION          : // Column value
				{
					// Replaces every existing description with a single one, so extra descriptions
					// are lost on edit.
					Vector v = new Vector();
					v.add(new Description((String)aValue));
					
					uddiRegistryItem.setDescriptionVector(v);
					m_bHasChanged = true;
					if(m_vwBusinessItem != null)
						m_vwBusinessItem.setModified(m_bHasChanged);
					
					// Notify listeners that the business data changed
					BusinessChanged(1);
					break;
				}
				default                 : // Column is invalid
					break;
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/*
	 * Function to verify the contacts data
	 * Answer true for succeeded; false for failed
	 */
	public boolean verifyContacts()
	{
		boolean bSuccess = true; // assume this is the default value

		if(m_rowData != null)
		{
			int sz = m_rowData.size();
			
			// Each failing row shows its own dialog, so several bad rows give several dialogs, one
			// after another from the bottom up.
			for(int i = sz-1; i >= 0; i--)
			{
				// Check contact name
				Contact contactItem = (Contact) m_rowData.elementAt(i);
				PersonName contacter = contactItem.getPersonName();
				
    			// A row with no person name is dropped only when it has no description and no use
    			// type; any other nameless row is an error and is kept.
    			if((contacter == null) || (contacter.getValue() == null) ||
    				(contacter.getValue().length() < 1))
    			{
    				// Check other items
    				if(((contactItem.getDescriptionVector() == null) || (contactItem.getDescriptionVector().size() == 0)) && (contactItem.getUseType() == null))
    				{
                		// Remove completely nullified row
    					removeRow(i);
    				}
    				else
    				{
    					VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.s_invalidContactNameInRow.toString(String.valueOf(i + 1)), VWResource.s_errorMessage, 1);
    					bSuccess = false;
    				}
     			}
    		}
		}

		return bSuccess;
	}
	
	/**
	 * Function called to release the resources used
	 */
	public void releaseResources()
	{
		m_dialogTitle = null;
		
		if(m_listenerList != null)
		{
			Object[] listeners = m_listenerList.getListenerList();
			
			// The listener array holds pairs of class then listener, so the step is 2 and index
			// i+1 is the listener; every entry is cast to IVWUDDIBusinessStatusListener.
			for(int i = listeners.length - 2; i >= 0; i -= 2)
			{
				m_listenerList.remove(IVWUDDIBusinessStatusListener.class, (IVWUDDIBusinessStatusListener) listeners[i + 1]);
				listeners[i] = null;
				listeners[i + 1] = null;
			}
			// After this, any change that calls BusinessChanged throws a NullPointerException,
			// which the calling method catches and logs.
			m_listenerList = null;
		}
	}
	
	/**
	 * Function to move the selected item up in the list
	 * @param rowIndex Item selected
	 */
	public void up(int rowIndex)
	{
		try
		{
			// Only row 0 is refused; a negative or too-large index throws inside the try and is
			// logged.
			if(rowIndex != 0)
			{
				Object currentObj = m_rowData.elementAt(rowIndex);
				Object previousObj = m_rowData.elementAt(rowIndex - 1);
				m_rowData.setElementAt(currentObj, rowIndex - 1);
				m_rowData.setElementAt(previousObj, rowIndex);
				m_bHasChanged = true;
				if(m_vwBusinessItem != null)
					m_vwBusinessItem.setModified(m_bHasChanged);
				
				// Notify listeners that the business data changed
				BusinessChanged(1);
				// A swap changes two rows and their computed IDs, so the whole table is refreshed.
				fireTableDataChanged();
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Function to move the selected item down in the list
	 * @param rowIndex Item selected
	 */
	public void down(int rowIndex)
	{
		try
		{
			// The last row is not moved down. For example, with 3 rows, indexes 0 and 1 can move
			// down, and 2 cannot.
			if(rowIndex < getRowCount()-1)
			{
				Object currentObj = m_rowData.elementAt(rowIndex);
				Object previousObj = m_rowData.elementAt(rowIndex + 1);
				m_rowData.setElementAt(currentObj, rowIndex + 1);
				m_rowData.setElementAt(previousObj, rowIndex);
				m_bHasChanged = true;
				if(m_vwBusinessItem != null)
					m_vwBusinessItem.setModified(m_bHasChanged);
				
				// Notify listeners that the business data changed
				BusinessChanged(1);
				fireTableDataChanged();
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Function to remove the item at the specified row
	 * @param nRow The specified row
	 */
	public void removeRow(int nRow)
	{
		try
		{
			if(m_rowData == null || nRow < 0 || nRow >= m_rowData.size())
				return;

			// A null entry is left in place and raises no change event.
			Contact rowItem = (Contact)m_rowData.elementAt(nRow);
			if(rowItem != null)
			{
				m_rowData.removeElementAt(nRow);
				fireTableRowsDeleted(nRow, nRow);
				m_bHasChanged = true;
				if(m_vwBusinessItem != null)
					m_vwBusinessItem.setModified(m_bHasChanged);
				
				// Notify listeners that the business data changed
				BusinessChanged(1);
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Function to delete the item in the specified row
	 * @param rowIndex The specified row
	 */
	public void delete(int rowIndex)
	{
		try
		{
			if((rowIndex >= 0) && (rowIndex < m_rowData.size()))
			{
				m_rowData.removeElementAt(rowIndex);
				fireTableRowsDeleted(rowIndex, rowIndex);
				m_bHasChanged = true;
				if(m_vwBusinessItem != null)
					m_vwBusinessItem.setModified(m_bHasChanged);
				
				// Notify listeners that the business data changed
				BusinessChanged(1);
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Function to check for duplicate business names
	 * @param uddiName The UDDI name
	 * @param row The row to skip
	 * @returns null for OK, otherwise error string
	 */
	private String checkDuplicateName(String uddiName, int row)
	{
		String msg = null;
		
		// A blank name is reported against the row being checked, before any other row is looked
		// at.
		if(uddiName == null || uddiName.trim().length() < 1)
		{
			msg = VWResource.s_missingBusinessNameInRow.toString(String.valueOf(row + 1));
			return msg;
		}
		
		int rowCount = m_rowData.size();
		for(int i = 0; i < rowCount; i++)
		{
			if(i == row)
				continue; // skip
			
			// Rows are cast to VWUDDIRegistry, so this throws a ClassCastException if a row is a
			// Contact.
			VWUDDIRegistry uddiReg = (VWUDDIRegistry)m_rowData.elementAt(i);
			String urName = uddiReg.getName();
			
			if(urName == null || urName.length() < 1)
			{
				msg = VWResource.s_missingBusinessNameInRow.toString(String.valueOf(i + 1));
				return msg;
			}
			
			// The match is exact and case sensitive; the first clash found is reported with both
			// one-based row numbers.
			if(uddiName.compareTo(urName) == 0)
			{
				msg = VWResource.s_duplicatedContactNameInRow.toString(uddiName, String.valueOf(i + 1), String.valueOf(row + 1));
				return msg;
			}
		}
		
		return msg;
	}
	
	/**
	 * Notification function to inform the listeners that the business item changed
	 */
	private void BusinessChanged(int evtType)
	{
		// Check if any listeners are around
		Object[] listeners = m_listenerList.getListenerList();
		
		// Process the listeners last to first, notifying those that are interested in this event
		VWUDDIBusinessStatusEvent evt = new VWUDDIBusinessStatusEvent(this, m_vwBusinessItem, evtType);
		
		// Pairs are walked from last to first, so listeners added later are told first.
		for(int i = listeners.length-2; i>=0; i-=2)
		{
			if(listeners[i]==IVWUDDIBusinessStatusListener.class)
				((IVWUDDIBusinessStatusListener)listeners[i+1]).businessChanged(evt);
		}
	}
}

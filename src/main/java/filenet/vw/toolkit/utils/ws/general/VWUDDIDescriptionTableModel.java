package filenet.vw.toolkit.utils.ws.general;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageElement;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageList;
import filenet.vw.toolkit.utils.ws.base.IVWUDDIBusinessStatusListener;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessItem;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessStatusEvent;

import java.awt.Frame;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

import org.apache.juddi.datatype.Description;

/**
 * Class to format a table showing the description data for a business
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class
VWUDDIDescriptionTableModel
	extends AbstractTableModel
{
	/** The column index constants */
	protected static final int COLUMN_ID = 0;
	protected static final int COLUMN_DESCRIPTION = 1;
	protected static final int COLUMN_LANGUAGE = 2;

	protected Frame m_parentFrame = null;       // The parent frame
	private Vector m_rowData = null;            // The list of row data for panel editing
	private boolean m_bHasChanged = false;      // Data has changed
	private VWLanguageList m_languageList = new VWLanguageList();  // The list of recognized languages
	private Locale m_defaultLocale = Locale.getDefault();
	
	protected String[] m_columnNames =         		// The column name list
		{
			"",
			VWResource.s_description,
			VWResource.s_language
		};
	private EventListenerList m_listenerList = null;     // The event listener list
	private VWUDDIBusinessItem m_vwBusinessItem = null;  // The business the description data is for
	private JComboBox m_languageTypeComboBox = null;     // The language combo box control

	/**
	 * Constructor
	 * @param parent The parent frame
	 * @param businessItem The business the description data is for
	 */
	public
	VWUDDIDescriptionTableModel(
		Frame parent,
		VWUDDIBusinessItem businessItem)
	{
		try
		{
			m_parentFrame = parent;

			m_vwBusinessItem = businessItem;         // The UDDI business object

			// With no business item the rows stay null until setBusinessEntity,
			// setDescriptionVector or addRow supplies them.
			if (m_vwBusinessItem != null)
				m_rowData = m_vwBusinessItem.getDescriptionVector();

			m_listenerList = new EventListenerList();
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Sets the model list data
	 * @param data The list of data items
	 */
	public void
	resetData(
		Vector data)
	{
		if ((m_rowData != null) && (m_rowData != data)
			&& ((m_vwBusinessItem == null) || (m_rowData != m_vwBusinessItem.getDescriptionVector())))
			m_rowData.clear();
		m_rowData = data;
	}

	/**
	 * Gets a reference to the model list data
	 * @return Vector of model list data
	 */
	public Vector
	getVector()
	{
		return m_rowData;
	}

	/**
	 * Resets the description data changing the table display
	 * @param data The list of data items
	 */
	public void
	setDescriptionVector(
		Vector data)
	{
		m_rowData = data;
		fireTableDataChanged();
	}

	/**
	 * Sets the business whose description data is shown
	 * @param businessItem The business the description data is for
	 */
	public void
	setBusinessEntity(
		VWUDDIBusinessItem businessItem)
	{
		try
		{
			m_vwBusinessItem = businessItem;            // The business object

			// A null business leaves the current rows showing but still refreshes the table.
			if (m_vwBusinessItem != null)
			{
				m_rowData = m_vwBusinessItem.getDescriptionVector();
			}

			fireTableDataChanged();                 // Force update
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Gets a description item
	 * @param rowIndex The row to get the description for
	 * @return Description object
	 */
	public Description
	getDescription(
		int rowIndex)
	{
		// An index outside the rows returns null instead of throwing. Null rows would still throw.
		if ((rowIndex >= 0) && (rowIndex < m_rowData.size()))
			return (Description)m_rowData.elementAt(rowIndex);

		return null;
	}

	/**
	 * Replaces a description item
	 * @param theDescription The new description
	 * @param rowIndex The row to set the description for
	 */
	public void
	setDescription(
		Description theDescription,
		int rowIndex)
	{
		// Out-of-range rows and null descriptions are ignored without any event.
		if ((rowIndex >= 0) && (rowIndex < m_rowData.size()) && (theDescription != null))
		{
			m_rowData.setElementAt(theDescription, rowIndex);
			fireTableDataChanged();
			m_bHasChanged = true;
			
			if (m_vwBusinessItem != null)
				(m_vwBusinessItem).setModified(m_bHasChanged);
			
			// Every change here sends event type 1 to business status listeners.
			BusinessChanged(1);
		}
	}

	/**
	 * Add a row to the table model
	 */
	public void
	addRow()
	{
		try
		{
			// The row vector is created on first add when no business supplied one.
			if (m_rowData == null)
				m_rowData = new Vector();

			int nRow;
			Description desc = new Description();
			// New rows start with the default locale's language and no description text, so
			// verifyDescriptions rejects them until text is entered.
			desc.setLanguageCode(m_defaultLocale.getLanguage());
			m_rowData.addElement(desc);        // Add the new row
			nRow = m_rowData.size() - 1;         // The new row number
			fireTableRowsInserted(nRow,nRow);    // Force event
			m_bHasChanged = true;               // The data has changed
			
			if (m_vwBusinessItem != null)
				(m_vwBusinessItem).setModified(m_bHasChanged);
			
			BusinessChanged(1);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Get the description data has changed flag
	 * @return true - changed / false not changed
	 */
	public boolean
	hasChanged()
	{
		return m_bHasChanged;
	}

	/**
	 * Gets the language type combo box
	 * @return JComboBox language item
	 */
	public JComboBox
	getLanguageTypeComboBox()
	{
		try
		{
			if (m_languageTypeComboBox == null)
			{
				// The combo box is built once and the same instance is returned on every later
				// call.
				m_languageTypeComboBox = new JComboBox(m_languageList.getLanguageList());     // Add the language types
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}

		return m_languageTypeComboBox;
	}

	/**
	 * Gets a column class
	 * @param nColumnIndex
	 * @return Class for the column
	 */
	public Class
	getColumnClass(
		int nColumnIndex)
	{
		switch (nColumnIndex)
		{
			case COLUMN_ID:
				return String.class;

			case COLUMN_DESCRIPTION:
				return String.class;
			
			case COLUMN_LANGUAGE:
				return VWLanguageElement.class;
		}

		// Any other column index has no class.
		return null;
	}

	/**
	 * Gets the table column count
	 * @return The number of columns
	 */
	public int
	getColumnCount()
	{
		return m_columnNames.length;
	}

	/**
	 * Gets the column name for a column
	 * @param nColumn The column number (0... n)
	 * @return The column name
	 */
	public String
	getColumnName(
		int nColumn)
	{
		if ((nColumn >= 0) && (nColumn < m_columnNames.length))
			return m_columnNames[nColumn];

		return null;
	}

	/**
	 * Gets the number of rows in the model
	 * @return The number of rows in the model
	 */
	public int
	getRowCount()
	{
		if (m_rowData != null)
			return m_rowData.size();

		return 0;
	}

	/**
	 * Gets the value at a specific row and column
	 * @param nRowIndex The row to get the value from (zero based)
	 * @param nColumnIndex The column to get the value from (zero based)
	 * @return The data object for the row and column
	 */
	public Object
	getValueAt(
		int nRowIndex,
		int nColumnIndex)
	{
		try
		{
			if (m_rowData == null)
				return null;

			Description oDescription = (Description)m_rowData.elementAt(nRowIndex); 
			if (oDescription == null)
				return null;

			switch (nColumnIndex)
			{
				case COLUMN_ID:
					// The ID column is not stored; it is the 1-based row position, so row 0 shows
					// "1" and the numbers shift after moves and deletes.
					return String.valueOf(nRowIndex+1);

				case COLUMN_DESCRIPTION:
				{
					String desc = oDescription.getValue();
					if (desc == null)
						desc = "";
					return desc;
				}

				case COLUMN_LANGUAGE:
				{
					String language = oDescription.getLanguageCode();
					if ((language == null) || (language.length() <= 0))
					{
						// A blank language code is replaced with the default locale's language
						// here, so merely displaying a row can change its Description.
						oDescription.setLanguageCode(m_defaultLocale.getLanguage());
						language = oDescription.getLanguageCode();
					}
					VWLanguageElement le = m_languageList.find(language, 1);     // Look up by language code
					return le;
				}
			
			}
		}

		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}

		return null;
	}

	/**
	 * Test if the cell can be edited
	 * @param nRow The row of the cell
	 * @param nColumn The column of the cell
	 * @return true the cell can be edited / false cell is read only
	 */
	public boolean
	isCellEditable(
		int nRow,
		int nColumn)
	{
		// Only the ID column is read-only; all other columns are editable.
		if (nColumn == COLUMN_ID)
			return false;
		else
			return true;
	}
	
	/**
	 * Compare two strings
	 * @param first
	 * @param second
	 * @return -1 if first < second
	 *          0 if first == second
	 *          1 if first > second
	 */
	private int
	compareStrings(
			String first, 
			String second)
	{
		// Null orders before any non-null string; two nulls are equal.
		if (first == null && second == null)
			return 0;
		else if (first == null && second != null)
			return -1;
		else if (first != null && second == null)
			return 1;
		else
			return((first).compareTo(second));
	}

	/**
	 * Sets the value at a specific row and column
	 * @param aValue The new value of the cell or null if no change is made
	 * @param nRowIndex The row of the cell
	 * @param nColumnIndex The column of the cell
	 */
	public void
	setValueAt(
		Object aValue,
		int nRowIndex,
		int nColumnIndex)
	{
		try
		{
			if (m_rowData == null)
				return;

			Description oDescription = (Description)m_rowData.elementAt(nRowIndex); 
			if (oDescription == null)
				return;

			switch (nColumnIndex)
			{
				case COLUMN_DESCRIPTION:
				{
					String newValue = (String)aValue;
					String orgValue = oDescription.getValue();
					// Only a real change marks the business modified. Two nulls count as equal, so
					// clearing an already empty value fires nothing.
					if (compareStrings(newValue, orgValue) != 0)
					{
						oDescription.setValue((String)aValue);
						m_bHasChanged = true;
						if (m_vwBusinessItem != null)
							(m_vwBusinessItem).setModified(m_bHasChanged);
						BusinessChanged(1);
					}
				}
					break;

				case COLUMN_LANGUAGE:
					String language = null;
					// A value that is neither a String nor a VWLanguageElement leaves language
					// null. If the row had a code, this clears it.
					if (aValue != null)
					{
						if (aValue instanceof String)
						{
							language = (String)aValue;
							VWLanguageElement le = m_languageList.find(language, 0);     // Look up by language name
							// If no language has this name, the text itself is kept as the code.
							if (le != null)
								language = le.getCode();
						}
						else if (aValue instanceof VWLanguageElement)
						{
							VWLanguageElement le = (VWLanguageElement)aValue;
							language = le.getCode();
						}
					}

					String orgLanguage = oDescription.getLanguageCode();
					if (compareStrings(language, orgLanguage) != 0)
					{
						oDescription.setLanguageCode(language);
						m_bHasChanged = true;
						if (m_vwBusinessItem != null)
							(m_vwBusinessItem).setModified(m_bHasChanged);
						BusinessChanged(1);
					}
		}
		}

		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Verifies the descriptions 1) Description text present, 2) Description languages unique
	 * @return true - descriptions valid / false invalid descriptions
	 */
	public boolean
	verifyDescriptions()
	{
		boolean bSuccess = true;      // Verification result

		if (m_rowData != null)
		{
			int sz = m_rowData.size();
			
			for (int i=0;i<sz;i++)
			{
				Description DescriptionItem = (Description)m_rowData.elementAt(i);
				String description = DescriptionItem.getValue();
				// A missing or empty description stops all further checks after one dialog.
				if (description == null || description.length() < 1)
				{
					VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.s_noBusinessDescriptionOnRow.toString(String.valueOf(i+1)), VWResource.s_errorMessage, 1);
					bSuccess=false;
					break;
				}
				
				String language = DescriptionItem.getLanguageCode();
				if ((language == null) || (language.length() <= 0))
				{
					// Blank codes get the default locale language first, so two blank rows count
					// as duplicates of each other.
					DescriptionItem.setLanguageCode(m_defaultLocale.getLanguage());
					language = DescriptionItem.getLanguageCode();
				}
				
				// Each pair is checked once, with row i against every later row j.
				for (int j=i+1;j<sz;j++)
				{
					Description targetItem = (Description)m_rowData.elementAt(j);
					String targetlanguage = targetItem.getLanguageCode();
					if ((targetlanguage == null) || (targetlanguage.length() <= 0))
						targetlanguage = m_defaultLocale.getLanguage();
					// The comparison ignores case, so "EN" and "en" are duplicates. The break only
					// ends the inner loop, so the outer loop continues and can show more than one
					// dialog.
					if (language.compareToIgnoreCase(targetlanguage) == 0)
					{
						VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.s_duplicateBusinessDescLanguageTypeInRow.toString(String.valueOf(i+1), String.valueOf(j+1)), VWResource.s_errorMessage, 1);
						bSuccess=false;
						break;
					}
				}
			}
		}
	
		return bSuccess;
	}

	/**
	 * Releases data resources
	 */
	public void
	releaseResources()
	{
		m_languageList.releaseResources();
		m_languageList = null;
		m_defaultLocale = null;
		m_columnNames = null;

		if (m_listenerList != null)
		{
			Object[] listeners = m_listenerList.getListenerList();
			// The listener array holds class/listener pairs, so entries at i+1 are the listeners.
			// After this runs, the listener list is null and any later edit that notifies
			// listeners will fail inside its own catch block.
			for (int i=listeners.length-2; i >= 0; i -= 2)
			{
				m_listenerList.remove(IVWUDDIBusinessStatusListener.class, (IVWUDDIBusinessStatusListener)listeners[i+1]);
				listeners[i] = null;
				listeners[i+1] = null;
			}
			m_listenerList = null;
		}
	}

	/**
	 * Move a row description up one row
	 * @param rowIndex The row the description is on
	 */
	public void
	up(int rowIndex)
	{
		try
		{
			// Rows are swapped in place. Nothing checks the upper bound here; an out-of-range
			// index throws and is only logged.
			if (rowIndex != 0)                  // Row 0 cannot be moved up
			{
				Object currentObj = m_rowData.elementAt(rowIndex);
				Object previousObj = m_rowData.elementAt(rowIndex-1);
				m_rowData.setElementAt(currentObj, rowIndex-1);
				m_rowData.setElementAt(previousObj, rowIndex);
				m_bHasChanged = true;
				if (m_vwBusinessItem != null)
					(m_vwBusinessItem).setModified(m_bHasChanged);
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
	 * Move a row description down one row
	 * @param rowIndex The row the description is on
	 */
	public void
	down(int rowIndex)
	{
		try
		{
			// A negative index passes this test; the resulting exception is caught and logged.
			if (rowIndex < getRowCount()-1)     // The last row cannot be moved down
			{
				Object currentObj = m_rowData.elementAt(rowIndex);
				Object previousObj = m_rowData.elementAt(rowIndex+1);
				m_rowData.setElementAt(currentObj, rowIndex+1);
				m_rowData.setElementAt(previousObj, rowIndex);
				m_bHasChanged = true;
				if (m_vwBusinessItem != null)
					(m_vwBusinessItem).setModified(m_bHasChanged);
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
	 * Removes a row from the table
	 * @param nRow The row to remove
	 */
	public void
	removeRow(
		int nRow)
	{
		try
		{
			if (m_rowData == null)
				return;               // No data to delete

			// Out-of-range rows are ignored without any event.
			if ((nRow < 0) || (nRow >= m_rowData.size()))
				return;               // Invalid row to delete

			Description rowItem = (Description)m_rowData.elementAt(nRow); 
			// A null entry is left in place and no event is sent.
			if (rowItem != null)
			{
				m_rowData.removeElementAt(nRow);      // Remove the description item
				fireTableRowsDeleted(nRow, nRow);    // Notify the table
				m_bHasChanged = true;                // Something has changed
				if (m_vwBusinessItem != null)
					(m_vwBusinessItem).setModified(m_bHasChanged);
				BusinessChanged(1);
			}
		}

		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Deletes the model data at a row
	 * @param rowIndex The row to delete
	 */
	public void
	delete(
		int rowIndex)
	{
		try
		{
			// Unlike removeRow, a null entry at this index is removed too.
			if ((rowIndex >= 0) && (rowIndex < m_rowData.size()))
			{
				m_rowData.removeElementAt(rowIndex);
				fireTableRowsDeleted(rowIndex,rowIndex);
				m_bHasChanged = true;
				if (m_vwBusinessItem != null)
					(m_vwBusinessItem).setModified(m_bHasChanged);
				BusinessChanged(1);
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Adds a listener for business status changes
	 * @param listener The listener to be called back when the business changes
	 */
	public void
	addBusinessStatusListener(
		IVWUDDIBusinessStatusListener listener)
	{
		// This relies on the list made in the constructor; after releaseResources it is null.
		m_listenerList.add(IVWUDDIBusinessStatusListener.class, listener);
	}

	/**
	 * Notifies listeners that the UDDI business item has changed
	 */
	private void
	BusinessChanged(
		int evtType)
	{
		Object[] listeners = m_listenerList.getListenerList();
		VWUDDIBusinessStatusEvent evt = new VWUDDIBusinessStatusEvent(this, m_vwBusinessItem, evtType);

		// EventListenerList stores class/listener pairs in one flat array, so the walk steps by
		// two from the last pair. Listeners added last are called first.
		for (int i=listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == IVWUDDIBusinessStatusListener.class)
				((IVWUDDIBusinessStatusListener)listeners[i+1]).businessChanged(evt);
		}
	}
}

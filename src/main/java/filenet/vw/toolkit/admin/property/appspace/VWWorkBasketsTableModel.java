package filenet.vw.toolkit.admin.property.appspace;

import filenet.vw.api.VWException;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

/**
 * Table model that lists every workbasket from the data dictionary as a row. The check box in the
 * first column shows whether the current role includes that workbasket. Whenever the selection
 * changes, the selected set is written straight back to the role definition.
 */
class VWWorkBasketsTableModel extends AbstractTableModel
{
	// number of columns
	private static final int NUM_COLUMNS = 2;

	// columns
	protected static final int COL_NAME = 0;
	/**
	 * Column 1 shows the description and is read-only.
	 */
	protected static final int COL_DESCRIPTION = 1;

	// current user
	private VWSessionInfo m_sessionInfo = null;

	// role definition
	private VWRoleDefinition m_roleDef = null;

	// all available workbaskets
	private Vector m_availableItems = null;

	// all selected workbaskets
	private Vector m_selectedItems = null;

	// flag indicates whether application space definition is changed or not
	private boolean m_bIsModified = false;

	/**************************************************************************
	 * constructor
	 **************************************************************************/

	public VWWorkBasketsTableModel(VWSessionInfo sessionInfo, VWDataDictionary dataDictionary)
	{
		// catch any exceptions
		try
		{
			// keep a reference
			m_sessionInfo = sessionInfo;

			// create new vector to store available workbaskets
			m_availableItems = new Vector();

			// create new vector to store selected workbaskets
			m_selectedItems = new Vector();

			// reinitialize workbasket definitions
			reinitialize(dataDictionary);
		}
		catch (Exception e)
		{
			// report exception
			VWDebug.logException(e);
		}
	}

	/**************************************************************************
	 * TableModel implementation
	 **************************************************************************/

	/**
	 * Returns the most specific superclass for all cell values in the column
	 * 
	 * @param nColumnIndex
	 * @return
	 */
	public Class getColumnClass(int nColumnIndex)
	{
		// column class
		Class columnClass = null;

		// switch to the given column index
		switch (nColumnIndex)
		{
			// The name column holds a JCheckBox so that it can carry both the name and the
			// selection state. Renderers and editors for this column must handle JCheckBox values.
			case 0: // first column
				columnClass = JCheckBox.class; // check box control
				break;

			// Only columns 0 and 1 exist, so any other index yields null.
			case 1: // second column
				columnClass = String.class; // string
				break;
		}

		// return the column class
		return columnClass;
	}

	/**
	 * Returns the number of columns in the model.
	 * 
	 * @return
	 */
	public int getColumnCount()
	{
		// checkbox with name + description
		return NUM_COLUMNS;
	}

	/**
	 * 
	 * Returns the name of the column at columnIndex.
	 * 
	 * @param nColumnIndex
	 * @return
	 */
	public String getColumnName(int nColumnIndex)
	{
		// column name
		String columnName = null;

		// switch to the given column index
		switch (nColumnIndex)
		{
			// Column 0 carries the workbasket name as the check box text.
			case 0: // first column
				columnName = VWResource.Name;
				break;

			// The header text for column 1 comes from the resource bundle.
			case 1: // second column
				columnName = VWResource.Description;
				break;
		}

		// return the column name
		return columnName;
	}

	/**
	 * Returns the number of records managed by the data source object.
	 * 
	 * @return
	 */
	public int getRowCount()
	{
		// return the size of the vector (# of workbaskets)
		return m_availableItems.size();
	}

	/**
	 * Returns the value of the cell at columnIndex
	 * 
	 * @param nRowIndex
	 * @param nColumnIndex
	 * @return
	 */
	public Object getValueAt(int nRowIndex, int nColumnIndex)
	{
		// cell value
		Object cellValue = null;

		// Lookup failures are logged and the cell becomes null, because painting must not throw.
		try
		{
			// workbasket definition
			VWWorkBasketDefinition workBasketDef = getRowItemAt(nRowIndex);

			// switch to the given column index
			switch (nColumnIndex)
			{
				// A new check box is built on every call, so it is only a snapshot of the name and
				// selection. Changing it has no effect until it is passed back through setValueAt.
				case 0: // first column
					// make sure it is not null
					if (workBasketDef != null)
					{
						// create a new check box for the workbasket
						JCheckBox tmpCheckBox = new JCheckBox(workBasketDef.getName());

						// set the selection state
						tmpCheckBox.setSelected(isSelectedWorkBasket(workBasketDef));

						// return the cell value
						cellValue = tmpCheckBox;
					}
					// When no workbasket exists at the row, the cell stays null.
					break;

				// The description is shown as the workbasket definition returns it, and a missing
				// row gives null.
				case 1: // second column
					// get the description for the given workbasket definition
					cellValue = (workBasketDef != null) ? workBasketDef.getDescription() : null;
					// Only these two columns produce values.
					break;
			}
		}
		catch (Exception e)
		{
			// report exception
			VWDebug.logException(e);
		}

		// return the cell value
		return cellValue;
	}

	/**
	 * Returns true if the cell at rowIndex and columnIndex is editable.
	 * 
	 * @param nRowIndex
	 * @param nColumnIndex
	 * @return
	 */
	public boolean isCellEditable(int nRowIndex, int nColumnIndex)
	{
		// switch to the given column index
		switch (nColumnIndex)
		{
			// Only the check box column is editable. Descriptions are read-only.
			case 0:
				return true; // the selection checkbox is editable
		}

		// return false by default
		return false;
	}

	/**
	 * Sets the value in the cell at columnIndex to aValue
	 * 
	 * @param aValue
	 * @param nRowIndex
	 * @param nColumnIndex
	 */
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
		// switch to the given column index
		switch (nColumnIndex)
		{
			// Column 0 edits arrive as a JCheckBox and toggle the selection. The method name
			// notwithstanding, the name is never changed.
			case 0:
				onUpdateName(aValue, nRowIndex);
				break;
		}
	}

	/**************************************************************************
	 * protected methods
	 **************************************************************************/

	/**
	 * This method reinitializes workbasket definitions.
	 * 
	 * @param dataDictionary
	 */
	public void reinitialize(VWDataDictionary dataDictionary)
	{
		// catch any exceptions
		try
		{
			// create new vector to store available workbaskets
			m_availableItems = new Vector();

			// make sure it is not null
			if (dataDictionary != null)
			{
				// array of workbasket definitions
				VWWorkBasketDefinition[] workBasketDefs = dataDictionary.getWorkBasketDefinitions();

				// make sure it is not null
				if (workBasketDefs != null)
				{
					// construct the vector
					for (int nCounter = 0; nCounter < workBasketDefs.length; nCounter++)
					{
						// Rows follow the order in the dictionary. The selection is not touched
						// here, so entries selected for the role stay selected even if they are no
						// longer listed.
						m_availableItems.addElement(workBasketDefs[nCounter]);
					}
				}
			}
		}
		catch (Exception e)
		{
			// report exception
			VWDebug.logException(e);
		}
		finally
		{
			// detect changes
			fireTableDataChanged();
		}
	}

	/**
	 * This method initializes the role definition object.
	 * 
	 * @param roleDefinition
	 */
	protected void setRoleDefinition(VWRoleDefinition roleDefinition)
	{
		// The selection is rebuilt from the role and the view is refreshed in finally even if
		// reading fails. The flag is cleared because loading a role is not a user edit.
		try
		{
			// keep the given role definition
			m_roleDef = roleDefinition;

			// (re)create a new vector to store selected items
			m_selectedItems = new Vector();

			// make sure it is not null
			if (m_roleDef != null)
			{
				// array of workbasket definitions
				VWWorkBasketDefinition[] workBasketDefs = m_roleDef.getWorkBasketDefinitions();

				// make sure it is not null
				if (workBasketDefs != null)
				{
					// construct the vector
					for (int nIndex = 0; nIndex < workBasketDefs.length; nIndex++)
					{
						// store each selected workbasket into the vector
						m_selectedItems.addElement(workBasketDefs[nIndex]);
					}
				}
			}
		}
		catch (Exception e)
		{
			// report exception
			VWDebug.logException(e);
		}
		finally
		{
			// detect changes
			fireTableDataChanged();

			// reset modified flag
			m_bIsModified = false;
		}
	}

	/**
	 * This method adds a new workbasket to the available list.
	 * 
	 * @param workBasketDef
	 */
	protected void addNewWorkBasket(VWWorkBasketDefinition workBasketDef) throws VWException
	{
		// make sure it is not null
		if (m_roleDef == null)
			return;

		// add the workbasket itself to available items at the end
		m_availableItems.addElement(workBasketDef);

		// add the workbasket itself to selected items at the end
		m_selectedItems.addElement(workBasketDef);

		// array of workbasket definitions
		VWWorkBasketDefinition[] selectedWorkBasketDefs = null;

		// check whether selected items vector is not empty
		if (m_selectedItems.size() > 0)
		{
			// create new selected workbaskets array
			selectedWorkBasketDefs = new VWWorkBasketDefinition[m_selectedItems.size()];

			// copy the vector into array
			m_selectedItems.copyInto(selectedWorkBasketDefs);
		}

		// update role definition
		m_roleDef.setWorkBasketDefinitions(selectedWorkBasketDefs);

		// set the modified flag
		m_bIsModified = true;

		// index of the row after added
		int nLastRow = (getRowCount() - 1);

		// report table row added
		fireTableRowsInserted(nLastRow, nLastRow);
	}

	/**
	 * This method determines whether the content of table model is changed by the user.
	 * 
	 */
	protected boolean isModified()
	{
		// This flag is true after any add or check box change since the last role load or reset.
		return m_bIsModified;
	}

	/**
	 * This method resets the modified flag.
	 * 
	 */
	protected void resetModifiedFlag()
	{
		// reset the modified flag
		m_bIsModified = false;
	}

	/**
	 * This method clears references and allocated resources.
	 * 
	 */
	protected void releaseResources()
	{
		// make sure it is not null
		if (m_availableItems != null)
		{
			// remove all elements from vector
			m_availableItems.removeAllElements();

			// release vector
			m_availableItems = null;
		}

		// make sure it is not null
		if (m_selectedItems != null)
		{
			// remove all elements from vector
			m_selectedItems.removeAllElements();

			// release vector
			m_selectedItems = null;
		}

		// release references
		m_sessionInfo = null;
		// After this call the model cannot be used again, because getRowCount would fail on the
		// null vector.
		m_roleDef = null;
	}

	/**************************************************************************
	 * private methods
	 **************************************************************************/

	/**
	 * This method returns the vector element at the given row.
	 * 
	 * @param nRowIndex
	 */
	private VWWorkBasketDefinition getRowItemAt(int nRowIndex)
	{
		// element at the row
		VWWorkBasketDefinition rowItem = null;

		// make sure it is not null
		if (m_availableItems != null && nRowIndex >= 0 && nRowIndex <= m_availableItems.size())
		{
			// get element at the row
			rowItem = (nRowIndex < m_availableItems.size()) ? ((VWWorkBasketDefinition) m_availableItems
					.elementAt(nRowIndex)) : null;
		}

		// return the vector element at the row
		return rowItem;
	}

	/**
	 * This method determines if the given workbasket is selected or not.
	 * 
	 * @param workBasketDef
	 */
	private boolean isSelectedWorkBasket(VWWorkBasketDefinition workBasketDef)
	{
		// search in selected vector
		return (m_selectedItems != null && m_selectedItems.size() != 0) ? (m_selectedItems.indexOf(workBasketDef) != -1)
				: false;
	}

	/**
	 * This method updates the selection state at the given row.
	 * 
	 * @param aValue
	 * @param nRowIndex
	 */
	private void onUpdateName(Object aValue, int nRowIndex)
	{
		// The vector is updated first and then copied into a new array for the role. An empty
		// selection is passed as null instead of an empty array. Checking a box that is already
		// selected leaves the workbasket in the vector once. With no role set, m_roleDef is
		// null, and the failure is reported through the dialog.
		try
		{
			// make sure the new value is a check box
			if (aValue == null || !(aValue instanceof JCheckBox))
				return;

			// workbasket definition
			VWWorkBasketDefinition workBasketDef = getRowItemAt(nRowIndex);

			// check whether it is not null
			if (workBasketDef != null)
			{
				// get the check box control
				JCheckBox tmpCheckBox = (JCheckBox) aValue;

				// check the state and update selected vector accordingly
				if (tmpCheckBox.isSelected())
				{
					// add the selected workbasket, unless it is selected already
					if (!isSelectedWorkBasket(workBasketDef))
						m_selectedItems.addElement(workBasketDef);
				}
				else
				{
					// remove the unselected workbasket
					m_selectedItems.removeElement(workBasketDef);
				}

				// array of workbasket definitions
				VWWorkBasketDefinition[] selectedWorkBasketDefs = null;

				// check whether selected items vector is not empty
				if (m_selectedItems.size() > 0)
				{
					// create new selected workbaskets array
					selectedWorkBasketDefs = new VWWorkBasketDefinition[m_selectedItems.size()];

					// copy the vector into array
					m_selectedItems.copyInto(selectedWorkBasketDefs);
				}

				// update role definition
				m_roleDef.setWorkBasketDefinitions(selectedWorkBasketDefs);

				// set the modified flag
				m_bIsModified = true;

				// report table cell updated
				fireTableCellUpdated(nRowIndex, COL_NAME);
			}
		}
		catch (Exception e)
		{
			// report exception
			VWDebug.logException(e);

			// display the exception message
			VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), e.getLocalizedMessage(), 1);
		}
	}
}

package filenet.vw.toolkit.admin.property.appspace;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the roles of one application space definition. Each row holds a role definition
 * object, kept in the order returned by the definition and then in the order added. The model
 * edits that definition in place and tracks whether anything changed through the modified flag.
 */
class VWRolesTableModel extends AbstractTableModel
{
	// number of columns
	private static final int NUM_COLUMNS = 1;

	// columns
	protected static final int COL_NAME = 0;

	// current user
	private VWSessionInfo m_sessionInfo = null;

	// application space definition
	private VWApplicationSpaceDefinition m_appSpaceDef = null;

	// data source for this table
	private Vector m_rowData = null;

	// flag indicates whether application space definition is changed or not
	private boolean m_bIsModified = false;

	/**************************************************************************
	 * constructor
	 **************************************************************************/

	public VWRolesTableModel(VWSessionInfo sessionInfo)
	{
		// keep a reference
		m_sessionInfo = sessionInfo;

		// create new vector to store roles
		m_rowData = new Vector();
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
			// Only column 0 exists, so every other index yields null for the column class.
			case 0: // first column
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
		// name only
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
			// The header text comes from the resource bundle, so it follows the user's locale.
			case 0: // first column
				columnName = VWResource.Name;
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
		// return the size of the vector (# of roles)
		return m_rowData.size();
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

		// Lookup failures are logged and the cell shows null, because painting must not throw. An
		// out-of-range row gives a null role and therefore an empty cell.
		try
		{
			// role definition
			VWRoleDefinition roleDef = getRowItemAt(nRowIndex);

			// switch to the given column index
			switch (nColumnIndex)
			{
				case 0: // first column
					// A null role gives a null cell rather than an exception, so a row removed
					// while a repaint is pending shows as blank.
					cellValue = (roleDef != null) ? roleDef.getName() : null;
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
			// Every role name is editable in place. The edited value arrives through setValueAt
			// and then onUpdateName.
			case 0:
				return true; // the role name is editable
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
			// Only the name column accepts edits. Values for any other column are ignored without
			// notice.
			case 0:
				onUpdateName(aValue, nRowIndex);
				break;
		}
	}

	/**************************************************************************
	 * protected methods
	 **************************************************************************/

	/**
	 * This method initializes the application space definition object.
	 * 
	 * @param appSpaceDef
	 */
	protected void setApplicationSpaceDefinition(VWApplicationSpaceDefinition appSpaceDef)
	{
		// The row vector is rebuilt and the table is notified in finally, so the view stays in
		// step even if reading the roles fails. The modified flag is cleared last, because loading
		// a definition is not a user change.
		try
		{
			// keep the given application space definition
			m_appSpaceDef = appSpaceDef;

			// (re)create a new vector to store roles
			m_rowData = new Vector();

			// make sure it is not null
			if (m_appSpaceDef != null)
			{
				// array of role definitions
				VWRoleDefinition[] roleDefs = m_appSpaceDef.getRoleDefinitions();

				// make sure it is not null
				if (roleDefs != null)
				{
					// construct the vector
					for (int nIndex = 0; nIndex < roleDefs.length; nIndex++)
					{
						// store each role definition into the vector
						m_rowData.addElement(roleDefs[nIndex]);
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
	 * This method adds a new role.
	 * 
	 * @throws Exception
	 */
	protected void addNewRole() throws Exception
	{
		// new role name
		String newRoleName = VWResource.RoleNameTemplate.toString(Integer.toString(getRowCount() + 1));

		// create a new role definition
		VWRoleDefinition newRoleDef = m_appSpaceDef.createRoleDefinition(newRoleName);

		// add the role definition to vector
		m_rowData.addElement(newRoleDef);

		// set the modified flag
		m_bIsModified = true;

		// index of the row after added
		int nLastRow = (getRowCount() - 1);

		// report table row added
		fireTableRowsInserted(nLastRow, nLastRow);
	}

	/**
	 * This method copies the role definition at the given row.
	 * 
	 * @param nRowIndex
	 */
	protected void copyRoleAtIndex(int nRowIndex)
	{
		// This method is called from a user action, so failures are logged and also shown in a
		// dialog. Nothing is added unless the copy was created, and the new row always goes at the
		// end.
		try
		{
			// role definition
			VWRoleDefinition roleDef = getRowItemAt(nRowIndex);

			// check whether it is not null
			if (roleDef != null)
			{
				// new role name
				String copyOfString = VWResource.CopyOf.toString(roleDef.getName());

				// create a new role definition as a copy of given
				VWRoleDefinition newRoleDef = m_appSpaceDef.createCopyOfRoleDefinition(copyOfString, roleDef);

				// check whether the new role definition is created or not
				if (newRoleDef != null)
				{
					// add the role definition to vector
					m_rowData.addElement(newRoleDef);

					// set the modified flag
					m_bIsModified = true;

					// index of the row after added
					int nLastRow = (getRowCount() - 1);

					// report table row added
					fireTableRowsInserted(nLastRow, nLastRow);
				}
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

	/**
	 * This method deletes the role definition at the given row.
	 * 
	 * @param nRowIndex
	 */
	protected void deleteRoleAtIndex(int nRowIndex)
	{
		// The role is removed from the definition first and from the vector second. If the
		// definition refuses, the exception skips the vector removal, and the row stays in step
		// with the definition. A row index with no role makes roleDef null, and the failure is
		// reported through the dialog.
		try
		{
			// role definition
			VWRoleDefinition roleDef = getRowItemAt(nRowIndex);

			// delete the role definition from application space definition
			m_appSpaceDef.deleteRoleDefinition(roleDef.getName());

			// delete the role definition from vector
			m_rowData.removeElement(roleDef);

			// set the modified flag
			m_bIsModified = true;

			// report table row deleted
			fireTableRowsDeleted(nRowIndex, nRowIndex);
		}
		catch (Exception e)
		{
			// report exception
			VWDebug.logException(e);

			// display the exception message
			VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), e.getLocalizedMessage(), 1);
		}
	}

	/**
	 * This method returns the vector element at the given row.
	 * 
	 * @param nRowIndex
	 */
	protected VWRoleDefinition getRowItemAt(int nRowIndex)
	{
		// element at the row
		VWRoleDefinition rowItem = null;

		// make sure it is not null
		if (m_rowData != null && nRowIndex >= 0 && nRowIndex <= m_rowData.size())
		{
			// get element at the row
			rowItem = (nRowIndex < m_rowData.size()) ? ((VWRoleDefinition) m_rowData.elementAt(nRowIndex)) : null;
		}

		// return the vector element at the row
		return rowItem;
	}

	/**
	 * This method determines whether the content of table model is changed by the user.
	 * 
	 */
	protected boolean isModified()
	{
		// This flag is true after any add, copy, delete or rename since the last load or reset.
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
		if (m_rowData != null)
		{
			// remove all elements from vector
			m_rowData.removeAllElements();

			// release vector
			m_rowData = null;
		}

		// release the application space definition
		m_appSpaceDef = null;
	}

	/**************************************************************************
	 * private methods
	 **************************************************************************/

	/**
	 * This method updates the name at the given row.
	 * 
	 * @param aValue
	 * @param nRowIndex
	 */
	private void onUpdateName(Object aValue, int nRowIndex)
	{
		// Values that are not a String are ignored. A rejected name from setName is reported in a
		// dialog, and the flag and notification are skipped.
		try
		{
			// make sure the new name is valid
			if (aValue == null || !(aValue instanceof String))
				return;

			// role definition
			VWRoleDefinition roleDef = getRowItemAt(nRowIndex);

			// check whether it is not null
			if (roleDef != null)
			{
				// set the name in the role definition
				roleDef.setName((String) aValue);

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

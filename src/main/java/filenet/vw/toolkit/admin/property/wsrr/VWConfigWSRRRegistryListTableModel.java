/*
 * Swing table model that shows an array of VWWSRRRegistry objects as editable rows with five
 * columns: server name, port, publish flag, user name and password. The constructor copies the
 * array into a Vector, and every accessor reads and edits those objects in place; addRow,
 * removeRow and setValueAt change them and raise a flag that hasChanged reports.
 * verifyWSRRRegistries runs validateRow on each row, which rejects blank or duplicate server names
 * and then tries a login, showing a dialog on the first failure. getWSRRRegistries copies the
 * current rows back into a new array.
 */
package filenet.vw.toolkit.admin.property.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWWSRRRegistry;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.ws.base.wsrr.VWWSRRRegistryItem;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class VWConfigWSRRRegistryListTableModel extends AbstractTableModel
{
	/**
	 * These indexes must match the positions in m_columnName and the switch cases in
	 * getColumnClass, getValueAt and setValueAt, so changing one means changing all of them.
	 */
	public static final int COLUMN_SERVER_NAME = 0;
	public static final int COLUMN_PORT_NUM = 1;
	/**
	 * This column has an empty title and reports Boolean.class, so a JTable shows it as a check
	 * box.
	 */
	public static final int COLUMN_PUBLISH = 2;
	public static final int COLUMN_USER_NAME = 3;
	public static final int COLUMN_PASSWORD = 4;
	// the dialog's parent frame
	protected Frame m_parentFrame = null;
	/**
	 * Title for every message dialog this model shows; it is read from the factory string table in
	 * the constructor.
	 */
	protected String m_dialogTitle = null;
	private VWSession m_session = null;
	// store registry table row data
	private Vector m_rowData = null;
	/**
	 * Set to true by addRow, removeRow and any setValueAt that reaches a column case; nothing in
	 * this class sets it back to false.
	 */
	private boolean m_bHasChanged = false;
	// titles for the table columns
	private String[] m_columnName = {
		VWResource.s_serverName,
		VWResource.s_portNumber,
		"",
		VWResource.s_userName,
		VWResource.s_password
	};

	/////////////////////////////////////////////////////////////////////////////////////
	// Constructor           
	/////////////////////////////////////////////////////////////////////////////////////
	public VWConfigWSRRRegistryListTableModel(Frame parentFrame, VWSession session, VWWSRRRegistry[] vwWSRRRegistrylist)
	{
		// Any exception is logged and swallowed, so construction never fails; if the title lookup
		// throws, the rows are already copied but m_dialogTitle stays null.
		try
		{
			m_parentFrame = parentFrame;
			m_session = session;
			
			m_rowData = new Vector();
			// A null array gives an empty model; null elements are kept as rows, and validateRow,
			// verifyWSRRRegistries and getValueAt skip them.
			if (vwWSRRRegistrylist != null)
			{
				for (int i = 0; i < vwWSRRRegistrylist.length; i++)
					m_rowData.add(vwWSRRRegistrylist[i]);
			}
			
			m_dialogTitle = VWIDMBaseFactory.instance().getVWString(4).toString();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	public VWWSRRRegistry[] getWSRRRegistries()
	{
		// The array is sized exactly to the row count, as copyInto needs; it is new, but its
		// elements are the same objects the table edits.
		VWWSRRRegistry[] theList = new VWWSRRRegistry[m_rowData.size()];
		m_rowData.copyInto(theList);
		return theList;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// public add row            
	/////////////////////////////////////////////////////////////////////////////////////
	public void addRow()
	{
		try
		{
			// The Vector is rebuilt if releaseResources has cleared it.
			if (m_rowData == null)
				m_rowData = new Vector();
	
			// create a new WSRRRegistry object for this row
			VWWSRRRegistry WSRRRegistry = new VWWSRRRegistry();

			// add to our vector of other WSRRRegistry
			m_rowData.addElement( WSRRRegistry );

			// add successed, notify the UI table to add a row, pass new row index.
			int nRow = m_rowData.size()-1;
			// The row is appended first so the listener finds it at the last index; with 3 rows
			// the new row is index 3.
			fireTableRowsInserted(nRow, nRow);
			
			// record the changes
			m_bHasChanged = true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);		
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// public remove row           
	/////////////////////////////////////////////////////////////////////////////////////
	public void removeRow( int nRow )
	{
		try
		{
			// An out-of-range index is ignored instead of throwing.
			if (m_rowData == null || nRow < 0 || nRow >= m_rowData.size())
				return;
	
			// get the row data to delete
			VWWSRRRegistry rowItem = (VWWSRRRegistry)m_rowData.elementAt( nRow );
			if (rowItem != null)
			{
				// remove the row data
				m_rowData.removeElementAt(nRow);
				// notify the table, the row has been removed
				fireTableRowsDeleted( nRow, nRow );
				// record the changes
				m_bHasChanged = true;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);		
		}
    }

	/**
	 * Returns true for a null model or null row; otherwise it checks the name, then the login, and
	 * returns false after the first failure's dialog. An out-of-range nRow throws inside the try
	 * and is logged, giving false.
	 */
	public boolean validateRow(int nRow, boolean bShowSuccess)
	{
		try
		{
			if (m_rowData == null)
				return true;
	
			String msg = null;
			// get the registry item
			VWWSRRRegistry rowItem = (VWWSRRRegistry)m_rowData.elementAt( nRow );
	
			if (rowItem == null)
				return true;
	
			// Check the WSRR Registry name
			msg = checkDuplicateName(rowItem.getServerName(), nRow);
			// A non-empty message means this row's name is blank, another row's name is empty, or
			// the name is repeated.
			if (msg != null && msg.length() > 0)
			{
				// show the message
				VWMessageDialog.showOptionDialog(this.m_parentFrame, msg, this.m_dialogTitle, 1);
				return false;
			}

			// validate the login to the registry
			try
			{
				// The login check uses the row's current, possibly unsaved, field values with the
				// session.
				VWWSRRRegistryItem vwWSRRRegItem = new VWWSRRRegistryItem(m_session, rowItem);
				boolean bValidate = vwWSRRRegItem.isAuthenticated();
				if (!bValidate)
				{
					// failed to validate
					VWMessageDialog.showOptionDialog(this.m_parentFrame, 
													 VWResource.FailedToLoginToWsrrRegistry.toString(rowItem.getServerName()),
													 this.m_dialogTitle, 3);
					return false;
				}
				else if (bShowSuccess)
				{
					// validate is successful
					VWMessageDialog.showOptionDialog(this.m_parentFrame, 
													 VWResource.ValidationIsSuccess,
													 this.m_dialogTitle, 2);
					}
			}
			catch (VWException ex)
			{
				// failed to validate
				showMessage(VWResource.FailedToLoginToWsrrRegistry.toString(rowItem.getServerName()),
							 this.m_dialogTitle,
							 1, 
							 ex);	
				// The VWException text has been appended to the login-failure message by
				// showMessage.
				return false;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return false;
		}
		
		return true;
	}

	public boolean hasChanged()
	{
		return m_bHasChanged;
	}
	
	public boolean verifyWSRRRegistries()
	{
		boolean bSuccess = true;
		
		try
		{
			if (m_rowData == null)
				return true;
			
			// verify each row
			int rowCount = m_rowData.size();
			// Rows are checked from last to first and the loop stops at the first failure; with
			// rows 0 to 2 and row 2 failing, one dialog appears and rows 0 and 1 are never
			// checked.
			for (int i = rowCount-1; i >= 0; i--)
			{
				// get the regisry item
				VWWSRRRegistry rowItem = (VWWSRRRegistry)m_rowData.elementAt( i );

				String msg = null;
				if (rowItem != null)
				{
					// check its validity
					boolean bOK = validateRow(i, false);
					if (!bOK)
						return false;
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);		
			bSuccess = false;
		}
		
		return bSuccess;
	}
	
	//
	//  implements AbstractTableModel interface
	//
	public Class getColumnClass(int nColumnIndex)
	{
		// Unknown column indexes fall through and return null.
		switch(nColumnIndex)
		{
		case COLUMN_SERVER_NAME:
		case COLUMN_PORT_NUM:
		case COLUMN_USER_NAME:
		case COLUMN_PASSWORD:
			return String.class;
		case COLUMN_PUBLISH:
			return Boolean.class;
		}

		return null;
	}

	public int getColumnCount()
	{
		return m_columnName.length;
	}

	public String getColumnName(int nColumn)
	{
		// Titles exist only for columns 0 through 4; other indexes give null.
		if (nColumn >= 0 && nColumn < m_columnName.length)
			return m_columnName[nColumn];

		return null;
	}

	public int getRowCount()
	{
		if (m_rowData != null)
			return m_rowData.size();

		return 0;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// get value at row, column           
	/////////////////////////////////////////////////////////////////////////////////////
	public Object getValueAt(int nRowIndex, int nColumnIndex)
	{
		try
		{
			if (m_rowData == null)
				return null;
	
			// get the WSRRRegistry info
			VWWSRRRegistry oWSRRRegistry = (VWWSRRRegistry)m_rowData.elementAt( nRowIndex );
			if (oWSRRRegistry == null)
				return null;
	
			// return a specific column value of a row
			switch(nColumnIndex)
			{
			case COLUMN_SERVER_NAME:
				String serverName = oWSRRRegistry.getServerName();
				// Null strings become "" so renderers and editors always get a String.
				if (serverName == null)
					serverName = "";
				return serverName;
			case COLUMN_PORT_NUM:
				String port = oWSRRRegistry.getPort();
				if (port == null)
					port = "";
				return port;
			case COLUMN_PUBLISH:
				// Wrapped as a Boolean to match getColumnClass for the check box column.
				return new Boolean(oWSRRRegistry.getPublish());
			case COLUMN_USER_NAME:
				String userName = oWSRRRegistry.getUserName();
				if (userName == null)
					userName = "";
				return userName;
			case COLUMN_PASSWORD:
				String password = oWSRRRegistry.getPassword();
				if (password == null)
					password = "";
				return password;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);		
		}
		
		return null;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// is cell editable           
	/////////////////////////////////////////////////////////////////////////////////////
	public boolean isCellEditable(int nRow, int nColumn)
	{
		// Every cell is editable, including the password and publish columns.
		return true;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	// set value at            
	/////////////////////////////////////////////////////////////////////////////////////
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
		try
		{
			if (m_rowData == null)
				return;
	
			// get the WSRRRegisry info
			VWWSRRRegistry oWSRRRegistry = (VWWSRRRegistry)m_rowData.elementAt( nRowIndex );
			if (oWSRRRegistry == null)
				return;

			// set the specific column value of a row
			switch(nColumnIndex)
			{
			case COLUMN_SERVER_NAME:
				oWSRRRegistry.setServerName((String)aValue);
				m_bHasChanged = true;
				break;
			case COLUMN_PORT_NUM:
				// throws NumberFormatException if the port is not numeric
				if (((String)aValue).compareTo("") != 0 )
					Integer.parseInt((String)aValue);
				
				// Reached only when the value is empty or parses as an int; "8080" passes, while
				// "80a" throws before this line and the old port is kept.
				oWSRRRegistry.setPort((String)aValue);
				m_bHasChanged = true;
				break;
			case COLUMN_PUBLISH:
				// The check box editor supplies a Boolean here.
				Boolean bPublish = (Boolean)aValue;
				oWSRRRegistry.setPublish(bPublish.booleanValue());
				m_bHasChanged = true;
				break;
			case COLUMN_USER_NAME:
				oWSRRRegistry.setUserName((String)aValue);
				m_bHasChanged = true;
				break;
			case COLUMN_PASSWORD:
				oWSRRRegistry.setPassword((String)aValue);
				m_bHasChanged = true;
				break;
			}
		}
		catch (NumberFormatException ex)
		{
			// The row number in the message is one-based, so row index 0 is reported as row 1.
			JOptionPane.showMessageDialog(m_parentFrame,
									VWResource.InvalidNumberFormat.toString(
											(String) aValue, 
											String.valueOf(nRowIndex + 1)), 
									m_dialogTitle, JOptionPane.ERROR_MESSAGE );
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);		
		}
	}

	public boolean isPublishEnabled(int rowIndex)
	{
		boolean bEnabled = false;
		
		// Out-of-range indexes give false.
		if (rowIndex >= 0 && rowIndex < m_rowData.size())
		{
			VWWSRRRegistry vwWSRRRegistry = (VWWSRRRegistry)m_rowData.elementAt(rowIndex);
			bEnabled = vwWSRRRegistry.getPublish();
		}
		
		return bEnabled;
	}

	/**
	 * Returns the live row object, or null when the index is out of range.
	 */
	public VWWSRRRegistry getVWWSRRRegistry(int rowIndex)
	{
		VWWSRRRegistry vwWSRRRegistry = null;
		
		if (rowIndex >= 0 && rowIndex < m_rowData.size())
		{
			vwWSRRRegistry = (VWWSRRRegistry)m_rowData.elementAt(rowIndex);
		}
		
		return vwWSRRRegistry;
	}

	public void releaseResources()
	{  
		// Empties and drops the row Vector and clears the title.
		m_dialogTitle = null;
		if (m_rowData != null)
		{
			m_rowData.removeAllElements();
			m_rowData = null;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// private check duplicate name               
	/////////////////////////////////////////////////////////////////////////////////////
	private String checkDuplicateName( String WSRRName, int row)
	{
		// Returns null when the name is present and unique, otherwise a message with one-based row
		// numbers. The blank test trims this row's name, but other rows are only checked for null
		// or empty, and the match is exact and case-sensitive, so "abc" and "ABC" are not
		// duplicates.
		String msg = null;

		// missing WSRR Registry name
		if ((WSRRName == null) ||
			(WSRRName.trim().length() < 1))
		{
			msg = VWResource.s_missingWSRRRegName.toString(String.valueOf(row+1));
			return msg;
		}
	
		int rowCount = m_rowData.size();
		for (int i = 0; i < rowCount; i++)
		{
			// check duplicate name
			if (i != row)
			{
				VWWSRRRegistry WSRRReg = (VWWSRRRegistry)m_rowData.elementAt( i );
				String urName = WSRRReg.getServerName();
				if ((urName == null) || (urName.length() < 1))
				{
					msg = VWResource.s_missingWSRRRegName.toString(String.valueOf(i+1));
					return msg;
				}
		
				if (WSRRName.compareTo(urName) == 0)
				{
					// the registry name already exists
					msg = VWResource.s_duplicatedWSRRRegistryName.toString(WSRRName, String.valueOf(i+1), String.valueOf(row+1));
					return msg;
				}
			}
		}
	
		return msg;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// private show message               
	/////////////////////////////////////////////////////////////////////////////////////
	private int showMessage( String msg, String title, int msgType )
	{
		// Shows the message as given, with no exception text.
		return showMessage( msg, title, msgType, null );
	}
	
	private int showMessage( String msg, String title, int msgType, Exception ex )
	{
		int retStatus = 0;
		
		if( ex != null ) 
		{
			// With no message, the exception text alone is shown; otherwise it is added on a new
			// line below the message.
			if( msg == null ) 
			{
				msg = new String( ex.toString() );
			}
			else 
			{
				msg = new StringBuffer().append( msg )
										.append( "\n" )
										.append( ex.toString() )
										.toString();
			}
		}
		
		retStatus = VWMessageDialog.showOptionDialog( m_parentFrame, 
													  msg, 
													  title, 
													  msgType );
		
		return retStatus;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// private show option dialog               
	/////////////////////////////////////////////////////////////////////////////////////
	private int showOptionDialog( String msg, String title, int msgType, int optionType )	
	{
		int retStatus = 0;
		
		// Forwards to the nine-argument VWMessageDialog.showOptionDialog with nulls and zeros for
		// the remaining arguments and returns its result.
		retStatus = VWMessageDialog.showOptionDialog( m_parentFrame, 
													  msg, 
													  title, 
													  msgType, 
													  optionType,
													  null,
													  null,
													  0,
													  0);
		return retStatus;
	}
}

/*
 * Backs a two-column Swing table for editing numbered attribute entries of a VWAttributeInfo whose
 * names have the form prefix.id. The first constructor reads the matching values into a Hashtable
 * through getAttributes; the second takes such a table directly. init then builds eight fixed rows
 * for ids 1 to 8 and appends one row for each other id. addRow, removeRow and setValueAt change
 * only the in-memory rows, set the changed flag and queue old keys for deletion. update later
 * writes those changes back to the attribute info, and releaseResources drops all state, so the
 * model cannot be used afterwards.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWWebAppComboBox;

import java.awt.Dialog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class VWConfigAttributesTableModel extends AbstractTableModel
{

	public static final int COLUMN_COUNT	= 2;

	public static final int COLUMN_ID 		= 0;
	public static final int COLUMN_VALUE 	= 1;

	/**
	 * Upper bound for user-chosen ids. setValueAt accepts ids from 100 to 999, while addRow only
	 * searches 100 to 998.
	 */
	protected static final int MAX_WEB_APP_ID 			= 999;
	/**
	 * The number of fixed rows built by init. Rows 0 to 7 can't be removed and their id cell can't
	 * be edited.
	 */
	protected static final int LAST_IBM_WEB_APP_INDEX 	= 8;

	protected Dialog 	m_parentDialog 		= null;
	protected String	m_dialogTitle		= null;
	protected Vector 	m_rowData 			= null;
	protected Hashtable m_attributes		= null;

	private VWAttributeInfo	m_vwAttributeInfo	= null;
	private String			m_valueTitle		= null;
	private String			m_keyPrefix			= null;

	/**
	 * Attribute keys that update must delete: the keys of removed rows and the old keys of rows
	 * whose id changed.
	 */
	private Vector			m_deletedItemKeys	= null;
	private boolean			m_bHasChanged		= false;

	// Constructors ----------------------------------------------------------

	public VWConfigAttributesTableModel(Dialog parentDialog,
										VWAttributeInfo vwAttributeInfo,
										String valueTitle,
										String keyPrefix)
	{
		super();

		m_parentDialog = parentDialog;

		m_vwAttributeInfo = vwAttributeInfo;
		m_valueTitle	  = valueTitle;
		m_keyPrefix	  	  = keyPrefix;

		// getAttributes reads m_vwAttributeInfo and m_keyPrefix, so both must be assigned before
		// this call. It must also run before init, which turns the table into rows.
		m_attributes = getAttributes();
		init();
	}

	/**
	 * No attribute info or key prefix is kept here, so getKeyFromId returns null. As a result,
	 * update neither deletes nor writes anything for this model.
	 */
	public VWConfigAttributesTableModel(Dialog parentDialog,
										Hashtable attributes,
										String valueTitle)
	{
		super();

		m_parentDialog = parentDialog;

		m_attributes = attributes;
		m_valueTitle = valueTitle;

		init();
	}

	// Methods ---------------------------------------------------------------

	public void addRow()
	{
		try
		{
			if (m_rowData == null)
			{
				m_rowData = new Vector();
			}

			// Uses the first id from 100 upward that no row holds yet. For example, if rows
			// already hold 100 and 101, the new row gets 102. If every id is taken, no row is
			// added and the changed flag stays unchanged.
			for (int nIndex = 100; nIndex < MAX_WEB_APP_ID; nIndex++)
			{
				if (isAvailableId(nIndex) == true)
				{
					// new rows start out as modified
					VWConfigTableRowItem rowItem =
						new VWConfigTableRowItem(nIndex, "", 1);
					m_rowData.addElement(rowItem);

					int nRow = m_rowData.size() - 1;
					fireTableRowsInserted(nRow, nRow);

					m_bHasChanged = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	public void removeRow(int nRow)
	{
		try
		{
			// Returns without change for the fixed rows 0 to 7 and for an index past the end. For
			// example, with 10 rows, only indexes 8 and 9 are removed.
			if ( (m_rowData == null) ||
				 (nRow < LAST_IBM_WEB_APP_INDEX) ||
				 (m_rowData.size() < (nRow + 1)) )
			{
				return;
			}

			VWConfigTableRowItem rowItem =
				(VWConfigTableRowItem)m_rowData.elementAt(nRow);

			if (rowItem != null)
			{
				// The row's key is queued so that update can delete the stored field, even if the
				// row was never saved.
				String key = getKeyFromId(rowItem.getId());
				if (key != null)
				{
					if (m_deletedItemKeys == null)
					{
						m_deletedItemKeys = new Vector();
					}
					m_deletedItemKeys.addElement(key);
				}

				m_rowData.removeElementAt(nRow);
				fireTableRowsDeleted(nRow, nRow);

				m_bHasChanged = true;
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	public int getMinimumRowCount()
	{
		return LAST_IBM_WEB_APP_INDEX;
	}

	public boolean hasChanged()
	{
		return m_bHasChanged;
	}

	public boolean update()
	{
		try
		{
			// Deletions run before the writes. Say a row's id changes from 105 to 106 and a new
			// row then takes 105. update deletes prefix.105 and then writes the new 105 value, so
			// the new value survives. Each deletion failure is logged and the loop goes on.
			if (m_deletedItemKeys != null)
			{
				for (int i = 0; i < m_deletedItemKeys.size(); i++)
				{
					String key = (String)m_deletedItemKeys.elementAt(i);
					if (key != null)
					{
						try
						{
							m_vwAttributeInfo.deleteField(key);
						}
						catch (Exception e)
						{
							VWDebug.logException(e);
						}
					}
				}
			}

			if ( (m_rowData != null) && (m_rowData.size() > 0) )
			{
				for (int i = 0; i < m_rowData.size(); i++)
				{
					VWConfigTableRowItem rowItem =
							(VWConfigTableRowItem)m_rowData.elementAt(i);
					if ( (rowItem != null) && (rowItem.isModified()) )
					{
						String key = getKeyFromId(rowItem.getId());
						if (key != null)
						{
							try
							{
								String value = rowItem.getValue();
								// An empty value deletes the field instead of storing an empty
								// string.
								if ( (value != null) && (value.length() > 0) )
								{
									m_vwAttributeInfo.setFieldValue(key, value);
								}
								else
								{
									// remove the existing value
									m_vwAttributeInfo.deleteField(key);
								}
							}
							catch (Exception e)
							{
								VWDebug.logException(e);
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return false;
		}
		return true;
	}

	public boolean verifySettings()
	{
		return true;
	}

	/**
	 * Method to release resources before deleting this object.
	 */
	public void releaseResources()
	{
		m_parentDialog		= null;
		m_dialogTitle		= null;
		m_vwAttributeInfo	= null;
		m_valueTitle		= null;
		m_keyPrefix	  	  	= null;

		if (m_rowData != null)
		{
			m_rowData.removeAllElements();
			m_rowData = null;
		}

		if (m_deletedItemKeys != null)
		{
			m_deletedItemKeys.removeAllElements();
			m_deletedItemKeys = null;
		}

		if (m_attributes != null)
		{
			// In the second constructor this Hashtable is the caller's own object, so clearing it
			// also empties the caller's table.
			m_attributes.clear();
			m_attributes = null;
		}
	}

	// TableModel interface methods ------------------------------------------

	public Class getColumnClass(int nColumnIndex)
	{
		switch (nColumnIndex)
		{
			case COLUMN_ID:
			case COLUMN_VALUE:
				return String.class;
		}
		return null;
	}

	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}

	public String getColumnName(int nColumn)
	{
		switch (nColumn)
		{
			case COLUMN_ID:
				return VWResource.WebApplication;

			case COLUMN_VALUE:
				return m_valueTitle;
		}
		return null;
	}

	public int getRowCount()
	{
		if (m_rowData != null)
		{
			return m_rowData.size();
		}
		return 0;
	}

	public Object getValueAt(int nRowIndex, int nColumnIndex)
	{
		try
		{
			if (m_rowData == null)
			{
				return null;
			}

			VWConfigTableRowItem rowItem =
				(VWConfigTableRowItem)m_rowData.elementAt(nRowIndex);
			if (rowItem == null)
			{
				return null;
			}

			String value;
			switch (nColumnIndex)
			{
				case COLUMN_ID:
					// Shows a name looked up from the id, not the number itself. setValueAt,
					// however, expects a number typed into this cell.
					return VWWebAppComboBox.getWebAppNameFromId(
															rowItem.getId());

				case COLUMN_VALUE:
					value = rowItem.getValue();
					return value;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	public boolean isCellEditable(int nRow, int nColumn)
	{
		switch (nColumn)
		{
			case COLUMN_ID:
				// the standard web application rows keep their ids
				if (nRow >= LAST_IBM_WEB_APP_INDEX)
				{
					return true;
				}
				break;

			default:
				return true;
		}
		return false;
	}

	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
		try
		{
			if (m_rowData == null)
			{
				return;
			}

			// Only String input is handled; other types are ignored without a message.
			if ( (aValue instanceof String) == false )
			{
				return;
			}

			VWConfigTableRowItem rowItem =
				(VWConfigTableRowItem)m_rowData.elementAt(nRowIndex);
			if (rowItem == null)
			{
				return;
			}

			// The value is trimmed before parsing or validating. For example, " 150 " becomes
			// "150".
			String strValue = ((String)aValue).trim();

			switch (nColumnIndex)
			{
				case COLUMN_ID:
					{
						int nId = Integer.parseInt(strValue);
						if (nId == rowItem.getId())
						{
							break;		// ignore - no change
						}

						if ( (nId < 100) || (nId > MAX_WEB_APP_ID) )
						{
							// invalid web application id:
							JOptionPane.showMessageDialog(
								m_parentDialog,
								VWResource.InvalidWebAppId.toString(strValue,
									String.valueOf(nRowIndex + 1)),
								m_dialogTitle,
								JOptionPane.WARNING_MESSAGE);
							break;
						}

						if (isAvailableId(nId) == false)
						{
							// The web application id is in use:
							JOptionPane.showMessageDialog(
								m_parentDialog,
								VWResource.WebApplicationIdInUse.toString(
																	strValue),
								m_dialogTitle,
								JOptionPane.WARNING_MESSAGE);
							break;
						}

						// The old key is queued so that update deletes the entry stored under the
						// previous id. The row then saves under the new id only if it counts as
						// modified.
						String oldKey = getKeyFromId(rowItem.getId());
						if (oldKey != null)
						{
							if (m_deletedItemKeys == null)
							{
								m_deletedItemKeys = new Vector();
							}
							m_deletedItemKeys.addElement(oldKey);
						}

						rowItem.setId(nId);
						m_bHasChanged = true;
					}
					break;

				case COLUMN_VALUE:
					{
						// Subclasses can override getValidValue to reject a value by returning
						// null, which leaves the row and the changed flag untouched.
						String validValue = getValidValue(strValue);
						if (validValue != null)
						{
							rowItem.setValue(validValue);
							m_bHasChanged = true;
						}
					}
					break;
			}
		}
		catch (NumberFormatException ex)
		{
			JOptionPane.showMessageDialog(
				m_parentDialog,
				VWResource.InvalidNumberFormat.toString((String)aValue,
													String.valueOf(nRowIndex + 1)),
				m_dialogTitle,
				JOptionPane.WARNING_MESSAGE);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	// Protected methods -----------------------------------------------------

	protected String getValidValue(String value)
	{
		return value;
	}

	protected Hashtable getAttributes()
	{
		// Keys are Integer ids and values are the field values read from the attribute info.
		Hashtable attributes = new Hashtable(MAX_WEB_APP_ID);
		try
		{
			String[] names = m_vwAttributeInfo.getAttributeNames();
			if (names != null)
			{
				for (int nIndex = 0; nIndex < names.length; nIndex++)
				{
					// Only names starting with the prefix are read. getIdFromKey then drops any
					// name whose second dot-separated part is not a number.
					if (names[nIndex].startsWith(m_keyPrefix) == true)
					{
						int nId = getIdFromKey(names[nIndex]);
						if (nId != -1)
						{
							String value = (String)
								m_vwAttributeInfo.getFieldValue(names[nIndex]);
							attributes.put(new Integer(nId), value);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return attributes;
	}

	// Private methods -------------------------------------------------------

	private void init()
	{
		try
		{
			m_rowData = new Vector();
			// The dialog title used by setValueAt's warning messages comes from here.
			m_dialogTitle = VWIDMBaseFactory.instance().getVWString(4).toString();

			// add standard web applications:
			VWConfigTableRowItem wpItem = new VWConfigTableRowItem(1, null, 0);
			m_rowData.addElement(wpItem);

			VWConfigTableRowItem wpXtItem = new VWConfigTableRowItem(7, null, 0);
			m_rowData.addElement(wpXtItem);

			VWConfigTableRowItem wwItem = new VWConfigTableRowItem(2, null, 0);
			m_rowData.addElement(wwItem);

			VWConfigTableRowItem ocItem = new VWConfigTableRowItem(3, null, 0);
			m_rowData.addElement(ocItem);

			VWConfigTableRowItem collabItem = new VWConfigTableRowItem(4, null, 0);
			m_rowData.addElement(collabItem);

			VWConfigTableRowItem wcmItem = new VWConfigTableRowItem(5, null, 0);
			m_rowData.addElement(wcmItem);

			VWConfigTableRowItem rmItem = new VWConfigTableRowItem(6, null, 0);
			m_rowData.addElement(rmItem);

			VWConfigTableRowItem lmItem = new VWConfigTableRowItem(8, null, 0);
			m_rowData.addElement(lmItem);

			if (m_attributes != null)
			{
				Enumeration keys = m_attributes.keys();
				if (keys != null)
				{
					while (keys.hasMoreElements() == true)
					{
						Integer key = (Integer)keys.nextElement();
						if (key != null)
						{
							String value = (String)m_attributes.get(key);
							switch (key.intValue())
							{
								case 1:
									wpItem.setValue(value);
									break;

								case 2:
									wwItem.setValue(value);
									break;

								case 3:
									ocItem.setValue(value);
									break;

								case 4:
									collabItem.setValue(value);
									break;

								case 5:
									wcmItem.setValue(value);
									break;

								case 6:
									rmItem.setValue(value);
									break;

								case 7:
									wpXtItem.setValue(value);
									break;

								case 8:
									lmItem.setValue(value);
									break;

								default:
									// Every other id becomes a new row, even one below 100.
									// Because these rows follow Hashtable enumeration order, the
									// order of rows after row 7 is not fixed.
									VWConfigTableRowItem rowItem =
										new VWConfigTableRowItem(
											key.intValue(), value, 0);
									m_rowData.addElement(rowItem);
									break;
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private int getIdFromKey(String key)
	{
		try
		{
			if ( (key == null) || (key.length() <= 0) )
			{
				return -1;
			}

			// Returns the second dot-separated part as a number. For example, "prefix.105" gives
			// 105. A prefix that itself contains a dot gives a non-numeric second part; the parse
			// then fails, the exception is logged and -1 is returned.
			StringTokenizer st = new StringTokenizer(key, ".");
			if (st.hasMoreTokens() == false)
			{
				return -1;
			}
			String token = st.nextToken();

			if (st.hasMoreTokens() == false)
			{
				return -1;
			}
			token = st.nextToken();

			return Integer.parseInt(token);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return -1;
	}

	private String getKeyFromId(int nId)
	{
		if (m_keyPrefix != null)
		{
			return m_keyPrefix + "." + Integer.toString(nId);
		}
		return null;
	}

	/**
	 * Checks the id against every current row, both fixed and added. If the scan throws, it
	 * returns false, so addRow skips that id.
	 */
	private boolean isAvailableId(int nId)
	{
		try
		{
			if ( (m_rowData != null) && (m_rowData.size() > 0) )
			{
				for (int i = 0; i < m_rowData.size(); i++)
				{
					VWConfigTableRowItem rowItem =
						(VWConfigTableRowItem)m_rowData.elementAt(i);
					if ( (rowItem != null) &&
						 (rowItem.getId() == nId) )
					{
						return false;
					}
				}
			}
			return true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return false;
	}

}

/*
 * Backs a four-column Swing table for editing the non-system exposed fields of an
 * IVWTableDefinition. Each loaded or added field is one VWConfigTableModelData row in m_rowData,
 * and the table always shows one extra blank row for entering a new field. The blank row's type
 * and length are held in m_nType and m_nLength until a name is typed, which creates the
 * definition. Every add, copy, delete, rename or retype is applied to the table definition at
 * once, then to the row vector, then reported through a table event, and it sets the modified
 * flag. releaseResources clears the state and should be the last call.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.IVWTableDefinition;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWDataFieldItem;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

public class VWConfigExposedFieldTableModel extends AbstractTableModel
{
	/**
	 * Must match the four COLUMN_ indices below, which run 0 to 3.
	 */
	private final int NUM_COLUMNS = 4;

	public static final int COLUMN_STATUS = 0;
	public static final int COLUMN_NAME   = 1;
	public static final int COLUMN_TYPE	  = 2;
	public static final int COLUMN_LENGTH = 3;

    private Frame m_parentFrame;
   	private IVWTableDefinition m_vwTableDef;
   	/**
   	 * Zero or non-zero decides whether choosing the 32-bit time type keeps it or switches it to
   	 * the 64-bit type.
   	 */
   	private int m_workItemsInQueue;
   	/**
   	 * Holds one VWConfigTableModelData per non-system field, in display order. It is null until
   	 * initialize runs and again after releaseResources.
   	 */
   	private Vector m_rowData;
   	private JComboBox m_fieldTypeComboBox;
   	private boolean m_bIsModified;
    /**
     * Pending type and length for the blank entry row. They start as boolean and 10, and the
     * length is used only when the pending type is string. onUpdateFieldType also reuses m_nLength
     * as the length when an existing field is switched to string.
     */
    private int m_nType;
    private int m_nLength;

   	public VWConfigExposedFieldTableModel(Frame parent, IVWTableDefinition tableDefinition, int bWorkItemsInQueue)
   	{
   		super();

   		// Defaults are set before the try block, so a failure in initialize still leaves every
   		// field with a defined value.
   		m_parentFrame = null;
   		m_vwTableDef = null;
   		m_workItemsInQueue = 0;
   		m_rowData = null;
   		m_fieldTypeComboBox = null;
   		m_bIsModified = false;
    	m_nType = VWFieldType.FIELD_TYPE_BOOLEAN;
    	m_nLength = 10;

   		try
   		{
   			m_parentFrame = parent;
   			m_vwTableDef = tableDefinition;
   			m_workItemsInQueue = bWorkItemsInQueue;
   			// Needs m_vwTableDef assigned first, because it reads the fields from it. Exceptions
   			// here are only logged, so the model can end up empty.
   			initialize();
   		}
   		catch (Exception ex)
   		{
   			VWDebug.logException(ex);
   		}
   	}

   	/**
   	 * Built once, on first call, with the six localized type names. These strings must be the same
   	 * ones that getValueAt shows and that onUpdateFieldType and getFieldType compare against,
   	 * because types are matched by name and not by position.
   	 */
   	public JComboBox getFieldTypeComboBox()
   	{
   		try
   		{
   			if (m_fieldTypeComboBox == null)
   			{
   				m_fieldTypeComboBox = new JComboBox();
   				m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_BOOLEAN));
   				m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_FLOAT));
   				m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_INT));
   				m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_STRING));
   				m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_TIME));
   				m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_TIME64));
   			}
   		}
   		catch (Exception ex)
   		{
   			VWDebug.logException(ex);
   		}

   		return m_fieldTypeComboBox;
   	}

   	public boolean isModified()
   	{
   		return m_bIsModified;
   	}

   	/**
   	 * Ignores null and anything that is not a VWDataFieldItem. Otherwise it creates the definition
   	 * in the table definition and appends a row with status 33. On failure, the error dialog names
   	 * the field when the cast had already succeeded.
   	 */
   	public void addItem(Object aValue)
   	{
    	VWDataFieldItem dataFieldItem = null;

   		try
   		{
   			if ( (aValue == null) || !(aValue instanceof VWDataFieldItem))
   			{
   				return;
   			}

   	    	dataFieldItem = (VWDataFieldItem)aValue;

   			VWExposedFieldDefinition fieldDef = m_vwTableDef.createFieldDefinition(dataFieldItem.getName(), dataFieldItem.getType(), dataFieldItem.getLength());

   			if (fieldDef != null)
   			{
   				VWConfigTableModelData tableData = new VWConfigTableModelData(fieldDef, 33);
   				m_rowData.addElement(tableData);
   		    	// The new row is the last data row. The event range also covers the index the
   		    	// blank row now occupies.
   		    	int nRowIndex = m_rowData.size() - 1;
   	   	    	m_bIsModified = true;
   	   	    	fireTableRowsInserted( nRowIndex, nRowIndex+1 );
   			}
   		}
      	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
	    	if (dataFieldItem != null)
			{
	    		VWMessageDialog.showOptionDialog(m_parentFrame, dataFieldItem.getName() + " - " + ex.getLocalizedMessage(), VWResource.ErrorMessage, 1);
			}
	    	else
	    	{
	    		VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.ErrorMessage, 1);
	    	}
    	}
   	}

   	/**
   	 * Copies the field's type and length under a name built from the CopyOf resource and the
   	 * original name. Passing the blank row's index does nothing, because getFieldItemAt returns
   	 * null for it.
   	 */
   	public void copyItem(int nRowIndex)
   	{
   		try
   		{
   			VWExposedFieldDefinition fieldDef = getFieldItemAt(nRowIndex);

   			if (fieldDef != null)
   			{
   				String fieldDefName = VWResource.CopyOf.toString(fieldDef.getName());

   				VWExposedFieldDefinition newFieldDef = m_vwTableDef.createFieldDefinition(fieldDefName, fieldDef.getFieldType(), fieldDef.getLength());

   				if (newFieldDef != null)
   				{
   					VWConfigTableModelData tableData = new VWConfigTableModelData(newFieldDef, 33);
   					m_rowData.addElement(tableData);
   			    	m_bIsModified = true;
   		    	    nRowIndex = getRowCount() - 1;
   	   			    fireTableRowsInserted( nRowIndex, nRowIndex+1 );
   				}
   			}
   		}
      	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    		VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.ErrorMessage, 1);
    	}
   	}

   	/**
   	 * Deletes from the table definition before removing the row. If that delete throws, the row
   	 * stays and the error is shown.
   	 */
   	public void deleteItem(int nRowIndex)
   	{
   		try
   		{
   			VWExposedFieldDefinition fieldDef = getFieldItemAt(nRowIndex);

   			if (fieldDef != null)
   			{
   				m_vwTableDef.deleteFieldDefinition(fieldDef.getName());
   		    	m_rowData.removeElementAt(nRowIndex);
   		    	m_bIsModified = true;
   		    	fireTableRowsDeleted( nRowIndex, nRowIndex );
   			}
   		}
      	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    		VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.ErrorMessage, 1);
    	}
   	}

   	/**
   	 * After this, getRowCount returns 0 and any edit fails inside its own try block, because
   	 * m_vwTableDef is null.
   	 */
   	public void releaseResources()
   	{
   		m_parentFrame = null;
   		m_vwTableDef = null;

   		if (m_rowData != null)
   		{
   			m_rowData.removeAllElements();
   			m_rowData = null;
   		}

   		if (m_fieldTypeComboBox != null)
   		{
   			m_fieldTypeComboBox.removeAllItems();
   			m_fieldTypeComboBox = null;
   		}
   	}

   	/**
   	 * Caches filled lazily by getColumnClass, shared by all instances.
   	 */
   	static Class integerClass;
   	static Class stringClass;

   	/* (non-Javadoc)
   	 * @see javax.swing.table.TableModel#getColumnClass(int)
   	 */
   	public Class getColumnClass( int nColumnIndex )
   	{
		// The status column holds Integer values. The other three columns hold strings. An unknown
		// index yields null.
		switch( nColumnIndex )
		{
			case COLUMN_STATUS:
                return integerClass == null ? ( integerClass = classForName("java.lang.Integer") ) : integerClass;

			case COLUMN_NAME:
		        return stringClass == null ? ( stringClass = classForName("java.lang.String") ) : stringClass;

			case COLUMN_TYPE:
	        	return stringClass == null ? ( stringClass = classForName("java.lang.String") ) : stringClass;

			case COLUMN_LENGTH:
		        return stringClass == null ? ( stringClass = classForName("java.lang.String") ) : stringClass;
		}
		return null;
   	}

   	/* (non-Javadoc)
   	 * @see javax.swing.table.TableModel#getColumnCount()
   	 */
   	public int getColumnCount()
   	{
   		return NUM_COLUMNS;
   	}

   	/* (non-Javadoc)
   	 * @see javax.swing.table.TableModel#getColumnName(int)
   	 */
   	public String getColumnName( int nColumnIndex )
   	{
		switch( nColumnIndex )
		{
			case COLUMN_STATUS:
				// The status column has a blank header.
				return new String(" ");

			case COLUMN_NAME:
				return VWResource.FieldName;

			case COLUMN_TYPE:
				return VWResource.FieldType;

			case COLUMN_LENGTH:
				return VWResource.Length;
		}

		return null;
   	}

   	/* (non-Javadoc)
   	 * @see javax.swing.table.TableModel#getRowCount()
   	 */
   	public int getRowCount()
   	{
		// After releaseResources, m_rowData is null, so the table shows no rows at all, not even
		// the blank entry row.
		if ( m_rowData != null )
		{
			// one extra empty row for entering a new field
			return m_rowData.size() + 1;
		}
		else
		{
			return 0;
		}
   	}

   	/* (non-Javadoc)
   	 * @see javax.swing.table.TableModel#getValueAt(int, int)
   	 */
   	public Object getValueAt( int nRowIndex, int nColumnIndex )
   	{
   		VWExposedFieldDefinition fieldDef = null;

		try
   		{
   			// Null for the blank row. The switch below then shows the pending values instead of a
   			// definition.
   			VWConfigTableModelData tableData = getRowItemAt(nRowIndex);

			if (tableData != null)
			{
				fieldDef = (VWExposedFieldDefinition)tableData.getDefinition();
			}
			
			switch( nColumnIndex )
			{
				case COLUMN_STATUS:
					if (tableData != null)
					{
						return new Integer(tableData.getStatus());
					}
					return new Integer(0);

				case COLUMN_NAME:
					if (fieldDef != null)
					{
						return fieldDef.getName();
					}
					return new String();

				case COLUMN_TYPE:
					if (fieldDef != null)
					{
						return VWFieldType.getLocalizedDefinitionString(fieldDef.getFieldType());
					}
					// The blank row shows the pending type chosen through onUpdateFieldType.
					return VWFieldType.getLocalizedDefinitionString(m_nType);

				case COLUMN_LENGTH:
					// Length is shown only for string fields. For example, if the blank row's
					// pending type is string and m_nLength is 10, it shows "10". A boolean field
					// shows an empty cell.
					if ( (fieldDef != null) && (fieldDef.getFieldType() == VWFieldType.FIELD_TYPE_STRING))
					{
						return Integer.toString(fieldDef.getLength());
					}
					else if ((fieldDef == null) && (m_nType == VWFieldType.FIELD_TYPE_STRING))
					{
						return Integer.toString(m_nLength);
					}
					return new String();
			}
   		}
      	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}

		return null;
   	}

   	/* (non-Javadoc)
   	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
   	 */
   	public boolean isCellEditable( int nRowIndex, int nColumnIndex )
   	{
		// Status is never editable. Length is editable only for a string field, or for the blank
		// row when its pending type is string, which mirrors what getValueAt displays.
		switch( nColumnIndex )
		{
			case COLUMN_STATUS:
				return false;

			case COLUMN_NAME:
				return true;

			case COLUMN_TYPE:
				return true;

			case COLUMN_LENGTH:
				VWExposedFieldDefinition fieldDef = getFieldItemAt(nRowIndex);
				if ( (fieldDef != null) && (fieldDef.getFieldType() == VWFieldType.FIELD_TYPE_STRING))
				{
					return true;
				}
				else if ((fieldDef == null) && (m_nType == VWFieldType.FIELD_TYPE_STRING))
				{
					return true;
				}
				return false;
		}

		return false;
   	}

   	/* (non-Javadoc)
   	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
   	 */
   	public void setValueAt( Object aValue, int nRowIndex, int nColumnIndex )
   	{
		// Writes to the status column are ignored.
		switch( nColumnIndex )
		{
   			case COLUMN_NAME:
   				onUpdateFieldName( aValue, nRowIndex );
   				break;

   			case COLUMN_TYPE:
   				onUpdateFieldType( aValue, nRowIndex );
   				break;

   			case COLUMN_LENGTH:
   				onUpdateFieldLength( aValue, nRowIndex );
   				break;
		}
   	}

   	private void initialize()
   	{
   		try
   		{
   			/* Add row data for the non-system fields */
   			m_rowData = new Vector();

   	    	// Only fields for which isSystemField is false get rows, so row indices need not match
   	    	// positions in this array. Loaded rows get status 0.
   	    	VWExposedFieldDefinition[] fieldDefs = m_vwTableDef.getFields();

   	    	if ((fieldDefs != null) && (fieldDefs.length > 0))
   	    	{
   	    		for (int i=0; i < fieldDefs.length; i++)
   	    		{
   	    			if (!fieldDefs[i].isSystemField())
   	    			{
   	    				VWConfigTableModelData tableData = new VWConfigTableModelData(fieldDefs[i], 0);

   	    				if (null != tableData)
   	    				{
   	    					m_rowData.addElement(tableData);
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

   	private void onUpdateFieldName(Object aValue, int nRowIndex)
   	{
   		try
   		{
   			// A null value leaves everything unchanged.
   			if (aValue == null)
   			{
   				return;
   			}

   			VWExposedFieldDefinition fieldDef = getFieldItemAt(nRowIndex);
   			
   			if (fieldDef != null)
   			{
   				// Change the field name
   				if (VWStringUtils.compare(fieldDef.getName(), aValue.toString()) != 0)
   				{
   					replaceField(nRowIndex, aValue.toString(), fieldDef.getFieldType(), fieldDef.getLength());
   				}
   			}
   			else
   			{
   				// This is a new field definition, we are trying to edit the field name
   				if (m_nType != VWFieldType.FIELD_TYPE_STRING)
   				{
   	   				// A new field takes the pending type. Its length is 0 unless the pending type
   	   				// is string, in which case m_nLength is used.
   	   				fieldDef = m_vwTableDef.createFieldDefinition(aValue.toString(), m_nType, 0);
   				}
   				else
   				{
   	   				fieldDef = m_vwTableDef.createFieldDefinition(aValue.toString(), m_nType, m_nLength);
   				}
   				
   				if (fieldDef != null)
   				{
   					VWConfigTableModelData tableData = new VWConfigTableModelData(fieldDef, 33);
   					m_rowData.addElement(tableData);
   			    	m_bIsModified = true;
   					// For the blank row, nRowIndex equals the old row count, so it is the index of
   					// the row just appended.
   					fireTableRowsInserted( nRowIndex, nRowIndex+1 );
   				}
   			}
   		}
      	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    		// Uses the dialog overload without a title argument.
    		VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), 1);
    	}
   	}
   	
   	private void onUpdateFieldType(Object aValue, int nRowIndex)
   	{
   		try
   		{
   			if (aValue != null)
   			{
   				VWExposedFieldDefinition fieldDef = getFieldItemAt(nRowIndex);
   				
   				if (fieldDef != null)
   				{
   					// Change the field type
   					if (VWStringUtils.compare(VWFieldType.getLocalizedDefinitionString(fieldDef.getFieldType()), aValue.toString()) != 0)
   					{
   						if (VWStringUtils.compare(aValue.toString(), VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_INT)) == 0)
   						{
   							replaceField(nRowIndex, fieldDef.getName(), VWFieldType.FIELD_TYPE_INT, 0);
   						}
   						else if (VWStringUtils.compare(aValue.toString(), VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_STRING)) == 0)
   						{
   							// The field switched to string takes the pending length m_nLength, not
   							// its previous length.
   							replaceField(nRowIndex, fieldDef.getName(), VWFieldType.FIELD_TYPE_STRING, m_nLength);
   						}
   						else if (VWStringUtils.compare(aValue.toString(), VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_BOOLEAN)) == 0)
   						{
   							replaceField(nRowIndex, fieldDef.getName(), VWFieldType.FIELD_TYPE_BOOLEAN, 0);
   						}
   						else if (VWStringUtils.compare(aValue.toString(), VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_FLOAT)) == 0)
   						{
   							replaceField(nRowIndex, fieldDef.getName(), VWFieldType.FIELD_TYPE_FLOAT, 0);
   						}
   						else if (VWStringUtils.compare(aValue.toString(), VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_TIME)) == 0)
   						{
   							// With a zero count, a warning is shown and the 32-bit time type is
   							// kept. Otherwise a different warning is shown and the field becomes
   							// TIME64.
   							if (m_workItemsInQueue == 0)
   							{
   								VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.Time32Warning, VWResource.s_warning, 3);
   								replaceField(nRowIndex, fieldDef.getName(), VWFieldType.FIELD_TYPE_TIME, 0);
   							}
   							else
   							{
   								VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.Time32Warning2, VWResource.s_warning, 2);
   								replaceField(nRowIndex, fieldDef.getName(), VWFieldType.FIELD_TYPE_TIME64, 0);
   							}
   						}
   						else if (VWStringUtils.compare(aValue.toString(), VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_TIME64)) == 0)
   						{
   							replaceField(nRowIndex, fieldDef.getName(), VWFieldType.FIELD_TYPE_TIME64, 0);
   						}   					
   					}
   				}
   				else
   				{
   					// This must be a new field definition, changing the field type
   					if (VWStringUtils.compare(aValue.toString(), VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_TIME)) == 0)
   					{
   						if (m_workItemsInQueue == 0)
   						{
   							VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.Time32Warning, VWResource.s_warning, 3);
   							m_nType = VWFieldType.FIELD_TYPE_TIME;
   						
   						} else {
   							VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.Time32Warning2, VWResource.s_warning, 2);
   							m_nType = VWFieldType.FIELD_TYPE_TIME64;
   						}
   	   				}
   	   				else
   	   				{
   	   					// Any other name is mapped back to a constant. An unmatched name yields
   	   					// -1.
   	   					m_nType = getFieldType(aValue.toString());
   	   				}
   				}

   				// Set for any non-null value, even when the type name matched the current one and
   				// nothing was replaced.
   				m_bIsModified = true;
   				fireTableRowsUpdated(nRowIndex, nRowIndex);
   			}
   		}
      	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
   	}
   	
   	private void onUpdateFieldLength(Object aValue, int nRowIndex)
   	{
   		VWExposedFieldDefinition fieldDef = null;

   		try
   		{
   			if (aValue != null)
   			{
   				VWConfigTableModelData tableData = getRowItemAt(nRowIndex);
				if (tableData != null)
				{
	   				fieldDef = (VWExposedFieldDefinition)tableData.getDefinition();
	   				if (fieldDef != null)
	   				{
	   	   				// Existing fields are changed in place rather than through replaceField.
	   	   				// setDirty marks the row as changed.
	   	   				fieldDef.setLength(Integer.parseInt(aValue.toString()));
	   	   				tableData.setDirty();
	   	   			}
				}
				else
				{
					// For the blank row, only the pending length changes. It is used once a name
					// is entered.
					m_nLength = Integer.parseInt(aValue.toString());
				}
				
   				m_bIsModified = true;
   				fireTableRowsUpdated(nRowIndex, nRowIndex);
   			}
   		}
   		catch (NumberFormatException ex)
   		{
   			// The message uses a 1-based row number and adds the field name when known. fieldDef
   			// is assigned before parsing, so it is available here. For example, row index 2 for a
   			// field "Amount" gives "3 (Amount)".
   			String msg = String.valueOf(nRowIndex + 1);
   			
   			if( fieldDef != null )
   			{
   				msg = msg + " (" + fieldDef.getName() + ")";
   			}

			VWMessageDialog.showOptionDialog( m_parentFrame,
											  VWResource.InvalidDataFieldLength.toString( msg ),
											  VWResource.ErrorMessage,
											  1 );
   		}
   		catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
   	}
   	
   	private int getFieldType(String type)
   	{
   		try
   		{
			// Reverse of the combo box labels. It returns -1 when no label matches or when a
			// lookup throws.
			if (VWStringUtils.compare(type, VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_BOOLEAN)) == 0)
			{
				return VWFieldType.FIELD_TYPE_BOOLEAN;
			}
			else if (VWStringUtils.compare(type, VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_FLOAT)) == 0)
			{
				return VWFieldType.FIELD_TYPE_FLOAT;
			}
			else if (VWStringUtils.compare(type, VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_INT)) == 0)
			{
				return VWFieldType.FIELD_TYPE_INT;
			}
			else if (VWStringUtils.compare(type, VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_STRING)) == 0)
			{
				return VWFieldType.FIELD_TYPE_STRING;
			}
			else if (VWStringUtils.compare(type, VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_TIME)) == 0)
			{
				return VWFieldType.FIELD_TYPE_TIME;
			}
			else if (VWStringUtils.compare(type, VWFieldType.getLocalizedDefinitionString(VWFieldType.FIELD_TYPE_TIME64)) != 0)
			{
				return -1;
			}
		
			return VWFieldType.FIELD_TYPE_TIME64;
   		}
      	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
		return -1;
   	}

   	/**
   	 * Returns null for the blank row and for out-of-range indices.
   	 */
   	protected VWExposedFieldDefinition getFieldItemAt(int nRowIndex)
   	{
  		VWConfigTableModelData tableData = getRowItemAt(nRowIndex);
   		
   		if (tableData != null)
   		{
   			return (VWExposedFieldDefinition)tableData.getDefinition();
   		}
   		
   		return null;
   	}

    private VWConfigTableModelData getRowItemAt(int nRowIndex)
    {
   		// An index equal to the vector size, which is the blank row, passes the first check but
   		// fails the second, so it returns null, the same as a negative index or a larger one.
   		if ((m_rowData != null) && (nRowIndex >= 0) && (nRowIndex <= m_rowData.size()))
   		{
   			if(nRowIndex < m_rowData.size())
   			{
   				return (VWConfigTableModelData)m_rowData.elementAt(nRowIndex);
   			}
   		}
   		
   		return null;
    }

   	/**
   	 * Replaces one row's definition at the same index and gives the new row status 17. The old
   	 * definition is deleted and its row removed before the new one is created. So if creation
   	 * throws or returns null, the old field is already gone and the row count drops by one. If
   	 * called on the blank row, fieldDef is null and the resulting exception is reported in the
   	 * dialog.
   	 */
   	public void replaceField(int nRowIndex, String theName, int theType, int theLength)
   	{
   		try
   		{
   			VWExposedFieldDefinition fieldDef = getFieldItemAt(nRowIndex);
   			m_vwTableDef.deleteFieldDefinition(fieldDef.getName());
   			m_rowData.removeElementAt(nRowIndex);
   			
   			VWExposedFieldDefinition newFieldDef = m_vwTableDef.createFieldDefinition(theName, theType, theLength);
   			if (newFieldDef != null)
   			{
   				VWConfigTableModelData tableData = new VWConfigTableModelData(newFieldDef, 17);
   				m_rowData.insertElementAt(tableData, nRowIndex);
   			}

   	    	m_bIsModified = true;
   	    	fireTableRowsUpdated(nRowIndex, nRowIndex);
   		}
      	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    		VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.ErrorMessage, 1);
    	}
   	}
   	
   	/**
   	 * Looks up a class by name. ClassNotFoundException is wrapped in NoClassDefFoundError, and
   	 * rethrow then passes any Throwable out unchecked.
   	 */
   	static Class classForName(String className)
    {
		try
		{
    		try
    		{
    			return Class.forName(className);
    		}
    		catch (ClassNotFoundException e)
    		{
    			throw new NoClassDefFoundError().initCause(e);
    		}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
    }
   	
	/**
	 * Because the cast to T is erased, a checked exception escapes without a throws clause. It
	 * never returns normally. The RuntimeException return type only lets callers write "throw
	 * rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T	// use generics to avoid compiler's declared exception checking
	{
		throw (T)t;
	}
}

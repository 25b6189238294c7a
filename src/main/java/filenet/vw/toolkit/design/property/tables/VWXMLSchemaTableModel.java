/*
 * Backs a Swing table that lists the XML schemas of a workflow definition, with each row in
 * m_rowData a VWTableItemWrapper holding a VWSchema. reinitialize fills the rows with inherited
 * schemas first and then local ones, and folds a local schema into the inherited row of the same
 * name. setValueAt routes cell edits to onUpdateName and onUpdateSchema, which change the workflow
 * definition, mark the property data dirty and fire table events. Adds, renames and deletes also
 * fill m_changedItems and raise a property change with a numeric code, so listeners can read what
 * changed.
 */
package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWSchema;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.workflow.VWBaseFieldTableModel;
import filenet.vw.toolkit.design.property.workflow.VWTableItemWrapper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

public class VWXMLSchemaTableModel extends VWBaseFieldTableModel
{

	/**
	 * A model column is the view index plus m_nColumnIndexOffset, and getColumnCount reports
	 * NUM_COLUMNS minus that offset. With offset 1 the view shows one column, which maps to
	 * COL_NAME. COL_SCHEMA is not counted in NUM_COLUMNS, but getValueAt, isCellEditable and
	 * setValueAt still handle it.
	 */
	private static final int NUM_COLUMNS = 2;
	public static final int COL_SOURCE = 0;
	public static final int COL_NAME = 1;
	public static final int COL_SCHEMA = 2;
	
	// members
	private String m_tempSchema = "";
	
	public VWXMLSchemaTableModel(VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
	}
	
	/**
	 * Removes the row's schema from the workflow definition by name, but only if both canDeleteRow
	 * and the wrapper's canDelete allow it. An overridden row stays in the table with its
	 * overridden value dropped and is only repainted. Any other row is removed, and listeners get
	 * code 549 with the deleted schema. Exceptions are logged and, when property data exists,
	 * shown in a dialog.
	 */
	public void deleteItem(int nRowIndex)
	{
		try
		{
			if (!canDeleteRow(nRowIndex) )
				return;

			VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
			if( wrapper == null || !wrapper.canDelete() )
				return;
			
			VWSchema schema = (VWSchema)wrapper.getValue();
			if (schema != null)
			{
				VWWorkflowDefinition workflowDef = m_authPropertyData.getWorkflowDefinition();
				workflowDef.deleteSchema(schema.getName() );
				m_authPropertyData.resetSchemaCache();
				m_authPropertyData.setDirty();
				
				if( wrapper.isOverridden() )
				{
					wrapper.deleteOverriddenValue();
					
					// Fire the cell update
					
					fireTableRowsUpdated(nRowIndex, nRowIndex);
				}
				else
				{
					// Fire the cell delete

					m_rowData.removeElementAt(nRowIndex);
					// The row is removed before the event fires, so listeners that query the model
					// see the new row count.
					fireTableRowsDeleted(nRowIndex, nRowIndex);
					
					// Notify the listener we changed
					
					m_changedItems = new Vector();
					m_changedItems.addElement(schema);
					m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 549);
				}
			}		
		}
		catch(Exception ex )
		{
			VWDebug.logException(ex);
			
			if( m_authPropertyData != null )
			{
				VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
			}			
		}
	}
		
	/**
	 * Creates a schema named from the s_copyOfFieldName resource and the source name, and copies
	 * the source's schema text into it. It appends the new schema as a row built with 0, like
	 * local rows in reinitialize, and notifies code 547. Nothing happens when the row has no
	 * schema or there is no workflow definition.
	 */
	public void copyItem(int nRowIndex) 
	{
		try
		{
			VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
			if( wrapper != null )
			{
				// get the current schema item
				
				VWSchema schema = (VWSchema)wrapper.getValue();
				if (schema != null && m_authPropertyData != null)
				{
					VWWorkflowDefinition workflowDef = m_authPropertyData.getWorkflowDefinition();
					if( workflowDef != null )
					{						
						String schemaName = VWResource.s_copyOfFieldName.toString(schema.getName() );
						VWSchema newSchema = workflowDef.createSchema(schemaName );
						if( newSchema != null )
						{
							newSchema.setSchema(schema.getSchema() );
							m_authPropertyData.resetSchemaCache();
							m_authPropertyData.setDirty();
																	
							m_rowData.addElement(new VWTableItemWrapper(0,newSchema) );
							// Points at the appended row only if the row count runs one above the
							// size of m_rowData; e.g. 4 stored rows and a count of 5 give index 3.
							nRowIndex = getRowCount() - 2;					
							
							// Fire the new schema
							
							fireTableRowsInserted(nRowIndex, nRowIndex);
							
							// Notify the listeners we have added a new schema
							
							m_changedItems = new Vector();
							m_changedItems.addElement(newSchema);
							m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 547);						
						}
					}
				}				
			}
		}
		catch(Exception ex )
		{
			VWDebug.logException(ex);
			if( m_authPropertyData != null )
			{
				VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
			}			
		}
		
		return;
	}
	
	/**
	 * Inherited schemas from getSchemas(2) are added first, and only when inherited properties are
	 * shown, so each local schema from getSchemas(1) can find a same-named row through findIndex.
	 * A matched row is overridden in place instead of gaining a second row. The data-changed event
	 * fires in finally, so the table refreshes even when loading throws.
	 */
	public void reinitialize()
	{		
		try
		{
			super.reinitialize();
			if(m_authPropertyData != null)
			{

				// Check for inherited columns
				
				if( m_authPropertyData.getShowInheritedProperties() )
				{
					VWSchema[] inheritedSchemas = m_authPropertyData.getSchemas(2);
					if (inheritedSchemas != null)
					{
						for (int nIndex = 0; nIndex < inheritedSchemas.length; nIndex++)
							m_rowData.addElement(new VWTableItemWrapper(1,inheritedSchemas[nIndex]) );
					}
				}
				
				// handle local schemas
				
				VWSchema[] locals = m_authPropertyData.getSchemas(1);
				if (locals != null)
				{
					for( int x = 0; x < locals.length; x++ )
					{
						// find matching inherited schema and mark as overridden
						
						int nIndex = findIndex(locals[x].getName() );
						if( nIndex != -1 )
							overrideTableItem(nIndex,locals[x] );
						else
							m_rowData.addElement(new VWTableItemWrapper(0,locals[x]) );
					}
				}
			}
			
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			fireTableDataChanged();
		}
	}
	
	/**
	 * Returns the first row whose schema name VWStringUtils.compare finds equal. It returns -1 for
	 * an empty table, a null or empty name, or no match, and it skips rows without a wrapper or
	 * schema. With rows named A and B, findIndex("B") returns 1.
	 */
	public int findIndex(String name)
	{
		int nFoundRow = -1;		
		int nTableIterations = m_rowData.size();

		if (nTableIterations > 0 && name != null && name.length() > 0)
		{
			for (int i = 0; i < nTableIterations; i++)
			{
				VWTableItemWrapper wrapper = getTableItemAt( i );
				if( wrapper == null )
					continue;

				Object o = wrapper.getValue();				
				if( o == null )
					continue;
				
				VWSchema schema = (VWSchema) o;
				if( schema == null )
					continue;
				
				String schemaName = schema.getName();				
				if (VWStringUtils.compare(name, schemaName) == 0)
				{
					nFoundRow = i;
					break;
				}
			}
		}

		return nFoundRow;
	}
	
	/**
	 * Returns Icon for the source column and String for the name and schema columns, loading each
	 * class once into a static field; any other index yields null.
	 */
	public Class getColumnClass(int columnIndex)
	{
		Class columnClass = null;
		switch (columnIndex + m_nColumnIndexOffset)
		{
			case 0 :
				if( iconClass == null )
					iconClass = loadClass("javax.swing.Icon");

				columnClass = iconClass;
				break;			
			case 1 :
			case 2 :
				if( stringClass == null )
					stringClass = loadClass("java.lang.String");

				columnClass = stringClass;
				break;
		}
		return columnClass;
	}

	public int getColumnCount()
	{
		return (NUM_COLUMNS - m_nColumnIndexOffset);
	}

	/**
	 * Only the name column gets a header, from VWResource; the icon and schema columns return
	 * null.
	 */
	public String getColumnName(int nColumnIndex)
	{
		String colName = null;
		switch (nColumnIndex + m_nColumnIndexOffset)
		{
			case COL_NAME :
				{
					colName = VWResource.s_nameStr;
					break;
				}
		}
		return colName;
	}
		
	/**
	 * A row without a schema gives null for the name and m_tempSchema for the schema column.
	 * Exceptions are logged and produce null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object obj = null;
		VWSchema schema = null;
		try
		{
			VWTableItemWrapper wrapper = getTableItemAt(rowIndex);
			if( wrapper != null )
				schema = (VWSchema) wrapper.getValue();
			
			switch (columnIndex + m_nColumnIndexOffset)
			{
				case COL_SOURCE :
					if( wrapper != null )
						obj = wrapper.getStateIcon();				
					break;
				case COL_NAME :
					if (schema != null)
						obj = schema.getName();
					break;
				case COL_SCHEMA :
					if (schema != null)
						obj = schema.getSchema();
					else
						obj = m_tempSchema;
					break;
			}
		}
		catch(Exception ex )
		{
			VWDebug.logException(ex);
		}
		return obj;
	}
	
	/**
	 * Name and schema cells are editable only on rows whose wrapper is local, or on a row with no
	 * wrapper, where onUpdateName creates a new schema. The source column is never editable.
	 */
	public boolean isCellEditable(int nRowIndex, int nColumnIndex)
	{
		boolean nCellEditable = false;
		switch (nColumnIndex + m_nColumnIndexOffset)
		{
			case COL_NAME :
			case COL_SCHEMA :
			{
				VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
				if( wrapper != null )
					nCellEditable = wrapper.isLocal();
				else
					nCellEditable = true;
				break;
			}
		}
		return nCellEditable;	
	}
	
	public void setValueAt(Object newVal, int nRowIndex, int nColumnIndex)
	{
		try
		{
			if( !isCellEditable(nRowIndex,nColumnIndex) )
				return;		
			
			switch (nColumnIndex + m_nColumnIndexOffset)
			{
				case COL_NAME :
					onUpdateName(newVal, nRowIndex);
					break;			
				case COL_SCHEMA :
					onUpdateSchema(newVal, nRowIndex);
					break;
			}
		}
		catch(Exception ex )
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * On a row holding a schema, this renames it and notifies code 548 with the old and new names.
	 * On a row without one, a non-empty name creates a schema holding m_tempSchema, appends its
	 * row and notifies code 547. If getSchema already finds that name, a dialog reports it
	 * instead. Non-string or empty input is ignored.
	 */
	private void onUpdateName(Object newVal, int nRowIndex)
	{
		VWSchema schema = null;
		
		try
		{
			if (newVal == null || !(newVal instanceof String) )
				return;

			String schemaName = (String) newVal;			
			if( schemaName.length() == 0 )
				return;
			
			VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
			if( wrapper != null )
				schema = (VWSchema)wrapper.getValue();
			
			if (schema != null)		
			{
				String oldName = schema.getName();
				schema.setName(schemaName);
				m_authPropertyData.setDirty();

				// Fire the cell update

				fireTableCellUpdated(nRowIndex, COL_NAME);

				// Notify the listeners we have renamed a schema

				m_changedItems = new Vector();
				m_changedItems.addElement(oldName);
				m_changedItems.addElement(schemaName);
				m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 548);				
			}
			else
			{
				if (m_authPropertyData.getSchema(schemaName) == null)
				{
					VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
					schema = wfDef.createSchema(schemaName);
					if( schema != null )
					{
						schema.setSchema(m_tempSchema );
						m_authPropertyData.resetSchemaCache();
						m_authPropertyData.setDirty();
						// Cleared so the pending text is not reused for the next new schema.
						m_tempSchema = "";
						
						// Add the new schema
						
						m_rowData.addElement(new VWTableItemWrapper(0,schema) );
						
						// Fire the new schema
						
						fireTableRowsInserted(nRowIndex, nRowIndex);

						// Notify the listeners we have added a new schema
						
						m_changedItems = new Vector();
						m_changedItems.addElement(schema);
						m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 547);						
					}
				}
				else
				{
					String message = VWResource.s_schemaExists.toString(schemaName);
					VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), message, 1);
				}
			}
		}
		catch (Exception ex )
		{
			VWDebug.logException(ex);
			
			if( m_authPropertyData != null )
			{
				VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);				
			}
		}
	}
	
	/**
	 * Sets the text of the row's schema, and an empty string is accepted. When the row has no
	 * schema yet, the text is kept in m_tempSchema for onUpdateName to apply. The finally block
	 * fires a row update on every path, including the early return for non-string input.
	 */
	private void onUpdateSchema(Object newVal, int nRowIndex)
	{
		VWSchema schema = null;
		
		try
		{
			if (newVal == null || !(newVal instanceof String) )
				return;
			
			String schemaContent = (String) newVal;
			
			VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
			if( wrapper != null )
				schema = (VWSchema)wrapper.getValue();
			
			if( schema != null )
			{
				schema.setSchema(schemaContent);
				m_authPropertyData.setDirty();
			}
			else
			{
				m_tempSchema = schemaContent;
			}
		}
		catch(Exception ex )
		{
			VWDebug.logException(ex);
			
			if( m_authPropertyData != null )
			{
				VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);						
			}
		}
		finally
		{
			// Fire the cell update
			
			fireTableRowsUpdated(nRowIndex, nRowIndex);			
		}
	}

	private static Class iconClass;
	private static Class stringClass;
	
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the original as its cause, so
	 * callers handle no checked exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}		
	}
	
}

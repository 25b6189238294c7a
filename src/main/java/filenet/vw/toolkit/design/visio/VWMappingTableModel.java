/*
 * Table model that lists the wizard helper's mapping items in four columns: status icon, Visio
 * shape name, shape text and designer object name. reinitialize fills the row list from the
 * helper, keeping either every item or only the unmapped ones, and then tells listeners the data
 * changed. Edits reach an item only through setValueAt on the designer object column; they rename
 * the item's designer object and flag it modified. isAllItemsMapped and isAnyItemsModified scan
 * only the rows currently loaded. Until reinitialize first runs, the row list is null and the
 * table has no rows.
 */
package filenet.vw.toolkit.design.visio;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.visio.model.mapping.VWMappingItem;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class VWMappingTableModel extends AbstractTableModel
{
	/**
	 * Must equal the number of COL_ indices below, which are the values every switch in this class
	 * tests.
	 */
	private static final int NUM_COLUMNS = 4;
	protected static final int COL_STATUS = 	0;
	protected static final int COL_VISIO_SHAPE = 1;
	protected static final int COL_SHAPE_TEXT =  2;
	protected static final int COL_DESIGNER_OBJ =  	3;	
	
	private VWWizardHelper m_wizardHelper = null;
	private Vector m_rowData = null;

	public VWMappingTableModel(VWWizardHelper wizardHelper)
	{
		m_wizardHelper = wizardHelper;
	}
	
	/**
	 * Checks only loaded rows, so an empty table, or one not yet reinitialized, counts as fully
	 * mapped and returns true.
	 */
	public boolean isAllItemsMapped()
	{
		boolean bMapped = true;
		for(int nIndex=0; nIndex<getRowCount(); nIndex++)
		{
			VWMappingItem rowItem = this.getTableItemAt(nIndex);
			if(rowItem != null && !rowItem.isMapped())
			{
				bMapped = false;
				break;
			}
		}
		return bMapped;		
	}
	
	/**
	 * Returns false for an empty table because the loop body never runs.
	 */
	public boolean isAnyItemsModified()
	{
		boolean bModified = false;
		for(int nIndex=0; nIndex<getRowCount(); nIndex++)
		{
			VWMappingItem rowItem = this.getTableItemAt(nIndex);
			if(rowItem != null && rowItem.isModified())
			{
				bModified = true;
				break;
			}
		}
		return bModified;		
	}

	/**
	 * The same Vector is emptied and refilled on each call. Example: three items with one unmapped
	 * give three rows when bShowAll is true and one row when false. Exceptions from
	 * getMappingItems are only logged, but the finally block still fires the change so views
	 * redraw whatever rows were added.
	 */
	public void reinitialize(boolean bShowAll) 
	{
		try
		{
			if(m_rowData == null)
				m_rowData = new Vector();

			m_rowData.removeAllElements();				

			VWMappingItem[] rowItems = m_wizardHelper.getMappingItems();
			if(rowItems != null)
			{
				for(int nIndex=0; nIndex<rowItems.length; nIndex++)
				{
					if(bShowAll)
					{
						m_rowData.addElement(rowItems[nIndex]);
					}
					else if(!bShowAll && !rowItems[nIndex].isMapped())
					{
						m_rowData.addElement(rowItems[nIndex]);
					}
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		finally
		{
			fireTableDataChanged();
		}
	}

	/**
	 * The Class objects are looked up once and cached in the static fields below; an index outside
	 * 0..3 yields null.
	 */
	public Class getColumnClass(int columnIndex)
	{
		Class columnClass = null;

		switch (columnIndex)
		{
			case COL_STATUS:		
				columnClass = (iconClass == null) ? iconClass = classForName("javax.swing.Icon") : iconClass;
				break;
			case COL_VISIO_SHAPE:
			case COL_SHAPE_TEXT:			
			case COL_DESIGNER_OBJ:	
				columnClass = (stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass;
		}
		return columnClass;
	}


	public int getColumnCount()
	{
		return NUM_COLUMNS;
	}

	public String getColumnName(int columnIndex)
	{
		// The status column has no header text, so its case leaves the name null.
		String strColumnName = null;

		switch(columnIndex)
		{
			case COL_STATUS:
				strColumnName = null;
				break;
			case COL_VISIO_SHAPE:
				strColumnName = VWResource.s_visioShape;
				break;
			case COL_SHAPE_TEXT:
				strColumnName = VWResource.s_shapeText;
				break;
			case COL_DESIGNER_OBJ:
				strColumnName = VWResource.s_designerObject;
				break;

		}
		return strColumnName;
	}

	public int getRowCount()
	{
		return m_rowData != null ? m_rowData.size() : 0;
	}

	/**
	 * A row outside the loaded range gives a null item, so every column then returns null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object value = null;;
		try
		{
			VWMappingItem rowItem = this.getTableItemAt(rowIndex);
			switch(columnIndex)
			{
				case COL_STATUS:
					if(rowItem != null)
						value = rowItem.getStatusIcon();
					break;
				case COL_VISIO_SHAPE:
					if(rowItem != null)
						value = rowItem.getVisioShapeDisplayName();
					break;
				case COL_SHAPE_TEXT:
					if(rowItem != null)
						value = rowItem.getVisioShapeText();
					break;
				case COL_DESIGNER_OBJ:
					if(rowItem != null)
						value = rowItem.getDesignerObjectName();
					break;
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return value;
	}

	/**
	 * Editability depends only on the column; every row allows editing of the designer object
	 * name.
	 */
	public boolean isCellEditable(int row, int col)
	{
		boolean bEditable = false;
		switch (col)
		{
			case COL_STATUS:
			case COL_VISIO_SHAPE:
			case COL_SHAPE_TEXT:
				break;
				
			case COL_DESIGNER_OBJ:
				bEditable = true;
				break;
		}
		
		return bEditable;
	}

	public void setValueAt(Object value, int row, int col)
	{
		try
		{
			// Edits to read-only columns are dropped silently.
			if(!this.isCellEditable(row, col))
				return;
				
			switch (col)
			{
				case COL_DESIGNER_OBJ:
					onUpdateDesignerObjectName(value,row);
					break;
			}
			
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}	
	
	/**
	 * Returns null for a negative index, an index equal to or above the row count, or when rows
	 * were never loaded.
	 */
	protected VWMappingItem getTableItemAt(int nRowIndex)
	{
		VWMappingItem rowItem = null;
		if(m_rowData != null && nRowIndex >= 0 && nRowIndex <= m_rowData.size())
		{
			if(nRowIndex < m_rowData.size())
				rowItem = (VWMappingItem) m_rowData.elementAt(nRowIndex);
		}
		else
		{
			return null;
		}
		return rowItem;
	}
	
	/**
	 * Null or non-String values are ignored. The item is marked modified only when the new name
	 * differs by VWStringUtils.compare, so retyping the same name leaves isAnyItemsModified false.
	 * The finally block fires a row update even after the early return.
	 */
	private void onUpdateDesignerObjectName(Object value, int nRowIndex) 
	{
		try
		{		
			if(value == null)
				return;
				
			VWMappingItem rowItem = this.getTableItemAt(nRowIndex);
			if(rowItem != null && (value instanceof String))
			{			
				String newValue = (String)value;				
				if(VWStringUtils.compare(newValue, rowItem.getDesignerObjectName()) != 0)
				{
					rowItem.setDesignerObjectName(newValue);
					rowItem.setIsModified(true);
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		finally
		{
			fireTableRowsUpdated(nRowIndex,nRowIndex);
		}
	}
	
	/**
	 * Lazily filled by getColumnClass and shared by all instances.
	 */
	static Class iconClass;
	static Class stringClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError and keeps it
	 * as the cause.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException classNotFoundException)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classNotFoundException);
		}
	}
}

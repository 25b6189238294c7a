package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWDebug;

import java.util.Vector;

/**
 * Table model for the region folder: column 0 holds the region node itself, column 1 its table
 * space text.
 */
public class VWRegionsTableModel extends VWTaskDefaultTableModel
{
	public static final int COL_REGION = 0;
	public static final int COL_TABLESPACE_IN_USE = 1;

	/**
	 * Constructor
	 * @param node
	 */
	public VWRegionsTableModel(VWRegionFolderNode node)
	{
		super(node);
	}

	/**
	 * Retrieve value at specified row/col position.
	 * @return Object The value at the specified position.
	 * @param rowIndex int The row position to retrieve.
	 * @param columnIndex int The col position to retrieve.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			// Rows and columns past the end give null instead of an exception.
			if(rowIndex > (super.getRowCount()-1))
				return null;

			if(columnIndex > (super.getColumnCount()-1))
				return null;

			VWRegionNode node = (VWRegionNode)super.getNodeAt(rowIndex);
			if (node == null)
			{
				return null;
			}

			switch (columnIndex)
			{
				case COL_REGION : return node;
				// Any exception, including a missing property panel in auto mode, is logged and
				// the cell shows null.
				case COL_TABLESPACE_IN_USE : return node.getTableSpaceInUse();
				default: return null;
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return null;
	}
	   /**
     * Get the return datatype for a column.
     * @return Class The data type.
     * @param index int The column position.
     */
    public Class getColumnClass(int index)
    {
        Class colClass = null;
        switch (index)
        {
            case COL_REGION:
            		// Class objects are looked up once by name and cached in static fields.
            		colClass = (taskBaseNodeClass == null) ? taskBaseNodeClass = classForName("filenet.vw.apps.taskman.VWTaskBaseNode") : taskBaseNodeClass;
            		break;
            case COL_TABLESPACE_IN_USE:
            		colClass = (stringClass == null) ? stringClass = classForName("java.lang.String") :  stringClass;
            		break;
            default:
            		colClass = (stringClass == null) ? stringClass = classForName("java.lang.String") :  stringClass;
        }
        return colClass;
    }
    
	/**
	 * constructColumns
	 * @return A vector of the table columns.
	 */
	protected Vector constructColumns()
	{
		Vector headers = new Vector();
		headers.addElement(VWResource.Region);
		
		VWRegionFolderNode node = (VWRegionFolderNode)getParentNode();
		// SQL Server uses file groups in place of table spaces, so only the header text changes;
		// the column stays the same.
		if (node.getServiceNode().isSQLServer())
		{
			headers.addElement(VWResource.FileGroupsInUse);	
		}
		else
		{
			headers.addElement(VWResource.TableSpaceInUse);	
		}
		
		return headers;
	}
	
	static Class taskBaseNodeClass;
	static Class stringClass;

	/**
	 * Class Utility method.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an Error with the original exception as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}

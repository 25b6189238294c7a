/*
 * Shows the regions table and sets its two column widths from resource strings, passing 100 and
 * 500 to VWTaskUtil.parseInt as the defaults.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.VWTaskTablePanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VWRegionsTablePanel extends VWTaskTablePanel
{
	public VWRegionsTablePanel(VWTaskDefaultTableModel tableModel)
	{
		super(tableModel);
	}

	protected void resizeColumns(VWTable table)
	{ 
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn column = null;

		// map the column model to the columns
		column = columnModel.getColumn(VWRegionsTableModel.COL_REGION);
		column.setPreferredWidth(VWTaskUtil.parseInt(VWResource.RegionFolderRegionNumberColWidth, 100));

		column = columnModel.getColumn(VWRegionsTableModel.COL_TABLESPACE_IN_USE);
		column.setPreferredWidth(VWTaskUtil.parseInt(VWResource.RegionFolderTableSpaceInUseColWidth, 500));
	}
}

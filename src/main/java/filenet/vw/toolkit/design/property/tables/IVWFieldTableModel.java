package filenet.vw.toolkit.design.property.tables;

import javax.swing.table.TableModel;

/**
 * The table model of a workflow's field tables (data fields, attachments): rows of fields with a
 * blank entry row last, the editing actions of the table's toolbar, and the mapping from a
 * logical column to the shown one (the source column is hidden when inherited properties are
 * not shown).
 */
public interface IVWFieldTableModel extends TableModel
{
	public void copyItem(int nRowIndex);

	public void deleteItem(int nRowIndex);

	public void addItem(int nRowIndex, Object aValue);

	public void sortAscending() throws Exception;

	public void reinitialize();

	public int findIndex(String fieldName);

	public boolean canDeleteRow(int nRowIndex);

	/**
	 * Turns a shown column index into the logical one, since the source column may be hidden.
	 */
	public int getActualColumnIndex(int nColumnIndex);
}

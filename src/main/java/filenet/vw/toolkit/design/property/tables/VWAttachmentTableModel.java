package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.workflow.VWTableItemWrapper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.images.VWImageLoader;

import javax.swing.Icon;

/**
 * Table model of a workflow's attachment fields (type 32): a mark on the workflow's initiating
 * (main) attachment, the name, the array flag, the initial value (an attachment) and the
 * description. Inherited attachments come first when they are shown; an edit of an inherited
 * attachment's value or description makes a local field that overrides it. Listeners are told
 * of an added (511), changed (512), removed (513) or renamed (514) attachment.
 */
public class VWAttachmentTableModel extends VWWorkflowFieldTableModel
{
	// =========================================================
	// Columns
	// =========================================================
	public static final int COL_SOURCE = 0;
	public static final int COL_INITIATING = 1;
	public static final int COL_NAME = 2;
	public static final int COL_ARRAY = 3;
	public static final int COL_VALUE = 4;
	public static final int COL_DESCRIPTION = 5;

	private static final int NUM_COLUMNS = 6;

	private static Icon s_initiatingIcon = null;

	// array flag of the blank entry row, used when a name typed there creates an attachment
	private boolean m_bDummyIsArray = false;

	public VWAttachmentTableModel(VWAuthPropertyData authPropertyData)
	{
		// 511 is the added-attachment code, the first of the four in the class comment.
		super(authPropertyData, 511);
	}

	/** Attachment fields (type 32). */
	protected boolean isShown(VWFieldDefinition fieldDef)
	{
		return fieldDef.getFieldType() == VWFieldType.FIELD_TYPE_ATTACHMENT;
	}

	/**
	 * A deleted attachment no longer is the initiating attachment.
	 */
	protected void localFieldDeleted(String name) throws Exception
	{
		if (isInitiatingAttachment(name))
			m_authPropertyData.getWorkflowDefinition().setMainAttachmentName(null);
	}

	public Class getColumnClass(int nColumnIndex)
	{
		// Shown index plus m_nColumnIndexOffset gives the logical column, so the constants hold
		// whether or not the source column is shown.
		switch (nColumnIndex + m_nColumnIndexOffset)
		{
		case COL_SOURCE:
		case COL_INITIATING:
			return Icon.class;
		case COL_ARRAY:
			return Boolean.class;
		case COL_VALUE:
			return Object.class;
		default:
			return String.class;
		}
	}

	public int getColumnCount()
	{
		// Columns hidden at the front lower the count by the same offset.
		return NUM_COLUMNS - m_nColumnIndexOffset;
	}

	public String getColumnName(int nColumnIndex)
	{
		switch (nColumnIndex + m_nColumnIndexOffset)
		{
		case COL_NAME:
			return VWResource.s_name;
		case COL_ARRAY:
			return VWResource.s_array;
		case COL_VALUE:
			return VWResource.s_value;
		case COL_DESCRIPTION:
			return VWResource.s_description;
		default:
			// The source and initiating columns have no header text.
			return "";
		}
	}

	/**
	 * The value of a single attachment is shown as the attachment, an array as its expression.
	 */
	public Object getValueAt(int nRowIndex, int nColumnIndex)
	{
		try
		{
			VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
			VWFieldDefinition fieldDef = wrapper != null ? (VWFieldDefinition) wrapper.getValue() : null;
			switch (nColumnIndex + m_nColumnIndexOffset)
			{
			case COL_SOURCE:
				return wrapper != null ? wrapper.getStateIcon() : null;
			case COL_INITIATING:
				if (fieldDef != null && isInitiatingAttachment(fieldDef.getName()))
				{
					// Loaded once and shared by every instance of this model.
					if (s_initiatingIcon == null)
						s_initiatingIcon = VWImageLoader.createImageIcon("initiatingatt.gif");
					return s_initiatingIcon;
				}
				return null;
			case COL_NAME:
				return fieldDef != null ? fieldDef.getName() : null;
			case COL_ARRAY:
				// The blank row shows the array flag a new attachment will get.
				return Boolean.valueOf(fieldDef != null ? fieldDef.isArray() : m_bDummyIsArray);
			case COL_VALUE:
				if (fieldDef == null)
					return null;
				// An array shows its stored expression; a single value is turned into a
				// VWAttachment for the cell.
				if (fieldDef.isArray())
					return fieldDef.getStringValue();
				return new VWAttachment((String) fieldDef.getValue());
			case COL_DESCRIPTION:
				return fieldDef != null ? fieldDef.getDescription() : null;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	public boolean isCellEditable(int nRowIndex, int nColumnIndex)
	{
		VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
		switch (nColumnIndex + m_nColumnIndexOffset)
		{
		case COL_NAME:
		case COL_ARRAY:
			// Name and array flag only on local attachments or the blank row; value and
			// description need an existing attachment.
			return wrapper == null || wrapper.isLocal();
		case COL_VALUE:
		case COL_DESCRIPTION:
			return wrapper != null;
		default:
			return false;
		}
	}

	/**
	 * A null value (the Clear item of the table's popup) empties the attachment.
	 */
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
		try
		{
			// Writes to read-only cells are refused however this method is reached.
			if (!isCellEditable(nRowIndex, nColumnIndex))
				return;

			int nColumn = nColumnIndex + m_nColumnIndexOffset;
			VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
			VWFieldDefinition fieldDef = wrapper != null ? (VWFieldDefinition) wrapper.getValue() : null;
			switch (nColumn)
			{
			case COL_NAME:
				onUpdateName(aValue, nRowIndex, fieldDef);
				// Returns instead of breaking, since onUpdateName fires its own row events.
				return;

			case COL_ARRAY:
				boolean bIsArray = Boolean.TRUE.equals(aValue);
				if (fieldDef == null)
					m_bDummyIsArray = bIsArray;
				else if (fieldDef.isArray() != bIsArray)
				{
					// A single attachment and an array store different forms, so switching resets
					// the value to the empty one of the new form.
					fieldDef.setValue(getDefaultValue(bIsArray), VWFieldType.FIELD_TYPE_ATTACHMENT, bIsArray);
					m_authPropertyData.setDirty();
					notifyChange(fieldDef, 512);
				}
				break;

			case COL_VALUE:
			case COL_DESCRIPTION:
				String text = aValue != null ? aValue.toString() : null;
				// On an inherited attachment this is the overriding local field made for the edit.
				fieldDef = getLocalField(wrapper);
				if (nColumn == COL_DESCRIPTION)
					fieldDef.setDescription(text);
				else if (text == null || text.trim().length() == 0)
					fieldDef.setValue(getDefaultValue(fieldDef.isArray()), VWFieldType.FIELD_TYPE_ATTACHMENT, fieldDef.isArray());
				else if (fieldDef.isArray())
					fieldDef.setValue(text, VWFieldType.FIELD_TYPE_ATTACHMENT, true);
				else
					fieldDef.setValue("\"" + new VWAttachment(text.trim()).toString() + "\"", VWFieldType.FIELD_TYPE_ATTACHMENT, false);
				m_authPropertyData.setDirty();
				notifyChange(fieldDef, 512);
				break;
			}
			fireTableRowsUpdated(nRowIndex, nRowIndex);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			// The row gets no update event after an error.
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
		}
	}

	// =========================================================
	// Private methods
	// =========================================================

	/**
	 * Renames an attachment (and the initiating attachment's name with it), or makes a new empty
	 * attachment when typed in the blank row; a name another field has is refused.
	 */
	private void onUpdateName(Object aValue, int nRowIndex, VWFieldDefinition fieldDef) throws Exception
	{
		String name = aValue != null ? aValue.toString().trim() : "";
		if (name.length() == 0)
			return;
		// An unchanged name would otherwise be refused as already taken.
		if (fieldDef != null && VWStringUtils.compare(fieldDef.getName(), name) == 0)
			return;
		// A name getField finds is refused with a message, for the blank row as well as a rename.
		if (m_authPropertyData.getField(name) != null)
		{
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_fieldExists.toString(name), 1);
			return;
		}

		if (fieldDef == null)
		{
			fieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString(name, getDefaultValue(m_bDummyIsArray), VWFieldType.FIELD_TYPE_ATTACHMENT, m_bDummyIsArray);
			// Reset so the next blank row starts as a single attachment.
			m_bDummyIsArray = false;
			// The field list changed, so the cache is reset before anything looks a name up.
			m_authPropertyData.resetFieldCache();
			m_authPropertyData.setDirty();
			m_rowData.addElement(new VWTableItemWrapper(0, fieldDef));
			fireTableRowsInserted(m_rowData.size() - 1, m_rowData.size() - 1);
			notifyChange(fieldDef, 511);
		}
		else
		{
			String oldName = fieldDef.getName();
			// Checked before setName, since the check compares against the old name.
			boolean bInitiating = isInitiatingAttachment(oldName);
			fieldDef.setName(name);
			if (bInitiating)
				m_authPropertyData.getWorkflowDefinition().setMainAttachmentName('"' + name + '"');
			m_authPropertyData.resetFieldCache();
			m_authPropertyData.setDirty();
			fireTableRowsUpdated(nRowIndex, nRowIndex);
			notifyRenamed(oldName, name);
		}
	}

	/**
	 * The workflow keeps its initiating attachment's name in double quotes.
	 */
	private boolean isInitiatingAttachment(String name)
	{
		if (name == null || m_authPropertyData.getWorkflowDefinition() == null)
			return false;
		// For example, Doc is the initiating attachment when the main attachment name is "Doc"
		// with its quotes.
		return VWStringUtils.compare(m_authPropertyData.getWorkflowDefinition().getMainAttachmentName(), '"' + name + '"') == 0;
	}

	/**
	 * An empty attachment, or an empty array of attachments.
	 */
	private static String getDefaultValue(boolean bIsArray)
	{
		if (bIsArray)
			return "{}";
		return "\"" + new VWAttachment().toString() + "\"";
	}
}

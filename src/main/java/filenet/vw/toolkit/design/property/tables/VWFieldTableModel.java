package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.workflow.VWTableItemWrapper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWDataFieldItem;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import javax.swing.Icon;

/**
 * Table model of a workflow's data fields: every field but attachments, XML fields and workflow
 * groups (participant arrays), each with its type, array flag, initial value (as the expression
 * the definition stores) and description. Inherited fields come first when they are shown; an
 * edit of an inherited field's value or description makes a local field that overrides it.
 * Listeners are told of an added (506), changed (507), removed (508) or renamed (509) field.
 */
public class VWFieldTableModel extends VWWorkflowFieldTableModel
{
	// =========================================================
	// Columns
	// =========================================================
	public static final int COL_SOURCE = 0;
	public static final int COL_NAME = 1;
	public static final int COL_TYPE = 2;
	public static final int COL_ARRAY = 3;
	public static final int COL_VALUE = 4;
	public static final int COL_DESCRIPTION = 5;

	private static final int NUM_COLUMNS = 6;

	/** The types a data field may have, in the order they are offered. */
	private static final int[] FIELD_TYPES = { VWFieldType.FIELD_TYPE_INT, VWFieldType.FIELD_TYPE_STRING, VWFieldType.FIELD_TYPE_BOOLEAN, VWFieldType.FIELD_TYPE_FLOAT, VWFieldType.FIELD_TYPE_TIME, VWFieldType.FIELD_TYPE_PARTICIPANT };

	// values of the blank entry row, used when a name typed there creates a field
	private int m_nDummyType = VWFieldType.FIELD_TYPE_STRING;
	private boolean m_bDummyIsArray = false;

	public VWFieldTableModel(VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData, 506);
	}

	/**
	 * Adds an exposed field chosen in the exposed fields dialog (a VWDataFieldItem) as a field of
	 * the same name and type with the type's initial value.
	 */
	public void addItem(int nRowIndex, Object aValue)
	{
		try
		{
			// Anything other than a dialog item is ignored, as is a name a field already has.
			if (!(aValue instanceof VWDataFieldItem))
				return;

			VWDataFieldItem item = (VWDataFieldItem) aValue;
			if (m_authPropertyData.getField(item.getName()) != null)
				return;

			// TIME64 items become TIME fields, the time type this table offers.
			int nType = item.getType() == VWFieldType.FIELD_TYPE_TIME64 ? VWFieldType.FIELD_TYPE_TIME : item.getType();
			// An exposed field is always added as a single value.
			VWFieldDefinition fieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString(item.getName(), getDefaultValue(nType, false), nType, false);
			m_authPropertyData.resetFieldCache();
			m_authPropertyData.setDirty();
			// Appended after all existing rows, inherited ones included.
			m_rowData.addElement(new VWTableItemWrapper(0, fieldDef));
			int nNewRow = m_rowData.size() - 1;
			fireTableRowsInserted(nNewRow, nNewRow);
			notifyChange(fieldDef, 506);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
		}
	}

	public Class getColumnClass(int nColumnIndex)
	{
		switch (nColumnIndex + m_nColumnIndexOffset)
		{
		case COL_SOURCE:
			return Icon.class;
		case COL_ARRAY:
			return Boolean.class;
		default:
			return String.class;
		}
	}

	public int getColumnCount()
	{
		return NUM_COLUMNS - m_nColumnIndexOffset;
	}

	public String getColumnName(int nColumnIndex)
	{
		switch (nColumnIndex + m_nColumnIndexOffset)
		{
		case COL_NAME:
			return VWResource.s_name;
		case COL_TYPE:
			return VWResource.s_type;
		case COL_ARRAY:
			return VWResource.s_array;
		case COL_VALUE:
			return VWResource.s_value;
		case COL_DESCRIPTION:
			return VWResource.s_description;
		default:
			return "";
		}
	}

	/**
	 * The blank entry row shows the type and array flag a new field will get.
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
			case COL_NAME:
				return fieldDef != null ? fieldDef.getName() : null;
			case COL_TYPE:
				return VWFieldType.getLocalizedString(fieldDef != null ? fieldDef.getFieldType() : m_nDummyType);
			case COL_ARRAY:
				return Boolean.valueOf(fieldDef != null ? fieldDef.isArray() : m_bDummyIsArray);
			case COL_VALUE:
				return fieldDef != null ? fieldDef.getStringValue() : null;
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

	/**
	 * Name, type and array flag belong to local fields (and the blank row); value and description
	 * of any field, an inherited one being overridden by the edit.
	 */
	public boolean isCellEditable(int nRowIndex, int nColumnIndex)
	{
		VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
		switch (nColumnIndex + m_nColumnIndexOffset)
		{
		case COL_NAME:
		case COL_TYPE:
		case COL_ARRAY:
			return wrapper == null || wrapper.isLocal();
		case COL_VALUE:
		case COL_DESCRIPTION:
			return wrapper != null;
		default:
			return false;
		}
	}

	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
		try
		{
			if (!isCellEditable(nRowIndex, nColumnIndex))
				return;

			switch (nColumnIndex + m_nColumnIndexOffset)
			{
			case COL_NAME:
				onUpdateName(aValue, nRowIndex);
				break;
			case COL_TYPE:
				onUpdateType(aValue, nRowIndex);
				break;
			case COL_ARRAY:
				onUpdateIsArray(aValue, nRowIndex);
				break;
			case COL_VALUE:
			case COL_DESCRIPTION:
				// Passes the logical column, since the handler compares it with COL_VALUE.
				onUpdateValueOrDescription(aValue, nRowIndex, nColumnIndex + m_nColumnIndexOffset);
				break;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
		}
	}

	// =========================================================
	// Private methods
	// =========================================================

	/**
	 * Renames a field, or makes a new one of the blank row's type when typed in the blank row; a
	 * name another field has is refused.
	 */
	private void onUpdateName(Object aValue, int nRowIndex) throws Exception
	{
		String name = aValue != null ? aValue.toString().trim() : "";
		if (name.length() == 0)
			return;

		VWFieldDefinition fieldDef = getItemAt(nRowIndex);
		if (fieldDef != null && VWStringUtils.compare(fieldDef.getName(), name) == 0)
			return;
		if (m_authPropertyData.getField(name) != null)
		{
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_fieldExists.toString(name), 1);
			return;
		}

		if (fieldDef == null)
		{
			fieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString(name, getDefaultValue(m_nDummyType, m_bDummyIsArray), m_nDummyType, m_bDummyIsArray);
			// Reset so the next blank row starts as a single string again.
			m_nDummyType = VWFieldType.FIELD_TYPE_STRING;
			m_bDummyIsArray = false;
			m_authPropertyData.resetFieldCache();
			m_authPropertyData.setDirty();
			m_rowData.addElement(new VWTableItemWrapper(0, fieldDef));
			fireTableRowsInserted(m_rowData.size() - 1, m_rowData.size() - 1);
			notifyChange(fieldDef, 506);
		}
		else
		{
			String oldName = fieldDef.getName();
			fieldDef.setName(name);
			m_authPropertyData.resetFieldCache();
			m_authPropertyData.setDirty();
			fireTableRowsUpdated(nRowIndex, nRowIndex);
			notifyRenamed(oldName, name);
		}
	}

	/**
	 * A type is typed or chosen by its shown name; the value is kept when it is one of the new
	 * type, else it becomes the type's initial value.
	 */
	private void onUpdateType(Object aValue, int nRowIndex) throws Exception
	{
		int nType = -1;
		// Matched against each type's shown name, ignoring case and surrounding spaces.
		for (int i = 0; i < FIELD_TYPES.length && aValue != null; i++)
		{
			if (VWStringUtils.compareIgnoreCase(VWFieldType.getLocalizedString(FIELD_TYPES[i]), aValue.toString().trim()) == 0)
				nType = FIELD_TYPES[i];
		}
		if (nType == -1)
			return;

		VWFieldDefinition fieldDef = getItemAt(nRowIndex);
		if (fieldDef == null)
			m_nDummyType = nType;
		else if (fieldDef.getFieldType() != nType)
		{
			String value = fieldDef.getStringValue();
			try
			{
				// Only a test parse; a value that does not parse as the new type is replaced by
				// the type's initial value.
				VWFieldType.stringToValue(value, nType, fieldDef.isArray());
			}
			catch (Exception ex)
			{
				value = getDefaultValue(nType, fieldDef.isArray());
			}
			fieldDef.setValue(value, nType, fieldDef.isArray());
			m_authPropertyData.setDirty();
			notifyChange(fieldDef, 507);
		}
		fireTableRowsUpdated(nRowIndex, nRowIndex);
	}

	/**
	 * Making a field an array puts its value in braces; making it single keeps the first
	 * element.
	 */
	private void onUpdateIsArray(Object aValue, int nRowIndex) throws Exception
	{
		boolean bIsArray = Boolean.TRUE.equals(aValue);
		VWFieldDefinition fieldDef = getItemAt(nRowIndex);
		if (fieldDef == null)
			m_bDummyIsArray = bIsArray;
		else if (fieldDef.isArray() != bIsArray)
		{
			String value = fieldDef.getStringValue();
			if (bIsArray)
				value = (value == null || value.length() == 0) ? "{}" : "{" + value + "}";
			else
			{
				// A value that fails to parse throws to setValueAt, which reports it and leaves
				// the field as it was.
				Object[] values = (Object[]) VWFieldType.stringToValue(value, fieldDef.getFieldType(), true);
				// An empty array or a null first element gives the type's initial value.
				value = getDefaultValue(fieldDef.getFieldType(), false);
				if (values != null && values.length > 0 && values[0] != null)
				{
					String first = values[0].toString();
					// The parsed element is bare text, so string and participant values are quoted
					// again; for example {"x", "y"} becomes "x", and {3, 4} becomes 3.
					value = (fieldDef.getFieldType() == VWFieldType.FIELD_TYPE_STRING || fieldDef.getFieldType() == VWFieldType.FIELD_TYPE_PARTICIPANT) ? "\"" + first + "\"" : first;
				}
			}
			fieldDef.setValue(value, fieldDef.getFieldType(), bIsArray);
			m_authPropertyData.setDirty();
			notifyChange(fieldDef, 507);
		}
		fireTableRowsUpdated(nRowIndex, nRowIndex);
	}

	/**
	 * Sets the value (an expression) or the description; on an inherited field a local field of
	 * the same name, type and array flag is made first and overrides it.
	 */
	private void onUpdateValueOrDescription(Object aValue, int nRowIndex, int nColumn) throws Exception
	{
		VWFieldDefinition fieldDef = getItemAt(nRowIndex);
		String text = aValue != null ? aValue.toString() : null;
		// Compared before getLocalField, so an unchanged value does not make an inherited field
		// local.
		String current = nColumn == COL_VALUE ? fieldDef.getStringValue() : fieldDef.getDescription();
		if (VWStringUtils.compare(text, current) == 0)
			return;

		fieldDef = getLocalField(getTableItemAt(nRowIndex));
		if (nColumn == COL_VALUE)
			fieldDef.setValue(text != null ? text : getDefaultValue(fieldDef.getFieldType(), fieldDef.isArray()), fieldDef.getFieldType(), fieldDef.isArray());
		else
			fieldDef.setDescription(text);
		m_authPropertyData.setDirty();
		fireTableRowsUpdated(nRowIndex, nRowIndex);
		notifyChange(fieldDef, 507);
	}

	/**
	 * The initial value of a new field of a type: 0, 0.0, false, or an empty quoted string for
	 * the text-like types; an empty array for arrays.
	 */
	private static String getDefaultValue(int nType, boolean bIsArray)
	{
		if (bIsArray)
			return "{}";
		switch (nType)
		{
		case VWFieldType.FIELD_TYPE_INT:
			return "0";
		case VWFieldType.FIELD_TYPE_BOOLEAN:
			return "false";
		case VWFieldType.FIELD_TYPE_FLOAT:
			return "0.0";
		// String, time and participant fields all start as an empty quoted string.
		default:
			return "\"\"";
		}
	}

	/**
	 * Every field but attachments, XML fields and workflow groups.
	 */
	protected boolean isShown(VWFieldDefinition fieldDef)
	{
		if (fieldDef == null)
			return false;
		int nType = fieldDef.getFieldType();
		// A single participant is shown; a participant array is a workflow group and is not.
		return nType != VWFieldType.FIELD_TYPE_ATTACHMENT && nType != VWFieldType.FIELD_TYPE_XML && !(nType == VWFieldType.FIELD_TYPE_PARTICIPANT && fieldDef.isArray());
	}
}

package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.workflow.VWBaseFieldTableModel;
import filenet.vw.toolkit.design.property.workflow.VWTableItemWrapper;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

/**
 * What the tables of one kind of a workflow's fields (data fields, attachments, workflow groups)
 * share: the rows
 * (inherited fields first when they are shown, a local field of an inherited name overriding
 * that row), the copy of a field, the local field that overrides an inherited one when it is
 * edited, and the events: a field added (the model's first event ID), changed (+1), removed
 * (+2) or renamed (+3, with the old and the new name).
 */
public abstract class VWWorkflowFieldTableModel extends VWBaseFieldTableModel
{
	protected int m_nAddedID = 0;

	protected VWWorkflowFieldTableModel(VWAuthPropertyData authPropertyData, int nAddedID)
	{
		super(authPropertyData);
		m_nAddedID = nAddedID;
	}

	/** True for the fields this table shows. */
	protected abstract boolean isShown(VWFieldDefinition fieldDef);

	/**
	 * The field of a row; null for the blank entry row.
	 */
	public VWFieldDefinition getItemAt(int nRowIndex)
	{
		VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
		if (wrapper == null)
			return null;
		return (VWFieldDefinition) wrapper.getValue();
	}

	public void reinitialize()
	{
		try
		{
			// Inherited rows are added before local ones, so findIndex can match a local field to
			// the inherited row of the same name and override it instead of adding a second row.
			super.reinitialize();
			if (m_authPropertyData.getShowInheritedProperties())
			{
				VWFieldDefinition[] inherited = m_authPropertyData.getFields(2);
				for (int i = 0; inherited != null && i < inherited.length; i++)
				{
					if (isShown(inherited[i]))
						m_rowData.addElement(new VWTableItemWrapper(1, inherited[i]));
				}
			}
			VWFieldDefinition[] locals = m_authPropertyData.getFields(1);
			for (int i = 0; locals != null && i < locals.length; i++)
			{
				if (isShown(locals[i]))
				{
					int nIndex = findIndex(locals[i].getName());
					if (nIndex != -1)
						overrideTableItem(nIndex, locals[i]);
					else
						m_rowData.addElement(new VWTableItemWrapper(0, locals[i]));
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// Fired in finally, so the table shows whatever rows were loaded before a failure.
			fireTableDataChanged();
		}
	}

	/**
	 * Copies a field under the name "copy of" the field's name, with its type, array flag, value
	 * and description.
	 */
	public void copyItem(int nRowIndex)
	{
		try
		{
			VWFieldDefinition fieldDef = getItemAt(nRowIndex);
			// The blank entry row has nothing to copy.
			if (fieldDef == null)
				return;

			String name = VWResource.s_copyOfFieldName.toString(fieldDef.getName());
			VWFieldDefinition newFieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString(name, fieldDef.getStringValue(), fieldDef.getFieldType(), fieldDef.isArray());
			newFieldDef.setDescription(fieldDef.getDescription());
			// The field cache is reset after every change to the definition's fields.
			m_authPropertyData.resetFieldCache();
			m_authPropertyData.setDirty();
			// The copy is appended as a local row at the end; the added event is sent only after
			// the table has been told of the new row.
			m_rowData.addElement(new VWTableItemWrapper(0, newFieldDef));
			int nNewRow = m_rowData.size() - 1;
			fireTableRowsInserted(nNewRow, nNewRow);
			notifyChange(newFieldDef, m_nAddedID);
		}
		catch (Exception ex)
		{
			// When creation fails, no row is added and the message is shown over the main
			// container.
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Deletes a local field; for an override only the override goes and the inherited field
	 * shows again.
	 */
	public void deleteItem(int nRowIndex)
	{
		try
		{
			// Rows that canDeleteRow refuses are ignored without a message.
			if (!canDeleteRow(nRowIndex))
				return;

			VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
			VWFieldDefinition fieldDef = (VWFieldDefinition) wrapper.getValue();
			m_authPropertyData.getWorkflowDefinition().deleteField(fieldDef.getName());
			m_authPropertyData.resetFieldCache();
			m_authPropertyData.setDirty();
			// For an override the row stays and no removed event is sent, because the inherited
			// field of that name still exists.
			if (wrapper.isOverridden())
			{
				wrapper.deleteOverriddenValue();
				fireTableRowsUpdated(nRowIndex, nRowIndex);
			}
			else
			{
				// The hook runs before the row is removed; if it throws, the field is already gone
				// from the definition but the row and the event are skipped.
				localFieldDeleted(fieldDef.getName());
				m_rowData.removeElementAt(nRowIndex);
				fireTableRowsDeleted(nRowIndex, nRowIndex);
				notifyChange(fieldDef, m_nAddedID + 2);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
		}
	}

	/** A local field (not an override) of that name was deleted. */
	protected void localFieldDeleted(String name) throws Exception
	{}

	/**
	 * The field of the row, to be edited; an inherited field is first overridden by a local one
	 * of the same name, type, array flag, value and description.
	 */
	protected VWFieldDefinition getLocalField(VWTableItemWrapper wrapper) throws Exception
	{
		VWFieldDefinition fieldDef = (VWFieldDefinition) wrapper.getValue();
		// An inherited field is not edited in place. A local copy with the same name becomes the
		// row's override, so the edits go to the local field.
		if (wrapper.isInherited())
		{
			VWFieldDefinition inherited = fieldDef;
			fieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString(inherited.getName(), inherited.getStringValue(), inherited.getFieldType(), inherited.isArray());
			fieldDef.setDescription(inherited.getDescription());
			wrapper.overrideValue(fieldDef);
			m_authPropertyData.resetFieldCache();
		}
		return fieldDef;
	}

	protected void notifyChange(VWFieldDefinition fieldDef, int nID)
	{
		// A new vector for each event, so a listener still holding the items of an earlier event
		// does not see them change.
		m_changedItems = new Vector();
		m_changedItems.addElement(fieldDef);
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, nID);
	}

	protected void notifyRenamed(String oldName, String newName)
	{
		m_changedItems = new Vector();
		// A rename carries two strings, the old name and then the new one, rather than a field.
		m_changedItems.addElement(oldName);
		m_changedItems.addElement(newName);
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, m_nAddedID + 3);
	}
}

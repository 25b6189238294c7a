/*
 * Lists the workflow's participant array fields as workflow groups and lets the user add, rename
 * and describe them. init builds the table model and listens to it, then lets the base panel set
 * up the table under the groups title, and pins the source column's width when inherited
 * properties are shown. The model takes row storage, inherited items and change notification from
 * the field table model, keeps only the fields its isShown accepts, and maps each view column to
 * its own constants by adding m_nColumnIndexOffset. releaseReferences removes this panel from the
 * map-change notifier, the toolbar border and the table model.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWWorkflowFieldTableModel;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import javax.swing.Icon;
import javax.swing.table.TableColumn;

/**
 * Workflow group table of a workflow. A workflow group is a data field holding an array of
 * participants; a name typed into the blank last row creates one. Group changes are told to the
 * other property panels through events 558 (added), 559 (changed), 560 (removed) and 561
 * (renamed, old and new name).
 */
class VWWorkflowGroupPanel extends VWBasePropPanel
{
    public void init(VWAuthPropertyData authPropertyData)
    {
        // The model and its listener are set up before the base init; m_fieldTable is used only
        // after that init has run.
        m_fieldTableModel = new VWWorkflowGroupTableModel(authPropertyData);
        m_fieldTableModel.addTableModelListener(this);
        super.init(authPropertyData, VWResource.s_workflowGroupsStr, 112);
        m_fieldTable.setName("m_fieldTable_VWWorkflowGroupPanel");

        // The width is pinned only when inherited properties are shown, which is when the source
        // column is present.
        if( m_authPropertyData.getShowInheritedProperties() )
        {
            TableColumn tcElement = m_fieldTable.getColumnModel().getColumn(m_fieldTableModel.getActualColumnIndex(0));
            if( tcElement != null )
            {
                // Equal maximum and minimum fix the icon column at 20 pixels.
                tcElement.setMaxWidth(20);
                tcElement.setMinWidth(20);
            }
        }
    }

    public void releaseReferences()
    {
        // Each registration is checked for null, so release can run even if init did not complete.
        if( m_authPropertyData != null )
            m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
        if( m_toolBarBorder != null )
            m_toolBarBorder.removeToolbarBorderActionNotifier(this);
        if( m_fieldTableModel != null )
            m_fieldTableModel.removeTableModelListener(this);
    }

    /**
     * Columns: source (shown only with inherited properties), name, description.
     */
    private static class VWWorkflowGroupTableModel extends VWWorkflowFieldTableModel
    {
        private static final int COL_SOURCE = 0;
        private static final int COL_NAME = 1;
        private static final int COL_DESCRIPTION = 2;

        VWWorkflowGroupTableModel(VWAuthPropertyData authPropertyData)
        {
            // The base model receives 558, the same ID this panel uses to announce an added group.
            super(authPropertyData, 558);
        }

        /**
         * Groups are not copied.
         */
        public void copyItem(int nRowIndex)
        {}

        public Class getColumnClass(int nColumnIndex)
        {
            // The offset is added so the check is against the model's own column, not the view's.
            if( nColumnIndex + m_nColumnIndexOffset == COL_SOURCE )
                return Icon.class;
            return String.class;
        }

        public int getColumnCount()
        {
            // With an offset of 0 all three columns show; with an offset of 1 view column 0 maps
            // to COL_NAME and the source column is dropped.
            return 3 - m_nColumnIndexOffset;
        }

        public String getColumnName(int nColumnIndex)
        {
            switch( nColumnIndex + m_nColumnIndexOffset )
            {
                case COL_NAME:
                    return VWResource.s_name;
                case COL_DESCRIPTION:
                    return VWResource.s_description;
            }
            // The source column has a blank header.
            return "";
        }

        public Object getValueAt(int nRowIndex, int nColumnIndex)
        {
            VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
            if( wrapper == null )
                return null;
            // The cast assumes that each row wraps a field definition.
            VWFieldDefinition fieldDef = (VWFieldDefinition)wrapper.getValue();
            switch( nColumnIndex + m_nColumnIndexOffset )
            {
                case COL_SOURCE:
                    // The icon is null for a local group, so the cell stays empty.
                    return wrapper.getStateIcon();
                case COL_NAME:
                    return fieldDef.getName();
                case COL_DESCRIPTION:
                    return fieldDef.getDescription();
            }
            return null;
        }

        /**
         * The name is editable for local groups and the blank row, the description of every
         * group but none on the blank row.
         */
        public boolean isCellEditable(int nRowIndex, int nColumnIndex)
        {
            VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
            switch( nColumnIndex + m_nColumnIndexOffset )
            {
                case COL_NAME:
                    return wrapper == null || wrapper.isLocal();
                case COL_DESCRIPTION:
                    return wrapper != null;
            }
            return false;
        }

        public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
        {
            try
            {
                String value = aValue != null ? aValue.toString() : null;
                VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
                switch( nColumnIndex + m_nColumnIndexOffset )
                {
                    case COL_NAME:
                        // Blank input is ignored both when creating and when renaming, so a
                        // group's name cannot be cleared here.
                        if( value == null || value.trim().length() == 0 )
                            return;
                        value = value.trim();
                        if( wrapper == null )
                        {
                            // a name typed into the blank row creates a group
                            VWFieldDefinition fieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString(value, "{}", VWFieldType.FIELD_TYPE_PARTICIPANT, true);
                            // The field cache is reset after both a create and a rename, so later
                            // reads see the changed field list.
                            m_authPropertyData.resetFieldCache();
                            m_authPropertyData.setDirty();
                            // The row is appended as a local item (state 0) instead of reloading
                            // all rows, and it is reported as inserted at the index the blank row
                            // had.
                            m_rowData.addElement(new VWTableItemWrapper(0, fieldDef));
                            fireTableRowsInserted(nRowIndex, nRowIndex);
                            notifyChange(fieldDef, 558);
                        }
                        else
                        {
                            VWFieldDefinition fieldDef = (VWFieldDefinition)wrapper.getValue();
                            String oldName = fieldDef.getName();
                            // An unchanged name returns early, so nothing is marked dirty and no
                            // rename event is sent.
                            if( VWStringUtils.compare(oldName, value) == 0 )
                                return;
                            fieldDef.setName(value);
                            m_authPropertyData.resetFieldCache();
                            m_authPropertyData.setDirty();
                            fireTableRowsUpdated(nRowIndex, nRowIndex);
                            // Listeners are told only after the rename, the cache reset and the
                            // redraw.
                            notifyRenamed(oldName, value);
                        }
                        break;

                    case COL_DESCRIPTION:
                        // The blank row has no description to edit.
                        if( wrapper == null )
                            return;
                        // changing an inherited group makes a local one that overrides it
                        VWFieldDefinition fieldDef = getLocalField(wrapper);
                        // Unlike the name, the description is stored untrimmed, and a null value
                        // is passed on as is.
                        fieldDef.setDescription(value);
                        m_authPropertyData.setDirty();
                        fireTableRowsUpdated(nRowIndex, nRowIndex);
                        notifyChange(fieldDef, 559);
                        break;
                }
            }
            catch( Exception ex )
            {
                VWDebug.logException(ex);
                // Errors from creating, renaming or describing are logged and shown over the main
                // container.
                VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }

        protected boolean isShown(VWFieldDefinition fieldDef)
        {
            // Only array fields of participant type count as groups; a single participant field is
            // left out.
            return fieldDef != null && fieldDef.getFieldType() == VWFieldType.FIELD_TYPE_PARTICIPANT && fieldDef.isArray();
        }
    }
}

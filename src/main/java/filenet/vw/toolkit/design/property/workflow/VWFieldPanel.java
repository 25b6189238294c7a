package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWFieldTableModel;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

/**
 * Data field table of a workflow: copy, delete, field usage, sort and the exposed fields of the
 * region, all handled by the base panel.
 */
class VWFieldPanel extends VWBasePropPanel
{
    // the types a data field can have, offered by the type column
    private static final int[] FIELD_TYPES = { VWFieldType.FIELD_TYPE_INT, VWFieldType.FIELD_TYPE_STRING, VWFieldType.FIELD_TYPE_BOOLEAN, VWFieldType.FIELD_TYPE_FLOAT, VWFieldType.FIELD_TYPE_TIME, VWFieldType.FIELD_TYPE_PARTICIPANT };

    /**
     * The model must exist before the base init builds the table on it.
     */
    public void init(VWAuthPropertyData authPropertyData)
    {
        m_fieldTableModel = new VWFieldTableModel(authPropertyData);
        // Registered before super.init builds the table on the model.
        m_fieldTableModel.addTableModelListener(this);
        super.init(authPropertyData, VWResource.s_fieldsStr, 65652);
        m_fieldTable.setName("m_fieldTable_VWFieldPanel");

        // the inherited-property indicator column only exists when inherited properties are shown
        if( m_authPropertyData.getShowInheritedProperties() )
        {
            TableColumn tcElement = m_fieldTable.getColumnModel().getColumn(m_fieldTableModel.getActualColumnIndex(0));
            if( tcElement != null )
            {
                // Fixed at 20 pixels, so the indicator column cannot be resized.
                tcElement.setMaxWidth(20);
                tcElement.setMinWidth(20);
            }
        }
        try
        {
            // The editor hands the model the localized type name shown in the combo box, not the
            // type constant, in FIELD_TYPES order.
            JComboBox typeComboBox = new JComboBox();
            for( int i = 0; i < FIELD_TYPES.length; i++ )
                typeComboBox.addItem(VWFieldType.getLocalizedString(FIELD_TYPES[i]));
            TableColumn tcElement = m_fieldTable.getColumnModel().getColumn(m_fieldTableModel.getActualColumnIndex(2));
            if( tcElement != null )
                tcElement.setCellEditor(new DefaultCellEditor(typeComboBox));
        }
        catch( Exception ex )
        {
            // A failure here only loses the type combo box; the type column keeps its default
            // editor.
            VWDebug.logException(ex);
        }
    }
}

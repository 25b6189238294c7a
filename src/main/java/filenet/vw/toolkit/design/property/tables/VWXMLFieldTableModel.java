/*
 * Backs a Swing table that lists the workflow's XML-typed field definitions and edits them in
 * place. reinitialize builds m_rowData from inherited fields first and then from local ones, so a
 * local field with the same name replaces the inherited row through overrideTableItem. getValueAt
 * and setValueAt shift each view column by m_nColumnIndexOffset and map it to one field property.
 * A row with no wrapper is served from the m_dummy values, which collect edits until a name is
 * typed and onUpdateName creates the real field from them. Each edit writes to the
 * VWFieldDefinition, sets the dirty flag, refreshes the row and notifies listeners through the
 * shared notifier, with m_changedItems holding what changed. XML text moves between a quoted
 * single-line expression form, stored in the field, and a pretty-printed display form through
 * convertToExpressionFormat and convertToDisplayFormat.
 */
package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWMergeType;
import filenet.vw.api.VWSchema;
import filenet.vw.api.VWXMLData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.VWWebServiceUtils;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.workflow.VWBaseFieldTableModel;
import filenet.vw.toolkit.design.property.workflow.VWTableItemWrapper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.table.VWFieldDataForTable;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;

// Class for displaying and modifying XML field info in a table.
//
public class VWXMLFieldTableModel extends VWBaseFieldTableModel implements IVWPropertyChangeListener
    {
        // =========================================================
        // Public Members
        // =========================================================

        private final int NUM_COLUMNS = 8;

        /**
         * Logical column positions. Every column method adds m_nColumnIndexOffset to the view
         * index before matching these, so with an offset of 1 view column 0 is COL_NAME and the
         * source icon column is not shown.
         */
        public static final int COL_SOURCE          = 0;
        public static final int COL_NAME            = 1;
        public static final int COL_SCHEMA          = 2;
        public static final int COL_ELEMENT         = 3;
        public static final int COL_ARRAY           = 4;
        public static final int COL_MERGE_TYPE      = 5;
        public static final int COL_VALUE           = 6;
        public static final int COL_DESCRIPTION     = 7;

        // ===============================================================
        // Private Members
        // ===============================================================
        private                 JComboBox           m_schemaComboBox                = null;
         /**
          * One model shared by all rows. getElementComboBoxModel clears and refills it for
          * whichever row asks, so its contents match only the last row requested.
          */
         private                DefaultComboBoxModel    m_elementComboBoxModel      = null;
        /**
         * Built on first use and reused afterwards. Unlike the schema combo, its items are never
         * refilled.
         */
        private                 JComboBox           m_mergeTypeComboBox             = null;

        /**
         * Two double-quote characters, the expression form of an empty string. It is used wherever
         * a blank XML value must still be a quoted value.
         */
        private static final String DEFAULT_VALUE = "\"\"";

        // "dummy" values to be used when nothing is selected, i.e., no field currently exists
        private                 String      m_dummySchemaName                   = null;    // schema "none"
        /**
         * Schema and element names stay null for the new row until chosen, and getValueAt shows
         * null as the none item.
         */
        private                 String      m_dummyElementName                  = null;    // schema element "none"
        /**
         * Held as a Boolean object because getValueAt returns it directly for the array column and
         * onUpdateIsArray replaces it with the editor's Boolean.
         */
        private                 Boolean     m_dummyIsArray                      = null;    // default to not array
        private                 String      m_dummyMergeType                    = null;    // default merge type
        /**
         * Kept in expression form, like a stored field value. onUpdateFieldValue and
         * onUpdateIsArray write converted strings here, and onUpdateName passes it to
         * createFieldUsingString.
         */
        private                 String      m_dummyValue                        = null;    // default value
        private                 String      m_dummyDescription                  = null;    // default desc

        // =======================================================================
        // Constructors
        // =======================================================================

        /**
         * Constructs a VWXMLFieldTableModel object.
         */
        public VWXMLFieldTableModel( VWAuthPropertyData authPropertyData )
            {
            super( authPropertyData );

            try
                {
                // initialize dummy values
                m_dummySchemaName = null;
                m_dummyElementName = null;
                m_dummyIsArray = Boolean.FALSE;
                // The localized name of merge type code 3 is the default for a new row.
                // getMergeType turns this string back into its code when onUpdateName creates the
                // field.
                m_dummyMergeType = VWMergeType.getLocalizedString( 3 );
                m_dummyValue = DEFAULT_VALUE;
                m_dummyDescription = null;

                // Registering lets propertyChange reload the rows when another component reports
                // event 563. If anything here throws, the exception is only logged and the model
                // may stay unregistered.
                m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener( this );
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
            }

        /**
         * Lazily creates the one schema combo and refills it on every call, so each call reflects
         * the current schema list. The none item always comes first so that a field can be set to
         * have no schema.
         */
        public JComboBox getSchemaComboBox()
            {
            try
                {
                if ( m_schemaComboBox == null )
                    m_schemaComboBox = new JComboBox( new DefaultComboBoxModel() );

                // The model is cast back to DefaultComboBoxModel because the combo is always
                // created with one here, and that class allows clearing and adding.
                DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_schemaComboBox.getModel();
                cbModel.removeAllElements();
                cbModel.addElement( VWResource.s_noneItemStr );

                if ( m_authPropertyData != null )
                    {
                    VWSchema[] schemas = m_authPropertyData.getSchemas();
                    if ( ( schemas != null ) && ( schemas.length > 0 ) )
                        {
                        // The array returned by getSchemas is sorted in place with VWQubbleSort
                        // before its names are listed, so the combo follows that order rather than
                        // the source order.
                        VWQubbleSort.sort( schemas );
                        for ( int i = 0; i < schemas.length; i++ )
                            cbModel.addElement( schemas[i].getName() );
                        }
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }

            return m_schemaComboBox;
            }

        /**
         * Refills the shared element model for one row with the none item and then the element
         * names that the web service utilities extract from the text of the schema chosen in that
         * row. If the row's schema is unknown, has empty text or no utilities exist, only the none
         * item remains. A failure during extraction is logged and shown in an error dialog, and
         * the model keeps the items added before it.
         */
        public DefaultComboBoxModel getElementComboBoxModel( int nRowIndex )
            {
            try
                {
                if ( m_elementComboBoxModel == null )
                    m_elementComboBoxModel = new DefaultComboBoxModel();

                m_elementComboBoxModel.removeAllElements();
                m_elementComboBoxModel.addElement( VWResource.s_noneItemStr );
                // getValueAt adds m_nColumnIndexOffset to its column argument, so the logical
                // schema column 2 goes through getActualColumnIndex first. For a row without a
                // schema, getValueAt returns the none item string rather than null.
                String schemaName = (String)getValueAt( nRowIndex, getActualColumnIndex( 2 ) );
                if ( ( schemaName != null ) && ( m_authPropertyData != null ) )
                    {
                    VWSchema vwSchema = m_authPropertyData.getSchema( schemaName );
                    if ( vwSchema != null )
                        {
                        VWWebServiceUtils wsUtils = m_authPropertyData.getWebServiceUtils();
                        String schema = vwSchema.getSchema();
                        if ( ( wsUtils != null ) && ( schema != null ) && ( schema.length() > 0 ) )
                            {
                            String[] elementNames = wsUtils.getElementNamesFromSchema( schema );
                            if ( elementNames != null )
                                {
                                // Element names are added in the order getElementNamesFromSchema
                                // returns them, with no sorting, unlike the schema list.
                                for ( int i = 0 ; i < elementNames.length; i++ )
                                    m_elementComboBoxModel.addElement( elementNames[i] );
                                }
                            }
                        }
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                if ( m_authPropertyData != null )
                    VWMessageDialog.showOptionDialog( m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_errorRetrievingSchemaElements, 1 );
                }

            return m_elementComboBoxModel;
            }

        /**
         * Offers the localized names of merge type codes 1, 3 and 5 only, in that order, and
         * getMergeType maps a chosen string back to its code. The combo is created once and every
         * later call returns the same instance.
         */
        public JComboBox getMergeTypeComboBox()
            {
            try
                {
                if ( m_mergeTypeComboBox == null )
                    {
                    // create combo box for merge types
                    DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
                    cbModel.addElement( VWMergeType.getLocalizedString( 1 ) );
                    cbModel.addElement( VWMergeType.getLocalizedString( 3 ) );
                    cbModel.addElement( VWMergeType.getLocalizedString( 5 ) );
                    m_mergeTypeComboBox = new JComboBox( cbModel );
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }

            return m_mergeTypeComboBox;
            }

        /**
         * Duplicates the field in the given row as a new local field whose name comes from
         * s_copyOfFieldName applied to the original name. The copy takes the source's value as an
         * XML string, its type, array flag, schema name, element, merge type and description. The
         * call returns quietly when the row, its field, the property data or the workflow
         * definition is missing. Exceptions are logged and shown in a dialog.
         */
        public void copyItem( int nRowIndex )
            {
            try
                {
                // A row without a wrapper, such as the new-field row served from the dummy values,
                // has nothing to copy.
                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                if ( wrapper == null )
                    return;

                VWFieldDefinition fieldDef = (VWFieldDefinition)wrapper.getValue();
                if ( ( fieldDef == null ) || ( m_authPropertyData == null ) || ( m_authPropertyData.getWorkflowDefinition() == null ) )
                    return;

                // create a name for the new field that will be unique
                String fieldDefName = VWResource.s_copyOfFieldName.toString( fieldDef.getName() );
                // create the field, copying the current field value
                String fieldValue = ( (VWXMLData)fieldDef.getValue() ).getXML();
                // createFieldUsingString takes only name, value, type and array flag. The other
                // properties are therefore copied onto the new field after it is created.
                VWFieldDefinition newFieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString( fieldDefName, fieldValue, fieldDef.getFieldType(), fieldDef.isArray() );
                if ( newFieldDef != null )
                    {
                    // apply all the other property values to the new field
                    newFieldDef.setXMLSchemaName( fieldDef.getXMLSchemaName() );
                    newFieldDef.setXMLSchemaElement( fieldDef.getXMLSchemaElement() );
                    newFieldDef.setMergeType( fieldDef.getMergeType() );
                    newFieldDef.setDescription( fieldDef.getDescription() );
                    // resetFieldCache is called after each change to the workflow's set of fields
                    // in this class: every create and every delete.
                    m_authPropertyData.resetFieldCache();
                    // set dirty flag
                    m_authPropertyData.setDirty();
                    // add new field to table data
                    m_rowData.addElement( new VWTableItemWrapper( 0, newFieldDef ) );
                    // refresh table data
                    nRowIndex = getRowCount() - 2;
                    // The inserted row index is the row count minus 2, taken from the base class's
                    // getRowCount. For example, a count of 5 makes the event cover row 3 only.
                    fireTableRowsInserted( nRowIndex, nRowIndex );
                    // notify field added
                    m_changedItems = new Vector();
                    m_changedItems.addElement( newFieldDef );
                    // Event 563 is sent with this model as the source, so this model's own
                    // propertyChange skips it. Other listeners find the new field in
                    // m_changedItems.
                    m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 563 );
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                if ( m_authPropertyData != null )
                    VWMessageDialog.showOptionDialog( m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1 );
                }
            }

        /**
         * Removes the field behind a row from the workflow definition by name. Both the base
         * class's canDeleteRow and the wrapper's canDelete must allow it. Missing property data or
         * definition ends the call silently. Exceptions are logged and shown in a dialog.
         */
        public void deleteItem( int nRowIndex )
            {
            try
                {
                if ( !canDeleteRow( nRowIndex ) )
                    return;

                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                if ( ( wrapper == null ) || ( !wrapper.canDelete() ) )
                    return;

                VWFieldDefinition fieldDef = (VWFieldDefinition)wrapper.getValue();
                // The casts and checks come before any change, so a refused or incomplete row
                // leaves the definition and the table untouched.
                if ( ( fieldDef == null ) || ( m_authPropertyData == null ) || ( m_authPropertyData.getWorkflowDefinition() == null ) )
                    return;

                // delete the field
                m_authPropertyData.getWorkflowDefinition().deleteField( fieldDef.getName() );
                m_authPropertyData.resetFieldCache();
                // set dirty flag
                m_authPropertyData.setDirty();
                // if a local field was overridden, revert to inherited state
                if ( wrapper.isOverridden() )
                    {
                    // An overridden row stands for an inherited field. Deleting the local override
                    // keeps the row and shows the inherited value again, so only an update event
                    // is fired and no delete notification is sent.
                    wrapper.deleteOverriddenValue();
                    // refresh table data
                    fireTableRowsUpdated( nRowIndex, nRowIndex );
                    }
                else
                    {
                    // remove field from table data
                    m_rowData.removeElementAt( nRowIndex );
                    // refresh table data
                    fireTableRowsDeleted( nRowIndex, nRowIndex );
                    // notify field deleted
                    m_changedItems = new Vector();
                    m_changedItems.addElement( fieldDef );
                    // Only a row that is actually removed reports event 565, with the deleted
                    // field in m_changedItems.
                    m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 565 );
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                if ( m_authPropertyData != null )
                    VWMessageDialog.showOptionDialog( m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1 );
                }
            }

        /**
         * Rebuilds the table. The dummy values are reset, the schema combo is refilled, the base
         * class reinitializes, and then inherited and local XML fields are loaded in that order.
         * Fields of any other type are skipped.
         */
        public void reinitialize()
            {
            try
                {
                // initialize dummy values
                m_dummySchemaName = null;
                m_dummyElementName = null;
                m_dummyIsArray = Boolean.FALSE;
                m_dummyMergeType = VWMergeType.getLocalizedString( 3 );
                m_dummyValue = DEFAULT_VALUE;
                m_dummyDescription = null;

                // force reload of schema combo
                getSchemaComboBox();
                // reinitialize the table data
                super.reinitialize();
                // Without property data, the table keeps whatever the base reinitialize left, and
                // the finally block still signals a data change.
                if ( m_authPropertyData != null )
                    {
                    // include fields inherited from parent, if indicated
                    if ( m_authPropertyData.getShowInheritedProperties() )
                        {
                        // Inherited fields are added first, with wrapper state 1, so the local
                        // pass below can find them by name. getFields is asked with 2 here and
                        // with 1 for local fields.
                        VWFieldDefinition[] fieldDefs = m_authPropertyData.getFields( 2 );

                        if ( fieldDefs != null )
                            {
                            for ( int i = 0; i < fieldDefs.length; i++ )
                                {
                                // only include fields of type XML
                                if ( fieldDefs[i].getFieldType() == VWFieldType.FIELD_TYPE_XML )
                                    m_rowData.addElement( new VWTableItemWrapper( 1, fieldDefs[i] ) );
                                }
                            }
                        }

                    // Get local fields.
                    VWFieldDefinition[] fieldDefs = m_authPropertyData.getFields( 1 );

                    // A null field array is skipped, the same as an empty one.
                    if ( fieldDefs != null )
                        {
                        for ( int i = 0; i < fieldDefs.length; i++ )
                            {
                            // only include fields of type XML
                            if ( fieldDefs[i].getFieldType() == VWFieldType.FIELD_TYPE_XML )
                                {
                                // check if local field overrides an inherited one
                                int nIndex = findIndex( fieldDefs[i].getName() );
                                // A local field whose name matches an inherited row overrides that
                                // row instead of adding a second one. For example, inherited A and
                                // B with local B and C give rows A, B overridden, and C.
                                if ( nIndex != -1 )
                                    overrideTableItem( nIndex, fieldDefs[i] );
                                else
                                    m_rowData.addElement( new VWTableItemWrapper( 0, fieldDefs[i] ) );
                                }
                            }
                        }
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
             finally
                {
                // Fired in finally so the view learns of the change even when loading fails
                // midway, and it then shows whatever rows were added.
                fireTableDataChanged();
                }
            }

        /**
         * Gives the table the class of each logical column so it picks matching renderers and
         * editors: an icon for the source, Boolean for the array checkbox and VWFieldDataForTable
         * for the value. An index outside 0 to 7 after the offset gives null.
         */
        public Class getColumnClass( int nColumnIndex )
            {
            switch ( nColumnIndex + m_nColumnIndexOffset )
                {
                 case COL_SOURCE:
                    return Icon.class;
                 case COL_NAME:
                 case COL_SCHEMA:
                 case COL_ELEMENT:
                    return String.class;
                 case COL_ARRAY:
                    return Boolean.class;
                 case COL_MERGE_TYPE:
                    return String.class;
                 case COL_VALUE:
                    return VWFieldDataForTable.class;

                 case COL_DESCRIPTION:
                    return String.class;

                 default:
                    return null;
                }
            }

        public int getColumnCount()
            {
            // Drops the leading columns counted by m_nColumnIndexOffset. An offset of 1 gives 7
            // columns, starting at COL_NAME.
            return NUM_COLUMNS - m_nColumnIndexOffset;
            }

        public String getColumnName( int nColumnIndex )
            {
            // COL_SOURCE has no case, so the icon column's header is null.
            switch ( nColumnIndex + m_nColumnIndexOffset )
                {
                 case COL_NAME:
                    return VWResource.s_nameStr;
                 case COL_SCHEMA:
                    return VWResource.s_schema;
                 case COL_ELEMENT:
                    return VWResource.s_element;
                 case COL_ARRAY:
                    return VWResource.s_array;
                 case COL_MERGE_TYPE:
                    return VWResource.s_mergeType;
                 case COL_VALUE:
                    return VWResource.s_xmlValue;
                 case COL_DESCRIPTION:
                    return VWResource.s_descriptionStr;
                 default:
                    return null;
                }
            }

        /**
         * Builds each cell from the row's field definition or, when the row has no wrapper, from
         * the dummy values. Any exception is logged and the cell shows null.
         */
        public Object getValueAt( int nRowIndex, int nColumnIndex )
            {
            VWFieldDefinition fieldDef = null;

            try
                {
                // get field corresponding to the given row
                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                // A null wrapper leaves fieldDef null, which every case below treats as the
                // new-field row.
                if ( wrapper != null )
                    fieldDef = (VWFieldDefinition)wrapper.getValue();

                switch ( nColumnIndex + m_nColumnIndexOffset )
                    {
                    case COL_SOURCE:
                        return wrapper != null ? wrapper.getStateIcon() : null;
                    
                    case COL_NAME:
                        return fieldDef != null ? fieldDef.getName() : null;

                    case COL_SCHEMA:
                        String schemaName = null;
                        if ( fieldDef != null )
                            schemaName = fieldDef.getXMLSchemaName();
                        else
                            schemaName = m_dummySchemaName;
                        // Null and empty names both display as the none item. This matches
                        // onUpdateSchemaName and onUpdateElementName, which store the none choice
                        // as null.
                        if ( ( schemaName != null ) && ( schemaName.length() != 0 ) )
                            return schemaName;
                        else
                            {
                            schemaName = VWResource.s_noneItemStr;
                            return schemaName;
                            }

                    case COL_ELEMENT:
                        String elementName = null;
                        if ( fieldDef != null )
                            elementName = fieldDef.getXMLSchemaElement();
                        else
                            elementName = m_dummyElementName;
                        if ( ( elementName != null ) && ( elementName.length() != 0 ) )
                            return elementName;
                        else
                            {
                            elementName = VWResource.s_noneItemStr;
                            return elementName;
                            }

                    case COL_ARRAY:
                        // A real field gets a freshly built Boolean, while the new-field row
                        // returns the dummy Boolean object itself.
                        if ( fieldDef != null )
                            return new Boolean( fieldDef.isArray() );
                        else
                            return m_dummyIsArray;

                    case COL_MERGE_TYPE:
                        // The stored merge type code is shown as its localized name, the same
                        // strings that getMergeType maps back to codes.
                        if ( fieldDef != null )
                            return VWMergeType.getLocalizedString( fieldDef.getMergeType() );
                        else
                            return m_dummyMergeType;

                    // The value cell carries the XML in display form plus an optional sample built
                    // from the schema and element, for the editor to offer as a template. A single
                    // value gets a sample only when its display text is empty.
                    case COL_VALUE:
                        boolean bIsArray = false;
                        VWXMLData xmlData = null;
                        Object fieldValue = null;
                        String sampleValue = null;
                        if ( fieldDef != null )
                            {
                            bIsArray = fieldDef.isArray();
                            xmlData = (VWXMLData)fieldDef.getValue();
                            }
                        else
                            {
                            bIsArray = m_dummyIsArray.booleanValue();
                            // The dummy value is wrapped with the dummy schema and element names
                            // so the sample lookup below can use them.
                            xmlData = new VWXMLData( m_dummyValue, m_dummySchemaName, m_dummyElementName );
                            }
                        if ( bIsArray )
                            {
                            // For an array, the stored expression text is parsed into a VWXMLData
                            // array. If parsing yields something other than that array type, the
                            // single value is wrapped as a one-item array instead.
                            fieldValue = (VWXMLData[])VWFieldType.stringToValue( xmlData.getXML(), VWFieldType.FIELD_TYPE_XML, bIsArray );
                            if ( ( fieldValue != null ) && ( fieldValue instanceof VWXMLData[] ) )
                                {
                                VWXMLData[] xmlArray = (VWXMLData[])fieldValue;
                                for ( int nIndex = 0; nIndex < xmlArray.length; nIndex++ )
                                    {
                                    // Empty array slots become blank items, and every item takes
                                    // the field's schema and element names, so each one can be
                                    // converted and sampled with the field's schema.
                                    if ( xmlArray[nIndex] == null )
                                        xmlArray[nIndex] = new VWXMLData( DEFAULT_VALUE, xmlData.getSchemaName(), xmlData.getElementName() );
                                    else
                                        {
                                        xmlArray[nIndex].setElementName( xmlData.getElementName() );
                                        xmlArray[nIndex].setSchemaName( xmlData.getSchemaName() );
                                        }
                                    // convert XML text for display
                                    xmlArray[nIndex] = convertToDisplayFormat( xmlArray[nIndex] );
                                    }
                                }
                            else
                                {
                                // otherwise wrap the single value in an array
                                fieldValue = new VWXMLData[] { convertToDisplayFormat( xmlData ) };
                                }

                            // if field contains data, get a sample XML value based on the element
                            if ( fieldValue != null )
                                {
                                // The sample for an array comes from its first item only, and it
                                // is built even when the items already hold XML.
                                VWXMLData[] tmpXMLArray = (VWXMLData[])fieldValue;
                                if ( tmpXMLArray.length > 0 )
                                    sampleValue = getSampleXMLValue( tmpXMLArray[0] );
                                }
                            }
                            else
                                {
                                // convert XML text for display
                                fieldValue = convertToDisplayFormat( xmlData );
                                // if the xmlData is an empty, display a "sample" XML value
                                if ( ( fieldValue != null ) && ( ( (VWXMLData)fieldValue ).getXML().length() == 0 ) )
                                    sampleValue = getSampleXMLValue( (VWXMLData)fieldValue );
                                }
                            // A row with no field gets type code 128 and no name, with value and
                            // sample data built the same way as for a real field.
                            if ( fieldDef != null )
                                return new VWFieldDataForTable( fieldDef.getFieldType(), bIsArray, fieldValue, fieldDef.getName(), sampleValue );
                            else
                                return new VWFieldDataForTable( 128, bIsArray, fieldValue, null, sampleValue );

                    case COL_DESCRIPTION:
                        return fieldDef != null ? fieldDef.getDescription() : m_dummyDescription;
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }

            return null;
            }
            
        /**
         * Name, schema, element, array flag and merge type can be edited only on local rows and on
         * the row with no wrapper yet. Value and description can be edited on every row, and
         * editing them on an inherited row creates an overriding local field. Source and unknown
         * columns cannot be edited.
         */
        public boolean isCellEditable( int nRowIndex, int nColumnIndex )
            {
            switch ( nColumnIndex + m_nColumnIndexOffset )
                {
                 case COL_NAME:
                 case COL_SCHEMA:
                 case COL_ELEMENT:
                 case COL_ARRAY:
                 case COL_MERGE_TYPE:
                    // only local fields may be edited
                    VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                    // A missing wrapper counts as editable so that the new-field row can collect
                    // its name and properties.
                    return wrapper != null ? wrapper.isLocal() : true;
                    
                 case COL_VALUE:
                 case COL_DESCRIPTION:
                    return true;

                 default:
                    return false;
                }
            }

        public void setValueAt( Object aValue, int nRowIndex, int nColumnIndex )
            {
            try
                {
                // Rejected cells are ignored here as well, so a direct call cannot change a
                // property of an inherited row that the editor would block.
                if ( !isCellEditable( nRowIndex, nColumnIndex ) )
                    return;

                switch ( nColumnIndex + m_nColumnIndexOffset )
                    {
                    case COL_NAME:
                        onUpdateName( aValue, nRowIndex );
                        break;
                        
                    case COL_SCHEMA:
                        onUpdateSchemaName( aValue, nRowIndex );
                        break;
                        
                    case COL_ELEMENT:
                        onUpdateElementName( aValue, nRowIndex );
                        break;

                    case COL_ARRAY:
                        onUpdateIsArray( aValue, nRowIndex );
                        break;

                    case COL_MERGE_TYPE:
                        onUpdateMergeType( aValue, nRowIndex );
                        break;

                    case COL_VALUE:
                        onUpdateFieldValue( aValue, nRowIndex );
                        break;

                    case COL_DESCRIPTION:
                        onUpdateDescription( aValue, nRowIndex );
                        break;
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
            }

        // =======================================================================
        // IVWPropertyChangeListener methods
        // =======================================================================
        
        /**
         * Method called when a property change is notified.
         * 
         * @param event
         *            The PropertyChangeEvent.
         */
        public void propertyChange( VWPropertyChangeEvent event )
            {
            // Only event 563 is handled, and only when another component sent it. copyItem and
            // onUpdateName send the same ID from this model after already adding the row to
            // m_rowData, and a reload would rebuild rows this model already holds.
            switch ( event.getID() )
                {
                 case 563:
                    if ( event.getSource() != this )
                        reinitialize();
                    break;
                }
            }

        /**
         * Renames the row's existing field, or on the new-field row creates an XML field named
         * aValue from the dummy values. Null and empty names are ignored. Creation refuses a name
         * that getField already finds and shows s_fieldExists instead. Exceptions are logged and
         * shown in a dialog.
         */
        private void onUpdateName( Object aValue, int nRowIndex )
            {
            try
                {
                if ( ( aValue == null ) || ( ( (String)aValue ).length() == 0 ) )
                    return;

                VWFieldDefinition fieldDef = null;
                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                if ( wrapper != null )
                    fieldDef = (VWFieldDefinition)wrapper.getValue();

                if ( fieldDef != null )
                    {
                    // The old and new names are kept together so the notification can carry both,
                    // old first, in m_changedItems with event 564.
                    String[] names = new String[] { fieldDef.getName(), aValue.toString() };
                    // update the field name
                    fieldDef.setName( names[1] );
                    // set dirty flag
                    m_authPropertyData.setDirty();
                    // refresh table data
                    fireTableRowsUpdated( nRowIndex, nRowIndex );
                    // notify name changed
                    m_changedItems = new Vector();
                    m_changedItems.addElement( names[0] );
                    m_changedItems.addElement( names[1] );
                    m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 564 );
                    }
                else
                    {
                    if ( ( m_authPropertyData == null ) || ( m_authPropertyData.getWorkflowDefinition() == null ) )
                        return;

                    // check if the new field name already exists
                    String fieldName = aValue.toString();
                    // Only the new-field path checks getField for an existing name before creating
                    // a field.
                    if ( m_authPropertyData.getField( fieldName ) == null )
                        {
                        // create a new field
                        fieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString( fieldName, m_dummyValue, VWFieldType.FIELD_TYPE_XML, m_dummyIsArray.booleanValue() );
                        if ( fieldDef != null )
                            {
                            // apply the property values to the new field
                            fieldDef.setXMLSchemaName( m_dummySchemaName );
                            fieldDef.setXMLSchemaElement( m_dummyElementName );
                            // The dummy merge type is a localized display string, so getMergeType
                            // converts it to the stored code. A string it does not recognise gives
                            // -1.
                            fieldDef.setMergeType( getMergeType( m_dummyMergeType ) );
                            fieldDef.setDescription( m_dummyDescription );
                            m_authPropertyData.resetFieldCache();
                            // set dirty flag
                            m_authPropertyData.setDirty();
                            // reset dummy values
                            m_dummySchemaName = null;
                            // The dummy values are cleared only after the field has taken them, so
                            // the new-field row starts fresh for the next field.
                            m_dummyElementName = null;
                            m_dummyIsArray = Boolean.FALSE;
                            m_dummyMergeType = VWMergeType.getLocalizedString( 3 );
                            m_dummyValue = DEFAULT_VALUE;
                            m_dummyDescription = null;
                            // add new field to table data
                            m_rowData.addElement( new VWTableItemWrapper( 0, fieldDef ) );
                            // refresh table data
                            fireTableRowsInserted( m_rowData.size() - 1, m_rowData.size() - 1 );
                            // notify field added
                            m_changedItems = new Vector();
                            m_changedItems.addElement( fieldDef );
                            // Sent with this model as the source, so propertyChange here ignores
                            // it. See copyItem for the same pattern.
                            m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 563 );
                            }
                        }
                    else    // field already exists, so show an error
                        {
                        String message = VWResource.s_fieldExists.toString( fieldName );
                        // Nothing is created and the dummy values are kept, so the user can enter
                        // another name for the same pending field.
                        VWMessageDialog.showOptionDialog( m_authPropertyData.getMainContainer(), message, 1 );
                        }
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                if ( m_authPropertyData != null )
                    VWMessageDialog.showOptionDialog( m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1 );
                }
            }

        /**
         * Stores the chosen schema on the row's field, or on the dummy values when the row has
         * none. Non-string input is ignored. The empty string and the none item, compared without
         * case, become null. The finally block refreshes the row even after the early return,
         * because a return inside try still runs finally.
         */
        private void onUpdateSchemaName( Object aValue, int nRowIndex )
            {
            try
                {
                if ( ( aValue == null ) || ( !( aValue instanceof String ) ) )
                    return;

                String newSchemaName = (String)aValue;
                // If schema is set to "none", store null
                if ( ( newSchemaName.length() == 0 ) || ( VWStringUtils.compareIgnoreCase( newSchemaName, VWResource.s_noneItemStr ) == 0 ) )
                    newSchemaName = null;

                VWFieldDefinition fieldDef = null;
                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                if ( wrapper != null )
                    fieldDef = (VWFieldDefinition)wrapper.getValue();

                if ( fieldDef != null )
                    {
                    // update schema name
                    fieldDef.setXMLSchemaName( newSchemaName );
                    // set dirty flag
                    m_authPropertyData.setDirty();
                    // notify property changed
                    m_changedItems = new Vector();
                    m_changedItems.addElement( fieldDef );
                    // Event 566 carries the changed field. propertyChange here does not react to
                    // it.
                    m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 566 );
                    }
                else    // no field was created yet so just update the dummy value
                    m_dummySchemaName = newSchemaName;
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
             finally
                {
                // refresh table data
                fireTableRowsUpdated( nRowIndex, nRowIndex );
                }
            }

        /**
         * Works like onUpdateSchemaName but for the schema element. None or empty becomes null,
         * and a row without a field keeps the choice in m_dummyElementName.
         */
        private void onUpdateElementName( Object aValue, int nRowIndex )
            {
            try
                {
                if ( ( aValue == null ) || ( !( aValue instanceof String ) ) )
                    return;

                String newElementName = (String)aValue;
                // If element is set to "none", store null
                if ( ( newElementName.length() == 0 ) || ( VWStringUtils.compareIgnoreCase( newElementName, VWResource.s_noneItemStr ) == 0 ) )
                    newElementName = null;

                VWFieldDefinition fieldDef = null;
                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                if ( wrapper != null )
                    fieldDef = (VWFieldDefinition)wrapper.getValue();

                if ( fieldDef != null )
                    {
                    // update schema element name
                    fieldDef.setXMLSchemaElement( newElementName );
                    // set dirty flag
                    m_authPropertyData.setDirty();
                    // notify property changed
                    m_changedItems = new Vector();
                    m_changedItems.addElement( fieldDef );
                    m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 566 );
                    }
                else    // no field was created yet so just update the dummy value
                    m_dummyElementName = newElementName;
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
             finally
                {
                // refresh table data
                fireTableRowsUpdated( nRowIndex, nRowIndex );
                }
            }

        /**
         * Switches a field between single and array form. convertXMLValue first reshapes the
         * current value to fit the new flag, and setValue then stores it with that flag. A
         * non-Boolean value fails the cast and is only logged.
         */
        private void onUpdateIsArray( Object aValue, int nRowIndex )
            {
            try
                {
                if ( aValue == null )
                    return;

                VWFieldDefinition fieldDef = null;
                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                if ( wrapper != null )
                    fieldDef = (VWFieldDefinition)wrapper.getValue();

                if ( fieldDef != null )
                    {
                    // cast the new value to a Boolean
                    Boolean bConvertToArray = (Boolean)aValue;
                    // convert current XML value, if necessary
                    boolean bIsArray = fieldDef.isArray();
                    VWXMLData xmlData = (VWXMLData)fieldDef.getValue();
                    // The old and new flags together pick the conversion. Setting the same flag
                    // again returns the current XML unchanged.
                    String newValue = convertXMLValue( bConvertToArray, bIsArray, xmlData );
                    // update isArray field
                    fieldDef.setValue( newValue, VWFieldType.FIELD_TYPE_XML, bConvertToArray.booleanValue() );
                    // set dirty flag
                    m_authPropertyData.setDirty();
                    // notify property changed
                    m_changedItems = new Vector();
                    m_changedItems.addElement( fieldDef );
                    m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 566 );
                    }
                else    // no field was created yet so just update the dummy value
                    {
                    // convert current XML value, if necessary
                    boolean bIsArray = m_dummyIsArray.booleanValue();
                    // The old dummy flag is read before m_dummyIsArray is replaced, since
                    // convertXMLValue needs both the old and the new state.
                    VWXMLData xmlData = new VWXMLData( m_dummyValue, m_dummySchemaName, m_dummyElementName );
                    m_dummyIsArray = (Boolean)aValue;
                    m_dummyValue = convertXMLValue( m_dummyIsArray.booleanValue(), bIsArray, xmlData );
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
             finally
                {
                // refresh table data
                fireTableRowsUpdated( nRowIndex, nRowIndex );
                }
            }

        /**
         * Stores the merge type chosen in the combo. For a real field the localized string is
         * mapped to its code. The new-field row keeps the string as is until onUpdateName converts
         * it.
         */
        private void onUpdateMergeType( Object aValue, int nRowIndex )
            {
            try
                {
                if ( aValue == null )
                    return;

                VWFieldDefinition fieldDef = null;
                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                if ( wrapper != null )
                    fieldDef = (VWFieldDefinition)wrapper.getValue();

                if ( fieldDef != null )
                    {
                    fieldDef.setMergeType( getMergeType( aValue.toString() ) );
                    // set dirty flag
                    m_authPropertyData.setDirty();
                    // notify property changed
                    m_changedItems = new Vector();
                    m_changedItems.addElement( fieldDef );
                    m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 566 );
                    }
                else    // no field was created yet so just update the dummy value
                    {
                    // update merge type
                    m_dummyMergeType = aValue.toString();
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
             finally
                {
                // refresh table data
                fireTableRowsUpdated( nRowIndex, nRowIndex );
                }
            }

        /**
         * Turns the edited value into expression text and stores it. An array becomes
         * comma-separated quoted items in braces: two items <a/> and <b/> give {"<a/>","<b/>"},
         * and an empty array gives {""}. A single value is converted alone, and a blank one
         * becomes DEFAULT_VALUE. Objects of any other type are ignored.
         */
        private void onUpdateFieldValue( Object aValue, int nRowIndex )
            {
            try
                {
                if ( aValue != null )
                    {
                    // Whether the value is an array comes from the editor's object, not from the
                    // field. This flag is what setValue and createFieldUsingString receive.
                    boolean bIsArray = aValue.getClass().isArray();

                    String newStringValue = null;

                    if ( bIsArray )
                        {
                        // cast the value to the correct data type
                        if ( !( aValue instanceof VWXMLData[] ) )
                            return;

                        VWXMLData[] xmlArray = (VWXMLData[])aValue;
                        StringBuffer buffer = new StringBuffer( "{" );
                        // An empty array still stores one blank item inside the braces rather than
                        // empty braces.
                        if ( xmlArray.length > 0 )
                            {
                            for ( int nIndex = 0; nIndex < xmlArray.length; nIndex++ )
                                {
                                if ( nIndex > 0 )
                                    buffer.append( "," );

                                // Each item is converted on its own, so quotes inside it become
                                // single quotes and only the delimiting quotes stay double.
                                buffer.append( convertToExpressionFormat( xmlArray[nIndex].getXML() ) );
                                }
                            }
                         else
                            buffer.append( DEFAULT_VALUE );

                        buffer.append( "}" );

                        newStringValue = buffer.toString();
                        }
                     else
                        {
                        // cast the value to the correct data type
                        if ( !( aValue instanceof VWXMLData ) )
                            return;

                        VWXMLData newValue = (VWXMLData)aValue;

                        String xmlStr = newValue.getXML();
                        // A null or empty XML string stores DEFAULT_VALUE.
                        if ( ( xmlStr != null ) && ( xmlStr.length() > 0 ) )
                            newStringValue = convertToExpressionFormat( xmlStr );
                        else
                            newStringValue = DEFAULT_VALUE;
                        }

                    VWFieldDefinition fieldDef = null;
                    VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                    if ( wrapper != null )
                        fieldDef = (VWFieldDefinition)wrapper.getValue();

                    if ( fieldDef != null )
                        {
                        // if the field is inherited, check if its value is being modified
                        if ( wrapper.isInherited() )
                            {
                            // An inherited field is not changed directly. If the new text differs
                            // from its current XML, a local field with the same name is created
                            // with the new value and the inherited schema, element, merge type and
                            // description, and the wrapper switches to it. If the text is equal or
                            // the current value is null, no field is created.
                            VWXMLData currentValue = (VWXMLData)fieldDef.getValue();
                            // if the value was actually modified, create a new (overriding) field based on the inherited one
                            if ( ( currentValue != null ) && ( VWStringUtils.compare( newStringValue, currentValue.getXML() ) != 0 ) )
                                {
                                // create a new (overriding) field, copying all the properties of the current field
                                String schemaName = fieldDef.getXMLSchemaName();
                                String schemaElement = fieldDef.getXMLSchemaElement();
                                int nMergeType = fieldDef.getMergeType();
                                String description = fieldDef.getDescription();
                                fieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString( fieldDef.getName(), newStringValue, fieldDef.getFieldType(), bIsArray );
                                fieldDef.setXMLSchemaName( schemaName );
                                fieldDef.setXMLSchemaElement( schemaElement );
                                fieldDef.setMergeType( nMergeType );
                                fieldDef.setDescription( description );
                                // add overridden field to the table data
                                wrapper.overrideValue( fieldDef );
                                }
                            }
                        else
                            {
                            // apply the new value
                            fieldDef.setValue( newStringValue, fieldDef.getFieldType(), bIsArray );
                            }
                        // set dirty flag
                        m_authPropertyData.setDirty();
                        // notify field property changed
                        m_changedItems = new Vector();
                        m_changedItems.addElement( fieldDef );
                        m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 566 );
                        }
                    else    // no field was created yet so just update the dummy value
                        m_dummyValue = newStringValue;
                    }
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
             finally
                {
                // refresh table data
                fireTableRowsUpdated( nRowIndex, nRowIndex );
                }
            }

        /**
         * Stores a description. On an inherited row, a missing or different current description
         * leads to a local overriding field that copies value, schema, element, merge type and
         * array flag and takes the new text. A local field is updated in place, and the new-field
         * row keeps the text in m_dummyDescription.
         */
        private void onUpdateDescription( Object aValue, int nRowIndex )
            {
            try
                {
                if ( aValue == null )
                    return;

                VWFieldDefinition fieldDef = null;
                VWTableItemWrapper wrapper = getTableItemAt( nRowIndex );
                if ( wrapper != null )
                    fieldDef = (VWFieldDefinition)wrapper.getValue();

                if ( fieldDef != null )
                    {
                    // if field is inherited, check if its description is being modified
                    if ( wrapper.isInherited() )
                        {
                        String currentDesc = fieldDef.getDescription();
                        // if the value was actually modified, create a new (overriding) field based on the inherited one
                        if ( ( currentDesc == null ) || ( VWStringUtils.compare( aValue.toString(), currentDesc ) != 0 ) )
                            {
                            // create a new (overriding) field, copying all the properties of the current field
                            String fieldValue = ( (VWXMLData)fieldDef.getValue() ).getXML();
                            String schemaName = fieldDef.getXMLSchemaName();
                            String schemaElement = fieldDef.getXMLSchemaElement();
                            int nMergeType = fieldDef.getMergeType();
                            // The override keeps the inherited field's array flag, since only the
                            // description changes here.
                            fieldDef = m_authPropertyData.getWorkflowDefinition().createFieldUsingString( fieldDef.getName(), fieldValue, fieldDef.getFieldType(), fieldDef.isArray() );
                            fieldDef.setXMLSchemaName( schemaName );
                            fieldDef.setXMLSchemaElement( schemaElement );
                            fieldDef.setMergeType( nMergeType );
                            fieldDef.setDescription( aValue.toString() );
                            // add overridden field to the table data
                            wrapper.overrideValue( fieldDef );
                            }
                        }
                    else
                        {
                        // update the description
                        fieldDef.setDescription( aValue.toString() );
                        }
                    // set dirty flag
                    m_authPropertyData.setDirty();
                    // notify field property changed
                    m_changedItems = new Vector();
                    m_changedItems.addElement( fieldDef );
                    m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange( this, 566 );
                    }
                else    // no field was created yet so just update the dummy value
                    m_dummyDescription = aValue.toString();
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }
             finally
                {
                // refresh table data
                fireTableRowsUpdated( nRowIndex, nRowIndex );
                }
            }

        /**
         * Maps a localized merge type name back to its code by comparing it with the localized
         * strings for codes 5, 2, 6, 1, 3 and 4 in that order. The first match wins, and no match
         * or an exception returns -1.
         */
        private int getMergeType( String type )
            {
            try
                {
                if ( VWStringUtils.compare( type, VWMergeType.getLocalizedString( 5 ) ) == 0 )
                    return 5;
                if ( VWStringUtils.compare( type, VWMergeType.getLocalizedString( 2 ) ) == 0 )
                    return 2;
                if ( VWStringUtils.compare( type, VWMergeType.getLocalizedString( 6 ) ) == 0 )
                    return 6;
                if ( VWStringUtils.compare( type, VWMergeType.getLocalizedString( 1 ) ) == 0 )
                    return 1;
                if ( VWStringUtils.compare( type, VWMergeType.getLocalizedString( 3 ) ) == 0 )
                    return 3;
                if ( VWStringUtils.compare( type, VWMergeType.getLocalizedString( 4 ) ) == 0 )
                    return 4;
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }

            return -1;
            }

        /**
         * Builds a template XML document for the schema and element named in xmlData through the
         * web service utilities. Returns null when either name is missing, the schema is unknown
         * or empty, or the utilities are absent. Any exception is discarded without logging and
         * also gives null.
         */
        private String getSampleXMLValue( VWXMLData xmlData )
            {
            try
                {
                if ( ( xmlData == null ) || ( m_authPropertyData == null ) )
                    return null;

                String schemaFieldName = xmlData.getSchemaName();
                String elementName = xmlData.getElementName();
                if ( ( schemaFieldName == null ) || ( elementName == null ) )
                    return null;

                // get the schema contents
                VWSchema vwSchema = m_authPropertyData.getSchema( schemaFieldName );
                if ( vwSchema == null )
                    return null;

                String schema = vwSchema.getSchema();
                VWWebServiceUtils wsUtils = m_authPropertyData.getWebServiceUtils();
                if ( ( wsUtils == null ) || ( schema == null ) || ( schema.length() <= 0 ) )
                    return null;

                // using the given schema and element, create a "sample" XML value
                String xmlString = wsUtils.getXMLTemplate( schemaFieldName, schema, elementName );
                // Each double quote is doubled so the template can sit inside a quoted expression
                // value. The display conversion later turns pairs into single quotes.
                if ( ( xmlString != null ) && ( xmlString.length() > 0 ) )
                    {
                    // replace all double-quote characters with paired double-quote characters
                    // since the sample value will go into the expression format
                    xmlString = VWStringUtils.replaceAll( xmlString, "\"", "\"\"" );
                    }

                return xmlString;
                }
             catch ( Exception ex )
                {
                }

            return null;
            }

        /**
         * Returns the expression text for a value whose array flag changes. Single to array wraps
         * the quoted value in braces, so "<a/>" becomes {"<a/>"}. Array to single keeps the first
         * parsed item's toString, or DEFAULT_VALUE if there is none. Every other combination
         * returns the current XML unchanged.
         */
        private String convertXMLValue( boolean bConvertToArray, boolean bIsArray, VWXMLData xmlData )
            {
            if ( bConvertToArray )
                {
                if ( !bIsArray )
                    {
                    // convert XML text for display
                    String xmlString = xmlData.getXML();
                    // Two characters or fewer means an empty value or DEFAULT_VALUE, and only then
                    // is a schema template fetched. The template passes through display and then
                    // expression form so its quoting matches stored values. Failures in that step
                    // are swallowed.
                    if ( ( xmlString != null ) && ( xmlString.length() <= 2 ) )
                        {
                        // convert from a blank value to a "blank" array
                        try
                            {
                            // get a template for the current schema and element
                            xmlString = getSampleXMLValue( xmlData );
                            xmlData.setXML( xmlString );
                            xmlData = convertToDisplayFormat( xmlData );
                            // convert text to expression format
                            xmlString = convertToExpressionFormat( xmlData.getXML() );
                            } 
                        catch ( Exception ex ) {}
                        }
                    // A null or one-character result falls back to DEFAULT_VALUE. Otherwise a
                    // missing outer quote is added on either side, so <a/> becomes "<a/>" before
                    // the braces.
                    if ( ( xmlString == null ) || ( xmlString.length() < 2 ) )
                        xmlString = DEFAULT_VALUE;
                    else
                        {
                        if ( xmlString.charAt( 0 ) != '\"' )
                            xmlString = new StringBuffer( "\"" ).append( xmlString ).toString();
                        int nRightIndex = xmlString.length() - 1;
                        if ( xmlString.charAt( nRightIndex ) != '\"' )
                            xmlString = new StringBuffer( xmlString ).append( "\"" ).toString();
                        }

                    return new StringBuffer( "{" ).append( xmlString ).append( "}" ).toString();
                    }
                }
             else if ( bIsArray )
                {
                // The stored text is parsed as an XML array and only the first item survives. A
                // parse failure is logged and gives DEFAULT_VALUE.
                try
                    {
                    // convert the value to a non-array field
                    String xmlString = xmlData.getXML();
                    // get the array value
                    VWXMLData[] xmlArray = (VWXMLData[])VWFieldType.stringToValue( xmlString, VWFieldType.FIELD_TYPE_XML, bIsArray );
                    // get first array value for new non-array value
                    if ( ( xmlArray != null ) && ( xmlArray.length > 0 ) )
                        return xmlArray[0].toString();
                    else
                        return DEFAULT_VALUE;
                    }
                catch ( Exception ex )
                    {
                    VWDebug.logException( ex );
                    }
                    return DEFAULT_VALUE;
                }

            // Reached when the flag does not change, including array to array, and returns the
            // text as stored.
            return xmlData.getXML();
            }

        /**
         * Produces the display form of an XML value as a new VWXMLData with the same schema and
         * element names. Surrounding quotes are removed, paired double quotes become single
         * quotes, the XML is pretty-printed over several lines, and any double quote left is
         * doubled again. For example, "<a x=""1""/>" becomes <a x='1'/> before formatting.
         * Failures inside the quote and format steps are ignored and keep the partly converted
         * text. Other failures are logged and give null.
         */
        private VWXMLData convertToDisplayFormat( VWXMLData xmlData )
            {
            try
                {
                if ( xmlData == null )
                    return null;

                String xmlString = xmlData.getXML();

                // A string shorter than two characters, such as an empty value, skips every step
                // and is kept as it is.
                if ( ( xmlString != null ) && ( xmlString.length() >= 2 ) )
                    {
                    // strip quotes
                    int nRightIndex = xmlString.length() - 1;
                    // Both ends must carry the same quote character, double or single. A string
                    // quoted on one side only keeps its quote.
                    if ( ( ( xmlString.charAt( 0 ) == '\"' ) && ( xmlString.charAt( nRightIndex ) == '\"' ) ) ||
                        ( ( xmlString.charAt( 0 ) == '\'' ) && ( xmlString.charAt( nRightIndex ) == '\'' ) ) )
                        xmlString = xmlString.substring( 1, nRightIndex );

                    try
                        {
                        // convert all paired quotes to single quotes
                        if ( xmlString.length() > 0 )
                            {
                            xmlString = VWStringUtils.replaceAll( xmlString, "\"\"", "\'" );
                            // convert XML text to multi-line format
                            xmlString = VWStringUtils.xmlPrettyFormat( xmlString );
                            // Quotes added by pretty-printing, or left after the pair replacement,
                            // are doubled so the text can again sit inside an expression string.
                            xmlString = VWStringUtils.replaceAll( xmlString, "\"", "\"\"" );
                            }
                        }
                     catch ( Exception ex ) {}
                    }

                // A new object is returned, and the caller's VWXMLData is left unchanged.
                return new VWXMLData( xmlString, xmlData.getSchemaName(), xmlData.getElementName() );
                }
             catch ( Exception ex )
                {
                VWDebug.logException( ex );
                }

            return null;
            }

        /**
         * Produces the stored expression form. Paired double quotes, then single ones, become
         * single quotes; line feeds are removed; tabs become spaces; and the text is wrapped in
         * double quotes. For example, <a x="1">, a line feed, a tab and <b/> becomes "<a x='1'>
         * <b/>". Null or empty input gives DEFAULT_VALUE.
         */
        private String convertToExpressionFormat( String xmlString )
            {
            // Pairs are replaced before lone quotes so that a doubled quote turns into one single
            // quote rather than two.
            if ( ( xmlString != null ) && ( xmlString.length() > 0 ) )
                {
                // convert all paired quotes to single quotes
                xmlString = VWStringUtils.replaceAll( xmlString, "\"\"", "\'" );
                // change double quotes to single quotes
                xmlString = VWStringUtils.replaceAll( xmlString, "\"", "\'" );
                // remove line feeds
                xmlString = VWStringUtils.replaceAll( xmlString, "\n", "" );
                // replace tabs with spaces
                xmlString = VWStringUtils.replaceAll( xmlString, "\t", " " );
                // make sure it is wrapped in double quotes
                if ( xmlString.charAt( 0 ) != '\"' )
                    xmlString = new StringBuffer().append( '\"' ).append( xmlString ).toString();
                // The end is checked separately from the start, so text that already ends with a
                // double quote gains only the opening one.
                if ( xmlString.charAt( xmlString.length() - 1 ) != '\"' )
                    xmlString = new StringBuffer().append( xmlString ).append( '\"' ).toString();
                }
            else // default to null string
                xmlString = DEFAULT_VALUE;

            return xmlString;
            }

    }//   VWXMLFieldTableModel

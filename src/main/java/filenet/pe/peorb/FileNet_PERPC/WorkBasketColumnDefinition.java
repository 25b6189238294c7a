/*
 * An IDL struct that describes one column: its prompt, the ExposedFieldDefinition it shows,
 * whether it is sortable, an index name and extra name-value attributes.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.portable.IDLEntity;

public final class WorkBasketColumnDefinition implements IDLEntity {

    public String prompt = null;
    public ExposedFieldDefinition field = null;
    public boolean sortable = false;
    public String indexName = null;
    /**
     * Every member starts as null or false, so a default-built object needs its reference members
     * set before it is written.
     */
    public StringAndFValue[] attributes = null;

    public WorkBasketColumnDefinition() {
    }

    public WorkBasketColumnDefinition(String promptValue,
            ExposedFieldDefinition fieldValue, boolean sortableValue,
            String indexNameValue, StringAndFValue[] attributesValue) {
        prompt = promptValue;
        field = fieldValue;
        sortable = sortableValue;
        indexName = indexNameValue;
        attributes = attributesValue;
    }

};

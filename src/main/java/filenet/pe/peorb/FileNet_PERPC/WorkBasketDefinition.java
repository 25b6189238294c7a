/*
 * An IDL struct that describes a work basket: its name, description, index, queue query filter,
 * column and ad hoc filter definitions, attributes, a revision number, qName and objId. Its two
 * constructors either leave every member at null or zero, or set each member from the argument in
 * the same position.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.portable.IDLEntity;

public final class WorkBasketDefinition implements IDLEntity {

    public String name = null;
    public String description = null;
    public String indexName = null;
    public String queueQueryFilter = null;
    /**
     * Each element is the column structure that WorkBasketColumnDefinitionHelper writes in its
     * fixed member order.
     */
    public WorkBasketColumnDefinition[] columns = null;
    public WorkBasketFilterDefinition[] adHocFilters = null;
    public StringAndFValue[] attributes = null;
    public int revision = 0;
    public String qName = null;
    public int objId = 0;

    public WorkBasketDefinition() {
    }

    public WorkBasketDefinition(String nameValue, String descriptionValue,
            String indexNameValue, String queueQueryFilterValue,
            WorkBasketColumnDefinition[] columnsValue,
            WorkBasketFilterDefinition[] adHocFiltersValue,
            StringAndFValue[] attributesValue, int revisionValue,
            String qNameValue, int objIdValue) {
        name = nameValue;
        description = descriptionValue;
        indexName = indexNameValue;
        queueQueryFilter = queueQueryFilterValue;
        columns = columnsValue;
        adHocFilters = adHocFiltersValue;
        attributes = attributesValue;
        revision = revisionValue;
        qName = qNameValue;
        objId = objIdValue;
    }

};

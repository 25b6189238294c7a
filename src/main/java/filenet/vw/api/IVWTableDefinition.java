package filenet.vw.api;

/**
 * A configuration object with exposed fields and indexes: a queue, roster or event log definition.
 */
public interface IVWTableDefinition
{
    public VWExposedFieldDefinition[] getFields() throws VWException;

    public VWIndexDefinition[] getIndexes() throws VWException;

    /**
     * Adds an exposed field of the given name, type and length to the definition.
     */
    public VWExposedFieldDefinition createFieldDefinition(String theName, int theType, int theLength) throws VWException;

    public void deleteFieldDefinition(String theName) throws VWException;
}

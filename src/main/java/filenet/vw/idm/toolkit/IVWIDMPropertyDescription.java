package filenet.vw.idm.toolkit;

/**
 * The description of a property of a document class.
 */
public interface IVWIDMPropertyDescription
{
    public String getName();
    public String getLabel();
    /**
     * The numeric type; getTypeIDDesc below is its display name.
     */
    public int getTypeID();
    /** The data type's name, for display. */
    public String getTypeIDDesc();
    public boolean isReadOnly();
    public boolean isDisplayable();
    /** The value given for the property (in an add-document dialog, the editor that holds it). */
    public Object getValue();
}

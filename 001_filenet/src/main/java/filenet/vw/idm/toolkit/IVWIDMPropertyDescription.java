package filenet.vw.idm.toolkit;

/**
 * The description of a property of a document class.
 */
public interface IVWIDMPropertyDescription
{
    public String getName();
    public String getLabel();
    public int getTypeID();
}

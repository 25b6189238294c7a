package filenet.vw.api;

/**
 * An extension registered with a workflow collection that adds its own part to the XPDL the collection writes.
 */
public interface IVWCollectionExtension
{
    /** Appends the extension's XPDL to the buffer. */
    public void toXPDL(String theIndent, StringBuffer theBuffer) throws VWException;
}

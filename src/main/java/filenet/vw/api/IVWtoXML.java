package filenet.vw.api;

/**
 * An object that can write itself in the XML form of the API.
 */
public interface IVWtoXML
{
    /** Appends the XML form of this object to the buffer. */
    public void toXML(StringBuffer theBuffer) throws VWException;
}

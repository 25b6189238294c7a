package filenet.vw.idm.toolkit;

/**
 * A workflow link (subscription) that starts a workflow when something happens to a document.
 */
public interface IVWIDMLink
{
    public String getId();
    public String getName();
    public String getSubject();
    public String getExpression();
    /**
     * The id of the workflow definition document, given as wfDefDocID when the link is made.
     */
    public String getWflDocID();
    public int getIsolatedRegion();
    public String getVWVersion();
}

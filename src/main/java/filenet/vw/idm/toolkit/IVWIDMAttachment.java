package filenet.vw.idm.toolkit;

/**
 * An attachment of a work item as the document system sees it.
 */
public interface IVWIDMAttachment
{

}

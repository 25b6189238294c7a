package filenet.vw.idm.toolkit;

/**
 * A document attachment of a work item as the document system sees it.
 */
public interface IVWIDMDocAttachment extends IVWIDMAttachment
{

}

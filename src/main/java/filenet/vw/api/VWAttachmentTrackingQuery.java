package filenet.vw.api;

import java.io.Serializable;

/**
 * Tracks the places an attachment is referenced: the roster elements whose work objects hold
 * it.
 */
public final class VWAttachmentTrackingQuery implements Serializable
{
    private static final long serialVersionUID = 7575L;

    /**
     * Not serialized, so a deserialized query has a null session and keeps only the attachment.
     */
    protected transient VWSession m_session;
    protected VWAttachment m_attachment;

    protected VWAttachmentTrackingQuery(VWSession theSession, VWAttachment theAttachment)
    {
        m_session = theSession;
        m_attachment = theAttachment;
    }
}

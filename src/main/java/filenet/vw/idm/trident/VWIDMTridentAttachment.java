package filenet.vw.idm.trident;

import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

/**
 * Base of the content-engine attachments: the attached item, its id, library and library type, and
 * the web application's base URL (factory setting baseURL) the content is fetched from.
 */
abstract class VWIDMTridentAttachment implements IVWIDMAttachment
{
    protected IVWIDMItem m_item = null;
    protected String m_id = null;
    protected String m_lib = null;
    protected int m_libType = 0;

    /** The web application's base URL, ending with "/". */
    protected String getBaseURL()
    {
        Object url = VWIDMBaseFactory.instance().getProperties().getProperty("baseURL");
        String s = (url == null) ? "" : url.toString();
        return (s.length() == 0 || s.endsWith("/")) ? s : s + "/";
    }
}

package filenet.vw.toolkit.utils;

/**
 * What VWOpenItem knows about a web application that opens work items: its id, the base URL of
 * its server, and the page templates of its launch step processor and step processor.
 */
class VWOpenItemInfo
{
    private int m_nWebAppId = 0;
    private String m_baseURL = null;
    private String m_lspUrlTemplate = null;
    private String m_spUrlTemplate = null;

    VWOpenItemInfo(Integer webAppId)
    {
        // A null id is kept as 0.
        m_nWebAppId = (webAppId == null) ? 0 : webAppId.intValue();
    }

    int getWebAppId()
    {
        return m_nWebAppId;
    }

    String getBaseURL()
    {
        return m_baseURL;
    }

    void setBaseURL(String baseURL)
    {
        m_baseURL = baseURL;
    }

    String getLspUrlTemplate()
    {
        return m_lspUrlTemplate;
    }

    void setLspUrlTemplate(String template)
    {
        m_lspUrlTemplate = template;
    }

    String getSpUrlTemplate()
    {
        return m_spUrlTemplate;
    }

    void setSpUrlTemplate(String template)
    {
        m_spUrlTemplate = template;
    }

    /**
     * True when the entry can open the item: a base URL and the template of the kind asked for
     * (0 the launch step processor, 1 the step processor).
     */
    boolean isValid(int nType)
    {
        // An empty base URL counts as missing.
        if (m_baseURL == null || m_baseURL.length() == 0)
            return false;
        // Any type other than 0 uses the step processor template.
        String template = (nType == 0) ? m_lspUrlTemplate : m_spUrlTemplate;
        return template != null && template.length() > 0;
    }
}

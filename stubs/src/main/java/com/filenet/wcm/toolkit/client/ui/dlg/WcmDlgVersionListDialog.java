package com.filenet.wcm.toolkit.client.ui.dlg;

import com.filenet.wcm.api.Document;
import com.filenet.wcm.toolkit.client.ui.WcmDlg;

/**
 * Stand-in for the web client toolkit's version list dialog: shows the document's version number
 * and status. Only the members the project's code calls.
 */
public class WcmDlgVersionListDialog extends WcmDlg
{
    private Document m_doc;

    public WcmDlgVersionListDialog(java.awt.Frame parent, Document doc)
    {
        super("Versions");
        m_doc = doc;
    }

    protected String getMessage()
    {
        return m_doc.getName() + " " + m_doc.getPropertyStringValue("MajorVersionNumber") + "."
            + m_doc.getPropertyStringValue("MinorVersionNumber") + (m_doc.getPropertyBooleanValue("IsReserved") ? " (checked out)" : "");
    }
}

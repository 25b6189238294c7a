package filenet.vw.apps.taskman.message;

import filenet.vw.base.logging.Level;

import java.util.Date;

import javax.swing.Icon;

/**
 * One message of the console's message panel: its level, time, text and the node it came from.
 */
public class VWConsoleMsg
{
    private Level m_level = null;
    private Date m_time = null;
    private String m_message = null;
    private String m_sourceName = null;
    private Icon m_sourceIcon = null;

    /**
     * The level must not be null, because getTypeIcon dereferences it.
     */
    public VWConsoleMsg(Level level, Date time, String message, String sourceName, Icon sourceIcon)
    {
        m_level = level;
        m_time = time;
        m_message = message;
        m_sourceName = sourceName;
        m_sourceIcon = sourceIcon;
    }

    public Date getTime()
    {
        return m_time;
    }

    public String getMessage()
    {
        return m_message;
    }

    public String getSourceName()
    {
        return m_sourceName;
    }

    public Icon getSourceIcon()
    {
        return m_sourceIcon;
    }

    /**
     * @return the icon of the message's level: error (severe), warning, or information
     */
    public Icon getTypeIcon()
    {
        // Checked from the highest level down, so SEVERE and above get the error icon even though
        // they also pass the WARNING test. Anything below WARNING, such as INFO or FINE, gets the
        // information icon.
        if (m_level.intValue() >= Level.SEVERE.intValue())
            return VWConsoleMsgTableModel.ERROR_ICON;
        if (m_level.intValue() >= Level.WARNING.intValue())
            return VWConsoleMsgTableModel.WARNING_ICON;
        return VWConsoleMsgTableModel.INFO_ICON;
    }
}

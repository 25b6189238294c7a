package filenet.vw.toolkit.utils.table;

/**
 * A table cell value that carries its own tool tip (VWToolTipTableCellRenderer shows it).
 */
public class VWToolTipTableCellItem
{
    private String m_text = null;
    private String m_toolTipText = null;

    public VWToolTipTableCellItem(String text, String toolTipText)
    {
        m_text = text;
        m_toolTipText = toolTipText;
    }

    public String getToolTipText()
    {
        return m_toolTipText;
    }

    public String toString()
    {
        // A null text shows as empty text.
        return (m_text == null) ? "" : m_text;
    }
}

package filenet.vw.toolkit.utils.uicontrols.border;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label that tells the user what a panel is for; its text may be made smaller or larger than
 * the look and feel's label font.
 */
public class VWInfoLabel extends JLabel
{
    public static final int FONT_SIZE_SMALL = -1;
    public static final int FONT_SIZE_LARGE = 1;

    /** The font of the look and feel, from which the sizes are worked out. */
    private Font m_baseFont = null;

    public VWInfoLabel(String text)
    {
        super(text);
        // The sizes are always worked out from this font, so repeated calls do not add up: a 12
        // point font gives 10 plain or 14 bold.
        m_baseFont = getFont();
    }

    /**
     * A label with a tool tip that says more.
     */
    public VWInfoLabel(String text, String toolTipText)
    {
        this(text);
        setToolTipText(toolTipText);
    }

    /**
     * FONT_SIZE_SMALL makes the text two points smaller and plain, FONT_SIZE_LARGE two points
     * larger and bold.
     */
    public void updateFontSize(int nSize)
    {
        // Without a font there is nothing to size.
        if (m_baseFont == null)
            return;
        // Any other value restores the base font.
        if (nSize == FONT_SIZE_SMALL)
            setFont(m_baseFont.deriveFont(Font.PLAIN, m_baseFont.getSize2D() - 2));
        else if (nSize == FONT_SIZE_LARGE)
            setFont(m_baseFont.deriveFont(Font.BOLD, m_baseFont.getSize2D() + 2));
        else
            setFont(m_baseFont);
    }
}

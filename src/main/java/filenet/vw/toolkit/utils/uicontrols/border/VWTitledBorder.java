package filenet.vw.toolkit.utils.uicontrols.border;

import javax.swing.border.TitledBorder;

/**
 * A titled border around a VWLineBorder, with the title in bold.
 */
public class VWTitledBorder extends TitledBorder
{
    public VWTitledBorder(String title)
    {
        super(new VWLineBorder(), title);
        java.awt.Font font = javax.swing.UIManager.getFont("TitledBorder.font");
        // Without a look and feel title font, TitledBorder's own font is kept, not bolded.
        if (font != null)
            setTitleFont(font.deriveFont(java.awt.Font.BOLD));
    }
}

package filenet.vw.toolkit.utils.uicontrols.border;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * The thin line border of the toolkit's panels, in the look and feel's shadow colour.
 */
public class VWLineBorder extends LineBorder
{
    public VWLineBorder()
    {
        super(lineColor(), 1);
    }

    /**
     * The colour is read once, when the border is made.
     */
    private static Color lineColor()
    {
        Color color = UIManager.getColor("controlShadow");
        // Grey is used when the look and feel has no "controlShadow".
        return (color != null) ? color : Color.gray;
    }
}

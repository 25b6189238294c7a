/*
 * Static helpers that create the viewer's icons, plain and toggle toolbar buttons, and toolbar
 * separators by passing each request on to VWBaseImageLoader, with VWSIMImageLoader.class added as
 * the first argument wherever an image file is named.
 */
package filenet.sim.apps.viewer.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class VWSIMImageLoader
{
    public static JButton createIconButton(String imageFile, String toolTipText)
    {
        return VWBaseImageLoader.createIconButton(VWSIMImageLoader.class, imageFile, toolTipText);
    }

    public static JToggleButton createIconToggleButton(String imageFile, String toolTipText)
    {
        return VWBaseImageLoader.createIconToggleButton(VWSIMImageLoader.class, imageFile, toolTipText);
    }

    public static ImageIcon createImageIcon(String imageFile)
    {
        return VWBaseImageLoader.createImageIcon(VWSIMImageLoader.class, imageFile);
    }

    /**
     * The return type is AbstractButton because the result can be either of the two button kinds
     * made by the methods above, and the caller picks which one through bToggleButton; callers
     * that need toggle-only methods must cast.
     */
    public static AbstractButton createToolBarButton(String imageFile, String toolTipText, boolean bToggleButton)
    {
        return VWBaseImageLoader.createToolBarButton(VWSIMImageLoader.class, imageFile, toolTipText, bToggleButton);
    }

    /**
     * This is the only helper that takes no image file, so it is also the only one that sends no
     * class argument.
     */
    public static void addToolbarSeparator(JToolBar toolBar)
    {
        VWBaseImageLoader.addToolbarSeparator(toolBar);
    }
}

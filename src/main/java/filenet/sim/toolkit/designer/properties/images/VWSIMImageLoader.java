/*
 * Loads icons and toolbar buttons for the property panels, finding each image file relative to
 * this class through the shared base image loader.
 */
package filenet.sim.toolkit.designer.properties.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Loads the images of this package.
 */
public class VWSIMImageLoader
{
    public static ImageIcon createImageIcon(String imageFile)
    {
        return VWBaseImageLoader.createImageIcon(VWSIMImageLoader.class, imageFile);
    }

    /**
     * Passes the image file, tooltip text and toggle flag to the base loader, which builds the
     * button.
     */
    public static AbstractButton createToolBarButton(String imageFile, String toolTipText, boolean bToggleButton)
    {
        return VWBaseImageLoader.createToolBarButton(VWSIMImageLoader.class, imageFile, toolTipText, bToggleButton);
    }
}

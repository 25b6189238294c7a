package filenet.vw.toolkit.utils.images;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class is an image loader utility. All images are expected to be located in this package.
 * It creates image icons, icon buttons and toolbar buttons from them.
 */
public class VWImageLoader
{
    /**
     * Returns a button showing the named image, with the tool tip text.
     */
    public static JButton createIconButton(String imageFile, String toolTipText)
    {
        // Images resolve against this class's package; a missing image gives a button labelled
        // with the tool tip text.
        return VWBaseImageLoader.createIconButton(VWImageLoader.class, imageFile, toolTipText);
    }

    /**
     * Returns the icon of the named image; a missing image is logged and gives null.
     */
    public static ImageIcon createImageIcon(String imageFile)
    {
        return VWBaseImageLoader.createImageIcon(VWImageLoader.class, imageFile);
    }

    /**
     * Returns the icon of the named image, or null without a message when there is none.
     */
    public static ImageIcon createImageIconNoMessage(String imageFile)
    {
        return VWBaseImageLoader.createImageIconNoMessage(VWImageLoader.class, imageFile);
    }

    /**
     * Returns a toolbar button showing the named image.
     */
    public static AbstractButton createToolBarButton(String imageFile, String toolTipText, boolean bToggleButton)
    {
        // A flat button whose border shows on rollover or while selected.
        return VWBaseImageLoader.createToolBarButton(VWImageLoader.class, imageFile, toolTipText, bToggleButton);
    }
}

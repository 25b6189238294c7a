package filenet.vw.toolkit.utils.images;

import filenet.vw.base.logging.Logger;

import java.awt.Dimension;
import java.awt.Insets;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Loads images that lie in the package of a given loader class and builds icons, icon buttons and
 * toolbar buttons from them. The image loaders of the other packages call this with their own
 * class.
 */
public class VWBaseImageLoader
{
    //==========================================================================
    // Constants
    //==========================================================================
    private static final Logger logger = Logger.getLogger("filenet.vw.toolkit.utils.images");
    private static final String m_className = "VWBaseImageLoader";

    //==========================================================================
    // Public methods
    //==========================================================================
    /**
     * Returns the icon for the image file next to the loader class, or null when there is no such
     * file (a warning is logged).
     */
    public static ImageIcon createImageIcon(Class loaderClass, String imageFile)
    {
        ImageIcon icon = createImageIconNoMessage(loaderClass, imageFile);
        if (icon == null)
            logger.warning(m_className, "createImageIcon", "Image not found: " + imageFile + " (" + loaderClass.getName() + ")");
        return icon;
    }

    /**
     * Returns the icon for the image file next to the loader class, or null when there is no such
     * file.
     */
    public static ImageIcon createImageIconNoMessage(Class loaderClass, String imageFile)
    {
        // A null class or name gives null instead of an exception.
        if (loaderClass == null || imageFile == null)
            return null;
        // A relative name resolves against the loader class's package; a name starting with "/"
        // resolves from the classpath root.
        URL url = loaderClass.getResource(imageFile);
        if (url == null)
            return null;
        return new ImageIcon(url);
    }

    /**
     * Returns a button that shows the image, with the tool tip text.
     */
    public static JButton createIconButton(Class loaderClass, String imageFile, String toolTipText)
    {
        JButton button = new JButton();
        setButtonIcon(button, createImageIcon(loaderClass, imageFile), toolTipText);
        return button;
    }

    /**
     * Returns a toggle button that shows the image, with the tool tip text.
     */
    public static JToggleButton createIconToggleButton(Class loaderClass, String imageFile, String toolTipText)
    {
        JToggleButton button = new JToggleButton();
        setButtonIcon(button, createImageIcon(loaderClass, imageFile), toolTipText);
        return button;
    }

    /**
     * Returns a flat toolbar button (a toggle button when bToggleButton is true) that shows its
     * border only while the mouse is over it.
     */
    public static AbstractButton createToolBarButton(Class loaderClass, String imageFile, String toolTipText, boolean bToggleButton)
    {
        AbstractButton button = bToggleButton ? (AbstractButton) new JToggleButton() : (AbstractButton) new JButton();
        setButtonIcon(button, createImageIcon(loaderClass, imageFile), toolTipText);
        button.setMargin(new Insets(1, 1, 1, 1));
        // The border stays hidden until the mouse is over the button.
        button.setBorderPainted(false);
        button.setRolloverEnabled(true);
        button.setFocusPainted(false);
        button.getModel().addChangeListener(e -> {
            // While the button has the focus the border is left alone, so a focus handler such as
            // VWToolbarButtonFocusAdapter keeps it shown.
            if (!button.hasFocus())
                button.setBorderPainted(button.getModel().isRollover() || button.isSelected());
        });
        return button;
    }

    /**
     * Adds a small separator to the toolbar.
     */
    public static void addToolbarSeparator(JToolBar toolBar)
    {
        // A 6 by 6 pixel gap between button groups.
        toolBar.addSeparator(new Dimension(6, 6));
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private static void setButtonIcon(AbstractButton button, ImageIcon icon, String toolTipText)
    {
        if (icon != null)
            button.setIcon(icon);
        else if (toolTipText != null)
            button.setText(toolTipText);
        button.setToolTipText(toolTipText);
        // Gives icon-only buttons a name for screen readers.
        button.getAccessibleContext().setAccessibleName(toolTipText);
    }
}

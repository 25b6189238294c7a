package filenet.vw.apps.taskman.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.ImageIcon;

/**
 * Image loader of the task manager; the images are in this package.
 */
public class VWImageLoader
{
    public static ImageIcon createImageIcon(String imageFile)
    {
        // Looks the image up in this class's package.
        return createImageIcon(VWImageLoader.class, imageFile);
    }

    /**
     * Loads an image found beside the given class, so loaders of the subpackages find their own.
     */
    protected static ImageIcon createImageIcon(Class loaderClass, String imageFile)
    {
        // The loader class decides which package the image is looked up in.
        return VWBaseImageLoader.createImageIcon(loaderClass, imageFile);
    }
}

/*
 * Loads icons for the validation message panel, finding each image file relative to this class
 * through the shared base image loader.
 */
package filenet.sim.toolkit.designer.message.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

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
}

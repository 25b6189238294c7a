package filenet.vw.apps.config.resources;

import filenet.vw.base.VWString;

/**
 * Localizable resource strings of the configuration console program; the strings it shares with
 * the administration toolkit come from the class it extends.
 */
public class VWResource extends filenet.vw.toolkit.admin.resources.VWResource
{
    public static final String Action = new VWString("vw.apps.config.resources.VWResource.Action", "Action").toString();
    public static final String View = new VWString("vw.apps.config.resources.VWResource.View", "View").toString();
    public static final String SlideToAdjustView = new VWString("vw.apps.config.resources.VWResource.SlideToAdjustView", "Slide to adjust the view").toString();
    public static final String s_insufficentRights = new VWString("vw.apps.config.resources.VWResource.insufficentRights", "You do not have sufficient rights to run the configuration console.").toString();
    public static final String s_mainWindowDim = new VWString("vw.apps.config.resources.VWResource.mainWindowDim", "800,600").toString();
}

/*
 * Names the 16- and 32-pixel icon files for Process Analyzer tree nodes and loads them as
 * ImageIcons through the inherited loader.
 */
package filenet.vw.apps.taskman.pa.images;

import javax.swing.ImageIcon;

public class VWImageLoader extends filenet.vw.apps.taskman.images.VWImageLoader
{
  // Tree Node Icons
  public static final String ICON_NODE_PA_16            ="pa_16.gif";
  public static final String ICON_NODE_PA_32            ="pa_32.gif";
  public static final String ICON_NODE_PA_16_STOP       ="pa_stop_16.gif";
  public static final String ICON_NODE_PA_32_STOP       ="pa_stop_32.gif";
  public static final String ICON_NODE_PA_DATAFIELD_16  ="padatafield_16.gif";
  public static final String ICON_NODE_PA_DATAFIELD_32  ="padatafield_32.gif";
  public static final String ICON_NODE_PA_MONITOR_16    ="pamonitor_16.gif";
  public static final String ICON_NODE_PA_MONITOR_32    ="pamonitor_32.gif";
  public static final String ICON_NODE_PA_MEASURE_16    ="pameasure_16.gif";
  public static final String ICON_NODE_PA_MEASURE_32    ="pameasure_32.gif";
  public static final String ICON_NODE_PA_DIMENSION_16  ="padimension_16.gif";
  public static final String ICON_NODE_PA_DIMENSION_32  ="padimension_32.gif";
  
  // Image utility methods

  public static ImageIcon createImageIcon
  (
    String imageFile
  )
  {
    // Delegates to the inherited two-argument loader, passing this subclass as the class argument
    // along with the unchanged file name.
    return createImageIcon ( VWImageLoader.class, imageFile);
  }
}

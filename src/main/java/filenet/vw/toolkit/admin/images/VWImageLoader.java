/*
 * Names the GIF files used by the admin toolkit and turns them into icons, icon buttons and
 * toolbar buttons. Each factory method hands the real work to the shared base loader in the utils
 * package and passes this class's Class object along with the file name. That Class object is
 * looked up by name on first use and kept in a static field, so every later call reuses it. The
 * toolbar separator helper is a plain pass-through that needs no Class object.
 */
package filenet.vw.toolkit.admin.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * VWToolkit class that names the GIF images used by the admin toolkit and
 * creates icons and buttons from them.
 */

public class VWImageLoader
{
   /**
    * Each constant holds only a bare GIF file name, which callers pass to the factory methods
    * below. Most images come in pairs whose names end in 32 or 16, and the field names carry the
    * same suffix.
    */
   public static final String ICON_REGION_CLOSE_32 = "iso_logoff_32.gif";
   public static final String ICON_REGION_OPEN_32 = "iso_logon_32.gif";
   public static final String ICON_FOLDER_32 = "folder_c_32.gif";
   public static final String ICON_FOLDER_OPEN_32 = "folder_o_32.gif";
   public static final String ICON_FOLDER_COMPONENT_32 = "folder_c_q_comp_32.gif";
   public static final String ICON_FOLDER_USER_QUEUE_32 = "folder_c_q_user_32.gif";
   public static final String ICON_FOLDER_WORK_QUEUE_32 = "folder_c_q_work_32.gif";
   public static final String ICON_FOLDER_ROSTER_32 = "folder_c_roster_32.gif";
   public static final String ICON_FOLDER_EVENTLOG_32 = "folder_c_eventlog_32.gif";
   public static final String ICON_FOLDER_APPSPACE_32 = "folder_c_appspace_32.gif";
   public static final String ICON_NODE_QUEUE_COMP_32 = "q_comp_32.gif";
   public static final String ICON_MODE_QUEUE_USER_32 = "q_user_32.gif";
   public static final String ICON_NODE_QUEUE_WORK_32 = "q_work_32.gif";
   public static final String ICON_NODE_ROSTER_32 = "roster_32.gif";
   public static final String ICON_NODE_LOG_32 = "eventlog_32.gif";
   public static final String ICON_NODE_APPSPACE_32 = "appspace_32.gif";
   public static final String ICON_NODE_ROOT_32 = "Config_flat_32.gif";
   public static final String ICON_NODE_SERVER_32 = "server_32.gif";
   public static final String ICON_NODE_VWSERVICE_32 = "wf_service_32.gif";
   public static final String ICON_NODE_UNKNOWN_32 = "unknode32.gif";
   public static final String ICON_REGION_CLOSE_16 = "iso_logoff_16.gif";
   public static final String ICON_REGION_OPEN_16 = "iso_logon_16.gif";
   public static final String ICON_REGION_OPEN_DIRTY_16 = "iso_logon_dirty_16.gif";
   public static final String ICON_UNSELECTED_16 = "unselected_16.gif";
   public static final String ICON_SELECTED_16 = "selected_16.gif";
   public static final String ICON_PARTIAL_SELECTED_16 = "partialselected_16.gif";
   /**
    * Tree folders have separate closed and open 16-pixel images, so a node can switch between the
    * two pairs as it expands and collapses.
    */
   public static final String ICON_FOLDER_CLOSED_16 = "folder_c_16.gif";
   public static final String ICON_FOLDER_OPEN_16 = "folder_o_16.gif";
   public static final String ICON_FOLDER_COMPONENT_CLOSED_16 = "folder_c_q_comp_16.gif";
   public static final String ICON_FOLDER_COMPONENT_OPEN_16 = "folder_o_q_comp_16.gif";
   public static final String ICON_FOLDER_USER_QUEUE_CLOSED_16 = "folder_c_q_user_16.gif";
   public static final String ICON_FOLDER_USER_QUEUE_OPEN_16 = "folder_o_q_user_16.gif";
   public static final String ICON_FOLDER_WORK_QUEUE_CLOSED_16 = "folder_c_q_work_16.gif";
   public static final String ICON_FOLDER_WORK_QUEUE_OPEN_16 = "folder_o_q_work_16.gif";
   public static final String ICON_FOLDER_ROSTER_CLOSED_16 = "folder_c_roster_16.gif";
   public static final String ICON_FOLDER_ROSTER_OPEN_16 = "folder_o_roster_16.gif";
   public static final String ICON_FOLDER_EVENTLOG_CLOSED_16 = "folder_c_eventlog_16.gif";
   public static final String ICON_FOLDER_EVENTLOG_OPEN_16 = "folder_o_eventlog_16.gif";
   public static final String ICON_FOLDER_APPSPACE_CLOSED_16 = "folder_c_appspace_16.gif";
   public static final String ICON_FOLDER_APPSPACE_OPEN_16 = "folder_o_appspace_16.gif";
   public static final String ICON_NODE_QUEUE_COMP_16 = "q_comp_16.gif";
   public static final String ICON_MODE_QUEUE_USER_16 = "q_user_16.gif";
   public static final String ICON_NODE_QUEUE_WORK_16 = "q_work_16.gif";
   public static final String ICON_NODE_ROSTER_16 = "roster_16.gif";
   public static final String ICON_NODE_LOG_16 = "eventlog_16.gif";
   public static final String ICON_NODE_APPSPACE_16 = "appspace_16.gif";
   public static final String ICON_NODE_ROOT_16 = "Config_flat_16.gif";
   public static final String ICON_NODE_SERVER_16 = "server_16.gif";
   public static final String ICON_NODE_VWSERVICE_16 = "wf_service_16.gif";
   public static final String ICON_NODE_UNKNOWN_16 = "unknode16.gif";
   public static final String ICON_PUBLISH_16 = "publish_16.gif";
   public static final String ICON_STATUS_DATA = "field.gif";
   /**
    * Uses the same file as ICON_NODE_UNKNOWN_16, so an invalid status and an unknown 16-pixel node
    * show the same picture.
    */
   public static final String ICON_STATUS_INVALID = "unknode16.gif";
   public static final String ICON_STATUS_GROUP = "group.gif";
   public static final String ICON_STATUS_MANDATORY = "mandatory.gif";
   public static final String ICON_STATUS_MODIFIED = "modified.gif";
   public static final String ICON_STATUS_NEW = "new.gif";
   public static final String ICON_STATUS_SYS = "system.gif";
   public static final String ICON_STATUS_USER = "user.gif";
   public static final String ICON_ADD_16 = "add.gif";
   public static final String ICON_WORK_BASKET_WIZARD_32 = "workBasketWizard32.gif";

	/**
	 * Returns a JButton showing the named image.
	 * 
	 * @param nameOfFile
	 *            Name of the gif
	 * @param altText
	 *            tool tip text.
	 */
	public static JButton createIconButton(String nameOfFile, String altText) {
		// On the first call imageLoaderClass is null, so the assignment inside the conditional
		// resolves this same class by its fully qualified name and caches it. Later calls skip
		// loadClass and reuse the cached value.
		return VWBaseImageLoader.createIconButton(imageLoaderClass == null ? (imageLoaderClass = loadClass("filenet.vw.toolkit.admin.images.VWImageLoader")) : imageLoaderClass, nameOfFile, altText);
	}

	/**
	 * Returns an image icon loaded from the named file.
	 * 
	 * @param nameOfFile
	 *            filename of the icon to be returned.
	 * @return Ready to display icon.
	 */
	public static ImageIcon createImageIcon(String nameOfFile) {
		// Uses the same lazy lookup as createIconButton. Whichever factory method runs first fills
		// the shared field for the others.
		return VWBaseImageLoader.createImageIcon(imageLoaderClass == null ? (imageLoaderClass = loadClass("filenet.vw.toolkit.admin.images.VWImageLoader")): imageLoaderClass, nameOfFile);
	}

	/**
	 * Creates a toolbar button.
	 * 
	 * @param buttonImageName
	 *            Image name to load into the button.
	 * @param toolTipText
	 *            Pop up tool tip to use for the button.
	 * @param bToggleStyle
	 *            true for a toggle button, false for a plain button
	 * @return the button created
	 */
	public static AbstractButton createToolBarButton(String buttonImageName,
			String toolTipText, boolean bToggleStyle) {
		// bToggleStyle is passed straight through, so the choice between a toggle button and a
		// plain button is made by the base loader. The return type is AbstractButton because that
		// choice can produce either kind.
		return VWBaseImageLoader.createToolBarButton(imageLoaderClass == null ? (imageLoaderClass = loadClass("filenet.vw.toolkit.admin.images.VWImageLoader"))
				: imageLoaderClass, buttonImageName, toolTipText, bToggleStyle);
	}

	/**
	 * Adds a separator to the toolbar.
	 * 
	 * @param toolBar
	 *            Toolbar to add the separator to.
	 */
	public static void addToolbarSeparator(JToolBar toolBar) {
		// Needs no Class object, so it leaves imageLoaderClass untouched.
		VWBaseImageLoader.addToolbarSeparator(toolBar);
	}
	
	//  convert an exception thrown in Class.forName() into a NoClassDefFoundError  
	static Class loadClass (String className)
	{
	    // A failed lookup becomes an unchecked error, so the public factory methods can call this
	    // without declaring ClassNotFoundException.
	    try {
	       return Class.forName(className);
	    } catch (ClassNotFoundException cnfe) {
	        // initCause returns a Throwable, so the cast is needed to throw it as a
	        // NoClassDefFoundError. Keeping the original exception as the cause preserves its
	        // message and stack trace for logging.
	        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
	    }
	 }
	
	/**
	 * Package-private and static, shared by every factory method. It stays null until the first
	 * icon or button request triggers loadClass.
	 */
	static Class imageLoaderClass;
}

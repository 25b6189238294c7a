package filenet.vw.toolkit.design.mapui.resources;

import filenet.vw.base.VWString;

/**
 * Map designer strings, each resolved once from its key when the class loads and then held in a
 * static final field, so a value never changes for the life of the class. Because this class
 * extends the utils VWResource, the parent's constants can also be reached through this class
 * name, and a field declared here hides a parent field of the same name. Most keys start with this
 * class's own package prefix, but the two palette keys use the utils prefix, so their translations
 * are looked up under those shared keys. The dimension defaults further down are width and height
 * pairs separated by a comma. One of them has a space after the comma, so any code reading them
 * has to allow for that.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{

	/**
	 * String for "New step".
	 */
	public static final String s_newStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.newStep", "New step").toString();

	/**
	 * Strings for "All maps".
	 */
	public static final String s_allMapsStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.allMaps", "All maps").toString();

	/**
	 * Strings for "Caller maps of current map".
	 */
	public static final String s_callerMapsStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.callerMaps", "Caller maps of current map").toString();

	/**
	 * Strings for "Change step type".
	 */
	public static final String s_changeStepTypeStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.changeStepType", "Change step type").toString();

	/**
	 * Strings for "Component step".
	 */
	public static final String s_componentStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.componentStepStr", "Component step").toString();

	/**
	 * String for "Do you want to continue?".
	 */
	public static final String s_continueQuestionStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.continueQuestion", "Do you want to continue?").toString();

	/**
	 * String for "Description".
	 */
	public static final String s_descriptionStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.description", "Description").toString();

	/**
	 * Strings for "Activity".
	 */
	public static final String s_generalStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.generalStep", "Activity").toString();

	/** <i>Go to map</i> */
	public static final String s_gotoMapStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.gotoMap", "Go to map").toString();

	/**
	 * String for "No steps are referencing this map.".
	 */
	public static final String s_mapIsNotReferenced = new VWString("vw.toolkit.design.mapui.resources.VWResource.mapIsNotReferenced", "No steps are referencing this map.").toString();

	/**
	 * String for "One or more steps are referencing this map.".
	 */
	public static final String s_mapIsReferenced = new VWString("vw.toolkit.design.mapui.resources.VWResource.mapIsReferenced", "One or more steps are referencing this map.").toString();

	/**
	 * String for "Create new map". The lookup key ends in createNewMap, not in the field's name,
	 * so a translation has to be filed under that key. If no entry exists for the key, the text
	 * given here is used instead.
	 */
	public static final String s_newMapStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.createNewMap", "Create new map").toString();

	/**
	 * String for "Maps", read from the key ending in maps. The title text of the Maps dialog is
	 * taken from here, and that dialog's default size comes from s_mapsDialogDim below.
	 */
	public static final String s_mapsStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.maps", "Maps").toString();

	/**
	 * Strings for "Map type".
	 */
	public static final String s_mapTypeStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.mapType", "Map type").toString();

	/**
	 * Strings for "Name".
	 */
	public static final String s_nameStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.name", "Name").toString();

	/**
	 * Strings for "New component step".
	 */
	public static final String s_newComponentStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.newComponentStepStr", "New component step").toString();

	/**
	 * String for "New Activity".
	 */
	public static final String s_newGeneralStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.newGeneralStep", "New Activity").toString();

	/**
	 * String for "New Submap step".
	 */
	public static final String s_newSubmapStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.newSubmapStep", "New Submap step").toString();

	/**
	 * String for "New System step".
	 */
	public static final String s_newSystemStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.newSystemStep", "New System step").toString();

	/**
	 * String for "New Text Annotation".
	 */
	public static final String s_newTextAnnotationStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.newTextAnnotation", "New Text Annotation").toString();

	/**
	 * Strings for "Do you want to override the inherited map?".
	 */
	public static final String s_overrideInheritedMapQuestionStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.overrideInheritedMapQuestion", "Do you want to override the inherited map?").toString();

	/**
	 * String for "Override Inherited Map".
	 */
	public static final String s_overrideInheritedMap = new VWString("vw.toolkit.design.mapui.resources.VWResource.overrideInheritedMap", "Override Inherited Map").toString();

	/**
	 * String for "Read only inherited maps".
	 */
	public static final String s_readOnlyInheritedMapsStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.readOnlyInheritedMaps", "Read only inherited maps").toString();

	/**
	 * Strings for "Add to my palette".
	 */
	public static final String s_addToStepPaletteStr = new VWString("vw.toolkit.utils.resources.VWResource.addToStepPalette", "Add to my palette").toString();

	/**
	 * Strings for "Replace in my palette".
	 */
	public static final String s_replaceInStepPaletteStr = new VWString("vw.toolkit.utils.resources.VWResource.replaceInStepPalette", "Replace in my palette").toString();

	/**
	 * String for "Submap step".
	 */
	public static final String s_submapStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.submapStep", "Submap step").toString();

	/**
	 * Strings for "System step".
	 */
	public static final String s_systemStepStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.systemStep", "System step").toString();

	/**
	 * Strings for "Writeable maps".
	 */
	public static final String s_writeableMapsStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.writeableMaps", "Writeable maps").toString();

	/**
	 * String for the default dimensions of author workflow pane.
	 */
	public static final String s_authorWorkflowPaneDim = new VWString("vw.toolkit.design.mapui.resources.VWResource.authorWorkflowPaneDim", "725,425").toString();

	/**
	 * String for the default dimensions of authoring workflow scroll pane.
	 */
	public static final String s_authWflowScrollPaneDim = new VWString("vw.toolkit.design.mapui.resources.VWResource.authWflowScrollPaneDim", "725,425").toString();

	/**
	 * String for the default dimensions of Maps dialog.
	 */
	public static final String s_mapsDialogDim = new VWString("vw.toolkit.design.mapui.resources.VWResource.mapsDialogDim", "400, 250").toString();

	/**
	 * String for the default dimensions of New Map dialog.
	 */
	public static final String s_newMapDialogDim = new VWString("vw.toolkit.design.mapui.resources.VWResource.newMapDialogDim", "400,250").toString();

}

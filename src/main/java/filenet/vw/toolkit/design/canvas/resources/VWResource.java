/*
 * Supplies the fixed text the design canvas shows: menu labels and their mnemonic letters,
 * tooltips, dialog titles, messages, file filter patterns and name templates. Each constant pairs
 * a dotted lookup key with default text in a VWString. Plain text values are resolved once through
 * toString() when the class is initialized and then stay fixed, while template values keep the
 * VWString so callers can fill the {0} slot later. The class extends the property-editor resource
 * class, so both sets of static constants can be reached through this one class name.
 */
package filenet.vw.toolkit.design.canvas.resources;

import filenet.vw.base.VWString;

/**
 * A class that contains the string constants used by the design canvas.
 */
public class VWResource extends filenet.vw.toolkit.design.property.resources.VWResource
{
	// resource strings
	public static final String s_configuration = (new VWString("vw.toolkit.design.canvas.resources.VWResource.Configuration", "Configuration")).toString();
	/**
	 * Fields typed String hold the result of toString() taken at class initialization, so that
	 * value is fixed for the life of the class. Fields typed VWString, such as the next one, keep
	 * the object itself because their text carries a {0} slot that is filled per use.
	 */
	public static final String s_untitled = (new VWString("vw.toolkit.design.canvas.resources.VWResource.untitled", "Untitled")).toString();
	/**
	 * The {0} slot sits right after the word with no space. If the inserted value were 2, the text
	 * would read Scenario Definition2; if it were empty, it would read just Scenario Definition.
	 */
	public static final VWString s_defaultScenarioDefinitionNameTemplate = new VWString("vw.toolkit.design.canvas.resources.VWResource.defaultScenarioDefinitionNameTemplate", "Scenario Definition{0}");
	/**
	 * Same shape as the scenario template above, with the same {0} placement and no separating
	 * space, but with its own key so the two can be translated apart.
	 */
	public static final VWString s_defaultWorkflowDefinitionNameTemplate = new VWString("vw.toolkit.design.canvas.resources.VWResource.defaultWorkflowDefinitionNameTemplate", "Workflow Definition{0}");
	/**
	 * Kept as a String, not a template: the wildcard pattern is used as is and has no slot to
	 * fill, unlike the save templates further down that also use the esd extension.
	 */
	public static final String s_fileOpenFilterNameEsd = (new VWString("vw.toolkit.design.canvas.resources.VWResource.FileOpenFilterNameEsd", "*.esd")).toString();
	/**
	 * Counterpart of the esd filter above for the pep extension; the two patterns differ only in
	 * their extension.
	 */
	public static final String s_fileOpenFilterNamePep = (new VWString("vw.toolkit.design.canvas.resources.VWResource.FileOpenFilterNamePep", "*.pep")).toString();
	/**
	 * Builds a file name from a base name. For a base of Order, filling {0} gives Order.esd; the
	 * extension stays part of the text, so a translation that drops it would change the produced
	 * name.
	 */
	public static final VWString s_fileSaveFilterNameTemplateEsd = new VWString("vw.toolkit.design.canvas.resources.VWResource.fileSaveFilterNameTemplateEsd", "{0}.esd");
	/**
	 * Same as the esd save template, but the filled result ends in .pep, so a base of Order gives
	 * Order.pep.
	 */
	public static final VWString s_fileSaveFilterNameTemplatePep = new VWString("vw.toolkit.design.canvas.resources.VWResource.fileSaveFilterNameTemplatePep", "{0}.pep");
	/**
	 * Dialog title text only; the error detail is not part of this constant.
	 */
	public static final String s_FNOpenErrTitle = (new VWString("vw.toolkit.design.canvas.resources.VWResource.FNOpenErrTitle", "Error Opening File")).toString();
	/**
	 * Title for a failed save under a new file name; the scenario case below has a separate title
	 * with its own key.
	 */
	public static final String s_FNSaveAsErrTitle = (new VWString("vw.toolkit.design.canvas.resources.VWResource.FNSaveAsErrTitle", "Error Saving New File")).toString();
	public static final String s_inbaskets = (new VWString("vw.toolkit.design.canvas.resources.VWResource.Inbaskets", "In-baskets")).toString();
	/**
	 * Distinct from the plain Launch Workflow text two lines below; each has its own key, so
	 * translations may differ.
	 */
	public static final String s_launchMainWorkflow = (new VWString("vw.toolkit.design.canvas.resources.VWResource.LaunchMainWorkflow", "Launch Main Workflow")).toString();
	public static final String s_launchScenarioToolTip = (new VWString("vw.toolkit.design.canvas.resources.VWResource.LaunchScenarioToolTip", "Launch Scenario")).toString();
	/**
	 * Same default text as s_menuLaunchWorkflow_withHK but under a different key, so the toolbar
	 * or dialog text and the menu label can be translated independently.
	 */
	public static final String s_launchWorkflow = (new VWString("vw.toolkit.design.canvas.resources.VWResource.LaunchWorkflow", "Launch Workflow")).toString();
	/**
	 * The {0} slot follows a space. Filling it with 3 gives Group 3.
	 */
	public static final VWString s_processSubMenu = new VWString("vw.toolkit.design.canvas.resources.VWResource.processSubMenu", "Group {0}");
	public static final String s_queueForInbaskets = (new VWString("vw.toolkit.design.canvas.resources.VWResource.queueForInbaskets", "Queue for in-baskets")).toString();
	public static final String s_roles = (new VWString("vw.toolkit.design.canvas.resources.VWResource.roles", "Roles")).toString();
	public static final String s_saveStr = (new VWString("vw.toolkit.design.canvas.resources.VWResource.Save", "Save")).toString();
	public static final String s_scenarioSaveAsErrTitle = (new VWString("vw.toolkit.design.canvas.resources.VWResource.scenarioSaveAsErrTitle", "Error Saving New Scenario")).toString();
	public static final String s_stepPalette = (new VWString("vw.toolkit.design.canvas.resources.VWResource.stepPalette", "Palette")).toString();
	/**
	 * Label text with a colon before the slot. Filling it with the text System gives Step type:
	 * System.
	 */
	public static final VWString s_stepType = new VWString("vw.toolkit.design.canvas.resources.VWResource.stepType", "Step type: {0}");
	/**
	 * Shares its default text with s_menuTransferWorkflow_withHK, but the key differs, so changing
	 * one translation does not change the other.
	 */
	public static final String s_transferWorkflow = (new VWString("vw.toolkit.design.canvas.resources.VWResource.transferWorkflow", "Transfer Workflow")).toString();
	/**
	 * Separate from the single-workflow transfer text above; each has its own key.
	 */
	public static final String s_transferWorkflowCollection = (new VWString("vw.toolkit.design.canvas.resources.VWResource.transferWorkflowCollection", "Transfer Workflow Collection")).toString();
	/**
	 * Full sentence with a closing period, unlike the title and label constants, so it reads as
	 * message body text.
	 */
	public static final String s_transferSuccessful = (new VWString("vw.toolkit.design.canvas.resources.VWResource.transferSuccess", "Transfer was successful.")).toString();
	/**
	 * Same default text as s_menuValidateScenario_withHK under a different key, so the two can be
	 * changed independently.
	 */
	public static final String s_validateScenarioToolTip = (new VWString("vw.toolkit.design.canvas.resources.VWResource.ValidateScenarioToolTip", "Validate Scenario")).toString();
	/**
	 * Full sentence, like s_transferSuccessful; the two are separate constants with separate keys.
	 */
	public static final String s_workflowAlreadyTransferred = (new VWString("vw.toolkit.design.canvas.resources.VWResource.workflowAlreadyTransferred", "The workflow has already been transferred.")).toString();
	
	// Mnemonic definitions
	public static final String s_menuWorkflows_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuWorkflows_withHK", "Workflows")).toString();
	/**
	 * Each mnemonic in this block pairs with the label defined just above it, and every shown
	 * mnemonic letter occurs in its label, matching case. A new translation should keep the letter
	 * inside the translated label, or the pair no longer lines up.
	 */
	public static final String s_menuWorkflowsNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuWorkflowsNMonic", "W")).toString();
	public static final String s_menuWorkflowProperties_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuWorkflowPropertiesEllipsis_withHK", "Workflow Properties...")).toString();
	/**
	 * Same letter W as s_menuWorkflowsNMonic. Nothing in this class keeps mnemonics distinct
	 * across menus, so any clash is left to the menu that uses them.
	 */
	public static final String s_menuWorkflowPropertiesNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuWorkflowPropertiesNMonic", "W")).toString();
	public static final String s_menuGotoMap_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuGotoMap_withHK", "Go to Map...")).toString();
	public static final String s_menuGotoMapNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuGotoMapNMonic", "G")).toString();
	public static final String s_menuValidateWorkflow_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuValidateWorkflow_withHK", "Validate Workflow")).toString();
	public static final String s_menuValidateWorkflowNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuValidateWorkflowNMonic", "V")).toString();
	public static final String s_menuTransferWorkflow_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuTransferWorkflow_withHK", "Transfer Workflow")).toString();
	/**
	 * Lowercase a, which occurs in Transfer; the letter is not the first one of the label.
	 */
	public static final String s_menuTransferWorkflowNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuTransferWorkflowNMonic", "a")).toString();
	public static final String s_menuLaunchWorkflow_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuLaunchWorkflow_withHK", "Launch Workflow")).toString();
	public static final String s_menuLaunchWorkflowNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuLaunchWorkflowNMonic", "L")).toString();
	public static final String s_menuSetAsMainWorkflow_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSetAsMainWorkflow_withHK", "Set as Main Workflow")).toString();
	/**
	 * M is the first letter of Main, not of the label's first word.
	 */
	public static final String s_menuSetAsMainWorkflowNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSetAsMainWorkflowNMonic", "M")).toString();
	public static final String s_menuSaveWorkflowToLocal_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSaveWorkflowToLocal_withHK", "Save Workflow to Local")).toString();
	/**
	 * S matches the first letter of the label.
	 */
	public static final String s_menuSaveWorkflowToLocalNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSaveWorkflowToLocalNMonic", "S")).toString();
	public static final String s_menuSaveWorkflowToRespository_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSaveWorkflowToRespository_withHK", "Save Workflow to Repository")).toString();
	public static final String s_menuSaveWorkflowToRepositoryNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSaveWorkflowToRespositoryNMonic", "t")).toString();
	public static final String s_menuPrintSetup_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuPrintSetup_withHK", "Print Setup...")).toString();
	/**
	 * u comes from Setup, not from the first word Print, which other print entries also begin
	 * with.
	 */
	public static final String s_menuPrintSetupNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuPrintSetupNMonic", "u")).toString();
	public static final String s_menuPrintPreview_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuPrintPreview_withHK", "Print Preview...")).toString();
	/**
	 * w comes from Preview.
	 */
	public static final String s_menuPrintPreviewNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuPrintPreviewNMonic", "w")).toString();
	public static final String s_menuPrintWorkflow_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuPrintWorkflow_withHK", "Print Workflow")).toString();
	/**
	 * r comes from Print, so each of the three print entries uses a different letter of its label.
	 */
	public static final String s_menuPrintWorkflowNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuPrintWorkflowNMonic", "r")).toString();
	public static final String s_menuRemoveWorkflow_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuRemoveWorkflow_withHK", "Remove Workflow")).toString();
	public static final String s_menuRemoveWorkflowNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuRemoveWorkflowNMonic", "m")).toString();
	public static final String s_menuExamineReferences_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuExamineReferences_withHK", "Examine References")).toString();
	/**
	 * x comes from Examine.
	 */
	public static final String s_menuExamineReferencesNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuExamineReferencesNMonic", "x")).toString();
	public static final String s_menuCut_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuCut_withHK", "Cut")).toString();
	/**
	 * t comes from Cut; the same lowercase letter is also used by the repository save mnemonic
	 * above.
	 */
	public static final String s_menuCutNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuCutNMonic", "t")).toString();
	public static final String s_menuCopy_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuCopy_withHK", "Copy")).toString();
	public static final String s_menuCopyNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuCopyNMonic", "C")).toString();
	public static final String s_menuPaste_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuPaste_withHK", "Paste")).toString();
	public static final String s_menuPasteNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuPasteNMonic", "P")).toString();
	public static final String s_menuDelete_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuDelete_withHK", "Delete")).toString();
	/**
	 * D is the first letter of Delete, the same first letter as Delete Current Map further down,
	 * which uses M instead.
	 */
	public static final String s_menuDeleteNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuDeleteNMonic", "D")).toString();
	public static final String s_menuChangeStepType_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuChangeStepType_withHK", "Change Step Type")).toString();
	/**
	 * S comes from Step. s_menuSystemStepNMonic also uses S; whether both sit in one menu is not
	 * set here.
	 */
	public static final String s_menuChangeStepTypeNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuChangeStepTypeNMonic", "S")).toString();
	public static final String s_menuGeneralStep_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuGeneralStep_withHK", "Activity")).toString();
	/**
	 * A is the first letter of Activity, the text shown for the general step.
	 */
	public static final String s_menuGeneralStepNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuGeneralStepNMonic", "A")).toString();
	public static final String s_menuSubmapStep_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSubmapStep_withHK", "Submap Step")).toString();
	/**
	 * b comes from Submap.
	 */
	public static final String s_menuSubmapStepNMonic = (new VWString("vw.toolkit.design.canvas.resourcs.VWResource.menuSubmapStepNMonic", "b")).toString();
	public static final String s_menuSystemStep_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSystemStep_withHK", "System Step")).toString();
	public static final String s_menuSystemStepNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSystemStepNMonic", "S")).toString();
	public static final String s_menuComponentStep_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuComponentStep_withHK", "Component Step")).toString();
	/**
	 * o comes from Component.
	 */
	public static final String s_menuComponentStepNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuComponentStepNMonic", "o")).toString();
	public static final String s_menuCreateMap_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuCreateMap_withHK", "Create Map...")).toString();
	/**
	 * e comes from Create.
	 */
	public static final String s_menuCreateMapNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuCreateMapNMonic", "e")).toString();
	public static final String s_menuDeleteCurrentMap_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuDeleteCurrentMap_withHK", "Delete Current Map")).toString();
	/**
	 * M comes from Map, the same letter as s_menuSetAsMainWorkflowNMonic.
	 */
	public static final String s_menuDeleteCurrentMapNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuDeleteCurrentMapNMonic", "M")).toString();
	public static final String s_menuAddToStepPalette_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuAddToStepPalette", "Add To My Palette")).toString();
	/**
	 * A is the first letter of Add. The paired label's key has no _withHK suffix, unlike most keys
	 * in this block.
	 */
	public static final String s_menuAddToStepPaletteNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuAddToStepPaletteNMonic", "A")).toString();
	public static final String s_menuReplaceInStepPalette_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuReplaceInStepPalette_withHK", "Replace In My Palette")).toString();
	/**
	 * R is the first letter of Replace.
	 */
	public static final String s_menuReplaceInStepPaletteNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuReplaceInStepPaletteNMonic", "R")).toString();
	public static final String s_menuScenarios_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuScenarios_withHK", "Scenarios")).toString();
	/**
	 * Scenario entries follow the same label and mnemonic pattern as the workflow entries above.
	 */
	public static final String s_menuScenariosNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuScenariosNMonic","S")).toString();
	public static final String s_menuValidateScenario_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuValidateScenario_withHK","Validate Scenario")).toString();
	/**
	 * V matches the workflow validate mnemonic, so both validate entries use the same letter.
	 */
	public static final String s_menuValidateScenarioNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuValidateScenarioNMonic","V")).toString();
	public static final String s_menuLaunchScenario_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuLaunchScenario_withHK","Launch Scenario")).toString();
	/**
	 * L matches the workflow launch mnemonic.
	 */
	public static final String s_menuLaunchScenarioNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuLaunchScenarioNMonic","L")).toString();
	public static final String s_menuCopyScenario_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuCopyScenario_withHK","Copy Scenario")).toString();
	public static final String s_menuCopyScenarioNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuCopyScenarioNMonic","C")).toString();
	public static final String s_menuRemoveScenario_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuRemoveScenario_withHK","Remove Scenario")).toString();
	/**
	 * R is the first letter of Remove, while the workflow remove entry uses m.
	 */
	public static final String s_menuRemoveScenarioNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuRemoveScenarioNMonic","R")).toString();
	public static final String s_menuSaveScenarioToLocalFile_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSaveScenarioToLocalFile_withHK","Save Scenario to Local File")).toString();
	/**
	 * F comes from File, so this local save does not use S like the workflow local save.
	 */
	public static final String s_menuSaveScenarioToLocalFileNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSaveScenarioToLocalFileNMonic","F")).toString();
	public static final String s_menuSaveScenarioToRepository_withHK = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSaveScenarioToRepository_withHK","Save Scenario to Repository")).toString();
	/**
	 * S matches the first letter of the label.
	 */
	public static final String s_menuSaveScenarioToRepositoryNMonic = (new VWString("vw.toolkit.design.canvas.resources.VWResource.menuSaveScenarioToRepositoryNMonic","S")).toString();

	//	Constants for opening DMS imported definitions
	public static final String s_importScenarioFromDMSTitle = (new VWString("vw.toolkit.design.canvas.resources.VWResource.importScenarioFromDMSTitle","Import a Scenario Definition")).toString();
	/**
	 * The default text says Process Definition, not Workflow Definition as the name template above
	 * does; each has its own key.
	 */
	public static final String s_importWorkflowFromDMSTitle = (new VWString("vw.toolkit.design.canvas.resources.VWResource.importWorkflowFromDMSTitle","Import a Process Definition")).toString();
	/**
	 * Unlike the other constants, the default is two integers joined by a comma, not words. It is
	 * kept as a String, so anything that reads it has to split on the comma and parse each part,
	 * and a translation has to keep that two-number form.
	 */
	public static final String s_genericErrorDialogDim = (new VWString("vw.toolkit.design.canvas.resources.VWResource.genericErrorDialogDim","525,250")).toString();
}

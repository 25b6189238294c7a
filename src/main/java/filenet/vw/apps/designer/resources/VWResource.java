/*
 * Holds the designer application's user-visible texts as public static final constants, each built
 * by handing VWString a dotted key and an English default text. Most constants call toString once
 * during class initialization and keep the resulting String, so every later read sees that same
 * text for as long as the class is loaded. The four constants kept as VWString objects are exactly
 * those whose defaults carry {0} or {1} slots, for example {0} ({1}, copy) with Loan and 42 reads
 * Loan (42, copy). The superclass must be named fully qualified because it shares this class's
 * simple name.
 */
package filenet.vw.apps.designer.resources;

import filenet.vw.base.VWString;

/**
 * The VWResources Class contains the NLS strings for the designer application.
 * This class is a sub class of VWResource belonging to package filenet.vw.toolkit.design.canvas.resources.
 */
public class VWResource extends filenet.vw.toolkit.design.canvas.resources.VWResource
{
   /**
    * Every initializer in this class runs inside one static initialization pass, top to bottom, so
    * an exception thrown by any VWString constructor or toString call would make the whole class
    * fail to initialize rather than just this field. Renaming the Java field leaves its key
    * unchanged, and editing the key string changes the identifier VWString receives while the
    * field name stays the same.
    */
   public static final String s_assumeCheckOut = new VWString("vw.apps.designer.resources.VWResource.assumeCheckOut",
      "You have sufficient permissions to assume the checkout. Do you want to assume the checkout?").toString();

   /**
    * The checkout questions that follow (cancel, check in, continue with Add New or Save) are
    * separate keys, so each can be translated on its own even where their wording overlaps.
    */
   public static final String s_cancelCheckout = new VWString("vw.apps.designer.resources.VWResource.cancelCheckout",
      "Cancel the checkout?").toString();

   public static final String s_checkinWorkflowDefinition = new VWString("vw.apps.designer.resources.VWResource.checkinWorkflowDefinition",
         "Checkin Workflow Definition").toString();

   public static final String s_checkItIn = new VWString("vw.apps.designer.resources.VWResource.checkItIn",
      "Check it in?").toString();

   public static final String s_continueWithAddNew = new VWString("vw.apps.designer.resources.VWResource.continueWithAddNew",
      "Cancel the checkout and continue with FileNet Add New?").toString();

   public static final String s_continueWithSave = new VWString("vw.apps.designer.resources.VWResource.continueWithSave",
      "Cancel the checkout and continue with Save?").toString();

   /**
    * Default text only; the package-name default is a plain phrase with no placeholder, so it is
    * converted to String like the others.
    */
   public static final String s_defaultPackageName = new VWString("vw.apps.designer.resources.VWResource.defaultPackageName",
      "New Workflow Collection").toString();

   /**
    * Ends with a colon rather than a question mark, so its default reads as a lead-in to choices
    * given by other strings.
    */
   public static final String s_doYouWantTo = new VWString("vw.apps.designer.resources.VWResource.doYouWantTo",
      "Do you want to:").toString();

   /**
    * The key ends in ExitMsg while the field is named s_exitQuestion, so a search for the field
    * name in key lists will not find this entry.
    */
   public static final String s_exitQuestion = new VWString("vw.apps.designer.resources.VWResource.ExitMsg",
      "Do you want to save your changes?").toString();

   /**
    * The key suffix FileOpenError is capitalized differently from the field name; keys here are
    * case-sensitive strings, so the capitalization in the key is the one that counts.
    */
   public static final String s_fileOpenError = new VWString("vw.apps.designer.resources.VWResource.FileOpenError",
      "File Open Error").toString();

   /**
    * The default holds two wildcard patterns, *.pep and *.xpdl, separated by a semicolon and a
    * space inside one string.
    */
   public static final String s_fileOpenFilterNamePepXpdl = new VWString("vw.apps.designer.resources.VWResource.FileOpenFilterNamePepXpdl",
      "*.pep; *.xpdl").toString();

   public static final String s_fileSaveErrTitle = new VWString("vw.apps.designer.resources.VWResource.FileSaveErrTitle",
      "Error Saving File").toString();

   /**
    * Left as a VWString instead of being converted with toString, so its {0} slot is still open
    * wherever it is used; with Claims supplied for {0}, the default yields Claims.xpdl.
    */
   public static final VWString s_fileSaveFilterNameTemplateXpdl = new VWString("vw.apps.designer.resources.VWResource.fileSaveFilterNameTemplateXpdl",
      "{0}.xpdl");

   /**
    * The key says FileOpenSecurityErrMsg while the field name drops Open; the title at the next
    * field follows the same key pattern.
    */
   public static final String s_fileSecurityErrMsg = new VWString("vw.apps.designer.resources.VWResource.FileOpenSecurityErrMsg",
      "Application does not have security rights to access file.").toString();
   
   public static final String s_fileSecurityErrTitle = new VWString("vw.apps.designer.resources.VWResource.FileOpenSecurityErrTitle",
      "Error Accessing File").toString();

   public static final String s_FNCancelCheckoutErrTitle = new VWString("vw.apps.designer.resources.VWResource.FNCancelCheckoutErrTitle",
      "Error During Cancel Checkout Operation").toString();

   /**
    * Shares the default text Error Saving File with s_fileSaveErrTitle but has its own key, so the
    * two titles can be translated differently.
    */
   public static final String s_FNSaveErrTitle = new VWString("vw.apps.designer.resources.VWResource.FNSaveErrTitle",
      "Error Saving File").toString();

   /**
    * Three sentences are held under one key, so the whole message is translated as a unit rather
    * than assembled from smaller strings.
    */
   public static final String s_foreignFile = new VWString("vw.apps.designer.resources.VWResource.foreignFile",
      "The current file was not created this version of Process Designer.  Saving this file may make it unreadable by the original application.  Do you want to continue?").toString();

   public static final String s_overwriting = new VWString("vw.apps.designer.resources.VWResource.overwriting",
      "Overwriting").toString();

   public static final String s_saveFileLocal = new VWString("vw.apps.designer.resources.VWResource.saveFileLocal",
      "Save the file to a local drive").toString();

   public static final String s_saveStepPaletteLocal = new VWString("vw.apps.designer.resources.VWResource.saveStepPaletteLocal",
      "Save the step palette definition to a local drive").toString();

   public static final String s_validateWorkflowCollection = new VWString("vw.apps.designer.resources.VWResource.ValidateWorkflowCollection",
      "Validate Workflow Collection").toString();
   
   /**
    * Begins a run of option labels; unlike the menu texts further down, none of these has a paired
    * one-character NMonic constant.
    */
   public static final String s_addCheckInBeforeLaunchTransfer = new VWString("vw.apps.designer.resources.VWResource.addCheckInBeforeLaunchTransfer",
      "Add/Check In Before Transfer/Launch").toString();
   public static final String s_displayTab = new VWString("vw.apps.designer.resources.VWResource.displayTab",
      "Display").toString();
   public static final String s_enableInheritance = new VWString("vw.apps.designer.resources.VWResource.enableInheritance",
      "Enable Inheritance").toString();
   /**
    * Like s_displayTab, this default is a single word with no colon, while labels such as
    * s_textAnnotationBgColor end in one.
    */
   public static final String s_workflowsTab = new VWString("vw.apps.designer.resources.VWResource.workflowsTab",
      "Workflows").toString();
   public static final String s_showCollectorStepIcons = new VWString("vw.apps.designer.resources.VWResource.showCollectorStepIcons",
      "Show Collector Step Icons").toString();
   public static final String s_showConditionalRouteIcons = new VWString("vw.apps.designer.resources.VWResource.showConditionalRouteIcons",
      "Show Conditional Route Icons").toString();
   public static final String s_showMilestoneIcons = new VWString("vw.apps.designer.resources.VWResource.showMilestoneIcons",
      "Show Milestone Icons").toString();
   public static final String s_showPageBoundaries = new VWString("vw.apps.designer.resources.VWResource.showPageBoundaries",
      "Show Page Boundaries").toString();
   public static final String s_showRouteNames = new VWString("vw.apps.designer.resources.VWResource.showRouteNames",
      "Show Route Names").toString();
   public static final String s_showStepNames = new VWString("vw.apps.designer.resources.VWResource.showStepNames",
      "Show Step Names").toString();
   public static final String s_showTextAnnotations = new VWString("vw.apps.designer.resources.VWResource.showTextAnnotations",
      "Show Text Annotations").toString();
   /**
    * Ends with a colon, unlike the Show labels around it; s_applicationSpace and s_printing below
    * follow the colon form.
    */
   public static final String s_textAnnotationBgColor = new VWString("vw.apps.designer.resources.VWResource.textAnnotationBgColor",
      "Text Annotation Background Color:").toString();
   public static final String s_validateBeforeLaunchTransfer = new VWString("vw.apps.designer.resources.VWResource.validateBeforeLaunchTransfer",
      "Validate Before Transfer/Launch").toString();

   public static final String s_applicationSpace = new VWString("vw.apps.designer.resources.VWResource.ApplicationSpace",
      "Application Space:").toString();
   public static final String s_printing = new VWString("vw.apps.designer.resources.VWResource.Printing",
      "Printing:").toString();

   /*******************/
   /** Main Menu Bar */
   /*******************/
   public static final String s_menuFile_withHK = new VWString("vw.apps.designer.resources.VWResource.menuFile_withHK",
      "File").toString();
   /**
    * Each _withHK label is followed by an NMonic constant whose one-character default occurs in
    * that label's default text, here F from File.
    */
   public static final String s_menuFileNMonic = new VWString("vw.apps.designer.resources.VWResource.menuFileNMonic",
      "F").toString();
   public static final String s_menuNew_withHK = new VWString("vw.apps.designer.resources.VWResource.menuNew_withHK",
      "New").toString();
   /**
    * N is the first letter of New; later pairs sometimes take a letter from inside the label
    * instead.
    */
   public static final String s_menuNewNMonic = new VWString("vw.apps.designer.resources.VWResource.menuNewNMonic",
      "N").toString();
   public static final String s_menuOpen_withHK = new VWString("vw.apps.designer.resources.VWResource.menuOpen_withHK",
      "Open...").toString();
   public static final String s_menuOpenNMonic = new VWString("vw.apps.designer.resources.VWResource.menuOpenNMonic",
      "O").toString();
   public static final String s_menuClose_withHK = new VWString("vw.apps.designer.resources.VWResource.menuClose_withHK",
      "Close").toString();
   /**
    * C is the first letter of Close, uppercase to match the label's first letter.
    */
   public static final String s_menuCloseNMonic = new VWString("vw.apps.designer.resources.VWResource.menuCloseNMonic",
      "C").toString();
   
   /**
    * Declared on one line each, but built the same way as the two-line declarations above.
    */
   public static final String s_menuSave_withHK = new VWString("vw.apps.designer.resources.VWResource.menuSave_withHK", "Save").toString();
   public static final String s_menuSaveNMonic = new VWString("vw.apps.designer.resources.VWResource.menuSaveNMonic", "S").toString();
   public static final String s_menuSaveAs_withHK = new VWString("vw.apps.designer.resources.VWResource.menuSaveAs_withHK", "Save As...").toString();
   public static final String s_menuSaveAsNMonic = new VWString("vw.apps.designer.resources.VWResource.menuSaveAsNMonic", "A").toString();
   /**
    * The FileNet menu's character is also F, the same as File's at s_menuFileNMonic.
    */
   public static final String s_menuFileNet_withHK = new VWString("vw.apps.designer.resources.VWResource.menuFileNet_withHK", "FileNet").toString();
   public static final String s_menuFileNetNMonic = new VWString("vw.apps.designer.resources.VWResource.menuFileNetNMonic", "F").toString();
   /**
    * s_menuFnOpen and s_menuFnOpen_withHK share the default text but have separate keys, so their
    * translations may differ; the same pairing recurs for Add New, Checkin, Cancel Checkout, Save,
    * and the Diagram and Design modes.
    */
   public static final String s_menuFnOpen = new VWString("vw.apps.designer.resources.VWResource.menuFnOpen", "FileNet Open/Checkout...").toString();
   public static final String s_menuFnOpen_withHK = new VWString("vw.apps.designer.resources.VWResource.menuFnOpen_withHK",
   "FileNet Open/Checkout...").toString();
   /**
    * The character e is the second letter of FileNet and is lowercase, matching its case in the
    * label.
    */
   public static final String s_menuFnOpenNMonic = new VWString("vw.apps.designer.resources.VWResource.menuFnOpenNMonic",
      "e").toString();
   public static final String s_menuFnAdd = new VWString("vw.apps.designer.resources.VWResource.menuFnAdd", "FileNet Add New...").toString();
   public static final String s_menuFnAdd_withHK = new VWString("vw.apps.designer.resources.VWResource.menuFnAdd_withHK", "FileNet Add New...").toString();
   /**
    * d comes from Add in FileNet Add New...; the k, h and v of the next pairs come from Checkin,
    * Checkout and Save in their own labels.
    */
   public static final String s_menuFnAddNMonic = new VWString("vw.apps.designer.resources.VWResource.menuFnAddNMonic", "d").toString();
   public static final String s_menuFnCheckin = new VWString("vw.apps.designer.resources.VWResource.menuFnCheckin", "FileNet Checkin...").toString();
   public static final String s_menuFnCheckin_withHK = new VWString("vw.apps.designer.resources.VWResource.menuFnCheckin_withHK",
      "FileNet Checkin...").toString();
   public static final String s_menuFnCheckinNMonic = new VWString("vw.apps.designer.resources.VWResource.menuFnCheckinNMonic",
      "k").toString();
   public static final String s_menuFnCancelCheckout = new VWString("vw.apps.designer.resources.VWResource.menuFnCancelCheckout", "FileNet Cancel Checkout").toString();
   public static final String s_menuFnCancelCheckout_withHK = new VWString("vw.apps.designer.resources.VWResource.menuFnCancelCheckout_withHK",
      "FileNet Cancel Checkout").toString();
   public static final String s_menuFnCancelCheckoutNMonic = new VWString("vw.apps.designer.resources.VWResource.menuFnCancelCheckoutNMonic",
      "h").toString();
   public static final String s_menuFnSave = new VWString("vw.apps.designer.resources.VWResource.menuFnSave", "FileNet Save...").toString();
   public static final String s_menuFnSave_withHK = new VWString("vw.apps.designer.resources.VWResource.menuFnSave_withHK", "FileNet Save...").toString();
   public static final String s_menuFnSaveNMonic = new VWString("vw.apps.designer.resources.VWResource.menuFnSaveNMonic", "v").toString();
   /**
    * Starts the Insert group, whose labels cover new, local and repository workflows, an imported
    * Visio file, and the matching scenario items.
    */
   public static final String s_menuInsert_withHK = new VWString("vw.apps.designer.resources.VWResource.menuInsert_withHK", "Insert").toString();
   public static final String s_menuInsertNMonic = new VWString("vw.apps.designer.resources.VWResource.menuInsertNMonic", "I").toString();
   public static final String s_menuNewWorkflow_withHK = new VWString("vw.apps.designer.resources.VWResource.menuNewWorkflow_withHK", "New Workflow").toString();
   public static final String s_menuNewWorkflowNMonic = new VWString("vw.apps.designer.resources.VWResource.menuNewWorkflowNMonic", "W").toString();
   public static final String s_menuLocalWorkflow_withHK = new VWString("vw.apps.designer.resources.VWResource.menuLocalWorkflow_withHK", "Local Workflow").toString();
   public static final String s_menuLocalWorkflowNMonic = new VWString("vw.apps.designer.resources.VWResource.menuLocalWorkflowNMonic", "L").toString();
   /**
    * Split over two lines with the initializer on the second; this changes nothing about how the
    * field is built.
    */
   public static final String s_menuWorkflowFromRepository_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuWorkflowFromRepository_withHK", "Workflow from Repository").toString();
   public static final String s_menuWorkflowFromRepositoryNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuWorkflowFromRepositoryNMonic", "R").toString();
   public static final String s_menuImportedVisioFile_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuImportedVisioFile_withHK", "Imported Visio File...").toString();
   public static final String s_menuImportedVisioFileNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuImportedVisioFileNMonic", "V").toString();
   public static final String s_menuNewScenario_withHK = new VWString("vw.apps.designer.resources.VWResource.menuNewScenario_withHK", "New Scenario").toString();
   public static final String s_menuNewScenarioNMonic = new VWString("vw.apps.designer.resources.VWResource.menuNewScenarioNMonic", "S").toString();
   public static final String s_menuLocalScenario_withHK = new VWString("vw.apps.designer.resources.VWResource.menuLocalScenario_withHK", "Local Scenario").toString();
   /**
    * o is lowercase and taken from Local, the first o in Local Scenario.
    */
   public static final String s_menuLocalScenarioNMonic = new VWString("vw.apps.designer.resources.VWResource.menuLocalScenarioNMonic", "o").toString();
   public static final String s_menuScenarioFromRepository_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuScenarioFromRepository_withHK", "Scenario from Repository").toString();
   /**
    * f comes from the word from in Scenario from Repository.
    */
   public static final String s_menuScenarioFromRepositoryNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuScenarioFromRepositoryNMonic", "f").toString();
   /**
    * The field and key say FlattenedXPDL while the default text says Self-Contained XPDL; the key
    * follows the field name, not the text.
    */
   public static final String s_menuExportToFlattenedXPDL_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuExportToFlattenedXPDL_withHK", "Export to Self-Contained XPDL...").toString();
   public static final String s_menuExportToFlattenedXPDLNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuExportToFlattenedXPDLNMonic", "E").toString();
   /**
    * Default text matches s_validateWorkflowCollection near the top, but the two are separate keys
    * with their own translations.
    */
   public static final String s_menuValidateWorkflowCollection_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuValidateWorkflowCollection_withHK", "Validate Workflow Collection").toString();
   public static final String s_menuValidateWorkflowCollectionNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuValidateWorkflowCollectionNMonic", "V").toString();
   /**
    * T comes from Transfer, and the L of the launch pair below from Launch.
    */
   public static final String s_menuTransferWorkflowCollection_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuTransferWorkflowCollection_withHK", "Transfer Workflow Collection").toString();
   public static final String s_menuTransferWorkflowCollectionNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuTransferWorkflowCollectionNMonic", "T").toString();
   public static final String s_menuLaunchMainWorkflow_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuLaunchMainWorkflow_withHK", "Launch Main Workflow").toString();
   public static final String s_menuLaunchMainWorkflowNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuLaunchMainWorkflowNMonic", "L").toString();
   /**
    * P comes from Properties, not from the first word of the label.
    */
   public static final String s_menuWorkflowCollectionProperties_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuWorkflowCollectionProperties_withHK", "Workflow Collection Properties...").toString();
   public static final String s_menuWorkflowCollectionPropertiesNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuWorkflowCollectionPropertiesNMonic", "P").toString();
   /**
    * x is the second letter of Exit, lowercase as in the label.
    */
   public static final String s_menuExit_withHK = new VWString("vw.apps.designer.resources.VWResource.menuExit_withHK", "Exit").toString();
   public static final String s_menuExitNMonic = new VWString("vw.apps.designer.resources.VWResource.menuExitNMonic", "x").toString();
   public static final String s_menuEdit_withHK = new VWString("vw.apps.designer.resources.VWResource.menuEdit_withHK", "Edit").toString();
   public static final String s_menuEditNMonic = new VWString("vw.apps.designer.resources.VWResource.menuEditNMonic", "E").toString();
   public static final String s_menuView_withHK = new VWString("vw.apps.designer.resources.VWResource.menuView_withHK", "View").toString();
   /**
    * Built the same way as its neighbours despite the missing space before the equals sign.
    */
   public static final String s_menuViewNMonic= new VWString("vw.apps.designer.resources.VWResource.menuViewNMonic", "V").toString();
   public static final String s_menuConfiguration_withHK = new VWString("vw.apps.designer.resources.VWResource.menuConfiguration_withHK", "Configuration").toString();
   public static final String s_menuConfigurationNMonic = new VWString("vw.apps.designer.resources.VWResource.menuConfigurationNMonic", "C").toString();
   public static final String s_menuRoles_withHK = new VWString("vw.apps.designer.resources.VWResource.menuRoles_withHK", "Roles").toString();
   public static final String s_menuRolesNMonic = new VWString("vw.apps.designer.resources.VWResource.menuRolesNMonic", "R").toString();
   public static final String s_menuInbaskets_withHK = new VWString("vw.apps.designer.resources.VWResource.menuInbaskets_withHK", "In-baskets").toString();
   public static final String s_menuInbasketsNMonic = new VWString("vw.apps.designer.resources.VWResource.menuInbasketsNMonic", "I").toString();
   public static final String s_menuAction_withHK = new VWString("vw.apps.designer.resources.VWResource.menuAction_withHK", "Action").toString();
   /**
    * c is lowercase and taken from inside Action.
    */
   public static final String s_menuActionNMonic = new VWString("vw.apps.designer.resources.VWResource.menuActionNMonic", "c").toString();
   public static final String s_menuTools_withHK = new VWString("vw.apps.designer.resources.VWResource.menuTools_withHK", "Tools").toString();
   public static final String s_menuToolsNMonic = new VWString("vw.apps.designer.resources.VWResource.menuToolsNMonic", "T").toString();
   /**
    * M comes from Manager, the last word of Personal Work Manager.
    */
   public static final String s_menuPersonalWorkManager_withHK = new VWString("vw.apps.designer.resources.VWResource.menuPersonalWorkManager_withHK", "Personal Work Manager").toString();
   public static final String s_menuPersonalWorkManagerNMonic = new VWString("vw.apps.designer.resources.VWResource.menuPersonalWorkManagerNMonic", "M").toString();
   public static final String s_menuProcessAdministrator_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuProcessAdministrator_withHK", "Process Administrator").toString();
   /**
    * A comes from Administrator in Process Administrator.
    */
   public static final String s_menuProcessAdministratorNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuProcessAdministratorNMonic", "A").toString();
   public static final String s_menuSimulationConsole_withHK
      = new VWString("vw.apps.designer.resources.VWResource.menuSimulationConsole_withHK", "Simulation Console").toString();
   /**
    * C comes from Console in Simulation Console.
    */
   public static final String s_menuSimulationConsoleNMonic
      = new VWString("vw.apps.designer.resources.VWResource.menuSimulationConsoleNMonic", "C").toString();
   public static final String s_menuMode_withHK = new VWString("vw.apps.designer.resources.VWResource.menuMode_withHK", "Mode").toString();
   public static final String s_menuModeNMonic = new VWString("vw.apps.designer.resources.VWResource.menuModeNMonic", "M").toString();
   /**
    * Diagram and Design each have a plain constant and a _withHK constant with the same default
    * text under different keys.
    */
   public static final String s_menuDiagramMode = new VWString("vw.apps.designer.resources.VWResource.menuDiagramMode", "Diagram").toString();
   public static final String s_menuDiagramMode_withHK = new VWString("vw.apps.designer.resources.VWResource.menuDiagramMode_withHK", "Diagram").toString();
   public static final String s_menuDiagramModeNMonic = new VWString("vw.apps.designer.resources.VWResource.menuDiagramModeNMonic", "D").toString();
   public static final String s_menuDesignMode = new VWString("vw.apps.designer.resources.VWResource.menuDesignMode", "Design").toString();
   public static final String s_menuDesignMode_withHK = new VWString("vw.apps.designer.resources.VWResource.menuDesignMode_withHK",
      "Design").toString();
   /**
    * e is the second letter of Design, lowercase as in the label.
    */
   public static final String s_menuDesignModeNMonic = new VWString("vw.apps.designer.resources.VWResource.menuDesignModeNMonic",
      "e").toString();
   public static final String s_menuPreferences_withHK = new VWString("vw.apps.designer.resources.VWResource.menuPreferences_withHK",
      "Preferences...").toString();
   /**
    * r is the second letter of Preferences, lowercase as in the label.
    */
   public static final String s_menuPreferencesNMonic = new VWString("vw.apps.designer.resources.VWResource.menuPreferencesNMonic",
      "r").toString();

   // Mode label template; {0} is the mode name.
   public static final VWString s_modeLabel = new VWString("vw.apps.designer.resources.VWResource.modeLabel", "Mode: {0}");

   /**
    * Starts the Help group: Contents and Index..., Tutorials... and About..., each with its own
    * NMonic constant.
    */
   public static final String s_menuHelp_withHK = new VWString("vw.apps.designer.resources.VWResource.menuHelp_withHK", "Help").toString();
   public static final String s_menuHelpNMonic = new VWString("vw.apps.designer.resources.VWResource.menuHelpNMonic", "H").toString();
   public static final String s_menuContents_withHK = new VWString("vw.apps.designer.resources.VWResource.menuContents_withHK", "Contents and Index...").toString();
   public static final String s_menuContentsNMonic = new VWString("vw.apps.designer.resources.VWResource.menuContentsNMonic", "C").toString();
   public static final String s_menuTutorials_withHK = new VWString("vw.apps.designer.resources.VWResource.menuTutorials_withHK", "Tutorials...").toString();
   public static final String s_menuTutorialsNMonic = new VWString("vw.apps.designer.resources.VWResource.menuTutorialsNMonic", "T").toString();
   public static final String s_menuAbout_withHK = new VWString("vw.apps.designer.resources.VWResource.menuAbout_withHK", "About...").toString();
   public static final String s_menuAboutNMonic = new VWString("vw.apps.designer.resources.VWResource.menuAboutNMonic", "A").toString();

   /**
    * The key drops the Str suffix that the field name carries, ending in showHideStepNames; the
    * other Show/Hide fields below follow the same rule.
    */
   public static final String s_showHideStepNamesStr = new VWString("vw.apps.designer.resources.VWResource.showHideStepNames",
      "Show/Hide Step Names").toString();
   public static final String s_showHideRouteNamesStr = new VWString("vw.apps.designer.resources.VWResource.showHideRouteNames",
      "Show/Hide Route Names").toString();
   /**
    * Milestone, condition and collector entries name attributes here, while the option labels near
    * the top name icons; they are separate keys.
    */
   public static final String s_showHideMilestoneAttributesStr = new VWString("vw.apps.designer.resources.VWResource.showHideMilestoneAttributes",
      "Show/Hide Milestone Attributes").toString();
   public static final String s_showHideConditionAttributesStr = new VWString("vw.apps.designer.resources.VWResource.showHideConditionAttributes",
      "Show/Hide Condition Attributes").toString();
   public static final String s_showHideCollectorAttributesStr = new VWString("vw.apps.designer.resources.VWResource.showHideCollectorAttributes",
      "Show/Hide Collector Attributes").toString();
   public static final String s_showHideTextAnnotationsStr = new VWString("vw.apps.designer.resources.VWResource.showHideTextAnnotations",
      "Show/Hide Text Annotations").toString();

   /**
    * Each Dim default packs two integers into one comma-separated string, so whatever reads it has
    * to split on the comma and parse both parts, and a translated value must keep that form; for
    * example 450,150 splits into 450 and 150.
    */
   public static final String s_idmLocalSaveOptionDialogDim = new VWString("vw.apps.designer.resources.VWResource.idmLocalSaveOptionDialogDim", "450,150").toString();
   /**
    * 1024,768 splits into 1024 and 768, the largest pair among these defaults.
    */
   public static final String s_mainWindowDim = new VWString("vw.apps.designer.resources.VWResource.mainWindowDim", "1024,768").toString();
   public static final String s_packageOptionDialogDim = new VWString("vw.apps.designer.resources.VWResource.packageOptionDialogDim", "600,100").toString();
   /**
    * packagePropertiesDialog has both this Dim string and a Title constant below;
    * preferencesDialog and printProgressDialog are paired the same way.
    */
   public static final String s_packagePropertiesDialogDim = new VWString("vw.apps.designer.resources.VWResource.packagePropertiesDialogDim", "350,250").toString();
   public static final String s_preferencesDialogDim = new VWString("vw.apps.designer.resources.VWResource.preferencesDialogDim", "425,225").toString();
   public static final String s_printProgressDialogDim = new VWString("vw.apps.designer.resources.VWResource.printProgressDialogDim", "400,150").toString();
   public static final String s_saveOptionDialogDim = new VWString("vw.apps.designer.resources.VWResource.saveOptionDialogDim", "450,150").toString();

   /**
    * Same words as s_menuFnOpen without the trailing ellipsis, under its own key.
    */
   public static final String s_fnOpenTitle = new VWString("vw.apps.designer.resources.VWResource.fnOpenTitle", "FileNet Open/Checkout").toString();
   
   /**
    * DMS in the key and field name is kept as written; the default text itself does not contain
    * it.
    */
   public static final String s_openFromDMSTitle = new VWString("vw.apps.designer.resources.VWResource.openFromDMSTitle", "Open a Workflow Definition").toString();
      
   /**
    * Title text matches the Workflow Collection Properties... menu label minus the ellipsis, but
    * uses its own key.
    */
   public static final String s_packagePropertiesDialogTitle
      = new VWString("vw.apps.designer.resources.VWResource.packagePropertiesDialogTitle", "Workflow Collection Properties").toString();
   public static final String s_preferencesDialogTitle = new VWString("vw.apps.designer.resources.VWResource.preferencesDialogTitle", "Preferences").toString();
   public static final String s_printProgressDialogTitle = new VWString("vw.apps.designer.resources.VWResource.printProgressDialogTitle", "Printing Progress").toString();
   
   /**
    * s_open has an NMonic partner, O, while s_save at the next field has none in this class.
    */
   public static final String s_open = new VWString("vw.apps.designer.resources.VWResource.open", "Open").toString();
   public static final String s_openNMonic = new VWString("vw.apps.designer.resources.VWResource.openNMonic", "O").toString();
   /**
    * Plain Save under its own key, separate from s_menuSave_withHK, which has the same default
    * text.
    */
   public static final String s_save = new VWString("vw.apps.designer.resources.VWResource.save", "Save").toString();
   /** The document label when the document is checked out: {0} the document, {1} its id and version. */
   public static final VWString s_checkedOutPrompt = new VWString("vw.apps.designer.resources.VWResource.checkedOutPrompt", "{0} ({1}, checked out)");
   /** The document label when the document is open as a copy: {0} the document, {1} its id and version. */
   public static final VWString s_copyPrompt = new VWString("vw.apps.designer.resources.VWResource.copyPrompt", "{0} ({1}, copy)");
}

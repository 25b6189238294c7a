package filenet.vw.toolkit.design.property.resources;

import filenet.vw.base.VWString;

/**
 * A class that contains the string constants used by the designer's property panels. It extends
 * the toolkit's VWResource, so the shared strings (warnings, field type warnings, buttons) are
 * reached through this class name too; the designer's resource classes extend this one.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
	/**
	 * String for "A map named {0} already exists.".
	 */
	public static final VWString s_mapExists = new VWString("vw.toolkit.design.property.resources.VWResource.mapExists", "A map named {0} already exists.");
	public static final String s_advancedTabStr = s_advanced;
	public static final String s_attachmentsStr = new VWString("vw.toolkit.design.property.resources.VWResource.attachments", "Attachments").toString();
	public static final String s_clearStr = s_clear;
	public static final String s_conditionIdentifierStr = new VWString("vw.toolkit.design.property.resources.VWResource.conditionIdentifier", "Condition identifier").toString();
	public static final String s_enableEmailNotification = new VWString("vw.toolkit.design.property.resources.VWResource.enableEmailNotification", "Enable e-mail notification").toString();
	public static final String s_enableEmailNotificationNMonic = new VWString("vw.toolkit.design.property.resources.VWResource.enableEmailNotificationNMonic", "E").toString();
	public static final String s_errorCheckingSchema = new VWString("vw.toolkit.design.property.resources.VWResource.errorCheckingSchema", "Error checking schema").toString();
	public static final String s_errorLoadingSchemaFromFile = new VWString("vw.toolkit.design.property.resources.VWResource.errorLoadingSchemaFromFile", "The schema could not be loaded from the file.").toString();
	public static final String s_errorMessageTitle = s_error;
	public static final String s_eventLogStr = s_eventLog;
	public static final String s_expensive = new VWString("vw.toolkit.design.property.resources.VWResource.expensive", "Expensive").toString();
	public static final String s_fieldsStr = new VWString("vw.toolkit.design.property.resources.VWResource.fields", "Data fields").toString();
	public static final String s_file = new VWString("vw.toolkit.design.property.resources.VWResource.file", "File").toString();
	public static final String s_generalTabStr = s_general;
	public static final String s_incomingAttachmentFolder = new VWString("vw.toolkit.design.property.resources.VWResource.incomingAttachmentFolder", "Folder for incoming attachments").toString();
	public static final String s_invalidMilestoneLevel = new VWString("vw.toolkit.design.property.resources.VWResource.invalidMilestoneLevel", "The milestone level must be a number from 1 to 99.").toString();
	public static final String s_level = new VWString("vw.toolkit.design.property.resources.VWResource.level", "Level").toString();
	public static final String s_load = new VWString("vw.toolkit.design.property.resources.VWResource.load", "Load").toString();
	public static final String s_maps = new VWString("vw.toolkit.design.property.resources.VWResource.maps", "Maps").toString();
	public static final String s_milestonesStr = s_milestones;
	public static final String s_myPortType = new VWString("vw.toolkit.design.property.resources.VWResource.myPortType", "My port type").toString();
	public static final String s_myRole = new VWString("vw.toolkit.design.property.resources.VWResource.myRole", "My role").toString();
	public static final String s_noAvailableWritableMaps = new VWString("vw.toolkit.design.property.resources.VWResource.noAvailableWritableMaps", "No map that can be changed uses this field.").toString();
	public static final String s_partnerEndPoint = new VWString("vw.toolkit.design.property.resources.VWResource.partnerEndPoint", "Partner end point").toString();
	public static final String s_partnerLinks = new VWString("vw.toolkit.design.property.resources.VWResource.partnerLinks", "Partner links").toString();
	public static final String s_partnerPortType = new VWString("vw.toolkit.design.property.resources.VWResource.partnerPortType", "Partner port type").toString();
	public static final String s_partnerRole = new VWString("vw.toolkit.design.property.resources.VWResource.partnerRole", "Partner role").toString();
	public static final String s_ruleSets = new VWString("vw.toolkit.design.property.resources.VWResource.ruleSets", "Rule sets").toString();
	public static final String s_schemaDefinition = new VWString("vw.toolkit.design.property.resources.VWResource.schemaDefinition", "Schema definition").toString();
	public static final String s_specifyValue = new VWString("vw.toolkit.design.property.resources.VWResource.specifyValue", "Specify value").toString();
	public static final String s_subject = new VWString("vw.toolkit.design.property.resources.VWResource.subject", "Subject").toString();
	public static final String s_transferFlag = new VWString("vw.toolkit.design.property.resources.VWResource.transferFlag", "Transfer").toString();
	public static final String s_undefined = new VWString("vw.toolkit.design.property.resources.VWResource.undefined", "(undefined)").toString();
	public static final String s_useServerFile = new VWString("vw.toolkit.design.property.resources.VWResource.useServerFile", "Use server file").toString();
	public static final String s_validateFlag = s_validate;
	public static final String s_validateUsingSchema = new VWString("vw.toolkit.design.property.resources.VWResource.validateUsingSchema", "Validate incoming messages against their schemas").toString();
	public static final String s_versionAgnostic = new VWString("vw.toolkit.design.property.resources.VWResource.versionAgnostic", "Version agnostic").toString();
	public static final String s_webServicesStr = new VWString("vw.toolkit.design.property.resources.VWResource.webServices", "Web Services").toString();
	public static final String s_workflowGroupsStr = new VWString("vw.toolkit.design.property.resources.VWResource.workflowGroups", "Workflow groups").toString();
	public static final String s_workflowName = new VWString("vw.toolkit.design.property.resources.VWResource.workflowName", "Workflow name").toString();
	public static final String s_xmlDataFields = new VWString("vw.toolkit.design.property.resources.VWResource.xmlDataFields", "XML data fields").toString();
	public static final String s_xmlSchema = new VWString("vw.toolkit.design.property.resources.VWResource.xmlSchema", "XML schema").toString();
	public static final String s_activity = new VWString("vw.toolkit.design.property.resources.VWResource.activity", "Activity").toString();
	public static final String s_association = new VWString("vw.toolkit.design.property.resources.VWResource.association", "Association").toString();
	public static final String s_associations = new VWString("vw.toolkit.design.property.resources.VWResource.associations", "Associations").toString();
	public static final String s_component = new VWString("vw.toolkit.design.property.resources.VWResource.component", "Component").toString();
	public static final String s_descriptionStr = s_description;
	public static final String s_instructionStr = new VWString("vw.toolkit.design.property.resources.VWResource.instruction", "Instructions").toString();
	public static final String s_launch = new VWString("vw.toolkit.design.property.resources.VWResource.launch", "Launch").toString();
	public static final String s_messageStr = s_message;
	public static final String s_properties = new VWString("vw.toolkit.design.property.resources.VWResource.properties", "Properties").toString();
	public static final String s_route = new VWString("vw.toolkit.design.property.resources.VWResource.route", "Route").toString();
	public static final String s_routes = new VWString("vw.toolkit.design.property.resources.VWResource.routes", "Routes").toString();
	public static final String s_steps = new VWString("vw.toolkit.design.property.resources.VWResource.steps", "Steps").toString();
	public static final String s_submap = new VWString("vw.toolkit.design.property.resources.VWResource.submap", "Submap").toString();
	public static final String s_system = new VWString("vw.toolkit.design.property.resources.VWResource.system", "System").toString();
	public static final String s_textAnnotation = new VWString("vw.toolkit.design.property.resources.VWResource.textAnnotation", "Text annotation").toString();
	public static final String s_textAnnotations = new VWString("vw.toolkit.design.property.resources.VWResource.textAnnotations", "Text annotations").toString();
	public static final String s_toolbarBorderLargeFontSize = new VWString("vw.toolkit.design.property.resources.VWResource.toolbarBorderLargeFontSize", "14").toString();
	public static final String s_workflowPropertiesDlgTitle = new VWString("vw.toolkit.design.property.resources.VWResource.workflowPropertiesDlgTitle", "Workflow properties").toString();
	public static final String s_deadlineWithin = new VWString("vw.toolkit.design.property.resources.VWResource.deadlineWithin", "Deadline within").toString();
	public static final String s_minutes = new VWString("vw.toolkit.design.property.resources.VWResource.minutes", "Minutes").toString();
	public static final String s_hours = new VWString("vw.toolkit.design.property.resources.VWResource.hours", "Hours").toString();
	public static final String s_days = new VWString("vw.toolkit.design.property.resources.VWResource.days", "Days").toString();
	public static final String s_weeks = new VWString("vw.toolkit.design.property.resources.VWResource.weeks", "Weeks").toString();
	public static final String s_sendReminder = new VWString("vw.toolkit.design.property.resources.VWResource.sendReminder", "Send reminder").toString();
	public static final String s_beforeDeadline = new VWString("vw.toolkit.design.property.resources.VWResource.beforeDeadline", "before the deadline").toString();
	public static final String s_alwaysTrue = new VWString("vw.toolkit.design.property.resources.VWResource.alwaysTrue", "Always true").toString();
	public static final String s_assignmentsTabStr = new VWString("vw.toolkit.design.property.resources.VWResource.assignmentsTab", "Assignments").toString();
	public static final String s_attributes = new VWString("vw.toolkit.design.property.resources.VWResource.attributes", "Attributes").toString();
	public static final String s_blank = s_blankName;
	public static final VWString s_blankLabel = new VWString("vw.toolkit.design.property.resources.VWResource.blankLabel", "(blank {0})");
	public static final String s_closeStr = s_close;
	public static final String s_conditionalRouting = new VWString("vw.toolkit.design.property.resources.VWResource.conditionalRouting", "Routing condition").toString();
	public static final VWString s_copyOfFieldName = new VWString("vw.toolkit.design.property.resources.VWResource.copyOfFieldName", "Copy_of_{0}");
	public static final String s_deadlineTabStr = new VWString("vw.toolkit.design.property.resources.VWResource.deadlineTab", "Deadline").toString();
	public static final String s_element = new VWString("vw.toolkit.design.property.resources.VWResource.element", "Element").toString();
	public static final String s_errorRetrievingSchemaElements = new VWString("vw.toolkit.design.property.resources.VWResource.errorRetrievingSchemaElements", "The elements of the schema could not be read.").toString();
	public static final VWString s_fieldExists = new VWString("vw.toolkit.design.property.resources.VWResource.fieldExists", "A field named {0} already exists.");
	public static final String s_gotoSubmapStr = new VWString("vw.toolkit.design.property.resources.VWResource.gotoSubmap", "Go to the submap").toString();
	public static final String s_helpStr = s_help;
	public static final String s_mergeType = new VWString("vw.toolkit.design.property.resources.VWResource.mergeType", "Merge type").toString();
	public static final String s_nameStr = s_name;
	public static final String s_noneItemStr = new VWString("vw.toolkit.design.property.resources.VWResource.noneItem", "(None)").toString();
	public static final String s_parametersTabStr = s_parameters;
	public static final String s_routeAlwaysTrue = s_alwaysTrue;
	public static final String s_routeCondition = new VWString("vw.toolkit.design.property.resources.VWResource.routeCondition", "True when this condition holds:").toString();
	public static final String s_routeName = new VWString("vw.toolkit.design.property.resources.VWResource.routeName", "Route name").toString();
	public static final String s_routingTabStr = new VWString("vw.toolkit.design.property.resources.VWResource.routingTab", "Routing").toString();
	public static final String s_schema = new VWString("vw.toolkit.design.property.resources.VWResource.schema", "Schema").toString();
	public static final VWString s_schemaExists = new VWString("vw.toolkit.design.property.resources.VWResource.schemaExists", "A schema named {0} already exists.");
	public static final String s_selectMapForSubmap = new VWString("vw.toolkit.design.property.resources.VWResource.selectMapForSubmap", "Submap to call").toString();
	public static final String s_simulation = new VWString("vw.toolkit.design.property.resources.VWResource.simulation", "Simulation").toString();
	public static final String s_stepName = new VWString("vw.toolkit.design.property.resources.VWResource.stepName", "Step name").toString();
	public static final VWString s_workflowNameExists = new VWString("vw.toolkit.design.property.resources.VWResource.workflowNameExists", "A workflow named {0} exists on the server. Keep the name to replace it there, or enter another name.");
	public static final VWString s_workflowNameFree = new VWString("vw.toolkit.design.property.resources.VWResource.workflowNameFree", "No workflow named {0} exists on the server.");
	public static final String s_workflowPropertiesDialogDim = new VWString("vw.toolkit.design.property.resources.VWResource.workflowPropertiesDialogDim", "790,400").toString();
	public static final String s_xmlValue = new VWString("vw.toolkit.design.property.resources.VWResource.xmlValue", "XML value").toString();
}

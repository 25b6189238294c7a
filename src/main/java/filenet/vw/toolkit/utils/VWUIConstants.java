/*
 * Holds the shared names, codes and paths that the user interface code refers to, as public static
 * final fields with literal values and no methods or state. The values fall into groups: work and
 * data field names, queue names, custom attribute names, integer step-type codes, icon resource
 * paths, step property panel class names, keys for saved user settings, system map names, and a
 * few layout numbers. Each field is a compile-time constant, so the compiler copies its value into
 * every class that reads it. Changing a value here therefore only takes effect in callers once
 * they are recompiled too.
 */
package filenet.vw.toolkit.utils;

/**
 * VWUIConstants is a class that contains constants used by the user interface.
 */
public class VWUIConstants
{
	public static final String WORKOBJECT_EX = "WorkObjectEx";

	/**
	 * These four field names share the "F_" prefix, as do the configuration attributes below.
	 * Matching them is exact and case-sensitive string comparison, so the spelling and case of
	 * each value must stay as written.
	 */
	public static final String FIELD_TRACKERS = "F_Trackers";
	public static final String FIELD_ENDPOINTREF = "F_EndPointRef";
	public static final String FIELD_MYENDPOINTREF = "F_MyEndPointRef";
	public static final String FIELD_WSSTATUS = "F_WsStatus";

	/**
	 * The value contains a space, so any comparison against it must keep the space; a trimmed or
	 * underscored form will not match.
	 */
	public static final String STEP_TRACKER = "Tracker Step";

	/**
	 * Queue names are plain strings. TRACKER_QUEUE has the same value, "Tracker", as
	 * SYSTEMMAP_TRACKER further down. The two compare equal today, but editing one does not change
	 * the other.
	 */
	public static final String INBOX_QUEUE = "Inbox";
	public static final String CONDUCTOR_QUEUE = "Conductor";
	public static final String TRACKER_QUEUE = "Tracker";
	public static final String WSREQUEST_QUEUE = "WSRequest";

	// custom configuration attributes
	public static final String ATTRINFO_CONFIG_LSP_TEMPLATE = "F_LSPTemplate";
	/**
	 * Configuration attribute names, each with the "F_" prefix. ATTRINFO_CONFIG_WEB_APP has the
	 * same value as USERINFO_PWM_DEFAULT_WEB_APP, so code using either name looks up the same key.
	 */
	public static final String ATTRINFO_CONFIG_SP_TEMPLATE = "F_SPTemplate";
	public static final String ATTRINFO_CONFIG_WEB_APP = "F_WebApp";
	public static final String ATTRINFO_CONFIG_WEB_SERVER = "F_WebServer";
	public static final String ATTRINFO_CONFIG_CONFIGURATION_MODULES = "F_ConfigurationModules";
	public static final String ATTRINFO_CONFIG_ADDITIONAL_LIBRARY_FILES = "F_AdditionalLibraryFiles";
	public static final String ATTRINFO_CONFIG_UDDI_REGISTRIES = "F_UDDIRegistries";

	// custom attributes used to associate icon(s) with a step type
	// and a property panel class with a step type
	public static final String ATTRINFO_NAME_STEPTYPE = "UI_StepType";
	/**
	 * Attribute names with the "UI_" prefix. They attach a step type, its icons, its properties
	 * panel class, a duration value with its units, and a route weight. The step type attribute
	 * pairs with the integer codes in the next group, and the icon and panel attributes pair with
	 * the path and class-name groups after that.
	 */
	public static final String ATTRINFO_NAME_ICONNAME = "UI_IconName";
	public static final String ATTRINFO_NAME_START_ICONNAME = "UI_StartIconName";
	public static final String ATTRINFO_NAME_STEPPROPERTIESPANEL = "UI_StepPropertiesPanelClass";
	public static final String ATTRINFO_STEP_DURATION_VALUE = "UI_StepDurationValue";
	public static final String ATTRINFO_STEP_DURATION_UNITS = "UI_StepDurationUnits";
	public static final String ATTRINFO_ROUTE_WEIGHT = "UI_RouteWeight";

	// values used to associate icon(s) with certain step types
	public static final int ATTRINFO_VALUE_FIRST_STEPTYPE = 1;
	/**
	 * FIRST and LAST bound the step-type codes at 1 and 9. They equal LAUNCH_STEP and
	 * COMPONENT_STARTSTEP, and every code from 1 to 9 is defined below, so an inclusive walk from
	 * FIRST to LAST visits exactly nine codes. UNKNOWN is -1, which lies outside that range. A new
	 * step type given code 10 would fall outside any range built on these bounds unless LAST is
	 * raised as well.
	 */
	public static final int ATTRINFO_VALUE_LAST_STEPTYPE = 9;
	public static final int ATTRINFO_VALUE_UNKNOWN = -1;
	/**
	 * Apart from LAUNCH_STEP, the codes come in pairs where the start variant is the plain code
	 * plus one: general is 2 and 3, submap 4 and 5, system 6 and 7, component 8 and 9. For
	 * example, SUBMAP_STEP 4 plus one gives SUBMAP_STARTSTEP 5. LAUNCH_STEP has no start partner.
	 * Inserting a code in the middle would break this plus-one pattern for the codes after it.
	 */
	public static final int ATTRINFO_VALUE_LAUNCH_STEP = 1;
	public static final int ATTRINFO_VALUE_GENERAL_STEP = 2;
	public static final int ATTRINFO_VALUE_GENERAL_STARTSTEP = 3;
	public static final int ATTRINFO_VALUE_SUBMAP_STEP = 4;
	public static final int ATTRINFO_VALUE_SUBMAP_STARTSTEP = 5;
	public static final int ATTRINFO_VALUE_SYSTEM_STEP = 6;
	public static final int ATTRINFO_VALUE_SYSTEM_STARTSTEP = 7;
	public static final int ATTRINFO_VALUE_COMPONENT_STEP = 8;
	public static final int ATTRINFO_VALUE_COMPONENT_STARTSTEP = 9;
	/**
	 * Icon locations are slash-separated paths relative to the package root and carry no file
	 * extension. This group holds the plain-step icons; the matching start-step icons follow.
	 */
	public static final String ATTRINFO_VALUE_ASSIGN_STEP_ICON = "filenet/vw/toolkit/utils/images/assign_step";
	public static final String ATTRINFO_VALUE_BEGIN_CHECKPOINT_STEP_ICON = "filenet/vw/toolkit/utils/images/begin_chkpoint_step";
	public static final String ATTRINFO_VALUE_BEGIN_TIMER_STEP_ICON = "filenet/vw/toolkit/utils/images/begin_timer_step";
	public static final String ATTRINFO_VALUE_CALL_STEP_ICON = "filenet/vw/toolkit/utils/images/callstep";
	public static final String ATTRINFO_VALUE_CREATE_STEP_ICON = "filenet/vw/toolkit/utils/images/create_wflo_step";
	public static final String ATTRINFO_VALUE_DB_EXECUTE_STEP_ICON = "filenet/vw/toolkit/utils/images/db_execute_step";
	public static final String ATTRINFO_VALUE_DELAY_STEP_ICON = "filenet/vw/toolkit/utils/images/delay_step";
	public static final String ATTRINFO_VALUE_END_ALL_TIMERS_STEP_ICON = "filenet/vw/toolkit/utils/images/end_all_timers_step";
	public static final String ATTRINFO_VALUE_END_CHECKPOINT_STEP_ICON = "filenet/vw/toolkit/utils/images/end_chkpoint_step";
	public static final String ATTRINFO_VALUE_END_TIMER_STEP_ICON = "filenet/vw/toolkit/utils/images/end_timer_step";
	public static final String ATTRINFO_VALUE_INVOKE_STEP_ICON = "filenet/vw/toolkit/utils/images/invoke_step";
	public static final String ATTRINFO_VALUE_LOG_STEP_ICON = "filenet/vw/toolkit/utils/images/log_event_step";
	public static final String ATTRINFO_VALUE_RECEIVE_STEP_ICON = "filenet/vw/toolkit/utils/images/receive_step";
	public static final String ATTRINFO_VALUE_REPLY_STEP_ICON = "filenet/vw/toolkit/utils/images/reply_step";
	public static final String ATTRINFO_VALUE_RESUME_TIMER_STEP_ICON = "filenet/vw/toolkit/utils/images/resume_timer_step";
	public static final String ATTRINFO_VALUE_RETURN_STEP_ICON = "filenet/vw/toolkit/utils/images/return_step";
	public static final String ATTRINFO_VALUE_ROLLBACK_CHECKPOINT_STEP_ICON = "filenet/vw/toolkit/utils/images/rollback_chkpoint_step";
	public static final String ATTRINFO_VALUE_SUSPEND_TIMER_STEP_ICON = "filenet/vw/toolkit/utils/images/suspend_timer_step";
	/**
	 * The terminate-branch icon uses the base name "terminate_step". The terminate-process icon
	 * uses "terminate_process_step".
	 */
	public static final String ATTRINFO_VALUE_TERMINATE_BRANCH_STEP_ICON = "filenet/vw/toolkit/utils/images/terminate_step";
	public static final String ATTRINFO_VALUE_TERMINATE_PROCESS_STEP_ICON = "filenet/vw/toolkit/utils/images/terminate_process_step";
	public static final String ATTRINFO_VALUE_WAIT_FOR_CONDITION_STEP_ICON = "filenet/vw/toolkit/utils/images/wait_for_condition_step";
	/**
	 * Each start-step icon path is its plain-step path with "start_" placed in front of the final
	 * name. For example, "callstep" becomes "start_callstep" and "assign_step" becomes
	 * "start_assign_step". A new icon pair should follow the same naming so the two entries stay
	 * aligned.
	 */
	public static final String ATTRINFO_VALUE_ASSIGN_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_assign_step";
	public static final String ATTRINFO_VALUE_BEGIN_CHECKPOINT_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_begin_chkpoint_step";
	public static final String ATTRINFO_VALUE_BEGIN_TIMER_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_begin_timer_step";
	public static final String ATTRINFO_VALUE_CALL_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_callstep";
	public static final String ATTRINFO_VALUE_CREATE_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_create_wflo_step";
	public static final String ATTRINFO_VALUE_DB_EXECUTE_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_db_execute_step";
	public static final String ATTRINFO_VALUE_DELAY_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_delay_step";
	public static final String ATTRINFO_VALUE_END_ALL_TIMERS_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_end_all_timers_step";
	public static final String ATTRINFO_VALUE_END_CHECKPOINT_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_end_chkpoint_step";
	public static final String ATTRINFO_VALUE_END_TIMER_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_end_timer_step";
	public static final String ATTRINFO_VALUE_INVOKE_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_invoke_step";
	public static final String ATTRINFO_VALUE_LOG_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_log_event_step";
	public static final String ATTRINFO_VALUE_RECEIVE_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_receive_step";
	public static final String ATTRINFO_VALUE_REPLY_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_reply_step";
	public static final String ATTRINFO_VALUE_RESUME_TIMER_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_resume_timer_step";
	public static final String ATTRINFO_VALUE_RETURN_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_return_step";
	public static final String ATTRINFO_VALUE_ROLLBACK_CHECKPOINT_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_rollback_chkpoint_step";
	public static final String ATTRINFO_VALUE_SUSPEND_TIMER_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_suspend_timer_step";
	public static final String ATTRINFO_VALUE_TERMINATE_BRANCH_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_terminate_step";
	public static final String ATTRINFO_VALUE_TERMINATE_PROCESS_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_terminate_process_step";
	public static final String ATTRINFO_VALUE_WAIT_FOR_CONDITION_START_STEP_ICON = "filenet/vw/toolkit/utils/images/start_wait_for_condition_step";

	// values used to associate a step property tab panel with a certain step type
	public static final String ATTRINFO_VALUE_LAUNCH_STEP_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.VWLaunchStepPropertyTabs";
	/**
	 * Unlike the icon paths, panel values are dot-separated, fully qualified class names. Each
	 * names a class rather than a resource file, so renaming or moving one of those classes
	 * requires updating its string here.
	 */
	public static final String ATTRINFO_VALUE_GENERAL_STARTSTEP_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.VWGeneralStartStepPropertyTabs";
	public static final String ATTRINFO_VALUE_GENERAL_STEP_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.VWGeneralStepPropertyTabs";
	public static final String ATTRINFO_VALUE_SUBMAP_STEP_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.VWSubmapStepPropertyTabs";
	public static final String ATTRINFO_VALUE_SYSTEM_STEP_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.VWSystemStepPropertyTabs";
	public static final String ATTRINFO_VALUE_COMPONENT_STEP_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.VWComponentStepPropertyTabs";
	/**
	 * The per-instruction panels live in a deeper "systeminstructions" package than the six
	 * step-type tab classes above. The full package prefix must be kept in each value.
	 */
	public static final String ATTRINFO_VALUE_ASSIGN_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWAssignPropertiesPanel";
	public static final String ATTRINFO_VALUE_BEGIN_CHECKPOINT_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWBeginChkpointPropertiesPanel";
	public static final String ATTRINFO_VALUE_BEGIN_TIMER_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWBeginTimerPropertiesPanel";
	/**
	 * The call-step panel value is the same class name as
	 * ATTRINFO_VALUE_SUBMAP_STEP_PROPERTIES_PANEL, so call and submap steps resolve to the same
	 * tabs class. The two constants are separate, so changing one leaves the other as it was.
	 */
	public static final String ATTRINFO_VALUE_CALL_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.VWSubmapStepPropertyTabs";
	public static final String ATTRINFO_VALUE_CREATE_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWCreateWfloPropertiesPanel";
	public static final String ATTRINFO_VALUE_DB_EXECUTE_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWDBExecutePropertiesPanel";
	public static final String ATTRINFO_VALUE_DELAY_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWDelayPropertiesPanel";
	public static final String ATTRINFO_VALUE_END_ALL_TIMERS_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWEndAllTimersPropertiesPanel";
	public static final String ATTRINFO_VALUE_END_CHECKPOINT_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWEndChkpointPropertiesPanel";
	public static final String ATTRINFO_VALUE_END_TIMER_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWEndTimerPropertiesPanel";
	public static final String ATTRINFO_VALUE_INVOKE_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWInvokePropertiesPanel";
	public static final String ATTRINFO_VALUE_LOG_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWLogEventPropertiesPanel";
	public static final String ATTRINFO_VALUE_RECEIVE_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWReceivePropertiesPanel";
	public static final String ATTRINFO_VALUE_REPLY_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWReplyPropertiesPanel";
	public static final String ATTRINFO_VALUE_RESUME_TIMER_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWResumeTimerPropertiesPanel";
	public static final String ATTRINFO_VALUE_RETURN_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWReturnPropertiesPanel";
	public static final String ATTRINFO_VALUE_ROLLBACK_CHECKPOINT_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWRollbackChkpointPropertiesPanel";
	public static final String ATTRINFO_VALUE_SUSPEND_TIMER_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWSuspendTimerPropertiesPanel";
	public static final String ATTRINFO_VALUE_TERMINATE_BRANCH_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWTerminateBranchPropertiesPanel";
	public static final String ATTRINFO_VALUE_TERMINATE_PROCESS_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWTerminateProcessPropertiesPanel";
	public static final String ATTRINFO_VALUE_WAIT_FOR_CONDITION_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.systeminstructions.VWWaitForConditionPropertiesPanel";

	// user interface data
	public static final String USERINFO_LOOK_AND_FEEL = "look_and_feel";
	/**
	 * Keys for saved user-interface settings are lowercase words joined by underscores. Most
	 * windows have a "_location" and "_size" pair, such as admin_location and admin_size. A stored
	 * value is found only when its key matches exactly, so renaming a key leaves previously saved
	 * settings unread under the new name.
	 */
	public static final String USERINFO_ADMIN_LOCATION = "admin_location";
	public static final String USERINFO_ADMIN_SIZE = "admin_size";
	public static final String USERINFO_ADMIN_LOOK_AND_FEEL = "admin_look_and_feel";
	public static final String USERINFO_CONFIG_LOCATION = "config_location";
	public static final String USERINFO_CONFIG_SIZE = "config_size";
    /**
     * The designer and the simulation designer each have their own check-in key:
     * "designer_add_checkin" and "sim_designer_add_checkin". Their settings are stored
     * independently.
     */
    public static final String USERINFO_DESIGNER_ADD_CHECKIN = "designer_add_checkin";
    public static final String USERINFO_DESIGNER_DISPLAY_INHERITED_INFO = "designer_display_inherited_info";
	public static final String USERINFO_DESIGNER_LOCATION = "designer_location";
	public static final String USERINFO_DESIGNER_MAPPING_FILE_LOCATION = "designer_mapping_file_location";
	/**
	 * These boolean-style display options for the designer each get their own key, so each option
	 * is saved and read separately.
	 */
	public static final String USERINFO_DESIGNER_SHOW_STEPNAMES = "designer_show_stepnames";
	public static final String USERINFO_DESIGNER_SHOW_ROUTENAMES = "designer_show_routenames";
	public static final String USERINFO_DESIGNER_SHOW_MILESTONEICONS = "designer_show_milestoneicons";
	public static final String USERINFO_DESIGNER_SHOW_CONDITIONALROUTES = "designer_show_conditionalroutes";
    public static final String USERINFO_DESIGNER_SHOW_COLLECTORSTEPICONS = "designer_show_collectorstepicons";
	public static final String USERINFO_DESIGNER_SHOW_TEXTANNOTATIONS = "designer_show_textannotations";
	public static final String USERINFO_DESIGNER_SHOW_PAGEBOUNDARIES = "designer_show_pageboundaries";
	public static final String USERINFO_DESIGNER_SIZE = "designer_size";
	public static final String USERINFO_DESIGNER_TEXT_ANNOTATION_BGCOLOR = "designer_text_annotation_bgcolor";
	public static final String USERINFO_DESIGNER_VALIDATE = "designer_validate";
	public static final String USERINFO_LAUNCHSTEPPROC_LOCATION = "launchstepproc_location";
	public static final String USERINFO_LINKER_LOCATION = "linker_location";
	public static final String USERINFO_LINKER_SIZE = "linker_size";
	/**
	 * Unlike the location and size keys, pwm_maxrows names a count-style setting for the same
	 * window as pwm_location and pwm_size.
	 */
	public static final String USERINFO_PWM_MAXROWS = "pwm_maxrows";
	public static final String USERINFO_PWM_LOCATION = "pwm_location";
	public static final String USERINFO_PWM_SIZE = "pwm_size";
	/**
	 * The value is "F_WebApp", not an underscore-style key like its neighbours. It is identical to
	 * ATTRINFO_CONFIG_WEB_APP, so the saved-setting key and the configuration attribute name
	 * coincide.
	 */
	public static final String USERINFO_PWM_DEFAULT_WEB_APP = "F_WebApp";
	public static final String USERINFO_SELECTWF_LOCATION = "selectwf_location";
	public static final String USERINFO_SELECTWF_SIZE = "selectwf_size";
	public static final String USERINFO_STEP_PALETTE_LOCATION = "step_palette_location";
	public static final String USERINFO_STEP_PALETTE_SIZE = "step_palette_size";
	/**
	 * The path to the user's own palette is stored under this key, separate from the palette
	 * window's location and size keys.
	 */
	public static final String USERINFO_STEP_PALETTE_MYPALETTE_PATH = "step_palette_mypalette_path";
	public static final String USERINFO_STEPPROC_LOCATION = "stepproc_location";
	public static final String USERINFO_TRACKER_LOCATION = "tracker_location";
	public static final String USERINFO_TRACKER_SIZE = "tracker_size";
	public static final String USERINFO_VALIDATION_RESULTS_LOCATION = "validation_results_location";
	public static final String USERINFO_VALIDATION_RESULTS_SIZE = "validation_results_size";
	public static final String USERINFO_WORKFLOW_PROPERTIES_LOCATION = "workflow_properties_location";
	public static final String USERINFO_WORKFLOW_PROPERTIES_SIZE = "workflow_properties_size";
	public static final String USERINFO_WORKFLOW_LIST_LOCATION = "workflow_list_location";
	public static final String USERINFO_WORKFLOW_LIST_SIZE = "workflow_list_size";
	public static final String USERINFO_ANIMATOR_LOCATION = "animator_location";
	public static final String USERINFO_ANIMATOR_SIZE = "animator_size";
	/**
	 * This is an int value, not a key: 30 * 1000 evaluates to 30000 at compile time, the 30
	 * seconds stated in milliseconds. It fits easily within int range. It sits beside the
	 * refresh-interval key below, but nothing in this class links the two.
	 */
	public static final int SIM_CONSOLE_MIN_REFRESH_INTERVAL = 30 * 1000; // 30 seconds
	public static final String USERINFO_SIM_CONSOLE_LOCATION = "sim_console_location";
	/**
	 * Key for the simulation console refresh interval, stored alongside the console's location,
	 * size, scope, published-data set size and folder filter limit keys.
	 */
	public static final String USERINFO_SIM_CONSOLE_REFRESH_INTERVAL = "sim_console_refresh_interval";
	public static final String USERINFO_SIM_CONSOLE_PUBLISHEDDATA_SETSIZE = "sim_console_publisheddata_setsize";
	public static final String USERINFO_SIM_CONSOLE_SIZE = "sim_console_size";
	public static final String USERINFO_SIM_CONSOLE_SCOPE = "sim_console_scope";
	public static final String USERINFO_SIM_CONSOLE_FOLDER_FILTER_LIMIT = "sim_console_folder_filter_limit";
	public static final String USERINFO_SIM_DESIGNER_LOCATION = "sim_designer_location";
	public static final String USERINFO_SIM_DESIGNER_SIZE = "sim_designer_size";
	/**
	 * The simulation designer has its own validate and check-in keys, distinct from the plain
	 * designer's "designer_validate" and "designer_add_checkin".
	 */
	public static final String USERINFO_SIM_DESIGNER_VALIDATE_WFLDEFS = "sim_designer_validate_wfldefs";
    public static final String USERINFO_SIM_DESIGNER_ADD_CHECKIN = "sim_designer_add_checkin";
    public static final String USERINFO_SIM_DESIGNER_CREATE_DEFAULT_ENTRIES = "sim_designer_create_default_entries";
	/**
	 * Location and size keys for the scenario properties window, following the same location and
	 * size pairing as the other windows.
	 */
	public static final String USERINFO_SCENARIO_PROPERTIES_LOCATION = "scenario_properties_location";
	public static final String USERINFO_SCENARIO_PROPERTIES_SIZE = "scenario_properties_size";

	// system map names
	public static final String SYSTEMMAP_WORKFLOW = "Workflow";
	public static final String SYSTEMMAP_TERMINATE = "Terminate";
	public static final String SYSTEMMAP_MALFUNCTION = "Malfunction";
	public static final String SYSTEMMAP_QUEUE_ASSERTION_VIOLATION = "QueueAssertionViolation";
	public static final String SYSTEMMAP_RECOVERY = "Recovery";
	public static final String SYSTEMMAP_TRACKER = "Tracker";

	/**
	 * The default width and height are set as a pair, 468 by 648, with width smaller than height.
	 * Both are given in the same unit, since no conversion appears in this class.
	 */
	public static final int DEFAULT_PAGE_WIDTH = 468;
	public static final int DEFAULT_PAGE_HEIGHT = 648;

	/**
	 * The two map colour codes are consecutive, 1000 and 1001, and lie far from the step-type
	 * codes -1 and 1 through 9. A value from one group therefore never equals a value from the
	 * other.
	 */
	public static final int MAPCOLOR_BACKGROUND = 1000;
	public static final int MAPCOLOR_BACKGROUND_READONLY = 1001;

	/**
	 * Two fixed int layout sizes: a row height of 26 and a check-box column width of 60. Both are
	 * compile-time constants, so callers see a changed value only after they are recompiled.
	 */
	public static final int TABLE_ROW_HEIGHT = 26;
	public static final int TABLE_COLUMN_WIDTH_CHECK_BOX = 60;
}

/*
 * Creates compound steps inside a map definition at a given point and tags each one with a step
 * type through VWStepUtils.setStepType. Submap and system steps also go through createFunction,
 * which adds one instruction chosen by an action number and then calls addAttributes.
 * addAttributes stores two icon resource paths and a properties-panel class name in the node's
 * attribute info. Every method logs its exceptions through VWDebug instead of throwing them. Each
 * public factory returns null when creating, placing or typing the step fails.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWReplyInstruction;
import filenet.vw.base.VWDebug;

import java.awt.Point;

public class VWStepFactory
{
    /**
     * Only the step type is set on a component step: it gets no instruction and no UI attributes.
     * A null mapDefinition causes a NullPointerException at createCompoundStep, which is caught
     * and logged, so the method returns null.
     */
    public static VWMapNode createComponentStep(VWMapDefinition mapDefinition, String stepName, Point point)
    {
		// Stays null unless every call in the try block completes, so null is the caller's only
		// sign of failure.
		VWMapNode stepNode = null;

		try {
			VWCompoundStepDefinition stepDefinition = mapDefinition.createCompoundStep(stepName);

			stepDefinition.setLocation(point);
			// component step type
			VWStepUtils.setStepType(stepDefinition, new Integer(8));
			// Assigned last, after the location and the step type, so an exception from either of
			// those leaves the result null.
			stepNode = stepDefinition;
		}
		catch (Exception ex) {
			// The exception is logged and null is returned.
			VWDebug.logException(ex);
		}
		return stepNode;
    }
    
    public static VWMapNode createSubmapStep(VWMapDefinition mapDefinition, String stepName, Point point)
    {
		VWMapNode stepNode = null;

		try {
			VWCompoundStepDefinition stepDefinition = mapDefinition.createCompoundStep(stepName);

			stepDefinition.setLocation(point);
			// submap step type, with a call instruction
			VWStepUtils.setStepType(stepDefinition, new Integer(4));
			// Action number 5 is the call case in createFunction, so a submap step gets the call
			// instruction, the callstep icons and the VWSubmapStepPropertyTabs panel.
			createFunction(5, stepDefinition);
			stepNode = stepDefinition;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return stepNode;
    }
    
    /**
     * nActionType is passed straight to createFunction. A value with no matching case produces a
     * typed system step with no instruction and no UI attributes, and no error is reported.
     */
    public static VWMapNode createSystemStep(VWMapDefinition mapDefinition, String stepName, Point point, int nActionType)
    {
		VWMapNode stepNode = null;

		try {
			VWCompoundStepDefinition stepDefinition = mapDefinition.createCompoundStep(stepName);
			stepDefinition.setLocation(point);
			// system step type
			VWStepUtils.setStepType(stepDefinition, new Integer(6));
			// createFunction catches its own exceptions, so a failed instruction never nulls the
			// result. The caller can receive a step that has no instruction or attributes.
			createFunction(nActionType, stepDefinition);
			stepNode = stepDefinition;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return stepNode;
    }

	/**
	 * Each case creates one instruction with empty or null arguments and then records that step's
	 * icons and panel. There is no default branch, so unlisted action numbers do nothing. If
	 * instruction creation throws, addAttributes is skipped for that step.
	 */
	private static void createFunction(int nActionType, VWCompoundStepDefinition stepDefinition)
	{
		// One try block covers the whole switch, so an exception in any case is logged here and
		// the step is left as it was.
		try {
			// create a new function in the step
			switch (nActionType) {
				case 0: // assign
					stepDefinition.createAssignInstruction((String [][])null);
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/assign_step", 
								  "filenet/vw/toolkit/utils/images/start_assign_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWAssignPropertiesPanel");
					break;
			
				case 1: // begin timer
					stepDefinition.createBeginTimerInstruction("", "", "", null);
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/begin_timer_step", 
								  "filenet/vw/toolkit/utils/images/start_begin_timer_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWBeginTimerPropertiesPanel");
					break;
			
				case 27: // begin checkpoint
					stepDefinition.createBeginCheckPointInstruction();
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/begin_chkpoint_step", 
								  "filenet/vw/toolkit/utils/images/start_begin_chkpoint_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWBeginChkpointPropertiesPanel");
					break;
			
				case 5: // call
					stepDefinition.createCallInstruction(null);
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/callstep", 
								  "filenet/vw/toolkit/utils/images/start_callstep", 
								  "filenet.vw.toolkit.design.property.steps.VWSubmapStepPropertyTabs");
					break;
			
				case 6: // create workflow
					stepDefinition.createCreateInstruction("", (String [][])null);
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/create_wflo_step", 
								  "filenet/vw/toolkit/utils/images/start_create_wflo_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWCreateWfloPropertiesPanel");
					break;
			
				case 7: // delay
					stepDefinition.createDelayInstruction("");
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/delay_step", 
								  "filenet/vw/toolkit/utils/images/start_delay_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWDelayPropertiesPanel");
					break;
			
				case 8: // end all timers
					stepDefinition.createEndAllTimersInstruction();
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/end_all_timers_step", 
								  "filenet/vw/toolkit/utils/images/start_end_all_timers_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWEndAllTimersPropertiesPanel");
					break;
			
				case 9: // end timer
					stepDefinition.createEndTimerInstruction("");
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/end_timer_step", 
								  "filenet/vw/toolkit/utils/images/start_end_timer_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWEndTimerPropertiesPanel");
					break;
			
				case 28: // end checkpoint
					stepDefinition.createEndCheckPointInstruction();
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/end_chkpoint_step", 
								  "filenet/vw/toolkit/utils/images/start_end_chkpoint_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWEndChkpointPropertiesPanel");
					break;
			
				case 13: // resume timer
					stepDefinition.createResumeTimerInstruction("");
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/resume_timer_step", 
								  "filenet/vw/toolkit/utils/images/start_resume_timer_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWResumeTimerPropertiesPanel");
					break;
			
				case 14: // return
					stepDefinition.createReturnInstruction("");
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/return_step", 
								  "filenet/vw/toolkit/utils/images/start_return_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWReturnPropertiesPanel");
					break;
			
				case 29: // rollback checkpoint
					stepDefinition.createRollbackCheckpointInstruction("", null, null);
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/rollback_chkpoint_step", 
								  "filenet/vw/toolkit/utils/images/start_rollback_chkpoint_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWRollbackChkpointPropertiesPanel");
					break;
			
				case 16: // suspend timer
					stepDefinition.createSuspendTimerInstruction("");
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/suspend_timer_step", 
								  "filenet/vw/toolkit/utils/images/start_suspend_timer_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWSuspendTimerPropertiesPanel");
					break;
			
				case 17: // terminate branch
					stepDefinition.createTerminateBranchInstruction();
					// Terminate branch uses its own step icon but shares the start icon and the
					// properties panel class with case 42. A change to those strings in one case
					// should be checked against the other.
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/terminate_step", 
								  "filenet/vw/toolkit/utils/images/start_terminate_process_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWTerminateProcessPropertiesPanel");
					break;
			
				case 19: // wait for condition
					stepDefinition.createWFEInstruction("0", "");
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/wait_for_condition_step", 
								  "filenet/vw/toolkit/utils/images/start_wait_for_condition_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWWaitForConditionPropertiesPanel");
					break;
			
				case 37: // database execute
					// An empty array is passed here, not null, so the new instruction starts with
					// zero entries in that argument.
					stepDefinition.createDatabaseExecuteInstruction("", "", new String [0]);
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/db_execute_step", 
								  "filenet/vw/toolkit/utils/images/start_db_execute_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWDBExecutePropertiesPanel");
					break;
			
				case 38: // log event
					stepDefinition.createLogInstruction("", "");
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/log_event_step", 
								  "filenet/vw/toolkit/utils/images/start_log_event_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWLogEventPropertiesPanel");
					break;
			
				case 39: // invoke
					stepDefinition.createInvokeInstruction("", "");
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/invoke_step", 
								  "filenet/vw/toolkit/utils/images/start_invoke_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWInvokePropertiesPanel");
					break;
			
				case 40: // receive
					VWInstructionDefinition receiveInstruction = stepDefinition.createReceiveInstruction("", "");
					// The cast relies on createReceiveInstruction returning a
					// VWReceiveInstruction. A ClassCastException would go to the outer catch, and
					// the receive attributes would not be added.
					VWReceiveInstruction receiveDef = (VWReceiveInstruction)receiveInstruction;
					// A new receive step starts with authentication turned off.
					receiveDef.setAuthentication(false);
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/receive_step", 
								  "filenet/vw/toolkit/utils/images/start_receive_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWReceivePropertiesPanel");
					break;
			
				case 41: // reply
					VWInstructionDefinition replyInstruction = stepDefinition.createReplyInstruction("", "");
					VWReplyInstruction replyDef = (VWReplyInstruction)replyInstruction;
					// A new reply step starts with attachments turned on, the opposite default to
					// the authentication flag on receive.
					replyDef.setHasAttachments(true);
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/reply_step", 
								  "filenet/vw/toolkit/utils/images/start_reply_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWReplyPropertiesPanel");
					break;
			
				case 42: // terminate process
					stepDefinition.createTerminateProcessInstruction();
					addAttributes(stepDefinition, 
								  "filenet/vw/toolkit/utils/images/terminate_process_step", 
								  "filenet/vw/toolkit/utils/images/start_terminate_process_step", 
								  "filenet.vw.toolkit.design.property.steps.systeminstructions.VWTerminateProcessPropertiesPanel");
					break;
	
			} // end switch on action type
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Sets the specified attributes in the given attribute info buffer.  This is used to 
	 * save information about the step on the step itself, so Toolkit can display the 
	 * step's properties information later.
	 */
	private static void addAttributes(VWMapNode mapNode, String stepIconName, String startStepIconName, String panelName)
	{
		// The three values are set on one attribute-info object and then written back to the node
		// in a single setAttributeInfo call.
		try {
			// The icon names and the properties panel class are saved in the attribute info.
			// Create a new one if there is none.
			VWAttributeInfo attributeInfo = mapNode.getAttributeInfo();
			// An existing attribute info is reused, so any fields it already holds are kept and
			// only the three UI keys below are overwritten.
			if (attributeInfo == null) attributeInfo = new VWAttributeInfo();

			// Set values
			attributeInfo.setFieldValue("UI_IconName", stepIconName);
			// The start icon path is stored separately from the normal step icon, so the toolkit
			// can choose between the two variants.
			attributeInfo.setFieldValue("UI_StartIconName", startStepIconName);
			// The panel is stored as a fully qualified class name string, not an object, so this
			// attribute depends on that class name staying valid.
			attributeInfo.setFieldValue("UI_StepPropertiesPanelClass", panelName);
			
			// Set the new attribute info in the element
			mapNode.setAttributeInfo(attributeInfo);
		}
		catch (Exception ex) {
			// If an exception occurs before setAttributeInfo, a newly created attribute info is
			// never attached to the node.
			VWDebug.logException(ex);
		}
	}
}

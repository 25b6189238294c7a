<?xml version='1.0' encoding='UTF-8'?>
<!DOCTYPE WorkFlowDefinition SYSTEM "wfdef4.dtd">
<WorkFlowDefinition ApiVersion="4.0"
Origin="JavaAPI"
	Subject="&quot;Invoice approval&quot;"
	Name="InvoiceApproval"
	MainAttachment="&quot;Invoice&quot;"
	versionAgnostic="false"
	validateUsingSchema="true"
	validateFlag="true"
	transferFlag="true">
	<Field
		Name="F_Trackers"
		ValueExpr="{&quot;&quot;}"
		Type="participant"
		IsArray="true"
		MergeType="max"/>
	<Field
		Name="Approver"
		ValueExpr="&quot;alice&quot;"
		Type="participant"
		IsArray="false"
		MergeType="override"/>
	<Field
		Name="Invoice"
		ValueExpr="&quot;&quot;"
		Type="attachment"
		IsArray="false"
		MergeType="override"/>
	<Map
		Name="Workflow"
		MaxStepId="1" >
		<Step
			StepId="0"
			Name="LaunchStep"
			JoinType="NONE"
			SplitType="NONE"
			CanReassign="true"
			CanViewStatus="true"
			CanViewHistory="false"
			IgnoreInvalidUsers="false">
			<Route
				SourceStepId="0"
				DestinationStepId="1"
				RouteId="1"/>
		</Step>
		<Step
			StepId="1"
			Name="Approve"
			QueueName="Inbox"
			JoinType="NONE"
			SplitType="NONE"
			CanReassign="true"
			CanViewStatus="true"
			CanViewHistory="false"
			IgnoreInvalidUsers="false">
			<Participant Val="Approver" />
		</Step>
	</Map>
</WorkFlowDefinition>

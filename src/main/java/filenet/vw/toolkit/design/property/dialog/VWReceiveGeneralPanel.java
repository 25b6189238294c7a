package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * General tab of a receive step: the partner link and the operation whose message the step
 * waits for, and the field that takes the message. A changed partner link or operation is looked
 * up in the partner's WSDL and handed to the step's panel.
 */
public class VWReceiveGeneralPanel extends VWWebServiceFormPanel
{
	private IVWWebServiceParamPanel m_parent = null;
	private VWReceiveInstruction m_receive = null;
	private JComboBox m_partnerLinkCombo = null;
	private JTextField m_operationField = null;
	private JTextField m_messageField = null;

	public VWReceiveGeneralPanel(Frame parentFrame, IVWWebServiceParamPanel parent, VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
		m_parent = parent;
		m_partnerLinkCombo = addPartnerLinkCombo();
		m_operationField = addField(VWResource.s_operationName);
		m_messageField = addField(VWResource.s_incomingMessage);
		reload();
	}

	public void setInstructionDefinition(VWReceiveInstruction receive)
	{
		m_receive = receive;
		// reload() runs before the operation lookup, so the form already shows the new instruction
		// when the step's panel gets the operation.
		reload();
		// With null the step's panel keeps the operation it was given before.
		if (m_receive != null)
			m_parent.setOperation(findOperation(m_receive.getPartnerLinkName(), m_receive.getOperationName()));
	}

	protected boolean isLoaded()
	{
		return m_receive != null;
	}

	protected void load()
	{
		fillPartnerLinks(m_partnerLinkCombo, m_receive == null ? null : m_receive.getPartnerLinkName());
		set(m_operationField, m_receive == null ? null : m_receive.getOperationName());
		set(m_messageField, m_receive == null ? null : m_receive.getMessageExpr());
	}

	protected void save() throws Exception
	{
		if (m_receive == null)
			return;
		String link = item(m_partnerLinkCombo);
		String operation = text(m_operationField);
		// String.valueOf maps null to "null", so two nulls compare equal; a null field against a
		// stored "" counts as changed.
		boolean bOperationChanged = !String.valueOf(link).equals(String.valueOf(m_receive.getPartnerLinkName()))
			|| !String.valueOf(operation).equals(String.valueOf(m_receive.getOperationName()));
		// The instruction gets "" rather than null for an empty partner link or operation name.
		m_receive.setPartnerLinkName(link == null ? "" : link);
		m_receive.setOperationName(operation == null ? "" : operation);
		m_receive.setMessageExpr(text(m_messageField));
		// Each lookup reads the partner's WSDL, so it runs only when the link or the operation
		// name changed.
		if (bOperationChanged)
			m_parent.setOperation(findOperation(link, operation));
	}
}

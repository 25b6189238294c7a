/*
 * Edits an invoke instruction's partner link, operation name and the two message expressions. It
 * also tells the step's parent panel which WSDL operation they name. Two things trigger a lookup
 * through findOperation: setting an instruction, and a save whose partner link or operation
 * differs from the stored one. The result, which may be null, goes to the parent's setOperation.
 * Because the fields save on each keystroke, every keystroke that alters either name causes a
 * fresh lookup.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * General tab of an invoke step: the partner link and its operation to call, the expression of
 * the outgoing message and the field that takes the incoming one. A changed partner link or
 * operation is looked up in the partner's WSDL and handed to the step's panel.
 */
public class VWInvokeGeneralPanel extends VWWebServiceFormPanel
{
	private IVWWebServiceParamPanel m_parent = null;
	private VWInvokeInstruction m_invoke = null;
	private JComboBox m_partnerLinkCombo = null;
	private JTextField m_operationField = null;
	private JTextField m_outgoingField = null;
	private JTextField m_incomingField = null;

	public VWInvokeGeneralPanel(Frame parentFrame, IVWWebServiceParamPanel parent, VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
		m_parent = parent;
		m_partnerLinkCombo = addPartnerLinkCombo();
		m_operationField = addField(VWResource.s_operationName);
		m_outgoingField = addField(VWResource.s_outgoingMessage);
		m_incomingField = addField(VWResource.s_incomingMessage);
		reload();
	}

	public void setInstructionDefinition(VWInvokeInstruction invoke)
	{
		m_invoke = invoke;
		// reload runs before the lookup, so the fields already show the new instruction. A null
		// instruction leaves the parent's operation as it was.
		reload();
		if (m_invoke != null)
			m_parent.setOperation(findOperation(m_invoke.getPartnerLinkName(), m_invoke.getOperationName()));
	}

	protected boolean isLoaded()
	{
		return m_invoke != null;
	}

	protected void load()
	{
		fillPartnerLinks(m_partnerLinkCombo, m_invoke == null ? null : m_invoke.getPartnerLinkName());
		set(m_operationField, m_invoke == null ? null : m_invoke.getOperationName());
		set(m_outgoingField, m_invoke == null ? null : m_invoke.getInputMsgExpr());
		set(m_incomingField, m_invoke == null ? null : m_invoke.getOutputMsgExpr());
	}

	protected void save() throws Exception
	{
		if (m_invoke == null)
			return;
		String link = item(m_partnerLinkCombo);
		String operation = text(m_operationField);
		// Computed before the setters overwrite the stored names. String.valueOf turns null into
		// "null", so two nulls compare equal. An empty field (null) against a stored "" compares
		// "null" with "" and so counts as changed.
		boolean bOperationChanged = !String.valueOf(link).equals(String.valueOf(m_invoke.getPartnerLinkName()))
			|| !String.valueOf(operation).equals(String.valueOf(m_invoke.getOperationName()));
		// Blank input is stored here as "", not null, unlike the two message expressions below.
		m_invoke.setPartnerLinkName(link == null ? "" : link);
		m_invoke.setOperationName(operation == null ? "" : operation);
		m_invoke.setInputMsgExpr(text(m_outgoingField));
		m_invoke.setOutputMsgExpr(text(m_incomingField));
		if (bOperationChanged)
			m_parent.setOperation(findOperation(link, operation));
	}
}

/*
 * Edits the two correlation set names of an invoke instruction. load copies the names into the
 * fields. Each edit in either field runs save through the base class, which writes both names back
 * and marks the data dirty. With no instruction, the fields are empty and disabled.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import javax.swing.JTextField;

/**
 * Correlation Set tab of an invoke step: the correlation set the outgoing message starts and the
 * one the reply must match.
 */
public class VWInvokeCorrelationSetsPanel extends VWWebServiceFormPanel
{
	/**
	 * Null until setInstructionDefinition is called. While it is null, load shows empty fields and
	 * save does nothing.
	 */
	private VWInvokeInstruction m_invoke = null;
	private JTextField m_inputSetField = null;
	private JTextField m_outputSetField = null;

	public VWInvokeCorrelationSetsPanel(VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
		m_inputSetField = addField(VWResource.s_colon.toString(VWResource.s_outgoingMessage) + " " + VWResource.s_correlationSet);
		m_outputSetField = addField(VWResource.s_colon.toString(VWResource.s_incomingMessage) + " " + VWResource.s_correlationSet);
		// Runs before any instruction is set, so it clears and disables both fields.
		reload();
	}

	public void setInstructionDefinition(VWInvokeInstruction invoke)
	{
		m_invoke = invoke;
		reload();
	}

	/** Shows the step's correlation sets again. */
	public void reinitialize()
	{
		reload();
	}

	protected boolean isLoaded()
	{
		return m_invoke != null;
	}

	protected void load()
	{
		set(m_inputSetField, m_invoke == null ? null : m_invoke.getInputCorrelationSetName());
		set(m_outputSetField, m_invoke == null ? null : m_invoke.getOutputCorrelationSetName());
	}

	protected void save() throws Exception
	{
		if (m_invoke == null)
			return;
		// A blank field is stored as null, because text returns null for empty or all-space input.
		m_invoke.setInputCorrelationSetName(text(m_inputSetField));
		m_invoke.setOutputCorrelationSetName(text(m_outputSetField));
	}
}

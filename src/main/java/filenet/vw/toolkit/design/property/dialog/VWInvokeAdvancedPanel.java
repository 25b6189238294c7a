/*
 * Edits an invoke instruction's timeout expression and timeout map name in two text fields from
 * the form base class. setInstructionDefinition swaps the instruction and calls reload. load
 * copies the instruction's values into the fields, or null when there is none. save writes the
 * field text back and does nothing while no instruction is set.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.Frame;

import javax.swing.JTextField;

/**
 * Advanced tab of an invoke step: how long to wait for the reply (an expression) and the map
 * run when that time is up.
 */
public class VWInvokeAdvancedPanel extends VWWebServiceFormPanel
{
	private VWInvokeInstruction m_invoke = null;
	private JTextField m_timeoutField = null;
	private JTextField m_timeoutMapField = null;

	public VWInvokeAdvancedPanel(Frame parentFrame, VWAuthPropertyData authPropertyData)
	{
		// The fields must exist before reload, which can reach load; at that point m_invoke is
		// still null.
		super(authPropertyData);
		m_timeoutField = addField(VWResource.s_timeoutExpression);
		m_timeoutMapField = addField(VWResource.s_timeoutMap);
		reload();
	}

	public void setInstructionDefinition(VWInvokeInstruction invoke)
	{
		m_invoke = invoke;
		reload();
	}

	protected boolean isLoaded()
	{
		return m_invoke != null;
	}

	protected void load()
	{
		set(m_timeoutField, m_invoke == null ? null : m_invoke.getTimeoutExpr());
		set(m_timeoutMapField, m_invoke == null ? null : m_invoke.getTimeoutMapName());
	}

	protected void save() throws Exception
	{
		// With no instruction there is nothing to write, and save returns without error.
		if (m_invoke == null)
			return;
		m_invoke.setTimeoutExpr(text(m_timeoutField));
		m_invoke.setTimeoutMapName(text(m_timeoutMapField));
	}
}

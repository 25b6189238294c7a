/*
 * Edits a receive instruction's timeout expression, timeout map and authentication flag. Typing in
 * either field, or an action on the box, runs save through the base class, which writes all three
 * back and marks the data dirty. load fills the controls, and reload disables them all while no
 * instruction is set.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Advanced tab of a receive step: how long to wait for the message (an expression), the map run
 * when that time is up, and whether the sender must authenticate.
 */
public class VWReceiveAdvancedPanel extends VWWebServiceFormPanel
{
	private VWReceiveInstruction m_receive = null;
	private JTextField m_timeoutField = null;
	private JTextField m_timeoutMapField = null;
	private JCheckBox m_authenticationBox = null;

	public VWReceiveAdvancedPanel(Frame parentFrame, VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
		m_timeoutField = addField(VWResource.s_timeoutExpression);
		m_timeoutMapField = addField(VWResource.s_timeoutMap);
		m_authenticationBox = addCheckBox(VWResource.s_authentication);
		reload();
	}

	public void setInstructionDefinition(VWReceiveInstruction receive)
	{
		m_receive = receive;
		reload();
	}

	protected boolean isLoaded()
	{
		return m_receive != null;
	}

	protected void load()
	{
		set(m_timeoutField, m_receive == null ? null : m_receive.getTimeoutExpr());
		set(m_timeoutMapField, m_receive == null ? null : m_receive.getTimeoutMapName());
		// With no instruction the box is left unchecked; otherwise it shows getAuthentication.
		m_authenticationBox.setSelected(m_receive != null && m_receive.getAuthentication());
	}

	protected void save() throws Exception
	{
		if (m_receive == null)
			return;
		m_receive.setTimeoutExpr(text(m_timeoutField));
		m_receive.setTimeoutMapName(text(m_timeoutMapField));
		// The flag is written on every save, so an edit in a text field also stores the box's
		// current state.
		m_receive.setAuthentication(m_authenticationBox.isSelected());
	}
}

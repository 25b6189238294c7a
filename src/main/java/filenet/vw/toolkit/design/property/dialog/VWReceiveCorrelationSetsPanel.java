/*
 * Edits a receive instruction's correlation set name and, in advanced mode, its correlation value
 * expression. The mode flag decides whether the value field is enabled and whether save writes the
 * expression back. The base reload enables every field once an instruction is set. The overriding
 * reload therefore disables the value field again afterwards when in basic mode.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import javax.swing.JTextField;

/**
 * Correlation Set tab of a receive step: the correlation set the message must match and the
 * expression of the value it is matched against; in basic mode only the set is given.
 */
public class VWReceiveCorrelationSetsPanel extends VWWebServiceFormPanel
{
	private VWReceiveInstruction m_receive = null;
	private JTextField m_setField = null;
	private JTextField m_valueField = null;
	/**
	 * Starts in advanced mode; only switchToBasicMode and switchToAdvancedMode change it.
	 */
	private boolean m_bAdvanced = true;

	public VWReceiveCorrelationSetsPanel(VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
		m_setField = addField(VWResource.s_correlationSet);
		m_valueField = addField(VWResource.s_correlationExpression);
		reload();
	}

	public void setInstructionDefinition(VWReceiveInstruction receive)
	{
		m_receive = receive;
		reload();
	}

	public void reinitialize()
	{
		reload();
	}

	public void switchToBasicMode()
	{
		m_bAdvanced = false;
		m_valueField.setEnabled(false);
	}

	public void switchToAdvancedMode()
	{
		m_bAdvanced = true;
		// Enabled only while an instruction is shown, as reload would do.
		m_valueField.setEnabled(m_receive != null);
	}

	protected boolean isLoaded()
	{
		return m_receive != null;
	}

	protected void load()
	{
		set(m_setField, m_receive == null ? null : m_receive.getCorrelationSetName());
		set(m_valueField, m_receive == null ? null : m_receive.getCorrelationValueExpression());
	}

	protected void reload()
	{
		// Must come first: the base call enables all fields, and the line below then undoes that
		// for the value field.
		super.reload();
		if (!m_bAdvanced)
			m_valueField.setEnabled(false);
	}

	protected void save() throws Exception
	{
		if (m_receive == null)
			return;
		m_receive.setCorrelationSetName(text(m_setField));
		// In basic mode the stored expression is left as it was, even though the disabled field
		// still shows it.
		if (m_bAdvanced)
			m_receive.setCorrelationValueExpression(text(m_valueField));
	}
}

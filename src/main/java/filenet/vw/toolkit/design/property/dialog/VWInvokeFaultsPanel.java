/*
 * Shows an invoke instruction's catch-all fault settings in two fields, with a list of a WSDL
 * operation's fault names below them. The fields follow the base class cycle: load fills them, and
 * each edit runs save, which writes both back and marks the data dirty. The list is filled only
 * through setOperation. It does not depend on the instruction, and save never writes it.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.ws.api.WSOperation;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Faults tab of an invoke step: the faults the chosen operation declares, and for the other
 * faults the map to run and the field that takes the fault message.
 */
public class VWInvokeFaultsPanel extends VWWebServiceFormPanel
{
	private VWInvokeInstruction m_invoke = null;
	private JTextField m_catchAllMapField = null;
	private JTextField m_catchAllOutputField = null;
	/**
	 * Created along with the field, so the JList built in the constructor shares this model and
	 * setOperation can refill it in place.
	 */
	private DefaultListModel m_faultsModel = new DefaultListModel();

	public VWInvokeFaultsPanel(Frame parentFrame, VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
		m_catchAllMapField = addField(VWResource.s_otherFaults);
		m_catchAllOutputField = addField(VWResource.s_faultName);
		JPanel faults = new JPanel(new BorderLayout());
		faults.add(new JLabel(VWResource.s_colon.toString(VWResource.s_specialFaults)), BorderLayout.NORTH);
		faults.add(new JScrollPane(new JList(m_faultsModel)), BorderLayout.CENTER);
		add(faults, BorderLayout.CENTER);
		// Runs after the list panel is added, so while no instruction is set the list is disabled
		// along with the fields.
		reload();
	}

	/** Lists the faults of the operation (none when it is null). */
	public void setOperation(WSOperation operation)
	{
		// Clearing first means a null operation, or one whose getFaultNames returns null, leaves
		// the list empty.
		m_faultsModel.removeAllElements();
		String[] names = (operation == null) ? null : operation.getFaultNames();
		for (int i = 0; names != null && i < names.length; i++)
			m_faultsModel.addElement(names[i]);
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
		set(m_catchAllMapField, m_invoke == null ? null : m_invoke.getCatchAllMap());
		set(m_catchAllOutputField, m_invoke == null ? null : m_invoke.getCatchAllMessage());
	}

	protected void save() throws Exception
	{
		if (m_invoke == null)
			return;
		m_invoke.setCatchAllMap(text(m_catchAllMapField));
		m_invoke.setCatchAllOutput(text(m_catchAllOutputField));
	}
}

package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;

/**
 * Non-modal window beside a system step's function list: the parameters of the selected
 * function (instruction) in the parameter panel of its action, edited in place.
 */
public class VWFunctionParametersDialog extends JDialog
{
	private VWAuthPropertyData m_authPropertyData = null;
	private VWInstructionParamPanel m_panel = null;

	public VWFunctionParametersDialog(VWAuthPropertyData authPropertyData)
	{
		// false makes the dialog non-modal, so the function list stays usable beside it.
		super(authPropertyData.getMainContainer(), false);
		m_authPropertyData = authPropertyData;
		getContentPane().setLayout(new BorderLayout());
		setSize(new Dimension(420, 260));
	}

	/** Shows the parameters of the instruction, titled with the function's name. */
	public void showParameters(VWInstructionDefinition instructionDef, int actionType, String functionName)
	{
		setTitle(functionName);
		// Each instruction gets a newly built panel, because its action type decides the panel
		// class.
		if (m_panel != null)
			getContentPane().remove(m_panel);
		m_panel = createPanel(actionType);
		// init must come first: it builds the table that setInstructionDefinition fills.
		m_panel.init(m_authPropertyData);
		m_panel.setInstructionDefinition(instructionDef);
		getContentPane().add(m_panel, BorderLayout.CENTER);
		validate();
	}

	/** The parameter panel of an action (VWActionType). */
	static VWInstructionParamPanel createPanel(int actionType)
	{
		switch (actionType)
		{
		case 0:
			return new VWAssignmentParamPanel();
		case 1:
			return new VWBeginTimerParamPanel();
		case 6:
			return new VWCreateWorkflowParamPanel();
		case 7:
			return new VWDelayParamPanel();
		case 9:
			return new VWEndTimerParamPanel();
		case 37:
			return new VWDBExecuteParamPanel();
		case 38:
			return new VWLogParamPanel();
		// Any other action type gets VWNoParamPanel.
		default:
			return new VWNoParamPanel();
		}
	}
}

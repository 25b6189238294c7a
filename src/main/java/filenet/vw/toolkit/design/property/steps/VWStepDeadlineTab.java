package filenet.vw.toolkit.design.property.steps;

import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.VWDeadlinePanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The Deadline tab of a general step: the step's deadline and reminder, edited by the deadline
 * panel in its step mode, which follows the selected step itself.
 */
public class VWStepDeadlineTab extends JPanel implements IVWPropertyTab
{
	private VWDeadlinePanel m_deadlinePanel = null;

	public void init(VWAuthPropertyData authPropertyData)
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		m_deadlinePanel = new VWDeadlinePanel(VWDeadlinePanel.STEP);
		m_deadlinePanel.init(authPropertyData);
		// Added at NORTH so the panel keeps its preferred height instead of stretching over the
		// tab.
		add(m_deadlinePanel, BorderLayout.NORTH);
	}

	public void releaseReferences()
	{
		removeAll();
		// Only the reference is dropped; this tab registers no listeners of its own.
		m_deadlinePanel = null;
	}
}

package filenet.vw.toolkit.design.canvas.inbaskets;

import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;

import java.awt.BorderLayout;

import javax.swing.JMenu;
import javax.swing.JPanel;

/**
 * The designer's in-baskets tab: the work basket editor of the queues, with no action or edit
 * menu items of its own.
 */
public class VWInbasketCanvasPanel extends JPanel implements IVWDesignerCanvasPanel
{
	private VWDesignerWorkBasketPanel m_workBasketPanel = null;

	public VWInbasketCanvasPanel(VWDesignerCoreData designerCoreData)
	{
		setLayout(new BorderLayout());
		m_workBasketPanel = new VWDesignerWorkBasketPanel(designerCoreData);
		add(m_workBasketPanel, BorderLayout.CENTER);
	}

	/**
	 * Sends the changes of the shown queue's work baskets to the other tabs.
	 */
	public void notifyListeners()
	{
		// After releaseReferences the field is null, and this does nothing.
		if (m_workBasketPanel != null)
			m_workBasketPanel.notifyListeners();
	}

	public void initializeActionMenu(JMenu actionMenu)
	{
		// The menu is left empty, since this tab has no items of its own.
		if (actionMenu != null)
			actionMenu.removeAll();
	}

	public void initializeEditMenu(JMenu editMenu)
	{
		if (editMenu != null)
			editMenu.removeAll();
	}

	public void releaseReferences()
	{
		if (m_workBasketPanel != null)
		{
			m_workBasketPanel.releaseResources();
			// Cleared so that later notifyListeners and releaseReferences calls do nothing.
			m_workBasketPanel = null;
		}
		removeAll();
	}
}

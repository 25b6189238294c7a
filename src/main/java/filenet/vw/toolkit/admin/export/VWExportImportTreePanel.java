/*
 * Shows a region node's tree as the export selection page and lets the user toggle a node's export
 * selection, either by clicking the node or by pressing space on the selected row. The constructor
 * only sets the layout. init must run before the page is used, because it builds the tree that
 * initialize and toggle rely on. Each toggle hands the change to the node's updateExportSelection
 * and then repaints, so the cell renderer, which receives this panel, draws the new state. The
 * page starts hidden until the general page asks for a selective export.
 */
package filenet.vw.toolkit.admin.export;

import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Selection page of the export wizard: the region's tree with a check box a node; a click (or the
 * space key) selects or clears a node and everything under it.
 */
class VWExportImportTreePanel extends JPanel implements IVWWizardPanel
{
	private VWExportWizardDialog m_wizard = null;
	private JTree m_tree = null;
	/**
	 * False until the general page requests a selective export.
	 */
	private boolean m_bDisplay = false;

	/**
	 * @param wizard the export wizard
	 * @param owner the dialog the panel is shown in
	 */
	public VWExportImportTreePanel(VWExportWizardDialog wizard, java.awt.Container owner)
	{
		m_wizard = wizard;
		setLayout(new BorderLayout());
	}

	/**
	 * shows the region's tree
	 */
	public void init(VWConfigRegionNode regionNode, Frame parent)
	{
		m_tree = new JTree(new DefaultTreeModel(regionNode));
		m_tree.setCellRenderer(new VWExportTreeCellRender(this));
		// A row height of 0 lets each row take the renderer's preferred height instead of a fixed
		// one.
		m_tree.setRowHeight(0);
		VWAccessibilityHelper.setAccessibility(m_tree, this, VWResource.SelectExportComp, VWResource.SelectExportComp);
		m_tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// getPathForLocation returns null for a click on empty space below the rows, and
				// such a click is ignored.
				TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
				if (path != null)
					toggle((VWConfigBaseNode) path.getLastPathComponent());
			}
		});
		m_tree.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e)
			{
				// Uses the tree's selection rather than a location, so space acts on the
				// highlighted row; with no selection nothing happens.
				TreePath path = m_tree.getSelectionPath();
				if (e.getKeyCode() == KeyEvent.VK_SPACE && path != null)
					toggle((VWConfigBaseNode) path.getLastPathComponent());
			}
		});
		add(new JScrollPane(m_tree), BorderLayout.CENTER);
	}

	private void toggle(VWConfigBaseNode node)
	{
		// The repaint is needed because nothing here tells the tree model that the node changed.
		node.updateExportSelection();
		m_tree.repaint();
	}

	//=================================================
	// IVWWizardPanel
	//=================================================
	public void checkForErrors() throws Exception
	{
	}

	public String getHelpTopic()
	{
		return "select";
	}

	public String getUniqueIdentifier()
	{
		return "VWExportImportTreePanel";
	}

	public String getInstructions()
	{
		return VWResource.SelectExportComp;
	}

	public String getTitle()
	{
		return VWResource.ExportComponentSelectionTitle;
	}

	public void initialize() throws Exception
	{
		// Repaints so that selections changed since the last visit are drawn. This relies on init
		// having run, because m_tree is null until then.
		m_tree.repaint();
	}

	public void releaseResources()
	{
		m_wizard = null;
		// Drops the wizard reference and removes the scroll pane holding the tree.
		removeAll();
	}

	public boolean getDisplayState()
	{
		return m_bDisplay;
	}

	public void setDisplayState(boolean bState)
	{
		m_bDisplay = bState;
	}

	public boolean getEnableFinishButton()
	{
		return false;
	}
}

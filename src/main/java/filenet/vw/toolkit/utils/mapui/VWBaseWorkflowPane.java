package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.IVWPrintable;
import filenet.vw.toolkit.utils.VWPrinter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.ItemSelectable;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Shows a workflow definition's maps: the map toolbar (the list of maps) above a scroll pane
 * holding the map pane of the chosen map. Toolbar action 503 (go to the map named in the
 * parameter) shows that map. Subclasses supply their own toolbar, map pane, scroll pane and map
 * attributes through the new* methods. Printing prints the active map, a page at a time.
 * Selection and map item listeners registered here listen to the map pane; a selection made
 * elsewhere (an item event from another source) selects the item on the map.
 */
public class VWBaseWorkflowPane extends JPanel implements IVWPrintable, IVWToolbarActionListener, ItemSelectable, ItemListener
{
	private static final long serialVersionUID = 1L;

	protected VWWorkflowDefinition m_workflowDefinition = null;
	protected VWWorkflowDefinition m_baseWorkflowDefinition = null;
	protected VWMapCache m_mapCache = null;
	protected VWMapAttribs m_mapAttribs = null;
	protected VWBaseMapToolbar m_mapToolbar = null;
	protected VWWorkflowScrollPane m_scrollPane = null;
	protected VWBaseWorkflowMapPane m_activeMapPane = null;
	protected VWPrinter m_vwPrinter = null;
	protected VWToolbarActionNotifier m_toolbarActionNotifier = null;
	/** Book page at which the map's pages start. */
	private int m_mapStartingPage = 0;
	/** Selection and map item listeners, given to each map pane made. */
	private Vector m_itemListeners = new Vector();
	private Vector m_mapItemsListeners = new Vector();

	public VWBaseWorkflowPane()
	{
		setLayout(new BorderLayout());
	}

	/**
	 * Builds the toolbar and scroll pane and listens to the toolbar actions.
	 *
	 * @param toolbarActionNotifier Carries the toolbar actions; a new one is made when null.
	 */
	public void init(VWToolbarActionNotifier toolbarActionNotifier)
	{
		// When the caller passes null, this pane makes its own notifier.
		m_toolbarActionNotifier = (toolbarActionNotifier != null) ? toolbarActionNotifier : new VWToolbarActionNotifier();
		m_toolbarActionNotifier.addToolbarActionListener(this);
		m_mapToolbar = newMapToolbar();
		m_scrollPane = newScrollPane();
		add(m_mapToolbar, BorderLayout.NORTH);
		add(m_scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Shows the workflow: fills the map list and shows its main map.
	 *
	 * @param workflowDefinition The workflow to show.
	 * @param baseWorkflowDefinition The workflow it inherits maps from, or null.
	 */
	public void setWorkflowDefinition(VWWorkflowDefinition workflowDefinition, VWWorkflowDefinition baseWorkflowDefinition)
	{
		m_workflowDefinition = workflowDefinition;
		m_baseWorkflowDefinition = baseWorkflowDefinition;
		m_mapCache = new VWMapCache(workflowDefinition, baseWorkflowDefinition);
		if (m_mapAttribs == null)
			m_mapAttribs = newMapAttributes();
		// init runs here only when it has not already run, so this method can be called without
		// init.
		if (m_mapToolbar == null)
			init(m_toolbarActionNotifier);
		m_mapToolbar.initMapCombo(m_mapCache.toVector());
		// Selects the map named "Workflow"; findMap returns null when the cache has no such map.
		m_mapToolbar.selectMap(findMap("Workflow"));//$NON-NLS-1$
	}

	/** Shows the map in the map pane (made on first use). */
	public void showMap(VWMap map)
	{
		if (m_activeMapPane == null)
		{
			// There is one map pane for every map. Listeners registered before it existed are
			// copied onto it here, and later ones go to both.
			m_activeMapPane = newMapPane();
			for (int i = 0; i < m_itemListeners.size(); i++)
				m_activeMapPane.addItemListener((ItemListener) m_itemListeners.elementAt(i));
			for (int i = 0; i < m_mapItemsListeners.size(); i++)
				m_activeMapPane.addMapItemsListener((IVWMapItemsListener) m_mapItemsListeners.elementAt(i));
			if (m_scrollPane != null)
				m_scrollPane.setViewportView(m_activeMapPane);
		}
		m_activeMapPane.setMapDefinition(map);
	}

	/** Toolbar action 503 shows the map named in the parameter. */
	public void toolbarActionPerformed(VWToolbarActionEvent event)
	{
		// Only a String parameter is handled; a name not in the cache is ignored.
		if (event.getID() == 503 && event.getParam() instanceof String && m_mapToolbar != null)
		{
			VWMap map = findMap((String) event.getParam());
			if (map != null)
				m_mapToolbar.selectMap(map);
		}
	}

	//=== selection

	public void addItemListener(ItemListener listener)
	{
		if (!m_itemListeners.contains(listener))
			m_itemListeners.addElement(listener);
		if (m_activeMapPane != null)
			m_activeMapPane.addItemListener(listener);
	}

	public void removeItemListener(ItemListener listener)
	{
		m_itemListeners.removeElement(listener);
		if (m_activeMapPane != null)
			m_activeMapPane.removeItemListener(listener);
	}

	public void addIVWMapItemsListener(IVWMapItemsListener listener)
	{
		if (!m_mapItemsListeners.contains(listener))
			m_mapItemsListeners.addElement(listener);
		if (m_activeMapPane != null)
			m_activeMapPane.addMapItemsListener(listener);
	}

	public void removeIVWMapItemsListener(IVWMapItemsListener listener)
	{
		m_mapItemsListeners.removeElement(listener);
		if (m_activeMapPane != null)
			m_activeMapPane.removeMapItemsListener(listener);
	}

	/** The definitions selected on the active map; null when none. */
	public Object[] getSelectedObjects()
	{
		return (m_activeMapPane == null) ? null : m_activeMapPane.getSelectedObjects();
	}

	/**
	 * An item (step, route, text annotation or association definition) was selected or unselected
	 * elsewhere: the map shows it so, without telling its own listeners again. An item already
	 * selected on the map keeps the map's selection as it is.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		// Events from the map pane itself are ignored, so a selection does not echo back onto the
		// map.
		if (m_activeMapPane == null || event.getSource() == m_activeMapPane)
			return;
		IVWSelectWorkflowItem itemUI = findItemUI(event.getItem());
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			// An item already selected returns early, which keeps a multiple selection intact.
			if (itemUI != null && itemUI.getSelect())
				return;
			// An unknown item still clears the map's selection.
			m_activeMapPane.clearAllSelectedItems(false);
			if (itemUI != null)
			{
				itemUI.setSelect(true);
				// Focus is given by calling focusGained directly with a built event, not by a
				// focus request. The map pane's selection listeners are not told.
				m_activeMapPane.focusGained(new FocusEvent((Component) itemUI, FocusEvent.FOCUS_GAINED));
			}
		}
		else if (itemUI != null)
		{
			itemUI.setSelect(false);
		}
		m_activeMapPane.repaint();
	}

	/** Selects the step of that id on the active map, gives it the focus and tells the selection listeners. */
	public void setFocusStep(int nStepId)
	{
		if (m_activeMapPane == null)
			return;
		// An id not on the active map leaves the selection unchanged.
		for (int i = 0; i < m_activeMapPane.m_steps.size(); i++)
		{
			VWBaseStepUI stepUI = (VWBaseStepUI) m_activeMapPane.m_steps.elementAt(i);
			if (stepUI.getMapNode().getStepId() == nStepId)
			{
				m_activeMapPane.clearAllSelectedItems(false);
				stepUI.setSelect(true);
				m_activeMapPane.focusGained(new FocusEvent(stepUI, FocusEvent.FOCUS_GAINED));
				m_activeMapPane.notifySelectListeners(true);
				return;
			}
		}
	}

	private IVWSelectWorkflowItem findItemUI(Object item)
	{
		if (item instanceof VWMapNode)
			return m_activeMapPane.findStep((VWMapNode) item);
		if (item instanceof VWRouteDefinition)
			return m_activeMapPane.findRoute((VWRouteDefinition) item);
		if (item instanceof VWTextAnnotationDefinition)
			return m_activeMapPane.findTextAnnotation((VWTextAnnotationDefinition) item);
		if (item instanceof VWAssociationDefinition)
			return m_activeMapPane.findAssociation((VWAssociationDefinition) item);
		return null;
	}

	//=== access

	public VWBaseWorkflowMapPane getActiveMapPane()
	{
		return m_activeMapPane;
	}

	public VWMapCache getMapCache()
	{
		return m_mapCache;
	}

	public VWMapAttribs getMapAttributes()
	{
		return m_mapAttribs;
	}

	public VWToolbarActionNotifier getToolbarActionNotifier()
	{
		return m_toolbarActionNotifier;
	}

	public boolean getIsDirty()
	{
		return m_activeMapPane != null && m_activeMapPane.getIsDirty();
	}

	/** The maps the workflow defines itself. */
	protected VWMapDefinition[] getMapDefinitions() throws Exception
	{
		return (m_workflowDefinition == null) ? null : m_workflowDefinition.getMaps();
	}

	/** The cached map of that name, or null. */
	protected VWMap findMap(String mapName)
	{
		if (m_mapCache == null)
			return null;
		Vector maps = m_mapCache.toVector();
		for (int i = 0; i < maps.size(); i++)
		{
			VWMap map = (VWMap) maps.elementAt(i);
			// The match uses VWStringUtils.compare, which is 0 for equal names.
			if (VWStringUtils.compare(map.getName(), mapName) == 0)
				return map;
		}
		return null;
	}

	protected VWBaseStepUI findStep(VWMapNode mapNode)
	{
		return (m_activeMapPane == null) ? null : m_activeMapPane.findStep(mapNode);
	}

	protected VWBaseRouteUI findRoute(VWRouteDefinition routeDef)
	{
		return (m_activeMapPane == null) ? null : m_activeMapPane.findRoute(routeDef);
	}

	protected void invalidStepRegion(VWBaseStepUI stepUI)
	{
		if (m_activeMapPane != null)
			m_activeMapPane.invalidStepRegion(stepUI);
	}

	//=== parts made by subclasses

	protected VWBaseMapToolbar newMapToolbar()
	{
		// A toolbar or scroll pane that already exists is returned instead of a new one, so init
		// does not replace them.
		if (m_mapToolbar == null)
			m_mapToolbar = new VWBaseMapToolbar(this);
		return m_mapToolbar;
	}

	protected VWBaseWorkflowMapPane newMapPane()
	{
		return new VWBaseWorkflowMapPane(this);
	}

	protected VWWorkflowScrollPane newScrollPane()
	{
		if (m_scrollPane == null)
			m_scrollPane = new VWWorkflowScrollPane();
		return m_scrollPane;
	}

	protected VWMapAttribs newMapAttributes()
	{
		return new VWMapAttribs(this);
	}

	//=== display updates asked for by the map attributes

	public void updateUI()
	{
		super.updateUI();
		if (m_activeMapPane != null)
			m_activeMapPane.repaint();
	}

	public void updateStepUI()
	{
		if (m_activeMapPane != null)
		{
			m_activeMapPane.recalculateBounds(0);
			m_activeMapPane.repaint();
		}
	}

	public void updateRouteUI()
	{
		if (m_activeMapPane != null)
			m_activeMapPane.repaint();
	}

	public void updateTextAnnotationUI()
	{
		if (m_activeMapPane != null)
			m_activeMapPane.repaint();
	}

	protected void removeReferences()
	{
		// Stops toolbar actions first, so none arrives while the references are being dropped.
		if (m_toolbarActionNotifier != null)
			m_toolbarActionNotifier.removeToolbarActionListener(this);
		if (m_activeMapPane != null)
			m_activeMapPane.removeReferences();
		m_activeMapPane = null;
		m_mapCache = null;
		m_vwPrinter = null;
		m_workflowDefinition = null;
		m_baseWorkflowDefinition = null;
	}

	//=== printing

	public void setupVWPrinter(VWPrinter printer)
	{
		m_vwPrinter = printer;
	}

	public void printSetup()
	{
	}

	/**
	 * Appends to the printer's book the workflow properties, the pages of the active map, then the
	 * properties of the map's steps.
	 */
	public void bindBook()
	{
		if (m_vwPrinter == null || m_activeMapPane == null || m_vwPrinter.getPageFormat() == null)
			return;
		// A 1 by 1 image supplies a Graphics for the printables; it is disposed in finally.
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		try
		{
			VWPrintableWFProperty wfPrintable = getPrintableWFProperty(g);
			if (wfPrintable != null)
			{
				wfPrintable.setupVWPrinter(m_vwPrinter);
				wfPrintable.bindBook();
			}
			// The map's first book page is recorded after the workflow property pages; print
			// subtracts it. The step properties follow the map pages.
			m_mapStartingPage = m_vwPrinter.getNumberOfPages();
			m_vwPrinter.appendBook(this, getPageCount(m_vwPrinter.getPageFormat()));
			bindStepRouteProperty(m_activeMapPane, g);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			g.dispose();
		}
	}

	protected VWPrintableWFProperty getPrintableWFProperty(Graphics theGraphics)
	{
		return new VWPrintableWFProperty(m_mapCache, m_workflowDefinition, theGraphics, true);
	}

	/** Appends the properties of each step of the map pane's map to the printer's book. */
	protected void bindStepRouteProperty(VWBaseWorkflowMapPane mapPane, Graphics g) throws Exception
	{
		// Without a map nothing is appended.
		VWMapNode[] nodes = (mapPane.getMap() == null) ? null : mapPane.getMap().getMapDefinition().getSteps();
		for (int i = 0; nodes != null && i < nodes.length; i++)
			new VWPrintableStepProperty(nodes[i], g, mapPane.getMap(), m_vwPrinter, true).bindBook();
	}

	/** Pages across times pages down needed to hold the map at full size. */
	private int getPageCount(PageFormat pf)
	{
		Dimension size = m_activeMapPane.getPreferredSize();
		// The width is converted to double, so the division is not an integer division. Example:
		// 1000 by 700 on a 468 by 648 imageable area gives 3 across and 2 down, 6 pages. An empty
		// map still counts 1.
		int across = Math.max(1, (int) Math.ceil(size.width / pf.getImageableWidth()));
		int down = Math.max(1, (int) Math.ceil(size.height / pf.getImageableHeight()));
		return across * down;
	}

	/** Prints one page of the active map; pages run left to right, then top to bottom. */
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
		// The page index is made relative to the map's first page in the book.
		pageIndex -= m_mapStartingPage;
		if (m_activeMapPane == null || pageIndex < 0 || pageIndex >= getPageCount(pf))
			return Printable.NO_SUCH_PAGE;
		Dimension size = m_activeMapPane.getPreferredSize();
		int across = Math.max(1, (int) Math.ceil(size.width / pf.getImageableWidth()));
		// Example: with 3 pages across, index 4 is column 1 and row 1, so it starts at (468, 648)
		// on a 468 by 648 imageable area.
		int pageX = (int) ((pageIndex % across) * pf.getImageableWidth());
		int pageY = (int) ((pageIndex / across) * pf.getImageableHeight());
		// This draws on a copy of the Graphics so the caller's transform and clip are left as they
		// were.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.translate(pf.getImageableX() - pageX, pf.getImageableY() - pageY);
			// paintComponent fills and culls against this clip, so only items on this page are
			// drawn.
			g2.setClip(pageX, pageY, (int) pf.getImageableWidth(), (int) pf.getImageableHeight());
			m_activeMapPane.paintComponent(g2);
		}
		catch (Exception ex)
		{
			// A painting failure is logged and the page is still reported as existing.
			VWDebug.logException(ex);
		}
		finally
		{
			g2.dispose();
		}
		return Printable.PAGE_EXISTS;
	}
}

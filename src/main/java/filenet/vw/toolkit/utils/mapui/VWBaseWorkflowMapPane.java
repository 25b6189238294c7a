package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWStepUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Draws one map of a workflow definition: its steps, the routes between them, its text
 * annotations and their associations, each through its UI object. The user selects items by
 * clicking (shift or control adds to the selection) and moves the selected steps and annotations
 * by dragging. Selection listeners (<code>ItemListener</code>) hear of selection changes, map
 * items listeners of definitions added or removed.
 */
public class VWBaseWorkflowMapPane extends JComponent implements ItemSelectable, MouseListener, MouseMotionListener, FocusListener
{
	private static final long serialVersionUID = 1L;

	/** Room left around the items when the preferred size is computed. */
	private static final int BORDER = 20;

	protected VWBaseWorkflowPane m_workflowPane = null;
	protected VWMap m_map = null;
	protected Vector m_steps = new Vector();
	protected Vector m_routes = new Vector();
	protected Vector m_textAnnotations = new Vector();
	protected Vector m_associations = new Vector();
	/** The items being moved by a drag, or null when nothing is being dragged. */
	protected Vector m_dragItems = null;
	protected VWStepRouteColors m_colorManager = new VWStepRouteColors();

	private IVWSelectWorkflowItem m_focusItem = null;
	private Point m_dragStart = null;
	private boolean m_bIsDirty = false;
	private Vector m_selectListeners = new Vector();
	private Vector m_mapItemsListeners = new Vector();

	public VWBaseWorkflowMapPane(VWBaseWorkflowPane workflowPane)
	{
		m_workflowPane = workflowPane;
		setOpaque(true);
		setBackground(m_colorManager.getColor(1000));
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	//=== map

	public VWMap getMap()
	{
		return m_map;
	}

	public String getMapName()
	{
		return (m_map == null) ? null : m_map.getName();
	}

	/** The map attributes of the workflow pane, or null without one. */
	private VWMapAttribs getMapAttributes()
	{
		return (m_workflowPane == null) ? null : m_workflowPane.getMapAttributes();
	}

	/**
	 * Shows the map: builds a UI object for each step (by its kind), each route (an arc when the two
	 * steps route to each other), each text annotation and each association.
	 *
	 * @param map The map to show; null clears the pane.
	 */
	public void setMapDefinition(VWMap map)
	{
		// Every list is replaced rather than cleared, so a vector that was handed out earlier
		// keeps the items of the previous map. The focus, the drag and the dirty flag start fresh
		// for each map.
		m_map = map;
		m_steps = new Vector();
		m_routes = new Vector();
		m_textAnnotations = new Vector();
		m_associations = new Vector();
		m_focusItem = null;
		m_dragItems = null;
		setIsDirty(false);
		if (map != null && map.getMapDefinition() != null)
		{
			// The background color depends on whether the map cache calls this map editable.
			// Without a pane or a cache, the color set in the constructor stays.
			if (m_workflowPane != null && m_workflowPane.getMapCache() != null)
				setBackground(m_colorManager.getColor(m_workflowPane.getMapCache().isEditable(map.getName()) ? 1000 : 1001));
			try
			{
				// An exception is logged and not thrown, so the pane keeps whatever items were
				// built before the failure.
				createItemUI();
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
		}
		// Listeners are told even when the map is null, so they can drop a selection from the
		// previous map.
		notifySelectListeners(true);
		// With no items this sets the preferred size to BORDER by BORDER.
		recalculateBounds(0);
		repaint();
	}

	private void createItemUI() throws Exception
	{
		VWMapAttribs mapAttribs = getMapAttributes();
		VWMapNodeUIToolkit toolkit = new VWMapNodeUIToolkit(null, mapAttribs);
		VWMapNode[] mapNodes = m_map.getMapDefinition().getSteps();
		if (mapNodes == null)
			return;
		// All steps must exist before any route is built, because a route looks up both of its end
		// steps by findStep.
		for (int i = 0; i < mapNodes.length; i++)
		{
			VWBaseStepUI stepUI = createStepUI(mapNodes[i], toolkit);
			stepUI.addFocusListener(this);
			m_steps.addElement(stepUI);
		}
		for (int i = 0; i < mapNodes.length; i++)
		{
			VWRouteDefinition[] routes = mapNodes[i].getNextRoutes();
			if (routes == null)
				continue;
			VWBaseStepUI srcStep = findStep(mapNodes[i]);
			for (int j = 0; j < routes.length; j++)
			{
				VWBaseStepUI destStep = findStep(routes[j].getDestinationStep());
				// A route whose destination is not on this map is skipped.
				if (destStep == null)
					continue;
				// The fifth argument is 2 when the destination already holds a route back to the
				// source at this point, else 1.
				VWBaseRouteUI routeUI = new VWBaseRouteUI(routes[j], srcStep, destStep, false, destStep.hasARouteToStep(srcStep) ? 2 : 1, m_colorManager, mapAttribs);
				routeUI.addFocusListener(this);
				// Each route is linked to both of its steps, so repainting or moving either step
				// reaches it.
				srcStep.addNextRoute(routeUI, destStep);
				destStep.addPrevRoute(routeUI, srcStep);
				m_routes.addElement(routeUI);
			}
		}
		// A null annotation list ends the build here; steps and routes are already complete.
		VWTextAnnotationDefinition[] textAnnotations = m_map.getMapDefinition().getTextAnnotations();
		if (textAnnotations == null)
			return;
		for (int i = 0; i < textAnnotations.length; i++)
		{
			VWBaseTextAnnotationUI textAnnotationUI = new VWBaseTextAnnotationUI(textAnnotations[i], m_colorManager, mapAttribs);
			textAnnotationUI.addFocusListener(this);
			m_textAnnotations.addElement(textAnnotationUI);
			VWAssociationDefinition[] associations = textAnnotations[i].getAllAssociations();
			for (int j = 0; associations != null && j < associations.length; j++)
			{
				Object target = null;
				// Target type 1 is looked up as a step and type 2 as a route by id. Any other
				// type, or a target not found on this map, is skipped.
				if (associations[j].getTargetType() == 1)
					target = findStep(m_map.getMapDefinition().getStep(associations[j].getTargetId()));
				else if (associations[j].getTargetType() == 2)
					target = findRoute(associations[j].getTargetId());
				if (target == null)
					continue;
				VWBaseAssociationUI associationUI = new VWBaseAssociationUI(associations[j], textAnnotationUI, target, m_colorManager, mapAttribs);
				associationUI.addFocusListener(this);
				// The association is registered on the annotation and on the target, so
				// invalidating either one repaints it.
				textAnnotationUI.addAssociation(associationUI, target);
				if (target instanceof VWBaseStepUI)
					((VWBaseStepUI) target).addAssociation(associationUI, textAnnotationUI);
				else
					((VWBaseRouteUI) target).addAssociation(associationUI, textAnnotationUI);
				m_associations.addElement(associationUI);
			}
		}
	}

	/** The UI object for the step's kind; a start variant draws the start marker. */
	private static VWBaseStepUI createStepUI(VWMapNode mapNode, VWMapNodeUIToolkit toolkit)
	{
		int stepType = VWStepUtils.getStepType(mapNode);
		boolean bStart = VWStepUtils.isStartStep(stepType);
		if (mapNode instanceof VWCompoundStepDefinition)
		{
			VWCompoundStepDefinition compoundStep = (VWCompoundStepDefinition) mapNode;
			// VWStepUtils numbers the kinds as the designer does: 9 and 10 submap, 13 and 14 component
			switch (stepType)
			{
				case 9:
				case 10:
					return new VWSubmapStepUI(compoundStep, bStart, toolkit);
				case 13:
				case 14:
					return new VWComponentStepUI(compoundStep, bStart, toolkit);
				default:
					return new VWSystemStepUI(compoundStep, bStart, toolkit);
			}
		}
		if (stepType == 0)
			return new VWLaunchStepUI((VWStepDefinition) mapNode, toolkit);
		return new VWGeneralStepUI((VWStepDefinition) mapNode, bStart, toolkit);
	}

	//=== finding items

	public VWBaseStepUI findStep(VWMapNode mapNode)
	{
		if (mapNode == null)
			return null;
		for (int i = 0; i < m_steps.size(); i++)
		{
			VWBaseStepUI stepUI = (VWBaseStepUI) m_steps.elementAt(i);
			// A step matches by the same node object or by an equal step id; the first match in
			// step order wins.
			if (stepUI.getMapNode() == mapNode || stepUI.getMapNode().getStepId() == mapNode.getStepId())
				return stepUI;
		}
		return null;
	}

	public VWBaseRouteUI findRoute(VWRouteDefinition routeDef)
	{
		return (routeDef == null) ? null : findRoute(routeDef.getRouteId());
	}

	private VWBaseRouteUI findRoute(int nRouteId)
	{
		for (int i = 0; i < m_routes.size(); i++)
		{
			VWBaseRouteUI routeUI = (VWBaseRouteUI) m_routes.elementAt(i);
			if (routeUI.getRouteDefinition().getRouteId() == nRouteId)
				return routeUI;
		}
		return null;
	}

	public VWBaseTextAnnotationUI findTextAnnotation(VWTextAnnotationDefinition textAnnotationDef)
	{
		for (int i = 0; textAnnotationDef != null && i < m_textAnnotations.size(); i++)
		{
			VWBaseTextAnnotationUI textAnnotationUI = (VWBaseTextAnnotationUI) m_textAnnotations.elementAt(i);
			if (textAnnotationUI.getDefinition() == textAnnotationDef)
				return textAnnotationUI;
		}
		return null;
	}

	public VWBaseAssociationUI findAssociation(VWAssociationDefinition associationDef)
	{
		for (int i = 0; associationDef != null && i < m_associations.size(); i++)
		{
			VWBaseAssociationUI associationUI = (VWBaseAssociationUI) m_associations.elementAt(i);
			// Unlike the other finders, this one also accepts an equal definition, not only the
			// same object.
			if (associationUI.getDefinition() == associationDef || associationUI.getDefinition().equals(associationDef))
				return associationUI;
		}
		return null;
	}

	/**
	 * The item at the map point: steps first, then routes, then (when shown) text annotations and
	 * associations; null over empty map.
	 */
	public IVWSelectWorkflowItem getItemAtLocation(Point loc)
	{
		// Order matters: steps come before routes, so a step drawn over a route is hit first.
		// Hidden annotations and associations are never hit.
		Vector items = getAllItems(true);
		for (int i = 0; i < items.size(); i++)
		{
			IVWSelectWorkflowItem item = (IVWSelectWorkflowItem) items.elementAt(i);
			if (item.contains(loc))
				return item;
		}
		return null;
	}

	public IVWSelectWorkflowItem getItemWithFocus()
	{
		return m_focusItem;
	}

	/** Steps, routes, and (when shown or bVisibleOnly is false) text annotations and associations, in hit-test order. */
	private Vector getAllItems(boolean bVisibleOnly)
	{
		Vector items = new Vector(m_steps);
		items.addAll(m_routes);
		VWMapAttribs mapAttribs = getMapAttributes();
		if (!bVisibleOnly || mapAttribs == null || mapAttribs.isTextAnnotationsVisible())
		{
			items.addAll(m_textAnnotations);
			items.addAll(m_associations);
		}
		return items;
	}

	//=== selection

	/** The definitions of the selected items (steps as <code>VWMapNode</code>, routes, annotations, associations); null when none. */
	public Object[] getSelectedObjects()
	{
		Vector selected = new Vector();
		Vector items = getAllItems(false);
		for (int i = 0; i < items.size(); i++)
		{
			Object item = items.elementAt(i);
			if (!((IVWSelectWorkflowItem) item).getSelect())
				continue;
			if (item instanceof VWBaseStepUI)
				selected.addElement(((VWBaseStepUI) item).getMapNode());
			else if (item instanceof VWBaseRouteUI)
				selected.addElement(((VWBaseRouteUI) item).getRouteDefinition());
			else if (item instanceof VWBaseTextAnnotationUI)
				selected.addElement(((VWBaseTextAnnotationUI) item).getDefinition());
			else
				selected.addElement(((VWBaseAssociationUI) item).getDefinition());
		}
		// Null rather than an empty array when nothing is selected.
		return selected.isEmpty() ? null : selected.toArray();
	}

	/** Unselects every item and takes the focus from the focused one; tells the selection listeners when asked. */
	public void clearAllSelectedItems(boolean bNotify)
	{
		Vector items = getAllItems(false);
		for (int i = 0; i < items.size(); i++)
			((IVWSelectWorkflowItem) items.elementAt(i)).setSelect(false);
		if (m_focusItem != null)
		{
			// The field is cleared before setFocus(false). If that call reports back through
			// focusLost, m_focusItem is already null.
			IVWSelectWorkflowItem focusItem = m_focusItem;
			m_focusItem = null;
			focusItem.setFocus(false);
		}
		repaint();
		if (bNotify)
			notifySelectListeners(false);
	}

	public void addItemListener(ItemListener listener)
	{
		if (!m_selectListeners.contains(listener))
			m_selectListeners.addElement(listener);
	}

	public void removeItemListener(ItemListener listener)
	{
		m_selectListeners.removeElement(listener);
	}

	public void notifySelectListeners(boolean bSelected)
	{
		notifySelectListeners(bSelected, true);
	}

	/**
	 * Tells the selection listeners that the selection changed.
	 *
	 * @param bSelected True when items were selected, false when they were unselected.
	 * @param bWithFocusItem True to send the focused item with the event, false to send none.
	 */
	public void notifySelectListeners(boolean bSelected, boolean bWithFocusItem)
	{
		ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, bWithFocusItem ? m_focusItem : null, bSelected ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
		// Listeners are called on a copy, so a listener may add or remove listeners while the
		// event is being sent.
		Vector listeners = new Vector(m_selectListeners);
		for (int i = 0; i < listeners.size(); i++)
			((ItemListener) listeners.elementAt(i)).itemStateChanged(event);
	}

	//=== map items listeners

	public void addMapItemsListener(IVWMapItemsListener listener)
	{
		if (!m_mapItemsListeners.contains(listener))
			m_mapItemsListeners.addElement(listener);
	}

	public void removeMapItemsListener(IVWMapItemsListener listener)
	{
		m_mapItemsListeners.removeElement(listener);
	}

	public void notifyOfItemsAdded(Object[] items)
	{
		VWMapItemsEvent event = new VWMapItemsEvent(this, items);
		Vector listeners = new Vector(m_mapItemsListeners);
		for (int i = 0; i < listeners.size(); i++)
			((IVWMapItemsListener) listeners.elementAt(i)).itemsAdded(event);
	}

	public void notifyOfItemsRemoved(Object[] items)
	{
		VWMapItemsEvent event = new VWMapItemsEvent(this, items);
		Vector listeners = new Vector(m_mapItemsListeners);
		for (int i = 0; i < listeners.size(); i++)
			((IVWMapItemsListener) listeners.elementAt(i)).itemsRemoved(event);
	}

	//=== focus

	/** An item took the focus: the item that had it loses it. */
	public void focusGained(FocusEvent event)
	{
		Object src = event.getSource();
		if (!(src instanceof IVWSelectWorkflowItem))
			return;
		IVWSelectWorkflowItem item = (IVWSelectWorkflowItem) src;
		IVWSelectWorkflowItem oldItem = m_focusItem;
		// The field is set before the old item loses the focus. A focusLost from the old item then
		// does not match m_focusItem and leaves the new focus in place.
		m_focusItem = item;
		if (oldItem != null && oldItem != item)
			oldItem.setFocus(false);
		item.setFocus(true);
		repaint();
	}

	public void focusLost(FocusEvent event)
	{
		if (event.getSource() == m_focusItem)
			m_focusItem = null;
		repaint();
	}

	//=== state and geometry

	public boolean getIsDirty()
	{
		return m_bIsDirty;
	}

	public void setIsDirty(boolean bIsDirty)
	{
		m_bIsDirty = bIsDirty;
	}

	/** Repaints the step with its routes and associations. */
	public void invalidStepRegion(VWBaseStepUI stepUI)
	{
		Rectangle rect = stepUI.getBounds();
		for (java.util.Enumeration e = stepUI.getNextRoutes(); e.hasMoreElements();)
			rect.add(((VWBaseRouteUI) e.nextElement()).getBounds());
		for (java.util.Enumeration e = stepUI.getPrevRoutes(); e.hasMoreElements();)
			rect.add(((VWBaseRouteUI) e.nextElement()).getBounds());
		for (java.util.Enumeration e = stepUI.getAssociations(); e.hasMoreElements();)
			rect.add(((VWBaseAssociationUI) e.nextElement()).getBounds());
		// Grows by 2 on each side, the same margin paintItems uses, so outlines drawn just outside
		// the bounds are repainted.
		rect.grow(2, 2);
		repaint(rect);
	}

	/** Repaints the text annotation with its associations. */
	public void invalidateTextAnnotationRegion(VWBaseTextAnnotationUI textAnnotationUI)
	{
		Rectangle rect = textAnnotationUI.getBounds();
		for (java.util.Enumeration e = textAnnotationUI.getAssociations(); e.hasMoreElements();)
			rect.add(((VWBaseAssociationUI) e.nextElement()).getBounds());
		rect.grow(2, 2);
		repaint(rect);
	}

	/**
	 * Sets the preferred size so it holds every item plus a border and the extra margin, and lets
	 * an enclosing scroll pane know.
	 */
	public void recalculateBounds(int nMargin)
	{
		// The rectangle starts at the origin, so the size always counts from 0,0. Example: one
		// item at (100, 50), 40 by 30, with margin 0 gives a preferred size of 160 by 100.
		Rectangle rect = new Rectangle(0, 0, 0, 0);
		Vector items = getAllItems(false);
		for (int i = 0; i < items.size(); i++)
			rect.add(((IVWSelectWorkflowItem) items.elementAt(i)).getBounds());
		setPreferredSize(new Dimension(rect.x + rect.width + BORDER + nMargin, rect.y + rect.height + BORDER + nMargin));
		// revalidate lets an enclosing scroll pane pick up the new preferred size.
		revalidate();
	}

	public void removeReferences()
	{
		removeMouseListener(this);
		removeMouseMotionListener(this);
		m_selectListeners.removeAllElements();
		m_mapItemsListeners.removeAllElements();
		m_workflowPane = null;
		m_map = null;
		m_focusItem = null;
		m_dragItems = null;
	}

	//=== painting

	/** Paints the background, then routes, associations, text annotations and steps. */
	public void paintComponent(Graphics g)
	{
		Color curColor = g.getColor();
		Rectangle clip = g.getClipBounds();
		// The clip can be null when the component is painted outside the normal repaint path. The
		// whole component is then filled.
		if (clip == null)
			clip = new Rectangle(0, 0, getWidth(), getHeight());
		g.setColor(getBackground());
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		g.setColor(curColor);

		VWMapAttribs mapAttribs = getMapAttributes();
		boolean bShowTextAnnotations = mapAttribs == null || mapAttribs.isTextAnnotationsVisible();
		// Later items paint over earlier ones, so steps end up on top of routes and annotations.
		paintItems(g, clip, m_routes);
		if (bShowTextAnnotations)
		{
			paintItems(g, clip, m_associations);
			paintItems(g, clip, m_textAnnotations);
		}
		paintItems(g, clip, m_steps);
	}

	private static void paintItems(Graphics g, Rectangle clip, Vector items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			IVWSelectWorkflowItem item = (IVWSelectWorkflowItem) items.elementAt(i);
			Rectangle bounds = item.getBounds();
			// The bounds returned by getBounds are grown in place here.
			bounds.grow(2, 2);
			if (bounds.intersects(clip))
				item.paintComponent(g);
		}
	}

	//=== mouse

	/**
	 * Selects the item clicked on (shift or control adds it to the selection) and gives it the
	 * focus; a click on empty map clears the selection.
	 */
	public void mouseClicked(MouseEvent event)
	{
		IVWSelectWorkflowItem item = getItemAtLocation(event.getPoint());
		boolean bAdd = event.isShiftDown() || event.isControlDown();
		if (item == null)
		{
			// A shift- or control-click on empty map keeps the current selection.
			if (!bAdd)
				clearAllSelectedItems(true);
			return;
		}
		if (!bAdd)
			clearAllSelectedItems(false);
		item.setSelect(true);
		item.setFocus(true);
		notifySelectListeners(true);
		repaint();
	}

	/** Starts a drag of the selected steps and annotations when pressed on one of them. */
	public void mousePressed(MouseEvent event)
	{
		// The pane takes the keyboard focus on every press, whatever is hit.
		requestFocusInWindow();
		IVWSelectWorkflowItem item = getItemAtLocation(event.getPoint());
		m_dragItems = null;
		m_dragStart = null;
		if (item instanceof VWBaseStepUI || item instanceof VWBaseTextAnnotationUI)
		{
			// Pressing an unselected item selects it first, so it is the item dragged. Pressing an
			// item that is already selected keeps a multiple selection so it can be dragged as a
			// whole.
			if (!item.getSelect())
				mouseClicked(event);
			// Only selected steps and annotations are dragged; routes and associations follow
			// their ends.
			m_dragItems = new Vector();
			for (int i = 0; i < m_steps.size(); i++)
				if (((VWBaseStepUI) m_steps.elementAt(i)).getSelect())
					m_dragItems.addElement(m_steps.elementAt(i));
			for (int i = 0; i < m_textAnnotations.size(); i++)
				if (((VWBaseTextAnnotationUI) m_textAnnotations.elementAt(i)).getSelect())
					m_dragItems.addElement(m_textAnnotations.elementAt(i));
			m_dragStart = event.getPoint();
		}
	}

	public void mouseReleased(MouseEvent event)
	{
		// The bounds are recomputed only if the drag moved something away from the start point.
		if (m_dragItems != null && m_dragStart != null && !m_dragStart.equals(event.getPoint()))
			recalculateBounds(0);
		m_dragItems = null;
		m_dragStart = null;
	}

	public void mouseEntered(MouseEvent event)
	{
	}

	public void mouseExited(MouseEvent event)
	{
	}

	/** Moves the dragged steps and annotations (never above or left of the map origin). */
	public void mouseDragged(MouseEvent event)
	{
		// Nothing moves when the map cache calls the map not editable.
		if (m_dragItems == null || m_dragStart == null || (m_map != null && m_workflowPane != null
			&& m_workflowPane.getMapCache() != null && !m_workflowPane.getMapCache().isEditable(m_map.getName())))
			return;
		int dx = event.getX() - m_dragStart.x;
		int dy = event.getY() - m_dragStart.y;
		for (int i = 0; i < m_dragItems.size(); i++)
		{
			Object item = m_dragItems.elementAt(i);
			Point loc = (item instanceof VWBaseStepUI) ? ((VWBaseStepUI) item).getLocation() : ((VWBaseTextAnnotationUI) item).getLocation();
			// Each delta is clamped so that no dragged item goes past 0. Example: items at x 5 and
			// 40 dragged by -10 both move by -5, and the first stops at 0.
			dx = Math.max(dx, -loc.x);
			dy = Math.max(dy, -loc.y);
		}
		if (dx == 0 && dy == 0)
			return;
		for (int i = 0; i < m_dragItems.size(); i++)
		{
			Object item = m_dragItems.elementAt(i);
			if (item instanceof VWBaseStepUI)
			{
				VWBaseStepUI stepUI = (VWBaseStepUI) item;
				Point loc = stepUI.getLocation();
				loc.translate(dx, dy);
				stepUI.setLocation(loc);
			}
			else
			{
				VWBaseTextAnnotationUI textAnnotationUI = (VWBaseTextAnnotationUI) item;
				Point loc = textAnnotationUI.getLocation();
				loc.translate(dx, dy);
				textAnnotationUI.setLocation(loc);
			}
		}
		// The start point moves only by the applied delta. Pointer motion beyond the clamp
		// therefore does not move the items until the pointer comes back.
		m_dragStart.translate(dx, dy);
		setIsDirty(true);
		repaint();
	}

	public void mouseMoved(MouseEvent event)
	{
	}
}

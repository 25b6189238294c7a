package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWMapNode;
import filenet.vw.toolkit.utils.VWStepUtils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A step on a workflow map. The step image (its icon, or a box drawn in the kind's style) has its
 * top left corner at the step's location; the name is written centred below it. The UI keeps the
 * routes that leave and enter the step and the associations that point at it, so they can be
 * redrawn when the step moves. Subclasses give the look of each step kind.
 */
public abstract class VWBaseStepUI extends JComponent implements IVWSelectWorkflowItem
{
	private static final long serialVersionUID = 1L;

	/** Size of the step image. */
	protected static final int IMAGE_WIDTH = 48;
	protected static final int IMAGE_HEIGHT = 32;
	/** Height of the name line below the image. */
	protected static final int NAME_HEIGHT = 16;
	/** Width of the band along the image edge where a route can be dragged out. */
	private static final int EDGE_WIDTH = 4;

	protected VWMapNode m_mapNode = null;
	protected boolean m_bStartStep = false;
	protected VWMapNodeUIToolkit m_toolkit = null;
	protected Image m_stepImage = null;

	private boolean m_bSelect = false;
	private boolean m_bFocus = false;

	/** Routes leaving the step, each mapped to its destination step UI. */
	private Hashtable m_nextRoutes = new Hashtable();
	/** Routes entering the step, each mapped to its source step UI. */
	private Hashtable m_prevRoutes = new Hashtable();
	/** Associations pointing at the step, each mapped to its text annotation UI. */
	private Hashtable m_associations = new Hashtable();

	protected VWBaseStepUI(VWMapNode mapNode, boolean bStartStep, VWMapNodeUIToolkit toolkit)
	{
		m_mapNode = mapNode;
		m_bStartStep = bStartStep;
		m_toolkit = toolkit;
		// m_mapNode and m_toolkit must be set before these calls. A null toolkit leaves the step
		// without an icon, so the box is drawn.
		reloadStepImages();
		updateBounds();
	}

	//=== definition

	public VWMapNode getMapNode()
	{
		return m_mapNode;
	}

	public int getStepType()
	{
		return VWStepUtils.getStepType(m_mapNode);
	}

	public boolean isStartStep()
	{
		return m_bStartStep;
	}

	/** Loads the step's icon again after its icon attributes changed. */
	public void reloadStepImages()
	{
		m_stepImage = (m_toolkit == null) ? null : m_toolkit.getStepImage(m_mapNode, m_bStartStep);
	}

	//=== position

	/** The step's location on the map (top left corner of the step image). */
	public Point getLocation()
	{
		Point loc = m_mapNode.getLocation();
		// A node without a location is treated as at the map origin. A new point is returned, so
		// changing it does not move the step.
		return (loc == null) ? new Point(0, 0) : new Point(loc);
	}

	/** Moves the step (its definition's location) and the routes and associations attached to it. */
	public void setLocation(Point loc)
	{
		// Order matters: the node moves and the bounds update before the routes and associations
		// recompute, since they read the step's new position.
		m_mapNode.setLocation(new Point(loc));
		updateBounds();
		for (Enumeration e = getNextRoutes(); e.hasMoreElements();)
			((VWBaseRouteUI) e.nextElement()).calcCoords();
		for (Enumeration e = getPrevRoutes(); e.hasMoreElements();)
			((VWBaseRouteUI) e.nextElement()).calcCoords();
		for (Enumeration e = getAssociations(); e.hasMoreElements();)
			((VWBaseAssociationUI) e.nextElement()).calcCoords();
	}

	/** The map area of the step image. */
	protected Rectangle getImageBounds()
	{
		Point loc = getLocation();
		return new Rectangle(loc.x, loc.y, IMAGE_WIDTH, IMAGE_HEIGHT);
	}

	public Point getImageCenterLocation()
	{
		Point loc = getLocation();
		// E.g. a step at (100,40) has its image centre at (124,56).
		return new Point(loc.x + IMAGE_WIDTH / 2, loc.y + IMAGE_HEIGHT / 2);
	}

	/**
	 * The point where a ray from the image centre at the given angle (radians, y downwards)
	 * leaves the step image.
	 */
	public Point getBoundaryPoint(double angle)
	{
		Point center = getImageCenterLocation();
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		// Distances along the ray to the side and to the top or bottom edges; the nearer one is
		// where the ray leaves. A near zero cos or sin means the ray runs parallel to those edges
		// and never meets them. E.g. from centre (124,56) at 45 degrees, tx is about 33.9 and ty
		// about 22.6, so the point is (140,72) on the bottom edge.
		double tx = (Math.abs(cos) < 1e-9) ? Double.MAX_VALUE : (IMAGE_WIDTH / 2.0) / Math.abs(cos);
		double ty = (Math.abs(sin) < 1e-9) ? Double.MAX_VALUE : (IMAGE_HEIGHT / 2.0) / Math.abs(sin);
		double t = Math.min(tx, ty);
		return new Point((int) Math.round(center.x + t * cos), (int) Math.round(center.y + t * sin));
	}

	/** True when the map point lies on the step image. */
	public boolean contains(Point loc)
	{
		return loc != null && getImageBounds().contains(loc);
	}

	/** True when the map point lies in the band along the edge of the step image. */
	public boolean isPointNearEdge(Point loc)
	{
		Rectangle outer = getImageBounds();
		Rectangle inner = new Rectangle(outer);
		// With the 48 x 32 image the inner rectangle is 40 x 24.
		inner.grow(-EDGE_WIDTH, -EDGE_WIDTH);
		return outer.contains(loc) && !inner.contains(loc);
	}

	/** Bounds cover the image and the name line below it. */
	private void updateBounds()
	{
		Rectangle rect = getImageBounds();
		String name = m_mapNode.getName();
		// Name width is estimated at 7 units a character, without font metrics. E.g. a 10
		// character name is 70 wide, so the bounds widen to 72 and move 12 left, staying centred
		// on the image.
		int nameWidth = (name == null) ? 0 : name.length() * 7;
		if (nameWidth > rect.width)
		{
			rect.x -= (nameWidth - rect.width) / 2 + 1;
			rect.width = nameWidth + 2;
		}
		// The name line adds 16 below the image, whether or not names are shown.
		rect.height += NAME_HEIGHT;
		setBounds(rect);
	}

	//=== selection

	public boolean getSelect()
	{
		return m_bSelect;
	}

	public void setSelect(boolean bSelect)
	{
		m_bSelect = bSelect;
	}

	public boolean getFocus()
	{
		return m_bFocus;
	}

	/**
	 * Reports the step's own focus flag, not keyboard focus.
	 */
	public boolean hasFocus()
	{
		return m_bFocus;
	}

	/** Gives or takes the focus and tells the focus listeners when it changes. */
	public void setFocus(boolean bFocus)
	{
		if (m_bFocus == bFocus)
			return;
		m_bFocus = bFocus;
		FocusEvent event = new FocusEvent(this, bFocus ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
		FocusListener[] listeners = getFocusListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			if (bFocus)
				listeners[i].focusGained(event);
			else
				listeners[i].focusLost(event);
		}
	}

	//=== routes and associations

	public void addNextRoute(VWBaseRouteUI routeUI, VWBaseStepUI destStep)
	{
		m_nextRoutes.put(routeUI, destStep);
	}

	public void addPrevRoute(VWBaseRouteUI routeUI, VWBaseStepUI srcStep)
	{
		m_prevRoutes.put(routeUI, srcStep);
	}

	public void removeNextRoute(VWBaseRouteUI routeUI)
	{
		m_nextRoutes.remove(routeUI);
	}

	public void removePrevRoute(VWBaseRouteUI routeUI)
	{
		m_prevRoutes.remove(routeUI);
	}

	public Enumeration getNextRoutes()
	{
		return new Vector(m_nextRoutes.keySet()).elements();
	}

	public Enumeration getPrevRoutes()
	{
		return new Vector(m_prevRoutes.keySet()).elements();
	}

	/** True when a route leaves this step for the given step. */
	public boolean hasARouteToStep(VWBaseStepUI destStep)
	{
		// Looks at the destination step UIs, so any route to destStep counts.
		return m_nextRoutes.containsValue(destStep);
	}

	public void addAssociation(VWBaseAssociationUI associationUI, VWBaseTextAnnotationUI textAnnotationUI)
	{
		m_associations.put(associationUI, textAnnotationUI);
	}

	public void removeAssociation(VWBaseAssociationUI associationUI)
	{
		m_associations.remove(associationUI);
	}

	public Enumeration getAssociations()
	{
		return new Vector(m_associations.keySet()).elements();
	}

	/**
	 * Hands this step's routes and associations to the UI that replaces it (same step id, other
	 * kind), so they join the new UI.
	 */
	public void replace(VWBaseStepUI newStepUI)
	{
		// These enumerations are copies, so the other steps' tables can change during the loop. A
		// put with the same route key replaces the old step UI in the other end's table. Each end
		// is repointed before calcCoords so the course is worked out from the new step.
		for (Enumeration e = getNextRoutes(); e.hasMoreElements();)
		{
			VWBaseRouteUI routeUI = (VWBaseRouteUI) e.nextElement();
			routeUI.m_srcStep = newStepUI;
			newStepUI.addNextRoute(routeUI, routeUI.getDestStep());
			routeUI.getDestStep().addPrevRoute(routeUI, newStepUI);
			routeUI.calcCoords();
		}
		for (Enumeration e = getPrevRoutes(); e.hasMoreElements();)
		{
			VWBaseRouteUI routeUI = (VWBaseRouteUI) e.nextElement();
			routeUI.m_destStep = newStepUI;
			newStepUI.addPrevRoute(routeUI, routeUI.getSrcStep());
			routeUI.getSrcStep().addNextRoute(routeUI, newStepUI);
			routeUI.calcCoords();
		}
		for (Enumeration e = getAssociations(); e.hasMoreElements();)
		{
			VWBaseAssociationUI associationUI = (VWBaseAssociationUI) e.nextElement();
			associationUI.m_targetItem = newStepUI;
			newStepUI.addAssociation(associationUI, associationUI.getSourceTextAnnotation());
			associationUI.calcCoords();
		}
		// Once everything has moved over, this UI holds no routes or associations.
		m_nextRoutes.clear();
		m_prevRoutes.clear();
		m_associations.clear();
	}

	//=== painting

	/**
	 * Draws the step image (icon, or the kind's box), a start marker for a start step, the
	 * selection/focus outline, and the name below when names are shown.
	 */
	public void paintComponent(Graphics g)
	{
		Color curColor = g.getColor();
		Rectangle rect = getImageBounds();

		// An icon whose width is 1 or less, or not known yet (-1), is treated as missing and the
		// box is drawn.
		if (m_stepImage != null && m_stepImage.getWidth(null) > 1)
			g.drawImage(m_stepImage, rect.x, rect.y, rect.width, rect.height, null);
		else
			paintStepBox(g, rect);

		if (m_bStartStep)
		{
			g.setColor(new Color(0, 150, 0));
			// Green triangle, 7 wide and 12 high, just left of the image's top.
			g.fillPolygon(new int[] { rect.x - 8, rect.x - 1, rect.x - 8 }, new int[] { rect.y, rect.y + 6, rect.y + 12 }, 3);
		}

		if (m_bFocus || m_bSelect)
		{
			g.setColor(m_bFocus ? Color.red : Color.blue);
			// Outline 2 units outside the image on every side; red for focus, blue for selection.
			g.drawRect(rect.x - 2, rect.y - 2, rect.width + 3, rect.height + 3);
		}

		VWMapAttribs attribs = (m_toolkit == null) ? null : m_toolkit.getMapAttribs();
		String name = m_mapNode.getName();
		// The name is shown when there are no map attributes.
		if (name != null && (attribs == null || attribs.isStepNameVisible()))
		{
			g.setColor(Color.black);
			FontMetrics fm = g.getFontMetrics();
			int x = rect.x + (rect.width - fm.stringWidth(name)) / 2;
			// Baseline one unit plus the ascent below the image, so the text starts just under it.
			g.drawString(name, x, rect.y + rect.height + fm.getAscent() + 1);
		}
		g.setColor(curColor);
	}

	/** Draws the box that stands for the step when it has no icon; subclasses give each kind its look. */
	protected void paintStepBox(Graphics g, Rectangle rect)
	{
		g.setColor(new Color(0xDD, 0xE8, 0xF6));
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(Color.black);
		g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
	}
}

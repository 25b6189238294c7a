package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWRouteDefinition;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A route on a workflow map, from its source step to its destination step. Render type 1 draws a
 * straight line with an arrow head, type 2 a counter clockwise arc (used when the two steps route
 * to each other, so the two routes do not lie on top of each other). The route name is written at
 * the middle of the route when the map attributes show route names.
 */
public class VWBaseRouteUI extends JComponent implements IVWSelectWorkflowItem
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package visible so VWBaseStepUI.replace can move a route end to the step UI that takes over.
	 */
	VWBaseStepUI m_srcStep = null;
	VWBaseStepUI m_destStep = null;

	private VWRouteDefinition m_routeDefinition = null;
	private VWStepRouteColors m_stepRouteColors = null;
	private VWMapAttribs m_mapAttribs = null;
	private IVWRouteRender m_render = null;
	private boolean m_bSelect = false;
	private boolean m_bFocus = false;
	/** Associations pointing at the route, each mapped to its text annotation UI. */
	private Hashtable m_associations = new Hashtable();

	/**
	 * @param routeDefinition The route.
	 * @param srcStep The UI of the step the route leaves.
	 * @param destStep The UI of the step the route enters.
	 * @param bFocus True when the route starts with the focus (a route the user just drew).
	 * @param nRenderType 1 for a straight line, 2 for an arc.
	 * @param stepRouteColors The colors to draw with.
	 * @param mapAttribs What the map shows.
	 */
	public VWBaseRouteUI(VWRouteDefinition routeDefinition, VWBaseStepUI srcStep, VWBaseStepUI destStep, boolean bFocus, int nRenderType, VWStepRouteColors stepRouteColors, VWMapAttribs mapAttribs)
	{
		m_routeDefinition = routeDefinition;
		m_srcStep = srcStep;
		m_destStep = destStep;
		m_stepRouteColors = (stepRouteColors != null) ? stepRouteColors : new VWStepRouteColors();
		m_mapAttribs = mapAttribs;
		m_bFocus = bFocus;
		// A route that starts with the focus is also selected.
		m_bSelect = bFocus;
		// Any type other than 2 gives the straight line.
		m_render = (nRenderType == 2) ? (IVWRouteRender) new VWRouteArcRender(this) : new LineRender();
		// The render reads m_srcStep and m_destStep, so they must be set before this call.
		calcCoords();
	}

	//=== definition and ends

	public VWRouteDefinition getRouteDefinition()
	{
		return m_routeDefinition;
	}

	public VWBaseStepUI getSrcStep()
	{
		return m_srcStep;
	}

	public VWBaseStepUI getDestStep()
	{
		return m_destStep;
	}

	public VWStepRouteColors getStepRouteColors()
	{
		return m_stepRouteColors;
	}

	//=== geometry

	/** Recomputes the route's course after one of its steps moved. */
	public void calcCoords()
	{
		// Order matters: the render computes the course, the bounds come from it, and the
		// associations come last because they aim at the route middle just computed.
		m_render.calcCoords();
		setBounds(m_render.getBounds());
		for (Enumeration e = getAssociations(); e.hasMoreElements();)
			((VWBaseAssociationUI) e.nextElement()).calcCoords();
	}

	public boolean contains(Point loc)
	{
		return loc != null && m_render.contains(loc);
	}

	/** The middle of the route. */
	Point getCenterPoint()
	{
		return m_render.getCenterPoint();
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

	//=== associations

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
		// Enumerates a copy of the keys, so associations can be added or removed while a caller
		// walks them.
		return new Vector(m_associations.keySet()).elements();
	}

	//=== painting

	public void paintComponent(Graphics g)
	{
		m_render.paintComponent(g);
		String name = m_routeDefinition.getName();
		if (m_mapAttribs != null && m_mapAttribs.isRouteNameVisible() && name != null && name.length() > 0)
		{
			Point center = m_render.getCenterPoint();
			Color curColor = g.getColor();
			g.setColor(m_stepRouteColors.getDefaultColor());
			// Written 4 right of and 4 above the route middle, always in the default color.
			g.drawString(name, center.x + 4, center.y - 4);
			g.setColor(curColor);
		}
	}

	//=== straight line render

	/**
	 * Draws the route as a straight line from the source step's edge to the destination step's
	 * edge along the line joining their centres, with an arrow head at the destination.
	 */
	private class LineRender implements IVWRouteRender
	{
		private static final double HIT_DISTANCE = 4.0;

		private Point m_startPt = new Point();
		private Point m_endPt = new Point();
		private int[] m_arrowXPts = new int[3];
		private int[] m_arrowYPts = new int[3];
		private Rectangle m_routeRect = new Rectangle();

		public void calcCoords()
		{
			Point src = m_srcStep.getImageCenterLocation();
			Point dest = m_destStep.getImageCenterLocation();
			// One angle for both ends: the line leaves the source toward the destination and meets
			// the destination edge from the opposite side (angle + PI).
			double angle = Math.atan2(dest.y - src.y, dest.x - src.x);
			m_startPt = m_srcStep.getBoundaryPoint(angle);
			m_endPt = m_destStep.getBoundaryPoint(angle + Math.PI);

			// Arrow head 14 long and 12 wide, its point on the destination edge.
			double back = angle + Math.PI;
			// Each barb is 14 back along the line and 6 to the side: r = sqrt(232), about 15.2, at
			// theta, about 0.405 rad, either side of the backward direction. That makes the head
			// 14 long and 12 wide.
			double r = Math.sqrt(14.0 * 14.0 + 6.0 * 6.0);
			double theta = Math.atan2(6.0, 14.0);
			m_arrowXPts[0] = m_endPt.x;
			m_arrowYPts[0] = m_endPt.y;
			m_arrowXPts[1] = (int) Math.round(m_endPt.x + r * Math.cos(back + theta));
			m_arrowYPts[1] = (int) Math.round(m_endPt.y + r * Math.sin(back + theta));
			m_arrowXPts[2] = (int) Math.round(m_endPt.x + r * Math.cos(back - theta));
			m_arrowYPts[2] = (int) Math.round(m_endPt.y + r * Math.sin(back - theta));

			m_routeRect = new Rectangle(m_startPt);
			m_routeRect.add(m_endPt);
			// Point 0 is m_endPt, already in the rectangle.
			for (int i = 1; i < 3; i++)
				m_routeRect.add(m_arrowXPts[i], m_arrowYPts[i]);
			// Padded by the hit distance so clicks beside a flat or upright line still pass the
			// bounds test.
			m_routeRect.grow((int) HIT_DISTANCE, (int) HIT_DISTANCE);
		}

		public boolean contains(Point loc)
		{
			// loc must not be null here; VWBaseRouteUI.contains checks for that before calling.
			if (!m_routeRect.contains(loc))
				return false;
			return java.awt.geom.Line2D.ptSegDist(m_startPt.x, m_startPt.y, m_endPt.x, m_endPt.y, loc.x, loc.y) <= HIT_DISTANCE;
		}

		public Rectangle getBounds()
		{
			return new Rectangle(m_routeRect);
		}

		public void paintComponent(Graphics g)
		{
			Color curColor = g.getColor();
			if (m_bFocus)
				g.setColor(m_stepRouteColors.getFocusColor());
			else if (m_bSelect)
				g.setColor(m_stepRouteColors.getSelectionColor());
			else
				g.setColor(m_stepRouteColors.getDefaultColor());
			g.drawLine(m_startPt.x, m_startPt.y, m_endPt.x, m_endPt.y);
			g.fillPolygon(m_arrowXPts, m_arrowYPts, 3);
			g.setColor(curColor);
		}

		/**
		 * Page relative: the page origin is taken off every point. Always printed in black,
		 * whatever the selection or focus.
		 */
		public void printComponent(Graphics2D g2, int pageX, int pageY)
		{
			Color curColor = g2.getColor();
			g2.setColor(Color.black);
			g2.drawLine(m_startPt.x - pageX, m_startPt.y - pageY, m_endPt.x - pageX, m_endPt.y - pageY);
			int[] arrowX = new int[3];
			int[] arrowY = new int[3];
			for (int i = 0; i < 3; i++)
			{
				arrowX[i] = m_arrowXPts[i] - pageX;
				arrowY[i] = m_arrowYPts[i] - pageY;
			}
			g2.fillPolygon(arrowX, arrowY, 3);
			g2.setColor(curColor);
		}

		/** The point dist units from the start; null beyond the end. */
		public Point getPoint(double dist)
		{
			// A zero length route maps distance 0 to the start point rather than dividing by zero;
			// any other distance is beyond the end.
			double length = m_startPt.distance(m_endPt);
			if (dist < 0 || dist > length)
				return null;
			return pointAt(length == 0 ? 0.0 : dist / length);
		}

		/**
		 * Only 0 to 100 inclusive; outside that gives null.
		 */
		public Point getPoint(int percent)
		{
			if (percent < 0 || percent > 100)
				return null;
			return pointAt(percent / 100.0);
		}

		public Point getCenterPoint()
		{
			return pointAt(0.5);
		}

		/**
		 * Straight interpolation rounded to whole units. E.g. start (0,0), end (10,5) and fraction
		 * 0.5 give (5,3).
		 */
		private Point pointAt(double fraction)
		{
			return new Point((int) Math.round(m_startPt.x + (m_endPt.x - m_startPt.x) * fraction),
				(int) Math.round(m_startPt.y + (m_endPt.y - m_startPt.y) * fraction));
		}
	}
}

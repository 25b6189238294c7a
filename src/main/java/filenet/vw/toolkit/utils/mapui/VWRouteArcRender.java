package filenet.vw.toolkit.utils.mapui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws a route as a counter clockwise circular arc from the source step's center to the
 * destination step's boundary, with an arrow head at the end; calcCoords must run before any hit
 * test, paint or point query.
 */
class VWRouteArcRender implements IVWRouteRender
{

	private int[] m_arrowXPts = new int[3];

	private int[] m_arrowYPts = new int[3];

	Rectangle m_routeRect = null;

	private Point m_routeCenter = new Point();

	private double m_routeAngle = 0.0;

	private double m_arcRadius = 0.0;

	private double m_arcAngle = 0.0;

	private double m_arcCenterX = 0.0;

	private double m_arcCenterY = 0.0;

	private double m_angleInc = 0.0;

	private double m_arcAngleBegin = 0.0;

	private double m_arcAngleEnd = 0.0;

	private Point m_endPt = null;

	private Point m_srcPt = null;

	private VWBaseRouteUI m_route = null;

	private VWStepRouteColors m_stepRouteColors = null;

	protected VWRouteArcRender(VWBaseRouteUI route)
	{
		m_route = route;
		if (m_route != null)
		{
			m_stepRouteColors = m_route.getStepRouteColors();
		}
	}

	/**
	 * A hit is a point inside the bounding rectangle, within 10 units of the arc radius, and at an
	 * angle between the begin and end angles.
	 */
	public boolean contains(Point loc)
	{
		boolean bRetVal = false;
		final double DELTA = 10.0;

		// Check if the point is in the route rectangle.
		if (m_routeRect.contains(loc.x, loc.y) == false)
		{
			// The point is not in the rectangle, return false.
			return (false);
		}

		// Distance from the center of the arc.
		double dx = loc.x - m_arcCenterX;
		double dy = loc.y - m_arcCenterY;
		double dist = Math.sqrt(dx * dx + dy * dy) - m_arcRadius;

		if ((dist < DELTA && dist > -DELTA))
		{
			// Compute angle from the center of the arc.
			double angle = Math.atan2(dy, dx);
			// The end angle may exceed pi, so angles below the begin angle are moved up one turn
			// before the range check.
			if (angle < m_arcAngleBegin)
					angle += Math.PI * 2.0;
			if (angle <= m_arcAngleEnd)
				bRetVal = true;
		}

		return (bRetVal);
	}

	public Rectangle getBounds()
	{
		return (new Rectangle(m_routeRect));
	}

	/**
	 * Recomputes every cached arc value from the current step positions; call it after either step
	 * moves.
	 */
	public void calcCoords()
	{
		calcEndPoints();

		// chord length
		double dx = m_endPt.x - m_srcPt.x;
		double dy = m_endPt.y - m_srcPt.y;
		double dist = Math.sqrt((dx * dx) + (dy * dy));

		// Arc height is the chord length over 4.85. For a 97 unit chord, h = 20 and a = 48.5,
		// giving b = 48.5^2/40 - 10 = 48.8 and a radius of 68.8.
		final double DIVISOR = 4.85;
		// chord height(the larger the number, the lower the arc)
		double h = dist / DIVISOR;
		// half the chord length
		double a = dist / 2.0;
		// from a^2=2Rh - h^2
		double b = (a * a) / (2.0 * h) - (h / 2.0);

		// radius
		m_arcRadius = h + b;
		// The angle the chord subtends at the arc center; normalizing keeps it in -pi..pi.
		m_arcAngle = 2.0 * Math.atan2(b, a);

		// make the arc angle go counter clockwise (-180 - 180 degrees)
		m_arcAngle = normalizeAngle(m_arcAngle);

		// Angle increment needs to be about one pixel per increment.
		double increments = Math.round(m_arcRadius * m_arcAngle);
		m_angleInc = m_arcAngle / increments;

		// The angle halfway between the arc limits
		double beta = -Math.PI / 2.0 + m_routeAngle + m_arcAngle / 2.0;
		// Coordinates of the arc center.
		m_arcCenterX = m_endPt.x - m_arcRadius * Math.cos(beta);
		m_arcCenterY = m_endPt.y - m_arcRadius * Math.sin(beta);

		// Route rectangle, make it just about big enough to hold
		// the arc, yet make start with something that is easy to
		// adjust for the arc. This is necessary in case the arc
		// is not drawn from left to right, or top to bottom.
		// (Remember the arc is always drawn counter clockwise)
		m_routeRect = createNormalizeRect(m_srcPt, m_endPt);

		// Calculate the arc beginning and ending angles.
		m_arcAngleBegin = -Math.PI / 2.0 + m_routeAngle - m_arcAngle / 2.0;
		m_arcAngleEnd = -Math.PI / 2.0 + m_routeAngle + m_arcAngle / 2.0;

		// Walk the arc and grow the rectangle to enclose it.
		// The arc is walked counter clockwise.
		for (double theta = -m_arcAngle / 2.0; theta <= m_arcAngle / 2.0; theta += m_angleInc)
		{
			double angle = theta - Math.PI / 2.0 + m_routeAngle;
			int x = (int) Math.round(m_arcCenterX + (m_arcRadius * Math.cos(angle)));
			int y = (int) Math.round(m_arcCenterY + (m_arcRadius * Math.sin(angle)));

			// Adjust the rectangle.
			if (x < m_routeRect.x)
			{
				m_routeRect.width += (m_routeRect.x - x);
				m_routeRect.x = x;
			}
			else if (x > (m_routeRect.x + m_routeRect.width))
				m_routeRect.width = (x - m_routeRect.x);

			if (y < m_routeRect.y)
			{
				m_routeRect.height += (m_routeRect.y - y);
				m_routeRect.y = y;
			}
			else if (y > (m_routeRect.y + m_routeRect.height))
				m_routeRect.height = (y - m_routeRect.y);
		}

		// Calculate the selection point, picked to be half way between
		// the beginning and end of the arc.
		double angle = (m_arcAngleBegin + m_arcAngleEnd) / 2.0;
		// Coordinates of the select point.
		m_routeCenter.x = (int) Math.round(m_arcCenterX + (m_arcRadius * Math.cos(angle)));
		m_routeCenter.y = (int) Math.round(m_arcCenterY + (m_arcRadius * Math.sin(angle)));

		// Add a bit more room on the boundary the route rectangle.
		m_routeRect.x--;
		m_routeRect.width += 2;
		m_routeRect.y--;
		// One unit of slack on every side, so the box covers the rounded pixels of the drawn arc.
		m_routeRect.height += 2;

		// Normalize the final arc angles (-pi to pi).
		m_arcAngleBegin = normalizeAngle(m_arcAngleBegin);
		m_arcAngleEnd = normalizeAngle(m_arcAngleEnd);

		// Make the angle always result in an end angle > beginning angle.
		if (m_arcAngleEnd < m_arcAngleBegin)
			m_arcAngleEnd += Math.PI * 2.0;

		createArrowHead();
	}

	private void createArrowHead()
	{
		// These are the true measurements of the arrow head.
		double height = 14.0;
		double width = 12.0;
		// The angle of the arrow head is off the center of the arc for expedience.
		double angle = m_routeAngle + m_arcAngle / 2.0;

		// Calculate the arrow points.
		double r = Math.sqrt(((height / 2) * (height / 2)) + (width * width));
		// This is the angle from the center of the arrow head to the base of the arrow head.
		double theta = Math.atan2((height / 2), width);

		// Arrow point
		m_arrowXPts[0] = m_endPt.x;
		m_arrowYPts[0] = m_endPt.y;

		// Bottom corners
		m_arrowXPts[1] = (int) Math.round(m_endPt.x + (r * Math.cos(angle + Math.PI + theta)));
		m_arrowYPts[1] = (int) Math.round(m_endPt.y + (r * Math.sin(angle + Math.PI + theta)));

		m_arrowXPts[2] = (int) Math.round(m_endPt.x + (r * Math.cos(angle + Math.PI - theta)));
		m_arrowYPts[2] = (int) Math.round(m_endPt.y + (r * Math.sin(angle + Math.PI - theta)));
	}

	private void calcEndPoints()
	{
		// Figure out the sides of the triangle.
		Point destLoc = m_route.m_destStep.getImageCenterLocation();
		m_srcPt = m_route.m_srcStep.getImageCenterLocation();
		double horz = destLoc.x - m_srcPt.x;
		double vert = destLoc.y - m_srcPt.y;
		double angle = 0.0;

		if (horz != 0)
		{
			// Without atan2, a negative horizontal offset needs a half turn added or removed to
			// place the angle in the correct quadrant.
			angle = Math.atan(vert / horz);

			// Fix up angles relative to negative x axis.
			if (horz < 0.0)
			{
				if (vert > 0.0)
				{
					angle = Math.PI + angle;
				}
				else
				{
					angle = -Math.PI + angle;
				}
			}
		}
		else if (vert > 0)
		{
			angle = Math.PI / 2;
		}
		else
		{
			angle = -Math.PI / 2;
		}

		double reverseAngle = 0.0;
		// The reverse angle points from the destination back toward the source and picks the
		// boundary point where the route ends.
		if (angle == 0.0)
		{
			reverseAngle = Math.PI;
		}
		else if (angle > 0.0)
		{
			reverseAngle = angle - Math.PI;
		}
		else
		{
			reverseAngle = Math.PI + angle;
		}

		m_endPt = m_route.m_destStep.getBoundaryPoint(reverseAngle);

		// Angle from the source point to the end point (0 to 2 pi).
		m_routeAngle = Math.atan2(m_endPt.y - m_srcPt.y, m_endPt.x - m_srcPt.x);
		// The route angle is kept in 0..2pi and combined with the arc angle for the begin and end
		// angles.
		if (m_routeAngle < 0.0)
			m_routeAngle += Math.PI * 2;
	}

	public void paintComponent(Graphics g)
	{
		// If this route would not be drawn on top of the source, then draw it.
		if (!m_route.m_srcStep.contains(m_endPt))
		{
			Point prevPoint = new Point();
			Point point = new Point();

			// Starting and ending points for the inbetween points.
			prevPoint.x = (int) Math.round(m_arcCenterX + (m_arcRadius * Math.cos(m_arcAngleBegin)));
			prevPoint.y = (int) Math.round(m_arcCenterY + (m_arcRadius * Math.sin(m_arcAngleBegin)));

			// Save the old color.
			Color curColor = g.getColor();

			if (m_route.getFocus())
			{
				g.setColor(m_stepRouteColors.getFocusColor());
			}
			else
			{
				// Set the selection color for the route.
				if (m_route.getSelect())
				{
					g.setColor(m_stepRouteColors.getSelectionColor());
				}
				else
				{
					g.setColor(m_stepRouteColors.getDefaultColor());
				}
			}

			// Draw the arc.
			for (double angle = m_arcAngleBegin + m_angleInc; angle <= m_arcAngleEnd; angle += m_angleInc)
			{
				point.x = (int) Math.round(m_arcCenterX + (m_arcRadius * Math.cos(angle)));
				point.y = (int) Math.round(m_arcCenterY + (m_arcRadius * Math.sin(angle)));

				// Segments that start inside the source step image are skipped, so the arc appears
				// to leave from its edge.
				if (!m_route.m_srcStep.contains(prevPoint))
				{
					g.drawLine(prevPoint.x, prevPoint.y, point.x, point.y);
				}

				prevPoint.x = point.x;
				prevPoint.y = point.y;
			}

			// Fill in the arrow head.
			g.fillPolygon(m_arrowXPts, m_arrowYPts, 3);

			// Restore the previous color.
			g.setColor(curColor);
		}
	}

	public void printComponent(Graphics2D g2, int pageX, int pageY)
	{
		// Printing does not draw the focus rectangle, or draw in color.

		// If this route would not be drawn on top of the source, then draw it.
		if (!m_route.m_srcStep.contains(m_endPt))
		{
			Point prevPoint = new Point();
			Point point = new Point();

			// Starting and ending points for the inbetween points.
			prevPoint.x = (int) Math.round(m_arcCenterX - pageX + (m_arcRadius * Math.cos(m_arcAngleBegin)));
			prevPoint.y = (int) Math.round(m_arcCenterY - pageY + (m_arcRadius * Math.sin(m_arcAngleBegin)));

			// Save the old color.
			Color curColor = g2.getColor();

			g2.setColor(Color.black);

			// Draw the arc.
			for (double angle = m_arcAngleBegin + m_angleInc; angle <= m_arcAngleEnd; angle += m_angleInc)
			{
				point.x = (int) Math.round(m_arcCenterX - pageX + (m_arcRadius * Math.cos(angle)));
				point.y = (int) Math.round(m_arcCenterY - pageY + (m_arcRadius * Math.sin(angle)));

				g2.drawLine(prevPoint.x, prevPoint.y, point.x, point.y);

				prevPoint.x = point.x;
				prevPoint.y = point.y;
			}

			int[] arrowX = new int[3];
			int[] arrowY = new int[3];

			for (int idx = 0; idx < 3; idx++)
				arrowX[idx] = m_arrowXPts[idx] - pageX;

			for (int idx = 0; idx < 3; idx++)
				arrowY[idx] = m_arrowYPts[idx] - pageY;

			// Fill in the arrow head.
			g2.fillPolygon(arrowX, arrowY, 3);

			// Restore the previous color.
			g2.setColor(curColor);
		}
	}

	private double normalizeAngle(double angle)
	{
		// Make the angle (-180 - 180 degrees).
		while (angle < -Math.PI)
			angle += (Math.PI * 2);
		while (angle > Math.PI)
			angle -= (Math.PI * 2);

		return (angle);
	}

	private Rectangle createNormalizeRect(Point pt1, Point pt2)
	{
		Rectangle rect = new Rectangle();

		if (pt1.x <= pt2.x)
		{
			rect.x = pt1.x;
			rect.width = pt2.x - pt1.x;
		}
		else
		{
			rect.x = pt2.x;
			rect.width = pt1.x - pt2.x;
		}

		if (pt1.y <= pt2.y)
		{
			rect.y = pt1.y;
			rect.height = pt2.y - pt1.y;
		}
		else
		{
			rect.y = pt2.y;
			rect.height = pt1.y - pt2.y;
		}

		return (rect);
	}

	public Point getPoint(double dist)
	{
		Point pt = null;
		// Converts a chord length from the arc start into an angle: 2*asin(d/2R). A distance above
		// the diameter gives NaN, and the comparison then yields a point at NaN angle instead of
		// null.
		double angle = Math.asin(dist / (m_arcRadius * 2.0)) * 2.0;

		// See if the point is beyond the portion of the arc.
		if (!(angle > (m_arcAngleEnd - m_arcAngleBegin)))
		{
			pt = new Point();
			pt.x = (int) Math.round(m_arcCenterX + (m_arcRadius * Math.cos(angle + m_arcAngleBegin)));
			pt.y = (int) Math.round(m_arcCenterY + (m_arcRadius * Math.sin(angle + m_arcAngleBegin)));
		}

		return (pt);
	}

	/**
	 * Percent outside 0..100 returns null; 50 gives the midpoint of the arc.
	 */
	public Point getPoint(int percent)
	{
		Point pt = null;

		if (percent >= 0 && percent <= 100)
		{
			// Compute the angle at the given percentage along the arc.
			double angle = ((m_arcAngleEnd - m_arcAngleBegin) * percent / 100);
			pt = new Point();
			pt.x = (int) Math.round(m_arcCenterX + (m_arcRadius * Math.cos(angle + m_arcAngleBegin)));
			pt.y = (int) Math.round(m_arcCenterY + (m_arcRadius * Math.sin(angle + m_arcAngleBegin)));
		}

		return (pt);
	}

	public Point getCenterPoint()
	{
		Point pt = new Point();
		// The angle halfway between the arc limits
		pt.x = (int) Math.round(m_arcCenterX + (m_arcRadius * Math.cos(m_arcAngleBegin + (m_arcAngleEnd - m_arcAngleBegin) / 2.0)));
		pt.y = (int) Math.round(m_arcCenterY + (m_arcRadius * Math.sin(m_arcAngleBegin + (m_arcAngleEnd - m_arcAngleBegin) / 2.0)));

		return (pt);
	}
}

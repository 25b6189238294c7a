package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A text annotation on a workflow map: a box at the annotation's location, filled with its
 * background color and showing its message, one line per message line (a minimized annotation is
 * a small box). It keeps the associations that join it to steps and routes.
 */
public class VWBaseTextAnnotationUI extends JComponent implements IVWSelectWorkflowItem
{
	private static final long serialVersionUID = 1L;

	private static final int DEFAULT_WIDTH = 120;
	private static final int DEFAULT_HEIGHT = 48;
	private static final int MINIMIZED_SIZE = 20;
	private static final int EDGE_WIDTH = 4;

	private VWTextAnnotationDefinition m_definition = null;
	private VWStepRouteColors m_stepRouteColors = null;
	private VWMapAttribs m_mapAttribs = null;
	private boolean m_bSelect = false;
	private boolean m_bFocus = false;
	/** Associations leaving the annotation, each mapped to its target step or route UI. */
	private Hashtable m_associations = new Hashtable();

	public VWBaseTextAnnotationUI(VWTextAnnotationDefinition definition, VWStepRouteColors stepRouteColors, VWMapAttribs mapAttribs)
	{
		m_definition = definition;
		m_stepRouteColors = (stepRouteColors != null) ? stepRouteColors : new VWStepRouteColors();
		m_mapAttribs = mapAttribs;
		// The bounds cover the box only; association lines are separate components.
		setBounds(getBoxBounds());
	}

	public VWTextAnnotationDefinition getDefinition()
	{
		return m_definition;
	}

	//=== position

	public Point getLocation()
	{
		// A location that fails to load is logged, and a missing one is treated as the map origin,
		// so painting and hit tests still work.
		Point loc = null;
		try
		{
			loc = m_definition.getLocation();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return (loc == null) ? new Point(0, 0) : new Point(loc);
	}

	/** Moves the annotation (its definition's location) and its associations. */
	public void setLocation(Point loc)
	{
		try
		{
			// The definition must move first: the box and the association lines are read back from
			// it.
			m_definition.setLocation(new Point(loc));
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		setBounds(getBoxBounds());
		for (Enumeration e = getAssociations(); e.hasMoreElements();)
			((VWBaseAssociationUI) e.nextElement()).calcCoords();
	}

	private Rectangle getBoxBounds()
	{
		Point loc = getLocation();
		// A minimized annotation ignores its stored size. A missing, zero or negative size gives
		// 120 x 48.
		if (m_definition.isMinimized())
			return new Rectangle(loc.x, loc.y, MINIMIZED_SIZE, MINIMIZED_SIZE);
		Dimension dim = m_definition.getDimension();
		if (dim == null || dim.width <= 0 || dim.height <= 0)
			dim = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		return new Rectangle(loc.x, loc.y, dim.width, dim.height);
	}

	public Point getImageCenterLocation()
	{
		Rectangle rect = getBoxBounds();
		return new Point(rect.x + rect.width / 2, rect.y + rect.height / 2);
	}

	/** The point where a ray from the box centre at the given angle (radians) leaves the box. */
	public Point getBoundaryPoint(double angle)
	{
		Rectangle rect = getBoxBounds();
		Point center = getImageCenterLocation();
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		// As for steps, but with the box size. E.g. a 120 x 48 box at (0,0) has centre (60,24); at
		// PI/2 cos is below 1e-9, so the ray leaves through the bottom at (60,48).
		double tx = (Math.abs(cos) < 1e-9) ? Double.MAX_VALUE : (rect.width / 2.0) / Math.abs(cos);
		double ty = (Math.abs(sin) < 1e-9) ? Double.MAX_VALUE : (rect.height / 2.0) / Math.abs(sin);
		double t = Math.min(tx, ty);
		return new Point((int) Math.round(center.x + t * cos), (int) Math.round(center.y + t * sin));
	}

	public boolean contains(Point loc)
	{
		return loc != null && getBoxBounds().contains(loc);
	}

	/** True when the map point lies in the band along the box edge, where an association is dragged out. */
	public boolean isPointNearEdge(Point loc)
	{
		Rectangle outer = getBoxBounds();
		Rectangle inner = new Rectangle(outer);
		inner.grow(-EDGE_WIDTH, -EDGE_WIDTH);
		return outer.contains(loc) && !inner.contains(loc);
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

	/**
	 * @param targetItem The step or route UI the association points at.
	 */
	public void addAssociation(VWBaseAssociationUI associationUI, Object targetItem)
	{
		m_associations.put(associationUI, targetItem);
	}

	public void removeAssociation(VWBaseAssociationUI associationUI)
	{
		m_associations.remove(associationUI);
	}

	public Enumeration getAssociations()
	{
		return new Vector(m_associations.keySet()).elements();
	}

	/** True when an association already joins this annotation to the step or route UI. */
	public boolean hasAnAnnotationToItem(Object targetItem)
	{
		// Looks at the target step or route UIs, so any association to targetItem counts.
		return m_associations.containsValue(targetItem);
	}

	//=== painting

	public void paintComponent(Graphics g)
	{
		if (m_mapAttribs != null && !m_mapAttribs.isTextAnnotationsVisible())
			return;
		Color curColor = g.getColor();
		Rectangle rect = getBoxBounds();
		Color bgColor = m_definition.getBgColor();
		// The background is the annotation's own color, else the map default, else white.
		if (bgColor == null && m_mapAttribs != null)
			bgColor = m_mapAttribs.getTextAnnotationDefaultBgColor();
		g.setColor(bgColor != null ? bgColor : Color.white);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);

		if (m_bFocus)
			g.setColor(m_stepRouteColors.getFocusColor());
		else if (m_bSelect)
			g.setColor(m_stepRouteColors.getSelectionColor());
		else
			g.setColor(m_stepRouteColors.getDefaultColor());
		// Outline drawn inside the box; width - 1 and height - 1 keep the right and bottom lines
		// within the filled area.
		g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);

		String message = null;
		try
		{
			message = m_definition.getMessage();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// A minimized annotation shows no message.
		if (!m_definition.isMinimized() && message != null)
		{
			Shape clip = g.getClip();
			// The text is clipped 2 units inside the box so it never covers the outline; the old
			// clip is put back afterwards.
			g.clipRect(rect.x + 2, rect.y + 2, rect.width - 4, rect.height - 4);
			g.setColor(Color.black);
			FontMetrics fm = g.getFontMetrics();
			int y = rect.y + 2 + fm.getAscent();
			// Each newline starts a new line. StringTokenizer drops empty lines between newlines.
			StringTokenizer st = new StringTokenizer(message, "\n");//$NON-NLS-1$
			// Stops once a line would start below the box; lines partly inside it are cut by the
			// clip.
			while (st.hasMoreTokens() && y - fm.getAscent() < rect.y + rect.height)
			{
				g.drawString(st.nextToken(), rect.x + 4, y);
				y += fm.getHeight();
			}
			g.setClip(clip);
		}
		g.setColor(curColor);
	}
}

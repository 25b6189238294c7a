/*
 * Keeps the two end points of an annotation's association line and uses them for both painting and
 * hit testing. calcCoords derives them from the annotation box and the target's current position.
 * The constructor runs it once, and the step, route and annotation UIs call it again whenever they
 * move, so the line follows them. Selection and focus are plain flags read at paint time, with
 * focus winning over selection. A real focus change is passed straight to the component's focus
 * listeners.
 */
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWAssociationDefinition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Line2D;

import javax.swing.JComponent;

/**
 * An association on a workflow map: a dotted line from a text annotation's edge to the step
 * (its edge) or route (its middle) the annotation is about.
 */
public class VWBaseAssociationUI extends JComponent implements IVWSelectWorkflowItem
{
	private static final long serialVersionUID = 1L;

	/**
	 * A point within 4 map units of the line counts as a hit; the bounds are grown by the same
	 * amount so the rectangle test never rejects such a point.
	 */
	private static final double HIT_DISTANCE = 4.0;

	/**
	 * Package visible so VWBaseStepUI.replace can retarget it; calcCoords casts anything that is
	 * not a step UI to a route UI.
	 */
	Object m_targetItem = null;

	private VWAssociationDefinition m_definition = null;
	private VWBaseTextAnnotationUI m_srcTextAnnotation = null;
	private VWStepRouteColors m_stepRouteColors = null;
	private VWMapAttribs m_mapAttribs = null;
	private Point m_startPt = new Point();
	private Point m_endPt = new Point();
	private boolean m_bSelect = false;
	private boolean m_bFocus = false;

	/**
	 * @param targetItem The <code>VWBaseStepUI</code> or <code>VWBaseRouteUI</code> the association points at.
	 */
	public VWBaseAssociationUI(VWAssociationDefinition definition, VWBaseTextAnnotationUI srcTextAnnotation, Object targetItem, VWStepRouteColors stepRouteColors, VWMapAttribs mapAttribs)
	{
		m_definition = definition;
		m_srcTextAnnotation = srcTextAnnotation;
		m_targetItem = targetItem;
		// A null colors argument gets a default set, so painting never reads a null.
		m_stepRouteColors = (stepRouteColors != null) ? stepRouteColors : new VWStepRouteColors();
		m_mapAttribs = mapAttribs;
		// Needs a non-null annotation and target, since calcCoords reads both at once.
		calcCoords();
	}

	public VWAssociationDefinition getDefinition()
	{
		return m_definition;
	}

	public VWBaseTextAnnotationUI getSourceTextAnnotation()
	{
		return m_srcTextAnnotation;
	}

	public Object getTargetItem()
	{
		return m_targetItem;
	}

	//=== geometry

	/** Recomputes the line after the annotation or its target moved. */
	void calcCoords()
	{
		Point target;
		Point src = m_srcTextAnnotation.getImageCenterLocation();
		if (m_targetItem instanceof VWBaseStepUI)
		{
			VWBaseStepUI step = (VWBaseStepUI) m_targetItem;
			Point center = step.getImageCenterLocation();
			// Aims from the step centre toward the annotation, e.g. annotation centre (200,100),
			// step centre (100,100): angle 0 gives the right edge point (124,100).
			target = step.getBoundaryPoint(Math.atan2(src.y - center.y, src.x - center.x));
		}
		else
			target = ((VWBaseRouteUI) m_targetItem).getCenterPoint();
		m_endPt = target;
		// Computed after the target end, so it aims at the actual end point (a route's middle, or
		// the step's edge).
		m_startPt = m_srcTextAnnotation.getBoundaryPoint(Math.atan2(target.y - src.y, target.x - src.x));
		Rectangle rect = new Rectangle(m_startPt);
		rect.add(m_endPt);
		rect.grow((int) HIT_DISTANCE, (int) HIT_DISTANCE);
		setBounds(rect);
	}

	public boolean contains(Point loc)
	{
		// The cheap rectangle test rejects far points before the segment distance is measured.
		return loc != null && getBounds().contains(loc)
			&& Line2D.ptSegDist(m_startPt.x, m_startPt.y, m_endPt.x, m_endPt.y, loc.x, loc.y) <= HIT_DISTANCE;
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
		// Listeners hear only real changes, not repeated calls with the same value.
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

	//=== painting

	public void paintComponent(Graphics g)
	{
		// Associations disappear together with the annotations when annotations are hidden.
		if (m_mapAttribs != null && !m_mapAttribs.isTextAnnotationsVisible())
			return;
		Color curColor = g.getColor();
		if (m_bFocus)
			g.setColor(m_stepRouteColors.getFocusColor());
		else if (m_bSelect)
			g.setColor(m_stepRouteColors.getSelectionColor());
		else
			g.setColor(m_stepRouteColors.getDefaultColor());
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D) g;
			Stroke curStroke = g2.getStroke();
			// A dash pattern of 3 on, 3 off gives the dotted look.
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] { 3.0f, 3.0f }, 0.0f));
			g2.drawLine(m_startPt.x, m_startPt.y, m_endPt.x, m_endPt.y);
			// Restoring the stroke keeps later painting from being drawn dashed.
			g2.setStroke(curStroke);
		}
		else
			g.drawLine(m_startPt.x, m_startPt.y, m_endPt.x, m_endPt.y);
		g.setColor(curColor);
	}
}

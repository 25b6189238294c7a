/*
 * Shows a temporary black line while the user drags out an association from a text annotation. The
 * constructor anchors a zero-size component at the annotation's image center. mouseDragged moves
 * the end point and resizes the component to enclose both points. paintComponent draws from a
 * point the annotation computes for the drag direction to the end point, then paints the
 * annotation over it.
 */
package filenet.vw.toolkit.design.mapui;

import filenet.vw.toolkit.utils.mapui.VWBaseTextAnnotationUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

final class VWDesignerDraggedAssociationUI extends JComponent
{

	private Point m_srcPt = null;
	private Point m_destPt = null;
	private VWBaseTextAnnotationUI m_srcTextAnnotation = null;

	public VWDesignerDraggedAssociationUI(VWBaseTextAnnotationUI srcTextAnnotation)
	{
		m_srcTextAnnotation = srcTextAnnotation;
		m_srcPt = m_srcTextAnnotation.getImageCenterLocation();
		// A copy, so that moving the end point never moves m_srcPt.
		m_destPt = new Point(m_srcPt);
		
		Rectangle rect = new Rectangle(m_srcPt.x, m_srcPt.y, 0, 0);
		rect.width = 0;
		rect.height = 0;
		setBounds(rect);
	}
	
	public void mouseDragged(Point loc)
	{
		m_destPt.x = loc.x;
		m_destPt.y = loc.y;

		Rectangle rect = getBounds();
		
		// The box takes the smaller coordinate minus one. For example, source (10,20) and loc
		// (4,30) give x=3, y=19, width 8 and height 12.
		if (m_srcPt.x <= loc.x)
			rect.x = m_srcPt.x - 1;
		else
			rect.x = loc.x - 1;
		
		if (m_srcPt.y <= loc.y)
			rect.y = m_srcPt.y - 1;
		else
			rect.y = loc.y - 1;

		// The +2 adds one pixel on each side, so both end points fall inside the bounds.
		rect.width = Math.abs(loc.x - m_srcPt.x) + 2;
		rect.height = Math.abs(loc.y - m_srcPt.y) + 2;
		setBounds(rect);
	}

	public void paintComponent(Graphics g) 
	{
		Point startPoint = getStartPoint();

		//	Draw the line
		Color curColor = g.getColor();
		g.setColor(Color.black);
		g.drawLine(startPoint.x, startPoint.y, m_destPt.x, m_destPt.y);
		g.setColor(curColor);
		
		m_srcTextAnnotation.paintComponent(g);
	}

	public VWBaseTextAnnotationUI getSourceTextAnnotation()
	{
		return m_srcTextAnnotation;
	}
	
	/**
	 * Builds the full-circle direction from the source to the end point. For example, horz -3 and
	 * vert 4 give atan -0.927, then π-0.927 ≈ 2.214. horz below 0 with vert 0 gives -π, and equal
	 * points give -π/2.
	 */
	public Point getStartPoint()
	{
		double angle = 0.0;
		double horz = m_destPt.x - m_srcPt.x;
		double vert = m_destPt.y - m_srcPt.y;

		if (horz != 0.0)
		{
			angle = Math.atan(vert / horz);
			if (horz < 0.0)
			{
				if (vert > 0.0)
					angle = Math.PI + angle;
				else
					angle = (-Math.PI) + angle;
			}
		}
		else if (vert > 0.0)
			angle = Math.PI/2;
		else
			angle = (-Math.PI)/2;
		
		return (m_srcTextAnnotation.getBoundaryPoint(angle));
	}

}

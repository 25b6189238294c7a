/*
 * Shows a temporary black line while the user drags out a route from a step. The constructor
 * anchors a zero-size component at the step's image center. mouseDragged records the pointer as
 * the end point and stretches the bounds around both points. paintComponent draws the line from
 * the center and then paints the step over its start.
 */
package filenet.vw.toolkit.design.mapui;

import filenet.vw.toolkit.utils.mapui.VWBaseStepUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

final class VWDesignerDraggedRouteUI extends JComponent 
{
	private Point m_srcPt = null;
	private Point m_destPt = null;
	private VWBaseStepUI m_srcStep = null;

	//******************************************************************************
	//  Constructor
	//******************************************************************************

	public VWDesignerDraggedRouteUI(VWBaseStepUI srcStep)
	{
		m_srcStep = srcStep;

		m_srcPt = srcStep.getImageCenterLocation();
		// A separate Point, so the field updates in mouseDragged leave the start fixed.
		m_destPt = new Point(m_srcPt);
		
		Rectangle rect = new Rectangle(m_srcPt.x, m_srcPt.y, 0, 0);
		rect.width = 0;
		rect.height = 0;
		setBounds(rect);
	}
	
	//******************************************************************************
	//  Method
	//******************************************************************************

	public void mouseDragged(Point loc)
	{
		m_destPt.x = loc.x;
		m_destPt.y = loc.y;

		Rectangle rect = getBounds();
		
		// The left and top edges sit one pixel before the smaller coordinate. For example, source
		// (50,50) and loc (40,70) give bounds (39,49,12,22).
		if (m_srcPt.x <= loc.x)
			rect.x = m_srcPt.x - 1;
		else
			rect.x = loc.x - 1;
		
		if (m_srcPt.y <= loc.y)
			rect.y = m_srcPt.y - 1;
		else
			rect.y = loc.y - 1;

		// Two extra pixels, one per side, keep both line ends inside the component.
		rect.width = Math.abs(loc.x - m_srcPt.x) + 2;
		rect.height = Math.abs(loc.y - m_srcPt.y) + 2;
		setBounds(rect);
	}

	public void paintComponent(Graphics g) 
	{
		// Draw the line
		Color curColor = g.getColor();
		g.setColor(Color.black);
		// The line begins at the step center, not at the step's edge, and the step is painted
		// afterwards to cover that end.
		g.drawLine(m_srcPt.x, m_srcPt.y, m_destPt.x, m_destPt.y);

		g.setColor(curColor);
		m_srcStep.paintComponent(g);
	}

	public VWBaseStepUI getSrcStep()
	{
		return m_srcStep;
	}

}

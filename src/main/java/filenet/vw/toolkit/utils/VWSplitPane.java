package filenet.vw.toolkit.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class VWSplitPane extends JSplitPane
{
	/**
	 * Pixels taken off each pane's preferred width and height, so the two panes plus the divider
	 * fit inside the split pane.
	 */
	private static final int BUFFER = 5;
	/**
	 * A width or height of exactly this size along the split axis is ignored, and the current size
	 * is kept.
	 */
	private static final int THRESHOLD = 10;

	private double m_proportionalLocation = 0.5;
	private boolean m_bFirstTime = true;

    public VWSplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent) 
	{
    	super(newOrientation, newLeftComponent, newRightComponent);
	}
	
	public void setBounds(Rectangle r)
	{
		setBounds(r.x, r.y, r.width, r.height);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		if (orientation == VERTICAL_SPLIT) {
			if (height == THRESHOLD)
				height = getHeight();
		}
		else {
			if (width == THRESHOLD)
				width = getWidth();
		}
		
		calculateProportionalLocation();
		super.setBounds(x, y, width, height);
		// Every bounds change re-derives the ratio from the divider position over the old size and
		// then re-applies it, so the split keeps its proportion when the pane is resized.
		resetLayout();
	}
	
	public void setDividerLocation(int nLocation)
	{
		super.setDividerLocation(nLocation);
	}
	
	public void setDividerLocation(double proportionalLocation)
	{
		super.setDividerLocation(proportionalLocation);
		// Keeps the requested ratio so resetLayout() can re-apply it. The int overload does not
		// update this field.
		m_proportionalLocation = proportionalLocation;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		// The first paint is the earliest point at which the real size is known, so the ratio is
		// applied once here.
		if (m_bFirstTime) {
			// on the first paint, reset the panes/divider location
			m_bFirstTime = false;
			calculateProportionalLocation();
			resetLayout();
		}
	}
	/**
	 * This method resets the layout of the splitpane, sizing both components
	 * according to the proportional divider location.
	 */
	private void resetLayout()
	{
		Rectangle leftRect = getBounds();
		Rectangle rightRect = new Rectangle(leftRect);
		
		if (orientation == VERTICAL_SPLIT) {
			// Truncation toward zero. For example, a height of 401 at 0.5 gives 200 for the first
			// pane and 201 for the second.
			leftRect.height = (int)((double)leftRect.height * m_proportionalLocation);
			rightRect.height -= leftRect.height;
		}
		else {
			leftRect.width = (int)((double)leftRect.width * m_proportionalLocation);
			rightRect.width -= leftRect.width;
		}

		JComponent comp = null;

		comp = (JComponent) getLeftComponent();
		if (comp != null)
			comp.setPreferredSize(new Dimension(leftRect.width - BUFFER, leftRect.height - BUFFER));

		comp = (JComponent) getRightComponent();
		if (comp != null)
			comp.setPreferredSize(new Dimension(rightRect.width - BUFFER, rightRect.height - BUFFER));

		// let the splitpane adjust itself
		super.setDividerLocation(m_proportionalLocation);
	}
	/**
	 * This method calculates the proportional location of the divider, based on the
	 * current divider location.  So, if the left pane is taking up 50% of the space,
	 * the proportional location becomes 0.5.  Taking up 25% gives 0.25, and 75% gives 0.75.
	 */
	private void calculateProportionalLocation()
	{
		Rectangle bounds = getBounds();
		// Leaves the stored ratio unchanged while the pane has no size yet, which avoids dividing
		// by zero.
		if (bounds.isEmpty()) return;

		if (orientation == VERTICAL_SPLIT) {
			int nTotalHeight = bounds.height - getDividerSize();
			if (nTotalHeight > 0) {
				double dLocation = (double)getDividerLocation() / (double)nTotalHeight;
				// Ratios outside 0 to 1 are rejected, for example while the divider location is
				// still unset (-1), so the previous ratio is kept.
				if (dLocation >= 0 && dLocation <= 1)
					m_proportionalLocation = dLocation;
			}
		}
		else {
			int nTotalWidth = bounds.width - getDividerSize();
			if (nTotalWidth > 0) {
				double dLocation = (double)getDividerLocation() / (double)nTotalWidth;
				if (dLocation >= 0 && dLocation <= 1)
					m_proportionalLocation = dLocation;
			}
		}
	}
}

/*
 * Draws the submap step: the base step box with a vertical line near each side.
 */
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWCompoundStepDefinition;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A step that calls a submap, drawn as a box with a bar at each side.
 */
public class VWSubmapStepUI extends VWBaseStepUI
{
	private static final long serialVersionUID = 1L;

	public VWSubmapStepUI(VWCompoundStepDefinition stepDef, VWMapNodeUIToolkit toolkit)
	{
		this(stepDef, false, toolkit);
	}

	public VWSubmapStepUI(VWCompoundStepDefinition stepDef, boolean bStartStep, VWMapNodeUIToolkit toolkit)
	{
		super(stepDef, bStartStep, toolkit);
	}

	protected void paintStepBox(Graphics g, Rectangle rect)
	{
		// The base box is drawn first, so the bars lie on top of it.
		super.paintStepBox(g, rect);
		// For x = 0 and width = 100, the bars fall at columns 6 and 93, each six pixels inside the
		// outer edges at 0 and 99.
		g.drawLine(rect.x + 6, rect.y, rect.x + 6, rect.y + rect.height - 1);
		g.drawLine(rect.x + rect.width - 7, rect.y, rect.x + rect.width - 7, rect.y + rect.height - 1);
	}
}

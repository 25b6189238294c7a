package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWStepDefinition;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The launch step of a map: the step the work starts at, drawn as a rounded box.
 */
public class VWLaunchStepUI extends VWBaseStepUI
{
	private static final long serialVersionUID = 1L;

	public VWLaunchStepUI(VWStepDefinition stepDef, VWMapNodeUIToolkit toolkit)
	{
		// Always passes false for the start flag, so a launch step never asks for the start icon.
		super(stepDef, false, toolkit);
	}

	protected void paintStepBox(Graphics g, Rectangle rect)
	{
		g.setColor(new Color(0xD8, 0xF0, 0xD8));
		g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 12, 12);
		g.setColor(Color.black);
		// The outline uses width - 1 and height - 1 so it stays inside the fill, with the same 12
		// px arcs.
		g.drawRoundRect(rect.x, rect.y, rect.width - 1, rect.height - 1, 12, 12);
	}
}

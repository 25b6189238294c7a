package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWCompoundStepDefinition;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A component step (calls a component through a component queue), drawn as a box with a tab on its left side.
 */
public class VWComponentStepUI extends VWBaseStepUI
{
	private static final long serialVersionUID = 1L;

	public VWComponentStepUI(VWCompoundStepDefinition stepDef, VWMapNodeUIToolkit toolkit)
	{
		this(stepDef, false, toolkit);
	}

	public VWComponentStepUI(VWCompoundStepDefinition stepDef, boolean bStartStep, VWMapNodeUIToolkit toolkit)
	{
		super(stepDef, bStartStep, toolkit);
	}

	/**
	 * Fills the whole rectangle, then draws the outline at width - 1 and height - 1 so it stays
	 * inside the filled area.
	 */
	protected void paintStepBox(Graphics g, Rectangle rect)
	{
		g.setColor(new Color(0xF6, 0xE8, 0xD0));
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(Color.black);
		g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
		// The tab lies outside the rectangle: 4 px wide to its left and 10 px tall, centred on it;
		// for a height of 40 it spans y + 15 to y + 25.
		g.fillRect(rect.x - 4, rect.y + rect.height / 2 - 5, 4, 10);
	}
}

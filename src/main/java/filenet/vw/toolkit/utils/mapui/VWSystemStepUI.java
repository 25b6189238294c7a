package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWCompoundStepDefinition;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A system step (system functions run by the engine), drawn as a shaded box with a double edge.
 */
public class VWSystemStepUI extends VWBaseStepUI
{
	private static final long serialVersionUID = 1L;

	public VWSystemStepUI(VWCompoundStepDefinition stepDef, VWMapNodeUIToolkit toolkit)
	{
		this(stepDef, false, toolkit);
	}

	public VWSystemStepUI(VWCompoundStepDefinition stepDef, boolean bStartStep, VWMapNodeUIToolkit toolkit)
	{
		super(stepDef, bStartStep, toolkit);
	}

	protected void paintStepBox(Graphics g, Rectangle rect)
	{
		g.setColor(new Color(0xE0, 0xE0, 0xE0));
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(Color.black);
		g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
		// The inner edge is inset 3 px on every side. For a width of 100, the outer edge spans x
		// to x + 99 and the inner edge x + 3 to x + 96.
		g.drawRect(rect.x + 3, rect.y + 3, rect.width - 7, rect.height - 7);
	}
}

package filenet.vw.toolkit.utils.mapui;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An item drawn on a workflow map (step, route, text annotation, association) that the user can
 * select and give the focus to.
 */
public interface IVWSelectWorkflowItem
{
	/**
	 * Selected items are painted in the selection color unless they also have the focus.
	 */
	public boolean getSelect();

	public void setSelect(boolean bSelect);

	public boolean getFocus();

	/**
	 * The focus wins over selection when painting: an item with both is drawn in the focus color.
	 */
	public void setFocus(boolean bFocus);

	/** True when the map point lies on the item. */
	public boolean contains(Point loc);

	/** The map area the item covers. */
	public Rectangle getBounds();

	public void paintComponent(Graphics g);
}

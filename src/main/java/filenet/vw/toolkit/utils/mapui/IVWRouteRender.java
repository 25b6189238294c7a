package filenet.vw.toolkit.utils.mapui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws one route between two steps and answers hit tests and points along it;
 * calcCoords must run before any other call and again after either step moves.
 */
interface IVWRouteRender
{
	public boolean contains(Point loc);

	public Rectangle getBounds();

	public void calcCoords();

	public void paintComponent(Graphics g);

	public void printComponent(Graphics2D g2, int pageX, int pageY);

	/**
	 * Overloaded with the int form: a literal such as 5 calls getPoint(int percent), so a distance
	 * has to be written as 5.0.
	 */
	public Point getPoint(double dist);

	public Point getPoint(int percent);

	public Point getCenterPoint();
}

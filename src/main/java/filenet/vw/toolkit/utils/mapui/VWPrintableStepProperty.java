/*
 * Prints one step's properties through the shared page layout: repaginate turns the step into
 * stored lines and pages, and renderPage draws one stored page. The footers are named after the
 * step. The bPrintAll flag adds one line per outgoing route, naming the destination step.
 */
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWPrinter;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Prints a step's properties: its name, map, description and (with bPrintAll) the steps its
 * routes lead to.
 */
public class VWPrintableStepProperty extends VWPrintableProperty
{
	/** Step icon. */
	protected static final Image STEP_ICON = VWImageLoader.createImageIcon("step.gif").getImage();//$NON-NLS-1$

	/**
	 * The step printed; repaginate reads its name, description and routes on each call.
	 */
	protected VWMapNode m_mapNode = null;
	protected VWMap m_map = null;
	protected boolean m_bPrintAll = false;

	public VWPrintableStepProperty(VWMapNode mapNode, Graphics g, VWMap map, VWPrinter printer, boolean bPrintAll)
	{
		super(g, printer);
		m_mapNode = mapNode;
		m_map = map;
		m_bPrintAll = bPrintAll;
	}

	/**
	 * The printer passes a page index that counts across the whole book, so subtracting
	 * m_startingPage gives this listing's own page. A line equal to the step label is drawn as the
	 * bold title with the step icon. Footer-marked lines are centred at the page bottom without
	 * the marker. Every other line is drawn as text, with p moving down each time.
	 */
	protected void renderPage(Graphics2D g2, PageFormat pf, int idx) throws PrinterException
	{
		Point p = new Point(0, 0);
		for (Iterator it = getPage(idx - m_startingPage).iterator(); it.hasNext();)
		{
			String line = (String) it.next();
			if (line.equals(VWResource.s_step))
				printTitleLine(STEP_ICON, line, p);
			else if (line.startsWith(FOOTER_MARKER))
				printFooterLine(line.substring(FOOTER_MARKER.length()));
			else
				printTextLine(line, p);
		}
	}

	protected void repaginate(PageFormat pf)
	{
		try
		{
			// The size must be set before any line is appended, because addLine breaks pages
			// against the height and appendTextLine wraps against the width. With a height of 0,
			// addLine would end the page before every line after the first, giving one line per
			// page.
			m_ImageableHeight = (int) pf.getImageableHeight();
			m_ImageableWidth = (int) pf.getImageableWidth();

			// Starts a new chapter named after the step, so a footer reads, for example, "Approve
			// - 1".
			newChapter(m_mapNode.getName());
			appendTitleLine(VWResource.s_step);
			appendTextLine(VWResource.s_colon.toString(VWResource.s_name) + m_mapNode.getName(), 0, false);
			if (m_map != null)
				appendTextLine(VWResource.s_colon.toString(VWResource.s_map) + m_map.getName(), 0, false);

			String description = m_mapNode.getDescription();
			if (description != null && description.length() > 0)
			{
				appendTextLine(VWResource.s_colon.toString(VWResource.s_description), 1, false);
				// StringTokenizer skips empty tokens, so blank lines in the description are
				// dropped. Each remaining line is indented two levels (eight spaces) and wrapped
				// to the page width.
				StringTokenizer st = new StringTokenizer(description, "\n");//$NON-NLS-1$
				while (st.hasMoreTokens())
					appendTextLine(st.nextToken(), 2, true);
			}
			else
				appendTextLine(VWResource.s_colon.toString(VWResource.s_description) + VWResource.s_none, 1, false);

			VWRouteDefinition[] routes = m_mapNode.getNextRoutes();
			if (m_bPrintAll && routes != null)
			{
				newPrintSection();
				for (int i = 0; i < routes.length; i++)
				{
					VWMapNode dest = routes[i].getDestinationStep();
					// When the route has no destination step object, the destination's numeric id
					// is printed in its place.
					appendTextLine(VWResource.s_colon.toString(VWResource.s_destinationStepStr) + (dest == null ? Integer.toString(routes[i].getDestinationStepId()) : dest.getName()), 1, true);
				}
			}
			// Without this call the last page and its footer never reach m_pages, so bindBook
			// would not count that page.
			flushLastPage();
		}
		catch (Exception ex)
		{
			// Pages already ended by then stay laid out; the page still being filled is dropped.
			VWDebug.logException(ex);
		}
	}
}

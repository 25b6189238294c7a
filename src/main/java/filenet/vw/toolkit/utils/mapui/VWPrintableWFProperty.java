/*
 * Prints a workflow's properties through the shared page layout: a title, the name and the
 * description lines. With bPrintAll it also lists the names of the maps from the map cache, own
 * maps first, with main and read-only markings. renderPage draws each stored page back.
 */
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Prints a workflow's properties: its name, description and (with bPrintAll) the list of its maps.
 */
public class VWPrintableWFProperty extends VWPrintableProperty
{
	protected VWMapCache m_mapCache = null;
	protected VWWorkflowDefinition m_workflowDefinition = null;
	protected boolean m_bPrintAll = false;

	public VWPrintableWFProperty(VWMapCache mapCache, VWWorkflowDefinition workflowDefinition, Graphics g, boolean bPrintAll)
	{
		// No printer is given here, so setupVWPrinter must be called first; otherwise bindBook
		// returns without laying out any pages.
		super(g, null);
		m_mapCache = mapCache;
		m_workflowDefinition = workflowDefinition;
		m_bPrintAll = bPrintAll;
	}

	protected void renderPage(Graphics2D g2, PageFormat pf, int idx) throws PrinterException
	{
		Point p = new Point(0, 0);
		for (Iterator it = getPage(idx - m_startingPage).iterator(); it.hasNext();)
		{
			String line = (String) it.next();
			// The workflow title is printed in bold without an icon.
			if (line.equals(VWResource.s_workflow))
				printTitleLine(null, line, p);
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
			// These must be set before appending, since page breaks and wrapping read them, as in
			// the step listing.
			m_ImageableHeight = (int) pf.getImageableHeight();
			m_ImageableWidth = (int) pf.getImageableWidth();

			newChapter(m_workflowDefinition.getName());
			appendTitleLine(VWResource.s_workflow);
			appendTextLine(VWResource.s_colon.toString(VWResource.s_name) + m_workflowDefinition.getName(), 0, false);

			String description = m_workflowDefinition.getDescription();
			if (description != null && description.length() > 0)
			{
				appendTextLine(VWResource.s_colon.toString(VWResource.s_description), 1, false);
				StringTokenizer st = new StringTokenizer(description, "\n");//$NON-NLS-1$
				while (st.hasMoreTokens())
					appendTextLine(st.nextToken(), 2, true);
			}
			else
				appendTextLine(VWResource.s_colon.toString(VWResource.s_description) + VWResource.s_none, 1, false);

			if (m_bPrintAll && m_mapCache != null)
			{
				// getMapNames returns null when there are no maps. The loop below checks for that,
				// so only the "Map:" heading is printed.
				String[] mapNames = new VWMapNameUtil(m_mapCache).getPrettyMapNames(m_mapCache.getMapNames());
				newPrintSection();
				appendTextLine(VWResource.s_colon.toString(VWResource.s_map), 0, false);
				for (int i = 0; mapNames != null && i < mapNames.length; i++)
					appendTextLine(mapNames[i], 1, true);
			}
			flushLastPage();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}

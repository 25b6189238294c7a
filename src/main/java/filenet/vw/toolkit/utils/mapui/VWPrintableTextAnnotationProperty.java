package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWPrinter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWColorListCellRenderer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JLabel;

public class VWPrintableTextAnnotationProperty extends VWPrintableProperty
{
	/**
	 * Text annotation icon.
	 */
	protected static final Image TEXT_ANNOTATION_ICON = VWImageLoader.createImageIcon("text_annotation.gif").getImage();//$NON-NLS-1$
	/**
	 * Association icon.
	 */
	protected static final Image ASSOCIATION_ICON = VWImageLoader.createImageIcon("association.gif").getImage();//$NON-NLS-1$

	/**
	 * The printable text annotation definition.
	 */
	protected VWTextAnnotationDefinition m_textAnnotationDef = null;

	public VWPrintableTextAnnotationProperty(VWTextAnnotationDefinition textAnnotationDef, Graphics g, VWPrinter printer)
	{
		super(g, printer);

		m_textAnnotationDef = textAnnotationDef;
	}

	/**
	 * This method will render a page of the text annotation properties.
	 * @param g2 The graphics object associated with the printer device.
	 * @param pf The format to be used in printing.
	 * @param idx The page index (0 .. num pages).
	 * @throws PrinterException
	 */
	protected void renderPage(Graphics2D g2, PageFormat pf, int idx)
		throws PrinterException
	{
		Point p = new Point(0, 0);
		// The list index is relative to this property's first page, so the absolute printer index
		// is shifted by m_startingPage.
		ArrayList page = this.getPage(idx - m_startingPage);

		for (Iterator it = page.iterator(); it.hasNext();)
		{
			String line = (String) it.next();
			// Each stored line is plain text unless it matches a title resource or carries the
			// footer marker; the marker is stripped before the footer is printed.
			if (VWStringUtils.compare(line, VWResource.s_textAnnotationProperties) == 0)
			{
				printTitleLine(TEXT_ANNOTATION_ICON, line, p);
			}
			else if (line.equals(VWResource.s_associationProperties))
			{
				printTitleLine(ASSOCIATION_ICON, line, p);				
			}
			else if (line.startsWith("[[FOOTER]]"))//$NON-NLS-1$
			{
				String footer = line.substring("[[FOOTER]]".length());//$NON-NLS-1$
				printFooterLine(footer);
			}
			else
				printTextLine(line, p);
		}
	}

	/**
	 * This method will repaginate the document when informed that there was a
	 * change in the page format characteristics.
	 * @param pf The new page format.
	 */
	protected void repaginate(PageFormat pf)
	{
		try
		{
			// Page metrics are truncated to whole units before the lines are laid out against
			// them.
			m_ImageableHeight = (int) pf.getImageableHeight();
			m_ImageableWidth = (int) pf.getImageableWidth();

			newChapter(m_textAnnotationDef.getName());
			appendTitleLine(VWResource.s_textAnnotationProperties);

			String aLine = VWResource.s_colon.toString(VWResource.s_name) + m_textAnnotationDef.getName();
			this.appendTextLine(aLine, 0, false);

			// Print General info
			printGeneralInfo();

			// A null association array adds no association section; an empty one does the same.
			VWAssociationDefinition[] associationDefs = m_textAnnotationDef.getAllAssociations();
			if (associationDefs != null)
			{
				for (int i = 0; i < associationDefs.length; i++)
				{
					printAssociationProperties(associationDefs[i]);
				}
			}

			// Mark the last page.
			flushLastPage();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Print general info for the text annotation object
	 */
	private void printGeneralInfo() throws Exception
	{
		// Text annotation General

		this.appendTextLine(VWResource.s_colon.toString(VWResource.s_general), 0, false);

		String tempString = m_textAnnotationDef.getMessage();
		JLabel colorLabel = null;

		if (tempString != null && tempString.length() > 0)
		{
			this.appendTextLine(VWResource.s_colon.toString(VWResource.s_message), 1, false);			
			// Each newline-separated piece of the message becomes its own indented line; empty
			// pieces are skipped by the tokenizer.
			StringTokenizer st = new StringTokenizer(tempString, "\n");//$NON-NLS-1$
			while (st.hasMoreTokens())
			{
				appendTextLine(st.nextToken(), 2, true);
			}
		}
		else
		{
			this.appendTextLine(VWResource.s_colon.toString(VWResource.s_message) + VWResource.s_none, 1, false);
		}

		// The background color is printed through the same label the color list uses, so the
		// printed name matches the editor's; an empty label text prints as none.
		colorLabel = VWColorListCellRenderer.getLabel(m_textAnnotationDef.getBgColor());
		tempString = colorLabel.getText();
		if (tempString != null && tempString.length() > 0)
		{
			this.appendTextLine(VWResource.s_colon.toString(VWResource.s_backgroundColor) + tempString, 1, false);
		}
		else
		{
			this.appendTextLine(VWResource.s_colon.toString(VWResource.s_backgroundColor) + VWResource.s_none, 1, false);
		}
	}

	/**
	 * Print association properties
	 */
	private void printAssociationProperties(VWAssociationDefinition associationDef) throws Exception
	{
		// Each association starts its own print section beneath the annotation's general info.
		this.newPrintSection();
		this.appendTitleLine(VWResource.s_associationProperties);
		
		String associationName = associationDef.getName();

		if (associationName == null || associationName.length() == 0)
			this.appendTextLine(VWResource.s_colon.toString(VWResource.s_name) + VWResource.s_blankName, 1, true);
		else
			this.appendTextLine(VWResource.s_colon.toString(VWResource.s_name) + associationName, 1, true);

		// Only target types 1 and 2 print a destination; any other type prints just the name.
		switch(associationDef.getTargetType())
		{
			case 1: // step target
				this.appendTextLine(VWResource.s_colon.toString(VWResource.s_destinationStepStr) + Integer.toString(associationDef.getTargetId()), 1, true);
				break;
			case 2: // route target
				this.appendTextLine(VWResource.s_colon.toString(VWResource.s_destinationRouteStr) + Integer.toString(associationDef.getTargetId()), 1, true);
				break;
		}
	}
}

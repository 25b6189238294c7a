/*
 * Printable that renders a workflow collection's properties: its name and General information,
 * including the description. repaginate receives a page format, records the imageable size and
 * appends the chapter, title and text lines through the base class. renderPage later draws the
 * lines of one page, choosing title, footer or plain-text drawing for each line.
 */
package filenet.vw.apps.designer;

import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.apps.designer.images.VWImageLoader;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWPrinter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.mapui.VWPrintableProperty;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class VWPrintableWorkflowCollectionProperty extends VWPrintableProperty
{
  /**
   * Icon drawn beside the properties title line.
   */
  protected static final Image PROPERTIES_ICON =
    VWImageLoader.createImageIcon("collectionProperties.gif").getImage();
  protected VWWorkflowCollectionDefinition m_wflCollectionDef = null;

  /*
  **********************************************************************************
  * Constructor
  **********************************************************************************
  */
  public VWPrintableWorkflowCollectionProperty(
    VWWorkflowCollectionDefinition wflCollectionDef, 
	Graphics g,
	VWPrinter printer )
  {
    super( g, printer );
	m_wflCollectionDef = wflCollectionDef;
  }
  
  /* (non-Javadoc)
   * @see filenet.vw.toolkit.utils.mapui.VWPrintableProperty#renderPage(java.awt.Graphics2D, java.awt.print.PageFormat, int)
   */
   protected void renderPage(Graphics2D g2, PageFormat pf, int idx)
     throws PrinterException
  {
    Point p = new Point( 0, 0 );
    // The page index is taken relative to m_startingPage, so this printable's first page is entry
    // 0 of its page list.
    ArrayList page = getPage( idx - m_startingPage );
	Iterator it = page.iterator();
	while(it.hasNext())
	{
	  String line = (String)it.next();
	  // Lines equal to the properties title are drawn with the icon. Lines that start with the
	  // footer marker are drawn as a footer with the marker removed, and all others as plain text.
	  if (VWStringUtils.compare( line, VWResource.s_packagePropertiesDialogTitle ) == 0)
		  printTitleLine(PROPERTIES_ICON, line, p);
	  else if (line.startsWith("[[FOOTER]]") == true)
	  {
		  String footer = line.substring("[[FOOTER]]".length());
		  printFooterLine(footer);
	  }
	  else
		  printTextLine(line, p);
	}
  }

  /*
  * Overridden repaginate method
  */
  protected void repaginate(PageFormat pf)
  {
	try
	{
		// The imageable sizes are truncated to int.
		m_ImageableHeight = (int)pf.getImageableHeight();
		m_ImageableWidth = (int)pf.getImageableWidth();

		newChapter( m_wflCollectionDef.getName() );
	
		appendTitleLine( VWResource.s_packagePropertiesDialogTitle );
		String aLine = VWResource.s_colon.toString( VWResource.s_name ) + m_wflCollectionDef.getName();
		appendTextLine( aLine, 0, false );
		printGeneralInfo();
		flushLastPage();
	}
	catch(Exception ex)
	{
		// A failure is logged, and pagination stops with the lines appended so far.
		VWDebug.logException(ex);
	}
  }

  /*
  * Prints the General tab of the Properties dialog
  */
  private void printGeneralInfo() throws Exception
  {
	appendTextLine( VWResource.s_colon.toString( VWResource.s_general ), 0, false );
	String tempString = m_wflCollectionDef.getDescription();
	// A null or empty description gives a single line ending in the none text at indent 1.
	// Otherwise each newline-separated piece goes at indent 2. StringTokenizer skips empty pieces,
	// so "a", a blank line and "b" yield only two lines.
	if ((tempString != null) && (tempString.length() > 0))
	{
	  appendTextLine( VWResource.s_colon.toString( VWResource.s_description ), 1, false );
	  StringTokenizer st = new StringTokenizer( tempString, "\n" );
	  while(st.hasMoreTokens())
		appendTextLine(st.nextToken(), 2, true);
	}
	else
	{
		appendTextLine( VWResource.s_colon.toString( VWResource.s_description ) + VWResource.s_none, 1, false );
	}
  }
}

package filenet.vw.toolkit.utils.mapui;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.IVWPrintable;
import filenet.vw.toolkit.utils.VWPrinter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Base of the printable property listings (workflow, step, text annotation...). A subclass's
 * repaginate lays its lines out into pages (newChapter, appendTitleLine, appendTextLine,
 * newPrintSection, flushLastPage); its renderPage prints the lines of one page. Each page ends with
 * a footer line stored as "[[FOOTER]]" followed by the chapter name and page number. bindBook
 * appends the pages to the printer's book after those already there (m_startingPage).
 */
public abstract class VWPrintableProperty implements IVWPrintable
{
	/** Marks a stored line as the page footer. */
	protected static final String FOOTER_MARKER = "[[FOOTER]]";//$NON-NLS-1$
	/** Indent per level, in spaces. */
	private static final String INDENT = "    ";//$NON-NLS-1$
	private static final int TITLE_HEIGHT = 24;

	protected VWPrinter m_printer = null;
	protected int m_startingPage = 0;
	protected int m_ImageableHeight = 0;
	protected int m_ImageableWidth = 0;

	/** The graphics of the page being printed; the print* methods draw on it. */
	protected Graphics2D m_g2 = null;

	private FontMetrics m_fontMetrics = null;
	private ArrayList m_pages = new ArrayList();
	private ArrayList m_currentPage = null;
	private int m_usedHeight = 0;
	private String m_chapterName = null;

	/**
	 * @param g A graphics context whose font measures the lines (may be null: fixed line heights).
	 * @param printer The printer whose book the pages go into.
	 */
	public VWPrintableProperty(Graphics g, VWPrinter printer)
	{
		m_printer = printer;
		if (g != null)
			m_fontMetrics = g.getFontMetrics();
	}

	protected abstract void renderPage(Graphics2D g2, PageFormat pf, int idx) throws PrinterException;

	protected abstract void repaginate(PageFormat pf);

	//=== IVWPrintable

	public void setupVWPrinter(VWPrinter printer)
	{
		m_printer = printer;
	}

	public void printSetup()
	{
	}

	/** Lays the lines out for the printer's page format and appends the pages to its book. */
	public void bindBook()
	{
		if (m_printer == null || m_printer.getPageFormat() == null)
			return;
		// Starts from an empty list, so binding again does not add the pages twice.
		m_pages = new ArrayList();
		m_currentPage = null;
		repaginate(m_printer.getPageFormat());
		// Read before appendBook, so this is the number of pages already in the book. print and
		// renderPage subtract it to get this listing's own page index.
		m_startingPage = m_printer.getNumberOfPages();
		if (m_pages.size() > 0)
			m_printer.appendBook(this, m_pages.size());
	}

	public int print(Graphics g, PageFormat pf, int idx) throws PrinterException
	{
		// A book index outside this listing's pages gives NO_SUCH_PAGE.
		if (idx - m_startingPage < 0 || idx - m_startingPage >= m_pages.size())
			return Printable.NO_SUCH_PAGE;
		m_g2 = (Graphics2D) g;
		// Moves the origin to the imageable area, so renderPage can start its lines at (0, 0).
		m_g2.translate(pf.getImageableX(), pf.getImageableY());
		m_ImageableHeight = (int) pf.getImageableHeight();
		m_ImageableWidth = (int) pf.getImageableWidth();
		renderPage(m_g2, pf, idx);
		return Printable.PAGE_EXISTS;
	}

	//=== laying out

	/** The lines of a page, counted from this listing's first page. */
	protected ArrayList getPage(int idx)
	{
		if (idx < 0 || idx >= m_pages.size())
			return new ArrayList();
		return (ArrayList) m_pages.get(idx);
	}

	/** Starts a chapter (named in the footers) on a new page. */
	protected void newChapter(String chapterName)
	{
		// Ends the current page only if it has lines, so a chapter at the start leaves no blank
		// page. The name changes after endPage, so the ended page's footer still carries the old
		// chapter.
		if (m_currentPage != null && !m_currentPage.isEmpty())
			endPage();
		m_chapterName = chapterName;
	}

	/** Leaves a blank line between sections. */
	protected void newPrintSection()
	{
		// A blank line takes one normal line height.
		addLine("", getLineHeight());//$NON-NLS-1$
	}

	protected void appendTitleLine(String title)
	{
		addLine(title, TITLE_HEIGHT);
	}

	/**
	 * Adds a text line indented by the level; with bWrap a line wider than the page is broken at
	 * the spaces into several lines.
	 */
	protected void appendTextLine(String text, int nIndent, boolean bWrap)
	{
		StringBuffer prefix = new StringBuffer();
		for (int i = 0; i < nIndent; i++)
			prefix.append(INDENT);
		// The width test includes the indent prefix. Without bWrap, a long line is kept whole.
		if (!bWrap || stringWidth(prefix + text) <= m_ImageableWidth)
		{
			addLine(prefix + text, getLineHeight());
			return;
		}
		StringBuffer line = new StringBuffer(prefix.toString());
		// StringTokenizer drops runs of spaces, so wrapped text comes out with single spaces.
		StringTokenizer st = new StringTokenizer(text, " ");//$NON-NLS-1$
		boolean bEmpty = true;
		while (st.hasMoreTokens())
		{
			String word = st.nextToken();
			// The first word of a line is always placed, even if it alone is wider than the page;
			// this keeps wrapping from producing empty lines.
			if (!bEmpty && stringWidth(line + " " + word) > m_ImageableWidth)//$NON-NLS-1$
			{
				addLine(line.toString(), getLineHeight());
				// Continuation lines are indented one level deeper than the first line.
				line = new StringBuffer(prefix.toString()).append(INDENT);
				bEmpty = true;
			}
			if (!bEmpty)
				line.append(' ');
			line.append(word);
			bEmpty = false;
		}
		addLine(line.toString(), getLineHeight());
	}

	/** Ends the last page with its footer. */
	protected void flushLastPage()
	{
		// Without this call the last page is never added to m_pages.
		if (m_currentPage != null && !m_currentPage.isEmpty())
			endPage();
	}

	private void addLine(String line, int height)
	{
		if (m_currentPage == null)
			startPage();
		// Two line heights are kept free at the bottom for the footer; with a 700 px page and 14
		// px lines, content may fill 672 px. A line that is too tall still goes on an empty page,
		// so layout always moves forward.
		if (m_usedHeight + height > m_ImageableHeight - 2 * getLineHeight() && !m_currentPage.isEmpty())
		{
			endPage();
			startPage();
		}
		m_currentPage.add(line);
		m_usedHeight += height;
	}

	private void startPage()
	{
		m_currentPage = new ArrayList();
		m_usedHeight = 0;
	}

	private void endPage()
	{
		m_pages.add(m_currentPage);
		String chapter = (m_chapterName == null) ? "" : m_chapterName + " - ";//$NON-NLS-1$ //$NON-NLS-2$
		// The page is added before its footer, so m_pages.size() is this page's own 1-based number
		// within the listing, not within the book.
		m_currentPage.add(FOOTER_MARKER + chapter + m_pages.size());
		m_currentPage = null;
	}

	private int getLineHeight()
	{
		// Without font metrics, every line is 14 px high.
		return (m_fontMetrics == null) ? 14 : m_fontMetrics.getHeight();
	}

	private int stringWidth(String s)
	{
		// Without font metrics, each character counts as 7 px; "abc" measures 21.
		return (m_fontMetrics == null) ? s.length() * 7 : m_fontMetrics.stringWidth(s);
	}

	//=== printing the lines of a page

	/** Prints a title with its icon at p, in bold, and moves p below it. */
	protected void printTitleLine(Image icon, String title, Point p)
	{
		try
		{
			Font font = m_g2.getFont();
			if (icon != null)
				m_g2.drawImage(icon, p.x, p.y + 2, 16, 16, null);
			m_g2.setFont(font.deriveFont(Font.BOLD));
			// A 16 px icon is drawn at p.x and the text at p.x + 20, so titles line up whether or
			// not there is an icon.
			m_g2.drawString(title, p.x + 20, p.y + 2 + m_g2.getFontMetrics().getAscent());
			m_g2.setFont(font);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// p always moves by TITLE_HEIGHT, even if drawing failed, matching the 24 px that
		// appendTitleLine reserved.
		p.y += TITLE_HEIGHT;
	}

	/** Prints a text line at p and moves p below it. */
	protected void printTextLine(String text, Point p)
	{
		FontMetrics fm = m_g2.getFontMetrics();
		m_g2.drawString(text, p.x, p.y + fm.getAscent());
		p.y += fm.getHeight();
	}

	/** Prints the footer centred at the bottom of the page. */
	protected void printFooterLine(String footer)
	{
		FontMetrics fm = m_g2.getFontMetrics();
		// The footer ignores p and sits on the bottom edge. It is centred: on a 500 px wide page,
		// a 100 px footer starts at x = 200.
		m_g2.drawString(footer, (m_ImageableWidth - fm.stringWidth(footer)) / 2, m_ImageableHeight - fm.getDescent());
	}
}

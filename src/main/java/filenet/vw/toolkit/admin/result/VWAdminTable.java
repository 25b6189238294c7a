package filenet.vw.toolkit.admin.result;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.IVWPrintable;
import filenet.vw.toolkit.utils.VWPrinter;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

/**
 * The result table of the administrator: its columns can be moved, and it prints itself (fitted to
 * the page width) through the toolkit's printer (getVWTablePrintable).
 */
public class VWAdminTable extends VWTable
{
    public VWAdminTable()
    {
        super(null);
        // Lets the user drag columns into a new order.
        getTableHeader().setReorderingAllowed(true);
    }

    /**
     * What the printer prints: the table's pages, fitted to the page width.
     */
    public IVWPrintable getVWTablePrintable()
    {
        return new IVWPrintable()
        {
            private VWPrinter m_printer = null;

            public void setupVWPrinter(VWPrinter printer)
            {
                m_printer = printer;
            }

            public void printSetup()
            {
                // setupVWPrinter must have been called first; m_printer is null until then.
                m_printer.pageDialog();
            }

            /**
             * Counts the pages by drawing them off screen, and adds them to the book.
             */
            public void bindBook()
            {
                // A 1x1 image gives a Graphics to draw into. Only the page count matters here, not
                // the drawing.
                BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
                int nPages = 0;
                try
                {
                    Graphics g = image.getGraphics();
                    // Pages are counted until print answers NO_SUCH_PAGE. A PrinterException keeps
                    // the count reached so far.
                    while (print(g, m_printer.getPageFormat(), nPages) == PAGE_EXISTS)
                        nPages++;
                    g.dispose();
                }
                catch (PrinterException ex)
                {
                    VWDebug.logException(ex);
                }
                // With no pages, nothing is added to the book.
                if (nPages > 0)
                    m_printer.appendBook(this, nPages);
            }

            public int print(Graphics g, PageFormat pageFormat, int nPage) throws PrinterException
            {
                // Each page is scaled to the page width, with no header or footer.
                return getPrintable(PrintMode.FIT_WIDTH, null, null).print(g, pageFormat, nPage);
            }
        };
    }
}

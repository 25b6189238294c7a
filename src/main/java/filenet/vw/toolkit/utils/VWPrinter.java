/*
 * Prints content supplied by an IVWPrintable through a java.awt.print PrinterJob. A caller
 * registers the printable with setupPrintable, which hands this printer back to it. print then
 * builds a fresh Book, lets the printable fill it through its bindBook, gives the Book to the job
 * and prints, optionally after the system print dialog. The page format starts as the job's
 * default and can be replaced through pageDialog or setPageFormat.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.awt.Frame;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

public class VWPrinter
{
    protected PrinterJob m_printerJob = null;
    protected PageFormat m_pageFormat = null;

    protected Book m_book = null;


    protected Frame m_parentFrame = null;

    protected IVWPrintable m_vwPrintable = null;
    protected VWSessionInfo m_vwSessionInfo = null;

    protected boolean m_bPrintBook = false;


    public VWPrinter(java.awt.Frame parent)
    {
        m_parentFrame = parent;
        m_printerJob   = PrinterJob.getPrinterJob();
        m_pageFormat    = m_printerJob.defaultPage();
    }


    public VWPrinter(java.awt.Frame parent, VWSessionInfo vwSessionInfo)
    {
        m_parentFrame = parent;
        m_printerJob = PrinterJob.getPrinterJob();
        m_pageFormat = m_printerJob.defaultPage();

        m_vwSessionInfo = vwSessionInfo;
    }


    /**
     * setupPrintable must come before printSetup, bindBook or print, because those call
     * m_vwPrintable without a null check.
     */
    public void setupPrintable(IVWPrintable printable)
    {
        m_vwPrintable = printable;
        printable.setupVWPrinter(this);
    }


    public IVWPrintable getCurrentPrintable()
    {
        return m_vwPrintable;
    }


    public void printSetup()
    {
        m_vwPrintable.printSetup();
    }


    public boolean printDialog()
    {
        return m_printerJob.printDialog();
    }


    public void pageDialog()
    {
        // PrinterJob.pageDialog returns the same object when the user cancels, so the current
        // format is kept in that case.
        m_pageFormat = m_printerJob.pageDialog(m_pageFormat);
    }


    public void pageSetup()
    {
        pageDialog();
    }


    public void printPreview()
    {
        try
        {
            JOptionPane.showMessageDialog(m_parentFrame, "Under Construction",
                                          "Print Preview", JOptionPane.INFORMATION_MESSAGE);
        }
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
    }


    public Frame getParentFrame() { return m_parentFrame; }

    public PrinterJob getPrinterJob() { return m_printerJob; }

    public PageFormat getPageFormat() { return m_pageFormat; }

    public void setPageFormat(PageFormat pf) { m_pageFormat = pf; }

    public void newBook() { m_book = new Book(); }

    public Book getBook()
    { 
        return m_book;
    }


    public int getNumberOfPages() 
    { 
        if (m_book == null) return 0;

        return m_book.getNumberOfPages(); 
    }


    /**
     * Pages are added only when a Book exists from newBook or bindBook; otherwise the call does
     * nothing. Each appended page keeps the page format current at the time of this call.
     */
    public void appendBook(IVWPrintable printable)
    {
        if (m_book != null)
            m_book.append(printable, m_pageFormat);
    }


    public void appendBook(IVWPrintable printable, int numPages)
    {
        if (m_book != null)
            m_book.append(printable, m_pageFormat, numPages);
    }


    public void bindBook()
    {
        // A new Book replaces the old one on each bind, so pages from an earlier print are
        // discarded before the printable adds its pages.
        m_book = new Book();
        m_vwPrintable.bindBook();

        System.out.println("Book has " + Integer.toString(m_book.getNumberOfPages()) + " pages");
    }


    public void setVWSessionInfo(VWSessionInfo vwSessionInfo)
    {
        m_vwSessionInfo = vwSessionInfo;
    }


    /**
     * Returns null when no session info was given to the constructor or setVWSessionInfo.
     */
    public ClassLoader getExternalClassLoader()
    {
        if (m_vwSessionInfo != null)
            return m_vwSessionInfo.getExternalClassLoader();

        return null;
    }



    public boolean print(boolean bPrintDialog)
    {
        boolean bResult = false;
        try
        {
            m_bPrintBook = true;  // always print using the Book
            bindBook();
            // An empty book counts as success: true is returned with no dialog shown and nothing
            // printed.
            if ( m_book.getNumberOfPages() <= 0 )
            {
                return true;
            }

            if ( m_bPrintBook == true )
            {
                m_printerJob.setPageable(m_book);
            }
            else //hence m_bPrintBook is false
            {
                m_printerJob.setPrintable(m_vwPrintable, m_pageFormat);
            }

            // When bPrintDialog is false the job prints directly; when it is true and the user
            // cancels the dialog, bResult stays false.
            if (!bPrintDialog || m_printerJob.printDialog())
            {
                m_printerJob.print();
                bResult = true;
            }
        }
        catch (PrinterException pex)
        {
          // printer errors are reported as a failed request
          VWDebug.logException(pex);
          bResult = false;
        }
        catch (Exception ex)
        {
            // Other exceptions are logged and false is returned.
            VWDebug.logException(ex);
        }
        return bResult;
    }
}

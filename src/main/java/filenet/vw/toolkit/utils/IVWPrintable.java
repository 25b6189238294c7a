package filenet.vw.toolkit.utils;

import java.awt.print.Printable;

/**
 * Something VWPrinter prints: it is given the printer, prepares itself, and adds its pages to the
 * printer's book.
 */
public interface IVWPrintable extends Printable
{
    /**
     * Receives the printer whose book bindBook later adds this object's pages to.
     */
    public void setupVWPrinter(VWPrinter printer);

    public void printSetup();

    public void bindBook();
}

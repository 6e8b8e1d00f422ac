// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

/** Prints a view's pages: its print job and page format. */
public class PagePrinter {
  private final PageFormat pageFormat = new PageFormat();

  public static PrinterJob getJob(PagePrinter printer) {
    return PrinterJob.getPrinterJob();
  }

  public static PageFormat getPageFormat(PagePrinter printer) {
    return printer.pageFormat;
  }
}

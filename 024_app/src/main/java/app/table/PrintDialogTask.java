/*
 * Runnable that opens the page dialog for the owner dialog's printer job, seeded with that
 * printer's current page format, and passes the chosen format to a PageFormatUpdate queued on the
 * event dispatch thread.
 */
package app.table;

import java.awt.print.PageFormat;

import javax.swing.SwingUtilities;

class PrintDialogTask implements Runnable {
  private final PagePrinter printer;
  private final PrintOptionsDialog owner;

  PrintDialogTask(PrintOptionsDialog printDialog, PagePrinter printer) {
    this.owner = printDialog;
    this.printer = printer;
  }

  public void run() {
    PageFormat pf = PagePrinter.getJob(PrintOptionsDialog.getPrinter(owner)).pageDialog(PagePrinter.getPageFormat(PrintOptionsDialog.getPrinter(owner)));
    // Go back to the event dispatch thread
    SwingUtilities.invokeLater(new PageFormatUpdate(this, pf));
  }

  static PagePrinter getPrinter(PrintDialogTask task) {
    return task.printer;
  }
}

// Stand-in for the host platform: only what the parts call.
package app.table;

/** The print options dialog of a view, with the printer it sets up. */
public class PrintOptionsDialog {
  private final PagePrinter printer = new PagePrinter();

  public static PagePrinter getPrinter(PrintOptionsDialog dialog) {
    return dialog.printer;
  }
}

// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.print.PageFormat;

/** Hands a chosen page format back to the print dialog on the event thread: the library's work. */
public class PageFormatUpdate implements Runnable {
  public PageFormatUpdate(Object task, PageFormat format) {
  }

  @Override
  public void run() {
  }
}

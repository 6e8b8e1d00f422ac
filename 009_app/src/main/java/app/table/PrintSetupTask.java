/*
 * Shows a page-setup dialog for the owner's print target, starting from the target's default page.
 * It then queues a PageUpdateTask with the chosen format on the Swing event thread. The static
 * getter gives that task access to the printer.
 */
package app.table;

import java.awt.print.PageFormat;

import javax.swing.SwingUtilities;

class PrintSetupTask implements Runnable {
    private final Printer printer;
    private final PrintOwner owner;

    PrintSetupTask(PrintOwner owner, Printer printer) {
        this.owner = owner;
        this.printer = printer;
    }

    public void run() {
        PageFormat format = Printer.jobFor(PrintOwner.getTarget(this.owner)).pageDialog(Printer.defaultPage(PrintOwner.getTarget(this.owner)));
        SwingUtilities.invokeLater(new PageUpdateTask(this, format));
    }

    static Printer getPrinter(PrintSetupTask task) {
        return task.printer;
    }
}

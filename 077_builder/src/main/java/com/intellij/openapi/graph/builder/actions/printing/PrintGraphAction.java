/*
 * Prints a graph view after asking for print options, a page format and a printer. actionPerformed
 * builds a printer from the view, applies the dialog's options, keeps the chosen page format in a
 * field for later prints, then calls doPrint. doPrint wraps the print job between
 * setupBackgroundBeforePrint and rollbackBackgroundAfterPrint, which switch colors to light only
 * under the Darcula theme.
 */
package com.intellij.openapi.graph.builder.actions.printing;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.option.OptionHandler;
import com.intellij.openapi.graph.view.BackgroundRenderer;
import com.intellij.openapi.graph.view.DefaultBackgroundRenderer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DPrinter;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.StartupUiUtil;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class PrintGraphAction extends AbstractGraphAction {
  private static final Logger LOG = Logger.getInstance(PrintGraphAction.class);

  /**
   * Null until the first print; afterwards the last accepted format is the page dialog's starting
   * value, so later prints keep the user's paper setup.
   */
  private PageFormat myPageFormat;

  @Deprecated
  public PrintGraphAction() {
    getTemplatePresentation().setText("Print Graph...");
    getTemplatePresentation().setIcon(AllIcons.General.Print);
  }

  @Deprecated
  public PrintGraphAction(final Graph2D graph2D) {
    getTemplatePresentation().setText("Print Graph...");
    getTemplatePresentation().setIcon(AllIcons.General.Print);
  }

  public void update(final AnActionEvent e, final Graph2D graph) {

  }

  public void actionPerformed(final AnActionEvent e, final Graph2D graph2D) {
    final Graph2DView view = getGraph2DView(graph2D);
    final BackgroundRenderer renderer = view.getBackgroundRenderer();
    GraphBuilder builder = e.getData(GraphDataKeys.GRAPH_BUILDER);

    final Graph2DPrinter printer = new DarculaAwareGraph2DPrinter(view);
    final OptionHandler options = PrintUtil.createPrintOptions();

    final Project project = e.getProject();
    // Cancelling the options dialog returns before any printer job is created.
    final PrintOptionsDialog dlg = new PrintOptionsDialog(project, options);
    if (!dlg.showAndGet()) {
      return;
    }

    PrintUtil.initGraph2DPrinter(printer, options);

    final PrinterJob printJob = PrinterJob.getPrinterJob();

    if (myPageFormat == null) {
      myPageFormat = printJob.defaultPage();
    }
    // PrinterJob.pageDialog returns the very instance it was given when the user cancels, so the
    // identity test detects a cancel and keeps the stored format.
    final PageFormat pf = printJob.pageDialog(myPageFormat);
    if (pf == myPageFormat) {
      return;
    } else {
      myPageFormat = pf;
    }

    printJob.setPrintable(printer, myPageFormat);
    doPrint(graph2D, renderer, builder, printJob);
  }

  public static void doPrint(@NotNull Graph2D graph2D, BackgroundRenderer renderer, GraphBuilder builder, PrinterJob printJob) {
    // Nothing changes unless the print dialog is confirmed; once setup has run, finally restores
    // colors even if print throws, and exceptions are only logged.
    if (printJob.printDialog()) {
      try {
        setupBackgroundBeforePrint(graph2D, renderer, builder);
        printJob.print();
      } catch (final Exception ex) {
        LOG.error(ex);
      } finally {
        rollbackBackgroundAfterPrint(renderer, builder);
      }
    }
  }

  public static void setupBackgroundBeforePrint(@NotNull Graph2D graph2D, @Nullable BackgroundRenderer renderer, @Nullable GraphBuilder builder) {
    // Outside Darcula both this method and the rollback do nothing.
    if (!StartupUiUtil.isUnderDarcula()) return;

    if (renderer instanceof DefaultBackgroundRenderer) {
      ((DefaultBackgroundRenderer) renderer).setColor(Color.white);
    }
    // Light JBColor values and print mode must be set before the view and the builder's graph are
    // refreshed, or the refresh still paints dark colors.
    JBColor.setDark(false);
    GraphViewUtil.setPrintMode(true);
    graph2D.getCurrentView().updateView();
    if (builder != null) {
      builder.updateGraph();
      builder.getGraph().updateViews();
    }
  }

  public static void rollbackBackgroundAfterPrint(@Nullable BackgroundRenderer renderer, @Nullable GraphBuilder builder) {
    if (!StartupUiUtil.isUnderDarcula()) return;

    GraphViewUtil.setPrintMode(false);
    // After the early return this always sets dark mode back on; the background gets the theme
    // background, not its earlier color.
    JBColor.setDark(StartupUiUtil.isUnderDarcula());
    if (renderer instanceof DefaultBackgroundRenderer) {
      ((DefaultBackgroundRenderer) renderer).setColor(JBColor.background());
    }
    if (builder != null) {
      builder.updateGraph();
    }
  }
}

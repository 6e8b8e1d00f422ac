/*
 * Holds the print options and copies them to a printer. createPrintOptions builds the handler that
 * the user edits, and initGraph2DPrinter reads it back into a Graph2DPrinter. The string constants
 * are the keys that both methods share.
 */
package com.intellij.openapi.graph.builder.actions.printing;

import com.intellij.openapi.graph.option.OptionHandler;
import com.intellij.openapi.graph.view.Graph2DPrinter;

/**
 * The print options offered before a graph is printed, and their transfer to the printer.
 */
final class PrintUtil {
  static final String POSTER_ROWS = "Poster Rows";
  static final String POSTER_COLUMNS = "Poster Columns";
  static final String CLIP_AREA = "Print Area";
  static final String CLIP_GRAPH = "Graph";
  static final String CLIP_VIEW = "View";

  private PrintUtil() {
  }

  static OptionHandler createPrintOptions() {
    final OptionHandler options = new OptionHandler("Print Options");
    options.addInt(POSTER_ROWS, 1);
    options.addInt(POSTER_COLUMNS, 1);
    // Default index 0 selects CLIP_GRAPH.
    options.addEnum(CLIP_AREA, new String[]{CLIP_GRAPH, CLIP_VIEW}, 0);
    return options;
  }

  static void initGraph2DPrinter(Graph2DPrinter printer, OptionHandler options) {
    printer.setPosterRows(options.getInt(POSTER_ROWS));
    printer.setPosterColumns(options.getInt(POSTER_COLUMNS));
    // Any value other than CLIP_VIEW, including a missing one, falls back to the printer's graph
    // clip.
    printer.setClipType(CLIP_VIEW.equals(options.getString(CLIP_AREA)) ? Graph2DPrinter.CLIP_VIEW : Graph2DPrinter.CLIP_GRAPH);
  }
}

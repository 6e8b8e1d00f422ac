// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class Graph2DPrinter implements Printable {
  public static final byte CLIP_GRAPH = 0;
  public static final byte CLIP_VIEW = 1;

  public Graph2DPrinter(Graph2DView view) {
  }

  public void setPosterRows(int rows) {
  }

  public void setPosterColumns(int columns) {
  }

  public void setClipType(byte clipType) {
  }

  /**
   * Nothing is drawn here: every page index gives NO_SUCH_PAGE, so a print job gets no pages,
   * unlike the platform's printer.
   */
  @Override
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    return NO_SUCH_PAGE;
  }
}

package com.intellij.openapi.graph.builder.actions.printing;

import com.intellij.openapi.graph.view.Graph2DPrinter;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.util.ui.StartupUiUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;

/**
 * Under Darcula each printed page gets a white ground first, so no dark background reaches the paper
 * whatever background renderer the view uses.
 */
class DarculaAwareGraph2DPrinter extends Graph2DPrinter {
  DarculaAwareGraph2DPrinter(Graph2DView view) {
    super(view);
  }

  @Override
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    if (StartupUiUtil.isUnderDarcula()) {
      graphics.setColor(Color.white);
      graphics.fillRect((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY(),
                        (int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());
    }
    return super.print(graphics, pageFormat, pageIndex);
  }
}

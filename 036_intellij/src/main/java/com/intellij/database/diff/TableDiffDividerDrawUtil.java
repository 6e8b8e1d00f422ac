package com.intellij.database.diff;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;
import java.awt.Graphics2D;

/** Paints on the divider a polygon from each difference's rows on the left to its rows on the right. */
final class TableDiffDividerDrawUtil {
  private TableDiffDividerDrawUtil() {
  }

  static void paintPolygons(@NotNull Graphics2D g, int width, @NotNull DiffSupport left, @NotNull DiffSupport right,
                            @NotNull DividerPaintable paintable) {
    paintable.process((begin1, end1, begin2, end2, color) -> {
      int[] xs = {0, width, width, 0};
      int[] ys = {left.getRowY(begin1), right.getRowY(begin2), right.getRowY(end2), left.getRowY(end1)};
      g.setColor(color);
      g.fillPolygon(xs, ys, 4);
      return true;
    });
  }

  interface DividerPaintable {
    void process(@NotNull Handler handler);

    interface Handler {
      /** One difference: rows [begin1, end1) left, [begin2, end2) right; false: stop. */
      boolean process(int begin1, int end1, int begin2, int end2, @NotNull Color color);
    }
  }
}

/*
 * Paints the DSM table's row header as a NodeVisitor. Leaves and collapsed groups become
 * horizontal rows with a tree connector or arrow, an optional dependency stripe, an icon and a
 * name. An expanded group becomes a vertical bar with rotated text running alongside its children.
 * Bounds come from the table cache's rowHeaderBounds, and anything outside the current clip is
 * skipped. In super-small mode only the background is filled; in small mode arrows and connector
 * lines are left out.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.icons.AllIcons;
import com.intellij.ide.ui.UISettings;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Map;

import javax.swing.Icon;

class PaintRowHeaderVisitor<N> implements NodeVisitor<N> {
  private final Graphics2D g;
  private final DsmTableImpl<N> myDsmTable;

  PaintRowHeaderVisitor(DsmTableImpl<N> dsmTable, Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  public void visitLeaf(final TreeNode<N> node, final int x, final int y, final int height, final boolean isFirst, final boolean isLast) {
    visitRow(node, x, y, height, isFirst, isLast, false);
  }

  public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {

    boolean superSmall = myDsmTable.isSuperSmall();
    boolean small = myDsmTable.isSmall();
    // The clip is narrowed for this header and restored in the finally block, which also covers
    // the early return for super-small mode.
    Rectangle oldClipBounds = g.getClipBounds();

    Color bg = myDsmTable.getHeaderBg(node);
    Color fg = myDsmTable.getForeground();
    Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
    if (!oldClipBounds.intersects(r)) return;

    // The extra pixel keeps the right and bottom edges of the grid outline, since draw(r) covers
    // width+1 by height+1 pixels.
    g.setClip(new Rectangle(r.x, r.y, r.width + 1, r.height + 1).intersection(oldClipBounds));
    try {

      g.setPaint(bg);
      g.fill(r);

      if (!superSmall) {
        g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
        g.draw(r);
      }

      if (superSmall) return;

      // expanded group header is painted as vertical text
      final AffineTransform tr = g.getTransform();
      // Moves the origin to the bar's left edge, one bar-width down, and rotates a quarter turn so
      // text runs downward; the first square above this point is left for the arrow.
      g.translate(r.x, r.y + r.width);
      g.rotate(Math.PI / 2);
      // In rotated coordinates, y = -r.width is the bar's left side, so the node icon fills the
      // second square of the bar.
      paintRowIcon(node, 0, -r.width, r.width, myDsmTable, g);
      UISettings.setupAntialiasing(g);
      g.setPaint(myDsmTable.getHeaderFg(node));
      final FontMetrics fontMetrics = g.getFontMetrics();
      // Centers the glyphs across the bar width; the negative y in drawString puts them inside the
      // bar after rotation.
      int baseline = (r.width - fontMetrics.getHeight()) / 2 + fontMetrics.getDescent();
      String shortName = node.getShortName();
      // Text starts at x = r.width, after the icon square, which is two bar widths below r.y on
      // screen.
      g.drawString(shortName, r.width, -baseline);
      g.setTransform(tr);

      if (!small) {
        Icon icon = myDsmTable.myIconCache.getIcon(AllIcons.Nodes.TreeDownArrow, r.width);
        final int iconX = x + (r.width - icon.getIconWidth()) / 2;
        final int iconY = y + (r.width - icon.getIconHeight()) / 2;
        final int iconXc = iconX + icon.getIconWidth() / 2;
        final int iconYc = iconY + icon.getIconHeight() / 2;
        final int iconX2 = iconX + icon.getIconWidth();
        icon.paintIcon(myDsmTable, g, iconX, iconY);
        UIUtil.drawDottedLine(g, iconX2 + 1, iconYc, iconX + r.width, iconYc, bg, fg);

        // For a non-last group, a vertical dotted line runs from 5 px below the end of the name
        // (textY2) to the bottom of the group, linking to the next sibling.
        if (!isLast) {
          final int stringWidth = fontMetrics.stringWidth(shortName);
          final int textY2 = r.y + stringWidth + r.width + r.width;
          UIUtil.drawDottedLine(g, iconXc, textY2 + 5, iconXc, iconY + height, bg, fg);
        }
      }
    }
    finally {
      g.setClip(oldClipBounds);
    }
  }

  public void visitCollapsed(final TreeNode<N> node,
                             final int x,
                             final int y,
                             final int height,
                             final boolean first,
                             final boolean last) {
    visitRow(node, x, y, height, first, last, true);
  }

  private void visitRow(final TreeNode<N> node,
                        final int x,
                        final int y,
                        final int height,
                        final boolean first,
                        final boolean last,
                        final boolean collapsed) {
    Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
    assert r != null : "Null bounds for: " + node;
    Rectangle clipBounds = g.getClipBounds();
    if (!clipBounds.intersects(r)) return;

    Color bg = myDsmTable.getHeaderBg(node);
    Color fg = myDsmTable.getForeground();
    g.setPaint(bg);
    g.fill(r);

    boolean small = myDsmTable.isSmall();
    boolean superSmall = myDsmTable.isSuperSmall();

    Map<TreeNode, RowAnnotation> rowAnnotations = myDsmTable.myRowAnnotations;
    if (rowAnnotations.containsKey(node)) {
      RowAnnotation rowAnnotation = rowAnnotations.get(node);
      Color c;
      switch (rowAnnotation) {
        // The stripe color follows the row's annotation; rows without an annotation get no stripe.
        case CYCLE_DEP:
          c = DsmTableConstants.COLOR_CYCLE;
          break;
        case FWD_DEP:
          c = DsmTableConstants.COLOR_BCK_DEP;
          break;
        case BCK_DEP:
          c = DsmTableConstants.COLOR_FWD_DEP;
          break;
        default:
          assert false;
          c = DsmTableConstants.COLOR_FWD_DEP;
      }
      g.setPaint(c);
      // Half the row height, but at least 5 px: a 16 px row gives 8, a 6 px row gives 5. The
      // stripe sits at the header's right edge.
      final int annotationWidth = Math.max(r.height / 2, 5);
      g.fillRect(r.x + r.width - annotationWidth, r.y, annotationWidth, r.height);
      g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
      if (!superSmall) {
        g.drawRect(r.x + r.width - annotationWidth, r.y, annotationWidth, r.height);
      }
    }

    g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
    if (!superSmall) {
      g.draw(r);
    }

    if (superSmall) return;

    Icon icon = myDsmTable.myIconCache.getIcon(AllIcons.Nodes.TreeRightArrow, height);
    // The icon is centered in a square of row height at the row's left.
    final int iconX = x + (r.height - icon.getIconWidth()) / 2;
    final int iconY = y + (height - icon.getIconHeight()) / 2;
    final int iconXc = iconX + icon.getIconWidth() / 2;
    final int iconYc = iconY + icon.getIconHeight() / 2;
    final int iconX2 = iconX + icon.getIconWidth();
    final int iconY2 = iconY + icon.getIconHeight();
    if (!small) {
      // Collapsed groups show the arrow. Leaves instead get a connector whose vertical part starts
      // at the icon center on the first row and ends there on the last, with a horizontal stub to
      // the right and, for the first row, a stub to the left.
      if (collapsed) {
        icon.paintIcon(myDsmTable, g, iconX, iconY);
      }
      else {
        UIUtil.drawDottedLine(g, iconXc, first ? iconYc + 1 : iconY, iconXc, last ? iconYc : iconY2, bg, fg);
        UIUtil.drawDottedLine(g, iconXc + 2, iconYc, iconX2, iconYc, bg, fg);
        if (first) {
          UIUtil.drawDottedLine(g, iconX, iconYc, iconXc - 1, iconYc, bg, fg);
        }
      }
    }

    g.setPaint(myDsmTable.getHeaderFg(node));
    UISettings.setupAntialiasing(g);
    final FontMetrics fontMetrics = g.getFontMetrics();
    // Centers the text vertically within the row.
    int baseline = fontMetrics.getAscent() + (r.height - fontMetrics.getHeight()) / 2;
    // The name starts two row heights in: the first square holds the connector and the second
    // holds the node icon.
    g.drawString(node.getShortName(), r.x + height + height, r.y + baseline);
    paintRowIcon(node, r.x + height - 2, y, height, myDsmTable, g);

    if (!last) {
      // Continues the connector to the bottom of the row so it joins the next sibling.
      UIUtil.drawDottedLine(g, iconXc, iconY2 + 1, iconXc, iconY + r.height, bg, fg);
    }

  }

  /**
   * Scales the node's icon through the table's cache to the given height and centers it
   * vertically; nodes without an icon draw nothing.
   */
  static <N> void paintRowIcon(final TreeNode<N> node, final int x, final int y, final int height, final DsmTableImpl<N> dsmTable, final Graphics2D g) {
    final Icon nodeIcon = node.getIcon();
    if (nodeIcon != null) {
      Icon icon = dsmTable.myIconCache.getIcon(nodeIcon, height);
      icon.paintIcon(dsmTable, g, x, y + (height - icon.getIconHeight()) / 2);
    }
  }


}

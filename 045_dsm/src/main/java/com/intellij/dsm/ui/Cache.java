/*
 * Computes the layout once, in the constructor, by walking the visible nodes through the table.
 * Leaf and collapsed nodes become rows, numbered in visit order. Expanded nodes get only a header
 * strip one box wide. The header width is the widest row's need, every row rectangle is then
 * stretched to it, and the matrix side is rows times box size.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table's layout for its current expansion and box size: the visible rows in order, each
 * row's index, the header bounds of every visible node, and the matrix size.
 */
class Cache<N> {
  final List<TreeNode<N>> myRows = new ArrayList<>();
  final Map<TreeNode<N>, Integer> rowIndices = new HashMap<>();
  final Map<TreeNode<N>, Rectangle> rowHeaderBounds = new HashMap<>();
  final int myTableSize;
  final int myHeaderWidth;

  Cache(DsmTableImpl<N> table) {
    int box = table.myBoxSize;
    // Without a font, text widths count as zero, so the width depends only on indentation and row
    // height.
    FontMetrics metrics = table.getFont() == null ? null : table.getFontMetrics(table.getFont());
    List<TreeNode<N>> expanded = new ArrayList<>();
    Map<TreeNode<N>, Rectangle> rows = new HashMap<>();
    // A one-element array lets the anonymous visitor update the running maximum.
    int[] width = {0};
    table.acceptNodes(new NodeVisitor<N>() {
      @Override
      public void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
        addRow(node, x, y, height);
      }

      @Override
      public void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
        addRow(node, x, y, height);
      }

      @Override
      public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {
        expanded.add(node);
        // An expanded node's strip sits at its indentation and spans the height of its rows.
        rowHeaderBounds.put(node, new Rectangle(x, y, box, height));
      }

      private void addRow(TreeNode<N> node, int x, int y, int height) {
        rowIndices.put(node, myRows.size());
        myRows.add(node);
        rows.put(node, new Rectangle(x, y, 0, height));
        // arrow column, icon column, the name, and room for the annotation strip
        int textWidth = metrics == null ? 0 : metrics.stringWidth(node.getShortName());
        // Example: x = 20, height = 16, text 50 gives 20 + 32 + 50 + max(8, 5) + 4 = 114.
        width[0] = Math.max(width[0], x + 2 * height + textWidth + Math.max(height / 2, 5) + 4);
      }
    });
    myHeaderWidth = width[0];
    // Widths are set only after the walk, since the maximum is known only then.
    for (Map.Entry<TreeNode<N>, Rectangle> entry : rows.entrySet()) {
      Rectangle r = entry.getValue();
      r.width = myHeaderWidth - r.x;
      rowHeaderBounds.put(entry.getKey(), r);
    }
    // Example: 12 rows with box 16 give 192 pixels.
    myTableSize = myRows.size() * box;
  }
}

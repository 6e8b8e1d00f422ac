/*
 * Computes a table's preferred size from its column and row tree, and reshapes that tree so the
 * table fits new bounds. Preferred width is horizontal padding plus the widths of the top-level
 * columns. A column with children counts its margins plus its children's widths; a childless
 * column counts its own width. Heights are summed the same way over rows. Fitting compares the
 * table's frame with the target bounds and changes only the outermost column and row on the side
 * whose edge moved further. It either grows one chain of first or last segments, or shrinks
 * segments from that end inward.
 */
package app.tabular.paint;

import app.geom.Insets;
import app.geom.Size;
import app.table.Parent;
import app.table.SizeConstraintProvider;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

final class TabularSizer implements SizeConstraintProvider {

    private TabularSizer() {
    }

    public Size preferredSize(Parent node) {
        // Anything that is not a Table, and any table without rows, prefers a zero size.
        return node instanceof Table ? computeSize((Table) node) : new Size(0, 0);
    }

    private static Size computeSize(Table table) {
        if (Table.rowsOf(table) == null) {
            return new Size(0, 0);
        }

        Rows rows = table.getRows();

        double width = totalWidth(rows);
        double height = totalHeight(rows);
        return new Size(width, height);
    }

    private static double totalWidth(final Rows rows) {
        double width = 0;
        final Padding padding = new Padding();
        Table.fillHorizontal(rows, padding);
        // Example: horizontal padding of 5 and 5 with top-level columns of 100 and 60 gives a
        // width of 170.
        width += padding.left + padding.right;
        for (Iterator it = rows.getColumns().iterator(); it.hasNext();) {
            width += columnWidth((Branch) it.next());
        }
        return width;
    }

    private static double columnWidth(Branch column) {
        // A childless column ends the recursion with its own width. Once a column has children,
        // its own width is ignored in favour of their sum.
        if (column.getChildren().isEmpty()) { // node segment
            return column.getWidth();
        }

        double width = 0;

        Insets insets = column.getMargins();
        if (insets != null) {
            width += insets.left + insets.right;
        }

        // note: minimum width of a column is minimum width of the children
        for (Iterator it = column.getChildren().iterator(); it.hasNext();) {
            // Example: margins of 4 and 4 with children of 50 and 30 give 88, even when the column
            // itself is wider.
            width += columnWidth((Branch) it.next());
        }
        return width;
    }

    private static double totalHeight(final Rows rows) {
        double height = 0;
        final Padding padding = new Padding();
        Table.fillVertical(rows, padding);
        // Rows are summed like columns, using vertical padding and the top and bottom margins.
        height += padding.top + padding.bottom;
        for (Iterator it = rows.getRows().iterator(); it.hasNext();) {
            height += rowHeight((Leaf) it.next());
        }
        return height;
    }

    private static double rowHeight(Leaf row) {
        if (row.getChildren().isEmpty()) {
            return row.getHeight();
        }

        double height = 0;

        Insets insets = row.getMargins();
        if (insets != null) {
            height += insets.top + insets.bottom;
        }

        // note: minimum height of a row is minimum height of the children
        for (Iterator it = row.getChildren().iterator(); it.hasNext();) {
            height += rowHeight((Leaf) it.next());
        }
        return height;
    }

    public Size maxSize(Parent node) {
        // No upper limit is placed on either dimension.
        return new Size(
                Double.POSITIVE_INFINITY,
                Double.POSITIVE_INFINITY);
    }

    private static void resizeToFit(Table table, Rectangle2D bounds) {
        // A table with no rows is left untouched.
        if (Table.rowsOf(table) == null) {
            return;
        }

        // distribute the difference between the table's size and the given
        // bounds over the outermost columns and rows

        double width = table.getWidth();
        // The frame is read once, before any segment changes, so both the column step and the row
        // step work from the original size.
        double height = table.getHeight();
        double x = table.getX();
        double y = table.getY();
        double right = x + width;
        double bottom = y + height;

        double nodeWidth = bounds.getWidth();
        double nodeHeight = bounds.getHeight();
        double nodeX = bounds.getX();
        double nodeRight = nodeX + nodeWidth;
        double nodeY = bounds.getY();
        double nodeBottom = nodeY + nodeHeight;

        // Positive means the bounds are larger than the table. In that case cells grow, and
        // otherwise they shrink.
        double dw = nodeWidth - width;
        double dh = nodeHeight - height;

        Rows rows = table.getRows();

        // stretch or squeeze columns
        if (dw != 0) {
            List list = rows.getColumns();
            // The end whose edge moved further is changed; a tie changes the last column. Example:
            // bounds whose left edge moved 30 while the right edge stayed put adjust the first
            // column.
            if (Math.abs(nodeX - x) > Math.abs(nodeRight - right)) {
                if (dw > 0) {
                    double w = totalWidth(rows);
                    // If the content alone is wider than the bounds, the table, narrower than the
                    // bounds here, is narrower than its content too, so width minus content is not
                    // positive and nothing grows. Example: width 80, content 110, bounds 100 gives -30.
                    if (w > nodeWidth) {
                        dw = width - w;
                        if (dw > 0) {
                            growCells(dw, list, true);
                        }
                    } else {
                        growCells(dw, list, true);
                    }
                } else {
                    // Example: a table 120 wide with bounds 100 wide gives dw of -20, so 20 is
                    // taken starting from the first column.
                    shrinkCells(-dw, list, true);
                }
            } else if (dw > 0) {
                double w = totalWidth(rows);
                if (w > nodeWidth) {
                    dw = width - w;
                    if (dw > 0) {
                        growCells(dw, list, false);
                    }
                } else {
                    growCells(dw, list, false);
                }
            } else {
                shrinkCells(-dw, list, false);
            }
        }

        // stretch or squeeze rows
        if (dh != 0) {
            List list = rows.getRows();
            // Rows follow the same rules using the top and bottom edges. When the content is too
            // tall for anything to grow, the method returns, which here only skips the rest of the
            // row work.
            if (Math.abs(nodeY - y) > Math.abs(nodeBottom - bottom)) {
                if (dh > 0) {
                    double h = totalHeight(rows);
                    if (h > nodeHeight) {
                        dh = height - h;
                        if (dh > 0) {
                            growCells(dh, list, true);
                        } else {
                            return;
                        }
                    } else {
                        growCells(dh, list, true);
                    }
                } else {
                    shrinkCells(-dh, list, true);
                }
            } else if (dh > 0) {
                double h = totalHeight(rows);
                if (h > nodeHeight) {
                    dh = height - h;
                    if (dh > 0) {
                        growCells(dh, list, false);
                    } else {
                        return;
                    }
                } else {
                    growCells(dh, list, false);
                }
            } else {
                shrinkCells(-dh, list, false);
            }
        }
    }

    /**
     * Adds delta to the chosen outermost segment and then to its first or last child at each level
     * down to a leaf, so every segment on that chain grows by the same amount. Example: delta 30
     * from the front turns a first column of 100 whose first child is 50 into 130 and 80.
     */
    private static void growCells(double delta, List cells, boolean front) {
        for (Segment segment = (Segment) cells.get(front ? 0 : cells.size() - 1);
                segment != null;) {
            segment.setExtent(segment.getExtent() + delta);
            List children = segment.children;
            if (children.isEmpty()) {
                segment = null;
            } else {
                segment = (Segment) children.get(front ? 0 : children.size() - 1);
            }
        }
    }

    /**
     * Takes from segments at the chosen end, passing on only what is still owed, and stops once
     * the total taken reaches delta. If all segments together give less, every one is tried and
     * that smaller total is returned. The result is capped at delta.
     */
    private static double shrinkCells(double delta, List cells, boolean front) {
        double dw = delta, w = 0;
        if (front) {
            for (final Iterator it = cells.iterator(); it.hasNext();) {
                Segment baseSegment = (Segment) it.next();
                double shrinkage = shrinkCell(dw, baseSegment, front);
                dw -= shrinkage;
                w += shrinkage;
                if (w >= delta) {
                    break;
                }
            }
        } else {
            for (final ListIterator it = cells.listIterator(cells.size());
                    it.hasPrevious();) {
                Segment baseSegment = (Segment) it.previous();
                double shrinkage = shrinkCell(dw, baseSegment, front);
                dw -= shrinkage;
                w += shrinkage;
                if (w >= delta) {
                    break;
                }
            }
        }
        return Math.min(delta, w);
    }

    /**
     * A segment with children shrinks them first, then shrinks itself by what they gave, keeping
     * parent and children in step; a leaf tries the full amount. The change is measured by reading
     * the extent back after setExtent. Example: a leaf of 100 asked for 30 becomes 70 and reports
     * 30.
     */
    private static double shrinkCell(double delta, Segment base,
            boolean front) {
        List children = base.children;
        double oldDelta = children.isEmpty() ? delta
                : shrinkCells(delta, children, front);
        double oldExtent = base.getExtent();
        base.setExtent(oldExtent - oldDelta);
        return oldExtent - base.getExtent();
    }

    /**
     * Entry point for fitting a table to bounds; it only delegates to resizeToFit.
     */
    static void fitBounds(Table parent, Rectangle2D bounds) {
        resizeToFit(parent, bounds);
    }
}

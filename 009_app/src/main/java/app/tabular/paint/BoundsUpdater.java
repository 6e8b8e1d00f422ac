/*
 * Computes the area a node covers. It starts from the node's model frame and enlarges a table to
 * its minimum size. It then merges that frame with the rectangle passed in, and each label and
 * port adds itself to the result.
 */
package app.tabular.paint;

import app.table.BoundsVisitor;
import app.table.Parent;

import java.awt.geom.Rectangle2D;

class BoundsUpdater implements BoundsVisitor {

    public void updateBounds(Parent parent, Rectangle2D epsilon) {
        // use the model's bounds
        double nx = parent.getX();
        double ny = parent.getY();
        double nw = parent.getWidth();
        double nh = parent.getHeight();

        // Only tables are clamped; other parents keep their model size even when it is tiny.
        if (parent instanceof Table) {
            Table table = (Table) parent;
            double minWidth = Table.minWidth(table);
            double minHeight = Table.minHeight(table);

            if (nw < minWidth) {
                nw = minWidth;
            }

            if (nh < minHeight) {
                nh = minHeight;
            }
        }


        // The passed rectangle is merged only when it has positive width and height, and is
        // otherwise overwritten. Example: frame (0,0,50,30) and rectangle (40,10,20,40) give
        // (0,0,60,50).
        if (epsilon.getWidth() > 0 && epsilon.getHeight() > 0) {
            double nx2, ny2;

            nx2 = nx + nw;
            ny2 = ny + nh;
            nx = Math.min(nx, epsilon.getX());
            ny = Math.min(ny, epsilon.getY());
            nx2 = Math.max(nx2, epsilon.getMaxX());
            ny2 = Math.max(ny2, epsilon.getMaxY());
            nw = nx2 - nx;
            nh = ny2 - ny;
        }
        epsilon.setFrame(nx, ny, nw, nh);

        // Labels and ports are added after setFrame, so they extend the merged frame instead of
        // being overwritten by it.
        if (parent.getLabelCount() > 0) {
            for (int i = 0, n = parent.getLabelCount(); i < n; i++) {
                parent.getLabel(i).addToBounds(epsilon);
            }
        }

        if (parent.getPortCount() > 0) {
            for (int i = 0, n = parent.getPortCount(); i < n; i++) {
                parent.getPort(i).addToBounds(epsilon);
            }
        }
    }
}

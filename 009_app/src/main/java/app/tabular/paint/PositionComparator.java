/*
 * Orders graph items left to right by the x coordinate the NodeIndex reports, breaking ties top to
 * bottom by y.
 */
package app.tabular.paint;

import app.graph.Item;
import app.table.NodeIndex;

import java.util.Comparator;

class PositionComparator implements Comparator {

    private final NodeIndex graph;
    private final Layouter layout;

    PositionComparator(Layouter layout, NodeIndex graph) {
        this.layout = layout;
        this.graph = graph;
    }

    public int compare(Object o1, Object o2) {
        final Item item1 = (Item) o1;
        final Item item2 = (Item) o2;
        final double x1 = graph.getX(item1);
        final double x2 = graph.getX(item2);
        if (x1 > x2) {
            return 1;
        } else if (x1 < x2) {
            return -1;
        } else {
            // Example: items at (5,3) and (5,7) tie on x, so y puts the first one earlier. A NaN
            // coordinate is neither greater nor less, so it falls through as a tie.
            final double y1 = graph.getY(item1);
            final double y2 = graph.getY(item2);
            if (y1 > y2) {
                return 1;
            } else if (y1 < y2) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}

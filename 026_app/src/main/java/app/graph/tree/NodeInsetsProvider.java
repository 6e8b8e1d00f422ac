/*
 * Supplies per-node insets from NodeStyles and falls back to shared insets of 15 on every side
 * when the style gives none.
 */
package app.graph.tree;

import app.data.ValueProvider;
import app.base.GraphNode;
import app.geom.RectInsets;

class NodeInsetsProvider extends ValueProvider {
    private final NodeStyles styles;
    private final RectInsets defaultInsets;

    NodeInsetsProvider(NodeStyles styles) {
        this.styles = styles;

        // One instance is returned for every node that lacks its own insets, so callers must not
        // modify it.
        this.defaultInsets = new RectInsets(15.0, 15.0,
                15.0, 15.0);
    }

    public Object get(Object key) {
        RectInsets insets = styles.insetsOf(NodeStyles.graphOf(styles),
                (GraphNode) key);

        if (insets == null) {
            return defaultInsets;
        } else {
            return insets;
        }
    }
}

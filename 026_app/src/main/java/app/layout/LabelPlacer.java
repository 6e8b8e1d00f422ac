/*
 * Wraps the core layout so that link end points governed by a strong SideConstraint keep their
 * positions. Before runCoreLayout it records the source and target points of each such link in two
 * maps. Afterwards it walks the links again and writes the recorded points back. Links with no
 * constraint, or only a weak one, keep what the core layout produces. With LayoutGraph.done false,
 * the two loops run in that order on a cursor re-fetched from graph.links() between them.
 */
package app.layout;

import app.base.DoubleProperty;
import app.base.ElementMap;
import app.graph.Link;
import app.base.Port;
import app.geom.Point;
import app.util.Maps;

/**
 * Keeps the end points of ports with strong side constraints across the core layout.
 */
public class LabelPlacer extends AbstractLayoutStage {

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        boolean done = LayoutGraph.done;
        DoubleProperty sourceConstraints = graph.getDataProvider(ConstraintKeys.SOURCE_KEY);
        DoubleProperty targetConstraints = graph.getDataProvider(ConstraintKeys.TARGET_KEY);
        // Both maps are keyed by the link object and get an entry only for a strong constraint, so
        // a null lookup later means the point is left as laid out.
        ElementMap sourcePoints = Maps.createMap();
        ElementMap targetPoints = Maps.createMap();

        Link link = graph.links();
        Port source = null;
        Object persisted = null;
        boolean restoring;

        SideConstraint placer;
        // remember the points of strongly constrained ports
        while (true) {
            if (link.hasCurrent()) {
                source = link.current();
                // In this loop persisted holds only the source provider for the null test; the
                // restore loop reuses it for the saved source point.
                persisted = sourceConstraints;
                if (done) {
                    restoring = true;
                    break;
                }
                if (persisted != null) {
                    placer = (SideConstraint) sourceConstraints.get(source);
                    if (placer != null && placer.isStrong()) {
                        sourcePoints.set(source, graph.getSourcePoint(source));
                    }
                }
                if (targetConstraints != null) {
                    placer = (SideConstraint) targetConstraints.get(source);
                    if (placer != null && placer.isStrong()) {
                        targetPoints.set(source, graph.getTargetPoint(source));
                    }
                }
                link.next();
                if (!done) {
                    continue;
                }
            }
            runCoreLayout(graph);
            // A fresh cursor is needed because the first loop advanced the old one past the last
            // link.
            link = graph.links();
            restoring = false;
            break;
        }

        // and restore them after the core layout
        Point point;
        while (true) {
            if (restoring) {
                // The branch below loads persisted from sourcePoints for the current link and sets
                // restoring. This branch applies both saved points and then advances the cursor.
                point = (Point) persisted;
                if (point != null) {
                    graph.setSourcePoint(source, point);
                }

                point = (Point) targetPoints.get(source);
                if (point != null) {
                    graph.setTargetPoint(source, point);
                }

                link.next();
                if (!done) {
                    restoring = false;
                    continue;
                }
            } else if (link.hasCurrent()) {
                source = link.current();
                persisted = sourcePoints.get(source);
                restoring = true;
                continue;
            }
            return;
        }
    }
}

/*
 * Tests whether a point lies on an edge's drawn route, within 5 units (squared distance 25). isHit
 * wraps hitSegment. It never reports a hit on an invisible path, and it drops hits within 5 units
 * of the source or target point. hitSegment treats a self-loop with one bend as a ring around the
 * loop's circle and returns 1 or 2 for the side hit. For other paths it walks straight segments
 * from the source point through the bends kept by collectRun to the target point, and returns the
 * 1-based number of the first segment hit, or 0 for a miss.
 */
package app.table;

import app.graph.Node2;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

public class ConnectorHitTester implements RouteObstacleSet {
    public boolean isHit(Layer path, PathContext layout, GeneralPath buffer, double x, double y) {
        if (!path.isVisible()) {
            return false;
        } else {
            // hitSegment returns 0 for a miss and a positive side or segment number for a hit.
            boolean result = this.hitSegment(path, layout, buffer, x, y) > 0;
            if (result) {
                // A squared distance below 25 means the point lies within 5 units of that end.
                if (path.sourcePoint().distanceSq(x, y) < 25.0D) {
                    result = false;
                } else if (path.targetPoint().distanceSq(x, y) < 25.0D) {
                    result = false;
                }
            }

            return result;
        }
    }

    public int hitSegment(Layer path, PathContext connector, GeneralPath gp, double x, double y) {
        boolean conditionMet = Graph.altFlow;
        int result = 0;
        Node2 selfModel = path.getEdge();
        if (selfModel != null && selfModel.isSelfLoop() && connector.size() == 1) {
            // A self-loop with a single bend is drawn as an arc between port and bend.
            NodeIndex obstacleGraph = (NodeIndex)selfModel.getGraph();
            Graph node = obstacleGraph.graphFor(selfModel.source());
            // A point inside the loop's own node never counts as a hit on the loop.
            if (node.contains(x, y)) {
                return result;
            } else {
                Shape end = (Shape)connector.head();
                double xa = end.getX();
                double ya = end.getY();
                Point2D.Double dst = new Point2D.Double(xa, ya);
                double cx = path.portLocator().xFor(node);
                double cy = path.portLocator().yFor(node);
                // The distance from the port to the single bend is the diameter of the circle the
                // loop is drawn on.
                double distance = (new Point2D.Double(cx, cy)).distance(dst);
                double epsi = 10.0D;
                // The outer circle is 10 wider in diameter and centred midway between port and
                // bend. For example, distance 40 gives an outer diameter of 50 and an inner
                // diameter of 30, so the ring reaches 5 units either side of the drawn circle.
                double r = distance + epsi;
                double x1 = (xa + cx) / 2.0D;
                double y1 = (ya + cy) / 2.0D;
                Ellipse2D hit = new Ellipse2D.Double(x1 - r / 2.0D, y1 - r / 2.0D, r, r);
                if (hit.contains(x, y)) {
                    // When the loop is 10 or shorter, the inner diameter clamps to 0 and the whole
                    // outer disc counts as a hit.
                    double r1 = distance > epsi ? distance - epsi : 0.0D;

                    Ellipse2D inner = new Ellipse2D.Double(x1 - r1 / 2.0D, y1 - r1 / 2.0D, r1, r1);
                    if (r1 <= 0.0D || !inner.contains(x, y)) {
                        // This is the cross product of port-to-point with port-to-bend. Its sign
                        // tells which side of the port-bend line the point is on, giving 1 for one
                        // half of the loop and 2 for the other.
                        double scal = (x - cx) * (ya - cy) + (y - cy) * (cx - xa);
                        result = scal < 0.0D ? 1 : 2;
                    }
                }

                return result;
            }
        } else {
            Point2D prevPoint = path.sourcePoint();
            double prevX = prevPoint.getX();
            double prevY = prevPoint.getY();
            ArrayList toRemove = new ArrayList();
            // Numbering starts after the bends dropped at the source end, so numbers match the
            // full bend list. For example, with one bend dropped, the segment from the source to
            // the next kept bend is number 2.
            int segment = collectRun(path, connector, toRemove) + 1;
            int id = 0;

            while (id < toRemove.size()) {
                Shape next = (Shape)toRemove.get(id);
                double nextX = next.getX();
                double nextY = next.getY();
                double epsi = Line2D.ptSegDistSq(prevX, prevY, nextX, nextY, x, y);
                // The comparison is strict: a point exactly 5 units away does not count.
                int cmp = epsi < 25.0D ? -1 : (epsi == 25.0D ? 0 : 1);
                if (conditionMet) {
                    return cmp;
                }

                if (cmp < 0) {
                    return segment;
                }

                ++segment;
                prevX = nextX;
                prevY = nextY;
                ++id;
                if (conditionMet) {
                    break;
                }
            }

            // The last segment joins the final kept bend to the target point; with no bends kept,
            // it is the whole edge.
            Point2D nextPoint = path.targetPoint();
            if (Line2D.ptSegDistSq(prevX, prevY, nextPoint.getX(), nextPoint.getY(), x, y) < 25.0D) {
                return segment;
            }

            return result;
        }
    }

    // Copies the bends into run without those lying inside the source or target node; returns how many were dropped at the source end.
    private static int collectRun(Layer path, PathContext list, ArrayList run) {
        boolean conditionMet = Graph.altFlow;
        run.clear();
        // The working list starts as a copy of all bends in order.
        run.addAll(list);
        int result = 0;
        Graph srcSubgraph = path.sourceGraph();
        Graph current;
        while (true) {
            if (!run.isEmpty()) {
                Shape next = (Shape)run.get(0);
                current = srcSubgraph;
                if (conditionMet) {
                    break;
                }

                // Leading bends inside the source node are removed one at a time and counted,
                // until one lies outside.
                if (current.contains(next.getX(), next.getY())) {
                    run.remove(next);
                    ++result;
                    continue;
                }
            }

            // Reversing the list puts the target-end bends first, so the same front-removal loop
            // can strip them.
            Collections.reverse(run);
            current = path.targetGraph();
            break;
        }

        Graph tgt = current;
        // Trailing bends inside the target node are removed but not counted; the return value
        // covers only the source end.
        while (!run.isEmpty()) {
            Shape next = (Shape)run.get(0);
            int inside = tgt.contains(next.getX(), next.getY()) ? 1 : 0;
            if (conditionMet) {
                return inside;
            }

            if (inside == 0) {
                break;
            }

            run.remove(next);
            if (conditionMet) {
                break;
            }
        }

        // Reversing again restores source-to-target order for the caller's walk.
        Collections.reverse(run);
        return result;
    }
}

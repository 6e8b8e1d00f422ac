/*
 * Declares the operations that route a render item's edge through its control points along a
 * segment path: counting and snapping points, computing control and anchor points from
 * coordinates, and moving an anchor.
 */
package app.table;

/**
 * Routing operations on the control points of a render item.
 */
public interface EdgeRouter {

    int pointCount(RenderItem item);

    void routeSegment(RenderItem item, SegmentPath path, ControlPoint start, ControlPoint goal, int index);

    ControlPoint snapPoint(RenderItem item, SegmentPath path, ControlPoint point);

    ControlPoint computeControlPoint(RenderItem item, SegmentPath path, double x, double y, ControlPoint snap, int index);

    ControlPoint computeAnchorPoint(RenderItem item, SegmentPath path, double x, double y);

    void moveAnchor(RenderItem item, SegmentPath path, ControlPoint anchorPoint, double x, double y);
}

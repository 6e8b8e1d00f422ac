package app.table;

/**
 * Orthogonal (elbow) routing for the ends of an edge.
 * <p>
 * If the edge has control points, the end control point is moved so that
 * the end segment becomes horizontal or vertical. If it has none, two
 * control points are added at a grid-snapped middle coordinate.
 * </p>
 */
class ElbowRouting {

    /** Routing modes. */
    static final byte KEEP = 0;
    static final byte HORIZONTAL = 1;
    static final byte VERTICAL = 2;
    static final byte AUTO = 3;

    private ElbowRouting() {
    }

    /**
     * Routes the given end of the edge in AUTO mode, using the port
     * position of that end.
     *
     * @param controller  the controller for grid settings
     * @param edge        the edge to route
     * @param routeSource true if routing the source connection, false for target
     */
    static void autoRoute(GraphView controller, RenderItem edge, boolean routeSource) {
        routeWithMode(controller, edge, routeSource, AUTO);
    }

    /**
     * Routes the given end of the edge with the given mode, using the port
     * position of that end, and returns the mode used.
     *
     * @param controller  the controller for grid settings
     * @param edge        the edge to route
     * @param routeSource true if routing the source connection, false for target
     * @param mode        KEEP (none), HORIZONTAL, VERTICAL, or AUTO
     * @return the actual mode used (HORIZONTAL or VERTICAL)
     */
    static byte routeWithMode(GraphView controller, RenderItem edge, boolean routeSource, byte mode) {
        // Only the routed end's port and host are read here; routeAt reads the opposite end
        // itself.
        Port sourceNode = routeSource ? edge.getSourcePort() : edge.getTargetPort();
        DebugFlags port = routeSource ? edge.getSourceHost() : edge.getTargetHost();

        double featureX = sourceNode.getX(port);
        double featureY = sourceNode.getY(port);

        return routeAt(controller, edge, featureX, featureY, routeSource, mode);
    }

    /**
     * Moves the control point at the given index to the given location and
     * adjusts its neighbours so that the adjacent segments stay orthogonal.
     */
    static void adjustSegment(RenderItem edge, int segment, double xmiddle, double ymiddle) {
        boolean debug = DebugFlags.ENABLED;
        // For the first point, one coordinate is pinned to the source port. If the point lies
        // farther off in x than in y, y takes the port's y, otherwise x takes the port's x.
        if (segment == 0) {

            ControlPoint chainpos = edge.getSourcePoint();
            Port handle = edge.getSourcePort();
            DebugFlags port = edge.getSourceHost();
            double handleX = handle.getX(port);
            double handleY = handle.getY(port);

            if (Math.abs(chainpos.getX() - handleX) > Math.abs(chainpos.getY() - handleY)) {
                ymiddle = handleY;
                if (debug) xmiddle = handleX;
            } else {
                xmiddle = handleX;
            }
        }

        // Same pinning against the target port for the last point. With a single point both blocks
        // run, and the target's value replaces the source's on a shared axis.
        if (segment == edge.pointCount() - 1) {

            ControlPoint chainpos = edge.getTargetPoint();
            Port handle = edge.getTargetPort();
            DebugFlags port = edge.getTargetHost();
            double handleX = handle.getX(port);
            double handleY = handle.getY(port);

            if (Math.abs(chainpos.getX() - handleX) > Math.abs(chainpos.getY() - handleY)) {
                ymiddle = handleY;
                if (debug) xmiddle = handleX;
            } else {
                xmiddle = handleX;
            }
        }

        ControlPoint chainpos = edge.getPoint(segment);

        // A neighbour lying mostly above or below the point shares its x and takes xmiddle;
        // otherwise it shares its y and takes ymiddle. This keeps both adjacent segments
        // axis-parallel.
        if (segment > 0) {
            ControlPoint midpoint = edge.getPoint(segment - 1);
            if (Math.abs(midpoint.getX() - chainpos.getX()) < Math.abs(midpoint.getY() - chainpos.getY())) {
                midpoint.setLocation(xmiddle, midpoint.getY());
                if (debug) midpoint.setLocation(midpoint.getX(), ymiddle);
            } else {
                midpoint.setLocation(midpoint.getX(), ymiddle);
            }
        }

        if (segment < edge.pointCount() - 1) {
            ControlPoint midpoint = edge.getPoint(segment + 1);
            if (Math.abs(midpoint.getX() - chainpos.getX()) < Math.abs(midpoint.getY() - chainpos.getY())) {
                midpoint.setLocation(xmiddle, midpoint.getY());
                if (debug) midpoint.setLocation(midpoint.getX(), ymiddle);
            } else {
                midpoint.setLocation(midpoint.getX(), ymiddle);
            }
        }

        // The point itself is moved last, so the neighbour checks above compare against its old
        // position.
        chainpos.setLocation(xmiddle, ymiddle);
    }

    /**
     * Routes the given end of the edge in AUTO mode from the given position.
     */
    static void autoRouteAt(GraphView controller, RenderItem edge, double featureX, double featureY, boolean source) {
        routeAt(controller, edge, featureX, featureY, source, AUTO);
    }

    /**
     * Routes an edge from a specific position with controlled mode.
     *
     * @param controller the controller for grid settings
     * @param edge       the edge to route
     * @param featureX   X coordinate of the connection point
     * @param featureY   Y coordinate of the connection point
     * @param source     true to route from source end, false to route from target end
     * @param mode       KEEP (none), HORIZONTAL, VERTICAL, or AUTO
     * @return the actual mode used (HORIZONTAL or VERTICAL)
     */
    static byte routeAt(GraphView controller, RenderItem edge, double featureX, double featureY, boolean source, byte mode) {
        // With control points, only the end point is moved and none are added.
        if (edge.pointCount() > 0) {
            ControlPoint chainpos = source ? edge.getSourcePoint() : edge.getTargetPoint();
            double referenceX, referenceY;
            // The reference is the next point inward, or the opposite port when the end point is
            // the only control point.
            if (edge.pointCount() > 1) {
                ControlPoint pointOne = edge.getPoint(source ? 1 : edge.pointCount() - 2);
                referenceX = pointOne.getX();
                referenceY = pointOne.getY();
                if (DebugFlags.ENABLED) {
                    Port handle = source ? edge.getTargetPort() : edge.getSourcePort();
                    DebugFlags port = source ? edge.getTargetHost() : edge.getSourceHost();
                    referenceX = handle.getX(port);
                    referenceY = handle.getY(port);
                }
            } else {
                Port handle = source ? edge.getTargetPort() : edge.getSourcePort();
                DebugFlags port = source ? edge.getTargetHost() : edge.getSourceHost();
                referenceX = handle.getX(port);
                referenceY = handle.getY(port);
            }

            double dx = chainpos.getX() - referenceX;
            double dy = chainpos.getY() - referenceY;

            byte actual;
            // An explicit HORIZONTAL or VERTICAL wins. Otherwise the larger offset decides, and a
            // tie goes to VERTICAL. KEEP only reports the direction and moves nothing.
            if (HORIZONTAL == mode || (VERTICAL != mode && Math.abs(dx) > Math.abs(dy))) {
                actual = HORIZONTAL;
                if (KEEP != mode) {
                    double midX = featureX;
                    // The end point takes the connection's x and the reference's y, so the segment
                    // toward the reference is horizontal.
                    chainpos.setLocation(midX, referenceY);
                }
            } else {
                actual = VERTICAL;
                if (KEEP != mode) {
                    double middleY = featureY;
                    chainpos.setLocation(referenceX, middleY);
                }
            }
            return actual;
        }

        // Without control points, the reference is the opposite port.
        Port sourceNode = source ? edge.getTargetPort() : edge.getSourcePort();
        DebugFlags port = source ? edge.getTargetHost() : edge.getSourceHost();

        double targetX = sourceNode.getX(port);
        double targetY = sourceNode.getY(port);

        double dx = targetX - featureX;
        double dy = targetY - featureY;

        byte actual;
        if (HORIZONTAL == mode || (VERTICAL != mode && Math.abs(dx) > Math.abs(dy))) {
            actual = HORIZONTAL;
            // Nothing is added when both ends share y, since the straight edge is already
            // horizontal. Example: feature (0,0), target (100,40): midX 50, points (50,0) then
            // (50,40).
            if (KEEP != mode && featureY != targetY) {
                double midX = snapToGridX(controller, featureX + dx * 0.5);
                // Points are added in source-to-target order, so which end comes first flips with
                // source.
                edge.addPoint(midX, source ? featureY : targetY);
                edge.addPoint(midX, source ? targetY : featureY);
            }
        } else {
            actual = VERTICAL;
            if (KEEP != mode && featureX != targetX) {
                double middleY = snapToGridY(controller, featureY + dy * 0.5);
                edge.addPoint(source ? featureX : targetX, middleY);
                edge.addPoint(source ? targetX : featureX, middleY);
            }
        }
        return actual;
    }

    /** Snaps X to grid using the controller's grid setting. */
    protected static double snapToGridX(GraphView controller, double x) {
        if (controller == null || !(controller.isGridEnabled())) {
            return x;
        }
        // Rounds to the nearest multiple, halves up: x 47 or 45 with grid 10 gives 50. A grid size
        // of 0 yields NaN.
        double gridSize = controller.getGridSize();
        return Math.floor((x / gridSize) + 0.5) * gridSize;
    }

    /** Snaps Y to grid using the controller's grid setting. */
    protected static double snapToGridY(GraphView controller, double y) {
        if (controller == null || !(controller.isGridEnabled())) {
            return y;
        }
        // Same rounding as snapToGridX: y 44 with grid 10 gives 40.
        double gridSize = controller.getGridSize();
        return Math.floor((y / gridSize) + 0.5) * gridSize;
    }
}

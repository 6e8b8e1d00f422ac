/*
 * Routing helper whose canvas is the target box and whose two routes span the corners of the
 * source box (index 0) and the target box (index 1). Each route gets both corners before addRoute,
 * which throws if a route is not complete.
 */
package app.layout.placer;

import app.geom.PointD;

class PortAssigner extends AbstractRouting {
	PortAssigner() {
		super(null);
	}

	PortAssigner(PlacementBox source, PlacementBox target) {
		super(target);
		RoutingBound sourceRoute = new RoutingBound();
		sourceRoute.addPoint(new PointD(source.getMinX(), source.getMinY()));
		sourceRoute.addPoint(new PointD(source.getMaxX(), source.getMaxY()));
		addRoute(sourceRoute);
		RoutingBound targetRoute = new RoutingBound();
		targetRoute.addPoint(new PointD(target.getMinX(), target.getMinY()));
		targetRoute.addPoint(new PointD(target.getMaxX(), target.getMaxY()));
		addRoute(targetRoute);
	}
}

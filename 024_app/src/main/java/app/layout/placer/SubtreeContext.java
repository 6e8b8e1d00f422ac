/*
 * Routing state for attaching one edge's subtree to a parent box. The constructor resets the
 * edge's EdgeInfo, computes an anchor point from the config and the edge points, and stores a
 * single-point route there. finishRouting moves the canvas to the anchor, appends the EdgeInfo to
 * the canvas subtree, commits, and refreshes the bounds. appendTargets throws
 * IllegalStateException on a second call, so each instance can finish only once.
 */
package app.layout.placer;

import app.geom.PointD;
import app.graph.Edge;
import app.layout.DataProvider;
import app.layout.EdgeInfo;
import app.table.CodeTable;

class SubtreeContext extends AbstractRouting {
	private PointD anchorPoint;
	private EdgeInfo nodeInfo;
	private boolean appended;

	private static final long keyMask = CodeTable.combine(-1971492127321223064L, -8127104188052897769L,
			null).advance(61737222608785L);

	SubtreeContext(LayoutConfig config, DataProvider nodeInfoProvider, Edge edge, PlacementBox parentBox) {
		super(parentBox);
		this.nodeInfo = nodeInfoProvider.getEdgeInfo(edge);
		this.nodeInfo.reset();
		// The anchor is kept both as a field for updateTargets and as the sole route at index 0.
		this.anchorPoint = BaseNodePlacer.computeAnchor(config, nodeInfoProvider.getEdgePoints(edge));
		RoutingBound route = new RoutingBound();
		route.addPoint(new PointD(this.anchorPoint.getX(), this.anchorPoint.getY()));
		addRoute(route);
	}

	PointD getRouteShape() {
		return this.anchorPoint;
	}

	void appendTargets() {
		long key = keyMask ^ 0x5e8bf9e7ba7fL;
		try {
			// The appended flag is set only after the append succeeds, so a failed append can be
			// retried.
			if (this.appended)
				throw new IllegalStateException("TargetPoints already have beend appended");
		} catch (IllegalStateException e) {
			throw e;
		}
		this.canvas.updateBounds();
		this.canvas.getSubtree().append(this.nodeInfo);
		this.appended = true;
	}

	public void updateTargets() {
		this.canvas.setLocation(this.anchorPoint.getX(), this.anchorPoint.getY());
	}

	/**
	 * Moving the canvas must come before the append, and commit comes after it.
	 */
	public void finishRouting() {
		updateTargets();
		appendTargets();
		this.canvas.commit();
		this.canvas.updateBounds();
	}
}

/*
 * Keeps an ordered list of complete RoutingBound routes and moves a shared PlacementBox canvas
 * against them. Each index-based method looks up a route by insertion index, optionally widened by
 * a margin of 20, and hands it to the route-based overload. That overload reads one coordinate of
 * the route and writes it into the canvas location, replacing either the canvas x or the canvas y.
 * Routes must be added through addRoute before any index refers to them.
 */
package app.layout.placer;

import app.geom.Segment;
import app.table.CodeTable;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractRouting {
	/**
	 * Holds RoutingBound objects only; getRoute casts on every read, so any other element would
	 * fail there with a ClassCastException.
	 */
	protected List routes = new ArrayList<Object>();
	protected PlacementBox canvas;
	/**
	 * Same value as the margin that getRouteAt applies when withMargin is true.
	 */
	static final double DEFAULT_GAP = 20.0D;
	static final int MODE_NONE = 0;
	static final int MODE_FIRST = 1;
	static final int MODE_SECOND = 2;
	static final int MODE_THIRD = 3;

	private static final long keyMask = CodeTable.combine(2873098361399949164L, 6085484231613149700L,
			null).advance(53088952420543L);

	protected AbstractRouting(PlacementBox canvas) {
		this.canvas = canvas;
	}

	/**
	 * An incomplete route is rejected before the list changes, so every stored route is complete
	 * and indices stay dense from 0 to routeCount() - 1.
	 */
	void addRoute(RoutingBound route) {
		long mask = keyMask ^ 0x10934474fee7L;
		try {
			if (!route.isComplete())
				throw new IllegalArgumentException(
						(new StringBuffer()).append("RoutingBound is not complete ").append(route).toString());
		} catch (IllegalArgumentException ilex) {
			throw ilex;
		}
		this.routes.add(route);
	}

	RoutingBound getRoute(int index) {
		return (RoutingBound) this.routes.get(index);
	}

	/**
	 * With withMargin false the stored route itself is returned; with true the caller gets
	 * whatever route.withMargin(20.0) yields.
	 */
	private RoutingBound getRouteAt(int index, boolean withMargin) {
		RoutingBound route = getRoute(index);
		return withMargin ? route.withMargin(20.0D) : route;
	}

	int routeCount() {
		return this.routes.size();
	}

	public Segment startPoint(int index) {
		return toStartPoint(getRoute(index));
	}

	/**
	 * Builds the segment from the route's minimum y, then the canvas y, then the canvas x, in that
	 * argument order.
	 */
	private Segment toStartPoint(RoutingBound route) {
		return new Segment(route.getMinY(), canvasSize(), canvasCenter());
	}

	public Segment endPoint(int index) {
		return toEndPoint(getRoute(index));
	}

	private Segment toEndPoint(RoutingBound route) {
		return new Segment(canvasSize(), route.getMaxY(), canvasCenter());
	}

	void bindEnd(int index) {
		bindEnd(getRouteAt(index, false));
	}

	void bindEnd(int index, boolean withMargin) {
		bindEnd(getRouteAt(index, withMargin));
	}

	/**
	 * Moves the canvas x to the route's minimum x and keeps its y; bindBottom below does the same
	 * with the maximum x.
	 */
	void bindEnd(RoutingBound route) {
		setCanvasEnd(route.getMinX());
	}

	void bindBottom(int index) {
		bindBottom(getRouteAt(index, false));
	}

	void bindBottom(int index, boolean withMargin) {
		bindBottom(getRouteAt(index, withMargin));
	}

	void bindBottom(RoutingBound route) {
		setCanvasEnd(route.getMaxX());
	}

	void beginAt(int index) {
		beginAt(getRouteAt(index, false));
	}

	void beginAt(int index, boolean withMargin) {
		beginAt(getRouteAt(index, withMargin));
	}

	/**
	 * Moves the canvas y to the route's minimum y and keeps its x; topAt below uses the maximum y
	 * instead.
	 */
	void beginAt(RoutingBound route) {
		setCanvasStart(route.getMinY());
	}

	void topAt(int index) {
		topAt(getRouteAt(index, false));
	}

	void topAt(int index, boolean withMargin) {
		topAt(getRouteAt(index, withMargin));
	}

	void topAt(RoutingBound route) {
		setCanvasStart(route.getMaxY());
	}

	/**
	 * Keeps the current canvas x and replaces only y, because setLocation needs both coordinates.
	 */
	private void setCanvasStart(double value) {
		this.canvas.setLocation(canvasCenter(), value);
	}

	/**
	 * Keeps the current canvas y and replaces only x.
	 */
	private void setCanvasEnd(double value) {
		this.canvas.setLocation(value, canvasSize());
	}

	/**
	 * Returns the canvas x coordinate; canvasSize below returns the canvas y coordinate.
	 */
	protected double canvasCenter() {
		return this.canvas.getX();
	}

	protected double canvasSize() {
		return this.canvas.getY();
	}
}

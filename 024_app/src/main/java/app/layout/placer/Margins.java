/*
 * Immutable holder for four integer margins. The package-visible constructor passes the values on
 * to the private one and does not store the marker.
 */
package app.layout.placer;

class Margins {
	final int top;
	final int left;
	final int right;
	final int bottom;

	private Margins(int top, int left, int right, int bottom) {
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
	}

	Margins(int top, int left, int right, int bottom, EmptyMarker marker) {
		this(top, left, right, bottom);
	}
}

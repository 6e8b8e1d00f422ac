package app.layout.placer;

/**
 * Value holder for an offset and a half width.
 */
class OffsetExtent {
	double width;
	double offset;

	OffsetExtent(final double hw, final double offset) {
		this.width = hw;
		this.offset = offset;
	}

	public String toString() {
		return "{offset:" + offset + " hw:" + width + "}";
	}
}

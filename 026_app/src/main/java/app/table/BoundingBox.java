package app.table;

/* Holds a minimum and a maximum point.
 */
public class BoundingBox implements Region {
    private app.geom.Point minPoint;
    private app.geom.Point maxPoint;

    /**
     * Constructs a box from (0, 0) to (Double.MAX_VALUE, Double.MAX_VALUE).
     */
    public BoundingBox() {
        // Spans the whole non-negative quadrant, and any negative coordinate lies outside.
        this(0, 0, Double.MAX_VALUE, Double.MAX_VALUE); // zero initialized
    }

    /**
     * Constructs a new BoundingBox from the given parameters.
     * @param minX A double.
     * @param minY A double.
     * @param maxX A double.
     * @param maxY A double.
     */
    public BoundingBox(double minX, double minY, double maxX, double maxY) {
        this(new app.geom.Point(minX, minY), new app.geom.Point(maxX, maxY));
    }

    /**
     * Constructs a new BoundingBox from the given parameters.
     * @param min The minimum point.
     * @param max The maximum point.
     */
    public BoundingBox(app.geom.Point min, app.geom.Point max) {
        // Points are stored as passed, with no copy, no null check and no check that min lies
        // below max.
        minPoint = min;
        maxPoint = max;
    }

    /**
     * Sets the minimum point of the bounding box
     * @param point    minimum point.
     */
    public void setMinPoint(app.geom.Point point) {
        // Setters apply the same rule as the constructor: no ordering check against the other
        // point.
        this.minPoint =  point;
    }

    /**
     * Returns minimum point of the bounding box.
     * @return The minimum point.
     */
    public app.geom.Point getMinPoint() {
        return minPoint;
    }

    /**
     * Sets the maximum point of the bounding box
     * @param point    maximum point.
     */
    public void setMaxPoint(app.geom.Point point) {
        this.maxPoint = point;
    }

    /**
     * Returns maximum point of the bounding box.
     * @return The maximum point.
     */
    public app.geom.Point getMaxPoint() {
        return maxPoint;
    }

}

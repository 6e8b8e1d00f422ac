package app.table;

import app.geom.PointD;

/**
 * A point anchor that moves a control point to the mapped coordinates.
 */
public final class SnappedPoint extends PointAnchor {
  
  /** The control point that is moved. */
  private ControlPoint point;
  

  /**
   * Creates a new anchor for the given control point, origin and direction.
   */
  public SnappedPoint(ControlPoint point, PointD origin, byte direction) {
    super(origin, direction);
    this.point = point;
  }
  

  /** 
   * Returns the control point that is moved.
   * 
   * @return the control point that is moved
   */
  public ControlPoint getPoint() {
    return point;
  }


  public void moveTo(double x, double y) {
    // The raw coordinates pass through the anchor's mapX and mapY, so the point ends at the mapped
    // location, not at x, y.
    point.setLocation(mapX(x), mapY(y));
  }
  
}

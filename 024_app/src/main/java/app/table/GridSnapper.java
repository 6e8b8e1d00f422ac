package app.table;

import app.geom.PointD;
import app.geom.Vector2D;

/**
 * A snapper that rounds offsets from an origin to a grid.
 */
class GridSnapper {

  /** Coordinates of the origin. */
  private PointD origin;

  /** <code>true</code> if and only if the x coordinate stays at the origin's. */
  private boolean lockX;

  /** <code>true</code> if and only if the y coordinate stays at the origin's. */
  private boolean lockY;

  /** The stored grid value for x. */
  private double gridX;

  /** The stored grid value for y. */
  private double gridY;

  /**
   * Creates a new x-y snapper for the given origin.
   */
  public GridSnapper(PointD origin, boolean lockX, boolean lockY,
      double gridX, double gridY) {
    this.origin = origin;
    this.lockX = lockX;
    this.lockY = lockY;
    this.gridX = gridX;
    this.gridY = gridY;
  }

  /**
   * Creates a new non-fixed x-y snapper for the given origin.
   */
  public GridSnapper(PointD origin, double gridX, double gridY) {
    this(origin, false, false, gridX, gridY);
  }

  /** 
   * Returns <code>true</code> if and only if the y coordinate stays at the origin's.
   * 
   * @return <code>true</code> if and only if the y coordinate is locked
   */
  public boolean isLockY() {
    return lockY;
  }

  /** 
   * Returns <code>true</code> if and only if the x coordinate stays at the origin's.
   * 
   * @return <code>true</code> if and only if the x coordinate is locked
   */
  public boolean isLockX() {
    return lockX;
  }

  /** 
   * Returns the stored grid value for x.
   * 
   * @return the stored grid value for x
   */
  public double getGridX() {
    return gridX;
  }

  /** 
   * Returns the stored grid value for y.
   *  
   * @return the stored grid value for y
   */
  public double getGridY() {
    return gridY;
  }

  /**
   * Returns the point at the given offsets from the origin.
   */
  public PointD snapPoint(double x, double y) {
    // No rounding happens here. Each coordinate is origin plus offset, or the origin's value on a
    // locked axis.
    return new PointD(snapX(x), snapY(y));
  }
  
  /**
   * Returns the distances of the two offset coordinates to the grid;
   * a locked coordinate with a non-zero distance yields Double.MAX_VALUE.
   */
  public Vector2D snapPair(double pdelta, double dx, double dy) {
    // pdelta is the grid size; the stored gridX and gridY are not used. Example: origin x 3, dx
    // 14, grid 10: 17 rounds to 20, distance 3.
    double xdelta = roundToGrid(snapX(dx), pdelta);
    // A locked axis always sits at the origin. If that is off the grid, MAX_VALUE makes the axis
    // lose any min and win any max comparison.
    xdelta = isLockX() && Math.abs(xdelta) > 0 ? Double.MAX_VALUE : xdelta;
    
    double ydelta = roundToGrid(snapY(dy), pdelta);
    ydelta = isLockY() && Math.abs(ydelta) > 0 ? Double.MAX_VALUE
        : ydelta;
    
    return new Vector2D(xdelta, ydelta);
  }
  
  /**
   * Returns the larger of the two absolute grid distances.
   * 
   * @param grid the grid to snap to
   * @param dx the difference in x direction
   * @param dy the difference in y direction
   * @return the larger of the two absolute grid distances
   */
  public double maxSnapDistance(double grid, double dx, double dy) {
    // Becomes MAX_VALUE when a locked axis is off the grid.
    Vector2D snapPairPoint = snapPair(grid, dx, dy);
    return Math.max(Math.abs(snapPairPoint.getDx()), 
        Math.abs(snapPairPoint.getDy()));
  }
  
  /**
   * Returns the smaller of the two absolute grid distances.
   * 
   * @param grid the grid to snap to
   * @param dx the difference in x direction
   * @param dy the difference in y direction
   * @return the smaller of the two absolute grid distances
   */
  public double minSnapDistance(double grid, double dx, double dy) {
    // A locked off-grid axis only affects this result when both axes are locked and off the grid.
    Vector2D snapPairPoint = snapPair(grid, dx, dy);
    return Math.min(Math.abs(snapPairPoint.getDx()), 
        Math.abs(snapPairPoint.getDy()));
  }
  
  /**
   * Returns the x coordinate at the given offset from the origin.
   *
   * @param x the x offset
   * @return the origin's x if x is locked, else the origin's x plus the offset
   */
  public final double snapX(double x) {
    return isLockX() ? origin.x : origin.x + x;
  }

  /**
   * Returns the y coordinate at the given offset from the origin.
   *
   * @param y the y offset
   * @return the origin's y if y is locked, else the origin's y plus the offset
   */
  public final double snapY(double y) {
    return isLockY() ? origin.y : origin.y + y;
  }

  /**
   * Returns the signed distance from <code>value</code> to the nearest point
   * of the grid; the rounding is performed by normal rounding.
   *
   * @param value coordinate value to snap
   * @param grid grid size
   * @return the nearest grid point minus value
   */
  private static double roundToGrid(double value, double grid) {
    // Rounds halves up: value 15, grid 10 gives 20-15=5; value -15 gives -10+15=5. A grid of 0
    // yields NaN.
    return (Math.floor((value / grid) + 0.5) * grid) - value;
  }

}

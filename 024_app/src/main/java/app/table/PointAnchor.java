package app.table;

/**
 * An anchor with an origin and flags that control which coordinates
 * are mapped relative to the origin.
 */
public abstract class PointAnchor {

  /**
   * Flag bit for the x coordinate.
   */
  static final byte FIXED_X = 1;
  /**
   * Flag bit for the y coordinate.
   */
  static final byte FIXED_Y = 2;

  /**
   * Bit 1 is FIXED_X and bit 2 is FIXED_Y. A value of 3 means both.
   */
  final byte flags;
  final app.geom.DoublePoint origin;

  /**
   * Instantiate a new anchor for the given origin.
   * @param origin the origin to use for coordinate mapping.
   * @param flags Bit flags combining FIXED_X and FIXED_Y.
   */
  protected PointAnchor(app.geom.DoublePoint origin, byte flags) {
    this.origin = origin;
    this.flags = flags;
  }

  /**
   * Returns the origin of this anchor.
   */
  public final app.geom.DoublePoint getOrigin() {
    return origin;
  }

  /**
   * Returns whether both flag bits are set.
   * @return Whether both flag bits are set.
   */
  public final boolean isLocked() {
    // 3 is FIXED_X | FIXED_Y, so this is true only when both axes are fixed.
    return (flags&3) == 3;
  }

  /**
   * Returns whether the y flag bit is not set.
   * @return Whether the y flag bit is not set.
   */
  public final boolean isYMovable() {
    return (flags&PointAnchor.FIXED_Y) == 0;
  }

    /**
     * Returns whether the x flag bit is not set.
     * @return whether the x flag bit is not set.
     */
    public final boolean isXMovable() {
        return (flags&PointAnchor.FIXED_X) == 0;
    }

  /**
   * Maps the given location with {@link #mapX(double)} and {@link #mapY(double)}.
   * @see #mapX(double)
   * @see #mapY(double)
   * @see #getOrigin()
   * @param xPos The x coordinate of the location to be mapped.
   * @param yPos The y coordinate of the location to be mapped.
   * @return A new Point with the mapped coordinates.
   */
  final app.geom.DoublePoint mapPoint(double xPos, double yPos) {
    return new app.geom.DoublePoint(mapX(xPos), mapY(yPos));
  }

  /**
   * Maps the given x position to this anchor.
   * If the x flag bit is not set, the origin x coordinate
   * is returned, otherwise origin.x + x.
   * @param x The x coordinate to map.
   * @return The mapped x coordinate.
   */
  final double mapX(double x) {
    // A set bit offsets x from the origin, while a clear bit ignores x and returns origin.x. For
    // example, with the origin at (5, 5) and the bit set, 3 maps to 8.
    return (flags&FIXED_X) == 0 ? origin.x : (origin.x + x);
  }

  /**
   * Maps the given y position to this anchor.
   * If the y flag bit is not set, the origin y coordinate
   * is returned, otherwise origin.y + y.
   * @param y The y coordinate to map.
   * @return The mapped y coordinate.
   */
  final double mapY(double y) {
    // Same rule as mapX, applied to y with the FIXED_Y bit.
    return (flags&FIXED_Y) == 0 ? origin.y : (origin.y + y);
  }

  /**
   * Moves the anchor to a new position.
   * @param x The new anchor x coordinate.
   * @param y The new anchor y coordinate.
   */
  public abstract void moveTo(double x, double y);


}

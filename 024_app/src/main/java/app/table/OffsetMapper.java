package app.table;

import app.geom.PointD;

/**
 * Maps between absolute coordinates and offsets relative to
 * a session's position.
 */
final class OffsetMapper implements ValueMapper {

  /**
   * Creates a new offset mapper.
   */
  private OffsetMapper() {
    // only used internally
  }  

  public Positioned fromPoints(PointD absolute, PointD offset) {
    return new OffsetPosition(this, absolute, offset);
  }
  
  public Positioned inverse(DebugFlags session, PointD offset) {
    // Subtracts the session's position. The given point is stored as the absolute value and the
    // difference as the offset value.
    PointD absolute = new PointD(offset.getX() 
        - session.getX(), offset.getY() - session.getY());
    return new OffsetPosition(this, offset, absolute);
  }

  public PointD forward(ClassRefs session, 
      Positioned point) {
    OffsetPosition offset = (OffsetPosition) point;
    DebugFlags painter = session.getHost();
    // Adds the offset back onto the host's position. Example: host (100,50), offset (5,-3) gives
    // (105,47). Any Positioned other than OffsetPosition throws ClassCastException.
    return new PointD(painter.getX() + offset.offsetX, 
        painter.getY() + offset.offsetY);
  }

  /**
   * Lets code outside this class create instances.
   */
  OffsetMapper(AccessToken token) {
    this();
  }

}

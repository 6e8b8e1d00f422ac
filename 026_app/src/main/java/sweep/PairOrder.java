package sweep;

import app.geom.Point;

class PairOrder {
  private Point first;
  private Point second;

  PairOrder(Point first, Point second) {
    this.first = first;
    this.second = second;
  }

  /** Test whether two points have the same x-coordinate. */
  private boolean sameX() {
    // Exact equality, so points differing by rounding count as having different x.
    return this.first.x == second.x;
  }

  boolean isAbove() {
    return sameX() && first.y > second.y;
  }

  boolean isBelow() {
    return sameX() && first.y < second.y;
  }

  /**
   * Left and right are only decided when the x coordinates differ.
   */
  boolean isLeft() {
    return !sameX() && first.x < second.x;
  }

  boolean isRight() {
    return !sameX() && first.x > second.x;
  }

  /**
   * Return the relative position of a pair of points.
   *
   *  @return 0 if the first point is above the second.
   *  @return 1 if the second point is above the first.
   *  @return 2 if the first point is right the second.
   *  @return 3 otherwise.
   */
  int quadrant() {
    // Above and below are tested first; equal points fall through to 3, as does a first point left
    // of the second.
    if (isAbove())
      return 0;
    else if (isBelow())
      return 1;
    else if (isRight())
      return 2;
    else
      return 3;
  } static boolean sameXOf(PairOrder obj) {
    return obj.sameX();
  }
}

/*
 * Classifies the first point's position relative to the second. Points with equal x are level and
 * split by y into above or below; otherwise they split by x into before or after.
 */
package graph.layout.sweep;

class PointRelation {
  private graph.geom.PointD first;
  private graph.geom.PointD second;

  PointRelation(graph.geom.PointD p1, graph.geom.PointD p2) {
    this.first = p1;
    this.second = p2;
  }

  private boolean isLevel() {
    return (this.first.x == second.x);
  }

  boolean isAbove() {
    return this.isLevel() && this.first.y > second.y;
  }

  boolean isBelow() {
    return this.isLevel() && this.first.y < second.y ;
  }

  boolean isBefore() {
    return !this.isLevel() && this.first.x < second.x;
  }

  boolean isAfter() {
    return !this.isLevel() && this.first.x > second.x;
  }

  /**
   * The codes are 0 for above, 1 for below, 2 for after and 3 for all else. Both a point before
   * the other and two identical points give 3.
   */
  int quadrant() {
    if (this.isAbove()) {
      return 0;
    } else if (this.isBelow()) {
      return 1;
    } else if (this.isAfter()) {
      return 2;
    } else {
      return 3;
    }
  }

  static boolean isLevelOf(PointRelation instance) {
    return instance.isLevel();
  }
}

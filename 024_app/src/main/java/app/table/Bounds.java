/*
 * Default bounds span from the origin to Double.MAX_VALUE on both axes; nothing checks that min
 * stays below max.
 */
package app.table;

import app.geom.PointDouble;

/**
 * Simple mutable bounds implementation.
 */
public class Bounds implements Extent {

  private PointDouble min;
  private PointDouble max;

  public Bounds() {
    this(0, 0, Double.MAX_VALUE, Double.MAX_VALUE);
  }

  public Bounds(double minX, double minY, double maxX, double maxY) {
    this(new PointDouble(minX, minY), new PointDouble(maxX, maxY));
  }

  public Bounds(PointDouble min, PointDouble max) {
    this.min = min;
    this.max = max;
  }

  /**
   * Setters replace the stored point reference; null is accepted and handed back as is by the
   * getter.
   */
  public void setMin(PointDouble p) {
    this.min = p;
  }

  public PointDouble getMin() {
    return this.min;
  }

  public void setMax(PointDouble p) {
    this.max = p;
  }

  public PointDouble getMax() {
    return this.max;
  }
}

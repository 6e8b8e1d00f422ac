/*
 * Holds tuning values for the sweep layout. reset sets precision to 1e-6 and ratio to 0.1. It sets
 * routeTolerance, gridTolerance and upperBound to precision, and the rest to zero. Width, height
 * and bestRoute are left untouched.
 */
package graph.layout.sweep;

import graph.base.PointCursor;

class LayoutParameters {
  public double precision;
  public double ratio;
  public double routeTolerance;
  public double threshold;
  public double cost;
  public double margin;
  public double gridTolerance;
  public double bendCost;
  public double width;
  public double height;
  public double nodeSpacing;
  public double lowerBound;
  public double upperBound;
  public PointCursor bestRoute;

  public LayoutParameters(double bbw, double bbh) {
    reset();
    this.width = bbw;
    this.height = bbh;
  }

  public void reset() {
    precision = 0.000001;
    ratio = 0.1;
    routeTolerance = precision;
    threshold = 0;
    cost = 0;
    margin = 0;
    gridTolerance = 0;
    bendCost = 0;
    gridTolerance = precision;
    nodeSpacing = 0;
    lowerBound = 0;
    upperBound = precision;
  }

}

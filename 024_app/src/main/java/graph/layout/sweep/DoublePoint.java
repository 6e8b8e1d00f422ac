/*
 * Mutable holder for an x and a y double, with no behaviour.
 */
package graph.layout.sweep;

class DoublePoint {

  public double x;
  public double y;

}

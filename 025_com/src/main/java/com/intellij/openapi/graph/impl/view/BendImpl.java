/*
 * Adapts a zT delegate to the Bend interface: each method forwards its arguments to the delegate
 * unchanged, and the two that return graph objects pass the raw result through GraphBase.wrap with
 * the target interface class and cast it. The same delegate is also handed to the GraphBase
 * constructor.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.EdgeRealizer;

import java.awt.Graphics2D;

import z.c.zT;

public class BendImpl extends GraphBase implements Bend {
  private final zT _delegee;

  public BendImpl(final zT delegee) {
    super(delegee);
    _delegee = delegee;
  }


  public Edge getEdge() {
    return (Edge) wrap(_delegee.f(), Edge.class);
  }

  public EdgeRealizer getRealizer() {
    return (EdgeRealizer) wrap(_delegee.f_4(), EdgeRealizer.class);
  }

  public void setLocation(double x, double y) {
    _delegee.z(x, y);
  }

  public void moveBy(double dx, double dy) {
    _delegee.f(dx, dy);
  }

  public double getX() {
    return _delegee.f_5();
  }

  public double getY() {
    return _delegee.z();
  }

  public boolean isSelected() {
    return _delegee.f_6();
  }

  public void setSelected(boolean selected) {
    _delegee.f(selected);
  }

  public boolean contains(double x, double y) {
    return _delegee.f_8(x, y);
  }

  /**
   * The two corner points are forwarded in the given order; nothing here swaps them when x1
   * exceeds x2 or y1 exceeds y2.
   */
  public boolean isInBox(double x1, double y1, double x2, double y2) {
    return _delegee.f(x1, y1, x2, y2);
  }

  public void paint(Graphics2D graphics) {
    _delegee.f(graphics);
  }

  public String toString() {
    return _delegee.toString()
    ;
  }
}

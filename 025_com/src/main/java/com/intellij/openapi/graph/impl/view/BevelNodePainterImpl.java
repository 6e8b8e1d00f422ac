/*
 * Exposes an xr delegate as a BevelNodePainter: radius, inset, the shadow flag and the shadow
 * colour are read from and written to the delegate directly, and the hit test unwraps its realizer
 * first.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.BevelNodePainter;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Color;

import z.c.bp;
import z.c.xr;

/**
 * Node painter with a beveled border, delegating to the graph library's painter.
 */
public class BevelNodePainterImpl extends AbstractCustomNodePainterImpl implements BevelNodePainter {
  private final xr _delegee;

  public BevelNodePainterImpl(final xr delegee) {
    super(delegee);
    _delegee = delegee;
  }


  public double getRadius() {
    return _delegee.f();
  }

  public void setRadius(double radius) {
    _delegee.z(radius);
  }

  public double getInset() {
    return _delegee.z();
  }

  public void setInset(double inset) {
    _delegee.f(inset);
  }

  public boolean isDrawShadow() {
    return _delegee.f_10();
  }

  public void setDrawShadow(boolean drawShadow) {
    _delegee.f(drawShadow);
  }

  public Color getShadowColor() {
    return _delegee.f_12();
  }

  public void setShadowColor(Color shadowColor) {
    _delegee.f_13(shadowColor);
  }

  public boolean contains(com.intellij.openapi.graph.view.NodeRealizer nodeRealizer, double x, double y) {
    // The realizer is unwrapped with bp.class and cast to bp; if unwrap returns any other non-null
    // type, the cast throws ClassCastException before the delegate is called.
    return _delegee.f((bp) GraphBase.unwrap(nodeRealizer, bp.class), x, y);
  }
}

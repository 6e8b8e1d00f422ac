/*
 * Forwards Bezier path calculation to an fH delegate: the interpolation flag is read and set on
 * it, and calculatePath unwraps the edge realizer to SH and the bend list to AQ, while the
 * GeneralPath and both points are handed over as the same instances.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.BendList;
import com.intellij.openapi.graph.view.BezierPathCalculator;
import com.intellij.openapi.graph.view.EdgeRealizer;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import z.c.AQ;
import z.c.SH;
import z.c.fH;

/**
 * Calculates bezier edge paths by delegating to the graph library's calculator.
 */
public class BezierPathCalculatorImpl extends GraphBase implements BezierPathCalculator {
  private final fH _delegee;

  public BezierPathCalculatorImpl(final fH delegee) {
    super(delegee);
    _delegee = delegee;
  }

  public boolean isInterpolationEnabled() {
    return _delegee.f();
  }

  public void setInterpolationEnabled(boolean interpolation) {
    _delegee.f(interpolation);
  }

  /**
   * The delegate's byte result is returned without interpretation.
   */
  public byte calculatePath(EdgeRealizer edge, BendList bends, GeneralPath path, Point2D source, Point2D target) {
    return _delegee.f((SH) unwrap(edge, SH.class), (AQ) unwrap(bends, AQ.class), path, source, target);
  }
}

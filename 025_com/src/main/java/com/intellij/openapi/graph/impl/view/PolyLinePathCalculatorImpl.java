/*
 * Adapts a wrapped delegate to PolyLinePathCalculator: calculatePath unwraps the realizer and bend
 * list into the delegate's own types, passes the path and both end points through untouched, and
 * returns the delegate's byte result without translation.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.BendList;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.PolyLinePathCalculator;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import z.c.AQ;
import z.c.SH;
import z.c.fI;

public class PolyLinePathCalculatorImpl extends GraphBase implements PolyLinePathCalculator
{
  private final fI _delegee;

  public PolyLinePathCalculatorImpl(final fI delegee)
  {
    super(delegee);
    _delegee = delegee;
  }

  public byte calculatePath(EdgeRealizer er, BendList bends, GeneralPath path, Point2D src, Point2D tgt)
  {
    return _delegee.f(
      (SH) GraphBase.unwrap(er, SH.class),
      (AQ) GraphBase.unwrap(bends, AQ.class),
      path, src, tgt
    );
  }
}

/*
 * Adapts an Sl delegate to BezierEdgeRealizer, sending copying, bend editing, hit tests, bounds
 * and serialization straight to it. Realizer and bend arguments are unwrapped to SH and zT before
 * each call, and copies and bends coming back are wrapped into EdgeRealizer and Bend, so callers
 * only handle interface types while the delegate only sees its own.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.BezierEdgeRealizer;
import com.intellij.openapi.graph.view.EdgeRealizer;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import z.c.SH;
import z.c.Sl;
import z.c.zT;

public class BezierEdgeRealizerImpl extends EdgeRealizerImpl implements BezierEdgeRealizer {
  private final Sl _delegee;

  public BezierEdgeRealizerImpl(final Sl delegee) {
    super(delegee);
    _delegee = delegee;
  }


  public EdgeRealizer createCopy(EdgeRealizer realizer) {
    return (EdgeRealizer) GraphBase.wrap(_delegee.createCopy((SH) GraphBase.unwrap(realizer, SH.class)), EdgeRealizer.class);
  }

  public Bend createBend(double x, double y, Bend before, int index) {
    return (Bend) GraphBase.wrap(_delegee.f(x, y, (zT) GraphBase.unwrap(before, zT.class), index), Bend.class);
  }

  public void reInsertBend(Bend newBend, Bend oldBend, int index) {
    _delegee.f((zT) GraphBase.unwrap(newBend, zT.class), (zT) GraphBase.unwrap(oldBend, zT.class), index);
  }

  public Bend insertBend(double x, double y) {
    return (Bend) GraphBase.wrap(_delegee.z(x, y), Bend.class);
  }

  public boolean contains(double x, double y) {
    return _delegee.f_31(x, y);
  }

  public Bend removeBend(Bend bend) {
    return (Bend) GraphBase.wrap(_delegee.f_11((zT) GraphBase.unwrap(bend, zT.class)), Bend.class);
  }

  /**
   * The caller's rectangle object itself is handed over, so whatever the delegate does to it is
   * seen by the caller.
   */
  public void calcUnionRect(Rectangle2D rect) {
    _delegee.f(rect);
  }

  public boolean intersects(Rectangle2D rect) {
    return _delegee.f_33(rect);
  }

  /**
   * Streams go to the delegate untouched; nothing is written or read in this class.
   */
  public void write(ObjectOutputStream out) throws IOException {
    _delegee.f(out);
  }

  public void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
    _delegee.z(in);
  }
}

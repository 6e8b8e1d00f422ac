/*
 * Adapts a quad-curve edge realizer to the public QuadCurveEdgeRealizer interface by forwarding
 * each call to a wrapped delegate. Graph objects crossing that boundary are converted with
 * GraphBase.unwrap on the way in and GraphBase.wrap on the way out, so callers only see interface
 * types. The same delegate is handed to the superclass, so inherited edge-realizer behaviour and
 * these overrides act on one shared object.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.QuadCurveEdgeRealizer;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import z.c.SH;
import z.c.SX;
import z.c.zT;

public class QuadCurveEdgeRealizerImpl extends EdgeRealizerImpl implements QuadCurveEdgeRealizer
{
  /**
   * Kept with its concrete type, alongside the reference passed to the superclass, so the
   * curve-specific calls below need no cast.
   */
  private final SX delegee;

  public QuadCurveEdgeRealizerImpl(SX delegee)
  {
    super(delegee);
    this.delegee = delegee;
  }

  public EdgeRealizer createCopy(EdgeRealizer edgeRealizer)
  {
    // The argument is unwrapped to the delegate's realizer type and copied by the delegate, and
    // the resulting object is wrapped back into an EdgeRealizer.
    return (EdgeRealizer) GraphBase.wrap(this.delegee.createCopy((SH)GraphBase.unwrap(edgeRealizer,SH.class)),EdgeRealizer.class);
  }

  public Bend createBend(double x, double y, Bend insertionPolyLineBendBefore, int insertionIndex)
  {
    // The neighbouring bend is unwrapped before the call; x, y and insertionIndex are passed on
    // unchecked, and the new bend comes back wrapped.
    return (Bend) GraphBase.wrap(this.delegee.f(x,y,(zT)GraphBase.unwrap(insertionPolyLineBendBefore,zT.class),insertionIndex),Bend.class);
  }

  public void reInsertBend(Bend bend, Bend otherBend, int index)
  {
    this.delegee.f((zT)GraphBase.unwrap(bend,zT.class),(zT)GraphBase.unwrap(otherBend,zT.class),index);
  }

  public Bend insertBend(double x, double y)
  {
    return (Bend) GraphBase.wrap(this.delegee.z(x,y),Bend.class);
  }

  public boolean contains(double x, double y)
  {
    return this.delegee.f_31(x,y);
  }

  public Bend removeBend(Bend bend)
  {
    return (Bend) GraphBase.wrap(this.delegee.f_11((zT)GraphBase.unwrap(bend,zT.class)),Bend.class);
  }

  public boolean intersects(Rectangle2D rectangle2D)
  {
    return this.delegee.f_33(rectangle2D);
  }

  public void calcUnionRect(Rectangle2D rectangle2D)
  {
    this.delegee.f(rectangle2D);
  }

  public void write(ObjectOutputStream objectOutputStream)
    throws IOException
  {
    this.delegee.f(objectOutputStream);
  }

  public void read(ObjectInputStream objectInputStream)
    throws IOException, ClassNotFoundException
  {
    this.delegee.z(objectInputStream);
  }

  public double getStraightness()
  {
    return this.delegee.z_15();
  }

  public void setStraightness(double straightness)
  {
    this.delegee.f(straightness);
  }
}

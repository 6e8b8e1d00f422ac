/*
 * Adapts a wrapped delegate to the PolyLineEdgeRealizer interface, so callers work only with
 * interface types. Each forwarding method unwraps interface-typed arguments with GraphBase.unwrap,
 * calls the delegate, and wraps any returned delegate object back with GraphBase.wrap. The same
 * delegate is passed to the superclass constructor, so inherited and poly-line calls act on one
 * shared object. Bend colour is the one feature that depends on the delegate's runtime type.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.BridgeCalculator;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.PolyLineEdgeRealizer;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.jetbrains.annotations.NotNull;

import z.c.SH;
import z.c.SW;
import z.c.fY;
import z.c.zT;

public class PolyLineEdgeRealizerImpl extends EdgeRealizerImpl implements PolyLineEdgeRealizer
{
  /**
   * Kept with its own SW type alongside the superclass's copy, so poly-line calls need no cast.
   */
  private final SW _delegee;

  public PolyLineEdgeRealizerImpl(final SW delegee)
  {
    super(delegee);
    _delegee = delegee;
  }

  /**
   * The copy is made by the delegate from the unwrapped source realizer, then wrapped so the
   * caller gets an EdgeRealizer again.
   */
  public EdgeRealizer createCopy(final EdgeRealizer er)
  {
    return (EdgeRealizer) GraphBase.wrap(_delegee.createCopy((SH) GraphBase.unwrap(er, SH.class)), EdgeRealizer.class);
  }

  public void setSmoothedBends(final boolean smoothedBends)
  {
    _delegee.x(smoothedBends);
  }

  public boolean getSmoothedBends()
  {
    return _delegee.K_3();
  }

  /**
   * Only prev is unwrapped; x, y and pos go to the delegate unchanged, and the new delegate bend
   * is wrapped before returning.
   */
  public Bend createBend(final double x, final double y, final Bend prev, final int pos)
  {
    return (Bend) GraphBase.wrap(_delegee.f(x, y, (zT) GraphBase.unwrap(prev, zT.class), pos), Bend.class);
  }

  /**
   * Both bends are unwrapped to the delegate's bend type; nothing is returned, unlike createBend.
   */
  public void reInsertBend(final Bend cur, final Bend prev, final int pos)
  {
    _delegee.f(
      (zT) GraphBase.unwrap(
        cur,
        zT.class
      ),
      (zT) GraphBase.unwrap(
        prev,
        zT.class
      ),
      pos
    );
  }

  public Bend insertBend(final double x, final double y)
  {
    return (Bend) GraphBase.wrap(_delegee.z(x, y), Bend.class);
  }

  /**
   * The delegate returns its bend object, which is wrapped again so the caller gets a Bend.
   */
  public Bend removeBend(final Bend b)
  {
    return (Bend) GraphBase.wrap(
      _delegee.f_11((zT)
        GraphBase.unwrap(
          b,
          zT.class
        )),
      Bend.class
    );
  }

  /**
   * The int comes straight from the delegate with no translation.
   */
  public int containsSeg(final double x, final double y)
  {
    return _delegee.f_32(x, y);
  }

  public boolean pathIntersects(final Rectangle2D rv, final boolean intersect)
  {
    return _delegee.f(rv, intersect);
  }

  public void registerObstacles(final BridgeCalculator bc)
  {
    _delegee.f((fY) GraphBase.unwrap(bc, fY.class));
  }

  /**
   * Serialization is handed to the delegate as is, so the stream format is whatever the delegate
   * writes and read must be given a stream in that format.
   */
  public void write(final ObjectOutputStream oos) throws IOException
  {
    _delegee.f(oos);
  }

  public void read(final ObjectInputStream ois) throws IOException, ClassNotFoundException
  {
    _delegee.z(ois);
  }

  /**
   * When the delegate is not a MyPolyLineEdgeRealizer there is nowhere to store a colour, so
   * Color.BLACK is returned.
   */
  @NotNull
  public Color getBendsColor() {
    final Color color = _delegee instanceof MyPolyLineEdgeRealizer ? ((MyPolyLineEdgeRealizer)_delegee).getBendsColor() : Color.BLACK;
    return color;
  }

  /**
   * For any other delegate type the call does nothing, so a later getBendsColor still returns
   * black rather than the colour passed here.
   */
  public void setBendsColor(@NotNull final Color bendsColor) {
    if (_delegee instanceof MyPolyLineEdgeRealizer) {
      ((MyPolyLineEdgeRealizer)_delegee).setBendsColor(bendsColor);
    }
  }
}

/*
 * Edge realizer whose bend color and bend drawing live in a private MyBendsPainter; the color
 * accessors read and write that painter, and both paint hooks pass the Graphics2D and the
 * inherited U (plus b() when highlighted) to it.
 */
package com.intellij.openapi.graph.impl.view;

import java.awt.Color;
import java.awt.Graphics2D;

import org.jetbrains.annotations.NotNull;

import z.c.SH;
import z.c.SX;

public final class MyQuadCurveEdgeRealizer extends SX implements MyBendColorHolder {
  @NotNull private MyBendsPainter myBendsPainter = new MyBendsPainter();

  public MyQuadCurveEdgeRealizer() {
  }

  public MyQuadCurveEdgeRealizer(SH realizer) {
    super(realizer);
  }

  @Override
  @NotNull
  public Color getBendsColor() {
    return myBendsPainter.getBendsColor();
  }

  @Override
  public void setBendsColor(@NotNull final Color bendsColor) {
    myBendsPainter.setBendsColor(bendsColor);
  }

  @Override
  public SH createCopy(SH realizer) {
    final MyQuadCurveEdgeRealizer realizer1 = new MyQuadCurveEdgeRealizer(realizer);
    // A new instance starts with a fresh painter, so the color is copied here or the copy would
    // lose it.
    realizer1.setBendsColor(getBendsColor());
    return realizer1;
  }

  @Override
  protected void paintBends(Graphics2D g2d) {
    myBendsPainter.paintBends(g2d, U);
  }

  @Override
  protected void paintHighlightedBends(Graphics2D g2d) {
    myBendsPainter.paintHighlightedBends(g2d, U, b());
  }
}

/*
 * Abstract adapter that forwards hot-spot painting and hit-testing for a node realizer to a
 * graphlib painter peer. Before each call the NodeRealizer is unwrapped to a graphlib
 * GraphElement; the Graphics2D and the coordinates pass through untouched.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.AbstractCustomHotSpotPainter;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Graphics2D;

import graphlib.view.AbstractCustomHotSpotPainterPeer;

public abstract class AbstractCustomHotSpotPainterImpl extends GraphBase implements AbstractCustomHotSpotPainter {
  private final AbstractCustomHotSpotPainterPeer _delegee;

  public AbstractCustomHotSpotPainterImpl( final AbstractCustomHotSpotPainterPeer delegee ) {
    super(delegee);
    _delegee = delegee;
  }

  public void paintHotSpots(NodeRealizer realizer, Graphics2D g) {
    _delegee.paintHotSpots((graphlib.view.GraphElement) GraphBase.unwrap(realizer, graphlib.view.GraphElement.class), g);
  }

  /**
   * Returns the peer's byte result unchanged; px and py reach the peer in the same coordinate
   * space the caller used.
   */
  public byte hotSpotHit(NodeRealizer realizer, double px, double py) {
    return _delegee.hotSpotHit((graphlib.view.GraphElement) GraphBase.unwrap(realizer, graphlib.view.GraphElement.class), px, py);
  }
}

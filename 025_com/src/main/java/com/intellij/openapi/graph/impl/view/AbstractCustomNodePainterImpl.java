/*
 * Abstract adapter that passes node painting to a graphlib painter peer. Each call converts the
 * NodeRealizer into a graphlib GraphElement, while the Graphics2D goes through as is.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.AbstractCustomNodePainter;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Graphics2D;

import graphlib.view.AbstractCustomNodePainterPeer;

public abstract class AbstractCustomNodePainterImpl extends GraphBase implements AbstractCustomNodePainter {
  private final AbstractCustomNodePainterPeer _delegee;

  public AbstractCustomNodePainterImpl( final AbstractCustomNodePainterPeer delegee ) {
    super(delegee);
    _delegee = delegee;
  }

  public void paint(NodeRealizer realizer, Graphics2D g) {
    _delegee.paint((graphlib.view.GraphElement) GraphBase.unwrap(realizer, graphlib.view.GraphElement.class), g);
  }

  /**
   * Uses the same unwrap as paint but calls the peer's paintSloppy, so the caller picks which of
   * the two drawing paths runs.
   */
  public void paintSloppy(NodeRealizer realizer, Graphics2D g) {
    _delegee.paintSloppy((graphlib.view.GraphElement) GraphBase.unwrap(realizer, graphlib.view.GraphElement.class), g);
  }
}

/*
 * Abstract adapter that forwards label painting to a graphlib label painter peer, unwrapping each
 * YLabel to YLabelPeer first. The auto-flipping flag is not stored here: the setter and the getter
 * both go to the peer, so its value is whatever the peer holds.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.AbstractCustomLabelPainter;
import com.intellij.openapi.graph.view.YLabel;

import java.awt.Graphics2D;

import graphlib.view.AbstractCustomLabelPainterPeer;

public abstract class AbstractCustomLabelPainterImpl extends GraphBase implements AbstractCustomLabelPainter {
  private final AbstractCustomLabelPainterPeer _delegee;

  public AbstractCustomLabelPainterImpl( final AbstractCustomLabelPainterPeer delegee ) {
    super(delegee);
    _delegee = delegee;
  }

  public boolean isAutoFlippingEnabled() {
    return _delegee.isAutoFlippingEnabled();
  }

  /**
   * Setting the flag only updates the peer, and isAutoFlippingEnabled reads it back from there.
   */
  public void setAutoFlippingEnabled(boolean autoFlipping) {
    _delegee.setAutoFlippingEnabled(autoFlipping);
  }

  public void paint(YLabel label, Graphics2D ctx) {
    _delegee.paint((graphlib.view.YLabelPeer) GraphBase.unwrap(label, graphlib.view.YLabelPeer.class), ctx);
  }

  /**
   * The box bounds x, y, w and h go to the peer unchanged, together with the same Graphics2D
   * context.
   */
  public void paintBox(YLabel label, Graphics2D ctx, double x, double y, double w, double h) {
    _delegee.paintBox((graphlib.view.YLabelPeer) GraphBase.unwrap(label, graphlib.view.YLabelPeer.class), ctx, x, y, w, h);
  }
}

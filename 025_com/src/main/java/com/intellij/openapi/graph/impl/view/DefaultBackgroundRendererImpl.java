/*
 * Implements DefaultBackgroundRenderer by forwarding every getter, setter and paint call to a zH
 * delegate, which is kept in a final field and also handed to the GraphBase constructor. Views are
 * unwrapped on the way in and wrapped on the way out. URLs, images, colors, origins and mode bytes
 * pass through unchanged.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.DefaultBackgroundRenderer;
import com.intellij.openapi.graph.view.Graph2DView;

import z.c.qg;
import z.c.zH;

public class DefaultBackgroundRendererImpl extends GraphBase implements DefaultBackgroundRenderer {
    private final zH _delegee;

    public DefaultBackgroundRendererImpl(final zH _delegee) {
        super(_delegee);
        this._delegee = _delegee;
    }


    @Override
    public java.net.URL getImageResource() {
        return _delegee.f();
    }

    @Override
    public Graph2DView getView() {
    return (Graph2DView) GraphBase.wrap(_delegee.f_4(), Graph2DView.class);
  }

    @Override
    public void setGraph2DView(com.intellij.openapi.graph.view.Graph2DView graph2DView) {
    // The view is unwrapped using qg.class as the type argument, while getView wraps with
    // Graph2DView.class.
    _delegee.f((qg) GraphBase.unwrap(graph2DView, qg.class));
  }

    @Override
    public void setImageResource(java.net.URL url) {
    _delegee.f(url);
  }

    @Override
    public void setImage(java.awt.Image image) {
    _delegee.f(image);
  }

    @Override
    public java.awt.Image getImage() {
        return _delegee.f_5();
    }

    @Override
    public void setColor(java.awt.Color color) {
    _delegee.f(color);
  }

    @Override
    public java.awt.Color getColor() {
        return _delegee.f_6();
    }

    @Override
    public void setImageOrigin(double v, double v1) {
    _delegee.f(v, v1);
  }

    @Override
    public java.awt.Point getImageOrigin() {
        return _delegee.f_7();
    }

    @Override
    public void setMode(byte b) {
    _delegee.f(b);
  }

    @Override
    public byte getMode() {
        return _delegee.f_8();
    }

    @Override
    public void paint(java.awt.Graphics2D graphics2D, int i, int i1, int i2, int i3) {
    // The graphics context and the four ints reach the delegate unchanged and in the same order.
    // No clipping or translation happens here.
    _delegee.paint(graphics2D, i, i1, i2, i3);
  }


}

/*
 * Implements the Scroller interface as a thin adapter: every setter, getter, lifecycle call and
 * ActionEvent is forwarded to a delegate that GraphBase also holds. View and drawable arguments
 * are unwrapped to the delegate's types before forwarding. The drawable, scroll direction and
 * scroll start it returns are wrapped back into Drawable, YVector and YPoint.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.geom.YPoint;
import com.intellij.openapi.graph.geom.YVector;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Drawable;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.Scroller;

import java.awt.event.ActionEvent;

import z.c.LM;
import z.c.qg;
import z.c.xW;

public class ScrollerImpl extends GraphBase implements Scroller
{
  private final LM delegee;

  public ScrollerImpl(LM delegee)
  {
    super(delegee);
    this.delegee = delegee;
  }

  public void reinitializeValues(Graph2DView graph2DView, double x, double y)
  {
    // The view is unwrapped first; x and y are forwarded as given, with no range check here.
    this.delegee.f((qg)GraphBase.unwrap(graph2DView,qg.class),x,y);
  }

  public void setScrollSpeedFactor(double scrollSpeedFactor)
  {
    this.delegee.f(scrollSpeedFactor);
  }

  public double getScrollSpeedFactor()
  {
    return this.delegee.f();
  }

  public void setDrawable(Drawable drawable)
  {
    this.delegee.f((xW)GraphBase.unwrap(drawable,xW.class));
  }

  public Drawable getDrawable()
  {
    return (Drawable) GraphBase.wrap(this.delegee.f_4(),Drawable.class);
  }

  public void init()
  {
    // init and dispose are forwarded one-to-one; this adapter keeps no state of its own to set up
    // or release.
    this.delegee.f_5();
  }

  public void dispose()
  {
    this.delegee.A();
  }

  public void setDirection(double directionX, double directionY)
  {
    this.delegee.f(directionX,directionY);
  }

  public void actionPerformed(ActionEvent actionEvent)
  {
    this.delegee.actionPerformed(actionEvent);
  }

  public YVector getScrollDirection()
  {
    return (YVector) GraphBase.wrap(this.delegee.f_6(),YVector.class);
  }

  public YPoint getScrollStart()
  {
    return (YPoint) GraphBase.wrap(this.delegee.f_7(),YPoint.class);
  }
}

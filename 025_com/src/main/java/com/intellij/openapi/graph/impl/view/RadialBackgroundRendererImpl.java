/*
 * Exposes a radial background renderer through the RadialBackgroundRenderer interface, passing
 * radii, colours, the centre node and paint requests straight to a delegate it shares with its
 * superclass. Only the centre node needs conversion: it is unwrapped before the call, while
 * numbers, colours, the Vector and the Graphics2D pass through unchanged.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.RadialBackgroundRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

import z.c.zl;
import z.x.O;

public class RadialBackgroundRendererImpl extends DefaultBackgroundRendererImpl implements RadialBackgroundRenderer
{
  private final zl delegee;

  public RadialBackgroundRendererImpl(zl delegee)
  {
    super(delegee);
    this.delegee = delegee;
  }

  public void addRadial(double radial)
  {
    this.delegee.f(radial);
  }

  public void setRadials(Vector radials)
  {
    this.delegee.f(radials);
  }

  public void setRadials(int first, int second)
  {
    this.delegee.f(first,second);
  }

  public void setRadialColors(Color firstColor, Color secondColor)
  {
    this.delegee.f(firstColor,secondColor);
  }

  public void setCenterNode(Node centerNode)
  {
    this.delegee.f((O)GraphBase.unwrap(centerNode,O.class));
  }

  public void paint(Graphics2D graphics2D, int x, int y, int width, int height)
  {
    this.delegee.paint(graphics2D,x,y,width,height);
  }
}

/*
 * Adapts a port-configuration delegate to the public PortConfigurationAdapter API. Port hit tests,
 * painting and intersection unwrap the NodePort into the delegate's port type, colors pass
 * unchanged, and the line type is wrapped or unwrapped between API and delegate types.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.LineType;
import com.intellij.openapi.graph.view.NodePort;
import com.intellij.openapi.graph.view.PortConfigurationAdapter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import z.c.CR;
import z.c.y;
import z.c.zm;

public class PortConfigurationAdapterImpl extends GraphBase
  implements PortConfigurationAdapter
{
  /**
   * The same object is handed to super and kept here with its concrete type, so forwarded calls
   * need no cast.
   */
  private final y _delegee;

  public PortConfigurationAdapterImpl(y delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }

  @Override
  public boolean isPortSelectionAware()
  {
    return this._delegee.f();
  }

  @Override
  public void setPortSelectionAware(boolean b)
  {
    this._delegee.f(b);
  }

  @Override
  public boolean contains(NodePort port, double x, double y)
  {
    // The port is unwrapped and cast to the delegate's port type; a port of another kind fails
    // with ClassCastException.
    return this._delegee.f((zm)GraphBase.unwrap(port, zm.class), x, y);
  }

  @Override
  public void paint(NodePort port, Graphics2D gfx)
  {
    this._delegee.f((zm)GraphBase.unwrap(port, zm.class), gfx);
  }

  @Override
  public boolean findIntersection(NodePort port, double x, double y, double dx, double dy, Point2D ret)
  {
    // The start point, direction and ret are handed to the delegate unchanged, and its boolean
    // result is returned as is.
    return this._delegee.f((zm)GraphBase.unwrap(port, zm.class), x, y, dx, dy, ret);
  }

  @Override
  public Color getFillColor()
  {
    return this._delegee.A();
  }

  @Override
  public void setFillColor(Color c)
  {
    this._delegee.f(c);
  }

  @Override
  public Color getFillColor2()
  {
    return this._delegee.z();
  }

  @Override
  public void setFillColor2(Color c)
  {
    this._delegee.A(c);
  }

  @Override
  public Color getLineColor()
  {
    return this._delegee.f_4();
  }

  @Override
  public void setLineColor(Color c)
  {
    this._delegee.z(c);
  }

  @Override
  public LineType getLineType()
  {
    // The delegate's line type is wrapped into a LineType on each call.
    return (LineType)GraphBase.wrap(this._delegee.f_5(), LineType.class);
  }

  @Override
  public void setLineType(LineType type)
  {
    this._delegee.f((CR)GraphBase.unwrap(type, CR.class));
  }
}

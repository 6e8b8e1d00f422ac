/*
 * Adapts an xE object to the View interface by forwarding each call to it. The graph it returns is
 * wrapped as a Graph2D through GraphBase.wrap, while frame and component values pass through
 * unchanged.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.View;

import java.awt.Component;
import java.awt.Frame;

import z.c.xE;

//====================================================================
//  TYPE: CLASS IMPLEMENTATION
//====================================================================
public class ViewImpl extends GraphBase implements View
{
  /**
   * Also handed to the GraphBase constructor; this field keeps the xE type so the calls below need
   * no cast.
   */
  private final xE _delegee;

  public ViewImpl( final xE delegee )
  {
    super( delegee );
    this._delegee = delegee;
  }

  @Override
  public Graph2D getGraph2D(

  )
  {
    return ( Graph2D ) GraphBase.wrap( _delegee.f_6(),Graph2D.class );
  }

  @Override
  public void updateView(

  )
  {
    _delegee.f_5();
  }

  @Override
  public void updateView(
    final double x,
    final double y,
    final double w,
    final double h
  )
  {
    _delegee.f( x,y,w,h );
  }

  @Override
  public Frame getFrame(

  )
  {
    return _delegee.f_7();
  }

  @Override
  public Component getComponent(

  )
  {
    return _delegee.f_8();
  }
}

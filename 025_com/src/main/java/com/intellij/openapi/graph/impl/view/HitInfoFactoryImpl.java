/*
 * Adapts a delegate of type Ce to HitInfoFactory: createHitInfo passes its arguments unchanged to
 * the delegate's f and wraps the returned object as HitInfo.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.HitInfoFactory;

import z.c.Ce;

@SuppressWarnings({"UnusedDeclaration"})
public class HitInfoFactoryImpl extends GraphBase implements HitInfoFactory
{
  private final Ce _delegee;

  public HitInfoFactoryImpl(final Ce delegee)
  {
    super(delegee);
    _delegee = delegee;
  }


  public HitInfo createHitInfo( double v, double v1, int i, boolean b )
  {
    return (HitInfo) wrap( _delegee.f( v, v1, i, b ), HitInfo.class);
  }
}

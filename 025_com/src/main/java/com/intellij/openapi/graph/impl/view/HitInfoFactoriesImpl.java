/*
 * Holds two hit-info factory adapters next to an outer adapter that only stores its delegate. Each
 * nested factory passes createHitInfo's two doubles, int and boolean unchanged to its own
 * delegate's f and wraps the result as HitInfo. The two factories differ only in the delegate type
 * they hold, xQ or Ka.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.HitInfoFactories;

import z.c.Ka;
import z.c.bY;
import z.c.xQ;

@SuppressWarnings({"UnusedDeclaration"})
public class HitInfoFactoriesImpl extends GraphBase implements HitInfoFactories
{
  private final bY _delegee;

  public HitInfoFactoriesImpl(final bY delegee)
  {
    super(delegee);
    _delegee = delegee;
  }

  public static class BackwardCompatibilityHitInfoFactoryImpl extends GraphBase implements BackwardCompatibilityHitInfoFactory
  {
    private final xQ _delegee;

    public BackwardCompatibilityHitInfoFactoryImpl(final xQ delegee)
    {
      super(delegee);
      _delegee = delegee;
    }


    /**
     * The result is cast to HitInfo after wrap, so an object that wrap cannot present as HitInfo
     * fails here with ClassCastException.
     */
    public HitInfo createHitInfo( double v, double v1, int i, boolean b )
    {
      return (HitInfo) wrap( _delegee.f( v, v1, i, b ), HitInfo.class);
    }
  }

  // This class has the same shape as the factory above, but its delegate is of type Ka.
  public static class DefaultHitInfoFactoryImpl extends GraphBase implements DefaultHitInfoFactory
  {
    private final Ka _delegee;

    public DefaultHitInfoFactoryImpl(final Ka delegee)
    {
      super(delegee);
      _delegee = delegee;
    }


    public HitInfo createHitInfo( double v, double v1, int i, boolean b )
    {
      return (HitInfo) wrap( _delegee.f( v, v1, i, b ), HitInfo.class);
    }
  }
}

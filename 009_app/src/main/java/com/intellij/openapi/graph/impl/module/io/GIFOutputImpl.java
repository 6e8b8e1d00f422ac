/*
 * Adapts a delegate to GIFOutput without adding methods, so all behaviour comes from
 * ImageOutputModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.g;

import com.intellij.openapi.graph.module.io.GIFOutput;

public class GIFOutputImpl extends ImageOutputModuleImpl implements GIFOutput
{
  private final g gifOutputDelegate;

  public GIFOutputImpl(g delegee)
  {
    super(delegee);
    gifOutputDelegate = delegee;
  }
}

/*
 * Adapts a delegate to YGFOutput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.s;

import com.intellij.openapi.graph.module.io.YGFOutput;

public class YGFOutputImpl extends IOHandlerModuleImpl implements YGFOutput
{
  private final s ygfOutputDelegate;

  public YGFOutputImpl(s delegee)
  {
    super(delegee);
    ygfOutputDelegate = delegee;
  }
}

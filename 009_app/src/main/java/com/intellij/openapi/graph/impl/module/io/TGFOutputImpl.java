/*
 * Adapts a delegate to TGFOutput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.o;

import com.intellij.openapi.graph.module.io.TGFOutput;

public class TGFOutputImpl extends IOHandlerModuleImpl implements TGFOutput
{
  private final o tgfOutputDelegate;

  public TGFOutputImpl(o delegee)
  {
    super(delegee);
    tgfOutputDelegate = delegee;
  }
}

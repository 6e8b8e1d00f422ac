/*
 * Adapts a delegate to TGFInput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.n;

import com.intellij.openapi.graph.module.io.TGFInput;

public class TGFInputImpl extends IOHandlerModuleImpl implements TGFInput
{
  private final n tgfInputDelegate;

  public TGFInputImpl(n delegee)
  {
    super(delegee);
    tgfInputDelegate = delegee;
  }
}

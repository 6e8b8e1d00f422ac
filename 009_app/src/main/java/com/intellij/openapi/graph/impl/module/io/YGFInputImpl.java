/*
 * Adapts a delegate to YGFInput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.r;

import com.intellij.openapi.graph.module.io.YGFInput;

public class YGFInputImpl extends IOHandlerModuleImpl implements YGFInput
{
  private final r ygfInputDelegate;

  public YGFInputImpl(r delegee)
  {
    super(delegee);
    ygfInputDelegate = delegee;
  }
}

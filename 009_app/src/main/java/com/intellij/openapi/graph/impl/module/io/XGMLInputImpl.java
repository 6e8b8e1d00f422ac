/*
 * Adapts a delegate to XGMLInput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.p;

import com.intellij.openapi.graph.module.io.XGMLInput;

public class XGMLInputImpl extends IOHandlerModuleImpl implements XGMLInput
{
  private final p xgmlInputDelegate;

  public XGMLInputImpl(p delegee)
  {
    super(delegee);
    xgmlInputDelegate = delegee;
  }
}

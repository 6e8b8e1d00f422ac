/*
 * Adapts a delegate to XGMLOutput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.q;

import com.intellij.openapi.graph.module.io.XGMLOutput;

public class XGMLOutputImpl extends IOHandlerModuleImpl implements XGMLOutput
{
  private final q xgmlOutputDelegate;

  public XGMLOutputImpl(q delegee)
  {
    super(delegee);
    xgmlOutputDelegate = delegee;
  }
}

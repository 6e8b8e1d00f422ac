/*
 * Adapts a delegate to GMLInput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.b_2;

import com.intellij.openapi.graph.module.io.GMLInput;

public class GMLInputImpl extends IOHandlerModuleImpl implements GMLInput
{
  private final b_2 gmlInputDelegate;

  public GMLInputImpl(b_2 delegee)
  {
    super(delegee);
    gmlInputDelegate = delegee;
  }
}

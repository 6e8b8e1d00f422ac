/*
 * Adapts a delegate to GraphMLInput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.d;

import com.intellij.openapi.graph.module.io.GraphMLInput;

public class GraphMLInputImpl extends IOHandlerModuleImpl implements GraphMLInput
{
  private final d graphMLInputDelegate;

  public GraphMLInputImpl(d delegee)
  {
    super(delegee);
    graphMLInputDelegate = delegee;
  }
}

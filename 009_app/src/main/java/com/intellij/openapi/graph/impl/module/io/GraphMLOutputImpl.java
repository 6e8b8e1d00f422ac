/*
 * Adapts a delegate to GraphMLOutput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.e;

import com.intellij.openapi.graph.module.io.GraphMLOutput;

public class GraphMLOutputImpl extends IOHandlerModuleImpl implements GraphMLOutput
{
  private final e graphMLOutputDelegate;

  public GraphMLOutputImpl(e delegee)
  {
    super(delegee);
    graphMLOutputDelegate = delegee;
  }
}

/*
 * Adapts a delegate to GMLOutput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.c;

import com.intellij.openapi.graph.module.io.GMLOutput;

public class GMLOutputImpl extends IOHandlerModuleImpl implements GMLOutput
{
  private final c gmlOutputDelegate;

  public GMLOutputImpl(c delegee)
  {
    super(delegee);
    gmlOutputDelegate = delegee;
  }
}

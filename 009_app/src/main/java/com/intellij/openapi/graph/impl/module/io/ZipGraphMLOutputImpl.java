/*
 * Adapts a delegate to ZipGraphMLOutput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.u;

import com.intellij.openapi.graph.module.io.ZipGraphMLOutput;

public class ZipGraphMLOutputImpl extends IOHandlerModuleImpl implements ZipGraphMLOutput
{
  private final u zipGraphMLOutputDelegate;

  public ZipGraphMLOutputImpl(u delegee)
  {
    super(delegee);
    zipGraphMLOutputDelegate = delegee;
  }
}

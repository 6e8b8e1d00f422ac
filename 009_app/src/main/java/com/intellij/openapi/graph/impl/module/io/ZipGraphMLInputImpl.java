/*
 * Adapts a delegate to ZipGraphMLInput without adding methods, so all behaviour comes from
 * IOHandlerModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.t;

import com.intellij.openapi.graph.module.io.ZipGraphMLInput;

public class ZipGraphMLInputImpl extends IOHandlerModuleImpl implements ZipGraphMLInput
{
  private final t zipGraphMLInputDelegate;

  public ZipGraphMLInputImpl(t delegee)
  {
    super(delegee);
    zipGraphMLInputDelegate = delegee;
  }
}

/*
 * Adapts a delegate to JPGOutput without adding methods, so all behaviour comes from
 * ImageOutputModuleImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.m;

import com.intellij.openapi.graph.module.io.JPGOutput;

public class JPGOutputImpl extends ImageOutputModuleImpl implements JPGOutput
{
  private final m jpgOutputDelegate;

  public JPGOutputImpl(m delegee)
  {
    super(delegee);
    jpgOutputDelegate = delegee;
  }
}

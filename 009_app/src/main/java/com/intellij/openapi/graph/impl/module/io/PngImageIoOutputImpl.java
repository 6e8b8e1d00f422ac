/*
 * Adapts a delegate to PngImageIoOutput without adding methods, so all behaviour comes from
 * ImageIoOutputImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.l;

import com.intellij.openapi.graph.module.io.PngImageIoOutput;

public class PngImageIoOutputImpl extends ImageIoOutputImpl implements PngImageIoOutput
{
  private final l pngImageIoOutputDelegate;

  public PngImageIoOutputImpl(l delegee)
  {
    super(delegee);
    pngImageIoOutputDelegate = delegee;
  }
}

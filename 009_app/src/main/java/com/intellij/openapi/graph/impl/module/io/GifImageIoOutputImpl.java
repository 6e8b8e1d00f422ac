/*
 * Adapts a delegate to GifImageIoOutput without adding methods, so all behaviour comes from
 * ImageIoOutputImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.j;

import com.intellij.openapi.graph.module.io.GifImageIoOutput;

public class GifImageIoOutputImpl extends ImageIoOutputImpl implements GifImageIoOutput
{
  private final j gifImageIoDelegate;

  public GifImageIoOutputImpl(j delegee)
  {
    super(delegee);
    gifImageIoDelegate = delegee;
  }
}

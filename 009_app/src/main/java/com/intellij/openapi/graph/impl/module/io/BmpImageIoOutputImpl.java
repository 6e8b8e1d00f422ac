/*
 * Adapts a delegate to BmpImageIoOutput without adding methods, so all behaviour comes from
 * ImageIoOutputImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.i;

import com.intellij.openapi.graph.module.io.BmpImageIoOutput;

public class BmpImageIoOutputImpl extends ImageIoOutputImpl implements BmpImageIoOutput
{
  private final i bmpImageIoDelegate;

  public BmpImageIoOutputImpl(i delegee)
  {
    super(delegee);
    bmpImageIoDelegate = delegee;
  }
}

/*
 * Adapts a delegate to JpgImageIoOutput without adding methods, so all behaviour comes from
 * ImageIoOutputImpl and its parents.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.k;

import com.intellij.openapi.graph.module.io.JpgImageIoOutput;

public class JpgImageIoOutputImpl extends ImageIoOutputImpl implements JpgImageIoOutput
{
  private final k jpgImageIoOutputDelegate;

  public JpgImageIoOutputImpl(k delegee)
  {
    super(delegee);
    jpgImageIoOutputDelegate = delegee;
  }
}

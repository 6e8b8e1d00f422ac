package com.intellij.openapi.graph.impl.module.io;

import b.i.a.h;

import com.intellij.openapi.graph.module.io.ImageIoOutput;

/**
 * Base of the Bmp, Gif, Jpg and Png ImageIo output wrappers.
 */
public class ImageIoOutputImpl extends ImageOutputModuleImpl implements ImageIoOutput
{
  private final h imageIoOutputDelegate;

  public ImageIoOutputImpl(h delegee)
  {
    super(delegee);
    imageIoOutputDelegate = delegee;
  }
}

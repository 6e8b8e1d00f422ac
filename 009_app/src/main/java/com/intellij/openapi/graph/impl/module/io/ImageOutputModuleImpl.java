/*
 * Abstract middle layer for the image output adapters that adds no methods, only a typed delegate
 * reference, to IOHandlerModuleImpl.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.f;

import com.intellij.openapi.graph.module.io.ImageOutputModule;

public abstract class ImageOutputModuleImpl extends IOHandlerModuleImpl implements ImageOutputModule
{
  private final f imageOutputModuleDelegate;

  public ImageOutputModuleImpl(f delegee)
  {
    super(delegee);
    imageOutputModuleDelegate = delegee;
  }
}

/*
 * Abstract base for the I/O module adapters that forwards the IO mode, the URL and IOHandler
 * access to its delegate. Each concrete subclass passes its own delegate through this constructor
 * up to YModuleImpl.
 */
package com.intellij.openapi.graph.impl.module.io;

import b.i.a.a_2;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.module.YModuleImpl;
import com.intellij.openapi.graph.io.IOHandler;
import com.intellij.openapi.graph.module.io.IOHandlerModule;

import java.net.URL;

public abstract class IOHandlerModuleImpl extends YModuleImpl implements IOHandlerModule
{
  private final a_2 ioHandlerModuleDelegate;

  public IOHandlerModuleImpl(a_2 delegee)
  {
    super(delegee);
    ioHandlerModuleDelegate = delegee;
  }

  /**
   * The mode is returned as the delegate's raw byte, without conversion.
   */
  public byte getIOMode()
  {
    return ioHandlerModuleDelegate.b_4();
  }

  public void setURL(URL _url)
  {
    ioHandlerModuleDelegate.a(_url);
  }

  public URL getURL()
  {
    return ioHandlerModuleDelegate.c_3();
  }

  public IOHandler getIOHandler()
  {
    // The handler is passed through wrap, so callers receive an IOHandler rather than the
    // delegate's type.
    return (IOHandler)wrap(ioHandlerModuleDelegate.d_3(), IOHandler.class);
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import java.util.concurrent.atomic.AtomicInteger;

/** A stub with an id in the order stubs are made, so stubs order as their elements do in the file; it keeps user data. */
public abstract class ObjectStubBase<T> extends com.intellij.openapi.util.UserDataHolderBase {
  private static final AtomicInteger ourNextId = new AtomicInteger();
  private final int myId = ourNextId.getAndIncrement();

  public int getStubId() {
    return myId;
  }

  /** A stub no longer attached to its file's stub tree. */
  public boolean isDangling() {
    return false;
  }

  public abstract IStubElementType<?, ?> getStubType();
}

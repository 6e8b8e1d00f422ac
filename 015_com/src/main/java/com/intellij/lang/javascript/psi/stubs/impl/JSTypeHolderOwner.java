package com.intellij.lang.javascript.psi.stubs.impl;

import org.jetbrains.annotations.Nullable;

/** A stub that keeps a type. */
public interface JSTypeHolderOwner {
  @Nullable JSStubElementTypeHolder getJSTypeHolder();
}

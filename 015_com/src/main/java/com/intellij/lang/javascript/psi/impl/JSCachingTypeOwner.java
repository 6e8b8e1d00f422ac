package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import org.jetbrains.annotations.Nullable;

/** An element that keeps its evaluated type until the file changes. */
public interface JSCachingTypeOwner extends JSTypeOwner {
  /** Works the type out from the code. */
  @Nullable JSType calculateType();

  @Override
  default @Nullable JSType getJSType() {
    return calculateType();
  }
}

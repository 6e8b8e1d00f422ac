package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of all symbols by name. */
public final class JSSymbolIndex2 {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.symbol");

  private JSSymbolIndex2() {
  }
}

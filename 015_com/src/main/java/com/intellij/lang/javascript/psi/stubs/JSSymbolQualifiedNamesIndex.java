package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of symbols by the hash of their qualified name. */
public final class JSSymbolQualifiedNamesIndex {
  public static final StubIndexKey<Integer, JSElement> KEY = StubIndexKey.createIndexKey("js.symbol.qualified.names");

  private JSSymbolQualifiedNamesIndex() {
  }
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of symbols by the hash of their qualified name. */
public final class JSSymbolQualifiedNamesIndex implements StubIndexExtension<Integer, JSElement> {
  public static final StubIndexKey<Integer, JSElement> KEY = StubIndexKey.createIndexKey("js.symbol.qualified.names");

  @Override
  public StubIndexKey<Integer, JSElement> getKey() {
    return KEY;
  }
}

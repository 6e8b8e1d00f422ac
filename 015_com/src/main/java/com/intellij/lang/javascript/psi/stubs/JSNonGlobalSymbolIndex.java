package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of symbols that are not global (members, locals of modules) by name. */
public final class JSNonGlobalSymbolIndex extends StringStubIndexExtension<JSElement> {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.non.global.symbol");

  @Override
  public StubIndexKey<String, JSElement> getKey() {
    return KEY;
  }
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

/** The index of the elements a module exports, by their name. */
public final class ES6ExportedNamesIndex extends StringStubIndexExtension<JSElement> {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("es6.exported.names");

  @Override
  public StubIndexKey<String, JSElement> getKey() {
    return KEY;
  }
}

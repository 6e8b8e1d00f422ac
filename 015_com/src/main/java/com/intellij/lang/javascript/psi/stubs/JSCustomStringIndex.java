package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StubIndexKey;

/** The index of elements by the strings the framework handlers mark them with. */
public final class JSCustomStringIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.custom.string.index");

  private JSCustomStringIndex() {
  }
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of classes by the name of the class they extend. */
public final class JSSubclassIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.subclass");

  private JSSubclassIndex() {
  }
}

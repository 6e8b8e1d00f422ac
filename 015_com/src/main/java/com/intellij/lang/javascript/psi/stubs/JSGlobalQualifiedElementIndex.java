package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

/** The index of global declarations by the hash of their qualified name. */
public final class JSGlobalQualifiedElementIndex {
  public static final StubIndexKey<Integer, JSQualifiedNamedElement> KEY = StubIndexKey.createIndexKey("js.global.qualified.element");

  private JSGlobalQualifiedElementIndex() {
  }
}

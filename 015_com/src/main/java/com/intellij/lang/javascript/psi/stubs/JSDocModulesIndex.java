package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;

/** The index of modules documented with {@code @module name}, by name. */
public final class JSDocModulesIndex {
  public static final StubIndexKey<String, JSDocComment> KEY = StubIndexKey.createIndexKey("js.doc.modules");

  private JSDocModulesIndex() {
  }
}

package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.psi.stubs.StubIndexKey;

/** The index of the elements that map RequireJS's module paths ({@code require.config({paths: ...})}). */
public final class JSAmdRequirePathIndex {
  public static final StubIndexKey<String, JSImplicitElementProvider> KEY = StubIndexKey.createIndexKey("js.amd.requirePath");

  private JSAmdRequirePathIndex() {
  }
}

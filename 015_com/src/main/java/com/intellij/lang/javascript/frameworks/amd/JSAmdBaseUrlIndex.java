package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.psi.stubs.StubIndexKey;

/** The index of the elements that set RequireJS's base URL ({@code require.config({baseUrl: ...})}). */
public final class JSAmdBaseUrlIndex {
  public static final StubIndexKey<String, JSImplicitElementProvider> KEY = StubIndexKey.createIndexKey("js.amd.baseUrl");

  private JSAmdBaseUrlIndex() {
  }
}

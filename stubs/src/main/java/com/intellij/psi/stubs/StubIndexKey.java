// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

public class StubIndexKey<T, U> extends com.intellij.util.indexing.ID<T, U> {
  public StubIndexKey() {
  }

  private StubIndexKey(String name) {
    super(name);
  }

  public static <K, P extends com.intellij.psi.PsiElement> StubIndexKey<K, P> createIndexKey(String name) {
    return new StubIndexKey<>(name);
  }
}

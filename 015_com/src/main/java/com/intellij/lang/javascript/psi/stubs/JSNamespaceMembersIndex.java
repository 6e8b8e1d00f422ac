package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of members of global namespaces, by namespace. */
public final class JSNamespaceMembersIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.namespace.members");

  private JSNamespaceMembersIndex() {
  }
}

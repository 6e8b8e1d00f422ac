package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of members of namespaces local to a file, by namespace. */
public final class JSLocalNamespaceMembersIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.local.namespace.members");

  private JSLocalNamespaceMembersIndex() {
  }
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of members of namespaces local to a file, by namespace. */
public final class JSLocalNamespaceMembersIndex extends StringStubIndexExtension<JSElement> {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.local.namespace.members");

  @Override
  public StubIndexKey<String, JSElement> getKey() {
    return KEY;
  }
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StubIndexKey;

/** The index of exported elements by how they are exported: {@code "exp"} by name, {@code "def"} as the default. */
public final class ES6ExportedMembersByKindIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("es6.exported.members.by.kind");

  private ES6ExportedMembersByKindIndex() {
  }
}

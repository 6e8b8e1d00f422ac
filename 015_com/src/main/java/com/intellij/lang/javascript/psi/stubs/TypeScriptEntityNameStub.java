package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.typescript.psi.TypeScriptEntityName;

/** The index's copy of an entity name ({@code A.B} in {@code import x = A.B}). */
public interface TypeScriptEntityNameStub extends JSStubElement<TypeScriptEntityName> {
  /** Its last name. */
  @org.jetbrains.annotations.Nullable String getReferenceText();
}

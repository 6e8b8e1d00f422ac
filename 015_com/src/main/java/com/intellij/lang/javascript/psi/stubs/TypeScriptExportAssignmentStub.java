package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import org.jetbrains.annotations.Nullable;

/** The index's copy of TypeScript's {@code export = x}. */
public interface TypeScriptExportAssignmentStub extends JSStubElement<TypeScriptExportAssignment> {
  /** The exported expression's text where it is a plain reference, else null. */
  @Nullable String getExpressionAsIdentifier();

  /** The exported value's type as the type parser reads it, or null. */
  @Nullable String getTypeString();
}

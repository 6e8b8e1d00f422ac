package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSVariable;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a variable, field or parameter. */
public interface JSVariableStub<T extends JSVariable> extends JSQualifiedStub<T> {
  /** The text of its initializer where that is a literal or a reference, else null. */
  @Nullable String getLiteralOrReferenceInitializerText();
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleMember;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a tuple type's member. */
public interface TypeScriptTupleMemberStub extends JSStubElement<TypeScriptTupleMember> {
  boolean isSpread();

  @Nullable String getTupleMemberName();

  boolean isOptional();
}

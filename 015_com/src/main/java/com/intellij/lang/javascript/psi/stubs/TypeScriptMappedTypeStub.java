package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType;

/** The index's copy of a mapped type, with its modifiers. */
public interface TypeScriptMappedTypeStub extends JSStubElement<TypeScriptMappedType> {
  boolean isReadonly();

  boolean isMinusReadonly();

  boolean isOptional();

  boolean isMinusOptional();
}

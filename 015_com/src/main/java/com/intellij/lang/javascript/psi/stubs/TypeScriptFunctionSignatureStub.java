package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;

/** The index's copy of a method signature of an object type or interface. */
public interface TypeScriptFunctionSignatureStub extends JSFunctionStubBase<TypeScriptFunctionSignature> {
  /** {@code m?(): void}. */
  boolean isOptional();
}

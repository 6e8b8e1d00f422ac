package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;

/** The index's copy of a property signature of an object type or interface. */
public interface TypeScriptPropertySignatureStub extends JSQualifiedStub<TypeScriptPropertySignature> {
  boolean isOptional();

  /** {@code readonly}. */
  boolean isConst();
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptInferType;

/** The index's copy of an {@code infer} type. */
public interface TypeScriptInferTypeStub extends JSStubElement<TypeScriptInferType> {
  String getVariableName();
}

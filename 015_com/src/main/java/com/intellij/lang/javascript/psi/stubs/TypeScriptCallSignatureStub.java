package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;

/** The index's copy of a call or construct signature of an object type or interface. */
public interface TypeScriptCallSignatureStub extends JSFunctionStubBase<TypeScriptCallSignature> {
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter;

/** The index's copy of a mapped type's key parameter. */
public interface TypeScriptMappedTypeParameterStub extends JSStubElement<TypeScriptMappedTypeParameter> {
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;

/** The index's copy of a generic parameter ({@code T} in {@code <T extends U>}). */
public interface TypeScriptTypeParameterStub extends JSStubElement<TypeScriptTypeParameter> {
}

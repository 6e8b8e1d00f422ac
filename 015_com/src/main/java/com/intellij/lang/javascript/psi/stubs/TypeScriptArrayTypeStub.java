package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;

/** The index's copy of an array type ({@code T[]}). */
public interface TypeScriptArrayTypeStub extends JSStubElement<TypeScriptArrayType> {
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;

/** The index's copy of an object type ({@code {a: number; f(): void}}). */
public interface TypeScriptObjectTypeStub extends JSStubElement<TypeScriptObjectType> {
}

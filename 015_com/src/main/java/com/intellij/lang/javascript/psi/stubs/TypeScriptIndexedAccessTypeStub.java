package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexedAccessType;

/** The index's copy of an indexed access type ({@code T[K]}). */
public interface TypeScriptIndexedAccessTypeStub extends JSStubElement<TypeScriptIndexedAccessType> {
}

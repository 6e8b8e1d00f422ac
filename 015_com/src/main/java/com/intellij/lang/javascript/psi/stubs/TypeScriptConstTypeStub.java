package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptConstType;

/** The index's copy of the {@code const} of an {@code as const} cast. */
public interface TypeScriptConstTypeStub extends JSStubElement<TypeScriptConstType> {
}

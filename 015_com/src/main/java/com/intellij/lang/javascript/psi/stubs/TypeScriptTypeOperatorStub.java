package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeOperator;

/** The index's copy of a type with its operator ({@code keyof T}, {@code readonly T[]}). */
public interface TypeScriptTypeOperatorStub extends JSStubElement<TypeScriptTypeOperator> {
}

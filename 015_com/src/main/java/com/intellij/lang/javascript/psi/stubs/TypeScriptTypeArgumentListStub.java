package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;

/** The index's copy of the type arguments of a generic type's use ({@code <A, B>}). */
public interface TypeScriptTypeArgumentListStub extends JSStubElement<TypeScriptTypeArgumentList> {
}

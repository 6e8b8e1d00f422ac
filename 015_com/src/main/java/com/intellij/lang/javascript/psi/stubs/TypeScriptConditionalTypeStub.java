package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptConditionalType;

/** The index's copy of a conditional type. */
public interface TypeScriptConditionalTypeStub extends JSStubElement<TypeScriptConditionalType> {
}

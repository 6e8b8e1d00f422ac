package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptThisType;

/** The index's copy of a {@code this} type. */
public interface TypeScriptThisTypeStub extends JSStubElement<TypeScriptThisType> {
}

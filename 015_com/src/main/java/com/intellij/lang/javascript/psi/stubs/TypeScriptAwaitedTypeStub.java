package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptAwaitedType;

/** The index's copy of an awaited type. */
public interface TypeScriptAwaitedTypeStub extends JSStubElement<TypeScriptAwaitedType> {
}

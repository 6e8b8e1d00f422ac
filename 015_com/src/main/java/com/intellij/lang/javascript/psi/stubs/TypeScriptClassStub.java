package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;

/** The index's copy of a TypeScript class. */
public interface TypeScriptClassStub extends JSClassStub<TypeScriptClass> {
}

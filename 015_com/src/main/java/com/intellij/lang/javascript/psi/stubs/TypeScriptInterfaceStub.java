package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;

/** The index's copy of a TypeScript interface. */
public interface TypeScriptInterfaceStub extends JSClassStub<TypeScriptInterface> {
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;

/** The index's copy of {@code export as namespace A;}. */
public interface TypeScriptGlobalModuleExportDeclarationStub extends JSQualifiedStub<TypeScriptGlobalModuleExportDeclaration> {
}

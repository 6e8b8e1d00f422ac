package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;

/** The index's copy of {@code require("a")} in an import-equals statement, with the module's name. */
public interface TypeScriptExternalModuleReferenceStub extends JSStubElement<TypeScriptExternalModuleReference> {
  String getReferenceText();
}

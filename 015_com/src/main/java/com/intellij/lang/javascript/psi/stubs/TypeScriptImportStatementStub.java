package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;

/** The index's copy of an import-equals statement ({@code import x = require("m")}). */
public interface TypeScriptImportStatementStub extends JSQualifiedStub<TypeScriptImportStatement> {
}

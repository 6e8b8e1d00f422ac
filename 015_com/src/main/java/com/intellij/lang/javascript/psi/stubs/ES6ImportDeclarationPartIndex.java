package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

/** The index of the parts of the project's import declarations (default bindings and specifiers), by the name they import. */
public final class ES6ImportDeclarationPartIndex extends StringStubIndexExtension<ES6ImportExportDeclarationPart> {
  public static final StubIndexKey<String, ES6ImportExportDeclarationPart> KEY = StubIndexKey.createIndexKey("es6.import.declaration.part");

  @Override
  public StubIndexKey<String, ES6ImportExportDeclarationPart> getKey() {
    return KEY;
  }
}

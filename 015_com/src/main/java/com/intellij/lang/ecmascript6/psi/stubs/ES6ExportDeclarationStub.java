package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;

/** The index's copy of an export statement. */
public interface ES6ExportDeclarationStub extends JSStubElement<ES6ExportDeclaration> {
  /** {@code export * from "m"}. */
  boolean isExportAll();
}

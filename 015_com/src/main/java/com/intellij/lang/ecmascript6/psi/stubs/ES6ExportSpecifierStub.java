package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;

/** The index's copy of a specifier of an export statement. */
public interface ES6ExportSpecifierStub extends JSStubElement<ES6ExportSpecifier> {
}

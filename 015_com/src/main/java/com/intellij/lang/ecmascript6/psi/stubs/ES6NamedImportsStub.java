package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6NamedImports;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;

/** The index's copy of an import's braces. */
public interface ES6NamedImportsStub extends JSStubElement<ES6NamedImports> {
}

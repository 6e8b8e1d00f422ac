package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;

/** The index's copy of an imported binding. */
public interface ES6ImportedBindingStub extends JSStubElement<ES6ImportedBinding> {
  /** {@code import * as ns}. */
  boolean isNamespaceImport();
}

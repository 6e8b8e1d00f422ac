package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import org.jetbrains.annotations.Nullable;

/** The index's copy of {@code export default x}. */
public interface ES6ExportDefaultAssignmentStub extends JSStubElement<ES6ExportDefaultAssignment> {
  /** The exported expression's text where it is a plain reference, else null. */
  @Nullable String getInitializerReference();
}

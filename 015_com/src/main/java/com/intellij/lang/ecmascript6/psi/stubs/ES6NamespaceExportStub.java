package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6NamespaceExport;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import org.jetbrains.annotations.Nullable;

/** The index's copy of {@code * as ns} in an export statement. */
public interface ES6NamespaceExportStub extends JSStubElement<ES6NamespaceExport> {
  /** The namespace's name. */
  @Nullable String getName();
}

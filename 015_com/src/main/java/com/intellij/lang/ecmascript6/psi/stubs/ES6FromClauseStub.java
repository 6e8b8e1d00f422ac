package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import org.jetbrains.annotations.Nullable;

/** The index's copy of {@code from "module"}. */
public interface ES6FromClauseStub extends JSStubElement<ES6FromClause> {
  /** The module's name as written, with its quotes. */
  @Nullable String getReferenceText();
}

package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a literal. */
public interface JSLiteralExpressionStub extends JSStubElement<JSLiteralExpression> {
  /** The literal's value where it matters to the index (a string's text), else null. */
  @Nullable String getSignificantValue();
}

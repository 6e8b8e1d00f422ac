package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;

/** The reference checks of the dialects with types. */
public class TypedJSReferenceChecker extends JSReferenceChecker {
  public TypedJSReferenceChecker(@NotNull JSProblemReporter<?> reporter) {
    super(reporter);
  }

  /** Whether the reference finds nothing valid, so that its own check reports it. */
  protected boolean isErrorReported(@NotNull JSReferenceExpression reference) {
    for (ResolveResult result : reference.multiResolve(false)) {
      if (result.isValidResult()) return false;
    }
    return true;
  }
}

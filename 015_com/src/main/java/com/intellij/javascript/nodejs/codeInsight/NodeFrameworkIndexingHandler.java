/*
 * Holds a static check for whether a JavaScript reference is the process.env expression.
 */
package com.intellij.javascript.nodejs.codeInsight;

import com.intellij.lang.javascript.psi.JSReferenceExpression;

public final class NodeFrameworkIndexingHandler {
  private NodeFrameworkIndexingHandler() {
  }

  /** Whether the reference is {@code process.env}. */
  public static boolean isProcessEnv(JSReferenceExpression reference) {
    if (reference == null || !"env".equals(reference.getReferenceName())) return false;
    // The qualifier has to be a bare "process", so "process.env" matches, while "a.process.env"
    // and a lone "env" do not.
    return reference.getQualifier() instanceof JSReferenceExpression process && "process".equals(process.getReferenceName())
           && process.getQualifier() == null;
  }
}

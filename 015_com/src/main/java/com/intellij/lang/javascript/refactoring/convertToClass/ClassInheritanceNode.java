package com.intellij.lang.javascript.refactoring.convertToClass;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import org.jetbrains.annotations.NotNull;

/** A constructor function in an inheritance chain. */
final class ClassInheritanceNode {
  private ClassInheritanceNode() {
  }

  /** Whether the call is Node.js's {@code util.inherits(Child, Base)} (or an imported {@code inherits(...)}). */
  static boolean isNodeJSInheritsCall(@NotNull JSCallExpression call) {
    JSExpression method = call.getMethodExpression();
    if (!(method instanceof JSReferenceExpression) || !"inherits".equals(((JSReferenceExpression)method).getReferenceName())) return false;
    JSExpression qualifier = ((JSReferenceExpression)method).getQualifier();
    return qualifier == null || qualifier instanceof JSReferenceExpression;
  }
}

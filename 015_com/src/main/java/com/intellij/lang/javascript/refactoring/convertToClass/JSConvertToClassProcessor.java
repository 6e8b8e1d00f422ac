package com.intellij.lang.javascript.refactoring.convertToClass;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Converting a constructor function with its prototype to an ES6 class. */
public final class JSConvertToClassProcessor {
  private JSConvertToClassProcessor() {
  }

  /** Whether the expression names the method of Object's of that name, as {@code Object.create}. */
  static boolean checkForObjectMethod(@Nullable JSExpression methodExpression, @NotNull String name) {
    if (!(methodExpression instanceof JSReferenceExpression) || !name.equals(((JSReferenceExpression)methodExpression).getReferenceName())) {
      return false;
    }
    JSExpression qualifier = ((JSReferenceExpression)methodExpression).getQualifier();
    return qualifier instanceof JSReferenceExpression && ((JSReferenceExpression)qualifier).getQualifier() == null &&
           "Object".equals(((JSReferenceExpression)qualifier).getReferenceName());
  }
}

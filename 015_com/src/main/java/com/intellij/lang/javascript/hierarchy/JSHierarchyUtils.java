package com.intellij.lang.javascript.hierarchy;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;

public final class JSHierarchyUtils {
  private JSHierarchyUtils() {
  }

  /** The function that the call's method expression resolves to, or null. */
  public static JSFunction getJSFunction(JSCallExpression call) {
    JSExpression method = call.getMethodExpression();
    PsiElement resolved = method instanceof JSReferenceExpression ? ((JSReferenceExpression)method).resolve() : null;
    return resolved instanceof JSFunction ? (JSFunction)resolved : null;
  }
}

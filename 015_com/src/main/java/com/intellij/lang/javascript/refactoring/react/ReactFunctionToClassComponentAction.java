package com.intellij.lang.javascript.refactoring.react;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/** Converting a React function component to a class from the editor: the declaration at the caret. */
public final class ReactFunctionToClassComponentAction {
  private ReactFunctionToClassComponentAction() {
  }

  /**
   * The function around the element (for a function expression, the variable or property it initializes, where it
   * initializes one), else the variable around it; null for neither.
   */
  public static @Nullable JSNamedElement getParentDeclaration(@Nullable PsiElement element) {
    JSFunction function = PsiTreeUtil.getParentOfType(element, JSFunction.class, false);
    if (function instanceof JSFunctionExpression) {
      JSQualifiedNamedElement target = ((JSFunctionExpression)function).getElementAssignedTo();
      if (target != null) return target;
    }
    if (function != null) return function;
    return PsiTreeUtil.getParentOfType(element, JSVariable.class, false);
  }
}

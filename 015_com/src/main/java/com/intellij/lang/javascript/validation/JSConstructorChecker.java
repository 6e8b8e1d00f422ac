package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The rules of a class's constructor and its base constructor call, {@code super(...)}. */
public class JSConstructorChecker {
  protected final JSAnnotatorProblemReporter myProblemReporter;

  public JSConstructorChecker(@NotNull JSAnnotatorProblemReporter problemReporter) {
    myProblemReporter = problemReporter;
  }

  public void checkConstructor(@NotNull JSFunction constructor, @NotNull JSClass jsClass) {
    isBaseConstructorCallValid(constructor, jsClass, findBaseConstructorCall(constructor));
  }

  /**
   * A constructor of a class that extends another calls the base constructor; one of a class that extends nothing
   * does not. Reports the broken rule and tells whether the call is valid.
   */
  protected boolean isBaseConstructorCallValid(@NotNull JSFunction constructor,
                                               @NotNull JSClass jsClass,
                                               @Nullable JSCallExpression baseConstructorCall) {
    JSReferenceList extendsList = jsClass.getExtendsList();
    boolean derived = extendsList != null && extendsList.getExpressions().length > 0;
    if (derived && baseConstructorCall == null && constructor.getBlock() != null) {
      PsiElement name = constructor.getNameIdentifier();
      myProblemReporter.registerGenericError(name != null ? name : constructor,
                                             JavaScriptBundle.message("javascript.validation.message.derived.constructor.without.super"));
      return false;
    }
    if (!derived && baseConstructorCall != null) {
      myProblemReporter.registerGenericError(baseConstructorCall, JavaScriptBundle.message("javascript.validation.message.super.call.without.base"));
      return false;
    }
    return true;
  }

  /** The first {@code super(...)} call of the constructor's own code (arrow functions share it, other functions do not). */
  private static @Nullable JSCallExpression findBaseConstructorCall(@NotNull JSFunction constructor) {
    JSBlockStatement body = constructor.getBlock();
    if (body == null) return null;
    for (JSCallExpression call : PsiTreeUtil.findChildrenOfType(body, JSCallExpression.class)) {
      if (!(call.getMethodExpression() instanceof JSSuperExpression)) continue;
      JSFunction owner = PsiTreeUtil.getParentOfType(call, JSFunction.class);
      while (owner != null && owner != constructor && owner.isArrowFunction()) owner = PsiTreeUtil.getParentOfType(owner, JSFunction.class);
      if (owner == constructor) return call;
    }
    return null;
  }
}

package com.intellij.lang.javascript.refactoring.introduceParameter;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Introduces a parameter of a JavaScript function. */
public final class JSIntroduceParameterHandler {
  private JSIntroduceParameterHandler() {
  }

  /**
   * Where the dialect has no default parameter values, gives an optional parameter its value in the body:
   * {@code if (p === undefined) p = value;}, after {@code anchor} or at the body's start. A shorthand arrow function
   * gets a block body first; an empty value adds nothing.
   */
  public static void addOptionalParameterInitializer(@NotNull JSFunction function, @Nullable String name, @Nullable String value,
                                                     @Nullable PsiElement anchor) {
    if (StringUtil.isEmpty(name) || StringUtil.isEmpty(value)) return;
    if (function.isShorthandArrowFunction() && function instanceof com.intellij.lang.javascript.psi.JSFunctionExpression) {
      JSRefactoringUtil.addBracesToShorthandArrowFunction((com.intellij.lang.javascript.psi.JSFunctionExpression)function);
    }
    JSSourceElement[] body = function.getBody();
    if (body.length == 0 || !(body[0] instanceof JSBlockStatement)) return;
    JSBlockStatement block = (JSBlockStatement)body[0];
    JSStatement statement = JSPsiElementFactory.createJSStatement("if (" + name + " === undefined) " + name + " = " + value + ";", block);
    if (anchor != null && anchor.getParent() == block) {
      block.addAfter(statement, anchor);
    }
    else {
      block.addAfter(statement, block.getNode().findChildByType(JSTokenTypes.LBRACE).getPsi());
    }
  }
}

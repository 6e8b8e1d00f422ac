package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** Moving functions' code about. */
public final class JSFunctionsRefactoringUtil {
  private JSFunctionsRefactoringUtil() {
  }

  /**
   * Copies the function's body into the block, before its closing brace: a block's statements, a shorthand arrow's
   * expression as {@code return expression;}. Gives the block.
   */
  public static @NotNull JSBlockStatement copyFunctionBody(@NotNull JSFunction function, @NotNull JSBlockStatement target) {
    JSSourceElement[] body = function.getBody();
    PsiElement rBrace = target.getLastChild();
    if (body.length == 1 && body[0] instanceof JSBlockStatement) {
      PsiElement first = body[0].getFirstChild().getNextSibling();
      for (PsiElement child = first; child != null && child != body[0].getLastChild(); child = child.getNextSibling()) {
        JSChangeUtil.doAddBefore(target, child, rBrace);
      }
    }
    else if (body.length == 1) {
      String text = "return " + body[0].getText() + JSCodeStyleSettings.getSemicolon(target);
      JSChangeUtil.doAddBefore(target, JSPsiElementFactory.createJSStatement(text, target), rBrace);
    }
    return target;
  }

  /** A function expression with the function's modifiers, parameters, type and body, and no name. */
  public static @NotNull JSFunctionExpression createAnonymousFunctionExpression(@NotNull JSFunction function) {
    JSSourceElement[] body = function.getBody();
    PsiElement type = function.getReturnTypeElement();
    String text = (function.isAsync() ? "async " : "") + "function" + (function.isGenerator() ? "*" : "") +
                  function.getParameterList().getText() + (type != null ? ": " + type.getText() : "") + " " +
                  (body.length > 0 ? body[0].getText() : "{}");
    return JSPsiElementFactory.createJSExpression(text, function, JSFunctionExpression.class);
  }
}

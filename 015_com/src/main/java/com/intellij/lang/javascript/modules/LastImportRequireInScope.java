package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the last import or {@code require} statement at the top of a scope, after which a new one goes. */
public class LastImportRequireInScope {
  /** Whether only ES6 and TypeScript imports count, not {@code require} calls. */
  private final boolean myImportsOnly;

  public LastImportRequireInScope(boolean importsOnly) {
    myImportsOnly = importsOnly;
  }

  /**
   * The last import or require among the scope's children, or the comment that ends its line (so that what follows
   * goes after it); null where the scope has none.
   */
  public @Nullable PsiElement findAndSelect(@NotNull PsiElement scope) {
    PsiElement last = null;
    for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (isImport(child)) last = child;
    }
    if (last == null) return null;
    for (PsiElement next = last.getNextSibling(); next != null; next = next.getNextSibling()) {
      if (next instanceof PsiWhiteSpace) {
        if (next.getText().contains("\n")) break;
        continue;
      }
      return next instanceof PsiComment ? next : last;
    }
    return last;
  }

  private boolean isImport(@NotNull PsiElement element) {
    if (element instanceof ES6ImportDeclaration || element instanceof TypeScriptImportStatement) return true;
    if (myImportsOnly) return false;
    if (element instanceof JSVarStatement) {
      JSVariable[] variables = ((JSVarStatement)element).getVariables();
      if (variables.length == 0) return false;
      for (JSVariable variable : variables) {
        if (!isRequire(variable.getInitializer())) return false;
      }
      return true;
    }
    return element instanceof JSExpressionStatement && isRequire(((JSExpressionStatement)element).getExpression());
  }

  private static boolean isRequire(@Nullable JSExpression expression) {
    return expression instanceof JSCallExpression && ((JSCallExpression)expression).isRequireCall();
  }
}

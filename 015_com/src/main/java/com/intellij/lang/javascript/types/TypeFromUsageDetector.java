package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type a function's code gives its result: that of the first value it returns (not one of a nested function's). */
public final class TypeFromUsageDetector {
  private TypeFromUsageDetector() {
  }

  public static @Nullable JSType detectTypeFromUsage(@NotNull JSFunction function) {
    for (JSReturnStatement statement : PsiTreeUtil.findChildrenOfType(function, JSReturnStatement.class)) {
      if (statement.getExpression() != null && PsiTreeUtil.getParentOfType(statement, JSFunction.class) == function) {
        return JSResolveUtil.getExpressionJSType(statement.getExpression());
      }
    }
    return null;
  }
}

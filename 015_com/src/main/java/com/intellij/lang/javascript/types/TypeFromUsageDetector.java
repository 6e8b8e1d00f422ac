package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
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

  /**
   * The return type to write for a function whose returned value has the type: an async function's, unless already a
   * promise, as a {@code Promise} of it. The yielded and next types of a generator are not known to the callers (null).
   */
  public static @NotNull JSType getReturnTypeInContext(@NotNull JSType returnedType, @Nullable JSType yieldedType,
                                                       @Nullable JSType nextType, @NotNull JSFunction function) {
    if (!function.isAsync() || function.isGenerator() || JSTypeUtils.isExactlyPromiseLikeType(returnedType)) return returnedType;
    JSType promise = JSNamedTypeFactory.createExplicitlyDeclaredType("Promise", function);
    return new JSGenericTypeImpl(returnedType.getSource(), promise, returnedType);
  }
}

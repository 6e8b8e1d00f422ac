/*
 * Gives default behaviour to call-like expressions. Type arguments come from a TypeScript type
 * argument list child, and the qualifier type comes from the qualifier of a reference used as the
 * callee. Arguments come from the argument list, but only when the expression is a
 * JSCallExpression. Their types are produced by passing each argument through a caller-supplied
 * factory. Each missing piece yields an empty array or null rather than an exception.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.evaluation.JSExpressionTypeFactory;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSCallLikeExpressionCommon extends JSCallLikeExpression {
  @Override
  default JSTypeDeclaration @NotNull [] getTypeArguments() {
    // PsiTreeUtil.getStubChildOfType takes the first direct child of that type, reading the stub
    // tree when the element has one.
    final TypeScriptTypeArgumentList argumentList = PsiTreeUtil.getStubChildOfType(this, TypeScriptTypeArgumentList.class);
    return argumentList != null ? argumentList.getTypeArguments() : JSTypeDeclaration.EMPTY_ARRAY;
  }

  @Override
  default @Nullable JSType getQualifierType() {
    final JSExpression function = getMethodExpression();
    // Only a qualified reference callee, such as obj.run(), has a qualifier. A bare name call or
    // any other callee expression yields null.
    if (!(function instanceof JSReferenceExpression)) return null;
    final JSExpression qualifier = ((JSReferenceExpression)function).getQualifier();
    if (qualifier == null) return null;
    return new JSPsiBasedTypeOfType(qualifier, false);
  }

  default @Nullable JSArgumentsHolder getArgumentsHolder() {
    // Implementations that are not JSCallExpression get null here, so getArguments returns an
    // empty array for them unless they override this.
    return this instanceof JSCallExpression ? ((JSCallExpression)this).getArgumentList() : null;
  }

  @Override
  default JSExpression @NotNull [] getArguments() {
    final JSArgumentsHolder sequence = getArgumentsHolder();
    return sequence == null ? JSExpression.EMPTY_ARRAY : sequence.getArguments();
  }

  @Override
  default @NotNull List<JSType> getArgumentTypes(@NotNull JSExpressionTypeFactory argumentTypeFactory) {
      // The list matches getArguments in order and length, so it is empty when there is no
      // argument holder.
      return ContainerUtil.map(getArguments(), argumentTypeFactory::evaluate);
  }
}

/*
 * Flags calls such as v.M() where M resolves to a method declared with a pointer receiver, v is
 * not a pointer, and v is not addressable, for example a function result. The qualifier's type is
 * found with aliases unwrapped. An error is reported only when the method set of that value type
 * lacks the method. The attached fix introduces a local variable for the qualifier.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoAddLocalVarForExpressionQuickFix;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class GoCallExpressionSpecChecker extends GoSpecCheckerBase<GoCallExpr> {

  public GoCallExpressionSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoCallExpr call) {
    checkCanCallPointerMethodOnNonPointer(call);
  }

  private void checkCanCallPointerMethodOnNonPointer(@NotNull GoCallExpr call) {
    GoReferenceExpression calledReference = ObjectUtils.tryCast(call.getExpression(), GoReferenceExpression.class);
    GoExpression qualifier = calledReference != null ? calledReference.getExpressionQualifier() : null;
    // Only qualified calls like x.M() have a receiver operand to check.
    if (qualifier == null) return;
    GoMethodDeclaration calledMethod = ObjectUtils.tryCast(calledReference.resolve(), GoMethodDeclaration.class);
    if (calledMethod == null || !(calledMethod.getReceiverType() instanceof GoPointerType)) return;

    // Qualifiers that GoPsiUtil treats as method-expression qualifiers are not checked.
    if (GoPsiUtil.isMethodExpressionQualifier(qualifier)) {
      return;
    }

    GoType qualifierType = Optional.of(qualifier).map(q -> q.getGoType(null)).map(t -> GoTypeUtil.unwrapAlias(t, call)).orElse(null);
    // A pointer-typed qualifier already satisfies a pointer receiver, and an unknown type cannot
    // be judged.
    if (qualifierType == null || qualifierType instanceof GoPointerType) return;

    List<? extends GoNamedSignatureOwner> methodSet = GoTypeUtil.getMethodSet(qualifierType, call);
    // The call is valid when the value type's own method set has the method, or when the qualifier
    // is addressable and its address can be taken implicitly.
    if (!contains(methodSet, calledMethod) && !GoExpressionUtil.isAddressable(qualifier)) {
      myHolder.newErrorAnnotation(call,
              GoInspectionMessageWithI18n.message("go.error.annotator.cannot.call.pointer.method", qualifier.getText())).withFix(new GoAddLocalVarForExpressionQuickFix(qualifier) {
        @NotNull
        @Override
        public String getText() {
          return GoBundle.message("go.fix.introduce.local.variable.for.expression", qualifier.getText());
        }
      }).create();
    }
  }

  private static boolean contains(@NotNull List<? extends GoNamedSignatureOwner> methods, @NotNull GoMethodDeclaration method) {
    // Matching uses GoPsiUtil.isSameNamedMethod with false as its last argument, and an empty
    // method set matches nothing.
    return ContainerUtil.exists(methods, m -> GoPsiUtil.isSameNamedMethod(m, method, false));
  }
}

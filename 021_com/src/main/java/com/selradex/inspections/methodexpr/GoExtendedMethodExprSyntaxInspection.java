/*
 * Flags method expressions whose receiver qualifier is not a plain type name or a pointer to one,
 * unless the module's SDK reports support for any type as a method expression receiver. The
 * visitor looks only at qualified reference expressions and asks GoPsiUtil whether the qualifier
 * belongs to a method expression. isTypeNameOrPointerToTypeName then peels parentheses and pointer
 * stars off expression or type qualifiers to test the inner name. The visitor reports only when
 * that test fails.
 */
package com.selradex.inspections.methodexpr;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExtendedMethodExprSyntaxInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  @NotNull
  public static GoVisitor newVisitor(@NotNull final GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression ref) {
        super.visitReferenceExpression(ref);
        // Without a module there is no SDK to consult, so the check stays silent.
        Module module = GoUtil.module(ref);
        if (module == null) return;
        GoSdkService sdkService = GoSdkService.getInstance(ref.getProject());
        // The rule applies only to SDKs lacking this support; newer ones accept any receiver type
        // here.
        if (sdkService.getSdk(module).supportsAnyTypeForMethodExprReceiver()) return;
        PsiElement qualifier = ref.getQualifier();
        // Qualifiers that are themselves GoQualifierOwner instances are never checked.
        if (qualifier != null && !(qualifier instanceof GoQualifierOwner)) {
          if (GoPsiUtil.isMethodExpressionQualifier(qualifier) && !isTypeNameOrPointerToTypeName(qualifier)) {
            holder.registerProblem(ref, message("go.inspection.extended.method.expression.syntax.before.go.1.10.message"));
          }
        }
      }
    };
  }

  private static boolean isTypeNameOrPointerToTypeName(PsiElement qualifier) {
    // An expression qualifier such as (*T) passes only when, once unwrapped, it resolves to a type
    // declaration.
    if (qualifier instanceof GoExpression) {
      GoReferenceExpression referenceExpression = GoPsiImplUtil.unwrapMulOrPar((GoExpression)qualifier);
      return referenceExpression != null && referenceExpression.resolve() instanceof GoTypeSpec;
    }
    if (qualifier instanceof GoType) {
      GoType type = unwrapMulOrPar((GoType)qualifier);
      return type != null && type.getTypeReferenceExpression() != null;
    }
    // Any other qualifier kind counts as acceptable, so it never triggers a problem.
    return true;
  }

  // Strips one pair of parentheses, then any number of pointer levels
  @Nullable
  private static GoType unwrapMulOrPar(@NotNull GoType type) {
    // The paren check runs once, before the pointer loop, so (**T) yields T while *(T) stops at
    // the paren type.
    if (type instanceof GoParType) type = ((GoParType)type).getType();
    while (type instanceof GoPointerType) type = ((GoPointerType)type).getType();
    return type;
  }

}

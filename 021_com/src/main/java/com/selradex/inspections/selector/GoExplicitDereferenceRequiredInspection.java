/*
 * Reports a field access or method call made through a qualifier whose underlying type is exactly
 * a pointer to a pointer, and offers a quick fix that wraps the qualifier as (*q). The visitor has
 * two entry points. visitCallExpr handles a qualified reference used as a callee.
 * visitReferenceExpression handles other qualified references and skips those directly under a
 * call expression, so nothing is reported twice. Both entry points feed
 * checkQualifierIsDoublePointer, which picks the call or field message and registers the problem
 * with a GoDereferenceQualifierQuickFix.
 */
package com.selradex.inspections.selector;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoReplaceExpressionQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExplicitDereferenceRequiredInspection extends GoInspectionBase {
  public static class GoDereferenceQualifierQuickFix extends GoReplaceExpressionQuickFix {
    public GoDereferenceQualifierQuickFix(@NotNull GoQualifier qualifier) {
      // The replacement text is fixed at construction from the qualifier's text, so a qualifier p
      // becomes (*p).
      super("(*" + qualifier.getText() + ")");
    }

    @NotNull
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.add.explicit.dereference.name");
    }

    @Nullable
    @Override
    protected PsiElement getElementToReplace(@Nullable PsiElement sourceElement) {
      if (sourceElement instanceof GoReferenceExpression) {
        return ((GoReferenceExpression)sourceElement).getQualifier();
      }
      GoExpression expr = sourceElement instanceof GoCallExpr ? ((GoCallExpr)sourceElement).getExpression() : null;
      return ObjectUtils.doIfCast(expr, GoQualifierOwner.class, GoQualifierOwner::getQualifier);
    }
  }

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  @NotNull
  public static GoVisitor newVisitor(@NotNull GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpr) {
        super.visitCallExpr(callExpr);
        GoReferenceExpression ref = ObjectUtils.tryCast(callExpr.getExpression(), GoReferenceExpression.class);
        // Unresolved references are skipped, so only calls to known members are reported.
        if (ref == null || ref.resolve() == null) return;
        GoQualifier qualifier = ref.getQualifier();
        if (qualifier == null) return;
        checkQualifierIsDoublePointer(callExpr, ref, qualifier);
      }

      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression ref) {
        super.visitReferenceExpression(ref);
        if (ref.getParent() instanceof GoCallExpr) return;
        if (ref.resolve() == null) return;
        GoQualifier qualifier = ref.getQualifier();
        if (qualifier == null) return;
        // Method expression qualifiers name a type rather than a value, so they are not checked
        // here.
        if (GoPsiUtil.isMethodExpressionQualifier(qualifier)) return;
        checkQualifierIsDoublePointer(ref, ref, qualifier);
      }

      private void checkQualifierIsDoublePointer(@NotNull PsiElement reportElement,
                                                 @NotNull GoReferenceExpression ref,
                                                 @NotNull GoQualifier qualifier) {
        // A qualifier that is not a GoTypeOwner yields no type and therefore no report. The check
        // uses the underlying type, while the message shows the qualifier's own type.
        GoType type = ObjectUtils.doIfCast(qualifier, GoTypeOwner.class, owner -> owner.getGoType(null));
        GoType underlyingType = type != null ? type.getUnderlyingType(qualifier) : null;
        if (isDoublePointer(underlyingType)) {
          // The report element tells the two cases apart: a GoCallExpr means a method call, and
          // anything else means a field access.
          GoInspectionMessage message = reportElement instanceof GoCallExpr
                              ? message("go.inspection.explicit.dereference.calling.method.with.receiver.message",
                                        code(ref.getIdentifier()), code(qualifier), code(type))
                              : message("go.inspection.explicit.dereference.accessing.field.message",
                                        code(ref.getIdentifier()), code(qualifier), code(type));

          holder.registerProblem(reportElement, message, new GoDereferenceQualifierQuickFix(qualifier));
        }
      }

      private boolean isDoublePointer(@Nullable GoType type) {
        if (!(type instanceof GoPointerType)) return false;
        GoType inner = ((GoPointerType)type).getType();
        // Exactly two levels match: **T is reported, but *T and ***T are not.
        return inner instanceof GoPointerType && !(((GoPointerType)inner).getType() instanceof GoPointerType);
      }
    };
  }
}

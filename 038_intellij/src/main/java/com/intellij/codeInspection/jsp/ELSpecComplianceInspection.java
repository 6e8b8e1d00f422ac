/*
 * Inspection that reports EL used where the JSP spec does not allow it. The visitor flags a
 * JSF-style holder whose parent is a tag rather than an attribute, unless the tag binds a
 * non-empty prefix to one of the Facelets namespaces. It also flags EL method calls outside JSF
 * holders when the file's JSP version is not newer than 2.1. All reported problems have no quick
 * fixes.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JspBundle;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;

public class ELSpecComplianceInspection extends AbstractBaseJavaLocalInspectionTool {
  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return JspBundle.message("el.jsp.spec.validation.in.jsp");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "ELSpecValidationInJSP";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new ELElementVisitor() {
      @Override
      public void visitELExpressionHolder(ELExpressionHolder expressionHolder) {
        if (expressionHolder.isJSFELHolder()) {
          // EL Expression should be located in an attribute
          final PsiElement el = expressionHolder.getParent();
          // Only holders whose direct parent is an XmlTag are reported; holders under an attribute
          // or any other element pass.
          if (el instanceof XmlTag) {
            for (String faceletsUri : XmlUtil.FACELETS_URIS) {
              final String prefix = ((XmlTag) el).getPrefixByNamespace(faceletsUri);
              // An empty prefix does not exempt the tag: a tag binding "ui" to a Facelets URI is
              // skipped, but one binding "" is still reported.
              if (prefix!=null && prefix.length() > 0) {
                return;
              }
            }
            // Casting null to the array type picks the varargs quick-fix overload and passes no
            // fixes.
            holder.registerProblem(
              expressionHolder,
              PsiBundle.message("jsf.el.out.of.attribute"),
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
              (LocalQuickFix[]) null
            );
          }
        }
      }

      @Override
      public void visitELMethodCallExpression(ELMethodCallExpression methodCallExpression) {
        final PsiFile file = methodCallExpression.getContainingFile();
        final ELExpressionHolder parentOfType = PsiTreeUtil.getParentOfType(methodCallExpression, ELExpressionHolder.class);
        // Method calls inside a JSF holder are not checked by this rule.
        if (parentOfType != null && parentOfType.isJSFELHolder()) return;
        // Method calls are standard only in versions newer than JSP 2.1
        if (file != null) {
          final JspVersion version = JspManager.getInstance(file.getProject()).getJspVersion(file);
          if (!version.betterThan(JspVersion.JSP_2_1)) {
            // The problem is placed on the parameter list, not the whole call, so only the
            // arguments are highlighted.
            holder.registerProblem(
              methodCallExpression.getELParameterList(),
              PsiBundle.message("jsf.method.call.is.nonstd.extension"),
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
              (LocalQuickFix[]) null
            );
          }
        }
      }
    };
  }
}

/*
 * Quick fix that removes a variable's initializer, taking the variable as the parent of the
 * problem's start element and doing nothing when that parent is not a variable. In TypeScript,
 * when the variable has no written type and the initializer's type resolves, that type is first
 * written as an annotation so the declared type survives the removal.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSRemoveInitializerQuickFix implements LocalQuickFix {
  @Override
  @Nls
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("js.remove.redundant.initializer.fix");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement variable = descriptor.getStartElement().getParent();
    final JSVariable parent = ObjectUtils.tryCast(variable, JSVariable.class);
    if (parent == null) return;
    final JSExpression initializer = parent.getInitializer();
    final DialectOptionHolder dialectOptionHolder = DialectDetector.dialectOfElement(initializer);
    if (dialectOptionHolder != null && dialectOptionHolder.isTypeScript) {
      JSType type = JSResolveUtil.getExpressionJSType(initializer);
      // An existing annotation is left unchanged, and an unresolved type adds nothing.
      if (type != null && parent.getTypeElement() == null) {
        final String typeText = BaseCreateFix.getTypeText(type, initializer);
        JSRefactoringUtil.setType(parent, typeText);
      }
    }
    // Runs in every dialect, whether or not a type annotation was added.
    JSRefactoringUtil.removeInitializer(parent);
  }
}

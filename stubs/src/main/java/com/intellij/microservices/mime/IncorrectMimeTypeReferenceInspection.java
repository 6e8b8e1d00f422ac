// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.mime;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;

/** Reports MIME type references that do not resolve, in the expressions that the pattern takes. */
public abstract class IncorrectMimeTypeReferenceInspection extends LocalInspectionTool {
  protected abstract ElementPattern<? extends UExpression> getPattern();

  @Override
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (!(element instanceof PsiLanguageInjectionHost host)) return;
        UElement uElement = org.jetbrains.uast.ToUElementKt.toUElement(element);
        if (uElement == null || !getPattern().accepts(uElement)) return;
        for (PsiReference reference : MimeTypeReference.forElement(host)) {
          if (reference.resolve() == null) holder.registerProblem(reference);
        }
      }
    };
  }
}

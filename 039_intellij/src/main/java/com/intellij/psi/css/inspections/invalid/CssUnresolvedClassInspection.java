/*
 * Reports class names in a CSS `composes` declaration that resolve to nothing. The visitor looks
 * only at `composes` declarations that have a value. It skips the whole declaration when the last
 * term is a string that resolves to no file. Otherwise `checkTerm` inspects the references on each
 * term's first child and flags an unresolved composes-class reference only when no reference on
 * that element is a resolved value reference.
 */
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.css.inspections.CssBaseInspection;
import com.intellij.psi.css.resolve.CssComposesClassReference;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.css.resolve.CssValueReference;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class CssUnresolvedClassInspection extends CssBaseInspection {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssDeclaration(CssDeclaration declaration) {
        // Declarations for other properties, or with no value at all, produce no problems.
        if (!CssPropertyUtil.isComposesProperty(declaration) || declaration.getValue() == null) return;

        CssTerm[] terms = declaration.getValue().getTerms();
        // When the source file itself cannot be found, class names from it are not reported. The
        // file error is left to whatever handles the string.
        if (!isFilePathResolved(terms)) return;

        for (CssTerm term : terms) {
          checkTerm(holder, term);
        }
      }
    };
  }

  /**
   * Reports at most once per unresolved composes reference on the term. If any resolved value
   * reference exists before or after it in the array, the method returns before registering
   * anything.
   */
  private static void checkTerm(@NotNull ProblemsHolder holder, @NotNull CssTerm term) {
    PsiElement termElement = term.getFirstChild();
    PsiReference[] references = termElement.getReferences();
    for (int i = 0; i < references.length; i++) {
      PsiReference ref = references[i];

      // there is resolved File and value reference for such term: name from File and name from constant
      if (ref instanceof CssValueReference && ref.resolve() != null) return;

      // An empty result from `multiResolve` means the class name matched nothing.
      if (ref instanceof CssComposesClassReference &&
          ArrayUtil.isEmpty(((CssComposesClassReference) ref).multiResolve(false))) {

        // A resolved value reference that comes later in the array still suppresses the report.
        // This mirrors the early return above for references that come before.
        for (int j = i + 1; j < references.length; j++) {
          PsiReference subsequentRef = references[j];
          if (subsequentRef instanceof CssValueReference && subsequentRef.resolve() != null) return;
        }

        holder.registerProblem(termElement, ((CssComposesClassReference) ref).getUnresolvedMessagePattern());
      }
    }
  }

  /**
   * Returns false for an empty term array. It also returns false when the last term is a string
   * whose files resolve to an empty array. A last term of any other type, such as a plain class
   * name with no `from` clause, counts as resolved.
   */
  private static boolean isFilePathResolved(@NotNull CssTerm[] terms) {
    CssTerm lastTerm = ArrayUtil.getLastElement(terms);
    if (lastTerm == null) return false;

    if (lastTerm.getTermType() == CssTermTypes.STRING &&
        ArrayUtil.isEmpty(CssResolveManager.getInstance().resolveFiles(lastTerm.getFirstChild()))) {
      return false;
    }
    else {
      return true;
    }
  }
}

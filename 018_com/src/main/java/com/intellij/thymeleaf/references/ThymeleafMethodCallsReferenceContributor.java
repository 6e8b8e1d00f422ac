/*
 * Registers ThymeleafFakeRenameableReferenceProvider on Java literal expressions passed to
 * HttpSession.setAttribute and AbstractContext.setVariable calls. Those literals then resolve to
 * renameable fake elements. Each registration gets its own provider instance.
 */
package com.intellij.thymeleaf.references;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.PsiMethodCallFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.filters.position.ParentElementFilter;

import org.jetbrains.annotations.NotNull;

public class ThymeleafMethodCallsReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registerSessionSetAttributeProvider(registrar);
    registerAbstractContextSetVariablesProvider(registrar);
  }

  private static void registerAbstractContextSetVariablesProvider(PsiReferenceRegistrar registrar) {
    // ParentElementFilter at level 2 tests the literal's grandparent: literal → argument list →
    // method call. So a literal matches in any argument position of setVariable, not only the
    // first.
    ElementPattern<? extends PsiElement> pattern = PsiJavaPatterns.literalExpression().and(new FilterPattern(new ParentElementFilter(
      new PsiMethodCallFilter("org.thymeleaf.context.AbstractContext", "setVariable"), 2)));
    registrar.registerReferenceProvider(
      pattern,
      new ThymeleafFakeRenameableReferenceProvider());
  }

  private static void registerSessionSetAttributeProvider(PsiReferenceRegistrar registrar) {
    // Same two-level parent check as for setVariable, applied to calls of
    // HttpSession.setAttribute.
    ElementPattern<? extends PsiElement> sessionAttributePattern = PsiJavaPatterns.literalExpression()
      .and(new FilterPattern(
        new ParentElementFilter(new PsiMethodCallFilter("javax.servlet.http.HttpSession", "setAttribute"), 2)));
    registrar.registerReferenceProvider(
      sessionAttributePattern,
      new ThymeleafFakeRenameableReferenceProvider());
  }
}

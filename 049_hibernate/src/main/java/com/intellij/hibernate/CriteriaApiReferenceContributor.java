/*
 * Registers one reference provider for Java string literals, limited to the places the provider's
 * combined pattern accepts.
 */
package com.intellij.hibernate;

import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import org.jetbrains.annotations.NotNull;

/** Gives the string literals at the Criteria API's attribute positions their attribute references. */
public class CriteriaApiReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // The literal-class pattern is AND-ed with ALL_PATTERNS, so a literal gets references only
    // where both match.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(PsiLiteralExpression.class).and(CriteriaApiReferenceProvider.ALL_PATTERNS),
                                        new CriteriaApiReferenceProvider());
  }
}

/*
 * Registers one provider that attaches a new ELReference to every ELVariable;
 * ELVariableImpl.getReferences collects it through the provider registry.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/** Gives each name of an expression its EL reference, which resolves it as the EL does. */
public class ELVariableReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // The pattern matches only ELVariable elements, so the cast below always holds.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(ELVariable.class), new PsiReferenceProvider() {
      @Override
      public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // A new reference is built on each request, exactly one per variable, and nothing is kept
        // between calls.
        return new PsiReference[]{new ELReference((ELVariable)element)};
      }
    });
  }
}

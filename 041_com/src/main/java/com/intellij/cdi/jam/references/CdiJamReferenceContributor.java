/*
 * Registers a reference provider for string literals that are parameters of a javax.inject.Named
 * annotation. As shown, the provider returns an empty reference array for every matched literal,
 * so no references are contributed.
 */
package com.intellij.cdi.jam.references;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class CdiJamReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    // The pattern matches literal expressions used as values of the javax.inject.Named annotation.
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam("javax.inject.Named"),
                                        new PsiReferenceProvider() {

      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        return PsiReference.EMPTY_ARRAY;
      }
    });
  }
}

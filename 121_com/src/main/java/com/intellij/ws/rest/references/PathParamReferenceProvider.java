/*
 * Attaches one PathParamReference to each literal that appears inside a @PathParam annotation
 * argument, so that literal can resolve to the matching @Path template variable.
 */
package com.intellij.ws.rest.references;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;

import org.jetbrains.annotations.NotNull;

public class PathParamReferenceProvider extends WSReferenceProvider {

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // The instanceof test guards the cast; any non-literal element gets an empty array.
    return element instanceof PsiLiteralExpression
                            ? new PsiReference[]{new PathParamReference((PsiLiteralExpression)element)}
                            : PsiReference.EMPTY_ARRAY;
  }

  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PsiJavaPatterns.literalExpression().insideAnnotationParam("javax.ws.rs.PathParam");
  }
}

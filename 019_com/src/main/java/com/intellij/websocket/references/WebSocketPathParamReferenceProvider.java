/*
 * Supplies the path-parameter references: the pattern selects elements inside a
 * `javax.websocket.server.PathParam` annotation parameter. Each such literal gets exactly one
 * `WebSocketPathParamReference` spanning it, and any other element gets none.
 */
package com.intellij.websocket.references;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class WebSocketPathParamReferenceProvider extends WebSocketReferenceProvider {

  public WebSocketPathParamReferenceProvider() {
  }



  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // The pattern can match non-literal elements inside the annotation, hence the type check.
    return element instanceof PsiLiteralExpression
                                ? new PsiReference[]{new WebSocketPathParamReference((PsiLiteralExpression)element)}
                                : PsiReference.EMPTY_ARRAY;
  }

  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PsiJavaPatterns.psiElement().insideAnnotationParam(StandardPatterns.string().oneOf(
            "javax.websocket.server.PathParam"));
  }
}

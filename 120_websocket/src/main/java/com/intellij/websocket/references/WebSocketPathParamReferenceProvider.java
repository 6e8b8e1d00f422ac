/*
 * Supplies the reference from a PathParam annotation string to an endpoint path variable. The
 * pattern selects elements inside parameters of javax.websocket.server.PathParam. Only literal
 * expressions among them get a WebSocketPathParamReference, one each; any other element gets an
 * empty array.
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

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return element instanceof PsiLiteralExpression ?
           new PsiReference[]{new WebSocketPathParamReference((PsiLiteralExpression)element)} : PsiReference.EMPTY_ARRAY;
  }

  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PsiJavaPatterns.psiElement().insideAnnotationParam(StandardPatterns.string().oneOf("javax.websocket.server.PathParam"));
  }
}

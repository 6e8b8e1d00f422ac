/*
 * Turns a `javax.websocket.server.ServerEndpoint` string into one `WebSocketPathReference` per
 * template variable, each covering just the variable name inside the literal. Empty strings,
 * non-string values and paths the template parser throws on produce no references.
 */
package com.intellij.websocket.references;

import com.intellij.javaee.util.UriTemplateParser;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebSocketPathReferenceProvider extends WebSocketReferenceProvider{
  public WebSocketPathReferenceProvider() {
  }

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    List<PsiReference> refs = new ArrayList<>();

    if (element instanceof PsiLiteralExpression) {
      PsiLiteralExpression literal = (PsiLiteralExpression) element;
      Object value = literal.getValue();
      if (value instanceof String) {
        String path = (String) value;
        // An empty path is skipped before parsing.
        if (path.length() > 0) {
          List<String> names;
          try {
            // a path the template parser rejects yields no references
            names = new UriTemplateParser(path).getNames();
          } catch (Exception e) {
            return PsiReference.EMPTY_ARRAY;
          }

          for (String name : names) {
            // skip the opening quote of the literal and the '{'
            int idx = path.indexOf("{" + name + "}") + 2;
            // The range length is the name's length, so it excludes the closing '}'.
            TextRange r = TextRange.from(idx, name.length());

            refs.add(new WebSocketPathReference(literal, r, name));
          }
        }
      }
    }

    return refs.toArray(PsiReference.EMPTY_ARRAY);
  }

  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PsiJavaPatterns.literalExpression().annotationParam("javax.websocket.server.ServerEndpoint");
  }
}

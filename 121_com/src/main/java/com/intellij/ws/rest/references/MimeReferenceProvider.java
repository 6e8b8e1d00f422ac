/*
 * Attaches a MIME reference to string literals used as parameters of @Produces or @Consumes. Only
 * the text before the first semicolon is covered, so trailing parameters such as a charset fall
 * outside the reference.
 */
package com.intellij.ws.rest.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MimeReferenceProvider extends WSReferenceProvider{

  /**
   * Annotations are matched by their fully qualified names.
   */
  private static final PsiJavaElementPattern.Capture<PsiLiteralExpression> PATTERN =
    PsiJavaPatterns.literalExpression().insideAnnotationParam(StandardPatterns.string().oneOf("javax.ws.rs.Produces", "javax.ws.rs.Consumes"));

  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PATTERN;
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    if (element instanceof PsiLiteralExpression) {
      PsiLiteralExpression literal = (PsiLiteralExpression)element;
      final Object value = literal.getValue();
      if (value instanceof String) {
        // For "text/html; charset=UTF-8" the first part is "text/html".
        List<String> parts = StringUtil.split((String)value, ";");
        // If the split returns no parts, the literal gets no reference.
        if (parts.size() > 0) {
          String mime = parts.get(0);
          // The offset is searched in the literal's source text, quotes included, so "text/html"
          // starts at index 1, just past the opening quote.
          TextRange range = TextRange.from(element.getText().indexOf(mime), mime.length());
          ElementManipulators.getManipulator(element).getRangeInElement(element);
          return new PsiReference[]{new MimeReference(literal, range)};
        }
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }
}

/*
 * Parses each string literal that is a @Path argument as a URI template and creates one
 * RestPathReference per variable name, each with its range over the name inside the literal's
 * text.
 */
package com.intellij.ws.rest.references;

import com.intellij.javaee.util.UriTemplateParser;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class RestPathReferenceProvider extends WSReferenceProvider {

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    List<PsiReference> result = new ArrayList<PsiReference>();
    if (element instanceof PsiLiteralExpression) {
      PsiLiteralExpression literalExpression = (PsiLiteralExpression)element;
      Object value = literalExpression.getValue();
      if (value instanceof String) {
        String str = (String)value;
        // An empty string produces no references.
        if (str.length() > 0) {
          List<String> names;
          try {
            UriTemplateParser parser = new UriTemplateParser(str);
            names = parser.getNames();
          }
          catch (Exception e) {
            return PsiReference.EMPTY_ARRAY;
          }
          for (String name : names) {
            // +1 skips the opening quote of the literal
            int ind = findVariable(str, name);
            TextRange rng = TextRange.from(ind + 1, name.length());
            result.add(new RestPathReference(literalExpression, rng, name));
          }
        }
        return result.toArray(PsiReference.EMPTY_ARRAY);
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * Returns the offset of the first occurrence of the name as a variable, or -1 when there is
   * none. Example: in "/items/{ id }/x" with name "id", group 1 starts at 9, so the reference
   * range starts at 10 with length 2.
   */
  private static int findVariable(String str, String name) {
    // A variable is "{name}" or "{name: regex}", with blanks allowed around the name.
    Matcher matcher = Pattern.compile("\\{\\s*(" + Pattern.quote(name) + ")\\s*[:}]").matcher(str);
    return matcher.find() ? matcher.start(1) : -1;
  }

  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    // Matches only a literal that is itself the @Path argument; PathParamReference looks these
    // references up on the annotation's value literal.
    return PsiJavaPatterns.literalExpression().annotationParam("javax.ws.rs.Path");
  }
}

/*
 * Links a MIME string inside a literal to a synthetic element that exists only when the text has
 * the type/subtype form. It offers the predefined MIME types as completion variants and reports a
 * bundle message when it does not resolve.
 */
package com.intellij.ws.rest.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.ws.references.WSReference;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.constants.RSConstants;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class MimeReference extends WSReference<PsiLiteralExpression> {
  @NonNls
  static final Pattern MIME_PATTERN = Pattern.compile("[^\\p{Cc}^\\s]+/[^\\p{Cc}^\\s]+");

  public MimeReference(@NotNull PsiLiteralExpression element) {
    super(element);
  }

  public MimeReference(PsiLiteralExpression element, TextRange textRange) {
    super(element, textRange);
  }

  @Override
  public PsiElement resolve() {
    final String value = getValue();
    if (!MIME_PATTERN.matcher(value).matches()) {
      return null;
    }
    return new RestMimePsiElement(getElement());

  }

  @Override
  @NotNull
  public Object[] getVariants() {
    return RSConstants.PREDEFINED_MIME_TYPES;
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    return RSBundle.message("webservices.inspections.rest.annotation.has.wrong.mime.type.problem");
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Each resolve builds a fresh element, so matching is done by type rather than by identity.
    return element instanceof RestMimePsiElement;
  }
}

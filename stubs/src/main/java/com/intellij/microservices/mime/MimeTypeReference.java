// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.mime;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;

/** A MIME type written in a string literal: it resolves to the literal where its text is a MIME type. */
public class MimeTypeReference extends PsiReferenceBase<PsiElement> {
  public MimeTypeReference(PsiElement element, TextRange range) {
    super(element, range, true);
  }

  /** One reference over the literal's text between its quotes, up to a ";" (none for text that is no quoted string). */
  public static PsiReference[] forElement(PsiLanguageInjectionHost host) {
    String text = host.getText();
    if (text == null || text.length() < 2 || text.charAt(0) != '"' || text.charAt(text.length() - 1) != '"') return PsiReference.EMPTY_ARRAY;
    int end = text.indexOf(';');
    if (end < 0 || end > text.length() - 1) end = text.length() - 1;
    return new PsiReference[]{new MimeTypeReference(host, new TextRange(1, end))};
  }

  @Override
  public PsiElement resolve() {
    return MimeTypes.MIME_PATTERN.matcher(getValue().trim()).matches() ? getElement() : null;
  }
}

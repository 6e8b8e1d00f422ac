// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

/** References to CSS classes or ids from the text of an HTML attribute value. */
public class CssInHtmlClassOrIdReferenceProvider extends PsiReferenceProvider {
  protected void doExtractReferences(String text, PsiElement element, List<PsiReference> references, int offset) {
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    List<PsiReference> references = new ArrayList<>();
    doExtractReferences(element.getText(), element, references, 0);
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}

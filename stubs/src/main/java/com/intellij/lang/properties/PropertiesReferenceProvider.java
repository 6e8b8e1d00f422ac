// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

/** References from a value to the property of that key; the stand-in indexes no properties files and gives none. */
public class PropertiesReferenceProvider extends PsiReferenceProvider {
  public PropertiesReferenceProvider(boolean defaultSoft) {
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    return PsiReference.EMPTY_ARRAY;
  }
}

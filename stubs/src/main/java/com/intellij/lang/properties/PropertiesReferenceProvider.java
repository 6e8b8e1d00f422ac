// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

/** References from an attribute value to the property of that key. */
public class PropertiesReferenceProvider extends PsiReferenceProvider {
  private final boolean mySoft;

  public PropertiesReferenceProvider(boolean defaultSoft) {
    mySoft = defaultSoft;
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    if (!(element instanceof com.intellij.psi.xml.XmlAttributeValue)) return PsiReference.EMPTY_ARRAY;
    return new PsiReference[]{new com.intellij.lang.properties.references.PropertyReference(
      ((com.intellij.psi.xml.XmlAttributeValue)element).getValue(), element, null, mySoft)};
  }
}

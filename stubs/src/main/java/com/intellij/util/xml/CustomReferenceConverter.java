// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** Adds references to the XML of a DOM value. */
public interface CustomReferenceConverter<T> {
  PsiReference[] createReferences(GenericDomValue<T> value, PsiElement element, ConvertContext context);
}

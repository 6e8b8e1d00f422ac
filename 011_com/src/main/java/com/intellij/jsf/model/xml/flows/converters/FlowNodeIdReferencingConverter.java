package com.intellij.jsf.model.xml.flows.converters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

/**
 * A flow node's id declares the node: its reference resolves to the id's own XML.
 */
public class FlowNodeIdReferencingConverter implements CustomReferenceConverter<String> {
  @Override
  public PsiReference[] createReferences(GenericDomValue<String> value, PsiElement element, ConvertContext context) {
    return new PsiReference[]{new PsiReferenceBase<PsiElement>(element, true) {
      @Override
      public PsiElement resolve() {
        return getElement();
      }
    }};
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.converters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

/** The references of a bean id. */
public class SpringBeanIdConverter implements CustomReferenceConverter<String> {
  @Override
  public PsiReference[] createReferences(GenericDomValue<String> value, PsiElement element, ConvertContext context) {
    return PsiReference.EMPTY_ARRAY;
  }
}

package com.intellij.spring.ws.jam;

import com.intellij.jam.JamSimpleReferenceConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;

/** The converters of values that resolve against a payload-root method's schema (its local part, its XPath parameters). */
public abstract class AbstractPayloadRootChildrenConverter extends JamSimpleReferenceConverter<String> {
  @Override
  public String fromString(String s, JamStringAttributeElement<String> context) {
    return s;
  }

  /** The payload root of the method that holds the value's annotation, or null. */
  protected static SpringWebServicePayloadRoot getPayLoadRoot(JamStringAttributeElement<String> context) {
    PsiAnnotation annotation = context.getParentAnnotationElement().getPsiElement();
    PsiMethod method = PsiTreeUtil.getParentOfType(annotation, PsiMethod.class);
    return method == null ? null : SpringWebServicePayloadRoot.METHOD_META.getJamElement(method);
  }
}

/*
 * Wraps a javax.ejb.ActivationConfigProperty annotation as a model element. The two string
 * attribute metas read propertyName and propertyValue from the wrapped annotation, and the
 * annotation itself is returned as the element's PSI.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.javaee.model.common.ejb.ActivationConfigProperty;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

class ActivationConfigPropertyImpl extends CommonModelElement.PsiBase implements ActivationConfigProperty, JamElement {
  public static final JamAttributeMeta<JamStringAttributeElement<String>> NAME_PARAMETER =
    JamAttributeMeta.singleString("propertyName");
  public static final JamAttributeMeta<JamStringAttributeElement<String>> VALUE_PARAMETER =
    JamAttributeMeta.singleString("propertyValue");
  /**
   * Describes the whole annotation by its qualified name together with both attribute metas, so
   * JAM can treat the pair as one annotation shape.
   */
  public static final JamAnnotationMeta ACTIVATION_CONFIG_META =
    new JamAnnotationMeta("javax.ejb.ActivationConfigProperty").addAttribute(NAME_PARAMETER).addAttribute(VALUE_PARAMETER);

  private final PsiAnnotation myPsiAnnotation;

  ActivationConfigPropertyImpl(final PsiAnnotation psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  public GenericValue<String> getPropertyName() {
    // Each call wraps the stored annotation in a fresh real reference and asks the attribute meta
    // for its value; getPropertyValue works the same way with the other meta.
    return NAME_PARAMETER.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  public GenericValue<String> getPropertyValue() {
    return VALUE_PARAMETER.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiAnnotation;
  }
}

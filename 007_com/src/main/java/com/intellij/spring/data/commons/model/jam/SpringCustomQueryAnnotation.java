/*
 * Pairs a query method with the name of the custom annotation found on it and navigates to that
 * method. The two SemKey constants are each created once from a fixed name: one keys the element
 * itself, the other its member meta over PsiMethod.
 */
package com.intellij.spring.data.commons.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

/** A repository query method carrying a custom annotation marked {@code @QueryAnnotation}. */
public class SpringCustomQueryAnnotation implements JamElement {
  public static final SemKey<SpringCustomQueryAnnotation> JAM_KEY = SemKey.createKey("SpringCustomQueryAnnotation");
  public static final SemKey<JamMemberMeta<PsiMethod, SpringCustomQueryAnnotation>> META_KEY =
    SemKey.createKey("SpringCustomQueryAnnotationMeta");

  private final String myAnnotation;
  private final PsiMethod myMethod;

  public SpringCustomQueryAnnotation(String annotation, PsiMethod method) {
    myAnnotation = annotation;
    myMethod = method;
  }

  @Override
  public PsiMethod getNavigationElement() {
    return myMethod;
  }
}

/*
 * Wraps the PsiClass of a ListenerFor-annotated class as a JAM element. META ties JAM_KEY, this
 * class and the annotation meta together, and getAnnotation reads the annotation from the wrapped
 * class through that meta.
 */
package com.intellij.jsf.model.jam.event;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

/**
 * A class annotated with javax.faces.event.ListenerFor: a listener of one system event.
 */
public class JsfJamListenerFor implements JamElement {
  /**
   * A sub-key of the general JAM element key, named after this class.
   */
  public static final SemKey<JsfJamListenerFor> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("JsfJamListenerFor");
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("javax.faces.event.ListenerFor");
  public static final JamClassMeta<JsfJamListenerFor> META = new JamClassMeta<JsfJamListenerFor>(null, JsfJamListenerFor.class, JAM_KEY).addAnnotation(ANNOTATION_META);

  private final PsiClass myPsiClass;

  public JsfJamListenerFor(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public PsiClass getPsiElement() {
    return myPsiClass;
  }

  public boolean isPsiValid() {
    // The element stays usable only while the wrapped PsiClass is valid.
    return myPsiClass.isValid();
  }

  public PsiAnnotation getAnnotation() {
    return ANNOTATION_META.getAnnotation(myPsiClass);
  }
}

/*
 * Wraps the PsiClass of a class carrying ResourceDependencies as a JAM element. META links
 * JAM_KEY, this class and the annotation meta, and getAnnotation fetches the annotation from the
 * wrapped class through that same meta. The annotation meta declares no attributes, unlike the
 * single ResourceDependency one.
 */
package com.intellij.jsf.model.jam.application;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

/**
 * A class annotated with javax.faces.application.ResourceDependencies: a component that needs several resources.
 */
public class JsfJamResourceDependencies implements JamElement {
  /**
   * A sub-key of the general JAM element key, named after this class.
   */
  public static final SemKey<JsfJamResourceDependencies> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("JsfJamResourceDependencies");
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("javax.faces.application.ResourceDependencies");
  public static final JamClassMeta<JsfJamResourceDependencies> META = new JamClassMeta<JsfJamResourceDependencies>(null, JsfJamResourceDependencies.class, JAM_KEY).addAnnotation(ANNOTATION_META);

  private final PsiClass myPsiClass;

  public JsfJamResourceDependencies(PsiClass psiClass) {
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

/*
 * Wraps the PsiClass of a class carrying ResourceDependency as a JAM element. META links JAM_KEY,
 * this class and the annotation meta. getAnnotation fetches the annotation from the wrapped class
 * through that meta, whose attributes carry converters for their values.
 */
package com.intellij.jsf.model.jam.application;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

/**
 * A class annotated with javax.faces.application.ResourceDependency: a component that needs one resource.
 */
public class JsfJamResourceDependency implements JamElement {
  /**
   * A sub-key of the general JAM element key, named after this class.
   */
  public static final SemKey<JsfJamResourceDependency> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("JsfJamResourceDependency");
  /**
   * Declares two single string attributes, name and library. Each is read through its own
   * converter, JsfResourceNameConverter and JsfResourceLibraryConverter respectively.
   */
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("javax.faces.application.ResourceDependency")
    .addAttribute(JamAttributeMeta.singleString("name", new JsfResourceNameConverter())).addAttribute(JamAttributeMeta.singleString("library", new JsfResourceLibraryConverter()));
  public static final JamClassMeta<JsfJamResourceDependency> META = new JamClassMeta<JsfJamResourceDependency>(null, JsfJamResourceDependency.class, JAM_KEY).addAnnotation(ANNOTATION_META);

  private final PsiClass myPsiClass;

  public JsfJamResourceDependency(PsiClass psiClass) {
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

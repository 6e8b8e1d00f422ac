// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.java;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.jam.JamSpringBeanPointer;

import java.util.ArrayList;
import java.util.List;

/** What the Spring models know of a class. */
public class SpringJavaClassInfo {
  private final PsiClass myClass;

  private SpringJavaClassInfo(PsiClass psiClass) {
    myClass = psiClass;
  }

  public static SpringJavaClassInfo getSpringJavaClassInfo(PsiClass psiClass) {
    return new SpringJavaClassInfo(psiClass);
  }

  /** The stereotype beans of the class (the stand-in has no Spring model: none). */
  public List<JamSpringBeanPointer> getStereotypeMappedBeans() {
    return new ArrayList<>();
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.CommonSpringBean;

/** A bean made from a class that a discoverer finds. */
public class CustomSpringComponent implements CommonSpringBean {
  private final String myName;
  private final PsiClass myClass;

  public CustomSpringComponent(String name, PsiClass psiClass) {
    myName = name;
    myClass = psiClass;
  }

  /** A bean named after its class (first letter in lower case). */
  public CustomSpringComponent(PsiClass psiClass) {
    this(psiClass.getName() == null || psiClass.getName().isEmpty() ? psiClass.getName()
         : Character.toLowerCase(psiClass.getName().charAt(0)) + psiClass.getName().substring(1), psiClass);
  }

  @Override
  public String getBeanName() {
    return myName;
  }

  public PsiClass getPsiElement() {
    return myClass;
  }

  /** The bean's class. */
  @Override
  public com.intellij.psi.PsiElement getIdentifyingPsiElement() {
    return myClass;
  }
}

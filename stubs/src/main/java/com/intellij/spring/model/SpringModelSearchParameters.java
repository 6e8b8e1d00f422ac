// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;

public class SpringModelSearchParameters {
  public static BeanClass byClass(PsiClass psiClass) {
    return new BeanClass(psiClass);
  }

  public static class BeanClass extends SpringModelSearchParameters {
    private final PsiClass myPsiClass;
    private boolean myWithInheritors;
    private boolean myEffectiveBeanTypes;

    BeanClass(PsiClass psiClass) {
      myPsiClass = psiClass;
    }

    public PsiClass getSearchClass() {
      return myPsiClass;
    }

    public BeanClass withInheritors() {
      myWithInheritors = true;
      return this;
    }

    public BeanClass effectiveBeanTypes() {
      myEffectiveBeanTypes = true;
      return this;
    }

    public boolean isWithInheritors() {
      return myWithInheritors;
    }

    public boolean isEffectiveBeanTypes() {
      return myEffectiveBeanTypes;
    }
  }
}

/*
 * Exposes an annotated method to the EJB model, keeping the method element given at construction
 * and returning it unchanged.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.psi.PsiMethod;

/**
 * An EJB method over its annotated method.
 */
public class EjbMethodImpl implements EjbMethod {
  public static final JamMethodMeta<EjbMethodImpl> METHOD_META = new JamMethodMeta<>(EjbMethodImpl.class);

  private final PsiMethod myPsiMethod;

  public EjbMethodImpl(PsiMethod psiMethod) {
    myPsiMethod = psiMethod;
  }

  @Override
  public PsiMethod getPsiMethod() {
    return myPsiMethod;
  }
}

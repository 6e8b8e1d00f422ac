/*
 * Wraps one disposed parameter as a JAM element. META binds the CdiDispose class to SEM_KEY for
 * parameters, and the parameter given at construction is returned unchanged.
 */
package com.intellij.cdi.jam.lifecycle;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;

/** A disposer method's disposed parameter (javax.enterprise.inject.Disposes). */
public class CdiDispose implements JamElement {
  public static final SemKey<CdiDispose> SEM_KEY = SemKey.createKey("CdiDispose");
  public static final JamParameterMeta<CdiDispose> META = new JamParameterMeta<>(null, CdiDispose.class, SEM_KEY);

  private final PsiParameter myParameter;

  public CdiDispose(PsiParameter parameter) {
    myParameter = parameter;
  }

  public PsiParameter getPsiElement() {
    return myParameter;
  }
}

/*
 * Wraps one parameter as a JAM element keyed by OBSERVES_JAM_KEY; the parameter is fixed at
 * construction and returned unchanged.
 */
package com.intellij.cdi.jam.events;

import com.intellij.jam.JamElement;
import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;

/** An observer method's event parameter (javax.enterprise.event.Observes or ObservesAsync). */
public class CdiObserves implements JamElement {
  public static final SemKey<CdiObserves> OBSERVES_JAM_KEY = SemKey.createKey("CdiObserves");

  private final PsiParameter myParameter;

  public CdiObserves(PsiParameter parameter) {
    myParameter = parameter;
  }

  public PsiParameter getPsiElement() {
    return myParameter;
  }
}

/*
 * Equality and hash rest on the method alone, through Objects.equals and Objects.hashCode, so two
 * types for one method match.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.psi.PsiMethod;

import java.util.Objects;

/**
 * A fragment that is the whole body of a method.
 */
public class MethodBodyType implements CodeFragmentType {
  private final PsiMethod myMethod;

  public MethodBodyType(PsiMethod method) {
    myMethod = method;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MethodBodyType && Objects.equals(myMethod, ((MethodBodyType)o).myMethod);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myMethod);
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A method's signature with the signatures it overrides. */
public class HierarchicalMethodSignature {
  private final PsiType[] myErasedParameterTypes;

  public HierarchicalMethodSignature(PsiType[] erasedParameterTypes) {
    myErasedParameterTypes = erasedParameterTypes;
  }

  public PsiType[] getErasedParameterTypes() {
    return myErasedParameterTypes;
  }
}

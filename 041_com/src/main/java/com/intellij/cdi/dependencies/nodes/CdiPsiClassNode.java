package com.intellij.cdi.dependencies.nodes;

import com.intellij.psi.PsiClass;

/** A class of the graph: the class whose dependencies are shown, or a class that injects it or is injected. */
public class CdiPsiClassNode extends CdiNode<PsiClass> {
  public CdiPsiClassNode(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public String getName() {
    return getIdentifyingElement().getName();
  }
}

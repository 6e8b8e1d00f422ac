package com.intellij.cdi.dependencies.edges;

import com.intellij.cdi.dependencies.nodes.CdiNode;
import com.intellij.psi.PsiMember;

/** A producer field or method between its class and its product. */
public class CdiProducerEdge extends CdiEdge<PsiMember> {
  public CdiProducerEdge(CdiNode<?> source, CdiNode<?> target, PsiMember producer) {
    super(source, target, producer);
  }

  @Override
  public String getName() {
    return getIdentifyingElement().getName();
  }
}

package com.intellij.cdi.dependencies.nodes;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

/** A bean of the graph, named after its identifying element (its class, producer field or method). */
public abstract class CdiDescriptorNode<T extends CdiBeanDescriptor<?>> extends CdiNode<T> {
  protected CdiDescriptorNode(T descriptor) {
    super(descriptor);
  }

  @Override
  public String getName() {
    PsiElement element = getIdentifyingElement().getIdentifyingElement();
    return element instanceof PsiNamedElement named ? named.getName() : null;
  }
}

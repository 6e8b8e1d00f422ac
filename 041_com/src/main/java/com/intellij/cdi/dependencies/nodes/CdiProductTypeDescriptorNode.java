package com.intellij.cdi.dependencies.nodes;

import com.intellij.cdi.beans.ProducerBeanDescriptor;
import com.intellij.psi.PsiType;

/** What a producer of the class makes: named after the product's type. */
public class CdiProductTypeDescriptorNode extends CdiDescriptorNode<ProducerBeanDescriptor<?>> {
  public CdiProductTypeDescriptorNode(ProducerBeanDescriptor<?> descriptor) {
    super(descriptor);
  }

  @Override
  public String getName() {
    PsiType type = getIdentifyingElement().getType();
    return type != null ? type.getPresentableText() : super.getName();
  }
}

package com.intellij.cdi.dependencies.nodes;

import com.intellij.cdi.beans.ProducerBeanDescriptor;

/** A producer field or method whose product the class receives or is. */
public class CdiProducerDescriptorNode extends CdiDescriptorNode<ProducerBeanDescriptor<?>> {
  public CdiProducerDescriptorNode(ProducerBeanDescriptor<?> descriptor) {
    super(descriptor);
  }
}

package com.intellij.cdi.dependencies.nodes;

import com.intellij.cdi.beans.ManagedBeanDescriptor;

/** A managed bean (a bean class) injected into the class. */
public class CdiManagedBeanDescriptorNode extends CdiDescriptorNode<ManagedBeanDescriptor> {
  public CdiManagedBeanDescriptorNode(ManagedBeanDescriptor descriptor) {
    super(descriptor);
  }
}

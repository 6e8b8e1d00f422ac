package com.intellij.jsf.composite.implementation;

import com.intellij.jsf.composite.CompositeComponentAttributeDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.xml.XmlAttributeDescriptor;

/**
 * An attribute declared in a composite component's interface, seen in its implementation's EL as the prefix
 * followed by the attribute's name; it is of the attribute's declared type and leads to its declaration.
 */
public class CompositeInterfaceAttributeImplicitVariable extends JspImplicitVariableImpl {
  public CompositeInterfaceAttributeImplicitVariable(XmlAttributeDescriptor descriptor, String prefix) {
    super(descriptor.getDeclaration(), prefix + descriptor.getName(),
          descriptor instanceof CompositeComponentAttributeDescriptor attribute ? attribute.getType() : null,
          descriptor.getDeclaration(), "NESTED");
  }
}

package com.intellij.jsp.impl;

import com.intellij.xml.XmlAttributeDescriptor;

/** An attribute of a tag as a tag library declares it. */
public interface TldAttributeDescriptor extends XmlAttributeDescriptor, TypeAwareAttributeDescriptor, MethodSignatureAwareAttributeDescriptor {
  String getType();

  boolean isDeferred();

  boolean isDynamic();

  boolean isIndirectSyntax();

  String getMethodSignature();
}

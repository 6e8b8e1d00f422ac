package com.intellij.jsp.impl;

/** An attribute descriptor whose value is a method expression of a given signature. */
public interface MethodSignatureAwareAttributeDescriptor {
  String getMethodSignature();
}

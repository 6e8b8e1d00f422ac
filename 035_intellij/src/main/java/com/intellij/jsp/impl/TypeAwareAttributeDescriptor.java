package com.intellij.jsp.impl;

/** An attribute descriptor that knows the type of the attribute's value. */
public interface TypeAwareAttributeDescriptor {
  String getType();
}
